package com.velravik.video.sdk.platform.response.v4;

/**
 * One entry of the answer to Session.userGetLikeV4.
 */
public class UserGetLikeResponse extends com.velravik.video.sdk.platform.response.UserGetLikeResponse {
}
