/*
 * Loads a camera's alarm messages from the cloud platform, groups them by day, and reports the
 * result with a list state to the GetAlarmMsgCallBack. getAlarmMsgList pages backwards from an end
 * time, up to pageSize messages per call. parsePushMsg adds each page to the shared pushMsgMap and
 * writes finished days to ACache under userid-deviceId-date keys. When offline, the map is rebuilt
 * from those cached days instead. On an expired login it asks VelravikLoginBiz for a new token and
 * replays the stored request from loginVelravikSuccess. refreshAlarmMsgList adds newer messages to
 * the front of a map that an earlier load has already filled.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Context;

import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDevMsgListResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 获取设备的报警信息
 */

public class AlarmMsgBiz implements IAlarmMsgBiz, LoginVelravikCallBack {
    /**
     * Created lazily on the first expired-login error and then reused; it reports back through the
     * LoginVelravikCallBack methods of this class.
     */
    private VelravikLoginBiz mVelravikLoginBiz;
    private String userid;
    private String deviceId;
    /**
     * Size of every getDevMsgList page; a page shorter than this marks the end of the history.
     */
    private static final int pageSize = 100;
    /**
     * Parameters of the last getAlarmMsgList call, kept so loginVelravikSuccess can repeat that
     * call.
     */
    private int requestId;
    private long mEndTime;
    private String mLoadType;
    public static final String FORMAT_PUSHMSG_LIST_KEY = "FORMAT_PUSHMSG_LIST_KEY";
    public static final String LOAD_TYPE_INIT = "load_type_init";
    public static final String LOAD_TYPE_MORE = "load_type_more";
    public static final String CLOUD_VIDEO_DATE_KEY = "cloud_video_date_key";
    private GetAlarmMsgCallBack mCallBack;
    /**
     * Message of the last entry handled by parsePushMsg, exposed through getLastEndPushMsg.
     */
    private PushMsg lastEndPushMsg;
    private SimpleDateFormat mSimpleDateFormat;
    public static final String PUSHMSG_KEY = "pushmsg_key";
    private Context mContext;
    private ACache mACache;

    /**
     * Midnight at the start of the day six days before today. parsePushMsg stops at messages older
     * than this, so the window is today plus six earlier days.
     */
    private Date sevenAgoDate;
    private String todayStr;
    private static final int CLOUD_SERVICE_LEN = 6;

    /**
     * Maps a date string to that day's messages. LinkedHashMap keeps days in the order first
     * added, so the last key is the day currently being filled.
     */
    private LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap = new LinkedHashMap<>();
    /**
     * Set once a page returns fewer than pageSize messages; nothing in this class resets it.
     */
    private boolean isLoadFinish = false;
    private Calendar calendar;

    /**
     * Works out today's key and sevenAgoDate once, at construction; later calls reuse these values
     * rather than recomputing them.
     */
    public AlarmMsgBiz(Context context, GetAlarmMsgCallBack callBack, String userId, String deviceId) {
        this.userid = userId;
        this.deviceId = deviceId;
        this.mCallBack = callBack;

        this.mSimpleDateFormat = new SimpleDateFormat("yyy-MM-dd");
        Date today = new Date();
        todayStr = mSimpleDateFormat.format(today);

        calendar = Calendar.getInstance();
        calendar.setTime(today);
        // Goes back six days, for example from the 10th to the 4th, so the window covers seven
        // calendar days.
        calendar.add(Calendar.DAY_OF_MONTH, -CLOUD_SERVICE_LEN);
        String sevenAgoString = mSimpleDateFormat.format(calendar.getTime());

        try {
            // Reparses the day string with a zero time to get that day's midnight, for example the
            // 4th at 00:00:00.
            sevenAgoDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sevenAgoString + " 00:00:00");
            mContext = context;
            mACache = ACache.get(mContext);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAlarmMsgList(int requestId, String deviceId, long endTime, String loadType) {
        MyLogger.kLog().i("--AlarmMsgBiz getAlarmMsgList--");
        // These values are stored so that loginVelravikSuccess can replay exactly the same request
        // after a new token is obtained.
        this.requestId = requestId;
        this.mEndTime = endTime;
        this.mLoadType = loadType;
        // With no network the request is answered from the seven-day cache, and no platform call
        // is made.
        if (!NetUtil.isNetworkEnable(mContext)) {
            getSevenDayAlarmCache();
            return;
        }
        MyLogger.kLog().i("--AlarmMsgBiz Velravik getDevMsgList--");
        // Asks for messages of every type between time 0 and endTime, at most pageSize of them;
        // the page goes to parsePushMsg.
        Session.getSession().getDevMsgList(requestId, deviceId, PushMsgType.ALL, 0, endTime, pageSize, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                List<PushMsg> pushMsgList = ((GetDevMsgListResult) result).getPushMsgList();
                parsePushMsg(pushMsgList);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorNo) {
                switch (errorNo) {
                    case 1005:
                        // 登录状态失效，重新获取令牌
                        if (mVelravikLoginBiz == null) {
                            // The helper's success callback repeats this request with the stored
                            // parameters.
                            mVelravikLoginBiz = new VelravikLoginBiz(AlarmMsgBiz.this, mContext, userid);
                        }
                        mVelravikLoginBiz.getVelravikAccessToken();
                        break;
                    default:
                        // Any other platform error code reports failure with an empty message.
                        mCallBack.fail("");
                        break;
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                // Only a client-side login-status error starts a re-login; every other HTTP
                // failure reports fail.
                if (exception.getType() == HttpException.ExceptionType.client) {//客户端异常
                    if (((HttpClientException) exception).getExceptionType()
                            == HttpClientException.ClientException.LoginStatusError) {
                        if (mVelravikLoginBiz == null) {
                            mVelravikLoginBiz = new VelravikLoginBiz(AlarmMsgBiz.this, mContext, userid);
                        }
                        mVelravikLoginBiz.getVelravikAccessToken();
                    } else {
                        mCallBack.fail("");
                    }
                } else {
                    mCallBack.fail("");
                }
            }
        });
    }

