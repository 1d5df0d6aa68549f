/*
 * Reports the result of deleting a user, adding the user id to the base command, serial and
 * result.
 */
package com.zenlavex.homemate.event;

public class DeleteUserEvent extends BaseEvent {
    private String userId;

    public DeleteUserEvent(int cmd, int serial, int result,String userId) {
        super(cmd, serial, result);
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
