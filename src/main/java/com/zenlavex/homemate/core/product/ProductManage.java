/*
 * Classifies devices and gateways for the rest of the app, using device type, model-ID prefix or
 * exact model ID. Per-device model IDs and device types are cached in static concurrent maps.
 * Lookups fall back in layers: the in-memory map first, then GatewayCache, then DAO queries.
 * getModel feeds getWifiFlag, which in turn feeds isWifiDeviceByUid and the isVicenter300 family.
 * The single instance is created lazily through a holder class, and the static maps are shared by
 * every caller; no method here removes entries from them.
 */
package com.zenlavex.homemate.core.product;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.GatewayServerDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 产品管理。
 */
public class ProductManage {

    /**
     * 设备与modelId的缓存
     */
    private static ConcurrentHashMap<String, String> sModelMap = new ConcurrentHashMap<String, String>();
    /**
     * 设备与deviceType的缓存
     */
    private static ConcurrentHashMap<String, Integer> sDeviceTypeMap = new ConcurrentHashMap<String, Integer>();

    /**
     * Used only by the camera checks, which read the first CameraInfo stored for a uid.
     */
    private CameraInfoDao mCameraInfoDao = new CameraInfoDao();
    /**
     * Consulted by getDeviceType when a device type is not yet cached.
     */
    private DeviceDao mDeviceDao = new DeviceDao();

    private static final String LOCK = "ProductManageLock";
    private GatewayServerDao mGatewayServerDao = new GatewayServerDao();
    /**
     * Created in the constructor and used as the last fallback in getWifiFlagByModel for models
     * that no known prefix matches.
     */
    private DeviceDescDao mDeviceDescDao;

    private ProductManage() {
        mDeviceDescDao = new DeviceDescDao();
    }

    /**
     * The JVM initialises ProductManageHolder on the first call only, so the instance is created
     * lazily and exactly once without explicit locking.
     */
    public static final ProductManage getInstance() {
        return ProductManageHolder.INSTANCE;
    }

    private static class ProductManageHolder {
        private static final ProductManage INSTANCE = new ProductManage();
    }

    /**
     * 设备与wifiFlag的缓存
     */
    private static ConcurrentHashMap<String, Integer> sWifiFlags = new ConcurrentHashMap<>();

    /**
     * 保存设备与deviceType
     *
     * @param deviceId   设备Id
     * @param deviceType 设备类型
     */
    public void saveDeviceType(String deviceId, int deviceType) {
        // The first type saved for an id wins; saveDeviceType("a", 5) followed by
        // saveDeviceType("a", 7) leaves 5 cached. An empty id is ignored.
        if (!StringUtil.isEmpty(deviceId) && !sDeviceTypeMap.containsKey(deviceId)) {
            sDeviceTypeMap.put(deviceId, deviceType);
        }
    }

    /**
     * 获取设备deviceType
     *
     * @param deviceId 设备Id
     * @return 设备deviceType
     */
    public int getDeviceType(String deviceId) {
        // -1 is the "not found" result, returned both for an empty id and when neither the cache
        // nor the DAO knows the device.
        int deviceType = -1;
        if (!StringUtil.isEmpty(deviceId)) {
            boolean flag = true;
            if (sDeviceTypeMap.containsKey(deviceId)) {
                Integer tmp = sDeviceTypeMap.get(deviceId);
                if (tmp != null) {
                    deviceType = tmp;
                    flag = false;
                }
            }
            if (flag) {
                // On a cache miss the type comes from the DAO but is not written back into
                // sDeviceTypeMap, so every miss queries again.
                Device tmp = mDeviceDao.selWifiDevice(deviceId);
                if (tmp != null) {
                    deviceType = tmp.getDeviceType();
                }
            }
        }
        return deviceType;
    }

