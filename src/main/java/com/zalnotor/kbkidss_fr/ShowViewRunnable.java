/*
 * Posted by GameSessionThread as a session begins; makes PlayerActivity's startLayout visible
 * until PlaybackStopper later hides it.
 */
package com.zalnotor.kbkidss_fr;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    private GameSessionThread session;

    ShowViewRunnable(GameSessionThread session) {
        this.session = session;
    }

    @Override
    public final void run() {
        session.activity.startLayout.setVisibility(View.VISIBLE);
    }
}
