/*
 * Shows a splash image, then initialises the application context, the SDK manager and the ad
 * configuration. It then loads a show with SplashAdListener and starts SplashDelayThread.
 * appContext.init runs before sdkManager.init because the SDK manager receives that context.
 */
package com.zalnotor.kbkidss_fr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import cn.solratra.sdk.SdkManager;
import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.util.LogUtil;
import cn.solratra.show.common.ShowManager;
import com.zalnotor.kbkidss_fr.ad.AdConfig;

public class SplashActivity extends Activity {

	Handler handler;
	private ApplicationAppContext appContext;
	private SdkManager sdkManager;
	private AdConfig adConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.init();
		TextView root = new TextView(this);
		root.setBackgroundResource(R.drawable.splash);
		setContentView(root);
		handler = new Handler();
		appContext = (ApplicationAppContext) getApplicationContext();
		appContext.init();
		sdkManager = SdkManager.getInstance();
		sdkManager.init(appContext);
		adConfig = AdConfig.getInstance();
		adConfig.requestConfig();
		ShowManager.getInstance().load(this, new SplashAdListener(this));
		SplashDelayThread st = new SplashDelayThread(this);
		st.start();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are reported to the analytics agent as a pair.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
