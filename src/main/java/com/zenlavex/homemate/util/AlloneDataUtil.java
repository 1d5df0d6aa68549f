/*
 * Sorts a remote's infrared keys into those shown on a device type's main page and the rest, using
 * fixed per-type key-id lists plus a shared number-pad list. getAlloneData does this for a
 * downloaded IrData or for a learned KKDevice, putting main-page keys in a map by fid and the
 * others in a list; isInMainPage and isInNumber answer the same membership questions for a single
 * id. getLoadIrData cuts one window out of a key-id list as a comma-separated string.
 */
package com.zenlavex.homemate.util;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.data.AlloneData;
import com.zenlavex.homemate.data.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AlloneDataUtil {
    /**
     * Per-device main-page key ids; getKeys appends numberKeys to each of these lists except
     * fanKeys.
     */
    private static Integer[] tvKeys = new Integer[]{1, 111, 45, 116, 136, 50, 51, 106, 42, 46, 47, 48, 49};
    private static Integer[] stbKeys = new Integer[]{1, -100, 42, 45, 2267, 116, 106, 50, 51, 46, 47, 48, 49, 43, 44, 10195};  //机顶盒
    private static Integer[] fanKeys = new Integer[]{1, 9367, 9362, 9372};//风扇
    private static Integer[] tvBoxKeys = new Integer[]{1, -100, 45, 116, 136, 50, 51, 42, 46, 47, 48, 49};  //盒子
    private static Integer[] projectorKeys = new Integer[]{1, 45, 116, 50, 51, 2807, 2812, 42, 46, 47, 48, 49};  //投影仪
    private static Integer[] speakerBoxKeys = new Integer[]{1, 45, 106, 161,
            146, 166, 141, 151, 201,
            206, 50, 51, 42,
            46, 47, 48, 49};  //音响
    /**
     * 10195 also appears in stbKeys, yet isInMainPage still returns false for it on STB because it
     * is a number key.
     */
    private static Integer[] numberKeys = new Integer[]{56, 61, 66, 71, 76,
            81, 86, 91, 96, 101, 10195};   //数字


    public static AlloneData getAlloneData(IrData irData, int deviceType) {
        AlloneData alloneData = new AlloneData();
        List<IrData.IrKey> irKeys = new ArrayList<>();
        HashMap<Integer, IrData.IrKey> keyHashMap = new HashMap<>();
        List<Integer> keys = getKeys(deviceType);
        List<Integer> numberKeyList = Arrays.asList(numberKeys);
        boolean hasNum = false;
        for (IrData.IrKey key : irData.keys) {
            int idf = key.fid;
            // The hasNum check only skips the lookup once a number key has been seen; the flag is
            // set once and never cleared.
            if (!hasNum && numberKeyList.contains(idf)) {
                hasNum = true;
                alloneData.setHasNumber(true);
            }
            if (keys.contains(idf)) {
                // If two keys share a fid, the later one replaces the earlier one in the map.
                keyHashMap.put(idf, key);
            } else {
                irKeys.add(key);
            }
        }
        if (irKeys.size() > 0) {
            alloneData.setIrKeys(irKeys);
        }
        alloneData.setKeyHashMap(keyHashMap);
        return alloneData;
    }

    private static List<Integer> getKeys(int deviceType) {
        List<Integer> keys = new ArrayList<>();
        // Device types not listed here return the empty list, so every key of such a device lands
        // in irKeys.
        switch (deviceType) {
            case DeviceType.TV_BOX:
                keys = Arrays.asList(concat(tvBoxKeys, numberKeys));
                break;
            case DeviceType.SPEAKER_BOX:
                keys = Arrays.asList(concat(speakerBoxKeys, numberKeys));
                break;
            case DeviceType.STB:
                keys = Arrays.asList(concat(stbKeys, numberKeys));
                break;
            case DeviceType.TV:
                keys = Arrays.asList(concat(tvKeys, numberKeys));
                break;
            case DeviceType.FAN:
                keys = Arrays.asList(fanKeys);
                break;
            case DeviceType.PROJECTOR:
                keys = Arrays.asList(concat(projectorKeys, numberKeys));
                break;
        }
        return keys;
    }

    /**
     * 判断是否为数字按键
     * @param id
     * @return
     */
    public static boolean isInNumber(int id) {
        List<Integer> numberKeyList = Arrays.asList(numberKeys);
        return numberKeyList.contains(id);
    }

    /**
     * 判断该ID是否属于首页按键
     * @param idf
     * @param deviceType
     * @return
     */
    public static boolean isInMainPage(int idf,int deviceType){
       // Example: id 56 with TV is in the merged TV list but is a number key, so false; with FAN
       // it is not in fanKeys at all, so also false.
       return !isInNumber(idf)&&getKeys(deviceType).contains(idf);
    }

    public static <T> T[] concat(T[] first, T[] second) {
        // Example: 13 TV ids and 11 number ids give a 24-slot copy of first, and second is then
        // written starting at index 13.
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }


    public static AlloneData getAlloneData(KKDevice irLearnData, int deviceType) {
        AlloneData alloneData = new AlloneData();
        List<KKIr> irLearnKeys = new ArrayList<>();
        HashMap<Integer, KKIr> irLearnKeyHashMap = new HashMap<>();
        List<Integer> keys = getKeys(deviceType);
        //红外学习设备始终显示数字按键
        alloneData.setHasNumber(true);
        if (irLearnData.getKkIrList() != null) {
            for (KKIr key : irLearnData.getKkIrList()) {
                int idf = key.getFid();
                if (keys.contains(idf)) {
                    irLearnKeyHashMap.put(idf, key);
                } else {
                    irLearnKeys.add(key);
                }
            }
        }

        if (irLearnKeys.size() > 0) {
            alloneData.setIrLearnKeys(irLearnKeys);
        }
        alloneData.setKeyLearnHashMap(irLearnKeyHashMap);
        return alloneData;
    }


    public static IrData.IrKey getTvPower(IrData irData, int deviceType) {
        IrData.IrKey powerKey = null;
        // Returns the first key whose fid equals the deviceType argument, or null when none
        // matches.
        for (IrData.IrKey key : irData.keys) {
            int idf = key.fid;
            if (idf == deviceType) {
                powerKey = key;
                break;
            }
        }
        return powerKey;
    }


    public static String getLoadIrData(List<Integer> keyIdList, int count) {
        return getLoadIrData(keyIdList, 4, count);
    }

    public static String getLoadIrData(List<Integer> keyIdList, int singleNum, int nowCount) {
        StringBuffer stringBuffer = new StringBuffer();

        //截取的起始位
       int  startP=nowCount;

        if(keyIdList!=null&&keyIdList.size()>0){
            // Walks indices nowCount up to nowCount+singleNum-1 and skips those past the end;
            // nowCount must not be negative, since get would throw. Example: six ids, nowCount 4,
            // singleNum 4 gives indices 4 and 5 only.
            for (int i=startP;i<startP+singleNum;i++){
                if(i<keyIdList.size()){
                    stringBuffer.append(keyIdList.get(i));
                    stringBuffer.append(",");
                }
            }
            if (stringBuffer.length() > 0) {
                // Truncating at the last comma drops the trailing separator; a null or empty list,
                // or a window past the end, yields an empty string.
                stringBuffer.setLength(stringBuffer.lastIndexOf(","));
            }
        }

        return stringBuffer.toString();
    }
}
