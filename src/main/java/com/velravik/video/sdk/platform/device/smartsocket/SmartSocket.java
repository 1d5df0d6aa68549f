/*
 * Models a HubDevice smart power strip. It builds one SocketItem per jack and USB port from the
 * device's command info, and tracks the main switch and per-port on/off state. It also keeps
 * per-port display names in device-config JSON and manages timer tasks. Every request goes through
 * the shared Session with its callback wrapped in SmartSocketHandler, whose onSuccess updates the
 * shared fields (socketItems, timeTasks, isMainSocketOn) before the caller's handler is told.
 * Setting a device id or calling activate starts getSocketItemList, which loads command info
 * first, then runs the on/off and timer queries together and joins them with a Counter. Timer
 * tasks travel as 5-byte records and on/off state as bit masks, and each timer change sends the
 * whole task list.
 */
package com.velravik.video.sdk.platform.device.smartsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.device.TimeTask.Week;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceCmdResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.GetPrivateDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;
import com.velravik.video.sdk.utils.DanaLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能插排类
 *
 */
@SuppressLint("NewApi")
public class SmartSocket extends HubDevice {

    private static final long serialVersionUID = -6955793955600464508L;

    /**
     * One port of the strip, built in handleDeviceConfig. socketNumber is the index used both in
     * on/off bit masks and in the name maps of the device config, and socketName and
     * privateSocketName are filled from the public and private configs respectively.
     */
    public class SocketItem implements Serializable {
        private static final long serialVersionUID = -8992347767102194506L;
        private String socketInitName; // 初始名
        private String privateSocketName; // 私有名
        /**
         * Starts at 1: jacks take 1..jackNumber and USB ports continue after them, so with 4 jacks
         * the first USB port is 5. Number 0 is used for the main switch by the on/off and timer
         * code.
         */
        private int socketNumber;
        private String socketName; // 公有名
        /**
         * Holds the jack or USB name prefix from the product config; socketInitName is this prefix
         * plus the port's ordinal within its own kind.
         */
        private String socketPrdfix;
        private SocketType socketType;
        /**
         * Set from bit socketNumber of the on/off masks decoded in doDecodeOnOffState.
         */
        private boolean isOn;

        public String getSocketInitName() {
            return socketInitName;
        }

        public void setSocketInitName(String socketInitName) {
            this.socketInitName = socketInitName;
        }

        public String getPrivateSocketName() {
            return privateSocketName;
        }

        public void setPrivateSocketName(String privateSocketName) {
            this.privateSocketName = privateSocketName;
        }

        public int getSocketNumber() {
            return socketNumber;
        }

        public void setSocketNumber(int socketNumber) {
            this.socketNumber = socketNumber;
        }

        public String getSocketName() {
            return socketName;
        }

        public void setSocketName(String socketName) {
            this.socketName = socketName;
        }

        public String getSocketPrdfix() {
            return socketPrdfix;
        }

        public void setSocketPrdfix(String socketPrdfix) {
            this.socketPrdfix = socketPrdfix;
        }

        public SocketType getSocketType() {
            return socketType;
        }

        public void setSocketType(SocketType socketType) {
            this.socketType = socketType;
        }

        public boolean isOn() {
            return isOn;
        }

        public void setOn(boolean isOn) {
            this.isOn = isOn;
        }

        @Override
        public String toString() {
            return "SocketItem [socketNumber=" + socketNumber
                    + ", privateSocketName=" + privateSocketName + ", socketName=" + socketName + ", socketPrdfix="
                    + socketPrdfix + ", socketType=" + socketType + ", isOn=" + isOn + "]";
        }

    }

    /**
     * Null until a product config is loaded. It is rebuilt as a fresh list each time the device
     * config is handled, so on/off flags and private names held by earlier items are dropped.
     */
    private List<SocketItem> socketItems;
    private DeviceCmdInfo deviceCmdInfo;
    /**
     * Null for a device whose command info carries no product config, which leaves
     * isOnlyMainSocket true.
     */
    private SmartSocktProductConfig smartSocketProductConfig;
    /**
     * Raw device-config JSON taken from the command info; names found in it are applied as public
     * names.
     */
    private String deviceConfig;
    /**
     * Replaced wholesale by each successful timer query or timer command that returns data. Edits
     * and removals also change it in place before their request is sent.
     */
    private List<TimeTask> timeTasks;
    private boolean isMainSocketOn; // 大插(主开关)
    private boolean isOnlyMainSocket = false; // 是否仅有大插的插座

    public boolean isMainSocketOn() {
        return isMainSocketOn;
    }

    public void setMainSocketOn(boolean isMainSocketOn) {
        this.isMainSocketOn = isMainSocketOn;
    }

    public boolean isOnlyMainSocket() {
        return isOnlyMainSocket;
    }

    public void setOnlyMainSocket(boolean isOnlyMainSocket) {
        this.isOnlyMainSocket = isOnlyMainSocket;
    }

    public List<TimeTask> getTimeTasks() {
        return timeTasks;
    }

    public void setTimeTasks(List<TimeTask> timeTasks) {
        this.timeTasks = timeTasks;
    }

    /**
     * Runs the full load and reports success with a null result once both the on/off state and the
     * timer list have arrived. Failures reach handler through SmartSocketHandler and the inner
     * callbacks.
     */
    public void activate(final PlatformResultHandler handler) {
        getSocketItemList(new SmartSocketHandler(handler) {
            public void onSuccess(PlatformResult result) {
                if (handler != null) {
                    handler.onSuccess(null);
                }
            }
        });
    }

    @Override
    public void setDeviceId(String deviceId) {
        // Every id change starts a fresh load with no handler, so the strip's state fills in
        // asynchronously and any failure of that load goes unreported.
        super.setDeviceId(deviceId);
        // 直接拉取产品信息和在线状态
        getSocketItemList(null);
    }

