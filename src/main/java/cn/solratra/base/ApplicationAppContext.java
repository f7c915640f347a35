/*
 * Application subclass that adds a one-time init loading the manifest config, and getSid as
 * another name for the software id.
 */
package cn.solratra.base;

/**
 * 应用的Application：manifest的android:name，各Activity由getApplicationContext()取得
 */
public class ApplicationAppContext extends BaseApplication {

	private boolean initialized = false;

	/**
	 * 初始化SDK配置，只执行一次
	 */
	public void init() {
		if (!initialized) {
			loadConfig();
			initialized = true;
		}
	}

	/**
	 * Returns 0 until init has run, because only loadConfig fills the id.
	 */
	public int getSid() {
		return getSoftwareId();
	}
}
