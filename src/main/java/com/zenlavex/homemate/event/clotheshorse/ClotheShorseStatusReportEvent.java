/*
 * Status report for a single clothes horse, pairing one status object with the base cmd, error
 * code and index; the object is stored and returned as given, with no null check.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Function:晒衣架状态报告
 */
public class ClotheShorseStatusReportEvent extends BaseEvent {
    private ClotheShorseStatus clotheShorseStatus;

    public ClotheShorseStatusReportEvent(ClotheShorseStatus clotheShorseStatus, int cmd, int errorCode, int index) {
        super(cmd, errorCode, index);
        this.clotheShorseStatus = clotheShorseStatus;
    }

    public ClotheShorseStatus getClotheShorseStatus() {
        return clotheShorseStatus;
    }

}
