/*
 * Runs on the looper given at construction, which is the main looper in DownloadManager, and turns
 * each message from FileDownloadMonitorThread into updates of the task's notification. It shares
 * its DownloadFileInfo with NotificationThread through DownloadManager.downloadThread. In-progress
 * messages put the task back so that thread keeps re-posting the notification, while exception,
 * exit, pause and finish remove it. On finish it also shows a completed notification and opens the
 * saved file with the package installer.
 */
package com.zalnotor.kbkidss_fr.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.download.DownloadFileInfo;
import cn.solratra.base.download.FileDownloadMonitorThread;
import cn.solratra.base.util.LogUtil;
import cn.solratra.base.util.StringUtil;

import com.zalnotor.kbkidss_fr.R;

/**
 * 下载进度消息队列.
 */
final class DownloadHandler extends Handler {
    /**
     * 下载信息类
     */
    private final DownloadFileInfo downloadInfo;
    /**
     * 通知管理
     */
    private final NotificationManager notificationManager;
    /**
     * 上下文
     */
    private final ApplicationAppContext context;

    // ===========================================================
    // 构造函数
    // ===========================================================

    /**
     * 构造函数.
     *
     * @param looper              looper
     * @param downloadInfo        下载信息
     * @param notificationManager 通知管理
     * @param context             上下文
     */
    DownloadHandler(final Looper looper, final DownloadFileInfo downloadInfo, final NotificationManager notificationManager,
            final ApplicationAppContext context) {
        super(looper);
        this.downloadInfo = downloadInfo;
        this.notificationManager = notificationManager;
        this.context = context;
    }

    // ===========================================================
    // 接受/继承实现
    // ===========================================================

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // DownloadTask attaches the notification before it posts the download start, so it is set
        // by the time messages arrive.
        Notification notification = downloadInfo.getNotification();
        switch (msg.what) {
            // Removing the task stops NotificationThread from re-posting this notification; the
            // last shown state stays on screen.
            case FileDownloadMonitorThread.DOWNLOAD_EXCEPTION:
                DownloadManager.downloadThread.removeTask(downloadInfo);
                LogUtil.debug("DownLoadFile", "FileDownloadMonitorThread.DOWNLOAD_EXCEPTION " + downloadInfo.getNotificationId());
                break;
            case FileDownloadMonitorThread.DOWNLOAD_EXIT:
                DownloadManager.downloadThread.removeTask(downloadInfo);
                LogUtil.debug("DownLoadFile", "FileDownloadMonitorThread.DOWNLOAD_EXIT " + downloadInfo.getNotificationId());
                break;
            case FileDownloadMonitorThread.DOWNLOAD_PAUSED:
                DownloadManager.downloadThread.removeTask(downloadInfo);
                LogUtil.debug("DownLoadFile", "FileDownloadMonitorThread.DOWNLOAD_PAUSED " + downloadInfo.getNotificationId());
                break;

            case FileDownloadMonitorThread.DOWNLOAD_FINISHED:
                LogUtil.debug("DownLoadFile", "downHandler DOWNLOAD_FINISHED");
                // Removed so NotificationThread stops re-posting this notification once the
                // download has completed.
                DownloadManager.downloadThread.removeTask(downloadInfo);
                // Progress uses a scale of 10000, so a full bar is 10000 of 10000.
                notification.contentView.setProgressBar(R.id.wap3_adlib_notification_pb, 10000, 10000, false);
                notification.contentView.setTextViewText(R.id.wap3_adlib_notification_percentTv, "100%");
                notification.contentView.setTextViewText(R.id.wap3_adlib_notification_appName,
                        StringUtil.isNotEmpty(downloadInfo.getAppName()) ? downloadInfo.getAppName() + "下载完成！" : "下载完成！");

                notificationManager.notify(downloadInfo.getNotificationId(), notification);
                context.getPackageManager().getPackageArchiveInfo(
                        downloadInfo.getSavePath() + downloadInfo.getFileName(), PackageManager.GET_ACTIVITIES);
                // Viewing the file with the package-archive MIME type hands it to the system
                // installer, which asks the user to confirm.
                Uri uri = Uri.fromFile(downloadInfo.getFile());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                break;

            case FileDownloadMonitorThread.DOWNLOAD_INPROCESS:
                LogUtil.debug("DownLoadFile", "downHandler DOWNLOAD_INPROCESS_" + downloadInfo.getNotificationId());
                Bundle bundle = msg.getData();
                // downloadedPercent is on the same 10000 scale, so 4537 fills the bar to 4537 of
                // 10000, and the integer division below shows "45%".
                notification.contentView.setProgressBar(R.id.wap3_adlib_notification_pb, 10000, bundle.getInt("downloadedPercent"), false);
                notification.contentView.setTextViewText(R.id.wap3_adlib_notification_percentTv, String.valueOf(bundle
                        .getInt("downloadedPercent") / 100)
                        + "%");
                // Putting the task back keeps it in NotificationThread's map, which re-posts the
                // updated notification; the handler itself does not call notify for progress.
                DownloadManager.downloadThread.putTask(downloadInfo);
                break;

            default:
                break;
        }
    }

}
