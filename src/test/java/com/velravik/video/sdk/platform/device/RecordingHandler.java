/*
 * Records the outcome of one platform call so that a test can poll for it. onSuccess sets
 * succeeded and success, and each failure callback stores its result in failure along with either
 * the error code or the exception.
 */
package com.velravik.video.sdk.platform.device;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

/**
 * Keeps the one answer a device call gives.
 */
public class RecordingHandler implements PlatformResultHandler {

    public volatile boolean succeeded;
    public volatile PlatformResult success;
    public volatile PlatformResult failure;
    public volatile int errorCode;
    public volatile HttpException exception;

    @Override
    public void onSuccess(PlatformResult result) {
        succeeded = true;
        success = result;
    }

    @Override
    public void onCommandExecFailure(PlatformResult result, int errorCode) {
        failure = result;
        this.errorCode = errorCode;
    }

    @Override
    public void onOtherFailure(PlatformResult result, HttpException e) {
        failure = result;
        exception = e;
    }

    public boolean answered() {
        // Only succeeded or a non-null failure counts as an answer, so a failure callback given a
        // null result leaves this false and waitFor runs its full five seconds.
        return succeeded || failure != null;
    }
}
