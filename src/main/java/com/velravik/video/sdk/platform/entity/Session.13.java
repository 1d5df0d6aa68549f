package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.ConfirmAction;
import com.velravik.video.sdk.platform.constant.FamilyConfirmType;
import com.velravik.video.sdk.platform.constant.FamilyMemberSource;
import com.velravik.video.sdk.platform.constant.FamilyMemberStatus;
import com.velravik.video.sdk.platform.constant.SecurityType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.DeleteFamilyRequest;
import com.velravik.video.sdk.platform.request.FamilyAddMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyAddRequest;
import com.velravik.video.sdk.platform.request.FamilyConfirmMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyDelMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyEditRequest;
import com.velravik.video.sdk.platform.request.FamilyListMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyListRequest;
import com.velravik.video.sdk.platform.request.QuiteFamilyRequest;
import com.velravik.video.sdk.platform.request.SecuritySetRequest;
import com.velravik.video.sdk.platform.request.SetMemRemarksRequest;
import com.velravik.video.sdk.platform.request.SetMemStatusRequest;
import com.velravik.video.sdk.platform.response.FamilyListMemberResponse;
import com.velravik.video.sdk.platform.response.FamilyListResponse;
import com.velravik.video.sdk.platform.result.AddFamilyMemberResult;
import com.velravik.video.sdk.platform.result.ConfirmFamilyMemberResult;
import com.velravik.video.sdk.platform.result.CreateFamilyResult;
import com.velravik.video.sdk.platform.result.DeleteFamilyMemberResult;
import com.velravik.video.sdk.platform.result.DeleteFamilyResult;
import com.velravik.video.sdk.platform.result.EditFamilyNameResult;
import com.velravik.video.sdk.platform.result.GetFamilyInfoResult;
import com.velravik.video.sdk.platform.result.GetFamilyMemberListResult;
import com.velravik.video.sdk.platform.result.QuiteFamilyResult;
import com.velravik.video.sdk.platform.result.SetMemberRemarkResult;
import com.velravik.video.sdk.platform.result.SetMemberStatusResult;
import com.velravik.video.sdk.platform.result.SetSecurityResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public method follows the same order. It validates arguments, checks login, then posts a
 * JSON body asynchronously and reports through the handler. A refusal before sending calls
 * onOtherFailure on the calling thread and returns false. The handler may be null on every path,
 * and the request is still sent.
 */
public class Session {
    /**
     * All operations post to this single endpoint. Only the JSON request object in the body tells
     * the server which operation is meant.
     */
    static String SERVER = SERVER_PATH;


