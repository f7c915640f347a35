/*
 * Launch button handler for MainActivity. It reports a "Status"/"All" event, then checks
 * isFlashInstalled. It either opens PlayerActivity after a "YES" event or opens InstallActivity
 * after a "NO" event, so every click sends two events.
 */
package com.zalnotor.kbkidss_fr;

import android.content.Intent;
import android.view.View;

import com.zalnotor.kbkidss_fr.ad.EventReporter;

final class LaunchClickListener implements View.OnClickListener {
    private MainActivity activity;

    LaunchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        EventReporter.reportEvent(activity, "Status", "All");
        if (activity.isFlashInstalled()) {
            EventReporter.reportEvent(activity, "Status", "YES");
            Intent i = new Intent();
            i.setClass(activity, PlayerActivity.class);
            activity.startActivity(i);
        } else {
            EventReporter.reportEvent(activity, "Status", "NO");
            activity.startActivity(new Intent(activity, InstallActivity.class));
        }
    }
}
