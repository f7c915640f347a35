/*
 * Map key pairing a notification id with an optional ad group, used for installMap in
 * DownloadNotifiService.
 */
package cn.solratra.show.common;

import cn.solratra.show.ad.AdGroup;

/**
 * 通知的键：通知id和广告分组（按分组id比较，不分组时为null）
 */
public final class NotificationKey {
	final int id;
	final AdGroup group;

	public NotificationKey(int id, AdGroup group) {
		this.id = id;
		this.group = group;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NotificationKey)) {
			return false;
		}
		NotificationKey other = (NotificationKey) o;
		if (id != other.id) {
			return false;
		}
		// Two null groups are equal; a null group and a non-null group are not.
		if (group == null || other.group == null) {
			return group == other.group;
		}
		// Groups are compared by id, so separately deserialized AdGroup objects with the same id
		// match.
		return group.getGroupId() == other.group.getGroupId();
	}

	@Override
	public int hashCode() {
		// Agrees with equals: id 5 with group 7 hashes to 162, and id 5 with no group hashes to
		// 154.
		return 31 * id + (group == null ? -1 : group.getGroupId());
	}
}
