/*
 * Ad configuration result: extends RequestResult to read four integers besides status; a missing
 * key reads as 0 through optInt.
 */
package com.zalnotor.kbkidss_fr.model;

import org.json.JSONObject;

import cn.solratra.sdk.RequestResult;

/**
 * 广告配置
 */
public class ConfigInfo extends RequestResult {
	public int count;
	public int limit;
	public int adType;
	public int appInfo;

	@Override
	public void parse(JSONObject json) {
		// Called first so status is filled the same way as for every other result.
		super.parse(json);
		count = json.optInt("count");
		limit = json.optInt("limit");
		adType = json.optInt("adType");
		appInfo = json.optInt("appInfo");
	}

	@Override
	public String toString() {
		// Includes status as well, so a logged result shows whether the request failed.
		return "ConfigInfo [status=" + status + ", count=" + count + ", limit=" + limit + ", adType=" + adType
				+ ", appInfo=" + appInfo + "]";
	}
}
