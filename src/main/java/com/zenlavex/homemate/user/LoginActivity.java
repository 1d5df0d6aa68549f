/*
 * Login screen. It fills the account field, checks the input and the network, then hands the
 * account and the MD5 of the password to LoadUtil.noticeLogin. The outcome comes back through a
 * listener set on the LoginX singleton. The listener is set before the request and cleared on the
 * result and in onDestroy, so the singleton does not keep calling a closed screen. Success opens
 * the main screen and finishes this one; a failure shows the error code and leaves the screen open
 * for another try.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.login.LoginConfig;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.password.PasswordForgotActivity;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 登录界面：账号（手机号或邮箱）和密码。登录和启动页的自动登录走同一条路（ViCenterService 中的
 * LoginX），成功后进入主界面。
 */
public class LoginActivity extends BaseActivity {

    /**
     * Extra: the account to show in the account field; without it the last account is shown.
     */
    public static final String EXTRA_USER_NAME = "userName";

    private EditText userNameEditText;
    private EditText passwordEditText;
    /**
     * True from a sent login until its result; it blocks a second request from repeated taps and
     * tells onDestroy whether the LoginX listener is still set.
     */
    private boolean isLogining = false;

    /**
     * Kept as one field so that the same instance is set on LoginX and later replaced by null; it
     * reads only the result code of the event.
     */
    private final BaseResultListener loginListener = new BaseResultListener() {
        @Override
        public void onResultReturn(BaseEvent event) {
            onLoginResult(event.getResult());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.login));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        userNameEditText = (EditText) findViewById(R.id.userNameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        findViewById(R.id.loginButton).setOnClickListener(this);
        findViewById(R.id.registerTextView).setOnClickListener(this);
        findViewById(R.id.forgetPasswordTextView).setOnClickListener(this);

        // Fills the account field in order: the intent extra first, then the current user, then
        // the last logged-in user. With none of them the field stays empty.
        String account = getIntent().getStringExtra(EXTRA_USER_NAME);
        if (TextUtils.isEmpty(account)) {
            account = UserCache.getCurrentUserName(mAppContext);
        }
        if (TextUtils.isEmpty(account)) {
            account = UserCache.getLastLoginUserName(mAppContext);
        }
        if (!TextUtils.isEmpty(account)) {
            userNameEditText.setText(account);
        }
        // A log-out from the main screen stops ViCenterService, which releases the server socket
        // until the service is created again; it is started here, as MoonReceiver starts it, so
        // that the code requests of the register and forgot-password screens reach the server.
        Intent serviceIntent = new Intent(mAppContext, ViCenterService.class);
        // The extra key is used exactly as written; its value marks this screen as the source of
        // the start.
        serviceIntent.putExtra("intentSourcce", LoginActivity.class.getSimpleName());
        startService(serviceIntent);
    }

    /**
     * The open login screen is reused (CLEAR_TOP | SINGLE_TOP), e.g. after a password reset: it
     * shows the account the intent names.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent returns this intent rather than the one that created
        // the screen.
        setIntent(intent);
        String account = intent.getStringExtra(EXTRA_USER_NAME);
        if (!TextUtils.isEmpty(account)) {
            userNameEditText.setText(account);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.loginButton:
                login();
                break;
            case R.id.registerTextView:
                startActivity(new Intent(mContext, RegisterEmailActivity.class));
                break;
            case R.id.forgetPasswordTextView:
                Intent intent = new Intent(mContext, PasswordForgotActivity.class);
                // The trimmed account, possibly empty, is passed on so the forgot-password screen
                // can start with it.
                intent.putExtra(PasswordForgotActivity.EXTRA_ACCOUNT, userNameEditText.getText().toString().trim());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void login() {
        if (isLogining) {
            return;
        }
        String account = userNameEditText.getText().toString().trim();
        // The account is trimmed but the password is not, so leading and trailing spaces count as
        // part of the password.
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(R.string.login_user_name_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(R.string.login_password_empty);
            return;
        }
        // Checked only after the fields, so an empty field is reported first; with no network
        // nothing is sent and isLogining stays false.
        if (!NetUtil.isNetworkEnable(mAppContext)) {
            ToastUtil.toastError(ErrorCode.NET_DISCONNECT);
            return;
        }
        isLogining = true;
        showDialogNow();
        // The login itself runs in ViCenterService, as at launch; LoginX tells this screen how it
        // ended.
        LoginX.getInstance(mAppContext).setEventDataListener(loginListener);
        LoginConfig config = new LoginConfig();
        config.needSaveLastLoginUserName = true;
        config.isFromLoginView = true;
        // Only the MD5 hash of the password leaves this screen; this screen's class name goes
        // along as the source.
        LoadUtil.noticeLogin(mAppContext, account, MD5.encryptMD5(password), config, LoginActivity.class.getSimpleName());
    }

    private void onLoginResult(int result) {
        MyLogger.kLog().d("Login result:" + result);
        // The flag and the listener are reset before the finishing check, so a result that arrives
        // after the screen closed still clears the singleton's reference.
        isLogining = false;
        LoginX.getInstance(mAppContext).setEventDataListener(null);
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        // 0 is success; any other value goes to ToastUtil.toastError as an error code.
        if (result == 0) {
            enterMain();
        } else {
            ToastUtil.toastError(result);
        }
    }

    /**
     * 进入主页面
     */
    private void enterMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP | SINGLE_TOP reuses a main screen already in the task and drops the screens
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("toMainSource", LoginActivity.class.getSimpleName());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while a login is pending; otherwise onLoginResult has already cleared it.
        if (isLogining) {
            LoginX.getInstance(mAppContext).setEventDataListener(null);
        }
        super.onDestroy();
    }
}
