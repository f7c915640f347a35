/*
 * Click listener for PlayerActivity whose handler is empty, so a click on its view has no effect.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	private PlayerActivity activity;

	EmptyClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
	}
}
