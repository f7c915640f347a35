/*
 * Drives PlayerActivity under Robolectric in landscape, with KeyShadow recording each key event a
 * WebView receives instead of passing it on. Each test first calls start to seed the init flag and
 * music volume and wait out start-up. touch aims multi-pointer events at button centres found by
 * at, and keys returns and clears what was recorded since its last call.
 */
package com.zalnotor.kbkidss_fr;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = PlayerActivityTest.KeyShadow.class)
public class PlayerActivityTest {

	/**
	 * Records a press of code 19 as "d19" and any other action as "u19"; returning true marks the
	 * event handled.
	 */
	@Implements(WebView.class)
	public static class KeyShadow extends ShadowWebView {
		final List<String> keys = new ArrayList<>();

		@Implementation
		protected boolean dispatchKeyEvent(KeyEvent e) {
			keys.add((e.getAction() == KeyEvent.ACTION_DOWN ? "d" : "u") + e.getKeyCode());
			return true;
		}
	}

	private ActivityController<PlayerActivity> c;
	private PlayerActivity a;

	@Test
	public void loadsPageMutesDuringSessionAndHidesStartViews() throws Exception {
		start(true);
		assertEquals("file://" + a.getFilesDir().getAbsolutePath() + "/swf.html", shadowOf(a.webView).getLastLoadedUrl());
		assertEquals(View.GONE, a.startLayout.getVisibility());
		// Stream 3 is STREAM_MUSIC; 4 is the level start set before setup, so loading the page
		// leaves it unchanged.
		assertEquals(4, audio().getStreamVolume(3));
		start(false);
		assertNull(shadowOf(a.webView).getLastLoadedUrl());
	}

	@Test
	public void runningSessionSwallowsTouchesAndEndsOnDestroy() throws Exception {
		start(true);
		// The session thread is given a tickCount of 100 and put into the activity's loader field
		// by reflection, so the test can join it later.
		GameSessionThread t = new GameSessionThread(a);
		set(t, "tickCount", 100);
		set(a, "loader", t);
		t.start();
		waitFor(() -> a.startLayout.getVisibility() == View.VISIBLE);
		assertEquals(0, audio().getStreamVolume(3));
		tap(at("upButton"));
		assertEquals("", keys());
		// Pausing alone finishes the activity; destroy must end the thread within 3 s and restore
		// music to 4.
		c.pause();
		assertTrue(a.isFinishing());
		c.stop().destroy();
		t.join(3000);
		assertFalse(t.isAlive());
		assertEquals(4, audio().getStreamVolume(3));
	}

	@Test
	public void eachButtonSendsItsKeys() throws Exception {
		start(true);
		// Each row holds a button field, then the codes it presses in order; 19 to 22 are D-pad
		// up, down, left and right, 29 is KEYCODE_A and 47 is KEYCODE_S.
		String[][] cases = {{"upButton", "19"}, {"downButton", "20"}, {"leftButton", "21"}, {"rightButton", "22"},
				{"upLeftButton", "21", "19"}, {"upRightButton", "22", "19"}, {"downLeftButton", "21", "20"},
				{"downRightButton", "22", "20"}, {"squatButton", "29"}, {"jumpButton", "47"}};
		for (String[] k : cases) {
			tap(at(k[0]));
			// Releases follow press order, so upLeftButton expects "d21 d19 u21 u19"; the button
			// name is the failure message.
			String d = k.length == 2 ? "d" + k[1] : "d" + k[1] + " d" + k[2];
			assertEquals(k[0], d + " " + d.replace('d', 'u'), keys());
		}
	}

	@Test
	public void secondFingerPressesAndEachLiftReleasesItsOwn() throws Exception {
		start(true);
		float[] l = at("leftButton"), j = at("jumpButton");
		// Pointer ids follow point order, so l is 0 and j is 1; ACTION_POINTER_2_DOWN presses
		// index 1 and adds 47 to the held 21.
		touch(ACTION_DOWN, l);
		touch(ACTION_POINTER_2_DOWN, l, j);
		assertEquals("d21 d47", keys());
		touch(ACTION_POINTER_2_UP, l, j);
		assertEquals("u47", keys());
		touch(ACTION_UP, l);
		assertEquals("u21", keys());
		touch(ACTION_DOWN, l);
		touch(ACTION_POINTER_2_DOWN, l, j);
		keys();
		// ACTION_POINTER_UP lifts index 0, the finger on left, so only 21 is released; the
		// remaining finger, then sent alone as pointer 0 at jump, releases 47.
		touch(ACTION_POINTER_UP, l, j);
		assertEquals("u21", keys());
		touch(ACTION_UP, j);
		assertEquals("u47", keys());
	}

