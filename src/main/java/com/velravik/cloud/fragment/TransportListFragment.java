/*
 * Shows one direction of file transfer, downloads or uploads as fixed by the constructor argument,
 * as two lists: entries still in progress above and finished entries below. Each onResume reads
 * both lists from DBService on a worker thread and passes them to a main-looper Handler. That
 * Handler builds the adapters, sizes the upper list and registers a receiver for the matching
 * service broadcasts. The broadcast handlers change mEntities and mCompleteEntities in place,
 * which are the same list objects the adapters hold, and then redraw visible rows or notify the
 * adapters. User actions go out as Intents to DownService or UploadService, often carrying a
 * Gson-encoded list.
 */
package com.velravik.cloud.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.ImageDetailActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.DownEntity;
import com.velravik.cloud.domain.TransportEntity;
import com.velravik.cloud.domain.UploadEntity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.service.DownService;
import com.velravik.cloud.service.UploadService;
import com.velravik.cloud.ui.widget.progressButton.ProgressButton;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.DensityConverter;
import com.velravik.cloud.utils.DnavRecordFileUtil;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.IntentUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.OSSUtil;
import com.velravik.cloud.utils.StringUtils;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.cloud.view.MyScrollListView;
import com.velravik.cloud.view.Touch2FlingTextView;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 传输列表
 */

