package com.zenlavex.homemate.device.magiccube.listener;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.view.custom.IrKeyButton;

/**
 * @Description 数据按钮通知
 */
public interface OnKeyClickListener {

    /**
     * 快捷按钮点
     *
     * @param btn
     */
    void OnKeyClick(IrKeyButton btn);

    /**
     * TV类型点击
     *
     * @param kkIr
     */
    void onTvClick(KKIr kkIr, IrKeyButton btn);

    /**
     * TV类型遥控器绑定
     *
     * @param device
     * @implString 万能遥控器上绑电视
     */
    void onTvBind(Device device);
}
