// Stand-in for com.yolanda.nohttp.error.URLError of the NoHttp library (no Maven registry serves it),
// written from its callers: the download error for a URL that can't be read.
package com.yolanda.nohttp.error;

public class URLError extends Exception {
    private static final long serialVersionUID = 1L;

    public URLError(String message) {
        super(message);
    }
}
