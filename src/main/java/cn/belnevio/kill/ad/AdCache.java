/*
 * First-in, first-out queue of Ad objects; both methods lock the instance, so different threads
 * may put and take at the same time.
 */
package cn.belnevio.kill.ad;

import java.util.LinkedList;

/**
 * 广告缓存: 先放进来的广告先取出
 */
public class AdCache {

	private final LinkedList<Ad> ads = new LinkedList<Ad>();

	/** 放入一个广告 */
	public synchronized void putAd(Ad ad) {
		ads.addLast(ad);
	}

	/** 取出下一个广告，没有时返回null */
	public synchronized Ad getAd() {
		return ads.poll();
	}
}
