/*
 * Orders a home's Device objects for display by putting each device into a per-kind list and
 * joining those lists in a fixed order. The kind comes from the device type and, in places, from
 * appDeviceId, model or ProductManage checks. sortDevices is the main path. Its overloads all call
 * the five-argument form, which can move sensor-like kinds into caller-supplied groups, add blank
 * Device separators through addDevices, call itself once for devices without a room, and fetch
 * child devices from DeviceDao for ALLONE devices. sortHomeDevices orders a room's devices either
 * by type after a creation-time sort or by stored sequence; sortOtherDevices and
 * sortSecurityDevices are smaller fixed-order partitions.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 设备排序
 */

public class DeviceSort {

    /**
     * 默认排序
     *
     * @param devices 设备
     */
    public static List<Device> sortDevices(List<Device> devices) {
        // Plain ordering with no groups and no separators: roomless devices form their own block
        // near the front, and each ALLONE device is listed after its child devices.
        return sortDevices(devices, null, false, false, false);
    }

    /**
     * 默认排序
     *
     * @param devices          设备
     * @param hideAlloneDevice 是否只显示子设备而不显示其所属设备
     */
    public static List<Device> sortDevices(List<Device> devices, boolean hideAlloneDevice) {
        // Same as the one-argument form, except that hideAlloneDevice true leaves out each ALLONE
        // device itself while still listing the child devices fetched for it.
        return sortDevices(devices, null, false, false, hideAlloneDevice);
    }

    /**
     * 获取可控排序
     *
     * @param devices      可控设备
     * @param deviceGroups 需分组的设备
     */
    public static List<Device> sortControlDevices(List<Device> devices,
                                                  List<List<Device>> deviceGroups) {
        // Control view: needSeparate true puts a blank Device after every non-empty block. The
        // given deviceGroups is cleared and refilled with the lock, sensor and detector buckets,
        // which are then left out of the returned list.
        return sortDevices(devices, deviceGroups, true, false, false);
    }

