/*
 * Checked, message-only exception; no cause constructor is provided.
 */
package com.zenlavex.homemate.exception;

/**
 * 加密失败
 */
public class EncryptException extends Exception {

    public EncryptException(String message) {
        super(message);
    }
}
