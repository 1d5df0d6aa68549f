package com.zenlavex.homemate.device.magiccube.fastcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.IrDataList;
import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.magiccube.irlearn.RemoteLearnActivity;
import com.zenlavex.homemate.event.ControlDeviceEvent;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ClickUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;
import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 9 (IR remotes, AC quick control): with the AC's code set from the IR library cached, the
 * power key of the quick-control dialog turns the AC on (KKACManagerV2's state) and sends the
 * state's IR code as an "ir control", which the stand-in answers; the state is kept for the next
 * opening. A key learned on the remote's learning page is kept and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicCubeAcFastControlFragmentTest {

    private HomeStandIn home;
    private final AtomicInteger controlResult = new AtomicInteger(-1);

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        home.stop();
    }

    public void onEventMainThread(ControlDeviceEvent event) {
        controlResult.set(event.getResult());
    }

    @Test
    public void powerKeyTurnsTheAcOnAndSendsItsCode() throws Exception {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        Device ac = null;
        for (Device device : new DeviceDao().selAllDevices(HomeServer.HUB_UID)) {
            if (device.getDeviceType() == 5) {
                ac = device;
            }
        }
        final Device acDevice = ac;
        // The code set is fetched from the library and cached per device, as the home page does.
        final AtomicInteger fetched = new AtomicInteger(-1);
        KookongSDK.getIRDataById(ac.getIrDeviceId(), AlloneUtil.getKKDeviceType(ac.getDeviceType()),
                new IRequestResult<IrDataList>() {
                    @Override
                    public void onSuccess(String s, IrDataList list) {
                        AlloneCache.saveIrData(list.getIrDataList().get(0), acDevice.getDeviceId());
                        fetched.set(0);
                    }

                    @Override
                    public void onFail(Integer code, String s) {
                        fetched.set(code);
                    }
                });
        home.await("the code set", () -> fetched.get() != -1);
        assertEquals(0, fetched.get());

        EventBus.getDefault().register(this);
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", ac);
        MagicCubeAcFastControlFragment dialog = new MagicCubeAcFastControlFragment();
        dialog.setArguments(arguments);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog.show(activity.getFragmentManager(), "ac");
        activity.getFragmentManager().executePendingTransactions();
        ClickUtil.clearTime();
        dialog.getDialog().findViewById(R.id.ll_air_conditioner_power).performClick();
        home.await("the control's answer", () -> controlResult.get() != -1);
        assertEquals(0, controlResult.get());

        dialog.dismissAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(0, new JSONObject(AlloneCache.getAcState(ac.getDeviceId())).getInt("power"));

        // The remote's learning page learns a key named "Swing" (cmd 25): the code the gateway
        // then reports (cmd 43) is kept and listed.
        RemoteLearnActivity learnPage = Robolectric.buildActivity(RemoteLearnActivity.class,
                new Intent().putExtra("device", ac).putExtra("is_start_learn", true)).setup().get();
        learnPage.getFragmentManager().executePendingTransactions();
        Dialog askName = ((DialogFragment) learnPage.getFragmentManager().findFragmentByTag("")).getDialog();
        findEditText(askName.getWindow().getDecorView()).setText("Swing");
        askName.findViewById(R.id.right_tv).performClick();
        final ListView keys = (ListView) learnPage.findViewById(R.id.lvLearnedKeys);
        home.await("the learned key", () -> keys.getCount() == 1);
        assertEquals("Swing", LocalDataApi.getDeviceIrs(ac.getUid(), ac.getDeviceId()).get(0).getKeyName());
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
