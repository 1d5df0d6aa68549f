/*
 * Extends LanDevice with the account-level data the platform returns for a device, such as alias,
 * location, owner, how it was obtained, online, collection and share state, product type,
 * supported network configuration methods and features. Credentials go to the connection as online
 * access auth, both when they change and when the connection is first built. So setAccessAuth and
 * createConnection together keep the connection in step with username and password, whichever runs
 * first. The copy constructor copies these fields by reference, alongside whatever LanDevice
 * copies.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.entity.LanDevice;
import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.constant.ShareType;

import java.util.List;
import java.util.Set;

/**
 * 平台上的设备. 由 Session 按平台返回的设备列表填写, 访问权限为登录用户的 userId 和密码,
 * 连接通过平台(外网)建立.
 */
public class Device extends LanDevice {

    private static final long serialVersionUID = 1L;

    private String alias;
    private String location;
    private String ownerAccount;
    private String ownerAlias;
    private GetType getType;
    private OnlineType onlineType;
    private CollectionType collectionType;
    private ShareType shareType;
    private ProductType productType;
    private boolean confirm;
    private List<NetworkConfigureMethod> supportNetworkConfigureMethods;
    private Set<Feature> features;

    /**
     * Every field declared here starts null or false, and the setters fill them in.
     */
    public Device() {
    }

    /**
     * 复制设备信息, 两个实例共用同一个连接
     */
    public Device(Device device) {
        super(device);
        // username and password are inherited fields, not declared in this class, yet they are
        // copied here explicitly.
        this.username = device.username;
        this.password = device.password;
        this.alias = device.alias;
        this.location = device.location;
        this.ownerAccount = device.ownerAccount;
        this.ownerAlias = device.ownerAlias;
        this.getType = device.getType;
        this.onlineType = device.onlineType;
        this.collectionType = device.collectionType;
        this.shareType = device.shareType;
        this.productType = device.productType;
        this.confirm = device.confirm;
        // These are reference copies, so a change to the list or set made through one Device shows
        // in the other.
        this.supportNetworkConfigureMethods = device.supportNetworkConfigureMethods;
        this.features = device.features;
    }

    /**
     * 平台设备通过外网访问, 使用平台账号的访问权限
     */
    @Override
    public void setAccessAuth(String username, String password) {
        // The credentials are stored first so that a connection built later by createConnection
        // picks them up as well.
        this.username = username;
        this.password = password;
        // Without a connection yet, only the fields change, and createConnection applies them when
        // it runs.
        if (this.connection != null) {
            this.connection.setOnlineAccessAuth(username, password);
        }
    }

    /**
     * Builds a new Connection keyed by the inherited deviceId; deviceType is applied only when it
     * is non-null.
     */
    @Override
    protected Connection createConnection() {
        Connection conn = new Connection(deviceId);
        if (deviceType != null) {
            conn.setLocalDeviceType(deviceType);
        }
        // Online auth is set only when both values are present; with a username but a null
        // password, for example, the new connection gets no access auth.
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

    public CollectionType getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(CollectionType collectionType) {
        this.collectionType = collectionType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
        this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
    }

    public void setFeatures(Set<Feature> features) {
        this.features = features;
    }
}
