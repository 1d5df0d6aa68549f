/*
 * Lists people in one of two modes and lets the user remove them or open the invite screen. With
 * the share extra, rows come from the DeviceShareBean passed in; without it, they come from
 * AccountDao.selFamily for userId. refresh rebuilds the members list, which the ArrayAdapter reads
 * directly, and it runs on every resume and on each ViewEvent refresh. A long press asks for
 * confirmation, and deleteMember calls FamilyApi with the share uid when there is one; on success
 * it trims the bean and rebuilds the list. The add button opens FamilyInviteActivity with that
 * same uid.
 */
package com.zenlavex.homemate.user.family;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.FamilyApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.velravik.DeviceShareBean;
import com.zenlavex.homemate.model.velravik.ShareAccoutBean;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员列表：长按删除成员，右上角邀请新成员。带 "share_device_users" 时列出共享该设备（摄像头）的账号。
 */
public class FamilyActivity extends BaseActivity {

    /**
     * Extra: the accounts a device is shared with (DeviceShareBean).
     */
    public static final String EXTRA_SHARE_DEVICE_USERS = "share_device_users";

    private ListView memberListView;
    private TextView emptyTextView;
    /**
     * Backing list of memberAdapter. It is cleared and refilled in place, never replaced, so the
     * adapter keeps reading the same list.
     */
    private final List<Member> members = new ArrayList<Member>();
    private ArrayAdapter<Member> memberAdapter;
    /**
     * Null in family mode; it picks the data source in refresh and the uid passed to invite and
     * delete.
     */
    private DeviceShareBean deviceShareBean;

    /**
     * One row: the name shown and the ids that removing the member needs.
     */
    private static class Member {
        final String userName;
        final String userId;
        final String showName;

        /**
         * Row text falls back in order: userName, then phone, then email. A member with only an
         * email is shown by that email, and with all three empty showName holds the email value,
         * which may be null.
         */
        Member(String userName, String userId, String phone, String email) {
            this.userName = userName;
            this.userId = userId;
            if (!TextUtils.isEmpty(userName)) {
                showName = userName;
            } else if (!TextUtils.isEmpty(phone)) {
                showName = phone;
            } else {
                showName = email;
            }
        }

        @Override
        public String toString() {
            // ArrayAdapter uses toString for the row text, so a null showName gives an empty row
            // rather than "null".
            return showName == null ? "" : showName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.family_member_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        navigationBar.setRightText(getString(R.string.add));
        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarRightClick(v);
            }
        });
        memberListView = (ListView) findViewById(R.id.memberListView);
        emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        // simple_list_item_1 is a single TextView showing each item's toString.
        memberAdapter = new ArrayAdapter<Member>(this, android.R.layout.simple_list_item_1, members);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes members directly because the adapter is backed by the same
                // list.
                confirmDelete(members.get(position));
                // Returning true consumes the long press, so no normal item click follows.
                return true;
            }
        });
        deviceShareBean = (DeviceShareBean) getIntent().getSerializableExtra(EXTRA_SHARE_DEVICE_USERS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after the invite screen closes, so the
        // list is rebuilt each time.
        refresh();
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        refresh();
    }

    private void refresh() {
        members.clear();
        if (deviceShareBean != null) {
            List<ShareAccoutBean> shareAccounts = deviceShareBean.getShareAccoutBeenList();
            // A bean without a list gives an empty screen rather than a failure.
            if (shareAccounts != null) {
                for (ShareAccoutBean shareAccount : shareAccounts) {
                    members.add(new Member(shareAccount.getUserName(), shareAccount.getUserId(),
                            shareAccount.getPhone(), shareAccount.getEmail()));
                }
            }
        } else {
            // Family mode reads the local store each time; the loop needs selFamily to return a
            // list, not null.
            List<Account> accounts = new AccountDao().selFamily(userId);
            for (Account account : accounts) {
                members.add(new Member(account.getUserName(), account.getUserId(),
                        account.getPhone(), account.getEmail()));
            }
        }
        // Needed because the list was changed directly rather than through the adapter.
        memberAdapter.notifyDataSetChanged();
        // The empty text and the list are shown in turn, never both at once.
        emptyTextView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
        memberListView.setVisibility(members.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private String getShareUid() {
        // Null in family mode, so invites and deletes carry no device uid there.
        return deviceShareBean == null ? null : deviceShareBean.getUid();
    }

    @Override
    public void onBarRightClick(View v) {
        Intent intent = new Intent(mContext, FamilyInviteActivity.class);
        intent.putExtra(FamilyInviteActivity.EXTRA_UID, getShareUid());
        startActivity(intent);
    }

    private void confirmDelete(final Member member) {
        final DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        // The title names the member by the same text as the row.
        dialog.setTitle(getString(R.string.family_member_delete, member.toString()));
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setRightButtonText(getString(R.string.delete));
        dialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
            }

            @Override
            public void onRightButtonClick(View view) {
                deleteMember(member);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    private void deleteMember(final Member member) {
        showDialogNow();
        // The member's userId goes first (DeleteFamilyMember finds the local row by it), then no
        // invite type, the member's userId and the shared device's uid when there is one.
        FamilyApi.deleteFamilyMember(member.userId, 0, member.userId, getShareUid(), new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                dismissDialog();
                if (event.isSuccess()) {
                    ToastUtil.showToast(R.string.device_delete_success);
                    // In share mode refresh rebuilds from the bean, not from the store, so the
                    // deleted account has to be taken out of the bean's list here.
                    if (deviceShareBean != null && deviceShareBean.getShareAccoutBeenList() != null) {
                        List<ShareAccoutBean> shareAccounts = deviceShareBean.getShareAccoutBeenList();
                        // Walks backwards so a removal does not shift an unchecked entry past the
                        // loop, and every entry with that userId goes. With userIds [a, b, a] and
                        // member a, i=2 is removed, i=1 is kept and i=0 is removed, leaving [b].
                        for (int i = shareAccounts.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(shareAccounts.get(i).getUserId(), member.userId)) {
                                shareAccounts.remove(i);
                            }
                        }
                    }
                    // In family mode this re-reads AccountDao; in share mode it uses the trimmed
                    // bean.
                    refresh();
                } else {
                    // On failure the list is left as it was.
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
    }
}
