// Stand-in for the location SDK's fix (not served here): made from an android.location.Location.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class z {

	/** 网络定位 */
	public static final int TYPE_NETWORK = 161;

	/** 地址: 没有逆地理编码，字段为空字符串 */
	public final x a = new x();

	private final String time;
	private final double latitude;
	private final double longitude;
	private final float speed;
	private final float radius;

	public z(Location location) {
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		this.speed = location.getSpeed();
		this.radius = location.getAccuracy();
	}

	/** 时间 */
	public String a() {
		return time;
	}

	/** 纬度 */
	public double b() {
		return latitude;
	}

	/** 经度 */
	public double c() {
		return longitude;
	}

	/** 速度 */
	public float d() {
		return speed;
	}

	/** 精度半径 */
	public float e() {
		return radius;
	}

	/** 定位类型: 161 网络 */
	public int f() {
		return TYPE_NETWORK;
	}

	/** 卫星数: 网络定位没有 */
	public int g() {
		return 0;
	}

	/** 是否有POI */
	public boolean h() {
		return false;
	}

	/** POI */
	public String i() {
		return "";
	}
}
