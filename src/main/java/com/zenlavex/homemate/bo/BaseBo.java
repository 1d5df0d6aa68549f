package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.DateUtil;

import java.io.Serializable;

/**
 * 基础数据类
 *
 */
public class BaseBo implements Serializable {
    /**
     * 用户编号
     */
    public static final String UID = "uid";

    /**
     * 本次数据的更新时间
     */
    public static final String UPDATETIME = "updateTime";

    /**
     * 创建时间
     */
    public static final String CREATETIME = "createTime";

    /**
     * 删除标记
     */
    public static final String DELFLAG = "delFlag";

    /**
     * 用户编号
     */
    private String uid;

    /**
     * 邮箱
     */
    private String userName;

    /**
     * 删除标志
     */
    private int delFlag;

    /**
     * 本次数据的更新时间
     */
    private transient long updateTime;

    /**
     * 创建时间
     */
    private transient long createTime;

    /**
     * 记录最新数据的更新时间
     */
    private long updateTimeSec;

    /**
     * updateTime and createTime are transient, so Java serialization drops them and a deserialized
     * copy reads 0 for both. uid, userName, delFlag and updateTimeSec are kept.
     */
    public BaseBo() {
    }

    public BaseBo(String uid, String userName, int delFlag, long updateTime) {
        this.uid = uid;
        this.userName = userName;
        this.delFlag = delFlag;
        this.updateTime = updateTime;
    }

    /**
     * Leaves uid and userName null. Only the two times and the delete flag are set.
     */
    public BaseBo(int delFlag, long createTime, long updateTime) {
        this.createTime = createTime;
        this.delFlag = delFlag;
        this.updateTime = updateTime;
    }

    /**
     * Lets subclasses fill the base fields after construction, with the same effect as the
     * four-argument constructor. createTime is left as it was.
     */
    protected void setBase(String uid, String userName, int delFlag, long updateTime) {
        this.uid = uid;
        this.userName = userName;
        this.delFlag = delFlag;
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "BaseBo [uid=" + uid + ", userName=" + userName + ", delFlag="
                + delFlag + ", updateTime=" + updateTime + "(" + DateUtil.millisecondToDateString(updateTime)
                + "), createTime=" + createTime + "("
                + DateUtil.millisecondToDateString(createTime) + ")]";
    }

    /**
     * 用户编号
     *
     * @return the uid
     * @see #uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     * @see #uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 邮箱/手机号
     *
     * @return
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 邮箱/手机号
     *
     * @param userName the userName to set
     * @see #userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 获得删除标记
     *
     * @return the delFlag
     * @see #delFlag
     */
    public Integer getDelFlag() {
        // The int is boxed, so this never returns null.
        return delFlag;
    }

    /**
     * 获得删除标记
     *
     * @param delFlag the delFlag to set
     * @see #delFlag
     */
    public void setDelFlag(Integer delFlag) {
        // The argument is unboxed, so passing null throws NullPointerException.
        this.delFlag = delFlag;
    }

    /**
     * @return the updateTime
     * @see #updateTime
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * @param updateTime the updateTime to set
     * @see #updateTime
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @return the createTime
     * @see #createTime
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime the createTime to set
     * @see #createTime
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the updateTimeSec
     * @see #updateTimeSec
     */
    public long getUpdateTimeSec() {
        return updateTimeSec;
    }

    /**
     * @param updateTimeSec the updateTimeSec to set
     * @see #updateTimeSec
     */
    public void setUpdateTimeSec(long updateTimeSec) {
        this.updateTimeSec = updateTimeSec;
    }

    /**
     * 获取最新更新时间
     *
     * @return 最新更新时间
     */
    public long getLatestUpdateTime() {
        // updateTimeSec is used only when it is positive and larger than updateTime. For example,
        // updateTime 1000 with updateTimeSec 1500 gives 1500, while updateTimeSec 0 or 900 gives
        // 1000.
        if (updateTimeSec > 0 && updateTimeSec > updateTime) {
            return updateTimeSec;
        }
        return updateTime;
    }

}
