/*
 * Retry button handler for InstallActivity; it calls startDownload, the same entry
 * StartClickListener uses.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private InstallActivity activity;

    RetryClickListener(InstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startDownload();
    }
}
