// Stand-in for the show SDK's settings (the ad service is not served): the more-games switch
// is 0 unless a test sets it.
package cn.solratra.show.core;

public final class ShowSettings {

	private static final ShowSettings instance = new ShowSettings();

	private int moreGames = 0;

	public static ShowSettings getInstance() {
		return instance;
	}

	/** 更多游戏开关: 1 显示 */
	public int getMoreGames() {
		return moreGames;
	}

	/** 测试用 */
	public void setMoreGames(int moreGames) {
		this.moreGames = moreGames;
	}
}
