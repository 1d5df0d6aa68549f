/*
 * Edits how the alarms of one security item are reported: in the app only, or in the app plus
 * phone calls to a list of members, and shows how many calls are left. onCreate wires the views,
 * reads the Security extra and loads the stored setting and members from local DAOs, then asks the
 * server for the call count. Members are added from two text fields and removed by a long press.
 * Saving sorts the edited list against the stored one into add, modify and delete lists and sends
 * them with the chosen type through SetSecurityWarning, and the screen closes on result 0.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.SecLeftCallCountDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.model.GetSecurityCallCount;
import com.zenlavex.homemate.model.SetSecurityWarning;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警提醒设置：只在 app 上提醒，或者 app 提醒并给联系人打电话；电话提醒时编辑要呼叫的联系人，
 * 并显示剩余的电话次数。
 */
public class SecurityWarningActivity extends BaseActivity {

    /**
     * warningType: 0 the app only, 1 the app and a phone call to the members.
     */
    private static final int WARNING_TYPE_APP = 0;
    /**
     * Stored in SecurityWarning's warningType and mapped to appPhoneRadioButton and
     * appRadioButton.
     */
    private static final int WARNING_TYPE_APP_PHONE = 1;

    private Security security;
    private SecurityWarning securityWarning;
    private RadioGroup warningTypeRadioGroup;
    private TextView leftCountTextView;
    private View memberLayout;
    private EditText memberNameEditText;
    private EditText memberPhoneEditText;
    private ArrayAdapter<String> memberAdapter;
    /**
     * Row strings rebuilt from members by refreshMembers; the adapter holds this list.
     */
    private final List<String> memberNames = new ArrayList<String>();

