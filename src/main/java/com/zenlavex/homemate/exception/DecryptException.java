/*
 * Checked exception carrying only a message, with no cause attached.
 */
package com.zenlavex.homemate.exception;

/**
 * 解密失败
 */
public class DecryptException extends Exception {

    public DecryptException(String message) {
        super(message);
    }
}
