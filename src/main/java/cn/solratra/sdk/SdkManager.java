/*
 * Process-wide singleton that sets up the SDK's shared resources once and runs JSON GET requests
 * off the main thread. request starts a new thread that fetches the URL body, parses it into the
 * caller's RequestResult and posts the callback to the main looper. The callback therefore runs on
 * the main thread whether the request worked or not.
 */
package cn.solratra.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.util.LogUtil;
import cn.solratra.show.common.DeviceConfig;
import cn.solratra.show.common.NotificationResources;
import cn.solratra.show.common.SplashResources;

/**
 * SDK入口：初始化与网络请求
 */
public final class SdkManager {
	private static SdkManager instance;

	private boolean initialized = false;

	private SdkManager() {
	}

	public static SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	/**
	 * 初始化SDK，只执行一次
	 *
	 * @param app 应用
	 */
	public void init(ApplicationAppContext app) {
		if (initialized) {
			return;
		}
		// The flag is set before the three inits, so a second call returns at once even if one of
		// them threw.
		initialized = true;
		DeviceConfig.getInstance().init(app);
		SplashResources.getInstance().init(app);
		// NotificationResources looks up its resource ids here; its getters return 0 until this
		// has run.
		NotificationResources.getInstance().init(app);
	}

	/**
	 * 在后台线程GET请求url，返回的JSON填充result，失败时status为-1；回调在主线程执行
	 *
	 * @param result   结果
	 * @param url      地址
	 * @param callback 回调
	 */
	public void request(final RequestResult result, final String url, final RequestCallback callback) {
		// Bound to the main looper explicitly, so request can be called from any thread, including
		// one without a looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any failure (network, non-2xx status, invalid JSON, or an exception inside
					// parse) ends with status -1; fields parsed before the exception keep their
					// values.
					result.parse(new JSONObject(get(url)));
				} catch (Exception e) {
					LogUtil.warn("SdkManager", "request " + url + " failed: " + e);
					result.status = -1;
				}
				// Posted on both paths, so the callback runs exactly once per request.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		}).start();
	}

	/**
	 * GET请求，返回响应正文；非2xx时抛出异常
	 */
	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			// Integer division: 204 / 100 is 2, so every status from 200 to 299 passes and 304
			// fails.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Closed only on success; on an exception the disconnect in finally releases the
			// connection.
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
