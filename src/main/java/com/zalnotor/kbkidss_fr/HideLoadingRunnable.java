/*
 * Posted by HideDelayRunnable; makes PlayerActivity's tipView invisible while it keeps its space
 * in the layout.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class HideLoadingRunnable implements Runnable {
    private HideDelayRunnable updater;

    HideLoadingRunnable(HideDelayRunnable updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        updater.session.activity.tipView.setVisibility(View.INVISIBLE);
    }
}
