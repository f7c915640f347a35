/*
 * Ad callbacks for the splash screen. Loaded and shown events are ignored, and closing the ad
 * calls AdController.finish().
 */
package com.zalnotor.kbkidss_fr;

import cn.solratra.show.ad.AdController;
import cn.solratra.show.ad.AdItem;
import cn.solratra.show.common.AdListener;

final class SplashAdListener implements AdListener {
	private SplashActivity activity;

	SplashAdListener(SplashActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onAdLoaded(AdItem arg0) {
	}
	
	@Override
	public final void onAdShown() {
	}
	
	@Override
	public final void onAdClosed() {
		AdController.finish();

	}

}
