/*
 * Collects device, app and channel details into static fields, and resolves the ad wall and
 * download notification resources by name into the singleton's int fields. getInstance creates the
 * instance lazily, and init must be called with the BaseApplication before any getter is used;
 * until then every getter returns 0. init reads the app configuration first. It then reads the app
 * version, device model, OS version, locale, IMEI and IMSI, screen size and the last known network
 * location, and finally looks up each resource id in the host app's package.
 */
package cn.solratra.show.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.solratra.base.BaseApplication;
import cn.solratra.base.util.StringUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * 设备配置信息单例
 * 
 * */
public final class DeviceConfig {
	private static DeviceConfig instance = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards. The device
	 * fields are static, so they hold one shared set of values no matter which instance wrote
	 * them.
	 */
	public static DeviceConfig getInstance() {
		if(instance == null) {
			instance = new DeviceConfig();
		}
		return instance;
	}

	//APP信息
	private BaseApplication context = null;
	/**
	 * Channel and type codes come from BaseApplication after loadConfig; they stay 0 if init is
	 * never called.
	 */
	private static int sdkDeviceTypeCode = 0;
	private static int cid = 0;
	
	//设备信息
	private static String imei = "";
	private static String imsi = "";
	private static String deviceType = "android";
	private static String deviceName = "";
	private static String deviceResolution = "";
	private static String osVersion = "";
	private static String countryCode = "";
	private static String language = "";
	private static String appVersion = "";
	private static String sdkVersion = "2";
	private static String location = "";
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	

	private static String adBaseUrl = "http://appstore.example/ad/";

	private static String configPage = "config.jsp";
	private static String bannerPage = "banner.jsp";
	private static String listPage = "list.jsp";

	/**
	 * Query templates for String.format. The first two %s take IMEI and IMSI, and the two %d take
	 * integers for cid and sid. The full form adds nine %s values in this order: device type,
	 * device name, resolution, OS version, country code, language, app version, SDK version and
	 * location.
	 */
	private static String baseParamsFormat = "?imei=%s&imsi=%s&cid=%d&sid=%d";
	private static String fullParamsFormat = "?imei=%s&imsi=%s&cid=%d&sid=%d"
			+ "&device_type=%s&device_name=%s&device_resolution=%s&os_version=%s&country_code=%s"
			+ "&language=%s&app_version=%s&sdk_version=%s&location=%s";
	private static String paramsFormat = "?imei=%s&imsi=%s&cid=%d&sid=%d";

	/**
	 * A raw map held in a public static field, so every caller in the process shares one cache
	 * with untyped keys and values.
	 */
	public static HashMap adCache = new HashMap();

