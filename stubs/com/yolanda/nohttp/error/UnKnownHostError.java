// Stand-in for com.yolanda.nohttp.error.UnKnownHostError of the NoHttp library (no Maven registry serves it),
// written from its callers: the download error for a host name that can't be resolved.
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {
    private static final long serialVersionUID = 1L;

    public UnKnownHostError(String message) {
        super(message);
    }
}
