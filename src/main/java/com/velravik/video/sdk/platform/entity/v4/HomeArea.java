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

    public String getHomeGuid() {
        return homeGuid;
    }

    public void setHomeGuid(String homeGuid) {
        this.homeGuid = homeGuid;
    }

    public String getAreaGuid() {
        return areaGuid;
    }

    public void setAreaGuid(String areaGuid) {
        this.areaGuid = areaGuid;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public AreaType getAreaType() {
        return areaType;
    }

    public void setAreaType(AreaType areaType) {
        this.areaType = areaType;
    }
}
