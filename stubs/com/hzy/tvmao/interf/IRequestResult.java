// Stand-in for com.hzy.tvmao.interf.IRequestResult of the Kookong IR code library (no Maven registry
// serves it): the callback of a code-library query, written from its callers.
package com.hzy.tvmao.interf;

/**
 * Answer of a {@link com.hzy.tvmao.KookongSDK} query. Both methods run on the main thread.
 */
public interface IRequestResult<T> {

    void onSuccess(String message, T data);

    void onFail(Integer errorCode, String message);
}
