/*
 * Runs on a worker thread to prepare one ad download. It resolves the ad jump URL to the real file
 * address and reads the file name, adid and appname out of that address. It then creates the save
 * directory and builds a progress notification whose tap opens an ad page. Finally it stores the
 * filled-in info in NotificationThread and posts StartDownloadTask to the handler's looper. On an
 * early exit it removes the placeholder DownloadManager reserved, so the id does not stay in the
 * map.
 */
package com.zalnotor.kbkidss_fr.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.RemoteViews;

import cn.belnevio.kill.PageView;
import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.download.DownloadFileInfo;
import cn.solratra.base.util.LogUtil;
import cn.solratra.base.util.StringUtil;

import com.zalnotor.kbkidss_fr.R;

import java.io.File;
import java.io.IOException;

/**
 * 下载任务
 */
final class DownloadTask implements Runnable {
    /**
     * 上下文
     */
    private final ApplicationAppContext context;
    /**
     * form id
     */
    private final int fromId;
    /**
     * 下载文件信息类
     */
    private final DownloadFileInfo downloadInfo;
    /**
     * 消息处理
     */
    private final Handler handler;
    /**
     * 系统提醒通知管理
     */
    private final NotificationManager notificationManager;

    // ===========================================================
    // 构造函数
    // ===========================================================
    /**
     * 构造函数
     *
     * @param context             上下文
     * @param fromId              from id
     * @param downloadInfo        下载文件信息类
     * @param handler             消息处理
     * @param notificationManager 系统提醒通知管理
     */
    DownloadTask(final ApplicationAppContext context, final int fromId, final DownloadFileInfo downloadInfo, final Handler handler,
            final NotificationManager notificationManager) {
        this.context = context;
        this.fromId = fromId;
        this.downloadInfo = downloadInfo;
        this.handler = handler;
        this.notificationManager = notificationManager;
    }

    // ===========================================================
    // 接受/继承实现
    // ===========================================================

    @Override
    public final void run() {

        final StringBuilder sb = new StringBuilder();
        sb.append("http://adserver.example/jump.jsp?").append("from=").append(fromId);

        LogUtil.debug("wall", sb.toString());

        // This blocks for up to the connect and read timeouts set in resolveRedirectUrl.
        final String url = DownloadManager.resolveRedirectUrl(context, sb.toString());

        if (url == null) {
            // 无法获取下载地址时移除占位任务
            DownloadManager.downloadThread.removeTask(downloadInfo);
            return;
        }

        downloadInfo.setUrl(url);

        // The file name is the last path segment before any query. For ".../apps/game.apk?adid=7",
        // the text between the last slash before '?' and the '?' itself is "game.apk".
        int index = url.lastIndexOf("?");
        if (index >= 0) {
            LogUtil.debug("test", "filename = " + url.substring(url.lastIndexOf("/", index) + 1, index));
            downloadInfo.setFileName(url.substring(url.lastIndexOf("/", index) + 1, index));
        } else {
            downloadInfo.setFileName(url.substring(url.lastIndexOf("/") + 1));
        }

        // adid runs from after "adid=" to the next '&' or to the end; for "?adid=7&appname=x" it
        // is "7".
        index = url.indexOf("adid=");
        if (index >= 0) {
            int start = index + 5;
            String subAdid = url.substring(start);
            int end = subAdid.indexOf("&");
            String adid = null;
            if (end > 0) {
                adid = subAdid.substring(0, end);
            } else {
                adid = subAdid;
            }

            // A non-numeric adid is ignored, leaving whatever id downloadInfo already held for the
            // report below.
            try {
                downloadInfo.setAdId(Integer.parseInt(adid));
            } catch (NumberFormatException e) {
            }

            LogUtil.debug("DownLoadFile", "adid=" + adid);
        }

        // The event is reported even when no adid was found.
        EventReporter.reportEvent(context, "downEssentialSoft", String.valueOf(downloadInfo.getAdId()));

        // appname is cut out the same way and URL-decoded, so "My%20Game" becomes "My Game"; a
        // failed decode leaves the name null.
        index = url.indexOf("appname=");
        if (index >= 0) {
            int start = index + 8;
            String subAppName = url.substring(start);
            int end = subAppName.indexOf("&");
            String appName = null;
            if (end > 0) {
                appName = subAppName.substring(0, end);
            } else {
                appName = subAppName;
            }

            downloadInfo.setAppName(AppUtils.urlDecode(appName));
        }

        LogUtil.debug("DownLoadFile", "appName=" + downloadInfo.getAppName());

        try {
            // The directory is created if it is missing. Failing to resolve the external storage
            // path aborts the download.
            File f = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/.appstudio/downloadApp/");
            if (!f.exists()) {
                f.mkdirs();
            }

            downloadInfo.setSaveDir(f.getAbsolutePath());
            downloadInfo.initFile();
        } catch (IOException e2) {
            e2.printStackTrace();
            // 无法确定保存目录时移除占位任务
            DownloadManager.downloadThread.removeTask(downloadInfo);
            return;
        }

        // 设置系统航顶的通知
        Notification notification = new Notification(R.drawable.wap3_adlib_notification_down, "正在下载，请稍后...", System.currentTimeMillis());

        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.wap3_adlib_notification_down);
        // The bar starts at 0 of 10000, the same scale DownloadHandler uses.
        notification.contentView.setProgressBar(R.id.wap3_adlib_notification_pb, 10000, 0, false);
        notification.contentView.setTextViewText(R.id.wap3_adlib_notification_percentTv, "0%");

        // Falls back to a generic in-progress label when the URL carried no app name.
        notification.contentView.setTextViewText(R.id.wap3_adlib_notification_appName, StringUtil.isNotEmpty(downloadInfo.getAppName()) ? downloadInfo.getAppName() : "下载中...");

        notification.contentView.setImageViewResource(R.id.wap3_adlib_notification_icon, R.drawable.wap3_adlib_notification_down);

        // 设置autoCancel
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent gotoAd = new Intent(context, PageView.class);
        Bundle bundle = new Bundle();
        String adPageUrl = "http://adserver.example/jump.jsp?" + "from=" + 1011;
        LogUtil.debug("wall", adPageUrl);
        bundle.putString("url", adPageUrl);
        gotoAd.putExtras(bundle);
        gotoAd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification opens PageView with a fixed ad page URL, not the downloaded
        // file.
        PendingIntent openAd = PendingIntent.getActivity(context, 0, gotoAd, 0);
        notification.contentIntent = openAd;
        downloadInfo.setNotification(notification);
        // This replaces the null placeholder, so NotificationThread starts re-posting this
        // notification.
        DownloadManager.downloadThread.putTask(downloadInfo);

        // StartDownloadTask creates an AsyncTask and shows a Toast, so it is posted to the
        // handler's looper instead of running on this worker thread.
        handler.post(new StartDownloadTask(this, downloadInfo, context, handler));

        // 显示系统通知
        notificationManager.notify(DownloadManager.notificationId, notification);
        // The counter advances after notifying, so the next download's random step starts from one
        // higher.
        DownloadManager.notificationId++;
    }

}
