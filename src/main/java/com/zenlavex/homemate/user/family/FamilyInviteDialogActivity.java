/*
 * Answers a family invitation that arrives as a push. The screen shows the push text, sends accept
 * or refuse for the push's invite id through FamilyApi, then closes. The InfoPushMsg extra is read
 * in onCreate and used again in response, so it must be present.
 */
package com.zenlavex.homemate.user.family;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.FamilyApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * 家庭邀请推送（infoType 6）：显示邀请内容，同意或拒绝后关闭。推送带 "infoPushMsg"。
 */
public class FamilyInviteDialogActivity extends BaseActivity {

    /**
     * The answers the invitation takes (dealType of the inviter's result push): 0 accept, 1 refuse.
     */
    private static final int ACCEPT = 0;
    private static final int REFUSE = 1;

    /**
     * Used in onCreate for the text and in response for the invite id; it is used without a null
     * check.
     */
    private InfoPushMsg infoPushMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_invite_dialog);
        infoPushMsg = (InfoPushMsg) getIntent().getSerializableExtra("infoPushMsg");
        // The push names the inviter in its text; its data carries only the invite id.
        ((TextView) findViewById(R.id.inviteTextView)).setText(infoPushMsg.getText());
        findViewById(R.id.acceptButton).setOnClickListener(this);
        findViewById(R.id.refuseButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.acceptButton) {
            response(ACCEPT);
        } else if (v.getId() == R.id.refuseButton) {
            response(REFUSE);
        }
    }

    private void response(int type) {
        showDialogNow();
        // Both buttons send this same request, differing only in type; the invite id comes from
        // the push data.
        FamilyApi.responseFamilyMember(infoPushMsg.getPushInviteFamilyInfo().getInviteId(), type, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                dismissDialog();
                // Success shows nothing; only an error gives a toast.
                if (!event.isSuccess()) {
                    ToastUtil.toastError(event.getResult());
                }
                // The screen closes after either outcome, so a failed answer cannot be sent again
                // from here.
                finish();
            }
        });
    }
}