    private void setSmartSocketProductConfig(SmartSocktProductConfig smartSocketProductConfig) {
        this.smartSocketProductConfig = smartSocketProductConfig;
    }

    public SmartSocktProductConfig getSmartSocketProductConfig() {
        return smartSocketProductConfig;
    }

    private void setDeviceConfig(String deviceConfig) {
        this.deviceConfig = deviceConfig;
        // Parsing runs as a side effect of storing the string, and always treats its names as
        // public names.
        handleDeviceConfig(this.deviceConfig, true);
    }

    public String getDeviceConfig() {
        return this.deviceConfig;
    }

    public void setDeviceCmdInfo(DeviceCmdInfo deviceCmdInfo) {
        this.deviceCmdInfo = deviceCmdInfo;

        // Triggers product-config and device-config handling, which rebuild socketItems; that
        // handling reads the field just assigned, so the assignment must come first.
        handleDeviceCmdInfo(this.deviceCmdInfo);
    }

    public DeviceCmdInfo getDeviceCmdInfo() {
        return this.deviceCmdInfo;
    }

    private void setSocketItems(List<SocketItem> socketItems) {
        this.socketItems = socketItems;
    }

    public List<SocketItem> getSocketItems() {
        return this.socketItems;
    }

    /**
     * 获取插座定时任务信息</br>
     *
     * @param handler
     * @see SocketItem
     */
    public boolean obtainDefiniteTime(int requestId, final PlatformResultHandler handler) {
        // Only the first byte array of the report is decoded; if the report has none, timeTasks
        // keeps its current value. Returns true whatever the request's outcome.
        Session.getSession().getDeviceReportDataV4(requestId, getHubId(), SupportControlCmd.CONTROL_SMARTSOCKET_DEFINITE_TIME.getCmd(),
                new SmartSocketHandler(handler) {

                    @Override
                    public void onSuccess(PlatformResult result) {
                        GetDeviceReportDataResult newResult = (GetDeviceReportDataResult) result;
                        ArrayList<byte[]> byteDatas = newResult.getByteDatas();
                        if (byteDatas != null && byteDatas.size() != 0) {
                            byte[] byt = byteDatas.get(0);
                            timeTasks = doUpdateDefiniteTime(byt);
                        }
                        if (handler != null) {
                            handler.onSuccess(null);
                        }
                    }
                });
        return true;
    }

