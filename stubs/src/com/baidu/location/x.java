// Stand-in for the location SDK's address part of a fix (not served here): empty when unknown.
package com.baidu.location;

public final class x {

	/** 省 */
	public String a = "";

	/** 市 */
	public String b = "";

	/** 地址 */
	public String g = "";
}
