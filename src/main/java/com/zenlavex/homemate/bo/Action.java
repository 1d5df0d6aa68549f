/*
 * Describes one device action: target deviceId, command, four integer values, delay, alarm type,
 * key name, frequency and pulse fields, and a name, with uid inherited from BaseBo. Constructors
 * chain, and each adds one field to the previous one. Static helpers copy actions and compare them
 * at different strictness. isActionEqual includes uid and delay, and isActionEqualExceptUid drops
 * uid but adds freq, pulse and name. isActionEqualExceptUidAndTime compares the command on top of
 * isValueEqual, which checks only deviceId and the four values.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

public class Action extends BaseBo implements Serializable {
    private static final String TAG = "Action";

    private String deviceId;

    private String command;

    private int value1;

    private int value2;

    private int value3;

    private int value4;

    private int alarmType;//告警类型

    private int delayTime;

    private String keyName;

    private int freq;//频点

    private int pluseNum;//频率

    /**
     * Starts as an empty string rather than null, unlike the other String fields.
     */
    private String name = "";

    private String pluseData;

    public Action() {
    }

    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName) {
        this.deviceId = deviceId;
        this.command = command;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.keyName = keyName;
    }

    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName, int delayTime) {
        // Delegates to the seven-argument constructor so the shared fields are set in one place.
        this(deviceId, command, value1, value2, value3, value4, keyName);
        this.delayTime = delayTime;
    }

    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName, int delayTime, int alarmType) {
        // Delegates to the eight-argument constructor, which sets delayTime before alarmType is
        // added.
        this(deviceId, command, value1, value2, value3, value4, keyName, delayTime);
        this.alarmType = alarmType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getPluseData() {
        return pluseData;
    }

    public void setPluseData(String pluseData) {
        this.pluseData = pluseData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public int getPluseNum() {
        return pluseNum;
    }

    public void setPluseNum(int pluseNum) {
        this.pluseNum = pluseNum;
    }

    @Override
    public String toString() {
        return "Action{" +
                "uid=" + getUid() +
                ", deviceId=" + deviceId +
                ", command='" + command + '\'' +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                ", alarmType=" + alarmType +
                ", delayTime=" + delayTime +
                ", keyName='" + keyName + '\'' +
                ", freq=" + freq +
                ", pluseNum=" + delayTime +
                ", delayTime=" + delayTime +
                ", name=" + name +
                ", freq=" + freq +
                ", pluseNum=" + pluseNum +
                ", pluseData=" + pluseData + "}"
                + " ";
    }

    /**
     * 拷贝action
     *
     * @param fromAction
     * @param toAction
     */
    public static void setData(Action fromAction, Action toAction) {
        // Copies from toAction into fromAction, despite the parameter names. delayTime, keyName
        // and uid are not copied.
        fromAction.setCommand(toAction.getCommand());
        fromAction.setValue1(toAction.getValue1());
        fromAction.setValue2(toAction.getValue2());
        fromAction.setValue3(toAction.getValue3());
        fromAction.setValue4(toAction.getValue4());
        fromAction.setAlarmType(toAction.getAlarmType());
        fromAction.setFreq(toAction.getFreq());
        fromAction.setPluseNum(toAction.getPluseNum());
        fromAction.setPluseData(toAction.getPluseData());
        fromAction.setName(toAction.getName());
        // An empty or null source deviceId leaves the target's device unchanged, so an action can
        // take another's values while staying on its own device.
        if (!TextUtils.isEmpty(toAction.getDeviceId())) {
            fromAction.setDeviceId(toAction.getDeviceId());
        }
    }

    /**
     * 拷贝
     *
     * @param action
     * @return
     */
    public static Action getAction(Action action) {
        // Copies every field declared in Action, including delayTime and keyName, but no BaseBo
        // field such as uid, so the copy keeps BaseBo's defaults.
        Action actionCopy = new Action();
        actionCopy.setCommand(action.getCommand());
        actionCopy.setValue1(action.getValue1());
        actionCopy.setValue2(action.getValue2());
        actionCopy.setValue3(action.getValue3());
        actionCopy.setValue4(action.getValue4());
        actionCopy.setDeviceId(action.getDeviceId());
        actionCopy.setDelayTime(action.getDelayTime());
        actionCopy.setAlarmType(action.getAlarmType());
        actionCopy.setKeyName(action.getKeyName());
        actionCopy.setName(action.getName());
        actionCopy.setFreq(action.getFreq());
        actionCopy.setPluseNum(action.getPluseNum());
        actionCopy.setPluseData(action.getPluseData());
        return actionCopy;
    }

    public static boolean isActionEqual(Action action1, Action action2) {
        Action twoAction, oneAction;
        // Two nulls count as equal, and exactly one null counts as unequal; the same rule is used
        // by the other comparison methods.
        if (action1 == null && action2 == null) {
            return true;
        } else if (action1 != null && action2 != null) {
            twoAction = action1;
            oneAction = action2;
        } else {
            return false;
        }
        // alarmType, keyName, freq, pluseNum, pluseData and name are ignored. For example, two
        // actions that differ only in name are equal here but unequal in isActionEqualExceptUid.
        if (StringUtil.isEqual(twoAction.getUid(), oneAction.getUid())
                && TextUtils.equals(twoAction.getDeviceId(), oneAction.getDeviceId())
                && StringUtil.isEqual(twoAction.getCommand(), oneAction.getCommand())
                && twoAction.getValue1() == oneAction.getValue1()
                && twoAction.getValue2() == oneAction.getValue2()
                && twoAction.getValue3() == oneAction.getValue3()
                && twoAction.getValue4() == oneAction.getValue4()
                && twoAction.getDelayTime() == oneAction.getDelayTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 排除uid判断是否相等
     *
     * @param action1
     * @param action2
     * @return
     */
    public static boolean isActionEqualExceptUid(Action action1, Action action2) {
        Action twoAction, oneAction;
        if (action1 == null && action2 == null) {
            return true;
        } else if (action1 != null && action2 != null) {
            twoAction = action1;
            oneAction = action2;
        } else {
            return false;
        }
        // Compared to isActionEqual, this drops uid and adds freq, pluseNum, pluseData and name,
        // while alarmType and keyName are still ignored.
        if (TextUtils.equals(twoAction.getDeviceId(), oneAction.getDeviceId())
                && StringUtil.isEqual(twoAction.getCommand(), oneAction.getCommand())
                && twoAction.getValue1() == oneAction.getValue1()
                && twoAction.getValue2() == oneAction.getValue2()
                && twoAction.getValue3() == oneAction.getValue3()
                && twoAction.getValue4() == oneAction.getValue4()
                && twoAction.getDelayTime() == oneAction.getDelayTime()
                && twoAction.getFreq() == oneAction.getFreq()
                && twoAction.getPluseNum() == oneAction.getPluseNum()
                && StringUtil.isEqual(twoAction.getPluseData(), oneAction.getPluseData())
                && StringUtil.isEqual(twoAction.getName(), oneAction.getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 排除uid和时间判断是否相等
     *
     * @param action1
     * @param action2
     * @return
     */
    public static boolean isActionEqualExceptUidAndTime(Action action1, Action action2) {
        if (action1 == null && action2 == null) {
            return true;
        } else if (action1 != null && action2 != null) {
            // The delay, frequency, pulse and name fields are not compared, so only deviceId, the
            // four values and the command decide the result.
            if (isValueEqual(action1, action2)) {
                return StringUtil.isEqual(action1.getCommand(), action2.getCommand());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Action 数据是否相等。
     *
     * @param action1
     * @param action2
     * @return
     */
    public static boolean isValueEqual(Action action1, Action action2) {
        Action twoAction, oneAction;
        if (action1 == null && action2 == null) {
            return true;
        } else if (action1 != null && action2 != null) {
            twoAction = action1;
            oneAction = action2;
        } else {
            return false;
        }
        try {
            // TextUtils is not used here: a null deviceId on action1 throws inside the try and
            // ends in the catch, so the result is false whatever action2 holds.
            if (twoAction.getDeviceId().equals(oneAction.getDeviceId())
                    && twoAction.getValue1() == oneAction.getValue1()
                    && twoAction.getValue2() == oneAction.getValue2()
                    && twoAction.getValue3() == oneAction.getValue3()
                    && twoAction.getValue4() == oneAction.getValue4()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, which yields false.
        return false;
    }

}