    /**
     * Walks today and the six days before it (seven lookups: offset 0, then -1 each step). The
     * callback fires for every cached day found, each time with the same growing map. Only a hit
     * on the oldest day reports LIST_NO_MORE.
     */
    private void getSevenDayAlarmCache() {
        // A fresh calendar starts from the current time, because the constructor's calendar was
        // already moved back six days.
        calendar = Calendar.getInstance();
        // Cleared so that only cached days fill the map.
        pushMsgMap.clear();
        for (int i = 0; i <= (CLOUD_SERVICE_LEN); i++) {
            // 每次往前推一天
            calendar.add(Calendar.DAY_OF_MONTH, i == 0 ? 0 : -1);
            String key = mSimpleDateFormat.format(calendar.getTime());
            List<FormatPushMsg> cacheAlarmMsg = getCacheAlarmMsgByCreateDate(key);
            // A missing or empty cached list counts as no data for that day.
            if (cacheAlarmMsg != null && cacheAlarmMsg.size() > 0) {
                pushMsgMap.put(key, cacheAlarmMsg);
                if (i == CLOUD_SERVICE_LEN) {
                    mCallBack.success(pushMsgMap, mLoadType, PullListMaskController.ListViewState.LIST_NO_MORE, true);
                } else {
                    mCallBack.success(pushMsgMap, mLoadType, PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE, false);
                }
            }
        }
        // Fails only when none of the seven days has a cached list.
        if (pushMsgMap.isEmpty()) {
            mCallBack.fail(mContext.getString(R.string.allone_error_data_tip));
        }

    }


