/*
 * Checks the keep-alive chain under Robolectric. Starting MoonService must schedule a repeating
 * alarm addressed to MoonReceiver. Firing that alarm must restart ViCenterService with
 * MoonReceiver named as its source and rebroadcast HOMEMATE_ALARM with no component. It must also
 * lead to broadcasts on the gateway service's action whose "hb" extra is true. A plain receiver
 * registered on that action records those requests in place of the gateway service.
 */
package com.zenlavex.homemate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenlavex.homemate.broadcastreceiver.MoonReceiver;
import com.zenlavex.homemate.data.IntentKey;
import com.zenlavex.homemate.util.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The keep-alive services: MoonService sets a repeating alarm; when it goes off, MoonReceiver
 * restarts the gateway service that isn't running and passes the alarm on, and HomeMateReceiver
 * then asks the gateway service for a heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class MoonServiceTest {

    @Test
    public void theRepeatAlarmRestartsTheGatewayServiceAndAsksForAHeartbeat() {
        Application app = RuntimeEnvironment.getApplication();
        // Each broadcast on the gateway action adds its "hb" extra; a missing extra counts as
        // false and fails the final check.
        final List<Boolean> heartbeats = new ArrayList<Boolean>();
        BroadcastReceiver gatewayService = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heartbeats.add(intent.getBooleanExtra("hb", false));
            }
        };
        // Registered before the alarm fires, since only broadcasts sent while it is registered are
        // recorded.
        BroadcastUtil.recBroadcast(gatewayService, app, ViCenterService.BROADCASTRECEIVER_ACTION);

        // startCommand passes flags 0 and start id 1 to onStartCommand, which must set the alarm.
        Robolectric.buildService(MoonService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 180000 ms is a three-minute repeat.
        assertEquals(180000, alarm.getIntervalMs());
        assertEquals(MoonReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        alarms.fireAlarm(alarm);
        // Idling the main looper delivers the broadcasts queued by the receivers before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        BroadcastUtil.unregisterBroadcast(gatewayService, app);

        String restarted = null;
        // Drains every started-service intent; the last ViCenterService intent supplies the
        // source, and if there is none, null fails the check.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            if (ViCenterService.class.getName().equals(started.getComponent().getClassName())) {
                restarted = started.getStringExtra("intentSourcce");
            }
        }
        assertEquals(MoonReceiver.class.getSimpleName(), restarted);
        boolean passedOn = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // A null component means the alarm was passed on as an implicit broadcast to any
            // matching receiver, not sent back to MoonReceiver.
            passedOn |= IntentKey.HOMEMATE_ALARM.equals(sent.getAction()) && sent.getComponent() == null;
        }
        assertTrue(passedOn);
        // (The host also hands the alarm itself to HomeMateReceiver, whose filter matches it.)
        assertFalse(heartbeats.isEmpty());
        // Every recorded request must ask for a heartbeat.
        assertFalse(heartbeats.contains(Boolean.FALSE));
    }
}