    /**
     * The members as stored, and as edited.
     */
    private List<WarningMember> savedMembers = new ArrayList<WarningMember>();
    /**
     * Stored members are added to this list as the same objects, so the contains check in
     * onBarRightClick finds the ones still shown.
     */
    private final List<WarningMember> members = new ArrayList<WarningMember>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_warning);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.security_warning_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        navigationBar.setRightText(getString(R.string.save));
        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarRightClick(v);
            }
        });
        warningTypeRadioGroup = (RadioGroup) findViewById(R.id.warningTypeRadioGroup);
        leftCountTextView = (TextView) findViewById(R.id.leftCountTextView);
        memberLayout = findViewById(R.id.memberLayout);
        memberNameEditText = (EditText) findViewById(R.id.memberNameEditText);
        memberPhoneEditText = (EditText) findViewById(R.id.memberPhoneEditText);
        findViewById(R.id.addMemberButton).setOnClickListener(this);
        ListView memberListView = (ListView) findViewById(R.id.memberListView);
        memberAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, memberNames);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The member leaves only the screen list; onBarRightClick puts stored ones on the
                // delete list.
                members.remove(position);
                refreshMembers();
                return true;
            }
        });
        warningTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The member section is visible only while the app-plus-phone option is checked.
                memberLayout.setVisibility(checkedId == R.id.appPhoneRadioButton ? View.VISIBLE : View.GONE);
            }
        });

        // security may be null; a null id is then used for the lookup and for saving.
        security = (Security) getIntent().getSerializableExtra("security");
        initData();
        queryLeftCallCount();
    }

    private void initData() {
        String securityId = security == null ? null : security.getSecurityId();
        // The setting is looked up by the user id and the security id.
        securityWarning = new SecurityWarningDao().selSecurityWarning(userId, securityId);
        // With no stored setting it starts at app only; any stored type other than 1 also checks
        // the app radio button.
        int warningType = securityWarning == null ? WARNING_TYPE_APP : securityWarning.getWarningType();
        warningTypeRadioGroup.check(warningType == WARNING_TYPE_APP_PHONE ? R.id.appPhoneRadioButton : R.id.appRadioButton);
        memberLayout.setVisibility(warningType == WARNING_TYPE_APP_PHONE ? View.VISIBLE : View.GONE);
        members.clear();
        if (securityWarning != null) {
            List<WarningMember> stored = new WarningMemberDao().selWarningMembers(securityWarning.getSecWarningId());
            if (stored != null) {
                // savedMembers keeps the stored list for the delete comparison when saving.
                savedMembers = stored;
                members.addAll(stored);
            }
        }
        refreshMembers();
        // Shows the locally stored count first, and 0 when none is stored.
        showLeftCallCount();
    }

    private void refreshMembers() {
        memberNames.clear();
        for (WarningMember member : members) {
            memberNames.add(member.getMemberName() + "  " + member.getMemberPhone());
        }
        memberAdapter.notifyDataSetChanged();
    }

    private void showLeftCallCount() {
        SecLeftCallCount secLeftCallCount = new SecLeftCallCountDao().selSecLeftCallCount(userId);
        int leftCount = secLeftCallCount == null ? 0 : secLeftCallCount.getLeftCount();
        leftCountTextView.setText(getString(R.string.security_warning_left_count, leftCount));
    }

    /**
     * Asks the server how many alarm calls are left; the answer is stored and shown.
     */
    private void queryLeftCallCount() {
        // The callback ignores its count argument and reads the count again from
        // SecLeftCallCountDao, skipping the view when the screen is closing.
        new GetSecurityCallCount(mAppContext) {
            @Override
            public void onGetSecurityCallCountResult(int serial, int result, int count) {
                if (!isFinishingOrDestroyed()) {
                    showLeftCallCount();
                }
            }
        }.startGetSecurityCallCount();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.addMemberButton) {
            String name = memberNameEditText.getText().toString().trim();
            String phone = memberPhoneEditText.getText().toString().trim();
            // A phone number is required; the name may be empty.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(R.string.security_warning_member_phone);
                return;
            }
            WarningMember member = new WarningMember();
            member.setWarningMemberId("");
            // The warning id stays empty while no setting has been stored yet.
            member.setSecWarningId(securityWarning == null ? "" : securityWarning.getSecWarningId());
            member.setMemberName(name);
            member.setMemberPhone(phone);
            members.add(member);
            memberNameEditText.setText("");
            memberPhoneEditText.setText("");
            refreshMembers();
        }
    }

    @Override
    public void onBarRightClick(View v) {
        int warningType = warningTypeRadioGroup.getCheckedRadioButtonId() == R.id.appPhoneRadioButton
                ? WARNING_TYPE_APP_PHONE : WARNING_TYPE_APP;
        // Members are numbered in the order shown. New ones are added, stored ones are modified,
        // and stored ones no longer shown are deleted.
        List<WarningMember> addList = new ArrayList<WarningMember>();
        List<WarningMember> modifyList = new ArrayList<WarningMember>();
        List<WarningMember> deleteList = new ArrayList<WarningMember>();
        for (int i = 0; i < members.size(); i++) {
            WarningMember member = members.get(i);
            // Sort numbers start at 1 in the order shown, e.g. the third row gets 3; stored
            // members are renumbered as well.
            member.setMemberSortNum(i + 1);
            // An empty id marks a member added on this screen; every other member is sent as a
            // modification.
            if (TextUtils.isEmpty(member.getWarningMemberId())) {
                addList.add(member);
            } else {
                modifyList.add(member);
            }
        }
        for (WarningMember saved : savedMembers) {
            // A stored member that is no longer in the edited list is deleted.
            if (!members.contains(saved)) {
                deleteList.add(saved);
            }
        }
        showDialogNow();
        SetSecurityWarning setSecurityWarning = new SetSecurityWarning(mAppContext) {
            @Override
            public void onSetSecurityWarningResult(int requestSerial, int result, String secWarningId) {
                // The result may arrive after the screen is closing, and then no dialog or toast
                // is touched.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                dismissDialog();
                if (result == 0) {
                    ToastUtil.showToast(R.string.save_success);
                    finish();
                } else {
                    ToastUtil.toastError(result);
                }
            }
        };
        // The type and all three lists go in one request.
        setSecurityWarning.startSetSecurityWarning(userId, security == null ? null : security.getSecurityId(),
                warningType, addList, modifyList, deleteList);
    }
}
