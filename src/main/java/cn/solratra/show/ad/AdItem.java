/*
 * Immutable, serializable description of one ad: its id, display name and download URL.
 */
package cn.solratra.show.ad;

import java.io.Serializable;

/**
 * 一条广告：id（数字串）、名称、下载地址
 */
public final class AdItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text; DownloadHelper passes it to DownloadRecordManager, which stores it in the
	 * ad_id column.
	 */
	private String id;
	private String name;
	private String url;

	public AdItem(String id, String name, String url) {
		this.id = id;
		this.name = name;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
