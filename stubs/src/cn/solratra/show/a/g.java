// Stand-in for the show SDK's exit page and page ad (the ad service is not served): no ads.
package cn.solratra.show.a;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public final class g {

	private static final String TAG = "ShowPage";

	/** 退出页: 没有推荐，直接结束 activity */
	public static void b(final Activity activity, Handler handler, Class<?> target, String title) {
		Log.i(TAG, "exit page " + title);
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	/** 页面广告: 没有广告 */
	public static void a(Activity activity) {
		Log.i(TAG, "no ad for " + activity.getClass().getName());
	}
}
