/*
 * Holds the ad SDK's shared settings in a lazily created singleton plus package-level static
 * fields: request identifiers, the ad server base URL and page names, query-string formats, HTML
 * wrapper text and a map of install receivers keyed by package name. Other classes read these
 * statics directly. AdWebViewClient builds the list-page URL from baseUrl, LIST_PAGE and
 * paramsFormat, and DownloadHandler and PackageInstallReceiver add and remove entries in
 * adReceivers. The notification resource ids are not stored here but fetched from DeviceConfig on
 * every call.
 */
package cn.belnevio.kill;

import cn.solratra.base.HostContext;
import cn.solratra.show.common.DeviceConfig;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 广告SDK - 配置管理
 */
public final class AdConfig {
	
	private static AdConfig instance;
	
	// 日志TAG
	public static String logTag = "AdLib";
	
	private HostContext host;	// 宿主SDK接口
	private boolean initialized = false;

	/**
	 * sid, cid, imei and imsi fill the slots of paramsFormat in the order imei, imsi, cid, sid;
	 * the empty and zero values here are what gets formatted as long as nothing changes them.
	 */
	static int sid = 0;	// sid参数
	static int cid = 0;	// cid参数
	static String imei = "";	// IMEI
	static String imsi = "";	// IMSI
	
	// 统一的广告服务器baseUrl
	static String baseUrl = "http://appstore.example/ad/";
	// 页面url
	private static String CONFIG_PAGE = "config.jsp";
	private static String BANNER_PAGE = "banner.jsp";
	static String LIST_PAGE = "list.jsp";
	private static String PARAMS_BASIC = "?imei=%s&imsi=%s&cid=%d&sid=%d";
	private static String PARAMS_FULL = "?imei=%s&imsi=%s&cid=%d&sid=%d&device_type=%s&device_name=%s&device_resolution=%s&os_version=%s&country_code=%s&language=%s&app_version=%s&sdk_version=%s&location=%s";
	
	/**
	 * With PARAMS_BASIC, imei "a", imsi "b", cid 3 and sid 7 format to ?imei=a&imsi=b&cid=3&sid=7,
	 * which is appended to baseUrl plus a page name.
	 */
	static String paramsFormat = PARAMS_BASIC;	// 默认用基础的
	
	// 网络请求相关配置参数
	private static int connectTimeout = 300;	// 建立连接超时时间
	private static int readTimeout = 300;	// 读取数据超时时间
	@SuppressWarnings("unused")
	private static int retryCount = 15;
	
	// 设备及版本信息
	private static String deviceType = "android";
	private static String deviceName = "";
	private static String deviceResolution = "";
	private static String osVersion = "";
	private static String countryCode = "";
	private static String language = "";
	private static String appVersion = "";
	private static String sdkVersion = "2";
	private static String location = "";
	
	private static int adSlotA = 0;
	private static int adSlotB = 0;
	
	private static int adModeA = 1;
	private static int adModeB = 1;
	
	private static int adDefault = -1;
	
	// html头尾，用于指定默认样式
	static String htmlHead = "<html><style>body{color:#FFFFFF;padding:0px;margin:0px;}</style><body>";
	static String htmlTail = "</body></html>";
	
	private static String PREFS_NAME = "ExamplecoAdLibPrefrences";
	private static String EMULATOR_UID_KEY = "EMULATOR_UID";
	
	// 缓存
	@SuppressWarnings("rawtypes")
	private static SoftReference softCacheA = new SoftReference(null);
	@SuppressWarnings("rawtypes")
	private static SoftReference softCacheB = new SoftReference(null);
	
	// 按包名保存的BroadcastReceiver
	@SuppressWarnings("rawtypes")
	static HashMap adReceivers = new HashMap();
	
	private AdConfig() {
		
	}
	
	/**
	 * 单例，获取配置实例
	 */
	public static AdConfig getInstance() {
		// The instance is created on the first call and returned by all later calls, so every
		// caller shares the same host field.
		if(instance == null) {
			instance = new AdConfig();
		}
		
		return instance;
	}
	
	// 下载通知栏布局及控件的资源ID，由DeviceConfig解析
	final int getLayoutId() { return DeviceConfig.getInstance().getNotificationLayoutId(); }
	final int getIconResId() { return DeviceConfig.getInstance().getNotificationIconDrawableId(); }
	final int getImageViewId() { return DeviceConfig.getInstance().getNotificationIconId(); }
	final int getProgressBarId() { return DeviceConfig.getInstance().getNotificationProgressId(); }
	final int getPercentTextId() { return DeviceConfig.getInstance().getNotificationPercentId(); }
	final int getTitleTextId() { return DeviceConfig.getInstance().getNotificationAppNameId(); }
	/**
	 * Callers such as PageView and DownloadHandler check this for null and then use the activity's
	 * own context, package manager and notification service instead.
	 */
	final HostContext getHost() { return host; }

}
