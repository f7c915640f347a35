/*
 * Handles the confirm click on the startup ad screen and branches on type1CheckBox. When the box
 * is checked, it starts a download of the advertised app by its market id, launches MainActivity
 * and reports In_And_Down-1. Otherwise it only launches MainActivity and reports Only_In-1.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

import cn.solratra.base.ApplicationAppContext;

import com.zalnotor.kbkidss_fr.ad.AppUtils;
import com.zalnotor.kbkidss_fr.ad.DownloadManager;
import com.zalnotor.kbkidss_fr.ad.EventReporter;

final class StartupAdCheckedClickListener implements View.OnClickListener {

	private StartupDaActivity activity;

	StartupAdCheckedClickListener(StartupDaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.type1CheckBox.isChecked()) {
			// The application object is cast to ApplicationAppContext, so this throws
			// ClassCastException unless the app's Application class is that type or a subclass.
			DownloadManager.startDownload(
					(ApplicationAppContext) activity.getApplication(),
					AppUtils.getMarketId(activity.adConfig
							.getAppInfo()));
			StartupDaActivity.launch(activity, MainActivity.class);
			EventReporter.reportEvent(activity,
					"StartMedia", "In_And_Down-1");
		} else {
			StartupDaActivity.launch(activity, MainActivity.class);
			EventReporter.reportEvent(activity,
					"StartMedia", "Only_In-1");
		}
	}

}
