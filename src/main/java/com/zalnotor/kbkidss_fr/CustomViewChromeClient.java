/*
 * Handles page callbacks for the player activity's WebView. It logs console messages, grants
 * storage quota by doubling the requested size, refuses geolocation, and swaps a full-screen
 * custom view in place of the WebView and back again. onShowCustomView removes activity.webView
 * from its parent and adds the supplied view in its place, keeping the view and its callback.
 * onHideCustomView reverses this, notifying the callback first. The customView and
 * customViewCallback fields carry that state between the two calls, so a hide only acts after a
 * show has stored a view.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import cn.solratra.base.util.LogUtil;

final class CustomViewChromeClient extends WebChromeClient {

	private PlayerActivity activity;

	/**
	 * WebChromeClient自定义View。
	 */
	private View customView = null;

	/**
	 * WebChromeClient的自定义View回调。
	 */
	private CustomViewCallback customViewCallback = null;

	/**
	 * 创建CustomViewChromeClient。
	 */
	CustomViewChromeClient(PlayerActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Logs a fixed tag and text rather than the message itself, then passes the call to the base
	 * class.
	 */
	@Override
	public final void onConsoleMessage(final String message,
			final int lineNumber, final String sourceID) {
		LogUtil.debug("FlashPlayerTestActivity", "onConsoleMessage");
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onExceededDatabaseQuota(final String url,
			final String databaseIdentifier, final long currentQuota,
			final long estimatedSize, final long totalUsedQuota,
			final WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the estimated size. For example, an estimate of 1,048,576 bytes yields a
		// quota of 2,097,152.
		quotaUpdater.updateQuota(estimatedSize << 1);
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		// Refuses every origin, without the platform keeping the answer for later requests.
		callback.invoke(origin, false, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public final void onHideCustomView() {
		// 是否有自定义View。
		if (null != customView) {
			// 是否有自定义View回调。
			if (null != customViewCallback) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}

			// The custom view's current parent gets the WebView back, so the WebView returns to
			// the container it was taken from.
			ViewGroup parent = (ViewGroup) customView.getParent();
			parent.removeView(customView);
			parent.addView(activity.webView);
			customView = null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onReachedMaxAppCacheSize(
			final long spaceNeeded, final long totalUsedQuota,
			final WebStorage.QuotaUpdater quotaUpdater) {
		quotaUpdater.updateQuota(spaceNeeded << 1);
	}

	@Override
	public final void onShowCustomView(final View view, final CustomViewCallback callback) {
		// 是否旧的自定义View回调。
		if (null != customViewCallback) {
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
		} else {
			ViewGroup parent = (ViewGroup) activity.webView.getParent();
			parent.removeView(activity.webView);
			parent.addView(view);
			customView = view;
			customViewCallback = callback;
			// While the custom view is shown, activity.webChromeClient points at this client.
			activity.webChromeClient = this;
		}
	}
}
