/*
 * Message handler tied to the main activity that passes every message to the base Handler without
 * acting on it.
 */
package com.zalnotor.kbkidss_fr;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

	private MainActivity activity;
	
	/**
	 * 创建MainHandler。
	 * 
	 * @param activity
	 *            对应MainActivity。
	 */
	MainHandler(MainActivity activity) {
		// The no-argument Handler constructor binds to the calling thread's Looper.
		super();
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
	}
}
