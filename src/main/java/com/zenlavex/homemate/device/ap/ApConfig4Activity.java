/*
 * Lets the user choose the Wi-Fi network and password that an ApConfig session sends to the device
 * being set up, and opens ApBindActivity when the device accepts them. Scan results arrive through
 * onScanWifi, which fills ApWifiAdapter and can pick the network the phone used before. The SEARCH
 * handler message falls back to the first item in the list. Choosing a network goes through
 * checkWifi, which sets entityWifi and prepares the password field. The start button checks,
 * escapes and sends the credentials and posts a SET_WIFI timeout, which onSetWifi removes when a
 * reply arrives.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApConfig;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.ap.EntitySetWifiResult;
import com.zenlavex.homemate.ap.EntityWifi;
import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.manage.adapter.ApWifiAdapter;
import com.zenlavex.homemate.sharedPreferences.WifiCache;
import com.zenlavex.homemate.util.PopupWindowUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.ConfirmAndCancelPopup;
import com.tencent.stat.StatService;

/**
 * ap配置界面配置wifi密码
 */
public class ApConfig4Activity extends BaseActivity implements EditTextWithCompound.OnInputListener, EditTextWithCompound.OnIntactClearListener {

    private static final String TAG = ApConfig4Activity.class.getName();
    ///////////////////Messages//////////////////////////
    private static final int SEARCH = 3;//搜索wifi
    /**
     * Posted 3000 ms after the credentials are sent; if onSetWifi does not remove it first, the
     * handler shows the send-fail dialog.
     */
    private static final int SET_WIFI = 4;//设置wifi
    /**
     * Posted 3000 ms after a manual rescan so the progress dialog is closed even if no scan result
     * arrives.
     */
    private static final int DISMISS_DIALOG = 5;///隐藏Dialog

    /**
     * Delay in milliseconds between SEARCH ticks.
     */
    private static final int SEARCH_TIME = 2000;
    private TextView wifiNameTextView;
    private EditTextWithCompound wifiPwdEditText;
    private ImageView pwdShowHideImageView;
    private ApConfig apConfig;
    /**
     * Set when a scan result's SSID equals oldSSID; the SEARCH fallback then leaves the choice
     * alone.
     */
    private boolean foundOldSSID = false;
    /**
     * True once checkWifi has accepted a network, whether chosen by the user or automatically.
     */
    private boolean checkedWifi = false;
    private QRCode mQrCode;
    private PopupWindow wifiPopupWindow;
    private ApWifiAdapter apWifiAdapter;
    private String oldSSID;//ap配置前wifi的ssid，配置完成后需要重连
    private String oldPassword;//ap配置前wifi的密码
    private int oldNetworkId;//ap配置前连接的wifi的networkId，配置完成后需要重连
    private EntityDevice entityDevice;//ap配置的设备
    private EntityWifi entityWifi;//ap配置设备连接的wifi
    private View contentView;
    /**
     * Compared with EntityWifi.getRssi(); a value below 25 triggers the weak-signal dialog.
     */
    private static final int WEAK_SIGNAL = 25;//弱电平

    /**
     * 重新搜索次数
     */
    private int searchTimes = 3;
    /**
     * Set when the user confirms the cancel popup, so a later onSetWifi reply cannot open the bind
     * screen.
     */
    private boolean isUserCancel = false;

    /**
     * Ap设备类型
     */
    private String mProductName;
    /**
     * A string resource id used for the title; it defaults to device_add_coco, and 0 leaves the
     * title unchanged.
     */
    int typeId;

    /**
     * 是否已经提示过弱信号
     */
    private boolean hasShowWeakSinalDialog = false;

    /**
     * The send-fail dialog came due while the screen was paused; onResume shows it.
     */
    private boolean pendingSendFail = false;