    /**
     * 设置安全问题或安全密码
     *
     * @param requestId    请求ID
     * @param type         安全类型
     * @param value        内容
     * @param handler 请求结果回调
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean setSecurity(final int requestId, final SecurityType type, final String value,
                            final PlatformResultHandler handler) {
        // Only null is rejected here. An empty value string passes and is sent to the server,
        // unlike the name checks elsewhere that use TextUtils.isEmpty.
        if (type == null || value == null) {
            if (handler != null) {
                // The result object carries only the requestId, so the caller can match this
                // failure to the call that caused it.
                handler.onOtherFailure(new SetSecurityResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }

            return false;
        }

        // The argument check runs before the login check. A bad argument therefore reports
        // ParameterException even when the session is not logged in.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetSecurityResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SecuritySetRequest(requestId, type, value)));
        // A new executor instance is created for every call. The callback runs when the response
        // arrives, not before this method returns.
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                // Only code 0 is success. Every other code is handed to onCommandExecFailure
                // unchanged, so callers interpret server codes themselves.
                if (response.code == 0) {
                    if (handler != null) {
                        // The success result carries only the requestId and no data from the
                        // response body.
                        handler.onSuccess(new SetSecurityResult(requestId));
                    }
                } else {
                    // This runs before the handler is called, so any session state it updates is
                    // already in place when the caller's failure callback runs.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSecurityResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {

                // Transport-level failures, as opposed to non-zero server codes, go through
                // handlePortsUnreachException. It receives this request, its result object, the
                // caller's handler and this callback.
                handlePortsUnreachException(request, new SetSecurityResult(requestId), handler,this,e);
            }
        });
        // True only means the request was handed to the async executor. The real outcome arrives
        // later through the handler, possibly after this method has returned.
        return true;
    }

    /**
     * 创建家庭
     *
     * @param requestId 请求ID
     * @param handler   请求结果回调
     * @param name      家庭名称
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean createFamily(final int requestId, final String name,
                                final PlatformResultHandler handler) {

        // TextUtils.isEmpty rejects both null and the empty string, so a family cannot be created
        // without a name.
        if (TextUtils.isEmpty(name)) {
            if (handler != null) {
                handler.onOtherFailure(new CreateFamilyResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }

            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new CreateFamilyResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyAddRequest(requestId, name)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new CreateFamilyResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new CreateFamilyResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {

                handlePortsUnreachException(request, new CreateFamilyResult(requestId), handler,this,e);
            }
        });
        return true;
    }

    /**
     * 获取自己的家庭信息列表
     *
     * @param requestId 请求ID
     * @param handler   请求结果回调
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean getFamilyInfoList(final int requestId, final PlatformResultHandler handler) {
        // This call takes no arguments to validate, so only the login state can stop it.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetFamilyInfoResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyListRequest(requestId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    // 数据转换
                    List<FamilyListResponse> familyResponseList = response.getBodyAsList
                            (FamilyListResponse.class);
                    // The result list is built in full before the handler is called, so the
                    // callback never sees a partly filled list.
                    ArrayList<FamilyInfo> familyInfoList = new ArrayList<FamilyInfo>();
                    // An empty body list produces a successful result with an empty family list.
                    // The conversion runs even when handler is null.
                    for (FamilyListResponse item : familyResponseList) {
                        FamilyInfo familyInfo = new FamilyInfo(item.family_id, item.name);
                        // The raw is_confirm number is passed to FamilyConfirmType for mapping.
                        familyInfo.setConfirmType(FamilyConfirmType.getFamilyConfirmType
                                (item.is_confirm));
                        familyInfo.setCreateUserId(item.creater_uid);
                        familyInfo.setCreateUserAccount(item.creater_user_name);
                        familyInfo.setCreateUserPhoneCode(item.creater_phone_code);
                        familyInfo.setCreateUserLikeName(item.creater_like_name);
                        // The server's create_time is in seconds and FamilyInfo stores
                        // milliseconds. The 1000L literal makes the product a long, so
                        // 1,700,000,000 s becomes 1,700,000,000,000 ms without overflowing an int.
                        familyInfo.setCreateTime(item.create_time * 1000L);
                        familyInfoList.add(familyInfo);
                    }

                    if (handler != null) {
                        // The requestId is returned with the converted list so the caller can pair
                        // concurrent list requests with their results.
                        handler.onSuccess(new GetFamilyInfoResult(requestId, familyInfoList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetFamilyInfoResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {
                handlePortsUnreachException(request, new GetFamilyInfoResult(requestId), handler,this,e);
            }
        });
        return true;
    }

    /**
     * 编辑家庭名称
     *
     * @param requestId 请求ID
     * @param handler   请求结果回调
     * @param name      更新后的家庭名称
     * @param familyId  家庭ID
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean editFamilyName(final int requestId, final int familyId, final String name,
                                  final PlatformResultHandler handler) {
        // A null or empty new name is refused before the login check. familyId is not validated.
        if (TextUtils.isEmpty(name)) {
            if (handler != null) {
                handler.onOtherFailure(new EditFamilyNameResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }

            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new EditFamilyNameResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyEditRequest(requestId, familyId, name)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new EditFamilyNameResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new EditFamilyNameResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {
                handlePortsUnreachException(request, new EditFamilyNameResult(requestId), handler,this,e);
            }
        });
        return true;
    }

    /**
     * 删除家庭
     *
     * @param requestId 请求ID
     * @param handler   请求结果回调
     * @param familyId  家庭ID
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean deleteFamily(final int requestId, final int familyId, final
    PlatformResultHandler handler) {
        // familyId is not range-checked. Any int, including 0 or a negative value, is sent to the
        // server.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteFamilyResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeleteFamilyRequest(requestId, familyId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new DeleteFamilyResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeleteFamilyResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {
                handlePortsUnreachException(request, new DeleteFamilyResult(requestId), handler,this,e);
            }
        });
        return true;
    }


    /**
     * 获取家庭成员列表
     *
     * @param requestId 请求ID
     * @param familyId  家庭ID
     * @param handler   请求结果回调
     * @param pageNum   分页请求（当前页）
     * @param pageSize  分页大小
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean getFamilyMemberList(final int requestId, final int familyId, final int pageNum,
                                       final int pageSize, final PlatformResultHandler handler) {
        // Pages are numbered from 1. A pageNum or pageSize of 0 or below is refused before any
        // login check. familyId is not checked and any int is sent.
        if (pageNum < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetFamilyMemberListResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetFamilyMemberListResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyListMemberRequest(requestId, familyId, pageNum,
                pageSize)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    // 数据转换
                    List<FamilyListMemberResponse> memberResponseList = response.getBodyAsList
                            (FamilyListMemberResponse.class);
                    ArrayList<FamilyMemberInfo> memberInfoList = new ArrayList<FamilyMemberInfo>();
                    // An empty page produces a successful result with an empty member list. The
                    // conversion runs even when handler is null.
                    for (FamilyListMemberResponse item : memberResponseList) {
                        FamilyMemberInfo familyMemberInfo = new FamilyMemberInfo();
                        familyMemberInfo.setUserId(item.uid);
                        familyMemberInfo.setRemark(item.remark);
                        // Only an is_confirm of exactly 1 counts as confirmed. A 0, 2 or any other
                        // value maps to false. The family list maps its is_confirm through
                        // FamilyConfirmType instead.
                        familyMemberInfo.setIsConfirmed(item.is_confirm == 1);
                        // The raw src_req value is passed to FamilyMemberSource for mapping.
                        familyMemberInfo.setMemberSource(FamilyMemberSource.getFamilyMemberSource
                                (item.src_req));
                        // This is the same seconds-to-milliseconds conversion as in the family
                        // list. The long literal keeps a value like 1,700,000,000 from
                        // overflowing, and it becomes 1,700,000,000,000.
                        familyMemberInfo.setCreateTime(item.create_time * 1000L);
                        familyMemberInfo.setUserAccount(item.user_name);
                        familyMemberInfo.setUserLikeName(item.like_name);
                        familyMemberInfo.setUserPhoneCode(item.phone_code);
                        // The raw status value is passed to FamilyMemberStatus for mapping.
                        familyMemberInfo.setFamilyMemberStatus(FamilyMemberStatus
                                .getFamilyMemberStatus(item.status));
                        memberInfoList.add(familyMemberInfo);
                    }

                    if (handler != null) {
                        // The member list is only the page requested by pageNum and pageSize, not
                        // the whole family.
                        handler.onSuccess(new GetFamilyMemberListResult(requestId, memberInfoList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetFamilyMemberListResult(requestId),
                                response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {

                handlePortsUnreachException(request, new GetFamilyMemberListResult(requestId), handler,this,e);
            }
        });
        return true;
    }

    /**
     * 直接添加家庭成员
     *
     * @param requestId   请求ID
     * @param handler     请求结果回调
     * @param familyId    家庭ID
     * @param userAccount c需要添加的人(必填)
     * @param phoneCode   手机区号
     * @param remark      备注（选填）
     * @param message     验证信息
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean addFamilyMember(int requestId, int familyId,
                                   String message,
                                   String userAccount, String phoneCode,
                                   String remark,
                                   final PlatformResultHandler handler) {
        // The call is rejected only when both userAccount and phoneCode are null or empty. Either
        // one alone is enough to send the request. Message is not checked and goes into the
        // request unchanged.
        if (TextUtils.isEmpty(userAccount) && TextUtils.isEmpty(phoneCode)) {
            if (handler != null) {
                handler.onOtherFailure(new AddFamilyMemberResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }

            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new AddFamilyMemberResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        // A null remark is sent as an empty string. This happens after both checks, so it never
        // turns a rejected call into an accepted one.
        if (remark == null) {
            remark = "";
        }

        // This copy of familyId is what goes into the request body.
        final int finalFamilyId = familyId;
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyAddMemberRequest(requestId, finalFamilyId,
                userAccount, phoneCode, remark, message)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new AddFamilyMemberResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new AddFamilyMemberResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {

                handlePortsUnreachException(request, new AddFamilyMemberResult(requestId), handler,this,e);
            }
        });
        return true;
    }

    /**
     * 设置家庭成成员备注
     *
     * @param requestId 请求ID
     * @param handler   请求结果回调
     * @param remark    备注
     * @param familyId  家庭ID
     * @param uid       要修改备注的家庭成员用户ID
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean setMemberRemark(final int requestId,
                                    final int familyId, final String uid, final String remark,
                                    final PlatformResultHandler handler) {
        // Unlike the other methods, a rejected argument here returns false without calling the
        // handler. The caller sees the refusal only in the return value. An empty remark is
        // rejected, while addFamilyMember accepts a null remark.
        if (TextUtils.isEmpty(remark) || uid == null) {
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetMemberRemarkResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetMemRemarksRequest(requestId, familyId, uid,
                remark)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetMemberRemarkResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetMemberRemarkResult(requestId),
                                response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {

                handlePortsUnreachException(request, new SetMemberRemarkResult(requestId), handler,this,e);
            }
        });
        return true;
    }

    /**
     * 设置家庭成员状态
     *
     * @param requestId       请求ID
     * @param handler         请求结果回调
     * @param familyId        家庭ID
     * @param userAccount     要修改状态的家庭成员帐号
     * @param familyMemberStatus 状态
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean setMemberStatus(final int requestId,
                                   final int familyId,
                                   final FamilyMemberStatus familyMemberStatus,
                                   String userAccount,
                                   final PlatformResultHandler handler) {
        // Both a null status and a null or empty account are refused with ParameterException
        // before the login check.
        if (familyMemberStatus == null || TextUtils.isEmpty(userAccount)) {
            if (handler != null) {
                handler.onOtherFailure(new SetMemberStatusResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }

            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetMemberStatusResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetMemStatusRequest(requestId, familyId,
                userAccount, familyMemberStatus)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetMemberStatusResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetMemberStatusResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {

                handlePortsUnreachException(request, new SetMemberStatusResult(requestId), handler,this,e);
            }
        });
        return true;
    }


    /**
     * 删除家庭成员
     *
     * @param requestId   请求ID
     * @param familyId    家庭ID
     * @param handler     请求结果回调
     * @param userAccount 要删除的家庭成员帐号
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean deleteFamilyMember(final int requestId, final int familyId, String userAccount,
                                final PlatformResultHandler handler) {
        // A null or empty account is refused with ParameterException before the login check.
        if (TextUtils.isEmpty(userAccount)) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteFamilyMemberResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }

            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteFamilyMemberResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyDelMemberRequest(requestId, familyId,
                userAccount)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new DeleteFamilyMemberResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeleteFamilyMemberResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {

                handlePortsUnreachException(request, new DeleteFamilyMemberResult(requestId), handler,this,e);
            }
        });
        return true;
    }

    /**
     * 确认家庭成员
     *
     * @param requestId         请求ID
     * @param familyId          家庭ID
     * @param handler           请求结果回调
     * @param userAccount       要确认的家庭成员帐号
     * @param familyConfirmType 确认类型
     * @return boolean, 传送请求，返回true，否则返回false
     */
    public boolean confirmFamilyMember(final int requestId, final int familyId,
                                       String userAccount, final ConfirmAction familyConfirmType,
                                       final PlatformResultHandler handler) {
        // Only userAccount is validated. familyConfirmType goes into the request as given,
        // including null.
        if (TextUtils.isEmpty(userAccount)) {
            if (handler != null) {
                handler.onOtherFailure(new ConfirmFamilyMemberResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }

            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ConfirmFamilyMemberResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyConfirmMemberRequest(requestId, familyId,
                userAccount, familyConfirmType)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new ConfirmFamilyMemberResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ConfirmFamilyMemberResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {

                handlePortsUnreachException(request, new ConfirmFamilyMemberResult(requestId), handler,this,e);
            }
        });
        return true;
    }

    /**
     * 退出家庭
     *
     * @param familyId 家庭ID
     * @param handler  请求结果回调
     * @return boolean, 参数若正确，传送请求，返回true，否则返回false
     */
    public boolean quiteFamily(final int requestId, final int familyId,
                               final PlatformResultHandler handler) {
        // Only the login state is checked. familyId is sent as given.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new QuiteFamilyResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new QuiteFamilyRequest(requestId, familyId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new QuiteFamilyResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new QuiteFamilyResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response rawResponse) {

                handlePortsUnreachException(request, new QuiteFamilyResult(requestId), handler,this,e);
            }
        });
        return true;
    }

}
