/*
 * Platform device that extends LanDevice and adds platform metadata: naming, ownership, online,
 * share and collection types, product types, commands, features, and house, area and hub links. It
 * also changes how access is wired: credentials go to the connection as online access auth.
 * setAccessAuth stores them in inherited fields and pushes them to a connection that already
 * exists. createConnection copies them into a new one. Either way, credentials reach the
 * connection whichever method runs first.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.entity.LanDevice;
import com.velravik.video.sdk.platform.constant.v4.CollectionType;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import com.velravik.video.sdk.platform.constant.v4.Feature;
import com.velravik.video.sdk.platform.constant.v4.GetType;
import com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.v4.OnlineType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.constant.v4.ShareType;

import java.util.List;
import java.util.Set;

/**
 * V4 平台上的设备. 具体的智能设备(插座, 开关, 网关...)由 SuperDeviceFactory 按产品类型创建,
 * 再由 Session 按平台返回的设备列表填写. 访问权限为登录用户的 userId 和密码, 连接通过平台(外网)建立.
 */
public class Device extends LanDevice {

    /**
     * Fixed serial version id, kept stable so stored forms still match while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String alias;
    private String location;
    private String ownerAccount;
    private String ownerAlias;
    private GetType getType;
    private OnlineType onlineType;
    private ShareType shareType;
    private CollectionType collectionType;
    /**
     * The lists and the feature set are stored by reference as given. Null is accepted, and
     * nothing is copied.
     */
    private List<ProductType> productTypes;
    private List<DeviceSupportCmd> supportCmds;
    private List<NetworkConfigureMethod> supportNetworkConfigureMethods;
    private Set<Feature> features;
    private String houseId;
    private String areaId;
    /**
     * The setter is setIsHubDevice while the getter is isHubDevice. The flag and hubDeviceId are
     * set separately, and nothing checks that they agree.
     */
    private boolean isHubDevice;
    private String hubDeviceId;

    /**
     * 平台设备通过外网访问, 使用平台账号的访问权限
     */
    @Override
    public void setAccessAuth(String username, String password) {
        // Stored before the connection check, so a connection built later by createConnection
        // reads these same values.
        this.username = username;
        this.password = password;
        // A null connection means none has been built yet. The stored values are then what
        // createConnection applies.
        if (this.connection != null) {
            this.connection.setOnlineAccessAuth(username, password);
        }
    }

    @Override
    protected Connection createConnection() {
        Connection conn = new Connection(deviceId);
        // A null device type is skipped rather than passed to the connection.
        if (deviceType != null) {
            conn.setLocalDeviceType(deviceType);
        }
        // Both values must be non-null. If either is missing, no online auth is set here, and the
        // connection gets credentials only when setAccessAuth is called later.
        if (null != username && null != password) {
            conn.setOnlineAccessAuth(username, password);
        }
        return conn;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public GetType getGetType() {
        return getType;
    }

    public void setGetType(GetType getType) {
        this.getType = getType;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public CollectionType getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(CollectionType collectionType) {
        this.collectionType = collectionType;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public void setSupportCmds(List<DeviceSupportCmd> supportCmds) {
        this.supportCmds = supportCmds;
    }

    public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
        this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
    }

    public void setFeatures(Set<Feature> features) {
        this.features = features;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public boolean isHubDevice() {
        return isHubDevice;
    }

    public void setIsHubDevice(boolean isHubDevice) {
        this.isHubDevice = isHubDevice;
    }

    public String getHubDeviceId() {
        return hubDeviceId;
    }

    public void setHubDeviceId(String hubDeviceId) {
        this.hubDeviceId = hubDeviceId;
    }
}
