package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.DateUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 设备
 */
public class Device extends BaseBo implements Serializable {
    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = -1728163668169958978L;

    /**
     * appDeviceId 设备Id
     */
    private int appDeviceId;

    /**
     * deviceId 设备编号
     */
    private String deviceId;

    /**
     * deviceType 设备类型
     */
    private int deviceType;

    /**
     * deviceName 设备名称
     */
    private String deviceName;

    /**
     * roomId 所属房间
     */
    private String roomId;

    /**
     * 设备所属区域
     */
    private int zoneId;

    /**
     * irDeviceId 对应的红外设备
     */
    private String irDeviceId;

    /**
     * company 公司
     */
    private String company;

    /**
     * model 型号
     */
    private String model = "";

    /**
     * extAddr 设备MAC地址
     */
    private String extAddr;

    /**
     * endpoint 节点号
     */
    private int endpoint;
    /**
     * profile ID
     */
    private int profileID;

    /**
     * 最近操作过的设备
     */
    private int commonFlag;

    /**
     * 此设备是否为可保存提醒或闹钟的设备，1：是 0：不是
     */
    private int saveReminderFalg;

    /**
     * 该变量用来决定设备和组以及分组的排列,该变量值越大,设备就越排在最后
     */
    private int sequence;

    /**
     * Instantiates a new Device.
     */
    public Device() {
    }

    /**
     * Instantiates a new Device.
     *
     * @param uid              the uid
     * @param userName         the user name
     * @param deviceId         the device id
     * @param extAddr          the ext addr
     * @param endpoint         the endpoint
     * @param profileID        the profile id
     * @param deviceName       the device name
     * @param appDeviceId      the app device id
     * @param deviceType       the device type
     * @param roomId           the room id
     * @param irDeviceId       the ir device id
     * @param company          the company
     * @param model            the model
     * @param delFlag          the del flag
     * @param updateTime       the update time
     * @param commonFlag       最近操作过的设备
     * @param saveReminderFalg 是否为可保存提醒或闹钟的设备
     * @param sequence         the sequence
     */
    public Device(String uid, String userName, String deviceId, String extAddr, int endpoint, int profileID,
                  String deviceName, int appDeviceId, int deviceType, String roomId, String irDeviceId, String company,
                  String model, int delFlag, long updateTime, int commonFlag, int saveReminderFalg, int sequence) {

        // zoneId is not a constructor argument, so it stays 0 until setZoneId. createTime and
        // updateTimeSec also stay 0.
        super(uid, userName, delFlag, updateTime);
        this.deviceId = deviceId;
        this.extAddr = extAddr;
        this.endpoint = endpoint;
        this.profileID = profileID;
        this.deviceName = deviceName;
        this.appDeviceId = appDeviceId;
        this.deviceType = deviceType;
        this.roomId = roomId;
        this.irDeviceId = irDeviceId;
        this.company = company;
        // Passing null here replaces the empty-string default that the no-argument constructor
        // keeps for model.
        this.model = model;
        this.commonFlag = commonFlag;
        this.saveReminderFalg = saveReminderFalg;
        this.sequence = sequence;
    }

    /**
     * Gets device id.
     *
     * @return the device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Sets device id.
     *
     * @param deviceId the device id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Gets ext addr.
     *
     * @return the ext addr
     */
    public String getExtAddr() {
        return extAddr;
    }

    /**
     * Sets ext addr.
     *
     * @param extAddr the ext addr
     */
    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    /**
     * Gets endpoint.
     *
     * @return the endpoint
     */
    public int getEndpoint() {
        return endpoint;
    }

    /**
     * Sets endpoint.
     *
     * @param endpoint the endpoint
     */
    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Gets profile id.
     *
     * @return the profile id
     */
    public int getProfileID() {
        return profileID;
    }

    /**
     * Sets profile id.
     *
     * @param profileID the profile id
     */
    public void setProfileID(int profileID) {
        this.profileID = profileID;
    }

    /**
     * Gets device name.
     *
     * @return the device name
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Sets device name.
     *
     * @param deviceName the device name
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Gets app device id.
     *
     * @return the app device id
     */
    public int getAppDeviceId() {
        return appDeviceId;
    }

    /**
     * Sets app device id.
     *
     * @param appDeviceId the app device id
     */
    public void setAppDeviceId(int appDeviceId) {
        this.appDeviceId = appDeviceId;
    }

    /**
     * Gets device type.
     *
     * @return the device type
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Sets device type.
     *
     * @param deviceType the device type
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Gets zone id.
     * 设备所属区域
     *
     * @return the zone id
     */
    public int getZoneId() {
        return zoneId;
    }

    /**
     * Sets zone id.
     * 设备所属区域
     *
     * @param zoneId the zone id
     */
    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Gets room id.
     *
     * @return the room id
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * Sets room id.
     *
     * @param roomId the room id
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Gets ir device id.
     *
     * @return the ir device id
     */
    public String getIrDeviceId() {
        return irDeviceId;
    }