    /**
     * 默认排序和可控排序
     *
     * @param devices          设备
     * @param deviceGroups     需分组的设备，不需分组设为null
     * @param needSeparate     是否需要间隔
     * @param showNoRoomDevice 是否正在排序无房间设备
     * @param hideAlloneDevice 是否只显示子设备而不显示其所属设备
     */
    public static List<Device> sortDevices(List<Device> devices,
                                           List<List<Device>> deviceGroups,
                                           boolean needSeparate,
                                           boolean showNoRoomDevice,
                                           boolean hideAlloneDevice) {
        // Null or empty input returns a new empty list but still clears deviceGroups, so a caller
        // never keeps groups from an earlier call.
        List<Device> resultList = new ArrayList<>();
        if (devices == null || devices.isEmpty()) {
            if (deviceGroups != null) {
                deviceGroups.clear();
            }
            return resultList;
        }
        // Each bucket keeps devices in input order. The final order comes from the sequence of
        // addDevices calls further down, not from the order of these declarations.
        List<Device> type20List = new ArrayList<>();
        List<Device> type57List = new ArrayList<>();
        List<Device> type1List = new ArrayList<>();
        List<Device> type0List = new ArrayList<>();
        List<Device> type38List = new ArrayList<>();
        List<Device> type19List = new ArrayList<>();
        List<Device> type2List = new ArrayList<>();
        List<Device> socketList = new ArrayList<>();
        List<Device> type11List = new ArrayList<>();
        List<Device> type5List = new ArrayList<>();
        List<Device> type6List = new ArrayList<>();
        List<Device> type32List = new ArrayList<>();
        List<Device> type33List = new ArrayList<>();
        List<Device> type21List = new ArrayList<>();
        //窗帘
        List<Device> curtainList = new ArrayList<>();
        List<Device> type9And10List = new ArrayList<>();
        List<Device> type66List = new ArrayList<>();
        List<Device> type65List = new ArrayList<>();
        List<Device> type26List = new ArrayList<>();
        List<Device> type46List = new ArrayList<>();
        List<Device> type22List = new ArrayList<>();
        List<Device> type23List = new ArrayList<>();
        List<Device> type27List = new ArrayList<>();
        List<Device> type55List = new ArrayList<>();
        List<Device> type25List = new ArrayList<>();
        List<Device> type54List = new ArrayList<>();
        List<Device> type56List = new ArrayList<>();
        List<Device> type14List = new ArrayList<>();
        List<Device> type16List = new ArrayList<>();
        List<Device> type15List = new ArrayList<>();
        List<Device> otherList = new ArrayList<>();
        List<Device> type43List = new ArrayList<>();
        //S20插座-模板
        List<Device> s20ModelList = new ArrayList<>();
        //S20插座-其他
        List<Device> s20OtherList = new ArrayList<>();
        //CLH设备
        List<Device> clhList = new ArrayList<>();
        //带子设备的设备
        List<Device> type30List = new ArrayList<>();
        //未设置所属房间的单品设备
        List<Device> noRoomDeviceList = new ArrayList<>();
        List<Device> type36List = new ArrayList<>();

        //整理数据
        ProductManage productManage = ProductManage.getInstance();
        // Used only to look up the child devices of each ALLONE device near the end.
        DeviceDao deviceDao = new DeviceDao();
        String model;
        for (Device device : devices) {

            int deviceType = device.getDeviceType();
            // appDeviceId is tested against fixed values in the branches below and can override
            // the device type.
            int appDeviceType = device.getAppDeviceId();
            model = device.getModel();

            boolean notWifiDevice = !ProductManage.getInstance().isWifiDevice(device);
            boolean notClassificationDevice = !isClassificationDeviceType(deviceType);
            boolean isRoomEmpty = TextUtils.isEmpty(device.getRoomId());
            // A device goes to the no-room block only if all of these hold: ProductManage says it
            // is not a Wi-Fi device, its type is not in isClassificationDeviceType, its room id is
            // empty, and this call is not already the no-room pass. Such devices skip the type
            // buckets here and are sorted by the recursive call further down.
            if (notWifiDevice && notClassificationDevice && isRoomEmpty && !showNoRoomDevice) {
                noRoomDeviceList.add(device);
                continue;
            }

            // Devices for which this is true go into no bucket, so they are missing from this
            // call's result unless selAlloneDevice returns them below. The no-room test runs
            // first, so a roomless device of this kind still enters noRoomDeviceList and is
            // dropped only in the recursive pass.
            if (ProductManage.isAlloneOrRfHubSunDevice(device)) {
                continue;
            }

            // The branches are tried top to bottom and the first match wins, so the appDeviceId
            // tests take priority over the type. For example, a device of type LAMP with
            // appDeviceId 13 goes to type20List, never to type1List.
            if (deviceType == DeviceType.VIDEO_INTERCOM || appDeviceType == 13) {
                type20List.add(device);
            } else if (deviceType == DeviceType.IR_REPEATER || appDeviceType == 10) {
                type11List.add(device);
            } else if (deviceType == DeviceType.AC && appDeviceType != 65533) {
                type5List.add(device);
            } else if (DeviceUtil.isCurtain(deviceType)) {
                curtainList.add(device);
            } else if (deviceType == DeviceType.REMOTE || appDeviceType == 6) {
                type16List.add(device);
            } else if (deviceType == DeviceType.SCENE_KEYPAD || appDeviceType == 4) {
                type15List.add(device);
            } else if (productManage.isS20(deviceType)) {
                if (productManage.isS20(model)) {
                    s20ModelList.add(device);
                } else {
                    s20OtherList.add(device);
                }
            } else if (productManage.isCLH(deviceType)) {
                clhList.add(device);
            } else if (deviceType == DeviceType.AC_PANEL || (deviceType == DeviceType.AC && appDeviceType == 65533)) {
                type36List.add(device);
            } else {
                // Types not caught by the branches above are bucketed here. A type without a case
                // goes to otherList, which is placed last in the result.
                switch (deviceType) {
                    case DeviceType.DIMMER:
                        type0List.add(device);
                        break;
                    case DeviceType.LAMP:
                        type1List.add(device);
                        break;
                    case DeviceType.OUTLET:
                        type2List.add(device);
                        break;
                    case DeviceType.TV:
                        type6List.add(device);
                        break;
                    case DeviceType.CONTACT_RELAY:
                    case DeviceType.SWITCH_RELAY:
                    case DeviceType.REPEATER:
                        type9And10List.add(device);
                        break;
                    case DeviceType.CAMERA:
                        type14List.add(device);
                        break;
                    case DeviceType.RGB:
                        type19List.add(device);
                        break;
                    case DeviceType.LOCK:
                        type21List.add(device);
                        break;
                    case DeviceType.TEMPERATURE_SENSOR:
                        type22List.add(device);
                        break;
                    case DeviceType.HUMIDITY_SENSOR:
                        type23List.add(device);
                        break;
                    case DeviceType.FLAMMABLE_GAS:
                        type25List.add(device);
                        break;
                    case DeviceType.INFRARED_SENSOR:
                        type26List.add(device);
                        break;
                    case DeviceType.SMOKE_SENSOR:
                        type27List.add(device);
                        break;
                    // ALLONE devices are not placed directly. Each one is expanded with its child
                    // devices near the end.
                    case DeviceType.ALLONE:
                        type30List.add(device);
                        break;
                    case DeviceType.STB:
                        type32List.add(device);
                        break;
                    case DeviceType.SELF_DEFINE_IR:
                        type33List.add(device);
                        break;
                    case DeviceType.COLOR_TEMPERATURE_LAMP:
                        type38List.add(device);
                        break;
                    case DeviceType.COCO:
                        type43List.add(device);
                        break;
                    // The four magnetic types share one bucket, so they form one group or one
                    // block.
                    case DeviceType.MAGNETIC:
                    case DeviceType.MAGNETIC_WINDOW:
                    case DeviceType.MAGNETIC_DRAWER:
                    case DeviceType.MAGNETIC_OTHER:
                        type46List.add(device);
                        break;
                    case DeviceType.WATER_SENSOR:
                        type54List.add(device);
                        break;
                    case DeviceType.CO_SENSOR:
                        type55List.add(device);
                        break;
                    case DeviceType.SOS_SENSOR:
                        type56List.add(device);
                        break;
                    case DeviceType.BACK_MUSIC:
                        type57List.add(device);
                        break;
                    case DeviceType.FORMALIN_DETECTOR:
                        type65List.add(device);
                        break;
                    case DeviceType.CO_DETECTOR:
                        type66List.add(device);
                        break;
                    default:
                        otherList.add(device);
                        break;
                }
            }
        }
        //需要分组的设备，统计剩余不分组的设备数
        int all = devices.size();
        if (deviceGroups != null) {
            // Only non-empty buckets are added, so no group is empty. The bucket lists themselves
            // are added, in this fixed order, and are not copied.
            deviceGroups.clear();
            if (!type65List.isEmpty()) {
                deviceGroups.add(type65List);
                all = all - type65List.size();
            }
            if (!type66List.isEmpty()) {
                deviceGroups.add(type66List);
                all = all - type66List.size();
            }
            if (!type22List.isEmpty()) {
                deviceGroups.add(type22List);
                all = all - type22List.size();
            }
            if (!type23List.isEmpty()) {
                deviceGroups.add(type23List);
                all = all - type23List.size();
            }
            if (!type21List.isEmpty()) {
                deviceGroups.add(type21List);
                all = all - type21List.size();
            }
            if (!type46List.isEmpty()) {
                deviceGroups.add(type46List);
                all = all - type46List.size();
            }
            if (!type26List.isEmpty()) {
                deviceGroups.add(type26List);
                all = all - type26List.size();
            }
            if (!type27List.isEmpty()) {
                deviceGroups.add(type27List);
                all = all - type27List.size();
            }
            if (!type55List.isEmpty()) {
                deviceGroups.add(type55List);
                all = all - type55List.size();
            }
            if (!type25List.isEmpty()) {
                deviceGroups.add(type25List);
                all = all - type25List.size();
            }
            if (!type54List.isEmpty()) {
                deviceGroups.add(type54List);
                all = all - type54List.size();
            }
            if (!type56List.isEmpty()) {
                deviceGroups.add(type56List);
                all = all - type56List.size();
            }
        }

        //排列组合
        List<Device> type2AndS20List = new ArrayList<>();
        type2AndS20List.addAll(type2List);
        // The S20 devices are appended to the COCO bucket whichever branch runs next, so within
        // that block the COCO devices always come before the S20 ones.
        type43List.addAll(s20ModelList);
        type43List.addAll(s20OtherList);
        // This branch runs only when groups are requested and fewer than 3 devices were counted as
        // ungrouped. The COCO and S20 block is then placed at the very front, and type2AndS20List
        // holds only OUTLET devices. Example: 2 COCO devices with a non-null deviceGroups give all
        // = 2 and no groups, so the result starts with a blank Device followed by both devices.
        // With 5 devices, 3 of them temperature sensors, all = 2 but one group exists, so no
        // leading blank is added. Otherwise the block follows the OUTLET devices.
        if (deviceGroups != null && all < 3) {
            if (deviceGroups.isEmpty()) {
                //空对象作为间隔
                Device space = new Device();
                resultList.add(space);
            }
            resultList.addAll(type43List);
        } else {
            type2AndS20List.addAll(type43List);
        }
        // This list gathers the AC, TV, STB, SELF_DEFINE_IR and IR_REPEATER buckets, in that
        // order, into one block placed after the CLH devices.
        socketList.addAll(type5List);
        socketList.addAll(type6List);
        socketList.addAll(type32List);
        socketList.addAll(type33List);
        socketList.addAll(type11List);

        //未设置所属房间的单品设备单独排序
        if (!noRoomDeviceList.isEmpty() && !showNoRoomDevice) {
            noRoomDeviceList = sortDevices(noRoomDeviceList, null, false, true, hideAlloneDevice);
        }
        // This block is added first, so roomless devices come before every type block; only a
        // leading COCO and S20 block from the branch above can precede them.
        addDevices(resultList, noRoomDeviceList, needSeparate);
        addDevices(resultList, type20List, needSeparate);
        addDevices(resultList, type57List, needSeparate);
        addDevices(resultList, type1List, needSeparate);
        addDevices(resultList, type0List, needSeparate);
        addDevices(resultList, type38List, needSeparate);
        addDevices(resultList, type19List, needSeparate);
        addDevices(resultList, type2AndS20List, needSeparate);
        addDevices(resultList, clhList, needSeparate);
        addDevices(resultList, socketList, needSeparate);
        addDevices(resultList, type36List, needSeparate);
        // Without groups, LOCK devices stay in the list between the type36List block and the
        // curtains. With groups, they appear only in deviceGroups.
        if (deviceGroups == null) {
            addDevices(resultList, type21List, needSeparate);
        }
        addDevices(resultList, curtainList, needSeparate);
        addDevices(resultList, type9And10List, needSeparate);

        //不分组时，分组设备按顺序添加
        if (deviceGroups == null) {
            addDevices(resultList, type65List, needSeparate);
            addDevices(resultList, type66List, needSeparate);
            addDevices(resultList, type46List, needSeparate);
            addDevices(resultList, type26List, needSeparate);
            addDevices(resultList, type22List, needSeparate);
            addDevices(resultList, type23List, needSeparate);
            addDevices(resultList, type27List, needSeparate);
            addDevices(resultList, type55List, needSeparate);
            addDevices(resultList, type25List, needSeparate);
            addDevices(resultList, type54List, needSeparate);
            addDevices(resultList, type56List, needSeparate);
        }

        addDevices(resultList, type14List, needSeparate);

        //子设备，后接所属设备
        for (Device device : type30List) {
            List<Device> alloneDevices = new ArrayList<Device>();
            alloneDevices.addAll(deviceDao.selAlloneDevice(device));

            if (!hideAlloneDevice) {
                alloneDevices.add(device);
            }
            addDevices(resultList, alloneDevices, needSeparate);
        }

        // Remote devices, scene keypads and unmatched types close the list, in that order.
        addDevices(resultList, type16List, needSeparate);
        addDevices(resultList, type15List, needSeparate);
        addDevices(resultList, otherList, needSeparate);

        return resultList;
    }

