// Stand-in for com.yolanda.nohttp.error.TimeoutError of the NoHttp library (no Maven registry serves it),
// written from its callers: the download error for a connection or read that timed out.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    private static final long serialVersionUID = 1L;

    public TimeoutError(String message) {
        super(message);
    }
}
