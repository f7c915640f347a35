/*
 * Asks for confirmation before a restart. The click shows a dialog whose cancel button does
 * nothing through NoopDialogListener. Its confirm button runs RestartDialogListener, which reads
 * this listener's activity field.
 */
package com.zalnotor.kbkidss_fr;

import android.app.AlertDialog;
import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final PlayerActivity activity;

    RefreshClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        new AlertDialog.Builder(activity)
                .setTitle("游戏刷新温馨提醒")
                .setMessage("刷新游戏将可以重新开始游戏,\n部分游戏不保存进度,是否刷新?")
                .setNegativeButton("取消", new NoopDialogListener(this))
                .setPositiveButton("确认", new RestartDialogListener(this))
                .create().show();
    }
}