    /**
     * 按分组来逐层添加
     * @param resultList 总排序结果
     * @param needAddList 需要添加的数据
     * @param needSeparate 是否在分组后添加间隔
     */
    private static void addDevices(List<Device> resultList, List<Device> needAddList, boolean needSeparate) {
        // An empty bucket adds nothing, not even a separator, so a separator only ever follows a
        // non-empty block.
        if (!needAddList.isEmpty()) {
            resultList.addAll(needAddList);
            if (needSeparate) {
                // The separator is a freshly constructed Device with no data set, so readers of
                // the result must tell these apart from real devices.
                Device space = new Device();
                resultList.add(space);
            }
        }
    }

    /**
     * 房间内设备排序，未设置顺序时按设备类型和创建先后
     *
     * @param devices
     */
    public static List<Device> sortHomeDevices(List<Device> devices) {

        // devices1 holds devices whose sequence is 0, and devices2 holds those with any other
        // sequence.
        List devices1 = new ArrayList();
        List devices2 = new ArrayList();
        for (Device device : devices) {
            if (device.getSequence() == 0) {
                devices1.add(device);
            } else {
                devices2.add(device);
            }
        }

        List resultDevices = new ArrayList();
        // The type-based layout is used only when no device has a nonzero sequence. A single
        // sequenced device switches the whole room to the else branch.
        if (devices2.isEmpty()) {
            List type22List = new ArrayList();
            List type23List = new ArrayList();
            List type65List = new ArrayList();
            List type66List = new ArrayList();
            List type18List = new ArrayList();
            List xiaoOuList = new ArrayList();
            List type14List = new ArrayList();
            List camera530List = new ArrayList();
            List type1List = new ArrayList();
            List type0List = new ArrayList();
            List type38List = new ArrayList();
            List type19List = new ArrayList();
            List type43List = new ArrayList();
            List type29List = new ArrayList();
            List type2List = new ArrayList();
            List hundred5List = new ArrayList();
            List hundred7List = new ArrayList();
            List hundred58List = new ArrayList();
            List hundred32List = new ArrayList();
            List hundred6List = new ArrayList();
            List hundred59List = new ArrayList();
            List hundred60List = new ArrayList();
            List hundred33List = new ArrayList();
            List hundred30List = new ArrayList();
            List hundred34List = new ArrayList();
            List hundred52List = new ArrayList();
            List hundred77And78List = new ArrayList();
            List type5List = new ArrayList();
            List type7List = new ArrayList();
            List type58List = new ArrayList();
            List type32List = new ArrayList();
            List type6List = new ArrayList();
            List type59List = new ArrayList();
            List type60List = new ArrayList();
            List type67List = new ArrayList();
            List type5WlioList = new ArrayList();
            List type6WlioList = new ArrayList();
            List type32WlioList = new ArrayList();
            List type33WlioList = new ArrayList();
            List type11List = new ArrayList();
            List type8AndType34List = new ArrayList();
            List type42AndType35List = new ArrayList();
            List type4List = new ArrayList();
            List type37List = new ArrayList();
            List type3List = new ArrayList();
            List type39List = new ArrayList();
            List type57List = new ArrayList();
            List type36List = new ArrayList();
            List type52List = new ArrayList();
            List type9And10List = new ArrayList();
            List othersList = new ArrayList();

            //未设置设备顺序，按创建先后
            Collections.sort(devices1, new DeviceCreateTimeSort());
            for (Device device : (List<Device>) devices1) {
                int deviceType = device.getDeviceType();
                if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
                    type22List.add(device);
                } else if (deviceType == DeviceType.HUMIDITY_SENSOR) {
                    type23List.add(device);
                } else if (deviceType == DeviceType.FORMALIN_DETECTOR) {
                    type65List.add(device);
                } else if (deviceType == DeviceType.CO_DETECTOR) {
                    type66List.add(device);
                } else if (deviceType == DeviceType.LUMINANCE_SENSOR) {
                    type18List.add(device);
                } else if (deviceType == DeviceType.CAMERA) {
                    // The XiaoOu model check runs before isCamera530, so a camera matching both
                    // goes to xiaoOuList. In the output, these come first, then the other cameras,
                    // then the 530 ones.
                    if (ProductManage.getInstance().isXiaoOuCamera(device.getModel())) {
                        xiaoOuList.add(device);
                    } else if (ProductManage.getInstance().isCamera530(device)) {
                        camera530List.add(device);
                    } else {
                        type14List.add(device);
                    }
                } else if (deviceType == DeviceType.LAMP) {
                    type1List.add(device);
                } else if (deviceType == DeviceType.DIMMER) {
                    type0List.add(device);
                } else if (deviceType == DeviceType.COLOR_TEMPERATURE_LAMP) {
                    type38List.add(device);
                } else if (deviceType == DeviceType.RGB) {
                    type19List.add(device);
                } else if (deviceType == DeviceType.COCO) {
                    type43List.add(device);
                } else if (deviceType == DeviceType.S20) {
                    type29List.add(device);
                } else if (deviceType == DeviceType.OUTLET) {
                    type2List.add(device);
                } else {
                    // The remaining types are split first on isAllonOrRfHubDevice. Inside that
                    // branch, AC, FAN, SPEAKER_BOX, STB, TV, TV_BOX and PROJECTOR are split again
                    // by isAllonDevice into a hundred-prefixed list or a type-prefixed list, and
                    // any unlisted type falls into type8AndType34List. Outside the branch, AC, TV,
                    // STB and SELF_DEFINE_IR go to the Wlio lists instead.
                    if (ProductManage.isAllonOrRfHubDevice(device)) {
                        // CURTAIN_PERCENT goes to hundred34List here, but a CURTAIN_PERCENT device
                        // that fails isAllonOrRfHubDevice goes to type8AndType34List further down.
                        if (deviceType == DeviceType.CURTAIN_PERCENT) {
                            hundred34List.add(device);
                        } else if (deviceType == DeviceType.CLOTHE_SHORSE) {
                            hundred52List.add(device);
                        } else if (deviceType == DeviceType.RF_SWITCH_STATUS || deviceType == DeviceType.RF_SWITCH_NO_STATUS) {
                            hundred77And78List.add(device);
                        } else if (deviceType == DeviceType.AC) {
                            if (ProductManage.isAllonDevice(device)) {
                                hundred5List.add(device);
                            } else {
                                type5List.add(device);
                            }
                        } else if (deviceType == DeviceType.FAN) {
                            if (ProductManage.isAllonDevice(device)) {
                                hundred58List.add(device);
                            } else {
                                type58List.add(device);
                            }
                        } else if (deviceType == DeviceType.SPEAKER_BOX) {
                            if (ProductManage.isAllonDevice(device)) {
                                hundred7List.add(device);
                            } else {
                                type7List.add(device);
                            }
                        } else if (deviceType == DeviceType.STB) {
                            if (ProductManage.isAllonDevice(device)) {
                                hundred32List.add(device);
                            } else {
                                type32List.add(device);
                            }
                        } else if (deviceType == DeviceType.TV) {
                            if (ProductManage.isAllonDevice(device)) {
                                hundred6List.add(device);
                            } else {
                                type6List.add(device);
                            }
                        } else if (deviceType == DeviceType.TV_BOX) {
                            if (ProductManage.isAllonDevice(device)) {
                                hundred59List.add(device);
                            } else {
                                type59List.add(device);
                            }
                        } else if (deviceType == DeviceType.PROJECTOR) {
                            if (ProductManage.isAllonDevice(device)) {
                                hundred60List.add(device);
                            } else {
                                type60List.add(device);
                            }
                        } else if (deviceType == DeviceType.SELF_DEFINE_IR) {
                            hundred33List.add(device);
                        } else if (deviceType == DeviceType.ALLONE) {
                            hundred30List.add(device);
                        } else if (deviceType == DeviceType.RF_HUB) {
                            type67List.add(device);
                        } else {
                            type8AndType34List.add(device);
                        }
                    } else if (deviceType == DeviceType.AC) {
                        type5WlioList.add(device);
                    } else if (deviceType == DeviceType.TV) {
                        type6WlioList.add(device);
                    } else if (deviceType == DeviceType.STB) {
                        type32WlioList.add(device);
                    } else if (deviceType == DeviceType.SELF_DEFINE_IR) {
                        type33WlioList.add(device);
                    } else if (deviceType == DeviceType.IR_REPEATER) {
                        type11List.add(device);
                    } else if (deviceType == DeviceType.CURTAIN || deviceType == DeviceType.CURTAIN_PERCENT) {
                        type8AndType34List.add(device);
                    } else if (deviceType == DeviceType.ROLLER_SHUTTERS || deviceType == DeviceType.ROLLER_SHADES_PERCENT) {
                        type42AndType35List.add(device);
                    } else if (deviceType == DeviceType.WINDOW_SHADES) {
                        type4List.add(device);
                    } else if (deviceType == DeviceType.PUSH_WINDOW) {
                        type37List.add(device);
                    } else if (deviceType == DeviceType.SCREEN) {
                        type3List.add(device);
                    } else if (deviceType == DeviceType.ROLLING_GATE) {
                        type39List.add(device);
                    } else if (deviceType == DeviceType.BACK_MUSIC) {
                        type57List.add(device);
                    } else if (deviceType == DeviceType.AC_PANEL) {
                        type36List.add(device);
                    } else if (deviceType == DeviceType.CLOTHE_SHORSE) {
                        type52List.add(device);
                    } else if (deviceType == DeviceType.CONTACT_RELAY || deviceType == DeviceType.SWITCH_RELAY) {
                        type9And10List.add(device);
                    } else {
                        othersList.add(device);
                    }
                }
            }

            // Joining order: temperature, humidity and the two detectors, luminance, cameras,
            // lights, COCO, S20 and outlets. The hub-attached lists follow, with the
            // non-isAllonDevice lists before the isAllonDevice ones. Then come the Wlio lists, IR
            // repeaters, curtains and shades, music, AC panels, CLOTHE_SHORSE, relays and finally
            // others.
            resultDevices.addAll(type22List);
            resultDevices.addAll(type23List);
            resultDevices.addAll(type65List);
            resultDevices.addAll(type66List);
            resultDevices.addAll(type18List);
            resultDevices.addAll(xiaoOuList);
            resultDevices.addAll(type14List);
            resultDevices.addAll(camera530List);
            resultDevices.addAll(type1List);
            resultDevices.addAll(type0List);
            resultDevices.addAll(type38List);
            resultDevices.addAll(type19List);
            resultDevices.addAll(type43List);
            resultDevices.addAll(type29List);
            resultDevices.addAll(type2List);
            resultDevices.addAll(hundred34List);
            resultDevices.addAll(hundred52List);
            resultDevices.addAll(hundred77And78List);
            resultDevices.addAll(type5List);
            resultDevices.addAll(type58List);
            resultDevices.addAll(type7List);
            resultDevices.addAll(type32List);
            resultDevices.addAll(type6List);
            resultDevices.addAll(type59List);
            resultDevices.addAll(type60List);
            resultDevices.addAll(type67List);
            resultDevices.addAll(hundred5List);
            resultDevices.addAll(hundred58List);
            resultDevices.addAll(hundred7List);
            resultDevices.addAll(hundred32List);
            resultDevices.addAll(hundred6List);
            resultDevices.addAll(hundred59List);
            resultDevices.addAll(hundred60List);
            resultDevices.addAll(hundred33List);
            resultDevices.addAll(hundred30List);
            resultDevices.addAll(type5WlioList);
            resultDevices.addAll(type6WlioList);
            resultDevices.addAll(type32WlioList);
            resultDevices.addAll(type33WlioList);
            resultDevices.addAll(type11List);
            resultDevices.addAll(type8AndType34List);
            resultDevices.addAll(type42AndType35List);
            resultDevices.addAll(type4List);
            resultDevices.addAll(type37List);
            resultDevices.addAll(type3List);
            resultDevices.addAll(type39List);
            resultDevices.addAll(type57List);
            resultDevices.addAll(type36List);
            resultDevices.addAll(type52List);
            resultDevices.addAll(type9And10List);
            resultDevices.addAll(othersList);
        } else {
            //设备创建时间升序
            Collections.sort(devices1, new DeviceCreateTimeSort());
            //设备排序后序号升序
            Collections.sort(devices2, new DeviceSequenceSort());
            resultDevices.addAll(devices1);
            resultDevices.addAll(devices2);
        }
        return resultDevices;

    }

    /**
     * 获取其他排序
     */
    public static List<Device> sortOtherDevices(List<Device> devices) {
        // Every device is kept. Types 15, 50 and 51 come first, type 16 next and all others after,
        // each bucket in input order.
        List type15List = new ArrayList();
        List type16List = new ArrayList();
        List otherList = new ArrayList();

        Iterator it = devices.iterator();

        while(it.hasNext()) {
            Device device = (Device)it.next();
            int type = device.getDeviceType();
            switch(type) {
                case 15:
                case 50:
                case 51:
                    type15List.add(device);
                    break;
                case 16:
                    type16List.add(device);
                    break;
                default:
                    otherList.add(device);
            }
        }

        List devices1 = new ArrayList();
        devices1.addAll(type15List);
        devices1.addAll(type16List);
        devices1.addAll(otherList);
        return devices1;
    }

    /**
     * 获取安防排序
     */
    public static List<Device> sortSecurityDevices(List<Device> devices) {
        // Only these four types are kept and every other device is dropped. Example: input types
        // [14, 3, 26, 25] give [26, 25, 14].
        List type26List = new ArrayList();
        List type25List = new ArrayList();
        List type27List = new ArrayList();
        List type14List = new ArrayList();


        Iterator iterator = devices.iterator();
        while(iterator.hasNext()) {
            Device device = (Device)iterator.next();
            int type = device.getDeviceType();
            if(type == 26) {
                type26List.add(device);
            } else if(type == 25) {
                type25List.add(device);
            } else if(type == 27) {
                type27List.add(device);
            } else if(type == 14) {
                type14List.add(device);
            }
        }

        List resultList = new ArrayList();
        resultList.addAll(type26List);
        resultList.addAll(type25List);
        resultList.addAll(type27List);
        resultList.addAll(type14List);
        return resultList;
    }

    /**
     * 是否为类别设备
     *
     * @param type
     * @return
     */
    private static boolean isClassificationDeviceType(int type) {
        // Returns true for exactly thirteen type values. sortDevices uses it so that devices of
        // these types never enter the no-room block, even when they have no room id.
        switch (type) {
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
            case 27:
            case 46:
            case 47:
            case 48:
            case 49:
            case 54:
            case 55:
            case 56:
                return true;
            default:
                return false;
        }
    }
}
