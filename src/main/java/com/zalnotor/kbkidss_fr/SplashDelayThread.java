/*
 * Background thread that waits three seconds, then shows the recommendation page. The page title
 * is built from the app name, and the splash activity's handler and MainActivity.class are passed
 * along.
 */
package com.zalnotor.kbkidss_fr;

import cn.solratra.base.util.LogUtil;
import cn.solratra.show.page.RecommendPage;

/**
 * SplashActivity延迟启动线程
 * 
 */
final class SplashDelayThread extends Thread {

	private SplashActivity activity;

	/**
	 * 创建SplashDelayThread。
	 * 
	 * @param activity
	 *            SplashActivity对象。
	 */
	SplashDelayThread(final SplashActivity activity) {
		super();
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {

		try {
			// An interrupted sleep is swallowed, so the page is shown early rather than not at
			// all.
			Thread.sleep(3000);
		} catch (Exception E) {

		}
		String titleString = activity.getString(R.string.app_name) + "为您精心推荐";
		RecommendPage.show(activity, activity.handler,
				MainActivity.class, titleString);
		LogUtil.info("SplashActivity", "thread run end.");
	}
}
