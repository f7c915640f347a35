// Stand-in for the location SDK's listener interface (not served here).
package com.baidu.location;

public interface BDLocationListener {

	/** 收到定位结果 */
	void onReceiveLocation(BDLocation location);

	/** 收到POI结果 */
	void onReceivePoi(BDLocation location);
}
