package com.zalnotor.kbkidss_fr;

final class CountdownRunnable implements Runnable {

	private PollingThread countdown;
	
	CountdownRunnable(final PollingThread pollingThread) {
		this.countdown = pollingThread;
	}

	@Override
	public final void run() {
		// Each run shows tickCount and lowers it by one. Starting at 3, runs show 3, 2, 1, then 0
		// and start the download.
		if (countdown.tickCount != 0) {
			countdown.activity.tipsView
			.setText("游戏需Flash播放器支持" + "\n" + countdown.tickCount
					+ "秒后自动进行启动安装程序");
			countdown.tickCount -= 1;
		} else {
			countdown.activity.tipsView.setText("游戏需Flash播放器支持" + "\n"
					+ "0" + "秒后自动进行启动安装程序");
			this.countdown.activity.startDownload();
		}
	}
}
