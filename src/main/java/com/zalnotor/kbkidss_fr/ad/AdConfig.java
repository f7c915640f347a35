/*
 * Holds one lazily created AdConfig whose config field starts empty. requestConfig asks the SDK
 * for a ConfigInfo and hands the reply to a ConfigCallback, which stores it here only on success.
 * Until a successful reply arrives, every getter returns 0.
 */
package com.zalnotor.kbkidss_fr.ad;

import cn.solratra.sdk.SdkManager;

import com.zalnotor.kbkidss_fr.model.ConfigInfo;

public final class AdConfig {
    private static AdConfig instance;

    /**
     * 配置
     */
    ConfigInfo config;

    // ===========================================================
    // 构造函数
    // ===========================================================

    /**
     * 构造函数
     */
    private AdConfig() {
    }

    // ===========================================================
    // 公共方法
    // ===========================================================

    /**
     * 获得实例
     *
     * @return AdConfig 实例
     */
    public static AdConfig getInstance() {
        if (null == instance) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * The reply arrives later through ConfigCallback.onResult, so a getter called right after this
     * still sees 0.
     */
    public final void requestConfig() {
        SdkManager.getInstance().request(new ConfigInfo(), "http://adserver.example/config/", new ConfigCallback(this));
    }

    public final int getCount() {
        return null == config ? 0 : config.count;
    }

    public final int getLimit() {
        return null == config ? 0 : config.limit;
    }

    public final int getAdType() {
        return null == config ? 0 : config.adType;
    }

    public final int getAppInfo() {
        return null == config ? 0 : config.appInfo;
    }
}
