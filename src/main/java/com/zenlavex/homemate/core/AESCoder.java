/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding. The key comes either
 * from the caller's string or from the fixed PK constant, chosen by the isOrvibkey flag. Any
 * failure while building the key or running the cipher is rethrown as EncryptException or
 * DecryptException.
 */
package com.zenlavex.homemate.core;

import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.exception.EncryptException;
import com.zenlavex.homemate.util.StringUtil;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES数据加密和解密
 */
public class AESCoder {

    /**
     * java.security.Key,加解密算法密钥，此算法支持128、192、256位密钥
     */
    private static final String KEY_ALGORITHM = "AES";

    /**
     * java.security.Cipher,加解密算法/工作模式/填充方式
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    private static final String TAG = "AESCoder";
    /**
     * Key used whenever isOrvibkey is true; its byte length must be 16, 24 or 32, or cipher
     * initialisation fails.
     */
    public static final String PK = "YOUR_AES_KEY_16B";


    /**
     * 转换密钥
     *
     * @param key 二进制密钥
     * @return Key 密钥
     */
    private static java.security.Key toKey(byte[] key) {
        // 生成密钥
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    /**
     * 加密
     *
     * @param data       待加密数据
     * @param key        密钥
     * @param isOrvibkey 是否使用ORvibo密钥
     * @return byte[] 加密后的数据
     */
    public static byte[] encrypt(byte[] data, String key, boolean isOrvibkey) throws EncryptException {
        // 还原密钥
        java.security.Key k;
        // The key string is turned into bytes with String.getBytes() and the platform default
        // charset, so its encoded length decides whether AES accepts it.
        try {
            if (isOrvibkey) {
                k = toKey(PK.getBytes());
            } else {
                k = toKey(key.getBytes());
            }
            // 实例化
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 使用密钥初始化，设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, k);
            // 执行操作
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Every cause, including an invalid key length or a null key, is reduced to this
            // single exception type with a fixed message.
            throw new EncryptException("Encrypt fail");
        }
    }

    /**
     * 解密
     *
     * @param data       待解密数据
     * @param key        密钥
     * @param isOrvibkey 是否是ORvibo
     * @return byte[] 解密后的数据
     */
    public static byte[] decrypt(byte[] data, String key, boolean isOrvibkey) throws DecryptException {
        // Unlike encrypt, an empty caller key without the fixed-key flag returns null rather than
        // throwing.
        if (!isOrvibkey && StringUtil.isEmpty(key)) {
            return null;
        }
        // 还原密钥
        java.security.Key k;
        try {
            if (isOrvibkey) {
                k = toKey(PK.getBytes());
            } else {
                k = toKey(key.getBytes());
            }
            // 实例化
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 使用密钥初始化，设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, k);
            // 执行操作
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Bad padding from a wrong key or corrupt data also lands here.
            throw new DecryptException("Decrypt fail.");
        }

    }
}
