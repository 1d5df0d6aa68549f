/*
 * Keeps push messages for the whole process in one eagerly created singleton map, keyed by message
 * id. Saving a message whose id is already present replaces the earlier one, and null messages are
 * ignored. getAllMessages returns the live map, so callers read and change the cache itself.
 */
package com.zenlavex.homemate.message;

import com.zenlavex.homemate.bo.InfoPushMsg;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName MessageCache
 * @Description 存储所有推送消息的缓存类
 */
public class MessageCache {
    private static MessageCache ourInstance = new MessageCache();
    /**
     * 缓存所有推送消息的ConcurrentHashMap对象
     */
    private ConcurrentHashMap<String, InfoPushMsg> mInfoPushMsgs;

    public static MessageCache getInstance() {
        return ourInstance;
    }

    private MessageCache() {
        mInfoPushMsgs = new ConcurrentHashMap<>();
    }

    public void saveMessage(InfoPushMsg msg) {
        if(msg != null) {
            // ConcurrentHashMap rejects null keys and values, so a message whose id is null throws
            // NullPointerException here.
            mInfoPushMsgs.put(msg.getMessageId(), msg);
        }
    }

    public ConcurrentHashMap<String, InfoPushMsg> getAllMessages() {
        return mInfoPushMsgs;
    }

    public void clearAllMessages() {
        mInfoPushMsgs.clear();
    }
}
