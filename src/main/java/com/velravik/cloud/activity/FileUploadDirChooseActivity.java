/*
 * Lets the user pick a cloud folder as the destination for uploading local files or for moving
 * folders, and can create new folders along the way. onCreate binds the views and then runs
 * checkCloud, which checks the personal cloud service only when another module passed file paths,
 * and then initData. initData fills the local database with the root listing from the server and
 * shows folders from that database. Going into a folder shows database rows at once, and a later
 * server reply redraws the list only if it matches mCurrentDirID. Confirming dispatches on the
 * mode extra to doUpload, which hands the work to UploadService, or to doModifyDir, which sends
 * objectModify. Each failure handler installs the retry action run by the error view's reload
 * button.
 */
package com.velravik.cloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.constant.DisplayType;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.dialog.ReBuildAlertDialog;
import com.velravik.cloud.domain.FileType;
import com.velravik.cloud.domain.UploadEntity;
import com.velravik.cloud.fragment.LocalFileFragment;
import com.velravik.cloud.service.UploadService;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.OssManager;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.StringUtils;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.constant.ModifyState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.GetStatisticalCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUploadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectAddResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectModifyResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Desc :云存储文件夹目录选择
 */
public class FileUploadDirChooseActivity extends BaseActivity
        implements VelravikCloudTitleBar.OnTitleViewClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener, PlatformResultHandler {


    /**
     * Key for a string array list extra of file paths sent by another module. When it is
     * non-empty, checkCloud checks the service first and doUpload builds its upload entries
     * straight from those files.
     */
    public static final String EXTRA_UPLOAD_FILE_LIST = "EXTRA_UPLOAD_FILE_LIST";
    /**
     * Key for the int extra that picks the mode. initData reads it, and when it is missing the
     * mode is INTENT_VALUE_UPLOAD.
     */
    public static final String INTENT_KEY = "intent_key";
    public static final String INTENT_SELECTED_FILES_KEY = "pass_files";
    private ProgressDialog mProgressDialog;

    /**
     * 上传进入目录选择标识
     */
    public static final int INTENT_VALUE_UPLOAD = 109;
    /**
     * 移动文件夹进入目录选择标识
     */
    public static final int INTENT_VALUE_MODIFY_DIR = 110;


    private VelravikCloudTitleBar mTitleBar;
    private TextView mTvBottom;
    /**
     * Despite its name, initView labels this view as the create-folder action, and a tap opens the
     * new-folder dialog.
     */
    private TextView mTvDirChoose;
    private Button mBtnUpload;
    private Button mErrorButton;

    /**
     * Holds the loading, empty, normal and error views stacked on each other. showByCurrentState
     * picks the visible one by bringing it to the front.
     */
    private FrameLayout mContent;
    private View mEmptyView;
    private View mLoadingView;
    private View mNormalView;
    private View mErrorView;
    private ListView mListView;


    /**
     * Last state chosen for the content area. Callers set it and then pass it to
     * showByCurrentState, which does not store it.
     */
    private DisplayType mCurrType;
    /**
     * The launching intent, cached by initData. getFolders, doUpload and doModifyDir read their
     * extras from it, so they rely on initData having run.
     */
    private Intent mIntent;
    /**
     * Set only by checkCloud when the path list extra is non-empty. It makes the back arrow simply
     * finish and return to the caller instead of walking up folders.
     */
    private boolean isOtherModule = false;//是否因为其他模块的操作进入
    /**
     * Id of the folder on screen, with "0" as the root. New folders are created here, uploads
     * target it, and moves place the chosen items under it.
     */
    private String mCurrentDirID = "0";
    private String mPrimaryDirID = "";
    private int mIntentType = INTENT_VALUE_UPLOAD;//默认为上传进入模式

    /**
     * Folders currently listed. Navigation replaces the whole list, and onItemClick indexes it by
     * row position, so it must be the same list the current adapter shows.
     */
    private List<DBCloudFileEntity> mData;
    /**
     * Ids of the folders being moved, parsed again from the "json" extra on every getFolders call
     * in move mode and used to hide those folders from the choices.
     */
    private List<String> mDirMoveFileIDList = null;


    /**
     * Retry action for the error view's reload button. Each failure handler replaces it with the
     * operation that failed. Until the first failure it is null, and a tap only shows the toast.
     */
    private OnErrorButtonCallback onErrorButtonCallback = null;

    private void setOnErrorButtonCallback(OnErrorButtonCallback onErrorButtonCallback) {
        this.onErrorButtonCallback = onErrorButtonCallback;
    }

    private interface OnErrorButtonCallback {
        void onPress();
    }

    /**
     * Maps the request id of each folder-listing request sent with this activity as handler to the
     * folder it asked for. onSuccess uses it to tell whether a reply still belongs to the folder
     * on screen.
     */
    private Map<Integer, String> idMap = new HashMap<>();


    /**
     * initView must run before checkCloud, because initData and the failure handlers use mListView
     * and the state views that initView binds.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.velravik_cloud_activity_upload_choose_dir);
        initView();
        checkCloud();
    }

    /**
     * Runs only when another module supplied file paths. It asks for the user's personal cloud
     * info behind a progress dialog, and goes on to initData only when a subscription exists and
     * has not expired. Any other outcome shows a toast and closes the activity, so those files are
     * not uploaded. Entry from inside the app goes straight to initData.
     */
    private void checkCloud() {
        List<String> stringList = getIntent().getStringArrayListExtra(EXTRA_UPLOAD_FILE_LIST);
        if (stringList != null && stringList.size() > 0) {
            isOtherModule = true;
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            VelravikCloud.getVelravikCloud().getUserCloudInfo(0, ServiceType.PERSONAL_CLOUD_STORAGE, null, null,
                    new PlatformResultHandler() {
                        @Override
                        public void onSuccess(PlatformResult platformResult) {
                            dismissProgDialog();
                            GetUserCloudInfoResult result = (GetUserCloudInfoResult) platformResult;
                            List<UserCloudInfo> infoList = result.getUserCloudInfoList();
                            // An empty or missing info list is handled like an expire time of 0,
                            // meaning no subscription.
                            if (infoList != null && infoList.size() > 0) {
                                UserCloudInfo info = infoList.get(0);
                                // Positive when the expire time lies in the past. For example, now
                                // = 1000 and expire = 900 gives 100 > 0, which means expired.
                                // Expire = 1500 gives -500, which means still valid.
                                long timeLeft = System.currentTimeMillis() - info.getExpireTime();
                                if (info.getExpireTime() == 0) {
                                    ToastUtil.showToast(getString(R.string.velravik_cloud_undegre_cloud_service));
                                    finish();
                                } else if (timeLeft > 0) {
                                    ToastUtil.showToast(getString(R.string.velravik_cloud_cloud_service_expired));
                                    finish();
                                } else {
                                    // OSS is set up with the first subscription record before any
                                    // folder data is loaded.
                                    OssManager.init(FileUploadDirChooseActivity.this, info);
                                    initData();
                                }
                            } else {
                                ToastUtil.showToast(getString(R.string.velravik_cloud_undegre_cloud_service));
                                finish();
                            }
                        }

                        @Override
                        public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                            // Network failure: show the network error text and close, because the
                            // service state is unknown.
                            dismissProgDialog();
                            ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(ParseErrorCodeUtil.NETWORK_ERROR));
                            finish();
                        }

                        @Override
                        public void onCommandExecFailure(PlatformResult platformResult, int errCode) {
                            // Server error code: show its mapped text, or "unknown error", and
                            // close.
                            dismissProgDialog();
                            ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).
                                    get(errCode, "unknown error"));
                            finish();
                        }
                    });
        } else {
            initData();
        }
    }

    /**
     * Caches the intent and mode, then starts an asynchronous root listing (request id 0, page 1,
     * page size 65535) and at once shows whatever root folders the database already holds. The
     * server reply arrives later and redraws the list through refreshList.
     */
    private void initData() {
        mCurrType = DisplayType.Loading;
        mIntent = getIntent();
        if (mIntent == null) {
            finish();
        }

        mIntentType = mIntent.getIntExtra(INTENT_KEY, INTENT_VALUE_UPLOAD);//默认为上传进入模式

        mIntent.getStringExtra("real_id");

        //从服务器获取根目录列表并存入数据库
        VelravikCloud.getVelravikCloud().getObjectsList(0, "0",
                FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "",
                1, 65535, new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult platformResult) {
                        // Only a reply carrying id 0, the id passed with this request, is
                        // processed. Replies with other ids are ignored.
                        int requestID = platformResult.getRequestId();
                        if (requestID == 0) {
                            GetObjectsListResult result = (GetObjectsListResult) platformResult;
                            List<FileObject> fileObjectList = result.getFileObjectList();
                            // Stored before refreshing, because refreshList reads the folders back
                            // from the database through getFolders rather than from this reply.
                            DBService.insertFileList(fileObjectList,
                                    VelravikCloud.getVelravikCloud().getUserName());
                            //刷新列表
                            if (mCurrentDirID.equals("0")) {
                                refreshList(mCurrentDirID,
                                        VelravikCloud.getVelravikCloud().getUserName());
                            }


                        }
                    }

                    @Override
                    public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                                .get(ParseErrorCodeUtil.NETWORK_ERROR));
                        // Retrying reruns all of initData, which requests the root again and
                        // resets the adapter.
                        setOnErrorButtonCallback(new OnErrorButtonCallback() {
                            @Override
                            public void onPress() {
                                initData();
                            }
                        });
                        //改为错误视图
                        mCurrType = DisplayType.Error;
                        showByCurrentState(mCurrType);
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult platformResult,
                                                     int errCode) {
                        ToastUtil.showToast(
                                ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                                        .get(errCode, "unknown error"));
                        setOnErrorButtonCallback(new OnErrorButtonCallback() {
                            @Override
                            public void onPress() {
                                initData();
                            }
                        });
                        //改为错误视图
                        mCurrType = DisplayType.Error;
                        showByCurrentState(mCurrType);
                    }
                });
        //数据库仅获取文件夹
        mData = getFolders(mIntentType, mCurrentDirID);

        MyListViewAdapter adapter = new MyListViewAdapter(mData, this);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 请求获取云空间信息
     *
     * @param size 剩余空间大小,如果<=0便请求一份最新的信息
     */
    private void requestStatisticalCloudInfo(int size) {
        if (size <= 0) {
            VelravikCloud.getVelravikCloud().getStatisticalCloudInfo(1090, ServiceType.PERSONAL_CLOUD_STORAGE,
                    new PlatformResultHandler() {
                        @Override
                        public void onSuccess(PlatformResult platformResult) {
                            GetStatisticalCloudInfoResult result = (GetStatisticalCloudInfoResult) platformResult;
                            List<StatisticalCloudInfo> infos = result.getStatisticalCloudInfoList();
                            if (infos == null || infos.isEmpty()) {
                                return;
                            }
                            int size = (int) (infos.get(0).getSpaceSize() - (infos.get(0).getUsedSpaceSize() / 1024f / 1024f / 1024f));
                            mTvBottom.setText(
                                    String.format(getResources().getText(R.string.velravik_cloud_choose_upload_dir) + "", size));

                        }

                        @Override
                        public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                            ToastUtil.showToast(
                                    ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(ParseErrorCodeUtil.NETWORK_ERROR));
                        }

                        @Override
                        public void onCommandExecFailure(PlatformResult platformResult, int errCode) {
                            ToastUtil.showToast(
                                    ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                                            .get(errCode, "unknown error")
                            );
                        }
                    });
        } else {
            mTvBottom.setText(
                    String.format(getResources().getText(R.string.velravik_cloud_choose_upload_dir) + "", size));
        }
    }

    /**
     * Reads the subfolders of dirID from the database, always leaving out system folders. In move
     * mode it also drops every folder whose real_id is among the ids being moved, so a folder
     * cannot be picked as its own destination or entered from this screen. Any other mode returns
     * null, which refreshList, doBackButton and onItemClick handle like an empty list.
     */
    private List<DBCloudFileEntity> getFolders(int intentType, String dirID) {
        if (intentType == INTENT_VALUE_UPLOAD) {
            //来自上传,需要过滤系统文件夹
            return DBService.getFolderListExceptSystemFolder(dirID, VelravikCloud.getVelravikCloud().getUserName());
        } else if (intentType == INTENT_VALUE_MODIFY_DIR) {
            //来自移动文件夹,需要过滤自己
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // The "json" extra must hold a JSON array of strings, the real_id values of the
            // folders being moved.
            mDirMoveFileIDList = gson.fromJson(mIntent.getStringExtra("json"), type);
            //获取原始数据
            List<DBCloudFileEntity> dbList = DBService.getFolderListExceptSystemFolder(dirID, VelravikCloud.getVelravikCloud().getUserName());
            // Matches are collected first and removed in a second loop, because removing from
            // dbList inside the for-each would throw ConcurrentModificationException.
            List<DBCloudFileEntity> removeList = new ArrayList<>();
            //进行过过滤
            for (DBCloudFileEntity entity : dbList) {
                // The break stops after the first matching id, so each entity goes into removeList
                // at most once even if an id repeats.
                for (String realID : mDirMoveFileIDList) {
                    if (entity.getReal_id().equals(realID)) {
                        removeList.add(entity);
                        break;
                    }
                }
            }
            for (DBCloudFileEntity entity : removeList) {
                dbList.remove(entity);
            }
            return dbList;
        }
        return null;
    }

    /**
     * Makes dirID the current folder, reloads its subfolders from the database, puts in a new
     * adapter, and shows the empty view or the list depending on the result. It is called after a
     * server listing is stored and after a new folder is inserted.
     */
    protected void refreshList(String dirID, String username) {
        mCurrentDirID = dirID;
        mData = getFolders(mIntentType, mCurrentDirID);
        mListView.setAdapter(new MyListViewAdapter(mData, this));
        //视图处理
        if (mData == null || mData.isEmpty()) {
            mCurrType = DisplayType.Empty;
        } else {
            mCurrType = DisplayType.Normal;
        }
        showByCurrentState(mCurrType);
    }

    /**
     * Each state brings exactly one child of the content frame to the front, where it covers the
     * others. Any other value leaves the frame as it is.
     */
    private void showByCurrentState(DisplayType displayType) {
        if (displayType == DisplayType.Loading)
            mContent.bringChildToFront(mLoadingView);
        if (displayType == DisplayType.Empty)
            mContent.bringChildToFront(mEmptyView);
        if (displayType == DisplayType.Normal)
            mContent.bringChildToFront(mNormalView);
        if (displayType == DisplayType.Error) {
            mContent.bringChildToFront(mErrorView);
        }
    }

    /**
     * Binds the title bar, the bottom actions and the four state views. The first bottom view is
     * relabelled here as create-folder, and the reload button is sent through onClick.
     */
    private void initView() {
        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_file_upload_choosedir_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);

        mTvBottom = (TextView) findViewById(R.id.velravik_cloud_file_upload_bottom_text);
        mTvDirChoose = (TextView) findViewById(R.id.velravik_cloud_file_upload_bottom_btn1);
        mTvDirChoose.setText(R.string.velravik_cloud_create_folder);
        mTvDirChoose.setOnClickListener(this);
        mBtnUpload = (Button) findViewById(R.id.velravik_cloud_file_upload_bottom_btn2);
        mBtnUpload.setOnClickListener(this);

        mContent = (FrameLayout) findViewById(R.id.velravik_cloud_choosedir_content);
        mEmptyView = findViewById(R.id.velravik_cloud_choosedir_cloud_file_empty);
        mNormalView = findViewById(R.id.velravik_cloud_choosedir_normal);
        mLoadingView = findViewById(R.id.velravik_cloud_choosedir_loading_layout);
        mErrorView = findViewById(R.id.velravik_cloud_choosedir_error_view);
        mListView = (ListView) findViewById(R.id.velravik_cloud_choosedir_listview);
        mErrorButton = (Button) findViewById(R.id.velravik_cloud_btn_reload);
        mErrorButton.setOnClickListener(this);
    }

    /**
     * The left image goes up one folder level. The right text leaves for MainActivity.
     */
    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
        if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW == view) {
            doBackButton();
        }
        if (VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW == view) {
            doCancel();
        }
    }

    /**
     * Opens MainActivity at the folder currently shown and closes this screen, without uploading
     * or moving anything.
     */
    private void doCancel() {
        toMainActivity(mCurrentDirID);
    }

    /**
     * Goes up one level using only the database, with no server request. For example, in folder
     * "A" whose dir_id is "0", the root's folders are loaded and mCurrentDirID becomes "0". When
     * entered from another module the screen just closes, and at the root it opens MainActivity
     * instead.
     */
    private void doBackButton() {
        if (isOtherModule) {
            finish();
            return;
        }
        if (mCurrentDirID.equals("0")) {
            toMainActivity(mCurrentDirID);
            return;
        }
        mCurrType = DisplayType.Loading;
        showByCurrentState(mCurrType);
        //获得文件夹
        DBCloudFileEntity folder = DBService.getFileByID(mCurrentDirID,
                VelravikCloud.getVelravikCloud().getUserName());
        // The current folder's record is missing from the database, so its parent cannot be found.
        // A toast is shown and the current folder stays.
        if (folder == null) {
            ToastUtil.showToast(getResources().getString(R.string.velravik_cloud_folder_is_root));
            return;
        }
        //获得父文件夹列表
        List<DBCloudFileEntity> folderlist = getFolders(mIntentType, folder.getDir_id());
        //判断是否还有父列表
        if (folderlist == null || folderlist.isEmpty()) {
            ToastUtil.showToast(getResources().getString(R.string.velravik_cloud_folder_is_root));
        } else {
            mData = folderlist;
            mCurrentDirID = folder.getDir_id();
            mCurrType = DisplayType.Normal;
            showByCurrentState(mCurrType);
            mListView.setAdapter(new MyListViewAdapter(mData, this));
            //修改标题
            changeTitleText();
        }

    }

    /**
     * Routes bottom-bar and reload taps. The reload button runs the retry action that the last
     * failure installed.
     */
    @Override
    public void onClick(View v) {
        if (v == mTvDirChoose) {
            doCreateFolder();
        } else if (v == mBtnUpload) {
            doEnsure();
        } else if (v == mErrorButton) {
            ToastUtil.showToast(R.string.velravik_cloud_reload);
            if (onErrorButtonCallback != null) {
                onErrorButtonCallback.onPress();
            }
        }
    }

    /**
     * Asks for a folder name. Confirming creates the folder inside mCurrentDirID as it stands when
     * confirm is pressed, not when the dialog opened.
     */
    private void doCreateFolder() {
        ReBuildAlertDialog mRebuildDialog =
                new ReBuildAlertDialog(FileUploadDirChooseActivity.this,
                        R.style.velravik_cloud_dialog);
        mRebuildDialog.setOnRebuildListener(new ReBuildAlertDialog.OnRebuildListener() {
            @Override
            public void onConfirm(ReBuildAlertDialog dialog, String name) {
                dialog.dismiss();
                requestGetUploadObjectInfo(mCurrentDirID, name);
            }

            @Override
            public void onCancel(ReBuildAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        mRebuildDialog.show();
    }

    /**
     * First of two steps for creating a folder. It describes a zero-size NORMAL_DIR object under
     * dirID with an empty suffix, asks the server where to store it, and passes the answer to
     * requestObjectAdd. When checkNetState returns false, nothing is sent and no dialog appears.
     * The progress dialog shown here is dismissed by this step's failure handlers or by
     * requestObjectAdd's callbacks.
     */
    public void requestGetUploadObjectInfo(String dirID, String name) {
        if (checkNetState()) {
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            final FileObject fileObject = new FileObject();
            fileObject.setDirId(dirID);
            fileObject.setFileName(name);
            fileObject.setFileSize(0);
            fileObject.setFileType(FileObjectType.NORMAL_DIR);
            fileObject.setCreateTime(System.currentTimeMillis());
            fileObject.setSuffix("");

            // A list holding just this one object, so the reply's info list lines up with it at
            // index 0.
            List<FileObject> list = Arrays.asList(fileObject);

            VelravikCloud.getVelravikCloud()
                    .getUploadObjectInfo(
                            0,
                            list,
                            1,
                            Integer.MAX_VALUE,
                            new PlatformResultHandler() {
                                @Override
                                public void onSuccess(PlatformResult platformResult) {
                                    GetUploadObjectInfoResult result = (GetUploadObjectInfoResult) platformResult;
                                    FileObjectInfo info = result.getFileObjectInfos().get(0);
                                    requestObjectAdd(fileObject, info);
                                }

                                @Override
                                public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                                    dismissProgDialog();
                                    ToastUtil.showToast(
                                            ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                                                    .get(ParseErrorCodeUtil.NETWORK_ERROR));
                                }

                                @Override
                                public void onCommandExecFailure(PlatformResult platformResult, int errCode) {
                                    dismissProgDialog();
                                    ToastUtil.showToast(
                                            ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                                                    .get(errCode, "unknown error")
                                    );
                                }
                            }

                    );
        }
    }

    /**
     * Second step: registers the new folder using the cloud file name, host name and site path
     * from the first step's reply. On success it writes the server-assigned id onto the object,
     * inserts it into the database and reloads the current folder, so the new folder shows up
     * without another listing request.
     */
    private void requestObjectAdd(final FileObject obj, FileObjectInfo info) {

        if (checkNetState()) {
            VelravikCloud.getVelravikCloud()
                    .objectAdd(
                            0,
                            obj,
                            info.getCloudFileName(),
                            info.getHostName(),
                            info.getSitePath(),
                            new PlatformResultHandler() {

                                @Override
                                public void onSuccess(PlatformResult platformResult) {
                                    dismissProgDialog();
                                    ObjectAddResult result = (ObjectAddResult) platformResult;
                                    String id = result.getId();
                                    // The id is set before inserting, so the database row carries
                                    // the server's id.
                                    obj.setId(id);
                                    savaFileObj2DB(obj);
                                }

                                private void savaFileObj2DB(FileObject obj) {
                                    DBService.insertFile(obj, VelravikCloud.getVelravikCloud().getUserName());
                                    refreshList(mCurrentDirID, VelravikCloud.getVelravikCloud().getUserName());
                                }

                                @Override
                                public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                                    dismissProgDialog();
                                    ToastUtil.showToast(
                                            ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                                                    .get(ParseErrorCodeUtil.NETWORK_ERROR));
                                }

                                @Override
                                public void onCommandExecFailure(PlatformResult platformResult, int errCode) {
                                    dismissProgDialog();
                                    ToastUtil.showToast(
                                            ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                                                    .get(errCode, "unknown error")
                                    );
                                }
                            }

                    );
        }
    }


    /**
     * Confirm button: uploads in upload mode, moves folders in move mode, and only shows a toast
     * for any other mode value.
     */
    private void doEnsure() {
        switch (mIntentType) {
            case INTENT_VALUE_UPLOAD:
                doUpload();
                break;
            case INTENT_VALUE_MODIFY_DIR:
                doModifyDir();
                break;
            default:
                ToastUtil.showToast("unknow operation !");
                break;
        }
    }

    /**
     * Uploads to mCurrentDirID from two independent sources. The first is a "json" extra of grid
     * items chosen inside the app, which leads to MainActivity. The second is a path list from
     * another module, which shows a toast and returns to the caller. Each source is checked on its
     * own, so both blocks run if both extras are present.
     */
    private void doUpload() {

        //文件处理
        String json = mIntent.getStringExtra("json");
        //开始上传

        if (!TextUtils.isEmpty(json)) {

            Gson gson = new Gson();
            Type type = new TypeToken<List<LocalFileFragment.GridItemEntity>>() {
            }.getType();
            // Gson rebuilds the grid items from the JSON by reflection, using the TypeToken for
            // the list's element type.
            List<LocalFileFragment.GridItemEntity> list = gson.fromJson(json,
                    type);

            //获得用户名
            String username = VelravikCloud.getVelravikCloud().getUserName();

            // The destination is the folder shown when the button was tapped.
            startUploadService(list, username, mCurrentDirID);
            toMainActivity(mCurrentDirID);
        }

        //开始由外部模块进入上传
        List<String> stringList = mIntent.getStringArrayListExtra(EXTRA_UPLOAD_FILE_LIST);
        if (stringList != null && stringList.size() > 0) {
            //转化为GridItemEntity
            List<LocalFileFragment.GridItemEntity> list = new ArrayList<LocalFileFragment.GridItemEntity>();
            // Builds one grid item per path, filling in the absolute path, name, size, a type
            // guessed from the name, and the suffix.
            for (String str : stringList) {
                LocalFileFragment.GridItemEntity entity = new LocalFileFragment.GridItemEntity();
                File file = new File(str);
                entity.setUrl(file.getAbsolutePath());
                entity.setFile_name(file.getName());
                // The file length is narrowed to int. Lengths of 2^31 bytes or more keep only
                // their low 32 bits.
                entity.setFile_size((int) file.length());
                String fileName = file.getName();
                // A path such as "/" has an empty name and is marked unknown, with no suffix set.
                if (TextUtils.isEmpty(fileName)) {
                    entity.setFile_type(LocalFileFragment.GridItemEntity.FILE_UNKNOWN);
                } else {
                    if (StringUtils.isPhotoRes(fileName)) {
                        entity.setFile_type(LocalFileFragment.GridItemEntity.FILE_IMAGE);
                    } else if (StringUtils.isVideoRes(fileName)) {
                        entity.setFile_type(LocalFileFragment.GridItemEntity.FILE_VIDEO);
                    } else {
                        entity.setFile_type(LocalFileFragment.GridItemEntity.FILE_UNKNOWN);
                    }
                    // The suffix keeps its dot: "clip.mp4" gives ".mp4". For a name with no dot,
                    // lastIndexOf returns -1, substring(-1) throws, the exception is caught, and
                    // the suffix stays unset.
                    try {
                        entity.setSuffix(fileName.substring(fileName.lastIndexOf(".")));
                    } catch (Exception e) {
                        //donothing
                    }
                }
                list.add(entity);
            }

            //获得用户名
            String username = VelravikCloud.getVelravikCloud().getUserName();

            // Queues the upload, tells the user it has started, and closes this screen, so control
            // returns to the module that sent the paths.
            startUploadService(list, username, mCurrentDirID);
            ToastUtil.showToast(getString(R.string.velravik_cloud_cloud_dir_choose_uploading));
            finish();
        }


    }

    /**
     * Opens MainActivity with the folder id in the "dir_id" extra and closes this screen.
     */
    private void toMainActivity(String dir_Id) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("dir_id", dir_Id);
        LogUtil.d("jump", "send");
        startActivity(intent);
        finish();
    }

    /**
     * Converts the grid items to upload entries, serialises them as one JSON list under
     * "JSON_LIST_OF_UPLOADENTITY_KEY", and starts UploadService with ACTION_UPLOAD_LIST. From
     * there the service does the uploading.
     */
    private void startUploadService(List<LocalFileFragment.GridItemEntity> selectedList, String userName, String dir_id) {
        List<UploadEntity> paramsList = castFromGridItem(selectedList, userName, dir_id);
        Intent intent = new Intent(this, UploadService.class);
        Gson gson = new Gson();
        Type type = new TypeToken<List<UploadEntity>>() {
        }.getType();
        intent.setAction(Constants.ACTION_UPLOAD_LIST);
        intent.putExtra("JSON_LIST_OF_UPLOADENTITY_KEY", gson.toJson(paramsList, type));
        startService(intent);
    }

    /**
     * Copies each grid item into an upload entry for the given user and target folder. The file
     * type is worked out again from the file name, and the last-modify time is set to the current
     * time, not the file's own timestamp.
     */
    private List<UploadEntity> castFromGridItem(List<LocalFileFragment.GridItemEntity> list, String user_name, String dir_id) {
        List<UploadEntity> paramsList = new ArrayList<UploadEntity>();
        for (LocalFileFragment.GridItemEntity i : list) {
            UploadEntity entity = new UploadEntity();
            entity.setFile_name(i.getFile_name());
            entity.setFile_size(i.getFile_size());
            entity.setFile_type(UploadEntity.getUploadFileType(i.getFile_name()));
            entity.setLast_modify_time(System.currentTimeMillis());
            entity.setSelect(i.isSelect());
            entity.setSuffix(i.getSuffix());
            entity.setTarget_dir_id(dir_id);
            entity.setUser_name(user_name);
            entity.setUrl(i.getUrl());
            paramsList.add(entity);
        }
        return paramsList;
    }

    private FileType getFileTypeFromGridItemEntity(LocalFileFragment.GridItemEntity i) {
        FileType entity;
        switch (i.getFile_type()) {
            case LocalFileFragment.GridItemEntity.FILE_IMAGE:
                entity = FileType.PICTURE;
                break;
            case LocalFileFragment.GridItemEntity.FILE_VIDEO:
                entity = FileType.VIDEO;
            default:
                entity = FileType.TEXT;
        }
        return entity;
    }

    private LocalFileFragment.GridItemEntity getEntityByFileName(List<LocalFileFragment.GridItemEntity> list, String file_name) {
        for (LocalFileFragment.GridItemEntity entity : list) {
            if (entity.getFile_name().equals(file_name)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Moves the folders whose ids are in the "json" extra so they sit under mCurrentDirID. Each
     * one is read from the database under the "user_name" extra, its parent is replaced, and all
     * of them go in one objectModify request with id 109. Database rows are updated only for
     * objects the server reports as moved. Afterwards MainActivity opens even if some moves
     * failed.
     */
    private void doModifyDir() {

        //获得文件夹目标ID
        String TargetDirID = mIntent.getStringExtra("real_id");

        String username = mIntent.getStringExtra("user_name");

        //获得待修改的文件夹列表
        String json = mIntent.getStringExtra("json");
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // A missing or empty id list is an illegal state here and throws, instead of sending an
        // empty request.
        if (json == null ||
                "".equals(json)) {
            throw new IllegalStateException("FileUploadDirChooseActivity  doModifyDir get json return null");
        }
        List<String> list = gson.fromJson(json, type);

        //当前目录与 real_id 相同时取消操作
        if (mCurrentDirID.equals(TargetDirID)) {
            ToastUtil.showToast(R.string.velravik_cloud_cannot_move_to_self);
            return;
        }

        final List<FileObject> fileObjList = new ArrayList<FileObject>();

        for (String dir_id : list) {
            DBCloudFileEntity entity = DBService.getFileByID(dir_id, username);
            // The request carries each object's database fields with only its parent id changed to
            // the chosen folder.
            FileObject fileObject = DBService.FileEntity2FileObject(entity);
            fileObject.setDirId(mCurrentDirID);
            fileObjList.add(fileObject);
        }

        showProgDialog(getString(R.string.velravik_cloud_waiting));

        VelravikCloud.getVelravikCloud().objectModify(109, fileObjList, 1,
                65535,
                new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult platformResult) {
                        dismissProgDialog();
                        ObjectModifyResult result = (ObjectModifyResult) platformResult;
                        Map<String, ModifyState> stateMap = result.getModifyStateMap();
                        StringBuilder builder = new StringBuilder();
                        //根据传进来的list,与返回的Map对比,失败的文件存起来,最后统一提示是否修改成功
                        for (FileObject object : fileObjList) {
                            // An id with no entry in the returned map gives null, which is not
                            // MODIFY_SUCCESS, so that object counts as failed.
                            ModifyState state = stateMap.get(object.getId());
                            if (state == ModifyState.MODIFY_SUCCESS) {
                                //修改数据库
                                DBCloudFileEntity entity = DBService.getFileByID(object.getId(), username);
                                entity.setDir_id(mCurrentDirID);
                                DBService.modifyFile(entity);
                            } else {
                                // Each failed name gets a leading comma. For failures "a" and "b"
                                // the builder holds ",a,b", deleteCharAt(0) turns it into "a,b",
                                // and the toast reads "a,b" followed by the move-failed text.
                                builder.append("," + object.getFileName());
                            }
                        }
                        //弹窗提示
                        if (builder.length() > 0) {
                            builder.deleteCharAt(0);
                            ToastUtil.showToast(
                                    builder.append(" " + getString(R.string.velravik_cloud_move_failed)).toString()
                            );
                        }

                        toMainActivity(mCurrentDirID);
                    }

                    @Override
                    public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                        dismissProgDialog();
                        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                                .get(ParseErrorCodeUtil.NETWORK_ERROR));
                        // Retrying reruns doModifyDir from the start, reading the extras and the
                        // database again.
                        setOnErrorButtonCallback(new OnErrorButtonCallback() {
                            @Override
                            public void onPress() {
                                doModifyDir();
                            }
                        });
                        //改为错误视图
                        mCurrType = DisplayType.Error;
                        showByCurrentState(mCurrType);
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult platformResult, int errCode) {
                        dismissProgDialog();
                        ToastUtil.showToast(
                                ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                                        .get(errCode, "unknown error")
                        );
                        setOnErrorButtonCallback(new OnErrorButtonCallback() {
                            @Override
                            public void onPress() {
                                doModifyDir();
                            }
                        });
                        //改为错误视图
                        mCurrType = DisplayType.Error;
                        showByCurrentState(mCurrType);
                    }
                }
        );

    }

    /**
     * Shows the loading view, goes into the tapped folder, and then asks the server for that
     * folder with this activity as the handler. If the cached list is empty, the old adapter stays
     * in place behind the empty view.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mData == null || mData.isEmpty()) {
            return;
        }

        mCurrType = DisplayType.Loading;
        showByCurrentState(mCurrType);

        // The first list shown comes from the database through getFolders. When the server reply
        // for this folder arrives, refreshList replaces it with the getFolders result.
        String Real_id = mData.get(position).getReal_id();
        List<DBCloudFileEntity> list = getFolders(mIntentType, Real_id);
        mData = list;
        mCurrentDirID = Real_id;
        if (list == null || list.isEmpty()) {
            mCurrType = DisplayType.Empty;
            showByCurrentState(mCurrType);
        } else {
            mCurrType = DisplayType.Normal;
            showByCurrentState(mCurrType);
            mListView.setAdapter(new MyListViewAdapter(mData, this));
        }
        //去服务器获取
        int id_v = new Random().nextInt();
        idMap.put(id_v, mCurrentDirID);
        VelravikCloud.getVelravikCloud().getObjectsList(id_v, Real_id,
                FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "",
                1, 65535, this);
        //修改标题
        changeTitleText();
    }

    /**
     * Shows each folder's name, last-modify time as "yyyy-MM-dd HH:mm:ss" and a fixed folder icon.
     * It keeps the list it was given, and every navigation step builds a new adapter rather than
     * changing this list. The item id is just the row position.
     */
    class MyListViewAdapter extends BaseAdapter {

        private List<DBCloudFileEntity> mData;
        private Context mContext;

        public MyListViewAdapter(List<DBCloudFileEntity> mData, Context context) {
            this.mData = mData;
            mContext = context;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled. A new row is inflated and its child views are cached in a
            // ViewHolder tag. A reused row gets its holder back from the tag, so findViewById runs
            // only once per row.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.velravik_cloud_file_upload_choose_dir_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mName = (TextView) convertView.findViewById(R.id.velravik_cloud_file_name_tv);
                viewHolder.mTime = (TextView) convertView.findViewById(R.id.velravik_cloud_file_expire_time_tv);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.velravik_cloud_file_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mName.setText(mData.get(position).getFile_name());
            viewHolder.mTime.setText(DateTimeUtils.getDateTime(
                    mData.get(position).getLast_modify_time(), "yyyy-MM-dd HH:mm:ss"));
            viewHolder.mImageView.setImageResource(R.drawable.velravik_cloud_folder);

            return convertView;
        }

        class ViewHolder {
            TextView mName;
            ImageView mImageView;
            TextView mTime;
        }
    }

    /**
     * Failure of a folder listing sent by onItemClick or a retry. It shows the mapped error and
     * the error view. The retry it installs requests mCurrentDirID as it is at press time, with a
     * fresh id recorded in idMap.
     */
    @Override
    public void onCommandExecFailure(PlatformResult platformResult, int errCode) {
        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                .get(errCode, "unknown error"));
        //改为错误视图
        mCurrType = DisplayType.Error;
        showByCurrentState(mCurrType);
        setOnErrorButtonCallback(new OnErrorButtonCallback() {
            @Override
            public void onPress() {
                mCurrType = DisplayType.Loading;
                showByCurrentState(mCurrType);
                //去服务器重新获取
                int id = new Random().nextInt();
                idMap.put(id, mCurrentDirID);
                VelravikCloud.getVelravikCloud().getObjectsList(id, mCurrentDirID,
                        FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "",
                        1, 65535, FileUploadDirChooseActivity.this);
            }
        });
    }

    /**
     * Network failure of a folder listing. The error state is set first, the retry that
     * re-requests the current folder with a new id is installed, and only then is the error view
     * shown.
     */
    @Override
    public void onOtherFailure(PlatformResult platformResult, HttpException e) {
        //请求遇到http问题
        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this)
                .get(ParseErrorCodeUtil.NETWORK_ERROR));
        //改为错误视图
        mCurrType = DisplayType.Error;
        setOnErrorButtonCallback(new OnErrorButtonCallback() {
            @Override
            public void onPress() {
                mCurrType = DisplayType.Loading;
                showByCurrentState(mCurrType);
                //去服务器重新获取
                int id = new Random().nextInt();
                idMap.put(id, mCurrentDirID);
                VelravikCloud.getVelravikCloud().getObjectsList(id, mCurrentDirID,
                        FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "",
                        1, 65535, FileUploadDirChooseActivity.this);
            }
        });
        showByCurrentState(mCurrType);
    }

    /**
     * Every listing reply is stored in the database, but the screen is redrawn only if the reply's
     * id maps to the folder now shown. For example, tapping A (id 5 maps to "A") and then B (id 9
     * maps to "B") means reply 5 is stored silently, because "A" is not "B".
     */
    @Override
    public void onSuccess(PlatformResult platformResult) {
        GetObjectsListResult result = (GetObjectsListResult) platformResult;
        DBService.insertFileList(result.getFileObjectList(), VelravikCloud.getVelravikCloud().getUserName());
        //仅当返回的请求对应当前目录时刷新
        if (mCurrentDirID.equals(idMap.get(result.getRequestId()))) {
            refreshList(mCurrentDirID, VelravikCloud.getVelravikCloud().getUserName());
        }
    }

    /**
     * Shows the fixed chooser title at the root and otherwise the current folder's name from the
     * database. If the folder has no database record, the title is left unchanged.
     */
    private void changeTitleText() {
        if (mCurrentDirID.equals("0")) {
            mTitleBar.setTitle(R.string.velravik_cloud_dir_choose);
        } else {
            DBCloudFileEntity entity = DBService.getFileByID(mCurrentDirID, VelravikCloud.getVelravikCloud().getUserName());
            if (entity != null) {
                mTitleBar.setTitle(entity.getFile_name());
            }
        }
    }

}
