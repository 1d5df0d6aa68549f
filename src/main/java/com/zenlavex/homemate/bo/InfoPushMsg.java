/*
 * Holds one pushed information message as a serializable bean. It carries header values (cmd,
 * serial, userId, messageId), display values (text, pageId, url, unRead) and one slot per push
 * strategy, each slot a separate payload type. The full constructor fills every field except
 * messageType and deviceId, which only their setters write. The no-argument constructor leaves the
 * numbers at 0 and every reference null. Each accessor reads or writes its field directly, with no
 * checks and no copying, so the bean and its callers share the same nested payload objects.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.bo.infopush.CommonInfoPushMsg;
import com.zenlavex.homemate.bo.infopush.InfoPushHubUpdateMsg;

import java.io.Serializable;

/**
 * Nothing ties the strategy fields to messageType or infoType: any number of them may be non-null
 * at once, and a reader must pick the payload it needs.
 */
public class InfoPushMsg implements Serializable {
    private String cmd;
    private long serial;
    private String userId;
    private String messageId;// 消息ID
    private int infoType;// 消息类型1、推送详细消息类型2、推送简单和详细消息类型
    private int action; // 1：弹窗提示2：短信提示3：定时设置已被删除
    private String text;// 推送文字提示
    private int pageId;//消息的页面入口(例如当收到action为1时，客户端打开对应的页面)
    private String url;
    private int unRead;//0：未读1：已读
    /**
     * messageType is not a constructor parameter. It stays 0 after either constructor until
     * setMessageType is called, and toString does not print it.
     */
    private int messageType;//策略类型
    private InfoPushTimerInfo pushTimerInfo;//定时设置策略
    private InfoPushPropertyReportInfo pushPropertyReportInfo;//推送属性上报策略
    private InfoPushTimerSetInfo pushTimerSetInfo;//检查到无效定时设置的推送策略
    private InfoPushDeviceOnlineInfo pushDeviceOnlineInfo;//设备是否能在线推送的策略
    private InfoPushInviteFamilyInfo pushInviteFamilyInfo;//邀请家庭成员的推送的策略
    private InfoPushInviteFamilyResponseInfo infoPushInviteFamilyResponseInfo;//接收方在看到消息后响应给邀请方的"同意"或者"拒绝"
    private InfoPushSensorSetInfo pushSensorSetInfo;//检查到无效的传感器联动设置的推送的策略
    private InfoPushCountdownInfo pushCountdownInfo;//定时设置推送
    private CommonInfoPushMsg commonInfoPushMsg;//常规消息推送策略
    /**
     * The field carries an m prefix, but its constructor parameter, getter, setter and toString
     * label all use the unprefixed name infoPushHubUpdateMsg.
     */
    private InfoPushHubUpdateMsg mInfoPushHubUpdateMsg;//推送指定网关升级
    private InfoPushProgram infoPushProgram;//场景一键执行情况
    /**
     * Like messageType, deviceId is written only by its setter and is left out of toString.
     */
    private String deviceId;//搜索请求设备状态使用

    /**
     * Leaves every field at its Java default: 0 for serial and the int codes, null for the strings
     * and every strategy payload.
     */
    public InfoPushMsg() {
    }

