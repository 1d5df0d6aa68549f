/*
 * Stores a per-uid list of DeviceQueryUnbind objects in the "LanUnbindDeviceCache" preference
 * store and reads it back. A save Java-serializes the whole list and keeps it as one Base64
 * string. A load reverses this, decoding the Base64 and then reading the object stream, so both
 * paths must keep the same format. Save and load both build their key with getCommonKey(uid).
 */
package com.zenlavex.homemate.device.data;

import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.sharedPreferences.BaseCache;
import com.zenlavex.homemate.util.MyLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.util.Base64;

public class LanUnbindDeviceCache extends BaseCache {

    private static final String PREFERENCENAME = "LanUnbindDeviceCache";

    public static void saveUnbindDevices(List<DeviceQueryUnbind> devices, String uid) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // writeObject serializes the list and every element, so all of them must be
            // Serializable. An IOException here, including NotSerializableException, is only
            // printed and nothing is stored.
            objectOutputStream.writeObject(devices);
            String base64CversionList = new String(Base64.encodeBase64(byteArrayOutputStream.toByteArray()));
            putString(PREFERENCENAME, getCommonKey(uid), base64CversionList);
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static List<DeviceQueryUnbind> getUnbindDevices(String uid) {
        List<DeviceQueryUnbind> devices = new ArrayList<>();
        try {
            String string = getString(PREFERENCENAME, getCommonKey(uid), null);
            // A missing key returns the empty list made above rather than null, so callers can
            // always iterate the result.
            if (string == null) {
                MyLogger.kLog().e("Could get data by " + uid);
                return devices;
            }
            byte[] data = Base64.decodeBase64(string.getBytes());
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // If the stored object is not a List, the cast throws and the catch blocks below
            // return the empty list. The element type is not checked here.
            devices = (List<DeviceQueryUnbind>) objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
            return devices;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    public static void remove(String cusAccount) {
        remove(PREFERENCENAME, cusAccount);
    }

    /**
     * 清除所有的缓存.
     */
    public static void clearAllCache() {
        clearAll(PREFERENCENAME);
    }
}
