/*
 * Builds the game's landscape start screen. onCreate initializes the application context and SDK,
 * takes the screen size, adds a bill panel and image sized as percentages of the longer screen
 * side, prepares two exit dialogs and starts an AssetExtractThread. Each resume rebuilds the bill
 * panel from ShowSettings, and each focus change restarts the background player if one is stopped
 * and runs the update check. The back key is consumed and sent to exitApp, which shows ExitPage
 * with the main handler.
 */
package com.zalnotor.kbkidss_fr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solratra.base.ApplicationAppContext;
import cn.solratra.sdk.SdkManager;
import cn.solratra.base.util.LogUtil;
import cn.solratra.show.core.ShowSettings;
import cn.solratra.show.page.ExitPage;
import cn.solratra.update.common.UpdateChecker;

import com.zalnotor.kbkidss_fr.ad.AdConfig;
import com.zalnotor.kbkidss_fr.media.BackgroundPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {
	/**
	 * Static and set in onCreate; after the swap there it always holds the longer side of the
	 * display.
	 */
	private static int screenWidth;
	private LinearLayout startGameLayout;
	private TextView startTextView;
	private TextView startButtonView;
	private TextView billView;
	private ImageView billImage;
	Dialog exitDialog;
	private Dialog saveWarningDialog;
	private AdConfig adConfig;
	private static int screenHeight;
	private float density;
	private BackgroundPlayer backgroundPlayer;
	private LinearLayout contentLayout;
	private Handler handler;
	public static boolean exitConfirmed = false;
	private TextView moreGameView;
	ApplicationAppContext appContext;

	private static int sdkVersion = Build.VERSION.SDK_INT;

	// 适配屏幕分辨率
	private static int scaleToScreen(int designValue) {
		// Treats designValue as a percentage of screenWidth and multiplies before dividing to keep
		// precision. With a width of 1280, scaleToScreen(31) gives 39680 / 100 = 396. It returns 0
		// if called before onCreate sets the width.
		return designValue * screenWidth / 100;
	}

	/**
	 * Reads the asset in 2048-byte chunks until read returns -1. If the file is missing or a read
	 * fails, the error is printed and whatever was read so far is returned, which may be an empty
	 * string. The bytes are turned into text with the platform default charset.
	 */
	String readAssetText(String fileName) {
		InputStream inputStream = null;
		ByteArrayOutputStream resultBuilder = new ByteArrayOutputStream();
		try {
			inputStream = getAssets().open(fileName);
			byte[] buffer = new byte[2048];
			while (true) {
				int n = inputStream.read(buffer);
				if (n == -1) {
					break;
				}
				resultBuilder.write(buffer, 0, n);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultBuilder.toString();
	}

	final void exitApp() {
		ExitPage.show(this, handler, MainActivity.class, "还有更多好玩的");
		LogUtil.debug("MainActivity", "====>exitApp ");
	}

	// Reads the whole input and writes it through ByteChunk to the output; closes both streams
	void writeDecoded(InputStream input, FileOutputStream output) throws IOException {
		int length = input.available();
		byte[] buffer = new byte[length];
		input.read(buffer);
		input.close();
		// ByteChunk receives this activity, the raw bytes and their count, and only its data field
		// is written to the file.
		output.write(new ByteChunk(this, buffer, length).data);
		output.close();
	}

	final boolean isFlashInstalled() {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo("com.adobe.flashplayer", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed on both press and release, but exitApp runs only on release, so
		// one press shows ExitPage once. Every other key goes to the default handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				exitApp();
			}
			return true;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("MainActivity", "resultCode = " + resultCode);
		LogUtil.debug("MainActivity", "requestCode = " + requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		LogUtil.debug("MainActivity", "onCreate");

		// 初始化 SDK
		appContext = (ApplicationAppContext) getApplicationContext();
		// The application context is initialized first so the SDK manager is handed a context that
		// is already set up.
		appContext.init();
		SdkManager.getInstance().init(appContext);

		// The handler must exist before exitApp can run, because ExitPage.show is given it.
		handler = new MainHandler(this);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		LogUtil.debug("MainActivity", screenWidth + " " + screenHeight);
		// Forces landscape numbers. A reported 720 by 1280 becomes width 1280 and height 720, so
		// all scaleToScreen sizes use the longer side.
		if (screenHeight > screenWidth) {
			int tmp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = tmp;
		}
		density = getResources().getDisplayMetrics().density;

		adConfig = AdConfig.getInstance();

		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

		billView = new TextView(this);

		// The percentages add up to the full row: 31 plus margins of 2 and 1 for the text panel,
		// then 65 plus a margin of 1 for the image, giving 100.
		LinearLayout.LayoutParams billViewLayoutParams = new LinearLayout.LayoutParams(scaleToScreen(31), LinearLayout.LayoutParams.MATCH_PARENT);
		billViewLayoutParams.leftMargin = scaleToScreen(2);
		billViewLayoutParams.rightMargin = scaleToScreen(1);
		billView.setLayoutParams(billViewLayoutParams);
		// Horizontal padding is 5 percent of the width, for example 64 pixels on a 1280-pixel
		// side.
		int padX = screenWidth / 20;
		billView.setPadding(padX, 0, padX, 0);
		billView.setGravity(Gravity.CENTER);
		contentLayout.addView(billView);

		billImage = new ImageView(this);
		LinearLayout.LayoutParams billImageLayoutParams = new LinearLayout.LayoutParams(scaleToScreen(65), LinearLayout.LayoutParams.MATCH_PARENT);
		billImageLayoutParams.rightMargin = scaleToScreen(1);
		billImage.setLayoutParams(billImageLayoutParams);
		billImage.setImageResource(R.drawable.bill_main);
		billImage.setBackgroundResource(R.drawable.border);
		billImage.setScaleType(ImageView.ScaleType.FIT_XY);
		contentLayout.addView(billImage);

		moreGameView = (TextView) findViewById(R.id.moreGame);
		moreGameView.setOnClickListener(new SendStat1502ClickListener(this));

		startGameLayout = (LinearLayout) findViewById(R.id.startGame);
		startTextView = (TextView) findViewById(R.id.text_start);
		startButtonView = (TextView) findViewById(R.id.btn_start);

		startGameLayout.setOnClickListener(new LaunchClickListener(this));

		AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
		exitDialogBuilder.setTitle("您准备退出游戏么?");
		exitDialogBuilder.setMessage("还有超过精彩大型游戏等您下载哦,点击确认可以查看精彩游戏.");
		exitDialogBuilder.setNegativeButton("取消", new CancelDialogListener(this));
		// Each dialog listener receives this activity so it can act on the screen when its button
		// is pressed.
		exitDialogBuilder.setPositiveButton("确认", new SendStat1501DialogListener(this));
		exitDialogBuilder.setNeutralButton("退出", new MainExitDialogListener(this));
		exitDialog = exitDialogBuilder.create();

		AlertDialog.Builder saveWarningDialogBuilder = new AlertDialog.Builder(this);
		saveWarningDialogBuilder.setTitle("您准备退出游戏么？");
		saveWarningDialogBuilder.setMessage("部分游戏暂不支持保存功能,退出后再次进入将重新开始哦.");
		saveWarningDialogBuilder.setNegativeButton("取消", new DismissDialogListener(this));
		saveWarningDialogBuilder.setPositiveButton("确认", new MainRetryDialogListener(this));
		saveWarningDialog = saveWarningDialogBuilder.create();

		// Asset extraction runs on its own thread, so onCreate returns without waiting for it.
		AssetExtractThread assetLoader = new AssetExtractThread(this, this);
		assetLoader.start();

		ExitPage.preload(MainActivity.this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the menu is empty.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.debug("MainActivity", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (backgroundPlayer != null) {
			backgroundPlayer.stop();
		}
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

		updateBillList();
	}

	private void updateBillList() {
		// Billed exactly when the more-games switch is 1; any other value shows the empty panel.
		boolean isBilled = ShowSettings.getInstance().getMoreGames() == 1;

		// The text is cleared on every refresh so that only the background drawable shows.
		billView.setText(null);
		if (isBilled) {
			billView.setBackgroundResource(R.drawable.moregame_bill);
			// A new listener replaces the old one on each resume. The other branch removes it, so
			// the empty panel does not respond to taps.
			billView.setOnClickListener(new SendStat1503ClickListener(this));
			moreGameView.setVisibility(View.VISIBLE);
		} else {
			billView.setBackgroundResource(R.drawable.bill_null);
			billView.setOnClickListener(null);
			moreGameView.setVisibility(View.GONE);
		}
		startTextView.setVisibility(View.GONE);
		startButtonView.setText("开始游戏");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.debug("MainActivity", "onStart");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// This callback fires when focus is gained and when it is lost. The player starts only if
		// it exists and is idle, but the update check runs on every change in either direction.
		if (backgroundPlayer != null && !backgroundPlayer.isRunning()) {
			backgroundPlayer.start();
		}
		UpdateChecker.getInstance().check(this);
	}
}
