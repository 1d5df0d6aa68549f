/*
 * Second form of system message whose fields use underscore names, so the setters are setMsg_id,
 * setMsg_type and so on. Only msgStatus has a getter.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.MsgStatus;
import com.velravik.video.sdk.platform.constant.SysMsgType;

/**
 * 系统消息(版本2)
 */
public class SystemMsgNew {

    private String msg_id;
    /**
     * Uses SysMsgType, a different enum from the SystemMsgType held by SystemMsg.
     */
    private SysMsgType msg_type;
    private String msg_body;
    private long create_time;
    /**
     * is_read and msgStatus are set separately. Nothing here keeps them in step.
     */
    private boolean is_read;
    private MsgStatus msgStatus;

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_type(SysMsgType msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsg_body(String msg_body) {
        this.msg_body = msg_body;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public MsgStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MsgStatus msgStatus) {
        this.msgStatus = msgStatus;
    }
}
