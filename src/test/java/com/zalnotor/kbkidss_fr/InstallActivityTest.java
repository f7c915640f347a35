/*
 * Robolectric tests of InstallActivity: a countdown on loadThread that updates the tips text and
 * starts the install by itself, the install button downloading an APK through a local proxy with
 * progress, the shortcut when the APK is already there, cancel, and a failed download. setUp sets
 * the proxy, mounts external storage, deletes the target APK and builds the activity, which starts
 * loadThread; tearDown stops its polling so the thread ends. waitFor advances the main looper in
 * virtual time and sleeps in real time so background work can move on.
 */
package com.zalnotor.kbkidss_fr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {
	/**
	 * The %d takes the seconds left in the countdown.
	 */
	private static final String TIPS = "游戏需Flash播放器支持\n%d秒后自动进行启动安装程序";
	/**
	 * Expected bytes of the downloaded APK; the test compares the saved file against it.
	 */
	private static final File STUB = new File("stubs/www/dl.myapp.com/pkg/9/125/18D4/flashplayer_901100.apk");
	private StandInServer server;
	private ActivityController<InstallActivity> controller;
	private InstallActivity activity;
	private File apk;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Resets a static flag so a value set by another test does not carry over.
		MainActivity.exitConfirmed = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		apk = new File(Environment.getExternalStorageDirectory(), ".com.flashgame/flashplayer_901100.apk");
		// Deleting the file forces the download route unless a test copies it back.
		apk.delete();
		controller = Robolectric.buildActivity(InstallActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		activity.loadThread.stopPolling();
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void countdownStartsInstallByItselfThenNoNetworkAndNoStorage() throws Exception {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The tips show 10 while tickCount is already 9, so the text shown is one above tickCount
		// at that moment.
		assertTrue(waitFor(() -> tips().equals(String.format(TIPS, 10)), 2000));
		assertEquals(9, activity.loadThread.tickCount);
		// Setting tickCount to 1 skips ahead, so the tips next read 1 and then 0.
		activity.loadThread.tickCount = 1;
		assertTrue(waitFor(() -> tips().equals(String.format(TIPS, 1)), 2000));
		assertTrue(waitFor(() -> tips().equals(String.format(TIPS, 0)), 2000));
		activity.loadThread.join(1500);
		assertFalse("countdown stops", activity.loadThread.isAlive());
		// With no active network, the automatic install shows noNetworkLayout and hides the button
		// and loading layout.
		assertTrue(waitFor(() -> activity.noNetworkLayout.getVisibility() == View.VISIBLE, 3000));
		assertEquals(View.GONE, activity.installButton.getVisibility());
		assertEquals(View.GONE, activity.loadingLayout.getVisibility());
		// Storage is removed before retrying, so tryAgain must answer with the no-SD-card toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.findViewById(R.id.tryAgain).performClick();
		assertTrue(waitFor(() -> "没有SD卡不能安装喔~~~请插入 (*^_^*)".equals(ShadowToast.getTextOfLatestToast()), 3000));
	}

	@Test
	public void installDownloadsTheApkWithProgressAndStartsTheInstaller() throws Exception {
		// From target N the platform refuses world-writable preferences.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = android.os.Build.VERSION_CODES.N;
		// The slow proxy trickles the body, so the loading bar can be seen partway through the
		// download.
		HttpServer slow = slowProxy(server.port());
		System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
		activity.installButton.performClick();
		int[] progress = {0};
		Intent[] started = {null};
		assertTrue(waitFor(() -> {
			// Keeps the highest progress seen, since one read could miss the values between polls.
			progress[0] = Math.max(progress[0], activity.loadingBar.getProgress());
			started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return started[0] != null;
		}, 8000));
		slow.stop(0);
		assertEquals(View.GONE, activity.installButton.getVisibility());
		assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
		// Progress runs on 0..10000; more than 100 shows that part of the download was observed.
		assertTrue("progress on 0..10000: " + progress[0], progress[0] > 100 && progress[0] <= 10000);
		assertInstall(started[0]);
		assertArrayEquals(Files.readAllBytes(STUB.toPath()), Files.readAllBytes(apk.toPath()));
		assertTrue(prefs().getBoolean("IS_FLASH_PLAYER_APK_COPYED", false));
	}

	@Test
	public void alreadyDownloadedInstallsAtOnce() throws Exception {
		apk.getParentFile().mkdirs();
		Files.copy(STUB.toPath(), apk.toPath());
		// File and preference both set: the installer starts at once and the button and loading
		// views keep their initial state.
		prefs().edit().putBoolean("IS_FLASH_PLAYER_APK_COPYED", true).commit();
		activity.installButton.performClick();
		Intent[] started = {null};
		assertTrue(waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 3000));
		assertInstall(started[0]);
		assertEquals(View.VISIBLE, activity.installButton.getVisibility());
		assertEquals(View.GONE, activity.loadingLayout.getVisibility());
	}

	@Test
	public void cancelStopsCountdownAndResumeWithFlashFinishes() throws Exception {
		activity.findViewById(R.id.cancle).performClick();
		assertTrue(activity.isFinishing());
		activity.loadThread.join(1500);
		assertFalse("countdown stops", activity.loadThread.isAlive());
		// stopPolling right after setup keeps this activity's countdown from starting an install
		// during the test.
		ActivityController<InstallActivity> other = Robolectric.buildActivity(InstallActivity.class).setup();
		other.get().loadThread.stopPolling();
		assertFalse(other.get().isFinishing());
		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(flash);
		// Once the package is present, pause then resume must finish the activity.
		other.pause().resume();
		assertTrue(other.get().isFinishing());
	}

	@Test
	public void failedDownloadStartsNoInstall() throws Exception {
		server.stop();
		// Nulling the server keeps tearDown from stopping it twice; the proxy port still points at
		// the closed server, so the download fails.
		server = null;
		activity.installButton.performClick();
		assertTrue(waitFor(() -> activity.loadingLayout.getVisibility() == View.VISIBLE, 3000));
		assertFalse(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null, 1500));
		assertFalse(apk.exists());
	}

	private void assertInstall(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	private android.content.SharedPreferences prefs() {
		return activity.getSharedPreferences("sharedpreferences", 0);
	}

	private String tips() {
		return activity.tipsView.getText().toString();
	}

	/**
	 * Accepts proxy requests, whose URI is absolute, fetches that URL through the real server as
	 * an HTTP proxy, reads the whole body, and sends it in 150-byte pieces with a 350 ms pause
	 * after each. A 1500-byte body thus takes 10 pieces and about 3.5 s.
	 */
	private static HttpServer slowProxy(int target) throws Exception {
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", ex -> {
			URLConnection c = ex.getRequestURI().toURL().openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", target)));
			byte[] body = c.getInputStream().readAllBytes();
			// The full length goes out first so the client knows the total for its progress.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				for (int i = 0; i < body.length; i += 150) {
					out.write(body, i, Math.min(150, body.length - i));
					out.flush();
					LockSupport.parkNanos(350_000_000L);
				}
			}
		});
		slow.start();
		return slow;
	}

	/**
	 * Each step advances the main looper 50 ms of virtual time, checks the condition, then sleeps
	 * 50 ms of real time, so millis bounds both clocks at once.
	 */
	private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
