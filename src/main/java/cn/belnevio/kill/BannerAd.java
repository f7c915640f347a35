/*
 * A transparent, centre-aligned LinearLayout used as the ad banner view. It keeps the context and
 * analytics label that BannerUpdateHandler and AdClickListener read. It also creates a
 * single-thread scheduler and a BannerUpdateHandler bound to itself. The ads it shows come from
 * the static adCache, shared by every banner.
 */
package cn.belnevio.kill;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.belnevio.kill.ad.AdCache;
import cn.solratra.base.util.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BannerAd extends LinearLayout {
	
	static AdCache adCache;
	
	private ScheduledExecutorService scheduler;
	private Handler uiHandler;
	private boolean started = false;
	private boolean autoRefresh = true;
	private boolean enabled = true;
	
	private AdConfig config;
	final Context context;
	
	String label;

	public BannerAd(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Context context作为构造参数传进来
		this.context = context;

		LogUtil.debug(AdConfig.logTag, "========> BannerAd init");
		
		config = AdConfig.getInstance();
		
		uiHandler = new BannerUpdateHandler(this);
		
		// 常规设置
		scheduler = Executors.newScheduledThreadPool(1);
		setGravity(Gravity.CENTER);	// 中心居中
		setBackgroundColor(Color.argb(0, 0, 0, 0));	// 初始背景透明
	}
	
}
