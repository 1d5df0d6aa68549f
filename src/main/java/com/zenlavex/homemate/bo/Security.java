/*
 * Describes one security setting: its id and name, whether it is armed, its home mode, its
 * position and whether an event has occurred. The constants give the numeric codes used for these
 * int fields. Both constructors pass the shared sync fields up to BaseBo. The shorter constructor
 * defaults isOccurred to 0.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * @Description:安防信息
 */
public class Security extends BaseBo implements Serializable {
    /**
     * SECURITY and AT_HOME both equal 0, and UNSECURITY and LEAVE_HOME both equal 1, so comparing
     * a field against the wrong constant still compiles and may silently match.
     */
    public static final int SECURITY = 0;//安防
    public static final int UNSECURITY = 1;//撤防
    public static final int AT_HOME = 0;
    public static final int LEAVE_HOME = 1;
    public static final int OTHER = 2;
    private String securityId;
    private String securityName;
    private int isArm;
    /**
     * The home modes in this comment line up with the AT_HOME and LEAVE_HOME values; OTHER adds 2
     * as a third value.
     */
    private int type;//0=在家，1=离家
    private int secType;//位置
    private int isOccurred;//时候有发生安防，0下面；1上面；

    public Security() {
    }

    public Security(String uid, String familyId, int syncStatus, long updateTime, String securityId, int secType, int type, int isArm, String securityName) {
        // Delegates to the full constructor with isOccurred set to 0. Note the argument order:
        // secType comes before type, which is the reverse of the field order.
        this(uid, familyId, syncStatus, updateTime,securityId, secType, type, isArm, securityName, 0);
    }

    /**
     * Every int field is stored exactly as passed, with no check against the constants above.
     */
    public Security(String uid, String familyId, int syncStatus, long updateTime, String securityId, int secType, int type, int isArm, String securityName, int isOccurred) {
        super(uid, familyId, syncStatus, updateTime);
        this.securityId = securityId;
        this.secType = secType;
        this.type = type;
        this.isArm = isArm;
        this.securityName = securityName;
        this.isOccurred = isOccurred;
    }

    public int getIsOccurred() {
        return isOccurred;
    }

    public void setIsOccurred(int isOccurred) {
        this.isOccurred = isOccurred;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }


    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }


    public int getIsArm() {
        return isArm;
    }

    public void setIsArm(int isArm) {
        this.isArm = isArm;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSecType() {
        return secType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }


    @Override
    public String toString() {
        return "SecurityRequest{" +
                "securityId='" + securityId + '\'' +
                ", securityName='" + securityName + '\'' +
                ", isArm=" + isArm +
                ", type=" + type +
                ", secType=" + secType +
                '}';
    }
}
