package com.zenlavex.homemate.util;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * 字符串与字节的转换. The packet head (see CmdManage) carries its length as 2 bytes, high byte
 * first, and its CRC as hex text.
 */
public class StringUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Two nulls are equal.
     */
    public static boolean isEqual(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * Masks the middle of a user name: a phone number keeps its first 3 and last 4 digits, an email
     * keeps the first and last character before the '@', other names their first and last
     * character. Example: 13812345678 gives 138****5678.
     */
    public static String hideUserNameMiddleWord(String userName) {
        if (isEmpty(userName)) {
            return userName;
        }
        int at = userName.indexOf('@');
        if (at > 0) {
            return hideMiddle(userName.substring(0, at), 1, 1) + userName.substring(at);
        }
        if (userName.length() >= 11 && userName.matches("\\+?\\d+")) {
            return hideMiddle(userName, 3, 4);
        }
        return hideMiddle(userName, 1, 1);
    }

    private static String hideMiddle(String str, int head, int tail) {
        if (str.length() <= head + tail) {
            return str.length() <= 1 ? str : str.charAt(0) + "***";
        }
        StringBuilder builder = new StringBuilder(str.substring(0, head));
        for (int i = head; i < str.length() - tail; i++) {
            builder.append('*');
        }
        return builder.append(str.substring(str.length() - tail)).toString();
    }

    /**
     * Appends str2 to str1, with a space between them when both sides of the join are ASCII letters
     * or digits ("Fan" + "remote" gives "Fan remote").
     */
    public static String strApendStr(String str1, String str2) {
        if (isEmpty(str1)) {
            return str2;
        }
        if (isEmpty(str2)) {
            return str1;
        }
        if (isAsciiLetterOrDigit(str1.charAt(str1.length() - 1)) && isAsciiLetterOrDigit(str2.charAt(0))) {
            return str1 + " " + str2;
        }
        return str1 + str2;
    }

    private static boolean isAsciiLetterOrDigit(char c) {
        return c < 128 && Character.isLetterOrDigit(c);
    }

    /**
     * Lower-case hex, two digits a byte. null or an empty array gives null.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        return bytesToHexString(src, 0, src.length);
    }

    /**
     * Lower-case hex of count bytes from start.
     */
    public static String bytesToHexString(byte[] src, int start, int count) {
        if (src == null || count <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(count * 2);
        for (int i = start; i < start + count; i++) {
            builder.append(HEX[(src[i] >> 4) & 0x0F]).append(HEX[src[i] & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Upper-case hex, for the logs.
     */
    public static String bytes2HexString(byte[] src) {
        String hex = bytesToHexString(src);
        return hex == null ? "" : hex.toUpperCase();
    }

    /**
     * "0a1B" gives {0x0a, 0x1b}. null or "" gives null; an odd last digit is dropped.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        int length = hexString.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hexString.charAt(i * 2), 16);
            int low = Character.digit(hexString.charAt(i * 2 + 1), 16);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * The UTF-8 text of len bytes from start, without the padding (zero bytes, spaces) around it.
     */
    public static String bytesToString(byte[] src, int len, int start) {
        return new String(src, start, len, Charset.forName("UTF-8")).trim();
    }

    /**
     * The unsigned 2-byte value at offset, high byte first.
     */
    public static int byte2Int(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
    }

    /**
     * Writes value as 2 bytes at offset, high byte first.
     */
    public static void intTobyte(byte[] dest, int value, int offset) {
        dest[offset] = (byte) ((value >> 8) & 0xFF);
        dest[offset + 1] = (byte) (value & 0xFF);
    }
}
