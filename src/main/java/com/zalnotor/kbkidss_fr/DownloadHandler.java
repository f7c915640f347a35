/*
 * Receives download progress and completion messages for the player APK and turns them into
 * InstallActivity updates and an install prompt. FlashDownloadStarter stores the task and the
 * preference editor through the two setters before it starts the monitor thread that posts here.
 * Progress messages move loadingBar and mark IS_FLASH_PLAYER_APK_COPYED, which InstallTask reads
 * together with the file's existence. The finished message opens the downloaded file with the
 * package-archive MIME type, and other message codes are ignored.
 */
package com.zalnotor.kbkidss_fr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.solratra.base.download.DownloadFileInfo;
import cn.solratra.base.download.FileDownloadMonitorThread;
import cn.solratra.base.util.LogUtil;

final class DownloadHandler extends Handler {

    private InstallActivity          activity;
    private SharedPreferences.Editor editor;
    private DownloadFileInfo         downloadTask;

    DownloadHandler(InstallActivity activity) {
        this.activity = activity;
    }

    public final void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public final void setDownloadTask(DownloadFileInfo downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case FileDownloadMonitorThread.DOWNLOAD_INPROCESS : {
                Bundle bundle = message.getData();
                LogUtil.debug("InstallFlashActivity", "downHandler DOWNLOAD_INPROCESS" + bundle.getInt("downloadedPercent"));
                activity.loadingBar.setProgress(bundle.getInt("downloadedPercent"));
                // Every progress message rewrites and commits the flag, so it turns true with the
                // first report, whatever its percent.
                if (editor != null) {
                    editor.putBoolean("IS_FLASH_PLAYER_APK_COPYED", true);
                    editor.commit();
                }
                break;
            }
            case FileDownloadMonitorThread.DOWNLOAD_FINISHED : {
                LogUtil.debug("InstallFlashActivity", "downHandler DOWNLOAD_FINISHED");
                // Without a task there is no file to open, so completion is then only logged.
                if (downloadTask != null) {
                    Uri uri = Uri.fromFile(downloadTask.getFile());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                }
                break;
            }
        }
    }
}
