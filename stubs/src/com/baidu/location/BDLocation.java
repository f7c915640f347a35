// Stand-in for the location SDK's fix (not served here): made from an android.location.Location.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BDLocation {

	/** GPS定位 */
	public static final int TypeGpsLocation = 61;

	/** 网络定位 */
	public static final int TypeNetWorkLocation = 161;

	private final String time;
	private final double latitude;
	private final double longitude;
	private final float speed;
	private final float radius;
	/** 省、市、地址: 没有逆地理编码，为空字符串 */
	private String province = "";
	private String city = "";
	private String addrStr = "";

	public BDLocation(Location location) {
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		this.speed = location.getSpeed();
		this.radius = location.getAccuracy();
	}

	/** 时间 */
	public String getTime() {
		return time;
	}

	/** 纬度 */
	public double getLatitude() {
		return latitude;
	}

	/** 经度 */
	public double getLongitude() {
		return longitude;
	}

	/** 速度 */
	public float getSpeed() {
		return speed;
	}

	/** 精度半径 */
	public float getRadius() {
		return radius;
	}

	/** 定位类型: 161 网络 */
	public int getLocType() {
		// Always 161 in this stub, even for a GPS fix; the Baidu SDK reports the fix's actual
		// type, such as 61 for GPS.
		return TypeNetWorkLocation;
	}

	/** 卫星数: 网络定位没有 */
	public int getSatelliteNumber() {
		return 0;
	}

	/** 是否有POI */
	public boolean hasPoi() {
		return false;
	}

	/** POI */
	public String getPoi() {
		return "";
	}

	/** 省 */
	public String getProvince() {
		return province;
	}

	/** 市 */
	public String getCity() {
		return city;
	}

	/** 地址 */
	public String getAddrStr() {
		return addrStr;
	}
}
