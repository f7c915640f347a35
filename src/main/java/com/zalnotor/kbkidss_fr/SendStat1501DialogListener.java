/*
 * Dialog listener that, on any click, calls AppUtils.openAdPage with MainActivity's appContext and
 * the fixed id 1501; the dialog and button go unexamined.
 */
package com.zalnotor.kbkidss_fr;

import android.content.DialogInterface;

import com.zalnotor.kbkidss_fr.ad.AppUtils;

final class SendStat1501DialogListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    SendStat1501DialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        AppUtils.openAdPage(activity.appContext, 1501);
    }
}