    /**
     * Takes the fields in declaration order, skipping messageType. Several neighbours share a type
     * (cmd, userId and messageId are Strings; infoType and action are ints), so a swapped pair
     * still compiles and silently lands in the wrong field.
     */
    public InfoPushMsg(String cmd, long serial, String userId, String messageId, int infoType, int action,
                       String text, int pageId, String url, int unRead, InfoPushTimerInfo pushTimerInfo,
                       InfoPushPropertyReportInfo pushPropertyReportInfo,
                       InfoPushTimerSetInfo pushTimerSetInfo,
                       InfoPushDeviceOnlineInfo pushDeviceOnlineInfo,
                       InfoPushInviteFamilyInfo pushInviteFamilyInfo,
                       InfoPushInviteFamilyResponseInfo infoPushInviteFamilyResponseInfo,
                       InfoPushSensorSetInfo pushSensorSetInfo,
                       InfoPushCountdownInfo pushCountdownInfo,
                       CommonInfoPushMsg commonInfoPushMsg,
                       InfoPushHubUpdateMsg infoPushHubUpdateMsg,
                       InfoPushProgram infoPushProgram) {
        // Arguments are stored as given, with no null checks, so any payload argument may be null
        // and stays null.
        this.cmd = cmd;
        this.serial = serial;
        this.userId = userId;
        this.messageId = messageId;
        this.infoType = infoType;
        this.action = action;
        this.text = text;
        this.pageId = pageId;
        this.url = url;
        this.unRead = unRead;
        this.pushTimerInfo = pushTimerInfo;
        this.pushPropertyReportInfo = pushPropertyReportInfo;
        this.pushTimerSetInfo = pushTimerSetInfo;
        this.pushDeviceOnlineInfo = pushDeviceOnlineInfo;
        this.pushInviteFamilyInfo = pushInviteFamilyInfo;
        this.infoPushInviteFamilyResponseInfo = infoPushInviteFamilyResponseInfo;
        this.pushSensorSetInfo = pushSensorSetInfo;
        this.pushCountdownInfo = pushCountdownInfo;
        this.commonInfoPushMsg = commonInfoPushMsg;
        // This is the one assignment whose parameter name differs from the field it fills.
        this.mInfoPushHubUpdateMsg = infoPushHubUpdateMsg;
        this.infoPushProgram = infoPushProgram;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public InfoPushTimerInfo getPushTimerInfo() {
        return pushTimerInfo;
    }

    public void setPushTimerInfo(InfoPushTimerInfo pushTimerInfo) {
        this.pushTimerInfo = pushTimerInfo;
    }

    public InfoPushPropertyReportInfo getPushPropertyReportInfo() {
        return pushPropertyReportInfo;
    }

    public void setPushPropertyReportInfo(InfoPushPropertyReportInfo pushPropertyReportInfo) {
        this.pushPropertyReportInfo = pushPropertyReportInfo;
    }

    public InfoPushTimerSetInfo getPushTimerSetInfo() {
        return pushTimerSetInfo;
    }

    public void setPushTimerSetInfo(InfoPushTimerSetInfo pushTimerSetInfo) {
        this.pushTimerSetInfo = pushTimerSetInfo;
    }

    public InfoPushDeviceOnlineInfo getPushDeviceOnlineInfo() {
        return pushDeviceOnlineInfo;
    }

    public void setPushDeviceOnlineInfo(InfoPushDeviceOnlineInfo pushDeviceOnlineInfo) {
        this.pushDeviceOnlineInfo = pushDeviceOnlineInfo;
    }

    public InfoPushInviteFamilyInfo getPushInviteFamilyInfo() {
        return pushInviteFamilyInfo;
    }

    public void setPushInviteFamilyInfo(InfoPushInviteFamilyInfo pushInviteFamilyInfo) {
        this.pushInviteFamilyInfo = pushInviteFamilyInfo;
    }

    public InfoPushInviteFamilyResponseInfo getInfoPushInviteFamilyResponseInfo() {
        return infoPushInviteFamilyResponseInfo;
    }

    public void setInfoPushInviteFamilyResponseInfo(InfoPushInviteFamilyResponseInfo infoPushInviteFamilyResponseInfo) {
        this.infoPushInviteFamilyResponseInfo = infoPushInviteFamilyResponseInfo;
    }

    public InfoPushSensorSetInfo getPushSensorSetInfo() {
        return pushSensorSetInfo;
    }

    public void setPushSensorSetInfo(InfoPushSensorSetInfo pushSensorSetInfo) {
        this.pushSensorSetInfo = pushSensorSetInfo;
    }

    public InfoPushCountdownInfo getPushCountdownInfo() {
        return pushCountdownInfo;
    }

    public void setPushCountdownInfo(InfoPushCountdownInfo pushCountdownInfo) {
        this.pushCountdownInfo = pushCountdownInfo;
    }

    public CommonInfoPushMsg getCommonInfoPushMsg() {
        return commonInfoPushMsg;
    }

    public void setCommonInfoPushMsg(CommonInfoPushMsg commonInfoPushMsg) {
        this.commonInfoPushMsg = commonInfoPushMsg;
    }

    public InfoPushHubUpdateMsg getInfoPushHubUpdateMsg() {
        return mInfoPushHubUpdateMsg;
    }

    public void setInfoPushHubUpdateMsg(InfoPushHubUpdateMsg infoPushHubUpdateMsg) {
        this.mInfoPushHubUpdateMsg = infoPushHubUpdateMsg;
    }

    public InfoPushProgram getInfoPushProgram() {
        return infoPushProgram;
    }

    public void setInfoPushProgram(InfoPushProgram infoPushProgram) {
        this.infoPushProgram = infoPushProgram;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Leaves out messageType, deviceId and infoPushInviteFamilyResponseInfo. Each nested payload
     * prints through its own toString, or as null.
     */
    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are printed bare. For example, cmd
        // "push" and serial 5 start the result as InfoPushMsg{cmd='push', serial=5. A null string
        // prints as 'null' inside the quotes.
        return "InfoPushMsg{" +
                "cmd='" + cmd + '\'' +
                ", serial=" + serial +
                ", userId='" + userId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", infoType=" + infoType +
                ", action=" + action +
                ", text='" + text + '\'' +
                ", pageId=" + pageId +
                ", url='" + url + '\'' +
                ", unRead=" + unRead +
                ", pushTimerInfo=" + pushTimerInfo +
                ", pushPropertyReportInfo=" + pushPropertyReportInfo +
                ", pushTimerSetInfo=" + pushTimerSetInfo +
                ", pushDeviceOnlineInfo=" + pushDeviceOnlineInfo +
                ", pushInviteFamilyInfo=" + pushInviteFamilyInfo +
                ", pushSensorSetInfo=" + pushSensorSetInfo +
                ", pushCountdownInfo=" + pushCountdownInfo +
                ", commonInfoPushMsg=" + commonInfoPushMsg +
                ", infoPushHubUpdateMsg=" + mInfoPushHubUpdateMsg +
                ", infoPushProgram=" + infoPushProgram +
                '}';
    }
}