    /**
     * Adds one page of messages to pushMsgMap, day by day, writing each day to the cache once the
     * page moves past it, and then reports the map.
     */
    private void parsePushMsg(List<PushMsg> pushMsgList) {
        // A null page is treated as empty.
        int size = pushMsgList == null ? 0 : pushMsgList.size();
        // For example, 37 messages with a pageSize of 100 marks the history as fully loaded.
        if (size < pageSize) {
            isLoadFinish = true;
        }
        for (int i = 0; i < size; i++) {
            FormatPushMsg formatPushMsg = new FormatPushMsg();
            formatPushMsg.setPushMsg(pushMsgList.get(i));
            formatPushMsg.setCreateDate(mSimpleDateFormat.format(pushMsgList.get(i).getCreateTime()));
            if (pushMsgMap.containsKey(formatPushMsg.getCreateDate())) {
                // Duplicates, judged by FormatPushMsg's equals, are skipped, so a repeated page
                // does not double a day.
                if (!pushMsgMap.get(formatPushMsg.getCreateDate()).contains(formatPushMsg)) {
                    pushMsgMap.get(formatPushMsg.getCreateDate()).add(formatPushMsg);
                }
            } else {
                // A new date has appeared, so the previous last key is a day that is now complete.
                if (pushMsgMap.keySet().size() > 0) {
                    String lastDate = (String) pushMsgMap.keySet().toArray()[pushMsgMap.keySet().size() - 1];
                    // A message older than the window ends processing. The finished day is cached,
                    // the map is reported with LIST_NO_MORE, and the rest of the page and the
                    // final reporting below are skipped.
                    if (formatPushMsg.getPushMsg().getCreateTime() < sevenAgoDate.getTime()) {
                        pushMsgMap.remove(formatPushMsg.getCreateDate());
                        mACache.remove(lastDate);
                        mACache.put(userid + "-" + deviceId + "-" + lastDate, ((Serializable) pushMsgMap.get(lastDate)));
                        mCallBack.success(pushMsgMap, LOAD_TYPE_INIT, PullListMaskController.ListViewState.LIST_NO_MORE, true);
                        return;
                    } else {
                        // Today's list is rewritten each time, since it can still grow. Older days
                        // are written too, replacing any copy cached while the day was incomplete.
                        if (todayStr.equals(lastDate)) {
                            mACache.remove(userid + "-" + deviceId + "-" + lastDate);
                            mACache.put(userid + "-" + deviceId + "-" + lastDate, ((Serializable) pushMsgMap.get(lastDate)));
                        } else {
                            if (!todayStr.equals(lastDate)) {
                                if (mACache.getAsObject(userid + "-" + deviceId + "-" + lastDate) != null) {
                                    // An existing copy may be partial, so it is replaced.
                                    mACache.put(userid + "-" + deviceId + "-" + lastDate, ((Serializable) pushMsgMap.get(lastDate)));
                                } else {
                                    mACache.put(userid + "-" + deviceId + "-" + lastDate, ((Serializable) pushMsgMap.get(lastDate)));
                                }
                            }
                        }

                    }
                }

                // The new day starts its own list and becomes the map's last key.
                List<FormatPushMsg> list1 = new ArrayList<>();
                list1.add(formatPushMsg);
                pushMsgMap.put(formatPushMsg.getCreateDate(), list1);

            }
            // Records the last message handled, even when it was a skipped duplicate.
            lastEndPushMsg = formatPushMsg.getPushMsg();

        }
        // At the end of the history, the last day is cached here because no later date will come
        // to trigger its write; with one key, that key is both first and last.
        if (isLoadFinish && pushMsgMap.keySet().size() == 1) {
            String formatDateStr = (String) pushMsgMap.keySet().toArray()[0];
            mACache.put(userid + "-" + deviceId + "-" + formatDateStr, ((Serializable) pushMsgMap.get(formatDateStr)));
        } else if (isLoadFinish && pushMsgMap.keySet().size() > 1) {
            String formatDateStr = (String) pushMsgMap.keySet().toArray()[pushMsgMap.keySet().size() - 1];
            mACache.put(userid + "-" + deviceId + "-" + formatDateStr, ((Serializable) pushMsgMap.get(formatDateStr)));
        }

        // For an initial load, a full page means more can load, a partial page means no more, and
        // an empty or null page gives EMPTY_BLANK.
        if (mLoadType.equals(LOAD_TYPE_INIT)) {
            if (pushMsgList != null && pushMsgList.size() >= pageSize) {
                mCallBack.success(pushMsgMap, mLoadType, PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE, isLoadFinish);
            } else if (pushMsgList != null && pushMsgList.size() > 0
                    && pushMsgList.size() < pageSize) {
                mCallBack.success(pushMsgMap, mLoadType, PullListMaskController.ListViewState.LIST_NO_MORE, isLoadFinish);
            } else {
                mCallBack.success(pushMsgMap, mLoadType, PullListMaskController.ListViewState.EMPTY_BLANK, isLoadFinish);
            }
        } else if (mLoadType.equals(LOAD_TYPE_MORE)) {
            // For load-more, any non-null page shorter than pageSize, including an empty one,
            // gives LIST_NO_MORE; only a null page reaches the else branch.
            if (pushMsgList != null && pushMsgList.size() >= pageSize) {
                mCallBack.success(pushMsgMap, mLoadType, PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE, isLoadFinish);
            } else if (pushMsgList != null && pushMsgList.size() >= 0
                    && pushMsgList.size() < pageSize) {
                mCallBack.success(pushMsgMap, mLoadType, PullListMaskController.ListViewState.LIST_NO_MORE, isLoadFinish);
            } else {
                //此处代表上拉加载更多时并未加载到数据，去掉圈圈，返回底部的状态
                mCallBack.success(pushMsgMap, mLoadType, PullListMaskController.ListViewState.LIST_NO_MORE, isLoadFinish);
            }
        }

    }

    /**
     * Reads one day's list from the cache using the same key format as the writes in parsePushMsg;
     * a missing entry gives null.
     */
    private List<FormatPushMsg> getCacheAlarmMsgByCreateDate(String createDate) {
        return (List<FormatPushMsg>) mACache.getAsObject(userid + "-" + deviceId + "-" + createDate);

    }


