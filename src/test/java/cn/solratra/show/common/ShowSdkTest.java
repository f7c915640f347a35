/*
 * Robolectric tests for the show SDK: starting it from SplashActivity, location handling, the
 * download notification handler and the download notification service. splash() routes HTTP
 * through a local server as proxy, clears the static instance of four singletons by reflection so
 * setup creates them again, and then launches SplashActivity. stop() shuts that server and removes
 * the proxy host after each test. handlerMessages builds tasks with task() and sends progress,
 * failure and finish messages to the handler, reading the notification back through text() and
 * saved().
 */
package cn.solratra.show.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.widget.*;
import cn.solratra.base.ApplicationAppContext;
import cn.solratra.sdk.SdkManager;
import cn.solratra.show.ad.*;
import cn.solratra.show.core.ShowGlobals;
import com.zalnotor.kbkidss_fr.*;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShowSdkTest {
	Application app = RuntimeEnvironment.getApplication();
	StandInServer srv;

	@After
	public void stop() {
		// srv stays null in tests that never call splash().
		if (srv != null) srv.stop();
		System.clearProperty("http.proxyHost");
	}

	/**
	 * getDeclaredField finds only fields declared on that exact class, so each singleton class
	 * must be passed itself.
	 */
	static Field f(Class<?> c, String n) throws Exception {
		Field x = c.getDeclaredField(n);
		x.setAccessible(true);
		return x;
	}

	void splash() throws Exception {
		srv = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + srv.port());
		// The instances must be cleared before the activity is built, or setup would reuse objects
		// from an earlier test.
		for (Class<?> c : new Class<?>[] { SdkManager.class, DeviceConfig.class, SplashResources.class, ShowManager.class })
			f(c, "instance").set(null, null);
		Robolectric.buildActivity(SplashActivity.class).setup();
	}

	@Test // SDK start resolves the ids; a second init does nothing
	public void sdkStart() throws Exception {
		splash();
		// o holds pairs: an object, then a space-separated list of names. For each name n, the
		// loop at 140 steps two at a time and checks that the field n + "Id" is not 0, using n as
		// the failure message.
		Object[] o = { DeviceConfig.getInstance(), "notificationLayout notificationIconDrawable notificationIcon notificationProgress notificationPercent notificationAppName",
				SplashResources.getInstance(), "bill bottom bottomType1 bottomType2 bottomType3 type1Left type1Right type2Right type3Left type3Right cancel" };
		for (int k = 0; k < 4; k += 2)
			for (String n : ((String) o[k + 1]).split(" "))
				assertNotEquals(n, 0, f(o[k].getClass(), n + "Id").get(o[k]));
		// Setup has already started the manager; the test passes only if this call with null
		// returns without throwing.
		SdkManager.getInstance().init(null);
	}

	@Test // location reaches the listener; a fix with no address keeps the stored one, one with an address is stored
	public void location() throws Exception {
		// Gives the location service a network fix to return during splash.
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("network", new Location("network"));
		ShowGlobals.location = null;
		android.content.SharedPreferences show = app.getSharedPreferences("SHARESHOW", 0);
		show.edit().putString("location", "广东省深圳市").commit();
		splash();
		assertEquals("", ShowGlobals.location);
		// The second entry under the Location tag must be "stop".
		assertEquals("stop", ShadowLog.getLogsForTag("Location").get(1).msg);
		assertEquals("广东省深圳市", show.getString("location", null));
		com.baidu.location.BDLocation fix = new com.baidu.location.BDLocation(new Location("network"));
		// The listener joins province and city: the two values set here must come out as the
		// single stored string checked below.
		f(fix.getClass(), "province").set(fix, "浙江省");
		f(fix.getClass(), "city").set(fix, "杭州市");
		new BaiduLocationListener(app, new com.baidu.location.LocationClient(app)).onReceiveLocation(fix);
		assertEquals("浙江省杭州市", show.getString("location", null));
	}

	DownloadTask task(String id, AdGroup g) {
		DownloadTask t = new DownloadTask();
		t.context = app;
		t.ad = new AdItem(id, "G", "http://h/a.apk?id=" + id);
		t.adGroup = g;
		t.notification = new Notification();
		t.notification.contentView = new RemoteViews(app.getPackageName(), R.layout.show_notification_download);
		// addRecord's second argument is true only for a task with no AdGroup.
		new DownloadRecordManager(app).addRecord(id, g == null);
		return t;
	}

	String text(DownloadTask t, int id) {
		// RemoteViews are inflated into a throwaway FrameLayout so their text can be read.
		return ((TextView) t.notification.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
	}

	Intent saved(DownloadTask t) {
		return shadowOf(t.notification.contentIntent).getSavedIntent();
	}

	/**
	 * Asserts the flag extra and returns the intent so calls can chain.
	 */
	Intent started(Intent i, int flag) {
		assertEquals(flag, i.getIntExtra("flag", 0));
		return i;
	}

	@Test // progress, failure, finish: grouped APK, ungrouped
	public void handlerMessages() throws Exception {
		NotificationResources.getInstance().init((ApplicationAppContext) app);
		DownloadNotifiService.instance = null;
		// Downloads go under the cache dir; the finished files below are placed relative to this
		// path.
		String dir = ShowGlobals.downloadPath = app.getCacheDir() + "/dl";
		DownloadNotifyHandler h = new DownloadNotifyHandler();
		DownloadRecordManager rec = new DownloadRecordManager(app);
		DownloadTask t = task("7", new AdGroup(5));
		Message m = Message.obtain(h, 1, t);
		// A progress message with 100 of 400 bytes must read as 25.00%, formatted with two
		// decimals.
		m.getData().putInt("totleSize", 400);
		m.getData().putInt("downSize", 100);
		h.handleMessage(m);
		assertEquals("G正在下载中", text(t, R.id.show_notify_title));
		assertEquals("进度:25.00%  稍后提示安装", text(t, R.id.show_notify_content));
		// What 0 marks a failure: the error icon, a redownload intent carrying the group, a record
		// under 2, and a service start with flag 102.
		h.handleMessage(Message.obtain(h, 0, t));
		assertEquals("G下载失败", text(t, R.id.show_notify_title));
		assertEquals(R.drawable.show_notify_error_icon, t.notification.icon);
		assertEquals("cn.solratra.show.redownload", saved(t).getAction());
		assertEquals(5, ((AdGroup) saved(t).getSerializableExtra("adgroup")).getGroupId());
		assertEquals(Arrays.asList("7"), rec.getRecords(2));
		started(shadowOf(app).getNextStartedService(), 102);
		// The handler looks for the file under downloadPath, then "3", the ad id, then the file
		// name from the URL path, so it must exist before message 2.
		File apk = new File(dir + "/3/7/a.apk");
		apk.getParentFile().mkdirs();
		Files.copy(new File("stubs/www/appstore.example/apk/app1600.apk").toPath(), apk.toPath());
		h.handleMessage(Message.obtain(h, 2, t));
		assertEquals("G下载完成", text(t, R.id.show_notify_title));
		assertTrue(ShadowLog.getLogsForTag("StatReporter").get(0).msg.contains("adId=7 type=2 groupId=5"));
		started(saved(t), 100);
		// The package name sent with flag 101 comes from the finished APK itself.
		assertEquals("com.example.standin.game", started(shadowOf(app).getNextStartedService(), 101).getStringExtra("pkgName"));
		assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
		// An ungrouped task finishing starts no service and opens the file named after the ad name
		// under the same "3" folder.
		h.handleMessage(Message.obtain(h, 2, task("8", null)));
		assertEquals(Arrays.asList("7", "8"), rec.getRecords(1));
		assertEquals("queue restarted when no download is left pending", 3, ShadowLog.getLogsForTag("ApkDownloader").size());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(Uri.fromFile(new File(dir + "/3/G")), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test // install, watch, stop
	public void notifyService() {
		// Extras accumulate on the reused intent i, so by the fourth call it still carries flag
		// 102 and the earlier extras.
		DownloadNotifiService s = Robolectric.buildService(DownloadNotifiService.class).create().get();
		Intent i = new Intent();
		s.onStartCommand(i.putExtra("flag", 100).putExtra("filePath", "/a.apk"), 0, 1);
		assertEquals("file:///a.apk", shadowOf(app).getNextStartedActivity().getDataString());
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		nm.notify(7, new Notification());
		s.onStartCommand(i.putExtra("flag", 101).putExtra("notifId", "7").putExtra("pkgName", "p.q"), 0, 2);
		s.onStartCommand(i.putExtra("flag", 102), 0, 3);
		assertFalse(shadowOf(s).isStoppedBySelf());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:p.q")));
		// Runs the main looper so the PACKAGE_ADDED broadcast reaches the service.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(7));
		assertTrue(s.installMap.isEmpty());
		// The same flag 102 that kept the service running now stops it, because installMap has
		// been emptied.
		s.onStartCommand(i, 0, 4);
		assertTrue(shadowOf(s).isStoppedBySelf());
	}
}
