/*
 * Shows the box's own voltage, current, power and power factor plus this month's energy counter,
 * and passes results for other ids to the host. A java.util.Timer fires at once and then every 20
 * s. Its task posts message 1 to a Handler, which sends four attribute queries for the box's
 * deviceId; nothing is posted while the fragment is paused. Results for the box's id go to
 * updateData, and results for other ids go to the CallbackData listener the host sets. The energy
 * digits come from this month's record in EnergyUploadMonthDao, read at start and again whenever
 * LoadTable reports a finished load for this uid.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
import com.zenlavex.homemate.device.control.EnergyStatisticActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.model.distributionbox.DistributionBoxDataQuery;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DistributionBoxDataFragment extends BaseFragment implements View.OnClickListener, LoadTable.OnLoadTableListener {
    /**
     * The application context is used only to look up strings, so formatting does not depend on
     * the fragment being attached.
     */
    private Context context = ViHomeApplication.getContext();
    private TextView powerFactor, power, electricCurrent, voltage;
    private View electricView, powerView;
    private TextView number1, number2, number3, number4, number5, number6;
    private List<TextView> numbers = new ArrayList<>();
    private Device device;
    /**
     * Set in onPause and cleared in onResume. The timer thread reads it to skip posting queries
     * while paused.
     */
    private boolean isPause = false;
    private String defaultValue = "--";
    private CallbackData callback;
    /**
     * A TimerTask can be scheduled only once, and Timer.schedule throws IllegalStateException for
     * a second schedule. This flag stops a recreated view from trying again.
     */
    private boolean isScheduled = false;
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's background thread, so it only posts a message. The queries
            // themselves run in handleMessage on the handler's thread.
            if (!isPause) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (NetUtil.isNetworkEnable(getActivity())) {
                    // The four attribute ids match the cases in updateData: 4161 current, 4162
                    // power, 4163 power factor and 0 voltage.
                    DeviceApi.queryDistributionBoxData(deviceId, 4161, baseResultListener);
                    DeviceApi.queryDistributionBoxData(deviceId, 4162, baseResultListener);
                    DeviceApi.queryDistributionBoxData(deviceId, 4163, baseResultListener);
                    DeviceApi.queryDistributionBoxData(deviceId, 0, baseResultListener);
                } else {
                    ToastUtil.showToast(R.string.NET_DISCONNECT);
                }
            }
            super.handleMessage(msg);
        }
    };
    private BaseResultListener baseResultListener = new BaseResultListener() {

        @Override
        public void onResultReturn(BaseEvent event) {
            if (event.isSuccess()) {
                DistributionBoxData distributionBoxData = ((DistributionBoxDataQueryEvent) event).getDistributionBoxData();
                // Ids are compared ignoring case. Any result for another id goes to the host's
                // getData only if a listener has been set.
                if (distributionBoxData.getDeviceId().equalsIgnoreCase(deviceId)) {
                    updateData(distributionBoxData);
                } else {
                    if (callback != null)
                        callback.getData(distributionBoxData);
                }
            }
        }
    };
    private String deviceId;
    private EnergyUploadMonth energyUploadMonth;
    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments with a "device" entry, which the host supplies when it creates the
        // fragment. A null device leaves deviceId and uid null.
        device = (Device) getArguments().getSerializable("device");
        if (device != null) {
            deviceId = device.getDeviceId();
            uid = device.getUid();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_distribution_box_data, container, false);
        powerFactor = rootView.findViewById(R.id.powerFactor);
        power = rootView.findViewById(R.id.power);
        electricCurrent = rootView.findViewById(R.id.electricCurrent);
        voltage = rootView.findViewById(R.id.voltage);
        electricView = rootView.findViewById(R.id.electricView);
        powerView = rootView.findViewById(R.id.powerView);
        number1 = rootView.findViewById(R.id.number1);
        number2 = rootView.findViewById(R.id.number2);
        number3 = rootView.findViewById(R.id.number3);
        number4 = rootView.findViewById(R.id.number4);
        number5 = rootView.findViewById(R.id.number5);
        number6 = rootView.findViewById(R.id.number6);
        // The order is reversed on purpose: index 0 is number5, the ones digit. number6 is left
        // out because it holds the first decimal digit. A recreated view replaces the old digits.
        numbers.clear();
        numbers.add(number5);
        numbers.add(number4);
        numbers.add(number3);
        numbers.add(number2);
        numbers.add(number1);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (timer != null && !isScheduled) {
            timer.schedule(task, 0, 20000);
            isScheduled = true;
        }
        initData();
    }

    private void initData() {
        // Each reading shows "--" until its first result arrives.
        electricCurrent.setText(String.format(context.getString(R.string.electric_current), defaultValue));
        power.setText(String.format(context.getString(R.string.power), defaultValue));
        powerFactor.setText(String.format(context.getString(R.string.power_factor), defaultValue));
        voltage.setText(String.format(context.getString(R.string.voltage), defaultValue));
        electricView.setOnClickListener(this);
        powerView.setOnClickListener(this);
        // Registers for load-finished callbacks; onDestroy removes the listener again.
        LoadTable.getInstance(getActivity()).setOnLoadTableListener(this);
        // Asks for this device's month energy data. updateElectricAmount then shows what the DAO
        // holds now, and a later finished load for this uid refreshes it.
        DistributionBoxUtil.loadEnergyMonthData(uid, deviceId);
        updateElectricAmount();
    }

    public void updateData(DistributionBoxData distributionBoxData) {
        if (distributionBoxData != null) {
            int attributeId = distributionBoxData.getAttributeId();
            // Attribute ids other than these four are ignored.
            switch (attributeId) {
                case 0:
                    voltage.setText(String.format(context.getString(R.string.voltage), String.valueOf(DistributionBoxUtil.getVoltage(distributionBoxData.getAttrValue()))));
                    break;
                case 4161:
                    electricCurrent.setText(String.format(context.getString(R.string.electric_current), String.valueOf(DistributionBoxUtil.getElectricCurrent(distributionBoxData.getAttrValue()))));
                    break;
                case 4162:
                    power.setText(String.format(context.getString(R.string.power), String.valueOf(DistributionBoxUtil.getPower(distributionBoxData.getAttrValue()))));
                    break;
                case 4163:
                    powerFactor.setText(String.format(context.getString(R.string.power_factor), String.valueOf(DistributionBoxUtil.getFactor(distributionBoxData.getAttrValue()))));
                    break;
            }
        }
    }

    /**
     * Example: "123.45" reverses the integer part to "321", so number5=3, number4=2, number3=1 and
     * number6=4. Positions beyond the number's length show 0. More than five
     * integer digits, as in "123456.7", show 99999.
     */
    public void updateEnergy(String energy) {
        MyLogger.jLog().d("energy=" + energy);
        // split takes a regex, so the dot is escaped. Trailing empty parts are dropped: "12."
        // gives one part and leaves number6 unchanged, while "" gives one empty part and shows all
        // zeros.
        String[] split = energy.split("\\.");
        if (split.length > 0) {
            String reverse = new StringBuffer(split[0]).reverse().toString();
            if (reverse.length() <= 5) {
                for (int i = 0; i < numbers.size(); i++) {
                    numbers.get(i).setText(i < reverse.length() ? String.valueOf(reverse.charAt(i)) : "0");
                }
            } else {
                for (TextView number : numbers) {
                    number.setText(String.valueOf(9));
                }
            }
        }
        if (split.length > 1) {
            // Only the first decimal digit is shown, so "7.89" sets number6 to 8.
            number6.setText(split[1].substring(0, 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.electricView:
            case R.id.powerView:
                Intent intent = new Intent(getActivity(), EnergyStatisticActivity.class);
                intent.putExtra("device", device);
                // Marks the statistics screen as opened from a distribution box.
                intent.putExtra(DistributionBoxActivity.KEY_IS_DISTRIBUTION, true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        isPause = false;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // Stops the timer thread so no further queries are posted after destruction.
            timer.cancel();
        }
        DistributionBoxDataQuery.getInstance().unregisterEvent();
        LoadTable.getInstance(getActivity()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        // Refreshes only for result-0 loads of this device's uid, and only while resumed.
        if (isResumed() && result == 0) {
            if (loadTarget.uid != null && uid != null && loadTarget.uid.equals(uid)) {
                updateElectricAmount();
            }
        }
    }

    private void updateElectricAmount() {
        // The month key comes from the current time through TimeUtil.getYM, so the display follows
        // the current calendar month's record.
        energyUploadMonth = EnergyUploadMonthDao.getInstance().selEnergyUploadMonths(deviceId, TimeUtil.getYM(System.currentTimeMillis()));
        updateEnergy(energyUploadMonth.getEnergy());
    }

    /**
     * The host calls this from its initView, so a recreated activity replaces the old listener.
     */
    public void setDataListener(CallbackData callback) {
        this.callback = callback;
    }

    public interface CallbackData {
        void getData(DistributionBoxData distributionBoxData);
    }
}
