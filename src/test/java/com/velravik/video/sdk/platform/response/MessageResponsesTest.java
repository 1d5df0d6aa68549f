/*
 * Parses platform message JSON with Gson and checks how the responses become app objects. A device
 * message becomes a PushMsg through restorePushMsg, and the latest system message's numeric type
 * becomes a SysMsgType.
 */
package com.velravik.video.sdk.platform.response;

import com.google.gson.Gson;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.constant.SysMsgType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MessageResponsesTest {

    private static final Gson GSON = new Gson();

    @Test
    public void visitorMessageKeepsReporterAndGivesTimesInMilliseconds() {
        GetDevMsgListResponse response = GSON.fromJson("{\"device_id\":\"d1\",\"msg_id\":42,\"msg_type\":3,"
                + "\"start_time\":100,\"alarm_time\":200,\"create_time\":300000,\"is_read\":1,"
                + "\"reporter_name\":\"guest\",\"state\":2}", GetDevMsgListResponse.class);

        PushMsg msg = response.restorePushMsg();

        // With msg_type 3 the message maps to VISITOR, and reporter_name and state carry over as
        // the reporter account and the door bell action. The next test shows that type 1 drops the
        // reporter.
        assertEquals(PushMsgType.VISITOR, msg.getMsgType());
        // The numeric msg_id 42 becomes the string "42", and is_read 1 reads as true.
        assertEquals("42", msg.getMsgId());
        // start_time 100 and alarm_time 200 come back as 100000 and 200000, so they are multiplied
        // by 1000, while create_time 300000 is kept as it is.
        assertEquals(100000L, msg.getRecordStartTime());
        assertEquals(200000L, msg.getAlarmTime());
        assertEquals(300000L, msg.getCreateTime());
        assertTrue(msg.isRead());
        assertEquals("guest", msg.getReporterAcc());
        assertEquals(2, msg.getDoorBellAction());
    }

    @Test
    public void otherMessageLeavesReporterOut() {
        GetDevMsgListResponse response = GSON.fromJson("{\"msg_type\":1,\"reporter_name\":\"guest\"}",
                GetDevMsgListResponse.class);

        assertNull(response.restorePushMsg().getReporterAcc());
    }

    /** Session hands on the latest system message only when its type is SHARE. */
    @Test
    public void latestSystemMessageTypeReadsAsSysMsgType() {
        GetSysMsgAbstractV2Response response = GSON.fromJson(
                "{\"unread_count\":3,\"last_msg\":{\"msg_id\":\"9\",\"msg_type\":1}}", GetSysMsgAbstractV2Response.class);

        // assertSame holds because each enum constant is a single instance.
        assertSame(SysMsgType.SHARE, response.getLast_msg().msg_type);
    }
}
