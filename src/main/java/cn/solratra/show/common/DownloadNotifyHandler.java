/*
 * Updates a download's status notification from messages whose obj is a DownloadTask, choosing the
 * update by msg.what: 0 shows a failure with a redownload broadcast, 1 shows progress, and 2 shows
 * completion and starts installation. The ad id parsed as an int serves as both the notification
 * id and the PendingIntent request code, so every update for one ad replaces the same
 * notification. After a failure or a completion, if no record is left in downloading status,
 * ApkDownloader is asked to restart downloading. Completion also hands the file to
 * DownloadNotifiService and opens the package installer.
 */
package cn.solratra.show.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.solratra.base.BaseApplication;
import cn.solratra.base.model.ApkInfo;
import cn.solratra.base.util.ApkUtil;
import cn.solratra.base.util.LogUtil;
import cn.solratra.show.core.ShowGlobals;
import cn.solratra.show.core.StatReporter;

import java.io.File;
import java.text.DecimalFormat;

final class DownloadNotifyHandler extends Handler {
	
	/**
	 * Fetched once from the first task's context and reused for all later messages.
	 */
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Overwritten by each message, so these fields hold the task currently being handled.
	 */
	private DownloadTask task;

	@Override
	public void handleMessage(Message msg) {
		task = (DownloadTask) msg.obj;
		LogUtil.log("sssss", "thread = " + task);
		notification = task.notification;
		if (notificationManager == null) {
			notificationManager = (NotificationManager) task.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Starts as the name taken from the download URL, and is replaced by the ad's name when an
		// ad is present.
		String filename = DownloadHelper.getFileName(task.ad.getUrl());
		if(task.ad != null){
			filename = task.ad.getName();
		}
		// A new record manager is created for each message.
		DownloadRecordManager recordManager =new DownloadRecordManager(task.context);
		NotificationResources resources = NotificationResources.getInstance();
		switch (msg.what) {
		case 0:
			notification.contentView.setTextViewText(resources.getTitleId(), filename + "下载失败");
			notification.icon=resources.getErrorIconId();
			notification.contentView.setTextViewText(resources.getContentId(), "下载过程出错 请点击重试");
			notification.contentView.setImageViewResource(resources.getStatusImageId(), resources.getErrorImageId());
			// Flags are reset before auto-cancel is added. Tapping the failure notification then
			// dismisses it and fires the redownload broadcast that carries the group and the ad.
			notification.flags = 0;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent();
			intent.setAction("cn.solratra.show.redownload");
			Bundle bundle = new Bundle();
			bundle.putSerializable("adgroup", task.adGroup);
			bundle.putSerializable("ad", task.ad);
			intent.putExtras(bundle);
			// FLAG_UPDATE_CURRENT with the ad id as the request code replaces the extras of any
			// earlier pending intent for the same ad.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(task.context,
					Integer.parseInt(task.ad.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
			notificationManager.notify(Integer.parseInt(task.ad.getId()), notification);
			DownloadRecordManager.updateRecord(task.ad.getId(), task.adGroup == null);
			// A restart is requested only when no other record is still downloading.
			if (recordManager.getRecords(DownloadRecordManager.STATUS_DOWNLOADING).size() == 0) {
				LogUtil.log("update", "APKFileDownloader  handleMessage()  restartDownloadFile");
				ApkDownloader.getInstance().restartDownloadFile(task.context);
			}	
			Intent stopIntent = new Intent(task.context, DownloadNotifiService.class);
			stopIntent.putExtra("flag", 102);
			stopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			task.context.startService(stopIntent);
			break;
		case 1:
			Bundle data = msg.getData();
			int totleSize = data.getInt("totleSize");
			int downSize = data.getInt("downSize");
			
			DecimalFormat df = new DecimalFormat("0.00");
			// The percentage uses float division and two decimals; for example, 512 of 2048 gives
			// "25.00".
			String percent = df.format((float) downSize / (float) totleSize * 100);
			notification.contentView.setTextViewText(resources.getTitleId(), filename + "正在下载中");
			notification.contentView.setTextViewText(resources.getContentId(), "进度:" + percent + "%  稍后提示安装");
			notification.contentView.setImageViewResource(resources.getStatusImageId(), resources.getDownloadingImageId());
			LogUtil.log("sssss", "id = " + task.ad.getId() + "  filename:" + filename);
			notificationManager.notify(Integer.parseInt(task.ad.getId()), notification);
			break;
		case 2:
			// Without an ad group, the report carries a null id and group 0.
			if (task.adGroup == null) {
				StatReporter.report(task.context, null, 2, 0);
			} else {
				StatReporter.report(task.context, task.ad.getId(), 2, task.adGroup.getGroupId());
			}
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.icon = resources.getDoneIconId();
			notification.tickerText = filename + "下载完成";
			notification.contentView.setImageViewResource(resources.getIconImageId(), resources.getDoneAppIconId());
			notification.contentView.setTextViewText(resources.getTitleId(), filename + "下载完成");
			notification.contentView.setTextViewText(resources.getContentId(), "点击立刻启动安装");
			notification.contentView.setImageViewResource(resources.getStatusImageId(), resources.getDoneImageId());
			BaseApplication application = (BaseApplication) task.context.getApplicationContext();
			application.loadConfig();
			int typeCode = application.getSdkTypeCode();
			String filePath;
			// Files with a group are stored under downloadPath/typeCode/adId/ plus the URL's file
			// name; others go under downloadPath/typeCode/ plus the ad name. With type code 3, ad
			// id 15 and URL file name "a.apk", the first form gives downloadPath/3/15/a.apk.
			if(task.adGroup != null) {
				filePath = ShowGlobals.downloadPath + "/" + typeCode + "/" + task.ad.getId() + "/"
						+ DownloadHelper.getFileName(task.ad.getUrl());
			}else {
				filePath = ShowGlobals.downloadPath + "/" + typeCode + "/" + filename;
			}
			LogUtil.log("download", "apkfiledownloadutil handler finish file" + filePath);
			Intent installIntent = new Intent(task.context, DownloadNotifiService.class);
			installIntent.putExtra("filePath",filePath);
			installIntent.putExtra("fileName", filename);
			installIntent.putExtra("flag", 100);
			LogUtil.log("download", "APKfiledownloaderUtil   filename:  " + filename);
			installIntent.putExtra("ad", task.ad);
			installIntent.putExtra("notification", notification);
			PendingIntent installPendingIntent = PendingIntent.getService(task.context,
					Integer.parseInt(task.ad.getId()), installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = installPendingIntent;
			// No-clear stops the user from swiping the completed notification away. Tapping it
			// sends the flag 100 intent to DownloadNotifiService.
			notification.flags = 0;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notificationManager.notify(Integer.parseInt(task.ad.getId()), notification);
			DownloadHelper.onDownloadFinished(task,recordManager);
			ApkInfo appInfo = ApkUtil.getApkInfo(application, filePath);
			if(appInfo != null) {
				// If the service is not running, it is started with the package to watch.
				// Otherwise the package name is added to the service's installMap under the
				// notification id and group.
				if(DownloadNotifiService.instance == null) {
					Intent watchIntent = new Intent(task.context,DownloadNotifiService.class);
					watchIntent.putExtra("flag", 101);
					watchIntent.putExtra("notifId",task.ad.getId());
					watchIntent.putExtra("pkgName",appInfo.getPackageName());
					watchIntent.putExtra("adGroup", task.adGroup);
					task.context.startService(watchIntent);
				}else {
					DownloadNotifiService.instance.installMap.put(
							new NotificationKey(Integer.parseInt(task.ad.getId()), task.adGroup),
							appInfo.getPackageName());
				}
			}

			if (recordManager.getRecords(DownloadRecordManager.STATUS_DOWNLOADING).size() == 0) {
				ApkDownloader.getInstance().restartDownloadFile(task.context);
			}
			// The installer is opened directly with the APK MIME type. Any failure to start it is
			// printed and ignored, so the handler carries on.
			try {
				Uri uri = Uri.fromFile(new File(filePath));
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				task.context.startActivity(viewIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
