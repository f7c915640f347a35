/*
 * Robolectric tests for two download routes: DownloadManager.startDownload for an ad id, and
 * PageView's WebViewClient reacting to page starts. setUp routes HTTP through a local server as
 * proxy and clears static state that tests would otherwise share: two singletons,
 * DownloadManager's download thread, and static collections in AdConfig and PageView. Downloads
 * run on other threads, so tests poll with waitFor; installedPath waits for the install intent and
 * returns its file path, and texts reads the app name and percent views from a notification's
 * RemoteViews.
 */
package com.zalnotor.kbkidss_fr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.belnevio.kill.PageView;
import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.util.LogUtil;
import cn.solratra.sdk.SdkManager;
import com.zalnotor.kbkidss_fr.ad.DownloadManager;

import java.lang.reflect.Field;
import java.util.*;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {
	private static final String GAME = "com.example.standin.game";
	/**
	 * View ids inside the download notification layout read by texts().
	 */
	private static final int NAME = R.id.wap3_adlib_notification_appName, PERCENT = R.id.wap3_adlib_notification_percentTv;
	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		app = RuntimeEnvironment.getApplication();
		LogUtil.init();
		// A new process: nothing has started the SDK (PageView opened from a download notification).
		for (Class<?> c : new Class<?>[] { SdkManager.class, cn.solratra.show.common.DeviceConfig.class })
			field(c, "instance").set(null, null);
		// Clears the static download thread so each test starts without one left over from earlier
		// tests.
		field(DownloadManager.class, "downloadThread").set(null, null);
		((Map<?, ?>) field(cn.belnevio.kill.AdConfig.class, "adReceivers").get(null)).clear();
		((Set<?>) field(PageView.class, "downloadingUrls").get(null)).clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// The startup ad's download: jump resolved, notification, toast, event, file, install intent.
	@Test
	public void startDownloadResolvesJumpAndInstalls() throws Exception {
		DownloadManager.startDownload((ApplicationAppContext) app, 1600);
		// Polls without idling the main looper until the first notification appears, then returns
		// it.
		Notification n = waitFor(() -> notifications().isEmpty() ? null : notifications().get(0), false);
		assertEquals(Arrays.asList("示例游戏1600", "0%"), texts(n));
		assertEquals(PageView.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(logged("event_id = downEssentialSoft, label = 1600"));
		// Waits for the install intent, so the toast and final notification text checked next are
		// in place by then.
		String path = installedPath();
		// The file name comes from the URL path, as app1600.apk for ad 1600.
		assertTrue(path, path.endsWith("/.appstudio/downloadApp/app1600.apk"));
		assertEquals("示例游戏1600已开始下载", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("示例游戏1600下载完成！", "100%"), texts(n));
	}

	// An unresolvable jump drops the reserved task and shows nothing.
	@Test
	public void unresolvedJumpShowsNothing() throws Exception {
		// Nothing listens on port 1, so every request fails and the jump cannot be resolved.
		System.setProperty("http.proxyPort", "1");
		DownloadManager.startDownload((ApplicationAppContext) app, 1600);
		Object thread = field(DownloadManager.class, "downloadThread").get(null);
		// Reads the thread's private task map; waitFor gets Boolean.TRUE from the supplier once
		// the map is empty.
		Map<?, ?> tasks = (Map<?, ?>) field(thread.getClass(), "tasks").get(thread);
		waitFor(() -> tasks.isEmpty(), false);
		// Waits and runs the main looper so a late notification or toast would be visible before
		// the checks.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(notifications().isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	// A banner page on an .apk URL downloads once, installs, and launches the game when it is added.
	@Test
	public void pageViewDownloadsApkAndLaunchesGame() throws Exception {
		String url = "http://appstore.example/apk/app1011.apk?adid=1011&appname=x";
		PageView page = page(new Intent().putExtra("url", url).putExtra("from", 1).putExtra("appName", "小游戏"));
		assertEquals("广告展示", page.getTitle().toString());
		// Starting the same URL twice must still give one notification.
		start(page, url);
		start(page, url);
		assertEquals(1, notifications().size());
		assertEquals(Arrays.asList("小游戏", "0%"), texts(notifications().get(0)));
		String path = installedPath();
		assertTrue(path, path.endsWith("/exampleco/app1011.apk"));
		assertEquals(Arrays.asList("小游戏下载完成！", "100%"), texts(notifications().get(0)));
		ComponentName main = new ComponentName(GAME, GAME + ".Main");
		// Registers the game package with a launcher activity so a launch intent can resolve for
		// it.
		PackageInfo info = new PackageInfo();
		info.packageName = GAME;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = GAME;
		shadowOf(app.getPackageManager()).installPackage(info);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// Another package gives no launch; the first add of the game launches its main activity,
		// and a second add launches nothing.
		added("com.example.other");
		assertNull(shadowOf(app).getNextStartedActivity());
		added(GAME);
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		added(GAME);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// URL parsing (query, adid, appname present or not), the hot-apps title, and the page event reported once.
	@Test
	public void pageStartBranches() throws Exception {
		String list = "http://appstore.example/ad/list.jsp";
		PageView page = page(new Intent().putExtra("url", list).putExtra("event_id", "openList").putExtra("label", "L1"));
		assertEquals("热门应用", page.getTitle().toString());
		// Each row holds the APK path with its query, the expected notification name and the event
		// label. Without appname the name falls back to the default text, without adid the label
		// is 0, parameter order does not matter, and an extra ref parameter is ignored; row two
		// expects its encoded appname as the decoded name.
		String[][] cases = {{"app1601.apk", "下载中...", "0"}, {"app1602.apk?appname=%E6%B8%B8%E6%88%8F&adid=1602", "游戏", "1602"},
				{"app1603.apk?adid=1603&appname=%E6%B8%B8%E6%88%8F3", "游戏3", "1603"}, {"app1604.apk?adid=1604&ref=/ad/list.jsp", "下载中...", "1604"}};
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		for (String[] c : cases) {
			start(page, "http://appstore.example/apk/" + c[0]);
			assertEquals(c[1], texts(notifications().get(0)).get(0));
			assertTrue(logged("MobclickAgent.onEvent : downEssentialSoft." + c[2]));
			// Cancelling keeps each row's notification at index 0.
			nm.cancelAll();
		}
		Set<String> files = new HashSet<>();
		// Installs may finish in any order, so one install path per case goes into a set of file
		// names.
		for (int i = 0; i < cases.length; i++) {
			String path = installedPath();
			files.add(path.substring(path.lastIndexOf('/') + 1));
		}
		assertEquals(new HashSet<>(Arrays.asList("app1601.apk", "app1602.apk", "app1603.apk", "app1604.apk")), files);
		// Building the page must not log the list event; two starts of the list URL must log it
		// exactly once.
		assertFalse(logged("MobclickAgent.onEvent : openList.L1"));
		start(page, list);
		start(page, list);
		assertEquals(1, ShadowLog.getLogsForTag("youmeng").stream().filter(l -> l.msg.equals("MobclickAgent.onEvent : openList.L1")).count());
	}

	private PageView page(Intent intent) {
		return Robolectric.buildActivity(PageView.class, intent).setup().get();
	}

	private void start(PageView page, String url) {
		// Expects the WebView to be the first child of the content view.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// Calls the client registered on the WebView directly, as a page load would.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
	}

	private void added(String pkg) {
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String installedPath() throws Exception {
		Intent install = waitFor(() -> shadowOf(app).getNextStartedActivity(), true);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install file must exist with data, not merely be named.
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
		return install.getData().getPath();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private List<String> texts(Notification n) {
		View v = n.contentView.apply(app, new FrameLayout(app));
		return Arrays.asList(((TextView) v.findViewById(NAME)).getText().toString(), ((TextView) v.findViewById(PERCENT)).getText().toString());
	}

	private static boolean logged(String msg) {
		return ShadowLog.getLogsForTag("youmeng").stream().anyMatch(l -> l.msg.equals(msg));
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * Polls up to 200 times at 100 ms, about 20 s. A value counts as ready when it is non-null and
	 * not Boolean.FALSE, so the same helper serves boolean and object suppliers. With idle set,
	 * the main looper runs between polls so main-thread work from download threads takes effect.
	 * Throws AssertionError on timeout.
	 */
	private static <T> T waitFor(Supplier<T> s, boolean idle) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			T t = s.get();
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(100);
			if (idle) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		throw new AssertionError("timed out");
	}
}
