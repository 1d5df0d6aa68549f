package com.zenlavex.homemate.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.login.LoginConfig;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MD5;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.homeserver.HomeServer;

import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: catches one answer of an api call and waits for it through {@link HomeStandIn#await}. */
public final class Answers {

    public final AtomicReference<BaseEvent> event = new AtomicReference<BaseEvent>();
    public final AtomicReference<Object> data = new AtomicReference<Object>();

    public BaseResultListener listener() {
        return e -> event.set(e);
    }

    public BaseResultListener.DataListener dataListener() {
        return (e, d) -> {
            data.set(d);
            event.set(e);
        };
    }

    /** Waits for the answer, checks that it is a success and clears it for the next call. */
    public Object success(HomeStandIn home, String what) {
        home.await(what, () -> event.get() != null);
        assertEquals(what, 0, event.get().getResult());
        Object d = data.get();
        event.set(null);
        data.set(null);
        return d;
    }

    /**
     * The app's database outlives a test in this JVM, and every stand-in's home has new ids under
     * the same gateway uid: the app's own clean-up of a removed gateway drops the last test's home,
     * and with the users' load times reset the next log-in loads the whole home, as on a new phone.
     * The user's alarm settings, which belong to no gateway, go as well.
     */
    public static void forgetLastHome(HomeStandIn home) {
        BaseDao.initDB(home.app());
        BaseDao.sDB.delete("securityWarning", null, null);
        BaseDao.sDB.delete("warningMember", null, null);
        GatewayTool.clearGateway(home.app(), HomeServer.HUB_UID);
        UpdateTimeCache.resetUpdateTimes(home.app());
    }

    /** Puts the phone on Wi-Fi, the LAN of the stand-in's gateway (found by the search on the loopback). */
    public static void wifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Logs in on Wi-Fi as {@link HomeStandIn#login} does, letting the main thread's delays pass:
     * the log-in then searches the LAN for the gateway (its rounds are delayed posts) and also
     * talks to the gateway directly, which commands of the home's set-up need. Returns the result.
     */
    public static int loginOnWifi(HomeStandIn home) {
        return loginOnWifi(home, HomeStandIn.USER, HomeStandIn.PASSWORD);
    }

    /** {@link #loginOnWifi(HomeStandIn)} as another user. */
    public static int loginOnWifi(HomeStandIn home, String user, String password) {
        wifi(home.app());
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        LoginX.getInstance(home.app()).setEventDataListener(e -> result.set(e.getResult()));
        LoginConfig config = new LoginConfig();
        config.needSaveLastLoginUserName = true;
        config.isFromLoginView = true;
        LoadUtil.noticeLogin(home.app(), user, MD5.encryptMD5(password), config, "Answers");
        try {
            awaitInRealTime(home, "the log-in on Wi-Fi", () -> result.get() != Integer.MIN_VALUE);
        } finally {
            LoginX.getInstance(home.app()).setEventDataListener(null);
        }
        return result.get();
    }

    /**
     * {@link HomeStandIn#await} that also lets the main thread's delayed posts come due as real
     * time passes (the main looper's clock follows the wall clock).
     */
    public static void awaitInRealTime(HomeStandIn home, String what, BooleanSupplier condition) {
        final long[] last = {System.currentTimeMillis()};
        home.await(what, () -> {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last[0]));
            last[0] = now;
            return condition.getAsBoolean();
        });
    }

    public static Device device(String name) {
        for (Device device : new DeviceDao().selAllDevices(HomeServer.HUB_UID)) {
            if (name.equals(device.getDeviceName())) {
                return device;
            }
        }
        return null;
    }

    public static int value1(String deviceId) {
        return new DeviceStatusDao().selDeviceStatus(HomeServer.HUB_UID, deviceId).getValue1();
    }
}
