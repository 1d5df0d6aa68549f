package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.v4.ApplycationAction;
import com.velravik.video.sdk.platform.constant.v4.InvitationAction;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.AddHomeDeviceRequest;
import com.velravik.video.sdk.platform.request.v4.ApplyHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.CreateHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.HandleHomeApplycationRequest;
import com.velravik.video.sdk.platform.request.v4.HandleHomeInvitationRequest;
import com.velravik.video.sdk.platform.request.v4.InviteHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.RemoveHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.RemoveHomeDeviceRequest;
import com.velravik.video.sdk.platform.request.v4.SetHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.SetHomeDeviceRequest;
import com.velravik.video.sdk.platform.request.v4.SetHomeRequest;
import com.velravik.video.sdk.platform.response.v4.CreateHomeAreaResponse;
import com.velravik.video.sdk.platform.result.v4.AddHomeDeviceResult;
import com.velravik.video.sdk.platform.result.v4.ApplyHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.CreateHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.HandleHomeApplycationResult;
import com.velravik.video.sdk.platform.result.v4.HandleHomeInvitationResult;
import com.velravik.video.sdk.platform.result.v4.InviteHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.RemoveHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.RemoveHomeDeviceResult;
import com.velravik.video.sdk.platform.result.v4.SetHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.SetHomeDeviceResult;
import com.velravik.video.sdk.platform.result.v4.SetHomeResult;

/**
 * Home-management calls against the V4 home server. Every public method follows one shape:
 * validate arguments, require a logged-in session, post a JSON body asynchronously, and report
 * through the handler. The boolean return says only whether the request was dispatched.
 */
public class Session {

    /**
     * Every method here posts to this one URL. Which operation runs is decided only by the request
     * object serialized into the JSON body. The string is built once when the class loads, so
     * later changes to the port constant are not picked up unless this field is reassigned.
     */
    static String V4_HOME_SERVER = "https://home-server.example:" + ServerPorts.CMS_SERVER_PORT + Session.V4_HOME_SERVER_SUFFIX;
    
