/*
 * Switchable wrapper over android.util.Log with one method per level: nothing is written until
 * init sets the shared flag, and no method turns it off again.
 */
package cn.solratra.base.util;

import android.util.Log;

/**
 * 日志工具，写入android.util.Log；init()之前不输出
 */
public final class LogUtil {

	private static boolean enabled = false;

	public static void init() {
		enabled = true;
	}

	public static void log(String tag, String msg) {
		if (enabled) {
			// String.valueOf turns a null message into "null", because Log rejects a null message.
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(tag, String.valueOf(msg));
		}
	}
}
