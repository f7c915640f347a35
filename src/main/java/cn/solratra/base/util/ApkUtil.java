/*
 * Reads the package name of an APK file on disk through PackageManager, without installing it.
 */
package cn.solratra.base.util;

import android.content.pm.PackageInfo;

import cn.solratra.base.BaseApplication;
import cn.solratra.base.model.ApkInfo;

/**
 * APK文件工具
 */
public final class ApkUtil {

	/**
	 * 读取APK文件的包信息，不是APK时返回null
	 */
	public static ApkInfo getApkInfo(BaseApplication app, String path) {
		// Flags 0 asks only for the basic package info; a missing or unparsable file yields null.
		PackageInfo info = app.getPackageManager().getPackageArchiveInfo(path, 0);
		if (info == null) {
			return null;
		}
		return new ApkInfo(info.packageName);
	}
}
