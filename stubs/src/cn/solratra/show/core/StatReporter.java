// Stand-in for the show SDK's statistics reporter (the ad service is not served): it logs.
package cn.solratra.show.core;

import android.content.Context;
import android.util.Log;

public final class StatReporter {

	/** 统计上报 */
	public static void report(Context context, String adId, int type, int groupId) {
		Log.i("StatReporter", "report adId=" + adId + " type=" + type + " groupId=" + groupId);
	}
}
