/*
 * Dismisses MainActivity's exitDialog on any click, whichever dialog or button reported the click.
 */
package com.zalnotor.kbkidss_fr;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	CancelDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		activity.exitDialog.dismiss();
	}
}