@SuppressLint("ValidFragment")
public class TransportListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = TransportListFragment.class.getSimpleName();
    /**
     * Values for the constructor argument. A fragment handles exactly one of them for its whole
     * life; the same value picks the receiver, the strings and the service, and it is what
     * finishLoad reports.
     */
    public static final int TRANSPORT_DOWNLOAD = 0;
    public static final int TRANSPORT_UPLOAD = 1;
    private static final int PROGRESS_ID = 1;
    /**
     * Both row adapters call this after a row checkbox changes, passing the row count of both
     * lists and the number selected. It sets the tag to 1 around setChecked so that the fragment's
     * onCheckedChanged returns early instead of selecting or clearing every row. The trailing
     * setTag(null) clears the guard even when setChecked changed nothing and so fired no listener.
     * Example: 5 rows with 5 selected checks the box; unchecking one gives 4 of 5 and unchecks the
     * box, while the other four rows stay selected.
     */
    private final OnSelectAllCallback selectAllCallback = new OnSelectAllCallback() {
        @Override
        public void select(int count, int selectCount) {
            if (count == selectCount) {
                mSelectAllCb.setTag(1);
                mSelectAllCb.setChecked(true);
                mSelectAllCb.setTag(null);
            } else {
                mSelectAllCb.setTag(1);
                mSelectAllCb.setChecked(false);
                mSelectAllCb.setTag(null);
            }
        }
    };
    /**
     * views
     */
    private ImageView mMid1ArrowIv;                  //展开列表按钮
    private TextView mMidTv;
    private RelativeLayout mDownListTopRl;    //展开、折叠列表布局
    /**
     * Its height minus two header heights becomes the upper list's target height in initData's
     * pre-draw step.
     */
    private LinearLayout mCenterLayout;
    /**
     * Upper list of unfinished transfers. The MyScrollListView expand and target-height calls
     * decide how much room it takes above the completed list.
     */
    private MyScrollListView mListView;
    private MyScrollListView mCompleteListView;
    /**
     * Header above the completed list. onClick treats a click from it like one on the top bar, and
     * while it reports isMoving both adapters skip photo loading.
     */
    private Touch2FlingTextView mCompleteTextView;
    /**
     * Its text and the canAllStop flag are changed together, and only in
     * refreshAllStopOrStartState.
     */
    private TextView mMidPauseAll;                //全部暂停按钮
    /**
     * Its tag doubles as a guard: a non-null tag tells onCheckedChanged that the change came from
     * code, not from the user.
     */
    private CheckBox mSelectAllCb;
    /**
     * Select-all label, formatted with the number of selected rows across both lists.
     */
    private TextView mBottonSelectTv;
    private Button mDelBtn;
    private View mBottomView;
    /**
     * Holds mContent and mEmpty stacked; bringChildToFront chooses which of the two shows on top.
     */
    private FrameLayout mMainFrameLayout;
    private View mContent;
    private View mEmpty;

    /**
     * Receiver for the current visible period. Each load replaces it and onPause unregisters it.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Must be set before the first load finishes, because initData calls it without a null check.
     */
    private DataLoadFinishCallback mDataLoadFinishCallback;
    private Activity mActivity;
    private OnEditStateCallback onEditStateCallback;
    /**
     * Unfinished transfers, null until the first load message arrives. MyScrollAdapter keeps this
     * same list object, so every add or remove here has to be followed by notifyDataSetChanged on
     * that adapter. A new load replaces both the reference and the adapter.
     */
    private List<TransportEntity> mEntities = null;
    /**
     * Finished transfers, shared the same way with MyCompleteListAdapter. sortListByTime sorts in
     * place and returns its argument, so assigning its result here keeps the adapter's reference
     * pointing at this list.
     */
    private List<TransportEntity> mCompleteEntities = null;
    private ImageView mEmptyIV;
    private TextView mEmptyTV;
    /**
     * True while rows are shifted for selection. Both adapters read it in getView, and while it is
     * set, clicks on completed photo and video rows do not open them.
     */
    private volatile boolean mEditState = false;
    /**
     * Last value chosen with the select-all box. Checking rows one by one does not change it.
     */
    private boolean mSelectAll = false;
    /**
     * Row height and divider start in dp, and onCreateView replaces them with pixel values. The
     * height formulas use them as count * item + (count - 1) * divider.
     */
    private int mListItemHeight = 84;
    private float mListDividerHeight = 0.5f;
    /**
     * When true, the button reads stop-all and a click cancels every task. When false, it reads
     * start-all and a click resubmits waiting and failed entries.
     */
    private boolean canAllStop = true;    //是否是全部暂停或者是全部开始
    private int transport_type;
    /**
     * Bottom bar geometry read in showBottomView. Both are 0 until the bar has been laid out.
     */
    private int bottomViewTop;
    private int bottomViewHeight;
    /**
     * Captured once per load in the pre-draw listener and then passed to mListView.
     */
    private Point mPrimaryListViewPos = null;
    private int mTargetListViewHeight = 0;
    /**
     * Runs on the main thread. The receivers are registered without a handler, so they also run
     * there, and message handling, broadcasts and clicks all touch the two lists from one thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 109:
                    // Only LoadDataThread sends this message code, and its obj is the map that
                    // thread built under these two keys.
                    Map<String, List<TransportEntity>> result = (Map<String, List<TransportEntity>>) msg.obj;
                    mEntities = result.get("loading_data");
                    mCompleteEntities = result.get("complete_data");
                    initData();
                    // onResume loads again every time, and onPause unregisters. A load that ends
                    // after onPause registers nothing, and a later load replaces the receiver of an
                    // earlier one. That keeps exactly one receiver per visible period.
                    if (isResumed()) {
                        cancelReciever();
                        registReciever();
                    }
                    // Runs after initData so that the stop/start label reflects the state values
                    // just read from the database.
                    refreshAllStopOrStartState();
                    break;
            }

        }
    };
    private OnDeleteCallback onDeleteCallback = null;

    @SuppressLint("ValidFragment")
    public TransportListFragment(int transportType) {
        // Every branch below reads this value. A value other than the two constants registers no
        // receiver, sets no strings and sends no service requests.
        transport_type = transportType;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for resources, services and receivers. It is set before onCreateView, which needs
        // it for the dp conversion.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logTime("onCreateView");
        View view = inflater.inflate(R.layout.velravik_cloud_download_list, null);
        // initView runs first because it already reads the activity's strings and sets the
        // empty-state content from transport_type.
        initView(view);
        // Rows are 84 dp with a 0.5 dp divider, converted to px here, once the activity is known.
        // Each new view converts the dp values again, so a view made again keeps the same sizes.
        this.mListItemHeight = DensityConverter.dp2px(mActivity, 84);
        this.mListDividerHeight = DensityConverter.dp2px(mActivity, 0.5f);
        return view;
    }

    private void logTime(String content) {
        // Log line tagged with the transfer type and wall-clock milliseconds.
        Log.i(TAG, transport_type + " type;  " + content + "  ; time is : " + System.currentTimeMillis());
    }

    /**
     * Creates a new receiver object on each call and stores it for cancelReciever. The upload and
     * download receivers listen on different actions, so each fragment only sees its own service's
     * broadcasts.
     */
    private void registReciever() {
        if (transport_type == TRANSPORT_UPLOAD) {
            this.mBroadcastReceiver = new TransportUploadBroadcastReciever();
            IntentFilter filter = new IntentFilter("com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever");
            registerAppReceiver(mBroadcastReceiver, filter);
        } else if (transport_type == TRANSPORT_DOWNLOAD) {
            this.mBroadcastReceiver = new TransportDownBroadcastReciever();
            IntentFilter filter = new IntentFilter("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
            registerAppReceiver(mBroadcastReceiver, filter);
        }
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it.
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the sender must hold the app's own signature permission instead.
            mActivity.registerReceiver(receiver, filter, mActivity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Both branches unregister the same stored receiver. Every exception is swallowed, including
     * the IllegalArgumentException Android throws for a receiver that is not registered. That
     * happens when onPause runs before the first load has registered one, or when the same
     * receiver is cancelled twice.
     */
    private void cancelReciever() {
        try {
            if (transport_type == TRANSPORT_UPLOAD) {
                mActivity.unregisterReceiver(mBroadcastReceiver);
            } else if (transport_type == TRANSPORT_DOWNLOAD) {
                mActivity.unregisterReceiver(mBroadcastReceiver);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Binds the views and wires the fragment as the click, item-click and check listener. Only the
     * completed list gets item clicks; rows in the unfinished list are handled by their own
     * buttons and checkboxes. The select-all label starts at a count of 0 because no data has been
     * loaded yet.
     */
    private void initView(View view) {
        mMid1ArrowIv = (ImageView) view.findViewById(R.id.velravik_cloud_downlist_tv1_arrow_iv);
        mCompleteListView = (MyScrollListView) view.findViewById(R.id.velravik_cloud_completelist_listview);
        mCompleteTextView = (Touch2FlingTextView) view.findViewById(R.id.velravik_cloud_completelist_mid_text);
        mCenterLayout = (LinearLayout) view.findViewById(R.id.velravik_cloud_downlist_ll);
        mListView = (MyScrollListView) view.findViewById(R.id.velravik_cloud_downlist_listview);
        mMidTv = (TextView) view.findViewById(R.id.velravik_cloud_downlist_mid_text1);
        mMidPauseAll = (TextView) view.findViewById(R.id.velravik_cloud_downlist_mid_text2);
        mDownListTopRl = (RelativeLayout) view.findViewById(R.id.velravik_cloud_downlist_top_text_rl);
        mDownListTopRl.setOnClickListener(TransportListFragment.this);
        mMidPauseAll.setOnClickListener(TransportListFragment.this);
        mCompleteListView.setOnItemClickListener(TransportListFragment.this);

        mBottomView = view.findViewById(R.id.velravik_cloud_downlist_bottom_rl);
        mSelectAllCb = (CheckBox) view.findViewById(R.id.velravik_cloud_downlist_bottom_select_all_cb);
        mBottonSelectTv = (TextView) view.findViewById(R.id.velravik_cloud_downlist_bottom_select_all_tv);
        mSelectAllCb.setOnCheckedChangeListener(this);
        mBottonSelectTv.setText(String.format(mActivity.getResources().getText(R.string.velravik_cloud_select_all) + "", 0));

        mDelBtn = (Button) view.findViewById(R.id.velravik_cloud_downlist_bottom_del_btn);
        mDelBtn.setOnClickListener(this);

        mMainFrameLayout = (FrameLayout) view.findViewById(R.id.velravik_cloud_transport_list_fl);
        mContent = view.findViewById(R.id.velravik_cloud_transport_list_content);
        mEmpty = view.findViewById(R.id.velravik_cloud_transport_list_empty);
        mEmptyIV = (ImageView) view.findViewById(R.id.velravik_cloud_transport_main_empty_img);
        mEmptyTV = (TextView) view.findViewById(R.id.velravik_cloud_transport_main_empty_txt);

        // Only the two known types set the empty-state image and text; any other value keeps the
        // layout defaults.
        switch (transport_type) {

            case TRANSPORT_DOWNLOAD:
                mEmptyIV.setImageResource(R.drawable.velravik_cloud_nodownloadiing);
                mEmptyTV.setText(mActivity.getResources().getText(R.string.velravik_cloud_no_download_record));
                break;

            case TRANSPORT_UPLOAD:
                mEmptyIV.setImageResource(R.drawable.velravik_cloud_nouploading);
                mEmptyTV.setText(mActivity.getResources().getText(R.string.velravik_cloud_no_upload_record));
                break;
        }
    }

    /**
     * Called for every load result. It builds new adapters over the freshly read lists instead of
     * updating the old ones, so selections and expansion start over each time.
     */
    private void initData() {
        // Both lists are non-null here, because the loader returns new ArrayLists, which are empty
        // when the database has no rows.
        if (mEntities.isEmpty() && mCompleteEntities.isEmpty()) {
            mMainFrameLayout.bringChildToFront(mEmpty);
        } else {
            mMainFrameLayout.bringChildToFront(mContent);
        }
        MyScrollAdapter myScrollAdapter = new MyScrollAdapter(mEntities, mActivity, selectAllCallback);
        mListView.setAdapter(myScrollAdapter);

        MyCompleteListAdapter adapter = new MyCompleteListAdapter(mCompleteEntities, mActivity, selectAllCallback);
        mCompleteListView.setAdapter(adapter);
        // Geometry is read just before the next draw, once layout sizes exist. The listener
        // removes itself so it runs once per load, and returning false cancels that frame so the
        // resized list is drawn on the next one.
        mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mListView.getViewTreeObserver().removeOnPreDrawListener(this);
                mPrimaryListViewPos = new Point(mListView.getLeft(), mListView.getTop());
                // Example: a 1200 px centre layout with a 60 px header gives a target of 1200 - 2
                // * 60 = 1080 px.
                mTargetListViewHeight = mCenterLayout.getHeight() - mCompleteTextView.getHeight() * 2;
                mListView.setPrimaryPositon(mPrimaryListViewPos);
                mListView.setTargetHeight(mTargetListViewHeight);
                int count = mEntities.size();
                // Unlike expandByData, this is not capped at five rows, so the list is asked to
                // fit every entry. With 168 px rows, 1 px dividers and 3 entries that is 3 * 168 +
                // 2 * 1 = 506 px.
                int height = (int) (mListItemHeight * count + mListDividerHeight * (count - 1));
                mListView.expandeTo(height, mCompleteTextView);
                return false;
            }
        });
        mCompleteTextView.setListView(mListView);

        setLoadingText();
        setLoadedText();
        LogUtil.e("transport fragment finish load data " + this.transport_type);
        // Reports to the owner with this fragment's type. It fires on every load, not only the
        // first.
        mDataLoadFinishCallback.finishLoad(transport_type);

    }

    private void setListViewHeight(ListView listView) {
    }

    /**
     * Resizes the upper list after a row is added or removed, showing at most five rows. With 7
     * entries, 168 px rows and 1 px dividers the height is 5 * 168 + 4 * 1 = 844 px. The count
     * always comes from mEntities.
     */
    private void expandByData(MyScrollListView listView, List<TransportEntity> mCompleteEntities) {
        int count = mEntities.size() >= 5 ? 5 : mEntities.size();
        int height = (int) (mListItemHeight * count + mListDividerHeight * (count - 1));
        LogUtil.i("expandByData" + height);
        listView.expandeTo(height, mCompleteTextView);
    }

    /**
     * Puts the number of finished entries into the type's format string. For a type other than the
     * two constants the format string stays empty, and so does the header.
     */
    private void setLoadedText() {

        String str = "";

        switch (transport_type) {
            case TRANSPORT_DOWNLOAD:

                str = mActivity.getResources().getString(R.string.velravik_cloud_transport_download_complete);
                break;
            case TRANSPORT_UPLOAD:
                str = mActivity.getResources().getString(R.string.velravik_cloud_transport_upload_complete);
                break;
        }
        mCompleteTextView.setText(String.format(str, mCompleteEntities.size()));
    }

    /**
     * Same as setLoadedText, for the number of unfinished entries shown in the top bar.
     */
    private void setLoadingText() {

        String str = "";

        switch (transport_type) {
            case TRANSPORT_DOWNLOAD:

                str = mActivity.getResources().getString(R.string.velravik_cloud_transport_downloading);
                break;
            case TRANSPORT_UPLOAD:
                str = mActivity.getResources().getString(R.string.velravik_cloud_transport_uploading);
                break;
        }
        mMidTv.setText(String.format(str, mEntities.size()));
    }

    /**
     * Download rows become entities through castEntity, which uses a network thumbnail. Upload
     * rows are built inline from the file row plus its transport row, using the local path for
     * both the url and the thumbnail. Both kinds come back sorted newest first.
     */
    private List<TransportEntity> getCompleteData(int type) {
        List<TransportEntity> entities = new ArrayList<TransportEntity>();
        if (type == TRANSPORT_DOWNLOAD) {
            List<DBCloudFileEntity> files = DBService.getDownloadedTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 1);
            for (DBCloudFileEntity file : files) {
                entities.add(castEntity(file));
            }
        } else if (type == TRANSPORT_UPLOAD) {
            //状态为上传完成，文件类型为正常文件无id
            List<DBCloudFileEntity> files = DBService.getUploadedTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 0);
            for (DBCloudFileEntity file : files) {
                // Every uploaded file needs a transport row. A missing one throws on the loader
                // thread, which then ends without posting a result.
                DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID(file.getLocal_id());
                if (dbCloudTransportEntity == null) {
                    throw new IllegalStateException("DBService.getTranportEntityByLocalID return null");
                }
                // File type is 1 for image names, 2 for video names and 0 otherwise, decided by
                // FileUtils from the name alone.
                int fileType = 0;
                if (FileUtils.fileIsImageByName(file.getFile_name())) {
                    fileType = 1;
                } else if (FileUtils.fileIsVideoByName(file.getFile_name())) {
                    fileType = 2;
                }
                TransportEntity entity = new TransportEntity(file.getLocal_id(), file.getReal_id(),
                        file.getUser_name(), dbCloudTransportEntity.getLocal_path(), file.getSuffix(), file.getFile_name(),
                        file.getFile_size(), getPrecentProgress((int) dbCloudTransportEntity.getTransfer_size(), (int) file.getFile_size()),
                        10, dbCloudTransportEntity.getTransport_type(), dbCloudTransportEntity.getTransport_state(),
                        fileType, false, dbCloudTransportEntity.getTransfer_size(), dbCloudTransportEntity.getTransport_time());
                entity.setThumbNailUrl(dbCloudTransportEntity.getLocal_path());
                entities.add(entity);
            }
        }
        return sortListByTime(entities);
    }

    /**
     * Sorts newest transport_time first, in place, and returns the same list. Example: times 100
     * and 200 give compare = -(100 - 200) = 100, so the entry with 200 comes first.
     */
    private List<TransportEntity> sortListByTime(List<TransportEntity> list) {
        Collections.sort(list, new Comparator<TransportEntity>() {
            @Override
            public int compare(TransportEntity entity1, TransportEntity entity2) {
                return -(int) (entity1.getTransport_time() - entity2.getTransport_time());
            }
        });
        return list;
    }

    /**
     * Same conversions as getCompleteData, but for rows the database still lists as in progress.
     * This list keeps database order and is not sorted.
     */
    private List<TransportEntity> getLoadingData(int type) {
        List<TransportEntity> entities = new ArrayList<TransportEntity>();
        List<DBCloudFileEntity> files = null;
        if (type == TRANSPORT_DOWNLOAD) {
            files = DBService.getDownloadingTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 1);
            for (DBCloudFileEntity file : files) {
                entities.add(castEntity(file));
            }
        } else if (type == TRANSPORT_UPLOAD) {
            files = DBService.getUploadingTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 0);
            for (DBCloudFileEntity file : files) {
                DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID(file.getLocal_id());
                if (dbCloudTransportEntity == null) {
                    throw new IllegalStateException("DBService.getTranportEntityByLocalID return null");
                }
                int fileType = 0;
                if (FileUtils.fileIsImageByName(file.getFile_name())) {
                    fileType = 1;
                } else if (FileUtils.fileIsVideoByName(file.getFile_name())) {
                    fileType = 2;

                }
                TransportEntity entity = new TransportEntity(file.getLocal_id(), file.getReal_id(),
                        file.getUser_name(), dbCloudTransportEntity.getLocal_path(), file.getSuffix(), file.getFile_name(),
                        file.getFile_size(), getPrecentProgress((int) dbCloudTransportEntity.getTransfer_size(), (int) file.getFile_size()),
                        10, dbCloudTransportEntity.getTransport_type(), dbCloudTransportEntity.getTransport_state(),
                        fileType, false, dbCloudTransportEntity.getTransfer_size(), dbCloudTransportEntity.getTransport_time());
                entity.setThumbNailUrl(dbCloudTransportEntity.getLocal_path());
                entities.add(entity);
            }
        }

        return entities;
    }

    /**
     * Builds a display entity for a download. The url is the local download path made from user
     * and file name, progress comes from the transport row's transferred bytes, and the thumbnail
     * is a URL built from the cloud file name. A transport row is required, because it is
     * dereferenced without a check.
     */
    private TransportEntity castEntity(DBCloudFileEntity file) {
        DBCloudTransportEntity transportEntity = DBService.getTranportEntityByFile(file);
        TransportEntity tran = new TransportEntity(file.getLocal_id(), file.getReal_id(),
                file.getUser_name(), FileUtils.getDownloadFilePath(file.getUser_name(), file.getFile_name()), file.getSuffix(), file.getFile_name(), file.getFile_size(),
                getPrecentProgress((int) transportEntity.getTransfer_size(), (int) file.getFile_size()), 0,
                transportEntity.getTransport_type(), transportEntity.getTransport_state(), DownEntity.getFileType(file.getFile_name()), false, transportEntity.getTransfer_size(), transportEntity.getTransport_time());
        String netUrl = OSSUtil.getPhotoUrl(file.getCloud_file_name(), true);//缩略图
        tran.setThumbNailUrl(netUrl);

        return tran;
    }

    /**
     * Starts a fresh load on every resume, so data that changed while paused, including broadcasts
     * that came after onPause, is read again from the database.
     */
    @Override
    public void onResume() {
        super.onResume();
        Thread mThread = new Thread(new LoadDataThread());
        mThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Broadcasts are not handled from here until the next load registers a receiver.
        cancelReciever();
    }

    /**
     * Rebuilds the request DownService expects from the two database rows for this local id, and
     * both rows must exist. Selection, thumbnail, url and file name come from the in-memory
     * entity; the transferred size comes from the database.
     */
    private DownEntity getDownEntity(final TransportEntity transportEntity) {
        DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID(transportEntity.getLocal_id());
        DBCloudFileEntity fileEntity = DBService.getFileByLocalID(transportEntity.getLocal_id());
        DownEntity downEntity = new DownEntity((int) transportEntity.getLocal_id(), transportEntity.getReal_id()
                , dbCloudTransportEntity.getSite_url(),
                dbCloudTransportEntity.getSite_path(), transportEntity.getUrl(),
                dbCloudTransportEntity.getCloud_file_name(),
                transportEntity.getFile_name(),
                transportEntity.getFile_size(),
                dbCloudTransportEntity.getTransfer_size(),
                0.0,
                DownEntity.getFileType(transportEntity.getFile_name()),
                transportEntity.getThumbNailUrl(),
                transportEntity.isSelected(), fileEntity.getFile_type() != DBCloudFileEntity.FILE_TYPE_USER_UPLOAD, null);
        return downEntity;
    }

    /**
     * Returns null when either the file row or the transport row is absent, so callers can end up
     * adding null to their request lists. The size is cast to int and the modify time is the
     * current time in seconds.
     */
    private UploadEntity getUploadEntity(int local_id) {
        DBCloudFileEntity dbCloudFileEntity = DBService.getFileByLocalID(local_id);
        if (dbCloudFileEntity == null) {
            return null;
        }
        UploadEntity upload = new UploadEntity();
        upload.setFile_name(dbCloudFileEntity.getFile_name());
        upload.setFile_size((int) dbCloudFileEntity.getFile_size());
        upload.setFile_type(UploadEntity.getUploadFileType(dbCloudFileEntity.getFile_name()));
        upload.setLast_modify_time(System.currentTimeMillis() / 1000);
        upload.setSelect(false);
        upload.setSuffix(dbCloudFileEntity.getSuffix());
        upload.setTarget_dir_id(dbCloudFileEntity.getDir_id());
        upload.setUser_name(dbCloudFileEntity.getUser_name());
        upload.setLocal_id(local_id);

        DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID(local_id);
        if (dbCloudTransportEntity == null) {
            return null;
        }
        upload.setUrl(dbCloudTransportEntity.getLocal_path());

        return upload;
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity; the header text and the top bar both toggle the
        // upper list.
        if (v == mMidPauseAll) {
            stopAllOrStartAll();
        } else if (v == mDelBtn) {
            doDeleteBtn();
        } else if (v == mDownListTopRl || v == mCompleteTextView
                ) {
            doExpandListView();
        }
    }

    /**
     * Toggles between the list's minimum and maximum expansion and flips the arrow. Any state
     * other than EXPAND_MINIMUM collapses the list.
     */
    private void doExpandListView() {
        if (mListView.getExpandState() == MyScrollListView.EXPAND_MINIMUM) {
            mListView.expandMax();
            mMid1ArrowIv.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_up);
        } else {
            mListView.expandMin();
            mMid1ArrowIv.setImageResource(R.drawable.velravik_cloud_ic_title_arrow_down);
        }

    }

    public void setOnDeleteCallback(OnDeleteCallback callback) {
        onDeleteCallback = callback;
    }

    /**
     * Selected unfinished entries are not removed here. Their ids go to the service as JSON, for
     * example ids 4 and 9 become [4,9], and the rows disappear when the service answers with
     * delete broadcasts. Selected finished entries are removed from memory and from the database
     * at once.
     */
    private void doDeleteBtn() {
        if (transport_type == TRANSPORT_DOWNLOAD) {
            List<Long> deleteEntities = new ArrayList<Long>();
            for (TransportEntity entity : mEntities) {
                if (entity.isSelected()) {
                    deleteEntities.add(entity.getLocal_id());
                }
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Long>>() {
            }.getType();
            String json = gson.toJson(deleteEntities, type);
            Intent intent = new Intent(mActivity, DownService.class);
            intent.setAction("TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION");
            intent.putExtra("ids", json);
            mActivity.startService(intent);
            LogUtil.d(TAG, json.toString());
        } else if (transport_type == TRANSPORT_UPLOAD) {
            //列表形式
            List<Long> deleteEntities = new ArrayList<Long>();
            for (TransportEntity entity : mEntities) {
                if (entity.isSelected()) {
                    deleteEntities.add(entity.getLocal_id());
                }
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Long>>() {
            }.getType();
            String json = gson.toJson(deleteEntities, type);
            Intent intent = new Intent(mActivity, UploadService.class);
            intent.setAction("TRANSPORTATION_UPLOAD_DELETE_LIST_ACTION");
            intent.putExtra("ids", json);
            mActivity.startService(intent);
        }

        // Selected rows are collected first and removed afterwards, so the list is never changed
        // while it is being iterated.
        List<TransportEntity> deleteEntities = new ArrayList<TransportEntity>();
        for (TransportEntity entity : mCompleteEntities) {
            if (entity.isSelected()) {
                deleteEntities.add(entity);
            }
        }
        //处理上传的情况列表更新
        synchronized (this) {
            for (TransportEntity entity : deleteEntities) {
                mCompleteEntities.remove(entity);
                DBService.deleteTransport(entity.getLocal_id());
            }
        }
        // The adapter holds this same list, so notifying it is enough to drop the removed rows.
        MyCompleteListAdapter adapter = (MyCompleteListAdapter) mCompleteListView.getAdapter();
        adapter.notifyDataSetChanged();
        setListViewHeight(mCompleteListView);
        // When nothing remains, the empty view goes on top, the bar is hidden and edit mode ends.
        // If the box was checked, setChecked(false) here has no tag guard, so onCheckedChanged
        // runs over the now-empty lists before the label is set.
        if (mEntities.isEmpty() && mCompleteEntities.isEmpty()) {
            mMainFrameLayout.bringChildToFront(mEmpty);
            mSelectAllCb.setChecked(false);
            mBottonSelectTv.setText(String.format(mActivity.getResources().getText(R.string.velravik_cloud_select_all) + "", getDeletedCount()));
            mBottomView.setVisibility(View.GONE);
            // Edit mode is cleared only when a delete callback has been set.
            if (onDeleteCallback != null) {
                mEditState = false;
                onDeleteCallback.delete();
            }
        }

        setLoadedText();
        setLoadingText();

    }

    /**
     * 全部暂停继续或者开始
     */
    private void stopAllOrStartAll() {
        // When canAllStop is true, one cancel-all Intent goes to the service and local states are
        // left for its broadcasts to change. Otherwise every entry in state 0 or 2 is resubmitted
        // in one batch and marked 1 at once, so the rows redraw as running before the service
        // reports back.
        if (canAllStop) {
            if (transport_type == TRANSPORT_UPLOAD) {
                Intent intent_all_stop = new Intent(Constants.ACTION_UPLOAD_CANCEL_ALL_TASK);
                intent_all_stop.setClass(mActivity, UploadService.class);
                mActivity.startService(intent_all_stop);
            } else if (transport_type == TRANSPORT_DOWNLOAD) {
                Intent intent_all_stop = new Intent(Constants.ACTION_DOWNLOAD_CANCEL_ALL_TASK);
                intent_all_stop.setClass(mActivity, DownService.class);
                mActivity.startService(intent_all_stop);
            }
        } else {
            if (transport_type == TRANSPORT_UPLOAD) {
                ArrayList<UploadEntity> list = new ArrayList<UploadEntity>();
                if (mEntities != null) {
                    for (TransportEntity t : mEntities) {
                        if (t.getState() == 2 || t.getState() == 0) {//文件上传失败的或者是等待过程的
                            list.add(getUploadEntity((int) t.getLocal_id()));
                            t.setState(1);
                        }
                    }
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<UploadEntity>>() {
                }.getType();
                Intent intent = new Intent(mActivity, UploadService.class);
                // For example, two waiting uploads become a JSON array of two UploadEntity objects
                // under this extra key.
                String json = gson.toJson(list, type);
                intent.setAction(Constants.ACTION_UPLOAD_LIST);
                intent.putExtra("JSON_LIST_OF_UPLOADENTITY_KEY", json);
                mActivity.startService(intent);
                ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
            } else if (transport_type == TRANSPORT_DOWNLOAD) {
                ArrayList<DownEntity> list = new ArrayList<DownEntity>();
                if (mEntities != null) {
                    for (TransportEntity t : mEntities) {
                        if (t.getState() == 2 || t.getState() == 0) {//文件下载失败的或者是等待过程，等待事件上面的stop改变
                            list.add(getDownEntity(t));
                            t.setState(1);
                        }
                    }
                }
                Gson gson = new Gson();
                Intent intent = new Intent(mActivity, DownService.class);
                String json = gson.toJson(list, new TypeToken<List<DownEntity>>() {
                }.getType());
                intent.setAction("TRANSPORTATION_DOWNLOAD_LIST_ACTION");
                intent.putExtra("JSON_LIST_OF_DONWENTITY_KEY", json);
                mActivity.startService(intent);
                ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * True as soon as one unfinished entry has state 1; false for a null or empty list.
     */
    private boolean checkHasTaskRunning() {
        boolean isLoading = false;
        if (mEntities != null) {
            for (TransportEntity e : mEntities) {
                if (e.getState() == 1) {
                    isLoading = true;
                    break;
                }
            }
        }
        return isLoading;
    }

    public synchronized boolean ismEditState() {
        return mEditState;
    }

    /**
     * If either list is slid to LEFT, both lists slide right and edit mode begins; otherwise both
     * slide left and edit mode ends. The adapter refresh runs getView again, which applies the 48
     * dp row shift for the new mode.
     */
    public void slide() {
        if (mListView.getSlideState() == MyScrollListView.LEFT || mCompleteListView.getSlideState() == MyScrollListView.LEFT) {
            mListView.slideRight();
            mCompleteListView.slideRight();
            mEditState = true;
            ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
        } else {
            mListView.slideLeft();
            mCompleteListView.slideLeft();
            mEditState = false;
            ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager by reflection after
            // detach. If the field is not found or cannot be written, the checked exception is
            // rethrown as a RuntimeException, so onDetach fails instead of skipping this step.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the completed list calls this, so position indexes mCompleteEntities. A video opens
     * from the transport row's local path if that file exists, otherwise from a network URL built
     * from the cloud file name. A video clicked in edit mode skips the first block and reaches the
     * toast unless isPhotoRes also accepts its name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //打开视频
        if (StringUtils.isVideoRes(mCompleteEntities.get(position).getFile_name()) && !mEditState) {
            DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID(mCompleteEntities.get(position).getLocal_id());
            if (dbCloudTransportEntity != null && !TextUtils.isEmpty(dbCloudTransportEntity.getLocal_path())) {
                String file = dbCloudTransportEntity.getLocal_path();
                File realfile = new File(file);
                if (realfile.exists()) {
                    IntentUtils.playLocalVideo(ct, file);
                } else {
                    file = OSSUtil.getVideoUrl(dbCloudTransportEntity.getCloud_file_name());
                    IntentUtils.playNetVideo(ct, file);
                }
            } else {
                String file = OSSUtil.getVideoUrl(dbCloudTransportEntity.getCloud_file_name());
                IntentUtils.playNetVideo(ct, file);
            }

            return;
        }
        //打开图片
        if (StringUtils.isPhotoRes(mCompleteEntities.get(position).getFile_name())) {
            if (mEditState) {
                return;
            }
            // Builds the gallery from every completed photo in list order and passes the clicked
            // file's row as the starting item. Each completed entity needs a file row, because
            // that row is dereferenced directly.
            if (mCompleteEntities != null) {
                DBCloudFileEntity file = null;
                long local_id = mCompleteEntities.get(position).getLocal_id();
                List<DBCloudFileEntity> list = new ArrayList<>();
                for (TransportEntity t : mCompleteEntities) {
                    DBCloudFileEntity db_tmp = DBService.getFileByLocalID(t.getLocal_id());
                    if (local_id == db_tmp.getLocal_id()) {
                        file = db_tmp;
                    }
                    if (StringUtils.isPhotoRes(db_tmp.getFile_name())) {
                        list.add(db_tmp);
                    }
                }
                ImageDetailActivity.startActivity(mActivity, file, (ArrayList<DBCloudFileEntity>) list);
            }

            return;
        }
        ToastUtil.showToast(R.string.velravik_cloud_not_support_open_file);

    }

    /**
     * Handles the user toggling select-all: every row in both lists takes the new value and both
     * adapters redraw. Example: 3 unfinished and 2 finished rows, checked, give a label count of
     * 5. A set tag marks a change made by selectAllCallback, which must not spread to the rows.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mSelectAllCb.getTag() != null) {
            mSelectAllCb.setTag(null);
            return;
        }
        mSelectAll = isChecked;
        for (TransportEntity entity : mEntities) {
            entity.setSelected(mSelectAll);
        }
        ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();

        for (TransportEntity entity : mCompleteEntities) {
            entity.setSelected(mSelectAll);
        }
        ((MyCompleteListAdapter) mCompleteListView.getAdapter()).notifyDataSetChanged();
        mBottonSelectTv.setText(String.format(mActivity.getResources().getText(R.string.velravik_cloud_select_all) + "", getDeletedCount()));
    }

    /**
     * Counts selected rows in both lists. The label and selectAllCallback compare this number with
     * the combined size.
     */
    private int getDeletedCount() {
        int count = 0;
        for (TransportEntity entity : mEntities) {
            if (entity.isSelected()) {
                count++;
            }
        }
        for (TransportEntity entity : mCompleteEntities) {
            if (entity.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reflects the last select-all toggle, not whether every row is selected right now.
     */
    public boolean isSelectAll() {
        return mSelectAll;
    }

    /**
     * Entering or leaving selection always clears every selection first. Showing the bar shrinks
     * both the upper list and its target by the bar's height. Until the bar has been laid out its
     * top or height reads 0, so the change then waits for the bar's next pre-draw.
     */
    public void showBottomView(boolean show) {
        if (mEntities != null) {
            for (TransportEntity entity : mEntities) {
                entity.setSelected(false);
            }
        }
        if (mCompleteEntities != null) {
            for (TransportEntity entity : mCompleteEntities) {
                entity.setSelected(false);
            }
        }
        if (show) {
            this.mBottomView.setVisibility(View.VISIBLE);
            this.bottomViewHeight = mBottomView.getHeight();
            this.bottomViewTop = mBottomView.getTop();
            if (bottomViewHeight == 0 || bottomViewTop == 0) {
                this.mBottomView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mBottomView.getViewTreeObserver().removeOnPreDrawListener(this);
                        bottomViewTop = mBottomView.getTop();
                        bottomViewHeight = mBottomView.getHeight();
                        int targetHeight = mListView.mTargetHeight - bottomViewHeight;
                        mListView.expandeTo(mListView.getHeight() - bottomViewHeight, mCompleteTextView);
                        mListView.setTargetHeight(targetHeight);
                        return false;
                    }
                });
            } else {
                int targetHeight = mListView.mTargetHeight - bottomViewHeight;
                mListView.expandeTo(mListView.getHeight() - bottomViewHeight, mCompleteTextView);
                mListView.setTargetHeight(targetHeight);
            }
        } else {
            this.bottomViewHeight = mBottomView.getHeight();
            this.bottomViewTop = mBottomView.getTop();
            // Hiding sets the target to the space down to the bar's bottom minus two header
            // heights. Top 1000, height 120 and a 60 px header give 1000 + 120 - 120 = 1000.
            int targetHeight = bottomViewTop + bottomViewHeight - mCompleteTextView.getHeight() * 2;
            mListView.setTargetHeight(targetHeight);
            mListView.expandeTo(mListView.getHeight() + bottomViewHeight, mCompleteTextView);
            this.mBottomView.setVisibility(View.GONE);
        }

    }

    /**
     * Dispatches one upload broadcast by its state extra; a missing or unknown state does nothing.
     * The delete case removes the entry from memory and from the database, resizes the list, and
     * when both lists are empty leaves edit mode the same way doDeleteBtn does.
     */
    private void handleUpload(Context context, Intent intent) {
        synchronized (this) {
            String state = intent.getStringExtra("state");
            if ("start".equals(state)) {
                doStart(intent);
            }
            if ("progress".equals(state)) {
                doProgress(intent);
            }
            if ("complete".equals(state)) {
                doComplete(intent);
            }
            if ("fail".equals(state)) {
                doFail(intent);
            }
            if ("delete".equals(state)) {
                long local_id = intent.getLongExtra("local_id", -1);
                TransportEntity del_entity = null;
                for (TransportEntity entity : mEntities) {
                    if (entity.getLocal_id() == local_id) {
                        del_entity = entity;
                        break;
                    }
                }
                // The database row is deleted even when no entity matched; remove(null) on the
                // list then changes nothing.
                DBService.deleteTransport(local_id);
                mEntities.remove(del_entity);
                ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
                expandByData(mListView, mEntities);

                setLoadingText();
                if (mEntities.isEmpty() && mCompleteEntities.isEmpty()) {
                    mMainFrameLayout.bringChildToFront(mEmpty);
                    mSelectAllCb.setChecked(false);
                    mBottonSelectTv.setText(String.format(mActivity.getResources().getText(R.string.velravik_cloud_select_all) + "", getDeletedCount()));
                    mBottomView.setVisibility(View.GONE);
                    if (onDeleteCallback != null) {
                        mEditState = false;
                        onDeleteCallback.delete();
                    }
                }
            }
        }

    }

    private void doFail(Intent intent) {
        // An id that matches no entity leaves index at -1 in the updater, so only the pause-all
        // label is refreshed.
        long local_id = intent.getLongExtra("local_id", -100);
        updateFailedByLocalId(local_id);

    }

    private void doComplete(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -100);
        LogUtil.e(TAG, "doComplete");
        updateCompleteByLocalId(local_id);
    }

    private void doProgress(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -100);
        // Upload progress falls back to rate 0, so a broadcast without a rate shows 0 Kb/s.
        // Download progress uses -1, which leaves the speed text untouched.
        int transfer_size = intent.getIntExtra("progress", -100);
        int total_size = intent.getIntExtra("total_size", -100);
        int speed = intent.getIntExtra("rate", 0);
        LogUtil.e(TAG, "doProgress: progress = " + transfer_size + " ; total = " + total_size);
        updateProgressByLocalId(local_id, speed, transfer_size, total_size);
    }

    private void doStart(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -1);
        updateStartByLocalId(local_id);
        LogUtil.e(TAG, "doStart");
    }

    private boolean checkMemoryEntity(int local_id) {
        for (TransportEntity e : mEntities) {
        }
        return false;
    }

    /**
     * Unlike uploads, a download broadcast with a null or empty state throws IllegalStateException
     * on the main thread. The same happens for a start, progress or complete broadcast without
     * local_id.
     */
    private void handleDownload(Context context, Intent intent) {

        synchronized (this) {
            String state = intent.getStringExtra("state");
            if (("").equals(state) || state == null) {
                throw new IllegalStateException("download intent get state error");
            }
            if ("start".equals(state)) {
                doDownStart(intent);
            }
            if ("progress".equals(state)) {
                doDownProgress(intent);
            }
            if ("complete".equals(state)) {
                doDownComplete(intent);
            }
            if ("fail".equals(state)) {
                long local_id = intent.getLongExtra("local_id", -1);
                updateFailedByLocalId(local_id);
            }
            if ("delete".equals(state)) {
                LogUtil.d("delete", "delete");
                // Nested lock on the same object. Java monitors are reentrant, so this does not
                // block.
                synchronized (this) {
                    long local_id = intent.getLongExtra("local_id", -1);
                    TransportEntity del_entity = null;
                    for (TransportEntity entity : mEntities) {
                        if (entity.getLocal_id() == local_id) {
                            del_entity = entity;
                            break;
                        }
                    }
                    DBService.deleteTransport(local_id);
                    mEntities.remove(del_entity);
                    LogUtil.d(TAG, "delete entity : " + local_id);
                    ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
                    expandByData(mListView, mEntities);

                    setLoadingText();
                    // Unlike the upload path, this delete does not switch to the empty view or end
                    // edit mode; it only refreshes the list size and the counts.
                    mBottonSelectTv.setText(String.format(mActivity.getResources().getText(R.string.velravik_cloud_select_all) + "", getDeletedCount()));
                }
            }
        }

    }

    private void doDownComplete(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -1);
        if (local_id == -1) {
            LogUtil.e(TAG, "intent error get wrong local_id");
            throw new IllegalStateException("intent error get wrong local_id");
        }
        updateCompleteByLocalId(local_id);
    }

    private void doDownProgress(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -1);
        if (local_id == -1) {
            LogUtil.e(TAG, "intent error get wrong local_id");
            throw new IllegalStateException("intent error get wrong local_id");
        }
        int transfer_size = intent.getIntExtra("progress", 0);
        int total_size = intent.getIntExtra("total_size", 0);
        int download_speed = intent.getIntExtra("rate", -1);
        updateProgressByLocalId(local_id, download_speed, transfer_size, total_size);

    }

    private void doDownStart(Intent intent) {
        long local_id = intent.getLongExtra("local_id", -1);
        if (local_id == -1) {
            LogUtil.e(TAG, "intent error get wrong local_id");
            throw new IllegalStateException("intent error get wrong local_id");

        }
        updateStartByLocalId(local_id);
    }

    /**
     * Marks the matching entity as running and puts its visible button into the preparing look.
     * Then it refreshes the pause-all label and both header counts.
     */
    private void updateStartByLocalId(long local_id) {
        int index = -1;
        View v = null;
        TransportEntity entity = null;
        for (TransportEntity e : mEntities) {
            if (e.getLocal_id() == local_id) {
                index = mEntities.indexOf(e);
                entity = e;
                e.setState(1);
            }
        }
        // As with progress, an id that is not found (-1) or a row off screen skips the button
        // update. The entity above and the header texts are updated in every case.
        if (index < mListView.getFirstVisiblePosition() || index > mListView.getLastVisiblePosition()) {
            refreshAllStopOrStartState();
            setLoadedText();
            setLoadingText();
            return;
        }
        // getChildAt counts from the first visible row: with rows 10 to 15 on screen, index 12 is
        // child 2.
        v = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
        if (v != null) {
            MyScrollAdapter.ViewHolder holder = (MyScrollAdapter.ViewHolder) v.getTag();
            if (holder == null) {
                refreshAllStopOrStartState();
                setLoadedText();
                setLoadingText();
                return;
            }
            holder.progressBtn.preparing();
        }
        refreshAllStopOrStartState();
        setLoadedText();
        setLoadingText();
    }

    /**
     * Parameter order matters here: the third argument is bytes done and the fourth is the total.
     * Example: 512 of 2048 gives a percent of 25, which goes into the entity and onto a visible
     * button, and the text shows both sizes formatted.
     */
    private void updateProgressByLocalId(long local_id, int download_speed, int file_size_download, int transfer_file_size) {
        int index = -1;
        View v = null;
        TransportEntity entity = null;
        int p = getPrecentProgress(file_size_download, transfer_file_size);
        for (TransportEntity e : mEntities) {
            if (e.getLocal_id() == local_id) {
                index = mEntities.indexOf(e);
                entity = e;
                // The entity is updated whether or not its row is on screen, so getView and the
                // pause/start-all toggle draw from the new values.
                e.setProgress_size(p);
                e.setTransferSize(file_size_download);
                e.setState(1);
            }
        }
        //回收的view不更新
        if (index < mListView.getFirstVisiblePosition() || index > mListView.getLastVisiblePosition()) {
            refreshAllStopOrStartState();
            return;
        }
        // Same index translation as in updateStartByLocalId.
        v = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
        if (v != null) {
            MyScrollAdapter.ViewHolder holder = (MyScrollAdapter.ViewHolder) v.getTag();
            //本来的view还没来的及填充，不能更新
            if (holder == null) {
                refreshAllStopOrStartState();
                return;
            }
            // A button that already shows 100 is not set again.
            if (holder.progressBtn.getProgress() != 100) {
                holder.progressBtn.setProgress(p);
            }
            holder.progress.setText(StringUtils.formatFileSize(file_size_download, true) + "/" + StringUtils.formatFileSize(transfer_file_size, true));
            if (download_speed != -1) {
                holder.speed.setText(download_speed + " Kb/s");
            }
        }
        refreshAllStopOrStartState();
    }

    /**
     * Moves a finished entry from the unfinished list to the completed list whether or not its row
     * is visible. Progress 100 and state 3 are set only when a visible row with a holder exists.
     * The label is refreshed before the move, so an entry still in state 1 counts as running for
     * this call.
     */
    private void updateCompleteByLocalId(long local_id) {
        int index = -1;
        TransportEntity entity = null;
        View v = null;
        for (TransportEntity e : mEntities) {
            if (e.getLocal_id() == local_id) {
                index = mEntities.indexOf(e);
                entity = e;
            }
        }
        if (index >= mListView.getFirstVisiblePosition() && index <= mListView.getLastVisiblePosition()) {
            v = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
            if (v != null) {
                MyScrollAdapter.ViewHolder holder = (MyScrollAdapter.ViewHolder) v.getTag();
                //本来没有老holder，不能更新
                if (holder != null) {
                    // entity is non-null here, because a visible index can only come from a match.
                    entity.setProgress_size(100);
                    entity.setState(3);
                    holder.speed.setText("");
                }
            }

        }
        refreshAllStopOrStartState();
        if (entity != null) {
            mEntities.remove(entity);
            mCompleteEntities.add(entity);
            ((MyScrollAdapter) mListView.getAdapter()).notifyDataSetChanged();
            // The entry is appended at the end and then sorted newest first; the adapter keeps the
            // same list object.
            mCompleteEntities = sortListByTime(mCompleteEntities);
            MyCompleteListAdapter completeAdapter = (MyCompleteListAdapter) mCompleteListView.getAdapter();
            completeAdapter.notifyDataSetChanged();
        }

        this.expandByData(mListView, mEntities);
        setLoadingText();
        setLoadedText();

    }

    /**
     * Sets the matching entity to state 2, which start-all and the row button both treat as
     * resumable, and returns a visible button to idle.
     */
    private void updateFailedByLocalId(long local_id) {
        int index = -1;
        TransportEntity entity = null;
        for (TransportEntity e : mEntities) {
            if (e.getLocal_id() == local_id) {
                index = mEntities.indexOf(e);
                entity = e;
                e.setState(2);
            }
        }
        if (index < mListView.getFirstVisiblePosition() || index > mListView.getLastVisiblePosition()) {
            refreshAllStopOrStartState();
            return;
        }
        View v = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
        if (v != null) {
            MyScrollAdapter.ViewHolder holder = (MyScrollAdapter.ViewHolder) v.getTag();
            if (holder == null) {
                refreshAllStopOrStartState();
                return;
            }
            holder.progressBtn.idle();
            holder.speed.setText("");
        }
        refreshAllStopOrStartState();
    }

    /**
     * Returns a whole percent from bytes done and the total. The ratio is rounded to two decimals
     * as text, parsed back, multiplied by 100 and truncated. Example: 1 of 4 gives "0.25", then
     * 25; 3 of 4 gives 75.
     */
    private int getPrecentProgress(int file_size_upload, int transfer_file_size) {
        // fixed locale so the formatted number can be parsed back by Double.valueOf
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(2);
        double percent = Double.valueOf(numberFormat.format((float) file_size_upload / (float) transfer_file_size)) * 100;
        return (int) percent;
    }

    /**
     * Flips canAllStop and the button text only when the state changes. With canAllStop true and
     * no entry in state 1 the button becomes start-all, and a later state-1 entry flips it back.
     * In other cases nothing is touched, so callers invoke it after every update.
     */
    private void refreshAllStopOrStartState() {
        //有任务在执行并且之前是暂停，有任务但是没有在暂停，设置为暂停
        if (checkHasTaskRunning() && !canAllStop) {
            mMidPauseAll.setText(R.string.velravik_cloud_stop_all);
            canAllStop = true;
        } else if (!checkHasTaskRunning() && canAllStop) {
            //任务如果没有在执行并且之前是开始，没有任务设置为开始
            mMidPauseAll.setText(R.string.velravik_cloud_statr_all);
            canAllStop = false;
        }
    }

    public void setDataLoadFinishCallback(DataLoadFinishCallback callback) {
        mDataLoadFinishCallback = callback;
    }

    public void setOnEditStateCallback(OnEditStateCallback callback) {
        onEditStateCallback = callback;
    }

    private void doResumeUpload(TransportEntity entity) {
    }

    /**
     * Runs once per onResume on its own thread, keeping the database reads off the main thread.
     * Each run posts its own message, so two quick resumes deliver two results, and whichever
     * arrives last sets the lists. An exception in either getter ends the thread before any
     * message is sent.
     */
    class LoadDataThread implements Runnable {
        @Override
        public void run() {
            List<TransportEntity> loading_data = getLoadingData(TransportListFragment.this.transport_type);
            List<TransportEntity> complete_data = getCompleteData(TransportListFragment.this.transport_type);
            Map<String, List<TransportEntity>> result = new HashMap<String, List<TransportEntity>>();
            result.put("loading_data", loading_data);
            result.put("complete_data", complete_data);
            Message msg = mHandler.obtainMessage();
            msg.what = 109;
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * 广播接收器
     */
    public class TransportUploadBroadcastReciever extends BroadcastReceiver {
        /**
         * Runs on the main thread and passes everything to handleUpload.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            handleUpload(context, intent);
        }
    }

    /**
     * 广播接收器
     */
    public class TransportDownBroadcastReciever extends BroadcastReceiver {
        /**
         * Runs on the main thread and passes everything to handleDownload.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            handleDownload(context, intent);
        }
    }

    /**
     * Adapter for unfinished transfers. It holds the fragment's mEntities object itself, reads the
     * fragment's mEditState and transport_type, and uses each row's button and checkbox tag as the
     * position for clicks.
     */
    class MyScrollAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        private List<TransportEntity> mData = null;
        private Context context;
        private OnSelectAllCallback callback;

        public MyScrollAdapter(List<TransportEntity> data, Context context, OnSelectAllCallback callback) {
            this.mData = data;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // A recycled row keeps its holder in the view tag. The broadcast updaters read the
            // same tag to reach a row without a full refresh.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.velravik_cloud_downlist_listview_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.velravik_cloud_downlist_listview_item_name_tv);
                holder.progress = (TextView) view.findViewById(R.id.velravik_cloud_downlist_listview_item_progress_tv);
                holder.select = (CheckBox) view.findViewById(R.id.velravik_cloud_downlist_listview_item_cb);
                holder.speed = (TextView) view.findViewById(R.id.velravik_cloud_downlist_listview_speed_tv);
                holder.thumbnail = (ImageView) view.findViewById(R.id.velravik_cloud_downlist_listview_item_content_iv);
                holder.fileMaskIv = (ImageView) view.findViewById(R.id.velravik_cloud_downlist_listview_item_mask_iv);
                holder.progressBtn = (ProgressButton) view.findViewById(R.id.velravik_cloud_downlist_listview_progress_btn);
                view.setTag(holder);
                convertView = view;
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The video mask is hidden first and shown again only by loadVedioThumPic, so a
            // recycled row does not keep it.
            holder.fileMaskIv.setVisibility(View.INVISIBLE);
            // Edit mode shifts the row content 48 dp to the right, because scrollTo with a
            // negative x moves content that way and exposes a strip at the left edge.
            if (!mEditState) {
                view.scrollTo(0, 0);

            } else {
                view.scrollTo(-DensityConverter.dp2px(context, 48), 0);
            }

            TransportEntity entity = mData.get(position);

            holder.name.setText(entity.getFile_name());
            holder.progress.setText(StringUtils.formatFileSize((long) entity.getTransferSize(), true) + "/" + StringUtils.formatFileSize((long) entity.getFile_size(), true));
            // Speed starts at a zero reading; progress broadcasts overwrite it, but only on
            // visible rows.
            holder.speed.setText("0Kb/S");


            if (StringUtils.isVideoRes(entity.getFile_name())) {//原始文件
                String mimgUrl = "";
                if (entity.getFile_name().contains("dnav")){//下载组件的dnav视频文件 使用sd卡中的对应dnav缩略图
                    mimgUrl = "file:///" + DnavRecordFileUtil.getRecordFileThumbPath(VelravikCloud.getVelravikCloud().getUserName(), entity.getUrl());
                }else {//mp4文件  使用sd卡中的对应mp4文件缩略图
                    mimgUrl = "file:///" + entity.getUrl();
                }
                loadVedioThumPic(holder, mimgUrl);

            } else if (StringUtils.isPhotoRes(entity.getFile_name())) {
                if(TextUtils.isEmpty(entity.getThumbNailUrl())){
                    // The row shows the placeholder while Glide loads this fixed URI, and the
                    // error drawable if that load fails.
                    Glide.with(context).load("file://PHOTO").error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_load_pic_fail).into(holder.thumbnail);
                } else {
                    String thumbNailUrl = entity.getThumbNailUrl();

                    if (entity.getThumbNailUrl().startsWith("/")) {
                        thumbNailUrl = "file://" + thumbNailUrl;
                    }
                    //手势滑动或fling中不加载图片
                    if (!mListView.isMoving() && !mCompleteTextView.isMoving()) {
                        Glide.with(context).load(thumbNailUrl).error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_load_pic_fail).into(holder.thumbnail);
                    }
                }
            } else if (entity.getFile_type() != 2 && entity.getFile_type() != 1) {
                Glide.with(context).load("file://CUSTOMFILE").error(R.drawable.velravik_cloud_96).placeholder(R.drawable.velravik_cloud_96).into(holder.thumbnail);
            } else {
                Glide.with(context).load("file://FOLDER").error(R.drawable.velravik_cloud_folder).placeholder(R.drawable.velravik_cloud_folder).into(holder.thumbnail);
            }

            // Detaching the listener before setChecked keeps the reused box from reporting a
            // change for the position it showed before. The tag then points at the new position.
            holder.select.setOnCheckedChangeListener(null);
            holder.select.setChecked(entity.isSelected());
            holder.select.setOnCheckedChangeListener(this);
            holder.select.setTag(position);

            // Both branches draw the same way. States 0 and 2 show an idle button and no speed, 1
            // shows the stored percentage, and 3 and 4 show complete, switching the button only if
            // it is not complete already.
            if (transport_type == TRANSPORT_UPLOAD) {
                if (entity.getState() == 0) {
                    holder.progressBtn.idle();
                    holder.speed.setText("");
                } else if (entity.getState() == 1) {
                    holder.progressBtn.setProgress(entity.getProgress_size());
                } else if (entity.getState() == 2) {
                    holder.progressBtn.idle();
                    holder.speed.setText("");
                } else if (entity.getState() == 3 || entity.getState() == 4) {
                    if (holder.progressBtn.getState() != ProgressButton.ProgressState.COMPLETE) {
                        holder.progressBtn.complete();
                    }
                    holder.speed.setText("");
                }
                holder.progressBtn.setTag(position);
                holder.progressBtn.setOnClickListener(this);
            } else {
                if (entity.getState() == 0) {
                    holder.progressBtn.idle();
                    holder.speed.setText("");
                } else if (entity.getState() == 1) {
                    holder.progressBtn.setProgress(entity.getProgress_size());
                } else if (entity.getState() == 2) {
                    holder.progressBtn.idle();
                    holder.speed.setText("");
                } else if (entity.getState() == 3 || entity.getState() == 4) {
                    if (holder.progressBtn.getState() != ProgressButton.ProgressState.COMPLETE) {
                        holder.progressBtn.complete();
                    }
                    holder.speed.setText("");
                }
                holder.progressBtn.setTag(position);
                holder.progressBtn.setOnClickListener(this);

            }
            return view;
        }

        /**
         * 加载视频文件缩略图
         *
         * @param holder
         * @param imgPath
         */
        private void loadVedioThumPic(ViewHolder holder, String imgPath) {
            // Builds the image URI from the given path plus .png and falls back to the video
            // drawable; the mask marks the row as a video.
            String thumbPath = "file://" + imgPath + ".png";
            Glide.with(context).load(thumbPath).error(R.drawable.velravik_cloud_pic_video).placeholder(R.drawable.velravik_cloud_pic_video).into(holder.thumbnail);
            holder.fileMaskIv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag set in getView gives the position. The loop that follows only builds a log
            // line.
            int position = (Integer) buttonView.getTag();
            mData.get(position).setSelected(isChecked);
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (TransportEntity entity : mEntities) {
                sb.append("position = " + i + "; select  = " + entity.isSelected() + " ; name = " + entity.getFile_name());
                i++;
            }
            LogUtil.d(TAG, sb.toString());
            // Reports the combined total and the selected count so that the select-all box follows
            // the rows; see selectAllCallback.
            callback.select(mEntities.size() + mCompleteEntities.size(), getDeletedCount());
            mBottonSelectTv.setText(String.format(mActivity.getResources().getText(R.string.velravik_cloud_select_all) + "", getDeletedCount()));
        }

        @Override
        public void onClick(View v) {
            // The button works as a small state machine. States 0 and 2 resubmit a one-item
            // request to the service and mark 1; state 1 marks 2 and asks the service to cancel;
            // state 3 shows a toast; state 4 does nothing.
            if (v.getId() == R.id.velravik_cloud_downlist_listview_progress_btn) {
                TransportEntity entity = mData.get((Integer) v.getTag());
                switch (entity.getState()) {
                    case 0:
                    case 2:
                        if (transport_type == TRANSPORT_UPLOAD) {
                            UploadEntity u_entity = getUploadEntity((int) entity.getLocal_id());
                            List<UploadEntity> requests = new ArrayList<UploadEntity>();
                            requests.add(u_entity);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<UploadEntity>>() {
                            }.getType();
                            Intent intent = new Intent(mActivity, UploadService.class);
                            String json = gson.toJson(requests, type);
                            intent.setAction(Constants.ACTION_UPLOAD_LIST);
                            intent.putExtra("JSON_LIST_OF_UPLOADENTITY_KEY", json);
                            mActivity.startService(intent);
                            ProgressButton progressButton = (ProgressButton) v;
                            progressButton.setProgress(entity.getProgress_size());
                            entity.setState(1);
                        } else if (transport_type == TRANSPORT_DOWNLOAD) {
                            DownEntity made = getDownEntity(entity);
                            List<DownEntity> requests = new ArrayList<DownEntity>();
                            requests.add(made);
                            Gson gson = new Gson();
                            Intent intent = new Intent(mActivity, DownService.class);
                            String json = gson.toJson(requests, new TypeToken<List<DownEntity>>() {
                            }.getType());
                            intent.setAction("TRANSPORTATION_DOWNLOAD_LIST_ACTION");
                            intent.putExtra("JSON_LIST_OF_DONWENTITY_KEY", json);
                            mActivity.startService(intent);
                            ProgressButton progressButton = (ProgressButton) v;
                            progressButton.setProgress(entity.getProgress_size());
                            entity.setState(1);
                        }
                        break;
                    case 1:
                        if (transport_type == TRANSPORT_UPLOAD) {
                            // The state changes before the service is asked, so a quick second
                            // click on the same row resubmits instead of cancelling again.
                            entity.setState(2);
                            Intent i_upload = new Intent(mActivity, UploadService.class);
                            i_upload.setAction(Constants.ACTION_UPLOAD_CANCEL_TASK);
                            i_upload.putExtra(Constants.EXTRA_UPLOAD_LOCAL_ID, entity.getLocal_id());
                            mActivity.startService(i_upload);
                        } else if (transport_type == TRANSPORT_DOWNLOAD) {
                            entity.setState(2);
                            Intent i_down = new Intent(mActivity, DownService.class);
                            i_down.setAction("TRANSPORTATION_DOWNLOAD_CANCEL_ACTION");
                            i_down.putExtra("local_id", entity.getLocal_id());
                            mActivity.startService(i_down);
                        }
                        break;
                    case 3: {
                        ToastUtil.showToast(R.string.velravik_cloud_upload_completed);
                    }
                    break;
                }
            }

        }

        /**
         * Row views cached in the item's tag; the fragment's update methods cast that tag to this
         * type.
         */
        class ViewHolder {
            ImageView thumbnail;
            TextView name;
            TextView progress;
            CheckBox select;
            TextView speed;
            ProgressButton progressBtn;
            ImageView fileMaskIv;
        }


    }

    /**
     * Adapter for finished transfers over the fragment's mCompleteEntities object. It reuses the
     * unfinished-row layout: the progress text shows the transport time, the speed text shows the
     * size, and the progress button is hidden.
     */
    class MyCompleteListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

        private List<TransportEntity> mCompleteList = null;
        private Context context;
        private OnSelectAllCallback callback;

        public MyCompleteListAdapter(List<TransportEntity> mCompleteEntities, Context context, OnSelectAllCallback callback) {
            this.mCompleteList = mCompleteEntities;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return mCompleteList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCompleteList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.velravik_cloud_downlist_listview_item, null);
                holder = new ViewHolder();

                holder.thumbView = (ImageView) view.findViewById(R.id.velravik_cloud_downlist_listview_item_content_iv);
                holder.fileMaskIv = (ImageView) view.findViewById(R.id.velravik_cloud_downlist_listview_item_mask_iv);
                holder.nameView = (TextView) view.findViewById(R.id.velravik_cloud_downlist_listview_item_name_tv);
                holder.sizeView = (TextView) view.findViewById(R.id.velravik_cloud_downlist_listview_item_progress_tv); //用来放时间
                holder.selectBox = (CheckBox) view.findViewById(R.id.velravik_cloud_downlist_listview_item_cb);
                holder.speedView = (TextView) view.findViewById(R.id.velravik_cloud_downlist_listview_speed_tv);//用来放大小
                holder.progressButton = (ProgressButton) view.findViewById(R.id.velravik_cloud_downlist_listview_progress_btn);

                view.setTag(holder);
                convertView = view;
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            //列处于删除状态
            holder.fileMaskIv.setVisibility(View.INVISIBLE);
            if (!mEditState) {
                view.scrollTo(0, 0);

            } else {
                view.scrollTo(-DensityConverter.dp2px(context, 48), 0);
            }
            holder.progressButton.setVisibility(View.GONE);

            TransportEntity entity = mCompleteList.get(position);
            if (entity == null) {
                LogUtil.d(TAG, "NULL POINT = " + position);
            }
            LogUtil.d(TAG, "position = " + position);
            // transport_time is multiplied by 1000L, turning seconds into milliseconds in long
            // arithmetic, before formatting; 1500 becomes 1,500,000.
            holder.sizeView.setText(DateTimeUtils.getDateTime(entity.getTransport_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));//设置时间
            holder.nameView.setText(entity.getFile_name());
            holder.speedView.setText(StringUtils.formatFileSize((long) entity.getFile_size()));//设置大小

            if (StringUtils.isVideoRes(entity.getFile_name())) {//原始文件

                String mimgUrl = "";
                // Same thumbnail choice as the unfinished adapter, but this adapter's
                // loadVedioThumPic uses the path unchanged.
                if (entity.getFile_name().contains("dnav")){//下载组件的dnav视频文件 使用sd卡中的对应dnav缩略图
                    mimgUrl = "file:///" + DnavRecordFileUtil.getRecordFileThumbPath(VelravikCloud.getVelravikCloud().getUserName(), entity.getUrl());
                }else {//mp4文件  使用sd卡中的对应mp4文件缩略图
                    mimgUrl = "file:///" + entity.getUrl();
                }
                loadVedioThumPic(holder, mimgUrl);

            } else if (StringUtils.isPhotoRes(entity.getFile_name())) {
                if(TextUtils.isEmpty(entity.getThumbNailUrl())){
                    Glide.with(context).load("file://PHOTO").error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_load_pic_fail).into(holder.thumbView);
                } else {
                    String thumbNailUrl = entity.getThumbNailUrl();

                    if (entity.getThumbNailUrl().startsWith("/")) {
                        thumbNailUrl = "file://" + thumbNailUrl;
                    }
                    //手势滑动或fling中不加载图片
                    if (!mListView.isMoving() && !mCompleteTextView.isMoving()) {
                        Glide.with(context).load(thumbNailUrl).error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_load_pic_fail).into(holder.thumbView);
                    }
                }
            } else {
                // Every other name gets the generic icon; this adapter has no folder case.
                Glide.with(context).load("file://COUSTOMFILE").error(R.drawable.velravik_cloud_96).placeholder(R.drawable.velravik_cloud_96).into(holder.thumbView);
            }
            // The listener is detached first so that setChecked on a reused row does not report a
            // change for the row's earlier position.
            holder.selectBox.setOnCheckedChangeListener(null);
            holder.selectBox.setChecked(entity.isSelected());
            holder.selectBox.setTag(Integer.valueOf(position));
            holder.selectBox.setOnCheckedChangeListener(this);
            return view;
        }

        /**
         * 加载视频文件缩略图
         *
         * @param holder
         * @param imgPath
         */
        private void loadVedioThumPic(ViewHolder holder, String imgPath) {
            // Loads the path it receives as it is, with the video drawable as placeholder and
            // fallback.
            Glide.with(context).load(imgPath).error(R.drawable.velravik_cloud_pic_video).placeholder(R.drawable.velravik_cloud_pic_video).into(holder.thumbView);
            holder.fileMaskIv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The position comes from the tag set in getView; the count and label then update the
            // same way as for unfinished rows.
            int position = (Integer) buttonView.getTag();
            mCompleteList.get(position).setSelected(isChecked);
            callback.select(mEntities.size() + mCompleteEntities.size(), getDeletedCount());
            mBottonSelectTv.setText(String.format(mActivity.getResources().getText(R.string.velravik_cloud_select_all) + "", getDeletedCount()));
        }

        class ViewHolder {
            ImageView thumbView;
            TextView nameView;
            TextView sizeView;
            TextView speedView;
            CheckBox selectBox;
            ProgressButton progressButton;
            ImageView fileMaskIv;

        }

    }

    public interface OnEditStateCallback {
        public void state(boolean editState);
    }

    /**
     * Called from initData after each load with TRANSPORT_DOWNLOAD or TRANSPORT_UPLOAD.
     */
    public interface DataLoadFinishCallback {
        void finishLoad(int type);
    }

    /**
     * Called when a deletion leaves both lists empty, after edit mode has been cleared.
     */
    public interface OnDeleteCallback {
        void delete();
    }

    /**
     * Receives the combined row count of both lists and the selected count after a row checkbox
     * changes.
     */
    public interface OnSelectAllCallback {
        void select(int count, int selCount);
    }

}
