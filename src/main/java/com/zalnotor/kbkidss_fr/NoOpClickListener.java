/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	private PlayerActivity activity;
	
	NoOpClickListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
	}
}
