/*
 * Shows a centred spinner while it asks for the hub data of the "uid" extra to be loaded, then
 * waits for the first of two things: a refresh event with loadDataType 2 for that uid, or a
 * 30-second timeout. Both paths end in onLoadFinish. It cancels the timer, opens MainActivity only
 * when "goToMain" was set, and finishes. With no uid the screen closes at once and nothing is
 * loaded.
 */
package com.zenlavex.homemate.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;

/**
 * Loads a hub's data that the app doesn't have yet ("uid"), with the waiting spinner in front;
 * when the load is done it goes on to the main screen ("goToMain") or just closes.
 */
public class LoadDataActivity extends BaseActivity {

    /**
     * The screen gives up waiting after this long.
     */
    private static final long LOAD_TIMEOUT = 30 * 1000;

    private String mUid;
    private boolean mGoToMain;
    private int mLoadDataType;
    private final Handler mHandler = new Handler();
    /**
     * Runs when no finish event came in time, and ends the screen the same way a finished load
     * does, so the user is not left on the spinner.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            MyLogger.kLog().w("Load " + mUid + " timeout");
            onLoadFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ProgressBar progressBar = new ProgressBar(this);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        Intent intent = getIntent();
        mUid = intent.getStringExtra("uid");
        mGoToMain = intent.getBooleanExtra("goToMain", false);
        mLoadDataType = intent.getIntExtra("loadDataType", 0);
        MyLogger.kLog().d("uid:" + mUid + ",goToMain:" + mGoToMain + ",loadDataType:" + mLoadDataType);
        // An empty or missing uid gives nothing to load or wait for, so the screen closes before
        // the timeout is posted.
        if (TextUtils.isEmpty(mUid)) {
            finish();
            return;
        }
        LoadUtil.noticeLoadHubData(mUid, 0);
        mHandler.postDelayed(mTimeout, LOAD_TIMEOUT);
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        // loadDataType 2: a hub's data finished loading.
        if (viewEvent != null && viewEvent.loadDataType == 2 && mUid != null && mUid.equals(viewEvent.uid)) {
            onLoadFinish();
        }
    }

    private void onLoadFinish() {
        // Removing the timeout first keeps the finish path from running a second time, once from
        // the event and again from the timer.
        mHandler.removeCallbacks(mTimeout);
        // A screen that is already closing or destroyed starts nothing more.
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (mGoToMain) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("toMainSource", LoadDataActivity.class.getSimpleName());
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelled here too, so the timer cannot call onLoadFinish after the screen is gone, for
        // example when the user backs out early.
        mHandler.removeCallbacks(mTimeout);
        super.onDestroy();
    }
}
