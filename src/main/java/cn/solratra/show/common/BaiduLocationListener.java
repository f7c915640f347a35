/*
 * Handles results from the Baidu location SDK. Each location callback formats the fix into a log
 * message, stores the province followed by the city in ShowGlobals.location, saves a non-empty
 * value to the private "SHARESHOW" preferences under the key "location", and then stops the
 * LocationClient given to the constructor. Because of that stop, another fix is handled only after
 * the client is started again. POI callbacks are formatted and logged without touching shared
 * state.
 */
package cn.solratra.show.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solratra.base.util.LogUtil;
import cn.solratra.base.util.StringUtil;
import cn.solratra.show.core.ShowGlobals;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度地图定位回调类
 * 
 * */
public final class BaiduLocationListener implements BDLocationListener {
	/**
	 * Used only in onReceiveLocation, to open the preferences file that keeps the place name.
	 */
	private Context context = null;
	/**
	 * Kept so that onReceiveLocation can stop location updates once it has handled a result.
	 */
	private LocationClient locationClient = null;
	private int errorCount = 0;
	
	/**
	 * 构造方法
	 * 
	 * @param context 应用的上下文
	 * @param locationClient 百度定位SDK对象
	 * 
	 * @return 无
	 * */
	public BaiduLocationListener(Context context, LocationClient locationClient) {
		this.context = context;
		this.locationClient = locationClient;
		this.errorCount = 0;
	}
	
	/**
	 * 收到定位信息，解析并回调
	 * 
	 * @param location 定位结果
	 * 
	 * @return 无
	 * */
	@Override
	public void onReceiveLocation(BDLocation location) {
        // A null result returns before the stop call, so the client keeps running and may deliver
        // another result.
        if (location == null)
            return ;
        
        // The buffer only builds the log text; none of its content is stored.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        // Extra fields depend on the fix type: GPS fixes add speed and satellite count, network
        // fixes add the address text, and other types log only the common fields.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
        }
        // Province and city are joined with no separator, so province "P" and city "C" give "PC".
        // The global is assigned even when the joined text is empty.
        ShowGlobals.location = new StringBuilder().append(location.getProvince()).
        		append(location.getCity()).toString();
        // Only a non-empty place is saved, so an empty result keeps whatever value was stored
        // before.
        if(StringUtil.isNotEmpty(ShowGlobals.location)) {
			SharedPreferences preferences = this.context.getSharedPreferences("SHARESHOW", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("location", ShowGlobals.location);
			// commit writes synchronously on the callback thread before it returns.
			editor.commit();
        }
        LogUtil.log("LocSDK3", ShowGlobals.location);
        LogUtil.log("locSDK3", sb.toString() );

        // Stopping here ends the session after this result; the client must be started again
        // before another fix is handled.
        this.locationClient.stop();               
	}
	
	/**
	 * 收到POI信息，解析并记录
	 * 
	 * @param location 定位结果
	 * 
	 * @return 无
	 * */
	@Override
	public void onReceivePoi(BDLocation location) {
        if (location == null)
            return ;
        
		StringBuffer sb = new StringBuffer(256);
		sb.append("Poi time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeNetWorkLocation){
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
        }
        // POI text is added only when the result carries it. Otherwise a fixed marker is appended
        // directly after the previous field, with no line break.
        if(location.hasPoi()) {
        	sb.append("\nPoi:");
        	sb.append(location.getPoi());
        }
        else {
        	sb.append("noPoi information");
        }
        LogUtil.log("LocSDK3", sb.toString());        
	}

}
