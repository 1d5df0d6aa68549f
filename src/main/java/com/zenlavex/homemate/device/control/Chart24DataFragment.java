/*
 * Shows a device's 24-hour average sensor data as a horizontally scrolling chart, one page per
 * position, with left and right arrows and a today button to move between pages. onCreate reads
 * the device and data type from the arguments. onActivityCreated first fills the adapter with
 * locally stored rows from the DAO, then starts a cloud query whose result in onResultReturn
 * replaces the adapter data. currentIndex is the shared page pointer: every navigation path
 * scrolls to it and then calls setSeletBg, which refreshes the date label and which arrows are
 * enabled. An optional OnRefreshListener is told when the query starts and when its result
 * arrives.
 */
package com.zenlavex.homemate.device.control;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.data.HourAverageDataType;
import com.zenlavex.homemate.device.control.adapter.LightChartAdapter;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.model.QuerySensorAverage;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.HorizontalNoScrollListView;

import java.util.List;

public class Chart24DataFragment extends BaseFragment implements
        LightChartAdapter.NoDataListener, EventDataListener {
    private TextView dateTextView;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private HorizontalNoScrollListView recycleView;
    private View view;
    /**
     * Index of the page currently shown. Each time data is loaded it moves to the last page, so
     * the newest page is shown first.
     */
    private int currentIndex;
    private static final int SPAN_COUNT = 1;
    private List<SensorHourData> sensorHourDataList;
    private SensorAverageDataDao sensorAverageDataDao;
    /**
     * Data type passed to the DAO, the adapter and the query; it defaults to
     * HourAverageDataType.LIGHT when the argument is absent.
     */
    private int dataTyle;
    private LightChartAdapter lightChartAdapter;
    private TextView noDataTip;
    private QuerySensorAverage querySensorAverage;
    private OnRefreshListener onRefreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorAverageDataDao = new SensorAverageDataDao();
        // If the "device" key is absent, device stays null; the DAO read and the cloud query are
        // then skipped.
        device = (Device) getArguments().getSerializable("device");
        dataTyle = getArguments().getInt("dataType", HourAverageDataType.LIGHT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a recreated view reuses it and findView binds
        // the widgets and listeners only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_char24data_setting, container, false);
            findView();
        }
        removeRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewData();
        initQuerySensorData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void findView() {
        recycleView = (HorizontalNoScrollListView) view.findViewById(R.id.recycleView);
        dateTextView = (TextView) view.findViewById(R.id.dateTextView);
        leftImageView = (ImageView) view.findViewById(R.id.leftImageView);
        rightImageView = (ImageView) view.findViewById(R.id.rightImageView);
        noDataTip = (TextView) view.findViewById(R.id.noDataTip);
        // The fragment itself handles these clicks; onClick tells them apart by view id.
        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        view.findViewById(R.id.btnToday).setOnClickListener(this);
    }

    private void initViewData() {
        // A single-span horizontal layout puts every page in one row, so scrollToPosition(index)
        // brings exactly that page into view.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(SPAN_COUNT,
                StaggeredGridLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(staggeredGridLayoutManager);
        if (device != null) {
            // Locally stored rows for this user, device and type are shown before the cloud answer
            // arrives; with no device the adapter gets a null list.
            sensorHourDataList = sensorAverageDataDao.selSensorDataByDeviceIdAndUserId(userId, device.getDeviceId(), dataTyle);
        }
        lightChartAdapter = new LightChartAdapter(getActivity(), sensorHourDataList,
                dataTyle, this);
        recycleView.removeAllViews();
        recycleView.setAdapter(lightChartAdapter);
        // Starts on the newest page: for example, 7 items give index 6.
        if (lightChartAdapter.getItemCount() > 0) {
            currentIndex = lightChartAdapter.getItemCount() - 1;
            recycleView.scrollToPosition(currentIndex);
        }
        setSeletBg();
    }

    /**
     * Lets the host show or hide a refresh indicator. It must be set before onActivityCreated, or
     * the initial true call is missed.
     */
    public interface OnRefreshListener {
        void onShowFreshing(boolean show);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public void onClick(View v) {
        int dataSize = lightChartAdapter.getItemCount();
        switch (v.getId()) {
            case R.id.leftImageView:
                // Clamped at 0. Arrows at either end are disabled by setSeletBg, so in normal use
                // a click never goes past the range.
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                recycleView.scrollToPosition(currentIndex);
                setSeletBg();
                break;
            case R.id.rightImageView:
                currentIndex++;
                // Clamped to the last page: with 5 items, moving right from index 4 stays at 4.
                if (currentIndex >= dataSize) {
                    currentIndex = dataSize - 1;
                }
                recycleView.scrollToPosition(currentIndex);
                setSeletBg();
                break;
            case R.id.btnToday:
                // Jumps back to the newest page, or to 0 when there is no data.
                currentIndex = dataSize > 0 ? dataSize - 1 : 0;
                recycleView.scrollToPosition(currentIndex);
                setSeletBg();
                break;
        }
        // BaseFragment's own click handling still runs after the navigation.
        super.onClick(v);
    }

    /**
     * Sets arrow enablement from the position. With 5 items, index 0 gives left off and right on,
     * index 4 gives left on and right off, and index 2 enables both; 0 or 1 items disable both.
     */
    private void setSeletBg() {
        int dataSize = lightChartAdapter.getItemCount();
        setDateTextView(currentIndex, null);
        if (dataSize > 1) {
            if (currentIndex == 0) {
                leftImageView.setEnabled(false);
                rightImageView.setEnabled(true);
            } else if (currentIndex == dataSize - 1) {
                leftImageView.setEnabled(true);
                rightImageView.setEnabled(false);
            } else {
                leftImageView.setEnabled(true);
                rightImageView.setEnabled(true);
            }
        } else {
            leftImageView.setEnabled(false);
            rightImageView.setEnabled(false);
        }


    }

    /**
     * Must run after initViewData, because the result handler relies on lightChartAdapter already
     * existing.
     */
    private void initQuerySensorData() {
        querySensorAverage = new QuerySensorAverage(getActivity());
        querySensorAverage.setEventDataListener(this);
        if (device != null) {
            querySensorAverage.querySensor(device.getUid(), device.getDeviceId(), dataTyle);
        }
        // The refresh indicator is shown only when a query was actually sent and a listener is
        // set.
        if (device != null && onRefreshListener != null) {
            onRefreshListener.onShowFreshing(true);
        }
    }

    /**
     * 加载Sensor24H传感器型云端记录事件
     *
     * @param baseEvent
     */
    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // isAdded skips results that arrive after the fragment has left its activity, and other
        // event types are ignored.
        if (isAdded() && baseEvent instanceof SensorAverageEvent) {
            // The indicator is hidden whether the query succeeded or failed.
            if (onRefreshListener != null) {
                onRefreshListener.onShowFreshing(false);
            }
            // A result of 0 means success; any other code is shown as an error toast, and the
            // local data stays on screen.
            if (baseEvent.getResult() == 0) {
                sensorHourDataList = ((SensorAverageEvent) baseEvent).getDataList();
                lightChartAdapter.freshData(sensorHourDataList);
                if (lightChartAdapter.getItemCount() > 0) {
                    currentIndex = lightChartAdapter.getItemCount() - 1;
                    recycleView.scrollToPosition(currentIndex);
                }
                setSeletBg();
            } else {
                ToastUtil.toastError(baseEvent.getResult());
            }
        }
    }

    /**
     * 无数据时显示提示，否则显示图表
     */
    @Override
    public void noData(boolean isNoData) {
        // Called by the adapter to switch between the empty tip and the chart.
        if (isNoData) {
            noDataTip.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
        } else {
            noDataTip.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置日期Text，date为null时按位置从适配器取日期
     *
     * @param position 0--size
     * @param date     正常可输入"dataFormatByMonthDay"/null格式的数据
     */
    private void setDateTextView(int position, String date) {

        int dataSize = lightChartAdapter.getItemCount();
        if (date == null) {
            // An empty adapter or a negative position gives null, which clears the label.
            date = dataSize > 0 && position >= 0 ? lightChartAdapter.getDateByPosition(position) : null;
        }
        dateTextView.setText(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the query started in initQuerySensorData. The field is still null if the fragment
        // is destroyed before onActivityCreated ran.
        if (querySensorAverage != null) {
            querySensorAverage.stopQuery();
        }
    }
}
