/*
 * Holds one infrared key record: its ids, whether it is a default key or a bound one, and a code
 * string whose layout depends on format, plus fid, rid, freq, pluse and the two names. The String
 * constants are key names matching the stored fields one to one. KEYTYPE_NORMAL and KEYTYPE_BIND
 * are the two keyType values. All accessors read and write fields directly, without validation.
 */
package com.zenlavex.homemate.bo;

public class KKIr extends NewBaseBo {
    public static final transient int KEYTYPE_NORMAL = 0; //默认按键
    public static final transient int KEYTYPE_BIND = 1;//绑定按键
    public static final transient String KKIRID = "kkIrId";
    public static final transient String BINDDEVICEID = "bindDeviceId";
    public static final transient String KEYTYPE = "keyType";
    public static final transient String FORMAT = "format";
    public static final transient String DCODE = "dcode";
    public static final transient String SCODE = "scode";
    public static final transient String RID = "rid";
    public static final transient String PLUSE = "pluse";
    public static final transient String FID = "fid";
    public static final transient String FREQ = "freq";
    public static final transient String FNAME = "fName";
    public static final transient String FKEY = "fKey";


    private String kkIrId;      //用户编号(udpclient先用手机连接上router时产生) + devicefunid(32位)+随机数
    private String deviceId;
    private String bindDeviceId;//绑定按键的名称
    private int keyType;         //按键类型0默认，1绑定
    private int format;         //0：十六进制,1:pluse ,2:tf8,3:yf9;
    private String dcode;       //格式0：红外按键编码( 针对低位数据 hex)。 格式1：红外按键编码( 针对所有PLUSE,用空格间隔)  格式2：红外按键编码(7f e1 部分(格式：7fe1指令1指令2指令3指令4指令5指令6指令7指令8指令9  由于按键需求不固定，该指令只代表可能的指令，非固定3字节也非固定9字节))。 格式3：红外按键编码(32位的数据，距离码纠错)
    private String scode;       //格式1：0.4.6...... 4位二进制数代表0.4ms,4.6ms,...
    private int fid;            //设备1或空调15
    private int rid;            //线路
    private String fName;       //设备名称
    private String fKey;        //按键名称
    private int freq;            //频率38
    private String pluse;        //pluse数组(电视7/上下左右7）

    public String getKkIrId() {
        return kkIrId;
    }

    public void setKkIrId(String kkIrId) {
        this.kkIrId = kkIrId;
    }

    /**
     * dcode is meant to be read according to format, but nothing here checks that the string
     * matches the format it claims.
     */
    public String getDcode() {
        return dcode;
    }

    public void setDcode(String dcode) {
        this.dcode = dcode;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * The accessor is named getfKey rather than getFKey. Bean introspection then derives the
     * property fKey, matching the field and the FKEY key, whereas getFKey would yield FKey; the
     * same holds for getfName and fName.
     */
    public String getfKey() {
        return fKey;
    }

    public void setfKey(String fKey) {
        this.fKey = fKey;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getPluse() {
        return pluse;
    }

    public void setPluse(String pluse) {
        this.pluse = pluse;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBindDeviceId() {
        return bindDeviceId;
    }

    public void setBindDeviceId(String bindDeviceId) {
        this.bindDeviceId = bindDeviceId;
    }

    public int getKeyType() {
        return keyType;
    }

    /**
     * A fresh object keeps 0, which equals KEYTYPE_NORMAL, so a key counts as a default key until
     * this setter marks it. Any int is accepted, not only the two constants.
     */
    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }
}
