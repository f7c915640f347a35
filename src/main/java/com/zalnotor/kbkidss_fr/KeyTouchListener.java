/*
 * Maps touches on an on-screen button to a single simulated key sent to the player activity's
 * WebView. Touch down sends a key-down, and touch up or cancel sends a key-up. The pressed flag,
 * updated under the button's monitor, stops repeated downs from sending extra key-downs until a
 * release.
 */
package com.zalnotor.kbkidss_fr;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.solratra.base.util.LogUtil;

final class KeyTouchListener implements View.OnTouchListener {

	private PlayerActivity activity;
	
	/**
	 * 按键。
	 */
	private final ImageButton button;

	/**
	 * 按键是否按下。
	 */
	private boolean pressed;

	/**
	 * 要模拟的键值。
	 */
	private final int keyCode;

	/**
	 * 创建KeyTouchListener。
	 * 
	 * @param keyCode
	 *            模拟的键值。
	 */
	KeyTouchListener(PlayerActivity activity, final ImageButton button, int keyCode) {
		this.activity = activity;
		this.button = button;
		this.keyCode = keyCode;

		pressed = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		synchronized (button) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down that arrives while already pressed is skipped, so each press yields
				// exactly one key-down.
				if (!pressed) {
					KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
							keyCode);
					LogUtil.debug("FlashPlayerTestActivity", "ACTION_DOWN " + keyCode);
					activity.webView.dispatchKeyEvent(downEvent);

					pressed = true;
				}
				break;

			// On up or cancel the key is released whatever pressed says. Other actions change nothing.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				LogUtil.debug("FlashPlayerTestActivity", "onTouch");
				KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
				LogUtil.debug("FlashPlayerTestActivity", "ACTION_UP " + keyCode);
				activity.webView.dispatchKeyEvent(upEvent);

				pressed = false;
				break;
			}
		}

		// False lets the view's own touch handling run after this listener.
		return false;
	}
}
