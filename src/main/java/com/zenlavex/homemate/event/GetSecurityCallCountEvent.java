/*
 * Carries the remaining security call count object from a reply, alongside the base command,
 * serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.SecLeftCallCount;

public class GetSecurityCallCountEvent extends BaseEvent {
    public GetSecurityCallCountEvent(int cmd, int serial, int result, SecLeftCallCount secLeftCallCount) {
        super(cmd, serial, result);
        this.secLeftCallCount = secLeftCallCount;
    }

    private SecLeftCallCount secLeftCallCount;

    public SecLeftCallCount getSecLeftCallCount() {
        return secLeftCallCount;
    }

    /**
     * Lets a handler replace the count object after construction.
     */
    public void setSecLeftCallCount(SecLeftCallCount secLeftCallCount) {
        this.secLeftCallCount = secLeftCallCount;
    }


}
