/*
 * Holds the code, request id, message text and body of the answer. They are set by setters and
 * read only by toString.
 */
package com.zenlavex.homemate.model.velravik;

/**
 * The platform's answer to a service application, passed on by the home server
 */
public class VelravikApplyServiceResponeBean {
    /**
     * code and code_msg are the answer's result code and its text, and the underscore names are
     * kept as written.
     */
    private int code;
    private int request_id;
    private String code_msg;
    /**
     * The body stays raw text and is not parsed here.
     */
    private String body;

    public void setCode(int code) {
        this.code = code;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    public void setCode_msg(String code_msg) {
        this.code_msg = code_msg;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "VelravikApplyServiceResponeBean{code=" + code + ", request_id=" + request_id
                + ", code_msg='" + code_msg + "', body='" + body + "'}";
    }
}
