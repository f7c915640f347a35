/*
 * Minimal view of the host app that SDK code needs: an application context plus the notification
 * and package managers; BaseApplication implements it, and getApplicationContext comes from
 * Context itself.
 */
package cn.solratra.base;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 宿主接口：广告SDK通过它取得宿主应用的上下文和系统服务
 */
public interface HostContext {

	Context getApplicationContext();

	NotificationManager getNotificationManager();

	PackageManager getHostPackageManager();
}
