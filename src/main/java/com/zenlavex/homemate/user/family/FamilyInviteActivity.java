/*
 * Sends one invitation for the account typed in, either to the family or, when a device uid is
 * passed, to share that device. onCreate reads the uid once. invite checks the field, shows the
 * progress dialog and calls FamilyApi; its listener closes the screen on success, or shows the
 * error and stays open.
 */
package com.zenlavex.homemate.user.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.FamilyApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 邀请家庭成员：输入对方的手机号或邮箱发出邀请。带 "uid" 时邀请对方共享该设备（摄像头）。
 */
public class FamilyInviteActivity extends BaseActivity {

    /**
     * Extra: uid of the device to share; without it the member is invited to the family.
     */
    public static final String EXTRA_UID = "uid";

    private EditText accountEditText;
    /**
     * Null when the extra is absent, as FamilyActivity sends it in family mode; it is passed
     * unchanged with every invite.
     */
    private String shareUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_invite);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.family_invite_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        accountEditText = (EditText) findViewById(R.id.accountEditText);
        findViewById(R.id.inviteButton).setOnClickListener(this);
        shareUid = getIntent().getStringExtra(EXTRA_UID);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.inviteButton) {
            invite();
        }
    }

    private void invite() {
        // Trimmed so stray spaces around a phone number or email are not sent; a field of only
        // spaces counts as empty.
        String account = accountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(R.string.family_invite_hint);
            return;
        }
        showDialogNow();
        // Sent as userName = the invited account, no invite type, and the shared device's uid
        // when there is one.
        FamilyApi.inviteFamilyMember(account, 0, shareUid, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                dismissDialog();
                if (event.isSuccess()) {
                    ToastUtil.showToast(R.string.family_invite_success);
                    // When FamilyActivity started this screen, it comes back into view and its
                    // onResume rebuilds the list.
                    finish();
                } else {
                    // The typed account stays in the field so the user can correct it and try
                    // again.
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
    }
}
