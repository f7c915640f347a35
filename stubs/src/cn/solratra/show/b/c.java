// Stand-in for the show SDK's settings (the ad service is not served): the more-games switch
// is 0 unless a test sets it.
package cn.solratra.show.b;

public final class c {

	private static final c instance = new c();

	private int moreGames = 0;

	public static c a() {
		return instance;
	}

	/** 更多游戏开关: 1 显示 */
	public int k() {
		return moreGames;
	}

	/** 测试用 */
	public void setMoreGames(int moreGames) {
		this.moreGames = moreGames;
	}
}
