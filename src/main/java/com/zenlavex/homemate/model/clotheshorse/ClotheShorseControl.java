/*
 * Sends one smart clothes-horse control command per call, and turns each reply or local failure
 * into a cmd-98 ClotheShorseControlEvent for eventDataListener. startClotheShorseControl builds
 * the command and keys its device id and chosen action by the command's serial. It then either
 * sends the command or posts an error event at once. onEventMainThread matches replies by serial,
 * marks the device online on success and forwards the event. A cmd-99 event for a device with a
 * pending serial is rewritten into a successful cmd-98 reply. stopControl drops all pending state.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseControlEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 智能晾衣架->APP直连或控制智能晾衣架-向晾衣架发送控制命令/停止控制
 * <p/>
 */
public class ClotheShorseControl extends BaseRequest {

    private static final String TAG = ClotheShorseControl.class.getSimpleName();
    /**
     * Action string per pending serial: added only when a command is actually sent, removed when
     * its reply is handled or stopControl runs.
     */
    private ConcurrentHashMap<Integer, String> mActions = new ConcurrentHashMap<>();
    private Context mContext;
    private ClotheShorseStatusDao mClotheShorseStatusDao;
    /**
     * Device id per pending serial, kept even for commands that fail locally; the cmd-99 branch
     * searches its values to find the serial a device report belongs to.
     */
    private ConcurrentHashMap<Integer, String> mDeviceIds = new ConcurrentHashMap<>();

    /**
     * 构造函数
     *
     * @param context
     */
    public ClotheShorseControl(Context context) {
        mContext = context;
        mClotheShorseStatusDao = new ClotheShorseStatusDao();
    }

    /**
     * 向晾衣架发送控制命令
     *
     * @param deviceName 设备名
     */
    public void startClotheShorseControl(String deviceName,
                                         String uid,
                                         String deviceId,
                                         String sterilize,
                                         String dry,
                                         String clean,
                                         String drying,
                                         String airdry,
                                         String dehumidify,
                                         String light) {
        // The command is built first so that its serial can key both maps and any error event.
        Command command = CmdManage.clotheShorseControlCmd(mContext, uid, deviceName,
                deviceId,
                sterilize,
                dry,
                clean,
                drying,
                airdry,
                dehumidify,
                light);
        int serial = command.getSerial();
        String action = "";
        // Takes the first non-empty value in the fixed order sterilize, dry, clean, drying,
        // airdry, dehumidify, light. For example, an empty sterilize with dry "1" gives action
        // "1", and the later parameters are not looked at here.
        if (!StringUtil.isEmpty(sterilize)) {
            action = sterilize;
        } else if (!StringUtil.isEmpty(dry)) {
            action = dry;
        } else if (!StringUtil.isEmpty(clean)) {
            action = clean;
        } else if (!StringUtil.isEmpty(drying)) {
            action = drying;
        } else if (!StringUtil.isEmpty(airdry)) {
            action = airdry;
        } else if (!StringUtil.isEmpty(dehumidify)) {
            action = dehumidify;
        } else if (!StringUtil.isEmpty(light)) {
            action = light;
        }
        // Stored before the branch, so a command that is never sent still keeps its device id
        // until its error event is handled.
        mDeviceIds.put(serial, deviceId);
        if (!StringUtil.isEmpty(action)) {
            mActions.put(serial, action);
            doRequestAsync(mContext, this, command);
        } else {
            // With no action, the command is not sent. This object registers and the serial goes
            // into mSerials as for a sent request, then error 260 is posted so the failure comes
            // back through onEventMainThread.
            registerEvent(this);
            mSerials.add(serial);
            onAsyncException(uid, serial, 260);
        }
    }

    /**
     * 停止控制
     */
    public final void stopControl() {
        MyLogger.commLog().w("stopControl()");
        unregisterEvent(this);
        stopRequest();
        // Same lock as the cmd-99 search, so clearing cannot interleave with that loop.
        synchronized (this) {
            mActions.clear();
            mDeviceIds.clear();
        }
    }

    /**
     * 智能晾衣架状态控制
     *
     * @param clotheShorseControlEvent
     */
    public final void onEventMainThread(ClotheShorseControlEvent clotheShorseControlEvent) {
        int serial = clotheShorseControlEvent.getSerial();
        // Only a cmd-98 event whose serial needProcess accepts is treated as a reply; every other
        // event falls through to the cmd-99 or logging branches.
        if (needProcess(serial)
                && clotheShorseControlEvent.getCmd() == 98) {//对应指令
            stopRequest(serial);
            unregisterEvent(this);
            synchronized (this) {
                mActions.remove(serial);
            }
            String uid = clotheShorseControlEvent.getUid();
            // remove both reads and drops the device id, so a later cmd-99 report for this device
            // no longer matches this serial.
            String deviceId = mDeviceIds.remove(serial);
            int result = clotheShorseControlEvent.getResult();
            // Only result 0 updates the stored online state, with value 1; the event is forwarded
            // whatever the result.
            if (result != 8 && result == 0) {
                mClotheShorseStatusDao.updClotheShorseOnline(deviceId, 1);
            }

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(clotheShorseControlEvent);
            }
        } else if (clotheShorseControlEvent.getCmd() == 99) {
            // A cmd-99 event carries a device id rather than a known serial, so the pending serial
            // is looked up by that id.
            String deviceId = clotheShorseControlEvent.getDeviceId();

            int controlSerial = -1;
            synchronized (this) {
                /*在待返回的控制请求中查找该设备对应的序列号*/
                if (mDeviceIds != null && !mDeviceIds.isEmpty()) {
                    for (Map.Entry<Integer, String> entry : mDeviceIds.entrySet()) {
                        if (entry.getValue().equals(deviceId)) {
                            controlSerial = entry.getKey();
                            break;
                        }
                    }
                }
            }
            // Example: with mDeviceIds holding 12 -> "devA", a cmd-99 event for devA gives
            // controlSerial 12. It is rewritten as cmd 98, serial 12, result 0 and passed through
            // this method again. There, if needProcess accepts 12, it is handled as that command's
            // successful reply and 12 is removed, so a second cmd-99 report for devA is only
            // logged.
            if (controlSerial != -1) {
                clotheShorseControlEvent.setCmd(98);
                clotheShorseControlEvent.setSerial(controlSerial);
                clotheShorseControlEvent.setResult(0);
                onEventMainThread(clotheShorseControlEvent);
            } else {
                MyLogger.commLog().w("onEventMainThread()-ClotheShorseControlEvent:Has been process ");
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal" + ".reSerial:" + serial
                    + ",serial:" + mSerials);
        }
    }

    /**
     * ClotheShorseControl指令发送异常监听
     *
     * @param uid
     * @param serial  序列号
     * @param errorId 异常码
     */
    @Override
    protected void onAsyncException(String uid, int serial, int errorId) {
        // Posts a cmd-98 event carrying the serial and errorId, so failures reach listeners
        // through the same onEventMainThread path as replies.
        EventBus.getDefault().post(new ClotheShorseControlEvent(uid,
                98, serial, errorId));
    }

    /**
     * 智能晾衣架状态控制指令结果返回监听
     *
     * @param uid
     * @param deviceId
     * @param result
     */
    public void onClotheShorseControlResult(String uid, String deviceId, int result) {

    }

}
