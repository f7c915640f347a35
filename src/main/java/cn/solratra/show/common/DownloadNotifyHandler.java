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
	
	private NotificationManager notificationManager;
	private Notification notification;
	private DownloadTask task;

	@Override
	public void handleMessage(Message msg) {
		task = (DownloadTask) msg.obj;
		LogUtil.log("sssss", "thread = " + task);
		notification = task.notification;
		if (notificationManager == null) {
			notificationManager = (NotificationManager) task.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		String filename = DownloadHelper.getFileName(task.ad.getUrl());
		if(task.ad != null){
			filename = task.ad.getName();
		}
		DownloadRecordManager sqLiteDownloadManager =new DownloadRecordManager(task.context);
		NotificationResources resource_id = NotificationResources.getInstance();
		switch (msg.what) {
		case 0:
			notification.contentView.setTextViewText(resource_id.getTitleId(), filename + "下载失败");
			notification.icon=resource_id.getErrorIconId();
			notification.contentView.setTextViewText(resource_id.getContentId(), "下载过程出错 请点击重试");
			notification.contentView.setImageViewResource(resource_id.getStatusImageId(), resource_id.getErrorImageId());
			notification.flags = 0;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent();
			intent.setAction("cn.solratra.show.redownload");
			Bundle bundle = new Bundle();
			bundle.putSerializable("adgroup", task.adGroup);
			bundle.putSerializable("ad", task.ad);
			intent.putExtras(bundle);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(task.context,
					Integer.parseInt(task.ad.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
			notificationManager.notify(Integer.parseInt(task.ad.getId()), notification);
			DownloadRecordManager.updateRecord(task.ad.getId(), task.adGroup == null);
			if (sqLiteDownloadManager.getRecords(DownloadRecordManager.STATUS_DOWNLOADING).size() == 0) {
				LogUtil.log("update", "APKFileDownloader  handleMessage()  restartDownloadFile");
				ApkDownloader.getInstance().restartDownloadFile(task.context);
			}	
			Intent intent1 = new Intent(task.context, DownloadNotifiService.class);
			intent1.putExtra("flag", 102);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			task.context.startService(intent1);
			break;
		case 1:
			Bundle data = msg.getData();
			int totleSize = data.getInt("totleSize");
			int downSize = data.getInt("downSize");
			
			DecimalFormat df = new DecimalFormat("0.00");
			String percent = df.format((float) downSize / (float) totleSize * 100);
			notification.contentView.setTextViewText(resource_id.getTitleId(), filename + "正在下载中");
			notification.contentView.setTextViewText(resource_id.getContentId(), "进度:" + percent + "%  稍后提示安装");
			notification.contentView.setImageViewResource(resource_id.getStatusImageId(), resource_id.getDownloadingImageId());
			LogUtil.log("sssss", "id = " + task.ad.getId() + "  filename:" + filename);
			notificationManager.notify(Integer.parseInt(task.ad.getId()), notification);
			break;
		case 2:
			if (task.adGroup == null) {
				StatReporter.report(task.context, null, 2, 0);
			} else {
				StatReporter.report(task.context, task.ad.getId(), 2, task.adGroup.getGroupId());
			}
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.icon = resource_id.getDoneIconId();
			notification.tickerText = filename + "下载完成";
			notification.contentView.setImageViewResource(resource_id.getIconImageId(), resource_id.getDoneAppIconId());
			notification.contentView.setTextViewText(resource_id.getTitleId(), filename + "下载完成");
			notification.contentView.setTextViewText(resource_id.getContentId(), "点击立刻启动安装");
			notification.contentView.setImageViewResource(resource_id.getStatusImageId(), resource_id.getDoneImageId());
			BaseApplication application = (BaseApplication) task.context.getApplicationContext();
			application.loadConfig();
			int typeCode = application.getSdkTypeCode();
			String filePath;
			if(task.adGroup != null) {
				filePath = ShowGlobals.downloadPath + "/" + typeCode + "/" + task.ad.getId() + "/"
						+ DownloadHelper.getFileName(task.ad.getUrl());
			}else {
				filePath = ShowGlobals.downloadPath + "/" + typeCode + "/" + filename;
			}
			LogUtil.log("download", "apkfiledownloadutil handler finish file" + filePath);
			Intent intent2 = new Intent(task.context, DownloadNotifiService.class);
			intent2.putExtra("filePath",filePath);
			intent2.putExtra("fileName", filename);
			intent2.putExtra("flag", 100);
			LogUtil.log("download", "APKfiledownloaderUtil   filename:  " + filename);
			intent2.putExtra("ad", task.ad);
			intent2.putExtra("notification", notification);
			PendingIntent pendingIntent2 = PendingIntent.getService(task.context,
					Integer.parseInt(task.ad.getId()), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent2;
			notification.flags = 0;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notificationManager.notify(Integer.parseInt(task.ad.getId()), notification);
			DownloadHelper.onDownloadFinished(task,sqLiteDownloadManager);
			ApkInfo appInfo = ApkUtil.getApkInfo(application, filePath);
			if(appInfo != null) {
				if(DownloadNotifiService.instance == null) {
					Intent intent3 = new Intent(task.context,DownloadNotifiService.class);
					intent3.putExtra("flag", 101);
					intent3.putExtra("notifId",task.ad.getId());
					intent3.putExtra("pkgName",appInfo.getPackageName());
					intent3.putExtra("adGroup", task.adGroup);
					task.context.startService(intent3);
				}else {
					DownloadNotifiService.instance.installMap.put(
							new NotificationKey(Integer.parseInt(task.ad.getId()), task.adGroup),
							appInfo.getPackageName());
				}
			}

			if (sqLiteDownloadManager.getRecords(DownloadRecordManager.STATUS_DOWNLOADING).size() == 0) {
				ApkDownloader.getInstance().restartDownloadFile(task.context);
			}
			try {
				Uri uri = Uri.fromFile(new File(filePath));
				Intent intent4 = new Intent(Intent.ACTION_VIEW);
				intent4.setDataAndType(uri, "application/vnd.android.package-archive");
				intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				task.context.startActivity(intent4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
