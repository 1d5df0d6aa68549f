/*
 * Resets a forgotten password in three steps: request a code for the account, check the code, then
 * set the new password and return to login. The account field is filled from the intent extra, or
 * else from the cached user name. getCode and resetPassword each use StringUtil.isEmail on the
 * same field to pick the email or the SMS path. resetPassword checks its fields locally and then
 * has the code checked; only a successful check calls doResetPassword. The progress dialog shown
 * before the check stays up until that second request answers or the check fails.
 */
package com.zenlavex.homemate.user.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.CheckSmsCode;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 忘记密码：向账号（邮箱或手机号）获取验证码，校验后设置新密码，再回到登录界面。
 */
public class PasswordForgotActivity extends BaseActivity {

    /**
     * Extra: the account to fill in.
     */
    public static final String EXTRA_ACCOUNT = "account";

    /**
     * Type of the code asked for: 0, since a code asked for before login needs a key first.
     */
    private static final int CODE_TYPE = 0;

    /**
     * New passwords shorter than this are refused before any request: "abc12" (5 characters) fails
     * and "abc123" (6) passes.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    private EditText accountEditText;
    private EditText codeEditText;
    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forgot);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.password_forgot_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        accountEditText = (EditText) findViewById(R.id.accountEditText);
        codeEditText = (EditText) findViewById(R.id.codeEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        findViewById(R.id.getCodeButton).setOnClickListener(this);
        findViewById(R.id.resetButton).setOnClickListener(this);
        // The extra takes precedence and the cached name is the fallback; if both are empty the
        // field stays blank.
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (TextUtils.isEmpty(account)) {
            account = UserCache.getCurrentUserName(mAppContext);
        }
        if (!TextUtils.isEmpty(account)) {
            accountEditText.setText(account);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.getCodeButton) {
            getCode();
        } else if (v.getId() == R.id.resetButton) {
            resetPassword();
        }
    }

    /**
     * Read fresh from the field and trimmed on each call, so every step uses what is typed at that
     * moment.
     */
    private String getAccount() {
        return accountEditText.getText().toString().trim();
    }

    private void getCode() {
        String account = getAccount();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(R.string.login_user_name_empty);
            return;
        }
        showDialogNow();
        // One listener serves both code paths; it only reports whether the code was sent.
        BaseResultListener listener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                dismissDialog();
                if (event.isSuccess()) {
                    ToastUtil.showToast(R.string.verification_code_sent);
                } else {
                    ToastUtil.toastError(event.getResult());
                }
            }
        };
        // Any account that is not an email is sent down the SMS path as a phone number.
        if (StringUtil.isEmail(account)) {
            UserApi.getEmailCode(account, CODE_TYPE, listener);
        } else {
            UserApi.getSmsCode(account, CODE_TYPE, listener);
        }
    }

    private void resetPassword() {
        String account = getAccount();
        String code = codeEditText.getText().toString().trim();
        // final because the check listener uses it later; not trimmed, so spaces are part of the
        // password.
        final String password = passwordEditText.getText().toString();
        // Checks run in the order account, code, password, and only the first failure gets a
        // toast.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(R.string.login_user_name_empty);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.verification_code_empty);
            return;
        }
        if (password.length() < PASSWORD_MIN_LENGTH) {
            ToastUtil.showToast(R.string.password_too_short);
            return;
        }
        showDialogNow();
        // The code is checked first; the new password goes to the account that was checked.
        BaseResultListener checkListener = new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // On success the dialog is left showing, because doResetPassword dismisses it when
                // the reset answers.
                if (event.isSuccess()) {
                    doResetPassword(password);
                } else {
                    dismissDialog();
                    ToastUtil.toastError(event.getResult());
                }
            }
        };
        if (StringUtil.isEmail(account)) {
            UserApi.checkEmailCode(code, account, checkListener);
        } else {
            // The result arrives through the event listener set below, so this result callback is
            // left empty.
            CheckSmsCode checkSmsCode = new CheckSmsCode(mAppContext) {
                @Override
                public void onCheckSmsCodeResult(int result, String address) {
                }
            };
            checkSmsCode.setEventDataListener(checkListener);
            // Starts the check for this phone number and code; its outcome reaches checkListener.
            checkSmsCode.startCheckSmsCode(account, code);
        }
    }

    private void doResetPassword(String password) {
        UserApi.resetPassword(password, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                dismissDialog();
                if (event.isSuccess()) {
                    ToastUtil.showToast(R.string.password_reset_success);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // The login screen gets the account as its user name, read again from the
                    // field at this point.
                    intent.putExtra(LoginActivity.EXTRA_USER_NAME, getAccount());
                    // CLEAR_TOP closes the screens above an existing login screen in this task,
                    // and SINGLE_TOP reuses that instance instead of creating a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // On failure the screen stays with its fields filled; pressing reset again
                    // repeats the code check before another reset.
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
    }
}
