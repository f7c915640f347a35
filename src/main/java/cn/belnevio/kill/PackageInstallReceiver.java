/*
 * Waits for the installation of one package. On a package-added broadcast whose package matches,
 * it starts that app's launch activity if one exists, unregisters itself from the delivering
 * context and drops its entry from AdConfig.adReceivers. Other packages and other actions are only
 * logged.
 */
package cn.belnevio.kill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.solratra.base.util.LogUtil;
import cn.solratra.base.util.StringUtil;

// 广播接收器，监听应用是否安装完成
final class PackageInstallReceiver extends BroadcastReceiver {
	
	/**
	 * 要监听的包名
	 */
	private String pkgName = "";
	
	/**
	 * 准备监听的包名
	 */
	public PackageInstallReceiver(String pn) {
		if(StringUtil.isNotEmpty(pn)) {
			pkgName = pn;
		}
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		LogUtil.debug(AdConfig.logTag, "receive broadcast intent=" + intent.getAction());
		
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			// substring(8) strips the "package:" prefix of the data URI, so package:com.a.b gives
			// com.a.b.
			String pn = intent.getDataString().substring(8);
			LogUtil.debug(AdConfig.logTag, pn + " installed");
			
			if (StringUtil.isNotEmpty(pn) && pkgName.equals(pn)) {
				// 马上激活应用
				Intent i = context.getPackageManager().getLaunchIntentForPackage(pn);
				if (i != null) {
					context.startActivity(i);
				}
				LogUtil.info(AdConfig.logTag, "开始运行 => " + pn);
				
				// 解除广播接收功能
				context.unregisterReceiver(this);
				AdConfig.adReceivers.remove(pn);
			} else {
				LogUtil.debug(AdConfig.logTag, pn + " not equal " + pkgName);
			}
		}
	}
	
}
