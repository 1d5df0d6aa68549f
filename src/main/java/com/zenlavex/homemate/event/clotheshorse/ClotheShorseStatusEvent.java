/*
 * Reply to a status query for one clothes horse, wrapping the returned status entries in a list
 * together with the base cmd, error code and index.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.ArrayList;

/**
 * Function:晒衣架查询某个晒衣架的回复
 */
public class ClotheShorseStatusEvent extends BaseEvent {
    private ArrayList<ClotheShorseStatus> clotheShorseStatuses;

    public ClotheShorseStatusEvent(ArrayList<ClotheShorseStatus> clotheShorseStatuses, int cmd, int errorCode, int index) {
        super(cmd, errorCode, index);
        this.clotheShorseStatuses = clotheShorseStatuses;
    }

    /**
     * Hands back the stored list itself, so any changes a caller makes are shared with this event.
     */
    public ArrayList<ClotheShorseStatus>  getClotheShorseStatusList() {
        return clotheShorseStatuses;
    }

}
