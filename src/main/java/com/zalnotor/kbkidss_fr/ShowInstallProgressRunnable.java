/*
 * Posted by InstallTask when no network is available. It hides the install button and loading
 * layout and shows noNetworkLayout, the opposite of FlashDownloadStarter's loading and no-network
 * settings.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class ShowInstallProgressRunnable implements Runnable {
    private InstallTask task;

    ShowInstallProgressRunnable(InstallTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.installButton.setVisibility(View.GONE);
        task.activity.loadingLayout.setVisibility(View.GONE);
        task.activity.noNetworkLayout.setVisibility(View.VISIBLE);
    }
}
