/*
 * Service that opens the system installer for a downloaded APK and watches for installs,
 * cancelling each waiting app's notification once its package is added. Commands arrive as Intents
 * carrying an int "flag" extra. Flag 101 puts a notification key and package name into installMap.
 * The install receiver, registered for the service's whole lifetime, removes every entry for a
 * package that gets added. The static instance field lets other code reach the running service.
 */
package cn.solratra.show.common;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import cn.solratra.base.util.LogUtil;
import cn.solratra.show.ad.AdGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 下载通知的服务：启动安装（flag 100），监听下载的应用装好（flag 101），
 * 没有要监听的应用时停止（flag 102）。应用装好后取消它的通知。
 */
public final class DownloadNotifiService extends Service {

	/**
	 * 运行中的服务，未运行时为null
	 */
	public static DownloadNotifiService instance = null;

	/**
	 * 等待安装的应用：通知的键 => 包名
	 */
	public HashMap<NotificationKey, String> installMap = new HashMap<NotificationKey, String>();

	private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Package broadcasts carry a package: URI whose scheme-specific part is the package
			// name.
			String pkgName = intent.getData().getSchemeSpecificPart();
			LogUtil.log("download", "DownloadNotifiService installed " + pkgName);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Iterates with an explicit iterator so entries can be removed in place; several
			// notifications waiting on the same package are all cancelled.
			Iterator<Map.Entry<NotificationKey, String>> it = installMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<NotificationKey, String> entry = it.next();
				if (pkgName.equals(entry.getValue())) {
					// Only the id reaches cancel, so the group in the key only tells map entries
					// apart.
					manager.cancel(entry.getKey().id);
					it.remove();
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Without this data scheme, ACTION_PACKAGE_ADDED broadcasts would not match the filter.
		filter.addDataScheme("package");
		registerReceiver(installReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing flag extra reads as 0, which no case handles, so nothing happens.
		int flag = intent.getIntExtra("flag", 0);
		LogUtil.log("download", "DownloadNotifiService flag = " + flag);
		switch (flag) {
		case 100:
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("filePath"))),
					"application/vnd.android.package-archive");
			// Needed because the activity is started from a Service, which has no task of its own.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
			break;
		case 101:
			// notifId arrives as a string extra and is parsed; a non-numeric value throws
			// NumberFormatException.
			NotificationKey key = new NotificationKey(Integer.parseInt(intent.getStringExtra("notifId")),
					(AdGroup) intent.getSerializableExtra("adGroup"));
			// A key equal to an existing one (same id and same group id) replaces that entry's
			// package name.
			installMap.put(key, intent.getStringExtra("pkgName"));
			break;
		case 102:
			// Stops only when no install is awaited, so a stop request while an install is pending
			// is ignored.
			if (installMap.isEmpty()) {
				stopSelf();
			}
			break;
		}
		// If the process is killed the service is not recreated, and installMap, which lives only
		// in memory, is lost.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Balances the registration made in onCreate.
		unregisterReceiver(installReceiver);
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
