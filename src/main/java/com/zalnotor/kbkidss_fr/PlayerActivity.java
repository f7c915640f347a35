/*
 * Hosts a full-screen WebView that plays a Flash game from a local HTML page, with an on-screen
 * directional pad and two action buttons overlaid and bound to key codes. onCreate builds
 * everything in order: the loading-screen views, the WebView settings, then the pad rows sized
 * from the screen dimensions. It ends by starting a GameSessionThread and loading the page at once
 * only if a preference marks the game as already set up. dispatchTouchEvent intercepts touches
 * before normal dispatch and uses touchedViews as a per-finger record to forward down and up
 * events to the button under each finger. dispatchKeyEvent swallows Back and uses Menu to toggle
 * the pad, pausing finishes the activity, and onDestroy tears down the WebView, the session thread
 * and both animations.
 */
package com.zalnotor.kbkidss_fr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.util.LogUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class PlayerActivity extends Activity {

	private View firstTouchView = null;
	private View secondTouchView = null;
	/**
	 * Buttons currently held, one entry per finger that went down. The first finger's entries go
	 * at the head and the second finger's at the tail. A null is pushed when a finger lands
	 * outside every button, so that finger's later up event still pops its own slot.
	 */
	private LinkedList touchedViews = new LinkedList();

	private int screenWidth;
	private int screenHeight;

	
	private LinearLayout leftBtnLayout;
	private LinearLayout rightBtnLayout;
	private LinearLayout upRow;
	private LinearLayout middleRow;
	private LinearLayout downRow;
	private LinearLayout actionRow;
	
	
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton centerButton;
	private ImageButton squatButton;
	
	
	private ImageButton upLeftButton;
	private ImageButton upButton;
	private ImageButton upRightButton;
	private ImageButton downLeftButton;
	private ImageButton downButton;
	private ImageButton downRightButton;
	private ImageButton jumpButton;
	
	
	/**
	 * The pad and action buttons that dispatchTouchEvent hit-tests; only views added here can
	 * receive forwarded touches.
	 */
	private Set buttonSet = new HashSet();
	private View placeholderView;
	private TextView remainTimeView;
	private ImageView startImage;
	ProgressBar loadProgress;
	TextView tipView;
	RelativeLayout startLayout;
	private Button refreshButton;
	private Button backButton;
	private GameSessionThread loader;
	AnimationDrawable startAnim;
	String swfUrl;
	AnimationDrawable tipAnim;
	int savedVolume;
	SharedPreferences prefs;
	Handler handler;
	/**
	 * Gates the start of the loading animation in onWindowFocusChanged.
	 */
	boolean animateOnFocus = true;
	private ApplicationAppContext appContext;
	
	/**
	 * Chooses between swallowing every touch and routing touches per finger; it starts true.
	 */
	boolean singleTouchMode = true;

	MyWebView webView;

	WebChromeClient webChromeClient = new CustomViewChromeClient(this);
	
	/**
	 * Parses the legacy string form of the API level. A value that is not a number yields 0, which
	 * makes the hardware-acceleration check in onCreate fail.
	 */
	private static int getSdkVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns data percent of the stored width or height in whole pixels. Multiplying before
	 * dividing keeps precision: 480 * 10 / 100 = 48, whereas 10 / 100 first would give 0. Only
	 * valid after onCreate has filled screenWidth and screenHeight.
	 */
	private int percentOfScreen(int data, boolean width) {
		return width ? screenWidth * data / 100 : screenHeight * data / 100;
	}

	/**
	 * Gives a straight button its single key code through a KeyTouchListener and also installs a
	 * click listener on it.
	 */
	private void bindButton(ImageButton button, final int keycode) {

		button.setOnTouchListener(new KeyTouchListener(this,button,keycode));
		
		button.setOnClickListener(new NoOpClickListener(this));
	}

	/**
	 * Like bindButton but passes two key codes, e.g. left and up for the upper-left diagonal.
	 */
	private void bindDiagonalButton(ImageButton button, final int keycode,
			final int keycode2) {
		
		button.setOnTouchListener(new DualKeyTouchListener(this,button,keycode,keycode2)
		);
		button.setOnClickListener(new EmptyClickListener(this));
	}

	/**
	 * Sets the music stream volume directly; FLAG_PLAY_SOUND makes the system play a feedback tone
	 * at the new level.
	 */
	static void setMusicVolume(PlayerActivity activity, int volume) {
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(
				AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_player);
		// Keeps the display from sleeping while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		appContext = (ApplicationAppContext) getApplicationContext();

		// Raw display size in pixels, read once; every pad size below is derived from these two
		// values.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// Local page in the app's private files directory; the last step of onCreate loads it only
		// when the init preference is set.
		swfUrl = "file://"
				+ getFilesDir().getAbsolutePath()
				+ File.separator + "swf.html";
		prefs = getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
		remainTimeView = (TextView) findViewById(R.id.remainTime);
		remainTimeView.setText("预计0秒后完成");
		startImage = (ImageView) findViewById(R.id.startImages);
		startImage.setImageResource(R.drawable.load_flash_anim);
		// The cast holds only while load_flash_anim stays an animation-list drawable; the same
		// applies to the tip background below.
		startAnim = (AnimationDrawable) startImage.getDrawable();
		loadProgress = (ProgressBar) findViewById(R.id.loadGameProgress);
		loadProgress.setMax(0);
		startLayout = (RelativeLayout) findViewById(R.id.startLayout);
		tipView = (TextView) findViewById(R.id.tip);
		tipView.setBackgroundResource(R.drawable.flash_help_anim);
		tipView.setText("注意:该游戏暂不支持双人模式");
		tipAnim = (AnimationDrawable) tipView.getBackground();
		
		
		
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		backButton = (Button) findViewById(R.id.back);

		backButton.setOnClickListener(new ExitClickListener(this));
		
		webView = (MyWebView) findViewById(R.id.flashView);
		webView.setWebChromeClient(webChromeClient);
    	
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		// FROYO (API 8) introduced setPluginState; older releases only offer the boolean
		// setPluginsEnabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		} else {
			webView.getSettings().setPluginsEnabled(true);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		webSettings.setAppCacheEnabled(true);
		final String appCacheDir = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE)
				.getPath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 10485760 bytes is 10 MiB (10 * 1024 * 1024) for the application cache.
		webSettings
				.setAppCacheMaxSize(10485760L);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);

		// One private directory serves both the web database and the geolocation database.
		final String databaseDir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE)
				.getPath();
		webSettings.setDatabasePath(databaseDir);
		webSettings.setGeolocationEnabled(true);
		webSettings
				.setGeolocationDatabasePath(databaseDir);
		webSettings.setPluginsEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.LOW);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(false);
		FlashWebViewClient webViewClient = new FlashWebViewClient(webView);
		webView.setWebViewClient(webViewClient);

		placeholderView = new View(this);

		
		
		leftBtnLayout = (LinearLayout) findViewById(R.id.leftBtnLayout);
		rightBtnLayout = (LinearLayout) findViewById(R.id.rightBtnLayout);
		
		// Pad buttons are sized from the larger of 10% of the height and 10% of the width. On an
		// 800x480 landscape screen that is max(48, 80) = 80 px.
		int heightPct = 10;
		int widthPct = 10;
		int defaultSize = Math.max(percentOfScreen(heightPct, false),
				percentOfScreen(widthPct, true));
		
		// Three horizontal rows stacked in leftBtnLayout form the 3x3 pad: diagonals in the
		// corners, straight keys on the edges, a center piece in the middle.
		upRow = new LinearLayout(this);
		LinearLayout.LayoutParams upRowLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		upRow.setLayoutParams(upRowLayoutParams);
		upRow.setOrientation(LinearLayout.HORIZONTAL);
		upRow.setBackgroundDrawable(null);
		leftBtnLayout.addView(upRow);
				
		upLeftButton = new ImageButton(this);
		LinearLayout.LayoutParams upLeftLayoutParams = new LayoutParams(defaultSize,
				defaultSize);
		upLeftButton.setLayoutParams(upLeftLayoutParams);
		upLeftButton.setBackgroundResource(R.drawable.left_up_bg);
		upLeftButton.setScaleType(ImageView.ScaleType.FIT_XY);
		upRow.addView(upLeftButton);
		buttonSet.add(upLeftButton);
		bindDiagonalButton(upLeftButton, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP);

		upButton = new ImageButton(this);
		// Straight keys are shortened on one side by 48/78. With defaultSize 80 that is (int)(80 *
		// 48.0 / 78) = 49, so the up key is 49 px wide and 80 px tall.
		LinearLayout.LayoutParams upLayoutParams = new LayoutParams(
				(int) (defaultSize * 48.0 / 78), defaultSize);
		upButton.setLayoutParams(upLayoutParams);
		upButton.setBackgroundResource(R.drawable.up_btn_bg);
		upButton.setScaleType(ImageView.ScaleType.FIT_XY);
		upRow.addView(upButton);
		buttonSet.add(upButton);
		bindButton(upButton, KeyEvent.KEYCODE_DPAD_UP);
		
		upRightButton = new ImageButton(this);
		LinearLayout.LayoutParams upRightLayoutParams = new LayoutParams(defaultSize,
				defaultSize);
		upRightButton.setLayoutParams(upRightLayoutParams);
		upRightButton.setBackgroundResource(R.drawable.right_up_btn);
		upRightButton.setScaleType(ImageView.ScaleType.FIT_XY);
		upRow.addView(upRightButton);
		buttonSet.add(upRightButton);
		bindDiagonalButton(upRightButton, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP);

		
		middleRow = new LinearLayout(this);
		LinearLayout.LayoutParams middleRowLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		middleRow.setLayoutParams(middleRowLayoutParams);
		middleRow.setOrientation(LinearLayout.HORIZONTAL);
		middleRow.setBackgroundDrawable(null);
		leftBtnLayout.addView(middleRow);
		
		
		leftButton = new ImageButton(this);
		// Left and right keys take the 48/78 ratio on height instead: 80 wide by 49 tall at
		// defaultSize 80.
		LinearLayout.LayoutParams leftLayoutParams = new LayoutParams(defaultSize,
				(int) (defaultSize * 48.0 / 78));
		leftButton.setLayoutParams(leftLayoutParams);
		leftButton.setBackgroundResource(R.drawable.left_btn);
		leftButton.setScaleType(ImageView.ScaleType.FIT_XY);
		middleRow.addView(leftButton);
		buttonSet.add(leftButton);
		bindButton(leftButton, KeyEvent.KEYCODE_DPAD_LEFT);

		// The center piece is neither bound to a key nor added to buttonSet, so touch routing
		// skips it.
		centerButton = new ImageButton(this);
		LinearLayout.LayoutParams centerLayoutParams = new LayoutParams(
				(int) (defaultSize * 48.0 / 78),
				(int) (defaultSize * 48.0 / 78));
		centerButton.setLayoutParams(centerLayoutParams);
		centerButton.setBackgroundResource(R.drawable.center_btn);
		centerButton.setScaleType(ImageView.ScaleType.FIT_XY);
		middleRow.addView(centerButton);

		
		rightButton = new ImageButton(this);
		LinearLayout.LayoutParams rightLayoutParams = new LayoutParams(defaultSize,
				(int) (defaultSize * 48.0 / 78));
		rightButton.setLayoutParams(rightLayoutParams);
		rightButton.setBackgroundResource(R.drawable.right_btn);
		rightButton.setScaleType(ImageView.ScaleType.FIT_XY);
		middleRow.addView(rightButton);
		buttonSet.add(rightButton);
		bindButton(rightButton, KeyEvent.KEYCODE_DPAD_RIGHT);

		
		downRow = new LinearLayout(this);
		LinearLayout.LayoutParams downRowLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		downRow.setLayoutParams(downRowLayoutParams);
		downRow.setOrientation(LinearLayout.HORIZONTAL);
		downRow.setBackgroundDrawable(null);
		leftBtnLayout.addView(downRow);
		
		downLeftButton = new ImageButton(this);
		LinearLayout.LayoutParams downLeftLayoutParams = new LayoutParams(defaultSize,
				defaultSize);
		downLeftButton.setLayoutParams(downLeftLayoutParams);
		downLeftButton.setBackgroundResource(R.drawable.left_down_bg);
		downLeftButton.setScaleType(ImageView.ScaleType.FIT_XY);
		downRow.addView(downLeftButton);
		buttonSet.add(downLeftButton);
		bindDiagonalButton(downLeftButton, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);

		downButton = new ImageButton(this);
		LinearLayout.LayoutParams downLayoutParams = new LayoutParams(
				(int) (defaultSize * 48.0 / 78), defaultSize);
		downButton.setLayoutParams(downLayoutParams);
		downButton.setBackgroundResource(R.drawable.down_btn);
		downButton.setScaleType(ImageView.ScaleType.FIT_XY);
		downRow.addView(downButton);
		buttonSet.add(downButton);
		bindButton(downButton, KeyEvent.KEYCODE_DPAD_DOWN);

		downRightButton = new ImageButton(this);
		LinearLayout.LayoutParams downRightLayoutParams = new LayoutParams(defaultSize,
				defaultSize);
		downRightButton.setLayoutParams(downRightLayoutParams);
		downRightButton.setBackgroundResource(R.drawable.right_down_bg);
		downRightButton.setScaleType(ImageView.ScaleType.FIT_XY);
		
		
		downRow.addView(downRightButton);
		buttonSet.add(downRightButton);
		bindDiagonalButton(downRightButton, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);

		
		// The action row sits in rightBtnLayout, apart from the pad.
		actionRow = new LinearLayout(this);
		LinearLayout.LayoutParams actionRowLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		actionRow.setLayoutParams(actionRowLayoutParams);
		actionRow.setOrientation(LinearLayout.HORIZONTAL);
		actionRow.setBackgroundDrawable(null);
		rightBtnLayout.addView(actionRow);
		
		
		heightPct = 20;
		widthPct = 20;
		// Action buttons are sized from 20% of the screen height alone; a 480 px height gives 96
		// px squares.
		defaultSize = percentOfScreen(heightPct, false);
		
		squatButton = new ImageButton(this);
		LinearLayout.LayoutParams squatLayoutParams = new LayoutParams(defaultSize,
				defaultSize);
		squatButton.setLayoutParams(squatLayoutParams);
		squatButton.setBackgroundResource(R.drawable.squat_btn);
		actionRow.addView(squatButton);
		buttonSet.add(squatButton);
		// Squat sends KEYCODE_A and jump sends KEYCODE_S through the same single-key binding as
		// the pad.
		bindButton(squatButton, KeyEvent.KEYCODE_A);

		jumpButton = new ImageButton(this);
		LinearLayout.LayoutParams jumpLayoutParams = new LayoutParams(defaultSize, defaultSize);
		jumpButton.setLayoutParams(jumpLayoutParams);
		jumpButton.setBackgroundResource(R.drawable.jump_btn);
		actionRow.addView(jumpButton);
		buttonSet.add(jumpButton);
		bindButton(jumpButton, KeyEvent.KEYCODE_S);

		// ICS (API 14) and later get hardware acceleration for this window.
		if (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}


		// Created on the main thread, so work posted to it runs on the UI thread.
		handler = new Handler();
		// The session thread starts before the conditional load, and onDestroy calls stopSession
		// on it.
		loader = new GameSessionThread(this);
		loader.start();
		// The preference defaults to false, so on a first run the page is not loaded here.
		if (prefs.getBoolean("IS_flash_game_init", false))
			webView.loadUrl(swfUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy; once destroyed, the WebView must not be used
		// again.
		webView.removeAllViews();
		webView.destroy();
		if (loader != null)
			loader.stopSession();
		if (startAnim.isRunning())
			startAnim.stop();
		if (tipAnim.isRunning()) {
			tipAnim.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Any pause, including switching apps or turning the screen off, ends this activity
		// instead of leaving the game in the background.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// AnimationDrawable.start has no effect until the drawable is attached to a window, so the
		// loading animation starts on focus rather than in onCreate. The running check avoids
		// restarting it on each focus change.
		if (animateOnFocus && !startAnim.isRunning())
			startAnim.start();
	}

	/**
	 * Writes the message and the coordinates as two log lines under one tag.
	 */
	private static void logTouch(String msg, float x, float y) {
		LogUtil.log("FlashPlayerTestActivity", msg);

		LogUtil.log("FlashPlayerTestActivity", "x = " + x + " y = " + y);
	}
	/**
	 * Whether the pad is shown. dispatchKeyEvent flips it together with setControlsVisible, and
	 * dispatchTouchEvent passes touches straight through while it is false.
	 */
	private boolean controlsVisible = true;
	/**
	 * GONE also removes both layouts from the layout pass. The null check on leftBtnLayout stands
	 * in for both, since onCreate assigns them together.
	 */
	private void setControlsVisible(boolean isVisible) {
		if (isVisible) {			
			if (leftBtnLayout != null) {
				leftBtnLayout.setVisibility(View.VISIBLE);
				rightBtnLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (leftBtnLayout != null) {
				leftBtnLayout.setVisibility(View.GONE);
				rightBtnLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hit-tests against the view's on-screen rectangle with inclusive edges: a 100 px wide button
	 * at x = 20 accepts 20 through 120. A null view never matches.
	 */
	private static boolean isPointInside(View key, float x, float y) {
		if (key == null)
			return false;
		int[] location = new int[2];
		key.getLocationOnScreen(location);
		return (x >= location[0])
				&& (x <= location[0] + key.getWidth())
				&& (y >= location[1])
				&& (y <= location[1] + key.getHeight());
	}
	
    /**
     * Back events are consumed with no action. Menu toggles the pad on key release only, so one
     * press flips it once, and its down event is consumed too. Every other key goes to the default
     * dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event)
    {
      switch (event.getKeyCode())
      {
      case KeyEvent.KEYCODE_BACK:
    	  {
    		    break;
    	  }
      case KeyEvent.KEYCODE_MENU:
        {
        	if(event.getAction()==KeyEvent.ACTION_UP) 
        	{  
        		if(controlsVisible) {
        			setControlsVisible(false);
        			controlsVisible = false;
        		}			
        		else {
        			setControlsVisible(true);
        			controlsVisible = true;
        		}			
        	}         	
        	break;
        }
      default:
      {
        return super.dispatchKeyEvent(event);        
      }
      }
      return true;
    }

	// Routes each finger to the on-screen button under it; touches are consumed while singleTouchMode is set.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With the pad hidden, touches take the normal path to the window's views.
		if (!controlsVisible)
			return super.dispatchTouchEvent(event);
		if (singleTouchMode)
			return true;
		int action = event.getAction();
		boolean result = false;

		int i = 0;
		float x = 0;
		float y = 0;
		// With two or more fingers, the pointer index is taken from the action bits; with one
		// finger it stays 0.
		if (event.getPointerCount() > 1)
			i = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
		// The switch matches the full action word, pointer index included. So ACTION_POINTER_DOWN
		// and ACTION_POINTER_UP match only index 0 (the first finger going down or up while
		// another is held), and ACTION_POINTER_2_DOWN and ACTION_POINTER_2_UP match index 1.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			logTouch("第一次手指按下", event.getX(), event.getY());
			x = event.getX();
			y = event.getY();
			// The first button containing the point gets the event; HashSet iteration order
			// decides if buttons overlap.
			for (Iterator it = buttonSet.iterator(); it.hasNext();) {
				View key = (View) it.next();
				if (isPointInside(key, x, y)) {
					touchedViews.addFirst(key);
					key.dispatchTouchEvent(event);
					return true;
				}
			}
			// After the miss is recorded, the event falls through to normal dispatch.
			this.touchedViews.addFirst(null);
			return super.dispatchTouchEvent(event);
		case MotionEvent.ACTION_UP:
			logTouch("第一次手指抬起", event.getX(), event.getY());
			// ACTION_UP ends the gesture: every recorded button gets the up event and the record
			// is emptied, so no button is left pressed.
			if (this.touchedViews.isEmpty())
				break;
			for (Iterator it = touchedViews.iterator(); it
					.hasNext();) {
				View touchedView = (View) it.next();
				if (touchedView != null) {
					touchedView.dispatchTouchEvent(event);
					result = true;
				}
			}
			touchedViews.clear();
			if (result)
				return true;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			logTouch("第一个手指按下1", event.getX(i), event.getY(i));
			x = event.getX(i);
			y = event.getY(i);
			for (Iterator it = buttonSet.iterator(); it.hasNext();) {
				View key = (View) it.next();
				if (isPointInside(key, x, y)) {
					touchedViews.addFirst(key);
					// The same MotionEvent is rewritten in place to a plain ACTION_DOWN, so the
					// button reacts as if to a single press.
					event.setAction(MotionEvent.ACTION_DOWN);
					key.dispatchTouchEvent(event);
					return true;
				}
			}
			this.touchedViews.addFirst(null);
			return super.dispatchTouchEvent(event);
		case MotionEvent.ACTION_POINTER_UP:
			logTouch("第一个手指抬起1", event.getX(i), event.getY(i));
			if (!this.touchedViews.isEmpty()) {
				event.setAction(MotionEvent.ACTION_UP);
				// The head entry belongs to the first finger.
				View firstView = (View) this.touchedViews
						.getFirst();
				this.touchedViews.removeFirst();
				if (firstView != null) {
					firstView.dispatchTouchEvent(event);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_2_DOWN:
			logTouch("第二个手指按下", event.getX(i), event.getY(i));
			x = event.getX(i);
			y = event.getY(i);
			for (Iterator it = buttonSet.iterator(); it.hasNext();) {
				View key = (View) it.next();
				if (isPointInside(key, x, y)) {
					// The second finger's button is kept at the tail, apart from the first
					// finger's entries at the head.
					touchedViews.addLast(key);
					event.setAction(MotionEvent.ACTION_DOWN);
					key.dispatchTouchEvent(event);
					return true;
				}
			}
			this.touchedViews.addLast(null);
			return super.dispatchTouchEvent(event);
		case MotionEvent.ACTION_POINTER_2_UP:
			logTouch("第二个手指抬起", event.getX(i), event.getY(i));
			if (!this.touchedViews.isEmpty()) {
				event.setAction(MotionEvent.ACTION_UP);
				// Pops the tail entry, which belongs to the second finger.
				View lastView = (View) this.touchedViews.getLast();
				this.touchedViews.removeLast();
				if (lastView != null) {
					lastView.dispatchTouchEvent(event);
					return true;
				}
			}
			break;
		}
		// Any other action, such as ACTION_MOVE, is not forwarded to the buttons.
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
