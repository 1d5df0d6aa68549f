/*
 * Callback for when the server read of the named tables ends, with its result.
 */
package com.zenlavex.homemate.core.load.loadserver;

import java.util.List;

/**
 * 服务器读表(wifi设备)结束
 */
public interface OnLoadServerListener {
    void onLoadServerFinish(List<String> tableNames, int result);
}
