// Stand-in for the update SDK's checker (there is no update server): it finds no update.
package cn.solratra.update.common;

import android.app.Activity;
import android.util.Log;

public final class UpdateChecker {

	private static final UpdateChecker instance = new UpdateChecker();

	public static UpdateChecker getInstance() {
		return instance;
	}

	/** 检查更新: 没有更新 */
	public void check(Activity activity) {
		Log.i("Update", "no update for " + activity.getPackageName());
	}
}
