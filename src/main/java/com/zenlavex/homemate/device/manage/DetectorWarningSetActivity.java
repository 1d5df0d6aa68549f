/*
 * Settings screen for one detector with two toggles: the device's alarm mute state, sent through
 * AlarmMuteSet, and the app push for CO or formalin reminders, sent through SensorTimerPush.
 * freshStatus redraws both toggles from locally stored records and runs on resume, on view refresh
 * events, on push-setting results and on sensor reports for this uid. A click greys out the
 * toggle, shows the progress bar and sends the opposite of the stored value; the reply clears the
 * pending state either through the handler or through freshStatus. The activity registers on
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.SensorTimerPush;
import com.zenlavex.homemate.model.detector.AlarmMuteSet;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import de.greenrobot.event.EventBus;

/**
 * 传感器预警设置
 */
public class DetectorWarningSetActivity extends BaseControlActivity implements EventDataListener {

    /**
     * Message id the handler uses for the alarm mute result.
     */
    private static final int CALL_BACK_WHAT=1;
    private ImageView alarmSetImageView;
    private ImageView appPushSetImageView;
    private NavigationBar navigationBar;
    private SensorEventDao sensorEventDao;
    /**
     * Created lazily by the first setAlarmStatus call, then reused.
     */
    private AlarmMuteSet alarmMuteSet;
    private SensorTimerPush sensorTimerPush;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dector_warning_set_activity);
        sensorEventDao = new SensorEventDao();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        alarmSetImageView = (ImageView) findViewById(R.id.alarmSetImageView);
        appPushSetImageView = (ImageView) findViewById(R.id.appPushSetImageView);
        alarmSetImageView.setOnClickListener(this);
        appPushSetImageView.setOnClickListener(this);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        initTimerPush();
    }


    @Override
    protected void onResume() {
        super.onResume();
        freshStatus();
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        freshStatus();
    }

    /**
     * Re-enabling both toggles and restoring full alpha first undoes the pending look set in
     * onClick.
     */
    private void freshStatus(){
        appPushSetImageView.setEnabled(true);
        appPushSetImageView.setAlpha(1.0f);
        alarmSetImageView.setEnabled(true);
        alarmSetImageView.setAlpha(1.0f);
        MessagePushDao messagePushDao = new MessagePushDao();
        MessagePush messagePush = messagePushDao.getMessagePushByType(device.getDeviceId(),MessagePushType.CO_OR_FORMALIN_REMIND);
        int resourceId = R.drawable.device_off;
        if(messagePush!=null){
            int messagePushOpen=messagePush.getIsPush();
            // A stored isPush of 0 shows the on image, so 0 means push is enabled. For example,
            // isPush 1 shows device_off.
            resourceId = messagePushOpen==0?R.drawable.device_on:R.drawable.device_off;
            appPushSetImageView.setBackgroundResource(resourceId);
        }else {
            // With no stored push record, the toggle shows on, and the tag -1 marks that no record
            // exists.
            appPushSetImageView.setTag(Integer.valueOf(-1));
            appPushSetImageView.setBackgroundResource(R.drawable.device_on);
        }
        SensorEvent sensorEvent = sensorEventDao.selSensorEventByUid(this.uid);
        if(sensorEvent!=null){
            int alarmMute=sensorEvent.getMuteStatus();
//          alarmMute:		0:设备静音关闭	alarmMute:		1:设备静音开
            resourceId = alarmMute==0?R.drawable.device_off:R.drawable.device_on;
            alarmSetImageView.setBackgroundResource(resourceId);
        }else {
            // The tag -1 is what onClick checks to allow sending a first mute setting when no
            // sensor record exists.
            alarmSetImageView.setTag(Integer.valueOf(-1));
            alarmSetImageView.setBackgroundResource(R.drawable.device_on);
        }
    }

    /**
     * Both result callbacks of the push-setting request are routed here; a single-device result
     * hides the progress bar and redraws from stored data.
     */
    public void initTimerPush() {
        sensorTimerPush = new SensorTimerPush(mContext) {

            @Override
            public void onSensorTimerPushResult(int result, int type) {
                navigationBar.cancelLoadProgressBar();
                freshStatus();
            }

            @Override
            public void onAllSensorSetTimerPushResult(int result) {

            }
        };
    }

    public void onEventMainThread(SensorReportEvent event) {
        navigationBar.cancelLoadProgressBar();
        // The progress bar is hidden for every report, but the toggles are redrawn only when the
        // report's uid matches this device.
        if (event != null && event.getUid().equals(this.uid)) {
            freshStatus();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a network, only a toast is shown and neither toggle changes state.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
            return;
        }
        switch (v.getId()){
            case R.id.alarmSetImageView:
                SensorEvent sensorEvent =sensorEventDao.selSensorEventByUid(this.uid);
                if(sensorEvent!=null){
                    int alarmMute=sensorEvent.getMuteStatus();
                    navigationBar.showLoadProgressBar();
                    v.setEnabled(false);
                    v.setAlpha(0.5f);
//          alarmMute:		0:设备静音关闭	alarmMute:		1:设备静音开
                    int alarmMuteSetting = alarmMute == 0 ? 1 : 0;
                    setAlarmStatus(alarmMuteSetting);
                }else {
                   // With no sensor record, a mute value of 0 is sent only if freshStatus set the
                   // -1 tag. A non-Integer tag is caught and ignored.
                   Object object=v.getTag();
                    if(object!=null){
                        try {
                            int tag=(Integer)object;
                            if(tag==-1){
                                navigationBar.showLoadProgressBar();
                                v.setEnabled(false);
                                v.setAlpha(0.5f);
                                setAlarmStatus(0);
                            }
                        }catch (Exception e){

                        }
                    }
                }
                break;
            case R.id.appPushSetImageView:
                MessagePushDao messagePushDao = new MessagePushDao();
                MessagePush messagePush = messagePushDao.getMessagePushByType(device.getDeviceId(),MessagePushType.CO_OR_FORMALIN_REMIND);
                if(messagePush!=null){
                    navigationBar.showLoadProgressBar();
                    v.setEnabled(false);
                    v.setAlpha(0.5f);
                    int messagePushOpen=messagePush.getIsPush();
                    // The stored push flag is inverted: 0 sends 1 and 1 sends 0.
                    if(messagePushOpen==0){
                        sensorTimerPush.startSetDeviceTimerPush(device.getUid(), device.getDeviceId(), 1, MessagePushType.CO_OR_FORMALIN_REMIND);
                    }else if(messagePushOpen==1){
                        sensorTimerPush.startSetDeviceTimerPush(device.getUid(), device.getDeviceId(), 0, MessagePushType.CO_OR_FORMALIN_REMIND);
                    }
                }else {
                    navigationBar.showLoadProgressBar();
                    v.setAlpha(0.5f);
                    v.setEnabled(false);
                    // With no push record, the request sends 1.
                    sensorTimerPush.startSetDeviceTimerPush(device.getUid(), device.getDeviceId(), 1, MessagePushType.CO_OR_FORMALIN_REMIND);
                }
                break;
        }
    }

    /**
     * This activity is set as the event listener, so the result comes back through onResultReturn.
     * The trailing 0 is passed as is.
     */
    private void setAlarmStatus(int alarmMute) {
        if (this.alarmMuteSet == null) {
            this.alarmMuteSet = new AlarmMuteSet(this);
            this.alarmMuteSet.setEventDataListener(this);
        }
        String userName = UserCache.getCurrentUserName(mAppContext);
        alarmMuteSet.startAlarmMuteSet(userName, uid, deviceId, alarmMute, 0);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // The result stays 0 when the event is null or reports 0; otherwise it carries the event's
        // error code.
        int result = 0;
        if (baseEvent != null) {
            int eventResult = baseEvent.getResult();
            if (eventResult != 0) {
                result = eventResult;
            }
        }
        // Removing pending messages first means only the latest result is handled.
        handler.removeMessages(CALL_BACK_WHAT);
        Message message = new Message();
        message.what=CALL_BACK_WHAT;
        message.arg1 = result;
        handler.sendMessage(message);
    }

    /**
     * Created during activity construction, so its messages are handled on the main thread where
     * views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CALL_BACK_WHAT:
                    navigationBar.cancelLoadProgressBar();
                    // Only the alarm toggle is re-enabled here; the push toggle is re-enabled by
                    // freshStatus when its own callback arrives.
                    alarmSetImageView.setEnabled(true);
                    alarmSetImageView.setAlpha(1.0f);
                    int result = msg.arg1;
                    if (result != 0) {
                        ToastUtil.toastError(result);
                    }
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests are stopped and queued handler messages are dropped, so no callback
        // updates views after the screen is gone.
        if(alarmMuteSet!=null){
            alarmMuteSet.stop();
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }

        if(sensorTimerPush!=null){
            sensorTimerPush.stopProcessResult();
        }
        EventBus.getDefault().unregister(this);
    }

}
