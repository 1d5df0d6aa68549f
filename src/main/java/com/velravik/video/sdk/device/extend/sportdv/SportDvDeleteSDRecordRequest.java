/*
 * Builds a DeleteSDRecord command naming the SD card files to remove; the list is kept by
 * reference and sent as file_list.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

import java.util.List;

public class SportDvDeleteSDRecordRequest extends DeviceExtendJsonRequest {

    private Body body;

    public SportDvDeleteSDRecordRequest(int callback, List<String> fileList) {
        super("DeleteSDRecord", callback);
        body = new Body();
        body.file_list = fileList;
    }

    static class Body {
        List<String> file_list;
    }
}
