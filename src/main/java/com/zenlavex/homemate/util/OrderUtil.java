package com.zenlavex.homemate.util;

import com.zenlavex.homemate.data.DeviceOrder;

/**
 * 指令判断
 */
public class OrderUtil {

    /**
     * An infrared or RF remote order ("ir control", "rf control").
     */
    public static boolean isIrOrder(String order) {
        return DeviceOrder.IR_CONTROL.equals(order) || DeviceOrder.RF_CONTROL.equals(order);
    }

    public static boolean isSceneOrder(String order) {
        return DeviceOrder.SCENE_CONTROL.equals(order);
    }
}
