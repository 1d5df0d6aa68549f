package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.comm.port.CheckPortRunnable;
import com.velravik.video.jni.DanaDevSession.DevicePretreatInfo;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaLogSave;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.async.SimpleTask;
import com.velravik.video.sdk.async.TaskExecutor;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.exception.HttpServerException;
import com.velravik.video.sdk.http.response.handler.HttpResponseHandler;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.exception.HttpNetException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.request.param.HttpMethod;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.AddressType;
import com.velravik.video.sdk.platform.constant.ClientOsByte;
import com.velravik.video.sdk.platform.constant.ClientOsType;
import com.velravik.video.sdk.platform.constant.ClientType;
import com.velravik.video.sdk.platform.constant.CloudRecordType;
import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.ConfirmAction;
import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.Currency;
import com.velravik.video.sdk.platform.constant.DeleteMessageType;
import com.velravik.video.sdk.platform.constant.DeviceServiceState;
import com.velravik.video.sdk.platform.constant.DeviceServiceType;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.constant.FamilyConfirmType;
import com.velravik.video.sdk.platform.constant.FamilyMemberSource;
import com.velravik.video.sdk.platform.constant.FamilyMemberStatus;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.FeedbackAppType;
import com.velravik.video.sdk.platform.constant.FeedbackQueryService;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.HandleShareType;
import com.velravik.video.sdk.platform.constant.LocationType;
import com.velravik.video.sdk.platform.constant.MsgStatus;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.PaymentMethod;
import com.velravik.video.sdk.platform.constant.PaymentState;
import com.velravik.video.sdk.platform.constant.PowerSupply;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.constant.PushStatus;
import com.velravik.video.sdk.platform.constant.RecordTotalDays;
import com.velravik.video.sdk.device.constant.RecordType;
import com.velravik.video.sdk.platform.constant.SceneType;
import com.velravik.video.sdk.platform.constant.SecurityType;
import com.velravik.video.sdk.platform.constant.SensorIdLegitimacy;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.constant.ShareActionType;
import com.velravik.video.sdk.platform.constant.ShareConfirmAction;
import com.velravik.video.sdk.platform.constant.ShareType;
import com.velravik.video.sdk.platform.constant.SuspendLevel;
import com.velravik.video.sdk.platform.constant.SwitchState;
import com.velravik.video.sdk.platform.constant.SysMsgType;
import com.velravik.video.sdk.platform.constant.SystemMsgType;
import com.velravik.video.sdk.platform.constant.UserType;
import com.velravik.video.sdk.platform.constant.VelravikDnsServer;
import com.velravik.video.sdk.platform.constant.VerifyType;
import com.velravik.video.sdk.platform.constant.WorkState;
import com.velravik.video.sdk.platform.constant.v4.AddState;
import com.velravik.video.sdk.platform.constant.v4.ApplycationAction;
import com.velravik.video.sdk.platform.constant.v4.AreaType;
import com.velravik.video.sdk.platform.constant.v4.CollectAction;
import com.velravik.video.sdk.platform.constant.v4.DataType;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import com.velravik.video.sdk.platform.constant.v4.ExistState;
import com.velravik.video.sdk.platform.constant.v4.InvitationAction;
import com.velravik.video.sdk.platform.constant.v4.JoinType;
import com.velravik.video.sdk.platform.constant.v4.MemberConfirmType;
import com.velravik.video.sdk.platform.constant.v4.MemberStatus;
import com.velravik.video.sdk.platform.constant.v4.MemberType;
import com.velravik.video.sdk.platform.constant.v4.RomStatus;
import com.velravik.video.sdk.platform.constant.v4.SuspendAction;
import com.velravik.video.sdk.platform.constant.v4.TimeUnit;
import com.velravik.video.sdk.platform.constant.v4.UserRegistType;
import com.velravik.video.sdk.platform.device.superdevice.MixSuperDevice;
import com.velravik.video.sdk.platform.device.superdevice.SuperDeviceFactory;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.device.sylph.Sylph;
import com.velravik.video.sdk.platform.entity.v4.DataStatistics;
import com.velravik.video.sdk.platform.entity.v4.DeviceCheckInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import com.velravik.video.sdk.platform.entity.v4.HomeArea;
import com.velravik.video.sdk.platform.entity.v4.HomeInfo;
import com.velravik.video.sdk.platform.entity.v4.HomeMember;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.entity.v4.RomUpdate;
import com.velravik.video.sdk.platform.entity.v4.SysMsgInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.logput.LogPut;
import com.velravik.video.sdk.platform.request.AppUpdateCheckRequest;
import com.velravik.video.sdk.platform.request.AppVerCheckRequest;
import com.velravik.video.sdk.platform.request.CheckVerifyCodeForLoginRequest;
import com.velravik.video.sdk.platform.request.DeleteFamilyRequest;
import com.velravik.video.sdk.platform.request.DeleteSystemMsgRequest;
import com.velravik.video.sdk.platform.request.DeviceCheckIsAddedRequest;
import com.velravik.video.sdk.platform.request.DeviceGetUpdateCloudInfoRequest;
import com.velravik.video.sdk.platform.request.DeviceInfoRequest;
import com.velravik.video.sdk.platform.request.DeviceOrderCloudAddRequest;
import com.velravik.video.sdk.platform.request.DeviceOrderCloudListRequest;
import com.velravik.video.sdk.platform.request.DeviceRenewCloudServicesRequest;
import com.velravik.video.sdk.platform.request.DeviceRomCheckRequest;
import com.velravik.video.sdk.platform.request.FamilyAddMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyAddRequest;
import com.velravik.video.sdk.platform.request.FamilyConfirmMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyDelMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyDeviceListRequest;
import com.velravik.video.sdk.platform.request.FamilyEditRequest;
import com.velravik.video.sdk.platform.request.FamilyListMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyListRequest;
import com.velravik.video.sdk.platform.request.GetAppManualUrlRequest;
import com.velravik.video.sdk.platform.request.GetCloudServicesRequest;
import com.velravik.video.sdk.platform.request.GetCountryCodesRequest;
import com.velravik.video.sdk.platform.request.GetCurrentCountryCodesRequest;
import com.velravik.video.sdk.platform.request.GetDevMsgAbstractRequest;
import com.velravik.video.sdk.platform.request.GetDevMsgListRequest;
import com.velravik.video.sdk.platform.request.GetDeviceFeatureRequest;
import com.velravik.video.sdk.platform.request.GetDoorBellStateListRequest;
import com.velravik.video.sdk.platform.request.GetMsgPushStatusRequest;
import com.velravik.video.sdk.platform.request.GetPosInfoRequest;
import com.velravik.video.sdk.platform.request.GetPushListRequest;
import com.velravik.video.sdk.platform.request.GetPushListV2Request;
import com.velravik.video.sdk.platform.request.GetSceneDeviceStateRequest;
import com.velravik.video.sdk.platform.request.GetSceneListRequest;
import com.velravik.video.sdk.platform.request.GetServicesPriceInfoRequest;
import com.velravik.video.sdk.platform.request.GetStatisticalInfoRequest;
import com.velravik.video.sdk.platform.request.GetSwapPriceRequest;
import com.velravik.video.sdk.platform.request.GetSysMsgAbstractV2Request;
import com.velravik.video.sdk.platform.request.GetSysMsgListV2Request;
import com.velravik.video.sdk.platform.request.GetSysPushListRequest;
import com.velravik.video.sdk.platform.request.GetUnHandledSharesRequest;
import com.velravik.video.sdk.platform.request.HandleUserDeviceShareRequest;
import com.velravik.video.sdk.platform.request.HomeLifeDeviceStatetRequest;
import com.velravik.video.sdk.platform.request.IssueAddAttRequest;
import com.velravik.video.sdk.platform.request.IssueAddRequest;
import com.velravik.video.sdk.platform.request.PushMsgAdvListRequest;
import com.velravik.video.sdk.platform.request.PushSetReadRequest;
import com.velravik.video.sdk.platform.request.QueryDeviceStateRequest;
import com.velravik.video.sdk.platform.request.QuiteFamilyRequest;
import com.velravik.video.sdk.platform.request.RecordGetRequest;
import com.velravik.video.sdk.platform.request.RecordListRequest;
import com.velravik.video.sdk.platform.request.RecordSetRequest;
import com.velravik.video.sdk.platform.request.ReportDoorBellStateRequest;
import com.velravik.video.sdk.platform.request.RequestVerifyCodeForLoginRequest;
import com.velravik.video.sdk.platform.request.SearchFamilyRequest;
import com.velravik.video.sdk.platform.request.SecurityGetRequest;
import com.velravik.video.sdk.platform.request.SecuritySetRequest;
import com.velravik.video.sdk.platform.request.SensorCheckIsAddedRequest;
import com.velravik.video.sdk.platform.request.SensorDeviceListRequest;
import com.velravik.video.sdk.platform.request.ServicetypeListRequest;
import com.velravik.video.sdk.platform.request.SetAccessTokenRequest;
import com.velravik.video.sdk.platform.request.SetDevMsgReadTimeRequest;
import com.velravik.video.sdk.platform.request.SetLocationRequest;
import com.velravik.video.sdk.platform.request.SetMemRemarksRequest;
import com.velravik.video.sdk.platform.request.SetMemStatusRequest;
import com.velravik.video.sdk.platform.request.SetMsgPushStatusRequest;
import com.velravik.video.sdk.platform.request.SetSceneDeviceStateRequest;
import com.velravik.video.sdk.platform.request.SetSceneRequest;
import com.velravik.video.sdk.platform.request.SetSuspendLevelRequest;
import com.velravik.video.sdk.platform.request.SetSysMsgReadV2Request;
import com.velravik.video.sdk.platform.request.SysPushSetReadRequest;
import com.velravik.video.sdk.platform.request.UserAuthRequest;
import com.velravik.video.sdk.platform.request.UserAuthWithDevManageRequest;
import com.velravik.video.sdk.platform.request.UserDelCloudServiceRequest;
import com.velravik.video.sdk.platform.request.UserDeviceAddRequest;
import com.velravik.video.sdk.platform.request.UserDeviceDelRequest;
import com.velravik.video.sdk.platform.request.UserDeviceDetailInfoRequest;
import com.velravik.video.sdk.platform.request.UserDeviceEditRequest;
import com.velravik.video.sdk.platform.request.UserDeviceGetRecordInfoRequest;
import com.velravik.video.sdk.platform.request.UserDeviceListRequest;
import com.velravik.video.sdk.platform.request.UserDeviceServicesApplyRequest;
import com.velravik.video.sdk.platform.request.UserDeviceServicesGetRequest;
import com.velravik.video.sdk.platform.request.UserDeviceShareDelRequest;
import com.velravik.video.sdk.platform.request.UserDeviceShareRequest;
import com.velravik.video.sdk.platform.request.UserDevicesShareListRequest;
import com.velravik.video.sdk.platform.request.UserEditRequest;
import com.velravik.video.sdk.platform.request.UserForgetPwdCheckRequest;
import com.velravik.video.sdk.platform.request.UserForgetPwdRequest;
import com.velravik.video.sdk.platform.request.UserGetLikeRequest;
import com.velravik.video.sdk.platform.request.UserHbRequest;
import com.velravik.video.sdk.platform.request.UserInfoRequest;
import com.velravik.video.sdk.platform.request.UserInfosRequest;
import com.velravik.video.sdk.platform.request.UserLogoutRequest;
import com.velravik.video.sdk.platform.request.UserRecordListRequest;
import com.velravik.video.sdk.platform.request.UserRegCheckRequest;
import com.velravik.video.sdk.platform.request.UserRegCheckV2Request;
import com.velravik.video.sdk.platform.request.UserRegRequest;
import com.velravik.video.sdk.platform.request.UserRegV2Request;
import com.velravik.video.sdk.platform.request.UserSetLikeNameRequest;
import com.velravik.video.sdk.platform.request.UserSetLikeRequest;
import com.velravik.video.sdk.platform.request.UserSetPhotoRequest;
import com.velravik.video.sdk.platform.request.UserSetSignRequest;
import com.velravik.video.sdk.platform.request.VerifyUserNameRequest;
import com.velravik.video.sdk.platform.request.v4.AddHomeDeviceRequest;
import com.velravik.video.sdk.platform.request.v4.ApplyHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.CreateHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.CreateHomeRequest;
import com.velravik.video.sdk.platform.request.v4.DelHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.GetDataArchiveRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceCmdRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.GetDevicePushListRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceReportDataRequest;
import com.velravik.video.sdk.platform.request.v4.GetPrivateDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.GetSubDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.HandleHomeApplycationRequest;
import com.velravik.video.sdk.platform.request.v4.HandleHomeInvitationRequest;
import com.velravik.video.sdk.platform.request.v4.HousesDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.InviteHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.IotRunCmdRequest;
import com.velravik.video.sdk.platform.request.v4.ListHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.ListHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.ListHomeRequest;
import com.velravik.video.sdk.platform.request.v4.MyDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.MyUnionHomeDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.QuiteHomeRequest;
import com.velravik.video.sdk.platform.request.v4.RemoveHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.RemoveHomeDeviceRequest;
import com.velravik.video.sdk.platform.request.v4.RemoveHomeRequest;
import com.velravik.video.sdk.platform.request.v4.RomUpdateRequest;
import com.velravik.video.sdk.platform.request.v4.SearchHomeRequest;
import com.velravik.video.sdk.platform.request.v4.SetDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.SetHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.SetHomeDeviceRequest;
import com.velravik.video.sdk.platform.request.v4.SetHomeRequest;
import com.velravik.video.sdk.platform.request.v4.SetMemRemarkRequest;
import com.velravik.video.sdk.platform.request.v4.SetPrivateDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.SetSuspendRequest;
import com.velravik.video.sdk.platform.request.v4.UserRegistRequest;
import com.velravik.video.sdk.platform.response.AppVerCheckResponse;
import com.velravik.video.sdk.platform.response.DeleteSystemMsgResponse;
import com.velravik.video.sdk.platform.response.DeviceCheckIsAddedResponse;
import com.velravik.video.sdk.platform.response.DeviceGetUpdateCloudInfoResponse;
import com.velravik.video.sdk.platform.response.DeviceInfoResponse;
import com.velravik.video.sdk.platform.response.DeviceOrderCloudAddResponse;
import com.velravik.video.sdk.platform.response.DeviceOrderCloudListResponse;
import com.velravik.video.sdk.platform.response.DeviceRenewCloudServicesResponse;
import com.velravik.video.sdk.platform.response.DeviceRomCheckResponse;
import com.velravik.video.sdk.platform.response.FamilyDeviceListResponse;
import com.velravik.video.sdk.platform.response.FamilyListMemberResponse;
import com.velravik.video.sdk.platform.response.FamilyListResponse;
import com.velravik.video.sdk.platform.response.GetAppManualUrlResponse;
import com.velravik.video.sdk.platform.response.GetCloudServicesResponse;
import com.velravik.video.sdk.platform.response.GetCountryCodesResponse;
import com.velravik.video.sdk.platform.response.GetCurrentCountryCodesResponse;
import com.velravik.video.sdk.platform.response.GetDevMsgAbstractResponse;
import com.velravik.video.sdk.platform.response.GetDevMsgListResponse;
import com.velravik.video.sdk.platform.response.GetDeviceFeatureResponse;
import com.velravik.video.sdk.platform.response.GetDoorBellStateListResponse;
import com.velravik.video.sdk.platform.response.GetMsgPushStatusResponse;
import com.velravik.video.sdk.platform.response.GetPosInfoResponse;
import com.velravik.video.sdk.platform.response.GetPushListResponse;
import com.velravik.video.sdk.platform.response.GetPushListV2Response;
import com.velravik.video.sdk.platform.response.GetSceneDeviceStateResponse;
import com.velravik.video.sdk.platform.response.GetSceneListResponse;
import com.velravik.video.sdk.platform.response.GetServicesPriceInfoResponse;
import com.velravik.video.sdk.platform.response.GetStatisticalInfoResponse;
import com.velravik.video.sdk.platform.response.GetSwapPriceResponse;
import com.velravik.video.sdk.platform.response.GetSysMsgAbstractV2Response;
import com.velravik.video.sdk.platform.response.GetSysMsgListV2Response;
import com.velravik.video.sdk.platform.response.GetSysPushListResponse;
import com.velravik.video.sdk.platform.response.GetUnHandledSharesResponse;
import com.velravik.video.sdk.platform.response.HomeLifeDeviceStateResponse;
import com.velravik.video.sdk.platform.response.IssueAddResponse;
import com.velravik.video.sdk.platform.response.PushMsgAdvListResponse;
import com.velravik.video.sdk.platform.response.QueryDeviceStateResponse;
import com.velravik.video.sdk.platform.response.RecordGetResponse;
import com.velravik.video.sdk.platform.response.RecordListResponse;
import com.velravik.video.sdk.platform.response.SearchFamilyResponse;
import com.velravik.video.sdk.platform.response.SecurityGetResponse;
import com.velravik.video.sdk.platform.response.SensorCheckIsAddedRespones;
import com.velravik.video.sdk.platform.response.SensorDeviceListResponse;
import com.velravik.video.sdk.platform.response.ServicetypeListResponse;
import com.velravik.video.sdk.platform.response.UserAuthResponse;
import com.velravik.video.sdk.platform.response.UserDeviceDetailInfoResponse;
import com.velravik.video.sdk.platform.response.UserDeviceGetRecordInfoResponse;
import com.velravik.video.sdk.platform.response.UserDeviceListResponse;
import com.velravik.video.sdk.platform.response.UserDeviceServicesGetResponse;
import com.velravik.video.sdk.platform.response.UserDevicesShareListResponse;
import com.velravik.video.sdk.platform.response.UserGetLikeResponse;
import com.velravik.video.sdk.platform.response.UserInfoResponse;
import com.velravik.video.sdk.platform.response.UserInfosResponse;
import com.velravik.video.sdk.platform.response.UserRecordListResponse;
import com.velravik.video.sdk.platform.response.v4.CreateHomeAreaResponse;
import com.velravik.video.sdk.platform.response.v4.CreateHomeResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceCmdResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceConfigResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceDataStatisticsResponse;
import com.velravik.video.sdk.platform.response.v4.GetDevicePushListResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceReportDataResponse;
import com.velravik.video.sdk.platform.response.v4.GetPrivateDeviceConfigResponse;
import com.velravik.video.sdk.platform.response.v4.GetSubDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.HousesDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.IotRunCmdResponse;
import com.velravik.video.sdk.platform.response.v4.ListHomeAreaResponse;
import com.velravik.video.sdk.platform.response.v4.ListHomeMemberResponse;
import com.velravik.video.sdk.platform.response.v4.ListHomeResponse;
import com.velravik.video.sdk.platform.response.v4.MyDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.MyUnionHomeDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.RomUpdateResponse;
import com.velravik.video.sdk.platform.response.v4.SearchHomeResponse;
import com.velravik.video.sdk.platform.result.AddDeviceResult;
import com.velravik.video.sdk.platform.result.AddFamilyMemberResult;
import com.velravik.video.sdk.platform.result.AddFeedbackIssueAttachmentResult;
import com.velravik.video.sdk.platform.result.AddFeedbackIssueResult;
import com.velravik.video.sdk.platform.result.AppUpdateCheckResult;
import com.velravik.video.sdk.platform.result.CheckDeviceRomVersionResult;
import com.velravik.video.sdk.platform.result.CheckForgetPasswordResult;
import com.velravik.video.sdk.platform.result.CheckRegistResult;
import com.velravik.video.sdk.platform.result.CheckRegistV2Result;
import com.velravik.video.sdk.platform.result.CheckVerificationCodeResult;
import com.velravik.video.sdk.platform.result.CheckVerifyCodeForLoginResult;
import com.velravik.video.sdk.platform.result.ConfirmFamilyMemberResult;
import com.velravik.video.sdk.platform.result.CreateCloudServiceOrderResult;
import com.velravik.video.sdk.platform.result.CreateFamilyResult;
import com.velravik.video.sdk.platform.result.DeleteCloudServiceResult;
import com.velravik.video.sdk.platform.result.DeleteDeviceResult;
import com.velravik.video.sdk.platform.result.DeleteDeviceShareResult;
import com.velravik.video.sdk.platform.result.DeleteFamilyMemberResult;
import com.velravik.video.sdk.platform.result.DeleteFamilyResult;
import com.velravik.video.sdk.platform.result.DeleteSystemMsgResult;
import com.velravik.video.sdk.platform.result.EditFamilyNameResult;
import com.velravik.video.sdk.platform.result.ForgetPasswordResult;
import com.velravik.video.sdk.platform.result.GetAppManualUrlResult;
import com.velravik.video.sdk.platform.result.GetCentralSubDeviceListResult;
import com.velravik.video.sdk.platform.result.GetClientVersionInfoResult;
import com.velravik.video.sdk.platform.result.GetCloudRecordListResult;
import com.velravik.video.sdk.platform.result.GetCloudRecordPlayInfoResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceConversionPriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceCurrentOrderResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceOrderListResult;
import com.velravik.video.sdk.platform.result.GetCloudServicePriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceRenewPriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceUpdatePriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServicesResult;
import com.velravik.video.sdk.platform.result.GetCloudStoragePlanResult;
import com.velravik.video.sdk.platform.result.GetCountryCodesResult;
import com.velravik.video.sdk.platform.result.GetCurrentCountryCodesResult;
import com.velravik.video.sdk.platform.result.GetDevMsgAbstractResult;
import com.velravik.video.sdk.platform.result.GetDevMsgListResult;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceCollectionListResult;
import com.velravik.video.sdk.platform.result.GetDeviceDetailInfoResult;
import com.velravik.video.sdk.platform.result.GetDeviceFeatureResult;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.velravik.video.sdk.platform.result.GetDeviceServicesListResult;
import com.velravik.video.sdk.platform.result.GetDeviceShareListResult;
import com.velravik.video.sdk.platform.result.GetDeviceStatisticalInfoResult;
import com.velravik.video.sdk.platform.result.GetDoorBellStateListResult;
import com.velravik.video.sdk.platform.result.GetFamilyDeviceListResult;
import com.velravik.video.sdk.platform.result.GetFamilyInfoResult;
import com.velravik.video.sdk.platform.result.GetFamilyMemberListResult;
import com.velravik.video.sdk.platform.result.GetFeedbackServiceResult;
import com.velravik.video.sdk.platform.result.GetHomeLifeDeviceInfoResult;
import com.velravik.video.sdk.platform.result.GetLocationResult;
import com.velravik.video.sdk.platform.result.GetMsgPushStatusResult;
import com.velravik.video.sdk.platform.result.GetPublicDeviceListResult;
import com.velravik.video.sdk.platform.result.GetPushMsgListResult;
import com.velravik.video.sdk.platform.result.GetPushMsgListV2Result;
import com.velravik.video.sdk.platform.result.GetSceneDeviceWorkStateResult;
import com.velravik.video.sdk.platform.result.GetSceneListResult;
import com.velravik.video.sdk.platform.result.GetSecurityResult;
import com.velravik.video.sdk.platform.result.GetSensorAddStateResult;
import com.velravik.video.sdk.platform.result.GetSensorDevicePushListResult;
import com.velravik.video.sdk.platform.result.GetSysMsgAbstractV2Result;
import com.velravik.video.sdk.platform.result.GetSysMsgListV2Result;
import com.velravik.video.sdk.platform.result.GetSystemMsgListResult;
import com.velravik.video.sdk.platform.result.GetUnHandleSharesResult;
import com.velravik.video.sdk.platform.result.GetUserInfoResult;
import com.velravik.video.sdk.platform.result.GetUserInfosResult;
import com.velravik.video.sdk.platform.result.GetVideoRecordListResult;
import com.velravik.video.sdk.platform.result.HandleUserDeviceShareResult;
import com.velravik.video.sdk.platform.result.LoginResult;
import com.velravik.video.sdk.platform.result.LoginWithDevAuthResult;
import com.velravik.video.sdk.platform.result.LogoutResult;
import com.velravik.video.sdk.platform.result.ModifyPasswordResult;
import com.velravik.video.sdk.platform.result.QueryDeviceStateResult;
import com.velravik.video.sdk.platform.result.QuiteFamilyResult;
import com.velravik.video.sdk.platform.result.ReLoginResult;
import com.velravik.video.sdk.platform.result.RegistGetVerificationCodeResult;
import com.velravik.video.sdk.platform.result.RegistResult;
import com.velravik.video.sdk.platform.result.ReportDoorBellActionResult;
import com.velravik.video.sdk.platform.result.RequestVerifyCodeForLoginResult;
import com.velravik.video.sdk.platform.result.SearchFamilyResult;
import com.velravik.video.sdk.platform.result.SendHearbitResult;
import com.velravik.video.sdk.platform.result.SetAccountAliasResult;
import com.velravik.video.sdk.platform.result.SetAccountPortraitResult;
import com.velravik.video.sdk.platform.result.SetAccountSignResult;
import com.velravik.video.sdk.platform.result.SetCloudStoragePlanResult;
import com.velravik.video.sdk.platform.result.SetDevMsgReadTimeResult;
import com.velravik.video.sdk.platform.result.SetDeviceAliasResult;
import com.velravik.video.sdk.platform.result.SetDeviceCollectionResult;
import com.velravik.video.sdk.platform.result.SetDeviceServiceResult;
import com.velravik.video.sdk.platform.result.SetLocationResult;
import com.velravik.video.sdk.platform.result.SetMemberRemarkResult;
import com.velravik.video.sdk.platform.result.SetMemberStatusResult;
import com.velravik.video.sdk.platform.result.SetMsgPushStatusResult;
import com.velravik.video.sdk.platform.result.SetPushMsgReadResult;
import com.velravik.video.sdk.platform.result.SetSceneDeviceWorkStateResult;
import com.velravik.video.sdk.platform.result.SetSecurityResult;
import com.velravik.video.sdk.platform.result.SetSuspendLevelResult;
import com.velravik.video.sdk.platform.result.SetSysMsgReadV2Result;
import com.velravik.video.sdk.platform.result.SetSystemMsgReadResult;
import com.velravik.video.sdk.platform.result.ShareDeviceResult;
import com.velravik.video.sdk.platform.result.SwitchSceneResult;
import com.velravik.video.sdk.platform.result.v4.AddHomeDeviceResult;
import com.velravik.video.sdk.platform.result.v4.ApplyHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.CreateHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.CreateHomeResult;
import com.velravik.video.sdk.platform.result.v4.DelHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.DeviceCheckIsAddedResult;
import com.velravik.video.sdk.platform.result.v4.DeviceInfoResult;
import com.velravik.video.sdk.platform.result.v4.DeviceRomCheckResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceCmdResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceDataStatisticsResult;
import com.velravik.video.sdk.platform.result.v4.GetDevicePushListReuslut;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.GetPrivateDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.GetPushListResult;
import com.velravik.video.sdk.platform.result.v4.GetSubDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.GetSysPushListResult;
import com.velravik.video.sdk.platform.result.v4.HandleHomeApplycationResult;
import com.velravik.video.sdk.platform.result.v4.HandleHomeInvitationResult;
import com.velravik.video.sdk.platform.result.v4.HousesDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.InviteHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;
import com.velravik.video.sdk.platform.result.v4.ListHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.ListHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.ListHomeResult;
import com.velravik.video.sdk.platform.result.v4.MyDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.MyUnionHomeDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.PushSetReadResult;
import com.velravik.video.sdk.platform.result.v4.QuiteHomeResult;
import com.velravik.video.sdk.platform.result.v4.RemoveHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.RemoveHomeDeviceResult;
import com.velravik.video.sdk.platform.result.v4.RemoveHomeResult;
import com.velravik.video.sdk.platform.result.v4.ReportDoorBellStateResult;
import com.velravik.video.sdk.platform.result.v4.RomUpdateResult;
import com.velravik.video.sdk.platform.result.v4.SearchHomeResult;
import com.velravik.video.sdk.platform.result.v4.SetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.SetHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.SetHomeDeviceResult;
import com.velravik.video.sdk.platform.result.v4.SetHomeResult;
import com.velravik.video.sdk.platform.result.v4.SetMemRemarkResult;
import com.velravik.video.sdk.platform.result.v4.SetPrivateDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.SetSuspendResult;
import com.velravik.video.sdk.platform.result.v4.SysPushSetReadResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceAddResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDelResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceEditResult;
import com.velravik.video.sdk.platform.result.v4.UserGetLikeResult;
import com.velravik.video.sdk.platform.result.v4.UserRegCheckResult;
import com.velravik.video.sdk.platform.result.v4.UserRegistResult;
import com.velravik.video.sdk.platform.result.v4.UserSetLikeResult;
import com.velravik.video.sdk.platform.result.v4.VerifyUserNameResult;
import com.velravik.video.sdk.service.VelravikService;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.DnsAnalysisUtil;
import com.velravik.video.sdk.utils.MD5Util;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import com.velravik.video.sdk.utils.SystemUtil;
import com.velravik.video.sdk.utils.TelephonyUtil;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Session {
	
	private static final String FEEDBACK_PATH = "https://feedback.service.example:8088/dana";
	private static final String FEEDBACK_DOWNLOAD_PATH = "https://feedback.service.example:8088/down1";
	private static final String SERVER_PAY_PATH = "https://pay.service.example:8083/apiv3/video_cloud_service";
	
    public static final String  ACTION_SESSION_ERROR 		    = "com.velravik.video.sdk.action.ACTION_SESSION_ERROR"; 
    public static final String  ACTION_PUSH	 					= "com.velravik.video.sdk.action.ACTION_PUSH";
	
	public static final String EXTRA_SESSION_ERROR_CODE			= "com.velravik.video.sdk.extra.EXTRA_SESSION_ERROR_CODE";
	public static final String EXTRA_SESSION_STATE					= "com.velravik.video.sdk.extra.EXTRA_SESSION_STATE";
	public static final String EXTRA_PUSH_MSG					    = "com.velravik.video.sdk.extra.EXTRA_PUSH_MSG";
	
	static String SERVER_SUFFIX =  "/apiv3/user";           //服务器
	private static String SERVER_PATH = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT+SERVER_SUFFIX;
	private static final String V4_MSG_SERVER_SUFFIX = "/v4/user/msg";		// 消息服务器
	private static final String V4_REG_SERVER_SUFFIX = "/v4/user/reg";			//注册和登录服务器
	private static final String V4_CMD_SERVER_SUFFIX = "/v4/iot_user_device";
	static String V4_DEVICE_SERVER_SUFFIX =  "/v4/user/device";    //设备管理服务器
	static String V4_DEVICE_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT+V4_DEVICE_SERVER_SUFFIX;
	static String V4_HOME_SERVER_SUFFIX =  "/v4/user/home";    //家庭服务器
	static String V4_HOME_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT+V4_HOME_SERVER_SUFFIX;
	static String SERVER = SERVER_PATH;                     //登录服务器
	static String V4_REG_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT + V4_REG_SERVER_SUFFIX;						// 注册和登录服务器	
	static String V4_MSG_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT + V4_MSG_SERVER_SUFFIX;			// 消息服务器
	static String V4_CMD_SERVER = "https://cms.service.example:"+ServerPorts.CMS_SERVER_PORT + V4_CMD_SERVER_SUFFIX;
	private static String FEEDBACK = FEEDBACK_PATH;			//反馈
	private static String FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD_PATH;			//反馈
	private static String SERVER_PAY = SERVER_PAY_PATH;
	private static long lastQueryDns = 0;
	private static AtomicBoolean startDomain = new AtomicBoolean(false);
	static {
			initDomain(); 
	}
	
	public synchronized static void initDomain(){
		DanaLog.d("Velravik", "into domin");
		if(SystemClock.elapsedRealtime() - lastQueryDns < 10000){
			DanaLog.d("Velravik", "domin time is too short");
			return;
		}
		lastQueryDns = SystemClock.elapsedRealtime();
		DanaLog.d("Velravik", "start domin = "+ startDomain.get());
		if (startDomain.compareAndSet(false, true)) {
			velravikDnsAnalysis(VelravikDnsServer.SZ);
			velravikDnsAnalysis(VelravikDnsServer.HK);
			velravikDnsAnalysis(VelravikDnsServer.US);
			velravikDnsAnalysis(VelravikDnsServer.EU);
			
			//本地DNS解析
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String serverName = DnsAnalysisUtil.getHost(SERVER);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(serverName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && SERVER.contains(".com")) {
							DanaLog.d("Velravik", "start set false 627");
							SERVER = SERVER.replace(serverName, serverIp);
							DanaDevSession.setDebugInfo("LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):"
									+"SERVER---"+SERVER);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String payServerName = DnsAnalysisUtil.getHost(SERVER_PAY);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(payServerName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && SERVER_PAY.contains(".com")) {
							SERVER_PAY = SERVER_PAY.replace(payServerName, serverIp);
							DanaDevSession.setDebugInfo("LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):"
									+"SERVER_PAY---"+SERVER_PAY);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String feedbackServerName = DnsAnalysisUtil.getHost(FEEDBACK);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(feedbackServerName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && FEEDBACK.contains(".com")) {
							FEEDBACK = FEEDBACK.replace(feedbackServerName, serverIp);
							FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD.replace(feedbackServerName, serverIp);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String policySeverName = DnsAnalysisUtil.getHost(DanaDevSession.CONN_POLICY_SERVER);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(policySeverName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && DanaDevSession.CONN_POLICY_SERVER.contains(".com")) {
							startDomain.set(false);
							DanaDevSession.CONN_POLICY_SERVER = DanaDevSession.CONN_POLICY_SERVER.replace(policySeverName, serverIp);
							DanaDevSession.setConnPolicyServer(serverIp);
							DanaDevSession.setDebugInfo("LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):"
									+"CONN_POLICY_SERVER---"+DanaDevSession.CONN_POLICY_SERVER);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(6000);
					String policySeverName = DnsAnalysisUtil.getHost(DanaDevSession.VIDEO_POLICY_SERVER);
					String serverIp = DnsAnalysisUtil.dnsAnalysisByNative(policySeverName);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(serverIp) && DanaDevSession.VIDEO_POLICY_SERVER.contains(".com")) {
							DanaLog.d("Velravik", "start set false 693");
							DanaDevSession.VIDEO_POLICY_SERVER = DanaDevSession.VIDEO_POLICY_SERVER.replace(policySeverName, serverIp);
							DanaDevSession.setVideoPolicyServer(serverIp);
							DanaDevSession.setDebugInfo("LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):"
									+"VIDEO_POLICY_SERVER---"+DanaDevSession.VIDEO_POLICY_SERVER);
						}
					}
					startDomain.set(false);
				}
			});
			
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(10000);
					if (LogPut.LOG_SERVER.contains("com")) {
						LogPut.LOG_SERVER = "https://203.0.113.10:443/api/log";
					}
				}
			});
			
		}
	}

	
	private static void velravikDnsAnalysis(VelravikDnsServer server){
		DanaLog.d("velravikDnsAnalysis start");
		new AsyncTask<VelravikDnsServer, Void, Void>(){

			@Override
			protected Void doInBackground(VelravikDnsServer... servers) {
				
				VelravikDnsServer server = servers[0];
				android.os.Process.setThreadPriority(-20);
		        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		        DanaLog.d("velravikDnsAnalysis Thread:" + Thread.currentThread().getName());
		        List<String> serverNames = new ArrayList<String>();
		        serverNames.add(DnsAnalysisUtil.getHost(SERVER_PATH));
		        serverNames.add(DnsAnalysisUtil.getHost(SERVER_PAY_PATH));
		        serverNames.add(DnsAnalysisUtil.getHost(FEEDBACK_PATH));
		        serverNames.add(DnsAnalysisUtil.getHost("conn.service.example"));
		        serverNames.add(DnsAnalysisUtil.getHost("media.service.example"));
		        serverNames.add(DnsAnalysisUtil.getHost(LogPut.LOG_PUT_SERVER_HTTPS));
		        Map<String, String> map = DnsAnalysisUtil.dnsAnalysisByVelravik(server, serverNames);
		        if(map != null){
		        	synchronized (Session.class) {
		        		if(startDomain.get()){
			        		StringBuilder sb = new StringBuilder();
			        		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			        		sb.append(sdf.format(new Date())+"\n");
			        		sb.append("VelravikDnsAnalysis from "+server.getServer()+" \n");
			        		sb.append("VelravikDnsAnalysis result:"+"\n");
			        		
			        		String serverIp = map.get(serverNames.get(0));//SERVER
			        		if(!TextUtils.isEmpty(serverIp)){
			        			DanaLog.d("VelravikHttpClient", "SERVER_PATH = "+SERVER_PATH+"\n");
			        			SERVER = SERVER_PATH.replace(serverNames.get(0), serverIp); //用ip替换域名
			        			SERVER = SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			V4_HOME_SERVER = SERVER.replace(SERVER_SUFFIX, V4_HOME_SERVER_SUFFIX);
			        			V4_HOME_SERVER = V4_HOME_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			V4_DEVICE_SERVER = SERVER.replace(SERVER_SUFFIX, V4_DEVICE_SERVER_SUFFIX);
			        			V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			
			        			V4_REG_SERVER = SERVER.replace(SERVER_SUFFIX, V4_REG_SERVER_SUFFIX);
			        			V4_REG_SERVER = V4_REG_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			
			        			V4_MSG_SERVER = SERVER.replace(SERVER_SUFFIX, V4_MSG_SERVER_SUFFIX);
			        			V4_MSG_SERVER = V4_MSG_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			
			        			V4_CMD_SERVER = SERVER.replace(SERVER_SUFFIX, V4_CMD_SERVER_SUFFIX);
			        			V4_CMD_SERVER = V4_CMD_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
			        			
			        			sb.append("SERVER: "+SERVER+"\n");
			        			DanaLog.d("VelravikHttpClient", "SERVER = "+SERVER);
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"SERVER_PATH---"+SERVER);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(1));//PAY
			        		if(!TextUtils.isEmpty(serverIp)){
			        			SERVER_PAY = SERVER_PAY_PATH.replace(serverNames.get(1), serverIp);
			        			sb.append("SERVER_PAY_PATH: "+SERVER_PAY+"\n");
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"SERVER_PAY_PATH---"+SERVER_PAY);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(2));//FEEDBACK
			        		if(!TextUtils.isEmpty(serverIp)){
			        			FEEDBACK = FEEDBACK_PATH.replace(serverNames.get(2), serverIp);
			        			sb.append("FEEDBACK: "+FEEDBACK+"\n");
			        			FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD_PATH.replace(serverNames.get(2), serverIp);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(3));//CONN_POLICY
			        		if(!TextUtils.isEmpty(serverIp)){
			        			DanaDevSession.CONN_POLICY_SERVER = "conn.service.example".replace(serverNames.get(3), serverIp);
			        			DanaDevSession.setConnPolicyServer(serverIp);
			        			sb.append("CONN_POLICY_SERVER: "+DanaDevSession.CONN_POLICY_SERVER+"\n");
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"CONN_POLICY_SERVER---"+DanaDevSession.CONN_POLICY_SERVER);
			        			
			        		}
			        		if (userId != null) {
			        			DanaDevSession.setAccountInfo(userId, password);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(4));//VIDEO_P_SERVER
			        		if(!TextUtils.isEmpty(serverIp)){
			        			DanaDevSession.VIDEO_POLICY_SERVER = "media.service.example".replace(serverNames.get(4), serverIp);
			        			DanaDevSession.setVideoPolicyServer(serverIp);
			        			sb.append("VIDEO_POLICY_SERVER: "+DanaDevSession.VIDEO_POLICY_SERVER+"\n");
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"VIDEO_POLICY_SERVER---"+DanaDevSession.VIDEO_POLICY_SERVER);
			        		}
			        		
			        		serverIp = map.get(serverNames.get(5));//Log
			        		if(!TextUtils.isEmpty(serverIp)){
			        			DanaLog.d("VelravikHttpClient", "LOG_PUTS_HTTPS = "+LogPut.LOG_PUT_SERVER_HTTPS);
			        			LogPut.LOG_SERVER = LogPut.LOG_PUT_SERVER_HTTPS.replace(serverNames.get(5), serverIp);
			        			LogPut.LOG_SERVER = LogPut.LOG_SERVER.replace(DnsAnalysisUtil.getPort(LogPut.LOG_SERVER), ServerPorts.LOG_PUT_HTTPS_PORT);
			        			sb.append("LOG_SERVER: "+LogPut.LOG_SERVER+"\n");
			        			DanaLog.d("VelravikHttpClient", "LogPut.LOG_SERVER = "+LogPut.LOG_SERVER);
			        			DanaDevSession.setDebugInfo("VelravikDnsAnalysis:"
			        					+"LOG_SERVER---"+LogPut.LOG_SERVER);
			        		}
			        		new DanaLogSave.LogMsg(DanaLogSave.LogType.LOG_APP_INFO, DanaLogSave.LogType.LOG_APP_INFO.getTag(), sb.toString());
			        		
			        		startDomain.set(false);
		        		}
		        	}
		        }
		        
		        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
		        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		        
		        DanaLog.d("Velravik","velravikDnsAnalysis end");
				return null;
			}
		
		}.execute(server);
	}
	
	static String username;
	static String password;
	static String userId;
	private int appType;
	private SessionState sessionState;
    private Map<String,Device> deviceMap;
    
    static Session session;
    
    private Session(String username,String password,String userId,int appType){
    	DanaLog.d("new Session Instance:"+username+" "+userId+" "+appType);
    	Session.username = username;
    	Session.password = password;
    	Session.userId = userId;
    	this.appType = appType;
    	this.deviceMap = new HashMap<String,Device>();
    	this.sessionState = SessionState.OFFLINE;
    	DanaDevSession.setAccountInfo(userId, password);
    	DanaDevSession.setVideoPolicyServer(DanaDevSession.VIDEO_POLICY_SERVER);
    	DanaDevSession.setConnPolicyServer(DanaDevSession.CONN_POLICY_SERVER);
    	session = this;
    }

    Session(String username,String password,String userId,int appType,SessionState sessionState){
    	this(username, password, userId, appType);
    	this.sessionState = sessionState;
    }

    private Session() {
    }

	/**
	 * Answer of a login request: onSuccess with the user's LoginResult on code 0, else onFailure,
	 * with getRequestError() telling why.
	 */
	private static abstract class LoginResultHandler extends HttpResponseHandler {

		private final int requestId;
		private HttpException requestError;

		LoginResultHandler(int requestId) {
			this.requestId = requestId;
		}

		HttpException getRequestError() {
			return requestError;
		}

		@Override
		protected void onSuccess(Response response) {
			BaseResponse res = response.getObject(BaseResponse.class);
			if (res != null && res.code == 0) {
				onSuccess(new LoginResult(requestId, res.getBody(UserAuthResponse.class)));
			} else {
				onFailure(new HttpServerException(res == null ? response.getHttpStatus() : res.code), response);
			}
		}

		@Override
		protected void onFailure(HttpException e, Response response) {
			requestError = e;
			onFailure(new LoginResult(requestId));
		}

		public abstract void onSuccess(PlatformResult result);

		public abstract void onFailure(PlatformResult result);
	}
	
	public synchronized static Session getSession(){
		
		if(session == null){
			initDomain();
			
			Context context = Velravik.getContext();
			SharedPreferences sharedPreferences = context.getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
			String username = sharedPreferences.getString("username", "");
			String password = sharedPreferences.getString("password", ""); 
			String userid = sharedPreferences.getString("userid", "");
			@SuppressWarnings("unused")
			String countryCode = sharedPreferences.getString("country", "ZH");
			int apptype = sharedPreferences.getInt("apptype", -100);
			
			if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(userid) && apptype != -100){
				session = new Session(username, password, userid, apptype,SessionState.ONLINE);
				Handler handler = new Handler(Looper.getMainLooper());
	     		handler.postDelayed(new Runnable() {
	     			
	     			@Override
	     			public void run() {
	     				Intent service = new Intent(context, VelravikService.class);
	     				context.startService(service);
	     				
	     			}
	     		}, 100);
			}
		}
		return session;
	}
	
	public String getUsername(){
		return username;
	}
	
	public String getPassword(){
		return password;
	}
	
	public int getAppType(){
		return appType;
	}
	
	public String getUserId(){
		return userId;
	}
	
	public String getCountry() {
		return Velravik.getContext().getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE).getString("country", "CN");
	}
	
	public SessionState getSessionState(){
		return sessionState;
	}
	
	public static boolean login(final int appId, final String username, final String password, final AppType appType,final Location location,
			final PlatformResultHandler platformResultHandler){
		return login(appId, username, password, appType, null, location, platformResultHandler);
	}
	
	public static boolean login(final int appId, final String username, final String password, final AppType appType, String key,
			final Location location, final PlatformResultHandler platformResultHandler) {
		
		AsyncTask.execute(new Runnable() {	
			@Override
			public void run() {
				initDomain();
			}
		});
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			if (platformResultHandler != null) {
				HttpClientException clientException = new HttpClientException(HttpClientException.ClientException.ParameterException);
				LoginResult result = new LoginResult(appId);
				platformResultHandler.onOtherFailure(result, clientException);
			}
			return false;
		}
		
		Locale locale = Locale.getDefault();
		String lanCode = locale.getLanguage() + "_" + locale.getCountry();
		
		Request request = new Request(SERVER);
		UserAuthRequest authRequest = new UserAuthRequest(appId, username, password, key, appType, lanCode, location);
		request.setHttpBody(new JsonBody(authRequest));

		HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
		httpAsyncExecutor.execute(request, new LoginResultHandler(appId) {

			@Override
			public void onSuccess(PlatformResult result) {
				LoginResult loginResult = (LoginResult) result;

				if (platformResultHandler != null) {
					platformResultHandler.onOtherSuccess(loginResult);
				}
				Session.session = new Session(username, password, loginResult.getUserId(), appId,SessionState.ONLINE);
				
				Context context = Velravik.getContext();
				SharedPreferences sharedPreferences = context.getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("username", username);
				editor.putString("password", password);
				editor.putString("userid", loginResult.getUserId());
				editor.putString("country", loginResult.getCountry());
				editor.putInt("apptype", appId);
				editor.commit();
			}

			@Override
			public void onFailure(PlatformResult result) {
				if (platformResultHandler != null) {
					platformResultHandler.onOtherFailure(result, this.getRequestError());
				}
			}
		});
		return true;
	}
	
	public static boolean loginWithTokenAuth(final int appId, final String username, final String password, final AppType appType, String key,
			final Location location, final PlatformResultHandler platformResultHandler) {
		
		AsyncTask.execute(new Runnable() {	
			@Override
			public void run() {
				initDomain();
			}
		});
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			if (platformResultHandler != null) {
				HttpClientException clientException = new HttpClientException(HttpClientException.ClientException.ParameterException);
				LoginResult result = new LoginResult(appId);
				platformResultHandler.onOtherFailure(result, clientException);
			}
			return false;
		}

		Locale locale = Locale.getDefault();
		String lanCode = locale.getLanguage() + "_" + locale.getCountry();
		String locationCode = location==null?",":location.toString();
		
		Request request =  new Request(SERVER);
		SetAccessTokenRequest authRequest = new SetAccessTokenRequest(appId, username, password, key, appType, lanCode , locationCode);
		request.setHttpBody(new JsonBody(authRequest));
		
		HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
		httpAsyncExecutor.execute(request, new LoginResultHandler(appId) {

			@Override
			public void onSuccess(PlatformResult result) {

				LoginResult loginResult = (LoginResult) result;

				if (platformResultHandler != null) {
					platformResultHandler.onOtherSuccess(loginResult);
				}
				
				Session.session = new Session(username, password, loginResult.getUserId(), appId, SessionState.ONLINE);

				Context context = Velravik.getContext();
				SharedPreferences sharedPreferences = context.getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("username", username);
				editor.putString("password", password);
				editor.putString("userid", loginResult.getUserId());
				editor.putString("country", loginResult.getCountry());
				editor.putInt("apptype", appId);
				editor.commit();
			}

			@Override
			public void onFailure(PlatformResult result) {

				if (platformResultHandler != null) {
					platformResultHandler.onOtherFailure(result, this.getRequestError());
				}

			}
		});
		
		return true;
	}

    /**
     * 使用开发者认证登录
     *
     * @param reqId   请求id
     * @param account 账号
     * @param pwd     密码
     * @param appType 应用类型，请参考{@link com.velravik.video.comm.entity.AppType}
     * @param devAuth 开发者认证信息
     * @param handler 处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 参数合法并发出请求时返回true，否则返回false。
     */
    public static boolean loginWithDevAuth(final int reqId, final String account, final String pwd, AppType appType,
                                           String devAuth, Location location, final PlatformResultHandler handler) {
        // initDomain runs as a separate task and nothing waits for it, so the request below uses
        // whatever SERVER holds right now.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });
        // 校验参数合法性
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            // On bad input the handler is called synchronously on the caller's thread before false
            // is returned, and no request is sent.
            if (handler != null) {
                handler.onOtherFailure(new LoginWithDevAuthResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }

        Locale localeInfo = Locale.getDefault();
        // Language and country are joined by an underscore, for example "zh_CN". A locale with no
        // country gives "en_".
        final String lang = localeInfo.getLanguage() + "_" + localeInfo.getCountry();
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserAuthWithDevManageRequest(reqId, account, pwd, devAuth, appType, lang, location)));
        final HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
        // The send starts from a background task, so this method returns true before any network
        // work. True only means the request was queued.
        new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        // Transport failures go to handlePortsUnreachException with the request, a
                        // fresh result for reqId, the caller's handler and this HttpModelHandler.
                        // Every request in this class does the same.
                        handlePortsUnreachException(request, new LoginWithDevAuthResult(reqId), handler, this, e);
                    }

                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        // The static fields and session change only on code 0. A failed login
                        // keeps any previous session and credentials.
                        if (result.code == 0) {
                            // The instance gets its state and device map before it is published to
                            // Session.session, so readers of session never see it without them.
                            Session loginSession = new Session();
                            username = account;
                            password = pwd;
                            userId = result.getBody(UserAuthResponse.class).user_id;
                            loginSession.sessionState = SessionState.ONLINE;
                            loginSession.deviceMap = new HashMap<String, Device>();
                            Session.session = loginSession;
                            DanaDevSession.setAccountInfo(userId, password);
                        }
                        // 回调结果
                        if (handler == null) {
                            // The session was already updated above, so a null handler only means
                            // nobody is notified.
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new LoginWithDevAuthResult(reqId));
                        } else {
                            handler.onCommandExecFailure(new LoginWithDevAuthResult(reqId), result.code);
                        }
                    }
                });
                return null;
            }
        }.execute();
        return true;
    }

    /**
     * Asks the server for a login verification code. Returns false without sending when account is
     * empty or userType is null. Unlike loginWithDevAuth, execute is called here on the caller's
     * thread, not inside a SimpleTask.
     */
    public static boolean requestVerifyCodeForLoginRequest(final int reqId, String account, UserType userType
            , final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account) || userType == null) {
            if (handler != null) {
                handler.onOtherFailure(new RequestVerifyCodeForLoginResult(reqId), new HttpClientException
                        (HttpClientException.ClientException.ParameterException));
            }
            return false;
        }


        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new RequestVerifyCodeForLoginRequest(reqId, userType, account)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RequestVerifyCodeForLoginResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RequestVerifyCodeForLoginResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RequestVerifyCodeForLoginResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 重新登录
     *
     * @param reqId          请求id
     * @param reLoginHandler 处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 发出请求后返回true。
     */
    public boolean reLogin(final int reqId, String captcha, Location location, AppType appType, final PlatformResultHandler reLoginHandler) {
        // As in loginWithDevAuth, initDomain is not awaited before the request below is built from
        // SERVER.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });
        DanaLog.d("reLogin:" + username + " " + captcha + " " + location);

        Locale localeInfo = Locale.getDefault();
        final String lang = localeInfo.getLanguage() + "_" + localeInfo.getCountry();
        Request request = new Request(SERVER);
        // Reuses the static username and password from the last successful login, and nothing here
        // checks that they are set. captcha is forwarded as given, with no validation.
        request.setHttpBody(new JsonBody(new UserAuthRequest(reqId, username, password, captcha, appType, lang, location)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onFailure(HttpException e, Response response) {
                DanaLog.e("UserAuth fail:" + e);
                handlePortsUnreachException(request, new ReLoginResult(reqId), reLoginHandler, this, e);
            }

            /**
             *
             * @param result response body result
             * @param response response
             */
            @Override
            protected void onSuccess(final BaseResponse result, Response response) {
                // The server wait and the state changes run in doInBackground. The handler is only
                // called from onPostExecute.
                new SimpleTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        // 等待服务器地址更新，最多约4.5秒
                        int loopCount = 0;
                        // The loop exits early once SERVER no longer contains ".com". After 45
                        // rounds of 100 ms it carries on regardless. The wait comes before the
                        // result code is checked, so failed logins wait too.
                        while (loopCount < 45 && (SERVER.contains(".com"))) {
                            SystemClock.sleep(100);
                            loopCount++;
                        }
                        if (result.code == 0) {
                            DanaLog.w("UserAuth success");
                            // Stops VelravikService and empties deviceMap without destroying device
                            // connections, then sleeps 500 ms. A successful reLogin therefore
                            // spends at least 0.5 s here on top of the wait above.
                            releaseResource(false);
                            Context context = Velravik.getContext();

                            UserAuthResponse userAuthResponse = result.getBody(UserAuthResponse.class);

                            userId = userAuthResponse.user_id;

                            deviceMap.clear();

                            sessionState = SessionState.ONLINE;
                            // This instance becomes the current session even if another instance
                            // was current before.
                            session = Session.this;
                            DanaDevSession.setAccountInfo(userId, password);
                            // releaseResource stopped the service above, so this is a restart. It
                            // happens only after the account info has been set.
                            context.startService(new Intent(context, VelravikService.class));

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result1) {
                        if (result.code == 0) {
                            DanaLog.w("UserAuth success");
                            if (reLoginHandler != null) {
                                reLoginHandler.onSuccess(new ReLoginResult(reqId));
                            }
                        } else {
                            DanaLog.w("UserAuth fail:" + result.code);
                            if (reLoginHandler != null) {
                                reLoginHandler.onCommandExecFailure(new ReLoginResult(reqId), result.code);
                            }
                        }
                    }
                }.execute();
            }
        });
        return true;
    }

    /**
     * 发送心跳包。
     *
     * @param reqId   请求id
     * @param handler 处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 发出请求后返回true。
     */
    public boolean sendHearbit(final int reqId, final PlatformResultHandler handler) {
        // Sends one heartbeat. Uses HttpAsyncExecutor.newInstance() with no client, unlike the
        // login and registration calls. Code 0 changes no local state.
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserHbRequest(reqId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (result.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SendHearbitResult(reqId));
                    }
                } else {
                    // A non-zero code goes through catchSessionErrorState before the caller is
                    // told of the failure.
                    catchSessionErrorState(result.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SendHearbitResult(reqId), result.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SendHearbitResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 登出服务器
     *
     * @param reqId   请求id
     * @param handler 处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 发出请求后返回true。
     */
    public boolean logout(final int reqId, final PlatformResultHandler handler) {

        // Logout does not wait for the server. The state goes OFFLINE first, then VelravikService
        // stops, then the logout request is sent and its reply ignored. Always returns true.
        sessionState = SessionState.OFFLINE;
        DanaLog.d("logout", "session logout in method : " + System.currentTimeMillis());
        Context context = Velravik.getContext();
        context.stopService(new Intent(context, VelravikService.class));
        DanaLog.d("logout", "stop heartbeat : " + System.currentTimeMillis());
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserLogoutRequest(reqId)));
        // Both callbacks are empty. A failed logout request changes nothing, and the handler never
        // hears about it.
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse result, Response response) {
            }

            @Override
            protected void onFailure(HttpException e, Response response) {

            }
        });
        DanaLog.d("logout", "send req : " + System.currentTimeMillis());
        Set<Map.Entry<String, Device>> set = deviceMap.entrySet();

        // Each device gets its own task that destroys its connection. The task passed to start
        // runs once all of them have finished.
        TaskExecutor.CyclicBarrierExecutor cyclicBarrierExecutor = TaskExecutor.newCyclicBarrierExecutor();
        for (Map.Entry<String, Device> entry : set) {
            final Device device = entry.getValue();
            SimpleTask<Void> task = new SimpleTask<Void>() {
                @Override
                protected Void doInBackground() {
                    DanaLog.d("logout", "thread id =  " + Thread.currentThread().getId());
                    device.getConnection().destroy();
                    return null;
                }

            };
            cyclicBarrierExecutor.put(task);
        }
        cyclicBarrierExecutor.start(new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                DanaLog.d("logout", "cyclicbarrier arrive: " + System.currentTimeMillis());
                // The map is emptied only after the barrier, not while the tasks are still working
                // on its devices.
                deviceMap.clear();
                initDomain();
                DanaLog.d("logout", "cyclicbarrier over: " + System.currentTimeMillis());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The caller gets onSuccess whatever the server replied to the logout request.
                if (handler != null) {
                    DanaLog.d("logout", "cyclicbarrier arrive thread id =  " + Thread.currentThread().getId());
                    handler.onSuccess(new LogoutResult(reqId));
                }
                System.gc();
            }
        });

        // This runs right away, without waiting for the barrier. The saved "Velravik_Session"
        // preferences are wiped with commit, which writes synchronously.
        SharedPreferences sharedPreferences = Velravik.getContext().getSharedPreferences("Velravik_Session", Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();

        // session is cleared before the device connections are gone. The barrier tasks keep their
        // own reference to this instance and its map.
        session = null;
        DanaLog.d("logout", "session logout return: " + System.currentTimeMillis());
        return true;
    }

    /**
     * Stops VelravikService and empties deviceMap. With stopAllThread true, each connection is
     * destroyed in turn on the calling thread. With false, the connections are left as they are.
     * It always sleeps 500 ms, so it blocks whichever thread calls it.
     */
    private void releaseResource(boolean stopAllThread) {
        DanaLog.d("releaseResource");
        Context context = Velravik.getContext();
        context.stopService(new Intent(context, VelravikService.class));

        if (stopAllThread) {
            Set<Map.Entry<String, Device>> set = deviceMap.entrySet();
            for (Map.Entry<String, Device> entry : set) {
                entry.getValue().getConnection().destroy();
            }
        }
        deviceMap.clear();
        SystemClock.sleep(500);
        System.gc();
    }

    /**
     * 用户注册。
     *
     * @param reqId    请求id
     * @param username 用户名
     * @param pwd      密码
     * @param usrType  用户类型，参考{@link com.velravik.video.sdk.platform.constant.UserType}
     * @param handler  处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 参数合法并发出请求时返回true，否则返回false。
     */
    public static boolean regist(final int reqId, String username, String pwd, UserType usrType, String captcha, final
    PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd) || usrType == null || captcha == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        // This overload sends an empty verification key. username and pwd must be non-empty, and
        // captcha may be empty but not null.
        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new UserRegRequest(reqId, username, pwd, usrType, captcha, "")));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RegistResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RegistResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RegistResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 用户注册。
     *
     * @param reqId    请求id
     * @param username 用户名
     * @param pwd      密码
     * @param usrType  用户类型，参考{@link com.velravik.video.sdk.platform.constant.UserType}
     * @param handler  处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 参数合法并发出请求时返回true，否则返回false。
     */
    public static boolean regist(final int reqId, String username, String pwd, UserType usrType, String captcha, String
            verificationKey, final PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd) || usrType == null || captcha == null || verificationKey == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        final Request req = new Request(SERVER);
        // Same as the overload above, but the caller supplies verificationKey. It may be empty but
        // not null.
        req.setHttpBody(new JsonBody(new UserRegRequest(reqId, username, pwd, usrType, captcha, verificationKey)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RegistResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RegistResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RegistResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Requests a registration verification code. username must be non-empty, while captcha and
     * extra may be empty but not null.
     */
    public static boolean registGetVerificationCode(final int reqId, String username, UserType usrType, String captcha,
                                                    String extra, final PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || usrType == null || captcha == null || extra == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new UserRegV2Request(reqId, extra, username, usrType, captcha)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RegistGetVerificationCodeResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RegistGetVerificationCodeResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RegistGetVerificationCodeResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    public static boolean registGetVerificationCode(final int reqId, String username, UserType usrType, String captcha,
                                                    final PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || usrType == null || captcha == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        final Request req = new Request(SERVER);
        // Same as the overload above, with extra sent as "".
        req.setHttpBody(new JsonBody(new UserRegV2Request(reqId, "", username, usrType, captcha)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RegistGetVerificationCodeResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RegistGetVerificationCodeResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RegistGetVerificationCodeResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 用户注册检查
     *
     * @param reqId    请求id
     * @param username 用户名
     * @param pwd      密码
     * @param handler  处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 参数合法并发出请求时返回true，否则返回false。
     */
    public static boolean checkRegist(final int reqId, String username, String pwd, final PlatformResultHandler
            handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        Request request = new Request(SERVER);
        // This overload sends extra as "". username and pwd must both be non-empty.
        request.setHttpBody(new JsonBody(new UserRegCheckRequest(reqId, username, pwd, "")));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new
                HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (handler == null) {
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new CheckRegistResult(reqId));
                        } else {
                            handler.onCommandExecFailure(new CheckRegistResult(reqId), result.code);
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        handlePortsUnreachException(request, new CheckRegistResult(reqId), handler, this, e);
                    }
                });
        return true;
    }

    /**
     * Same as the overload above, but the caller supplies extra. It may be empty but not null.
     */
    public static boolean checkRegist(final int reqId, String username, String pwd, String extra, final
    PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd) || extra == null) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserRegCheckRequest(reqId, username, pwd, extra)));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new
                HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (handler == null) {
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new CheckRegistResult(reqId));
                        } else {
                            handler.onCommandExecFailure(new CheckRegistResult(reqId), result.code);
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        handlePortsUnreachException(request, new CheckRegistResult(reqId), handler, this, e);
                    }
                });
        return true;
    }

    /**
     * Unlike checkRegist, pwd is not checked here and is sent as given. username, extra and
     * verificationKey must all be non-empty.
     */
    public static boolean checkRegistV2(final int reqId, String username, String pwd, String extra, String
            verificationKey,
                                        Location location,
                                        final PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(extra) || TextUtils.isEmpty(verificationKey)) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistV2Result(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(
                new UserRegCheckV2Request(reqId, verificationKey, username, pwd, extra, location)));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new
                HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (handler == null) {
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new CheckRegistV2Result(reqId));
                        } else {
                            handler.onCommandExecFailure(new CheckRegistV2Result(reqId), result.code);
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        handlePortsUnreachException(request, new CheckRegistV2Result(reqId), handler, this, e);
                    }
                });
        return true;
    }

    /**
     * Same as the overload above, with verificationKey sent as "". pwd again goes unchecked.
     */
    public static boolean checkRegistV2(final int reqId, String username, String pwd, String extra, Location location,
                                        final
                                        PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(extra)) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistV2Result(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(
                new UserRegCheckV2Request(reqId, "", username, pwd, extra, location)));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new
                HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (handler == null) {
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new CheckRegistV2Result(reqId));
                        } else {
                            handler.onCommandExecFailure(new CheckRegistV2Result(reqId), result.code);
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        handlePortsUnreachException(request, new CheckRegistV2Result(reqId), handler, this, e);
                    }
                });
        return true;
    }

    /**
     * Validation failures are reported synchronously through onOtherFailure, and the method
     * returns false without sending anything. A true return only means the request was dispatched;
     * the server's verdict arrives later on the handler. The token, type and password must be
     * non-null, but unlike the code they may be empty strings.
     */
    public static boolean checkVerificationCode(final int requestId, final String verificationCode, final String resetToken, VerifyType verifyType, String newPassword, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(verificationCode) || resetToken == null || verifyType == null || newPassword == null) {

            if (handler != null) {
                handler.onOtherFailure(new CheckVerificationCodeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        VerifyUserNameRequest request_param = new VerifyUserNameRequest(requestId, resetToken, verificationCode, newPassword, verifyType.getType());
        request.setHttpBody(new JsonBody(request_param));
        // Pre-login calls build their client from the application context. Instance methods
        // further down use the executor's default client instead.
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                // A null handler does not stop the request from being sent; the outcome is simply
                // dropped. A server code of 0 means success, and any other code is passed through
                // unchanged.
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckVerificationCodeResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckVerificationCodeResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                // Transport failures go to the shared helper along with the original request, this
                // callback and a fresh result object. They do not go straight to the handler.
                handlePortsUnreachException(request, new CheckVerificationCodeResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Only the code must be non-empty. An empty reset token passes this check; only null is
     * rejected.
     */
    public static boolean checkVerificationCodeForLogin(final int requestId, final String verificationCode, String resetToken, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(verificationCode) || resetToken == null) {

            if (handler != null) {
                handler.onOtherFailure(new CheckVerifyCodeForLoginResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        CheckVerifyCodeForLoginRequest request_param = new CheckVerifyCodeForLoginRequest(requestId, resetToken, verificationCode);
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckVerifyCodeForLoginResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckVerifyCodeForLoginResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new CheckVerifyCodeForLoginResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Same flow as the overload above, except that an empty string is sent in place of the reset
     * token.
     */
    public static boolean checkVerificationCode(final int requestId, final String verificationCode, VerifyType verifyType, String newPassword, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(verificationCode) || verifyType == null || newPassword == null) {

            if (handler != null) {
                handler.onOtherFailure(new CheckVerificationCodeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        VerifyUserNameRequest request_param = new VerifyUserNameRequest(requestId, "", verificationCode, newPassword, verifyType.getType());
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckVerificationCodeResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckVerificationCodeResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new CheckVerificationCodeResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * An empty string is sent as the new password. Use the overload below to send one with this
     * request.
     */
    public static boolean forgetPassword(final int requestId, String account, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account)) {
            if (handler != null) {
                handler.onOtherFailure(new ForgetPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserForgetPwdRequest request_param = new UserForgetPwdRequest(requestId, account, "");
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new ForgetPasswordResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new ForgetPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ForgetPasswordResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * A null password is rejected, but an empty one is accepted and sent as is.
     */
    public static boolean forgetPassword(final int requestId, String account, String newPassword, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account) || newPassword == null) {

            if (handler != null) {
                handler.onOtherFailure(new ForgetPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserForgetPwdRequest request_param = new UserForgetPwdRequest(requestId, account, newPassword);
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new ForgetPasswordResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new ForgetPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ForgetPasswordResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * All three strings must be non-empty, which is stricter than the verification-code calls that
     * accept an empty token. An empty string is sent as the new password.
     */
    public static boolean checkForgetPassword(final int requestId, String account, String verificationCode, String resetToken, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(resetToken) || TextUtils.isEmpty(verificationCode)) {

            if (handler != null) {
                handler.onOtherFailure(new CheckForgetPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserForgetPwdCheckRequest request_param = new UserForgetPwdCheckRequest(requestId, account, resetToken, verificationCode, "");
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckForgetPasswordResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckForgetPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new CheckForgetPasswordResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Unlike the other fields, the new password is only checked for null, so an empty value still
     * goes out.
     */
    public static boolean checkForgetPassword(final int requestId, String account, String verificationCode, String resetToken, String newPassword, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(resetToken) || TextUtils.isEmpty(verificationCode) || newPassword == null) {

            if (handler != null) {
                handler.onOtherFailure(new CheckForgetPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserForgetPwdCheckRequest request_param = new UserForgetPwdCheckRequest(requestId, account, resetToken, verificationCode, newPassword);
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckForgetPasswordResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckForgetPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new CheckForgetPasswordResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Parameter checks run before the login check. An empty password therefore reports
     * ParameterException even when the session is logged out.
     */
    public boolean modifyPassword(final int requestId, final String newPass, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(newPass)) {
            if (handler != null) {
                handler.onOtherFailure(new ModifyPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ModifyPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        JsonBody request_body = new JsonBody(new UserEditRequest(requestId, newPass));
        request.setHttpBody(request_body);
        // Session-bound calls use the executor's default client rather than one built from the
        // application context.
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    // The cached password is replaced only after the server returns code 0. A
                    // rejected change keeps the stored value matching the server.
                    password = newPass;
                    if (handler != null) {
                        handler.onSuccess(new ModifyPasswordResult(requestId));
                    }
                } else {
                    // Session state is updated from the error code before the handler runs. Code
                    // inside the handler therefore already sees the updated state.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ModifyPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ModifyPasswordResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * The alias must be non-empty, and the session must be logged in; both checks fail
     * synchronously with return false.
     */
    public boolean setAccountAlias(final int requestId, final String aliasName, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(aliasName)) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountAliasResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountAliasResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        JsonBody request_body = new JsonBody(new UserSetLikeNameRequest(requestId, aliasName));
        request.setHttpBody(request_body);
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetAccountAliasResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetAccountAliasResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new SetAccountAliasResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * Same contract as setAccountAlias, but it sends the signature text.
     */
    public boolean setAccountSign(final int requestId, final String signName, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(signName)) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountSignResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountSignResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        JsonBody request_body = new JsonBody(new UserSetSignRequest(requestId, signName));
        request.setHttpBody(request_body);
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetAccountSignResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetAccountSignResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new SetAccountSignResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * Sends only the photo id. The upload that produced it is not handled here.
     */
    public boolean setAccountPortrait(final int requestId, final String photoId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(photoId)) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountPortraitResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountPortraitResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        JsonBody request_body = new JsonBody(new UserSetPhotoRequest(requestId, photoId));
        request.setHttpBody(request_body);
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetAccountPortraitResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetAccountPortraitResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new SetAccountPortraitResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * This call needs no login, and a non-zero code does not touch session state. On success the
     * body fields are mapped in the order user name, like name, sign text, photo URL.
     */
    public static boolean getUserInfo(final int requestId, String account, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account)) {
            if (handler != null) {
                handler.onOtherFailure(new GetUserInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserInfoRequest request_param = new UserInfoRequest(requestId, account);
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    // The body is read only when the code is 0. On an error code, the result
                    // carries no UserInfo.
                    UserInfoResponse body = response.getBody(UserInfoResponse.class);
                    UserInfo info = new UserInfo(body.user_name, body.like_name, body.sign_text, body.photo_url);

                    if (handler != null) {
                        handler.onSuccess(new GetUserInfoResult(requestId, info));
                    }
                } else {

                    if (handler != null) {
                        handler.onCommandExecFailure(new GetUserInfoResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetUserInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    // 同步查询用户信息
    public static GetUserInfoResult getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return new GetUserInfoResult(0);
        }
        final Request request = new Request(SERVER);
        UserInfoRequest request_param = new UserInfoRequest(0, account);
        request.setHttpBody(new JsonBody(request_param));
        Response httpResponse = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
        if (httpResponse.isSuccess()) {
            BaseResponse response = httpResponse.getObject(BaseResponse.class);
            if (response.code == 0) {
                UserInfoResponse body = response.getBody(UserInfoResponse.class);
                UserInfo info = new UserInfo(body.user_name, body.like_name, body.sign_text, body.photo_url);
                return new GetUserInfoResult(0, info);
            } else {
                // The server answered with an error code, so the result carries that code and no
                // exception.
                return new GetUserInfoResult(0, response.code, null);
            }
        }
        // Transport failure: the result carries code -1 together with the client's exception, so
        // callers can tell it apart from a server error code.
        return new GetUserInfoResult(0, -1, httpResponse.getException());
    }

    /**
     * 分享设备
     *
     * @param requestId
     * @param deviceId
     * @param action
     * @param shareAccount 分享目标
     * @param handler
     * @return true为请求已发起
     */
    public boolean shareDevice(final int requestId, final String deviceId, ShareActionType action,
                               String shareAccount, final PlatformResultHandler handler) {


        // The device id and action are checked before the login check. The account is checked only
        // after the action has been mapped.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new ShareDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ShareDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The server receives only private add and cancel actions. Public-share actions become the
        // matching private action with the fixed account string below. Cancel-all becomes a cancel
        // with an empty account.
        if (action == ShareActionType.SET_PUBLIC_SHARE) {
            action = ShareActionType.ADD_PRIVATE_SHARE;
            shareAccount = "xxxx";
        } else if (action == ShareActionType.CANCEL_PUBLIC_SHARE) {
            action = ShareActionType.CANCEL_SHARE;
            shareAccount = "xxxx";
        } else if (action == ShareActionType.CANCEL_ALL_SHARE) {
            action = ShareActionType.CANCEL_SHARE;
            shareAccount = "";
        }
        // Null is rejected only now, because the mapped actions above always supply an account.
        // For example, CANCEL_ALL_SHARE with a null account still proceeds and sends "".
        if (shareAccount == null) {
            if (handler != null) {
                handler.onOtherFailure(new ShareDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        // The confirm field is always CONFIRM_SET, and the action is sent as its numeric value.
        UserDeviceShareRequest params = new UserDeviceShareRequest(requestId, deviceId, shareAccount,
                action.getNum(), ShareConfirmAction.CONFIRM_SET.getType());
        JsonBody body = new JsonBody(params);
        request.setHttpBody(body);
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new ShareDeviceResult(requestId));
                    }
                } else {
                    // 更新Session状态
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ShareDeviceResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ShareDeviceResult(requestId), handler, this, e);
            }
        });
        return true;
    }

	//后台用户共享设备的方法-1.获取设备分享列表
	public boolean getDeviceShareList(final int requestId,List<String> device_ids, int start_index, int pageSize, final PlatformResultHandler handler) {
		// Parameters are checked before login state, so bad input reports ParameterException even
		// when logged out. Every early exit calls the handler synchronously and returns false.
		// True only means the request was queued; the outcome arrives later through the handler.
		if (device_ids == null || device_ids.isEmpty() || start_index < 1 || pageSize < 1) {
			if (handler != null) {
				// The parameter failure result carries the requested ids. The login failure result
				// below is built without them.
				handler.onOtherFailure(new GetDeviceShareListResult(requestId, device_ids), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// This is a final reference to the caller's own list, not a copy, so the anonymous
		// callback can capture it. Changes the caller makes after this call show up in the result.
		final List<String> list = device_ids;
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceShareListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDevicesShareListRequest(requestId, device_ids, start_index, pageSize)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				// A body code of 0 is success. Any other code goes to catchSessionErrorState
				// first, so session state is updated before the handler sees the failure.
				if (response.code == 0) {
					// With no handler, the response body is never parsed.
					if (handler != null) {
						List<UserDevicesShareListResponse> responseList = response.getBodyAsList(UserDevicesShareListResponse.class);
						Map<String, List<String>> getdevicemap = new HashMap<String, List<String>>();
						if (responseList != null) {
							for (UserDevicesShareListResponse sharelist : responseList) {
								List<String> device_share_username_list = new ArrayList<String>();
								if (sharelist.share_users != null) {
									for (String username : sharelist.share_users) {
										device_share_username_list.add(username);
									}
								}
								// The map is keyed by device_id. If the server repeats a device,
								// the later entry replaces the earlier one. A device with null
								// share_users maps to an empty list rather than being left out.
								getdevicemap.put(sharelist.device_id, device_share_username_list);
							}
						}
						// count is passed through as the server reported it. It is not derived
						// from the size of the map.
						handler.onSuccess(new GetDeviceShareListResult(requestId, list, getdevicemap, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceShareListResult(requestId, list), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				// Transport failures go to handlePortsUnreachException with the original request
				// and this callback, together with a fresh result carrying the same ids.
				handlePortsUnreachException(request, new GetDeviceShareListResult(requestId, list), handler, this, exception);
			}
		});
		return true;
	}

	//后台用户共享设备的方法-1.获取设备分享列表，回调函数返回形参:void onSuccess(GetDeviceShareListResult result);
	public boolean getDeviceShareList(final int requestId,String device_id, int start_index, int pageSize, final PlatformResultHandler handler) {
		// The list is built before validation, so even a parameter failure reports it. A null id
		// gives an empty list. An empty string is added and then rejected, so the failure result
		// carries [""].
		final List<String> device_ids = new ArrayList<String>();
		if (device_id != null) {
			device_ids.add(device_id);
		}
		// Same rules as the list overload: a non-empty id, start_index of at least 1 and pageSize
		// of at least 1.
		if (TextUtils.isEmpty(device_id) || start_index < 1 || pageSize < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceShareListResult(requestId, device_ids), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceShareListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDevicesShareListRequest(requestId, device_ids, start_index, pageSize)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<UserDevicesShareListResponse> list = response.getBodyAsList(UserDevicesShareListResponse.class);
						Map<String, List<String>> getdevicemap = new HashMap<String, List<String>>();
						if (list != null) {
							for (UserDevicesShareListResponse sharelist : list) {
								List<String> device_share_username_list = new ArrayList<String>();
								if (sharelist.share_users != null) {
									for (String username : sharelist.share_users) {
										device_share_username_list.add(username);
									}
								}
								getdevicemap.put(sharelist.device_id, device_share_username_list);
							}
						}
						handler.onSuccess(new GetDeviceShareListResult(requestId, device_ids, getdevicemap, response.count));
					}
				} else {
					// Same order as the list overload: session error handling runs before the
					// failure callback.
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceShareListResult(requestId, device_ids), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetDeviceShareListResult(requestId, device_ids), handler, this, exception);
			}
		});
		return true;
	}

	public boolean deleteDeviceShare(final int requestId,String username, final PlatformResultHandler handler) {
		// An empty or null username fails at once, before the login check.
		if (TextUtils.isEmpty(username)) {
			if (handler != null) {
				handler.onOtherFailure(new DeleteDeviceShareResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new DeleteDeviceShareResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDeviceShareDelRequest(requestId, username)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						handler.onSuccess(new DeleteDeviceShareResult(requestId));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new DeleteDeviceShareResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new DeleteDeviceShareResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	//后台用户共享设备的方法-1.获取设备服务列表
	public boolean getDeviceServicesList(final int requestId,String device_id, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(device_id)) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceServicesListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceServicesListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDeviceServicesGetRequest(requestId, device_id)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<UserDeviceServicesGetResponse> list = response.getBodyAsList(UserDeviceServicesGetResponse.class);
						List<DeviceService> deviceServices = new ArrayList<DeviceService>();
						for (UserDeviceServicesGetResponse response_servicelist : list) {
							DeviceService ds = new DeviceService();
							ds.setDeviceId(response_servicelist.device_id);
							ds.setExpireTime(response_servicelist.expire_time);
							ds.setServiceArg(response_servicelist.service_arg);
							// Raw numeric service_value and service_type from the server are
							// mapped to enums by lookup.
							ds.setServiceState(DeviceServiceState.getDeviceServiceState(response_servicelist.service_value));
							ds.setServiceType(DeviceServiceType.getServiceType(response_servicelist.service_type));
							deviceServices.add(ds);
						}
						handler.onSuccess(new GetDeviceServicesListResult(requestId, deviceServices, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceServicesListResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetDeviceServicesListResult(requestId), handler, this, exception);
			}

		});
		return true;
	}

	//后台用户共享设备的方法-1.设置设备服务
	public boolean setDeviceService(final int requestId,String device_id, DeviceServiceType deviceServiceType, DeviceServiceState deviceServiceState, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(device_id) || deviceServiceType == null || deviceServiceState == null) {
			if (handler != null) {
				handler.onOtherFailure(new SetDeviceServiceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetDeviceServiceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		// The enums travel as their getNum values, the inverse of the lookups used when reading
		// services back.
		request.setHttpBody(new JsonBody(new UserDeviceServicesApplyRequest(requestId, device_id, deviceServiceType.getNum(), deviceServiceState.getNum())));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetDeviceServiceResult(requestId));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetDeviceServiceResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new SetDeviceServiceResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	//后台用户共享设备的方法-1.获取云录制时长
	public boolean getCloudStoragePlan(final int requestId,String device_id, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(device_id)) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudStoragePlanResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudStoragePlanResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new RecordGetRequest(requestId, device_id)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<RecordGetResponse> list = response.getBodyAsList(RecordGetResponse.class);
						// Only the first entry of the body is read. Its total_days is mapped to a
						// RecordTotalDays value.
						handler.onSuccess(new GetCloudStoragePlanResult(requestId, RecordTotalDays.getRecordTotalDays(list.get(0).total_days)));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudStoragePlanResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetCloudStoragePlanResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	//后台用户共享设备的方法-1.设置云录制时长
	public boolean setCloudStoragePlan(final int requestId,String device_id, RecordTotalDays recordTotalDays, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(device_id) || recordTotalDays == null) {
			if (handler != null) {
				handler.onOtherFailure(new SetCloudStoragePlanResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetCloudStoragePlanResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		// The plan is sent as recordTotalDays.getNum(). Null was already rejected above.
		request.setHttpBody(new JsonBody(new RecordSetRequest(requestId, device_id, recordTotalDays.getNum())));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetCloudStoragePlanResult(requestId));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetCloudStoragePlanResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new SetCloudStoragePlanResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	/**
	 * 获取推送消息列表
	 *
	 * @param device_id   设备id
	 * @param start_index 起始索引，必须大于等于1，否则参数异常
	 * @param size        获取/拉取 消息个数，pagesize
	 */
	public boolean getPushMsgList(final int requestId,String device_id, int start_index, int size, final PlatformResultHandler handler) {
		// start_index counts from 1. device_id is not validated here and may be null.
		if (start_index < 1 || size < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetPushMsgListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetPushMsgListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		// A null device_id is sent as an empty string, so the request body never carries null for
		// it.
		if (device_id == null) {
			device_id = "";
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetPushListRequest(requestId, device_id, start_index, size)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<GetPushListResponse> list = response.getBodyAsList(GetPushListResponse.class);
						List<PushMsg> msgList = new ArrayList<PushMsg>();
						for (GetPushListResponse tmp : list) {
							PushMsg msg = new PushMsg();
							msg.setDeviceId(tmp.device_id);
							// The numeric msg_id is turned into a String for PushMsg.
							msg.setMsgId(String.valueOf(tmp.msg_id));
							msg.setMsgType(PushMsgType.getMsgType(tmp.msg_type));
							msg.setMsgTitle(tmp.msg_title);
							msg.setMsgBody(tmp.msg_body);
							// Only exactly 1 counts as true. Any other value, such as 0 or 2,
							// reads as false. The same rule applies to record_flag and is_read.
							msg.setHasAttachment(tmp.att_flag == 1 ? true : false);
							msg.setAttType(tmp.att_type);
							msg.setAttPath(tmp.att_path);
							msg.setHasRecord(tmp.record_flag == 1 ? true : false);
							// start_time arrives in seconds and is stored in milliseconds. The
							// long literal makes the product a long, so a value held in an int
							// does not wrap: 1,500,000,000 s becomes 1,500,000,000,000 ms, well
							// past the int limit of 2,147,483,647.
							msg.setRecordStartTime(tmp.start_time * 1000L);
							msg.setRecordTimeLen(tmp.time_len);
							msg.setRecordSite(RecordStoreSite.getRecordStoreSite(tmp.save_site));
							msg.setRecordPath(tmp.save_path);
							msg.setCreateTime(tmp.create_time);
							// alarm_time is scaled from seconds to milliseconds the same way as
							// start_time. create_time just above is passed through unscaled.
							msg.setAlarmTime(tmp.alarm_time * 1000L);
							msg.setAlarmLevel(AlarmLevel.getAlarmLevel(tmp.alarm_level));
							msg.setAlarmDeviceId(tmp.alarm_raw_deviceid);
							msg.setRead(tmp.is_read == 1 ? true : false);
							msgList.add(msg);
						}
						handler.onSuccess(new GetPushMsgListResult(requestId, msgList, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetPushMsgListResult(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetPushMsgListResult(requestId), handler, this, exception);
			}
		});
		return true;
	}

	/**
	 * 获取推送消息列表v2
	 *
	 * @param device_id  设备id
	 * @param start_time 开始时间，不能小于0
	 * @param end_time   结束时间，不能小于0
	 * @param size       获取/拉取 消息个数
	 */
	public boolean getPushMsgListV2(final int requestId,String device_id, long start_time, long end_time, int size, final PlatformResultHandler handler) {
		// Only the two times are checked here, and zero is accepted for either. Unlike the first
		// version, there is no start index and size is passed on as given.
		if (start_time < 0 || end_time < 0) {
			if (handler != null) {
				handler.onOtherFailure(new GetPushMsgListV2Result(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetPushMsgListV2Result(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		// As in the first version, a null device_id is sent as an empty string.
		if (device_id == null) {
			device_id = "";
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetPushListV2Request(requestId, device_id, start_time, end_time, size)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if (response.code == 0) {
					if (handler != null) {
						List<GetPushListV2Response> list = response.getBodyAsList(GetPushListV2Response.class);
						List<PushMsg> msgList = new ArrayList<PushMsg>();
						for (GetPushListV2Response tmp : list) {
							PushMsg msg = new PushMsg();
							msg.setDeviceId(tmp.device_id);
							msg.setMsgId(String.valueOf(tmp.msg_id));
							msg.setMsgType(PushMsgType.getMsgType(tmp.msg_type));
							msg.setMsgTitle(tmp.msg_title);
							msg.setMsgBody(tmp.msg_body);
							msg.setHasAttachment(tmp.att_flag == 1 ? true : false);
							msg.setAttType(tmp.att_type);
							msg.setAttPath(tmp.att_path);
							msg.setHasRecord(tmp.record_flag == 1 ? true : false);
							// Same seconds-to-milliseconds scaling as the first version. The 1000L
							// keeps the multiplication in long arithmetic.
							msg.setRecordStartTime(tmp.start_time * 1000L);
							msg.setRecordTimeLen(tmp.time_len);
							msg.setRecordSite(RecordStoreSite.getRecordStoreSite(tmp.save_site));
							msg.setRecordPath(tmp.save_path);
							msg.setCreateTime(tmp.create_time);
							msg.setAlarmTime(tmp.alarm_time * 1000L);
							msg.setAlarmLevel(AlarmLevel.getAlarmLevel(tmp.alarm_level));
							// The second version's response names this field alarm_rawdevice, not
							// alarm_raw_deviceid.
							msg.setAlarmDeviceId(tmp.alarm_rawdevice);
							msg.setRead(tmp.is_read == 1 ? true : false);
							// push_id exists only in the second version's response.
							msg.setPushId(tmp.push_id);
							// This reads the type set a few lines earlier, so it must stay after
							// setMsgType. Only VISITOR messages get the reporter and door bell
							// fields; every other type leaves them unset.
							if (msg.getMsgType() == PushMsgType.VISITOR) {
								msg.setReporterAcc(tmp.reporter_name);
								msg.setReporterAccLikeName(tmp.reporter_like_name);
								msg.setReporterAccRemark(tmp.reporter_remark);
								msg.setDoorBellAction(tmp.state);
							}
							msgList.add(msg);
						}
						handler.onSuccess(new GetPushMsgListV2Result(requestId, msgList, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetPushMsgListV2Result(requestId), response.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exception, Response rawResponse) {
				handlePortsUnreachException(request, new GetPushMsgListV2Result(requestId), handler, this, exception);
			}
		});
		return true;
	}

    /**
     * 设置推送消息已读
     *
     * @param requestId
     * @param msgId
     * @param handler
     */
    public boolean setPushMsgRead(final int requestId, String msgId, final PlatformResultHandler handler) {
        int pushId = -1;
        try {
            // parseInt throws for null, empty or non-numeric msgId. The catch leaves pushId at -1
            // so the check below rejects it.
            pushId = Integer.parseInt(msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Negative ids such as "-5" are rejected just like unparsable ones; "0" passes.
        if (pushId < 0) {
            if (handler != null) {
                handler.onOtherFailure(new SetPushMsgReadResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        // Parameters are checked before login state in every method, so bad input reports
        // ParameterException even when logged out. Each early failure returns false and calls the
        // handler synchronously, before any network work.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetPushMsgReadResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new PushSetReadRequest(requestId, pushId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetPushMsgReadResult(requestId));
                    }
                } else {
                    // Any nonzero code goes to catchSessionErrorState first, so that runs before
                    // the handler hears of the failure. Code 0 is the only success value.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetPushMsgReadResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                // Transport failures with no parsed body are delegated together with the request
                // and this callback object. On this path the caller's handler is reached only
                // through that method.
                handlePortsUnreachException(request, new SetPushMsgReadResult(requestId), handler, this, exception);
            }
        });
        // true only means the request was handed to the async executor; the outcome arrives later
        // through the handler. With a null handler the request still runs, but nothing is reported
        // back.
        return true;
    }

    /**
     * 设置设备收藏
     *
     * @param requestId
     * @param deviceId
     * @param setType
     * @param handler
     */
    public boolean setDeviceCollection(final int requestId, String deviceId, CollectionType setType, final PlatformResultHandler handler) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (TextUtils.isEmpty(deviceId) || setType == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceCollectionResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceCollectionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        // Only the numeric code from setType is sent, not the enum itself.
        request.setHttpBody(new JsonBody(new UserSetLikeRequest(requestId, deviceId, setType.getNum())));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetDeviceCollectionResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetDeviceCollectionResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new SetDeviceCollectionResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * 获取用户收藏的设备列表
     *
     * @param requestId
     * @param pageNo    第几页
     * @param pageSize  每页的数量
     * @param handler
     */
    public boolean getDeviceCollectionList(final int requestId, int pageNo, int pageSize, final PlatformResultHandler handler) {
        // Pages count from 1, and a page or page size of 0 is rejected locally rather than sent.
        if (pageNo < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCollectionListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCollectionListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserGetLikeRequest(requestId, pageNo, pageSize)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        // The body is parsed only when a handler exists. Only device ids are kept,
                        // and response.count is forwarded unchanged next to this page's ids.
                        List<UserGetLikeResponse> userGetLikeResponses = response.getBodyAsList(UserGetLikeResponse.class);
                        List<String> deviceIdList = new ArrayList<>();
                        for (UserGetLikeResponse userGetLikeResponse : userGetLikeResponses) {
                            deviceIdList.add(userGetLikeResponse.device_id);
                        }
                        handler.onSuccess(new GetDeviceCollectionListResult(requestId, deviceIdList, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceCollectionListResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetDeviceCollectionListResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * 检查设备ROM版本信息
     *
     * @param requestId
     * @param deviceIdList 要检查的设备列表
     * @param pageNo       第几页
     * @param pageSize     每页的数量
     * @param handler
     */
    public boolean checkDeviceRomVersion(final int requestId, final List<String> deviceIdList, int pageNo, int pageSize, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.isEmpty() || pageNo < 1 || pageSize < 1) {
            if (handler != null) {
                // The parameter-failure result carries deviceIdList, which may be null or empty
                // here. The login-failure result just below is built without it.
                handler.onOtherFailure(new CheckDeviceRomVersionResult(requestId, deviceIdList), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new CheckDeviceRomVersionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeviceRomCheckRequest(requestId, deviceIdList, pageNo, pageSize)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<DeviceRomCheckResponse> deviceRomCheckResponses = response.getBodyAsList(DeviceRomCheckResponse.class);
                        List<RomCheckInfo> romCheckInfos = new ArrayList<>();
                        for (DeviceRomCheckResponse deviceRomCheckResponse : deviceRomCheckResponses) {
                            RomCheckInfo romCheckInfo = new RomCheckInfo();
                            romCheckInfo.setChangeLog(deviceRomCheckResponse.change_log);
                            romCheckInfo.setCreateTime(deviceRomCheckResponse.create_time);
                            romCheckInfo.setDeviceId(deviceRomCheckResponse.device_id);
                            // Only rom_status 1 means an update is available; every other value
                            // maps to false.
                            romCheckInfo.setHasUpdate(deviceRomCheckResponse.rom_status == 1);
                            romCheckInfo.setNewestRomVersion(deviceRomCheckResponse.rom_ver);
                            romCheckInfo.setCurrentRomVersion(deviceRomCheckResponse.rom_cur_ver);
                            romCheckInfo.setDownloadUrl(deviceRomCheckResponse.down_url);
                            romCheckInfo.setFileMd5(deviceRomCheckResponse.rom_md5);
                            romCheckInfos.add(romCheckInfo);
                        }
                        handler.onSuccess(new CheckDeviceRomVersionResult(requestId, deviceIdList, romCheckInfos, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new CheckDeviceRomVersionResult(requestId, deviceIdList), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new CheckDeviceRomVersionResult(requestId, deviceIdList), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * 检查设备ROM版本信息 - 阻塞式调用
     *
     * @param requestId
     * @param deviceIdList 要检查的设备列表
     * @param pageNo       第几页
     * @param pageSize     每页的数量
     */
    public CheckDeviceRomVersionResult checkDeviceRomVersion(final int requestId, List<String> deviceIdList, int pageNo, int pageSize) {
        if (deviceIdList == null || deviceIdList.isEmpty() || pageNo < 1 || pageSize < 1) {
            // Every failure here returns the same result with -1: bad parameters, not logged in, a
            // transport error or a nonzero code. Callers cannot tell these apart. Unlike the async
            // variant, a nonzero code is not passed to catchSessionErrorState.
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, -1);
        }
        if (!isSessionLogin()) {
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, -1);
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeviceRomCheckRequest(requestId, deviceIdList, pageNo, pageSize)));
        Response response = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
        // This covers both a missing response and an HTTP status that is not a success.
        if (response == null || !response.isSuccess()) {
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, -1);
        }
        BaseResponse baseObjResponse = response.getObject(BaseResponse.class);
        if (baseObjResponse.code == 0) {
            List<DeviceRomCheckResponse> deviceRomCheckResponses = baseObjResponse.getBodyAsList(DeviceRomCheckResponse.class);
            List<RomCheckInfo> romCheckInfos = new ArrayList<>();
            for (DeviceRomCheckResponse deviceRomCheckResponse : deviceRomCheckResponses) {
                RomCheckInfo romCheckInfo = new RomCheckInfo();
                romCheckInfo.setChangeLog(deviceRomCheckResponse.change_log);
                romCheckInfo.setCreateTime(deviceRomCheckResponse.create_time);
                romCheckInfo.setDeviceId(deviceRomCheckResponse.device_id);
                romCheckInfo.setHasUpdate(deviceRomCheckResponse.rom_status == 1);
                romCheckInfo.setNewestRomVersion(deviceRomCheckResponse.rom_ver);
                romCheckInfo.setCurrentRomVersion(deviceRomCheckResponse.rom_cur_ver);
                romCheckInfo.setDownloadUrl(deviceRomCheckResponse.down_url);
                romCheckInfo.setFileMd5(deviceRomCheckResponse.rom_md5);
                romCheckInfos.add(romCheckInfo);
            }
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, romCheckInfos, baseObjResponse.count);
        } else {
            return new CheckDeviceRomVersionResult(requestId, deviceIdList, -1);
        }
    }

    /**
     * 获取设备录像列表
     *
     * @param requestId
     * @param deviceId   设备ID
     * @param channelNo  录像设备通道号
     * @param pageNo     第几页
     * @param pageSize   每页的数量
     * @param handler
     */
    public boolean getVideoRecordList(final int requestId, String deviceId, int channelNo, int pageNo, int pageSize, final PlatformResultHandler handler) {
        // Channel 0 is accepted; only negative channels are rejected, together with page values
        // below 1.
        if (TextUtils.isEmpty(deviceId) || channelNo < 0 || pageNo < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetVideoRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetVideoRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new RecordListRequest(requestId, deviceId, channelNo, pageNo, pageSize)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<RecordListResponse> recordListResponses = response.getBodyAsList(RecordListResponse.class);
                        List<VideoRecordInfo> videoRecordInfos = new ArrayList<>();
                        for (RecordListResponse recordListResponse : recordListResponses) {
                            VideoRecordInfo videoRecordInfo = new VideoRecordInfo();
                            videoRecordInfo.setDeviceId(recordListResponse.device_id);
                            videoRecordInfo.setChannel(recordListResponse.chan_no);
                            // save_site and record_type are converted through enum lookups; the
                            // other fields are copied as received.
                            videoRecordInfo.setSite(RecordStoreSite.getRecordStoreSite(recordListResponse.save_site));
                            videoRecordInfo.setPath(recordListResponse.save_path);
                            videoRecordInfo.setSize(recordListResponse.record_size);
                            videoRecordInfo.setType(RecordType.getRecordType(recordListResponse.record_type));
                            videoRecordInfo.setStartTime(recordListResponse.start_time);
                            videoRecordInfo.setLength(recordListResponse.time_len);
                            videoRecordInfos.add(videoRecordInfo);
                        }
                        handler.onSuccess(new GetVideoRecordListResult(requestId, videoRecordInfos, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetVideoRecordListResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetVideoRecordListResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * 获取多个设备的其它信息，包括视频功能
     *
     * @param requestId
     * @param deviceIdList 设备列表
     * @param handler
     */
    public boolean getDeviceOtherInfo(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceOtherInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceOtherInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeviceInfoRequest(requestId, deviceIdList)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<DeviceInfoResponse> deviceInfoResponses = response.getBodyAsList(DeviceInfoResponse.class);
                        List<DeviceOtherInfo> deviceOtherInfos = new ArrayList<>();
                        List<DanaDevSession.DevicePretreatInfo> preDeviceList=new ArrayList<>();
                        // An empty or null body skips the mapping and pre-connect, and the handler
                        // still gets onSuccess with an empty list.
                        if (null != deviceInfoResponses && !deviceInfoResponses.isEmpty()) {
                            for (DeviceInfoResponse deviceInfoResponse : deviceInfoResponses) {
                                DeviceOtherInfo deviceOtherInfo = new DeviceOtherInfo();
                                deviceOtherInfo.setDeviceId(deviceInfoResponse.device_id);
                                deviceOtherInfo.setProductCode(deviceInfoResponse.product_code);
                                deviceOtherInfo.setSupportMedia(deviceInfoResponse.is_media == 1);
                                deviceOtherInfo.setPhotoPath(deviceInfoResponse.photo_path);
                                deviceOtherInfo.setFacName(deviceInfoResponse.fac_name);
                                deviceOtherInfo.setFacPhoneNumber(deviceInfoResponse.fac_phone);
                                deviceOtherInfo.setFacWebSite(deviceInfoResponse.fac_website);
                                deviceOtherInfo.setFacMallSite(deviceInfoResponse.fac_mallsite);
                                deviceOtherInfo.setFacLogoPath(deviceInfoResponse.fac_logopath);
                                deviceOtherInfos.add(deviceOtherInfo);
                                Device device=deviceMap.get(deviceOtherInfo.getDeviceId());
                                // Only devices already in deviceMap that were not obtained as
                                // PUBLIC and are currently ONLINE get pre-connected. Devices
                                // missing from the map are still reported to the handler, just not
                                // pre-connected.
                                if(null!=device&&device.getGetType()!=GetType.PUBLIC&&device.getOnlineType()==OnlineType.ONLINE){
                                    DanaDevSession.DevicePretreatInfo preDevice=new DanaDevSession.DevicePretreatInfo();
                                    preDevice.deviceId=device.getDeviceId();
                                    // The static userId and password are read at this moment. They
                                    // are shared by every Session instance, so whatever was last
                                    // stored is what the device pre-connect uses.
                                    preDevice.userId=userId;
                                    preDevice.userPass=password;
                                    // The media flag becomes the pre-connect type: 1 when is_media
                                    // was 1, otherwise 0.
                                    preDevice.type=deviceOtherInfo.isSupportMedia() ? 1 : 0;
                                    preDeviceList.add(preDevice);
                                }
                            }
                            if(!preDeviceList.isEmpty()){
                                //开启异线程进行预联接
                                new AsyncTask<List<DanaDevSession.DevicePretreatInfo>,Void,Void>(){
                                    @Override
                                    protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
                                        DanaDevSession.pretreatDeviceConnect(params[0]);
                                        return null;
                                    }
                                }.execute(preDeviceList);
                            }
                        }
                        handler.onSuccess(new GetDeviceOtherInfoResult(requestId, deviceOtherInfos));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceOtherInfoResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetDeviceOtherInfoResult(requestId), handler, this, exception);
            }
        });
        return true;
    }

	/**
	 * 获取设备列表(分页)
	 * @param type {@link GetType}获取类型
	 * @param startPage 开始页
	 * @param itemCount 每页条目
	 * @param handler 结果回调
	 * @return 参数合法且已登录时返回true
	 */
	public boolean getDeviceList(int requestId,final GetType type, int startPage, int itemCount,final PlatformResultHandler handler){
		
		// Pages and page sizes start at 1. A null handler is allowed: failures are then only
		// signalled by the false return.
		if(type == null || startPage < 1 || itemCount < 1){
			if(handler != null){
				handler.onOtherFailure(new GetDeviceListResult(requestId, type),new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}
		
		// The login check runs after parameter checks, so bad arguments report ParameterException
		// even when not logged in.
		if(!isSessionLogin()){
			if(handler != null){
				handler.onOtherFailure(new GetDeviceListResult(requestId),new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}
		
		// This combined type is served by two requests, MINE and SHARE_WITH_ME, with the same page
		// and size, and their results are merged into one list.
		if(type == GetType.MINE_AND_SHARE_WITH_ME){
			
			HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
			Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId,
					GetType.MINE, startPage, itemCount)));
			
			Request request2 = new Request(SERVER);
			request2.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId,
					GetType.SHARE_WITH_ME, startPage, itemCount)));
			
			final List<Device> deviceList = new ArrayList<Device>();
			// Each of the two callbacks must count down exactly once, on every path, or
			// latch.await below never returns.
			final CountDownLatch latch = new CountDownLatch(2);
			final AtomicInteger failTime = new AtomicInteger(0);
			// errorcodeTime counts non-zero server codes; failTime counts transport failures. Both
			// are read only after the latch opens.
			final AtomicInteger errorcodeTime = new AtomicInteger(0);
			final AtomicInteger errorcode = new AtomicInteger(0);
			
			asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
				@Override
				protected void onSuccess(BaseResponse model, Response response) {
					if(model.code == 0){
						// Devices are parsed and cached only when a handler exists, so with a null
						// handler deviceMap is not updated.
						if(handler != null){
							List<UserDeviceListResponse> response2List = model.getBodyAsList(UserDeviceListResponse.class);
							final List<Device> list = new ArrayList<Device>();
							final List<DevicePretreatInfo> pretreatInfo = new ArrayList<DanaDevSession.DevicePretreatInfo>();
							for(UserDeviceListResponse res : response2List){
								
								// Looking the id up first keeps one shared Device per id instead
								// of replacing the cached instance.
								Device device = deviceMap.get(res.device_id);
								if(device == null){
									device = new Device();
									deviceMap.put(res.device_id, device);
								}
								
								device.setDeviceId(res.device_id);
								device.setAlias(res.like_name);
								device.setSn(res.sn);
								device.setDeviceType(DeviceType.getDeviceType(res.device_type));
								device.setChannelNum(res.channel_num);
								device.setLocation(res.location);
								device.setIp(res.ipaddr);
								device.setOwnerAccount(res.owner_name);
								device.setOwnerAlias(res.owner_like_name);
								device.setGetType(GetType.getGetType(res.get_type));
								device.setOnlineType(OnlineType.getOnlineType(res.online));
								device.setCollectionType(CollectionType.getCollectionType(res.is_like));
								device.setShareType(ShareType.getShareType(res.share_type));
								device.setProductType(ProductType.getProductType(res.class_code));
								device.setAccessAuth(userId, password);								
								device.setConfirm(res.is_confirm == 1 );
								// Devices the user owns count as the user's own, whether or not
								// they are shared out. Every other get type counts as not owned.
								if(res.get_type == GetType.MINE.getNum() || res.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
									device.setIsMyDevice(true);
								}else{
									device.setIsMyDevice(false);
								}

								List<NetworkConfigureMethod> methods = new ArrayList<NetworkConfigureMethod>();
								// A null sup_netset yields an empty method list rather than null.
								if(res.sup_netset != null){
									for(int i = 0 ; i < res.sup_netset.length; i++){
										methods.add(NetworkConfigureMethod.getNetworkConfigureMethod(res.sup_netset[i]));
									}	
								}
								device.setSupportNetworkConfigureMethods(methods);
								
								 Set< Feature > featureSet = new HashSet<Feature>();
								 // Entries that fail to parse, or that map to no Feature, are
								 // skipped and the rest are kept. For example, "3,3,x" gives at
								 // most one feature: "x" throws and is logged, and the repeated 3
								 // collapses in the set.
								 if(!TextUtils.isEmpty(res.device_feature)){
									 String[] feature = res.device_feature.split(",");
									 if(feature != null){
										 for(String featurNum : feature){
											 try {
												Feature ret = Feature.getFeature(Integer.parseInt(featurNum));
												if(ret != null){
													featureSet.add(ret);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										 }
									 }									 
								 }
								 device.setFeatures(featureSet);
								
								list.add(device);
								
								
								
								//公共设备和离线设备无需预处理
								if(device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE){
									DevicePretreatInfo info = new DevicePretreatInfo();
									info.deviceId = device.getDeviceId();
									info.userId = userId;
									info.userPass = password;
									pretreatInfo.add(info);
								}
							}
							if(!pretreatInfo.isEmpty()){
								new AsyncTask<List<DevicePretreatInfo>, Void, Void>(){

									@Override
									protected Void doInBackground(
											List<DevicePretreatInfo>... params) {
										return null;
									}
									
								}.execute(pretreatInfo);
							}
							// Devices from both requests go into the same deviceList, so the
							// merged order depends on which callback finishes first.
							deviceList.addAll(list);
						}
					}else{
						catchSessionErrorState(model.code);
						errorcodeTime.addAndGet(1);
						// Only this MINE request stores its code. If both requests return error
						// codes, the code reported is the MINE one.
						errorcode.set(model.code);
					}
					latch.countDown();
				}
				
				@Override
				protected void onFailure(HttpException error, Response response) {
					
					failTime.addAndGet(1);
					latch.countDown();
				}
			});
			
			asyncExecutor.execute(request2, new HttpModelHandler<BaseResponse>(){
				@Override
				protected void onSuccess(BaseResponse model, Response response) {
					if(model.code == 0){
						if(handler != null){
							List<UserDeviceListResponse> response2List = model.getBodyAsList(UserDeviceListResponse.class);
							final List<Device> list = new ArrayList<Device>();
							final List<DevicePretreatInfo> pretreatInfo = new ArrayList<DanaDevSession.DevicePretreatInfo>();
							for(UserDeviceListResponse res : response2List){
								
								Device device = deviceMap.get(res.device_id);
								if(device == null){
									device = new Device();
									deviceMap.put(res.device_id, device);
								}
								
								device.setDeviceId(res.device_id);
								device.setAlias(res.like_name);
								device.setSn(res.sn);
								device.setDeviceType(DeviceType.getDeviceType(res.device_type));
								device.setChannelNum(res.channel_num);
								device.setLocation(res.location);
								device.setIp(res.ipaddr);
								device.setOwnerAccount(res.owner_name);
								device.setOwnerAlias(res.owner_like_name);
								device.setGetType(GetType.getGetType(res.get_type));
								device.setOnlineType(OnlineType.getOnlineType(res.online));
								device.setCollectionType(CollectionType.getCollectionType(res.is_like));
								device.setShareType(ShareType.getShareType(res.share_type));
								device.setProductType(ProductType.getProductType(res.class_code));
								device.setAccessAuth(userId, password);
								device.setConfirm(res.is_confirm == 1 );

								if(res.get_type == GetType.MINE.getNum() || res.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
									device.setIsMyDevice(true);
								}else{
									device.setIsMyDevice(false);
								}
								List<NetworkConfigureMethod> methods = new ArrayList<NetworkConfigureMethod>();
								if(res.sup_netset != null){
									for(int i = 0 ; i < res.sup_netset.length; i++){
										methods.add(NetworkConfigureMethod.getNetworkConfigureMethod(res.sup_netset[i]));
									}	
								}
								device.setSupportNetworkConfigureMethods(methods);
								
								 Set< Feature > featureSet = new HashSet<Feature>();
								 if(!TextUtils.isEmpty(res.device_feature)){
									 String[] feature = res.device_feature.split(",");
									 if(feature != null){
										 for(String featurNum : feature){
											 try {
												Feature ret = Feature.getFeature(Integer.parseInt(featurNum));
												if(ret != null){
													featureSet.add(ret);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										 }
									 }									 
								 }
								 device.setFeatures(featureSet);
								
								list.add(device);
								
								
								//公共设备和离线设备无需预处理
								if(device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE){
									DevicePretreatInfo info = new DevicePretreatInfo();
									info.deviceId = device.getDeviceId();
									info.userId = userId;
									info.userPass = password;
									pretreatInfo.add(info);
								}
							}
							if(!pretreatInfo.isEmpty()){
								new AsyncTask<List<DevicePretreatInfo>, Void, Void>(){

									@Override
									protected Void doInBackground(
											List<DevicePretreatInfo>... params) {
										return null;
									}
									
								}.execute(pretreatInfo);
							}
							deviceList.addAll(list);
						}
					}else{
						// A non-zero code still goes through catchSessionErrorState before it is
						// counted.
						catchSessionErrorState(model.code);
						errorcodeTime.addAndGet(1);
					}
					latch.countDown();
				}
				
				@Override
				protected void onFailure(HttpException error, Response response) {
					failTime.addAndGet(1);
					latch.countDown();
				}
			});
			
			try {
				// Blocks the calling thread until both callbacks have run, so in this branch the
				// handler is called before the method returns.
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}finally{
				// Failure is reported only when both requests fail in the same way. One transport
				// failure plus one error code, or any single failure, falls through to onSuccess
				// with whatever devices arrived.
				if(failTime.get() == 2){
					if(handler != null){
						handler.onOtherFailure(new GetDeviceListResult(requestId),new HttpClientException(ClientException.OtherException));
					}
				}else if(errorcodeTime.get() == 2){
					if(handler != null){
						handler.onCommandExecFailure(new GetDeviceListResult(requestId, type),errorcode.get());
					}
				}else if(handler != null){
					// The total passed here is the merged list size, not a server count. With two
					// pages of 10 that both come back full, the total is 20.
					handler.onSuccess(new GetDeviceListResult(requestId, type,deviceList,deviceList.size()));
				}
			}
			
		}else{
			// The single-type branch returns immediately, and the handler is called later from the
			// request callback.
			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId,
					type, startPage, itemCount)));
			final HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
			
			asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

				@Override
				protected void onSuccess(BaseResponse model, Response response) {
					if(model.code == 0){
						if(handler != null){
							List<UserDeviceListResponse> response2List = model.getBodyAsList(UserDeviceListResponse.class);
							final List<Device> list = new ArrayList<Device>();
							final List<DevicePretreatInfo> pretreatInfo = new ArrayList<DanaDevSession.DevicePretreatInfo>();
							
							for(UserDeviceListResponse res : response2List){
								
								Device device = deviceMap.get(res.device_id);
								if(device == null){
									device = new Device();
									deviceMap.put(res.device_id, device);
								}
								
								device.setDeviceId(res.device_id);
								device.setAlias(res.like_name);
								device.setSn(res.sn);
								device.setDeviceType(DeviceType.getDeviceType(res.device_type));
								device.setChannelNum(res.channel_num);
								device.setLocation(res.location);
								device.setIp(res.ipaddr);
								device.setOwnerAccount(res.owner_name);
								device.setOwnerAlias(res.owner_like_name);
								device.setGetType(GetType.getGetType(res.get_type));
								device.setOnlineType(OnlineType.getOnlineType(res.online));
								device.setCollectionType(CollectionType.getCollectionType(res.is_like));
								device.setShareType(ShareType.getShareType(res.share_type));
								device.setProductType(ProductType.getProductType(res.class_code));
								device.setAccessAuth(userId, password);
								device.setConfirm(res.is_confirm == 1 );

								if(res.get_type == GetType.MINE.getNum() || res.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
									device.setIsMyDevice(true);
								}else{
									device.setIsMyDevice(false);
								}

								List<NetworkConfigureMethod> methods = new ArrayList<NetworkConfigureMethod>();
								if(res.sup_netset != null){
									for(int i = 0 ; i < res.sup_netset.length; i++){
										methods.add(NetworkConfigureMethod.getNetworkConfigureMethod(res.sup_netset[i]));
									}	
								}
								device.setSupportNetworkConfigureMethods(methods);
								
								 Set< Feature > featureSet = new HashSet<Feature>();
								 if(!TextUtils.isEmpty(res.device_feature)){
									 String[] feature = res.device_feature.split(",");
									 if(feature != null){
										 for(String featurNum : feature){
											 try {
												Feature ret = Feature.getFeature(Integer.parseInt(featurNum));
												if(ret != null){
													featureSet.add(ret);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										 }
									 }									 
								 }
								 device.setFeatures(featureSet);
								
								list.add(device);
								
								
								//公共设备和离线设备无需预处理
								if(device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE){
									DevicePretreatInfo info = new DevicePretreatInfo();
									info.deviceId = device.getDeviceId();
									info.userId = userId;
									info.userPass = password;
									pretreatInfo.add(info);
								}
							}
							if(!pretreatInfo.isEmpty()){
								new AsyncTask<List<DevicePretreatInfo>, Void, Void>(){

									@Override
									protected Void doInBackground(
											List<DevicePretreatInfo>... params) {
										return null;
									}
									
								}.execute(pretreatInfo);
							}
							// Unlike the combined branch, the total here is the server's
							// model.count, not the size of this page.
							handler.onSuccess(new GetDeviceListResult(requestId, type,list,model.count));
						}
					}else{
						catchSessionErrorState(model.code);
						if(handler != null){
							handler.onCommandExecFailure(new GetDeviceListResult(requestId, type), model.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException error, Response response) {
					// Transport failures in this branch are handed to handlePortsUnreachException
					// with this same callback instead of being reported directly.
					handlePortsUnreachException(request, new GetDeviceListResult(requestId,type), handler, this, error);
				}
			});
		}

		// The true return means only that the request was issued. In the single-type branch the
		// result has not arrived yet.
		return true;
	}

	/**
	 * 同步获取设备列表<br>
	 * 
	 * @param type
	 *            指定获取指定类型的设备（详见{@link GetType}）
	 * @param pageNum
	 *            第几页，必须大于0，返回数据第一页，值为1
	 * @param pageSize
	 *            每页记录数，必须大于0
	 * @return 结果集
	 */
	public GetDeviceListResult getDeviceList(GetType type, int pageNum, int pageSize){
		// Invalid arguments return a result with code -1 and a ParameterException, and no request
		// is sent. A null type is rejected here as well.
		if(type != null && pageNum >= 1 && pageSize >= 1){
			Request request = new Request(SERVER);
			// The synchronous call uses request id 0, which is also the id carried by every result
			// this method returns.
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(0, type, pageNum, pageSize)));
			Response response = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
			if(response.isSuccess()){
				BaseResponse baseResponse = response.getObject(BaseResponse.class);
				if(baseResponse.code == 0){
					List<UserDeviceListResponse> list = baseResponse.getBodyAsList(UserDeviceListResponse.class);
					if(list == null){
						// A successful code with no list body is reported as -1, together with
						// whatever exception the response holds.
						return new GetDeviceListResult(0, type, -1, response.getException());
					} else{
						List<Device> innerDeviceList = new ArrayList<Device>();
						List<DanaDevSession.DevicePretreatInfo> pretreatList = new ArrayList<DanaDevSession.DevicePretreatInfo>();
						for(UserDeviceListResponse item : list){
							// 获取缓存设备
							Device device = deviceMap.get(item.device_id);
							if(device == null){
								device = new Device();
								deviceMap.put(item.device_id, device);
							}
							device.setDeviceId(item.device_id);
							device.setAlias(item.like_name);
							device.setSn(item.sn);
							device.setDeviceType(DeviceType.getDeviceType(item.device_type));
							device.setChannelNum(item.channel_num);
							device.setLocation(item.location);
							device.setIp(item.ipaddr);
							device.setOwnerAccount(item.owner_name);
							device.setOwnerAlias(item.owner_like_name);
							device.setGetType(GetType.getGetType(item.get_type));
							device.setOnlineType(OnlineType.getOnlineType(item.online));
							device.setCollectionType(CollectionType.getCollectionType(item.is_like));
							device.setShareType(ShareType.getShareType(item.share_type));
							device.setProductType(ProductType.getProductType(item.class_code));
							// Credentials are copied from the static userId/password at listing
							// time. They are written onto the cached Device, so a later listing
							// overwrites them.
							device.setAccessAuth(userId, password);
							// Both branches must assign, because a cached Device keeps its
							// previous flag. MINE and SHARE_WITH_OTHERS count as the user's own
							// device; every other get type is not.
							if (item.get_type == GetType.MINE.getNum() || item.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
								device.setIsMyDevice(true);
							}else {
								device.setIsMyDevice(false);
							}
							// A new list is set each time, so a cached Device never keeps methods
							// from an earlier response. A null sup_netset yields an empty list,
							// not null.
							List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
							if(item.sup_netset != null){
								for(int i = 0; i < item.sup_netset.length; i++){
									supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
								}
							}
							device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);
							// 设置功能特征
							Set<Feature> features = new HashSet<Feature>();
							// device_feature is a comma-separated list of integer codes. For
							// "1,7,x,1", "x" fails to parse and is skipped, any code that
							// getFeature maps to null is dropped, and the set keeps one entry for
							// the repeated 1. Null or empty input gives an empty set.
							if(!TextUtils.isEmpty(item.device_feature)){
								String[] feas = item.device_feature.split(",");
								if(feas != null){
									for(String string : feas){
										// Integer.parseInt does not trim, so a token like " 3"
										// throws and is skipped like any other bad token. The
										// per-token try keeps one bad entry from discarding the
										// rest.
										try {
											Feature fea = Feature.getFeature(Integer.parseInt(string));
											if(fea != null){
												features.add(fea);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
							device.setFeatures(features);
							
							innerDeviceList.add(device);
							
							// Preload entries are built only for online devices, and never when
							// the request itself asked for PUBLIC devices. The family list instead
							// checks each device's own get type.
							if (type != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE) {
								// 准备预加载的设备信息
								DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
								pretreatInfo.deviceId = device.getDeviceId();
								pretreatInfo.userId = userId;
								pretreatInfo.userPass = password;
								pretreatList.add(pretreatInfo);
							}
						}

						// The task is started only when at least one online, non-public device was
						// found.
						if (!pretreatList.isEmpty()){
							new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

								@Override
								protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
									return null;
								}
								
							}.execute(pretreatList);
							
						}
						
						// baseResponse.count is passed through as the server's total, independent
						// of how many items this page contains.
						return new GetDeviceListResult(0, type, innerDeviceList, baseResponse.count);
					}
				} else{
					// A non-zero platform code is passed to catchSessionErrorState before it is
					// returned, so session-level codes can update session state.
					catchSessionErrorState(baseResponse.code);
					return new GetDeviceListResult(0, type, baseResponse.code, null);
				}
			} else{
				return new GetDeviceListResult(0, type, -1, response.getException());
			}
		}

		// 定义参数异常结果
		return new GetDeviceListResult(0, type, -1, new HttpClientException(HttpClientException.ClientException.ParameterException));
	}

	/**
	 * 异步获取家庭设备列表<br>
	 * 
	 * @param requestId
	 *            请求id
	 * @param familyId
	 *            指定获取的家庭id
	 * @param pageNum
	 *            第几页，必须大于0，返回数据第一页，值为1
	 * @param pageSize
	 *            每页记录数，必须大于0
	 * @param handler
	 *            异步回调处理器
	 * @return 是否成功添加该任务
	 */
	public boolean getFamilyDeviceList(final int requestId, final int familyId, int pageNum, int pageSize, final PlatformResultHandler handler){
		if(pageNum >= 1 && pageSize >= 1){
			// Arguments are checked before login state, so bad paging is reported as a parameter
			// error even when the session is not logged in.
			if(!isSessionLogin()){
				if(handler != null){
					handler.onOtherFailure(new GetFamilyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
				}
				return false;
			}

			final Request request = new Request(SERVER);
			// A true return only means the request was queued. The outcome arrives through
			// handler.
			request.setHttpBody(new JsonBody(new FamilyDeviceListRequest(requestId, familyId, pageNum, pageSize)));
			HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){

				@Override
				protected void onSuccess(BaseResponse object, Response response){
					if(object.code == 0){
						// The body is parsed, and the device cache updated, only when a handler is
						// present. With a null handler a successful response changes nothing.
						if(handler != null){
							List<FamilyDeviceListResponse> list = object.getBodyAsList(FamilyDeviceListResponse.class);
							List<Device> innerDeviceList = new ArrayList<Device>();
							List<DanaDevSession.DevicePretreatInfo> pretreatList = new ArrayList<DanaDevSession.DevicePretreatInfo>();
							for(FamilyDeviceListResponse item : list){
								// 获取缓存设备
								Device device = deviceMap.get(item.device_id);
								if(device == null){
									device = new Device();
									deviceMap.put(item.device_id, device);
								}
								device.setDeviceId(item.device_id);
								device.setAlias(item.like_name);
								device.setSn(item.sn);
								device.setDeviceType(DeviceType.getDeviceType(item.device_type));
								device.setChannelNum(item.channel_num);
								device.setLocation(item.location);
								device.setIp(item.ipaddr);
								device.setOwnerAccount(item.owner_name);
								device.setOwnerAlias(item.owner_like_name);
								device.setGetType(GetType.getGetType(item.get_type));
								device.setOnlineType(OnlineType.getOnlineType(item.online));
								device.setCollectionType(CollectionType.getCollectionType(item.is_like));
								device.setShareType(ShareType.getShareType(item.share_type));
								device.setProductType(ProductType.getProductType(item.class_code));
								device.setAccessAuth(userId, password);
								if (item.get_type == GetType.MINE.getNum() || item.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
									device.setIsMyDevice(true);
								}else {
									device.setIsMyDevice(false);
								}
								List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
								if(item.sup_netset != null){
									for(int i = 0; i < item.sup_netset.length; i++){
										supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
									}
								}
								device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);
								// 设置功能特征
								Set<Feature> features = new HashSet<Feature>();
								if(!TextUtils.isEmpty(item.device_feature)){
									String[] feas = item.device_feature.split(",");
									if(feas != null){
										for(String string : feas){
											try {
												Feature fea = Feature.getFeature(Integer.parseInt(string));
												if(fea != null){
													features.add(fea);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
								device.setFeatures(features);
								
								innerDeviceList.add(device);

								if (device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE) {
									// 准备预加载的设备信息
									DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
									pretreatInfo.deviceId = device.getDeviceId();
									pretreatInfo.userId = userId;
									pretreatInfo.userPass = password;
									pretreatList.add(pretreatInfo);
								}
							}
							
							if (!pretreatList.isEmpty()){
								new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {
									@Override
									protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
										return null;
									}
									
								}.execute(pretreatList);
							}

							handler.onSuccess(new GetFamilyDeviceListResult(requestId, innerDeviceList));
						}
					} else{
						catchSessionErrorState(object.code);
						if(handler != null){
							handler.onCommandExecFailure(new GetFamilyDeviceListResult(requestId), object.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException exception, Response response){
					// Transport failures are passed to handlePortsUnreachException with the
					// original request, this callback object, and an empty result for the same
					// request id.
					handlePortsUnreachException(request, new GetFamilyDeviceListResult(requestId), handler, this, exception);
				}
			});
			return true;
		} else{
			if(handler != null){
				handler.onOtherFailure(new GetFamilyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
	}

	/**
	 * 获取公共设备列表
	 * 
	 * @param requestId
	 *            请求id
	 * @param pageNum
	 *            第几页，必须大于0，返回数据第一页，值为1
	 * @param pageSize
	 *            每页记录数，必须大于0
	 * @param handler
	 * @return 是否成功添加该任务
	 */
	public static boolean getPublicDeviceList(final int requestId, int pageNum, int pageSize, final PlatformResultHandler handler){
		// This method is static and uses no session state. It does no login check, does not touch
		// deviceMap, sets no credentials, and does not call catchSessionErrorState on error codes.
		final GetType getType = GetType.PUBLIC;
		if(pageNum >= 1 && pageSize >= 1){
			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, getType, pageNum, pageSize)));
			HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){

				@Override
				protected void onSuccess(BaseResponse object, Response response){
					if(object.code == 0){
						if(handler != null){
							List<UserDeviceListResponse> list = object.getBodyAsList(UserDeviceListResponse.class);
							List<Device> innerDeviceList = new ArrayList<Device>();
							for(UserDeviceListResponse item : list){
								// Public devices are always fresh objects and are never stored in
								// the cache.
								Device device = new Device();
								device.setDeviceId(item.device_id);
								device.setAlias(item.like_name);
								device.setSn(item.sn);
								device.setDeviceType(DeviceType.getDeviceType(item.device_type));
								device.setChannelNum(item.channel_num);
								device.setLocation(item.location);
								device.setIp(item.ipaddr);
								device.setOwnerAccount(item.owner_name);
								device.setOwnerAlias(item.owner_like_name);
								device.setGetType(GetType.getGetType(item.get_type));
								device.setOnlineType(OnlineType.getOnlineType(item.online));
								device.setCollectionType(CollectionType.getCollectionType(item.is_like));
								device.setShareType(ShareType.getShareType(item.share_type));
								device.setProductType(ProductType.getProductType(item.class_code));
								if (item.get_type == GetType.MINE.getNum() || item.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
									device.setIsMyDevice(true);
								}else {
									device.setIsMyDevice(false);
								}
								List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
								if(item.sup_netset != null){
									for(int i = 0; i < item.sup_netset.length; i++){
										supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
									}
								}
								device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);
								// 设置功能特征
								Set<Feature> features = new HashSet<Feature>();
								if(!TextUtils.isEmpty(item.device_feature)){
									String[] feas = item.device_feature.split(",");
									if(feas != null){
										for(String string : feas){
											try {
												Feature fea = Feature.getFeature(Integer.parseInt(string));
												if(fea != null){
													features.add(fea);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
								device.setFeatures(features);
								
								innerDeviceList.add(device);
							}

							// The result always reports PUBLIC as its get type, whatever get_type
							// the individual items carry.
							handler.onSuccess(new GetPublicDeviceListResult(requestId, getType, innerDeviceList, object.count));
						}
					} else{
						if(handler != null){
							handler.onCommandExecFailure(new GetPublicDeviceListResult(requestId, getType), object.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException exception, Response response){
					handlePortsUnreachException(request, new GetPublicDeviceListResult(requestId, getType), handler, this, exception);
				}
			});
			return true;
		} else{
			if(handler != null){
				handler.onOtherFailure(new GetPublicDeviceListResult(requestId, getType), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
	}

	/**
	 * 获取设备信息<br>
	 * <br>
	 * 可用于在app扫描到设备，预览设备信息时使用<br>
	 * 
	 * @param requestId
	 * @param deviceId
	 *            设备id
	 * @param handler
	 * @return
	 */
	public boolean getDeviceDetailInfo(final int requestId, String deviceId, final PlatformResultHandler handler){
		if(!TextUtils.isEmpty(deviceId)){
			if(!isSessionLogin()){
				if(handler != null){
					handler.onOtherFailure(new GetDeviceDetailInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
				}
				return false;
			}

			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceDetailInfoRequest(requestId, deviceId)));
			HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){

				@Override
				protected void onSuccess(BaseResponse object, Response response){
					if(object.code == 0){
						if(handler != null){
							UserDeviceDetailInfoResponse item = object.getBody(UserDeviceDetailInfoResponse.class);

							DeviceDetailInfo deviceInfo = new DeviceDetailInfo();
							deviceInfo.setDeviceId(item.device_id);
							deviceInfo.setAlias(item.like_name);
							deviceInfo.setSn(item.sn);
							// Detail info keeps the raw device_type and online values from the
							// response instead of mapping them to enums as the list methods do.
							deviceInfo.setDeviceType(item.device_type);
							deviceInfo.setChannelNum(item.channel_num);
							deviceInfo.setLocation(item.location);
							deviceInfo.setIpAddress(item.ipaddr);
							deviceInfo.setOwnerAccount(item.owner_name);
							deviceInfo.setOwnerAlias(item.owner_like_name);
							deviceInfo.setOnline(item.online);
							deviceInfo.setProductType(ProductType.getProductType(item.class_code));

							List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
							if(item.sup_netset != null){
								for(int i = 0; i < item.sup_netset.length; i++){
									supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
								}
							}
							deviceInfo.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);

							handler.onSuccess(new GetDeviceDetailInfoResult(requestId, deviceInfo));
						}
					} else{
						catchSessionErrorState(object.code);
						if(handler != null){
							handler.onCommandExecFailure(new GetDeviceDetailInfoResult(requestId), object.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException exception, Response response){
					handlePortsUnreachException(request, new GetDeviceDetailInfoResult(requestId), handler, this, exception);
				}
			});
			return true;
		} else{
			if(handler != null){
				handler.onOtherFailure(new GetDeviceDetailInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
	}

	/**
	 * 获取设备信息<br>
	 * <br>
	 * 可用于在app扫描到设备，预览设备信息时使用<br>
	 * 
	 * @param deviceId
	 *            设备id
	 * @return 返回设备信息，参数错误、未登录或请求失败时为空
	 */
	public GetDeviceDetailInfoResult getDeviceDetailInfo(String deviceId){
		// Bad arguments, a missing login, a transport failure and a non-zero platform code all
		// produce null, so callers cannot tell them apart. Session error codes are not forwarded
		// here.
		if(!TextUtils.isEmpty(deviceId) && isSessionLogin()){
			Request request = new Request(SERVER);
			// The synchronous detail call always uses request id 1, which is echoed in its result.
			request.setHttpBody(new JsonBody(new UserDeviceDetailInfoRequest(1, deviceId)));
			Response response = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
			if(response.isSuccess()){
				BaseResponse object = response.getObject(BaseResponse.class);
				if(object.code == 0){
					UserDeviceDetailInfoResponse item = object.getBody(UserDeviceDetailInfoResponse.class);

					DeviceDetailInfo deviceInfo = new DeviceDetailInfo();
					deviceInfo.setDeviceId(item.device_id);
					deviceInfo.setAlias(item.like_name);
					deviceInfo.setSn(item.sn);
					deviceInfo.setDeviceType(item.device_type);
					deviceInfo.setChannelNum(item.channel_num);
					deviceInfo.setLocation(item.location);
					deviceInfo.setIpAddress(item.ipaddr);
					deviceInfo.setOwnerAccount(item.owner_name);
					deviceInfo.setOwnerAlias(item.owner_like_name);
					deviceInfo.setOnline(item.online);
					deviceInfo.setProductType(ProductType.getProductType(item.class_code));

					List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
					if(item.sup_netset != null){
						for(int i = 0; i < item.sup_netset.length; i++){
							supportNetworkConfigureMethods.add(NetworkConfigureMethod.getNetworkConfigureMethod(item.sup_netset[i]));
						}
					}
					deviceInfo.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);

					return new GetDeviceDetailInfoResult(1, deviceInfo);
				} else{
					return null;
				}
			} else{
				return null;
			}
		}
		return null;
	}

	/**
	 * 添加设备<br>
	 * <br>
	 * Session登录状态下使用<br>
	 * 
	 * @param requestId
	 * @param deviceId
	 *            设备id
	 * @param securityCode
	 *            设备vcode
	 * @param location
	 *            绑定时的经纬度
	 * @param handler
	 * @return
	 */
	public boolean addDevice(final int requestId, String deviceId, String securityCode, Location location, final PlatformResultHandler handler){
		// securityCode must be non-null but may be empty. location is forwarded unchecked.
		if(!TextUtils.isEmpty(deviceId) && securityCode != null){
			if(!isSessionLogin()){
				if(handler != null){
					handler.onOtherFailure(new AddDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
				}
				return false;
			}

			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceAddRequest(requestId, deviceId, securityCode, location)));
			HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>(){

				@Override
				protected void onSuccess(BaseResponse object, Response response){
					if(object.code == 0){
						if(handler != null){
							// Success carries only the request id. The cache is not updated; the
							// new device appears in the next listing call.
							handler.onSuccess(new AddDeviceResult(requestId));
						}
					} else{
						catchSessionErrorState(object.code);
						if(handler != null){
							handler.onCommandExecFailure(new AddDeviceResult(requestId), object.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException exception, Response response){
					handlePortsUnreachException(request, new AddDeviceResult(requestId), handler, this, exception);
				}
			});
			return true;
		} else{
			if(handler != null){
				handler.onOtherFailure(new AddDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
	}

    /**
     * Only a null alias is rejected, so an empty alias is sent as is; deviceId must be non-empty.
     * Arguments are checked before login, so a bad argument reports ParameterException even when
     * logged out.
     */
    public boolean setDeviceAlias(final int requestId, String deviceId, String alias, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || alias == null) {
            if (handler != null) {
                handler.onOtherFailure(
                        new SetDeviceAliasResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new SetDeviceAliasResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserDeviceEditRequest(requestId, deviceId, alias)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                // Code 0 is the only success value; any other code is passed unchanged to
                // onCommandExecFailure.
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetDeviceAliasResult(requestId));
                    }
                } else {
                    // Runs before the caller's callback and even without a handler, so session
                    // state reflects the error before the caller sees it.
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetDeviceAliasResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Transport failures go through handlePortsUnreachException with this request and
                // this same callback instance, not straight to the caller.
                handlePortsUnreachException(request, new SetDeviceAliasResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean deleteDevice(final int requestId, String deviceId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(
                        new DeleteDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new DeleteDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        // This method sets the HTTP method itself; the other calls in this class leave it as
        // Request sets it.
        request.setMethod(HttpMethod.Post);
        request.setHttpBody(new JsonBody(new UserDeviceDelRequest(requestId, deviceId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new DeleteDeviceResult(requestId));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeleteDeviceResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new DeleteDeviceResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * deviceIds must be non-empty, and page and count must both be at least 1. A value of 0 for
     * either is rejected locally, so the server never sees it.
     */
    public boolean getDeviceAddState(final int requestId, List<String> deviceIds, int page, int count, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty() || page < 1 || count < 1) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetDeviceAddStateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetDeviceAddStateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeviceCheckIsAddedRequest(requestId, deviceIds, page, count)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        List<DeviceCheckIsAddedResponse> srcDeviceAddStateList = baseResponse.getBodyAsList(DeviceCheckIsAddedResponse.class);
                        List<DeviceAddState> deviceAddStateList = new ArrayList<>();
                        // A null body list yields an empty result list, not a failure.
                        if (srcDeviceAddStateList != null) {
                            for (DeviceCheckIsAddedResponse response1 : srcDeviceAddStateList) {
                                DeviceAddState deviceAddState = new DeviceAddState();
                                deviceAddState.setDeviceId(response1.device_id);
                                deviceAddState.setAddType(AddType.getAddType(response1.is_added));
                                // Only the owner name source changes with the add type;
                                // owner_like_name is copied from the response in both branches.
                                if (deviceAddState.getAddType() == AddType.ADDED_BY_ME) {
                                    deviceAddState.setOwnerName(username);
                                    deviceAddState.setOwnerLikeName(response1.owner_like_name);
                                } else {
                                    deviceAddState.setOwnerName(response1.owner_name);
                                    deviceAddState.setOwnerLikeName(response1.owner_like_name);
                                }
                                deviceAddState.setOnlineType(OnlineType.getOnlineType(response1.online));
                                List<NetworkConfigureMethod> methods = new ArrayList<>();
                                // A null sup_netset gives an empty method list, so the result list
                                // is never null.
                                if (response1.sup_netset != null) {
                                    for (int i = 0; i < response1.sup_netset.length; i++) {
                                        methods.add(NetworkConfigureMethod.getNetworkConfigureMethod(response1.sup_netset[i]));
                                    }
                                }
                                deviceAddState.setSupportNetworkConfigureMethods(methods);
                                deviceAddStateList.add(deviceAddState);
                            }
                        }
                        // count is taken from the response envelope rather than from the size of
                        // the list built here.
                        handler.onSuccess(new GetDeviceAddStateResult(requestId, deviceAddStateList, baseResponse.count));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceAddStateResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDeviceAddStateResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Static and does not check login, so it works before a session exists. It never calls
     * catchSessionErrorState. checkId is passed on without validation.
     */
    public static boolean getClientVersionInfo(final int requestId, String checkId, ClientType clientType, final PlatformResultHandler handler) {
        if (clientType == null) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetClientVersionInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        int checkType = clientType.getNum();
        String osVersion = android.os.Build.VERSION.RELEASE;
        String pttModel = android.os.Build.MANUFACTURER;
        String pttIdentify = android.os.Build.MODEL;
        int osType = ClientOsType.ANDROID.getNum();
        int osBite = ClientOsByte._32.getNum();
        // API level 21 and above is reported as 64-bit and lower levels as 32-bit; the device ABI
        // is not inspected.
        if (android.os.Build.VERSION.SDK_INT > 20) {
            osBite = ClientOsByte._64.getNum();
        }

        // Fallbacks sent when the package lookup throws; the exception is only printed, and the
        // request still goes out.
        String appVersion = "1.0.1";
        int appCode = 1;
        try {
            Context applicationContext = Velravik.getContext();
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            appVersion = packageInfo.versionName;
            appCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Request request = new Request(SERVER);
        AppVerCheckRequest appVerCheckRequest = new AppVerCheckRequest(requestId, checkId, checkType, osVersion, pttModel,
                pttIdentify, osType, osBite, appVersion, appCode);
        request.setHttpBody(new JsonBody(appVerCheckRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        ClientUpdateInfo clientUpdateInfo = new ClientUpdateInfo();
                        List<AppVerCheckResponse> appVerCheckResponses = baseResponse.getBodyAsList(AppVerCheckResponse.class);
                        // Only the first entry is used. An empty or null list still reaches
                        // onSuccess with a ClientUpdateInfo whose fields were never set.
                        if (appVerCheckResponses != null && !appVerCheckResponses.isEmpty()) {
                            clientUpdateInfo.setVersion(appVerCheckResponses.get(0).soft_ver);
                            clientUpdateInfo.setUrl(appVerCheckResponses.get(0).downurl);
                            clientUpdateInfo.setFileMD5(appVerCheckResponses.get(0).file_md5);
                            clientUpdateInfo.setUpdateInfo(appVerCheckResponses.get(0).update_log);
                            clientUpdateInfo.setUpdateTime(appVerCheckResponses.get(0).update_time);
                        }
                        handler.onSuccess(new GetClientVersionInfoResult(requestId, clientUpdateInfo));
                    }
                } else {
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetClientVersionInfoResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetClientVersionInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Static and does not check login or call catchSessionErrorState, like getClientVersionInfo.
     */
    public static boolean appUpdateCheck(final int requestId, String appId, ClientType clientType, int userType, final PlatformResultHandler handler) {
        if (clientType == null) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetClientVersionInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        int checkType = clientType.getNum();
        String osVersion = android.os.Build.VERSION.RELEASE;
        String pttModel = android.os.Build.MANUFACTURER;
        String pttIdentify = android.os.Build.MODEL;
        String osBite = String.valueOf(ClientOsByte._32.getNum());
        if (android.os.Build.VERSION.SDK_INT > 20) {
            osBite = String.valueOf(ClientOsByte._64.getNum());
        }
        String appVersion = "1.0.1";
        int appCode = 1;
        // Every value below keeps its default if a step in the try block throws. Later steps are
        // then skipped, but values set by earlier steps are kept.
        String packageName = "";
        String deviceId = "";
        long lastModifyTime = 0;

        try {
            Context applicationContext = Velravik.getContext();
            // Read first, so a later package lookup failure still leaves deviceId set; if this
            // call throws, every value stays at its default.
            deviceId = TelephonyUtil.getDeviceId(applicationContext);
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            ApplicationInfo applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 0);
            String sourceDir = applicationInfo.sourceDir;
            appVersion = packageInfo.versionName;
            appCode = packageInfo.versionCode;
            File apkfile = new File(sourceDir);
            // MD5 of the installed APK file
            packageName = MD5Util.calculateMD5(apkfile);
            // File.lastModified returns 0 when the file cannot be read, the same as the default
            // above.
            lastModifyTime = apkfile.lastModified();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try block, so an exception here is not caught and nothing is sent.
        int[] patchVersions = SystemUtil.getPatchVersions();

        final Request request = new Request(SERVER);
        AppUpdateCheckRequest appUpdateCheckRequest = new AppUpdateCheckRequest(requestId, appVersion, appCode, appId, checkType, patchVersions, userType, packageName, lastModifyTime, deviceId, pttModel, pttIdentify, osBite, osVersion);
        request.setHttpBody(new JsonBody(appUpdateCheckRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new AppUpdateCheckResult(requestId, baseResponse.getBody()));
                    }
                } else {
                    if (handler != null) {
                        handler.onCommandExecFailure(new AppUpdateCheckResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                Log.e("Test-Update", e.getMessage());
                handlePortsUnreachException(request, new AppUpdateCheckResult(requestId), handler, this, e);

            }
        });

        return true;
    }

    /**
     * deviceId is optional, but page and count must be at least 1.
     */
    public boolean getSystemMsgList(final int requestId, String deviceId, int page, int count, final PlatformResultHandler handler) {
        if (page < 1 || count < 1) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetSystemMsgListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetSystemMsgListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Replaced with an empty string so the request body always carries a string value.
        if (deviceId == null) {
            deviceId = "";
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetSysPushListRequest(requestId, deviceId, page, count)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        List<GetSysPushListResponse> srcSystemMsgList = baseResponse.getBodyAsList(GetSysPushListResponse.class);
                        List<SystemMsg> systemMsgList = new ArrayList<SystemMsg>();
                        for (GetSysPushListResponse response1 : srcSystemMsgList) {
                            SystemMsg systemMsg = new SystemMsg();
                            systemMsg.setId(response1.id);
                            systemMsg.setDeviceId(response1.device_id);
                            systemMsg.setSystemMsgType(SystemMsgType.getSystemMsgType(response1.msg_type));
                            systemMsg.setCreateTime(response1.create_time);
                            // Only a value of exactly 1 counts as read; every other value is
                            // unread.
                            systemMsg.setHasRead(response1.is_read == 1);
                            systemMsg.setMsgBody(response1.msg_body);
                            systemMsgList.add(systemMsg);
                        }
                        // count comes from the response envelope, as in getDeviceAddState.
                        handler.onSuccess(new GetSystemMsgListResult(requestId, systemMsgList, baseResponse.count));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSystemMsgListResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetSystemMsgListResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean setSystemMsgRead(final int requestId, int id, final PlatformResultHandler handler) {
        // Zero is a valid id; only negative ids are rejected.
        if (id < 0) {
            if (handler != null) {
                handler.onOtherFailure(
                        new SetSystemMsgReadResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new SetSystemMsgReadResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SysPushSetReadRequest(requestId, id)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetSystemMsgReadResult(requestId));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSystemMsgReadResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetSystemMsgReadResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * deviceIds must be non-empty. A device with no readable feature codes still appears in the
     * result with an empty feature set.
     */
    public boolean getDeviceFeature(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetDeviceFeatureResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(
                        new GetDeviceFeatureResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetDeviceFeatureRequest(requestId, deviceIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse baseResponse, Response response) {
                if (baseResponse.code == 0) {
                    if (handler != null) {
                        List<GetDeviceFeatureResponse> srcDeviceFeatureList = baseResponse.getBodyAsList(GetDeviceFeatureResponse.class);
                        List<DeviceFeature> deviceFeatureList = new ArrayList<DeviceFeature>();
                        for (GetDeviceFeatureResponse featureResponse : srcDeviceFeatureList) {
                            DeviceFeature deviceFeature = new DeviceFeature();
                            deviceFeature.setDeviceId(featureResponse.device_id);
                            Set<Feature> features = new HashSet<Feature>();
                            // device_feature is a comma-separated list of integer codes. For
                            // "1,5,x", codes 1 and 5 are looked up, and "x" throws
                            // NumberFormatException, which is printed and skipped. parseInt does
                            // not trim, so an entry like " 5" is skipped too.
                            if (!TextUtils.isEmpty(featureResponse.device_feature)) {
                                String[] str = featureResponse.device_feature.split(",");
                                if (str != null) {
                                    for (String s : str) {
                                        try {
                                            Feature feature = Feature.getFeature(Integer.parseInt(s));
                                            // Codes that getFeature returns null for are dropped.
                                            // The HashSet keeps one copy of a repeated code, so
                                            // "3,3" adds a single feature.
                                            if (feature != null) {
                                                features.add(feature);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            deviceFeature.setFeature(features);
                            deviceFeatureList.add(deviceFeature);
                        }
                        handler.onSuccess(new GetDeviceFeatureResult(requestId, deviceFeatureList));
                    }
                } else {
                    catchSessionErrorState(baseResponse.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceFeatureResult(requestId), baseResponse.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDeviceFeatureResult(requestId), handler, this, e);
            }
        });
        return true;
    }

	/**
	 * Returns false only for a null service, and then the handler has already been told.
	 */
	public boolean getFeedbackService(final int requestId, FeedbackQueryService service, final PlatformResultHandler handler) {
		if(service == null) {
			if(handler != null) handler.onOtherFailure(new GetFeedbackServiceResult(requestId, service), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		Request request = new Request(FEEDBACK);
		request.setHttpBody(new JsonBody(new ServicetypeListRequest(requestId, service.getNum())));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				// Code 0 is success. Any other code goes to catchSessionErrorState first, even
				// when no handler is given.
				if(response.code == 0) {
					if(handler != null) {
						List<ServicetypeListResponse> responseList = response.getBodyAsList(ServicetypeListResponse.class);
						List<FeedbackService> returnList = new ArrayList<FeedbackService>();
						for (ServicetypeListResponse listResponse : responseList) {
							FeedbackService result = new FeedbackService();
							result.setId(listResponse.type_id);
							result.setDescription(listResponse.type_desc);
							returnList.add(result);
						}
						handler.onSuccess(new GetFeedbackServiceResult(requestId, service, returnList));
					}
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new GetFeedbackServiceResult(requestId, service), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				// Transport failures are passed on together with the request and this handler, not
				// reported directly.
				handlePortsUnreachException(request, new GetFeedbackServiceResult(requestId, service), handler, this, e);
			}
		});
		return true;
	}

	public boolean addFeedbackIssue(final int requestId, FeedbackService type, String title, String content, String contact, List<String> attachment,
			FeedbackAppType appType, String remark, final PlatformResultHandler handler) {
		// Title, content, remark and attachment may be null. Contact must be non-empty, and type
		// and appType are required.
		if(type == null || TextUtils.isEmpty(contact) || appType == null) {
			if(handler != null) handler.onOtherFailure(new AddFeedbackIssueResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		int typeId = type.getId();
		// Taken from the static username, which is shared by every Session instance.
		String userId = username;
		int appId = appType.getNum();
		
		Context context = Velravik.getContext();
		String phoneID = null;
		try {
			// Any exception here, such as a missing permission, leaves phoneID null, and it is
			// later sent as "".
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			phoneID = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String phoneBrand = Build.BRAND;
		String phoneModel = Build.MODEL;
		String phoneVersion = Build.VERSION.RELEASE;
		String appVersion = null;
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetworkInfo networkInfo = null;
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String netType = null;
		String ip = null;
		String netmask = null;
		String gateway = null;
		String dns = null;
		// With no active network, netType is "none" and ip, netmask, gateway and dns all end up as
		// "".
		if (networkInfo == null) {
			netType = "none";
			ip = null;
		} else {
			int nType = networkInfo.getType();
			// Only wifi reports netmask, gateway and dns. Other network types send just the first
			// interface address.
			if (nType == ConnectivityManager.TYPE_WIFI) {
				// the first failure leaves the remaining wifi values empty
				try {
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
					// WifiManager packs the IPv4 address with its first octet in the low byte, so
					// the bytes are read from low to high. For example, 0x0101A8C0 gives
					// 192.168.1.1. The mask with 0xFF drops the sign bits that >> carries in when
					// the top byte is 128 or more.
					ip = (ipAddress & 0xFF) + "." + (ipAddress >> 8 & 0xFF) + "." + (ipAddress >> 16 & 0xFF) + "." +(ipAddress >> 24 & 0xFF);
					int netmaskInt = wifiManager.getDhcpInfo().netmask;
					netmask = (netmaskInt & 0xFF) + "." + (netmaskInt >> 8 & 0xFF) + "." + (netmaskInt >> 16 & 0xFF) + "." +(netmaskInt >> 24 & 0xFF);
					int gatewayInt = wifiManager.getDhcpInfo().gateway;
					gateway = (gatewayInt & 0xFF) + "." + (gatewayInt >> 8 & 0xFF) + "." + (gatewayInt >> 16 & 0xFF) + "." +(gatewayInt >> 24 & 0xFF);
					int dnsInt = wifiManager.getDhcpInfo().dns1;
					dns = (dnsInt & 0xFF) + "." + (dnsInt >> 8 & 0xFF) + "." + (dnsInt >> 16 & 0xFF) + "." +(dnsInt >> 24 & 0xFF);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set even when reading the wifi details failed, so the network type still reaches
				// the server.
				netType = "wifi";
			} else {
				if (nType == ConnectivityManager.TYPE_MOBILE) {
					netType = "mobile";
				} else if (nType == ConnectivityManager.TYPE_ETHERNET) {
					netType = "ethernet";
				} else {
					netType = "other";
				}
				try{
				Enumeration<NetworkInterface> enNetI = NetworkInterface
						.getNetworkInterfaces();
				// The labelled break leaves both loops at the first address that is neither
				// loopback nor link-local. That address may be IPv4 or IPv6, depending on
				// enumeration order. If none is found, ip stays null and is sent as "".
				loop:
				while (enNetI.hasMoreElements()) {
					NetworkInterface netI = enNetI.nextElement();
					Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();

					while (enumIpAddr.hasMoreElements()) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (inetAddress.isLoopbackAddress()
								|| inetAddress.isLinkLocalAddress())
							continue;
						else {
							ip = inetAddress.getHostAddress().toString();
							break loop;
						}
					}
				}}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		// Every optional text field becomes "" rather than null, so each key carries a string
		// value in the JSON body.
		title = (title == null) ? "" : title;
		content = (content == null) ? "" : content;
		contact = (contact == null) ? "" : contact;
		phoneID = (phoneID == null) ? "" : phoneID;
		phoneBrand = (phoneBrand == null) ? "" : phoneBrand;
		phoneModel = (phoneModel == null) ? "" : phoneModel;
		phoneVersion = (phoneVersion == null) ? "" : phoneVersion;
		appVersion = (appVersion == null) ? "" : appVersion;
		ip = (ip == null) ? "" : ip;
		netmask = (netmask == null) ? "" : netmask;
		gateway = (gateway == null) ? "" : gateway;
		dns = (dns == null) ? "" : dns;
		remark = (remark == null) ? "" : remark;
		
		Request request = new Request(FEEDBACK);
		IssueAddRequest issueAddRequest = new IssueAddRequest(requestId, typeId, userId, title, content, contact, attachment, appId, phoneID, phoneBrand,
				phoneModel, phoneVersion, appVersion, ip, netmask, gateway, dns, netType, remark);
		request.setHttpBody(new JsonBody(issueAddRequest));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) {
						List<IssueAddResponse> responses = response.getBodyAsList(IssueAddResponse.class);
						// A success code with an empty body is reported as a command failure
						// carrying code 0.
						if(responses.size() > 0) {
							handler.onSuccess(new AddFeedbackIssueResult(requestId, responses.get(0).issue_id));
						}else{
							handler.onCommandExecFailure(new AddFeedbackIssueResult(requestId), response.code);
						}
					}
					
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new AddFeedbackIssueResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new AddFeedbackIssueResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public boolean addFeedbackIssueAttachment(final int requestId, int issueId, File attachmentfile, final PlatformResultHandler handler) {
		// Zero is an accepted issue id; only negatives are rejected. The file must exist, be a
		// regular file and be readable.
		if(issueId < 0 || attachmentfile == null || !attachmentfile.exists() || !attachmentfile.isFile() || !attachmentfile.canRead()) {
			if(handler != null) handler.onOtherFailure(new AddFeedbackIssueAttachmentResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		String fileName = attachmentfile.getName();
		byte[] data = null;
		
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			FileInputStream in;

			in = new FileInputStream(attachmentfile);
			// Reads the whole file into memory in 1 KB chunks before encoding it.
			byte[] buffer = new byte[1024];
			int hasRead = 0;
			while ((hasRead = in.read(buffer)) != -1) {
				baos.write(buffer, 0, hasRead);
			}
			in.close();  
			data = baos.toByteArray();
		} catch (Exception e1) {
			e1.printStackTrace();
			if (handler != null) {
				handler.onOtherFailure(new AddFeedbackIssueAttachmentResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		
		// Base64.DEFAULT inserts line breaks into the encoded text, so the server receives a
		// multi-line string. The MD5 is taken over the raw bytes, not this text.
		String content = Base64.encodeToString(data, Base64.DEFAULT);
		byte[] rawByteArr = null;
		try {
			rawByteArr = MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuilder md5String = new StringBuilder();
		// Each byte becomes two lowercase hex digits, so the 16-byte MD5 becomes 32 characters.
		for (byte b : rawByteArr) {
			// Widens the signed byte to 0..255. For example, byte -1 becomes 255 and prints as
			// "ff".
			int abs = b & 0xff;
			// Values below 16 need a leading zero, or byte 0x0A would print as "a" instead of "0a"
			// and shift every later digit.
			if (abs < 16) {
				md5String.append("0");
			}
			md5String.append(Integer.toHexString(abs));
		}
		String md5 = md5String.toString();
		
		Request request = new Request(FEEDBACK);
		request.setHttpBody(new JsonBody(new IssueAddAttRequest(requestId, issueId, fileName, content, md5)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) handler.onSuccess(new AddFeedbackIssueAttachmentResult(requestId));
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new AddFeedbackIssueAttachmentResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new AddFeedbackIssueAttachmentResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public boolean getSceneList(final int requestId, final PlatformResultHandler handler) {
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSceneListRequest(requestId)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) {
						List<GetSceneListResponse> rawResult = response.getBodyAsList(GetSceneListResponse.class);
						List<Scene> result = new ArrayList<Scene>();
						for (GetSceneListResponse info : rawResult) {
							Scene scene = new Scene();
							scene.setId(info.scene_id);
							scene.setName(info.scene_name);
							scene.setType(SceneType.getSceneType(info.type));
							// Only checked == 1 counts as open; any other value is closed.
							scene.setOpen(info.checked == 1);
							result.add(scene);
						}
						handler.onSuccess(new GetSceneListResult(requestId, result));
					}
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new GetSceneListResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new GetSceneListResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * Blocking variant with request id 0. It must run off the main thread, and it returns failures
	 * inside the result instead of throwing.
	 */
	public GetSceneListResult getSceneList() {
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSceneListRequest(0)));
		Response rawResponse = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
		DanaLog.d("res:" + rawResponse.toString());
		if(rawResponse.isSuccess()) {
			BaseResponse response = rawResponse.getObject(BaseResponse.class);
			// A body that does not parse as BaseResponse is reported with the raw response's
			// exception.
			if(response == null) {
				return new GetSceneListResult(0, rawResponse.getException());
			}
			if(response.code == 0) {
				List<GetSceneListResponse> rawResult = response.getBodyAsList(GetSceneListResponse.class);
				DanaLog.d("response:" + rawResult);
				List<Scene> result = new ArrayList<Scene>();
				for (GetSceneListResponse info : rawResult) {
					Scene scene = new Scene();
					scene.setId(info.scene_id);
					scene.setName(info.scene_name);
					scene.setType(SceneType.getSceneType(info.type));
					scene.setOpen(info.checked == 1);
					result.add(scene);
				}
				return new GetSceneListResult(0, result);
			}
			catchSessionErrorState(response.code);
			return new GetSceneListResult(0, response.code);
		}
		// The HTTP exchange itself failed, so no server code is available.
		return new GetSceneListResult(0, rawResponse.getException());
	}

	public boolean switchScene(final int requestId, final Scene scene, final PlatformResultHandler handler) {
		if(scene == null) {
			if(handler != null) handler.onOtherFailure(new SwitchSceneResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		// Arguments are checked before login, so a null scene reports ParameterException even when
		// logged out.
		if(!isSessionLogin()) {
			if(handler != null) handler.onOtherFailure(new SwitchSceneResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return false;
		}
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SetSceneRequest(requestId, scene.getId())));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) {
						// Updates only the Scene object passed in; flags held on other Scene
						// objects are left unchanged.
						scene.setOpen(true);
						handler.onSuccess(new SwitchSceneResult(requestId));
					}
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new SwitchSceneResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new SwitchSceneResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public boolean getSceneDeviceWorkState(final int requestId, final Scene scene, int pageIndex, int pageSize,
			final PlatformResultHandler handler) {
		// pageIndex starts at 1, and both values must be at least 1.
		if(scene == null || pageIndex < 1 || pageSize < 1) {
			if(handler != null) handler.onOtherFailure(new GetSceneDeviceWorkStateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			return false;
		}
		if(!isSessionLogin()) {
			if(handler != null) handler.onOtherFailure(new GetSceneDeviceWorkStateResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return false;
		}
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSceneDeviceStateRequest(requestId, scene.getId(), pageIndex, pageSize)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse response, Response rawResponse) {
				if(response.code == 0) {
					if(handler != null) {
						List<GetSceneDeviceStateResponse> responseList = response.getBodyAsList(GetSceneDeviceStateResponse.class);
						List<DeviceWorkState> returnList = new ArrayList<DeviceWorkState>();
						for (GetSceneDeviceStateResponse getSceneDeviceStateResponse : responseList) {
							DeviceWorkState deviceWorkState = new DeviceWorkState();
							deviceWorkState.setDeviceId(getSceneDeviceStateResponse.device_id);
							deviceWorkState.setWorkState(WorkState.getWorkState(getSceneDeviceStateResponse.device_state));
							returnList.add(deviceWorkState);
						}
						// The count from the response envelope is passed along with the current
						// page.
						handler.onSuccess(new GetSceneDeviceWorkStateResult(requestId, returnList, response.count));
					}
				} else {
					catchSessionErrorState(response.code);
					if(handler != null) handler.onCommandExecFailure(new GetSceneDeviceWorkStateResult(requestId), response.code);
				}
			}
			
			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new GetSceneDeviceWorkStateResult(requestId), handler, this, e);
			}
		});
		return true;
	}

    public boolean setSceneDeviceWorkState(final int requestId, final Scene scene, final List<DeviceWorkState> workStates, final PlatformResultHandler handler) {
        // A null scene, or a null or empty list, fails before any request is built. Unlike the
        // other async calls here, no login check is made.
        boolean invalid = (scene == null || workStates == null || workStates.isEmpty());

        // 离线设备不能设置工作状态
        if (!invalid) {
            // A single OFFLINE entry rejects the whole batch, and nothing is sent for the
            // remaining entries.
            for (DeviceWorkState workState : workStates) {
                if (workState.workState == WorkState.OFFLINE) {
                    invalid = true;
                    break;
                }
            }
        }
        if (invalid) {
            // Failure is reported synchronously, on the caller's thread, before false is returned.
            if (handler != null) {
                handler.onOtherFailure(new SetSceneDeviceWorkStateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetSceneDeviceStateRequest(requestId, scene, workStates)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetSceneDeviceWorkStateResult(requestId));
                    }
                } else {
                    // Any nonzero code is handed to catchSessionErrorState before the handler
                    // runs. Any session state it changes is therefore already in place when
                    // onCommandExecFailure fires.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSceneDeviceWorkStateResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                // Transport failures go to the shared helper, together with the request, the
                // result to report and this handler object.
                handlePortsUnreachException(request, new SetSceneDeviceWorkStateResult(requestId), handler, this, e);
            }
        });
        // true means only that the request was queued. Success or failure arrives later through
        // the handler.
        return true;
    }

    /**
     * This fetches statistics for the given devices. An empty list or no login fails before
     * sending.
     */
    public boolean getDeviceStatisticalInfo(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceStatisticalInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        // Input is checked before login, so bad input reports ParameterException even when logged
        // out.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceStatisticalInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetStatisticalInfoRequest(requestId, deviceIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    // The body is parsed only when someone will receive it. With a null handler, a
                    // successful reply is dropped.
                    if (handler != null) {
                        List<GetStatisticalInfoResponse> infoResponses = response.getBodyAsList(GetStatisticalInfoResponse.class);
                        List<StatisticalInfo> info = new ArrayList<>();
                        for (GetStatisticalInfoResponse infoResponse : infoResponses) {
                            StatisticalInfo statisticalInfo = new StatisticalInfo();
                            statisticalInfo.setDeviceId(infoResponse.device_id);
                            statisticalInfo.setCenterDeviceId(infoResponse.center_device_id);
                            statisticalInfo.setAbnormalMsg(infoResponse.abnormal_msg);
                            statisticalInfo.setNoResponseNum(infoResponse.locking_num);
                            statisticalInfo.setUnlockingNum(infoResponse.unlocking_num);
                            statisticalInfo.setRefuseNum(infoResponse.refuse_num);
                            info.add(statisticalInfo);
                        }

                        // The count comes from the response envelope, not from the size of info.
                        handler.onSuccess(new GetDeviceStatisticalInfoResult(requestId, info, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceStatisticalInfoResult(requestId), response.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetDeviceStatisticalInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * This is the blocking form. It runs on the calling thread, uses request id 0, and makes no
     * input or login check before sending.
     */
    public GetDeviceStatisticalInfoResult getDeviceStatisticalInfo(List<String> deviceIds) {

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetStatisticalInfoRequest(0, deviceIds)));
        final VelravikHttpClient httpClient = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        Response httpResponse = httpClient.execute(request);

        if (httpResponse != null && httpResponse.isSuccess()) {
            BaseResponse baseResponse = httpResponse.getObject(BaseResponse.class);
            if (baseResponse.code == 0) {
                List<GetStatisticalInfoResponse> infoResponses = baseResponse.getBodyAsList(GetStatisticalInfoResponse.class);
                if (infoResponses == null) {
                    // A success code whose body yields no list is reported as code -1 rather than
                    // as an empty result.
                    return new GetDeviceStatisticalInfoResult(0, -1, httpResponse.getException());
                }
                List<StatisticalInfo> info = new ArrayList<>();
                for (GetStatisticalInfoResponse infoResponse : infoResponses) {
                    StatisticalInfo statisticalInfo = new StatisticalInfo();
                    statisticalInfo.setDeviceId(infoResponse.device_id);
                    statisticalInfo.setCenterDeviceId(infoResponse.center_device_id);
                    statisticalInfo.setAbnormalMsg(infoResponse.abnormal_msg);
                    statisticalInfo.setNoResponseNum(infoResponse.locking_num);
                    statisticalInfo.setUnlockingNum(infoResponse.unlocking_num);
                    statisticalInfo.setRefuseNum(infoResponse.refuse_num);
                    info.add(statisticalInfo);
                }
                return new GetDeviceStatisticalInfoResult(0, info, baseResponse.count);
            }
            catchSessionErrorState(baseResponse.code);
            // A nonzero server code becomes the result code, with no exception attached.
            return new GetDeviceStatisticalInfoResult(0, baseResponse.code, null);
        }
        // -1 marks a transport failure. The exception is passed only when a response object
        // exists.
        return new GetDeviceStatisticalInfoResult(0, -1, httpResponse != null ? httpResponse.getException() : null);
    }

    /**
     * This lists the sub-devices of one or more hubs, one page at a time.
     */
    public boolean getCentralSubDeviceList(final int requestId, List<String> centralDeviceIds, int pageIndex, int pageSize, final PlatformResultHandler handler) {
        // Pages are numbered from 1, so pageIndex 0 is rejected. pageSize must also be at least 1.
        if (centralDeviceIds == null || centralDeviceIds.isEmpty() || pageIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetCentralSubDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCentralSubDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SensorDeviceListRequest(requestId, centralDeviceIds, pageIndex, pageSize)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<SensorDeviceListResponse> deviceListResponses = response.getBodyAsList(SensorDeviceListResponse.class);
                        // Entries keep the server's order.
                        List<CentralSubDeviceInfo> deviceInfos = new ArrayList<>();
                        for (SensorDeviceListResponse sensorDeviceListResponse : deviceListResponses) {
                            CentralSubDeviceInfo deviceInfo = new CentralSubDeviceInfo();
                            deviceInfo.setDeviceId(sensorDeviceListResponse.device_id);
                            deviceInfo.setCenterDeviceId(sensorDeviceListResponse.center_device_id);
                            deviceInfo.setDeviceName(sensorDeviceListResponse.device_name);
                            deviceInfo.setWorkState(WorkState.getWorkState(sensorDeviceListResponse.state));
                            deviceInfos.add(deviceInfo);
                        }
                        // The count is the server's total, which may exceed this page's
                        // deviceInfos.
                        handler.onSuccess(new GetCentralSubDeviceListResult(requestId, deviceInfos, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCentralSubDeviceListResult(requestId), response.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetCentralSubDeviceListResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * This is a single-hub convenience form that wraps the id in a one-element list.
     */
    public boolean getCentralSubDeviceList(final int requestId, String centralDeviceId, int pageIndex, int pageSize, final PlatformResultHandler handler) {

        List<String> centralDeviceIds = null;
        // A null or empty id leaves the list null, so the list overload reports ParameterException
        // for it.
        if (!TextUtils.isEmpty(centralDeviceId)) {
            centralDeviceIds = new ArrayList<>();
            centralDeviceIds.add(centralDeviceId);
        }
        return getCentralSubDeviceList(requestId, centralDeviceIds, pageIndex, pageSize, handler);
    }

    /**
     * This is the blocking form. Input is checked, but login is not, and results carry request id
     * 0.
     */
    public GetCentralSubDeviceListResult getCentralSubDeviceList(List<String> centralDeviceIds, int pageIndex, int pageSize) {
        if (centralDeviceIds == null || centralDeviceIds.size() == 0 || pageIndex < 1 || pageSize < 1) {
            return new GetCentralSubDeviceListResult(0, -1, new HttpClientException(HttpClientException.ClientException.ParameterException));
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SensorDeviceListRequest(0, centralDeviceIds, pageIndex, pageSize)));
        final VelravikHttpClient httpClient = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        Response httpResponse = httpClient.execute(request);

        if (httpResponse.isSuccess()) {
            BaseResponse baseResponse = httpResponse.getObject(BaseResponse.class);
            if (baseResponse.code == 0) {
                List<SensorDeviceListResponse> deviceListResponse = baseResponse.getBodyAsList(SensorDeviceListResponse.class);
                List<CentralSubDeviceInfo> deviceInfos = new ArrayList<>();
                // Each list entry becomes one CentralSubDeviceInfo, and its state is mapped
                // through WorkState.
                for (SensorDeviceListResponse sensorDeviceListResponse : deviceListResponse) {
                    CentralSubDeviceInfo deviceInfo = new CentralSubDeviceInfo();
                    deviceInfo.setDeviceId(sensorDeviceListResponse.device_id);
                    deviceInfo.setCenterDeviceId(sensorDeviceListResponse.center_device_id);
                    deviceInfo.setDeviceName(sensorDeviceListResponse.device_name);
                    deviceInfo.setWorkState(WorkState.getWorkState(sensorDeviceListResponse.state));
                    deviceInfos.add(deviceInfo);
                }
                return new GetCentralSubDeviceListResult(0, deviceInfos, baseResponse.count);
            }
            catchSessionErrorState(baseResponse.code);
            return new GetCentralSubDeviceListResult(0, baseResponse.code, null);
        }

        // Transport failures come back as code -1 with the client's exception.
        return new GetCentralSubDeviceListResult(0, -1, httpResponse.getException());
    }

    /**
     * 获取家居设备信息
     */
    public boolean getHomeLifeDeviceInfo(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetHomeLifeDeviceInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetHomeLifeDeviceInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new HomeLifeDeviceStatetRequest(requestId, deviceIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<HomeLifeDeviceStateResponse> infoResponses = response.getBodyAsList(HomeLifeDeviceStateResponse.class);
                        List<DeviceHomeLifeInfo> info = new ArrayList<>();
                        for (HomeLifeDeviceStateResponse infoResponse : infoResponses) {
                            DeviceHomeLifeInfo deviceHomeLifeInfo = new DeviceHomeLifeInfo();
                            deviceHomeLifeInfo.setDeviceId(infoResponse.device_id);
                            deviceHomeLifeInfo.setCenterDeviceId(infoResponse.center_device_id);
                            // The server status is mapped first, because the work status below
                            // depends on it.
                            deviceHomeLifeInfo.setOnlineType(OnlineType.getOnlineType(infoResponse.status));
                            // An offline device always gets WorkState.OFFLINE, whatever the server
                            // put in work_status.
                            if (deviceHomeLifeInfo.getOnlineType() == OnlineType.OFFLINE) {
                                deviceHomeLifeInfo.setWorkStatus(WorkState.OFFLINE);
                            } else {
                                deviceHomeLifeInfo.setWorkStatus(WorkState.getWorkState(infoResponse.work_status));
                            }

                            deviceHomeLifeInfo.setLinkQualit(infoResponse.link_status);
                            deviceHomeLifeInfo.setDeviceStatus(infoResponse.device_status);

                            //电池及电力供应
                            deviceHomeLifeInfo.setHasBattery(infoResponse.has_battery == 1);
                            deviceHomeLifeInfo.setPowerSupply(PowerSupply.getPowerSupply(infoResponse.battery_flag));
                            deviceHomeLifeInfo.setBatteryElectricity(infoResponse.capacity);
                            // The L suffix makes the multiply long, so a large on_time cannot wrap
                            // at the int limit before widening; for example, 3600 becomes 3600000.
                            deviceHomeLifeInfo.setBatteryRestTime(infoResponse.on_time * 1000L);
                            deviceHomeLifeInfo.setBatteryCapacity(infoResponse.battery_capacity);

                            //空气
                            deviceHomeLifeInfo.setHumidityAbsolute(infoResponse.abs_humidity);
                            deviceHomeLifeInfo.setHumidityRelative(infoResponse.pha_humidity);
                            deviceHomeLifeInfo.setAirQuality(infoResponse.air_quality);
                            deviceHomeLifeInfo.setPm10(infoResponse.pm10);
                            deviceHomeLifeInfo.setPm2_5(infoResponse.pm25);
                            deviceHomeLifeInfo.setNo2(infoResponse.no2);
                            deviceHomeLifeInfo.setSo2(infoResponse.so2);
                            deviceHomeLifeInfo.setO3(infoResponse.o3);
                            // The air fields are copied through unchanged, with no unit
                            // conversion.
                            deviceHomeLifeInfo.setCo(infoResponse.co);

                            //插座
                            deviceHomeLifeInfo.setSwitchState(SwitchState.getSwitchState(infoResponse.switch_status));
                            deviceHomeLifeInfo.setSwitchCurrentPower(infoResponse.power);

                            //灯泡
                            deviceHomeLifeInfo.setLightBrightness(infoResponse.brightness);
                            deviceHomeLifeInfo.setLightColorRed(infoResponse.color_r);
                            deviceHomeLifeInfo.setLightColorGreen(infoResponse.color_g);
                            deviceHomeLifeInfo.setLightColorBlue(infoResponse.color_b);

                            info.add(deviceHomeLifeInfo);

                        }

                        // Unlike the list and statistics results, this result carries no total
                        // count.
                        handler.onSuccess(new GetHomeLifeDeviceInfoResult(requestId, info));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetHomeLifeDeviceInfoResult(requestId), response.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetHomeLifeDeviceInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * This checks whether each sensor id is already added, and by whom. An empty list or no login
     * fails locally.
     */
    public boolean getSensorAddState(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSensorAddStateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSensorAddStateResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SensorCheckIsAddedRequest(requestId, deviceIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<SensorCheckIsAddedRespones> infoResponses = response.getBodyAsList(SensorCheckIsAddedRespones.class);
                        List<SensorAddState> sensorAddStates = new ArrayList<>();
                        // Entries keep the server's order, one SensorAddState per id the server
                        // returns.
                        for (SensorCheckIsAddedRespones checkIsAddedRespones : infoResponses) {
                            SensorAddState state = new SensorAddState();
                            state.setDeviceId(checkIsAddedRespones.device_id);
                            // is_added is mapped through AddType, and state through
                            // SensorIdLegitimacy, below.
                            state.setAddType(AddType.getAddType(checkIsAddedRespones.is_added));
                            state.setCenterDeviceId(checkIsAddedRespones.center_device_id);
                            state.setOwnerName(checkIsAddedRespones.owner_name);
                            state.seteSensorIdLegitimacy(SensorIdLegitimacy.getSensorIdLegitimacy(checkIsAddedRespones.state));
                            sensorAddStates.add(state);
                        }
                        // response.count is passed through as the server's total. It can differ
                        // from the size of sensorAddStates.
                        handler.onSuccess(new GetSensorAddStateResult(requestId, sensorAddStates, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSensorAddStateResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetSensorAddStateResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    public boolean reportDoorBellAction(final int requestId, String deviceId, DoorbellAction action, final PlatformResultHandler handler) {
        // An empty device id or a missing action fails locally with ParameterException.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellActionResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellActionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new Request(SERVER);
        // The login check above runs before userId is read. The action is sent as its numeric code
        // from getNum().
        request.setHttpBody(new JsonBody(new ReportDoorBellStateRequest(requestId, deviceId, userId, action.getNum())));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new ReportDoorBellActionResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ReportDoorBellActionResult(requestId), response.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ReportDoorBellActionResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    //query sensor push state list. (need Login).
    public boolean getSensorDevicePushList(final int requestSeqNo, String appId, String alarmDeviceId, int startIndex, int pageSize, final PlatformResultHandler handler) {
        // Parameters are checked before login, so a bad page request is reported as
        // ParameterException even when logged out. startIndex counts from 1, so 0 is rejected, and
        // pageSize must be at least 1. Both early exits return false. Once the request is queued
        // the method returns true, which does not mean the server accepted it.
        if (startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetSensorDevicePushListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSensorDevicePushListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The request is final so the anonymous callback can pass it to
        // handlePortsUnreachException. Each call builds its own request and executor, so
        // concurrent calls share no request state.
        final Request request = new Request(SERVER);
        PushMsgAdvListRequest advListRequest = new PushMsgAdvListRequest(requestSeqNo, appId, alarmDeviceId, startIndex, pageSize);
        JsonBody jsonBody = new JsonBody(advListRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                // Only code 0 is success. On success with no handler, the body is not parsed at
                // all.
                if (response.code == 0) {
                    if (handler != null) {
                        List<PushMsgAdvListResponse> advListResponseList = response.getBodyAsList(PushMsgAdvListResponse.class);
                        List<PushMsg> pushMsgList = new ArrayList<>();
                        for (PushMsgAdvListResponse advListResponse : advListResponseList) {
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setDeviceId(advListResponse.device_id);
                            pushMsg.setPushId(advListResponse.push_id);
                            pushMsg.setAlarmDeviceId(advListResponse.alarm_rawdevice);
                            // msg_id is turned into its decimal text form because PushMsg keeps
                            // the id as a String.
                            pushMsg.setMsgId(String.valueOf(advListResponse.msg_id));
                            pushMsg.setMsgType(PushMsgType.getMsgType(advListResponse.msg_type));
                            pushMsg.setMsgTitle(advListResponse.msg_title);
                            pushMsg.setMsgBody(advListResponse.msg_body);
                            // Only the value 1 counts as true. Any other value, such as 0 or 2,
                            // yields false. The same holds for record_flag and is_read.
                            pushMsg.setHasAttachment(advListResponse.att_flag == 1);
                            pushMsg.setAttType(advListResponse.att_type);
                            pushMsg.setAttPath(advListResponse.att_path);
                            pushMsg.setHasRecord(advListResponse.record_flag == 1);
                            // The server sends start_time in seconds and PushMsg stores
                            // milliseconds. The 1000L literal makes the product a long, so
                            // 1,700,000,000 becomes 1,700,000,000,000 instead of wrapping around
                            // as an int product would.
                            pushMsg.setRecordStartTime(advListResponse.start_time * 1000L);
                            pushMsg.setRecordTimeLen(advListResponse.time_len);
                            pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(advListResponse.save_site));
                            pushMsg.setRecordPath(advListResponse.save_path);
                            // create_time is copied as received, with no unit scaling, unlike
                            // start_time.
                            pushMsg.setCreateTime(advListResponse.create_time);
                            pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(advListResponse.alarm_level));
                            pushMsg.setRead(advListResponse.is_read == 1);
                            pushMsgList.add(pushMsg);
                        }
                        // response.count is passed on unchanged next to the parsed page. It is not
                        // derived from the size of pushMsgList.
                        handler.onSuccess(new GetSensorDevicePushListResult(requestSeqNo, pushMsgList, response.count));
                    }
                } else {
                    // The session error state is updated before the handler hears of the failure.
                    // A handler that checks login status inside onCommandExecFailure therefore
                    // already sees the new state.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSensorDevicePushListResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                // The original request and this same callback are handed on instead of reporting
                // directly. The failure result is built here so it keeps the caller's sequence
                // number.
                handlePortsUnreachException(request, new GetSensorDevicePushListResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Same flow as getSensorDevicePushList: parameter check, login check, then an async request.
     * Each item also carries a report id and a doorbell action. alarmDeviceIdList is passed to the
     * request without a null or empty check.
     */
    public boolean getDoorBellStateList(final int requestSeqNo, List<String> alarmDeviceIdList, int startIndex, int pageSize, final PlatformResultHandler handler) {
        if (startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDoorBellStateListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDoorBellStateListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        GetDoorBellStateListRequest stateListRequest = new GetDoorBellStateListRequest(requestSeqNo, alarmDeviceIdList, startIndex, pageSize);
        JsonBody jsonBody = new JsonBody(stateListRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<GetDoorBellStateListResponse> advListResponseList = response.getBodyAsList(GetDoorBellStateListResponse.class);
                        List<DoolBellState> doorBellStateList = new ArrayList<>();
                        for (GetDoorBellStateListResponse advListResponse : advListResponseList) {
                            DoolBellState state = new DoolBellState();
                            state.setDeviceId(advListResponse.device_id);
                            state.setPushId(advListResponse.push_id);
                            state.setAlarmDeviceId(advListResponse.alarm_rawdevice);
                            state.setMsgId(String.valueOf(advListResponse.msg_id));
                            state.setMsgType(PushMsgType.getMsgType(advListResponse.msg_type));
                            state.setMsgTitle(advListResponse.msg_title);
                            state.setMsgBody(advListResponse.msg_body);
                            state.setHasAttachment(advListResponse.att_flag == 1);
                            state.setAttType(advListResponse.att_type);
                            state.setAttPath(advListResponse.att_path);
                            state.setHasRecord(advListResponse.record_flag == 1);
                            // Seconds become milliseconds, as for push messages. The long literal
                            // keeps values past about 2,147,483 seconds from overflowing.
                            state.setRecordStartTime(advListResponse.start_time * 1000L);
                            state.setRecordTimeLen(advListResponse.time_len);
                            state.setRecordSite(RecordStoreSite.getRecordStoreSite(advListResponse.save_site));
                            state.setRecordPath(advListResponse.save_path);
                            state.setCreateTime(advListResponse.create_time);
                            state.setAlarmLevel(AlarmLevel.getAlarmLevel(advListResponse.alarm_level));
                            state.setRead(advListResponse.is_read == 1);
                            state.setReportId(advListResponse.report_id);
                            // report_state is mapped through DoorbellAction.getDoorbellAction, so
                            // the action depends on that lookup's handling of values it does not
                            // know.
                            state.setDoorbellAction(DoorbellAction.getDoorbellAction(advListResponse.report_state));
                            doorBellStateList.add(state);
                        }
                        handler.onSuccess(new GetDoorBellStateListResult(requestSeqNo, doorBellStateList, response.count));
                    }
                } else {
                    // Session error state is updated before the handler is told, as in the other
                    // calls.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDoorBellStateListResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetDoorBellStateListResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * A null or empty id list is rejected before the login check, with a ParameterException.
     */
    public boolean queryDeviceState(final int requestSeqNo, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new QueryDeviceStateResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new QueryDeviceStateResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The device id list is sent as given. Duplicates are not removed here.
        final Request request = new Request(SERVER);
        QueryDeviceStateRequest deviceStateRequest = new QueryDeviceStateRequest(requestSeqNo, deviceIds);
        JsonBody jsonBody = new JsonBody(deviceStateRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                // Unlike the other calls, the list is built before the handler null check, so the
                // body is parsed even when no handler is given.
                if (response.code == 0) {
                    List<QueryDeviceStateResponse> deviceStateResponseList = response.getBodyAsList(QueryDeviceStateResponse.class);
                    List<DeviceWorkState> workStateList = new ArrayList<>();
                    for (QueryDeviceStateResponse stateResponse : deviceStateResponseList) {
                        DeviceWorkState state = new DeviceWorkState();
                        state.setDeviceId(stateResponse.device_id);
                        // WorkState.getWorkState decides what an unrecognised state number
                        // becomes. The raw number is not kept.
                        state.setWorkState(WorkState.getWorkState(stateResponse.state));
                        workStateList.add(state);
                    }
                    if (handler != null) {
                        handler.onSuccess(new QueryDeviceStateResult(requestSeqNo, workStateList, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new QueryDeviceStateResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new QueryDeviceStateResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Get cloud record list .(need Login).
     *
     * @param requestSeqNo     request ID.
     * @param deviceId         device ID .
     * @param channel          channel number.
     * @param startTimeSec     record start time.
     * @param startIndex       start index. begin from 1.
     * @param pageSize         number of items for per page.
     * @param handler          platform result handler.
     */
    public boolean getCloudRecordList(final int requestSeqNo, String deviceId, int channel, long startTimeSec, int startIndex, int pageSize, final PlatformResultHandler handler) {
        // channel 0 and startTimeSec 0 are accepted. Only negative values, an empty or null
        // deviceId, or a startIndex or pageSize below 1 are rejected.
        if (TextUtils.isEmpty(deviceId) || channel < 0 || startTimeSec < 0 || startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudRecordListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudRecordListResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Built only after both checks pass, so rejected calls never reach the network.
        final Request request = new Request(SERVER);
        UserRecordListRequest userRecordListRequest = new UserRecordListRequest(requestSeqNo, deviceId, channel, startTimeSec, startIndex, pageSize);
        JsonBody jsonBody = new JsonBody(userRecordListRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<UserRecordListResponse> userRecordListResponseList = response.getBodyAsList(UserRecordListResponse.class);
                        List<CloudRecord> cloudRecordList = new ArrayList<>();
                        for (UserRecordListResponse userRecordListResponse : userRecordListResponseList) {
                            CloudRecord cloudRecord = new CloudRecord();
                            cloudRecord.setDeviceId(userRecordListResponse.device_id);
                            cloudRecord.setChannel(userRecordListResponse.chan_no);
                            // The start time is stored exactly as the server sends it. It does not
                            // get the *1000 used for push messages and doorbell states.
                            cloudRecord.setStartTime(userRecordListResponse.start_time);
                            cloudRecord.setLength(userRecordListResponse.time_len);
                            cloudRecord.setType(CloudRecordType.getCloudRecordType(userRecordListResponse.record_type));
                            // Every parsed record is logged, so a large page writes one log line
                            // per record.
                            DanaLog.d(cloudRecord.toString());
                            cloudRecordList.add(cloudRecord);
                        }
                        // response.count is passed alongside the page, not computed from
                        // cloudRecordList.
                        handler.onSuccess(new GetCloudRecordListResult(requestSeqNo, cloudRecordList, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCloudRecordListResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetCloudRecordListResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * Get cloud record play info .(need Login).
     *
     * @param requestSeqNo     request ID.
     * @param deviceId         device ID.
     * @param channel          channel number.
     * @param startTimeSec     record start time.
     * @param handler          platform result handler.
     */
    public boolean getCloudRecordPlayInfo(final int requestSeqNo, String deviceId, int channel, long startTimeSec, final PlatformResultHandler handler) {
        // channel 0 and startTimeSec 0 pass the check. A null or empty deviceId, or any negative
        // value, is rejected before the login check.
        if (TextUtils.isEmpty(deviceId) || channel < 0 || startTimeSec < 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserDeviceGetRecordInfoRequest userDeviceGetRecordInfoRequest = new UserDeviceGetRecordInfoRequest(requestSeqNo, deviceId, channel, startTimeSec);
        JsonBody jsonBody = new JsonBody(userDeviceGetRecordInfoRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        // The body is read as a list, so the caller receives every play-info entry
                        // the server returns, each in its own object.
                        List<UserDeviceGetRecordInfoResponse> userDeviceGetRecordInfoResponseList = response.getBodyAsList(UserDeviceGetRecordInfoResponse.class);
                        List<CloudRecordPlayInfo> cloudRecordPlayInfoList = new ArrayList<>();
                        for (UserDeviceGetRecordInfoResponse userDeviceGetRecordInfoResponse : userDeviceGetRecordInfoResponseList) {
                            CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
                            cloudRecordPlayInfo.setSite(RecordStoreSite.getRecordStoreSite(userDeviceGetRecordInfoResponse.save_site));

                            cloudRecordPlayInfo.setPath(userDeviceGetRecordInfoResponse.save_path);
                            // pos_offset from the server becomes the play time, with no unit
                            // conversion here.
                            cloudRecordPlayInfo.setPlayTime(userDeviceGetRecordInfoResponse.pos_offset);
                            cloudRecordPlayInfo.setVersion(userDeviceGetRecordInfoResponse.record_version);
                            cloudRecordPlayInfo.setAudioType(userDeviceGetRecordInfoResponse.audio_type);
                            cloudRecordPlayInfo.setVideoType(userDeviceGetRecordInfoResponse.video_type);
                            cloudRecordPlayInfo.setBucket(userDeviceGetRecordInfoResponse.bucket);
                            // The secret id and key from the response are copied into the result
                            // that reaches the handler.
                            cloudRecordPlayInfo.setSecretId(userDeviceGetRecordInfoResponse.secret_id);
                            cloudRecordPlayInfo.setSecretKey(userDeviceGetRecordInfoResponse.secret_key);
                            cloudRecordPlayInfo.setHost(userDeviceGetRecordInfoResponse.url);
                            cloudRecordPlayInfoList.add(cloudRecordPlayInfo);
                        }
                        handler.onSuccess(new GetCloudRecordPlayInfoResult(requestSeqNo, cloudRecordPlayInfoList, response.count));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCloudRecordPlayInfoResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetCloudRecordPlayInfoResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * serviceId must be positive and deviceId non-empty. On success the result carries only the
     * sequence number, with no body parsed.
     */
    public boolean deleteCloudService(final int requestSeqNo, String deviceId, int serviceId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || serviceId <= 0) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteCloudServiceResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteCloudServiceResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The delete request goes to SERVER, while listing services uses SERVER_PAY.
        final Request request = new Request(SERVER);
        UserDelCloudServiceRequest delCloudServiceRequest = new UserDelCloudServiceRequest(requestSeqNo, deviceId, serviceId);
        JsonBody jsonBody = new JsonBody(delCloudServiceRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new DeleteCloudServiceResult(requestSeqNo));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeleteCloudServiceResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new DeleteCloudServiceResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * There are no parameters to check, so only the login state can stop this call early.
     */
    public boolean getCloudServices(final int requestSeqNo, final PlatformResultHandler handler) {

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServicesResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Service queries go to SERVER_PAY, not SERVER.
        final Request request = new Request(SERVER_PAY);
        GetCloudServicesRequest getCloudServicesRequest = new GetCloudServicesRequest(requestSeqNo);
        JsonBody jsonBody = new JsonBody(getCloudServicesRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<GetCloudServicesResponse> getCloudServicesResponses = response.getBodyAsList(GetCloudServicesResponse.class);
                        List<CloudService> cloudServiceList = new ArrayList<>();
                        for (GetCloudServicesResponse getCloudServicesResponse : getCloudServicesResponses) {
                            // Only service_id and service_name are taken from each entry. Any
                            // other fields in the response are dropped.
                            cloudServiceList.add(new CloudService(getCloudServicesResponse.service_id, getCloudServicesResponse.service_name));
                        }
                        // Unlike the list calls on SERVER, no count is passed here.
                        handler.onSuccess(new GetCloudServicesResult(requestSeqNo, cloudServiceList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCloudServicesResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetCloudServicesResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    /**
     * service, a positive serviceId and country are all required. A null service or country is
     * rejected before any request is built.
     */
    public boolean getCloudServicePrice(final int requestSeqNo, CloudService service, int serviceId, Country country, final PlatformResultHandler handler) {
        if (service == null || serviceId <= 0 || country == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServicePriceResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServicePriceResult(requestSeqNo),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Price queries also use SERVER_PAY.
        final Request request = new Request(SERVER_PAY);
        GetServicesPriceInfoRequest getServicesPriceInfoRequest = new GetServicesPriceInfoRequest(requestSeqNo, service, serviceId, country);
        JsonBody jsonBody = new JsonBody(getServicesPriceInfoRequest);
        request.setHttpBody(jsonBody);
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rsp) {
                if (response.code == 0) {
                    if (handler != null) {
                        // The body is read as one object, not a list, because a single price is
                        // expected.
                        GetServicesPriceInfoResponse getServicesPriceInfoResponse = response.getBody(GetServicesPriceInfoResponse.class);
                        // The currency code goes through Currency.getCurrency. total_fee is passed
                        // on unchanged, in whatever unit the server uses.
                        Price servicePrice = new Price(getServicesPriceInfoResponse.total_fee, Currency.getCurrency(getServicesPriceInfoResponse.currency));
                        handler.onSuccess(new GetCloudServicePriceResult(requestSeqNo, servicePrice));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCloudServicePriceResult(requestSeqNo), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rsp) {
                handlePortsUnreachException(request, new GetCloudServicePriceResult(requestSeqNo), handler, this, exception);
            }
        });
        return true;
    }

    public boolean getCloudServiceOrderList(int requestId, List<DeviceChannel> channels, long startTime, long endTime, int pageIndex, int pageCount, final PlatformResultHandler handler) {
        // The parameter check runs before the login check, so a bad call reports
        // ParameterException even when logged out. The rules are: startTime at least 0, endTime
        // not before startTime (equal is allowed), and pageIndex and pageCount at least 1, with
        // pageIndex counting from 1. channels is passed through without a check.
        if (startTime < 0 || endTime < startTime || pageIndex < 1 || pageCount < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceOrderListResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceOrderListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            Request request = new Request(SERVER_PAY);
            request.setHttpBody(new JsonBody(new DeviceOrderCloudListRequest(requestId, channels, startTime, endTime, pageIndex, pageCount)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    // A code of 0 is the only success value. Any other code is first given to
                    // catchSessionErrorState, so session state is updated before the handler sees
                    // onCommandExecFailure.
                    if (rsp.code == 0) {
                        // With no handler the body is never parsed, so nothing else happens on
                        // success.
                        if (handler != null) {
                            List<DeviceOrderCloudListResponse> listResponses = rsp.getBodyAsList(DeviceOrderCloudListResponse.class);
                            List<HistoryCloudOrder> orders = new ArrayList<HistoryCloudOrder>();
                            for (DeviceOrderCloudListResponse response1 : listResponses) {
                                HistoryCloudOrder historyCloudOrder = new HistoryCloudOrder();
                                historyCloudOrder.orderId = response1.order_id;
                                historyCloudOrder.deviceId = response1.device_id;
                                historyCloudOrder.channel = response1.chan_no;
                                historyCloudOrder.cloudService = new CloudService(response1.service_id, response1.service_name);
                                historyCloudOrder.serviceTime = response1.time_len;
                                historyCloudOrder.price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                                historyCloudOrder.payment = PaymentMethod.getPaymentMethod(response1.payment_methods);
                                historyCloudOrder.paymentState = PaymentState.getPaymentType(response1.state);
                                historyCloudOrder.startTime = response1.start_time;
                                historyCloudOrder.expireTime = response1.expire_time;
                                orders.add(historyCloudOrder);
                            }
                            // The count comes from the response envelope, not from orders.size().
                            // It can be larger than the page just built.
                            handler.onSuccess(new GetCloudServiceOrderListResult(requestId, orders, rsp.count));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCloudServiceOrderListResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    // Transport failures do not reach the handler directly. They go through
                    // handlePortsUnreachException together with the original request and this
                    // callback.
                    handlePortsUnreachException(request, new GetCloudServiceOrderListResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    public boolean getCloudServiceCurrentOrder(int requestId, DeviceChannel channel, final PlatformResultHandler handler) {
        if (channel == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceCurrentOrderResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetCloudServiceCurrentOrderResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            } else {
                // A single channel is wrapped in a one-element list so it can reuse the order-list
                // request.
                List<DeviceChannel> channelList = new ArrayList<DeviceChannel>();
                channelList.add(channel);

                Request request = new Request(SERVER_PAY);
                // startTime 0 and endTime 0 pass the list checks because the two are equal. Page 1
                // with size 1 asks for a single record, and the server decides which order comes
                // first.
                request.setHttpBody(new JsonBody(new DeviceOrderCloudListRequest(requestId, channelList, 0, 0, 1, 1)));
                HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse rsp, Response response) {
                        if (rsp.code == 0) {
                            if (handler != null) {
                                List<DeviceOrderCloudListResponse> listResponses = rsp.getBodyAsList(DeviceOrderCloudListResponse.class);
                                List<HistoryCloudOrder> orders = new ArrayList<HistoryCloudOrder>();
                                for (DeviceOrderCloudListResponse response1 : listResponses) {
                                    HistoryCloudOrder historyCloudOrder = new HistoryCloudOrder();
                                    historyCloudOrder.orderId = response1.order_id;
                                    historyCloudOrder.deviceId = response1.device_id;
                                    historyCloudOrder.channel = response1.chan_no;
                                    historyCloudOrder.cloudService = new CloudService(response1.service_id, response1.service_name);
                                    historyCloudOrder.serviceTime = response1.time_len;
                                    historyCloudOrder.price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                                    historyCloudOrder.payment = PaymentMethod.getPaymentMethod(response1.payment_methods);
                                    historyCloudOrder.paymentState = PaymentState.getPaymentType(response1.state);
                                    historyCloudOrder.startTime = response1.start_time;
                                    historyCloudOrder.expireTime = response1.expire_time;
                                    orders.add(historyCloudOrder);
                                }
                                // Having no order counts as success, not failure. onSuccess gets a
                                // null order, so callers must check for null.
                                if (orders.size() == 0) {
                                    handler.onSuccess(new GetCloudServiceCurrentOrderResult(requestId, null));
                                } else {
                                    handler.onSuccess(new GetCloudServiceCurrentOrderResult(requestId, orders.get(0)));
                                }
                            }
                        } else {
                            catchSessionErrorState(rsp.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetCloudServiceCurrentOrderResult(requestId), rsp.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException t, Response response) {
                        handlePortsUnreachException(request, new GetCloudServiceCurrentOrderResult(requestId), handler, this, t);
                    }
                });
                return true;
            }
        }
    }

    public boolean getCloudServiceUpdatePrice(int requestId, HistoryCloudOrder historyCloudOrder, CloudService cloudService, Country country, final PlatformResultHandler handler) {
        if (historyCloudOrder == null || country == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceUpdatePriceResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceUpdatePriceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            // A null cloudService means the order's current service is kept. This fallback runs
            // only after historyCloudOrder has been checked for null, so getCloudService is never
            // called on null.
            if (cloudService == null) {
                cloudService = historyCloudOrder.getCloudService();
            }

            Request request = new Request(SERVER_PAY);
            request.setHttpBody(new JsonBody(new DeviceGetUpdateCloudInfoRequest(requestId, historyCloudOrder, cloudService, country)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            DeviceGetUpdateCloudInfoResponse response1 = rsp.getBody(DeviceGetUpdateCloudInfoResponse.class);
                            Price price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                            handler.onSuccess(new GetCloudServiceUpdatePriceResult(requestId, price));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCloudServiceUpdatePriceResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetCloudServiceUpdatePriceResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    public boolean getCloudServiceRenewPrice(int requestId, HistoryCloudOrder historyCloudOrder, int timeLength, Country country, final PlatformResultHandler handler) {
        // Renewal needs a strictly positive timeLength; 0 is rejected.
        if (historyCloudOrder == null || timeLength <= 0 || country == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceRenewPriceResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceRenewPriceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            Request request = new Request(SERVER_PAY);
            request.setHttpBody(new JsonBody(new DeviceRenewCloudServicesRequest(requestId, historyCloudOrder, timeLength, country)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            DeviceRenewCloudServicesResponse response1 = rsp.getBody(DeviceRenewCloudServicesResponse.class);
                            Price price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                            handler.onSuccess(new GetCloudServiceRenewPriceResult(requestId, price));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCloudServiceRenewPriceResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetCloudServiceRenewPriceResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    public boolean createCloudServiceOrder(int requestId, DeviceChannel channel, HistoryCloudOrder order, CloudService cloudService, int timeLength, Country country, final PlatformResultHandler handler) {
        // order is not checked and may be null. timeLength only has to be non-negative, so 0 is
        // accepted here.
        if (channel == null || cloudService == null || timeLength < 0 || country == null) {
            if (handler != null) {
                handler.onOtherFailure(new CreateCloudServiceOrderResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new CreateCloudServiceOrderResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            Request request = new Request(SERVER_PAY);
            request.setHttpBody(new JsonBody(new DeviceOrderCloudAddRequest(requestId, channel, order, cloudService, timeLength, country)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            DeviceOrderCloudAddResponse response1 = rsp.getBody(DeviceOrderCloudAddResponse.class);
                            // The payment fields are copied one by one from the response. it_b_pay
                            // becomes payTimeout, and exter_token becomes exterToken.
                            PaymentInfo paymentInfo = new PaymentInfo();
                            paymentInfo.setPartner(response1.partner);
                            paymentInfo.setOrderId(response1.order_id);
                            paymentInfo.setSubject(response1.subject);
                            paymentInfo.setSellerId(response1.seller_id);
                            paymentInfo.setTotalFee(response1.total_fee);
                            paymentInfo.setDetails(response1.details);
                            paymentInfo.setPayTimeout(response1.it_b_pay);
                            paymentInfo.setShowUrl(response1.show_url);
                            paymentInfo.setNotifyUrl(response1.notify_url);
                            paymentInfo.setExterToken(response1.exter_token);
                            handler.onSuccess(new CreateCloudServiceOrderResult(requestId, paymentInfo));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new CreateCloudServiceOrderResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new CreateCloudServiceOrderResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    public boolean getCloudServiceConversionPrice(int requestId, Price originalPrice, Currency targetCurrency, final PlatformResultHandler handler) {
        if (originalPrice == null || targetCurrency == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceConversionPriceResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceConversionPriceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        // Currencies are compared by reference. When they match, no request is sent. The handler
        // gets the same originalPrice object synchronously, before this method returns true, and
        // the login check above still applies.
        if (originalPrice.getCurrency() == targetCurrency) {
            if (handler != null) {
                handler.onSuccess(new GetCloudServiceConversionPriceResult(requestId, originalPrice));
            }
            return true;
        } else {
            Request request = new Request(SERVER_PAY);
            // The amount is sent as a double from getMoney().doubleValue(), and both currencies
            // are sent by their names.
            request.setHttpBody(new JsonBody(new GetSwapPriceRequest(requestId, originalPrice.getMoney().doubleValue(), originalPrice.getCurrency().getName(), targetCurrency.getName())));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            GetSwapPriceResponse response1 = rsp.getBody(GetSwapPriceResponse.class);
                            Price price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                            handler.onSuccess(new GetCloudServiceConversionPriceResult(requestId, price));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCloudServiceConversionPriceResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetCloudServiceConversionPriceResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    /**
     * This call is static and needs no login. isCheck and isShow only have to be non-negative, so
     * any value from 0 up passes.
     */
    public static boolean getCountryCodes(int requestId, int isCheck, int isShow, final PlatformResultHandler handler) {
        if (isCheck < 0 || isShow < 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetCountryCodesResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new GetCountryCodesRequest(requestId, isCheck, isShow)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            List<GetCountryCodesResponse> responses = rsp.getBodyAsList(GetCountryCodesResponse.class);
                            List<CountryCode> countryCodes = new ArrayList<CountryCode>();
                            for (GetCountryCodesResponse countryCodesResponse : responses) {
                                countryCodes.add(new CountryCode(countryCodesResponse.country_code, countryCodesResponse.phone_code, countryCodesResponse.phone_code_lan, countryCodesResponse.is_check == 1));
                                // Every entry with is_check == 1 is written to "country" in the
                                // "Velravik_Session" preferences, so if several are marked, the last
                                // one wins. commit() writes synchronously on the callback thread.
                                // This block runs only when a handler is set, so with a null
                                // handler nothing is stored.
                                if (countryCodesResponse.is_check == 1) {//set current country
                                    SharedPreferences preferences = Velravik.getContext().getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
                                    Editor editor = preferences.edit();
                                    editor.putString("country", countryCodesResponse.country_code);
                                    editor.commit();
                                }
                            }
                            handler.onSuccess(new GetCountryCodesResult(requestId, countryCodes));
                        }
                    } else {
                        // This path has no session, so catchSessionErrorState is not called for
                        // failures here.
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCountryCodesResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetCountryCodesResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    /**
     * There is no argument or login check here, so this method always returns true.
     */
    public static boolean getCurrentCountryCodes(int requestId, final PlatformResultHandler handler) {
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetCurrentCountryCodesRequest(requestId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse rsp, Response response) {
                if (rsp.code == 0) {
                    if (handler != null) {
                        List<GetCurrentCountryCodesResponse> responses = rsp.getBodyAsList(GetCurrentCountryCodesResponse.class);
                        CountryCode countryCode = null;
                        // Only the first entry is used, because the loop breaks after it. An empty
                        // list leaves countryCode null and the stored country unchanged, and
                        // onSuccess still runs with null. As with getCountryCodes, the preference
                        // is written only when a handler is set.
                        for (GetCurrentCountryCodesResponse currentCountryCodesResponse : responses) {
                            countryCode = new CountryCode(currentCountryCodesResponse.country_code, currentCountryCodesResponse.phone_code, currentCountryCodesResponse.phone_code_lan, true);
                            SharedPreferences preferences = Velravik.getContext().getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
                            Editor editor = preferences.edit();
                            editor.putString("country", currentCountryCodesResponse.country_code);
                            editor.commit();
                            break;
                        }
                        handler.onSuccess(new GetCurrentCountryCodesResult(requestId, countryCode));
                    }
                } else {
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCurrentCountryCodesResult(requestId), rsp.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException t, Response response) {
                handlePortsUnreachException(request, new GetCurrentCountryCodesResult(requestId), handler, this, t);
            }
        });
        return true;
    }

    public boolean getSecurity(int requestId, final PlatformResultHandler handler) {
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSecurityResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            // Unlike the country calls, this request needs a login, yet it is still sent to
            // SERVER, not SERVER_PAY.
            Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new SecurityGetRequest(requestId)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        // The body is read as a list and only its first element is used. This
                        // happens before the handler null check, so the body is parsed even when
                        // no handler is set.
                        SecurityGetResponse response1 = rsp.getBodyAsList(SecurityGetResponse.class).get(0);
                        if (handler != null) {
                            handler.onSuccess(new GetSecurityResult(requestId, SecurityType.getSecurityType(response1.security_type), response1.security_body));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetSecurityResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetSecurityResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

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

	/**
	 * Requires an ONLINE session. The page number is sent without any range check.
	 */
	public boolean searchFamily(final int _nRequestId, int page, final PlatformResultHandler handler) {
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SearchFamilyResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		// The URL is read at call time. A V1 port rotation may later replace it on this request
		// through setUrl.
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SearchFamilyRequest(_nRequestId, page)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<SearchFamilyResponse> responseBodys = model.getBodyAsList(SearchFamilyResponse.class);
					ArrayList<FamilyInfo> familyInfos = new ArrayList<FamilyInfo>();
					for (SearchFamilyResponse searchFamilyResponse : responseBodys) {
						FamilyInfo familyInfo = new FamilyInfo(searchFamilyResponse.family_id, searchFamilyResponse.name);
						familyInfo.setCreateTime(searchFamilyResponse.create_time);
						familyInfo.setCreateUserAccount(searchFamilyResponse.creater_user_name);
						familyInfo.setCreateUserId(searchFamilyResponse.creater_uid);
						familyInfo.setCreateUserPhoneCode(searchFamilyResponse.creater_phone_code);
						familyInfo.setCreateUserLikeName(searchFamilyResponse.creater_like_name);
						familyInfos.add(familyInfo);
					}
					if (handler != null) {
						// The total passed on is the server's count, not the size of the list
						// built here.
						handler.onSuccess(new SearchFamilyResult(_nRequestId, familyInfos, model.count));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SearchFamilyResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				// Passes this same model handler, so a resent request reports back to the same
				// callback and can rotate again on a further failure.
				handlePortsUnreachException(request, new SearchFamilyResult(_nRequestId), handler, this, exp);

			}

		});
		return true;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param _nRequestId
	 *            请求ID 返回时会带上这个ID
	 * @param listUserGuid
	 *            用户guid号
	 * @param listUserAccount
	 *            用户账号
	 * @param handler
	 *            回调
	 * @return 执行是否成功 是否请求成功，如果为false请查看错误码
	 */
	public static boolean getUserInfos(final int _nRequestId, List<String> listUserGuid, List<String> listUserAccount, final PlatformResultHandler handler) {
		// Rejected only when both lists are null. Empty lists are sent as they are.
		if (listUserGuid == null && listUserAccount == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetUserInfosResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserInfosRequest(_nRequestId, listUserGuid, listUserAccount)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<UserInfosResponse> responseBodys = model.getBodyAsList(UserInfosResponse.class);
					ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
					for (UserInfosResponse searchFamilyResponse : responseBodys) {
						userInfos.add(new UserInfo(searchFamilyResponse.user_name, searchFamilyResponse.like_name, searchFamilyResponse.sign_text, searchFamilyResponse.photo_url, searchFamilyResponse.user_guid));
					}
					if (handler != null) {
						handler.onSuccess(new GetUserInfosResult(_nRequestId, userInfos));
					}
				} else {
					if (handler != null) {
						handler.onCommandExecFailure(new GetUserInfosResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new GetUserInfosResult(_nRequestId), handler, this, exp);
			}

		});
		return true;
	}

	/**
	 * 设置悬浮等级
	 * 
	 * @param _nRequestId
	 *            请求ID 返回时会带上这个ID
	 * @param deviceGuid
	 *            设备guid
	 * @param nLevel
	 *            消息悬浮等级
	 * @param handler
	 *            回调
	 * @return 执行是否成功 是否请求成功，如果为false请查看错误码
	 */
	public boolean setSuspendLevel(final int _nRequestId, String deviceGuid, SuspendLevel nLevel, final PlatformResultHandler handler) {
		// Parameters are checked before login, so bad arguments report ParameterException even
		// when the session is offline.
		if (TextUtils.isEmpty(deviceGuid) || nLevel == null) {
			if (handler != null) {
				handler.onOtherFailure(new SetSuspendLevelResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetSuspendLevelResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SetSuspendLevelRequest(_nRequestId, deviceGuid, nLevel)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetSuspendLevelResult(_nRequestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetSuspendLevelResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new SetSuspendLevelResult(_nRequestId), handler, this, exp);

			}

		});
		return true;
	}

	/**
	 * 获取用户位置信息
	 * 
	 * @param _nRequestId
	 *            请求ID 返回时会带上这个ID
	 * @param enumAddressType
	 *            地址类型 指定获取的位置信息的详细程度
	 * @param listIpAddr
	 *            用户列表
	 * @param handler
	 *            回调
	 * @return 执行是否成功 是否请求成功，如果为false请查看错误码
	 */
	public boolean getLocation(final int _nRequestId, AddressType enumAddressType, List<LocationBaseInfo> listIpAddr, final PlatformResultHandler handler) {
		// Only a null list is rejected. A null address type is passed through to the request.
		if (listIpAddr == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetLocationResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetLocationResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetPosInfoRequest(_nRequestId, enumAddressType, listIpAddr)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<GetPosInfoResponse> responseBodys = model.getBodyAsList(GetPosInfoResponse.class);
					List<LocationBaseInfo> infos = new ArrayList<LocationBaseInfo>();
					for (GetPosInfoResponse searchFamilyResponse : responseBodys) {
						infos.add(new LocationBaseInfo(searchFamilyResponse.location, searchFamilyResponse.ipaddr, searchFamilyResponse.address));
					}
					if (handler != null) {
						handler.onSuccess(new GetLocationResult(_nRequestId, infos));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetLocationResult(_nRequestId), model.code);
					}
				}

			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new GetLocationResult(_nRequestId), handler, this, exp);

			}

		});
		return true;
	}

	public String getServerPath() {
		return SERVER;
	}

	static void handlePortsUnreachException(final Request request, final PlatformResult result, PlatformResultHandler handler, final HttpModelHandler httpModelHandler, final HttpException exp) {
		// ServerPorts.isPortsUnreachV2 selects the strategy. V1 reports failure itself only when
		// it did not resend the request.
		if (ServerPorts.isPortsUnreachV2) {
			handlePortsUnreachExceptionV2(request, result, handler, httpModelHandler, exp);
		} else {
			if (handlePortsUnreachExceptionV1(request, httpModelHandler, exp)) {
				return;
			}
			if (handler != null) {
				handler.onOtherFailure(result, exp);
			}
		}
	}

	/**
	 * Port handling runs only for the six main channel URLs and only for a network UnReachable
	 * failure. Everything else goes straight to onOtherFailure with the original exception,
	 * including a null exp.
	 */
	private static void handlePortsUnreachExceptionV2(final Request request, final PlatformResult result, PlatformResultHandler handler, final HttpModelHandler httpModelHandler, final HttpException exp) {
		DanaLog.e("TEST_PORT", "handlePort start");
		try {
			// 仅仅对主要的数据通道进行端口处理
			if (null != exp && (request.getUrl().equals(SERVER) || request.getUrl().equals(V4_HOME_SERVER) || request.getUrl().equals(V4_DEVICE_SERVER) || request.getUrl().equals(V4_MSG_SERVER) || request.getUrl().equals(V4_REG_SERVER) || request.getUrl().equals(V4_CMD_SERVER))) {
				DanaLog.e("TEST_PORT", "handlePort start one");
				if (exp.getType() == HttpException.ExceptionType.net && ((HttpNetException)exp).getExceptionType() == HttpNetException.NetException.UnReachable) {
					DanaLog.e("TEST_PORT", "handlePort thread start");
					// The port check runs on its own thread. Only when it succeeds is the request
					// resent through a new Apache client, up to the number of ports.
					new Thread(new CheckPortRunnable(request, result, handler, exp, new CheckPortRunnable.PortCheckSuccessListener() {

						@Override
						public void onPortCheckSuccess() {
							request.setMaxReSendTimes(ServerPorts.CMS_SERVER_PORTS_ARRAY.length);
							int reSendTimes = request.getReSendTimes();
							if (reSendTimes < request.getMaxReSendTimes()) {
								request.setReSendTimes(reSendTimes + 1);
								HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, httpModelHandler);
							}
						}

					})).start();
				} else {
					DanaLog.e("TEST_PORT", "onFailure  3");
					DanaLog.e("TEST_PORT", "handlePort last......");
					if (handler != null) {
						handler.onOtherFailure(result, exp);
					}
				}
			} else {
				if (handler != null) {
					DanaLog.e("TEST_PORT", "onFailure  1");
					handler.onOtherFailure(result, exp);
				}
			}
		} catch (HttpClientException e) {
			DanaLog.e("TEST_PORT", "onFailure  2");
			if (handler != null) {
				handler.onOtherFailure(result, exp);
			}
		}
	}

	@Deprecated
	private static synchronized boolean handlePortsUnreachExceptionV1(Request request, HttpModelHandler handler, HttpException exp) {
		if (exp == null) {
			return false;
		}
		if (exp.getType() == HttpException.ExceptionType.net && ((HttpNetException)exp).getExceptionType() == HttpNetException.NetException.UnReachable) {
			try {
				// Rotates every main URL to the next port in CMS_SERVER_PORTS_ARRAY. After the
				// last port it wraps back to index 0. If the current port is not in the array,
				// indexOf gives -1, which is below size - 1, so the first port is used. For
				// example, with ports [a, b, c] and current port c, index 2 equals size - 1, so
				// the URLs move to a.
				if (request.getUrl().equals(SERVER) || request.getUrl().equals(V4_HOME_SERVER) || request.getUrl().equals(V4_DEVICE_SERVER) || request.getUrl().equals(V4_MSG_SERVER) || request.getUrl().equals(V4_REG_SERVER) || request.getUrl().equals(V4_CMD_SERVER)) {
					List<String> tempList = Arrays.asList(ServerPorts.CMS_SERVER_PORTS_ARRAY);
					int index = tempList.indexOf(ServerPorts.CMS_SERVER_PORT);
					if (index < tempList.size() - 1) {
						// The URLs must be rewritten before CMS_SERVER_PORT is updated, because
						// each replace searches for the old ":port/" text. A URL without that
						// exact text is left unchanged.
						SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(index + 1) + "/");
						ServerPorts.CMS_SERVER_PORT = tempList.get(index + 1);
					} else {
						SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + tempList.get(0) + "/");
						ServerPorts.CMS_SERVER_PORT = tempList.get(0);
					}
				}
				// Points the failed request at the rewritten base URL chosen by its path suffix.
				// The first matching suffix wins, so the checks are tested in this order.
				if (request.getUrl().contains(SERVER_SUFFIX)) {
					request.setUrl(SERVER);
				} else if (request.getUrl().contains(V4_HOME_SERVER_SUFFIX)) {
					request.setUrl(V4_HOME_SERVER);
				} else if (request.getUrl().contains(V4_DEVICE_SERVER_SUFFIX)) {
					request.setUrl(V4_DEVICE_SERVER);
				} else if (request.getUrl().contains("/v4/user/msg")) {
					request.setUrl(V4_MSG_SERVER);
				} else if (request.getUrl().contains("/v4/user/reg")) {
					request.setUrl(V4_REG_SERVER);
				} else if (request.getUrl().contains("/v4/iot_user_device")) {
					request.setUrl(V4_CMD_SERVER);
				}
			} catch (HttpClientException e) {
			}
			// Caps resends at the number of ports, so one request tries each port at most about
			// once before failure reaches the handler.
			request.setMaxReSendTimes(ServerPorts.CMS_SERVER_PORTS_ARRAY.length);
			int reSendTimes = request.getReSendTimes();
			if (reSendTimes < request.getMaxReSendTimes()) {
				request.setReSendTimes(reSendTimes + 1);
				HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, handler);
				return true;
			}
		}
		return false;
	}

	/**
	 * Only ONLINE counts as logged in. Every other state makes the requests fail with
	 * LoginStatusError before anything is sent.
	 */
	public boolean isSessionLogin() {
		return sessionState == SessionState.ONLINE;
	}

	/**
	 * Only the codes listed below end the session. Every other code leaves the state unchanged.
	 * Synchronized on the session, so concurrent callbacks cannot both act on the same error.
	 */
	public void catchSessionErrorState(int code) {
		synchronized (this) {
			switch (code) {
				case 1007:
				case 1001:
				case 1004:
				case 2222:
				case 1005:
				case 80009:
				case Integer.MAX_VALUE:
				DanaLog.d("error", "error:" + code);
				// Only the first error seen while ONLINE stops the service, broadcasts and tears
				// down devices. Later errors return here, so the broadcast is sent once per loss
				// of login.
				if (sessionState != SessionState.ONLINE) {
					DanaLog.d("error", "error:" + code +" line 6109");
					return;
				}
				// The new state is derived from the error code, and it is what the broadcast
				// carries.
				sessionState = SessionState.getSessionState(code);
				Intent serviceIntent = new Intent(Velravik.getContext(), VelravikService.class);
				Velravik.getContext().stopService(serviceIntent);
				Intent intent_in = new Intent();
				intent_in.setAction("com.velravik.video.sdk.action.ACTION_SESSION_ERROR");
				intent_in.putExtra("com.velravik.video.sdk.extra.EXTRA_SESSION_STATE", this.sessionState);
				intent_in.putExtra("com.velravik.video.sdk.extra.EXTRA_SESSION_ERROR_CODE", code);
				Velravik.getContext().sendBroadcast(intent_in);
				DanaLog.d("error", "error:" + code + " sendbroadcast");
				// Each connection is destroyed on a background task and the entry is removed
				// through the iterator, leaving deviceMap empty. The connection is read into a
				// final local before its entry is removed, because the task runs later.
				for (Iterator<Map.Entry<String, Device>> it = deviceMap.entrySet().iterator(); it.hasNext(); ) {
					final Connection connection = it.next().getValue().getConnection();
					new SimpleTask<Void>() {
						@Override
						protected Void doInBackground() {
							connection.destroy();
							return null;
						}
					}.execute();
					it.remove();
				}
				break;
			default:
				break;
			}
		}
	}

	/***************************************** V4 ************************************************************************/

	public boolean createHomeV4(final int _nRequestId, String homeName, Point serverLocation, final PlatformResultHandler handler) {
		// An empty name or a null location is rejected before the login check.
		if (TextUtils.isEmpty(homeName) || serverLocation == null) {
			if (handler != null) {
				handler.onOtherFailure(new CreateHomeResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new CreateHomeResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new CreateHomeRequest(_nRequestId, homeName, serverLocation)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						// The response body is parsed only when there is a handler to receive it.
						CreateHomeResponse m = model.getBody(CreateHomeResponse.class);
						handler.onSuccess(new CreateHomeResult(_nRequestId, m.home_guid, m.home_id));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new CreateHomeResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new CreateHomeResult(_nRequestId), handler, this, exp);
			}
		});
		return true;
	}

	public boolean removeHomeV4(final int _nRequestId, String homeGuid, final PlatformResultHandler handler) {
		// An empty or null home guid is rejected before the login check.
		if (TextUtils.isEmpty(homeGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new RemoveHomeResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new RemoveHomeResult(_nRequestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new RemoveHomeRequest(_nRequestId, homeGuid)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new RemoveHomeResult(_nRequestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new RemoveHomeResult(_nRequestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException exp, Response response) {
				handlePortsUnreachException(request, new RemoveHomeResult(_nRequestId), handler, this, exp);

			}
		});
		return true;
	}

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

	public boolean searchHomeV4(final int requestId, String name, final PlatformResultHandler handler) {
		// Arguments are checked before login, so a bad argument reports ParameterException even
		// when the session is logged out. The failure callback runs synchronously, before false is
		// returned.
		if (TextUtils.isEmpty(name)) {
			if (handler != null) {
				handler.onOtherFailure(new SearchHomeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SearchHomeResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// The request is final because the anonymous handler captures it and passes it to
		// handlePortsUnreachException.
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new SearchHomeRequest(requestId, name)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				// Only code 0 counts as success. An empty body list still succeeds and delivers an
				// empty list.
				if (model.code == 0) {
					List<SearchHomeResponse> searchHomeResponseList = model.getBodyAsList(SearchHomeResponse.class);
					List<HomeInfo> homeInfoList = new ArrayList<HomeInfo>();
					// HomeInfo entries keep the order the server returned them in.
					for (SearchHomeResponse searchHomeResponse : searchHomeResponseList) {
						HomeInfo homeInfo = new HomeInfo();
						homeInfo.setHomeGuid(searchHomeResponse.home_guid);
						// home_id is turned into a String here, while listHomeV4 passes its
						// home_id straight to setHomeId.
						homeInfo.setHomeId(searchHomeResponse.home_id + "");
						homeInfo.setHomeName(searchHomeResponse.home_name);
						homeInfo.setCreaterGuid(searchHomeResponse.creater_guid);
						// create_time is scaled by 1000, so 1500000000 becomes 1500000000000. The
						// long literal makes the product long, so it cannot wrap the way an int
						// product would.
						homeInfo.setCreateTime(searchHomeResponse.create_time * 1000l);
						homeInfoList.add(homeInfo);
					}
					if (handler != null) {
						handler.onSuccess(new SearchHomeResult(requestId, homeInfoList));
					}
				} else {
					// The session error state is updated before the handler hears of the failure.
					// A callback that checks login state therefore sees the updated state.
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SearchHomeResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new SearchHomeResult(requestId), handler, this, e);
			}
		});

		return true;
	}

	public boolean listHomeMemberV4(final int requestId, String homeGuid, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(homeGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeMemberResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeMemberResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new ListHomeMemberRequest(requestId, homeGuid)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<ListHomeMemberResponse> listHomeMemberResponseList =
							model.getBodyAsList(ListHomeMemberResponse.class);
					List<HomeMember> homeMemberList = new ArrayList<HomeMember>();
					for (ListHomeMemberResponse listHomeMemberResponse : listHomeMemberResponseList) {
						HomeMember homeMember = new HomeMember();
						homeMember.setHomeGuid(listHomeMemberResponse.home_guid);
						// JoinType, MemberConfirmType and MemberType are each mapped from the raw
						// server integers through their getType methods.
						homeMember.setJoinType(JoinType.getType(listHomeMemberResponse.join_type));
						homeMember.setMemberConfirmType(MemberConfirmType.getType(listHomeMemberResponse.is_confirm));
						homeMember.setMemberType(MemberType.getType(listHomeMemberResponse.mem_type));
						homeMember.setRemark(listHomeMemberResponse.remark);
						homeMember.setUserGuid(listHomeMemberResponse.user_guid);
						homeMemberList.add(homeMember);
					}
					if (handler != null) {
						handler.onSuccess(new ListHomeMemberResult(requestId, homeMemberList));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new ListHomeMemberResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new ListHomeMemberResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public boolean listHomeAreaV4(final int requestId, String homeGuid, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(homeGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeAreaResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeAreaResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new ListHomeAreaRequest(requestId, homeGuid)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<ListHomeAreaResponse> listHomeAreaResponseList = model.getBodyAsList(ListHomeAreaResponse.class);
					List<HomeArea> homeAreaList = new ArrayList<HomeArea>();
					for (ListHomeAreaResponse listHomeAreaResponse : listHomeAreaResponseList) {
						HomeArea homeArea = new HomeArea();
						homeArea.setAreaGuid(listHomeAreaResponse.area_guid);
						homeArea.setAreaName(listHomeAreaResponse.area_name);
						// The area type comes from the is_default field, not from a separate type
						// field.
						homeArea.setAreaType(AreaType.getType(listHomeAreaResponse.is_default));
						homeArea.setHomeGuid(listHomeAreaResponse.home_guid);
						homeAreaList.add(homeArea);
					}
					if (handler != null) {
						handler.onSuccess(new ListHomeAreaResult(requestId, homeAreaList));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new ListHomeAreaResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new ListHomeAreaResult(requestId), handler, this, e);
			}
		});
		return true;

	}

	public boolean listHomeV4(final int requestId, final PlatformResultHandler handler) {

		// There are no arguments to validate here, so the login check is the first gate.
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new ListHomeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new ListHomeRequest(requestId)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					List<ListHomeResponse> listHomeResponseList = model.getBodyAsList(ListHomeResponse.class);
					List<HomeInfo> homeInfoList = new ArrayList<HomeInfo>();
					for (ListHomeResponse listHomeResponse : listHomeResponseList) {
						HomeInfo homeInfo = new HomeInfo();
						homeInfo.setHomeId(listHomeResponse.home_id);
						homeInfo.setCreaterGuid(listHomeResponse.creater_guid);
						// create_time is stored as received, without the ×1000 scaling that
						// searchHomeV4 applies.
						homeInfo.setCreateTime(listHomeResponse.create_time);
						homeInfo.setHomeGuid(listHomeResponse.home_guid);
						homeInfo.setHomeName(listHomeResponse.home_name);
						homeInfo.setMemberStatus(MemberStatus.getType(listHomeResponse.mem_status));
						// Only exactly 1 marks the default home; 0, 2 or any other value gives
						// false.
						homeInfo.setDefault(listHomeResponse.is_default == 1 ? true : false);

						String home_location = listHomeResponse.home_location;
						// Both slots start as empty strings, so Point always receives two non-null
						// values.
						String[] array = {"",""};
						if (!TextUtils.isEmpty(home_location)) {
							// 格式不完整时缺少的部分保持为空字符串
							try {
								// String.split drops trailing empty fields, so "a," yields one
								// part and array[1] stays "". Fields after the second comma are
								// ignored, so "a,b,c" gives {"a","b"}.
								String[] parts = home_location.split(",");
								// array[0] is assigned before parts[1] is read. A value without a
								// comma such as "a" therefore keeps "a" in slot 0, and only the
								// read of slot 1 throws and is swallowed.
								array[0] = parts[0];
								array[1] = parts[1];
							} catch (Exception e) {
							}
						}

						// The second comma field is passed as Point's first argument and the first
						// field as its second. For example, "x,y" becomes new Point("y", "x").
						homeInfo.setHomeLocation(new Point(array[1], array[0]));
						homeInfoList.add(homeInfo);

					}
					if (handler != null) {
						handler.onSuccess(new ListHomeResult(requestId, homeInfoList));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new ListHomeResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new ListHomeResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * Leaving a home sends only its guid; on success the result carries no data.
	 */
	public boolean quiteHomeV4(final int requestId, String homeGuid, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(homeGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new QuiteHomeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new QuiteHomeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new QuiteHomeRequest(requestId, homeGuid)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new QuiteHomeResult(requestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new QuiteHomeResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new QuiteHomeResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 设置成员备注别名
	 *
	 * @param requestId   请求Id
	 * @param homeGuid    家庭唯一标识
	 * @param memberGuid  被设置的成员唯一标识
	 * @param nickname    新备注名别名
	 * @param handler     回调函数
	 * @return 接口调用成功与否，参数无效或未登录时为false
	 */
	public boolean setMemRemarkV4(final int requestId, String homeGuid,
								  String memberGuid, String nickname,
								  final PlatformResultHandler handler) {
		// All three values must be non-empty, so an empty nickname is rejected. This method cannot
		// set a remark to the empty string.
		if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(memberGuid)
				|| TextUtils.isEmpty(nickname)) {
			if (handler != null) {
				handler.onOtherFailure(new SetMemRemarkResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetMemRemarkResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new SetMemRemarkRequest(requestId, homeGuid, memberGuid, nickname)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetMemRemarkResult(requestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetMemRemarkResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new SetMemRemarkResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 删除家庭成员
	 *
	 * @param requestId   请求Id
	 * @param homeGuid    家庭唯一标识
	 * @param memberGuid  成员唯一标识
	 * @param handler     回调函数
	 * @return 接口调用成功与否，参数无效或未登录时为false
	 */
	public boolean delHomeMemberV4(final int requestId, String homeGuid, String memberGuid, final PlatformResultHandler handler) {
		// Both the home and the member must be named; either one empty fails before any login
		// check.
		if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(memberGuid)) {
			if (handler != null) {
				handler.onOtherFailure(new DelHomeMemberResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new DelHomeMemberResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_HOME_SERVER);
		request.setHttpBody(new JsonBody(new DelHomeMemberRequest(requestId, homeGuid, memberGuid)));
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new DelHomeMemberResult(requestId));
					}
				} else {
					catchSessionErrorState(model.code);
					if (handler != null) {
						handler.onCommandExecFailure(new DelHomeMemberResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new DelHomeMemberResult(requestId), handler, this, e);

			}
		});
		return true;
	}

	/**
	 * This method is static and has no login check, because registration happens without a
	 * session. It sends to the registration endpoint.
	 */
	public static boolean userRegistV4(final int requestId,
									   String phone, String passwd,
									   UserRegistType regType,
									   final PlatformResultHandler handler) {
		// regType is checked for null before its type is compared. A phone number is required only
		// for PHONE registration, and the password is required for every type.
		if (TextUtils.isEmpty(passwd) || regType == null || (UserRegistType.PHONE.equals(regType) && TextUtils.isEmpty(phone))
				) {
			if (handler != null) {
				handler.onOtherFailure(new UserRegistResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		final Request request = new V4Request(V4_REG_SERVER);
		// The request also carries the manufacture code from Velravik, which the caller never
		// supplies.
		request.setHttpBody(new JsonBody(new UserRegistRequest(requestId, phone, passwd,regType, Velravik.getManufactureCode())));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {

					if (handler != null) {
						handler.onSuccess(new UserRegistResult(requestId));
					}
				} else {
					// Unlike the home methods, a non-zero code here does not touch session error
					// state, since no session is involved.
					if (handler != null) {
						handler.onCommandExecFailure(new UserRegistResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new UserRegistResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * userNameSessionId is not validated, so it may be null or empty when it reaches
	 * VerifyUserNameRequest.
	 */
	public static boolean verifyUserNameV4(int requestId,String userNameSessionId, String userName, String verifyCode, com.velravik.video.sdk.platform.constant.v4.VerifyType verifyType, PlatformResultHandler handler) {
		// verifyType is checked for null along with the required userName and verifyCode.
		if (TextUtils.isEmpty(userName)||verifyType==null || TextUtils.isEmpty(verifyCode)) {
			if (handler != null) {
				handler.onOtherFailure(new VerifyUserNameResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		final Request request = new V4Request(V4_REG_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.VerifyUserNameRequest(requestId,userNameSessionId,userName, verifyCode, verifyType)));

		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (model.code == 0) {

					if (handler != null) {
						handler.onSuccess(new VerifyUserNameResult(requestId));
					}
				} else {
					if (handler != null) {
						handler.onCommandExecFailure(new VerifyUserNameResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new VerifyUserNameResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public static boolean userRegCheckV4(final int requestId,String userNameSessionId, String countryCode, String phone,
														 String verifyCode, Location location,
														 final PlatformResultHandler handler) {
		// Only countryCode, phone and verifyCode are required. userNameSessionId and location may
		// be null and are passed on as given.
		if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(phone)
				) {
			if (handler != null) {
				handler.onOtherFailure(new UserRegCheckResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		final Request request = new V4Request(V4_REG_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.UserRegCheckRequest(requestId,userNameSessionId, countryCode, phone,
				verifyCode, location)));

		// As with the other registration calls, there is no session check before or after sending.
		// Failures are reported only through the handler.
		HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse model, Response response) {

				if (model.code == 0) {
					if (handler != null) {
						handler.onSuccess(new UserRegCheckResult(requestId));
					}
				} else {
					if (handler != null) {
						handler.onCommandExecFailure(new UserRegCheckResult(requestId), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response response) {
				handlePortsUnreachException(request, new UserRegCheckResult(requestId), handler, this, e);
			}
		});
		return true;
	}

    /**
     * Sends a read time for one device. False means the call stopped before anything was sent.
     * True only means the request was queued, and the outcome arrives later through the handler.
     */
    public boolean setDevMsgReadTime(int requestId, final String deviceId, long readTime,
            final PlatformResultHandler handler) {

        // Only null is rejected, so an empty device id is sent as-is. Parameter checks come before
        // the login check, so a bad argument reports ParameterException even when the session is
        // logged out.
        if (deviceId == null ) {
            if (handler != null) {
                handler.onOtherFailure(new SetDevMsgReadTimeResult(requestId), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetDevMsgReadTimeResult(requestId), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;

        }

        final Request request = new Request(SERVER);
        request.setHttpBody(
                new JsonBody(
                new SetDevMsgReadTimeRequest(requestId, deviceId, readTime)
        ));
        // Anonymous callbacks must capture final locals in older Java source levels, which is why
        // the non-final parameter is copied here.
        final int fRequestId = requestId;
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetDevMsgReadTimeResult(fRequestId));
                    }
                } else {
                    // This runs for every non-zero code, before the handler is told, and also when
                    // no handler was given.
                    catchSessionErrorState(bean.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetDevMsgReadTimeResult(fRequestId), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // The failure path receives the same request object, a fresh result with the same
                // id, and this callback.
                handlePortsUnreachException(request,new SetDevMsgReadTimeResult(fRequestId),handler,this,e);
            }
        });

        return true;
    }

    /**
     * Fetches messages of one type for one device in a time range. On success the result carries
     * the list and its size.
     */
    public boolean getDevMsgList(int requestId,
            final String deviceId,
            final PushMsgType msgType,
            long beginTime,
            long endTime,
            int maxNumber,
            final PlatformResultHandler handler) {

        // Negative times are rejected, but their order is not checked. maxNumber is passed through
        // unchecked.
        if (msgType == null || msgType == null || deviceId == null
                || beginTime < 0 || endTime < 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevMsgListResult(requestId), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevMsgListResult(requestId), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;

        }

        final Request request = new Request(SERVER);
        request.setHttpBody(
                new JsonBody(
                        new GetDevMsgListRequest(requestId, deviceId, msgType, beginTime, endTime, maxNumber)
                ));

        final int fRequestId = requestId;
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0) {
                    List<GetDevMsgListResponse> responseList
                            = bean.getBodyAsList(GetDevMsgListResponse.class);
                    // The list is created before the null check, so the handler never receives a
                    // null list.
                    List<PushMsg> pushMsgs = new ArrayList<>();
                    // A missing body gives an empty list and a success with count 0, not a
                    // failure.
                    if (responseList != null) {
                        for (GetDevMsgListResponse itr : responseList) {
                            pushMsgs.add(itr.restorePushMsg());
                        }
                    }
                    if (handler != null) {
                        handler.onSuccess(new GetDevMsgListResult(
                                fRequestId, pushMsgs, pushMsgs.size()
                        ));
                    }
                } else {
                    catchSessionErrorState(bean.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDevMsgListResult(fRequestId), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request,new GetDevMsgListResult(fRequestId),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 获得推送消息列表
     *
     * @param request
     * @param handler
     * @return
     */
    public boolean getPushListV4(final int request, String deviceId, String start, long startTime, long endTime, int length, final PlatformResultHandler handler) {
        // A length below 1, or a window where start equals end, fails at once and no request is
        // sent. deviceId and start are passed through even when null.
        if (length <= 0 || startTime==endTime) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushListResult(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushListResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        // V4 calls go through V4Request to the message server, rather than the plain Request used
        // by the older calls.
        final Request client = new V4Request(V4_MSG_SERVER);

        client.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.GetPushListRequest(request, deviceId, start, startTime, endTime, length)));

        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {

                if (bean.code == 0){
                    if (handler != null){
                        // The body is parsed only when a handler is present. With a null handler,
                        // a successful reply is discarded unread.
                        List<com.velravik.video.sdk.platform.response.v4.GetPushListResponse> result = bean.getBodyAsList(com.velravik.video.sdk.platform.response.v4.GetPushListResponse.class);
                        List<PushMsg> pushMsgList = new ArrayList<>();
                        for (com.velravik.video.sdk.platform.response.v4.GetPushListResponse r : result) {
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(r.alarm_level));
                            pushMsg.setAlarmDeviceId(r.alarm_raw_deviceid);
                            pushMsg.setAlarmTime(r.alarm_time);
                            pushMsg.setAttPath(r.att_path);
                            pushMsg.setAttType(r.att_type);
                            pushMsg.setCreateTime(r.create_time);
                            pushMsg.setDeviceId(r.device_id);
                            // Flags in the reply are integers. Zero maps to false, and any other
                            // value, including a negative one, maps to true.
                            pushMsg.setHasAttachment(r.att_flag == 0 ? false : true);
                            pushMsg.setHasRecord(r.record_flag == 0 ? false : true);
                            pushMsg.setMsgBody(r.msg_body);
                            pushMsg.setMsgTitle(r.msg_title);
                            // The numeric message id is stored as its decimal string, so 42
                            // becomes "42".
                            pushMsg.setMsgId(String.valueOf(r.msg_id));
                            pushMsg.setDoorBellAction(r.state);
                            pushMsg.setMsgType(PushMsgType.getMsgType(r.msg_type));
                            pushMsg.setPushId(r.push_id);
                            pushMsg.setRead(r.is_read == 0 ? false : true);
                            pushMsg.setReporterAcc(r.reporter_name);
                            pushMsg.setReporterAccLikeName(r.reporter_like_name);
                            pushMsg.setReporterAccRemark(r.reporter_remark);
                            pushMsg.setRecordPath(r.save_path);
                            pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(r.save_site));
                            pushMsg.setRecordStartTime(r.start_time);
                            pushMsg.setRecordTimeLen(r.time_len);
                            // 屏蔽来电提醒消息
                            if(pushMsg.getMsgType() == PushMsgType.DOOR_BELL_PUSH){
                                // The message is fully built before this check, so doorbell pushes
                                // never reach the caller and the delivered list can hold fewer
                                // entries than the server returned.
                                continue;
                            }
                            pushMsgList.add(pushMsg);
                        }
                        handler.onSuccess(new GetPushListResult(request, pushMsgList));
                    }
                }else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new GetPushListResult(request), bean.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new GetPushListResult(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * Asks for one push entry per device in a single call. Only null is rejected, so an empty list
     * is still sent.
     */
    public boolean getDevicePushListV4(final int request, List<String> deviceList, final PlatformResultHandler handler) {
        if (deviceList == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevicePushListReuslut(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevicePushListReuslut(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        client.setHttpBody(new JsonBody(new GetDevicePushListRequest(request, deviceList)));

        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {

                if (bean.code == 0) {
                    List<GetDevicePushListResponse> result = bean.getBodyAsList(GetDevicePushListResponse.class);
                    Map<String, PushMsg> pushMsgMap = new HashMap<String, PushMsg>();
                    if (result != null) {
                        for (GetDevicePushListResponse r : result) {
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setCreateTime(r.create_time);
                            // Only an is_read of exactly 1 counts as read here. The other V4
                            // parsers in this class treat any non-zero value as read.
                            pushMsg.setRead(r.is_read == 1 ? true : false);
                            pushMsg.setMsgType(PushMsgType.getMsgType(r.msg_type));
                            // The map is keyed by device id. If the reply lists the same device
                            // more than once, the later entry replaces the earlier one, so the map
                            // keeps one message per device.
                            pushMsgMap.put(r.device_id, pushMsg);
                        }
                    }

                    if (handler != null) {
                        handler.onSuccess(new GetDevicePushListReuslut(request, pushMsgMap));
                    }
                } else {
                    catchSessionErrorState(bean.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDevicePushListReuslut(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new GetDevicePushListReuslut(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 获取设备消息摘要
     *
     * @param requestId
     * @param deviceList
     * @param handler
     * @return
     */
    public boolean getDevMsgAbstract(int requestId,
            final List<String> deviceList,
            final PushMsgType msgType,
            final PlatformResultHandler handler) {

        // Only null is rejected, so an empty device list is still sent.
        if (deviceList == null || msgType == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevMsgAbstractResult(requestId)
                        , new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDevMsgAbstractResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new Request(SERVER);
        client.setHttpBody(new JsonBody(new GetDevMsgAbstractRequest(requestId, deviceList, msgType)));
        final int fRequestId = requestId;
        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {

                // Failure is handled first and returns early, so the parsing below runs only for
                // code 0.
                if (bean.code != 0) {
                    catchSessionErrorState(bean.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDevMsgAbstractResult(fRequestId), bean.code);
                    }
                    return;
                }

                List<GetDevMsgAbstractResponse> result = bean.getBodyAsList(GetDevMsgAbstractResponse.class);
                Map<String, DeviceMsgAbstractInfo> infoMap = new HashMap<>();
                // A missing body gives an empty map passed to onSuccess.
                if (result != null) {
                    for (GetDevMsgAbstractResponse r : result) {
                        DeviceMsgAbstractInfo info = new DeviceMsgAbstractInfo();
                        info.setDeviceId(r.device_id);
                        info.setLastestPushMsg(r.restorePushMsg());
                        info.setReadTime(r.read_time);
                        info.setUnReadCount(r.unread_count);
                        // There is one entry per device id. A repeated device id in the reply
                        // overwrites the earlier summary.
                        infoMap.put(r.device_id, info);
                    }
                }
                if (handler != null) {
                    handler.onSuccess(new GetDevMsgAbstractResult(fRequestId, infoMap));
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new GetDevMsgAbstractResult(fRequestId),handler,this,e);
            }
        });
        return true;
    }

    /**
     * @param request 请求标记
     * @return
     */
    public boolean pushSetReadV4(final int request, String pushId,final PlatformResultHandler handler) {
        // TextUtils.isEmpty rejects both null and the empty string.
        if (TextUtils.isEmpty(pushId)) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushListResult(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushListResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        client.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.PushSetReadRequest(request, pushId)));
        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0){
                    if (handler != null){
                        handler.onSuccess(new PushSetReadResult(request));
                    }
                }
                else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new PushSetReadResult(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new PushSetReadResult(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 获得系统消息列表
     *
     * @param request
     * @param start
     * @param length
     * @param handler
     * @return
     */
    public boolean getSysPushListV4(final int request, int start, int length, final PlatformResultHandler handler) {
        // Both start and length must be at least 1. Either value at 0 fails without a request.
        if (start <= 0 || length <= 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetSysPushListResult(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSysPushListResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        client.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.GetSysPushListRequest(request, start, length)));

        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0){
                    List<com.velravik.video.sdk.platform.response.v4.GetSysPushListResponse> result = bean.getBodyAsList(com.velravik.video.sdk.platform.response.v4.GetSysPushListResponse.class);
                    List<SysMsgInfo> sysMsgInfoList = new ArrayList<>();
                    for (com.velravik.video.sdk.platform.response.v4.GetSysPushListResponse r : result) {
                        SysMsgInfo sysMsgInfo = new SysMsgInfo();
                        sysMsgInfo.setCreateTime(r.create_time);
                        sysMsgInfo.setDeviceId(r.device_id);
                        sysMsgInfo.setId(r.id);
                        sysMsgInfo.setMsgBody(r.msg_body);
                        // Any non-zero is_read counts as read.
                        sysMsgInfo.setRead(r.is_read == 0 ? false : true);
                        sysMsgInfo.setSysMsgType(com.velravik.video.sdk.platform.constant.v4.SysMsgType.getType(r.msg_type));
                        sysMsgInfoList.add(sysMsgInfo);
                    }

                    if (handler != null) {
                        handler.onSuccess(new GetSysPushListResult(request, sysMsgInfoList));
                    }
                }
                else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new GetSysPushListResult(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new GetSysPushListResult(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 门铃 - 上报挂断门铃（拒接、接听）状态到服务器
     * @param request
     * @param deviceId 绑定的门铃
     * @param state
     * @param handler
     * @return
     */
    public boolean reportDoorBellStateV4(final int request, String deviceId, DoorbellAction state, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || state == null) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellStateResult(request), new HttpClientException(
                        ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellStateResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        // The action is sent as its number from getNum, together with the shared static userId.
        client.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.ReportDoorBellStateRequest(request, deviceId, userId, state.getNum())));
        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0){
                    if (handler != null){
                        handler.onSuccess(new ReportDoorBellStateResult(request));
                    }
                }else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new ReportDoorBellStateResult(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new ReportDoorBellStateResult(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 系统消息 - 上报已读状态到服务器
     * @param request
     * @param msgId
     * @param handler
     * @return
     */
    public boolean sysPushSetReadV4(final int request, int msgId, final PlatformResultHandler handler) {
        // Only the login state is checked. Any msgId, including zero or a negative value, is sent
        // unchanged.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SysPushSetReadResult(request), new HttpClientException(
                        ClientException.LoginStatusError));
            }
            return false;
        }

        final Request client = new V4Request(V4_MSG_SERVER);
        client.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.result.v4.SysPushSetReadRequest(request, msgId)));
        HttpAsyncExecutor.newInstance().execute(client, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse bean, Response response) {
                if (bean.code == 0){
                    if (handler != null){
                        handler.onSuccess(new SysPushSetReadResult(request));
                    }
                }
                else {
                    catchSessionErrorState(bean.code);
                    if (handler != null){
                        handler.onCommandExecFailure(new SysPushSetReadResult(request), bean.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(client,new SysPushSetReadResult(request),handler,this,e);
            }
        });

        return true;
    }

    /**
     * 用户设备添加
     *
     * @param deviceId
     * @param deviceName
     * @param location
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
                public boolean userDeviceAddV4(final int requestId, final String deviceId, final
    String deviceName, Location location, final PlatformResultHandler handler) {
        // Arguments are checked before the login state, so a bad argument is reported as
        // ParameterException even when not logged in. Both failures call back synchronously,
        // before this method returns false, and are skipped when handler is null.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceName)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceAddResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceAddResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        // From here on the method only dispatches. True means the request was queued, not that it
        // succeeded; the outcome reaches handler later through the callback below.
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceAddRequest deviceAddRequest =
                new com.velravik.video.sdk.platform.request.v4.UserDeviceAddRequest(requestId, deviceId,
                deviceName, location);
        JsonBody body = new JsonBody(deviceAddRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                // Only code 0 counts as success. Any other server code is passed to
                // catchSessionErrorState first, then to the handler as a command failure.
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new UserDeviceAddResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceAddResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                // Transport failures go to handlePortsUnreachException together with this request
                // and this callback object, so what the handler hears in that case is decided
                // there.
                handlePortsUnreachException(request, new UserDeviceAddResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 用户设备修改
     *
     * @param deviceId
     * @param alias
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean userDeviceEditV4(final int requestId, final String deviceId,
                    final String alias, final PlatformResultHandler handler) {
        // Same rules as userDeviceAddV4. An empty deviceId or alias fails synchronously with
        // ParameterException, and the login check comes second.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(alias)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceEditResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceEditResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceEditRequest deviceEditRequest =
                new com.velravik.video.sdk.platform.request.v4.UserDeviceEditRequest(requestId, deviceId,
                alias);
        JsonBody body = new JsonBody(deviceEditRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new UserDeviceEditResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceEditResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new UserDeviceEditResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 用户设备删除
     *
     * @param deviceId
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean userDeviceDelV4(final int requestId, final String deviceId, final
    PlatformResultHandler handler) {
        // Only deviceId is checked. Failures are called back before returning false.
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDelResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDelResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        com.velravik.video.sdk.platform.request.v4.UserDeviceDelRequest deviceDelRequest =
                new com.velravik.video.sdk.platform.request.v4.UserDeviceDelRequest(requestId, deviceId);
        Request request = new V4Request(V4_DEVICE_SERVER);
        JsonBody body = new JsonBody(deviceDelRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new UserDeviceDelResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceDelResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new UserDeviceDelResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 用户收藏设置
     *
     * @param deviceId
     * @param action
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean userSetLikeV4(final int requestId, final String deviceId, CollectAction
    action, final PlatformResultHandler handler) {
        // A null action is rejected here because action.getValue() is called unguarded when the
        // request is built.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new UserSetLikeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserSetLikeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        com.velravik.video.sdk.platform.request.v4.UserSetLikeRequest userSetLikeRequest =
                new com.velravik.video.sdk.platform.request.v4.UserSetLikeRequest(requestId, deviceId, action
                .getValue());
        Request request = new V4Request(V4_DEVICE_SERVER);
        JsonBody body = new JsonBody(userSetLikeRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new UserSetLikeResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserSetLikeResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new UserSetLikeResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 用户暂停或恢复设备
     *
     * @param deviceId
     * @param action
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean setSuspendV4(final int requestId, final String deviceId,
                    SuspendAction action, final PlatformResultHandler handler) {
        // A null action is rejected here because action.getValue() is called unguarded when the
        // request is built.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        SetSuspendRequest setSuspendRequest = new SetSuspendRequest(requestId, deviceId, action
                .getValue());
        Request request = new V4Request(V4_DEVICE_SERVER);
        JsonBody body = new JsonBody(setSuspendRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetSuspendResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSuspendResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new SetSuspendResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * 我绑定的设备获取
     *
     * @param page
     * @param handler
     * @return false代表参数错误或未登录,同时会回调handler异常方法,true代表请求已发出,结果通过handler回调
     */
            public boolean myDeviceListV4(final int requestId, int page, int userPerPage, final
    PlatformResultHandler handler) {
        // Zero is accepted for both page and userPerPage; only negative values are rejected.
        if (page < 0 || userPerPage < 0) {
            if (handler != null) {
                handler.onOtherFailure(new MyDeviceListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new MyDeviceListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        MyDeviceListRequest myDeviceListRequest = new MyDeviceListRequest(requestId, page,
                userPerPage);
        Request request = new V4Request(V4_DEVICE_SERVER);
        JsonBody body = new JsonBody(myDeviceListRequest);
        request.setHttpBody(body);
        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawReponse) {
                if (response.code == 0) {
                    // An empty body gives an empty deviceList, which is still reported through
                    // onSuccess.
                    List<MyDeviceListResponse> temp_deviceList = response.getBodyAsList
                            (MyDeviceListResponse.class);
                    List<com.velravik.video.sdk.platform.entity.v4.Device> deviceList =
                            new ArrayList<com.velravik.video.sdk.platform.entity.v4.Device>();
                    // Reassigned on every pass, so each entry gets its own device object.
                    com.velravik.video.sdk.platform.entity.v4.Device device = null;
                    for (MyDeviceListResponse deviceInfo : temp_deviceList) {
                        // The product types come from class_code and must exist before the factory
                        // call, which chooses the device object from them.
                        List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes =
                                PlatfromArgUtil.handleDeviceProductCodeArg
                                (deviceInfo.class_code);
                        device = SuperDeviceFactory.createDeviceByProductType(productTypes, deviceInfo
                                .device_id);
                        device.setAccessAuth(userId, password);
                        device.setAlias(deviceInfo.like_name);
                        device.setDeviceId(deviceInfo.device_id);
                        device.setLocation(deviceInfo.location);
                        device.setGetType(com.velravik.video.sdk.platform.constant.v4.GetType
                                .getGetType(deviceInfo.get_type));
                        device.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType
                                .getOnlineType(deviceInfo.online));
                        device.setChannelNum(deviceInfo.channel_num);
                        device.setIp(deviceInfo.ipaddr);
                        device.setOwnerAccount(deviceInfo.owner_name);
                        device.setOwnerAlias(deviceInfo.owner_like_name);
                        // MINE and SHARE_WITH_OTHERS both count as the user's own device; every
                        // other get_type sets false.
                        if (deviceInfo.get_type == GetType.MINE.getNum() || deviceInfo.get_type ==
                                GetType.SHARE_WITH_OTHERS.getNum()) {
                            device.setIsMyDevice(true);
                        } else {
                            device.setIsMyDevice(false);
                        }
                        List<DeviceSupportCmd> supportCmds = new ArrayList<DeviceSupportCmd>();
                        String device_cmd = deviceInfo.device_cmd;
                        // Command names that map to null are skipped. Any exception ends parsing
                        // but keeps the commands already added, and the device is still listed.
                        try {
                            if (!TextUtils.isEmpty(device_cmd)) {
                                String[] commands = device_cmd.split(",");
                                for (String cmd : commands) {
                                    DeviceSupportCmd cmdCode = DeviceSupportCmd.getDeviceSupportCmd
                                            (cmd);
                                    if (cmdCode != null) {
                                        supportCmds.add(cmdCode);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportCmds(supportCmds);
                        List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> methods =
                                new ArrayList<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod>
                                ();
                        String sub_netset = deviceInfo.sup_netset;
                        // Each entry must parse as an int. For "1,x,3" parsing stops at "x", so
                        // only the method for 1 is kept, if it maps to one. A space next to a
                        // comma also makes parseInt fail.
                        try {
                            if (!TextUtils.isEmpty(sub_netset)) {
                                String[] values = sub_netset.split(",");
                                for (String method : values) {
                                    com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod m =
                                            com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod
                                            .getNetworkConfigureMethod(Integer.parseInt(method));
                                    if (m != null) {
                                        methods.add(m);
                                    }
                                }

                            }


                        } catch (Exception e) {
                        }
                        device.setSupportNetworkConfigureMethods(methods);
                        // A set, so repeated codes such as "5,5" give one feature. The same
                        // stop-at-the-first-bad-entry rule applies as for network methods.
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> features =
                                new HashSet<com.velravik.video.sdk.platform.constant.v4.Feature>();
                        String feature_str = deviceInfo.device_feature;
                        try {
                            if (!TextUtils.isEmpty(feature_str)) {
                                String[] num_arr = feature_str.split(",");
                                for (String arr : num_arr) {
                                    com.velravik.video.sdk.platform.constant.v4.Feature ft =
                                            com.velravik.video.sdk.platform.constant.v4.Feature
                                            .getFeature(Integer.parseInt(arr));
                                    if (ft != null) {
                                        features.add(ft);
                                    }
                                }
                            }
                        }catch (Exception e){}
                        device.setFeatures(features);
                        //需要对超级设备做特殊处理
                        if(!(device instanceof MixSuperDevice) && !(device instanceof Sylph)) {
                            // For MixSuperDevice and Sylph the product types derived from
                            // class_code are not applied here.
                            device.setProductTypes(productTypes);
                        }
                        device.setShareType(com.velravik.video.sdk.platform.constant.v4.ShareType
                                .getShareType(deviceInfo.share_type));

                        device.setCollectionType(com.velravik.video.sdk.platform.constant.v4.CollectionType
                                .getCollectionType(deviceInfo.is_like));
                        device.setSn(deviceInfo.sn);
                        deviceList.add(device);
                    }
                    // The whole list is delivered in one callback, after every entry has been
                    // converted.
                    if (handler != null) {
                        handler.onSuccess(new MyDeviceListResult(requestId, deviceList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new MyDeviceListResult(requestId), response
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException exception, Response rawResponse) {
                handlePortsUnreachException(request, new MyDeviceListResult(requestId), handler,
                        this, exception);
            }
        });
        return true;
    }

    /**
     * Requests one page of devices for houseId and areaId and delivers v4 Device objects to
     * data_handler. Returns true once the request is handed to the executor; the outcome arrives
     * later on the handler. Returns false only when validation or the login check fails, after
     * onOtherFailure has been called. data_handler may be null, in which case every outcome is
     * dropped.
     */
    public boolean myHomeDeviceListV4(final int session_id, final String houseId , final
    String areaId, final int start, final int size,
            final PlatformResultHandler data_handler)
    {
        // Unlike the other device list calls, this one also rejects a null or empty houseId. start
        // and size must both be at least 1.
        if (TextUtils.isEmpty(houseId) || start <= 0 || size <= 0)
        {
            if (data_handler != null)
            {
                data_handler.onOtherFailure(new HousesDeviceListResult(session_id),
                        new HttpClientException(HttpClientException.ClientException
                                .ParameterException));
            }
            return false;
        }
        /** 判断登录状态 状态错误不可请求 */
        if (!isSessionLogin())
        {
            if (data_handler != null)
            {
                data_handler.onOtherFailure(new HousesDeviceListResult(session_id),
                        new
                                HttpClientException(HttpClientException.ClientException
                                .LoginStatusError));
            }
            return false;
        }
        // Declared final so the anonymous callback can pass this exact request on to
        // handlePortsUnreachException.
        final Request request;
        request = new V4Request(V4_DEVICE_SERVER);
        request.setHttpBody(new JsonBody(new HousesDeviceListRequest(session_id,
                houseId , areaId, start, size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>()
        {
            @Override
            protected void onSuccess(BaseResponse object, Response response)
            {
                // Code 0 is the only success value. Any other code goes through
                // catchSessionErrorState first, and only then is the handler told through
                // onCommandExecFailure.
                if (0 == object.code)
                {

                    List<HousesDeviceListResponse> deviceResults = object
                            .getBodyAsList(HousesDeviceListResponse.class);

                    final List<com.velravik.video.sdk.platform.entity.v4.Device> devices = new ArrayList<>();
                    // An empty body list still reaches onSuccess, with an empty device list.
                    for (HousesDeviceListResponse deviceResult : deviceResults)
                    {
                        final List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes = PlatfromArgUtil
                                .handleDeviceProductCodeArg(deviceResult.class_code);

                        final com.velravik.video.sdk.platform.entity.v4.Device device = SuperDeviceFactory
                                .createDeviceByProductType(productTypes, deviceResult.device_id);

                        // Each device receives the userId and password values current at parse
                        // time. Reassigning the static fields later does not change devices
                        // already built.
                        device.setAccessAuth(userId, password);
                        device.setAlias(deviceResult.like_name);
                        device.setDeviceId(deviceResult.device_id);
                        device.setLocation(deviceResult.location);
                        device.setGetType(com.velravik.video.sdk.platform.constant.v4.GetType.getGetType(deviceResult.get_type));
                        device.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType.getOnlineType(deviceResult.online));
                        device.setChannelNum(deviceResult.channel_num);
                        device.setIp(deviceResult.ipaddr);
                        device.setOwnerAccount(deviceResult.owner_name);
                        device.setOwnerAlias(deviceResult.owner_like_name);

                        // isMyDevice is true for devices of type MINE and also for
                        // SHARE_WITH_OTHERS; every other get_type gives false. Of the list calls
                        // in this class, only this one sets GetType and isMyDevice.
                        if (deviceResult.get_type == GetType.MINE.getNum() || deviceResult
                                .get_type == GetType
                                .SHARE_WITH_OTHERS.getNum())
                        {
                            device.setIsMyDevice(true);
                        } else
                        {
                            device.setIsMyDevice(false);
                        }

                        // MixSuperDevice and Sylph instances are not handed the parsed product
                        // list at this point.
                        if (!(device instanceof MixSuperDevice) && !(device instanceof Sylph))
                        {
                            device.setProductTypes(productTypes);
                        }

                        // Commands keep server order and any duplicates.
                        List<DeviceSupportCmd> supportCmds = new ArrayList<>();
                        String tmpCmds = deviceResult.device_cmd;
                        // The try wraps the whole loop, not each token. Entries parsed before a
                        // failure are kept, later tokens are dropped, and the failure is not
                        // reported to the caller.
                        try
                        {
                            if (!TextUtils.isEmpty(tmpCmds))
                            {
                                String[] ids = tmpCmds.split(",");
                                for (String id : ids)
                                {
                                    // Tokens are passed as raw strings without parseInt. A
                                    // non-numeric token therefore does not cause the parse failure
                                    // the two loops below can hit.
                                    DeviceSupportCmd supportCmd = DeviceSupportCmd
                                            .getDeviceSupportCmd
                                                    (id);
                                    // Ids with no matching command are skipped silently.
                                    if (supportCmd != null)
                                    {
                                        supportCmds.add(supportCmd);
                                    }
                                }
                            }
                        } catch (Exception e)
                        {

                        }
                        device.setSupportCmds(supportCmds);

                        List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> supportNetworkConfigureMethods = new
                                ArrayList<>();
                        String tmp = deviceResult.sup_netset;
                        // With sup_netset "1,x,3", 1 is looked up, then parseInt("x") throws and 3
                        // is never read. split drops trailing empty strings, so "1,2," gives two
                        // ids. "1,,2" yields an empty token and parsing stops there. So does a
                        // token with a space, such as " 2".
                        try
                        {
                            if (!TextUtils.isEmpty(tmp))
                            {
                                String[] ids = tmp.split(",");
                                for (String id : ids)
                                {
                                    com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod networkHostMode = com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod
                                            .getNetworkConfigureMethod(Integer.parseInt(id));
                                    if (networkHostMode != null)
                                    {
                                        supportNetworkConfigureMethods.add(networkHostMode);
                                    }
                                }
                            }
                        } catch (Exception e)
                        {

                        }
                        device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);
                        // A HashSet, so repeated ids collapse and order is lost: "4,4,7" gives at
                        // most two features. The command list at 119 keeps both repeats and server
                        // order.
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> supportFeatures = new HashSet<>();
                        String tmpFeatures = deviceResult.device_feature;
                        try
                        {
                            if (!TextUtils.isEmpty(tmpFeatures))
                            {
                                String[] ids = tmpFeatures.split(",");
                                for (String id : ids)
                                {
                                    com.velravik.video.sdk.platform.constant.v4.Feature feature = com.velravik.video.sdk.platform.constant.v4.Feature
                                            .getFeature(Integer.parseInt(id));
                                    if (feature != null)
                                    {
                                        supportFeatures.add(feature);
                                    }
                                }
                            }
                        } catch (Exception e)
                        {

                        }
                        device.setFeatures(supportFeatures);
                        // This runs for every device type. In this method the parsed list is
                        // therefore applied to MixSuperDevice and Sylph as well, not only through
                        // the guarded call at 116.
                        device.setProductTypes(productTypes);
                        device.setShareType(com.velravik.video.sdk.platform.constant.v4.ShareType.getShareType(deviceResult.share_type));
                        device.setCollectionType(com.velravik.video.sdk.platform.constant.v4.CollectionType.getCollectionType(deviceResult
                                .is_like));
                        device.setSn(deviceResult.sn);
                        device.setHouseId(deviceResult.house_guid);
                        device.setAreaId(deviceResult.area_guid);

                        // A null product list counts as not a hub.
                        if (productTypes != null && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB))
                        {
                            device.setIsHubDevice(true);
                        } else
                        {
                            device.setIsHubDevice(false);
                            // Reached when productTypes is null or holds no HUB. Removing HUB from
                            // the device's own list keeps it in line with isHubDevice being false.
                            // getProductTypes() must return a list here even when productTypes
                            // itself was null.
                            device.getProductTypes().remove(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB);
                        }
                        // hub_id is copied for every device, whether or not the device is itself a
                        // hub.
                        device.setHubDeviceId(deviceResult.hub_id);

                        // devices whose id contains "14a3" are treated as hubs
                        String deviceId = device.getDeviceId();
                        // This runs after the class-code hub decision and replaces the whole
                        // product list with a single HUB entry. If it moved above 196, the else
                        // branch there would strip HUB again for any device whose class code has
                        // no HUB.
                        if (deviceId.contains("14a3"))
                        {
                            List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes1 = new ArrayList<>();
                            productTypes1.add(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB);
                            device.setProductTypes(productTypes1);
                            device.setIsHubDevice(true);
                        }
                        // Devices are added in the order the server returned them.
                        devices.add(device);
                    }
                    if (data_handler != null)
                    {
                        data_handler.onSuccess(new HousesDeviceListResult(session_id, devices));
                    }
                } else
                {
                    catchSessionErrorState(object.code);
                    if (data_handler != null)
                    {
                        data_handler.onCommandExecFailure(new HousesDeviceListResult
                                (session_id), object
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response)
            {
                // Transport failures are not sent to onOtherFailure directly. They go to
                // handlePortsUnreachException, which receives this request, a fresh result, the
                // handler and this same callback.
                handlePortsUnreachException(request, new HousesDeviceListResult(session_id),
                        data_handler, this, e);
            }
        });
        return true;
    }

    /**
     * Requests one page of devices for homeId and delivers v4 Device objects to data_handler.
     * Returns true once queued and false after onOtherFailure on a parameter or login failure.
     * Results arrive asynchronously; a null handler drops them.
     */
    public boolean myUnionHomeDeviceListV4(final int session_id, final String  homeId, final int
            start, final int size,
            final PlatformResultHandler data_handler)
    {
        // homeId is not checked here and goes into the request whatever it holds. start and size
        // must both be at least 1.
        if (start <= 0 || size <= 0)
        {
            if (data_handler != null)
            {
                data_handler.onOtherFailure(new MyUnionHomeDeviceListResult(session_id),
                        new HttpClientException(HttpClientException.ClientException
                                .ParameterException));
            }
            return false;
        }
        /** 判断登录状态 状态错误不可请求 */
        if (!isSessionLogin())
        {
            if (data_handler != null)
            {
                data_handler.onOtherFailure(new MyUnionHomeDeviceListResult(session_id),
                        new
                                HttpClientException(HttpClientException.ClientException
                                .LoginStatusError));
            }
            return false;
        }
        final Request request;
        request = new V4Request(V4_DEVICE_SERVER);
        request.setHttpBody(new JsonBody(new MyUnionHomeDeviceListRequest(session_id,
                homeId, start, size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>()
        {
            @Override
            protected void onSuccess(BaseResponse object, Response response)
            {
                if (0 == object.code)
                {

                    List<MyUnionHomeDeviceListResponse> deviceResults = object
                            .getBodyAsList(MyUnionHomeDeviceListResponse.class);

                    final List<com.velravik.video.sdk.platform.entity.v4.Device> devices = new ArrayList<>();
                    for (MyUnionHomeDeviceListResponse deviceResult : deviceResults)
                    {
                        final List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes = PlatfromArgUtil
                                .handleDeviceProductCodeArg(deviceResult.class_code);

                        final com.velravik.video.sdk.platform.entity.v4.Device device = SuperDeviceFactory
                                .createDeviceByProductType(productTypes, deviceResult.device_id);
                        // Here the product list is set straight after creation, before the other
                        // fields. There is no second unconditional call later, so MixSuperDevice
                        // and Sylph never receive the parsed list in this method.
                        if (!(device instanceof MixSuperDevice) && !(device instanceof Sylph))
                        {
                            device.setProductTypes(productTypes);
                        }
                        device.setAccessAuth(userId, password);
                        device.setAlias(deviceResult.like_name);
                        device.setDeviceId(deviceResult.device_id);
                        device.setLocation(deviceResult.location);
                        // No GetType or isMyDevice is set in this call.
                        device.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType.getOnlineType(deviceResult.online));
                        device.setChannelNum(deviceResult.channel_num);
                        device.setIp(deviceResult.ipaddr);
                        device.setOwnerAccount(deviceResult.owner_name);
                        device.setOwnerAlias(deviceResult.owner_like_name);

                        List<DeviceSupportCmd> supportCmds = new ArrayList<>();
                        String tmpCmds = deviceResult.device_cmd;
                        try
                        {
                            if (!TextUtils.isEmpty(tmpCmds))
                            {
                                String[] ids = tmpCmds.split(",");
                                for (String id : ids)
                                {
                                    DeviceSupportCmd supportCmd = DeviceSupportCmd
                                            .getDeviceSupportCmd
                                                    (id);
                                    if (supportCmd != null)
                                    {
                                        supportCmds.add(supportCmd);
                                    }
                                }
                            }
                        } catch (Exception e)
                        {

                        }
                        device.setSupportCmds(supportCmds);

                        List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> supportNetworkConfigureMethods = new
                                ArrayList<>();
                        String tmp = deviceResult.sup_netset;
                        try
                        {
                            if (!TextUtils.isEmpty(tmp))
                            {
                                String[] ids = tmp.split(",");
                                for (String id : ids)
                                {
                                    com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod networkHostMode = com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod
                                            .getNetworkConfigureMethod(Integer.parseInt(id));
                                    if (networkHostMode != null)
                                    {
                                        supportNetworkConfigureMethods.add(networkHostMode);
                                    }
                                }
                            }
                        } catch (Exception e)
                        {

                        }
                        device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> supportFeatures = new HashSet<>();
                        String tmpFeatures = deviceResult.device_feature;
                        try
                        {
                            if (!TextUtils.isEmpty(tmpFeatures))
                            {
                                String[] ids = tmpFeatures.split(",");
                                for (String id : ids)
                                {
                                    com.velravik.video.sdk.platform.constant.v4.Feature feature = com.velravik.video.sdk.platform.constant.v4.Feature
                                            .getFeature(Integer.parseInt(id));
                                    if (feature != null)
                                    {
                                        supportFeatures.add(feature);
                                    }
                                }
                            }
                        } catch (Exception e)
                        {

                        }
                        device.setFeatures(supportFeatures);

                        device.setShareType(com.velravik.video.sdk.platform.constant.v4.ShareType.getShareType(deviceResult.share_type));
                        device.setCollectionType(com.velravik.video.sdk.platform.constant.v4.CollectionType.getCollectionType(deviceResult
                                .is_like));
                        device.setSn(deviceResult.sn);
                        // The house id comes from home_guid in this response, where the house list
                        // call reads house_guid.
                        device.setHouseId(deviceResult.home_guid);
                        device.setAreaId(deviceResult.area_guid);

                        if (productTypes != null && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB))
                        {
                            device.setIsHubDevice(true);
                        } else
                        {
                            device.setIsHubDevice(false);
                            device.getProductTypes().remove(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB);
                        }
                        device.setHubDeviceId(deviceResult.hub_id);

                        // No id-based hub override is applied here, unlike myHomeDeviceListV4.
                        devices.add(device);
                    }
                    if (data_handler != null)
                    {
                        data_handler.onSuccess(new MyUnionHomeDeviceListResult(session_id,
                                devices));
                    }
                } else
                {
                    // Session error state is handled before the handler callback, the same order
                    // as in the other calls.
                    catchSessionErrorState(object.code);
                    if (data_handler != null)
                    {
                        data_handler.onCommandExecFailure(new MyUnionHomeDeviceListResult
                                (session_id), object
                                .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response)
            {
                handlePortsUnreachException(request, new MyUnionHomeDeviceListResult(session_id),
                        data_handler, this, e);
            }
        });
        return true;
    }

    /**
     * Requests one page of the devices under hubId and delivers v4 Device objects to data_handler.
     * The return value and handler rules are the same as in the other list calls.
     */
    public boolean getSubDeviceListV4(final int session_id, final String hubId, final int start,
            final int size,
            final PlatformResultHandler data_handler)
    {
        // hubId is not checked here; a null or empty value goes into the request unchanged. start
        // and size must both be at least 1.
        if (start <= 0 || size <= 0)
        {
            if (data_handler != null)
            {
                data_handler.onOtherFailure(new GetSubDeviceListResult(session_id),
                        new HttpClientException(HttpClientException.ClientException
                                .ParameterException));
            }
            return false;
        }
        /** 判断登录状态 状态错误不可请求 */
        if (!isSessionLogin())
        {
            if (data_handler != null)
            {
                data_handler.onOtherFailure(new GetSubDeviceListResult(session_id),
                        new
                                HttpClientException(HttpClientException.ClientException
                                .LoginStatusError));
            }
            return false;
        }
        final Request request;
        request = new V4Request(V4_DEVICE_SERVER);
        request.setHttpBody(new JsonBody(new GetSubDeviceListRequest(session_id, hubId, start,
                size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>()
        {
            @Override
            protected void onSuccess(BaseResponse object, Response response)
            {
                if (0 == object.code)
                {

                    List<GetSubDeviceListResponse> deviceResults = object
                            .getBodyAsList(GetSubDeviceListResponse.class);

                    final List<com.velravik.video.sdk.platform.entity.v4.Device> devices = new ArrayList<>();
                    for (GetSubDeviceListResponse deviceResult : deviceResults)
                    {
                        final List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes = PlatfromArgUtil
                                .handleDeviceProductCodeArg(deviceResult.class_code);
                        final com.velravik.video.sdk.platform.entity.v4.Device device = SuperDeviceFactory
                                .createDeviceByProductType(productTypes, deviceResult.device_id);
                        if (!(device instanceof MixSuperDevice) && !(device instanceof Sylph))
                        {
                            device.setProductTypes(productTypes);
                        }
                        device.setAccessAuth(userId, password);
                        device.setAlias(deviceResult.like_name);
                        device.setDeviceId(deviceResult.device_id);
                        device.setLocation(deviceResult.location);
                        device.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType.getOnlineType(deviceResult.online));
                        device.setChannelNum(deviceResult.channel_num);
                        device.setIp(deviceResult.ipaddr);
                        device.setOwnerAccount(deviceResult.owner_name);
                        device.setOwnerAlias(deviceResult.owner_like_name);

                        List<DeviceSupportCmd> supportCmds = new ArrayList<>();
                        String tmpCmds = deviceResult.device_cmd;
                        try
                        {
                            if (!TextUtils.isEmpty(tmpCmds))
                            {
                                String[] ids = tmpCmds.split(",");
                                for (String id : ids)
                                {
                                    DeviceSupportCmd supportCmd = DeviceSupportCmd
                                            .getDeviceSupportCmd
                                                    (id);
                                    if (supportCmd != null)
                                    {
                                        supportCmds.add(supportCmd);
                                    }
                                }
                            }
                        } catch (Exception e)
                        {

                        }
                        device.setSupportCmds(supportCmds);

                        List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> supportNetworkConfigureMethods = new
                                ArrayList<>();
                        String tmp = deviceResult.sup_netset;
                        try
                        {
                            if (!TextUtils.isEmpty(tmp))
                            {
                                String[] ids = tmp.split(",");
                                for (String id : ids)
                                {
                                    com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod networkHostMode = com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod
                                            .getNetworkConfigureMethod(Integer.parseInt(id));
                                    if (networkHostMode != null)
                                    {
                                        supportNetworkConfigureMethods.add(networkHostMode);
                                    }
                                }
                            }
                        } catch (Exception e)
                        {

                        }
                        device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> supportFeatures = new HashSet<>();
                        String tmpFeatures = deviceResult.device_feature;
                        try
                        {
                            if (!TextUtils.isEmpty(tmpFeatures))
                            {
                                String[] ids = tmpFeatures.split(",");
                                for (String id : ids)
                                {
                                    com.velravik.video.sdk.platform.constant.v4.Feature feature = com.velravik.video.sdk.platform.constant.v4.Feature
                                            .getFeature(Integer.parseInt(id));
                                    if (feature != null)
                                    {
                                        supportFeatures.add(feature);
                                    }
                                }
                            }
                        } catch (Exception e)
                        {

                        }
                        device.setFeatures(supportFeatures);

                        device.setShareType(com.velravik.video.sdk.platform.constant.v4.ShareType.getShareType(deviceResult.share_type));
                        device.setCollectionType(com.velravik.video.sdk.platform.constant.v4.CollectionType.getCollectionType(deviceResult
                                .is_like));
                        device.setSn(deviceResult.sn);
                        // Sub-device responses carry home_guid, which is stored as the house id.
                        device.setHouseId(deviceResult.home_guid);
                        device.setAreaId(deviceResult.area_guid);

                        if (productTypes != null && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB))
                        {
                            device.setIsHubDevice(true);
                        } else
                        {
                            device.setIsHubDevice(false);
                            device.getProductTypes().remove(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB);
                        }
                        // No id-based hub override is applied to sub-devices.
                        device.setHubDeviceId(deviceResult.hub_id);
                        devices.add(device);
                    }
                    if (data_handler != null)
                    {
                        data_handler.onSuccess(new GetSubDeviceListResult(session_id, devices));
                    }
                } else
                {
                    catchSessionErrorState(object.code);
                    if (data_handler != null)
                    {
                        data_handler.onCommandExecFailure(new GetSubDeviceListResult(session_id),
                                object
                                        .code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response)
            {
                handlePortsUnreachException(request, new GetSubDeviceListResult(session_id),
                        data_handler, this, e);
            }
        });
        return true;
    }

    /**
     * Unlike the list calls above, this one builds no Device objects. It delivers only the device
     * ids from the response, in server order.
     */
    public boolean userGetLikeV4(final int session_id, final int start, final int size,
            final PlatformResultHandler data_handler)
    {
        // Here zero passes: only a negative start or size is rejected. The three device list calls
        // reject zero as well.
        if (start < 0 || size < 0)
        {
            if (data_handler != null)
            {
                data_handler.onOtherFailure(new UserGetLikeResult(session_id),
                        new HttpClientException(HttpClientException.ClientException
                                .ParameterException));
            }
            return false;
        }
        /** 判断登录状态 状态错误不可请求 */
        if (!isSessionLogin())
        {
            if (data_handler != null)
            {
                data_handler.onOtherFailure(new UserGetLikeResult(session_id),
                        new HttpClientException(HttpClientException.ClientException
                                .LoginStatusError));
            }
            return false;
        }
        final Request request;
        request = new V4Request(V4_DEVICE_SERVER);
        request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.UserGetLikeRequest(session_id,
                start, size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>()
        {
            @Override
            protected void onSuccess(BaseResponse object, Response response)
            {
                if (0 == object.code)
                {

                    List<com.velravik.video.sdk.platform.response.v4.UserGetLikeResponse> deviceResults = object
                            .getBodyAsList(com.velravik.video.sdk.platform.response.v4.UserGetLikeResponse.class);

                    final List<String> deviceIds = new ArrayList<>();
                    for (com.velravik.video.sdk.platform.response.v4.UserGetLikeResponse deviceResult : deviceResults)
                    {
                        // Ids are copied as returned, so repeats and nulls in the response pass
                        // through unchanged.
                        deviceIds.add(deviceResult.device_id);
                    }
                    if (data_handler != null)
                    {
                        data_handler.onSuccess(new UserGetLikeResult(session_id, deviceIds));
                    }
                } else
                {
                    // A non-zero code updates session error state before the handler is told.
                    catchSessionErrorState(object.code);
                    if (data_handler != null)
                    {
                        data_handler.onCommandExecFailure(new UserGetLikeResult(session_id),
                                object.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response)
            {
                handlePortsUnreachException(request, new UserGetLikeResult(session_id),
                        data_handler, this, e);
            }
        });
        return true;
    }

    // v4
    public boolean userDeviceDetailInfoV4(final int requestId, String deviceId,
                                          final PlatformResultHandler handler) {
        // Parameter validation comes before the login check. An empty deviceId therefore reports
        // ParameterException even when the session is logged out.
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDetailInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDetailInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceDetailInfoRequest deviceDetailInfoRequest = new com.velravik.video.sdk.platform.request.
                v4.UserDeviceDetailInfoRequest(requestId, deviceId);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    // With a null handler the body is never parsed. A successful response then has
                    // no visible effect apart from the request having been made.
                    if (handler != null) {
                        com.velravik.video.sdk.platform.response.v4.UserDeviceDetailInfoResponse infoResponse = response.getBody(com.velravik.video.sdk.platform.response.v4.UserDeviceDetailInfoResponse.class);
                        com.velravik.video.sdk.platform.entity.v4.DeviceDetailInfo detailInfo = new com.velravik.video.sdk.platform.entity.v4.DeviceDetailInfo();
                        detailInfo.setAlias(infoResponse.like_name);
                        detailInfo.setDeviceId(infoResponse.device_id);
                        detailInfo.setLocation(infoResponse.location);
                        // The online value is mapped with the v4 OnlineType. This is a different
                        // type from the OnlineType used by the deviceMap check in deviceInfoV4.
                        detailInfo.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType.getOnlineType(infoResponse.online));
                        detailInfo.setChannelNum(infoResponse.channel_num);
                        detailInfo.setIp(infoResponse.ipaddr);
                        detailInfo.setOwnerAccount(infoResponse.owner_name);
                        detailInfo.setOwnerAlias(infoResponse.owner_like_name);

                        // sup_netset: comma-separated network configure method codes
                        List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> networkConfigureMethods = new ArrayList<>();
                        String method = infoResponse.sup_netset;
                        // The whole loop sits inside one try. A code that fails to parse stops the
                        // loop but keeps the methods parsed before it. For example, "1,x,3" yields
                        // only the method for 1.
                        try {
                            if (!TextUtils.isEmpty(method)) {
                                String[] methodList = method.split(",");
                                for (String m : methodList) {
                                    networkConfigureMethods.add(com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod.getNetworkConfigureMethod(Integer.parseInt(m)));
                                }
                            }
                        } catch (Exception e) {
                        }
                        detailInfo.setSupportNetworkConfigureMethods(networkConfigureMethods);
                        // The product type list is stored exactly as handleDeviceProductCodeArg
                        // returns it. This call does not apply the FLOOR_LIGHT or SYLPH remapping.
                        detailInfo.setProductType(PlatfromArgUtil.handleDeviceProductCodeArg(infoResponse.class_code));
                        detailInfo.setSn(infoResponse.sn);
                        handler.onSuccess(new UserDeviceDetailInfoResult(requestId, detailInfo));
                    }
                } else {
                    // On a non-zero code, catchSessionErrorState runs before the handler is told.
                    // It runs even when handler is null, so session-level codes are seen whether
                    // or not anyone listens.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceDetailInfoResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Transport failures are not reported here directly. The request and this same
                // callback are passed to handlePortsUnreachException, which decides what the
                // handler receives.
                handlePortsUnreachException(request, new UserDeviceDetailInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * A null or empty id list is rejected before any request is made.
     */
    public boolean getDeviceFeaturesV4(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.GetDeviceFeatureRequest deviceDetailInfoRequest = new com.velravik.video.sdk.platform.request.
                v4.GetDeviceFeatureRequest(requestId, deviceIds);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<com.velravik.video.sdk.platform.response.v4.GetDeviceFeatureResponse> getDeviceFeatureResponseList = response.getBodyAsList(com.velravik.video.sdk.platform.response.v4.GetDeviceFeatureResponse.class);
                        List<com.velravik.video.sdk.platform.entity.v4.DeviceFeature> deviceFeatureList = new ArrayList<>();
                        // Every returned device gets an entry. A device with an empty feature
                        // string gets an empty set, not a missing entry.
                        for (com.velravik.video.sdk.platform.response.v4.GetDeviceFeatureResponse getDeviceFeatureResponse : getDeviceFeatureResponseList) {
                            com.velravik.video.sdk.platform.entity.v4.DeviceFeature deviceFeature = new com.velravik.video.sdk.platform.entity.v4.DeviceFeature();
                            deviceFeature.setDeviceId(getDeviceFeatureResponse.device_id);
                            Set<com.velravik.video.sdk.platform.constant.v4.Feature> features = new HashSet<>();
                            if (!TextUtils.isEmpty(getDeviceFeatureResponse.device_feature)) {
                                String[] featureArr = getDeviceFeatureResponse.device_feature.split(",");
                                if (featureArr != null) {
                                    for (String featureNum : featureArr) {
                                        // Each code is parsed separately here, unlike sup_netset.
                                        // A bad entry is skipped and the rest survive. Codes that
                                        // getFeature maps to null are dropped, and repeated codes
                                        // collapse in the HashSet. For example, "2,2,x" gives at
                                        // most one feature.
                                        try {
                                            com.velravik.video.sdk.platform.constant.v4.Feature feature = com.velravik.video.sdk.platform.constant.v4.Feature.getFeature(Integer.parseInt(featureNum));
                                            if (feature != null) {
                                                features.add(feature);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            deviceFeature.setFeature(features);
                            deviceFeatureList.add(deviceFeature);
                        }
                        handler.onSuccess(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId, deviceFeatureList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean deviceInfoV4(final int requestId, List<String> deviceIds, int index, int size,
                                final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.DeviceInfoRequest deviceDetailInfoRequest = new com.velravik.video.sdk.platform.request.
                v4.DeviceInfoRequest(requestId, deviceIds, index, size);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse> infoResponseList = response.getBodyAsList(com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse.class);
                        List<com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo> deviceInfoList = new ArrayList<>();
                        List<DanaDevSession.DevicePretreatInfo> pretreatList = new ArrayList<>();
                        // A null or empty list still leads to onSuccess, with an empty device list
                        // and no pretreatment.
                        if (infoResponseList != null && !infoResponseList.isEmpty()) {
                            for (com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse infoResponse : infoResponseList) {
                                com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo deviceOtherInfo = new com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo();
                                deviceOtherInfo.setDeviceId(infoResponse.device_id);
                                deviceOtherInfo.setProductCode(infoResponse.product_mode);
                                // Media support is true only when is_media is exactly 1; any other
                                // value counts as no media.
                                deviceOtherInfo.setSupportMedia(infoResponse.is_media == 1);
                                deviceOtherInfo.setPhotoPath(infoResponse.photo_path);
                                deviceOtherInfo.setFacName(infoResponse.fac_name);
                                deviceOtherInfo.setFacPhoneNumber(infoResponse.fac_phone);
                                deviceOtherInfo.setFacWebSite(infoResponse.fac_website);
                                deviceOtherInfo.setFacMallSite(infoResponse.fac_mallsite);
                                deviceOtherInfo.setFacLogoPath(infoResponse.fac_logopath);

                                List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes = PlatfromArgUtil.handleDeviceProductCodeArg(infoResponse.class_code);
                                // The class code is remapped before it reaches callers. IPC
                                // together with SMART_LIGHT becomes a single FLOOR_LIGHT entry. A
                                // list holding exactly one AIR_QUALITY_DETECTOR becomes SYLPH.
                                // Every other list, null included, is passed through unchanged.
                                // The IPC+SMART_LIGHT rule is checked first, so it wins when both
                                // could apply.
                                if (productTypes != null && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.IPC) && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.SMART_LIGHT)) {
                                    List<com.velravik.video.sdk.platform.constant.v4.ProductType> list = new ArrayList<>();
                                    list.add(com.velravik.video.sdk.platform.constant.v4.ProductType.FLOOR_LIGHT);
                                    deviceOtherInfo.setProductType(list);
                                } else if (productTypes != null && productTypes.size() == 1
                                        && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.AIR_QUALITY_DETECTOR)) {
                                    List<com.velravik.video.sdk.platform.constant.v4.ProductType> list = new ArrayList<>();
                                    list.add(com.velravik.video.sdk.platform.constant.v4.ProductType.SYLPH);
                                    deviceOtherInfo.setProductType(list);
                                } else {
                                    deviceOtherInfo.setProductType(productTypes);
                                }

                                // sup_netset: comma-separated network configure method codes
                                List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> networkConfigureMethods = new ArrayList<>();
                                String method = infoResponse.sup_netset;
                                // Same parsing as in userDeviceDetailInfoV4. The first unparsable
                                // code ends the loop, and earlier codes are kept.
                                try {
                                    if (!TextUtils.isEmpty(method)) {
                                        String[] methodList = method.split(",");
                                        for (String m : methodList) {
                                            networkConfigureMethods.add(com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod.getNetworkConfigureMethod(Integer.parseInt(m)));
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                deviceOtherInfo.setSupportNetworkConfigureMethods(networkConfigureMethods);
                                deviceInfoList.add(deviceOtherInfo);

                                //设备预处理
                                Device device = deviceMap.get(deviceOtherInfo.getDeviceId());
                                // Pretreatment only covers devices already cached in deviceMap
                                // that are not of GetType PUBLIC and are currently ONLINE. Devices
                                // this response returns but the map does not hold are left out.
                                // The media flag from this same response picks type 1 for
                                // media-capable devices and 0 otherwise.
                                if (device != null && device.getGetType() != GetType.PUBLIC &&
                                        device.getOnlineType() == OnlineType.ONLINE) {
                                    DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
                                    pretreatInfo.deviceId = device.getDeviceId();
                                    // The static login credentials are copied into each entry.
                                    // Every Session instance therefore pretreats with the same
                                    // user.
                                    pretreatInfo.userId = userId;
                                    pretreatInfo.userPass = password;
                                    pretreatInfo.type = deviceOtherInfo.isSupportMedia() ? 1 : 0;
                                    pretreatList.add(pretreatInfo);
                                }
                            }
                        }
                        if (!pretreatList.isEmpty()) {
                            // The native pretreatment runs on a background task and is not
                            // awaited. handler.onSuccess below fires right after the task is
                            // started, so callers must not assume pretreatment has finished when
                            // they get the result.
                            new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {
                                @Override
                                protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... lists) {
                                    DanaDevSession.pretreatDeviceConnect(lists[0]);
                                    return null;
                                }
                            }.execute(pretreatList);
                        }
                        handler.onSuccess(new DeviceInfoResult(requestId, deviceInfoList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeviceInfoResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new DeviceInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean iotRunCmdV4(int requestId, String iotDeviceId, String cmd, String deviceId, ArrayList<Integer> arg_int32,
                               ArrayList<Double> arg_double, ArrayList<String> arg_string, ArrayList<byte[]> arg_byte, final PlatformResultHandler handler) {
        // Both iotDeviceId and cmd are required. deviceId and every argument list may be empty or
        // null and are passed on as given.
        if (TextUtils.isEmpty(iotDeviceId) || TextUtils.isEmpty(cmd)) {
            if (handler != null) {
                handler.onOtherFailure(new IotRunCmdResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new IotRunCmdResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        // When no separate deviceId is given, the IoT device id is sent in its place. The request
        // therefore always carries a non-empty deviceId.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = iotDeviceId;
        }
        final Request request = new V4Request(V4_CMD_SERVER);
        IotRunCmdRequest deviceDetailInfoRequest = new IotRunCmdRequest(requestId, iotDeviceId, cmd,
                deviceId, arg_int32, arg_double, arg_string, arg_byte);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<IotRunCmdResponse> iotRunCmdResponses =
                                response.getBodyAsList(IotRunCmdResponse.class);
                        ArrayList<Integer> arg_int32 = new ArrayList<Integer>();
                        ArrayList<Double> arg_double = new ArrayList<Double>();
                        ArrayList<String> arg_string = new ArrayList<String>();
                        ArrayList<String> arg_byte = new ArrayList<String>();
                        if (iotRunCmdResponses != null && iotRunCmdResponses.size() > 0) {
                            // Only the first element of the response list is used; any further
                            // elements are ignored.
                            IotRunCmdResponse iotRunCmdResponse = iotRunCmdResponses.get(0);
                            handler.onSuccess(new IotRunCmdResult(requestId, iotRunCmdResponse.cmd_result, iotRunCmdResponse.arg_int32,
                                    iotRunCmdResponse.arg_double, iotRunCmdResponse.arg_string, iotRunCmdResponse.arg_byte));
                        } else {
                            // An empty or missing body is still reported as success, with
                            // cmd_result 1 and empty argument lists. These locals shadow the
                            // request arguments of the same names, so the caller's lists are never
                            // echoed back.
                            handler.onSuccess(new IotRunCmdResult(requestId, 1, arg_int32, arg_double, arg_string, arg_byte));
                        }
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new IotRunCmdResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new IotRunCmdResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean deviceCheckIsAddedV4(final int requestId, List<String> deviceIds, int index, int size,
                                        final PlatformResultHandler handler) {
        // An empty deviceIds list is accepted here; only null is rejected. Paging starts at 1, so
        // index and size must both be at least 1. deviceInfoV4 does not check its index and size
        // at all.
        if (deviceIds == null || index < 1 || size < 1) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceCheckIsAddedResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceCheckIsAddedResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.DeviceCheckIsAddedRequest deviceDetailInfoRequest = new com.velravik.video.sdk.platform.request.
                v4.DeviceCheckIsAddedRequest(requestId, deviceIds, index, size);
        request.setHttpBody(new JsonBody(deviceDetailInfoRequest));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        List<com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse> addedResponseList = response.getBodyAsList(com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse.class);
                        List<DeviceCheckInfo> deviceCheckInfoList = new ArrayList<DeviceCheckInfo>();
                        for (com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse addedResponse : addedResponseList) {
                            DeviceCheckInfo checkInfo = new DeviceCheckInfo();
                            checkInfo.setOwnerLikeName(addedResponse.owner_like_name);
                            checkInfo.setOwnerName(addedResponse.owner_name);
                            checkInfo.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType.getOnlineType(addedResponse.online));
                            checkInfo.setDeviceId(addedResponse.device_id);
                            // AddState and ExistState are mapped from the server integers with no
                            // fallback in this method. Whatever getType returns for an unknown
                            // value is stored as is.
                            checkInfo.setAddState(AddState.getType(addedResponse.is_added));
                            checkInfo.setExistState(ExistState.getType(addedResponse.is_exist));
                            List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes = PlatfromArgUtil.handleDeviceProductCodeArg(addedResponse.class_code);
                            // Only the IPC+SMART_LIGHT to FLOOR_LIGHT remap applies here. The
                            // AIR_QUALITY_DETECTOR rule used by deviceInfoV4 is not repeated, so
                            // the two calls can report different product types for the same
                            // device.
                            if (productTypes != null && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.IPC) && productTypes.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.SMART_LIGHT)) {
                                List<com.velravik.video.sdk.platform.constant.v4.ProductType> list = new ArrayList<>();
                                list.add(com.velravik.video.sdk.platform.constant.v4.ProductType.FLOOR_LIGHT);
                                checkInfo.setProductTypes(list);
                            } else {
                                checkInfo.setProductTypes(productTypes);
                            }
                            deviceCheckInfoList.add(checkInfo);
                        }
                        handler.onSuccess(new DeviceCheckIsAddedResult(requestId, deviceCheckInfoList));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeviceCheckIsAddedResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new DeviceCheckIsAddedResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Asks for one kind of report data from one device. Returns true only when the request was
     * queued; the outcome always arrives through the handler. On false, the handler (if any) has
     * already been told why, on the caller's thread.
     */
    public boolean getDeviceReportDataV4(final int requestId, String deviceId, String dataType, final PlatformResultHandler handler) {
        // Parameters are checked before login, so a bad argument is reported as ParameterException
        // even when there is no session.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(dataType)) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceReportDataResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceReportDataResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        // Final so the anonymous handler below can capture it and pass it on in onFailure.
        final Request request = new V4Request(V4_DEVICE_SERVER);
        GetDeviceReportDataRequest getDeviceReportDataRequest = new GetDeviceReportDataRequest(requestId, deviceId, dataType);
        request.setHttpBody(new JsonBody(getDeviceReportDataRequest));

        // A null handler does not stop the request; the reply is still received, but the body is
        // not parsed.
        HttpModelHandler<BaseResponse> reportDataHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                // Code 0 is the only success value; any other code goes to the failure branch.
                if (model.code == 0) {
                    if (handler != null) {
                        List<GetDeviceReportDataResponse> getDeviceReportDataResponseList = model.getBodyAsList(GetDeviceReportDataResponse.class);
                        if (getDeviceReportDataResponseList != null && getDeviceReportDataResponseList.size() > 0) {
                            // Only the first response entry, and the first device_data entry
                            // within it, are reported. Any further entries are dropped.
                            GetDeviceReportDataResponse getDeviceReportDataResponse = getDeviceReportDataResponseList.get(0);
                            handler.onSuccess(new GetDeviceReportDataResult(requestId, getDeviceReportDataResponse.device_data.get(0).data_int32, getDeviceReportDataResponse.device_data.get(0).data_double, getDeviceReportDataResponse.device_data.get(0).data_string, getDeviceReportDataResponse.device_data.get(0).data_byte));
                        } else {
                            // An empty or missing body still counts as success, with every data
                            // field null.
                            handler.onSuccess(new GetDeviceReportDataResult(requestId, null, null, null, null));
                        }
                    }
                } else {
                    // Runs before the handler check, so session-state handling happens even when
                    // nobody listens for the result.
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceReportDataResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                // Transport failures are not reported here. The same request and this handler go
                // to handlePortsUnreachException, with an empty result for this requestId.
                Session.handlePortsUnreachException(request, new GetDeviceReportDataResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, reportDataHandler);
        return true;
    }

    /**
     * Checks ROM status for a list of devices. Unlike the other list calls, an empty list is not
     * rejected and is sent as is.
     */
    public boolean deviceRomCheckV4(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceRomCheckResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeviceRomCheckResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.DeviceRomCheckRequest deviceRomCheckRequest = new com.velravik.video.sdk.platform.request.v4.DeviceRomCheckRequest(requestId, deviceIdList);
        request.setHttpBody(new JsonBody(deviceRomCheckRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        final List<com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse> bodyList = model.getBodyAsList(com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse.class);
                        final List<com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo> deviceRomInfoList = new ArrayList<>();
                        // One DeviceRomInfo per response entry, in server order. Each carries the
                        // main ROM fields and the matching wifi-module fields.
                        for (com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse entry : bodyList) {
                            com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo deviceRomInfo = new com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo();
                            deviceRomInfo.setDeviceId(entry.device_id);
                            // The raw status codes from the server are mapped through
                            // RomStatus.getType for both the main ROM and the wifi module.
                            deviceRomInfo.setRomStatus(RomStatus.getType(entry.rom_status));
                            deviceRomInfo.setRomVersion(entry.rom_ver);
                            deviceRomInfo.setRomCurVersion(entry.rom_cur_ver);
                            deviceRomInfo.setCreateTime(entry.create_time);
                            deviceRomInfo.setChangeLog(entry.change_log);
                            deviceRomInfo.setWifiDeviceId(entry.wifi_device_id);
                            deviceRomInfo.setWifiRomStatus(RomStatus.getType(entry.wifi_rom_status));
                            deviceRomInfo.setWifiRomVersion(entry.wifi_rom_ver);
                            deviceRomInfo.setWifiRomCurVersion(entry.wifi_rom_cur_ver);
                            deviceRomInfo.setWifiCreateTime(entry.wifi_create_time);
                            deviceRomInfo.setWifiChangeLog(entry.wifi_change_log);
                            deviceRomInfoList.add(deviceRomInfo);
                        }
                        handler.onSuccess(new DeviceRomCheckResult(requestId, deviceRomInfoList));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeviceRomCheckResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new DeviceRomCheckResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Asks the command server, not the device server, to update the main ROM, the wifi ROM, or
     * both.
     */
    public boolean romUpdateV4(final int requestId, String deviceId,
                               boolean isUpdateWifiRom, String wifiRomVerstion,
                               boolean isUpdateRom, String romVersion,
                               final PlatformResultHandler handler) {

        // A version string is required only for a part whose update flag is true. For example,
        // isUpdateRom=false with romVersion=null passes, but isUpdateRom=true with an empty
        // romVersion fails.
        if (TextUtils.isEmpty(deviceId)
                || (isUpdateWifiRom && TextUtils.isEmpty(wifiRomVerstion))
                || (isUpdateRom && TextUtils.isEmpty(romVersion))) {
            if (handler != null) {
                handler.onOtherFailure(new RomUpdateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new RomUpdateResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // This is the only call here that targets V4_CMD_SERVER.
        final Request request = new V4Request(V4_CMD_SERVER);
        RomUpdateRequest romUpdateRequest = new RomUpdateRequest(requestId, deviceId, isUpdateWifiRom, wifiRomVerstion, isUpdateRom, romVersion);
        request.setHttpBody(new JsonBody(romUpdateRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        RomUpdateResponse body = model.getBody(RomUpdateResponse.class);
                        RomUpdate romUpdate = new RomUpdate();
                        // With no body, the RomUpdate is passed on with its default values, and
                        // the call still succeeds.
                        if (body != null) {
                            romUpdate.setDeviceId(body.device_id);
                            // A per-part result of 0 means that part updated. Any other value
                            // marks it as not updated.
                            romUpdate.setWifiUpdateSuccess(body.update_wifi_result == 0);
                            romUpdate.setRomUpdateSuccess(body.update_rom_result == 0);
                        }
                        handler.onSuccess(new RomUpdateResult(requestId, romUpdate));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new RomUpdateResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new RomUpdateResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Fetches the controllable commands and product details for each listed device. A null or
     * empty list is rejected.
     */
    public boolean getDeviceCmdV4(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCmdResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCmdResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_DEVICE_SERVER);
        GetDeviceCmdRequest getDeviceCmdRequest = new GetDeviceCmdRequest(requestId, deviceIdList);
        request.setHttpBody(new JsonBody(getDeviceCmdRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        List<GetDeviceCmdResponse> getDeviceCmdResponse = model.getBodyAsList(GetDeviceCmdResponse.class);
                        List<DeviceCmdInfo> deviceCmdInfoList = new ArrayList<>();
                        for (GetDeviceCmdResponse entry : getDeviceCmdResponse) {
                            DeviceCmdInfo deviceCmdInfo = new DeviceCmdInfo();
                            deviceCmdInfo.setDeviceId(entry.device_id);
                            // The product type is derived from class_code twice: once for the
                            // device and once for each command.
                            deviceCmdInfo.setProductType(PlatfromArgUtil.handleDeviceProductCodeArg(entry.class_code));
                            PlatfromArgUtil.handleDeviceProductConfigArg(deviceCmdInfo, entry.product_config);
                            deviceCmdInfo.setDeviceConfig(entry.device_config);
                            // A null device_cmds gives the device an empty command list, never
                            // null.
                            List<GetDeviceCmdResponse.Cmd> cmdList = entry.device_cmds;
                            List<DeviceCmdInfo.DeviceCmd> deviceCmdList = new ArrayList<>();
                            if (cmdList != null) {
                                for (GetDeviceCmdResponse.Cmd cmd : cmdList) {
                                    // DeviceCmd is an inner class, so each instance is created
                                    // through, and bound to, the DeviceCmdInfo it belongs to.
                                    DeviceCmdInfo.DeviceCmd deviceCmd = deviceCmdInfo.new DeviceCmd();
                                    PlatfromArgUtil.handleDeviceCmdArg(deviceCmd, cmd.arg_type, cmd.arg_value);
                                    PlatfromArgUtil.handleDeviceRestrictCmdArg(deviceCmd, cmd.arg_value_restrict);
                                    // The command is identified by the pair cmd_type and cmd_id,
                                    // not by either value alone.
                                    deviceCmd.setSupportCmd(SupportControlCmd.getSupportControlCmd(cmd.cmd_type, cmd.cmd_id));
                                    deviceCmd.setProdectType(PlatfromArgUtil.handleDeviceProductCodeArg(cmd.class_code));
                                    deviceCmdList.add(deviceCmd);
                                }
                            }

                            deviceCmdInfo.setDeviceCmdList(deviceCmdList);

                            deviceCmdInfoList.add(deviceCmdInfo);
                        }
                        handler.onSuccess(new GetDeviceCmdResult(requestId, deviceCmdInfoList));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceCmdResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new GetDeviceCmdResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Fetches the stored config string for each listed device. A null or empty list is rejected.
     */
    public boolean getDeviceConfig(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.size() == 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new V4Request(V4_DEVICE_SERVER);
        GetDeviceConfigRequest getDeviceConfigRequest = new GetDeviceConfigRequest(requestId, deviceIdList);
        request.setHttpBody(new JsonBody(getDeviceConfigRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        List<DeviceConfig> deviceConfigList = new ArrayList<>();
                        List<GetDeviceConfigResponse> getDeviceConfigResponseList = model.getBodyAsList(GetDeviceConfigResponse.class);
                        // The null check in the loop condition turns a missing body into an empty
                        // list, still reported as success.
                        for (int i = 0; getDeviceConfigResponseList != null && i < getDeviceConfigResponseList.size(); i++) {
                            GetDeviceConfigResponse getDeviceConfigResponse = getDeviceConfigResponseList.get(i);
                            DeviceConfig deviceConfig = new DeviceConfig();
                            deviceConfig.setDeviceId(getDeviceConfigResponse.device_id);
                            deviceConfig.setDeviceConfig(getDeviceConfigResponse.device_config);
                            deviceConfigList.add(deviceConfig);
                        }
                        handler.onSuccess(new GetDeviceConfigResult(requestId, deviceConfigList));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceConfigResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new GetDeviceConfigResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Stores a config string for one device. Only deviceId is checked; deviceConfig is sent as
     * given, even when null or empty.
     */
    public boolean setDeviceConfig(final int requestId, String deviceId, String deviceConfig, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new V4Request(V4_DEVICE_SERVER);
        SetDeviceConfigRequest getDeviceConfigRequest = new SetDeviceConfigRequest(requestId, deviceId, deviceConfig);
        request.setHttpBody(new JsonBody(getDeviceConfigRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        // The result carries the server code. On this path it is always 0.
                        handler.onSuccess(new SetDeviceConfigResult(requestId, model.code));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        // The failing code appears both in the result and as the separate
                        // argument.
                        handler.onCommandExecFailure(new SetDeviceConfigResult(requestId, model.code), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                // Built without a code, unlike the server-error path above.
                Session.handlePortsUnreachException(request, new SetDeviceConfigResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Same flow as getDeviceConfig, but uses the private-config request and response types.
     * Results still come back as DeviceConfig entries.
     */
    public boolean getPrivateDeviceConfig(final int requestId, List<String> deviceIdList, final PlatformResultHandler handler) {
        if (deviceIdList == null || deviceIdList.size() == 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetPrivateDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetPrivateDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new V4Request(V4_DEVICE_SERVER);
        GetPrivateDeviceConfigRequest getDeviceConfigRequest = new GetPrivateDeviceConfigRequest(requestId, deviceIdList);
        request.setHttpBody(new JsonBody(getDeviceConfigRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        List<DeviceConfig> deviceConfigList = new ArrayList<>();
                        List<GetPrivateDeviceConfigResponse> getDeviceConfigResponseList = model.getBodyAsList(GetPrivateDeviceConfigResponse.class);
                        // As in getDeviceConfig, a missing body yields an empty list, reported as
                        // success.
                        for (int i = 0; getDeviceConfigResponseList != null && i < getDeviceConfigResponseList.size(); i++) {
                            GetPrivateDeviceConfigResponse getDeviceConfigResponse = getDeviceConfigResponseList.get(i);
                            DeviceConfig deviceConfig = new DeviceConfig();
                            deviceConfig.setDeviceId(getDeviceConfigResponse.device_id);
                            deviceConfig.setDeviceConfig(getDeviceConfigResponse.device_config);
                            deviceConfigList.add(deviceConfig);
                        }
                        handler.onSuccess(new GetPrivateDeviceConfigResult(requestId, deviceConfigList));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetPrivateDeviceConfigResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new GetPrivateDeviceConfigResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * Same flow as setDeviceConfig, for the private config. Only deviceId is validated;
     * deviceConfig is sent as given.
     */
    public boolean setPrivateDeviceConfig(final int requestId, String deviceId, String deviceConfig, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new SetPrivateDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetPrivateDeviceConfigResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }


        final Request request = new V4Request(V4_DEVICE_SERVER);
        SetPrivateDeviceConfigRequest getDeviceConfigRequest = new SetPrivateDeviceConfigRequest(requestId, deviceId, deviceConfig);
        request.setHttpBody(new JsonBody(getDeviceConfigRequest));

        HttpModelHandler<BaseResponse> httpModelHandler = new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetPrivateDeviceConfigResult(requestId, model.code));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        // The failing code appears both in the result and as the separate
                        // argument.
                        handler.onCommandExecFailure(new SetPrivateDeviceConfigResult(requestId, model.code), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                Session.handlePortsUnreachException(request, new SetPrivateDeviceConfigResult(requestId), handler, this, error);
            }
        };

        HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, httpModelHandler);
        return true;
    }

    /**
     * 获取设备的数据统计信息
     *
     * @param request_id    请求 id
     * @param deviceId      设备 id
     * @param type          获取数据类型 {@link DataType}
     * @param time_unit     时间精度，{@link TimeUnit#DAY} 按天，否则按小时
     * @param selected_day  当 time_unit == {@link TimeUnit#DAY} 时，视为 days 参数，否则视为 hours 参数
     * @param handler       回调 {@link PlatformResultHandler}
     */
    public boolean getDeviceDataStatistics(final int request_id, String deviceId, DataType type,
                                           long archive_time, TimeUnit time_unit, int selected_day, final PlatformResultHandler handler) {
        // The parameter check runs before the login check, so bad arguments report
        // ParameterException even when the session is logged out.
        if (TextUtils.isEmpty(deviceId) || type == null || time_unit == null) {
            if (handler != null) {
                HttpClientException exception = new HttpClientException(HttpClientException.ClientException.ParameterException);
                handler.onOtherFailure(new GetDeviceDataStatisticsResult(request_id), exception);
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceDataStatisticsResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        String type_name;

        int x = selected_day;   // 如果TimeUnit 是按天计算, 那么x 应该为 days 参数;
        int y = 0;   // hours
        // Worked example: DAY with selected_day 7 sends "GetDataArchiveDay" with x = 7, y = 0; any
        // other unit with selected_day 12 sends "GetDataArchiveHour" with x = 0, y = 12. Exactly
        // one of x and y carries selected_day, and the other is always 0.
        if (time_unit == TimeUnit.DAY) {
            type_name = "GetDataArchiveDay";
        } else {
            type_name = "GetDataArchiveHour";// 否者是按小时计算, 那么 y 应该为 hours 参数.
            x = 0;
            y = selected_day;
        }
        // The body fields follow the order of the GetDataArchiveRequest constructor. type supplies
        // both its cmd and its offset, and archive_time is passed unchecked.
        final Request request = new V4Request(V4_DEVICE_SERVER);
        request.setHttpBody(new JsonBody(new GetDataArchiveRequest(request_id,
                type_name, deviceId, type.getCmd(), type.getOffset(), archive_time, x, y)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (response.code == 0) {
                    GetDeviceDataStatisticsResponse resp = response.getBody(GetDeviceDataStatisticsResponse.class);
                    // A missing body still ends in onSuccess, using the result built without a
                    // data list, not in a failure callback.
                    if (resp != null) {
                        ArrayList<DataStatistics> dataStatisticsList = new ArrayList<>();
                        List<GetDeviceDataStatisticsResponse.MetricData> metricDataList = resp.metric_data;
                        // A null metric_data gives an empty list, so callers get an empty list
                        // rather than null in this branch.
                        if (metricDataList != null) {
                            for (GetDeviceDataStatisticsResponse.MetricData metricData : metricDataList) {
                                dataStatisticsList.add(new DataStatistics(metricData.archive_time, metricData.metric));
                            }
                        }
                        if (handler != null) {
                            handler.onSuccess(new GetDeviceDataStatisticsResult(request_id, dataStatisticsList));
                        }
                    } else {
                        if (handler != null) {
                            handler.onSuccess(new GetDeviceDataStatisticsResult(request_id));
                        }
                    }
                } else {
                    // The session error code is checked before the handler null check, so it is
                    // processed even when no handler was given.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceDataStatisticsResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Transport failures are not sent to onOtherFailure directly. The original request
                // and this same response handler are handed to handlePortsUnreachException
                // together with a result that carries only request_id.
                handlePortsUnreachException(request, new GetDeviceDataStatisticsResult(request_id), handler, this, e);
            }
        });
        return true;

    }

    /**
     * 获取app手册网址
     */
    public boolean getAppManualUrl(final int request_id, AppType app_type, String lang_type, final PlatformResultHandler handler) {
        // There is no login check here, so this request is sent whatever the session state. Only
        // lang_type and app_type are validated.
        if (TextUtils.isEmpty(lang_type) || app_type == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetAppManualUrlResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new GetAppManualUrlRequest(request_id, app_type, lang_type)));
        // This is the only call here that builds its executor on
        // VelravikHttpClient.newApacheHttpClient with Velravik.getContext(); the others use the
        // default executor.
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    // A nonzero code goes straight to onCommandExecFailure; catchSessionErrorState
                    // is not called in this method.
                    if (response.code == 0) {
                        List<GetAppManualUrlResponse> responseList = response.getBodyAsList(GetAppManualUrlResponse.class);
                        // Only the first entry is used. An empty or missing list still reports
                        // success, with an empty string as the url, so callers must treat "" as no
                        // manual.
                        if (responseList != null && responseList.size() > 0) {
                            GetAppManualUrlResponse resp = responseList.get(0);
                            handler.onSuccess(new GetAppManualUrlResult(request_id, resp.url));
                        } else {
                            handler.onSuccess(new GetAppManualUrlResult(request_id, ""));
                        }
                    } else {
                        handler.onCommandExecFailure(new GetAppManualUrlResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new GetAppManualUrlResult(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 处理用户设备接收分享通知的操作
     *
     * @param request_id   请求 id
     * @param device_id    设备id
     * @param share_user   分享者 id
     * @param handle_type  处理操作 参考 {@link HandleShareType}
     * @param handle       回调 {@link HandleUserDeviceShareResult}
     * @return 是否执行操作
     */
    public boolean handleUserDeviceShare(final int request_id, String device_id, String share_user, HandleShareType handle_type, final PlatformResultHandler handle) {
        if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(share_user) || handle_type == null) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new HandleUserDeviceShareRequest(request_id, device_id, handle_type.getNum(), share_user)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handle != null) {
                    if (response.code == 0) {
                        handle.onSuccess(new HandleUserDeviceShareResult(request_id));
                    } else {
                        // Here the session error code is checked only inside the handler null
                        // check, so a call without a handler skips it.
                        catchSessionErrorState(response.code);
                        handle.onCommandExecFailure(new HandleUserDeviceShareResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new HandleUserDeviceShareResult(request_id), handle, this, e);
            }
        });
        return true;
    }

    /**
     * 获取未处理分享列表
     */
    public boolean getUnHandleShares(final int request_id, int page_no, int page_size, final PlatformResultHandler handle) {
        // Pages count from 1, so a page_no or page_size of 0 or less is rejected before any login
        // check or network call.
        if (page_no < 1 || page_size < 1) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetUnHandledSharesRequest(request_id, page_no, page_size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handle != null) {
                    if (response.code == 0) {
                        List<GetUnHandledSharesResponse> unHandledShares = response.getBodyAsList(GetUnHandledSharesResponse.class);
                        // The count from the outer response is passed along with the page list, so
                        // callers can compute how many pages remain.
                        handle.onSuccess(new GetUnHandleSharesResult(request_id, unHandledShares, response.count));
                    } else {
                        catchSessionErrorState(response.code);
                        handle.onCommandExecFailure(new GetUnHandleSharesResult(request_id), response.code);
                    }

                }

            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetUnHandleSharesResult(request_id), handle, this, e);
            }
        });
        return true;
    }

    /**
     * 获取系统消息列表(版本2)
     *
     * @param page_size  一页大小
     * @param handle     {@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     */
    public boolean getSysMsgListV2(final int request_id, long last_time, int page_size, final PlatformResultHandler handle) {
        // Only the login state is checked; last_time and page_size are sent exactly as given.
        if (!isSessionLogin()) {
            if (handle != null) {
                handle.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetSysMsgListV2Request(request_id, last_time, page_size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handle != null) {
                    if (response.code == 0) {
                        List<GetSysMsgListV2Response> sysMsgList = response.getBodyAsList(GetSysMsgListV2Response.class);
                        List<SystemMsgNew> sysMsgNewList = new ArrayList<>();
                        for (GetSysMsgListV2Response sysMsg : sysMsgList) {
                            // Entries whose msg_type is not 1 are dropped, so the returned list
                            // can be shorter than page_size or empty even when the server sent a
                            // full page.
                            if (sysMsg.msg_type == 1) {
                                SystemMsgNew sysMsgNew = new SystemMsgNew();
                                sysMsgNew.setCreate_time(sysMsg.create_time);
                                // Only an is_read value of 1 counts as read; any other value maps
                                // to false.
                                sysMsgNew.setIs_read((sysMsg.is_read == 1));
                                sysMsgNew.setMsg_body(sysMsg.msg_body);
                                sysMsgNew.setMsg_id(sysMsg.msg_id);
                                // Because of the filter above, msg_type is always 1 when it is
                                // mapped here.
                                sysMsgNew.setMsg_type(SysMsgType.geSysMsgType(sysMsg.msg_type));
                                sysMsgNew.setMsgStatus(MsgStatus.getMsgStatus(sysMsg.status));
                                sysMsgNewList.add(sysMsgNew);
                            }
                        }
                        handle.onSuccess(new GetSysMsgListV2Result(request_id, sysMsgNewList));
                    } else {
                        handle.onCommandExecFailure(new GetSysMsgListV2Result(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetUnHandleSharesResult(request_id), handle, this, e);
            }
        });
        return true;
    }

    /**
     * 获取系统消息摘要(版本2)
     *
     * @param page_no    页号
     * @param page_size  一页大小
     * @param handler    {@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     */
    public boolean getSysMsgAbstractV2(final int request_id, int page_no, int page_size, final PlatformResultHandler handler) {
        if (page_no < 1 || page_size < 1) {
            if (handler != null) {
                handler.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new HandleUserDeviceShareResult(request_id),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetSysMsgAbstractV2Request(request_id, page_no, page_size)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        GetSysMsgAbstractV2Response sysMsgAbsResp = response.getBody(GetSysMsgAbstractV2Response.class);
                        // Both the body and its last message must be present before msg_type is
                        // read from it.
                        if (sysMsgAbsResp != null && sysMsgAbsResp.getLast_msg() != null) {
                            //目前只处理分享的业务,返回分享消息体和未读数
                            if (sysMsgAbsResp.getLast_msg().msg_type == SysMsgType.SHARE) {
                                // The unread count and the last message come from the same
                                // abstract response, so they describe the same moment on the
                                // server.
                                handler.onSuccess(new GetSysMsgAbstractV2Result(request_id, sysMsgAbsResp.getUnread_count(), sysMsgAbsResp.getLast_msg()));
                            }
                        }
                    } else {
                        handler.onCommandExecFailure(new GetSysMsgAbstractV2Result(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetSysMsgAbstractV2Result(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 设置指定消息已读(版本2)
     */
    public boolean setSysMsgReadV2(final int request_id, String msgIds, final PlatformResultHandler handler) {
        // msgIds is sent as a single string; null or empty is rejected, and there is no login
        // check before sending.
        if (TextUtils.isEmpty(msgIds)) {
            if (handler != null) {
                handler.onOtherFailure(new SetSysMsgReadV2Result(request_id),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetSysMsgReadV2Request(request_id, msgIds)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new SetSysMsgReadV2Result(request_id));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new SetSysMsgReadV2Result(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetSysMsgReadV2Result(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 设置用户或设备的地理位置
     *
     * @param request_id  请求id
     * @param type        设置哪个实体的位置
     * @param location    {@link Location}
     * @param handler     {@link PlatformResultHandler}
     */
    public boolean setLocation(final int request_id, LocationType type, String entity_id, Location location, final PlatformResultHandler handler) {
        // No argument or login check is made here; type, entity_id and location go straight into
        // the request body.
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetLocationRequest(request_id, type, entity_id, location)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new SetLocationResult(request_id));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new SetLocationResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetLocationResult(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 删除系统消息
     *
     * @param type       删除消息的类型 {@link DeleteMessageType}
     */
    public boolean deleteSystemMsg(final int request_id, String msgId, DeleteMessageType type, final PlatformResultHandler handler) {
        final Request request = new Request(SERVER);
        // type is dereferenced while the body is being built, before anything is sent.
        request.setHttpBody(new JsonBody(new DeleteSystemMsgRequest(request_id, msgId, type.getType())));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        // The total from the delete response is passed to the result alongside
                        // request_id.
                        DeleteSystemMsgResponse resp = response.getBody(DeleteSystemMsgResponse.class);
                        handler.onSuccess(new DeleteSystemMsgResult(request_id, resp.total));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new DeleteSystemMsgResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new DeleteSystemMsgResult(request_id), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 获取消息推送状态
     */
    public boolean getMsgPushStatus(final int request_id, final PlatformResultHandler handler) {
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetMsgPushStatusRequest(request_id)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        GetMsgPushStatusResponse resp = response.getBody(GetMsgPushStatusResponse.class);
                        // The numeric status from the server is converted to PushStatus before it
                        // reaches the handler.
                        handler.onSuccess(new GetMsgPushStatusResult(request_id, PushStatus.getPushStatus(resp.status)));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new GetMsgPushStatusResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetMsgPushStatusResult(request_id), handler, this, e);
            }
        });

        return true;
    }

    /**
     * 设置消息推送状态
     *
     * @param status     {@link PushStatus}
     */
    public boolean setMsgPushStatus(final int request_id, PushStatus status, final PlatformResultHandler handler) {
        final Request request = new Request(SERVER);
        // status is passed to the request body as the enum itself, not as a number taken from it.
        request.setHttpBody(new JsonBody(new SetMsgPushStatusRequest(request_id, status)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response rawResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new SetMsgPushStatusResult(request_id));
                    } else {
                        catchSessionErrorState(response.code);
                        handler.onCommandExecFailure(new SetMsgPushStatusResult(request_id), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetMsgPushStatusResult(request_id), handler, this, e);
            }
        });
        return true;
    }

}
