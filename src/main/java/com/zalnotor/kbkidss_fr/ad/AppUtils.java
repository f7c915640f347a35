/*
 * Static helpers for ad code. Two lookups map the type codes 2 to 6 to a display name and to a
 * market id, and any other code falls to the default. There is also a URL decoder that accepts
 * null, and a builder that opens the ad jump page with a view intent.
 */
package com.zalnotor.kbkidss_fr.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import cn.solratra.base.ApplicationAppContext;
import cn.solratra.base.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 工具类
 */
public final class AppUtils {

    /**
     * Any code outside 2 to 6, including 0 and 1, gets the default name.
     */
    public static String getMarketName(int type) {
        String str = null;

        switch (type) {
            case 2:
                str = "蓝牙分享";
                break;
            case 3:
                str = "百度应用";
                break;
            case 4:
                str = "搜狗市场";
                break;
            case 5:
                str = "点金游戏";
                break;
            case 6:
                str = "安智市场";
                break;
            default:
                str = "QQ应用宝";
                break;
        }
        return str;
    }

    /**
     * Returns null for null input and for a failed UTF-8 decode, and an empty string for empty
     * input; for example "a%20b" becomes "a b".
     */
    public static String urlDecode(String src) {

        String revalue = null;

        if (src != null) {

            if ("".equals(src)) {
                revalue = "";
            } else {
                try {
                    revalue = URLDecoder.decode(src, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }

        return revalue;

    }

    public static void openAdPage(ApplicationAppContext cxt, int from) {

        StringBuilder sb = new StringBuilder();
        sb.append("http://adserver.example/jump.jsp");
        sb.append("?SID=").append(cxt.getSid());
        sb.append("&CID=").append(cxt.getChannelId());
        // Adds the device API level and fixed platform and language values; from is appended last,
        // exactly as the caller gave it.
        sb.append("&platform=ANDROID").append("&osVersion=").append(Build.VERSION.SDK_INT).append("&lang=zh");

        sb.append("&from=").append(from);

        LogUtil.debug("AdSwitch", sb.toString());

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Starting an activity from outside an activity context needs this flag, and the caller
        // passes an ApplicationAppContext.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            intent.setData(Uri.parse(sb.toString()));
            try {
                cxt.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static int getMarketId(int type) {
        // This is the default for any code outside 2 to 6. Codes 2 to 6 map to 1601 to 1605 in
        // order, so getMarketId(4) returns 1603.
        int marketId = 1600;

        switch (type) {
            case 2:
                marketId = 1601;
                break;
            case 3:
                marketId = 1602;
                break;
            case 4:
                marketId = 1603;
                break;
            case 5:
                marketId = 1604;
                break;
            case 6:
                marketId = 1605;
                break;
            default:
                break;
        }
        return marketId;

    }

}
