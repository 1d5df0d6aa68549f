/*
 * Reply to a query for all clothes-horse devices, wrapping a list of their statuses together with
 * the base cmd, error code and index.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.ArrayList;

/**
 * Function:晒衣架查询所有晒衣架的回复
 */
public class ClotheShorseAllStatusEvent extends BaseEvent {
    private ArrayList<ClotheShorseAllStatus> clotheShorseAllStatuses;

    public ClotheShorseAllStatusEvent(ArrayList<ClotheShorseAllStatus> clotheShorseAllStatuses,int cmd, int errorCode, int index) {
        super(cmd, errorCode, index);
        this.clotheShorseAllStatuses = clotheShorseAllStatuses;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this event's
     * contents.
     */
    public ArrayList<ClotheShorseAllStatus>  getClotheShorseAllStatusList() {
        return clotheShorseAllStatuses;
    }

}
