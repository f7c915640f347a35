/*
 * A click calls MainActivity.exitApp, the same action MainExitDialogListener takes; neither the
 * dialog nor the button index changes the outcome.
 */
package com.zalnotor.kbkidss_fr;

import android.content.DialogInterface;

final class MainRetryDialogListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    MainRetryDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.exitApp();
    }
}
