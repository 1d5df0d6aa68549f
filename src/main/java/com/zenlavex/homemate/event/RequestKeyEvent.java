package com.zenlavex.homemate.event;

/**
 * Reply to a key request, holding the key and the session id returned with it.
 */
public class RequestKeyEvent extends BaseEvent {
    /**
     * 密钥
     */
    private String key;
    /**
     * 会话Id，返回该值。
     */
    private String sessionId;

    /**
     * Instantiates a new Request key event.
     *
     * @param cmd       the cmd
     * @param serial    the serial
     * @param result    the result
     * @param key       the key
     * @param sessionId the session id
     */
    public RequestKeyEvent(int cmd, int serial, int result, String key, String sessionId) {
        super(cmd, serial, result);
        this.key = key;
        this.sessionId = sessionId;
    }

    /**
     * Gets key.
     *
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets session id.
     *
     * @return the session id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets session id.
     *
     * @param sessionId the session id
     */
    public void setSessionId(String sessionId) {
        // sessionId can be replaced after construction; key cannot.
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // Reads cmd, serial and result directly from the base fields, so those fields must stay
        // visible to subclasses.
        return "RequestKeyEvent [key=" + key + ", sessionId=" + sessionId + ", cmd=" + cmd + ", serial=" + serial + ", result=" + result + "]";
    }
}
