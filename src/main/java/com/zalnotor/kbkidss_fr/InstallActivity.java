/*
 * Shows the Flash install screen. onCreate builds the views, hands this activity to each button
 * listener and the DownloadHandler, and starts a PollingThread at once. startDownload runs an
 * InstallTask on a new thread. onResume asks the package manager for the Flash player package and
 * closes the screen once it is present, so coming back from an installer ends this activity.
 */
package com.zalnotor.kbkidss_fr;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.solratra.base.ApplicationAppContext;

public class InstallActivity extends Activity {
	ApplicationAppContext appContext;
	ProgressBar loadingBar;
	LinearLayout noNetworkLayout;
	LinearLayout loadingLayout;
	TextView tipsView;

	PollingThread loadThread;

	DownloadHandler loader;

	static int sdkVersion = Build.VERSION.SDK_INT;
	private Button cancelButton;
	private Button tryAgainButton;
	Button installButton;

	/**
	 * Each call starts a separate thread. The synchronized modifier only makes callers take turns
	 * creating threads; it does not stop a second download from running alongside the first.
	 */
	public final synchronized void startDownload() {
		InstallTask task = new InstallTask(this);
		Thread thread = new Thread(task);
		thread.start();
	}

	private boolean isFlashInstalled() {
		PackageManager pm = getPackageManager();
		try {
			// Flag 0 asks for no extra package details; only the NameNotFoundException matters,
			// and it means the package is not installed.
			pm.getPackageInfo("com.adobe.flashplayer", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	// True when there is an active network connection that is available
	boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null network info means there is no default network, and that yields false instead of
		// a NullPointerException.
		return manager.getActiveNetworkInfo() != null ? manager.getActiveNetworkInfo().isAvailable() : false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_install);

		appContext = (ApplicationAppContext) this.getApplicationContext();
		
		loader = new DownloadHandler(this);
		tryAgainButton = (Button) findViewById(R.id.tryAgain);
		tryAgainButton.setOnClickListener(new StartClickListener(this));
		loadingBar = (ProgressBar) findViewById(R.id.loadingProgress);
		// The bar is scaled to 10000 steps, so a progress value of 2500 fills a quarter of it.
		loadingBar.setMax(10000);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		noNetworkLayout = (LinearLayout) findViewById(R.id.noNetwork);

		tipsView = (TextView) findViewById(R.id.installTips);
		cancelButton = (Button) findViewById(R.id.cancle);
		cancelButton.setOnClickListener(new FinishClickListener(this));
		installButton = (Button) findViewById(R.id.install);
		installButton.setText("免费下载安装");
		installButton.setOnClickListener(new RetryClickListener(this));

		loadThread = new PollingThread(this);
		loadThread.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// This runs on every resume, including the first one right after onCreate.
		if (isFlashInstalled()) {
			this.finish();
		}
	}
}