    @Override
    public void getTokenFail() {
        // Each login failure callback reports fail with an empty message.
        mCallBack.fail("");
    }

    @Override
    public void loginVelravikSuccess() {
        // Repeats the last request, using the deviceId passed to the constructor.
        getAlarmMsgList(requestId, deviceId, mEndTime, mLoadType);
    }

    @Override
    public void loginVelravikFail() {
        mCallBack.fail("");
    }

    @Override
    public void loginCountOut() {
        mCallBack.fail("");
    }

    public PushMsg getLastEndPushMsg() {
        return lastEndPushMsg;
    }

    public List<FormatPushMsg> getPushMsgListByDate(String date) {
        // Same cache key as parsePushMsg uses, so this returns a day only after that day has been
        // written.
        return (List<FormatPushMsg>) mACache.getAsObject(userid + "-" + deviceId + "-" + date);
    }

    /**
     * 下拉刷新时请求接口，加载最新的信息
     *
     * @param requestId
     * @param deviceId
     */
    public void refreshAlarmMsgList(int requestId, String deviceId) {
        // When offline, only a toast is shown and the callback is never called.
        if (!NetUtil.isNetworkEnable(mContext)) {
            ToastUtil.showToast(R.string.network_canot_work);
            return;
        }
        // Fetches the newest page, ending at the current time.
        long currentTime = System.currentTimeMillis();
        Session.getSession().getDevMsgList(requestId, deviceId, PushMsgType.ALL, 0, currentTime, pageSize, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                List<PushMsg> pushMsgList = ((GetDevMsgListResult) result).getPushMsgList();
                // Without an earlier load there is nothing to merge into, so this reports failure.
                if (pushMsgMap != null && pushMsgMap.size() > 0) {
                    if (pushMsgList != null && pushMsgList.size() > 0) {
                        String insertDate = null;
                        int insertIndex = 0;
                        int newDayCount = 0;
                        for (int i = 0, size = pushMsgList.size(); i < size; i++) {
                            PushMsg pushMsg = pushMsgList.get(i);
                            FormatPushMsg formatPushMsg = new FormatPushMsg();
                            formatPushMsg.setPushMsg(pushMsg);
                            formatPushMsg.setCreateDate(mSimpleDateFormat.format(pushMsg.getCreateTime()));
                            // insertIndex goes back to 0 whenever the date changes, so each day's
                            // new messages start at the top of that day's list.
                            if (!formatPushMsg.getCreateDate().equals(insertDate)) {
                                insertDate = formatPushMsg.getCreateDate();
                                insertIndex = 0;
                            }
                            if (pushMsgMap.containsKey(formatPushMsg.getCreateDate())) {
                                if (pushMsgMap.get(formatPushMsg.getCreateDate()).contains(formatPushMsg)) {
                                    // 遇到已有的信息，回调当前结果
                                    mCallBack.success(pushMsgMap, LOAD_TYPE_INIT, PullListMaskController.ListViewState.LIST_NO_MORE, true);
                                    return;
                                }
                                // Inserting at the per-day index keeps the new messages ahead of the
                                // old ones, in the order received.
                                pushMsgMap.get(formatPushMsg.getCreateDate()).add(insertIndex, formatPushMsg);
                            } else {
                                List<FormatPushMsg> list = new ArrayList<>();
                                list.add(formatPushMsg);
                                // Rebuilds the map to place the new day at position newDayCount.
                                // For example, if the map is [N1, D3, D2] and newDayCount is 1, a
                                // second new day N2 gives [N1, N2, D3, D2].
                                LinkedHashMap<String, List<FormatPushMsg>> oldMap = new LinkedHashMap<>(pushMsgMap);
                                pushMsgMap.clear();
                                int pos = 0;
                                for (String key : oldMap.keySet()) {
                                    if (pos++ == newDayCount) {
                                        pushMsgMap.put(formatPushMsg.getCreateDate(), list);
                                    }
                                    pushMsgMap.put(key, oldMap.get(key));
                                }
                                newDayCount++;
                            }
                            insertIndex++;


                        }
                        // A page with no known message still reports LIST_NO_MORE, with all of its
                        // messages merged.
                        mCallBack.success(pushMsgMap, LOAD_TYPE_INIT, PullListMaskController.ListViewState.LIST_NO_MORE, true);
                    } else {
                        mCallBack.fail("");
                    }
                } else {
                    mCallBack.fail("");
                }

            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorNo) {
                mCallBack.fail("");
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                mCallBack.fail("");
            }
        });
    }


}