    /**
     * Reads the QR code, product name and device type from the intent, builds the ApConfig
     * callbacks and the views, then sets the navigation title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(this, R.layout.ap_config4_activity, null);
        mQrCode = (QRCode) getIntent().getSerializableExtra("QRCode");
        setContentView(contentView);
        mProductName = getIntent().getStringExtra("productName");
        typeId = getIntent().getIntExtra("deviceType", R.string.device_add_coco);
        // Must run before init, because init ends with apConfig.scanWifi() and the callbacks
        // created here must already exist to receive its results.
        initApConfig();
        init();
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);

        // The product name wins over the type resource; with neither present the bar keeps its
        // layout title.
        if (mProductName != null) {
            navigationBar.setCenterTitleText(getString(R.string.add) + mProductName);
        } else {
            if (typeId != 0) {
                navigationBar.setCenterTitleText(getString(R.string.add) + getString(typeId));
            }
        }
    }

    /**
     * 初始化对象和视图
     */
    private void init() {
        wifiNameTextView = (TextView) findViewById(R.id.wifiNameTextView);
        wifiNameTextView.setHint(R.string.ap_config_searching);
        wifiNameTextView.setOnClickListener(this);
        // Starts the SEARCH ticks: with searchTimes at 3, ticks fire at about 2 s, 4 s and 6 s
        // unless one of them picks a network.
        handler.sendEmptyMessageDelayed(SEARCH, SEARCH_TIME);
        wifiPwdEditText = (EditTextWithCompound) findViewById(R.id.wifiPwdEditText);
        wifiPwdEditText.setRightfulBackgroundDrawable(null);
        wifiPwdEditText.setOnInputListener(this);
        wifiPwdEditText.setOnIntactClearListener(this);
        wifiPwdEditText.isNeedFilter(false);
        wifiPwdEditText.setNeedRestrict(false);
        pwdShowHideImageView = (ImageView) findViewById(R.id.pwdShowHideImageView);
        pwdShowHideImageView.setOnClickListener(this);
        Button configureStartButton = (Button) findViewById(R.id.configStartButton);
        configureStartButton.setOnClickListener(this);
        apWifiAdapter = new ApWifiAdapter();
        Intent intent = getIntent();
        oldSSID = intent.getStringExtra("oldSSID");
        // -1 marks that no previous network id was passed in.
        oldNetworkId = intent.getIntExtra("oldNetworkId", -1);
        entityDevice = (EntityDevice) intent.getSerializableExtra("entityDevice");
        // Called only after apWifiAdapter exists, because onScanWifi adds every result to it.
        apConfig.scanWifi();
    }

