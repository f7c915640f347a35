// Stand-in for the show SDK's exit page (the ad service is not served): no ads.
package cn.solratra.show.page;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public final class ExitPage {

	private static final String TAG = "ExitPage";

	/** 退出页: 没有推荐，直接结束 activity */
	public static void show(final Activity activity, Handler handler, Class<?> target, String title) {
		Log.i(TAG, "exit page " + title);
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	/** 预加载退出页的广告: 没有广告 */
	public static void preload(Activity activity) {
		Log.i(TAG, "no ad for " + activity.getClass().getName());
	}
}
