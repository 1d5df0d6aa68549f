/*
 * Receives key request results: hub results carry the uid, server results only key and code.
 */
package com.zenlavex.homemate.model.base;

/**
 * RequestKeyX监听事件接口
 **/
public interface IRequestKeyXListener {
    void onRequestKeyHubResult(String uid, String key, int result);

    void onRequestKeyServerResult(String key, int result);
}
