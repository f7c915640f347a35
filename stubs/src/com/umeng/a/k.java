// Stand-in for the analytics SDK's agent (not served here): every call is written to the log.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public final class k {

	private static final String TAG = "Analytics";

	/** 页面暂停 */
	public static void a(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	/** 页面恢复 */
	public static void b(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	/** 事件: event 与 label */
	public static void a(Context context, String event, String label) {
		Log.i(TAG, "onEvent event=" + event + " label=" + label);
	}
}
