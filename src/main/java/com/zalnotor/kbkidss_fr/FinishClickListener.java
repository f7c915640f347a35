/*
 * Finishes InstallActivity on click, then stops its PollingThread; finish() only schedules the
 * close, so the stopPolling call still runs.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private InstallActivity activity;

    FinishClickListener(InstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        activity.loadThread.stopPolling();
    }
}
