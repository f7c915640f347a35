/*
 * Polling reporter for one download. It reads the shared DownloadFileInfo flags about once a
 * second and posts messages to a Handler, so UI code gets progress without touching the download
 * thread. Each report is DOWNLOAD_INPROCESS with a downloadedPercent value on getProgress's
 * 0..10000 scale. One closing message follows: finished, exception, or exit on interrupt.
 */
package cn.solratra.base.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 下载监控线程：下载进行中约每秒发一次进度，结束时发完成或异常消息
 */
public class FileDownloadMonitorThread extends Thread {

	public static final int DOWNLOAD_EXIT = 0;
	public static final int DOWNLOAD_INPROCESS = 1;
	public static final int DOWNLOAD_PAUSED = 2;
	public static final int DOWNLOAD_FINISHED = 3;
	public static final int DOWNLOAD_EXCEPTION = 4;

	/** 各监控线程所在的线程组，由init()建立；未建立时线程归入创建者的线程组 */
	private static ThreadGroup monitorGroup;

	private final Handler handler;
	private final DownloadFileInfo info;

	/**
	 * @param handler 接收下载消息的Handler
	 * @param info    下载信息
	 */
	public FileDownloadMonitorThread(Handler handler, DownloadFileInfo info) {
		// monitorGroup is read at construction, so init has to run before the thread is created
		// for it to join the shared group.
		super(monitorGroup, "FileDownloadMonitor");
		this.handler = handler;
		this.info = info;
	}

	/**
	 * 每次下载前调用
	 */
	public static synchronized void init() {
		// 建立各监控线程共用的线程组（只建一次），让所有下载监控线程归在一起
		if (monitorGroup == null) {
			monitorGroup = new ThreadGroup("FileDownloadMonitor");
		}
	}

	@Override
	public void run() {
		// The flags are checked before each report, so a download that has already ended sends
		// only the closing message.
		while (!info.isFinished() && !info.isFailed()) {
			Message msg = handler.obtainMessage(DOWNLOAD_INPROCESS);
			Bundle data = new Bundle();
			// Despite the key name, the value is in hundredths of a percent, e.g. 2500 for a
			// quarter.
			data.putInt("downloadedPercent", info.getProgress());
			msg.setData(data);
			handler.sendMessage(msg);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the reports with DOWNLOAD_EXIT instead of a finished or
				// failure message.
				handler.sendEmptyMessage(DOWNLOAD_EXIT);
				return;
			}
		}
		// If both flags are set, finished wins.
		handler.sendEmptyMessage(info.isFinished() ? DOWNLOAD_FINISHED : DOWNLOAD_EXCEPTION);
	}
}
