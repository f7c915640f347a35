/*
 * Null-safe emptiness checks: null and "" count as empty, whitespace-only strings do not.
 */
package cn.solratra.base.util;

/**
 * 字符串工具
 */
public final class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
