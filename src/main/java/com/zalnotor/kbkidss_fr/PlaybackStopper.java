/*
 * Posted to PlayerActivity's handler when GameSessionThread ends; clears animateOnFocus, removes
 * the start layout from the screen and stops its animation.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class PlaybackStopper implements Runnable {
	private GameSessionThread session;

	PlaybackStopper(GameSessionThread session) {
		this.session = session;
	}

	@Override
	public final void run() {
		session.activity.animateOnFocus = false;
		session.activity.startLayout.setVisibility(View.GONE);
		session.activity.startAnim.stop();
	}
}
