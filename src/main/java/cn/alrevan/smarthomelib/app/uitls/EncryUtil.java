/*
 * Computes the MD5 digest of a string's bytes in a chosen charset and returns it as lowercase hex.
 */
package cn.alrevan.smarthomelib.app.uitls;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryUtil {

    /**
     * MD5摘要
     *
     * @param source  原文
     * @param charset 原文转字节时使用的字符集
     * @return 32位小写十六进制字符串
     */
    public static String MD5(String source, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(source.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF drops sign extension, so byte -1 prints as ff rather than
                // ffffffff.
                String hex = Integer.toHexString(b & 0xFF);
                // A byte below 16 gives one digit (0x0a gives "a"), so a zero is added in front
                // and the result is always 32 characters long.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
