/*
 * Negative-button listener for ExitClickListener's exit prompt; its click does nothing, so the
 * dialog just closes.
 */
package com.zalnotor.kbkidss_fr;

import android.content.DialogInterface;

final class CancelExitDialogListener implements DialogInterface.OnClickListener {
	private ExitClickListener owner;
	CancelExitDialogListener(ExitClickListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
	}
}
