/*
 * Extracts the game's HTML page and its swf into the app's private file storage on a background
 * thread, guarded by the IS_flash_game_init preference. run first checks that flag and both output
 * files, and returns early when all are in place. Otherwise it writes swf.html from one asset's
 * text, then builds aa.swf from five numbered assets passed through MainActivity.writeDecoded. The
 * flag is set only once every part is written, and the editor is committed on success and in each
 * catch block.
 */
package com.zalnotor.kbkidss_fr;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solratra.base.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the game page and the swf parts from the assets into the app's private files.
 */
final class AssetExtractThread extends Thread {
    private MainActivity activity;
    private Context      context;

    public AssetExtractThread(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run() {
        SharedPreferences prefs = this.context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A set flag is not enough: both output files must still exist, or the flag is cleared and
        // extraction runs again.
        if(prefs.getBoolean("IS_flash_game_init", false)) {
            File htmlFile = this.activity.getFileStreamPath("swf.html");
            File swfFile = this.activity.getFileStreamPath("aa.swf");
            if(htmlFile.exists() && swfFile.exists()) {
                return;
            }

            // Cleared only in the editor; the change reaches storage through one of the commit
            // calls further down.
            editor.putBoolean("IS_flash_game_init", false);
        }

        String html = this.activity.readAssetText("cent.mp3");
        // Empty page text skips all writing, the swf included.
        if(!html.equals("")) {
            FileOutputStream htmlOut = null;

            try {
                htmlOut = this.activity.openFileOutput("swf.html", Context.MODE_PRIVATE);
                htmlOut.write(html.getBytes());
                htmlOut.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Committing here keeps the stored flag false, so the next run repeats the whole
                // extraction.
                editor.commit();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                editor.commit();
                return;
            } finally {
                if(htmlOut != null) {
                    try {
                        htmlOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            try {
                LogUtil.debug("test", "copy开始， swf");
                int i = 0;

                // The swf is assembled by appending the asset parts in order; the first part starts the file afresh.
                while(true) {
                    // Parts hello0.mp3 through hello4.mp3, five in all, are read in that order.
                    if(i >= 5) {
                        break;
                    }

                    InputStream in = this.activity.getAssets().open("hello" + i + ".mp3");
                    FileOutputStream out = this.activity.openFileOutput("aa.swf", i == 0 ? Context.MODE_PRIVATE : Context.MODE_APPEND);
                    // Each part's bytes pass through MainActivity.writeDecoded on their way into
                    // aa.swf.
                    this.activity.writeDecoded(in, out);
                    i++;
                }

                LogUtil.debug("test", "copy完成， swf");
                // Reached only after all five parts are written, so an exception partway through
                // leaves the flag false.
                editor.putBoolean("IS_flash_game_init", true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                editor.commit();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                editor.commit();
                return;
            } finally {
                if(htmlOut != null) {
                    try {
                        htmlOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            editor.commit();
        }

    }
}
