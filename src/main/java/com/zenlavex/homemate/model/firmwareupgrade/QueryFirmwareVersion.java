/*
 * Asks for a device's firmware versions, decides whether an upgrade is offered, and hands the
 * parsed result to one OnQueryFirwareVersionListener. query records the manual flag and sends the
 * command. The reply, or an error event posted by onAsyncException, comes back as a
 * QueryFrimwareVersionEvent with command 255. When needUpgrade is 1, the handler turns the payload
 * into a list of FirmwareUpGrateInfo stamped with the payload's uid and deviceId. Instances come
 * from the public constructor, so each caller owns its own listener and isManual state.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryFrimwareVersionEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.videogo.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备固件版本,用于判断是否需要升级
 */

public class QueryFirmwareVersion extends BaseRequest {
    private static final String TAG = "QueryFirmwareVersion";

    public static final String JSON_KEY_NEED_UPGRADE = "needUpgrade";
    public static final String JSON_KEY_FIRMWARE_ARRAY = "firmwareArray";
    public static final String JSON_KEY_FIRMWARE_TYPE_ARRAY = "typeArr";

    protected int cmd = -1;

    public OnQueryFirwareVersionListener mOnQueryFirwareVersionListener;

    /**
     * Set by query and passed unchanged to the listener together with the reply.
     */
    private boolean isManual;

    public QueryFirmwareVersion() {
        super();
    }

    public void query(boolean isManual, String uid, String deviceId, String modelId, List<String> typeList) {
        this.isManual = isManual;
        Command command = CmdManage.queryFirmwareVersion(mContext, uid, deviceId, modelId, typeList);
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    /**
     * 查询 softwareVersion 固件版本,uid 为空
     */
    public void queryRobot(String uid, String robotType) {
        List<String> mTypeList = new ArrayList<>();
        mTypeList.add("softwareVersion");
        // The caller's uid goes into the deviceId position and robotType into modelId; isManual is
        // false and only softwareVersion is requested.
        query(false,"", uid, robotType, mTypeList);
    }

    /**
     * 处理 版本查询结果,并返回结果
     *
     * @param event
     */
    public void onEventMainThread(QueryFrimwareVersionEvent event) {
        JSONObject object = event.getPayloadJson();
        // These defaults are reported when the payload is null, as it is for the event posted by
        // onAsyncException: needUpgrade 0 and a null list.
        int needUpgrade = 0;
        int reSerial = event.getSerial();
        boolean needProcess = needProcess(reSerial);

         List<FirmwareUpGrateInfo> firmwareUpGrateInfoList = null;
        if (needProcess && event.getCmd() == 255
                ) {// 包含超时返回
            stopRequestAndUnregisterWhenIdle(reSerial);
            if (object != null) {
                needUpgrade = object.optInt(JSON_KEY_NEED_UPGRADE);
                if (needUpgrade == 1) {
                    JSONArray array = null;
                    try {
                        // getJSONArray throws when firmwareArray is missing or is not an array.
                        // The catch below logs it, and the callback still fires with needUpgrade 1
                        // and a null list.
                        array = object.getJSONArray(JSON_KEY_FIRMWARE_ARRAY);
                        if (array != null && array.length() > 0) {
                            Gson gson = new Gson();
                            firmwareUpGrateInfoList = gson.fromJson(array.toString(), new TypeToken<List<FirmwareUpGrateInfo>>() {
                            }.getType());
                            if (CollectionUtils.isNotEmpty(firmwareUpGrateInfoList)) {
                                // Example: uid u1, deviceId d1 and a firmwareArray with two items
                                // give two infos, each set to u1 and d1. An empty array never
                                // reaches this point and leaves the list null.
                                String uid = object.optString("uid");
                                String deviceId = object.optString("deviceId");
                                for (FirmwareUpGrateInfo info : firmwareUpGrateInfoList) {
                                    info.setUid(uid);
                                    info.setDeviceId(deviceId);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.toString());
                    }
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        // Runs only for events that match this request.
        callback(event , needUpgrade , firmwareUpGrateInfoList);
    }

    @Override
    protected final void onAsyncException(String reUid, int reSerial, int errorCode) {
        int error = errorCode;
        // A timeout becomes 1000 here, unlike the 1001 that FirmwareUpdate uses. Any other code is
        // posted as is, with a null payload.
        if (error == ErrorCode.TIMEOUT) {
            error = 1000;
        }
        EventBus.getDefault().post(new QueryFrimwareVersionEvent(255, reSerial,
                error, null));
    }

    private void callback(BaseEvent event , int needUpgrade , List<FirmwareUpGrateInfo> firmwareUpGrateInfoList) {
        if (mOnQueryFirwareVersionListener != null) {
            mOnQueryFirwareVersionListener.onQueryFirmwareVersion(event, isManual, needUpgrade, firmwareUpGrateInfoList);
        }

    }


    public void setOnQueryFirwareVersionListener(OnQueryFirwareVersionListener onQueryFirwareVersionListener) {
        mOnQueryFirwareVersionListener = onQueryFirwareVersionListener;
    }

    public interface OnQueryFirwareVersionListener {

        void onQueryFirmwareVersion(BaseEvent event, boolean isManual, int needUpgrade, List<FirmwareUpGrateInfo> mFirmwareUpGrateInfos);
    }
}
