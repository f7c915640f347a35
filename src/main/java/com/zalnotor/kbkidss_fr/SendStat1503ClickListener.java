/*
 * Works like the 1502 handler but with id 1503: each click hands MainActivity's appContext to
 * AppUtils.openAdPage.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

import com.zalnotor.kbkidss_fr.ad.AppUtils;

final class SendStat1503ClickListener implements View.OnClickListener {
    private MainActivity activity;

    SendStat1503ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        AppUtils.openAdPage(activity.appContext, 1503);
    }
}
