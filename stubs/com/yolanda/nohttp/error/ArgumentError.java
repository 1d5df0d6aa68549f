// Stand-in for com.yolanda.nohttp.error.ArgumentError of the NoHttp library (no Maven registry serves it),
// written from its callers: the download error for a download request that lacks its URL, folder or file name.
package com.yolanda.nohttp.error;

public class ArgumentError extends Exception {
    private static final long serialVersionUID = 1L;

    public ArgumentError(String message) {
        super(message);
    }
}