    /**
     * Updates a home's name and point. homeGuid and homeName must be non-empty and point must be
     * non-null. Otherwise the handler receives ParameterException and false is returned. The
     * handler may be null; the request still goes out and every outcome is dropped.
     */
    public boolean setHomeV4(final int requestId, String homeGuid, String homeName, Point point, final PlatformResultHandler handler) {
        // TextUtils.isEmpty rejects both null and "". A string of spaces passes and is sent as is.
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(homeName) || point == null) {
            // Rejected calls invoke the failure callback on the caller's thread before this method
            // returns false.
            if (handler != null) {
                handler.onOtherFailure(new SetHomeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        // Login is checked after the arguments. A call that is both malformed and logged out
        // reports ParameterException, not LoginStatusError.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetHomeResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The request is held in a final local so the failure callback can hand this same instance
        // to handlePortsUnreachException.
        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new SetHomeRequest(requestId, homeGuid, homeName, point));
        request.setHttpBody(httpBody);

        // A new executor instance is used per call. The anonymous callback captures requestId and
        // handler, which is why both parameters are final.
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                // Code 0 is the only success value. Any other code, positive or negative, is a
                // command failure and is passed to the handler unchanged.
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetHomeResult(requestId));
                    }
                } else {
                    // This runs before the handler is told, and whether or not a handler exists.
                    // Whatever session state it records is therefore in place by the time
                    // onCommandExecFailure fires.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetHomeResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                // Transport failures end up here, not server result codes. The same request, a
                // fresh result with the same requestId, and this very callback object are passed
                // on together.
                handlePortsUnreachException(request, new SetHomeResult(requestId), handler, this, exception);
            }
        });
        // True means only that the request was handed to the executor. Success or failure arrives
        // later through the handler, tagged with the caller's requestId.
        return true;
    }

    /**
     * Renames an area in a home. All three strings must be non-empty. Validation, the login check
     * and the callback flow match setHomeV4.
     */
    public boolean setHomeAreaV4(final int requestId, String homeGuid, String areaGuid, String name, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(areaGuid) || TextUtils.isEmpty(name)) {
            if (handler != null) {
                handler.onOtherFailure(new SetHomeAreaResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetHomeAreaResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new SetHomeAreaRequest(requestId, homeGuid, areaGuid, name));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetHomeAreaResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetHomeAreaResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new SetHomeAreaResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Creates an area in a home and, on success, delivers the area guid from the response body in
     * the result. homeGuid and name must be non-empty.
     */
    public boolean createHomeAreaV4(final int requestId, String homeGuid, String name, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(name)) {
            if (handler != null) {
                handler.onOtherFailure(new CreateHomeAreaResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new CreateHomeAreaResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new CreateHomeAreaRequest(requestId, homeGuid, name));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        // The body is parsed only inside the handler check, so with no handler the
                        // response body is never read.
                        CreateHomeAreaResponse resp = response.getBody(CreateHomeAreaResponse.class);
                        handler.onSuccess(new CreateHomeAreaResult(requestId, resp.area_guid));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        // On failure the result carries only the requestId, with no area guid.
                        handler.onCommandExecFailure(new CreateHomeAreaResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new CreateHomeAreaResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Deletes one area from a home. homeGuid and areaGuid must be non-empty, and failures are
     * reported the same way as in setHomeV4.
     */
    public boolean removeHomeAreaV4(final int requestId, String homeGuid, String areaGuid, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(areaGuid)) {
            if (handler != null) {
                handler.onOtherFailure(new RemoveHomeAreaResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new RemoveHomeAreaResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new RemoveHomeAreaRequest(requestId, homeGuid, areaGuid));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new RemoveHomeAreaResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new RemoveHomeAreaResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new RemoveHomeAreaResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Invites an account into a home. The account string is sent as given; only null and empty
     * values are rejected locally.
     */
    public boolean inviteHomeMemberV4(final int requestId, String homeGuid, String account, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(account)) {
            if (handler != null) {
                handler.onOtherFailure(new InviteHomeMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new InviteHomeMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new InviteHomeMemberRequest(requestId, homeGuid, account));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new InviteHomeMemberResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new InviteHomeMemberResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new InviteHomeMemberResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Applies to join a home. Only homeGuid is taken, and it must be non-empty.
     */
    public boolean applyHomeMemberV4(final int requestId, String homeGuid, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid)) {
            if (handler != null) {
                handler.onOtherFailure(new ApplyHomeMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ApplyHomeMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new ApplyHomeMemberRequest(requestId, homeGuid));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new ApplyHomeMemberResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ApplyHomeMemberResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new ApplyHomeMemberResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Answers an invitation to homeGuid. A null action is rejected locally with
     * ParameterException, before the login check.
     */
    public boolean handleHomeInvitationV4(final int requestId, String homeGuid, InvitationAction action, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new HandleHomeInvitationResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new HandleHomeInvitationResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new HandleHomeInvitationRequest(requestId, homeGuid, action));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new HandleHomeInvitationResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new HandleHomeInvitationResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new HandleHomeInvitationResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Answers an application to join homeGuid. Unlike handleHomeInvitationV4, this also needs a
     * non-empty account, and a null action is rejected the same way.
     */
    public boolean handleHomeApplycationV4(final int requestId, String homeGuid, String account, ApplycationAction action, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid) || action == null || TextUtils.isEmpty(account)) {
            if (handler != null) {
                handler.onOtherFailure(new HandleHomeApplycationResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new HandleHomeApplycationResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new HandleHomeApplycationRequest(requestId, homeGuid, account, action));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new HandleHomeApplycationResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new HandleHomeApplycationResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new HandleHomeApplycationResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Removes deviceId from the given area of the home. All three identifiers must be non-empty.
     */
    public boolean removeHomeDeviceV4(final int requestId, String homeGuid, String areaGuid, String deviceId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(areaGuid) || TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new RemoveHomeDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new RemoveHomeDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new RemoveHomeDeviceRequest(requestId, homeGuid, areaGuid, deviceId));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new RemoveHomeDeviceResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new RemoveHomeDeviceResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new RemoveHomeDeviceResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Shares its argument contract with removeHomeDeviceV4 and addHomeDeviceV4. The three differ
     * only in the request type sent in the body and the result type given to the callbacks.
     */
    public boolean setHomeDeviceV4(final int requestId, String homeGuid, String areaGuid, String deviceId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(areaGuid) || TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new SetHomeDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetHomeDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new SetHomeDeviceRequest(requestId, homeGuid, areaGuid, deviceId));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetHomeDeviceResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetHomeDeviceResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new SetHomeDeviceResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Adds deviceId to areaGuid within homeGuid. The call is rejected locally, returning false, if
     * any identifier is null or empty.
     */
    public boolean addHomeDeviceV4(final int requestId, String homeGuid, String areaGuid, String deviceId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(areaGuid) || TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new AddHomeDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new AddHomeDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_HOME_SERVER);
        JsonBody httpBody = new JsonBody(new AddHomeDeviceRequest(requestId, homeGuid, areaGuid, deviceId));
        request.setHttpBody(httpBody);

        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new AddHomeDeviceResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new AddHomeDeviceResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response httpResponse) {
                handlePortsUnreachException(request, new AddHomeDeviceResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

}
