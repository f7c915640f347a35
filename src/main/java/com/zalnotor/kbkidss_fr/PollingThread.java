/*
 * Posts a CountdownRunnable to InstallActivity's loader once a second until stopPolling is called.
 * running is volatile, so the loop sees a stop issued from another thread, though one more post
 * may follow it.
 */
package com.zalnotor.kbkidss_fr;

final class PollingThread extends Thread {
	final InstallActivity activity;
	int tickCount = 10;
	private volatile boolean running = true;

	PollingThread(InstallActivity activity) {
		this.activity = activity;
	}

	public final void stopPolling() {
		running = false;
	}

	@Override
	public final void run() {
		while (true) {
			if (!(running))
				return;
			activity.loader.post(new CountdownRunnable(this));
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
