/*
 * Shows the user's security messages as a date-sectioned list built from the local message table
 * and topped up from the server. Each resume rebuilds the first page of 20 rows from the database
 * and marks the user's messages read. Pull-down refresh asks the server for rows newer than the
 * newest stored sequence. Tapping the footer pages older rows from the database and falls back to
 * a server query when fewer than a page remain locally. Server replies arrive in onResultReturn,
 * which reads the shared isUpLoad flag to tell a load-more reply from a refresh reply and rebuilds
 * the list to match.
 */
package com.zenlavex.homemate.security;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.model.QueryUserMessageRequest;
import com.zenlavex.homemate.security.adapters.MessageSecurityListAdapter;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 安防消息
 */
public class SecurityMessageActivity extends BaseActivity implements EventDataListener {
    private static final String TAG = SecurityMessageActivity.class.getSimpleName();

    /**
     * 每页加载多少条数据
     */
    private static final int ONE_PAGE_COUNT = 20;
    private RelativeLayout list_rl;
    private PinnedSectionListView mPinnedSectionListView;
    private MessageSecurityListAdapter messageSecurityListAdapter;
    /**
     * Drives the list header, footer and error mask through ListViewState values.
     */
    private PullListMaskController mViewController;
    /**
     * True while the pending server query came from the footer (load more) and false after a
     * pull-down refresh; onResultReturn reads it to choose how to rebuild the list and which list
     * state to show.
     */
    private boolean isUpLoad;
    private MessageSecurityDao messageSecurityDao;
    /**
     * One request object is reused for every query, and each new query stops the pending one
     * first; replies come back through onResultReturn because this activity is set as its
     * listener.
     */
    private QueryUserMessageRequest queryUserMessageRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageSecurityDao = new MessageSecurityDao();
        queryUserMessageRequest = new QueryUserMessageRequest(mAppContext);
        queryUserMessageRequest.setEventDataListener(this);
        setContentView(R.layout.activity_security_record);
        initView();
        // The listeners are attached once here, but the adapter the footer listener reads is only
        // created in loadLocalData, which onResume runs before the list can be used.
        initDownFresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadLocalData();
        // queryRequest sends nothing itself; it only shows a toast when offline, or otherwise
        // switches the list into its refreshing state.
        queryRequest();
    }

    private void initView() {
        list_rl = (RelativeLayout) findViewById(R.id.list_rl);
        mPinnedSectionListView = (PinnedSectionListView) findViewById(R.id.statusRecordListView);
        ErrorMaskView maskView = (ErrorMaskView) findViewById(R.id.maskView);
        mViewController = new PullListMaskController(mPinnedSectionListView, maskView);
        mViewController.showViewStatus(PullListMaskController.ListViewState.PULL_DOWN_LIST_HAS_MORE);
    }

    private void initDownFresh() {
        /**
         *  下拉刷新时，会按本地最新的序号请求最新的数据
         */
        mPinnedSectionListView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtil.isNetworkEnable(SecurityMessageActivity.this)) {
                    // requestLatesStatusRecord clears isUpLoad, so the reply is handled as a
                    // refresh.
                    requestLatesStatusRecord();
                } else {
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_FAIL);
                }
            }
        });

        /**
         * 点击加载更多，会按照当前最小序号向下加载新的数据
         */
        mPinnedSectionListView.setOnClickFootViewListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                //获取当前显示结果中最小的序号
                int min = messageSecurityListAdapter.getMinSequence();
                // Older rows are read with the smallest sequence on screen as the bound; the map
                // groups them by date key, and the code below treats the last row of the last key
                // as the end of the result.
                LinkedHashMap<String, List<MessageSecurity>> messageSecurityMap = messageSecurityDao.getLimetMaxAndMin(userId, min);
                /**
                 * messageSecurityMap.size()返回的只是有多少条日期记录，千万不能用此作为是否有更多数据的依据
                 * 比如现在数据库中已经有100条数据，日期总共4天，不会返回100条数据，只会返回4
                 * 如果需要判断是否有更多条数据时，需要计算这些数据的条目
                 */

                int totalCount = calcuteCount(messageSecurityMap);
                // Rows are counted across all date groups: groups of 3 and 5 rows give 8, which is
                // under the page size of 20, so the footer turns to the network. A null map counts
                // as 0 and takes the same branch.
                if (messageSecurityMap == null || totalCount < ONE_PAGE_COUNT) {//没数据了，可以从网络获取数据
                    // Offline, any rows that were found are still shown by rereading the database
                    // down to the last row's sequence, and then the footer is set to no more.
                    if (!NetUtil.isNetworkEnable(SecurityMessageActivity.this)) {
                        //如果messageSecurityMap为null或者当前盒子没有查询到更多数据且网络不可用
                        Set<String> datas = messageSecurityMap != null ? messageSecurityMap.keySet() : null;
                        if (datas != null && datas.size() > 0) {
                            Object[] keys = datas.toArray();
                            List<MessageSecurity> list = messageSecurityMap.get(keys[keys.length - 1]);
                            if (list != null) {
                                int sequence = list.get(list.size() - 1).getSequence();
                                refresh(sequence);
                            }
                        }
                        ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
                        mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                    } else {
                        // Marks the pending reply as load-more, stops any query still running and
                        // asks the server for up to 20 messages bounded by the smallest sequence
                        // shown, with -1 in the slot the refresh path fills.
                        isUpLoad = true;
                        queryUserMessageRequest.stopQueryUserMessage();
                        queryUserMessageRequest.queryUserMessageRequest(userId, "messageSecurity", min, -1, ONE_PAGE_COUNT);
                    }
                } else {
                    //有数据,前端可以显示
                    List<MessageSecurity> messageSecurityList = messageSecurityMap.get(messageSecurityMap.keySet().toArray()[messageSecurityMap.size() - 1]);
                    if (messageSecurityList != null) {

                        // 取出查询结果中最后一条数据的序号
                        Object[] showDates = messageSecurityMap.keySet().toArray();
                        List<MessageSecurity> tmp =  messageSecurityMap.get(showDates[showDates.length - 1]);
                        if(tmp!=null) {
                            // Both lists come from the same key, so tmp.size() - 1 indexes the
                            // last row of messageSecurityList.
                            int sequence = messageSecurityList.get(tmp.size() - 1).getSequence();
                            refresh(sequence);
                        }
                        mViewController.showViewStatus(PullListMaskController.ListViewState.PULL_DOWN_LIST_HAS_MORE);
                    }
                }
            }
        });
    }

    /**
     * 计算所有的条目
     *
     * @param messageSecurityMap
     * @return
     */
    private int calcuteCount(LinkedHashMap<String, List<MessageSecurity>> messageSecurityMap) {
        // Sums the row counts of every date group; a null map gives 0.
        int count = 0;
        if (messageSecurityMap != null) {
            Object[] keys = messageSecurityMap.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                List<MessageSecurity> list =  messageSecurityMap.get(keys[i]);
                count += list.size();
            }
        }
        return count;
    }

    /**
     * 加载安防布防消息
     */
    private void loadLocalData() {
        //查询20条数据
        if (messageSecurityDao != null) {
            // Every call builds a new adapter over the newest 20 rows. This replaces the shown
            // list and the minimum sequence the footer pages from.
            LinkedHashMap<String, List<MessageSecurity>> showMessages = messageSecurityDao.getShowMessageLimit(userId, ONE_PAGE_COUNT);
            messageSecurityListAdapter = new MessageSecurityListAdapter(this, mPinnedSectionListView, showMessages);
            mPinnedSectionListView.setAdapter(messageSecurityListAdapter);
            // With no rows, the list container is hidden, but the empty adapter is still
            // installed.
            if (showMessages == null || showMessages.size() == 0) {
                MyLogger.jLog().i("loadLocalData() size = 0 or null");
                list_rl.setVisibility(View.GONE);
            } else {
                list_rl.setVisibility(View.VISIBLE);
            }
            // All of the user's messages are marked read once the first page is loaded.
            messageSecurityDao.setReadByUserId(userId);
        }
    }

    /**
     * 刷新
     *
     * @param min 查询的序号
     */
    private void refresh(int min) {
        if (messageSecurityDao != null) {
            MyLogger.jLog().i("refresh() min = " + min);
            // Rereads rows above the given bound and replaces the adapter data. An empty result
            // hides the container and leaves the adapter's old rows in place.
            LinkedHashMap<String, List<MessageSecurity>> showMessages = messageSecurityDao.getMessage(userId, min);
            if (showMessages == null || showMessages.size() == 0) {
                list_rl.setVisibility(View.GONE);
                MyLogger.jLog().i("refresh(int min) size = 0 or null");
            } else {
                list_rl.setVisibility(View.VISIBLE);
                messageSecurityListAdapter.freshData(showMessages);
            }
        }
    }

    private void queryRequest() {
        boolean isNet = NetUtil.isNetworkEnable(this);
        if (!isNet) {
            ToastUtil.showToast(getString(R.string.network_canot_work));
        } else {
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESHING_AND_REFRESH);
        }
    }

    private void requestLatesStatusRecord() {
        isUpLoad = false;
        //查询指定用户下最新的安防布防数据
        MessageSecurity messageSecurity = messageSecurityDao.selLatestMessage(userId);
        if (messageSecurity != null) {
            MyLogger.commLog().d("PullRefreshView.OnRefreshListener：onRefresh()：加载最新的数据,sequence=" + messageSecurity.getSequence());
            queryUserMessageRequest.stopQueryUserMessage();
            queryUserMessageRequest.queryUserMessageRequest(userId, "messageSecurity", -1, messageSecurity.getSequence(), ONE_PAGE_COUNT);
        } else {
            //若没有本地数据，则不限定序号查询
            queryUserMessageRequest.stopQueryUserMessage();
            queryUserMessageRequest.queryUserMessageRequest(userId, "messageSecurity", -1, -1, ONE_PAGE_COUNT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus and stops any query still pending, so no reply
        // reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (queryUserMessageRequest != null) {
            queryUserMessageRequest.stopQueryUserMessage();
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Refresh replies close the pull-down header whatever the result; load-more replies skip
        // this step.
        if (!isUpLoad)
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
        /**
         * 消息查询返回事件
         */
        if (baseEvent != null && baseEvent.getResult() == 0) {
            // Only result 0 is handled; a null event or any other result leaves the rows and
            // footer as they were.
            mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
            QueryUserMessageEvent queryUserMessageEvent = (QueryUserMessageEvent) baseEvent;
            List<MessageSecurity> messageSecurityList = queryUserMessageEvent.getMessageSecurityList();
            // An empty reply returns before the messages are marked read and leaves the footer in
            // the has-more state.
            if (messageSecurityList == null || messageSecurityList.size() == 0) {
                return;
            }
            //刷新界面
            if (!isUpLoad) {
                // Refresh replies rebuild the first page of 20 from the database.
                loadLocalData();
            } else {
                if (messageSecurityListAdapter != null) {
                    int min = messageSecurityListAdapter.getMinSequence();
                    // For example, an adapter minimum of 41 and fetched sequences 21 to 40 give
                    // min 21, so getMessage is called with 20.
                    for (MessageSecurity fetched : messageSecurityList) {
                        if (fetched != null && fetched.getSequence() < min) {
                            min = fetched.getSequence();
                        }
                    }
                    // Load-more replies reread the database down to the lowest sequence among the
                    // adapter's current minimum and the fetched rows (getMessage reads above the
                    // bound it is given), so the newly fetched page joins the rows already shown.
                    LinkedHashMap<String, List<MessageSecurity>> showMessages = messageSecurityDao.getMessage(userId, min - 1);
                    messageSecurityListAdapter.freshData(showMessages);
                }
            }
            // Messages are marked read again, because the reread rows may include ones just
            // fetched.
            messageSecurityDao.setReadByUserId(userId);
            // After a load-more reply that returned rows, the footer is set to no more paging.
            if (isUpLoad) {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            }
        }
    }
}
