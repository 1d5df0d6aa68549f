package com.zenlavex.homemate.event;

public class ResetPasswordEvent extends BaseEvent {
    /**
     * 用户名
     */
    private String userName;

    /**
     * Instantiates a new Reset password event.
     *
     * @param cmd      the cmd
     * @param serial   the serial
     * @param result   the result
     */
    public ResetPasswordEvent(int cmd, int serial, int result) {
        // Password reset reply; this constructor fills only cmd, serial and result.
        super(cmd, serial, result);
    }

    /**
     * Gets user name.
     *
     * @return the user name
     */
    public String getUserName() {
        return userName;
    }
}