	// The web view has no frame under Robolectric, so the page's parent stands for it.
	@Test
	public void menuHidesControlsAndTouchesGoToPage() throws Exception {
		start(true);
		float[] p = at("upButton");
		List<Integer> page = new ArrayList<>();
		((View) a.webView.getParent()).setOnTouchListener((v, e) -> page.add(e.getAction()));
		// The press alone changes nothing; the controls toggle on the release that menuUp sends.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, a.findViewById(R.id.leftBtnLayout).getVisibility());
		menuUp();
		assertEquals(View.GONE, a.findViewById(R.id.leftBtnLayout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rightBtnLayout).getVisibility());
		tap(p);
		assertEquals("", keys());
		assertEquals(List.of(ACTION_DOWN, ACTION_UP), page);
		menuUp();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rightBtnLayout).getVisibility());
		tap(p);
		assertEquals("d19 u19", keys());
	}

	@Test
	public void refreshAndBackDialogs() throws Exception {
		start(true);
		a.webView.loadUrl("about:blank");
		a.startLayout.setVisibility(View.VISIBLE);
		answer(R.id.refresh, "游戏刷新温馨提醒", AlertDialog.BUTTON_NEGATIVE);
		// Sleeping then idling lets any delayed reload post, so an unchanged URL shows the
		// negative answer skipped it.
		Thread.sleep(300);
		idle();
		assertEquals("about:blank", shadowOf(a.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.startLayout.getVisibility());
		answer(R.id.refresh, "游戏刷新温馨提醒", AlertDialog.BUTTON_POSITIVE);
		assertTrue(shadowOf(a.webView).getLastLoadedUrl().endsWith("/swf.html"));
		waitFor(() -> a.startLayout.getVisibility() == View.GONE);
		answer(R.id.back, "即将退出游戏提醒", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		answer(R.id.back, "即将退出游戏提醒", AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void chromeClientSwapsCustomViewRefusesLocationAndDoublesQuotas() throws Exception {
		start(true);
		CustomViewChromeClient cc = (CustomViewChromeClient) shadowOf(a.webView).getWebChromeClient();
		ViewGroup parent = (ViewGroup) a.webView.getParent();
		View custom = new View(a);
		List<Object> got = new ArrayList<>();
		cc.onShowCustomView(custom, () -> got.add("hidden"));
		assertSame(parent, custom.getParent());
		assertNull(a.webView.getParent());
		cc.onHideCustomView();
		assertSame(parent, a.webView.getParent());
		assertNull(custom.getParent());
		// Expected: the custom-view callback once, geolocation refused and not kept, the database
		// quota doubled from estimated size 5 to 10, and the app cache quota doubled from required
		// 7 to 14.
		cc.onGeolocationPermissionsShowPrompt("http://o", (o, allow, keep) -> got.add(o + allow + keep));
		cc.onExceededDatabaseQuota("u", "d", 0, 5, 0, got::add);
		cc.onReachedMaxAppCacheSize(7, 0, got::add);
		assertEquals(List.of("hidden", "http://ofalsefalse", 10L, 14L), got);
	}

	/**
	 * The init flag must be written before the activity is built: true loads the page, false loads
	 * none. Music is set to 4 between build and setup so start-up sees it.
	 */
	private void start(boolean init) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", 0).edit()
				.putBoolean("IS_flash_game_init", init).commit();
		c = Robolectric.buildActivity(PlayerActivity.class);
		a = c.get();
		audio().setStreamVolume(3, 4, 0);
		c.setup();
		waitFor(() -> !a.singleTouchMode && a.tipView.getVisibility() == View.INVISIBLE);
	}

	private AudioManager audio() {
		return (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
	}

	private void answer(int button, String title, int which) {
		a.findViewById(button).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(d).getTitle());
		d.getButton(which).performClick();
		idle();
	}

	private void menuUp() {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		idle();
	}

	private void tap(float[] p) {
		touch(ACTION_DOWN, p);
		touch(ACTION_UP, p);
	}

	/**
	 * Returns the on-screen centre of a private button field; a 60x80 view at (100, 40) gives
	 * (130, 80).
	 */
	private float[] at(String name) throws Exception {
		Field f = PlayerActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		View v = (View) f.get(a);
		int[] l = new int[2];
		v.getLocationOnScreen(l);
		return new float[] {l[0] + v.getWidth() / 2f, l[1] + v.getHeight() / 2f};
	}

	/**
	 * Pointer i gets id i; source 0x1002 is InputDevice.SOURCE_TOUCHSCREEN. Idling afterwards runs
	 * posted key work before keys reads it.
	 */
	private void touch(int action, float[]... pts) {
		PointerProperties[] pp = new PointerProperties[pts.length];
		PointerCoords[] pc = new PointerCoords[pts.length];
		for (int i = 0; i < pts.length; i++) {
			pp[i] = new PointerProperties();
			pp[i].id = i;
			pc[i] = new PointerCoords();
			pc[i].x = pts[i][0];
			pc[i].y = pts[i][1];
		}
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pts.length, pp, pc, 0, 0, 1, 1, 0, 0, 0x1002, 0));
		idle();
	}

	private String keys() {
		List<String> k = ((KeyShadow) Shadow.extract(a.webView)).keys;
		String s = String.join(" ", k);
		k.clear();
		return s;
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls every 20 ms for up to 5 s of wall time, idling the main looper each round, then fails.
	 */
	private static void waitFor(BooleanSupplier ok) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (ok.getAsBoolean())
				return;
		}
		fail("timed out");
	}
}
