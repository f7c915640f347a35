/*
 * Shows ad and app-list pages in a WebView driven by AdWebViewClient, which also turns APK links
 * into downloads using this activity's package-visible fields. onCreate sets up the config, SDK,
 * context, WebView and loading dialog. onResume reads the launching intent's extras each time the
 * activity comes to the front, loading the given url or reloading the last one and setting the
 * title from "from". The static notificationId and downloadingUrls are shared by every instance
 * and every download.
 */
package cn.belnevio.kill;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.HostContext;
import cn.solratra.base.download.NetworkUtil;
import cn.solratra.base.util.LogUtil;
import cn.solratra.base.util.StringUtil;
import cn.solratra.sdk.SdkManager;

import java.util.HashSet;
import java.util.Set;

public class PageView extends Activity {
	
	ProgressDialog loadingDialog;
	AdConfig adConfig;
	HostContext host;
	Context appContext;
	String label = "";
	String eventId;
	private WebView webView;
	// 下载相关
	String appName;	// 应用名
	NotificationManager notificationManager;
	/**
	 * Next notification id; AdWebViewClient takes it for each new download and then increments it.
	 */
	static int notificationId = 100;
	/**
	 * APK URLs already started, so a repeated page start does not begin a second download;
	 * AdClickListener clears it on each banner click.
	 */
	static Set downloadingUrls = new HashSet();
	PackageInstallReceiver downloadReceiver;
	IntentFilter downloadFilter;
	private String currentUrl;

	public static int FROM_BANNER = 1;
	private static int FROM_HOT_APPS = 2;
	private int fromType = FROM_HOT_APPS;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(AdConfig.logTag, "PageView => onCreate");
        super.onCreate(savedInstanceState);
        
        adConfig = AdConfig.getInstance();
        // 下载通知栏的资源ID由SDK初始化解析（从通知打开时应用可能尚未初始化）
        SdkManager.getInstance().init((ApplicationAppContext) getApplicationContext());
        
        this.host = adConfig.getHost();
		if(host != null) {
			appContext = host.getApplicationContext();
		}else {
			// Without a host, this activity is used as the context for analytics, notification
			// layouts and package lookups.
			appContext = this;
		}
        
        // 初始化WebView
        webView = new WebView(this);
        webView.setWebViewClient(new AdWebViewClient(this));
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);	// 不缓存
        webView.getSettings().setJavaScriptEnabled(true);
        
        // 判断GPRS/WIFI方式
        if(NetworkUtil.getNetworkType(host) == 3){	// 若为cmwap
        	// 设置代理主机的认证信息
        	webView.setHttpAuthUsernamePassword("10.0.0.172", "", "", "");
        }
        
        setContentView(webView);
        
        // 载入提示框
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("载入中，请稍候...");
        loadingDialog.setCancelable(true);
    }
	
	@Override
    protected void onDestroy() {
        LogUtil.debug(AdConfig.logTag, "PageView => onDestroy");
        super.onDestroy();
        if(loadingDialog != null){
        	loadingDialog.dismiss();
        }
        webView.destroy();
    }
	
	@Override
    protected void onPause() {
        LogUtil.debug(AdConfig.logTag, "PageView => onPause");
        super.onPause();
    }
	
	@Override
    protected void onResume() {
        LogUtil.debug(AdConfig.logTag, "PageView => onResume");
        super.onResume();
        
        if(NetworkUtil.getNetworkType(host) == 3){
        	WebView.enablePlatformNotifications();
        }
        
        Bundle bundle = this.getIntent().getExtras();
		// getIntent() returns the intent the activity was started with, so each resume reloads
		// that url and reads eventId and label again. AdWebViewClient sends eventId once on the
		// next ordinary page start.
		if(bundle != null) {	// 有传入参数
			String url = bundle.getString("url");
			
			LogUtil.debug(AdConfig.logTag, "PageView => bundle is not null, url is " + url + 
					" / current is " + currentUrl);
			
			// 友盟统计
			eventId = bundle.getString("event_id");
			label = bundle.getString("label");
			if(label == null) label = "";
			
			if(url != null) {	// 要新载入url
				webView.loadUrl(url);
				currentUrl = url;
				
				LogUtil.debug(AdConfig.logTag, "PageView => set current to " + url);
			}else {	// 用之前的url
				if(StringUtil.isNotEmpty(currentUrl)) {
					webView.loadUrl(currentUrl);
				}
			}
			
			// 其他参数
			appName = bundle.getString("appName");
			// A missing "from" counts as the hot-apps list; any other value, including
			// FROM_BANNER, gets the ad display title.
			fromType = bundle.getInt("from", FROM_HOT_APPS);
			if (fromType == FROM_HOT_APPS) {
				this.setTitle("热门应用");
			} else {
				this.setTitle("广告展示");
			}
		} else {
			LogUtil.info(AdConfig.logTag, "PageView => bundle is null, current is " + currentUrl);
			
			appName = "";
			eventId = null;
			label = "";
			if (StringUtil.isNotEmpty(currentUrl)) {
				webView.loadUrl(currentUrl);
			}
		}
    }
	
	@Override
    protected void onStop() {
        LogUtil.debug(AdConfig.logTag, "PageView => onStop");
        // Matches the enable call in onResume for the same network type.
        if(NetworkUtil.getNetworkType(host) == 3){
        	WebView.disablePlatformNotifications();
        }
        super.onStop();
    }
}
