/*
 * Handles the close button on the startup ad screen. It launches MainActivity, then reports a
 * close event labelled by the ad type.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

import com.zalnotor.kbkidss_fr.ad.EventReporter;

final class StartupAdCloseListener implements View.OnClickListener {

	private StartupDaActivity activity;

	StartupAdCloseListener(StartupDaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StartupDaActivity.launch(activity, MainActivity.class);
		switch (activity.adConfig.getAdType()) {
		case 2:
			EventReporter.reportEvent(activity,
					"StartMedia", "Close-2");
			break;
		case 3:
			EventReporter.reportEvent(activity,
					"StartMedia", "Close-3");
			break;

		// Any type other than 2 or 3, such as 1 or 0, is reported as Close-1.
		default:
			EventReporter.reportEvent(activity,
					"StartMedia", "Close-1");
			break;
		}
	}

	
}