    /**
     * Routes ApConfig events back into this screen: scan results fill the list, a set-Wi-Fi reply
     * moves on or rescans, and failures only log or toast.
     */
    private void initApConfig() {
        apConfig = new ApConfig() {
            @Override
            public void onConnectFail() {
                Log.w(TAG, "onConnectFail()");
            }

            @Override
            public void onSendFail() {
                Log.w(TAG, "onSendFail()");
            }

            @Override
            protected void onScanWifi(EntityWifi wifi) {
                dismissDialog();
                String ssid = wifi.getSsid();
                if (!TextUtils.isEmpty(ssid)) {
                    apWifiAdapter.addEntityWifi(wifi);
                    if (ssid.equals(oldSSID)) {
                        foundOldSSID = true;
                        checkWifi(wifi);
                    }
                }
            }

            @Override
            protected void onSetWifi(EntitySetWifiResult result) {
                if (isUserCancel) return;
                handler.removeMessages(SET_WIFI);
                dismissDialog();
                // Result 0 is success: the bind screen gets the previous network details so it can
                // reconnect to them, plus the chosen network and the device.
                if (result.getResult() == 0) {
                    Intent intent = new Intent(ApConfig4Activity.this, ApBindActivity.class);
                    intent.putExtra("oldSSID",oldSSID);
                    intent.putExtra("oldNetworkId",oldNetworkId);
                    intent.putExtra("password",oldPassword);
                    intent.putExtra("entityWifi",entityWifi);
                    intent.putExtra("entityDevice",entityDevice);
                    intent.putExtra("deviceType",typeId);
                    intent.putExtra("productName",mProductName);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other result starts a new scan instead of showing an error; the SET_WIFI
                    // timeout has already been removed above.
                    apConfig.scanWifi();
                }
            }

            @Override
            public void onTimeout() {
                // The toast is skipped once the screen is finishing or destroyed.
                if (!isFinishingOrDestroyed()) {
                    ToastUtil.showToast(R.string.ap_config_timeout);
                    Log.w(TAG, "onTimeout()");
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.wifiNameTextView:
                StatService.trackCustomKVEvent(mAppContext,getString(R.string.MTAClick_AddCoCo_WiFi_SelectWiFi),null);
                showWifiList();
                break;
            case R.id.pwdShowHideImageView:
                // Changing the transformation method can move the cursor, so its position is saved
                // here and restored after the toggle when it was past the start.
                int lastSelection = wifiPwdEditText.getSelectionStart();
                if (wifiPwdEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    wifiPwdEditText.setTransformationMethod(null);
                    pwdShowHideImageView.setImageResource(R.drawable.add_close);
                } else {
                    wifiPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdShowHideImageView.setImageResource(R.drawable.add_open);
                }
                if (lastSelection > 0) {
                    wifiPwdEditText.setSelection(lastSelection);
                }
                break;

            case R.id.configStartButton:
                EntityWifi entityWifi = this.entityWifi;
                // The weak-signal warning interrupts the start only once. The first press on a
                // network below WEAK_SIGNAL just shows the dialog, and the next press goes ahead.
                if (!hasShowWeakSinalDialog && entityWifi != null && entityWifi.getRssi() < WEAK_SIGNAL) {
                    showWeakSinalDialog();
                    break;
                }
                StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AddCoCo_WiFi_StartAdd), null);
                String wifiName = wifiNameTextView.getText().toString();
                String password = wifiPwdEditText.getText().toString();
                if (TextUtils.isEmpty(wifiName)) {
                    ToastUtil.showToast(R.string.ap_config_ssid_empty);
                } else if (!wifiPwdEditText.isEnabled() || !TextUtils.isEmpty(password) && password.length() >= 8){
                    // Stored so that onSetWifi can pass the network and password the user entered
                    // on to the bind screen.
                    oldSSID = wifiName;
                    oldPassword = password;
                    String modelId = null;
                    if (entityDevice != null) {
                        modelId = entityDevice.getModelId();
                    }
                    // For these models each '+', ',' and '=' becomes two backslashes plus a hex
                    // code. For example "a+b" is sent as a, two backslashes, "2B", then b. The
                    // stored oldSSID and oldPassword keep the raw text.
                    if (TextUtils.isEmpty(modelId) || modelId.equals("7f831d28984a456698dce9372964caf3")) {
                        // Wi-Fi名称和密码转义
                        wifiName = wifiName.replace("+", "\\\\2B").replace(",", "\\\\2C").replace("=", "\\\\3D");
                        password = password.replace("+", "\\\\2B").replace(",", "\\\\2C").replace("=", "\\\\3D");
                    }
                    showDialog();
                    apConfig.setWifi(wifiName, password);
                    // Starts the 3000 ms wait for onSetWifi; if it expires, the handler shows the
                    // send-fail dialog.
                    handler.sendEmptyMessageDelayed(SET_WIFI, 3000);
                }else {
                    // Only the empty case and the short case get a toast; the length check above
                    // decides which case applies.
                    StatService.trackCustomKVEvent(mAppContext,getString(R.string.MTAClick_AddCoCo_WiFi_CheckPwdLength),null);
                    if (TextUtils.isEmpty(password)){
                        ToastUtil.showToast(R.string.wifi_password_not_null);
                    }else if (password.length()<8){
                        ToastUtil.showToast(R.string.ap_config_check_psw_length);
                    }

                }
                break;
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        StatService.trackCustomKVEvent(mAppContext,getString(R.string.MTAClick_AddCoCo_WiFi_Cancel),null);
        // Without the inflated content view there is nothing to attach the popup to, so back
        // presses are ignored.
        if (contentView == null) return;
        // The popup is posted to the content view's queue, so it is built after the current event
        // has finished.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                ConfirmAndCancelPopup popup = new ConfirmAndCancelPopup() {
                    @Override
                    public void confirm() {
                        // Set before setWifi so that any reply to this last send is dropped in
                        // onSetWifi.
                        isUserCancel = true;
                        String wifName = wifiNameTextView.getText().toString();
                        String modelId = null;
                        if (entityDevice != null) {
                            modelId = entityDevice.getModelId();
                        }
                        if (TextUtils.isEmpty(modelId) || modelId.equals("7f831d28984a456698dce9372964caf3")) {
                            wifName = wifName.replace("+", "\\\\2B").replace(",", "\\\\2C").replace("=", "\\\\3D");
                        }
                        // The SSID is escaped by the same model rule as in the start button before
                        // this final send. The password sent is the fixed eight-asterisk text.
                        apConfig.setWifi(wifName, "********");
                        super.confirm();
                        dismiss();
                        // Clears the shared flag in MainActivity before this screen closes.
                        MainActivity.isStartConfig= false;
                        ApConfig4Activity.this.finish();
                    }

                    @Override
                    public void cancel() {
                        dismiss();
                        super.cancel();
                    }
                };
                popup.showPopup(ApConfig4Activity.this, R.string.ap_config_cancel, R.string.ap_config_cancel_no, R.string.ap_config_cancel_yes);
            }
        });
    }

    /**
     * Builds the full-screen list popup on first use and shows the same instance again later, so
     * the adapter and listeners are set up only once.
     */
    private void showWifiList() {
        if (wifiPopupWindow == null) {
            View content = View.inflate(this, R.layout.ap_wifi_list, null);
            NavigationBar navigationBar = (NavigationBar) content.findViewById(R.id.navigationBar_wifi_list);
            navigationBar.setBarLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(mAppContext,getString(R.string.MTAClick_AddCoCo_WiFi_Back),null);
                    wifiPopupWindow.dismiss();
                }
            });
            navigationBar.setBarRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogNow();
                    // The progress dialog is closed by the next onScanWifi result or, if none
                    // arrives, by this 3-second DISMISS_DIALOG message.
                    handler.sendEmptyMessageDelayed(DISMISS_DIALOG,3000); // 3秒超时
                    StatService.trackCustomKVEvent(mAppContext,getString(R.string.MTAClick_AddCoCo_WiFi_RefreshWiFi),null);
                    apConfig.scanWifi();
                }
            });
            ListView listView = (ListView) content.findViewById(R.id.wifiListView);
            listView.setAdapter(apWifiAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EntityWifi entityWifi = apWifiAdapter.getEntityWifiByPosition(position);
                    checkWifi(entityWifi);
                    // A weak network stays selected but the list stays open behind the warning.
                    // This also sets hasShowWeakSinalDialog, so the start button will not warn
                    // again.
                    if (entityWifi.getRssi() < WEAK_SIGNAL) {
                        showWeakSinalDialog();
                    } else {
                        wifiPopupWindow.dismiss();
                    }

                }
            });

            wifiPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            PopupWindowUtil.initPopup(wifiPopupWindow, getResources().getDrawable(R.color.transparent), 1);
        }
        wifiPopupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 选中的wifi
     * @param entityWifi
     */
    private void checkWifi(EntityWifi entityWifi) {
        // An SSID in the adapter's filter set is rejected silently, leaving the previous choice in
        // place.
        if (apWifiAdapter.containFilterSSIDS(entityWifi.getSsid())) return;
        this.entityWifi = entityWifi;
        checkedWifi = true;
        String ssid = entityWifi.getSsid();
        apWifiAdapter.setCheckedSSID(ssid);
        wifiNameTextView.setText(ssid);
        String auth = entityWifi.getAuth();
        String enc = entityWifi.getEnc();
        // The network counts as secured if auth is set and not "OPEN", or if enc is set and not
        // "NONE". For example, auth "OPEN" with enc "WEP" still enables the password field.
        if (auth != null && !auth.equals("OPEN") || enc != null && !enc.equals("NONE")) {
            wifiPwdEditText.setEnabled(true);
            wifiPwdEditText.setHint(R.string.ap_config_wifi_password_hint);
            wifiPwdEditText.showDeleteDrawable();
            // A cached password is masked, cannot be long-pressed, hides the show/hide icon and is
            // set through setIntactText. Without a cache the field is shown in plain text and left
            // empty.
            String password = WifiCache.getPassword(this, ssid);
            if (!TextUtils.isEmpty(password)) {
                wifiPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 隐藏
                wifiPwdEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                wifiPwdEditText.setLongClickable(false);
                pwdShowHideImageView.setImageResource(R.drawable.add_open);
                pwdShowHideImageView.setVisibility(View.GONE);
                wifiPwdEditText.setIntactText(password);
            } else {
                wifiPwdEditText.setTransformationMethod(null); // 显示
                wifiPwdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                wifiPwdEditText.setLongClickable(true);
                pwdShowHideImageView.setImageResource(R.drawable.add_close);
                pwdShowHideImageView.setVisibility(View.VISIBLE);
                wifiPwdEditText.setText("");
            }
        } else {
            // For an open network the field is emptied and disabled, which makes the start
            // button's length check pass.
            wifiPwdEditText.setHint(R.string.ap_config_wifi_password_disable_hint);
            wifiPwdEditText.setText("");
            wifiPwdEditText.setEnabled(false);
            wifiPwdEditText.hideDeleteDrawable();
            pwdShowHideImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the flag before showing the dialog, so both the list and the start button see that the
     * warning was given.
     */
    private void showWeakSinalDialog() {
        hasShowWeakSinalDialog = true;
        DialogFragmentOneButton dialogFragmentOneButton = new DialogFragmentOneButton();
        dialogFragmentOneButton.setTitle(getString(R.string.tip));
        dialogFragmentOneButton.setContent(getString(R.string.ap_config_wifi_weak_sinal));
        dialogFragmentOneButton.setButtonText(getString(R.string.know));
        dialogFragmentOneButton.show(getFragmentManager(), "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the send-fail handling that was put off while the screen was paused; the flag is
        // cleared first so it runs only once.
        if (pendingSendFail) {
            pendingSendFail = false;
            handler.sendEmptyMessage(SET_WIFI);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ApConfig session and removes every queued SEARCH, SET_WIFI and DISMISS_DIALOG
        // message, so none of them touch views after destruction.
        apConfig.cancelConfig();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH:
                    // The fallback runs only if nothing has been chosen. If item 0 is an
                    // EntityWifi it is selected and the break skips the countdown. Otherwise
                    // searchTimes goes 3→2→1→0, and at 0 the hint asks the user to choose a
                    // network by hand.
                    if (!checkedWifi && !foundOldSSID) {
                        Object item = apWifiAdapter.getItem(0);
                        if (item != null && item instanceof EntityWifi) {
                            checkWifi((EntityWifi) item);
                            break;
                        }
                    }
                    searchTimes--;
                    if (searchTimes > 0) {
                        handler.sendEmptyMessageDelayed(SEARCH, SEARCH_TIME);
                    } else {
                        wifiNameTextView.setHint(R.string.ap_config_check_wifi_hint);
                    }
                    break;
                case SET_WIFI:
                    dismissDialog();
                    // A dialog can't be shown once the paused screen's state is saved.
                    if (!isResumed) {
                        // When the screen is not resumed the dialog is put off; onResume sends
                        // SET_WIFI again to show it.
                        pendingSendFail = true;
                    } else if (!isFinishingOrDestroyed()) {
                        DialogFragmentOneButton dialogFragmentOneButton = new DialogFragmentOneButton();
                        dialogFragmentOneButton.setTitle(getString(R.string.ap_config_send_fail));
                        dialogFragmentOneButton.setOnButtonClickListener(new DialogFragmentOneButton.OnButtonClickListener() {

                            @Override
                            public void onButtonClick(View v) {
                                StatService.trackCustomKVEvent(mAppContext,getString(R.string.MTAClick_AddCoCo_WiFi_SendPwdFail),null);
                                // The only button on the send-fail dialog closes this screen,
                                // ending the setup attempt.
                                ApConfig4Activity.this.finish();
                            }
                        });
                        dialogFragmentOneButton.show(getFragmentManager(), "");
                    }
                    break;
                case DISMISS_DIALOG:
                    dismissDialog();
                    break;
            }
        }
    };

    @Override
    public void onRightful() {
        pwdShowHideImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnlawful() {
        pwdShowHideImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClearText() {
        pwdShowHideImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIntactClear() {
        wifiPwdEditText.setTransformationMethod(null); // 显示
        wifiPwdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        wifiPwdEditText.setLongClickable(true);
        pwdShowHideImageView.setImageResource(R.drawable.add_close);
        pwdShowHideImageView.setVisibility(View.VISIBLE);
    }

}
