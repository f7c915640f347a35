// Stand-in for the location SDK's listener interface (not served here).
package com.baidu.location;

public interface w {

	/** 收到定位结果 */
	void a(z location);

	/** 收到POI结果 */
	void b(z location);
}
