// Stand-in for com.yolanda.nohttp.error.ServerError of the NoHttp library (no Maven registry serves it),
// written from its callers: the download error for an HTTP error status from the server.
package com.yolanda.nohttp.error;

public class ServerError extends Exception {
    private static final long serialVersionUID = 1L;

    public ServerError(String message) {
        super(message);
    }
}
