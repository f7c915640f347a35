/*
 * Decides how to get the player APK. It first stops PollingThread and, unless
 * MainActivity.exitConfirmed is set, pauses two seconds. It then requires mounted external
 * storage. From there it either opens an APK already downloaded, or clears the copied flag and
 * hands off to FlashDownloadStarter or ShowInstallProgressRunnable, depending on network access.
 * Views are touched only through runnables posted to InstallActivity's loader handler.
 */
package com.zalnotor.kbkidss_fr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import cn.solratra.base.util.LogUtil;

import java.io.File;

final class InstallTask implements Runnable {
    final InstallActivity activity;

    InstallTask(InstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadThread.stopPolling();
        // An interrupt only shortens the two-second pause; the rest still runs.
        if (!MainActivity.exitConfirmed) try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            SharedPreferences prefs = activity.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The download directory sits on external storage, which is why the mounted check
            // comes first.
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".com.flashgame" + File.separator;
            String apkPath = savePath + File.separator + (InstallActivity.sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? "com.adobe.flashplayer_094005.apk" : "flashplayer_901100.apk");
            File saveDir = new File(savePath);
            File installApk = new File(apkPath);
            boolean apkCopied = prefs.getBoolean("IS_FLASH_PLAYER_APK_COPYED", false);
            boolean apkExist = installApk.exists();
            // Both the stored flag and the file are required; a file without the flag, or the flag
            // without the file, leads to the download path.
            if ((apkCopied) && (apkExist)) {
                LogUtil.debug("InstallFlashActivity", "apk包完整存在 (*^_^*)");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(installApk), "application/vnd.android.package-archive");
                activity.startActivity(intent);
            } else {
                // Clearing and committing first keeps later runs on the download path until
                // DownloadHandler sets the flag again.
                editor.putBoolean("IS_FLASH_PLAYER_APK_COPYED", false);
                editor.commit();
                boolean isNetwork = activity.isNetworkAvailable();
                if (isNetwork) {
                    LogUtil.debug("InstallFlashActivity", "network打开了 (*^_^*)");
                    activity.loader.post(new FlashDownloadStarter(this, savePath, editor));
                } else {
                    LogUtil.debug("InstallFlashActivity", "network木有打开哦 (*^_^*)");
                    // ShowInstallProgressRunnable hides the loading layout and shows the
                    // no-network one.
                    activity.loader.post(new ShowInstallProgressRunnable(this));
                }
            }
        } else {
            // Without mounted storage nothing is downloaded; a toast is the only result.
            activity.loader.post(new NoSdCardToast(this));
        }
    }
}
