/*
 * Stores one infrared command for an infrared device as a serializable BaseBo record: its own id,
 * the device id, an order string and the raw infrared bytes.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;
import java.util.Arrays;

public class StandardIr extends BaseBo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after edits that leave the
     * serialized fields compatible.
     */
    private static final long serialVersionUID = 4225174189621302591L;

    private String standardIrId;
    private String irDeviceId;// 红外设备ID
    private String order;//value
    /**
     * The array is stored and returned by reference, so changing the array through either accessor
     * changes this object's data.
     */
    private byte[] ir;// 红外加密数据

    public StandardIr() {
    }

    public StandardIr(String uid, String familyId, Integer syncStatus, Long updateTime, String standardIrId, String irDeviceId, String order, byte[] ir) {
        super(uid, familyId, syncStatus, updateTime);
        this.standardIrId = standardIrId;
        this.irDeviceId = irDeviceId;
        this.order = order;
        this.ir = ir;
    }

    public String getStandardIrId() {
        return standardIrId;
    }

    public void setStandardIrId(String standardIrId) {
        this.standardIrId = standardIrId;
    }

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public byte[] getIr() {
        return ir;
    }

    public void setIr(byte[] ir) {
        this.ir = ir;
    }

    /**
     * Prints the bytes element by element through Arrays.toString, then appends the BaseBo text.
     */
    @Override
    public String toString() {
        return "StandardIr{" +
                "standardIrId=" + standardIrId +
                ", irDeviceId=" + irDeviceId +
                ", order='" + order + '\'' +
                ", ir=" + Arrays.toString(ir) +
                "} " + super.toString();
    }
}
