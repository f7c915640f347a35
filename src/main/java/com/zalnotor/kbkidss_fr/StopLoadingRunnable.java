/*
 * Posted by HideDelayRunnable twenty seconds after HideLoadingRunnable; stops tipAnim and sets
 * tipView invisible, repeating the earlier hide.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class StopLoadingRunnable implements Runnable {
    private HideDelayRunnable updater;

    StopLoadingRunnable(HideDelayRunnable updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        updater.session.activity.tipAnim.stop();
        updater.session.activity.tipView.setVisibility(View.INVISIBLE);
    }
}
