/*
 * Works out how a command is retried: totalCount attempts, intervalTime milliseconds between them,
 * and lastTimeoutTime for the final wait. The constructor first picks defaults from the connection
 * state. It then overrides them by command code, in some cases after reading the command's JSON,
 * the device status or the device type through the two DAOs. Finally it passes both times through
 * TimeoutManager.getTimeout. A null command leaves all three values at 0.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.TimeoutManager;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.TableName;
import com.zenlavex.homemate.model.base.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求配置
 */
public class RequestConf {

    public int totalCount;
    public int intervalTime;
    public int lastTimeoutTime;

    private static final int WAIT_TIME = 3500;

    /**
     * Used only for command 15, to check whether a device is online and to look up its stored
     * device type.
     */
    private DeviceStatusDao mDeviceStatusDao;
    private DeviceDao mDeviceDao;

    public RequestConf(Command command) {
        mDeviceStatusDao = new DeviceStatusDao();
        mDeviceDao = new DeviceDao();
        if (command != null) {
            int cmd = command.getCmd();
            // The request config must be non-null, because its state and target are read without a
            // check.
            RequestConfig requestConfig = command.getRequestConfig();
            // 中转状态或默认状态下的外网目标，超时时间更长
            boolean relayState = false;
            if (requestConfig.state == 2) {
                relayState = true;
            }
            if (requestConfig.state == 0 && requestConfig.target == 1) {
                relayState = true;
            }
            // Defaults for any command code not matched below: 2 attempts with 3500 and 5000 ms
            // when relayed, otherwise 2000 and 3000 ms.
            if (relayState) {
                totalCount = 2;
                intervalTime = 3500;
                lastTimeoutTime = 5000;
            } else {
                totalCount = 2;
                intervalTime = 2000;
                lastTimeoutTime = 3000;
            }
            // Command 0 uses the same value for the interval and the last timeout: 5000 ms when
            // relayed, 3500 ms when direct.
            if (cmd == 0) {
                totalCount = 2;
                if (relayState) {
                    intervalTime = 5000;
                    lastTimeoutTime = 5000;
                } else {
                    intervalTime = 3500;
                    lastTimeoutTime = 3500;
                }
            } else if (cmd == 4 || cmd == 3) {
                totalCount = 2;
                String uid = command.getUid();
                // A wifi flag of 3 from ProductManage lengthens both times. For example, relayed
                // with that flag gives 9000 and 14000 ms, and direct without it gives 3500 and
                // 5500 ms.
                boolean wifiFlag = ProductManage.getInstance().getWifiFlag(uid) == 3;
                if (relayState) {
                    if (wifiFlag) {
                        intervalTime = 9000;
                        lastTimeoutTime = 14000;
                    } else {
                        intervalTime = 5500;
                        lastTimeoutTime = 7000;
                    }
                } else {
                    if (wifiFlag) {
                        intervalTime = 7000;
                        lastTimeoutTime = 9000;
                    } else {
                        intervalTime = 3500;
                        lastTimeoutTime = 5500;
                    }
                }
                // For command 4 on page 0 of a table listed in TableName.LOAD_SINGLE_TABLES, both
                // times become 10000 ms whatever the relay or wifi state. getJsonObject() must
                // return non-null here, because only JSONException is caught. A missing pageIndex
                // or tableName keeps the values chosen above.
                if (cmd == 4) {
                    try {
                        JSONObject jsonObject = command.getJsonObject();
                        if (jsonObject.getInt("pageIndex") == 0) {
                            String tableName = jsonObject.getString("tableName");
                            if (!TextUtils.isEmpty(tableName) && TableName.LOAD_SINGLE_TABLES.contains(tableName)) {
                                totalCount = 2;
                                intervalTime = 10000;
                                lastTimeoutTime = 10000;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (cmd == 52) {
                // Single-attempt commands with long waits: 14000 ms here, and 40000 ms for codes
                // 21, 22, 23, 24 and 183 below.
                totalCount = 1;
                intervalTime = 14000;
                lastTimeoutTime = intervalTime;
            } else if (cmd == 22 || cmd == 183) {
                totalCount = 1;
                intervalTime = 40000;
                lastTimeoutTime = 40000;
            } else if (cmd == 23 || cmd == 24 || cmd == 21) {
                totalCount = 1;
                intervalTime = 40000;
                lastTimeoutTime = 40000;
            } else if (cmd == 60 || cmd == 61) {
                totalCount = 1;
                intervalTime = 7000;
                lastTimeoutTime = 7000;
            } else if (cmd == 25) {
                totalCount = 2;
                intervalTime = 3500;
                lastTimeoutTime = 3500;
            } else if (cmd == 1) {
                totalCount = 2;
                intervalTime = 15000;
                lastTimeoutTime = 20000;
            } else if (cmd == 185) {
                totalCount = 2;
                intervalTime = 7000;
                lastTimeoutTime = 8000;
            } else if (cmd == 15) {
                // Command 15 starts from its own defaults; when relayed it uses a 3000 ms interval
                // instead of the general 3500 ms default.
                if (relayState) {
                    totalCount = 2;
                    intervalTime = 3000;
                    lastTimeoutTime = 5000;
                } else {
                    totalCount = 2;
                    intervalTime = 2000;
                    lastTimeoutTime = 3000;
                }
                // order is required: if the key is missing, JSONException is thrown and caught,
                // and the defaults above stay. deviceId and uid are optional and stay null when
                // absent or JSON null.
                JSONObject jsonObject = command.getJsonObject();
                try {
                    String order = jsonObject.getString("order");
                    String deviceId = null;
                    if (!jsonObject.isNull("deviceId")) {
                        deviceId = jsonObject.getString("deviceId");
                    }
                    // Only device orders are tuned; an empty deviceId or order, or a "scene
                    // control" order, keeps 2 attempts.
                    if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(order)
                            && !"scene control".equals(order)) {
                        String uid = !jsonObject.isNull("uid") ? jsonObject.getString("uid") : null;
                        if (!mDeviceStatusDao.isOnline(uid, deviceId)) {
                            // 设备离线时不重发
                            totalCount = 1;
                        } else if (!"color control".equals(order)
                                && !"color temperature".equals(order)
                                && !"move to level".equals(order)) {
                            // Any order other than on, off, open, stop or close sent to a device
                            // whose stored type is 6 gets a single attempt; those five named
                            // orders keep 2.
                            if (!"on".equals(order) && !"off".equals(order) && !"open".equals(order)
                                    && !"stop".equals(order) && !"close".equals(order)
                                    && mDeviceDao.selDeviceType(deviceId) == 6) {
                                totalCount = 1;
                            }
                        } else {
                            // Color, color temperature and level orders get a single attempt with
                            // a longer interval, 5000 ms when relayed or 3000 ms when direct;
                            // lastTimeoutTime keeps the command 15 default.
                            totalCount = 1;
                            if (relayState) {
                                intervalTime = 5000;
                            } else {
                                intervalTime = 3000;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (cmd == 49 || cmd == 68) {
                // Codes from here on set fixed values whatever the relay state, except 63, 137 and
                // 148.
                totalCount = 1;
                intervalTime = 8000;
                lastTimeoutTime = 10000;
            } else if (cmd == 69 || cmd == 50) {
                totalCount = 2;
                intervalTime = 3500;
                lastTimeoutTime = 5000;
            } else if (cmd == 5) {
                totalCount = 2;
                intervalTime = 4000;
                lastTimeoutTime = 5000;
            } else if (cmd == 147) {
                totalCount = 1;
                intervalTime = 3500;
                lastTimeoutTime = 4000;
            } else if (cmd == 105) {
                totalCount = 1;
                intervalTime = 10000;
                lastTimeoutTime = 10000;
            } else if (cmd == 63) {
                // Codes 63, 137 and 148 share one rule: relayed means 1 attempt of 10000 ms,
                // direct means 2 attempts with 3000 and 4000 ms.
                if (relayState) {
                    totalCount = 1;
                    intervalTime = 10000;
                    lastTimeoutTime = 10000;
                } else {
                    totalCount = 2;
                    intervalTime = 3000;
                    lastTimeoutTime = 4000;
                }
            } else if (cmd == 137) {
                if (relayState) {
                    totalCount = 1;
                    intervalTime = 10000;
                    lastTimeoutTime = 10000;
                } else {
                    totalCount = 2;
                    intervalTime = 3000;
                    lastTimeoutTime = 4000;
                }
            } else if (cmd == 148) {
                if (relayState) {
                    totalCount = 1;
                    intervalTime = 10000;
                    lastTimeoutTime = 10000;
                } else {
                    totalCount = 2;
                    intervalTime = 3000;
                    lastTimeoutTime = 4000;
                }
            } else if (cmd == 198) {
                totalCount = 1;
                intervalTime = 10000;
                lastTimeoutTime = 10000;
            } else if (cmd == 128) {
                totalCount = 2;
                intervalTime = 5000;
                lastTimeoutTime = 5000;
            } else if (cmd == 189) {
                totalCount = 1;
                intervalTime = 5000;
                lastTimeoutTime = 5000;
            }

            // Both times pass through TimeoutManager with the application context after every
            // branch; totalCount is not scaled.
            intervalTime = TimeoutManager.getTimeout(ViHomeApplication.getContext(), intervalTime);
            lastTimeoutTime = TimeoutManager.getTimeout(ViHomeApplication.getContext(), lastTimeoutTime);
        }
    }

    @Override
    public String toString() {
        // lastTimeoutTime is left out of this text.
        return "RequestConf{" +
                "totalCount=" + totalCount +
                ", intervalTime=" + intervalTime +
                '}';
    }
}
