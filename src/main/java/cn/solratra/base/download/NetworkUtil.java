/*
 * Classifies the active connection and, on mobile networks, builds an HTTP proxy from the system's
 * default proxy settings; DownloadAsyncTask uses getProxy when opening its connection.
 */
package cn.solratra.base.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.solratra.base.HostContext;
import cn.solratra.base.util.StringUtil;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * 网络工具：当前网络类型与移动网络的代理
 */
public final class NetworkUtil {

	/**
	 * 当前网络是移动网络且系统设置了代理时，返回该代理；否则返回null
	 */
	public static Proxy getProxy(HostContext host) {
		// Types 0 and 1 (none or unknown, and wifi) connect directly; only types 2 and 3 go on to
		// read the proxy.
		if (getNetworkType(host) < 2) {
			return null;
		}
		String proxyHost = android.net.Proxy.getDefaultHost();
		int proxyPort = android.net.Proxy.getDefaultPort();
		// An empty host or a negative port (the platform reports -1 when no proxy is set) means a
		// direct connection.
		if (StringUtil.isEmpty(proxyHost) || proxyPort < 0) {
			return null;
		}
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
	}

	/**
	 * 当前网络类型：0 无或未知，1 wifi，2 移动网络，3 cmwap
	 */
	public static int getNetworkType(HostContext host) {
		// Without a host the connectivity service cannot be reached, so this counts as no network.
		if (host == null) {
			return 0;
		}
		ConnectivityManager cm = (ConnectivityManager) host.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// For mobile networks the extra info is the APN name; "cmwap" is matched ignoring
			// case.
			return "cmwap".equalsIgnoreCase(info.getExtraInfo()) ? 3 : 2;
		}
		// Any other connection type, such as ethernet, counts as unknown.
		return 0;
	}
}
