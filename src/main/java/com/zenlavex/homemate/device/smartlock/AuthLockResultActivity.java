/*
 * Shows either a form that grants a phone number a number of lock openings within a number of
 * minutes, or the authorization currently in force with Resend and Cancel buttons. showAuth
 * decides which of the two layouts is visible and stores the shown authorization in
 * authUnlockData. Resend and cancel both read that field. A successful send shows the returned
 * authorization. A successful cancel deletes the local record and brings the form back. Every
 * answer is dropped once the screen is finishing.
 */
package com.zenlavex.homemate.device.smartlock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * Authorized unlocking of a door lock ("device" extra): a phone number is allowed to open the
 * lock a number of times within some minutes (sent to it by SMS). While an authorization is in
 * force it is shown, and can be sent again or cancelled.
 */
public class AuthLockResultActivity extends BaseActivity {
    private Device device;
    private View authFormLayout;
    private View authResultLayout;
    private EditText etAuthPhone, etAuthMinutes, etAuthNumber;
    private TextView tvAuthResult;
    /**
     * This is null while the form is shown. Resend and cancel act only while it is set.
     */
    private AuthUnlockData authUnlockData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_lock_result);
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(device.getDeviceName());
        authFormLayout = findViewById(R.id.authFormLayout);
        authResultLayout = findViewById(R.id.authResultLayout);
        etAuthPhone = (EditText) findViewById(R.id.etAuthPhone);
        etAuthMinutes = (EditText) findViewById(R.id.etAuthMinutes);
        etAuthNumber = (EditText) findViewById(R.id.etAuthNumber);
        tvAuthResult = (TextView) findViewById(R.id.tvAuthResult);
        findViewById(R.id.btnAuthSend).setOnClickListener(this);
        findViewById(R.id.btnAuthResend).setOnClickListener(this);
        findViewById(R.id.btnAuthCancel).setOnClickListener(this);
        // A stored authorization is shown only when the DAO reports it as still in force;
        // otherwise the form is shown.
        AuthUnlockData available = AuthUnlockDao.getInstance().getAvailableAuth(device.getDeviceId());
        showAuth(AuthUnlockDao.getInstance().isAvailableData(available) ? available : null);
    }

    private void showAuth(AuthUnlockData data) {
        authUnlockData = data;
        // Exactly one of the two layouts is visible: the form when data is null, the result
        // otherwise.
        authFormLayout.setVisibility(data == null ? View.VISIBLE : View.GONE);
        authResultLayout.setVisibility(data == null ? View.GONE : View.VISIBLE);
        if (data != null) {
            // The text has three lines: the phone, the minutes with their label, and the unlock
            // count over the allowed number. For example, an unlock count of 2 and a number of 5
            // gives "2 / 5".
            tvAuthResult.setText(data.getPhone() + "\n" + data.getTime() + getString(R.string.time_minutes)
                    + "\n" + data.getUnlockNum() + " / " + data.getNumber());
        }
    }

    /**
     * The input is trimmed first, so " 30 " gives 30.
     */
    private static int parseInt(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty, non-numeric and overflowing input all give 0, which the send check then
            // rejects.
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnAuthSend) {
            String phone = etAuthPhone.getText().toString().trim();
            int minutes = parseInt(etAuthMinutes);
            int number = parseInt(etAuthNumber);
            // A request is sent only with a phone number and positive minutes and openings.
            // Otherwise the click is ignored silently.
            if (TextUtils.isEmpty(phone) || minutes <= 0 || number <= 0) {
                return;
            }
            showDialog();
            // The API's parameters carry the user name, the lock's uid, its id, the phone, the
            // minutes and the number of openings, in this order.
            DeviceApi.authUnlock(userName, device.getUid(), device.getDeviceId(), phone, minutes, number,
                    new BaseResultListener.DataListListener() {
                        @Override
                        public void onResultReturn(BaseEvent event, Object[] data) {
                            if (isFinishingOrDestroyed()) {
                                return;
                            }
                            dismissDialog();
                            // The new authorization comes back as the first element of the data
                            // array; any other answer is reported with the event's error.
                            if (event.isSuccess() && data != null && data[0] instanceof AuthUnlockData) {
                                showAuth((AuthUnlockData) data[0]);
                            } else {
                                ToastUtil.toastError(event.getResult());
                            }
                        }
                    });
        } else if (id == R.id.btnAuthResend && authUnlockData != null) {
            showDialog();
            // Sends the authorization again to the phone already on record; the form fields are
            // not read.
            DeviceApi.authResendUnlock(userName, device.getUid(), device.getDeviceId(), authUnlockData.getPhone(), new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    onSimpleResult(event, false);
                }
            });
        } else if (id == R.id.btnAuthCancel && authUnlockData != null) {
            showDialog();
            // The authorization is cancelled by its own id, not by the lock's id.
            DeviceApi.authCancelUnlock(userName, device.getUid(), authUnlockData.getAuthorizedUnlockId(), new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    onSimpleResult(event, true);
                }
            });
        } else {
            // This covers every other view, and also Resend or Cancel pressed while no
            // authorization is shown.
            super.onClick(v);
        }
    }

    private void onSimpleResult(BaseEvent event, boolean cancelled) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        // A successful resend changes nothing on screen; only a failure shows a message.
        if (!event.isSuccess()) {
            ToastUtil.toastError(event.getResult());
        } else if (cancelled) {
            // Runs only for a successful cancel: the local record is removed, and the form is
            // shown again for a new authorization.
            AuthUnlockDao.getInstance().delAuthUnlock(authUnlockData);
            showAuth(null);
        }
    }
}
