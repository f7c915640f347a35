/*
 * Describes one download (source URL, target directory and file, ad id, app name and notification)
 * and carries its live state. The state setters are package-private, so only code in the download
 * package, such as DownloadAsyncTask, writes progress and outcome. The state fields are volatile
 * so a monitor thread reads fresh values. When built with the no-argument constructor, the file
 * name and setSaveDir must be set and initFile called before getFile returns anything.
 */
package cn.solratra.base.download;

import android.app.Notification;

import java.io.File;

/**
 * 下载文件信息：地址、保存位置、通知，以及下载线程与监控线程共享的下载状态
 */
public class DownloadFileInfo {

	private String url;
	private String fileName;
	/** 保存目录，以分隔符结尾 */
	private String savePath;
	/**
	 * Null until initFile runs; changing fileName or the directory afterwards does not update it.
	 */
	private File file;
	private int adId;
	private String appName;
	private Notification notification;
	private int notificationId;

	// 下载状态：DownloadAsyncTask写，FileDownloadMonitorThread读
	private volatile long totalSize;
	private volatile long downloadedSize;
	private volatile boolean finished;
	private volatile boolean failed;

	public DownloadFileInfo() {
	}

	/**
	 * @param url      下载地址
	 * @param savePath 保存目录
	 * @param fileName 文件名
	 */
	public DownloadFileInfo(String url, String savePath, String fileName) {
		this.url = url;
		this.fileName = fileName;
		// The order matters: initFile builds the path from savePath and fileName, so both must be
		// set first.
		setSaveDir(savePath);
		initFile();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSavePath() {
		return savePath;
	}

	/**
	 * 设置保存目录，补上结尾的分隔符
	 */
	public void setSaveDir(String dir) {
		// Appends the separator only when it is missing, e.g. "/sdcard/show/download" becomes
		// "/sdcard/show/download/".
		savePath = dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/**
	 * 创建保存目录，并设置保存文件
	 */
	public void initFile() {
		// The result of mkdirs is ignored; a directory that cannot be made shows up later, when
		// the file is opened for writing.
		new File(savePath).mkdirs();
		file = new File(savePath + fileName);
	}

	public File getFile() {
		return file;
	}

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	/**
	 * 下载进度，0..10000；总大小未知时为0
	 */
	public int getProgress() {
		// Reads totalSize once, so the zero check and the division use the same value even if the
		// writer changes it in between.
		long total = totalSize;
		// Scaled to hundredths of a percent: 512000 of 1024000 bytes gives 5000. Multiplying
		// before dividing keeps precision. A total of -1 (length unknown) gives 0.
		return total > 0 ? (int) (downloadedSize * 10000 / total) : 0;
	}

	public boolean isFinished() {
		return finished;
	}

	void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFailed() {
		return failed;
	}

	void setFailed(boolean failed) {
		this.failed = failed;
	}
}
