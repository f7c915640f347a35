// Stand-in for the show SDK's ad controller (the ad service is not served): it holds no state.
package cn.solratra.show.ad;

import android.util.Log;

public final class AdController {

	/** 结束广告控制 */
	public static void finish() {
		Log.i("AdController", "finish");
	}
}
