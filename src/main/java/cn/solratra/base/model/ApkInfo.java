/*
 * Immutable holder of an APK's package name, built by ApkUtil from an archive's package info.
 */
package cn.solratra.base.model;

/**
 * APK文件信息
 */
public class ApkInfo {

	private final String packageName;

	public ApkInfo(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
