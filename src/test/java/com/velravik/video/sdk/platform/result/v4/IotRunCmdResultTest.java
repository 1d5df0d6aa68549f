/*
 * Parses platform answers with Gson into BaseResponse, takes the typed body with getBodyAsList and
 * builds result objects from it: an IoT command answer and a device report. The checks cover the
 * request id and command result passing through, base64 byte text coming out as byte arrays, and
 * int32 report data being read through the long list.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.google.gson.Gson;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceReportDataResponse;
import com.velravik.video.sdk.platform.response.v4.IotRunCmdResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IotRunCmdResultTest {

    private static final Gson GSON = new Gson();

    /** The device code reads the bytes a device answered with, which travel base64 encoded. */
    @Test
    public void cmdAnswerBuildsResultWithDecodedBytes() {
        BaseResponse answer = GSON.fromJson("{\"code\":0,\"count\":1,\"body\":[{\"cmd_result\":2,"
                + "\"arg_int32\":[7],\"arg_byte\":[\"AQL/\"]}]}", BaseResponse.class);
        IotRunCmdResponse body = answer.getBodyAsList(IotRunCmdResponse.class).get(0);

        // The request id 5 is supplied by the caller and is not taken from the body. arg_double
        // and arg_string are absent from the JSON and are passed on as Gson left them.
        IotRunCmdResult result = new IotRunCmdResult(5, body.cmd_result, body.arg_int32, body.arg_double,
                body.arg_string, body.arg_byte);

        assertEquals(5, result.getRequestId());
        assertEquals(2, result.getCmdResult());
        assertEquals(Arrays.asList(7), result.getIntArgs());
        // The expected bytes are written in the assertion. 0xff needs the cast because it is out
        // of range for a Java byte literal.
        assertArrayEquals(new byte[]{1, 2, (byte) 0xff}, result.getByteArgs().get(0));
    }

    /** A time is reported as an int and read through the long list. */
    @Test
    public void reportDataGivesIntValuesAsLongs() {
        BaseResponse answer = GSON.fromJson("{\"code\":0,\"body\":[{\"device_data\":[{\"data_int32\":[1500000000],"
                + "\"data_byte\":[\"AAE=\"]}]}]}", BaseResponse.class);
        GetDeviceReportDataResponse.DeviceData data =
                answer.getBodyAsList(GetDeviceReportDataResponse.class).get(0).device_data.get(0);

        GetDeviceReportDataResult result = new GetDeviceReportDataResult(1, data.data_int32, data.data_double,
                data.data_string, data.data_byte);

        // 1500000000 fits in an int, but the result widens it to the Long 1500000000L, and list
        // equality needs Long elements for this assertion to pass.
        assertEquals(Arrays.asList(1500000000L), result.getLongDatas());
        // The base64 text of data_byte is expected to come out as the two bytes 0 and 1.
        assertArrayEquals(new byte[]{0, 1}, result.getByteDatas().get(0));
    }
}
