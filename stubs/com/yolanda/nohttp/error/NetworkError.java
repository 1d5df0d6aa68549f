// Stand-in for com.yolanda.nohttp.error.NetworkError of the NoHttp library (no Maven registry serves it),
// written from its callers: the download error for a connection that could not be made or broke off.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    private static final long serialVersionUID = 1L;

    public NetworkError(String message) {
        super(message);
    }
}
