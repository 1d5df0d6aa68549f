package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备描述数据的基础类
 *
 */
public class DeviceDescBaseBo implements Serializable {

    //删除标记
    private int delFlag;
    //本次数据的更新时间
    private String updateTime;
    //创建时间
    private String createTime;

    /**
     * Unlike BaseBo, the times here are kept as strings, and no format is checked.
     */
    public DeviceDescBaseBo() {
    }

    /**
     * createTime stays null with this constructor.
     */
    public DeviceDescBaseBo(int delFlag, String updateTimes) {
        this.delFlag = delFlag;
        this.updateTime = updateTimes;
    }

    public DeviceDescBaseBo(int delFlag, String createTime, String updateTime) {
        this.createTime = createTime;
        this.delFlag = delFlag;
        this.updateTime = updateTime;
    }

    /**
     * Lets subclasses refill the delete flag and update time. createTime is untouched.
     */
    protected void setBase(int delFlag, String updateTime) {
        this.delFlag = delFlag;
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "BaseBo [delFlag=" + delFlag
                + ", updateTime=" + updateTime + ", createTime=" + createTime + "]";
    }

    /**
     * 获得删除标记
     *
     * @return the delFlag
     * @see #delFlag
     */
    public Integer getDelFlag() {
        // Boxes the int, so this never returns null. The matching setter unboxes, so passing it
        // null throws NullPointerException.
        return delFlag;
    }

    /**
     * 获得删除标记
     *
     * @param delFlag the delFlag to set
     * @see #delFlag
     */
    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    /**
     * @return the updateTime
     * @see #updateTime
     */
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * @param updateTime the updateTime to set
     * @see #updateTime
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @return the createTime
     * @see #createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime the createTime to set
     * @see #createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
