/*
 * Reports a family member request result with only command, serial and result.
 */
package com.zenlavex.homemate.event;

public class FamilyMemberResponseEvent extends BaseEvent {
    public FamilyMemberResponseEvent(int cmd, int serial, int result) {
        super(cmd, serial, result);
    }
}
