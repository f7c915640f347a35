/*
 * Turns touches on an on-screen button into a pair of simulated keys sent to the player activity's
 * WebView. On touch down it sends key-down events for downKeyCode and then upKeyCode. On up or
 * cancel it sends key-up events for both, in the same order. The pressed flag stops repeated down
 * actions from resending key-downs until a release clears it, and all of this runs while holding
 * the button's monitor.
 */
package com.zalnotor.kbkidss_fr;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.solratra.base.util.LogUtil;

final class DualKeyTouchListener implements View.OnTouchListener {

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
	 * 要模拟键盘按下的键值。
	 */
	private final int upKeyCode;
	
	/**
	 * Key code sent second in each pair. Both codes are pressed together and released together.
	 */
	private final int downKeyCode;

	/**
	 * 创建DualKeyTouchListener。
	 * 
	 * @param downKeyCode
	 *            先发送的模拟键值。
	 * @param upKeyCode
	 *            后发送的模拟键值。
	 */
	DualKeyTouchListener(PlayerActivity activity, final ImageButton button,
			int downKeyCode, int upKeyCode) {
		this.activity = activity;
		this.button = button;
		this.downKeyCode = downKeyCode;
		this.upKeyCode = upKeyCode;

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
				// Only the first down since the last release sends events, so a second ACTION_DOWN
				// with no up in between is ignored.
				if (!pressed) {
					KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
							downKeyCode);
					KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
							upKeyCode);

					activity.webView.dispatchKeyEvent(downEvent);
					activity.webView.dispatchKeyEvent(upEvent);

					pressed = true;
				}
				break;

			// On up or cancel both keys are released whatever pressed says, and the flag is cleared.
			// Other touch actions change nothing.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				LogUtil.debug("FlashPlayerTestActivity", "onTouch");
				KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_UP,
						downKeyCode);
				KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, upKeyCode);

				activity.webView.dispatchKeyEvent(downEvent);
				activity.webView.dispatchKeyEvent(upEvent);
				LogUtil.debug("FlashPlayerTestActivity", "ACTION_UP " + downKeyCode);

				pressed = false;
				break;
			}
			}
		}

		// Returning false leaves the touch unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}
}
