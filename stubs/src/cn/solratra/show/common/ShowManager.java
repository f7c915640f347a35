// Stand-in for the show SDK's ad manager (the ad service is not served): it starts the
// location client once and shows no splash ad.
package cn.solratra.show.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.location.LocationClient;

public final class ShowManager {

	private static ShowManager instance;

	private LocationClient locationClient;

	public static synchronized ShowManager getInstance() {
		if (instance == null) {
			instance = new ShowManager();
		}
		return instance;
	}

	/** 加载开屏广告: 先启动定位（一次），没有广告，直接关闭 */
	public void load(Activity activity, AdListener listener) {
		if (locationClient == null) {
			Context context = activity.getApplicationContext();
			locationClient = new LocationClient(context);
			locationClient.registerLocationListener(new BaiduLocationListener(context, locationClient));
			locationClient.start();
		}
		Log.i("ShowManager", "no splash ad");
		listener.onAdClosed();
	}
}
