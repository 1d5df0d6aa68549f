/*
 * Holds the configuration and status of a gateway: identity and versions, the static and domain
 * server addresses, local network settings, time zone and daylight saving, radio channel and PAN
 * ids, the security key and password. The long constructor hands uid, deviceId, delayTime and the
 * unboxed update time to BaseBo and copies the rest into fields. Activation state, upload user and
 * master/slave flag are set only through their setters. The string constants give property names
 * for these values.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * Gateway信息
 *
 */
public class Gateway extends BaseBo implements Serializable {

    private static final long serialVersionUID = 6279864708365766742L;
    /**
     * Each constant is a property name string, and several are spelled differently from the field
     * they name. For example, STATIC_SERVER_PORT is staticServerPort while the field is
     * static_ServerPort, and VERSION_ID is versionID while the field is version_ID.
     */
    public static final transient String GATEWAY_ID = "gatewayId";
    public static final transient String HARDWARE_VERSION = "hardwareVersion";
    public static final transient String SOFTWARE_VERSION = "softwareVersion";
    public static final transient String COORDINATOR_VERSION = "coordinatorVersion";
    public static final transient String SYSTEM_VERSION = "systemVersion";
    public static final transient String STATIC_SERVER_PORT = "staticServerPort";
    public static final transient String STATIC_SERVER_IP = "staticServerIP";
    public static final transient String DOMAIN_SERVER_PORT = "domainServerPort";
    public static final transient String DOMAIN_NAME = "domainName";
    public static final transient String LOCAL_STATIC_IP = "localStaticIP";
    public static final transient String LOCAL_GATEWAY = "localGateway";
    public static final transient String LOCAL_NETMASK = "localNetMask";
    public static final transient String VERSION_ID = "versionID";
    public static final transient String DHCP_MODE = "dhcpMode";
    public static final transient String MODEL = "model";
    public static final transient String HOME_NAME = "homeName";
    public static final transient String TIME_ZONE = "timeZone";
    public static final transient String DST = "dst";
    public static final transient String CHANNEL = "channel";
    public static final transient String PAN_ID = "panID";
    public static final transient String EXTERNAL_PAN_ID = "externalPanID";
    public static final transient String SECURITY_KEY = "externalPasecurityKeyID";
    public static final transient String MASTER_SLAVE_FLAG = "masterSlaveFlag";
    public static final transient String COUNTRY_CODE = "countryCode";
    public static final transient String COUNTRY = "country";
    public static final transient String PASSWORD = "password";

    // 网关ID
    private String gatewayId;
    // 网关激活入网状态
    private int activatedState;
    // 硬件版本号
    private String hardwareVersion;
    // 软件（固件）版本号
    private String softwareVersion;
    // 静态服务器端口号
    private int static_ServerPort;
    // 静态服务器地址
    private String static_ServerIP;
    // 域名服务器端口号
    private int domain_ServerPort;
    // 域名服务器域名
    private String domainName;
    // 网关静态IP
    private String localStaticIP;
    // 网关网关
    private String localGateway;
    //网关子网掩码
    private String localNetMask;
    //网关版本号
    private int version_ID;
    //DHCP模式
    private int DHCP_mode;
    //网关型号
    private String model;
    // 家庭名字
    private String homeName;
    //时区
    private String timeZone;
    // 是否启用夏令时
    private int dst;
    // 信道号
    private int channel;
    // Pan ID
    private int pan_ID;
    // External Pan ID
    private Long external_Pan_ID;
    // 通信密钥
    private String securityKey;
    // 密码
    private String password;
    // 正在上传网关升级包的用户
    private String uploadUser;

    /**
     * master 和 slave标志
     */
    private int masterSlaveFlag;

    /**
     * 协调器固件版本
     */
    private String coordinatorVersion;

    /**
     * sdk系统固件版本
     */
    private String systemVersion;

    /**
     * The no-argument constructor leaves every field of this class at its Java default: null for
     * the strings and external_Pan_ID, and 0 for the int fields.
     */
    public Gateway() {
    }

    /**
     * The argument order differs from the field order. password comes right after deviceId,
     * coordinatorVersion and systemVersion follow softwareVersion, and version_ID sits between dst
     * and channel, so positional calls need care whenever arguments are added.
     */
    public Gateway(String uid, String deviceId, String password, String gatewayId, String hardwareVersion, String softwareVersion,
                   String coordinatorVersion, String systemVersion, int static_ServerPort, String static_ServerIP, int domain_ServerPort,
                   String domainName, String localStaticIP, String localGateway, String localNetMask, int dhcpMode, String model,
                   String homeName, String timeZone, int dst, int version_ID, int channel, int pan_ID,
                   Long external_Pan_ID, String securityKey, int delayTime, Long updateTime) {
        // updateTime is a boxed Long and is unboxed here with longValue(), so passing null throws
        // NullPointerException before any field of this class is assigned.
        super(uid, deviceId, delayTime, updateTime.longValue());
        this.gatewayId = gatewayId;
        this.password = password;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.coordinatorVersion = coordinatorVersion;
        this.systemVersion = systemVersion;
        this.static_ServerPort = static_ServerPort;
        this.static_ServerIP = static_ServerIP;
        this.version_ID = version_ID;
        this.domain_ServerPort = domain_ServerPort;
        this.domainName = domainName;
        this.localStaticIP = localStaticIP;
        this.localGateway = localGateway;
        this.localNetMask = localNetMask;
        // DHCP_mode takes the dhcpMode argument; its accessors are named getDHCP_mode and
        // setDHCP_mode.
        this.DHCP_mode = dhcpMode;
        this.model = model;
        this.homeName = homeName;
        this.timeZone = timeZone;
        this.dst = dst;
        this.channel = channel;
        this.pan_ID = pan_ID;
        // external_Pan_ID is kept as a Long, so unlike the int pan_ID it holds a null from the
        // caller as null.
        this.external_Pan_ID = external_Pan_ID;
        this.securityKey = securityKey;
    }

