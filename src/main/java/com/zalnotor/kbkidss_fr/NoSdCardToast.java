/*
 * Posted by InstallTask when external storage is not mounted; shows a long toast on
 * InstallActivity asking for an SD card.
 */
package com.zalnotor.kbkidss_fr;

import android.widget.Toast;

final class NoSdCardToast implements Runnable {
    private InstallTask task;

    NoSdCardToast(InstallTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(task.activity, ("没有SD卡不能安装喔~~~请插入 (*^_^*)"), Toast.LENGTH_LONG).show();
    }
}
