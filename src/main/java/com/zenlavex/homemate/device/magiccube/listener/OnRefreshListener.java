package com.zenlavex.homemate.device.magiccube.listener;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.bo.Action;

/**
 * @Description 红外控制刷新回调
 */
public interface OnRefreshListener {

    /**
     * 通知刷新Action
     *
     * @param action
     */
    void onRefresh(Action action);

    /**
     * 通知刷新IrData
     *
     * @param irData
     */
    void onRefresh(IrData irData);
}
