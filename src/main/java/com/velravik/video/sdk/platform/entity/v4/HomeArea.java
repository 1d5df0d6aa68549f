/*
 * Holds one area inside a home: the home's guid, the area's own guid and name, and its area type.
 * It only stores the values passed to its setters.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.AreaType;

/**
 * 家庭区域
 */
public class HomeArea {

    private String homeGuid;
    private String areaGuid;
    private String areaName;
    private AreaType areaType;

    public void setHomeGuid(String homeGuid) {
        this.homeGuid = homeGuid;
    }

    public void setAreaGuid(String areaGuid) {
        this.areaGuid = areaGuid;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaType(AreaType areaType) {
        this.areaType = areaType;
    }
}
