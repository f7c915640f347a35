/*
 * Tests AdConfig's config request and StartupDaActivity's layout and buttons against
 * StandInServer, which each test starts on a free port and reaches as the HTTP proxy. AdConfig is
 * a singleton, so its config is reset to null before each test and set directly by open. Progress
 * is read from the captured log: a new "Pay" line ends a request, "youmeng" lines carry the
 * StartMedia label, and a "test" line with the download URL plus a new notification shows a
 * download began.
 */
package com.zalnotor.kbkidss_fr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import cn.solratra.base.util.LogUtil;
import cn.solratra.sdk.RequestCallback;
import cn.solratra.sdk.SdkManager;
import com.zalnotor.kbkidss_fr.ad.AdConfig;
import com.zalnotor.kbkidss_fr.model.ConfigInfo;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartupAdTest {
	/**
	 * Shared-preferences key holding the type 1 check box's choice.
	 */
	private static final String KEY = "is_startup_ad_select";
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		proxy(server.port());
		LogUtil.init();
		setConfig(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test // the served config fills AdConfig
	public void configFromServer() throws Exception {
		request(() -> AdConfig.getInstance().requestConfig());
		// The served config gives count 3, limit 1, adType 2 and appInfo 4.
		assertConfig(3, 1, 2, 4);
	}

	@Test // status -1, a body that is no JSON, no server: config stays unset, error logged
	public void configErrorsLeaveItUnset() throws Exception {
		// ConfigCallback is not public, so it is built reflectively and handed each URL's raw
		// response through the SDK.
		Constructor<?> cb = Class.forName("com.zalnotor.kbkidss_fr.ad.ConfigCallback").getDeclaredConstructor(AdConfig.class);
		cb.setAccessible(true);
		for (String url : new String[] {"http://adserver.example/config/error.json", "http://appstore.example/apk/app1600.apk"}) {
			RequestCallback c = (RequestCallback) cb.newInstance(AdConfig.getInstance());
			request(() -> SdkManager.getInstance().request(new ConfigInfo(), url, c));
			assertUnset();
		}
		// Starting then stopping a server yields a port where nothing listens, so the request
		// fails to connect.
		StandInServer dead = StandInServer.start(0);
		proxy(dead.port());
		dead.stop();
		request(() -> AdConfig.getInstance().requestConfig());
		assertUnset();
	}

	@Test // the served config lays out type 1; its checked button downloads and enters
	public void startupScreenFromServedConfig() throws Exception {
		request(() -> AdConfig.getInstance().requestConfig());
		// Clears the request's logs so assertLayout sees only this activity's event.
		ShadowLog.clear();
		StartupDaActivity a = Robolectric.buildActivity(StartupDaActivity.class).setup().get();
		assertLayout(a, R.id.bottom_type1, R.drawable.bill_da3, "All-1");
		assertEquals("启动时免费安装百度应用", text(a, R.id.type1_text));
		assertTrue(a.type1CheckBox.isChecked());
		// With the box checked, the right button both enters and downloads; served appInfo 4 gives
		// market 1603.
		click(a, R.id.type1_right, "In_And_Down-1", 1603);
	}

	@Test // limit picks the bottom, count the bill and market name; the type 1 box keeps the saved choice
	public void layoutByConfig() throws Exception {
		// Limit chooses the bottom: 2 gives type 2, 3 gives type 3, and 7 falls to type 1. Count
		// chooses the bill: 2 gives bill_da2, 6 bill_da6, 9 bill_da1. The label ends in the shown
		// type.
		StartupDaActivity a = open(2, 2, 0, 0);
		assertLayout(a, R.id.bottom_type2, R.drawable.bill_da2, "All-2");
		a = open(6, 3, 0, 0);
		assertLayout(a, R.id.bottom_type3, R.drawable.bill_da6, "All-3");
		assertEquals("免费下载安智市场", text(a, R.id.type3_left));
		// A saved false leaves the box unchecked; each click flips and saves the choice.
		prefs().edit().putBoolean(KEY, false).commit();
		a = open(9, 7, 0, 0);
		assertLayout(a, R.id.bottom_type1, R.drawable.bill_da1, "All-1");
		assertEquals("启动时免费安装QQ应用宝", text(a, R.id.type1_text));
		assertFalse(a.type1CheckBox.isChecked());
		a.type1CheckBox.performClick();
		assertTrue(prefs().getBoolean(KEY, false));
		a.type1CheckBox.performClick();
		assertFalse(prefs().getBoolean(KEY, true));
	}

	@Test // each button opens MainActivity, finishes, reports its label; download ones fetch the market id
	public void buttons() throws Exception {
		prefs().edit().putBoolean(KEY, false).commit();
		click(open(0, 1, 0, 0), R.id.type1_right, "Only_In-1", 0);
		click(open(0, 2, 0, 0), R.id.type2_left, "In-2", 0);
		click(open(0, 3, 0, 0), R.id.type3_left, "In-3", 0);
		// adType 2, 3 or 5 shows the cancel button; its label ends in the limit.
		click(open(0, 2, 2, 0), R.id.cancle, "Close-2", 0);
		click(open(0, 3, 3, 0), R.id.cancle, "Close-3", 0);
		click(open(0, 1, 5, 0), R.id.cancle, "Close-1", 0);
		// Here the market id is 1599 plus appInfo: 2 gives 1601 and 6 gives 1605.
		click(open(0, 2, 0, 2), R.id.type2_right, "In_And_Down-2", 1601);
		click(open(0, 3, 0, 6), R.id.type3_right, "Down-3", 1605);
	}

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static void setConfig(ConfigInfo c) throws Exception {
		Field f = AdConfig.class.getDeclaredField("config");
		f.setAccessible(true);
		f.set(AdConfig.getInstance(), c);
	}

	/**
	 * Installs a config with these values and clears logs, then creates the activity so it lays
	 * out from them.
	 */
	private static StartupDaActivity open(int count, int limit, int adType, int appInfo) throws Exception {
		ConfigInfo c = new ConfigInfo();
		c.count = count;
		c.limit = limit;
		c.adType = adType;
		c.appInfo = appInfo;
		setConfig(c);
		ShadowLog.clear();
		return Robolectric.buildActivity(StartupDaActivity.class).setup().get();
	}

	/**
	 * A new "Pay" log line marks the request done, on success or error, so the count is taken
	 * before the run.
	 */
	private static void request(Runnable r) throws Exception {
		int n = ShadowLog.getLogsForTag("Pay").size();
		r.run();
		await(() -> ShadowLog.getLogsForTag("Pay").size() > n);
	}

	/**
	 * Sleeps 50 ms per round, idling the main looper, and fails after 300 rounds, about 15 s.
	 */
	private static void await(BooleanSupplier done) throws Exception {
		for (int t = 0; !done.getAsBoolean(); t += 50) {
			assertTrue("timed out", t < 15000);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void assertConfig(int count, int limit, int adType, int appInfo) {
		AdConfig c = AdConfig.getInstance();
		assertArrayEquals(new int[] {count, limit, adType, appInfo}, new int[] {c.getCount(), c.getLimit(), c.getAdType(), c.getAppInfo()});
	}

	/**
	 * Unset means all four values are 0 and the last Pay line is the error.
	 */
	private static void assertUnset() {
		assertConfig(0, 0, 0, 0);
		assertEquals("doAfterGetConfig error", last("Pay", ".*"));
	}

	private static String last(String tag, String regex) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.matches(regex)).reduce((x, y) -> y).orElse("");
	}

	/**
	 * Joining keeps every StartMedia event, so a second event breaks the exact match.
	 */
	private static String events() {
		return ShadowLog.getLogsForTag("youmeng").stream().map(l -> l.msg).filter(m -> m.contains("StartMedia"))
				.collect(Collectors.joining(","));
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
	}

	private static String text(StartupDaActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertLayout(StartupDaActivity a, int shown, int bill, String label) {
		for (int id : new int[] {R.id.bottom_type1, R.id.bottom_type2, R.id.bottom_type3}) {
			assertEquals(id == shown, a.findViewById(id).getVisibility() == View.VISIBLE);
		}
		assertEquals(bill, shadowOf(a.findViewById(R.id.bill).getBackground()).getCreatedFromResId());
		assertEquals("event_id = StartMedia, label = " + label, events());
	}

	/**
	 * A market of 0 expects no digits-only DownLoadFile log; otherwise it waits for the realurl
	 * log of that market's APK and one more notification than before the click.
	 */
	private static void click(StartupDaActivity a, int id, String label, int market) throws Exception {
		NotificationManager nm = (NotificationManager) a.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		int n = shadowOf(nm).size();
		ShadowLog.clear();
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals("event_id = StartMedia, label = " + label, events());
		if (market == 0) {
			assertEquals("", last("DownLoadFile", "\\d+"));
		} else {
			await(() -> !last("test", "realurl = http://appstore.example/apk/app" + market + "\\.apk\\?.*").isEmpty() && shadowOf(nm).size() > n);
			// the download runs on to its installer here, so that none of its messages reaches a later test
			await(() -> shadowOf(a).getNextStartedActivity() != null);
		}
	}
}
