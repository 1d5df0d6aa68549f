/*
 * Holds one condition of a linkage: the linkage it belongs to, a device and status group, the
 * value, key number and key action it matches, plus createTime and authorizedId. Two notions of
 * sameness coexist. equals and hashCode compare every stored field, ids and createTime included,
 * and read a null string as "". The static isEqual compares only the fields that describe the
 * condition and keeps null apart from "".
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;
import java.util.Arrays;

public class LinkageCondition extends BaseBo implements Serializable {
    /**
     * A fixed serialVersionUID lets previously serialized instances still deserialize as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -6977674424709188528L;
    /**
     * Both constants equal the names of the fields they refer to.
     */
    public static final String KEY_ACTION = "keyAction";
    public static final String KEY_NO = "keyNo";

    private String linkageConditionId;
    private String linkageId;
    private int linkageType;
    private int condition;//具体哪条条件
    private String deviceId;
    private int statusType;//具体哪组
    private int value;//具体哪个值
    private int keyNo;
    private int keyAction;
    private long createTime;
    private String authorizedId;

    /**
     * Leaves the ints and createTime at 0 and all four strings null; equals and hashCode then read
     * those strings as "".
     */
    public LinkageCondition() {

    }

    /**
     * Arguments follow field declaration order. Six adjacent ints (linkageType, condition,
     * statusType, value, keyNo, keyAction) are told apart only by position, so a swapped pair
     * compiles.
     */
    public LinkageCondition(String linkageConditionId, String linkageId, int linkageType, int condition,
                            String deviceId, int statusType, int value, int keyNo, int keyAction,
                            long createTime, String authorizedId) {
        this.linkageConditionId = linkageConditionId;
        this.linkageId = linkageId;
        this.linkageType = linkageType;
        this.condition = condition;
        this.deviceId = deviceId;
        this.statusType = statusType;
        this.value = value;
        this.keyNo = keyNo;
        this.keyAction = keyAction;
        this.createTime = createTime;
        this.authorizedId = authorizedId;
    }

    public String getLinkageConditionId() {
        return linkageConditionId;
    }

    public void setLinkageConditionId(String linkageConditionId) {
        this.linkageConditionId = linkageConditionId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Overrides the BaseBo accessors to read and write this class's own createTime field. A call
     * made through a BaseBo reference also reaches this field.
     */
    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(String authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    public int getKeyAction() {
        return keyAction;
    }

    public void setKeyAction(int keyAction) {
        this.keyAction = keyAction;
    }

    /**
     * Ends with super.toString(), so whatever BaseBo prints follows the closing brace.
     */
    @Override
    public String toString() {
        return "LinkageCondition{" +
                "linkageConditionId='" + linkageConditionId + '\'' +
                ", linkageId='" + linkageId + '\'' +
                ", linkageType=" + linkageType +
                ", condition=" + condition +
                ", deviceId='" + deviceId + '\'' +
                ", statusType=" + statusType +
                ", value=" + value +
                ", keyNo=" + keyNo +
                ", keyAction=" + keyAction +
                ", createTime=" + createTime +
                ", authorizedId='" + authorizedId + '\'' +
                "} " + super.toString();
    }

    /**
     * Compares what a condition does and ignores linkageConditionId, linkageId and createTime, so
     * a condition recreated with new ids still counts as unchanged. Both null gives true; exactly
     * one null gives false. A null deviceId or authorizedId matches only a null on the other side.
     */
    public static boolean isEqual(LinkageCondition beforeCondition, LinkageCondition afterCondition) {
        if (beforeCondition == null && afterCondition == null) {
            return true;
        } else if (beforeCondition != null && afterCondition != null) {
            // Example: two conditions with deviceId "d1", keyNo 2 and keyAction 1 but different
            // linkageConditionId and createTime return true. Changing keyAction to 0 on one side
            // returns false.
            if (isSameString(beforeCondition.getDeviceId(), afterCondition.getDeviceId())
                    && isSameString(beforeCondition.getAuthorizedId(), afterCondition.getAuthorizedId())
                    && beforeCondition.getLinkageType() == afterCondition.getLinkageType()
                    && beforeCondition.getCondition() == afterCondition.getCondition()
                    && beforeCondition.getStatusType() == afterCondition.getStatusType()
                    && beforeCondition.getKeyNo() == afterCondition.getKeyNo()
                    && beforeCondition.getKeyAction() == afterCondition.getKeyAction()
                    && beforeCondition.getValue() == afterCondition.getValue()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * a.equals(b) is reached only when a is non-null, so no NullPointerException can occur. Here
     * "" and null compare unequal, although equals treats them alike.
     */
    private static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        // A null argument or an argument of another type gives false.
        if (!(o instanceof LinkageCondition)) {
            return false;
        }
        LinkageCondition otherLinkageCondition = (LinkageCondition) o;

        // The other object's strings are copied into locals so they can be normalized without
        // touching its fields.
        String linkageConditionId = otherLinkageCondition.getLinkageConditionId();
        String linkageId = otherLinkageCondition.getLinkageId();
        String deviceId = otherLinkageCondition.getDeviceId();
        String authorizedId = otherLinkageCondition.getAuthorizedId();

        // This object's null string fields are read as "" into locals; the fields keep their nulls.
        String thisLinkageConditionId = this.linkageConditionId == null ? "" : this.linkageConditionId;
        String thisLinkageId = this.linkageId == null ? "" : this.linkageId;
        String thisDeviceId = this.deviceId == null ? "" : this.deviceId;
        String thisAuthorizedId = this.authorizedId == null ? "" : this.authorizedId;

        // With both sides normalized, null and "" become interchangeable: this.deviceId null
        // against other.deviceId "" compares equal.
        if (linkageConditionId == null) linkageConditionId = "";
        if (linkageId == null) linkageId = "";
        if (deviceId == null) deviceId = "";
        if (authorizedId == null) authorizedId = "";

        // Unlike isEqual, the ids and createTime take part here. A condition recreated with a new
        // id or createTime is a different element in a HashSet or a different key in a HashMap.
        if (thisLinkageConditionId.equals(linkageConditionId)
                && thisLinkageId.equals(linkageId)
                && thisDeviceId.equals(deviceId)
                && thisAuthorizedId.equals(authorizedId)
                && this.linkageType == otherLinkageCondition.getLinkageType()
                && this.condition == otherLinkageCondition.getCondition()
                && this.statusType == otherLinkageCondition.getStatusType()
                && this.value == otherLinkageCondition.getValue()
                && this.keyNo == otherLinkageCondition.getKeyNo()
                && this.keyAction == otherLinkageCondition.getKeyAction()
                && this.createTime == otherLinkageCondition.getCreateTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Arrays.hashCode boxes the ints and the long and combines the eleven values in order. Mapping
     * null to "" gives objects that equals judges equal, such as deviceId null versus "", the same
     * hash, as HashMap and HashSet require.
     */
    @Override
    public int hashCode() {
        // The fields equals compares, with a null string hashed as "".
        return Arrays.hashCode(new Object[]{linkageConditionId == null ? "" : linkageConditionId,
                linkageId == null ? "" : linkageId, deviceId == null ? "" : deviceId,
                authorizedId == null ? "" : authorizedId, linkageType, condition, statusType, value,
                keyNo, keyAction, createTime});
    }
}
