package com.zenlavex.homemate.event;

/**
 * Reply to a register request. userId is stored as passed; only a successful registration returns
 * one.
 */
public class RegisterEvent extends BaseEvent {
    /**
     * 用户Id，注册成功后，返回该值。
     */
    private String userId;

    /**
     * Instantiates a new Register event.
     *
     * @param cmd    the cmd
     * @param serial the serial
     * @param userId the user id
     * @param result the result
     */
    public RegisterEvent(int cmd, int serial, int result, String userId) {
        super(cmd, serial, result);
        this.userId = userId;
    }

    /**
     * Gets user id.
     *
     * @return the user id
     */
    public String getUserId() {
        return userId;
    }
}
