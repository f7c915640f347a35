/*
 * Starts the player APK download once InstallTask has found storage mounted and a network present.
 * InstallTask posts it to InstallActivity's loader handler. It switches the screen to the loading
 * layout and builds a DownloadFileInfo under savePath. It hands that task and the preference
 * editor to the handler, then starts the download task and a monitor thread that reports back to
 * that same handler.
 */
package com.zalnotor.kbkidss_fr;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import cn.solratra.base.download.DownloadAsyncTask;
import cn.solratra.base.download.DownloadFileInfo;
import cn.solratra.base.download.FileDownloadMonitorThread;
import cn.solratra.base.util.LogUtil;

final class FlashDownloadStarter implements Runnable {
	private final SharedPreferences.Editor         editor;
	private InstallTask                            installTask;
	private final String savePath;

	FlashDownloadStarter(InstallTask installTask,
			String savePath, SharedPreferences.Editor editor) {
		this.installTask = installTask;
		this.savePath = savePath;
		this.editor = editor;
	}

	@Override
	public void run() {
		installTask.activity.installButton.setVisibility(View.GONE);
		installTask.activity.loadingLayout.setVisibility(View.VISIBLE);
		installTask.activity.noNetworkLayout.setVisibility(View.GONE);
		// Devices below API level 14 get a separate package, and the chosen file name matches the
		// one InstallTask checks for an existing copy.
		String url = InstallActivity.sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? "http://down.myapp.com/msoft/673/27150/37172/com.adobe.flashplayer_094005.apk"
				: "http://dl.myapp.com/pkg/9/125/18D4/flashplayer_901100.apk";
		final String name = InstallActivity.sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? "com.adobe.flashplayer_094005.apk"
				: "flashplayer_901100.apk";
		DownloadFileInfo downloadTask = new DownloadFileInfo(url, savePath, name);
		LogUtil.debug("InstallFlashActivity", downloadTask.getUrl());
		// Set before the monitor thread starts, so its first messages already find the task and
		// the editor.
		installTask.activity.loader.setDownloadTask(downloadTask);
		installTask.activity.loader.setEditor(editor);
		new DownloadAsyncTask(downloadTask,
				installTask.activity.appContext).execute(new Integer[0]);
		new FileDownloadMonitorThread(installTask.activity.loader, downloadTask).start();
	}
}
