package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * Asks for up to reqNum files of fileType in directory, going forward or backward as queryType says.
 */
public class SportDvGetSDRecordListRequest extends DeviceExtendJsonRequest {

    private Body body;

    public SportDvGetSDRecordListRequest(int callback, int fileType, String directory, int queryType, int reqNum) {
        super("GetSDRecordList", callback);
        body = new Body();
        body.file_type = fileType;
        body.directory = directory;
        body.query_type = queryType;
        body.req_num = reqNum;
    }

    static class Body {
        int file_type;
        String directory;
        int query_type;
        int req_num;
    }
}
