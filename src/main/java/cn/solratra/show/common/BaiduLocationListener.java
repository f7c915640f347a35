package cn.solratra.show.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solratra.base.util.LogUtil;
import cn.solratra.base.util.StringUtil;
import cn.solratra.show.core.ShowGlobals;

/**
 * 百度地图定位回调类
 * 
 * */
public final class BaiduLocationListener implements com.baidu.location.w {
	private Context context = null;
	private com.baidu.location.v callback = null;
	private int errorCount = 0;
	
	/**
	 * 构造方法
	 * 
	 * @param context 应用的上下文
	 * @param callback 百度定位SDK对象
	 * 
	 * @return 无
	 * */
	public BaiduLocationListener(Context context, com.baidu.location.v callback) {
		this.context = context;
		this.callback = callback;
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
	public void a(com.baidu.location.z location) {
        if (location == null)
            return ;
        
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.a());
        sb.append("\nerror code : ");
        sb.append(location.f());
        sb.append("\nlatitude : ");
        sb.append(location.b());
        sb.append("\nlontitude : ");
        sb.append(location.c());
        sb.append("\nradius : ");
        sb.append(location.e());
        if (location.f() == 61) {
            sb.append("\nspeed : ");
            sb.append(location.d());
            sb.append("\nsatellite : ");
            sb.append(location.g());
        } else if (location.f() == 161) {
            sb.append("\naddr : ");
            sb.append(location.a.g);
        }
        ShowGlobals.location = new StringBuilder().append(location.a.a).
        		append(location.a.b).toString();
        if(StringUtil.isNotEmpty(ShowGlobals.location)) {
        	Context context = this.context;
        	String key = "location";
        	String value = ShowGlobals.location;
			SharedPreferences preferences = context.getSharedPreferences("SHARESHOW", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
        }
        LogUtil.log("LocSDK3", ShowGlobals.location);
        LogUtil.log("locSDK3", sb.toString() );

        this.callback.e();               
	}
	
	/**
	 * 收到POI信息，解析并记录
	 * 
	 * @param location 定位结果
	 * 
	 * @return 无
	 * */
	@Override
	public void b(com.baidu.location.z location) {
        if (location == null)
            return ;
        
		StringBuffer sb = new StringBuffer(256);
		sb.append("Poi time : ");
		sb.append(location.a());
		sb.append("\nerror code : ");
		sb.append(location.f());
		sb.append("\nlatitude : ");
		sb.append(location.b());
		sb.append("\nlontitude : ");
		sb.append(location.c());
		sb.append("\nradius : ");
		sb.append(location.e());
        if (location.f() == 161){
			sb.append("\naddr : ");
			sb.append(location.a.g);
        }
        if(location.h()) {
        	sb.append("\nPoi:");
        	sb.append(location.i());
        }
        else {
        	sb.append("noPoi information");
        }
        LogUtil.log("LocSDK3", sb.toString());        
	}

}
