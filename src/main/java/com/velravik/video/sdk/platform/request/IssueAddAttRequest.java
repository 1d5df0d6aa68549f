/*
 * Request that attaches one file to an existing feedback issue, given by id.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 上传反馈问题的附件, content 为文件的 Base64 文本, md5 为原始文件的 MD5
 */
public class IssueAddAttRequest extends BaseRequest {

    private final int issue_id;
    private final String file_name;
    private final String content;
    private final String md5;

    public IssueAddAttRequest(int requestId, int issueId, String fileName, String content, String md5) {
        super(PlatformCmd.issueAddAtt, requestId);
        this.issue_id = issueId;
        this.file_name = fileName;
        // content and md5 must arrive already prepared; nothing here encodes or hashes the file.
        this.content = content;
        this.md5 = md5;
    }
}
