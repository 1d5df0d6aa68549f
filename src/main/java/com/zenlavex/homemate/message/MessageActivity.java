/*
 * Shows the user's messages from the local database at once, then registers with the
 * QueryUserMessage singleton and asks it for the newest messages of userId. A successful answer
 * reloads the list from the database, so the list shows whatever the query stored there, and view
 * events reload it the same way. The listener is removed in onDestroy.
 */
package com.zenlavex.homemate.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.message.QueryUserMessage;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：当前用户的消息，新的在前；带 "device" 时只列该设备的消息。打开时向服务器取最新的消息。
 */
public class MessageActivity extends BaseActivity implements QueryUserMessage.OnQueryMessageCommonListener {

    /**
     * This is null when the intent carries no "device" extra, and then every message of the user
     * is listed.
     */
    private Device device;
    private ListView messageListView;
    private View emptyTextView;
    /**
     * The adapter holds this same list, and refresh clears and refills it in place, so the adapter
     * never has to be replaced.
     */
    private final List<MessageCommon> messageCommons = new ArrayList<MessageCommon>();
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.message_list_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        device = (Device) getIntent().getSerializableExtra("device");
        messageListView = (ListView) findViewById(R.id.messageListView);
        emptyTextView = findViewById(R.id.emptyTextView);
        messageAdapter = new MessageAdapter(this, messageCommons);
        messageListView.setAdapter(messageAdapter);
        // Stored messages show before any server answer arrives.
        refresh();
        QueryUserMessage queryUserMessage = QueryUserMessage.getInstance(mAppContext);
        queryUserMessage.addQueryMessageCommonListener(this);
        // The listener is registered before asking, so an answer reported during this call still
        // reaches the screen.
        queryUserMessage.queryLatestMessageCommon(userId);
    }

    /**
     * Reads the database on the calling thread.
     */
    private void refresh() {
        MessageCommonDao messageCommonDao = new MessageCommonDao();
        List<MessageCommon> stored;
        if (device != null) {
            stored = messageCommonDao.selMessageCommonsByUserIdAndDeviceId(userId, device.getDeviceId());
        } else {
            stored = messageCommonDao.selMessageCommonsByUserId(userId);
        }
        messageCommons.clear();
        // A null result from the DAO counts as no messages.
        if (stored != null) {
            messageCommons.addAll(stored);
        }
        messageAdapter.notifyDataSetChanged();
        // Exactly one of the empty text and the list is visible.
        emptyTextView.setVisibility(messageCommons.isEmpty() ? View.VISIBLE : View.GONE);
        messageListView.setVisibility(messageCommons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        refresh();
    }

    @Override
    public void onQuerySecuritySuccess(List<MessageSecurity> messageSecurityList) {
        // Answers can come after the screen has closed, and then they are ignored.
        if (!isFinishingOrDestroyed()) {
            refresh();
        }
    }

    @Override
    public void onQuerySecurityFail(int result) {
        if (!isFinishingOrDestroyed()) {
            ToastUtil.toastError(result);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the singleton stops calling this screen once it is
        // gone.
        QueryUserMessage.getInstance(mAppContext).removeQueryMessageCommonListener(this);
        super.onDestroy();
    }
}
