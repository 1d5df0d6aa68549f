/*
 * Token report reply with only the base command, result and message id.
 */
package com.zenlavex.homemate.event;

/**
 * Description:推送token给服务器事件
 *
 */
public class TokenReportEvent extends BaseEvent {

    public TokenReportEvent(int command, int result, int msgId) {
        super(command, result, msgId);
    }

}
