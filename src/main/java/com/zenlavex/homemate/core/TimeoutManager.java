/*
 * Lengthens a timeout by a fixed amount chosen from NetUtil.judgeNet's result: 1000 is added for
 * type 2 or 5 and 3000 for type 4. Any other type or a null context leaves it unchanged, so 5000
 * with type 4 becomes 8000.
 */
package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.util.NetUtil;

/**
 * 超时管理类
 */
public class TimeoutManager {

    /**
     * 根据当前网络类型获取最新的超时时间。非wifi环境下增加超时时间。
     * @param context 上下文
     * @param oldTimeout 原始超时时间
     * @return
     */
    public static int getTimeout(Context context, int oldTimeout) {
        if (context != null) {
            int netType = NetUtil.judgeNet(context);
            if (netType == 2) {
                oldTimeout += 1000;
            } else if (netType == 4) {
                oldTimeout += 3000;
            } else if (netType == 5) {
                oldTimeout += 1000;
            }
        }
        return oldTimeout;
    }
}
