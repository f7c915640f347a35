/*
 * Click handler for the startup ad screen that launches MainActivity without any download and
 * reports In-2.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

import com.zalnotor.kbkidss_fr.ad.EventReporter;

final class StartupAdInTwoListener implements View.OnClickListener {

	private StartupDaActivity activity;

	StartupAdInTwoListener(StartupDaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StartupDaActivity.launch(activity, MainActivity.class);
		EventReporter.reportEvent(activity,
				"StartMedia", "In-2");
	}
}