    /**
     * Neither constructor sets uploadUser, so it stays null until setUploadUser is called.
     */
    public String getUploadUser() {
        return uploadUser;
    }

    public void setUploadUser(String uploadUser) {
        this.uploadUser = uploadUser;
    }

    /**
     * activatedState is also not a constructor argument; it reads 0 until setActivatedState is
     * called.
     */
    public int getActivatedState() {
        return activatedState;
    }

    public void setActivatedState(int activatedState) {
        this.activatedState = activatedState;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    /**
     * setGatewayId replaces the id the constructor stored, with no check; null is accepted.
     */
    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * The static server accessors keep the underscore in their names, just as the fields
     * static_ServerPort and static_ServerIP do.
     */
    public int getStatic_ServerPort() {
        return static_ServerPort;
    }

    public void setStatic_ServerPort(int static_ServerPort) {
        this.static_ServerPort = static_ServerPort;
    }

    public String getStatic_ServerIP() {
        return static_ServerIP;
    }

    public void setStatic_ServerIP(String static_ServerIP) {
        this.static_ServerIP = static_ServerIP;
    }

    public int getDomain_ServerPort() {
        return domain_ServerPort;
    }

    public void setDomain_ServerPort(int domain_ServerPort) {
        this.domain_ServerPort = domain_ServerPort;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getLocalStaticIP() {
        return localStaticIP;
    }

    public void setLocalStaticIP(String localStaticIP) {
        this.localStaticIP = localStaticIP;
    }

    public String getLocalGateway() {
        return localGateway;
    }

    public void setLocalGateway(String localGateway) {
        this.localGateway = localGateway;
    }

    public String getLocalNetMask() {
        return localNetMask;
    }

    public void setLocalNetMask(String localNetMask) {
        this.localNetMask = localNetMask;
    }

    /**
     * Getter and setter for the DHCP mode int; no range is checked, so any int is stored.
     */
    public int getDHCP_mode() {
        return DHCP_mode;
    }

    public void setDHCP_mode(int DHCP_mode) {
        this.DHCP_mode = DHCP_mode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * The accessors for dst are spelled getDST and setDST, so JavaBeans introspection reports the
     * property as DST rather than dst.
     */
    public int getDST() {
        return dst;
    }

    public void setDST(int dst) {
        this.dst = dst;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * pan_ID is a primitive int and reads 0 when never set, whereas getExternal_Pan_ID can return
     * null.
     */
    public int getPan_ID() {
        return pan_ID;
    }

    public void setPan_ID(int pan_ID) {
        this.pan_ID = pan_ID;
    }

    /**
     * Returns the boxed value as stored; callers that unbox it must handle null, which the
     * no-argument constructor leaves in place.
     */
    public Long getExternal_Pan_ID() {
        return external_Pan_ID;
    }

    public void setExternal_Pan_ID(Long external_Pan_ID) {
        this.external_Pan_ID = external_Pan_ID;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    /**
     * masterSlaveFlag is not among the constructor arguments and defaults to 0; only
     * setMasterSlaveFlag changes it.
     */
    public int getMasterSlaveFlag() {
        return masterSlaveFlag;
    }

    public void setMasterSlaveFlag(int masterSlaveFlag) {
        this.masterSlaveFlag = masterSlaveFlag;
    }

    public int getVersion_ID() {
        return version_ID;
    }

    public void setVersion_ID(int version_ID) {
        this.version_ID = version_ID;
    }

    /**
     * The password and securityKey are held as plain strings, with no checks on set or get.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * coordinatorVersion and systemVersion are set by the long constructor right after
     * softwareVersion, or later through these setters.
     */
    public String getCoordinatorVersion() {
        return coordinatorVersion;
    }

    public void setCoordinatorVersion(String coordinatorVersion) {
        this.coordinatorVersion = coordinatorVersion;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    @Override
    public String toString() {
        // Lists every field of this class, strings in single quotes and the numbers and the Long
        // without quotes. After the closing brace it appends whatever super.toString() returns.
        return "Gateway{" + "gatewayId='" + gatewayId + '\'' + ", hardwareVersion='" + hardwareVersion + '\'' + ", softwareVersion='"
                + softwareVersion + '\'' + ", static_ServerPort=" + static_ServerPort + ", static_ServerIP='" + static_ServerIP + '\'' + ", domain_ServerPort=" + domain_ServerPort + ", version_ID="
                + version_ID + ", domainName='" + domainName + '\'' + ", localStaticIP='" + localStaticIP + '\'' + ", localGateway='" + localGateway + '\'' + ", localNetMask='" + localNetMask + '\'' + ", DHCP_mode=" + DHCP_mode
                + ", model='" + model + '\'' + ", homeName='" + homeName + '\'' + ", timeZone='" + timeZone + '\'' + ", dst=" + dst + ", channel=" + channel + ", pan_ID=" + pan_ID + ", external_Pan_ID="
                + external_Pan_ID + ", securityKey='" + securityKey + '\'' + ", password='" + password + '\'' + ", uploadUser='"
                + uploadUser + '\'' + ", activatedState=" + activatedState + ", masterSlaveFlag=" + masterSlaveFlag
                + ", coordinatorVersion='" + coordinatorVersion + '\'' + ", systemVersion='" + systemVersion + '\'' + "} " + super.toString();
    }
}
