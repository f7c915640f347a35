/*
 * Cancel-button listener for RefreshClickListener's restart dialog; the click does nothing, so the
 * game keeps running unchanged.
 */
package com.zalnotor.kbkidss_fr;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
    private RefreshClickListener owner;

    NoopDialogListener(RefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
