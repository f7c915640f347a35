// Stand-in for the location SDK's client (not served here): on start it hands the listener
// one fix from Android's last known network location, when there is one.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public final class LocationClient {

	private static final String TAG = "Location";

	private final Context context;
	private BDLocationListener listener;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** 注册监听 */
	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	/** 开始定位: 一次，取网络定位的最后位置 */
	public void start() {
		Log.i(TAG, "start");
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (last == null) {
			Log.i(TAG, "no last known network location");
			return;
		}
		listener.onReceiveLocation(new BDLocation(last));
	}

	/** 停止定位 */
	public void stop() {
		Log.i(TAG, "stop");
	}
}
