/*
 * View click handler that passes MainActivity's appContext and the fixed id 1502 to
 * AppUtils.openAdPage; it differs from its 1503 sibling only in that id.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

import com.zalnotor.kbkidss_fr.ad.AppUtils;

final class SendStat1502ClickListener implements View.OnClickListener {
    private MainActivity activity;

    SendStat1502ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        AppUtils.openAdPage(activity.appContext, 1502);
    }
}
