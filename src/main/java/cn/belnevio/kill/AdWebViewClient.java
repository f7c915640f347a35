/*
 * Drives the ad page's WebView. Every navigation is loaded in the same view, the loading dialog is
 * shown when a page starts and hidden when it finishes, and a URL containing ".apk" starts a
 * background download. For a download, it derives the file name, ad id and app name from the URL
 * and builds a progress notification whose click reopens PageView on the list page. It then hands
 * the DownloadFileInfo to a DownloadAsyncTask and to a FileDownloadMonitorThread that reports to a
 * DownloadHandler. It shares PageView's static downloadingUrls set and notificationId counter and
 * reads and writes PageView fields directly.
 */
package cn.belnevio.kill;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.solratra.base.download.DownloadAsyncTask;
import cn.solratra.base.download.DownloadFileInfo;
import cn.solratra.base.download.FileDownloadMonitorThread;
import cn.solratra.base.util.LogUtil;
import cn.solratra.base.util.StringUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * 广告WebView处理接口
 */
final class AdWebViewClient extends WebViewClient {
	
	private PageView page;
	
	AdWebViewClient(PageView page) {
		this.page = page;
	}
	
	/**
	 * Returning true after loadUrl keeps every link inside this WebView rather than letting the
	 * system choose another app for it.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.debug(AdConfig.logTag, "shouldOverrideUrlLoading => url=" + url);
		// 交给WebView载入
		view.loadUrl(url);
		
		return true;
	}
	
	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		
		LogUtil.debug(AdConfig.logTag, "正在载入 => url=" + url);
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		LogUtil.info(AdConfig.logTag, "载入完成 => url=" + url);
		// Pairs with the show at the end of onPageStarted; each page start shows the dialog and
		// each finish hides it.
		page.loadingDialog.hide();
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		LogUtil.info(AdConfig.logTag, "载入开始 => url=" + url);
		
		// The download branch runs only for a non-empty URL containing ".apk" in any letter case
		// that is not already in downloadingUrls, so a repeated start for the same URL is ignored
		// until AdClickListener clears the set on a banner click.
		if(StringUtil.isNotEmpty(url) && url.toLowerCase().indexOf(".apk") >= 0 && !PageView.downloadingUrls.contains(url)) {	// 下载
			PageView.downloadingUrls.add(url);
			
			page.setTitle("正在下载......");
			
			// 开线程进行下载操作
			// 下载接口
			DownloadFileInfo downloadInfo = new DownloadFileInfo();
			downloadInfo.setUrl(url);
			
			int index = url.lastIndexOf("?");
			if (index >= 0) {
				downloadInfo.setFileName(url.substring(url.lastIndexOf("/", index) + 1, index));
			} else {
				downloadInfo.setFileName(url.substring(url.lastIndexOf("/") + 1));
			}
			
			// The ad id is the text after "adid=" up to the next '&': ...?adid=42&x=1 gives 42. A
			// non-numeric value is swallowed and setAdId is simply not called.
			index = url.indexOf("adid=");
			if (index >= 0) {
				String adid = url.substring(index + 5);
				index = adid.indexOf("&");
				if (index > 0) {
					adid = adid.substring(0, index);
				}
				
				// 设置adid
				try {
					downloadInfo.setAdId(Integer.parseInt(adid));
				} catch (NumberFormatException e) {}
				
				LogUtil.debug(AdConfig.logTag, "adid=" + adid);
			}
			
			// 友盟统计下载
			MobclickAgent.onEvent(page.appContext, "downEssentialSoft", String.valueOf(downloadInfo.getAdId()));
			LogUtil.debug("youmeng", "MobclickAgent.onEvent : " + "downEssentialSoft." + String.valueOf(downloadInfo.getAdId()));
			
			// 如果appName为空的，则看url中有没有，appname=
			if(StringUtil.isEmpty(page.appName)) {
				index = url.indexOf("appname=");
				if(index >= 0) {
					String appname = url.substring(index + 8);
					index = appname.indexOf("&");
					if(index > 0) {
						appname = appname.substring(0, index);
					}
					
					// 进行URLDecoder解码
					appname = URLDecoder.decode(appname);
					
					downloadInfo.setAppName(appname);
				}
			} else {	// 不为空则使用配置里传进来的
				downloadInfo.setAppName(page.appName);
			}
			
			LogUtil.debug(AdConfig.logTag, "appName=" + downloadInfo.getAppName());
			
			try {
				// Downloads go to an exampleco folder under external storage; if resolving the
				// path throws, the exception is only printed and the download still proceeds.
				downloadInfo.setSaveDir(Environment.getExternalStorageDirectory().getCanonicalPath() + 
						"/exampleco/");	// 设置路径 
				downloadInfo.initFile();	// 创建下载目录 
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// 发图标事件到状态栏
			if(page.adConfig.getHost() != null)
				page.notificationManager = page.adConfig.getHost().getNotificationManager();
			// The host's notification manager is preferred, and the activity's system service is
			// used whenever the host is missing or returns null.
			if(page.notificationManager == null)
				page.notificationManager = (NotificationManager)page.getSystemService(Activity.NOTIFICATION_SERVICE);
			
			LogUtil.debug(AdConfig.logTag, "notificationManager : " + page.notificationManager);
			LogUtil.debug(AdConfig.logTag, "PageView => " + page.adConfig.getLayoutId() + "/" + page.adConfig.getImageViewId() + "/" + page.adConfig.getIconResId() + "/" +
					page.adConfig.getProgressBarId() + "/" + page.adConfig.getPercentTextId() + "/" + page.adConfig.getTitleTextId());
			
			Notification noti = new Notification(page.adConfig.getIconResId(), "正在下载，请稍后...", System.currentTimeMillis());
			noti.contentView = new RemoteViews(page.appContext.getPackageName(), page.adConfig.getLayoutId());
			// The progress bar uses a 0–10000 scale, so the downloadedPercent values
			// DownloadHandler receives are hundredths of a percent.
			noti.contentView.setProgressBar(page.adConfig.getProgressBarId(), 10000, 0, false);
			noti.contentView.setTextViewText(page.adConfig.getPercentTextId(), "0%");
			noti.contentView.setTextViewText(page.adConfig.getTitleTextId(), StringUtil.isNotEmpty(downloadInfo.getAppName()) ? downloadInfo.getAppName() : "下载中...");
			noti.contentView.setImageViewResource(page.adConfig.getImageViewId(), page.adConfig.getIconResId());
	        
			// 提供一个Intent保持PageView的Activity
			Intent in = new Intent(page, PageView.class);	// 启动另一个Acitvity
			Bundle b = new Bundle();
			b.putString("url", AdConfig.baseUrl + AdConfig.LIST_PAGE
					+ String.format(AdConfig.paramsFormat, AdConfig.imei, AdConfig.imsi, AdConfig.cid, AdConfig.sid));
			in.putExtras(b);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			noti.contentIntent = PendingIntent.getActivity(page, 0, in, 0);
			
	        // 点击后自动清除通知
			noti.flags = noti.flags | Notification.FLAG_AUTO_CANCEL;
			
			downloadInfo.setNotification(noti);
			// Each download takes the current static notificationId, which is only incremented
			// after notify, so downloads started one after another get separate notifications
			// numbered from 100 upward.
			downloadInfo.setNotificationId(PageView.notificationId);
			// 下载消息处理
			DownloadHandler downloadHandler = new DownloadHandler(page, downloadInfo);
			
			// 下载进度提交线程
			DownloadAsyncTask downloadTask = new DownloadAsyncTask(downloadInfo, page.host);
			// Two workers run per download: the async task and the monitor thread. The monitor
			// thread posts progress and finish messages to downloadHandler, which was created on
			// the thread running this callback.
			downloadTask.execute();
			
			// 下载线程
			new FileDownloadMonitorThread(downloadHandler, downloadInfo).start();
			
			LogUtil.info(AdConfig.logTag, "开始下载 => " + downloadInfo.getUrl());
			
			page.notificationManager.notify(PageView.notificationId, noti);
			PageView.notificationId++;
			
			Toast.makeText(page, "正在下载，请稍后...", Toast.LENGTH_SHORT).show();
		} else {
			// 发现有事件，直接调用友盟统计
			if(page.eventId != null) {
				MobclickAgent.onEvent(page.appContext, page.eventId, page.label);
				LogUtil.debug("youmeng", "MobclickAgent.onEvent : " + page.eventId + "." + page.label);
				page.eventId = null;
			}
		}
		
		// Shown on every page start, including ones that begin a download.
		page.loadingDialog.show();
	}
}
