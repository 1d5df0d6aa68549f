/*
 * Checked exception reporting a failed decryption, carrying only a message.
 */
package com.zenlavex.searchgateway.exception;

/**
 * 解密失败
 */
public class HDecryptException extends Exception {
    private static final long serialVersionUID = 1L;

    public HDecryptException(String msg) {
        super(msg);
    }
}
