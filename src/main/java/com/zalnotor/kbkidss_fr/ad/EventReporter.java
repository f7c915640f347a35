package com.zalnotor.kbkidss_fr.ad;

import android.content.Context;

import cn.solratra.base.util.LogUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 事件报告工具，当前主旨是提供普通事件报告功能
 */
public final class EventReporter {

    /**
     * 添加的报告事件 格式为 eventId 和 label
     *
     * @param context 上下文
     * @param eventId 事件id
     * @param label   标签
     */
    public static void reportEvent(final Context context, final String eventId, final String label) {
        MobclickAgent.onEvent(context, eventId, label);
        LogUtil.debug("youmeng", "event_id = " + eventId + ", label = " + label);
    }

}