    /**
     * Decodes consecutive 5-byte records: high byte of time, low byte of time, week mask, on flag
     * and socket number. Bytes beyond the last multiple of 5 are ignored, and any exception stops
     * parsing but keeps the tasks already decoded.
     */
    private List<TimeTask> doUpdateDefiniteTime(byte[] byt) {
        List<TimeTask> tasks = new ArrayList<TimeTask>();
        try {
            List<Week> weeks;
            for (int j = 0; j < byt.length / 5; j++) {
                // A negative byte is masked to its unsigned value, so each field reads as 0..255.
                // Example: bytes 2 and -56 give 2*256 + 200 = 712.
                int hightTime = (byt[0 + j * 5] <= 0 ? (byt[0 + j * 5] & 0xFF) : byt[0 + j * 5]) * 256;
                int lowTime = byt[1 + j * 5] <= 0 ? (byt[1 + j * 5] & 0xFF) : byt[1 + j * 5];
                int weekBt1 = byt[2 + j * 5] <= 0 ? (byt[2 + j * 5] & 0xFF) : byt[2 + j * 5];
                int isOn = byt[3 + j * 5] <= 0 ? (byt[3 + j * 5] & 0xFF) : byt[3 + j * 5];
                int socketNumber = byt[4 + j * 5] <= 0 ? (byt[4 + j * 5] & 0xFF) : byt[4 + j * 5];

                DanaLog.i("SmartSocket", "doUpdateDefiniteTime_byte_highTime=" + byt[0 + j * 5]);
                DanaLog.i("SmartSocket", "doUpdateDefiniteTime_highTime=" + hightTime);
                DanaLog.i("SmartSocket", "doUpdateDefiniteTime_byte_lowTime=" + byt[1 + j * 5]);
                DanaLog.i("SmartSocket", "doUpdateDefiniteTime_lowTime=" + lowTime);
                DanaLog.i("SmartSocket", "doUpdateDefiniteTime_week=" + weekBt1);
                DanaLog.i("SmartSocket", "doUpdateDefiniteTime_isOn=" + isOn);
                DanaLog.i("SmartSocket", "doUpdateDefiniteTime_scoketNo=" + socketNumber);

                TimeTask task = new TimeTask();
                // Uuids are generated fresh on every decode, so a task matched by uuid in update
                // or remove must come from the current timeTasks list, not from one read before a
                // refresh.
                task.uuid = UUID.randomUUID().toString();
                task.time = hightTime + lowTime;
                task.isOn = isOn == 1;
                task.socketItemNo = socketNumber;
                // Expands the week byte into bits. Bit 0 is the enabled flag, and each of bits
                // 0..7 goes with its index to Week.getType, whose non-null results form the week
                // list. calWeekOne writes Monday..Saturday at bits 1..6 and Sunday at bit 7.
                List<Integer> list = decodeIntArg(weekBt1);
                DanaLog.i("SmartSocket", "doUpdateDefiniteTime_time_task_intArg=" + list);
                weeks = new ArrayList<Week>();
                for (int i = 0; i < 8; i++) {
                    int intArg = list.get(i);
                    if (i == 0) {
                        task.isTaskOpen = intArg == 1;
                    }
                    DanaLog.i("SmartSocket", "doUpdateDefiniteTime_time_task_j:" + i + "  doUpdateDefiniteTime_time_task_intArg:" + intArg);
                    Week type = Week.getType(i, intArg);
                    if (type != null) {
                        weeks.add(type);
                    }
                }
                task.week = weeks;
                // A task whose week list comes out empty is marked one-time; calWeekOne encodes a
                // one-time task as the enabled bit alone.
                task.isOnce = weeks.size() == 0;
                tasks.add(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tasks;
    }

    /**
     * 开启，关闭时间计划
     *
     * @param task
     * @param hanlder
     * @see TimeTask
     */
    public boolean updateScoketTimeTaskState(int requestId, TimeTask task, final PlatformResultHandler hanlder) {
        // Copies the edited fields onto the task with the same uuid, in place. If none matches,
        // nothing changes and the unchanged list is still sent. The local copy stays edited even
        // if the request fails, until a later successful reply replaces it.
        if (timeTasks != null) {
            for (int i = 0; i < timeTasks.size(); i++) {
                TimeTask timeTask = timeTasks.get(i);
                if (!TextUtils.equals(timeTask.uuid, task.uuid)) {
                    continue;
                }
                timeTask.isOn = task.isOn;
                timeTask.isOnce = task.isOnce;
                timeTask.isTaskOpen = task.isTaskOpen;
                timeTask.socketItemNo = task.socketItemNo;
                timeTask.time = task.time;
                timeTask.week = task.week;
                break;
            }
        }
        byte[] byt;
        ArrayList<byte[]> bytList = new ArrayList<byte[]>();
        {
            // Re-encodes every task and concatenates the 5-byte records into one array, because
            // this command carries the whole timer list. A removal is likewise expressed by
            // sending the list without the task.
            ArrayList<byte[]> byteList = (ArrayList<byte[]>) handleAllTimeTasks();
            byt = new byte[5 * byteList.size()];
            for (int i = 0; i < byteList.size(); i++) {
                byte[] bs = byteList.get(i);
                byt[i * 5] = bs[0];
                byt[i * 5 + 1] = bs[1];
                byt[i * 5 + 2] = bs[2];
                byt[i * 5 + 3] = bs[3];
                byt[i * 5 + 4] = bs[4];
            }
            for (int i = 0; i < byt.length; i++) {
                DanaLog.i("SmartSocket", "updateScoketTimeTaskState_byt[" + i + "]" + byt[i]);
            }
        }
        // The command takes a list of byte arrays; the whole timer table goes as its single
        // element.
        bytList.add(byt);
        return updateTimeTask(requestId, bytList, hanlder);
    }

    /**
     * 删除一个定时任务。
     *
     * @param requestId
     * @param taskUuid
     * @param hanlder
     */
    public boolean removeSocketTimeTask(int requestId, String taskUuid, final PlatformResultHandler hanlder) {
        // Only the first task with a matching uuid is taken.
        TimeTask removeTask = null; // 从数组取出来的task
        if (timeTasks != null) {
            for (int i = 0; i < timeTasks.size(); i++) {
                TimeTask timeTask = timeTasks.get(i);
                DanaLog.i("SmartSocket", "removeSocketTimeTask_equlals_uuid:" + timeTask.uuid + "==" + taskUuid);
                if (TextUtils.equals(timeTask.uuid, taskUuid)) {
                    removeTask = timeTask;
                    break;
                }
            }
        }
        byte[] byt;
        DanaLog.i("SmartSocket", "removeSocketTimeTask_removeTask:" + removeTask);
        // An unknown uuid, or no timer list loaded yet, fails synchronously with a parameter
        // exception and sends no request.
        if (removeTask == null) {
            if (hanlder != null) {
                hanlder.onOtherFailure(
                        null,
                        new HttpClientException(HttpClientException.ClientException.ParameterException)
                );
            }
            return false;
        }

        // 如果找到，则从timeTasks中移除
        boolean removeResult = timeTasks.remove(removeTask);
        DanaLog.i("SmartSocket", "removeSocketTimeTask_removeTask:" + removeResult + "//size=" + timeTasks.size());

        // 注意，这里与addScoketTimeTask类似，是取的剩出了给移除那条task之外的task信息，两个地方可统一处理。//TODO
        ArrayList<byte[]> bytList = new ArrayList<byte[]>();
        {
            // Encodes the list after removal, so the device receives every task except the removed
            // one; removing the last task sends a zero-length array.
            ArrayList<byte[]> byteList = (ArrayList<byte[]>) handleAllTimeTasks();
            byt = new byte[5 * byteList.size()];
            for (int i = 0; i < byteList.size(); i++) {
                byte[] bs = byteList.get(i);
                byt[i * 5] = bs[0];
                byt[i * 5 + 1] = bs[1];
                byt[i * 5 + 2] = bs[2];
                byt[i * 5 + 3] = bs[3];
                byt[i * 5 + 4] = bs[4];
            }
            for (int i = 0; i < byt.length; i++) {
                DanaLog.i("SmartSocket", "addScoketTimeTask_byt[" + i + "]" + byt[i]);
            }
        }
        bytList.add(byt);
        return updateTimeTask(requestId, bytList, hanlder);
    }

    /**
     * Shared sender for add, update and remove. On success the device's reply is decoded and
     * replaces timeTasks, so all uuids change; an empty reply leaves the local list as edited. The
     * returned boolean is whatever iotRunCmdV4 returns.
     */
    private boolean updateTimeTask(int requestId, ArrayList<byte[]> bytList, final PlatformResultHandler hanlder) {
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_SMARTSOCKET_DEFINITE_TIME.getCmd(), getSubId(), null, null, null,
                bytList, new SmartSocketHandler(hanlder) {
                    @Override
                    public void onSuccess(PlatformResult result) {
                        List<byte[]> byteArgs = ((IotRunCmdResult) result).getByteArgs();
                        if (byteArgs != null && byteArgs.size() != 0) {
                            byte[] byt = byteArgs.get(0);
                            timeTasks = doUpdateDefiniteTime(byt);
                        }
                        if (hanlder != null) {
                            hanlder.onSuccess(null);
                        }

                    }
                });
    }

    /**
     * Addresses a port through its item's socket number.
     */
    public boolean addScoketTimeTask(int requestId, SocketItem socketItem, int time, List<Week> week, boolean isTaskOpen, boolean isOnce,
                                     boolean isOn, PlatformResultHandler hanlder) {
        return addScoketTimeTask(requestId, socketItem.getSocketNumber(), time, week, isTaskOpen, isOnce, isOn, hanlder);
    }

    /**
     * 为大插(主开关)添加定时任务
     *
     * @param requestId
     * @param time
     * @param week
     * @param isTaskOpen 是否开启这个定时任务
     * @param isOnce     是否只执行一次
     * @param isOn       定时任务打开之后，下一步要做什么操作
     * @param hanlder
     * @see Week
     */
    public boolean addScoketTimeTask(int requestId, int time, List<Week> week, boolean isTaskOpen, boolean isOnce, boolean isOn,
                                     PlatformResultHandler hanlder) {
        // Socket number 0 addresses the main switch.
        return addScoketTimeTask(requestId, 0, time, week, isTaskOpen, isOnce, isOn, hanlder);
    }

    public boolean addScoketTimeTask(int requestId, int socketNumber, int time, List<Week> week, boolean isTaskOpen, boolean isOnce, boolean isOn,
                                     PlatformResultHandler hanlder) {
        // A repeating task needs at least one weekday. A one-time task may pass a null week,
        // because calWeekOne returns before reading it.
        if (!isOnce && (week == null || week.size() == 0)) {
            if (hanlder != null) {
                hanlder.onOtherFailure(null,
                        new HttpClientException(HttpClientException.ClientException.ParameterException)
                );
            }
            return false;
        }
        byte[] byt;
        {
            List<byte[]> handleAllTimeTasks = handleAllTimeTasks();
            // Leaves one extra 5-byte slot for the new task ahead of the existing records.
            byt = new byte[5 * (handleAllTimeTasks.size() + 1)];
            // Time is split big-endian into two bytes, so only its low 16 bits survive. Example:
            // 712 becomes 2 and (byte)200 = -56, which doUpdateDefiniteTime reads back as 712.
            byt[0] = (byte) (time / 256);
            byt[1] = (byte) (time % 256);
            byt[2] = calWeekOne(week, isOnce, isTaskOpen);
            byt[3] = (byte) (isOn ? 1 : 0);
            // Socket numbers above 127 become negative bytes and are read back unsigned by
            // doUpdateDefiniteTime.
            byt[4] = (byte) (socketNumber);

            // 新任务占前5个字节，已有任务依次排在后面
            for (int i = 0; i < handleAllTimeTasks.size(); i++) {
                byte[] bs = handleAllTimeTasks.get(i);
                byt[5 + i * 5] = bs[0];
                byt[6 + i * 5] = bs[1];
                byt[7 + i * 5] = bs[2];
                byt[8 + i * 5] = bs[3];
                byt[9 + i * 5] = bs[4];
            }
            for (int i = 0; i < byt.length; i++) {
                DanaLog.i("SmartSocket", "addScoketTimeTask_byt[" + i + "]" + byt[i]);
            }
        }
        ArrayList<byte[]> bytList = new ArrayList<byte[]>();
        bytList.add(byt);
        return updateTimeTask(requestId, bytList, hanlder);
    }

    /**
     * Serializes timeTasks in list order with the same 5-byte layout as a new task, and returns an
     * empty list when no tasks are loaded.
     */
    private List<byte[]> handleAllTimeTasks() {
        List<byte[]> arrayList = new ArrayList<byte[]>();
        if (timeTasks != null) {
            for (int i = 0; i < timeTasks.size(); i++) {
                TimeTask timeTask = timeTasks.get(i);
                byte[] byt = new byte[5];
                byt[0] = (byte) (timeTask.time / 256);
                byt[1] = (byte) (timeTask.time % 256);
                byt[2] = calWeekOne(timeTask.week, timeTask.isOnce, timeTask.isTaskOpen);
                byt[3] = (byte) (timeTask.isOn ? 1 : 0);
                byt[4] = (byte) timeTask.socketItemNo;
                arrayList.add(byt);

            }
        }
        return arrayList;
    }

    /**
     * Builds the week byte with the enabled flag in bit 0, Monday..Saturday in bits 1..6 and
     * Sunday in bit 7; a one-time task carries only the enabled bit. Example: enabled with Monday
     * and Wednesday gives 1 + 2 + 8 = 11, and adding Sunday gives 139, stored as byte -117.
     * Duplicate days count once, since only contains is checked.
     */
    private byte calWeekOne(List<Week> week, boolean isOnce, boolean isOnOff) {
        int count = isOnOff ? 1 : 0;
        if (isOnce) {
            return (byte) count;
        }
        if (week.contains(Week.SUNDAY)) {
            count += 128;
            DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.SUNDAY + "  128 /count=" + count);
        }
        if (week.contains(Week.MONDAY)) {
            count += 2;
            DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.MONDAY + "  2 /count=" + count);
        }
        if (week.contains(Week.TUESDAY)) {
            count += 4;
            DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.TUESDAY + "  4 /count=" + count);
        }
        if (week.contains(Week.WEDNESDAY)) {
            count += 8;
            DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.WEDNESDAY + "  8 /count=" + count);
        }
        if (week.contains(Week.THURSDAY)) {
            count += 16;
            DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.THURSDAY + "  16 /count=" + count);
        }
        if (week.contains(Week.FRIDAY)) {
            count += 32;
            DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.FRIDAY + "  32 /count=" + count);
        }
        if (week.contains(Week.SATURDAY)) {
            count += 64;
            DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.SATURDAY + "  64 /count=" + count);
        }
        DanaLog.i("SmartSocket", "calWeekOne_weeks:" + week);
        DanaLog.i("SmartSocket", "calWeekOne_on_off_count:" + count);
        return (byte) count;
    }

    /**
     * 打开或者关闭某个插座
     *
     * @param hanlder
     * @see SocketItem
     */
    public boolean contrlScoketItemOnOff(int requestId, SocketItem socketItem, boolean isOn, final PlatformResultHandler hanlder) {
        // Requires socketItems to be loaded; the item's number itself is not checked against that
        // list.
        if (socketItems == null) {
            if (hanlder != null) {
                hanlder.onOtherFailure(null,
                        new HttpClientException(HttpClientException.ClientException.ParameterException)
                );
            }
            return false;
        }
        // Command arguments are [on flag, socket number].
        ArrayList<Integer> intList = new ArrayList<Integer>();
        intList.add(isOn ? 1 : 0);
        intList.add(socketItem.getSocketNumber());

        return doRunCmdOnOff(requestId, hanlder, intList);
    }

    private boolean doRunCmdOnOff(int requestId, final PlatformResultHandler hanlder, ArrayList<Integer> intList) {
        // Sends the on/off command and, on success, applies the state bits the device returns
        // before notifying the caller with a null result.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_ON_OFF.getCmd(), getSubId(), intList, null, null, null,
                new SmartSocketHandler(hanlder) {

                    @Override
                    public void onSuccess(PlatformResult result) {
                        List<Integer> intArgs = ((IotRunCmdResult) result).getIntArgs();
                        doDecodeOnOffState(intArgs);
                        if (hanlder != null) {
                            hanlder.onSuccess(null);
                        }
                    }
                });
    }

    private void doDecodeOnOffState(List<Integer> intArgs) {
        List<Integer> intList = new ArrayList<Integer>();
        // Each returned int expands to 32 bits and the lists are concatenated, so a second int
        // covers positions 32..63.
        for (int i = 0; intArgs != null && i < intArgs.size(); i++) {
            Integer integer = intArgs.get(i);
            intList.addAll(decodeIntArg(integer));
        }
        DanaLog.i("SmartSocket", "doDecodeOnOffState_intList = " + intList + " / size=" + intList.size());

        // Position 0 is the main switch, and position i sets the item whose socketNumber is i;
        // positions with no such item change nothing. Example: a single int 5 gives bits 1,0,1, so
        // the main switch is on, socket 1 off and socket 2 on. Because each position is caught
        // separately, a null socketItems still lets the main flag update.
        for (int i = 0; i < intList.size(); i++) {
            try {
                int isOn = intList.get(i);
                if (i == 0) {
                    isMainSocketOn = isOn == 1;
                } else {
                    for (SocketItem item : socketItems) {
                        if (item.getSocketNumber() == i) {
                            item.setOn(isOn == 1);
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 拆成32位，下标0为最低位
    private LinkedList<Integer> decodeIntArg(int integer) {
        LinkedList<Integer> resultList = new LinkedList<Integer>();
        // Bit i is pushed to the front while i counts down, so bit 0 ends up first. Example: 6
        // yields 0,1,1 followed by 29 zeros.
        for (int i = 31; i >= 0; i--) {
            resultList.addFirst(integer >> i & 1);
        }
        return resultList;
    }

    /**
     * 打开或者关闭所有的插座
     *
     * @param isOn
     * @param hanlder
     * @see SocketItem
     */
    public boolean contrlAllScoketItemOnOff(int requestId, boolean isOn, final PlatformResultHandler hanlder) {
        // Uses socket number 0 in place of a port number. Unlike the single-port call, it does not
        // require socketItems to be loaded.
        ArrayList<Integer> intList = new ArrayList<Integer>();
        intList.add(isOn ? 1 : 0);
        intList.add(0);

        return doRunCmdOnOff(requestId, hanlder, intList);
    }

    /**
     * 获取插座的状态信息</br>
     *
     * @param hanlder
     * @see SocketItem
     */
    public boolean obtainScoketItemOnOffState(int requestId, final List<SocketItem> socketItems, final PlatformResultHandler hanlder) {
        // Decoded bits are applied to this object's socketItems field. Returns true whatever the
        // request's outcome.
        Session.getSession().getDeviceReportDataV4(requestId, getHubId(), SupportControlCmd.CONTROL_ON_OFF.getCmd(),
                new SmartSocketHandler(hanlder) {

                    @Override
                    public void onSuccess(PlatformResult result) {
                        List<Integer> intDatas = ((GetDeviceReportDataResult) result).getIntDatas();
                        doDecodeOnOffState(intDatas);
                        if (hanlder != null) {
                            hanlder.onSuccess(null);
                        }
                    }

                });
        return true;
    }

    /**
     * 获取插座的名字</br> 支持公有和私有
     *
     * @param isPublic
     * @param hanlder
     */
    public boolean getSocketItemNames(int requestId, boolean isPublic, final PlatformResultHandler hanlder) {
        // Both branches fetch one config for this device, apply the first entry's names to the
        // existing items and hand the raw result to the caller, whereas most methods here pass
        // null.
        if (isPublic) {
            Session.getSession().getDeviceConfig(requestId, Arrays.asList(deviceId), new SmartSocketHandler(hanlder) {

                @Override
                public void onSuccess(PlatformResult result) {
                    GetDeviceConfigResult getDeviceConfigResult = (GetDeviceConfigResult) result;
                    DeviceConfig deviceConfig = null;
                    if (getDeviceConfigResult.getDeviceConfigs() != null && !getDeviceConfigResult.getDeviceConfigs().isEmpty()) {
                        deviceConfig = getDeviceConfigResult.getDeviceConfigs().get(0);
                    }
                    // update SocketItem
                    DanaLog.i("SmartSocket", "getSocketItemNames_DeviceConfig: " + deviceConfig);

                    if (deviceConfig != null) {
                        try {
                            // Public names go to socketName. A JSON error is only logged, and the
                            // caller still gets success.
                            handleUpdateSocketName(socketItems, deviceConfig.getDeviceConfig(), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (hanlder != null) {
                        hanlder.onSuccess(result);
                    }

                }
            });
        } else {
            Session.getSession().getPrivateDeviceConfig(requestId, Arrays.asList(deviceId), new SmartSocketHandler(hanlder) {

                @Override
                public void onSuccess(PlatformResult result) {
                    // update SocketItem
                    GetPrivateDeviceConfigResult getDeviceConfigResult = (GetPrivateDeviceConfigResult) result;
                    DeviceConfig deviceConfig = null;
                    if (getDeviceConfigResult.getDeviceConfigs() != null && !getDeviceConfigResult.getDeviceConfigs().isEmpty()) {
                        deviceConfig = getDeviceConfigResult.getDeviceConfigs().get(0);
                    }
                    if (deviceConfig != null) {
                        try {
                            // Private names go to privateSocketName, with the same error handling
                            // as the public branch.
                            handleUpdateSocketName(socketItems, deviceConfig.getDeviceConfig(), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (hanlder != null) {
                        hanlder.onSuccess(result);
                    }

                }
            });
        }
        return true;
    }

    /**
     * 更改插座的名字</br> 支持公有和私有
     *
     * @param isPublic
     * @param newAlias
     * @param hanlder
     */
    public boolean updateSocketItemName(int requestId, final SocketItem socketItem, final String newAlias, boolean isPublic,
                                        final PlatformResultHandler hanlder) {
        // A null item fails synchronously, without sending anything.
        if (socketItem == null) {
            if (hanlder != null) {
                hanlder.onOtherFailure(null,
                        new HttpClientException(HttpClientException.ClientException.ParameterException)
                );
            }
            return false;
        }
        try {
            // Builds the full name map of the chosen kind with the new alias in place; any
            // exception while building is reported as a parameter failure and returns false.
            String json = handleEncodeDeviceConfigJson(socketItem, newAlias, isPublic);

            if (isPublic) {
                Session.getSession().setDeviceConfig(requestId, deviceId, json, new SmartSocketHandler(hanlder) {
                    public void onSuccess(PlatformResult result) {
                        // The local name changes only after the server accepts the config.
                        socketItem.setSocketName(newAlias);
                        if (hanlder != null) {
                            hanlder.onSuccess(null);
                        }
                    }
                });
            } else {
                Session.getSession().setPrivateDeviceConfig(requestId, deviceId, json, new SmartSocketHandler(hanlder) {
                    public void onSuccess(PlatformResult result) {
                        socketItem.setPrivateSocketName(newAlias);
                        if (hanlder != null) {
                            hanlder.onSuccess(null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (hanlder != null) {
                hanlder.onOtherFailure(null, new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "SmartSocket [socketItems=" + socketItems
                + ", deviceCmdInfo=" + deviceCmdInfo + ", smartSocketProductConfig=" + smartSocketProductConfig
                + ", deviceConfig=" + deviceConfig + ", timeTasks=" + timeTasks + ", isMainSocketOn=" + isMainSocketOn
                + "]";
    }

    /**
     * counter for count requests of command
     *
     */
    private static class Counter {
        private Context context;
        /**
         * Pending request count per request id.
         */
        private HashMap<Integer, Integer> intMap;
        private Runnable latchRunnable;

        public Counter(Runnable latchRunnable) {
            intMap = new HashMap<Integer, Integer>();
            this.latchRunnable = latchRunnable;
        }

        /**
         * Must be called for every id before any of their requests can complete, since a countdown
         * that finds all other ids at zero runs the latch.
         */
        public void count(int requestId) {
            Integer num = intMap.get(requestId);
            num = (num == null) ? new Integer(0) : num;
            num = num + 1;
            intMap.put(requestId, num);
        }

        /**
         * A countdown for an id never counted goes to onCountDownError, which does nothing.
         * Reaching zero triggers a check across all ids.
         */
        public void countDown(int requestId) {
            Integer num = intMap.get(requestId);
            if (num == null) {
                onCountDownError();
                return;
            }
            num = num - 1;
            intMap.put(requestId, num);
            if (num == 0) {
                checkMapLatch();
            }
        }

        /**
         * Runs the latch only when no id has a positive count. Example: with {20010:1, 20020:1},
         * the first countdown leaves 20020 at 1 so nothing runs; the second brings both to zero
         * and the latch runs.
         */
        private void checkMapLatch() {
            Set<Integer> keySet = intMap.keySet();
            for (Integer key : keySet) {
                Integer integer = intMap.get(key);
                if (integer > 0) {
                    return;
                }
            }
            onLatch();
        }

        private void onCountDownError() {

        }

        /**
         * A null runnable makes the latch do nothing.
         */
        private void onLatch() {
            if (latchRunnable != null) {
                latchRunnable.run();
            }
        }
    }

    /**
     * Replaced on every getSocketItemList call. The load callbacks read this field when they
     * complete, so overlapping loads share whichever counter it holds at that moment.
     */
    private Counter mCounter;

    /**
     * 获取在线状态、插座项，都获取到后，回调传入的handler
     *
     */
    private void getSocketItemList(final PlatformResultHandler hanlder) {
        // The latch is the only success path to the caller: it fires once both the on/off and
        // timer queries have succeeded. A failure in either is forwarded, and its count never
        // reaches zero, so success is then not reported.
        mCounter = new Counter(new Runnable() {
            @Override
            public void run() {
                if (hanlder != null) {
                    hanlder.onSuccess(null);
                }
            }
        });

        // Command info is loaded and set before the two follow-up queries, so socketItems exists
        // by the time on/off bits are mapped onto it. If the reply has no command entries, the
        // queries still run against the previous state.
        Session.getSession().getDeviceCmdV4(1001, Arrays.asList(deviceId), new SmartSocketHandler(hanlder) {
            @Override
            public void onSuccess(PlatformResult result) {
                if (((GetDeviceCmdResult) result).getDeviceCmds() != null && ((GetDeviceCmdResult) result).getDeviceCmds().size() != 0) {
                    DeviceCmdInfo deviceCmdInfo = ((GetDeviceCmdResult) result).getDeviceCmds().get(0);
                    SmartSocket.this.setDeviceCmdInfo(deviceCmdInfo);
                }
                // Both ids are counted before either request is sent, so the first reply cannot
                // find the other id missing and run the latch early.
                mCounter.count(20010);
                mCounter.count(20020);

                obtainScoketItemOnOffState(20010, null, new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult result) {
                        mCounter.countDown(20010);
                    }

                    @Override
                    public void onOtherFailure(PlatformResult newResult, HttpException e) {
                        if (hanlder != null) {
                            hanlder.onOtherFailure(newResult, e);
                        }
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult newResult, int retValue) {
                        if (hanlder != null) {
                            hanlder.onCommandExecFailure(newResult, retValue);
                        }
                    }
                });

                obtainDefiniteTime(20020, new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult result) {
                        mCounter.countDown(20020);
                    }

                    @Override
                    public void onOtherFailure(PlatformResult newResult, HttpException e) {
                        if (hanlder != null) {
                            hanlder.onOtherFailure(newResult, e);
                        }
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult newResult, int retValue) {
                        if (hanlder != null) {
                            hanlder.onCommandExecFailure(newResult, retValue);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the field rather than the parameter; setDeviceCmdInfo assigns it just before calling.
     * The product config is cast to the strip's config type and must be stored before the device
     * config, because handleDeviceConfig uses it to build the items.
     */
    private void handleDeviceCmdInfo(DeviceCmdInfo deviceCmdInfo) {
        this.setSmartSocketProductConfig((SmartSocktProductConfig) this.deviceCmdInfo.getProductConfig());
        this.setDeviceConfig(this.deviceCmdInfo.getDeviceConfig());
    }

    /**
     * 处理deviceConfig的json，把名字分解出来
     *
     * @param deviceConfigJson
     * @param isPublic         是私有，还是公有名字
     */
    private void handleDeviceConfig(String deviceConfigJson, boolean isPublic) {
        // Builds jacks first, numbered 1..jackNumber, then USB ports numbered from jackNumber + 1.
        // Example: 4 jacks and 2 USB ports give jacks 1..4 and USB 5 and 6, with initial names
        // jackPrefix1..jackPrefix4 and usbPrefix1, usbPrefix2.
        List<SocketItem> sItems = new ArrayList<SmartSocket.SocketItem>();
        DanaLog.i("SmartSocket", "handleDeviceConfig_productconfig:" + smartSocketProductConfig);
        if (smartSocketProductConfig != null) {
            for (int i = 1; i <= smartSocketProductConfig.getJackNumber(); i++) {

                SocketItem socketItem = new SocketItem();
                socketItem.setSocketInitName(smartSocketProductConfig.getJackNamePrefix() + i);
                socketItem.setSocketNumber(i);
                socketItem.setSocketType(SocketType.JACK);
                socketItem.setSocketPrdfix(smartSocketProductConfig.getJackNamePrefix());
                sItems.add(socketItem);
            }
            for (int i = 1; i <= smartSocketProductConfig.getUsbNumber(); i++) {

                SocketItem socketItem = new SocketItem();
                socketItem.setSocketInitName(smartSocketProductConfig.getUsbNamePrefix() + i);
                socketItem.setSocketNumber(i + smartSocketProductConfig.getJackNumber());
                socketItem.setSocketType(SocketType.USB);
                socketItem.setSocketPrdfix(smartSocketProductConfig.getUsbNamePrefix());
                sItems.add(socketItem);
            }
            isOnlyMainSocket = false;
            DanaLog.i("SmartSocket", "handleDeviceConfig_deviceConfig:" + deviceConfigJson+"  /isempty:"+TextUtils.isEmpty(deviceConfigJson));
            if (!TextUtils.isEmpty(deviceConfigJson)) {
                try {
                    handleUpdateSocketName(sItems, deviceConfigJson, isPublic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            DanaLog.i("SmartSocket", "handleDeviceConfig_sItems:" + sItems);
            // The list is replaced even when the config string is empty, in which case every name
            // stays null.
            setSocketItems(sItems);
        } else {
            // Without a product config the earlier socketItems is kept and only the flag changes.
            isOnlyMainSocket = true;
        }
    }

    /**
     * 从deviceConfig的json中取出插孔和USB的名字，写入socketItems
     *
     * @param socketItems
     * @param deviceConfigJson
     * @param isPublic
     * @throws JSONException
     */
    private void handleUpdateSocketName(List<SocketItem> socketItems, String deviceConfigJson, boolean isPublic) throws JSONException {
        {
            // Jack and USB names are looked up separately; a JSON error in the jack section throws
            // before any USB names are read.
            JSONObject jackNames = handlerDcodeJackNameJson(deviceConfigJson, true);
            DanaLog.i("SmartSocket", "handleUpdateSocketName_jackNames:" + jackNames);
            if (jackNames != null) {

                for (SocketItem item : socketItems) {
                    if (!SocketType.JACK.equals(item.getSocketType())) {
                        continue;
                    }
                    // Names are keyed by socket number as a string. optString yields an empty
                    // string for a missing key, so an item absent from the map gets an empty name,
                    // overwriting any earlier one.
                    String socketItemName = jackNames.optString(item.getSocketNumber() + "");
                    DanaLog.i("SmartSocket", "handleUpdateSocketName_item.getSocketNumber():" + item.getSocketNumber() + "  socketItemName:" + socketItemName);
                    if (isPublic) {
                        item.setSocketName(socketItemName);
                    } else {
                        item.setPrivateSocketName(socketItemName);
                    }
                }
            }
        }
        {
            JSONObject jackNames = handlerDcodeJackNameJson(deviceConfigJson, false);
            DanaLog.i("SmartSocket", "handleUpdateSocketName_usbNames:" + jackNames);
            if (jackNames != null) {
                for (SocketItem item : socketItems) {
                    if (!SocketType.USB.equals(item.getSocketType())) {
                        continue;
                    }
                    // USB keys use the overall socket number, such as "5" for the first USB port
                    // after 4 jacks, not the USB ordinal.
                    String socketItemName = jackNames.optString(item.getSocketNumber() + "");
                    if (isPublic) {
                        item.setSocketName(socketItemName);
                    } else {
                        item.setPrivateSocketName(socketItemName);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the config has no section or no name entry for that key; an invalid config
     * string throws.
     * optString lets the name map be stored either as a nested object or as a JSON string.
     */
    private JSONObject handlerDcodeJackNameJson(String deviceConfigJson, boolean isJack) throws JSONException {
        JSONObject deviceConfigJSON = new JSONObject(deviceConfigJson);
        JSONObject smartSocketJSON = deviceConfigJSON.optJSONObject("60609");
        if (smartSocketJSON == null) {
            return null;
        }
        String nameJson = smartSocketJSON.optString(isJack ? "jack_customer_name" : "usb_customer_name");
        if (TextUtils.isEmpty(nameJson)) {
            return null;
        }
        // A name value that is not itself JSON object text makes this throw JSONException.
        return new JSONObject(nameJson);
    }

    /**
     * 构建json的 deviceConfig格式
     *
     * @param editSocketItem
     * @param newAlias
     * @param isPublic
     * @return deviceConfig
     * @throws JSONException
     */
    private String handleEncodeDeviceConfigJson(SocketItem editSocketItem, String newAlias, boolean isPublic) throws JSONException {
        // Every item's name of the same kind (public or private) is written, so the whole name map
        // is replaced, not just the edited entry. org.json drops a key whose value is null, so items
        // without such a name are left out.
        JSONObject jackJson = new JSONObject();
        JSONObject usbJson = new JSONObject();
        for (int i = 0; socketItems != null && i < socketItems.size(); i++) {
            SocketItem socketItem = socketItems.get(i);
            if (SocketType.JACK.equals(socketItem.getSocketType())) {
                // Matches on both number and type. Other items keep their current name of the
                // chosen kind. Example: public jack names 1 = A and 2 = B, with jack 2 renamed to
                // Lamp, yield {"1":"A","2":"Lamp"} under jack_customer_name.
                if (socketItem.getSocketNumber() == editSocketItem.getSocketNumber() &&
                        socketItem.getSocketType() == editSocketItem.getSocketType()) {
                    jackJson.put(socketItem.getSocketNumber() + "", newAlias);
                } else {
                    jackJson.put(socketItem.getSocketNumber() + "", isPublic ? socketItem.getSocketName() : socketItem.getPrivateSocketName());
                }
            } else if (SocketType.USB.equals(socketItem.getSocketType())) {
                if (socketItem.getSocketNumber() == editSocketItem.getSocketNumber() &&
                        socketItem.getSocketType() == editSocketItem.getSocketType()) {
                    usbJson.put(socketItem.getSocketNumber() + "", newAlias);
                } else {
                    usbJson.put(socketItem.getSocketNumber() + "", isPublic ? socketItem.getSocketName() : socketItem.getPrivateSocketName());
                }
            }
        }
        // Name maps are written as nested objects, which handlerDcodeJackNameJson reads back
        // through optString.
        JSONObject smartSocketJSON = new JSONObject();
        smartSocketJSON.put("jack_customer_name", jackJson);
        smartSocketJSON.put("usb_customer_name", usbJson);
        JSONObject deviceConfigJSON = new JSONObject();
        deviceConfigJSON.put(ProductType.SMART_SOCKET.getType(), smartSocketJSON);
        String json = deviceConfigJSON.toString();
        DanaLog.i("SmartSocket", "handleEncodeDeviceConfigJson_json_deviceConfig:" + json);
        return json;
    }

    /**
     * Lets each call site supply only onSuccess, while failures go straight to the wrapped handler
     * or are dropped when it is null.
     */
    private abstract class SmartSocketHandler implements PlatformResultHandler {
        private PlatformResultHandler handler;

        public SmartSocketHandler(PlatformResultHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onCommandExecFailure(PlatformResult result, int retValue) {
            if (handler != null) {
                handler.onCommandExecFailure(result, retValue);
            }
        }

        @Override
        public void onOtherFailure(PlatformResult result, HttpException ex) {
            if (handler != null) {
                handler.onOtherFailure(result, ex);
            }
        }

    }

    /**
     * The two port kinds; items of both kinds share one number sequence, with jacks first.
     */
    public enum SocketType {
        JACK,
        USB,
    }

}
