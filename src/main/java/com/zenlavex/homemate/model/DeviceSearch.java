/*
 * Opens or closes device search for a uid by sending a search command with "open" or "close", then
 * routes the reply to onOpened, onClosed or onError. The volatile isOpen flag records which
 * direction was last requested, and the reply handler reads it when the reply arrives to choose
 * between onOpened and onClosed. mUid is the uid every command is built with. When the network is
 * unavailable, onError receives NET_DISCONNECT and nothing is sent.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeviceSearchEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 设备搜索
 */
public class DeviceSearch extends BaseRequest {

    private static final String TAG = "DeviceSearch";
    /**
     * 是否打开（开始搜索）
     */
    private volatile boolean isOpen = false;
    /**
     * 默认为空
     */
    private volatile String mUid;

    private Context mContext;

    public DeviceSearch(Context context) {
        this.mContext = context;
    }

    /**
     * 开启设备搜索
     */
    public void startDeviceSearch(String uid, boolean isHub) {
        // isOpen is set before sending so that a successful reply is reported through onOpened.
        isOpen = true;
        mUid = uid;
        request("open");
    }

    /**
     * 开关设备搜索
     *
     * @param userName 用户名
     * @param isOpen true 打开  false 关闭
     */
    public void deviceSearchInterface(String userName, String uid, boolean isOpen, boolean isHub) {
        // Unlike startDeviceSearch, the open branch builds the command with the given userName
        // instead of the cached current user name.
        if (isOpen) {
            this.isOpen = true;
            mUid = uid;
            if (NetUtil.isNetworkEnable(mContext)) {
                Command command = CmdManage.deviceSearchCmd(mContext, mUid, userName, "open");
                doRequestAsync(mContext, this, command);
            } else {
                onError(ErrorCode.NET_DISCONNECT);
            }
        } else {
            // Sends a close command when a uid is known; otherwise it only unregisters and
            // stops requests.
            stopSearch(true);
        }
    }

    /**
     * 搜索设备请求，内部调用
     *
     * @param cmd
     */
    private void request(String cmd) {
        if (NetUtil.isNetworkEnable(mContext)) {
            MyLogger.commLog().i("request()-registerEvent DeviceSearchEvent");
            String userName = UserCache.getCurrentUserName(mContext);
            Command c = CmdManage.deviceSearchCmd(mContext, mUid, userName, cmd);
            doRequestAsync(mContext, this, c);
        } else {
            onError(ErrorCode.NET_DISCONNECT);
        }
    }

    /**
     * 搜索后，关闭命令。
     *
     * @param closeSearch ：true 关闭设备搜索  false 取消关闭设备搜索
     */
    public void stopSearch(boolean closeSearch) {
        MyLogger.commLog().d("stopSearch()-closeSearch:" + closeSearch);
        isOpen = false;
        // A close command needs a known uid. With an empty mUid, or when closeSearch is false, the
        // search is torn down locally only, so no reply arrives and onClosed is not called.
        if (!StringUtil.isEmpty(mUid) && closeSearch) {
            request("close");
        } else {
            unregisterEvent(this);
            stopRequest();
        }
    }

    /**
     * 关闭指定设备的搜索
     *
     * @param uid
     */
    public void stopSearchByApi(String uid) {
        // Overwrites mUid, so this close and any later stopSearch target this uid.
        mUid = uid;
        isOpen = false;
        request("close");
    }

    /**
     * Acts only on command code 5 with a pending serial. It unregisters before isUpdateData is
     * checked, so when isUpdateData returns true the event is dropped with no stopRequest and no
     * callback. Otherwise result 0 goes to onOpened or onClosed according to isOpen, other results
     * go to onError, and the raw event is then passed to eventDataListener if one is set.
     */
    public final void onEventMainThread(DeviceSearchEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 5) {
            unregisterEvent(this);
            MyLogger.commLog().w("onEventMainThread()-unregisterEvent DeviceSearchEvent");
            if(isUpdateData(serial, event.getResult())){
                return;
            }
            stopRequest(serial);
            int result = event.getResult();
            MyLogger.commLog().d("onEventMainThread( "+result + ")-isOpen:" + isOpen);

            if (result == 0) {
                if (isOpen) {
                    onOpened();
                } else {
                    onClosed();
                }
            } else {
                onError(result);
            }
            if(eventDataListener != null){
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 开启搜索
     */
    public void onOpened() {

    }

    /**
     * 关闭搜索
     */
    public void onClosed() {

    }

    /**
     * 无论是开启还是关闭都可能导致错误
     */
    public void onError(int resultCode){

    }

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // Failures are posted as a DeviceSearchEvent with code 5 and the error as result, so they
        // reach onError through the same handler.
        MyLogger.commLog().e("onAsyncException()-uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode);
        EventBus.getDefault().post(new DeviceSearchEvent(5, serial, uid, errorCode));
    }
}
