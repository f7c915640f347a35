/*
 * Starts ad app downloads. startDownload gives each download a notification id, reserves it in one
 * shared NotificationThread, and runs a DownloadTask on a new thread with a DownloadHandler on the
 * main looper. resolveRedirectUrl returns the address a URL finally lands on, which DownloadTask
 * uses as the file location.
 */
package com.zalnotor.kbkidss_fr.ad;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.download.DownloadFileInfo;
import cn.solratra.base.download.FileDownloadMonitorThread;
import cn.solratra.base.download.NetworkUtil;
import cn.solratra.base.util.LogUtil;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public final class DownloadManager {
    /**
     * 通知id
     */
    static int notificationId = 1127;
    /**
     * 通知线程
     */
    static NotificationThread downloadThread;

    private static int startCount = 0;

    public static void startDownload(final ApplicationAppContext context, final int fromId) {

        // startCount only feeds this log. The id is then raised by a random 0 to 1999, so 1127
        // plus 842 gives 1969, which keeps ids from separate calls apart in most cases.
        LogUtil.debug("DownLoadFile", startCount + "");

        // 随机生成下一个通知id
        notificationId += (int) (Math.random() * 2000);

        startCount++;

        FileDownloadMonitorThread.init();

        // 获取系统通知管理
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        DownloadFileInfo downloadInfo = new DownloadFileInfo();

        downloadInfo.setNotificationId(notificationId);

        // 初始化推送通知事件到通知通道
        if (null == downloadThread) {
            // The thread is created on the first download and then shared by every later call.
            downloadThread = new NotificationThread(notificationManager);
            downloadThread.start();
        }
        // Reserving maps the id to null, so NotificationThread skips it until DownloadTask puts
        // the filled-in info.
        downloadThread.reserveTask(downloadInfo);

        DownloadHandler handler = new DownloadHandler(Looper.getMainLooper(), downloadInfo, notificationManager, context);

        new Thread(new DownloadTask(context, fromId, downloadInfo, handler, notificationManager)).start();
    }

    static String resolveRedirectUrl(ApplicationAppContext context, String url) {

        String realurl = null;
        HttpURLConnection conn = null;

        try {

            URL currentUrl = new URL(url);

            Proxy proxy = NetworkUtil.getProxy(context);
            if (null != proxy) {

                conn = (HttpURLConnection) currentUrl.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) currentUrl.openConnection();
            }

            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            conn.connect();
            // Reading the response code completes the request, so getURL then reports the final
            // address after any redirects the connection followed.
            conn.getResponseCode();

            realurl = conn.getURL().toString();
            LogUtil.info("test", "realurl = " + realurl);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Returns null when opening, connecting or reading the response throws.
        return realurl;
    }
}