	/**
	 * 初始化本单例
	 * 
	 * @return 无
	 * */
	public void init(BaseApplication context) {
		this.context = context;
		
		// Device details are read only when a context was passed in.
		if(this.context != null) {
			//获取SDK 内部信息
			this.context.loadConfig();
			cid = this.context.getChannelId();
			sdkDeviceTypeCode = this.context.getSdkTypeCode();
			
			//获取APP信息
			String packageName = this.context.getApplicationContext().getPackageName();
			PackageManager pm = this.context.getAppPackageManager();
			// Only NameNotFoundException from getPackageInfo is caught. When it is thrown, the
			// rest of this block is skipped, so device name, IMEI, IMSI, screen size and location
			// keep their previous values.
			try {
				
				//获取APP版本号
				PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
				if(packageInfo != null) {
					appVersion = packageInfo.versionName;
				}
				
				//获取APP设备信息
				deviceName = Build.MODEL;
				osVersion = Build.VERSION.RELEASE;
				countryCode = Locale.getDefault().getCountry();
				language = Locale.getDefault().getLanguage();
				
				//获取IMEI和IMSI码
				TelephonyManager tm = this.context.getTelephonyManager();
				if(tm != null) {
					imei = tm.getDeviceId();
					// Normalised to "" whenever StringUtil reports the value as empty, so later
					// string formatting always gets text.
					if(StringUtil.isEmpty(imei)) {
						imei = "";
					}
					imsi = tm.getSubscriberId();
					if(StringUtil.isEmpty(imsi)) {
						imsi = "";
					}
				}
				
				//获取屏幕参数
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager wm = (WindowManager)this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				if(wm != null) {
					// Metrics come from the default display; for example, a 720 by 1280 pixel
					// screen gives the resolution string "720x1280".
					wm.getDefaultDisplay().getMetrics(metrics);
					screenWidth = metrics.widthPixels;
					screenHeight = metrics.heightPixels;
					deviceResolution = metrics.widthPixels + "x" + metrics.heightPixels;
				}
				
				//获取网络定位信息
				LocationManager locationManager = this.context.getLocationManager();
				if(locationManager != null) {
					// getLastKnownLocation returns a cached fix and does not start a new request.
					// When no fix is cached, the previous location value stays. A found fix is
					// stored as the full Location.toString() text, not as separate coordinates.
					Location curLocation = 
							locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if(curLocation != null) {
						location = curLocation.toString();
					}
				}
			} catch(PackageManager.NameNotFoundException e) {
			}
		}

		// Each resource is found by name in the application's own package. getIdentifier returns 0
		// when a name is absent, so a host app that lacks one of these resources gets 0 from the
		// matching getter.
		wallGridIvId = 
			context.getApplicationContext().getResources().getIdentifier("wall_grid_iv", "id", 
					context.getApplicationContext().getPackageName());
		wallGridGoldTvId = 
			context.getApplicationContext().getResources().getIdentifier("wall_grid_gold_tv", "id", 
					context.getApplicationContext().getPackageName());
		wallGridTvId = 
			context.getApplicationContext().getResources().getIdentifier("wall_grid_tv", "id", 
					context.getApplicationContext().getPackageName());
		pbDownloadId = 
			context.getApplicationContext().getResources().getIdentifier("pb_download", "id", 
					context.getApplicationContext().getPackageName());
		wallListIvId = 
			context.getApplicationContext().getResources().getIdentifier("wall_list_iv", "id", 
					context.getApplicationContext().getPackageName());
		wallListShowId = 
			context.getApplicationContext().getResources().getIdentifier("wall_list_show", "id", 
					context.getApplicationContext().getPackageName());
		wallListGoldTvId = 
			context.getApplicationContext().getResources().getIdentifier("wall_list_gold_tv", "id", 
					context.getApplicationContext().getPackageName());
		wallListContentId = 
			context.getApplicationContext().getResources().getIdentifier("wall_list_content", "id", 
					context.getApplicationContext().getPackageName());
		pbListDownloadId = 
			context.getApplicationContext().getResources().getIdentifier("pb_list_download", "id", 
					context.getApplicationContext().getPackageName());
		wallListLoadId = 
			context.getApplicationContext().getResources().getIdentifier("wall_list_load", "id", 
					context.getApplicationContext().getPackageName());
		// Besides view ids, this group resolves one drawable and two layouts, each with its own
		// resource type string.
		notLoadImgDrawableId = 
			context.getApplicationContext().getResources().getIdentifier("show_wall_notloadimg", "drawable", 
					context.getApplicationContext().getPackageName());
		listViewItemLayoutId = 
			context.getApplicationContext().getResources().getIdentifier("show_wall_listview_item", "layout", 
					context.getApplicationContext().getPackageName());
		gridItemLayoutId = 
			context.getApplicationContext().getResources().getIdentifier("show_wall_grid_item", "layout", 
					context.getApplicationContext().getPackageName());
		
		wallLoadQuanId =
			context.getApplicationContext().getResources().getIdentifier("wall_load_quan", "id", 
					context.getApplicationContext().getPackageName());
		loadLayoutId =
			context.getApplicationContext().getResources().getIdentifier("load_layout", "id", 
					context.getApplicationContext().getPackageName());
		wallCurGoldId =
			context.getApplicationContext().getResources().getIdentifier("wall_cur_gold", "id", 
					context.getApplicationContext().getPackageName());
		button2Id =
			context.getApplicationContext().getResources().getIdentifier("button2", "id", 
					context.getApplicationContext().getPackageName());
		listViewId =
			context.getApplicationContext().getResources().getIdentifier("listView", "id", 
					context.getApplicationContext().getPackageName());
		gridViewId =
			context.getApplicationContext().getResources().getIdentifier("gridView", "id", 
					context.getApplicationContext().getPackageName());
		
		wallBackId =
			context.getApplicationContext().getResources().getIdentifier("wall_back", "id", 
					context.getApplicationContext().getPackageName());
		wallTitleCenterId =
			context.getApplicationContext().getResources().getIdentifier("wall_title_center", "id", 
					context.getApplicationContext().getPackageName());
		wallRefreshId =
			context.getApplicationContext().getResources().getIdentifier("wall_refresh", "id", 
					context.getApplicationContext().getPackageName());
		button1Id =
			context.getApplicationContext().getResources().getIdentifier("button1", "id", 
					context.getApplicationContext().getPackageName());

		// The name "show_wap3_walllib_notification_down" is looked up both as a drawable and as a
		// layout; the type argument keeps the two lookups apart.
		wallMainLayoutId = (context.getApplicationContext().getResources().getIdentifier(
				"show_wap3_walllib_wall_main", "layout",
				context.getApplicationContext().getPackageName()));
		notificationIconDrawableId = (context.getApplicationContext().getResources().getIdentifier(
				"show_wap3_walllib_notification_down", "drawable",
				context.getApplicationContext().getPackageName()));
		notificationIconId = (context.getApplicationContext().getResources().getIdentifier(
				"wap3_adlib_notification_icon", "id",
				context.getApplicationContext().getPackageName()));
		notificationLayoutId = (context.getApplicationContext().getResources().getIdentifier(
				"show_wap3_walllib_notification_down", "layout",
				context.getApplicationContext().getPackageName()));
		notificationProgressId = (context.getApplicationContext().getResources().getIdentifier(
				"wap3_adlib_notification_pb", "id",
				context.getApplicationContext().getPackageName()));
		notificationPercentId = (context.getApplicationContext().getResources().getIdentifier(
				"wap3_adlib_notification_percentTv", "id",
				context.getApplicationContext().getPackageName()));
		notificationAppNameId = (context.getApplicationContext().getResources().getIdentifier(
				"wap3_adlib_notification_appName", "id",
				context.getApplicationContext().getPackageName()));
	}

