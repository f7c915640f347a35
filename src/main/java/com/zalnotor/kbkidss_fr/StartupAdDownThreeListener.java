/*
 * Click handler for the startup ad screen. It starts a download of the advertised app, using the
 * market id from the ad config, then launches MainActivity and reports Down-3.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

import cn.solratra.base.ApplicationAppContext;

import com.zalnotor.kbkidss_fr.ad.AppUtils;
import com.zalnotor.kbkidss_fr.ad.DownloadManager;
import com.zalnotor.kbkidss_fr.ad.EventReporter;

final class StartupAdDownThreeListener implements View.OnClickListener {

	private StartupDaActivity activity;

	StartupAdDownThreeListener(StartupDaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Casting the application to ApplicationAppContext throws ClassCastException if the app
		// uses a different Application class.
		DownloadManager.startDownload(
				(ApplicationAppContext) activity.getApplication(),
				AppUtils.getMarketId(activity.adConfig
						.getAppInfo()));
		StartupDaActivity.launch(activity, MainActivity.class);
		EventReporter.reportEvent(activity,
				"StartMedia", "Down-3");
	}
}
