// Stand-in for com.yolanda.nohttp.error.StorageReadWriteError of the NoHttp library (no Maven registry serves it),
// written from its callers: the download error for a file that could not be written.
package com.yolanda.nohttp.error;

public class StorageReadWriteError extends Exception {
    private static final long serialVersionUID = 1L;

    public StorageReadWriteError(String message) {
        super(message);
    }
}
