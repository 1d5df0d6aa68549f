// Stand-in for com.yolanda.nohttp.Headers of the NoHttp library (no Maven registry serves it),
// written from its callers: the response headers handed to DownloadListener.onStart.
package com.yolanda.nohttp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers {

    private final Map<String, List<String>> mHeaders = new LinkedHashMap<String, List<String>>();

    public Headers(Map<String, List<String>> headers) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // HttpURLConnection keeps the status line under a null name
                if (entry.getKey() != null) {
                    mHeaders.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public String toString() {
        return mHeaders.toString();
    }
}
