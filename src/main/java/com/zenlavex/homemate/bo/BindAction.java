/*
 * Holds one bound action row. The user, scene and bind ids and the item details sit in this class,
 * while the action payload (data, extra, type, value, delay, repeat, order) goes to the Action
 * superclass through its constructor. The longer constructor chains to the shorter one and then
 * fills in the item fields, so both build the Action part the same way. The getters and setters
 * only read and write fields. toString prints this class's fields and then the superclass's text.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 绑定动作,继承了动作基础类
 */

public class BindAction extends Action implements Serializable {
    /**
     * 用户编号
     */
    private String uid;

    /**
     * 手机或邮箱
     */
    private String userName;

    /**
     * 绑定ID
     */
    private String sceneBindId;

    /**
     * 场景编号
     */
    private String sceneNo;

    /**
     * 删除标记 0:正常 1，删除
     */
    private int deleteFlag;

    /**
     * 绑定的物品名
     */
    private String itemName;

    /**
     * 绑定Id
     */
    private String bindId;

    /**
     * 绑定物品（1.设备2.情景3.数据）
     */
    private int itemId;

    /**
     * Leaves every field here null or 0 and calls Action's no-argument constructor, so callers
     * must fill values through the setters.
     */
    public BindAction() {
    }

    /**
     * The user, scene and delete fields are kept in this class; actionOrder goes to Action as the
     * delay time (the bind table's delayTime). itemName, bindId and itemId stay null or 0 with
     * this constructor.
     */
    public BindAction(String uid, String userName, String sceneBindId,
                      String sceneNo, String actionData, String actionExtra, int actionType,
                      int actionValue, int actionDelay, int actionRepeat, int actionOrder,
                      int deleteFlag) {
        // The seventh argument passed to Action is always null here, so every BindAction built
        // this way leaves that slot empty.
        super(actionData, actionExtra, actionType, actionValue, actionDelay,
                actionRepeat, null, actionOrder);
        this.uid = uid;
        this.userName = userName;
        this.sceneBindId = sceneBindId;
        this.sceneNo = sceneNo;
        this.deleteFlag = deleteFlag;
    }

    public BindAction(String uid, String userName, String sceneBindId,
                      String sceneNo, String actionData, String actionExtra, int actionType,
                      int actionValue, int actionDelay, int actionRepeat, int actionOrder,
                      int deleteFlag, String itemName, String bindId,
                      int itemId) {
        // Delegating to the shorter constructor keeps the super call in one place; the three item
        // fields are set only after it returns.
        this(uid, userName, sceneBindId, sceneNo, actionData, actionExtra, actionType,
                actionValue, actionDelay, actionRepeat, actionOrder, deleteFlag);
        this.itemName = itemName;
        this.bindId = bindId;
        this.itemId = itemId;
    }

    /**
     * These overrides read and write the uid declared in this class, so a value set through setUid
     * is not stored in any uid the superclass keeps.
     */
    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * userName works the same way: this class's own field is used, not the superclass's.
     */
    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSceneBindId() {
        return sceneBindId;
    }

    public void setSceneBindId(String sceneBindId) {
        this.sceneBindId = sceneBindId;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    /**
     * deleteFlag is this class's own field; setting it changes nothing in the superclass. Only 0
     * and 1 are named in the field comment, but any int is accepted.
     */
    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }


    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public String toString() {
        // Ends with super.toString(), so one line shows this class's fields followed by the Action
        // part.
        return "BindAction{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", bindId=" + bindId +
                ", itemId=" + itemId +
                ", sceneBindId=" + sceneBindId +
                ", sceneNo=" + sceneNo +
                ", deleteFlag=" + deleteFlag +
                ", itemName='" + itemName + '\'' +
                "} " + super.toString();
    }
}
