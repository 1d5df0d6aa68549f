/*
 * Reads scene, linkage and security records through DAOs and turns them into lists of device type
 * codes, or into one condition type code. Scene and linkage lists come from DAO maps of type code
 * to weight, sorted by ascending weight with ByValueComparator. A null record, or one whose id is
 * "-1", gets a fixed default list instead. Sensor lists are built either from per-family presence
 * checks or from a security's linkage conditions, folding codes 46 to 49 into one entry. Each
 * method creates its own DAO instances, so the methods share no state.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.DeviceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LibIntelligentSceneTool {

    private static final String LOCK = "LibIntelligentSceneTool";

    /**
     * Only the first element is examined: the result is true when its linkageConditionId is empty
     * per StringUtil.isEmpty. A null or empty list gives false, and later elements never affect
     * the result.
     */
    public static boolean isNewCondition(List<LinkageCondition> linkageConditions) {
        boolean isNew = false;
        if (linkageConditions != null && !linkageConditions.isEmpty()) {
            LinkageCondition linkageCondition = linkageConditions.get(0);
            if (StringUtil.isEmpty(linkageCondition.getLinkageConditionId())) {
                isNew = true;
            }
        }
        return isNew;
    }

    /**
     * 返回场景列表的副本，保持原有顺序。
     *
     * @param scenes
     * @return
     * @see Scene
     */
    public static List<Scene> filterScenes(List<Scene> scenes) {
        // The result is always a new list holding the same Scene references in input order, so
        // adding to or removing from it leaves the caller's list unchanged. Null or empty input
        // gives an empty list, never null.
        List<Scene> sortScenes = new ArrayList<Scene>();
        if (scenes != null && !scenes.isEmpty()) {
            List<Scene> myScenes = new ArrayList<Scene>();
            for (Scene scene : scenes) {
                myScenes.add(scene);
            }
            sortScenes.addAll(myScenes);
        }
        return sortScenes;
    }

    /**
     * 根据场景编号获取场景内设备种类的DeviceType集合，按权重升序排列.
     *
     * @param scene
     * @return
     */
    public static List<Integer> getDeviceTypeList(Scene scene) {
        List<Integer> deviceTypeList;
        // A null scene or sceneNo "-1" skips the DAO lookup and returns the default list below.
        if (scene != null && !"-1".equals(scene.getSceneNo())) {
            SceneBindDao sceneBindDao = new SceneBindDao();
            HashMap<Integer, Integer> hashMap;
            // With flag 0 or 1 the weights are looked up by the scene's uid through
            // selDeviceTypeAndWeightByFamilySceneNo. Any other flag looks them up by sceneNo.
            int onOffFlag = scene.getOnOffFlag();
            if (onOffFlag == 0 ||
                    onOffFlag == 1) {
                hashMap = sceneBindDao.selDeviceTypeAndWeightByFamilySceneNo(scene.getUid());
            } else {
                hashMap = sceneBindDao.selDeviceTypeAndWeightBySceneNo(scene.getSceneNo());
            }
            // Keys are type codes and values are weights, sorted ascending by weight: {1:3, 5:1,
            // 6:2} gives [5, 6, 1]. Collections.sort is stable, so equal weights keep the
            // HashMap's key iteration order.
            ByValueComparator bvc = new ByValueComparator(hashMap);
            deviceTypeList = new ArrayList<Integer>(hashMap.keySet());
            Collections.sort(deviceTypeList, bvc);
        } else {
            deviceTypeList = new ArrayList<Integer>();
            //默认设备类型列表
            deviceTypeList.add(1);
            deviceTypeList.add(6);
            deviceTypeList.add(5);
        }
        return deviceTypeList;
    }

    /**
     * Uses the same weight-sorted approach as the Scene overload, but takes the map from the
     * linkage's outputs by linkageId. A null linkage or linkageId "-1" gives [1].
     */
    public static List<Integer> getDeviceTypeList(Linkage linkage) {
        List<Integer> deviceTypeList;
        if (linkage != null && !"-1".equals(linkage.getLinkageId())) {
            LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
            HashMap<Integer, Integer> hashMap = linkageOutputDao.selLinkageOutputsByLinkageId(linkage.getLinkageId());
            ByValueComparator bvc = new ByValueComparator(hashMap);
            deviceTypeList = new ArrayList<Integer>(hashMap.keySet());
            Collections.sort(deviceTypeList, bvc);
        } else {
            deviceTypeList = new ArrayList<Integer>();
            //默认设备类型列表
            deviceTypeList.add(1);
        }
        return deviceTypeList;
    }

    /**
     * 获取传感器设备列表
     *
     * @param familyId
     * @return
     */
    public static List<Integer> getSensorDeviceTypeList(String familyId) {
        // Each hasDevice call is a separate DAO query. The result order is fixed as 26, 46, 27,
        // 55, 54 whatever order the queries run in, and each code appears at most once.
        List<Integer> sensorList = new ArrayList<Integer>();
        DeviceDao deviceDao = new DeviceDao();
        boolean hasType26 = deviceDao.hasDevice(familyId, 26);
        boolean hasType46Group = false;
        if (deviceDao.hasDevice(familyId, 46) ||
                deviceDao.hasDevice(familyId, 47) ||
                deviceDao.hasDevice(familyId, 48) ||
                deviceDao.hasDevice(familyId, 49)) {
            hasType46Group = true;
        }
        boolean hasType27 = deviceDao.hasDevice(familyId, 27);
        boolean hasType55 = deviceDao.hasDevice(familyId, 55);
        boolean hasType25 = deviceDao.hasDevice(familyId, 25);
        boolean hasType54 = deviceDao.hasDevice(familyId, 54);
        if (hasType26) {
            sensorList.add(26);
        }

        // 46~49 统一用 46 表示
        if (hasType46Group) {
            sensorList.add(46);
        }

        if (hasType27) {
            sensorList.add(27);
        }
        // Type 25 is reported as 55. A family with only type-25 devices gets 55, and one with both
        // types still gets a single 55.
        if (hasType55 || hasType25) {
            sensorList.add(55);
        }

        if (hasType54) {
            sensorList.add(54);
        }
        return sensorList;
    }


    /**
     * Walks the conditions of the linkage whose id is security.getSecurityId(). It looks up each
     * condition's device and adds that device's type once, in condition order. Conditions whose
     * device is not found are skipped.
     */
    public static List<Integer> getSensorDeviceTypeList(Security security) {
        List<Integer> sensorTypeList = new ArrayList<Integer>();
        LinkageConditionDao linkageConditionDao = new LinkageConditionDao();
        DeviceDao deviceDao = new DeviceDao();
        List<LinkageCondition> conditionList = linkageConditionDao.selLinkageConditionsByLinkageId(security.getSecurityId());
        if (conditionList.isEmpty()) {
            return sensorTypeList;
        }
        for (LinkageCondition linkageCondition : conditionList) {
            Device device = deviceDao.selDevice(linkageCondition.getDeviceId());
            if (device != null) {
                int deviceType = device.getDeviceType();
                // 46~49 中已有任一类型时，不再加入同组的其他类型
                if (sensorTypeList.contains(deviceType)) {
                    continue;
                } else if (sensorTypeList.contains(46) &&
                        (deviceType == DeviceType.MAGNETIC ||
                                deviceType == DeviceType.MAGNETIC_WINDOW ||
                                deviceType == DeviceType.MAGNETIC_DRAWER ||
                                deviceType == DeviceType.MAGNETIC_OTHER)) {
                    continue;
                } else if (sensorTypeList.contains(47) &&
                        (deviceType == DeviceType.MAGNETIC ||
                                deviceType == DeviceType.MAGNETIC_WINDOW ||
                                deviceType == DeviceType.MAGNETIC_DRAWER ||
                                deviceType == DeviceType.MAGNETIC_OTHER)) {
                    continue;
                } else if (sensorTypeList.contains(48) &&
                        (deviceType == DeviceType.MAGNETIC ||
                                deviceType == DeviceType.MAGNETIC_WINDOW ||
                                deviceType == DeviceType.MAGNETIC_DRAWER ||
                                deviceType == DeviceType.MAGNETIC_OTHER)) {
                    continue;
                } else if (sensorTypeList.contains(49) &&
                        (deviceType == DeviceType.MAGNETIC ||
                                deviceType == DeviceType.MAGNETIC_WINDOW ||
                                deviceType == DeviceType.MAGNETIC_DRAWER ||
                                deviceType == DeviceType.MAGNETIC_OTHER)) {
                    continue;
                } else if (security.getSecType() == 0 &&
                        deviceType == DeviceType.INFRARED_SENSOR) {
                    // When secType is 0, INFRARED_SENSOR devices are never added to the list.
                    continue;
                }
                sensorTypeList.add(deviceType);
            }
        }
        return sensorTypeList;
    }


    /**
     * Starts at 6 and stays 6 for a null linkage, no conditions, or no condition with linkageType
     * 0. Otherwise only the first linkageType-0 condition decides the result. LOCK with value 0
     * gives 1, and any other LOCK value gives 6. A MAGNETIC type gives 4 for value 0 and 3
     * otherwise. INFRARED gives 5, TEMPERATURE 8 and HUMIDITY 7. Example: conditions [type 1, type
     * 0 on a magnetic device with value 1] give 3.
     */
    public static int getConditionType(Linkage linkage) {
        int conditionType = 6;
        if (linkage != null) {
            LinkageConditionDao linkageConditionDao = new LinkageConditionDao();
            List<LinkageCondition> linkageConditionList = linkageConditionDao
                    .selLinkageConditionsByLinkageId(linkage.getLinkageId());
            if (linkageConditionList != null && linkageConditionList.size() > 0) {
                Iterator<LinkageCondition> iterator = linkageConditionList.iterator();
                DeviceDao deviceDao = new DeviceDao();
                while (iterator.hasNext()) {
                    LinkageCondition linkageCondition = iterator.next();
                    int linkageType = linkageCondition.getLinkageType();
                    int value1 = linkageCondition.getValue();
                    if (linkageType == 0) {
                        Device device = deviceDao.selDevice(linkageCondition.getDeviceId());
                        // A missing device ends the search with 6 instead of trying later
                        // conditions.
                        if (device == null) {
                            conditionType = 6;
                            break;
                        }
                        int deviceType = device.getDeviceType();
                        if (deviceType == DeviceType.LOCK) {
                            if (value1 == 0) {
                                conditionType = 1;
                            } else {
                                conditionType = 6;
                            }
                        } else if (deviceType == DeviceType.MAGNETIC ||
                                deviceType == DeviceType.MAGNETIC_WINDOW ||
                                deviceType == DeviceType.MAGNETIC_DRAWER ||
                                deviceType == DeviceType.MAGNETIC_OTHER) {
                            if (value1 == 0) {
                                conditionType = 4;
                            } else {
                                conditionType = 3;
                            }
                        } else if (deviceType == DeviceType.INFRARED_SENSOR) {
                            conditionType = 5;
                        } else if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
                            conditionType = 8;
                        } else if (deviceType == DeviceType.HUMIDITY_SENSOR) {
                            conditionType = 7;
                        } else {
                            conditionType = 6;
                        }
                        // Stops after the first linkageType-0 condition, so later conditions
                        // cannot override its result.
                        break;
                    }
                }
            } else {
                conditionType = 6;
            }
        }
        return conditionType;
    }

    /**
     * True only for sceneType 0 or 1.
     */
    public static boolean isSystemScene(int sceneType) {
        return sceneType == 0 || sceneType == 1;
    }

    /**
     * 按值排序,值越小的越靠前.
     *
     * @see {@link Collections#sort(List)}
     */
    static class ByValueComparator implements Comparator<Integer> {
        /**
         * Maps each type code to its weight and is read on every compare.
         */
        HashMap<Integer, Integer> base_map;

        public ByValueComparator(HashMap<Integer, Integer> base_map) {
            this.base_map = base_map;
        }

        /**
         * Keys absent from the map compare as equal to anything. Otherwise keys order by ascending
         * mapped value. getDeviceTypeList sorts only the map's own keys, so that branch is not
         * reached there.
         */
        @Override
        public int compare(Integer arg0, Integer arg1) {
            if (!base_map.containsKey(arg0) || !base_map.containsKey(arg1)) {
                return 0;
            }

            if (base_map.get(arg0) < base_map.get(arg1)) {
                return -1;
            } else if (base_map.get(arg0).intValue() == base_map.get(arg1).intValue()) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
