/*
 * Callbacks for when an ad is loaded (with its AdItem), shown and closed.
 */
package cn.solratra.show.common;

import cn.solratra.show.ad.AdItem;

/**
 * 广告回调：加载完成、展示、关闭
 */
public interface AdListener {

	void onAdLoaded(AdItem ad);

	void onAdShown();

	void onAdClosed();
}
