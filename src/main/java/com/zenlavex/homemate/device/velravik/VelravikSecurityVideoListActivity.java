/*
 * Shows a device's push messages grouped by day and fetched in pages of 40, going back in time.
 * initData takes the device from the application and, if one exists, starts the first load with
 * endTime set to now. Each page is appended into pushMsgMap, keyed by the "MM/dd" creation date.
 * The page's last message becomes the cursor for the next load-more request, which the list footer
 * triggers. The list state (has more, no more, empty) is chosen from the page size. Tapping any
 * message opens a dialog offering to open the cloud service.
 */
package com.zenlavex.homemate.device.velravik;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import com.zenlavex.homemate.common.ViHomeProApp;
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

public class VelravikSecurityVideoListActivity extends VelravikBaseActivity implements OnPushMsgClickListener{

    private VelravikSecurityVideoListAdapter velravikSecurityVideoListAdapter;
    public static final String FORMATPUSHMSG_INTENT_KEY = "format_pushmsg_intentkey";
    private PullListMaskController pullListMaskController;
    private PullRefreshView prv_pushmsg_list;
    /**
     * Upper time bound sent with each request: now for the first load, then one millisecond before
     * the previous page's last message.
     */
    private long endTime;
    /**
     * Last element of the most recent non-empty page; its createTime drives paging.
     */
    private PushMsg lastEndPushMsg;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * A page returning this many messages or more is treated as having more to load.
     */
    private final int pageSize = 40;
    /**
     * Insertion-ordered map of day label to messages, so day groups appear in the order they
     * arrive. The adapter receives this same instance.
     */
    private LinkedHashMap<String,List<FormatPushMsg>> pushMsgMap = new LinkedHashMap<String, List<FormatPushMsg>>();
    private static final String TAG = VelravikSecurityVideoListActivity.class.getSimpleName();
    private SimpleDateFormat testSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_security_video_list);
        initView();
        initData();
        initListener();
    }

        private void initView() {
            prv_pushmsg_list = (PullRefreshView)findViewById(R.id.prv_pushmsg_list);
            ErrorMaskView emv_pushmsg_list = (ErrorMaskView)findViewById(R.id.maskView);
            pullListMaskController = new PullListMaskController(prv_pushmsg_list,emv_pushmsg_list);
        }

        private void initData(){
            // The progress dialog is dismissed by a successful first load, by any failure, or
            // right away when there is no device.
            showDialogNow();
            velravikDevice = ((ViHomeProApp)getApplication()).getVelravikDevice();
            mSimpleDateFormat = new SimpleDateFormat("MM/dd");
            // The adapter gets the live map, so parsePushMsg mutates it and then asks the adapter
            // to refresh.
            velravikSecurityVideoListAdapter = new VelravikSecurityVideoListAdapter(this,pushMsgMap,this);
            prv_pushmsg_list.setAdapter(velravikSecurityVideoListAdapter);
            if(velravikDevice != null)
                initLoadSecurityMsg();
            else
                dismissDialog();
        }

    private void initListener(){
        pullListMaskController.setOnLoadMoreListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                loadMoreSecurityMsg();
            }
        });

    }

    private void initLoadSecurityMsg(){
        loadSecurityMsg("load_type_init");
    }
    private void loadMoreSecurityMsg(){
        loadSecurityMsg("load_type_more");
    }
    /**
     * loadtype is either "load_type_init" or "load_type_more"; it chooses the endTime and the list
     * state set after the response.
     */
    private void loadSecurityMsg(final String loadtype){
        if(velravikDevice == null) return;
        if(loadtype.equals("load_type_init")){
            endTime = System.currentTimeMillis();
        }else{
            // If no page has returned messages yet, endTime keeps its previous value, so the same
            // range is requested again.
            if(lastEndPushMsg != null){
                // The next page ends 1 ms before the last message of the previous page. For
                // example, a createTime of 1000000 gives an endTime of 999999, so the previous
                // page is not fetched again.
                endTime = lastEndPushMsg.getCreateTime() - 1;
            }
        }
        Log.i(TAG,testSimpleDateFormat.format(new Date(endTime)));
        // Asks the session for up to pageSize messages of every type ending at endTime; the result
        // arrives in the handler below.
        Session.getSession().getDevMsgList(0,velravikDevice.getDeviceId(), PushMsgType.ALL,0L,endTime,pageSize,new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult platformResult) {
                    GetDevMsgListResult getDevMsgListResult = (GetDevMsgListResult)platformResult;
                    //获取设备消息
                    List<PushMsg> mults= getDevMsgListResult.getPushMsgList();
                    // Messages are merged into the map before the list state is set, for both load
                    // types.
                    parsePushMsg(mults);
                    if(loadtype.equals("load_type_init")){
                        // For the first load, 40 or more messages means has more, 1 to 39 means no
                        // more, and null or empty shows the empty blank. For example, 25 messages
                        // give LIST_NO_MORE.
                        if(mults != null && mults.size() >= pageSize){
                            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);//表示还有更多
                        }else if(mults != null && mults.size() > 0 && mults.size() < pageSize){
                            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);//表示没有更多
                        }else{
                            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.EMPTY_BLANK,"没有安防视频");//数据为空空白提示
                        }
                        // Only initData shows the progress dialog, so only the first load
                        // dismisses it here.
                        dismissDialog();
                    }else if(loadtype.equals("load_type_more")){
                        // For load more, any count below 40, including zero and null, ends paging
                        // with LIST_NO_MORE.
                        if(mults != null && mults.size() >= pageSize){
                            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);//表示还有更多
                        }else if(mults != null && mults.size() >= 0 && mults.size() < pageSize){
                            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);//表示没有更多
                        }else{
                            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);//表示没有更多
                        }
                    }


                }

                @Override
                public void onCommandExecFailure(PlatformResult platformResult, int i) {
                    loadMsgFail(loadtype);
                }

                @Override
                public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                    loadMsgFail(loadtype);
                }
            });
    }

    /**
     * On failure, a load-more call puts the footer back into the has-more state, so the user can
     * tap it to try again.
     */
    private void loadMsgFail(String loadtype){
        dismissDialog();
        ToastUtil.showToast(R.string.allone_error_data_tip);
        if (loadtype == "load_type_more") {
            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);//表示还有更多
        }
    }
    /**
     * 格式化推送消息
     * @param pushMsgList
     */
    private void parsePushMsg(List<PushMsg> pushMsgList){
        // A null list is treated as empty, which leaves the map and cursor unchanged but still
        // refreshes the adapter.
        int pushMsgLen = pushMsgList == null ? 0 : pushMsgList.size();
        for (int i = 0; i < pushMsgLen; i++) {
            FormatPushMsg formatPushMsg = new FormatPushMsg();
            formatPushMsg.setPushMsg(pushMsgList.get(i));//推送消息
            formatPushMsg.setCreateDate(mSimpleDateFormat.format(pushMsgList.get(i).getCreateTime()));
            // A day key already present is appended to, so a day that spans two pages stays one
            // group.
            if(pushMsgMap.containsKey(formatPushMsg.getCreateDate())){
                List<FormatPushMsg> olds = pushMsgMap.get(formatPushMsg.getCreateDate());
                olds.add(formatPushMsg);
            }else{
                List<FormatPushMsg> olds = new ArrayList<FormatPushMsg>();
                olds.add(formatPushMsg);
                pushMsgMap.put(formatPushMsg.getCreateDate(),olds);
            }
            // The cursor is the last element of the list as returned, whatever its position in
            // time.
            if(i == pushMsgLen - 1) lastEndPushMsg = pushMsgList.get(i);
        }
        velravikSecurityVideoListAdapter.changeData(pushMsgMap);
    }

    /**
     * The clicked message is ignored; every row opens the same dialog.
     */
    @Override
    public void pushMsgClick(Object obj) {
        showOpenCloudDialog();
    }

    /**
     * 开通云服务
     */
    private void showOpenCloudDialog() {
        DialogFragmentTwoButton twoButton = new DialogFragmentTwoButton();
        twoButton.setTitle(getString(R.string.velravik_open_cloud_service));
        twoButton.setContent(getString(R.string.velravik_open_cloud_tips));
        twoButton.setLeftButtonText(getString(R.string.cancel));
        twoButton.setRightButtonText(getString(R.string.velravik_open));
        twoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
                // Starts the order web page for adding an IPCAM service, using the uid and name of
                // homemateDevice (inherited from VelravikBaseActivity) and the IPC product type.
                OrderDetailWebViewActivity.startActivityForAddService(VelravikSecurityVideoListActivity.this, homemateDevice.getUid(),
                        ServiceType.IPCAM, homemateDevice.getDeviceName(), new String[]{ProductType.IPC.getType()});
            }
        });
        twoButton.show(getFragmentManager(), "");
    }

}
