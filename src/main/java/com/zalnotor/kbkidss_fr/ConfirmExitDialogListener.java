/*
 * Positive-button listener for ExitClickListener's exit prompt; a click finishes the
 * PlayerActivity held by the owning listener.
 */
package com.zalnotor.kbkidss_fr;

import android.content.DialogInterface;

final class ConfirmExitDialogListener implements DialogInterface.OnClickListener {
	private ExitClickListener owner;
	ConfirmExitDialogListener(ExitClickListener owner) {
        this.owner = owner;
    }
	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
        owner.activity.finish();
	}
}
