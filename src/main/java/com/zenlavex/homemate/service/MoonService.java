/*
 * Started foreground service that schedules a repeating wake-up broadcast to MoonReceiver and,
 * when asked, starts ViCenterService after a delay. Each start calls startForeground, starts
 * TempService on API 18 and above, and reschedules the alarm. START_STICKY lets the system
 * recreate it, and onDestroy starts it again.
 */
package com.zenlavex.homemate.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zenlavex.homemate.broadcastreceiver.MoonReceiver;
import com.zenlavex.homemate.data.IntentKey;
import com.zenlavex.homemate.util.MyLogger;

import java.util.Calendar;

/**
 * Description: MoonService
 */
public class MoonService extends Service {
    private static final String TAG = MoonService.class.getSimpleName();
    /**
     * 每间隔180秒
     */
    private static final int TIME_INTERVAL_ALARM = 180000;
    /**
     * Alarm
     */
    @SuppressWarnings("deprecation")
    private PendingIntent mAlarmSender;


    public MoonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.commLog().d("onCreate()");
    }

    /***
     * 开启定时服务
     */
    private void startRepeatAlarm() {
        Intent intent = new Intent(this, MoonReceiver.class);
        intent.setAction(IntentKey.HOMEMATE_ALARM);
        // Request code 0 with the same intent yields a matching PendingIntent each time, so
        // setRepeating replaces the earlier alarm rather than adding another.
        mAlarmSender = PendingIntent.getBroadcast(this, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, TIME_INTERVAL_ALARM / 1000);//在定义的时间时间后开始服务
        long firstTime = calendar.getTimeInMillis();
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, TIME_INTERVAL_ALARM, mAlarmSender);
    }

    /**
     * 当启动服务时系统调用的方法,此onStartCommand
     *
     * @param intent  服务被系统重启时可能为null
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.commLog().d("onStartCommand()");
        startForeground(1, new Notification());
        if (Build.VERSION.SDK_INT >= 18) {
            startService(new Intent(this, TempService.class));
        }
        startRepeatAlarm();
        // Only an intent with the startVicenterService extra triggers the delayed start. A null
        // intent from a sticky restart skips it.
        if (intent != null && intent.hasExtra("startVicenterService")) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Waits 15 s on a background thread before starting ViCenterService. If
                        // interrupted, it prints the trace and still does the start.
                        sleep(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(MoonService.this, ViCenterService.class);
                    intent.putExtra("intentSourcce", MoonService.class.getSimpleName());
                    startService(intent);
                }
            }.start();
        }
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy()");
        // Starts itself again so the service keeps running after being stopped.
        Intent intent = new Intent(this, MoonService.class);
        startService(intent);
    }
}
