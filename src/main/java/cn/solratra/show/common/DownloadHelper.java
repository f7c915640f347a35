/*
 * Static helpers for ad downloads: deriving a file name from a URL, and marking a download record
 * finished.
 */
package cn.solratra.show.common;

/**
 * 下载的辅助方法
 */
public final class DownloadHelper {

	/**
	 * 下载地址的文件名：最后一段路径，不含查询串
	 */
	public static String getFileName(String url) {
		int query = url.indexOf('?');
		if (query >= 0) {
			url = url.substring(0, query);
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 下载完成：把广告的下载记录标为完成
	 */
	public static void onDownloadFinished(DownloadTask task, DownloadRecordManager records) {
		// A task with no group is recorded as ungrouped, so the record is matched by the ad id
		// together with that flag.
		records.finishRecord(task.ad.getId(), task.adGroup == null);
	}
}
