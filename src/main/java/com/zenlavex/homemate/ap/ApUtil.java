/*
 * Static helpers for the device protocol and for Wi-Fi names: AES/ECB/PKCS5 encryption and
 * decryption, CRC32 as 8-digit uppercase hex, conversions between bytes, hex text and big-endian
 * 16-bit ints, and adding or stripping the double quotes that surround SSIDs. encrypt and decrypt
 * catch every exception and return null, so callers must check for null.
 */
package com.zenlavex.homemate.ap;

import android.text.TextUtils;

import java.security.Key;
import java.util.Locale;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApUtil {

    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";//默认的加密算法
    private static final String KEY_ALGORITHM = "AES";

    /**
     * The key bytes come from String.getBytes; AES accepts only 16, 24 or 32 bytes, and other
     * lengths make cipher.init throw, which encrypt and decrypt turn into null.
     */
    private static Key toKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, KEY_ALGORITHM);
    }

    /**
     * PKCS5 padding always adds 1 to 16 bytes, so 20 bytes become 32 and 32 bytes become 48.
     */
    public static byte[] encrypt(byte[] data, String key) {
        try {
            Key k = toKey(key.getBytes());
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 用密匙初始化Cipher对象,ENCRYPT_MODE用于将 Cipher 初始化为加密模式的常量
            cipher.init(Cipher.ENCRYPT_MODE, k);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The input must be a multiple of 16 bytes with valid padding, otherwise doFinal throws and
     * null is returned.
     */
    public static byte[] decrypt(byte[] data, String key) {
        try {
            Key k = toKey(key.getBytes());
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 用密匙初始化Cipher对象,DECRYPT_MODE用于将 Cipher 初始化为解密模式的常量
            cipher.init(Cipher.DECRYPT_MODE, k);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A null input gives null; otherwise the value is left-padded with zeros to 8 digits, so
     * 0x1A2B3C becomes "001A2B3C".
     */
    public static String getCrc32(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);

        String crcStr = Long.toHexString(crc32.getValue()).toUpperCase();

        StringBuilder hexStr = new StringBuilder();
        int length = 8 - crcStr.length();
        for (int i = 0; i < length; i++) {
            hexStr.append("0");
        }
        hexStr.append(crcStr);
        return hexStr.toString();
    }

    public synchronized static String removeDoubleQuotes(String str) {
        if (str == null) return null;
        int length = str.length();
        // Quotes are stripped only when both ends carry one and the length is above 1, so a lone
        // quote character comes back unchanged.
        if ((length > 1) && (str.charAt(0) == '\"') && (str.charAt(length - 1) == '\"')) {
            return str.substring(1, length - 1);
        }
        return str;
    }

    public synchronized static String addDoubleQuotes(String str) {
        // Null or empty input is returned as is, and a single quote character counts as already
        // quoted because it both starts and ends with a quote.
        if (TextUtils.isEmpty(str)) return str;
        if (str.startsWith("\"") && str.endsWith("\"")) {
            return str;
        } else {
            return "\"" + str + "\"";
        }
    }

    /**
     * Decodes with the platform default charset and throws if start + count runs past the array.
     */
    public static String bytesToString(byte[] src, int start, int count) {
        byte[] temp = new byte[count];
        System.arraycopy(src, start, temp, 0, count);
        return new String(temp);
    }

    /**
     * 将 byte[] 转为 int
     * (byte 1~255，也就是0~0xFF，范围正好是一个byte的范围，当作无符号整数来看，即为0~127和-128~-1)
     * (网络传输中用大端，大端即为最高有效字节在前，最低有效字节在后)
     *
     * @param bytes
     * @param start
     * @return
     */
    public static int bytesToInt(byte[] bytes, int start) {
        // Both bytes are masked so they count as unsigned: 0x01 0x2C gives 300 and 0xFF 0xFF gives
        // 65535 rather than a negative value.
        int a = bytes[start] << 8 & 0xFF00;
        int b = bytes[start + 1] & 0xFF;
        return a | b;
    }

    /**
     * 将byte[]数组转化为String
     *
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src) {
        // Null or empty input gives null, not an empty string.
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }

    public static String bytesToHexString(byte[] src, int start, int count) {
        byte[] temp = new byte[count];
        System.arraycopy(src, start, temp, 0, count);
        return bytesToHexString(temp);
    }

    /**
     * Characters outside 0-9 and A-F give -1.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Lowercase digits are uppercased first; an odd trailing character is ignored, so "ABC" gives
     * the single byte 0xAB.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase(Locale.getDefault());
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    /**
     * A null or empty value leaves the current default SSID in ApConstant untouched.
     */
    public static void initSSID(String defSsid) {
        if (!TextUtils.isEmpty(defSsid)) {
            ApConstant.AP_OTHER_DEFAULT_SSID = defSsid;
        }
    }
}
