package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

import java.util.List;

public class SportDvGetSDRecordListResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public List<String> getFileList() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.file_list;
    }

    static class Body {
        List<String> file_list;
    }
}
