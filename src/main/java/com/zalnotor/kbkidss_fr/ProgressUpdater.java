/*
 * Carries one tick index from GameSessionThread to PlayerActivity's handler, where it becomes
 * loadProgress's value; a new one is made for each tick.
 */
package com.zalnotor.kbkidss_fr;

final class ProgressUpdater implements Runnable {
    private int progress;
    private GameSessionThread session;

    public ProgressUpdater(GameSessionThread session, int progress) {
        this.session = session;
        this.progress = progress;
    }

    @Override
    public final void run() {
        session.activity.loadProgress.setProgress(progress);
    }
}
