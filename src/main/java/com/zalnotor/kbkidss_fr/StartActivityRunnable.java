/*
 * Runnable that opens the given activity class from the startup activity and then finishes the
 * startup activity.
 */
package com.zalnotor.kbkidss_fr;

import android.content.Intent;

/**
 * 启动目标Activity并关闭{@link StartupDaActivity}。
 * 
 */
final class StartActivityRunnable implements Runnable {

	private StartupDaActivity activity;

	/**
	 * 要启动的目标Activity。
	 */
	private final Class targetActivity;

	/**
	 * 创建StartActivityRunnable。
	 * 
	 * @param targetActivity
	 *            要启动的目标Activity。
	 */
	StartActivityRunnable(StartupDaActivity activity,
			Class targetActivity) {
		
		this.activity = activity;
		this.targetActivity = targetActivity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, targetActivity);
		activity.startActivity(intent);
		// Finishing after startActivity takes the startup screen off the back stack, so Back does
		// not return to it.
		activity.finish();
	}
}
