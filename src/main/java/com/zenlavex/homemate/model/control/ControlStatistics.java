/*
 * ControlStatistics tracks pending property-control actions by serial number and gives each a
 * "what" number, so later results and reports can be matched back to them. setControlAction stores
 * the action under its serial. For a processed command it also issues a fresh what from a counter
 * and stores it under the action key. For a no-process command it instead marks the serial and
 * copies any what already issued for the same key. Lookups work by serial (getControlWhat), by
 * exact or loosely matched action (getWhats) and by device prefix (getDeviceWhats), and reset
 * clears every map.
 */
package com.zenlavex.homemate.model.control;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description:控制结果统计类
 */
public class ControlStatistics {
    private static final String TAG = "ControlStatistics";

    /**
     * Counter for issued whats; getWhat increments before returning, so the first value handed out
     * is 2.
     */
    private volatile int mWhat = 1;
    private ConcurrentHashMap<Integer, Action> mActions = new ConcurrentHashMap<>();//serial和action

    /**
     * Maps an action key from getActionKey to the what issued for it; only processed commands get
     * a fresh entry here.
     */
    private ConcurrentHashMap<String, Integer> mProcessWhats = new ConcurrentHashMap<>();
    /**
     * 不回调结果给Model层去处理的命令
     */
    private ConcurrentHashMap<String, Integer> mNoProcessWhats = new ConcurrentHashMap<>();
    /**
     * A plain HashSet, so every read and write of it in this class goes through LOCK.
     */
    private Set<Integer> mNoProcessSerials = new HashSet<>();

    /**
     * Shared monitor for all compound reads and writes of the maps and the serial set below.
     */
    private static final String LOCK = "controlLock";

    public ControlStatistics() {
    }

    public void setControlAction(Action action, int serial, boolean isNoProcess) {
        if (action == null) {
            return;
        }
        String cmd = action.getCommand();
        // Only property commands are recorded; any other command returns without changing state.
        if (DeviceUtil.isProperty(cmd)) {
            String key = getActionKey(action);
            // A processed command first drops old entries for the same serial and key, so a resend
            // replaces the stale action and what instead of leaving both.
            if (!isNoProcess) {
                remove(serial);
                remove(key);
            }
            synchronized (LOCK) {
                mActions.put(serial, action);
            }
            if (isNoProcess) {
                setNoProcessSerial(serial);
                // A no-process action reuses the what already issued for its key; if there is none
                // (-1), nothing is stored in mNoProcessWhats.
                int what = getActionWhat(key);
                if (what != -1) {
                    synchronized (LOCK) {
                        mNoProcessWhats.put(key, what);
                    }
                }
            } else {
                synchronized (LOCK) {
                    // getWhat also locks the instance, so the lock order here is LOCK, then this.
                    int what = getWhat();
                    mProcessWhats.put(key, what);
                }
            }
        }
    }


    private void setNoProcessSerial(int serial) {
        synchronized (LOCK) {
            mNoProcessSerials.add(serial);
        }
    }

    public void reset() {
        synchronized (LOCK) {
            mActions.clear();
            mProcessWhats.clear();
            mNoProcessSerials.clear();
            mNoProcessWhats.clear();
        }
    }

    public void remove(String key) {
        synchronized (LOCK) {
            mProcessWhats.remove(key);
            mNoProcessWhats.remove(key);
        }
    }

    public void remove(int serial) {
        synchronized (LOCK) {
            mActions.remove(serial);
            mNoProcessSerials.remove(serial);
        }
    }

    public boolean isNoProcess(int serial) {
        synchronized (LOCK) {
            return mNoProcessSerials.contains(serial);
        }
    }

    /**
     * @param action
     * @return 返回键值，形式：uid_deviceId_value1_value2_value3_value4_alarmType
     */
    public String getActionKeyByAction(Action action) {
        return getActionKey(action);
    }

    public Action getActionBySerial(int serial) {
        synchronized (LOCK) {
            return mActions.get(serial);
        }
    }

    public int getActionWhat(String key) {
        synchronized (LOCK) {
            // Only mProcessWhats is consulted; an empty key or a key with no entry yields -1.
            if (!StringUtil.isEmpty(key) && mProcessWhats.containsKey(key)) {
                Integer at = mProcessWhats.get(key);
                if (at != null) {
                    return at;
                }
            }
        }
        return -1;
    }

