package com.zalnotor.kbkidss_fr;

import android.content.SharedPreferences;
import android.view.View;

import cn.solratra.base.a.a;
import cn.solratra.base.a.e;
import cn.solratra.base.a.g;
import cn.solratra.base.c.b;

final class FlashDownloadStarter implements Runnable {
	private final SharedPreferences.Editor         editor;
	private InstallTask                            installTask;
	private final String savePath;

	FlashDownloadStarter(InstallTask paramInstallTask,
			String savePath, SharedPreferences.Editor editor) {
		this.installTask = paramInstallTask;
		this.savePath = savePath;
		this.editor = editor;
	}

	@Override
	public void run() {
		installTask.activity.installButton.setVisibility(View.GONE);
		installTask.activity.loadingLayout.setVisibility(View.VISIBLE);
		installTask.activity.noNetworkLayout.setVisibility(View.GONE);
		String url = InstallActivity.SDKVERSION < 14 ? "http://down.myapp.com/msoft/673/27150/37172/com.adobe.flashplayer_094005.apk"
				: "http://dl.myapp.com/pkg/9/125/18D4/flashplayer_901100.apk";
		final String name = InstallActivity.SDKVERSION < 14 ? "com.adobe.flashplayer_094005.apk"
				: "flashplayer_901100.apk";
		e downloadTask = new e(url, savePath, name);
		b.a("InstallFlashActivity", downloadTask.i());
		installTask.activity.loader.setDownloadTask(downloadTask);
		installTask.activity.loader.setEditor(editor);
		new g(downloadTask,
				installTask.activity.appContext).execute(new Integer[0]);
		new a(installTask.activity.loader, downloadTask).start();
	}
}
