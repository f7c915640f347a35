/*
 * Restarts the game on confirmation. When PlayerActivity has a web view and IS_flash_game_init is
 * true, it starts a new GameSessionThread and reloads swfUrl; otherwise the click does nothing.
 */
package com.zalnotor.kbkidss_fr;

import android.content.DialogInterface;

final class RestartDialogListener implements DialogInterface.OnClickListener {
    private RefreshClickListener owner;

    RestartDialogListener(RefreshClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if ((owner.activity.webView != null) && (owner.activity.prefs.getBoolean("IS_flash_game_init", false))) {
            new GameSessionThread(owner.activity).start();
            owner.activity.webView.loadUrl(owner.activity.swfUrl);
        }
    }
}
