/*
 * Mutable bundle of the values for one ad download; all fields are public and unchecked, and a
 * null adGroup marks an ungrouped download, as DownloadHelper relies on.
 */
package cn.solratra.show.common;

import android.app.Notification;
import android.content.Context;

import cn.solratra.show.ad.AdGroup;
import cn.solratra.show.ad.AdItem;

/**
 * 一个广告应用的下载：上下文、广告、所在分组（不分组时为null）、它的通知
 */
public final class DownloadTask {
	public Context context;
	public AdItem ad;
	public AdGroup adGroup;
	public Notification notification;
}
