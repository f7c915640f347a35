/*
 * Opens the ad's URL in the PageView activity when the banner is tapped, marking the request as
 * coming from the banner. If the banner has a label, it also records a click event with the
 * analytics agent. The banner's context and label are read through the handler this listener was
 * built with.
 */
package cn.belnevio.kill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.belnevio.kill.ad.Ad;
import cn.solratra.base.util.LogUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击事件处理
 */
final class AdClickListener implements View.OnClickListener {
	
	private final Ad ad;
	private BannerUpdateHandler handler;
	
	AdClickListener(BannerUpdateHandler handler, Ad ad) {
		this.handler = handler;
		this.ad = ad;
	}
	
	/**
	 * 广告Banner点击监听，跳转到广告展示用的WebView
	 */
	@Override 
	public final void onClick(View v) {
		// 跳转到广告展示用的WebView
		PageView.downloadingUrls.clear();
		Intent intent = new Intent(handler.banner.context, PageView.class);
		Bundle b = new Bundle();
		b.putString("url", ad.getUrl());
		// PageView reads "from" in onResume to choose the window title; FROM_BANNER gives the ad
		// display title instead of the hot-apps title.
		b.putInt("from", PageView.FROM_BANNER);
		intent.putExtras(b);
		
		handler.banner.context.startActivity(intent); // 打开广告展示页面
		
		// 友盟统计
		if(handler.banner.label != null) {
			MobclickAgent.onEvent(handler.banner.context, handler.banner.label, "click");
			LogUtil.debug("youmeng", "MobclickAgent.onEvent : " + handler.banner.label + "." + "click");
		}
	}

}
