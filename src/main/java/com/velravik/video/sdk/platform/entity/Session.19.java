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
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import com.velravik.video.sdk.platform.device.superdevice.MixSuperDevice;
import com.velravik.video.sdk.platform.device.superdevice.SuperDeviceFactory;
import com.velravik.video.sdk.platform.device.sylph.Sylph;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.GetSubDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.HousesDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.MyUnionHomeDeviceListRequest;
import com.velravik.video.sdk.platform.response.v4.GetSubDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.HousesDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.MyUnionHomeDeviceListResponse;
import com.velravik.video.sdk.platform.result.v4.GetSubDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.HousesDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.MyUnionHomeDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.UserGetLikeResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Login credentials are held in static fields. Every Session instance, and every device built
 * here, shares one userId and password.
 */
public class Session
{
    static String userId;
    static String password;
    /**
     * All four calls in this class post to this one URL; only the JSON body differs between them.
     * The port is read from ServerPorts when the class is initialised.
     */
    static String V4_DEVICE_SERVER = "https://platform-api.example:" + ServerPorts.CMS_SERVER_PORT
            + Session.V4_DEVICE_SERVER_SUFFIX;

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

                    List<HousesDeviceListResponse> deviceResults = (List<HousesDeviceListResponse>) object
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

                    List<MyUnionHomeDeviceListResponse> deviceResults = (List<MyUnionHomeDeviceListResponse>) object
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

                    List<GetSubDeviceListResponse> deviceResults = (List<GetSubDeviceListResponse>) object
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

                    List<com.velravik.video.sdk.platform.response.v4.UserGetLikeResponse> deviceResults = (List<com.velravik.video.sdk.platform.response.v4.UserGetLikeResponse>) object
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
}
