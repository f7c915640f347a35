package cn.solratra.sdk;

import org.json.JSONObject;

/**
 * 请求结果：由服务器返回的JSON填充，子类读取各自的字段
 */
public class RequestResult {
	/**
	 * 状态，-1 表示请求失败
	 */
	public int status;

	/**
	 * 从JSON填充结果
	 *
	 * @param json 服务器返回的JSON
	 */
	public void parse(JSONObject json) {
		status = json.optInt("status");
	}
}
