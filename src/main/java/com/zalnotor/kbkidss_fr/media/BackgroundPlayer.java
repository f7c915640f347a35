/*
 * Wraps one MediaPlayer for looping background music: start creates it on first use or after a
 * stop, and stop releases it, so the two may alternate.
 */
package com.zalnotor.kbkidss_fr.media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Background music: plays a raw resource in a loop.
 */
public class BackgroundPlayer {

	private final Context context;
	private final int resId;
	private MediaPlayer player;

	public BackgroundPlayer(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	public void start() {
		if (player == null) {
			player = MediaPlayer.create(context, resId);
			player.setLooping(true);
		}
		player.start();
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			// Dropping the released player makes the next start build a fresh one, because a
			// released MediaPlayer cannot be reused.
			player = null;
		}
	}

	public boolean isRunning() {
		// False both before the first start and after stop.
		return player != null && player.isPlaying();
	}
}
