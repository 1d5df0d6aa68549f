/*
 * Security screen. It hosts a drag-or-click arming control above a RecyclerView of sensor
 * sections. Loading and actions go through SecurityPresenter, which reports back through the
 * SecurityView callbacks. List and red-dot updates are posted to a Handler and applied there. The
 * fragment registers for device online/offline and property reports in onCreate and unregisters in
 * onDestroy. Reports about relevant devices trigger a list refresh. The scroll position of the
 * header row drives the arming control's height and percent, and the list snaps into place when
 * scrolling stops.
 */
package com.zenlavex.homemate.security;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.security.adapters.SectionListAdapter;
import com.zenlavex.homemate.security.presenter.SecurityPresenter;
import com.zenlavex.homemate.security.view.SecurityView;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ChangeRecycleView;
import com.zenlavex.homemate.view.custom.CountdownTextView;
import com.zenlavex.homemate.view.custom.DragOrClickItemView;
import com.zenlavex.homemate.view.dialog.ToastDialog;

import java.util.ArrayList;

/**
 * @ClassName: SecurityFragment
 * @Description: 安防模块
 */
public class SecurityFragment extends BaseFragment implements SectionListAdapter.onSecurityStatusListener,
        SectionListAdapter.OnItemClickListener, SectionListAdapter.OnViewClickListener, SecurityView
        , OnNewPropertyReportListener, OOReport.OnDeviceOOReportListener
        , DragOrClickItemView.OnCountDownListener {

    /**
     * Kept across onCreateView calls, so the layout is inflated and initView runs only once.
     */
    private View parentView;
    private ChangeRecycleView sensorListView;//传感器设备列表
    private SectionListAdapter sectionListAdapter; //传感器设备列表适配器

    /**
     * Handler message code: replace the sensor list with msg.obj.
     */
    private static final int FRESH_LIST_WHAT = 1;
    /**
     * Handler message code: recheck unread security messages and redraw the red dot.
     */
    private static final int FRESH_UNREAD_SECURITY_MESSAGE_VIEW = 2;
    private DragOrClickItemView dragorclickitemview;
    private int minHeight;
    private ImageView security_record_iv;
    private ImageView security_set_iv;
    private ImageView record_red_point;//安防消息红点
    private SecurityPresenter mSecurityPresenter = new SecurityPresenter(mAppContext, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minHeight = DisplayUtils.dipToPx(mAppContext, 50);
        // These registrations are removed in onDestroy.
        OOReport.getInstance(mAppContext).registerOOReport(this);
        PropertyReport.getInstance(mAppContext).registerNewPropertyReport(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the cached view is reused. It still goes through removeRootView before
        // being returned.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_security, container, false);
            initView();
        }
        removeRootView(parentView);
        return parentView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The mainUid field is stored here and later used by onRefresh and onSetSecurityStatus.
        mainUid = UserCache.getCurrentMainUid(getActivity());
        security_record_iv = (ImageView) parentView.findViewById(R.id.security_record_iv);
        security_set_iv = (ImageView) parentView.findViewById(R.id.security_set_iv);
        record_red_point = (ImageView) parentView.findViewById(R.id.record_red_point);
        security_record_iv.setOnClickListener(this);
        security_set_iv.setOnClickListener(this);

        sensorListView = (ChangeRecycleView) parentView.findViewById(R.id.security_sensor_list);
        dragorclickitemview = (DragOrClickItemView) parentView.findViewById(R.id.dragorclickitemview);
        dragorclickitemview.startArm();
        dragorclickitemview.setOnCountDownListener(this);

        // The adapter starts with no data. It is filled when the presenter calls freshSensorList.
        sectionListAdapter = new SectionListAdapter(getActivity(), sensorListView, null);
        sectionListAdapter.setOnSecurityStatusListener(this);
        sectionListAdapter.setOnItemClickListener(this);
        sectionListAdapter.setOnClickListener(this);

        sensorListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        sensorListView.setAdapter(sectionListAdapter);

        // Both the list's change callback and scroll events call processScroll, so the control
        // stays in step after data changes as well as after scrolling.
        sensorListView.setOnChangeListener(new ChangeRecycleView.OnChangeListener() {
            @Override
            public void change() {
                processScroll();
            }
        });

        sensorListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                processScroll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                processScrollState(newState);
            }
        });


    }

    private void processScroll() {
        try {
            // Uses the first visible child. If it is the header (tag "heard"), it passes the
            // header top, the negative text height and the drag-area height. For example, a 40px
            // text block, a 200px security_ll and a top of -30 give setControlHeight(-30, -40,
            // 160). If the header is off screen, the percent is forced to 1. With an empty list,
            // getChildAt returns null and the exception is caught, leaving the control unchanged.
            View view = sensorListView.getChildAt(0);
            Object o = view.getTag();
            if (null != o && o.equals("heard")) {
                //头部文字部分
                View texthome_layout = view.findViewById(R.id.home_layout);
                //安防联动状态描述部分
                View security_ll = view.findViewById(R.id.security_ll);
                //头部大小，头部文字部分高度为模范高度
                float modelheight = texthome_layout.getHeight();
                //就是拖拽区域也就是安防联动描述文字部分
                float controlheight = security_ll.getHeight() - modelheight;
                //头部高度
                float listheight = view.getTop();
                //设置控制的区域
                dragorclickitemview.setControlHeight(listheight, -modelheight, controlheight);
            } else {
                dragorclickitemview.setPercent(1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs only when scrolling stops, and snaps a partly scrolled header. A percent in [0.5, 1)
     * scrolls by the header height minus |top| minus 50dp. For example, height 300, top -100 and
     * 50dp = 150px scroll 50px further. A percent in (0, 0.5) scrolls by top, which is negative,
     * bringing the header back to the top. A percent of exactly 0 or 1 does not move the list.
     */
    private void processScrollState(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            View view = sensorListView.getChildAt(0);
            try {
                Object o = view.getTag();
                // The Device check keeps sensor rows from being treated as the header.
                if (null != o && !(o instanceof Device) && o.equals("heard")) {

                    int top = view.getTop();
                    float percent = dragorclickitemview.getPercent();
                    if (percent < 1 && percent >= 0.5) {
                        int h = view.getHeight() - Math.abs(top) - DisplayUtils.dipToPx(getActivity(), 50);
                        sensorListView.smoothScrollBy(0, h);

                    } else if (percent > 0 && percent < 0.5) {
                        sensorListView.smoothScrollBy(0, top);
                    }
                }
            } catch (Exception e) {
                MyLogger.wulog().e(e);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogger.kLog().d("SecurityFragment onResume（）");
        Activity activity = getActivity();
        // This local shadows the field and is reread on every resume.
        String mainUid = UserCache.getCurrentMainUid(activity);
        // Each time the screen is shown it checks the gateway version, reloads the list and loads
        // the latest security message.
        mSecurityPresenter.judgeVersionIsOld(mainUid);
        mSecurityPresenter.freshRecyclerView(activity, userName, mainUid, false);
        mSecurityPresenter.loadMessageLastData(mAppContext);
        // While the screen is visible the adapter gets no countdown listener. onStop hands it the
        // host activity's listener.
        sectionListAdapter.setCountDownListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // If the host is not MainActivity, the cast throws, the exception is swallowed and the
            // adapter's listener stays as it was.
            CountdownTextView.OnCountdownFinishedListener countDown = ((MainActivity) getActivity()).securityCountDown();
            sectionListAdapter.setCountDownListener(countDown);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        MyLogger.kLog().d("SecurityFragment onRefresh（）");
        mSecurityPresenter.freshRecyclerView(context, userName, mainUid, false);
    }

    @Override
    public void onSetSecurityStatus(int status) {
        // Status changes need the network. After that, if the adapter says arming is not possible,
        // the presenter shows a dialog instead of sending the status.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(getString(R.string.net_not_connect));
            return;
        }
        if (!sectionListAdapter.isCanSecurity()) {
            mSecurityPresenter.showDialog(context);
        } else {
            mSecurityPresenter.setSecurityStatus(context, userName, mainUid, status);
        }
    }

    @Override
    public void onItemClick(View view) {
        mSecurityPresenter.goToSecuritySensorActivity(context, view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.security_record_iv) {
            mSecurityPresenter.goToSecurityRecordActivity(context);
        } else if (v.getId() == R.id.security_set_iv) {
            // The settings screen is gated by the same arming check as status changes.
            if (!sectionListAdapter.isCanSecurity()) {
                mSecurityPresenter.showDialog(context);
            } else {
                mSecurityPresenter.goToSecuritySet(context, v);
            }
        }
    }


    @Override
    public void freshSensorList(ArrayList<Object> sensorList) {

        // The list is delivered through the handler instead of being applied directly.
        Message msg = handler.obtainMessage();
        msg.what = FRESH_LIST_WHAT;
        msg.obj = sensorList;

        handler.sendMessage(msg);
    }


    /**
     * Applies list refreshes to the adapter and redraws the unread-record dot. The handler is
     * bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FRESH_LIST_WHAT:
                    if (sectionListAdapter != null) {
                        ArrayList<Object> sensorList = (ArrayList<Object>) msg.obj;
                        sectionListAdapter.freshSecuritySensorList(sensorList);
                    }
                    break;
                case FRESH_UNREAD_SECURITY_MESSAGE_VIEW:
                    // The dot shows only when the DAO reports unread messages for userId. It is
                    // white while the control is armed and red otherwise.
                    boolean isHaveUnRead = new MessageSecurityDao().isHaveUnRead(userId);
                    record_red_point.setVisibility(isHaveUnRead ? View.VISIBLE : View.GONE);
                    record_red_point.setBackgroundResource(dragorclickitemview.isArm() ? R.drawable.circle_white_shape : R.drawable.circle_red_shape);
                    break;
            }
        }
    };

    @Override
    public int getCurrentSecurityStatus() {
        return 0;
    }

    @Override
    public void setSecurityStatus(int status) {
    }

    @Override
    public void setSecurityViewStatus(int status) {
        // After the control changes state, an unread refresh is queued so the dot colour follows
        // the new arm state.
        dragorclickitemview.setCurrentStatus(status);
        //安防状态变更后，变更安防记录显示状态
        Message msg = handler.obtainMessage();
        msg.what = FRESH_UNREAD_SECURITY_MESSAGE_VIEW;
        handler.sendMessage(msg);

    }

    @Override
    public void setVersionIsOld(boolean isOld) {
        dragorclickitemview.setIsOldVersion(isOld);
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.addDeviceBtn) {
            mSecurityPresenter.goToAddDevice(context, null);
        } else if (view.getId() == R.id.unlock_ib) {
            mSecurityPresenter.lockControl(context, getFragmentManager(), userId, userName, view);
        }
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payLoad) {
        // Only devices the presenter marks as relevant refresh the list. For locks that are not
        // smart locks, value1 0 shows "opened" and 1 shows "closed"; other values show no toast.
        if (mSecurityPresenter != null && device != null) {
            if (mSecurityPresenter.isNeedFreshStatus(device.getDeviceId())) {
                mSecurityPresenter.freshRecyclerView(context, userName, mainUid, false);
                if (device.getDeviceType() == DeviceType.LOCK && !ProductManage.isSmartLock(device)) {
                    int value1 = deviceStatus.getValue1();
                    if (value1 == 0) {
                        ToastDialog.show(context, getResources().getString(R.string.lock_opened));
                    } else if (value1 == 1) {
                        ToastDialog.show(context, getResources().getString(R.string.lock_closed));
                    }
                }
            }
        }
    }

    @Override
    public void onDeviceOOReport(OOReportEvent event) {
        MyLogger.commLog().d("event:" + event);
        if (mSecurityPresenter != null && mSecurityPresenter.isNeedFreshStatus(event.getDeviceId())) {
            // Refreshes with the event's own uid rather than the cached mainUid.
            mSecurityPresenter.freshRecyclerView(context, userName, event.getUid(), false);
        }
    }

    @Override
    public void onCoundDownFinshed() {
        MyLogger.sLog().e("onCoundDownFinshed()");
        ToastUtil.showToast(getString(R.string.intelligent_security_success));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the report listeners through the application context, pairing with the
        // registration in onCreate.
        if (context != null) {
            Context appContext = context.getApplicationContext();
            OOReport.getInstance(appContext).removeOOReport(this);
            PropertyReport.getInstance(appContext).unregisterNewPropertyReport(this);
        }
        // Drops queued refresh messages so none run after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
