/*
 * Base serializable record holding a logical-delete flag and update and create times, plus shared
 * string keys. The two times are stored as strings and read back as longs: a getter turns an empty
 * value into "0", sends text containing a colon or hyphen to DateUtil.dateStrToMillisecond, and
 * parses anything else as a decimal long. The long setters write the decimal form, so
 * setUpdateTime(1500) followed by getUpdateTime() gives 1500.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.zenlavex.homemate.util.DateUtil;

import java.io.Serializable;

public class NewBaseBo implements Serializable {

    /**
     * 用户标识(用户ID)
     */
    public final transient static String USER_ID = "userId";
    /**
     * 用户名称(账号)
     */
    public final transient static String USER_NAME = "userName";
    /**
     * 更新时间
     */
    public final transient static String UPDATE_TIME = "updateTime";
    /**
     * 逻辑删除标记
     */
    public final transient static String DEL_FLAG = "delFlag";
    /**
     * 创建时间
     */
    public final transient static String CREATE_TIME = "createTime";
    /**
     * 设备ID
     */
    public final transient static String DEVICE_ID = "deviceId";
    /**
     * 设备状态
     */
    public final transient static String STATUS = "status";
    /**
     * 值1
     */
    public final transient static String VALUE1 = "value1";
    /**
     * 值2
     */
    public final transient static String VALUE2 = "value2";
    public final transient static String VALUE3 = "value3";
    public final transient static String VALUE4 = "value4";
    public final transient static String TYPE = "type";
    /**
     * 逻辑删除标记
     */
    private int delFlag;
    /**
     * 更新时间
     */
    private String updateTime;
    private String createTime;

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    /**
     * An empty value is replaced with "0" in the field itself, so later reads also see "0". Text
     * that has no colon or hyphen and is not a number makes Long.parseLong throw
     * NumberFormatException.
     */
    public long getUpdateTime() {
        if (TextUtils.isEmpty(updateTime)) {
            updateTime = "0";
        }
        if (!TextUtils.isEmpty(updateTime) && updateTime.contains(":") || updateTime.contains("-")) {
            return DateUtil.dateStrToMillisecond(updateTime);
        } else {
            return Long.parseLong(updateTime);
        }
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = String.valueOf(updateTime);
    }

    /**
     * Follows the same rules as getUpdateTime, applied to createTime.
     */
    public long getCreateTime() {
        if (TextUtils.isEmpty(createTime)) {
            createTime = "0";
        }
        if (!TextUtils.isEmpty(createTime) && createTime.contains(":") || createTime.contains("-")) {
            return DateUtil.dateStrToMillisecond(createTime);
        } else {
            return Long.parseLong(createTime);
        }
    }

    public void setCreateTime(long createTime) {
        this.createTime = String.valueOf(createTime);
    }
}
