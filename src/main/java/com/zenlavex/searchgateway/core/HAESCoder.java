/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding. The key is either PK
 * or the caller's key string, and its bytes are used as the raw key. Both methods return null when
 * PK is not asked for and the key is null or empty. Beyond that, encrypt turns any failure into
 * null, while decrypt throws HDecryptException. The key's byte count must be 16, 24 or 32 for AES.
 * Any other length fails at cipher.init and follows those same failure paths.
 */
package com.zenlavex.searchgateway.core;

import com.zenlavex.searchgateway.exception.HDecryptException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES数据加密和解密（搜索网关使用公钥pk）
 */
public class HAESCoder {

    private static final String KEY_ALGORITHM = "AES";

    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * The public key, the same one com.zenlavex.homemate.core.AESCoder uses for pk packets.
     */
    public static final String PK = "YOUR_AES_KEY_16B";

    /**
     * SecretKeySpec takes any length. A length AES can't use is rejected later in cipher.init,
     * inside the callers' try blocks.
     */
    private static java.security.Key toKey(byte[] key) {
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    /**
     * 加密
     *
     * @param data  待加密数据
     * @param key   密钥
     * @param isPk  是否使用公钥
     * @return 加密后的数据，失败时返回null
     */
    public static byte[] encrypt(byte[] data, String key, boolean isPk) {
        // With isPk true the key argument is never read, so callers may pass null, as
        // queryGatewayCmd does.
        if (!isPk && (key == null || key.length() == 0)) {
            return null;
        }
        try {
            // getBytes uses the platform's default charset. A 16-character ASCII key gives 16
            // bytes and so AES-128.
            java.security.Key k = toKey(isPk ? PK.getBytes() : key.getBytes());
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, k);
            // PKCS5 padding always adds at least one byte up to a multiple of 16. So 20 bytes of
            // data encrypt to 32 bytes, and exactly 16 bytes also encrypt to 32.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密
     *
     * @param data 待解密数据
     * @param key  密钥
     * @param isPk 是否使用公钥
     * @return 解密后的数据；不用公钥且密钥为空时返回null
     */
    public static byte[] decrypt(byte[] data, String key, boolean isPk) throws HDecryptException {
        if (!isPk && (key == null || key.length() == 0)) {
            return null;
        }
        try {
            java.security.Key k = toKey(isPk ? PK.getBytes() : key.getBytes());
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, k);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Every failure is reported the same way, and the cause is dropped. This covers a
            // wrong key, bad padding, and input that is not a multiple of 16 bytes.
            throw new HDecryptException("Decrypt fail.");
        }
    }
}
