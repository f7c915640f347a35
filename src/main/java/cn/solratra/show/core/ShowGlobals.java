/*
 * Static values shared by the show code: the download directory, fixed once at class load under
 * external storage, and a location string that starts empty.
 */
package cn.solratra.show.core;

import android.os.Environment;

/**
 * show SDK的全局值：下载目录（外部存储上）、定位得到的地区
 */
public final class ShowGlobals {

	public static String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/show/download";

	public static String location = "";
}
