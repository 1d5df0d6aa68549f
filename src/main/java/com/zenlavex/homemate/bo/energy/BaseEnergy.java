/*
 * Holds a device's energy reading and working time on top of the shared BaseBo fields, and is
 * extended by the day, week and month records, which pass their values up through the full
 * constructor. The no-argument constructor leaves the object inactive with energy "0". The full
 * constructor marks it active, and setActive can change that later.
 */
package com.zenlavex.homemate.bo.energy;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.util.DateUtil;

/**
 * 耗电量映射基类
 */
public class BaseEnergy extends BaseBo {
    /**
     * Key names that match the field names below; being static, they are not part of any
     * instance's state.
     */
    public static final transient String ENERGY = "energy";//耗电量
    public static final transient String WORKINGTIME = "workingTime";//有用时长

    /**
     * Kept as a string and "0" by default; the full constructor overwrites it with whatever is
     * passed, including null.
     */
    private String energy = "0";

    private boolean isActive;
    private String deviceId;
    private int workingTime;

    public BaseEnergy() {
        isActive = false;
    }

    public BaseEnergy(String uid, String deviceId, String userName, String energy, int workingTime, int delFlag, Long updateTime) {
        super(uid, userName, delFlag, updateTime);
        this.deviceId = deviceId;
        this.isActive = true;
        this.energy = energy;
        this.workingTime = workingTime;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public int getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(int workingTime) {
        this.workingTime = workingTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Each timestamp is printed twice, raw and as DateUtil's date string; deviceId and
        // isActive are not printed.
        return "BaseEnergy{" +
                "energy='" + energy + '\'' +
                ", workingTime=" + workingTime +
                ", uid=" + getUid() +
                ", userName=" + getUserName() +
                ", delFlag=" + getDelFlag() +
                ", updateTime=" + getUpdateTime() + "(" + DateUtil.millisecondToDateString(getUpdateTime()) + ")" +
                ", createTime=" + getCreateTime() + "(" + DateUtil.millisecondToDateString(getCreateTime()) + ")}" + '\'' ;
    }
}