    /**
     * 保存设备型号
     *
     * @param deviceId 设备Id
     * @param modelId  设备型号
     */
    public void saveModel(String deviceId, String modelId) {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(modelId)) {
            // Unlike saveDeviceType, this overwrites any earlier model, and it writes the value
            // both to the memory map and to GatewayCache.
            sModelMap.put(deviceId, modelId);
            GatewayCache.saveGatewayModel(deviceId, modelId);
        }
    }

    /**
     * 获取设备型号
     *
     * @param deviceId 设备Id
     * @return 设备型号
     */
    public String getModel(String deviceId) {
        String model = null;
        if (!TextUtils.isEmpty(deviceId)) {
            // Three tiers are tried in order: the memory map, then GatewayCache, then the gateway
            // table. An empty string counts as missing at each tier, and values found in the later
            // tiers are not copied into sModelMap.
            model = sModelMap.get(deviceId);
            if (TextUtils.isEmpty(model)) {
                model = GatewayCache.getGatewayModel(deviceId);
                if (TextUtils.isEmpty(model)) {
                    GatewayDao gatewayDao = new GatewayDao();
                    model = gatewayDao.selModel(deviceId);
                }
            }
        }
        return model;

    }

    /**
     * 获取设备软件版本
     *
     * @param deviceId 设备Id
     * @return 软件版本
     */
    public String getSoftWareVersion(String deviceId) {
        String softWareVersion = null;
        if (!TextUtils.isEmpty(deviceId)) {
            GatewayDao gatewayDao = new GatewayDao();
            // Not cached; each call runs a fresh query, and an empty id returns null.
            softWareVersion = gatewayDao.selSoftwareVersion(deviceId);
        }
        return softWareVersion;

    }

    /**
     * 判断是否是wifi设备。
     *
     * @param uid        设备uid
     * @param deviceType 设备类型
     */
    private boolean isWifiDevice(String uid, int deviceType) {
        boolean isWifiDevice = false;
        // These device types count as wifi by type alone, with no lookup.
        if (deviceType == DeviceType.COCO || deviceType == DeviceType.CLOTHE_SHORSE || deviceType == DeviceType.S20
                || deviceType == DeviceType.KEPLER || deviceType == DeviceType.ALLONE || deviceType == DeviceType.RF_HUB) {
            isWifiDevice = true;
        } else if (deviceType == DeviceType.CAMERA) {
            // For cameras, only the first CameraInfo for the uid decides: types 1 and 2 count as
            // wifi. Type 0 is what isCamera530 matches instead. The list is cleared after reading.
            List<CameraInfo> cameraInfos = mCameraInfoDao.selCameraInfos(uid);
            if (cameraInfos != null && !cameraInfos.isEmpty()) {
                CameraInfo cameraInfo = cameraInfos.get(0);
                if (cameraInfo != null && (cameraInfo.getType() == 2 || cameraInfo.getType() == 1)) {
                    isWifiDevice = true;
                }
                cameraInfos.clear();
            }
        } else if (deviceType == DeviceType.BACK_MUSIC || deviceType == DeviceType.CO_DETECTOR || deviceType == DeviceType.FORMALIN_DETECTOR) {
            isWifiDevice = true;
        } else {
            // Every other type is decided by the wifi flag, which comes from the uid cache or from
            // the device's model prefix; only WIFI yields true.
            int wifiFlag = getWifiFlag(uid);
            if (wifiFlag == WifiFlag.WIFI) {
                isWifiDevice = true;
            }
        }
        return isWifiDevice;
    }

    /**
     * 是否是wifi设备。若设备为空或设备Uid为空，返回false。
     *
     * @param device 设备
     * @return true:wifi设备
     */
    public boolean isWifiDevice(Device device) {
        if (device != null && device.getUid() != null) {
            // AllOne and RF hubs and their sub-devices are treated as wifi before the type-based
            // check, so sub-devices whose own type is not in that list still return true.
            if (isAllonOrRfHubDevice(device))
                return true;
            else
                return isWifiDevice(device.getUid(), device.getDeviceType());
        } else {
            return false;
        }
    }

    /**
     * 是否是wifi设备，可以是网关或者设备
     *
     * @param deviceIdOrGatewayId
     * @return true:wifi设备
     */
    public boolean isWifiDeviceByUid(String deviceIdOrGatewayId) {
        if (StringUtil.isEmpty(deviceIdOrGatewayId)) {
            return false;
        }
        // The uid-based flag decides first, so a model starting with "SOC" gives WIFI and true
        // without touching the device type. HUB, MINIHUB and ZIGBEE give false. Only UNKNOWN falls
        // back to the device type.
        int wifiFlag = getWifiFlag(deviceIdOrGatewayId);
        if (wifiFlag == WifiFlag.UNKNOWN) {
            int deviceType = getDeviceType(deviceIdOrGatewayId);
            if (deviceType != -1) {
                return isWifiDevice(deviceIdOrGatewayId, deviceType);
            } else {
                //这里有可能无法获取设备信息导致两个都为-1
                return false;
            }
        } else {
            return wifiFlag == WifiFlag.WIFI;
        }
    }


    /**
     * 是否是wifi设备
     *
     * @param model 设备模型
     * @return true:wifi设备
     */
    public boolean isWifiDeviceByModel(String model) {
        // A null or empty model maps to UNKNOWN, so the result is false.
        return getWifiFlagByModel(model) == WifiFlag.WIFI;
    }

    /**
     * 判断是否是wifi开关设备。若设备为空，返回false。
     *
     * @param device
     * @return true:wifi开关设备。
     */
    public boolean isWifiOnOffDevice(Device device) {
        if (device != null) {
            int deviceType = device.getDeviceType();
            return isWifiOnOffDevice(deviceType);
        } else {
            return false;
        }
    }

    public static boolean isHeimanSensor(Device device) {
        boolean isHeiManSensor = false;
        if (device != null && device.getModel() != null) {
            String model = device.getModel();
            // Case-sensitive exact match against six fixed model IDs; a null model returns false.
            if (model.equals("1ccaa94c49a84abaa9e38687913947ba")
                    || model.equals("d0e857bfd54f4a12816295db3945a421")
                    || model.equals("987b1869e4944218aa0034750d4ac585")
                    || model.equals("b467083cfc864f5e826459e5d8ea6079")
                    || model.equals("b5db59bfd81e4f1f95dc57fdbba17931")
                    || model.equals("2f077707a13f4120846e0775df7e2efe")) {
                isHeiManSensor = true;
            }
        }
        return isHeiManSensor;
    }

    public static boolean isZenlavexCoSensor(Device device) {
        if (device != null) {
            // Calling equals on the constant keeps a null model from throwing.
            return "33abb25852a6470d81143696b4ed9294".equals(device.getModel());
        }
        return false;
    }

    public static boolean isZenlavexFormalinSensor(Device device) {
        if (device != null) {
            return "740ea51b9b014df68850f61843f8818b".equals(device.getModel());
        }
        return false;
    }

    public boolean isCamera530(Device device) {
        if (device != null) {
            int deviceType = device.getDeviceType();
            // Passes the device's uid and type to the overload below.
            return isCamera530(device.getUid(), device.getDeviceType());
        } else {
            return false;
        }
    }

    public boolean isCamera530(String uid, int deviceType) {
        boolean isCamera530 = false;
        // Only the camera type is checked; it is true when the first stored CameraInfo has type 0.
        if (deviceType == DeviceType.CAMERA) {
            List<CameraInfo> cameraInfos = mCameraInfoDao.selCameraInfos(uid);
            if (cameraInfos != null && !cameraInfos.isEmpty()) {
                CameraInfo cameraInfo = cameraInfos.get(0);
                if (cameraInfo != null && cameraInfo.getType() == 0) {
                    isCamera530 = true;
                }
                cameraInfos.clear();
            }
        }
        return isCamera530;
    }

    public boolean isCOCO(Device device) {
        boolean isCoco = false;
        if (device != null) {
            isCoco = isCOCO(device.getDeviceType());
        }
        return isCoco;
    }

    public boolean isS20(Device device) {
        if (device != null) {
            return isS20(device.getDeviceType());
        }
        return false;
    }

    public boolean isS20(String modelID) {
        // Matches models that begin with "SOC001" or equal one fixed ID. The isS20(int) overload
        // checks the device type instead.
        return !StringUtil.isEmpty(modelID) && (modelID.indexOf("SOC001") == 0 || modelID.equals("56d124ba95474fc98aafdb830e933789"));
    }

    public boolean isS31(Device device) {
        if (device != null) {
            return isS31(device.getModel());
        }
        return false;
    }

    public boolean isS30(Device device) {
        // Case-insensitive comparison with one fixed model ID.
        return device != null && device.getModel() != null && device.getModel().equalsIgnoreCase("62f1da0474434509923b2dc947a0f14c");
    }


    public boolean isS31(String modelID) {
        // Case-sensitive exact match, unlike isS30.
        return modelID != null && !StringUtil.isEmpty(modelID) && modelID.equals("e08553a4ac694effbee945307655d9dc");
    }

    public boolean isSockeUsMeasure(Device device) {
        return device != null && device.getModel() != null && device.getModel().equalsIgnoreCase("b0032863607d4dac80809d39ce36261e");
    }

    public boolean isS20orS25(Device device) {
        if (device != null) {
            return isS20orS25(device.getModel());
        }
        return false;
    }

    public boolean isS20orS25(String modelID) {
        return modelID != null && !StringUtil.isEmpty(modelID) && (modelID.equals("56d124ba95474fc98aafdb830e933789")
                || modelID.equals("f8b11bed724647e98bd07a66dca6d5b6"));
    }

    public boolean isZenlavexCOCO(Device device) {
        if (device != null) {
            return isZenlavexCOCO(device.getModel());
        }
        return false;
    }

    public boolean isZenlavexCOCO(String modelID) {
        // The "E10" prefix is also one that getWifiFlagByModel maps to WIFI.
        return modelID != null && !StringUtil.isEmpty(modelID) && ("2a9131f335684966a86c54ca784520d7".equals(modelID) || modelID.startsWith("E10"));
    }

    public boolean isVicenter300(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        //deviceId为当前主机uid时直接返回是Vicenter300
        if (deviceId.equals(UserCache.getCurrentMainUid(ViHomeApplication.getContext()))) {
            return true;
        }
        boolean isVicenter300 = false;
        // On a map miss, getWifiFlag(deviceId) already calls getModel internally, so the model may
        // be resolved twice before falling back.
        int wifiFlag = getWifiFlag(deviceId, getModel(deviceId));
        if (wifiFlag == WifiFlag.HUB || wifiFlag == WifiFlag.MINIHUB) {
            isVicenter300 = true;
        }
        return isVicenter300;
    }

    public boolean isVicenter300(String deviceId, String model) {
        // There is no empty check here: an empty id gives UNKNOWN from the id lookup, so the
        // passed model alone decides.
        int wifiFlag = getWifiFlag(deviceId, model);
        return wifiFlag == WifiFlag.HUB || wifiFlag == WifiFlag.MINIHUB;

    }

    public boolean isVicenter300Hub(String deviceId, String model) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        int wifiFlag = getWifiFlag(deviceId, model);
        // Only HUB, which comes from the "VIH" model prefix, qualifies here; MINIHUB does not.
        int vicenter300 = WifiFlag.HUB;
        return wifiFlag == vicenter300;
    }

    public boolean isHub(String deviceId, String model) {
        int wifiFlag = getWifiFlag(deviceId, model);
        // Conversely, only MINIHUB, from the "HUB" model prefix, qualifies here.
        int vicenter300 = WifiFlag.MINIHUB;
        return wifiFlag == vicenter300;
    }

    public boolean isVicenter300ByDeviceType(int deviceType) {
        // Type-based counterpart of the flag check, accepting either hub type.
        return deviceType == DeviceType.VICENTER || deviceType == DeviceType.MINIHUB;
    }


    /**
     * 判断设备是否能报警或者静音
     */
    public boolean canWarning(Device device) {
        // The device must not be null. Five alarm-sensor types return true and all others return
        // false.
        int deviceType = device.getDeviceType();
        switch (deviceType) {
            case DeviceType.FLAMMABLE_GAS:
            case DeviceType.SMOKE_SENSOR:
            case DeviceType.WATER_SENSOR:
            case DeviceType.CO_SENSOR:
            case DeviceType.SOS_SENSOR:
                return true;
        }
        return false;
    }

    /**
     * 取得wifi标志，
     *
     * @param deviceIdOrGatewayId
     * @param model
     * @return
     */
    public int getWifiFlag(String deviceIdOrGatewayId, String model) {
        // The id-based flag wins. Only when it is UNKNOWN is the given model tried; for example,
        // an unknown id with model "VIH..." gives HUB.
        int wifiFlag = getWifiFlag(deviceIdOrGatewayId);
        if (wifiFlag == WifiFlag.UNKNOWN) {
            wifiFlag = getWifiFlagByModel(model);
        }
        return wifiFlag;
    }

    /**
     * 取得wifi标志，
     *
     * @param deviceIdOrGatewayId
     * @return
     */
    public int getWifiFlag(String deviceIdOrGatewayId) {
        int wifiFlag;
        if (TextUtils.isEmpty(deviceIdOrGatewayId)) {
            wifiFlag = WifiFlag.UNKNOWN;
        } else {
            // sWifiFlags is read here, but no method in this class adds entries, so on this path
            // the flag usually comes from the stored model.
            if (sWifiFlags.containsKey(deviceIdOrGatewayId)) {
                wifiFlag = sWifiFlags.get(deviceIdOrGatewayId);
            } else {
                String model = getModel(deviceIdOrGatewayId);
                wifiFlag = getWifiFlagByModel(model);
            }
        }
        return wifiFlag;
    }

    /**
     * 通过model取得wifi标志，
     *
     * @param model
     * @return
     */
    public int getWifiFlagByModel(String model) {
        int wifiFlag;
        if (TextUtils.isEmpty(model)) {
            wifiFlag = WifiFlag.UNKNOWN;
            // Reached for a null or empty model; an error is logged and UNKNOWN is returned.
            MyLogger.commLog().e("getWifiFlagByModel()-Could not get wifiFlag by " + model);
        } else {
            // Upper-casing both sides makes the prefixes case-insensitive: "hub-x" gives MINIHUB,
            // "vih1" gives HUB, and "soc001" or "clh" gives WIFI. A prefix only matches at index
            // 0.
            String modelUpper = model.toUpperCase();
            if (modelUpper.indexOf("Hub".toUpperCase()) == 0) {
                wifiFlag = WifiFlag.MINIHUB;
            } else if (modelUpper.indexOf("VIH".toUpperCase()) == 0) {
                wifiFlag = WifiFlag.HUB;
            } else if (modelUpper.indexOf("E10".toUpperCase()) == 0
                    || modelUpper.indexOf("SOC".toUpperCase()) == 0
                    || modelUpper.indexOf("CLH".toUpperCase()) == 0) {
                wifiFlag = WifiFlag.WIFI;
            } else {
                if (mDeviceDescDao != null) {
                    // Models without a known prefix are looked up by exact model in the device
                    // description table.
                    wifiFlag = mDeviceDescDao.selWifiFlag(model);
                } else {
                    wifiFlag = WifiFlag.UNKNOWN;
                }
            }
        }
        return wifiFlag;
    }

    public static boolean isHTLLock(Device device) {
        // Calling equals on the constants keeps a null model from throwing; three fixed IDs match.
        return device != null && ("9fbf0f1fc370403aae30886c2fcc6cf1".equals(device.getModel())
                || "569a0cf195154c4f8282ef931265d33c".equals(device.getModel())
                || "120cbaca18a54675ab501a696d469805".equals(device.getModel()));
    }

    public static boolean isBLLock(Device device) {
        // Five fixed model IDs match; one of them is also the single model excluded by
        // isServerAuthorizedUnlock.
        return device != null && ("9f1b8a92e78d49b4ab8742a30b04e2c3".equals(device.getModel())
                || "87f2c4c4623149b6a96cdbed54445596".equals(device.getModel())
                || "447f09f2bcf04b5d8d5696c56ae5dc95".equals(device.getModel())
                || "cf31218e11c547179c9c9ade6a492799".equals(device.getModel())
                || "6e2f218bd0684a75886b2f9b543186b0".equals(device.getModel()));
    }

    public static boolean isServerAuthorizedUnlock(Device device) {
        // True for any non-null device, including one with a null model, unless its model equals
        // this one ID.
        return device != null && !"87f2c4c4623149b6a96cdbed54445596".equals(device.getModel());
    }

    public static boolean isSmartLock(Device device) {
        // True when either lock check above matches.
        return isHTLLock(device) || isBLLock(device);
    }


    public static boolean isRFDevice(Device device) {
        // && binds tighter than ||, so this reads as (non-null and of the RF hub type) or an RF
        // sub-device; isRFSonDevice handles null itself.
        return device != null && device.getDeviceType() == DeviceType.RF_HUB || isRFSonDevice(device);
    }

    public static boolean isRFSonDevice(Device device) {
        boolean flag = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            // A sub-device needs this model, appDeviceId 65533, and a type other than the hub's
            // own type.
            if (device.getModel() != null && device.getModel().equalsIgnoreCase("32bede904a0f4b7a90f3d034e26fefb3") && device.getAppDeviceId() == 65533) {
                if (deviceType != DeviceType.RF_HUB)
                    flag = true;
            }
        }
        return flag;
    }

    public static boolean isRFSonExcludeRemote(Device device) {
        boolean flag = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            if (device.getModel() != null && device.getModel().equalsIgnoreCase("32bede904a0f4b7a90f3d034e26fefb3") && device.getAppDeviceId() == 65533) {
                // Same sub-device test, but the listed remote-appliance types are also excluded.
                if (deviceType != DeviceType.RF_HUB
                        && deviceType != DeviceType.STB
                        && deviceType != DeviceType.AC
                        && deviceType != DeviceType.TV
                        && deviceType != DeviceType.FAN
                        && deviceType != DeviceType.TV_BOX
                        && deviceType != DeviceType.SPEAKER_BOX
                        && deviceType != DeviceType.PROJECTOR)
                    flag = true;
            }
        }
        return flag;
    }

    public static boolean isRFSonExcludeDeviceType(Device device) {
        // RF sub-devices of the clothes-horse type are left out.
        return device != null && isRFSonDevice(device) && device.getDeviceType() != DeviceType.CLOTHE_SHORSE;
    }

    public static boolean isAllonOrRfHubDevice(Device device) {
        // True for AllOne hubs or sub-devices and for RF hubs or sub-devices.
        return isAllonDevice(device) || isRFDevice(device);
    }

    public static boolean isAlloneOrRfHubSunDevice(Device device) {
        return device != null && isRFSonDevice(device) || isAlloneSunDevice(device);
    }

    public static boolean isAllonDevice(Device device) {
        // As in isRFDevice, the null check only guards the type test; the sub-device check handles
        // null itself.
        return device != null && device.getDeviceType() == DeviceType.ALLONE || isAlloneSunDevice(device);
    }


    public static boolean isAlloneSunDevice(Device device) {
        boolean flag = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            // Sub-device test mirroring isRFSonDevice, with the AllOne model and the ALLONE type
            // in place of the RF ones.
            if (device.getModel() != null && device.getModel().equalsIgnoreCase("ffd65d82eae248a8a8bc08a2cb688a2b") && device.getAppDeviceId() == 65533) {
                if (deviceType != DeviceType.ALLONE)
                    flag = true;
            }
        }
        return flag;
    }

    public static boolean isAlloneLearnDevice(Device device) {
        if (device == null) return false;
        // An AllOne sub-device whose company field is "-1".
        return isAlloneSunDevice(device) && "-1".equalsIgnoreCase(device.getCompany());
    }

    public static boolean isSameAlloneSunDevice(LinkageOutput outputCache, LinkageOutput output) {
        boolean isSame = false;
        if (outputCache != null && output != null) {
            // Both outputs are resolved to stored devices by device id; if either lookup fails,
            // the result is false and an error is logged.
            DeviceDao deviceDao = new DeviceDao();
            Device deviceCache = deviceDao.selDevice(outputCache.getDeviceId());
            Device device = deviceDao.selDevice(output.getDeviceId());
            if (deviceCache != null && device != null) {
                String uid1 = deviceCache.getUid();
                String uid2 = device.getUid();

                int deviceType1 = deviceCache.getDeviceType();
                int deviceType2 = device.getDeviceType();

                String model1 = deviceCache.getModel();
                String model2 = device.getModel();

                // An empty uid or model on either device yields false.
                if (!StringUtil.isEmpty(uid1) && !StringUtil.isEmpty(uid2) && !StringUtil.isEmpty(model1) && !StringUtil.isEmpty(model2)) {
                    // True only when both devices share a uid and both have the AllOne sub-device
                    // model, with neither of type 30.
                    isSame = uid1.equals(uid2) && model1.equals(model2)
                            && model1.equals("ffd65d82eae248a8a8bc08a2cb688a2b")
                            && model2.equals("ffd65d82eae248a8a8bc08a2cb688a2b")
                            && deviceType1 != 30 && deviceType2 != 30;
                }
            } else {
                MyLogger.kLog().e("Could not found device by " + outputCache + " and " + output);
            }
        }
        return isSame;
    }

    public static boolean isSkyRGBW(Device device) {
        if (device == null) return false;
        // Case-insensitive match against one RGBW model ID; a null device or model gives false.
        return device.getModel() != null && device.getModel().equalsIgnoreCase("e1b7b3a1a82b4beda41481a3943d941d");
    }

    public static boolean isSkySingleLight(Device device) {
        if (device == null) return false;
        // Four model IDs are accepted, compared case-insensitively.
        return device.getModel() != null && (device.getModel().equalsIgnoreCase("cdf36cb86b964b47855f0c188d79dbdf")
                || device.getModel().equalsIgnoreCase("1f7c51362dee4578bca9bd53d64a06fd")
                || device.getModel().equalsIgnoreCase("a9259fc37aad447ea6633a23f07bec7b")
                || device.getModel().equalsIgnoreCase("68c8441256624539bb71c10e0b8a0402"));
    }

    public static boolean isSkyRGBWByModelId(String model) {
        return "e1b7b3a1a82b4beda41481a3943d941d".equalsIgnoreCase(model);
    }

    public static boolean isSkyRGBW_WDevice(String modelId,int deviceType) {
        // True for channels of the RGBW model whose type is not RGB.
        return isSkyRGBWByModelId(modelId)&&deviceType!=DeviceType.RGB;

    }

    public static boolean isSkyRGBW_WDevice(Device device) {
        // Device form of the check above; the device must not be null.
        return isSkyRGBW(device)&&device.getDeviceType()!=DeviceType.RGB;
    }

    public static boolean isSkyRGBW(String deviceId){
        // Resolves the device by id first; an unknown id yields a null device and false.
        return isSkyRGBW(new DeviceDao().selDevice(deviceId));
    }


    public static boolean isStickers(String model) {
        boolean isStickers = false;
        if (model != null) {
            // Three fixed model IDs match case-insensitively; a null model gives false.
            isStickers = model.equalsIgnoreCase("3c4e4fc81ed442efaf69353effcdfc5f")
                    || model.equalsIgnoreCase("51725b7bcba945c8a595b325127461e9")
                    || model.equalsIgnoreCase("ff79f9de706240269103bb6314eb2e7e");
        }
        return isStickers;
    }

    public boolean isAllone2(String modelId) {
        boolean isAllone2 = false;
        if (modelId != null) {
            // The long model ID and the short code are both accepted, ignoring case, as in the
            // similar checks that follow.
            isAllone2 = modelId.equalsIgnoreCase("ffd65d82eae248a8a8bc08a2cb688a2b") || modelId.equalsIgnoreCase("CT10");
        }
        return isAllone2;
    }

    public boolean isLiangBa(String modelId) {
        boolean isLiangBa = false;
        if (modelId != null) {
            isLiangBa = modelId.equalsIgnoreCase("d4c7d528472e46edb694289300fa6fbb") || modelId.equalsIgnoreCase("SW50");
        }
        return isLiangBa;
    }

    public boolean isAoKe(String modelId) {
        boolean isAoKe = false;
        if (modelId != null) {
            isAoKe = modelId.equalsIgnoreCase("68bb3f1a74284e2189227bc0259d3363");
        }
        return isAoKe;
    }

    public boolean isOuJia(String modelId) {
        boolean isOuJia = false;
        if (modelId != null) {
            isOuJia = modelId.equalsIgnoreCase("5e9ccae98b1b47f6935072d8c6e36be3");
        }
        return isOuJia;
    }


    public boolean isMaiRun(String modelId) {
        boolean isMaiRun = false;
        if (modelId != null) {
            isMaiRun = modelId.equalsIgnoreCase("6c1f4ae70bfa495c902204ab7b6dab0d") || modelId.equalsIgnoreCase("MR150");
        }
        return isMaiRun;
    }

    public boolean isBanghe(String modelId) {
        boolean isBanghe = false;
        if (modelId != null) {
            isBanghe = modelId.equalsIgnoreCase("de55d589998440e98e86088b10a7f282");
        }
        return isBanghe;
    }

    public boolean isMethanal(String modelId) {
        boolean isMethanal = false;
        if (modelId != null) {
            isMethanal = modelId.equalsIgnoreCase("740ea51b9b014df68850f61843f8818b") || modelId.equalsIgnoreCase("SH10W");
        }
        return isMethanal;
    }

    public boolean isCo(String modelId) {
        boolean isCo = false;
        if (modelId != null) {
            isCo = modelId.equalsIgnoreCase("33abb25852a6470d81143696b4ed9294") || modelId.equalsIgnoreCase("SC10W");
        }
        return isCo;
    }

    public boolean isXiaoOuCamera(String modelId) {
        boolean isCamera = false;
        if (modelId != null) {
            // startsWith is case-sensitive, so "SC10X" matches but "sc10x" does not, while plain
            // "sc10" still matches through the equalsIgnoreCase test. "SC10W", also accepted by
            // isCo, passes here too.
            isCamera = modelId.startsWith("SC10") || modelId.equalsIgnoreCase("SC10");
        }
        return isCamera;
    }

    public static boolean isP2pCamera(String deviceId) {
        // Decided only by the "VIEW" prefix of the device id; an empty id returns false.
        return !TextUtils.isEmpty(deviceId)&&deviceId.startsWith("VIEW");
    }

    public boolean isYDSmartSocket(String modelId) {
        boolean isYDSmartSocket = false;
        if (modelId != null) {
            // "SOC002" is compared case-sensitively, unlike the other two IDs; its "SOC" prefix
            // also makes getWifiFlagByModel return WIFI.
            isYDSmartSocket = modelId.equalsIgnoreCase("WFG-1") || modelId.equalsIgnoreCase("9cddfe4851ee47348e6e2df06fb9e945")
                    || modelId.equals("SOC002");
        }
        return isYDSmartSocket;
    }

    public boolean isYDSmartSocket_S31(String modelId) {
        boolean isYDSmartSocket = false;
        if (modelId != null) {
            // Accepts one short code or one long model ID, ignoring case.
            isYDSmartSocket = modelId.equalsIgnoreCase("WFU-3") || modelId.equalsIgnoreCase("46e8c4e5595546268d2d7fed853bf085");
        }
        return isYDSmartSocket;
    }

    public boolean isS31SmartSocket(String modelId) {
        boolean isYDSmartSocket = false;
        if (modelId != null) {
            // Same model ID that isS31 matches case-sensitively; here the comparison ignores case.
            isYDSmartSocket = modelId.equalsIgnoreCase("S31") || modelId.equalsIgnoreCase("e08553a4ac694effbee945307655d9dc");
        }
        return isYDSmartSocket;
    }


    public boolean isXiaoESmartSocket(String modelId) {
        boolean isXiaoESmartSocket = false;
        if (modelId != null) {
            // Accepts one short code or one long model ID, ignoring case.
            isXiaoESmartSocket = modelId.equalsIgnoreCase("FD-12GKW") ||
                    modelId.equalsIgnoreCase("8ba8a22d4abd48c69fb4266ae1dcf146");
        }
        return isXiaoESmartSocket;
    }


    /**
     * 如不是300主机，则认此设备为wifi设备
     *
     * @param deviceQueryUnbind
     * @return
     */
    public boolean isWifiDevice(DeviceQueryUnbind deviceQueryUnbind) {
        if (deviceQueryUnbind == null) return false;
        String model = deviceQueryUnbind.getModel();
        // Anything not classed as HUB or MINIHUB counts as wifi, including an UNKNOWN flag.
        return !isVicenter300(deviceQueryUnbind.getUid(), model);
    }


    /**
     * 是否作为主设备记录：RGBW灯只认类型19，类型64只认端点1，其余设备均是。
     *
     * @param device
     * @return
     */
    public static boolean isMultipleMainDevice(Device device) {
        // For example, an RGBW channel of another type gives false, a distribution-box endpoint 2
        // gives false and its endpoint 1 gives true, and a lamp gives true.
        boolean flag = false;
        if (device == null) {
            flag = false;
        } else if (isSkyRGBW(device) && device.getDeviceType() != DeviceType.RGB) {
            return flag;
        } else if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
            if (device.getEndpoint() == 1)
                flag = true;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 拓邦的灯
     *
     * @param model
     * @return
     */
    public static boolean isTuoBangLight(String model) {
        // Eight fixed model IDs match case-insensitively; an empty model gives false.
        return !StringUtil.isEmpty(model) && (model.equalsIgnoreCase("8bfb12adf2384c56b3d666d681d7091f")
                || model.equalsIgnoreCase("8c49c8abbef348b195de4cfd2f0c0a1d")
                || model.equalsIgnoreCase("96537c9bdd57433c8659109b65981f77")
                || model.equalsIgnoreCase("21a3ec6de9b54fa59a4ff834d882a130")
                || model.equalsIgnoreCase("85d0b6cd5cbc45cfb315ac9795a8f666")
                || model.equalsIgnoreCase("3f13b0229b684c7bb30a265c9b4d54be")
                || model.equalsIgnoreCase("19fde4d22caf4c6f9ca4b85123695a28")
                || model.equalsIgnoreCase("cdec734fd8694ea8875876ddcc3b3f0f")
        );
    }

    public boolean isXrobot(String model) {
        boolean isXrobot = false;
        if (model != null && !StringUtil.isEmpty(model)) {
            // Case-sensitive match against two model IDs.
            isXrobot = "4aa046da88c94f5c988c5bf20a0661c3".equals(model) || "e85fd5c7b87c4e14a11e987d5962a031".equals(model);
        }
        return isXrobot;
    }

    public boolean isLight(int deviceType) {
        // Four lamp-related types count as lights; every other type returns false.
        switch (deviceType) {
            case DeviceType.DIMMER:
            case DeviceType.LAMP:
            case DeviceType.RGB:
            case DeviceType.COLOR_TEMPERATURE_LAMP:
                return true;
        }
        return false;
    }

    public boolean isCLH(int deviceType) {
        return deviceType == DeviceType.CLOTHE_SHORSE;
    }

    public boolean isS20(int deviceType) {
        return deviceType == DeviceType.S20;
    }

    public boolean isWifiOnOffDevice(int deviceType) {
        // Wifi on/off devices are exactly the COCO and S20 types.
        return deviceType == DeviceType.COCO || isS20(deviceType);
    }

    public boolean isCOCO(int deviceType) {
        return deviceType == DeviceType.COCO;
    }

}
