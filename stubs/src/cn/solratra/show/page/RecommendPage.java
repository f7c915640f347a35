// Stand-in for the show SDK's recommend page (the ad service is not served): it recommends
// nothing, starts the target and finishes the activity.
package cn.solratra.show.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public final class RecommendPage {

	/** 推荐页: 直接进入 target，结束 activity */
	public static void show(final Activity activity, Handler handler, final Class<?> target, String title) {
		Log.i("RecommendPage", "show " + title);
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent(activity, target));
				activity.finish();
			}
		});
	}
}
