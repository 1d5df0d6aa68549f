/*
 * Holds one KK device record: its kkDeviceId, the deviceId it belongs to, the int values rid, freq
 * and type, an exts string, and a list of its KKIr key records. The public constants give the key
 * name of each stored field except deviceId.
 */
package com.zenlavex.homemate.bo;

import java.util.List;

public class KKDevice extends NewBaseBo {
    /**
     * Each key string equals the name of the field it refers to. Static fields are never part of
     * an object's serialized form, so transient on these constants changes nothing.
     */
    public static final transient String KK_DEVICE_ID = "kkDeviceId";
    public static final transient String TYPE = "type";
    public static final transient String RID = "rid";
    public static final transient String EXTS = "exts";
    public static final transient String FREQ = "freq";
    private String kkDeviceId;
    private String deviceId;
    private int rid;
    private int freq;
    private int type;
    private String exts;

    /**
     * kk设备的烧录红外码列表
     */
    private transient List<KKIr> kkIrList;

    public String getExts() {
        return exts;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public String getKkDeviceId() {
        return kkDeviceId;
    }

    public void setKkDeviceId(String kkDeviceId) {
        this.kkDeviceId = kkDeviceId;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The list field is transient, so Java serialization drops it. A deserialized device returns
     * null here until setKkIrList is called again.
     */
    public List<KKIr> getKkIrList() {
        return kkIrList;
    }

    public void setKkIrList(List<KKIr> kkIrList) {
        this.kkIrList = kkIrList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