	/**
	 * Resolved resource ids. Each stays 0 until init runs, and remains 0 if its name is not found.
	 */
	private int notificationLayoutId = 0;
	private int notificationIconDrawableId = 0;
	private int notificationIconId = 0;
	private int notificationProgressId = 0;
	private int notificationPercentId = 0;
	private int notificationAppNameId = 0;

	private int wallMainLayoutId = 0;
	private int wallBackId = 0;
	private int wallTitleCenterId = 0;
	private int wallRefreshId = 0;
	private int button1Id = 0;
	private int listViewId = 0;
	private int gridViewId = 0;
	private int button2Id = 0;
	private int wallCurGoldId = 0;
	private int loadLayoutId = 0;
	private int wallLoadQuanId = 0;

	private int notLoadImgDrawableId = 0;
	private int listViewItemLayoutId = 0;
	private int gridItemLayoutId = 0;
	private int wallGridIvId = 0;
	private int wallGridGoldTvId = 0;
	private int wallGridTvId = 0;
	private int pbDownloadId = 0;

	private int wallListIvId = 0;
	private int wallListGoldTvId = 0;
	private int wallListShowId = 0;
	private int wallListContentId = 0;
	private int pbListDownloadId = 0;
	private int wallListLoadId = 0;

	/**
	 * Getters return the stored ids without any lookup, so each value reflects the last init call.
	 */
	public int getNotificationLayoutId() {
		return notificationLayoutId;
	}
	public int getNotificationIconDrawableId() {
		return notificationIconDrawableId;
	}
	public int getNotificationIconId() {
		return notificationIconId;
	}
	public int getNotificationProgressId() {
		return notificationProgressId;
	}
	public int getNotificationPercentId() {
		return notificationPercentId;
	}
	public int getNotificationAppNameId() {
		return notificationAppNameId;
	}
	public int getWallMainLayoutId() {
		return wallMainLayoutId;
	}
	public int getWallBackId() {
		return wallBackId;
	}
	public int getWallTitleCenterId() {
		return wallTitleCenterId;
	}
	public int getWallRefreshId() {
		return wallRefreshId;
	}
	public int getButton1Id() {
		return button1Id;
	}
	public int getListViewId() {
		return listViewId;
	}
	public int getGridViewId() {
		return gridViewId;
	}
	public int getButton2Id() {
		return button2Id;
	}
	public int getWallCurGoldId() {
		return wallCurGoldId;
	}
	public int getLoadLayoutId() {
		return loadLayoutId;
	}
	public int getWallLoadQuanId() {
		return wallLoadQuanId;
	}
	public int getNotLoadImgDrawableId() {
		return notLoadImgDrawableId;
	}
	public int getListViewItemLayoutId() {
		return listViewItemLayoutId;
	}
	public int getGridItemLayoutId() {
		return gridItemLayoutId;
	}
	public int getWallGridIvId() {
		return wallGridIvId;
	}
	public int getWallGridGoldTvId() {
		return wallGridGoldTvId;
	}
	public int getWallGridTvId() {
		return wallGridTvId;
	}
	public int getPbDownloadId() {
		return pbDownloadId;
	}
	public int getWallListIvId() {
		return wallListIvId;
	}
	public int getWallListGoldTvId() {
		return wallListGoldTvId;
	}
	public int getWallListShowId() {
		return wallListShowId;
	}
	public int getWallListContentId() {
		return wallListContentId;
	}
	public int getPbListDownloadId() {
		return pbListDownloadId;
	}
	public int getWallListLoadId() {
		return wallListLoadId;
	}

}
