/*
 * Application base class that reads three integer meta-data keys from its own manifest entry and
 * exposes system services. It implements HostContext so SDK code can reach the host app through
 * that interface. The config getters return 0 until loadConfig runs, and also when the manifest
 * has no meta-data or lacks a key.
 */
package cn.solratra.base;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * SDK的Application基类，从manifest的meta-data读取SDK配置
 */
public class BaseApplication extends Application implements HostContext {

	private int softwareId = 0;
	private int channelId = 0;
	private int sdkTypeCode = 0;

	/**
	 * 读取manifest中的SDK配置：软件id、渠道id、SDK类型码
	 */
	public void loadConfig() {
		try {
			// GET_META_DATA is required; without it metaData comes back null and every value stays
			// 0.
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// An application with no meta-data at all gives a null bundle, and the current values
			// are kept.
			if (meta != null) {
				softwareId = meta.getInt("SDK_SID", 0);
				channelId = meta.getInt("SDK_CID", 0);
				sdkTypeCode = meta.getInt("SDK_TYPE_CODE", 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the three ids keep whatever values they already had.
			e.printStackTrace();
		}
	}

	public int getSoftwareId() {
		return softwareId;
	}

	public int getChannelId() {
		return channelId;
	}

	public int getSdkTypeCode() {
		return sdkTypeCode;
	}

	public PackageManager getAppPackageManager() {
		return getPackageManager();
	}

	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	public LocationManager getLocationManager() {
		return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Returns the same manager as getAppPackageManager; this one fulfils the HostContext contract.
	 */
	@Override
	public PackageManager getHostPackageManager() {
		return getPackageManager();
	}
}