    /**
     * Sets ir device id.
     *
     * @param irDeviceId the ir device id
     */
    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    /**
     * Gets company.
     *
     * @return the company
     */
    public String getCompany() {
        return company;
    }

    /**
     * Sets company.
     *
     * @param company the company
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Gets model.
     *
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * Sets model.
     *
     * @param model the model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Gets common flag.
     * 最近操作过的设备
     *
     * @return the common flag
     */
    public int getCommonFlag() {
        return commonFlag;
    }

    /**
     * Sets common flag.
     * 最近操作过的设备
     *
     * @param commonFlag the common flag
     */
    public void setCommonFlag(int commonFlag) {
        this.commonFlag = commonFlag;
    }

    /**
     * Gets save reminder falg.
     * 此设备是否为可保存提醒或闹钟的设备，1：是 0：不是
     *
     * @return the save reminder falg
     */
    public int getSaveReminderFalg() {
        return saveReminderFalg;
    }

    /**
     * Sets save reminder falg.
     * 此设备是否为可保存提醒或闹钟的设备，1：是 0：不是
     *
     * @param saveReminderFalg the save reminder falg
     */
    public void setSaveReminderFalg(int saveReminderFalg) {
        this.saveReminderFalg = saveReminderFalg;
    }

    /**
     * Gets sequence.
     * 该变量用来决定设备和组以及分组的排列,该变量值越大,设备就越排在最后
     *
     * @return the sequence
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * Sets sequence.
     * 该变量用来决定设备和组以及分组的排列,该变量值越大,设备就越排在最后
     *
     * @param sequence the sequence
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        // Leaves out profileID, zoneId, commonFlag, saveReminderFalg and createTime. updateTime is
        // printed both raw and formatted.
        return "Device{" +
                "uid=" + getUid() +
                ", deviceName=" + deviceName +
                ", deviceId=" + deviceId +
                ", appDeviceId=" + appDeviceId +
                ", deviceType=" + deviceType +
                ", roomId=" + roomId +
                ", company='" + company + '\'' +
                ", delFlag=" + getDelFlag() +
                ", extAddr='" + extAddr + '\'' +
                ", endpoint=" + endpoint +
                ", irDeviceId=" + irDeviceId +
                ", sequence=" + sequence +
                ", model='" + model + '\'' +
                ", updateTime=" + getUpdateTime() + "(" + DateUtil.millisecondToDateString(getUpdateTime()) + ")" +
                ", userName=" + getUserName() +
                '}' + " ";
    }

    /**
     * Equals boolean.
     *
     * @param o the o
     * @return the boolean
     */
    @Override
    public boolean equals(Object o) {
        // Equality covers the own string fields plus endpoint, profileID, appDeviceId, deviceType,
        // zoneId, commonFlag and saveReminderFalg. sequence and all BaseBo fields (uid, userName,
        // delFlag, times) are ignored, so the same device held under two users compares equal.
        boolean result = false;
        if (!(o instanceof Device)) {
            return false;
        }
        // Any argument that is not a Device returns false above.
        Device dev = (Device) o;
        // These checks treat null string fields as "" on both sides without changing either object,
        // so a null matches a null or "".
        String deviceId = this.deviceId, extAddr = this.extAddr, deviceName = this.deviceName,
                roomId = this.roomId, irDeviceId = this.irDeviceId, company = this.company, model = this.model;
        if (deviceId == null) {
            deviceId = "";
        }
        if (extAddr == null) {
            extAddr = "";
        }
        if (deviceName == null) {
            deviceName = "";
        }
        if (roomId == null) {
            roomId = "";
        }
        if (irDeviceId == null) {
            irDeviceId = "";
        }
        if (company == null) {
            company = "";
        }
        if (model == null) {
            model = "";
        }
        // String fields compare by exact, case-sensitive content.
        if (deviceId.equals(nz(dev.getDeviceId())) && extAddr.equals(nz(dev.getExtAddr())) &&
                deviceName.equals(nz(dev.getDeviceName())) && roomId.equals(nz(dev.getRoomId())) &&
                irDeviceId.equals(nz(dev.getIrDeviceId())) && company.equals(nz(dev.getCompany())) &&
                model.equals(nz(dev.getModel())) && endpoint == dev.getEndpoint() && profileID == dev.getProfileID() &&
                appDeviceId == dev.getAppDeviceId() && deviceType == dev.getDeviceType() && zoneId == dev.getZoneId() &&
                commonFlag == dev.getCommonFlag() && saveReminderFalg == dev.getSaveReminderFalg()) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{nz(deviceId), nz(extAddr), nz(deviceName), nz(roomId),
                nz(irDeviceId), nz(company), nz(model), endpoint, profileID, appDeviceId, deviceType, zoneId,
                commonFlag, saveReminderFalg});
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
