/*
 * Runs one start-up session of the game screen off the UI thread. It marks PlayerActivity as
 * animating in single-touch mode, mutes the music stream after saving its volume, shows the start
 * layout and posts a progress tick each second while running. Afterward it posts PlaybackStopper,
 * restores the saved volume and clears single-touch mode. Finally it starts HideDelayRunnable on a
 * new thread; all view changes go through activity.handler.
 */
package com.zalnotor.kbkidss_fr;

import android.content.Context;
import android.media.AudioManager;

final class GameSessionThread extends Thread {

    final PlayerActivity activity;
    private boolean running;
    private int tickCount;

    public GameSessionThread(PlayerActivity activity) {
        running = false;
        tickCount = 0;
        this.activity = activity;
    }

    public final void stopSession() {
        running = false;
    }

    @Override
    public final void run() {
        activity.animateOnFocus = true;
        this.activity.singleTouchMode = true;
        running = true;
        AudioManager audmanager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        activity.savedVolume = audmanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        PlayerActivity.setMusicVolume(activity, 0);

        activity.handler.post(new ShowViewRunnable(this));
        int i = 0;
        while ((running) && (i < tickCount)) {
            activity.handler.post(new ProgressUpdater(this, i));
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
        }
        activity.handler.post(new PlaybackStopper(this));
        PlayerActivity.setMusicVolume(activity, activity.savedVolume);
        this.activity.singleTouchMode = false;
        new Thread(new HideDelayRunnable(this)).start();
    }
}
