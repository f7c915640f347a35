/*
 * Handles progress and completion messages for one download and updates that download's
 * notification through PageView's notification manager. On completion, it reads the package name
 * from the saved APK and registers a PackageInstallReceiver for it, unless one is already recorded
 * in AdConfig.adReceivers. It then starts the system installer for the file.
 */
package cn.belnevio.kill;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.solratra.base.download.DownloadFileInfo;
import cn.solratra.base.download.FileDownloadMonitorThread;
import cn.solratra.base.util.LogUtil;
import cn.solratra.base.util.StringUtil;

import java.io.File;

/**
 * 下载消息Handler
 */
final class DownloadHandler extends Handler {
	
	private PageView page;
	private DownloadFileInfo downloadTask;

	public DownloadHandler(PageView page, DownloadFileInfo task) {
		this.page = page;
		this.downloadTask = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Notification notice = downloadTask.getNotification();
		switch(msg.what) {
			case FileDownloadMonitorThread.DOWNLOAD_INPROCESS:	// 下载中
				LogUtil.debug(AdConfig.logTag, "downHandler DOWNLOAD_INPROCESS");
				Bundle data = msg.getData();
				notice.contentView.setProgressBar(page.adConfig.getProgressBarId(), 10000, data.getInt("downloadedPercent"), false);
				// downloadedPercent is on the bar's 0–10000 scale; integer division by 100 gives a
				// whole percent, so 4567 shows 45%.
				notice.contentView.setTextViewText(page.adConfig.getPercentTextId(), String.valueOf(data.getInt("downloadedPercent") / 100) + "%");
				page.notificationManager.notify(downloadTask.getNotificationId(), notice);
				break;
			case FileDownloadMonitorThread.DOWNLOAD_FINISHED:	// 下载完成
				LogUtil.debug(AdConfig.logTag, "downHandler DOWNLOAD_FINISHED");
				notice.contentView.setProgressBar(page.adConfig.getProgressBarId(), 10000, 10000, false);
				notice.contentView.setTextViewText(page.adConfig.getPercentTextId(), "100" + "%");
				notice.contentView.setTextViewText(page.adConfig.getTitleTextId(), StringUtil.isNotEmpty(downloadTask.getAppName()) ? downloadTask.getAppName() + "下载完成！" : "下载完成！");
				page.notificationManager.notify(downloadTask.getNotificationId(), notice);

				PackageManager pm = page.adConfig.getHost() != null ? page.adConfig.getHost().getHostPackageManager() : page.appContext.getPackageManager();
				
				// The package name comes from parsing the saved archive at save path plus file
				// name. If parsing yields nothing, pn is empty and no receiver is registered, but
				// the installer is still launched.
				PackageInfo pi = pm.getPackageArchiveInfo(downloadTask.getSavePath() + downloadTask.getFileName(), PackageManager.GET_ACTIVITIES);
				
				String pn = pi != null ? pi.applicationInfo.packageName : "";
				// 先注册一个广播监听器，监听有没有安装成功
				if(StringUtil.isNotEmpty(pn) && !AdConfig.adReceivers.containsKey(pn)){
					// 注册广播
					LogUtil.debug(AdConfig.logTag, "AdService.myBroadcastReceiverMap has not key : " + pn);
					
					// The adReceivers check keeps at most one receiver per package name;
					// PackageInstallReceiver removes the entry once that package is installed.
					page.downloadReceiver = new PackageInstallReceiver(pn);
					page.downloadFilter = new IntentFilter();
			    	page.downloadFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			    	page.downloadFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			    	page.downloadFilter.addDataScheme("package");
			    	
			    	Context c = page.adConfig.getHost() != null ? page.adConfig.getHost().getApplicationContext() : page.appContext.getApplicationContext();
			    	c.registerReceiver(page.downloadReceiver, page.downloadFilter);
			    	LogUtil.debug(AdConfig.logTag, "register myBroadcastReceiver");
			    	
			    	// The receiver is recorded only after registration, so later downloads of the
			    	// same package skip the block above.
			    	AdConfig.adReceivers.put(pn, page.downloadReceiver);
				}
				
				File apkFile = downloadTask.getFile();
				// 发安装apk的intent
				Uri uri = Uri.fromFile(apkFile);
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(uri, "application/vnd.android.package-archive");
				// Started from the PageView activity, so the installer opens on top of the ad
				// page.
				page.startActivity(install);
				break;
			default:
				break;
		}
	}
}
