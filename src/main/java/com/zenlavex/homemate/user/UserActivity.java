/*
 * Shows the signed-in account's phone, email and nickname, and lets the user save a new nickname,
 * change the password or log out. onCreate binds the views and takes an Account from the intent if
 * one is passed; showAccount falls back to AccountDao for the current userId. Each button goes
 * through onClick to one method that checks its input, shows the progress dialog and calls
 * UserApi, and the listener dismisses the dialog and reports the result. The account field is
 * shared: it is filled on create and re-read after a nickname save.
 */
package com.zenlavex.homemate.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import de.greenrobot.event.EventBus;

/**
 * 账号信息：手机号、邮箱、昵称修改、密码修改和退出登录。
 */
public class UserActivity extends BaseActivity {

    /**
     * Shortest new password accepted before any request is sent: "12345" (5 characters) is refused
     * here, while "123456" goes to the server.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    /**
     * Main screen action that logs the account out and opens the login screen.
     */
    private static final int MAIN_ACTION_EXIT_ACCOUNT = 8;

    /**
     * Account shown on screen. It comes from the "account" intent extra, else showAccount loads
     * it, and a successful nickname save replaces it from AccountDao. It may stay null if neither
     * source has it.
     */
    private Account account;
    private TextView phoneTextView;
    private TextView emailTextView;
    private EditText nicknameEditText;
    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.user_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        emailTextView = (TextView) findViewById(R.id.emailTextView);
        nicknameEditText = (EditText) findViewById(R.id.nicknameEditText);
        oldPasswordEditText = (EditText) findViewById(R.id.oldPasswordEditText);
        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
        findViewById(R.id.saveNicknameButton).setOnClickListener(this);
        findViewById(R.id.modifyPasswordButton).setOnClickListener(this);
        findViewById(R.id.logoutButton).setOnClickListener(this);
        // Null when the caller passes no account; showAccount then loads it, so this line must run
        // before showAccount.
        account = (Account) getIntent().getSerializableExtra("account");
        showAccount();
    }

    private void showAccount() {
        if (account == null) {
            // userId comes from BaseActivity; the lookup may still give null, which the null
            // checks below allow for.
            account = new AccountDao().selCurrentAccount(userId);
        }
        String phone = account == null ? null : account.getPhone();
        String email = account == null ? null : account.getEmail();
        // The text is set even when the value is empty; only this visibility rule keeps a missing
        // phone or email off the screen.
        phoneTextView.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        phoneTextView.setText(getString(R.string.user_phone, phone));
        emailTextView.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        emailTextView.setText(getString(R.string.user_email, email));
        // With no nickname the field gets a hint instead of text, so the user can type straight
        // in.
        if (account != null && !TextUtils.isEmpty(account.getUserName())) {
            nicknameEditText.setText(account.getUserName());
        } else {
            nicknameEditText.setHint(R.string.user_nickname_no);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.saveNicknameButton:
                modifyNickname();
                break;
            case R.id.modifyPasswordButton:
                modifyPassword();
                break;
            case R.id.logoutButton:
                logout();
                break;
            default:
                break;
        }
    }

    private void modifyNickname() {
        // Trimmed, so a nickname of only spaces counts as empty and no request is sent.
        String nickname = nicknameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast(R.string.user_nickname_empty);
            return;
        }
        // The dialog stays up until the listener runs, and both branches of the listener dismiss
        // it.
        showDialogNow();
        UserApi.modifyNickname(nickname, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                dismissDialog();
                if (event.isSuccess()) {
                    ToastUtil.showToast(R.string.save_success);
                    // Reloaded from the store instead of edited in place, so the field holds
                    // whatever AccountDao returns for userId after the save.
                    account = new AccountDao().selCurrentAccount(userId);
                } else {
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
    }

    private void modifyPassword() {
        // Passwords are not trimmed, so leading or trailing spaces are part of them and count
        // toward the length check.
        String oldPassword = oldPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast(R.string.login_password_empty);
            return;
        }
        // Only the new password has a length rule; the old one just has to be non-empty.
        if (newPassword.length() < PASSWORD_MIN_LENGTH) {
            ToastUtil.showToast(R.string.password_too_short);
            return;
        }
        showDialogNow();
        UserApi.modifyPassword(oldPassword, newPassword, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                dismissDialog();
                if (event.isSuccess()) {
                    ToastUtil.showToast(R.string.password_modify_success);
                    // The fields are cleared only on success; after a failure the typed passwords
                    // stay for another try.
                    oldPasswordEditText.setText("");
                    newPasswordEditText.setText("");
                } else {
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
    }

    /**
     * Logs out of the server; whatever it answers, the main screen then clears the account and
     * opens the login screen.
     */
    private void logout() {
        showDialogNow();
        // The listener does not look at whether the server call succeeded; every result leads to
        // the same exit.
        UserApi.logout(userId, null, 0, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // Only logged; the result does not change what happens next.
                MyLogger.kLog().d("Logout result:" + event.getResult());
                dismissDialog();
                EventBus.getDefault().post(new MainEvent(MAIN_ACTION_EXIT_ACCOUNT));
                finish();
            }
        });
    }
}
