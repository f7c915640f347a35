// Stand-in for the show SDK's APK downloader (the ad service is not served): it queues no
// downloads, so none restarts.
package cn.solratra.show.common;

import android.content.Context;
import android.util.Log;

public final class ApkDownloader {

	private static final ApkDownloader instance = new ApkDownloader();

	public static ApkDownloader getInstance() {
		return instance;
	}

	/** 重新开始下载: 没有排队的下载 */
	public void restartDownloadFile(Context context) {
		Log.i("ApkDownloader", "no queued download to restart");
	}
}
