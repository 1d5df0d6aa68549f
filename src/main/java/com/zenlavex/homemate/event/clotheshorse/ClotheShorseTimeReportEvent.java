/*
 * Countdown report for a clothes horse, holding one countdown object beside the base cmd, error
 * code and index; the getter returns that object exactly as the constructor received it.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Function:晒衣架倒计时报告
 */
public class ClotheShorseTimeReportEvent extends BaseEvent {
    private ClotheShorseCountdown clotheShorseTime;

    public ClotheShorseTimeReportEvent(ClotheShorseCountdown clotheShorseTime , int cmd, int errorCode, int index) {
        super(cmd, errorCode, index);
        this.clotheShorseTime = clotheShorseTime;
    }

    public ClotheShorseCountdown getClotheShorseTime() {
        return clotheShorseTime;
    }

}
