/*
 * Email registration in three server steps: a code request for the typed email, then on register a
 * code check, account creation with the MD5 of the password, and finally the same login the login
 * screen sends. Each step starts inside the success callback of the one before. The progress
 * dialog shown at the start stays up across all steps, and every failure path dismisses it and
 * shows the server's error code. After the login result the screen finishes and opens either the
 * main screen or the login screen filled with the email.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.login.LoginConfig;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 邮箱注册：获取邮箱验证码，校验后以邮箱和密码注册，注册成功后登录并进入主界面。
 */
public class RegisterEmailActivity extends BaseActivity {

    /**
     * Type of the email code asked for (the server's code type for registering).
     */
    static final int CODE_TYPE = 0;

    /**
     * Shortest password accepted.
     */
    static final int PASSWORD_MIN_LENGTH = 6;

    private EditText emailEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    /**
     * Set in register before any request and read later by the nested callbacks and by login, so
     * it must be set before checkEmailCode is called.
     */
    private String md5Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.register_email_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        codeEditText = (EditText) findViewById(R.id.codeEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        findViewById(R.id.getCodeButton).setOnClickListener(this);
        findViewById(R.id.registerButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.getCodeButton) {
            getEmailCode();
        } else if (v.getId() == R.id.registerButton) {
            register();
        }
    }

    private String getEmail() {
        return emailEditText.getText().toString().trim();
    }

    private void getEmailCode() {
        String email = getEmail();
        // Uses the same email check as register, so a code is never asked for an address that
        // register would reject.
        if (!StringUtil.isEmail(email)) {
            ToastUtil.showToast(R.string.register_email_error);
            return;
        }
        showDialogNow();
        UserApi.getEmailCode(email, CODE_TYPE, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // Dismissed on both outcomes; this request leaves the rest of the screen as it
                // was.
                dismissDialog();
                if (event.isSuccess()) {
                    ToastUtil.showToast(R.string.verification_code_sent);
                } else {
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
    }

    private void register() {
        final String email = getEmail();
        String code = codeEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (!StringUtil.isEmail(email)) {
            ToastUtil.showToast(R.string.register_email_error);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.verification_code_empty);
            return;
        }
        // Length counts characters before hashing: 5 characters are refused and 6 are accepted.
        if (password.length() < PASSWORD_MIN_LENGTH) {
            ToastUtil.showToast(R.string.password_too_short);
            return;
        }
        // Hashed once here; the same hash goes to the register request and to the login.
        md5Password = MD5.encryptMD5(password);
        showDialogNow();
        // The code is checked first; only a checked email is registered.
        UserApi.checkEmailCode(code, email, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (!event.isSuccess()) {
                    dismissDialog();
                    ToastUtil.toastError(event.getResult());
                    return;
                }
                // email is final so the nested callbacks can use it; on success the dialog stays
                // up because the login continues with it.
                UserApi.register(email, md5Password, new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object data) {
                        if (event.isSuccess()) {
                            ToastUtil.showToast(R.string.register_success);
                            login(email);
                        } else {
                            dismissDialog();
                            ToastUtil.toastError(event.getResult());
                        }
                    }
                });
            }
        });
    }

    /**
     * Logs the new account in the way the login screen does.
     */
    private void login(String email) {
        // The listener on the LoginX singleton is replaced first so that the result of this login
        // comes here; the listener clears itself before doing anything else.
        LoginX.getInstance(mAppContext).setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                LoginX.getInstance(mAppContext).setEventDataListener(null);
                // If the screen has closed, the callback only clears the listener and touches no
                // dialog or screen.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                dismissDialog();
                if (event.getResult() == 0) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("toMainSource", RegisterEmailActivity.class.getSimpleName());
                    startActivity(intent);
                } else {
                    // Registered but not logged in: the login screen takes over.
                    ToastUtil.toastError(event.getResult());
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // The email field is read again here, so the login screen shows what the field
                    // holds at this moment.
                    intent.putExtra(LoginActivity.EXTRA_USER_NAME, getEmail());
                    startActivity(intent);
                }
                // Both outcomes finish this screen; the main screen or the login screen takes
                // over.
                finish();
            }
        });
        LoginConfig config = new LoginConfig();
        config.needSaveLastLoginUserName = true;
        config.isFromLoginView = true;
        // Sends the same config and hashed password that the login screen sends, with this
        // screen's class name as the source.
        LoadUtil.noticeLogin(mAppContext, email, md5Password, config, RegisterEmailActivity.class.getSimpleName());
    }
}
