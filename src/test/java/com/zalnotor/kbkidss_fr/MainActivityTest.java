/*
 * Robolectric tests of MainActivity: copying assets into app files on first start, the bill panel
 * and more-games button under ShowSettings' moreGames switch, where the start button leads
 * depending on an installed player package, the events logged, and back-key handling. start() sets
 * the switch before building the activity, waits for every AssetExtractThread, then runs the main
 * looper. The other helpers read private files, the init preference flag, view backgrounds and
 * started intents.
 */
package com.zalnotor.kbkidss_fr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solratra.base.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<MainActivity> start(int moreGames) throws Exception {
		LogUtil.init();
		cn.solratra.show.core.ShowSettings.getInstance().setMoreGames(moreGames);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Joins each live AssetExtractThread for up to 10 s so the file checks see finished
		// writes; the idle after it runs anything the thread posted to the main thread.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof AssetExtractThread) {
				t.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Joins asset files in the order given, so aa.swf can be compared with all five parts laid end
	 * to end.
	 */
	private static byte[] asset(String... names) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (String n : names) {
			out.write(Files.readAllBytes(Paths.get("src/main/assets", n)));
		}
		return out.toByteArray();
	}

	private static final String[] PARTS = { "hello0.mp3", "hello1.mp3", "hello2.mp3", "hello3.mp3", "hello4.mp3" };

	private byte[] file(String name) throws IOException {
		return Files.readAllBytes(app.getFileStreamPath(name).toPath());
	}

	private void write(String name, String text) throws IOException {
		try (FileOutputStream out = app.openFileOutput(name, 0)) {
			out.write(text.getBytes());
		}
	}

	private boolean flag() {
		return app.getSharedPreferences("sharedpreferences", 0).getBoolean("IS_flash_game_init", false);
	}

	private static TextView bill(MainActivity a) {
		return (TextView) ((LinearLayout) a.findViewById(R.id.contentLayout)).getChildAt(0);
	}

	private static int drawable(View v) {
		// The resource id the view's background drawable was created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static String adPage(int from) {
		// The expected URL carries the device SDK level and the from code of the button that
		// opened it.
		return "http://adserver.example/jump.jsp?SID=1024&CID=2048&platform=ANDROID&osVersion=" + Build.VERSION.SDK_INT
				+ "&lang=zh&from=" + from;
	}

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Keeps only messages beginning with event_id, in logged order.
	 */
	private static List<String> events() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("youmeng")) {
			if (item.msg.startsWith("event_id")) {
				out.add(item.msg);
			}
		}
		return out;
	}

	// First start with the switch on and no Flash: assets, bill panel, ad pages, start, back.
	@Test
	public void mainScreenFirstStart() throws Exception {
		// From target N the platform refuses world-readable and -writable files and preferences.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		MainActivity a = start(1).get();
		assertArrayEquals(asset("cent.mp3"), file("swf.html"));
		assertArrayEquals(asset(PARTS), file("aa.swf"));
		assertTrue(flag());

		TextView bill = bill(a);
		assertEquals(R.drawable.moregame_bill, drawable(bill));
		bill.performClick();
		Intent page = next();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The bill panel opens the page with from 1503, the more-games button with 1502.
		assertEquals(adPage(1503), page.getDataString());
		View more = a.findViewById(R.id.moreGame);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertEquals(adPage(1502), next().getDataString());
		assertEquals("开始游戏", ((TextView) a.findViewById(R.id.btn_start)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.text_start).getVisibility());

		a.findViewById(R.id.startGame).performClick();
		assertEquals(InstallActivity.class.getName(), next().getComponent().getClassName());
		// Without the player package, Status is logged as All and then NO.
		assertEquals(Arrays.asList("event_id = Status, label = All", "event_id = Status, label = NO"), events());

		// A back key down alone must not finish the activity; the matching key up does.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	// Switch turned off while away: the next resume shows the empty panel that does nothing, no moreGame.
	@Test
	public void switchOffOnResume() throws Exception {
		ActivityController<MainActivity> controller = start(1);
		MainActivity a = controller.get();
		// The switch is turned off while the activity is away; the pause and resume make it read
		// the switch again.
		cn.solratra.show.core.ShowSettings.getInstance().setMoreGames(0);
		controller.pause().resume();
		assertEquals(R.drawable.bill_null, drawable(bill(a)));
		bill(a).performClick();
		assertNull(next());
		assertEquals(View.GONE, a.findViewById(R.id.moreGame).getVisibility());
	}

	// Flash installed: start opens the player.
	@Test
	public void startWithFlashOpensPlayer() throws Exception {
		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		shadowOf(app.getPackageManager()).installPackage(flash);
		MainActivity a = start(0).get();
		a.findViewById(R.id.startGame).performClick();
		assertEquals(PlayerActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(Arrays.asList("event_id = Status, label = All", "event_id = Status, label = YES"), events());
	}

	// Both files present: nothing copied; swf.html missing: both written afresh, aa.swf not appended.
	@Test
	public void laterStartsCopyOnlyWhenPageMissing() throws Exception {
		write("swf.html", "old page");
		write("aa.swf", "old swf");
		app.getSharedPreferences("sharedpreferences", 0).edit().putBoolean("IS_flash_game_init", true).commit();
		// The first activity is destroyed before the second start.
		start(0).destroy();
		assertEquals("old page", new String(file("swf.html")));
		assertEquals("old swf", new String(file("aa.swf")));

		// With swf.html gone, both files are written again, and aa.swf must equal the five parts
		// exactly, not the old content with parts appended.
		assertTrue(app.getFileStreamPath("swf.html").delete());
		start(0);
		assertArrayEquals(asset("cent.mp3"), file("swf.html"));
		assertArrayEquals(asset(PARTS), file("aa.swf"));
		assertTrue(flag());
	}
}
