/*
 * Runs on its own thread for GameSessionThread: it posts HideLoadingRunnable at once, then, after
 * a 20-second sleep, posts StopLoadingRunnable to the handler.
 */
package com.zalnotor.kbkidss_fr;

final class HideDelayRunnable implements Runnable {
	final GameSessionThread session;

	HideDelayRunnable(GameSessionThread session) {
		this.session = session;
	}

	@Override
	public final void run() {
		session.activity.handler.post(new HideLoadingRunnable(this));
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		session.activity.handler.post(new StopLoadingRunnable(this));
	}
}
