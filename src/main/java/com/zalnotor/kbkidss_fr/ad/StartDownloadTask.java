/*
 * Runs on the handler's thread after DownloadTask posts it. It starts the file download as a
 * DownloadAsyncTask and starts a FileDownloadMonitorThread that reports progress back through the
 * same handler. It then shows a toast with the app name.
 */
package com.zalnotor.kbkidss_fr.ad;

import android.os.Handler;
import android.widget.Toast;

import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.download.DownloadAsyncTask;
import cn.solratra.base.download.DownloadFileInfo;
import cn.solratra.base.download.FileDownloadMonitorThread;
import cn.solratra.base.util.LogUtil;

final class StartDownloadTask implements Runnable {

    private final Handler handler;

    private final DownloadFileInfo downloadInfo;

    private final ApplicationAppContext context;

    private DownloadTask task;

    StartDownloadTask(final DownloadTask task, final DownloadFileInfo downloadInfo, final ApplicationAppContext context, final Handler handler) {
        this.task = task;
        this.downloadInfo = downloadInfo;
        this.context = context;
        this.handler = handler;

    }

    @Override
    public final void run() {
        new DownloadAsyncTask(downloadInfo, context).execute();
        // Passing the handler is what routes progress messages to DownloadHandler.handleMessage.
        new FileDownloadMonitorThread(handler, downloadInfo).start();

        LogUtil.warn("test", "开始下载 => " + downloadInfo.getUrl());
        Toast.makeText(context, downloadInfo.getAppName() + "已开始下载", Toast.LENGTH_SHORT).show();

    }

}
