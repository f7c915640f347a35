/*
 * Shows a two-button confirmation dialog when its view is clicked. The positive button finishes
 * PlayerActivity through ConfirmExitDialogListener, which reads the activity field kept here. The
 * negative button only closes the dialog.
 */
package com.zalnotor.kbkidss_fr;

import android.app.AlertDialog;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {

    final PlayerActivity activity;

    ExitClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        new AlertDialog.Builder(activity).setTitle("即将退出游戏提醒").
                setMessage("您是否准备退出本游戏并返回主页,\n退出将不保存进度!!").
                setPositiveButton("退出",new ConfirmExitDialogListener(this)).
                setNegativeButton("取消", new CancelExitDialogListener(this))
                .create().show();
    }
}
