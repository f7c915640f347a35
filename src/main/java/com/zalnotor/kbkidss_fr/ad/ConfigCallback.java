/*
 * Receives the SDK's reply to AdConfig.requestConfig. Unless the reply reports status -1, it
 * stores it in the AdConfig it was built with, so the getters there read its values.
 */
package com.zalnotor.kbkidss_fr.ad;

import cn.solratra.base.util.LogUtil;
import cn.solratra.sdk.RequestCallback;
import cn.solratra.sdk.RequestResult;

import com.zalnotor.kbkidss_fr.model.ConfigInfo;

final class ConfigCallback implements RequestCallback {
    /**
     * 配置
     */
    private AdConfig config;

    // ===========================================================
    // 构造函数
    // ===========================================================

    /**
     * 构造函数
     *
     * @param config 配置
     */
    ConfigCallback(final AdConfig config) {
        this.config = config;
    }

    // ===========================================================
    // 接受/继承实现
    // ===========================================================

    @Override
    public final void onResult(final RequestResult result) {
        // The cast expects the SDK to pass back the ConfigInfo created in requestConfig. A status
        // of -1 leaves any earlier config in place.
        ConfigInfo config = (ConfigInfo) result;
        if (config.status == -1) {
            LogUtil.debug("Pay", "doAfterGetConfig error");
        } else {
            this.config.config = config;
            LogUtil.debug("Pay", this.config.config.toString());
        }
    }

}
