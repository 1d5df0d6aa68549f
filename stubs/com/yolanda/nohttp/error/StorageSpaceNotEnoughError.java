// Stand-in for com.yolanda.nohttp.error.StorageSpaceNotEnoughError of the NoHttp library (no Maven registry serves it),
// written from its callers: the download error for a folder with less free space than the file needs.
package com.yolanda.nohttp.error;

public class StorageSpaceNotEnoughError extends Exception {
    private static final long serialVersionUID = 1L;

    public StorageSpaceNotEnoughError(String message) {
        super(message);
    }
}
