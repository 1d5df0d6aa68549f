// Replaces com.lidroid.xutils.http.ResponseInfo of xUtils 2 (no Maven registry serves it):
// only what the callers use, the body of a successful response in `result`.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
