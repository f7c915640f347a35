/*
 * Serializable wrapper around a group id so it can travel as an Intent extra; NotificationKey
 * compares groups by this id, not by reference.
 */
package cn.solratra.show.ad;

import java.io.Serializable;

/**
 * 广告分组
 */
public final class AdGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	private int groupId;

	public AdGroup(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}
}