    /**
     * 根据uid和deviceId获取该设备所有相应命令
     *
     * @param action
     * @return 返回与该设备相关的所有相应命令
     */
    public List<Integer> getDeviceWhats(Action action) {
        List<Integer> whats = new ArrayList<>();
        if (action == null) {
            return whats;
        }
        String uid = action.getUid();
        String deviceId = action.getDeviceId();
        synchronized (LOCK) {
            if (mProcessWhats != null && !mProcessWhats.isEmpty()) {
                // The trailing "_" keeps the prefix exact: for uid "u" and device "d1" the prefix
                // "u_d1_" does not match a key for device "d10" such as "u_d10_...".
                String key = getUidAndDeviceIdKey(uid, deviceId) + "_";
                Iterator<Map.Entry<String, Integer>> entries = mProcessWhats.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Integer> entry = entries.next();
                    String k = entry.getKey();
                    // indexOf == 0 acts as a startsWith test on the stored key.
                    if (k.indexOf(key) == 0) {
                        Integer w = entry.getValue();
                        whats.add(w);
                    }
                }
            }
        }
        return whats;
    }

    /**
     * 根据设备获取相应命令
     *
     * @param action
     * @return 如果返回的列表为空代表找不到该设备的相应命令
     */
    public List<Integer> getWhats(Action action) {
        List<Integer> whats = new ArrayList<>();
        if (action == null) {
            return whats;
        }
        String key = getActionKey(action);
        MyLogger.commLog().d("getWhats()-mProcessWhats:" + mProcessWhats + ",key:" + key);
        synchronized (LOCK) {
            if (mProcessWhats != null && !mProcessWhats.isEmpty()) {
                // An exact key match wins; the scan below runs only when no entry has this key.
                if (mProcessWhats.containsKey(key)) {
                    int w = getProcessWhatInt(key);
                    if (w != -1) {
                        whats.add(w);
                    }
                } else if (mActions != null && !mActions.isEmpty()) {
                    int eqV = action.getValue1();
                    // The fallback scan runs only when value1 is 0. It collects the whats of every
                    // stored action that isSameAction matches against the incoming one.
                    if (eqV == 0) {
                        Iterator<Map.Entry<Integer, Action>> entries = mActions.entrySet().iterator();
                        while (entries.hasNext()) {
                            Map.Entry<Integer, Action> entry = entries.next();
                            Action a = entry.getValue();
                            boolean isSame = isSameAction(a, action);
                            if (isSame) {
                                String key2 = getActionKey(a);
                                int w = getProcessWhatInt(key2);
                                if (w != -1) {
                                    whats.add(w);
                                }
                            }
                        }
                    }
                }
            }
        }
        return whats;
    }

    /**
     * 根据Action比较
     * <p>uid、deviceId相同时，"on"命令认为相同，"move to level"命令还需value2相同</p>
     *
     * @param taction 一般为mActions的value
     * @param action  外部传入的action
     * @return 相同返回true
     */
    private boolean isSameAction(Action taction, Action action) {
        // Device ids are compared null-safely. A stored "on" command matches on uid and device
        // alone, while "move to level" also needs equal value2.
        int v2 = action.getValue2();
        if (taction != null && taction.getUid().equals(action.getUid())
                && (taction.getDeviceId() == null ? action.getDeviceId() == null
                : taction.getDeviceId().equals(action.getDeviceId()))) {
            String command = taction.getCommand();
            if ("on".equals(command)) {
                return true;
            } else if ("move to level".equals(command) && taction.getValue2() == v2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callers in this class hold LOCK when they call this. A missing key maps to -1.
     */
    private int getProcessWhatInt(String key) {
        Integer w = mProcessWhats.get(key);
        if (w == null) {
            w = -1;
        }
        return w;
    }

    public int getControlWhat(int serial) {
        synchronized (LOCK) {
            Action action = mActions.get(serial);
            if (action != null) {
                String key = getActionKey(action);
                // Returns -1 when the serial is unknown or when its key has no processed what, as
                // with a no-process action.
                return getProcessWhatInt(key);
            }
            return -1;
        }
    }


    public boolean isContainDevice(String uid, String deviceId) {
        synchronized (LOCK) {
            if (mActions != null && !mActions.isEmpty()) {
                Action action;
                for (Map.Entry<Integer, Action> entry : mActions.entrySet()) {
                    action = entry.getValue();
                    // Returns true as soon as any stored action has the same uid and the same
                    // (possibly null) device id.
                    if (action.getUid().equals(uid) && (action.getDeviceId() == null ? deviceId == null
                            : action.getDeviceId().equals(deviceId))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isCallbackControlResultOnPropertyReport(Action action) {
        // True while at least one action for this device is still stored, which means a control
        // result is pending.
        boolean isContain = isContainDevice(action.getUid(), action.getDeviceId());
        if (isContain) {//说明有相应结果等待返回时
            return true;
        }
        return false;
    }

    public String getUidAndDeviceIdKey(String uid, String deviceId) {
        return uid + "_" + deviceId;
    }

    public String getActionKey(Action action) {
        // Joins uid, deviceId, value1 to value4 and alarmType with "_". For example, uid "u",
        // device "d" and all five values 0 give "u_d_0_0_0_0_0", and a null deviceId appears as
        // "null".
        String key = action.getUid() + "_" + action.getDeviceId()
                + "_" + action.getValue1() + "_" + action.getValue2()
                + "_" + action.getValue3() + "_" + action.getValue4()
                + "_" + action.getAlarmType();
        return key;
    }

    private int getWhat() {
        // The volatile field alone does not make ++ atomic; this monitor does.
        synchronized (ControlStatistics.this) {
            mWhat++;
            return mWhat;
        }
    }

}
