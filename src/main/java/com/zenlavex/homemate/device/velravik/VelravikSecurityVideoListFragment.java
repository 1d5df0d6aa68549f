/*
 * Shows a device's message list, fetched page by page from the video platform Session and grouped
 * by "MM/dd" day in a LinkedHashMap that the adapter renders as is. onViewCreated builds the
 * views, creates the adapter on that shared map, starts the first load and then hooks the list
 * footer to load more. Each load asks for messages up to endTime; parsePushMsg appends the page
 * into the map and records its last message, whose createTime sets the bound for the next page. A
 * message click opens a two-button dialog whose right button starts the cloud service purchase
 * page and sets needToRefreshServer, which the host reads and resets through the public accessors.
 */
package com.zenlavex.homemate.device.velravik;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDevMsgListResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 报警信息列表
 */
public class VelravikSecurityVideoListFragment extends VelravikBaseFragment implements OnPushMsgClickListener {
    private static final String TAG = VelravikSecurityVideoListFragment.class.getSimpleName();
    public static final String FORMATPUSHMSG_INTENT_KEY = "format_pushmsg_intentkey";
    private SimpleDateFormat mSimpleDateFormat;
    private PullRefreshView prv_pushmsg_list;
    private VelravikSecurityVideoListAdapter velravikSecurityVideoListAdapter;
    private PullListMaskController pullListMaskController;
    /**
     * Page size sent with each request; a page holding at least this many messages is taken to
     * mean more may exist, so 40 results keep the footer in its has-more state.
     */
    private final int pageSize = 40;
    /**
     * Keys are "MM/dd" strings and values the messages of that day; insertion order keeps days in
     * the order their first message arrived, and the adapter holds this same instance.
     */
    private LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap = new LinkedHashMap<String, List<FormatPushMsg>>();
    /**
     * Upper time bound in milliseconds for the current request, reset to now on the first load and
     * moved back on each later one.
     */
    private long endTime;
    /**
     * Last message of the most recent non-empty page; an empty page leaves it unchanged.
     */
    private PushMsg lastEndPushMsg;
    /**
     * Set true once the user starts the purchase page from the dialog.
     */
    private boolean needToRefreshServer = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_velravik_security_video_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData needs the list view made here, and initListener needs the mask
        // controller made here.
        initView(view);
        initData();
        initListener();
    }

    private void initView(View view) {
        prv_pushmsg_list = (PullRefreshView) view.findViewById(R.id.prv_pushmsg_list);
        ErrorMaskView errorMaskView = (ErrorMaskView) view.findViewById(R.id.maskView);
        pullListMaskController = new PullListMaskController(prv_pushmsg_list, errorMaskView);
    }

    private void initData() {
        // The progress dialog is dismissed by the first-load success path or by loadMsgFail.
        fragmentShowDialog();
        // Day key used for grouping, e.g. a createTime on 5 March formats to "03/05".
        mSimpleDateFormat = new SimpleDateFormat("MM/dd");
        velravikSecurityVideoListAdapter = new VelravikSecurityVideoListAdapter(getActivity(), pushMsgMap, this);
        prv_pushmsg_list.setAdapter(velravikSecurityVideoListAdapter);
        // Without a device the first request is not sent.
        if (homeMateDevice != null) initLoadSecurityMsg();
    }

    private void initListener() {
        pullListMaskController.setOnLoadMoreListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                loadMoreSecurityMsg();
            }
        });
    }

    private void initLoadSecurityMsg() {
        loadSecurityMsg(LOAD_TYPE_INIT);
    }

    private void loadMoreSecurityMsg() {
        loadSecurityMsg(LOAD_TYPE_MORE);
    }

    private static final String LOAD_TYPE_INIT = "load_type_init";
    private static final String LOAD_TYPE_MORE = "load_type_more";

    private void loadSecurityMsg(final String loadtype) {
        if (homeMateDevice == null) return;
        // A first load starts from the current time, so the newest messages come first in the
        // request.
        if (loadtype.equals(LOAD_TYPE_INIT)) {
            endTime = System.currentTimeMillis();
        } else {
            // Next bound is 1 ms before the last message's createTime, e.g. createTime
            // 1700000000000 gives endTime 1699999999999, so the shown page is not fetched again.
            // With no message yet, the previous endTime is reused.
            endTime = lastEndPushMsg != null ? lastEndPushMsg.getCreateTime() - 1 : endTime;
        }
        // Logs the bound in readable form through the yyyy-MM-dd HH:mm:ss formatter.
        Log.i(TAG, testSimpleDateFormat.format(new Date(endTime)));
        // Requests at most pageSize messages up to endTime for this device's uid; the result
        // arrives in one of the three handler methods.
        Session.getSession().getDevMsgList(0, homeMateDevice.getUid(), PushMsgType.ALL, 0, endTime
                , pageSize, new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                // An answer that comes after the user left is dropped: detached, the fragment has
                // no list to show and getString below would throw.
                if (getActivity() == null) return;
                // The result is cast to GetDevMsgListResult; its list may be null, which
                // parsePushMsg treats as empty.
                List<PushMsg> pushMsgList = ((GetDevMsgListResult) result).getPushMsgList();
                // The map and adapter are updated before the footer status changes, so the new
                // rows and the status show together.
                parsePushMsg(pushMsgList);
                if (loadtype.equals(LOAD_TYPE_INIT)) {
                    // First page status: 40 or more gives has-more, 1 to 39 gives no-more, and
                    // null or 0 shows the empty mask with the no_security_video text.
                    if (pushMsgList != null && pushMsgList.size() >= pageSize) {
                        pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
                    } else if (pushMsgList != null && pushMsgList.size() > 0 && pushMsgList.size() < pageSize) {
                        pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                    } else {
                        pullListMaskController.showViewStatus(PullListMaskController.ListViewState.EMPTY_BLANK, getString(R.string.no_security_video));
                    }
                    // Only the first load showed the progress dialog, so only it dismisses it
                    // here.
                    fragmentDismissonDialog();
                } else if (loadtype.equals(LOAD_TYPE_MORE)) {
                    if (pushMsgList != null && pushMsgList.size() >= pageSize) {
                        pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
                    } else if (pushMsgList != null && pushMsgList.size() >= 0 && pushMsgList.size() < pageSize) {
                        pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                    } else {
                        pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                    }
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                // Both failure callbacks share one path that reports the error and restores the
                // footer.
                loadMsgFail(loadtype);
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                loadMsgFail(loadtype);
            }
        });
    }

    private void loadMsgFail(String loadType) {
        // Dismissing is done for both load types, though only the first load showed the dialog.
        fragmentDismissonDialog();
        ToastUtil.showToast(R.string.allone_error_data_tip);
        // Compared by reference; loadType always comes from loadSecurityMsg, which passes one of
        // the two constants. A failed later page puts the footer back to has-more so the user can
        // tap to retry, while a failed first load leaves the list status as it was.
        if (loadType == LOAD_TYPE_MORE)
            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
    }

    private void parsePushMsg(List<PushMsg> pushMsgList) {
        // A null list counts as zero messages, so nothing is grouped and the adapter is still
        // refreshed.
        int length = pushMsgList == null ? 0 : pushMsgList.size();
        for (int i = 0; i < length; i++) {
            FormatPushMsg formatPushMsg = new FormatPushMsg();
            formatPushMsg.setPushMsg(pushMsgList.get(i));
            // SimpleDateFormat formats the millisecond value as a Number, giving the day key.
            formatPushMsg.setCreateDate(mSimpleDateFormat.format(pushMsgList.get(i).getCreateTime()));
            // A message whose day already has a group is appended to it, so a day split over two
            // pages stays in one group.
            if (pushMsgMap.containsKey(formatPushMsg.getCreateDate())) {
                pushMsgMap.get(formatPushMsg.getCreateDate()).add(formatPushMsg);
            } else {
                List<FormatPushMsg> list = new ArrayList<FormatPushMsg>();
                list.add(formatPushMsg);
                pushMsgMap.put(formatPushMsg.getCreateDate(), list);
            }
            // The final element of the page becomes the anchor for the next endTime.
            if (i == length - 1) lastEndPushMsg = pushMsgList.get(i);
        }
        // The adapter is handed the same map it already holds, with the new page merged in.
        velravikSecurityVideoListAdapter.changeData(pushMsgMap);
    }

    @Override
    public void pushMsgClick(Object data) {
        DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
        dialogFragmentTwoButton.setTitle(getString(R.string.velravik_open_cloud_service));
        dialogFragmentTwoButton.setContent(getString(R.string.velravik_open_cloud_tips));
        dialogFragmentTwoButton.setLeftButtonText(getString(R.string.cancel));
        dialogFragmentTwoButton.setRightButtonText(getString(R.string.velravik_open));
        dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {
                // The flag is set before the purchase page starts, so it is already true when the
                // host checks it later.
                needToRefreshServer = true;
                //云服务购买
                OrderDetailWebViewActivity.startActivityForAddService(getActivity(), homeMateDevice.getUid()
                        , ServiceType.IPCAM, homeMateDevice.getDeviceName(), new String[]{ProductType.IPC.getType()});
            }
        });
        dialogFragmentTwoButton.show(getFragmentManager(), "");
    }

    /**
     * Used only by the log line in loadSecurityMsg; as a field initializer it exists before any
     * load runs.
     */
    private SimpleDateFormat testSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Lets the host clear the flag after acting on it.
     */
    public void setNeedToRefreshServer(boolean needToRefreshServer) {
        this.needToRefreshServer = needToRefreshServer;
    }

    public boolean isNeedToRefreshServer() {
        return needToRefreshServer;
    }
}
