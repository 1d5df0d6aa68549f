/*
 * Stores data for the infrared remote device per uid through BaseCache's key and value helpers,
 * plus one country code that does not depend on a uid. IrData is written with Java object
 * serialization and Base64, and read back the same way. The other values are plain strings,
 * booleans and ints. The TV power command, the last AC state, the home-screen visibility flag with
 * its top and bottom offsets, and a single-AC flag are each paired with the uid through getKey.
 * isSingleAc reads the IrData first and checks the stored flag only when no IrData exists.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.text.TextUtils;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.data.AlloneControlData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.mina.util.Base64;

public class AlloneCache extends BaseCache {

    /**
     * Suffix for the serialized IrData, combined with the uid through getKey.
     */
    private static final String ALL_ONE_KEY = "all_one_key";//本地缓存的八爪鱼学习信息
    /**
     * Suffix for the TV power command, stored as "<model> <command>".
     */
    private static final String ALL_ONE_TV_POWER_KEY = "all_one_tv_power_key";//本地缓存的开关机指令
    /**
     * Suffix for the last AC state string; an empty string is the reset value.
     */
    private static final String ALL_ONE_AC_STATE = "all_one_ac_state";//本地缓存的最后一次设置的空调指令

    /**
     * Together with the next two suffixes, these keys are written together only by setHomeShow.
     */
    private static final String ALL_ONE_HOME_SHOW = "all_one_home_show";//record if shown on home or not
    private static final String ALL_ONE_HOME_SHOW_TOP = "all_one_home_show_top";//record top offset
    private static final String ALL_ONE_HOME_SHOW_BOTTOM = "all_one_home_show_bottom";//record bottom offset
    /**
     * Suffix for the single-AC fallback flag, read when no IrData is cached.
     */
    private static final String ALL_ONE_AC_SINGLE = "all_one_ac_single";
    /**
     * Suffix for the country code; it is used with the one-argument getKey, so it is not tied to a
     * uid.
     */
    private static final String ALL_ONE_COUNTRY_CODE = "all_one_country_code";


    /**
     * Serializes irData with ObjectOutputStream, Base64-encodes the bytes into a String and stores
     * it. An IOException is only printed, and in that case nothing is stored.
     */
    public static void saveIrData(IrData irData, String uid) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(irData);
            String irDataStr = new String(Base64.encodeBase64(baos.toByteArray()));
            String key = getKey(uid, ALL_ONE_KEY);
            putString(key, irDataStr);
            oos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses saveIrData: Base64-decodes the stored string and deserializes it. It returns null
     * when nothing is stored or when an IOException or ClassNotFoundException occurs.
     */
    public static IrData getIrData(String uid) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            String key = getKey(uid, ALL_ONE_KEY);
            String irDateStr = getString(key);
            //将base64编码的字符串解码为原字节数组
            if (irDateStr == null) {
                return null;
            }
            byte[] date = Base64.decodeBase64(irDateStr.getBytes());
            bais = new ByteArrayInputStream(date);
            ois = new ObjectInputStream(bais);
            IrData irData = (IrData) ois.readObject();
            ois.close();
            bais.close();
            return irData;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Stores the given string as is; getTvPower expects an int model, then a space, then the
     * command.
     */
    public static void saveTvPower(String uid, String key) {
        String tvKey = getKey(uid, ALL_ONE_TV_POWER_KEY);
        putString(tvKey, key);
    }


    public static AlloneControlData getTvPower(String uid) {
        String tvKey = getKey(uid, ALL_ONE_TV_POWER_KEY);
        AlloneControlData alloneControlData = null;
        String str = getString(tvKey);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Splits at the last space: "3 0A1B" gives model 3 and command "0A1B". Everything before
        // that space must parse as an int.
        int model = Integer.parseInt(str.substring(0, str.lastIndexOf(" ")));
        String cmd = str.substring(str.lastIndexOf(" ") + 1);
        alloneControlData = new AlloneControlData(model, cmd);
        return alloneControlData;
    }

    /**
     * Resets the AC state to an empty string, which getAcState also returns when nothing is
     * stored.
     */
    public static void saveAcState(String uid) {
        String acKey = getKey(uid, ALL_ONE_AC_STATE);
        AlloneCache.putString(acKey, "");
    }

    public static void saveAcState(String uid, String acState) {
        String acKey = getKey(uid, ALL_ONE_AC_STATE);
        AlloneCache.putString(acKey, acState);
    }

    public static String getAcState(String uid) {
        String acKey = getKey(uid, ALL_ONE_AC_STATE);
        return AlloneCache.getString(acKey, "");
    }

    /**
     * Removes only the IrData entry; the TV power, AC state and display keys stay.
     */
    public static void deleteIrData(String uid) {
        String keyIrData = getKey(uid, ALL_ONE_KEY);
        clear(keyIrData);
    }

    /**
     * Defaults to false, so the view is hidden until setHomeShow stores true.
     */
    public static boolean isHomeShow(String uid) {
        String key = getKey(uid, ALL_ONE_HOME_SHOW);
        return getBoolean(key, false);
    }

    /**
     * Writes the flag and both offsets in one call, so they are updated together.
     */
    public static void setHomeShow(String uid, boolean isShow, int top, int bottom) {
        String keyShow = getKey(uid, ALL_ONE_HOME_SHOW);
        String keyTop = getKey(uid, ALL_ONE_HOME_SHOW_TOP);
        String keyBottom = getKey(uid, ALL_ONE_HOME_SHOW_BOTTOM);
        putBoolean(keyShow, isShow);
        putInt(keyTop, top);
        putInt(keyBottom, bottom);
    }

    /**
     * Defaults to 0 when setHomeShow was never called; getViewBottom below does the same.
     */
    public static int getViewTop(String uid) {
        String key = getKey(uid, ALL_ONE_HOME_SHOW_TOP);
        return getInt(key, 0);
    }

    public static int getViewBottom(String uid) {
        String key = getKey(uid, ALL_ONE_HOME_SHOW_BOTTOM);
        return getInt(key, 0);
    }

    /**
     * 是否只有空调
     */
    public static boolean isSingleAc(String uid) {
        // When IrData is cached, its type decides: type 1 means single AC, and the stored flag is
        // ignored.
        IrData irData = getIrData(uid);
        if (irData != null) {
            return irData.type == 1;
        } else {
            String key = getKey(uid, ALL_ONE_AC_SINGLE);
            return getBoolean(key, false);
        }
    }

    /**
     * 是否只有空调
     */
    public static void setSingleAc(String uid, boolean single) {
        // Marking the device single-AC also hides it from the home view and resets both offsets to
        // 0.
        if (single) {
            setHomeShow(uid, false, 0, 0);
        }
        String key = getKey(uid, ALL_ONE_AC_SINGLE);
        putBoolean(key, single);
    }

    /**
     *  获取缓存的选择国家码
     */
    public static String getCountryCode() {
        // Returns null when no code has been chosen yet.
        String key = getKey(ALL_ONE_COUNTRY_CODE);
        return getString(key, null);
    }


    /**
     * 缓存选择的国家码
     */
    public static void setCountryCode(String countryCode) {
        String key = getKey(ALL_ONE_COUNTRY_CODE);
        putString(key, countryCode);
    }
}
