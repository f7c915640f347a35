/*
 * Saves the state of a checkbox on the startup screen. Each change writes isChecked under
 * is_startup_ad_select in the private preferences file named sharedpreferences.
 */
package com.zalnotor.kbkidss_fr;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class StartupAdCheckListener implements CompoundButton.OnCheckedChangeListener {
	private StartupDaActivity activity;

	StartupAdCheckListener(StartupDaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		SharedPreferences preferences = activity.getSharedPreferences(
				"sharedpreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_startup_ad_select", isChecked);
		// commit writes synchronously on the calling thread and returns whether it succeeded. That
		// result is not checked here.
		editor.commit();
	}

}
