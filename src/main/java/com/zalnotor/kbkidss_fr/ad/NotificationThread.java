/*
 * A long-running thread that keeps re-posting the notification of each active download. Other
 * classes edit a synchronized map from notification id to DownloadFileInfo: reserveTask maps an id
 * to null, putTask fills it in, and removeTask deletes it. Each pass copies the keys and notifies
 * only the ids whose value is non-null at that moment.
 */
package com.zalnotor.kbkidss_fr.ad;

import android.app.NotificationManager;

import cn.solratra.base.download.DownloadFileInfo;
import cn.solratra.base.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通知管理线程，定时刷新各下载任务的通知
 */
final class NotificationThread extends Thread {
    // ===========================================================
    // 成员变量
    // ===========================================================
    /**
     * 任务
     */
    private Map tasks = Collections.synchronizedMap(new HashMap<Integer, DownloadFileInfo>());
    /**
     * 是否停止
     */
    private boolean stopped = false;
    /**
     * 通知管理
     */
    private NotificationManager notificationManager;

    // ===========================================================
    // 构造函数
    // ===========================================================

    /**
     * 构造函数
     *
     * @param notificationManager 通知管理
     */
    public NotificationThread(final NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    // ===========================================================
    // 接受/继承实现
    // ===========================================================

    /**
     * 添加任务
     *
     * @param downloadInfo 下载文件信息类
     */
    public final void putTask(final DownloadFileInfo downloadInfo) {
        tasks.put(downloadInfo.getNotificationId(), downloadInfo);
    }

    /**
     * 占位任务，将空数据存入任务
     *
     * @param downloadInfo 下载文件信息类
     */
    public final void reserveTask(final DownloadFileInfo downloadInfo) {
        // A null value keeps the id in the map but makes run skip it.
        tasks.put(downloadInfo.getNotificationId(), null);
    }

    /**
     * 移除任务
     *
     * @param downloadInfo 下载文件信息类
     */
    public final void removeTask(final DownloadFileInfo downloadInfo) {
        // Removing an id that is absent has no effect.
        tasks.remove(Integer.valueOf(downloadInfo.getNotificationId()));
    }

    @Override
    public final void run() {
        List<Integer> keySet = new LinkedList<Integer>();
        while (true) {
            // The outer loop has no exit, so this thread runs for as long as the process does.
            keySet.clear();
            Set set = tasks.keySet();
            if (set != null && set.size() != 0) {
                // Iterating a synchronized map's key set needs the map's lock. Copying the keys
                // under it lets the loop below sleep without holding the lock.
                synchronized (tasks) {
                    keySet.addAll(set);
                }
            } else {
                // With no tasks, the thread sleeps one second before checking again.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            for (Integer key : keySet) {
                // Entries may be removed or replaced after the copy, so the value is read fresh,
                // and a null (reserved or already removed) is skipped.
                DownloadFileInfo downloadInfo = (DownloadFileInfo) tasks.get(key);
                if (downloadInfo != null) {
                    if (!stopped) {
                        LogUtil.debug("SendNotificationThread", downloadInfo.getFileName() + " " + downloadInfo.getProgress());
                        notificationManager.notify(downloadInfo.getNotificationId(), downloadInfo.getNotification());
                        try {
                            // Sleeps one second per notified task, so with three active downloads
                            // each is re-posted about every three seconds.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
        }

    }

}
