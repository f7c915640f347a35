/*
 * Click handler that calls InstallActivity.startDownload; RetryClickListener makes the same call,
 * so both buttons share one start path.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
    private InstallActivity activity;

    StartClickListener(InstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startDownload();
    }
}
