/*
 * Shows one directory of the user's cloud storage as a list, reading rows from the local database
 * first and then syncing them with the server through VelravikCloud. Folder navigation, back,
 * search, pull refresh, new folder, rename, delete, move, download and opening photos or videos
 * all end in handlerFileList, or in a server call whose reply calls it. The fragment shares
 * mCurDirId, mCurFileEntity, mFileObjects and mAdapter across the background load, the server
 * callbacks and the click handlers. mReqObjectId lets a list reply touch the UI only when it
 * answers the newest request. Views must exist before listeners are attached, and mVelravikCloud
 * is set in initData before any request uses it.
 */
package com.velravik.cloud.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.DevBindSerDetailActivity;
import com.velravik.cloud.activity.FileUploadActivity;
import com.velravik.cloud.activity.FileUploadDirChooseActivity;
import com.velravik.cloud.activity.ImageDetailActivity;
import com.velravik.cloud.activity.MainActivity;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.activity.SearchFileActivity;
import com.velravik.cloud.adapter.CloudFileAdapter;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.dialog.VelravikAlertDialog;
import com.velravik.cloud.dialog.ReBuildAlertDialog;
import com.velravik.cloud.dialog.ReNameDialog;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.domain.DownEntity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.service.DownService;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.MorePopupWindow;
import com.velravik.cloud.ui.widget.RefreshListView;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.IntentUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.OSSUtil;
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
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.GetUploadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectAddResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectModifyResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 云存储文件
 *
 */
public class CloudFragment extends BaseFragment implements
		VelravikCloudTitleBar.OnTitleViewClickListener, View.OnClickListener, CloudFileAdapter.OnChildSelectedListener,
		AdapterView.OnItemClickListener, PlatformResultHandler, CompoundButton.OnCheckedChangeListener,
		RefreshListView.OnRefreshListener, RefreshListView.OnClickSearchListener {

	/**
	 * Same value as Activity.RESULT_OK, which onActivityResult compares against.
	 */
	private static final int RESULT_OK = -1;
	/**
	 * Passed to startActivityForResult in onClickSearch and checked in onActivityResult, where the
	 * "search_return" extra becomes the directory to show.
	 */
	private static final int SEARCH_REQUEST_CODE = 101;// 搜索文件请求码

	// 标题栏
	private VelravikCloudTitleBar mTitleBar;

	// 待上传
	private View mEmptyPart;
	/**
	 * Shown inside the empty part except in a special directory, where sortView hides it. A click
	 * opens the upload screen for mCurDirId.
	 */
	private Button mEmptyBtn;

	// 云文件
	private View mMainPart;
	/**
	 * Pull-to-refresh list that also raises a search callback. Load-more is switched off in
	 * initView, so pull refresh is its only reload gesture.
	 */
	private RefreshListView mFileObjLv;
	private View mLoadingPart;
	private MorePopupWindow mPopupWin;
	/**
	 * Rows of the current directory read from the database. The background load and onSuccess
	 * replace the whole list rather than changing it, initLvData wraps it in a new adapter, and
	 * onItemClick indexes into it.
	 */
	private List<DBCloudFileEntity> mFileObjects = new ArrayList<DBCloudFileEntity>();
	private CloudFileAdapter mAdapter;
	// 当前所在目录
	private DBCloudFileEntity mCurFileEntity = null;
	/**
	 * Directory whose rows are listed and requested, and the target for uploads and new folders.
	 * It starts at "0". When mCurFileEntity is null, the title falls back to the default storage
	 * name and doBack returns true, leaving the back press to the host.
	 */
	private String mCurDirId = "0";
	/**
	 * Bottom bar with select-all, delete and move, shown only while showEditFileView(true) is in
	 * effect.
	 */
	private View mEditView;

	// 底部编辑状态栏
	private CheckBox mCbSelecet;
	private TextView mTvSelect;
	private Button mBtnDel;
	private Button mBtnMove;

	// 套餐过期
	private View mExpirePart;
	private TextView mTvSell;
	private Button mBtnSell;

	/**
	 * Cleared by the adapter's onSelectAll just before it sets the checkbox. onCheckedChanged then
	 * updates only the label and does not push select-all back into the adapter. onCheckedChanged
	 * sets it to true again after every call.
	 */
	private boolean isCanSelect = true;// 可以执行CHECK
	/**
	 * Passed as isBack to the first handlerFileList in initData. While it is false, the first load
	 * also asks the server for the list.
	 */
	private boolean isFist = false;// 当前fragment是否第一个fragment

	/**
	 * Assigned in initData, so every request method here depends on onActivityCreated having
	 * already run.
	 */
	private VelravikCloud mVelravikCloud;
	/**
	 * Request id for list requests, incremented by each requestGetObjectsList. Example: a pull
	 * refresh sends id 3, then opening a folder sends id 4. When the reply for 3 arrives, it is
	 * written to the database, but the UI is left alone because 3 != 4.
	 */
	private int mReqObjectId = 0;

	/**
	 * Inflates the layout, finds the views, then attaches listeners. initListener relies on the
	 * fields that initView fills, so the order matters.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.velravik_cloud_fragment_cloud, null);
		initView(view);
		initListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment leaves edit mode and restores the normal title bar.
		if (mAdapter != null && mAdapter.isEditType()) {
			mAdapter.setEditType(false);
			showEditFileView(false);
		}

		// Fetches plan info on each resume to decide whether the plan notice covers the list.
		// Success with error code 0 and a non-empty list uses the first entry. Code 7733 shows the
		// not-opened text. Any other code and both failure callbacks leave the notice as it was.
		VelravikCloud.getVelravikCloud().getUserCloudInfo(1000,
				ServiceType.PERSONAL_CLOUD_STORAGE, null, null, new PlatformResultHandler() {

					@Override
					public void onSuccess(PlatformResult result) {
						if (result.getErrorCode() == 0) {
							GetUserCloudInfoResult getUserCloudInfoResult = (GetUserCloudInfoResult) result;
							List<UserCloudInfo> infoList = getUserCloudInfoResult.getUserCloudInfoList();
							if (infoList.size() > 0) {
								UserCloudInfo pushInfo = infoList.get(0);
								// Positive once now has passed the stored expire time. For
								// example, now 5000 and expire time 4000 gives 1000 > 0, so the
								// expired text is shown. An expire time of 0 is checked first and
								// takes the not-opened branch instead.
								long expire = System.currentTimeMillis() - pushInfo.getExpireTime();
								if (pushInfo.getExpireTime() == 0) {
									// 未开通套餐
									showExpireView(getString(R.string.velravik_cloud_cloud_undredge), true);
								} else if (expire > 0) {
									// 套餐过期
									showExpireView(getString(R.string.velravik_cloud_cloud_expire), true);
								} else {
									showExpireView("", false);
								}
							}
						} else if (result.getErrorCode() == 7733) {
							// 未开通套餐
							showExpireView(getString(R.string.velravik_cloud_cloud_undredge), true);
						}
					}

					@Override
					public void onCommandExecFailure(PlatformResult result, int errorCode) {

					}

					@Override
					public void onOtherFailure(PlatformResult result, HttpException e) {

					}

					// One flag drives three things together. When the plan notice is shown, the
					// title bar's more button and the activity's float button are hidden, and the
					// reverse when it is not, except that the folder rule still decides the more button.
					private void showExpireView(String text, boolean visible) {
						mTvSell.setText(text);
						mExpirePart.setVisibility(visible ? View.VISIBLE : View.GONE);
						if (visible) {
							mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW, View.GONE);
						} else {
							controlMoreActionView();
						}
						// ct is cast to MainActivity here and in initData, so the host is assumed
						// to be that activity.
						if (ct != null) {
							((MainActivity) ct).setFloatVisibility(visible ? View.GONE : View.VISIBLE);
						}
					}
				});
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the host activity exists, because initData casts ct and starts the first
		// load.
		initData();
	}

	/**
	 * 供外部调用
	 *
	 * @param dirId
	 */
	public void setCurrentDirId(String dirId) {
		// The id is stored even when the fragment is not attached. In that case initData later
		// loads it. When attached, it loads at once with isBack false, so the server is asked as
		// well.
		mCurDirId = dirId;
		if (isAdded()) {
			handlerFileList(dirId, false);
		}
	}

    /*\--------------------------初始化数据----------------------------------------
	 *\--------------------------初始化数据-----------------------------------------
     *\--------------------------初始化数据----------------------------------------*/

	private void initView(View view) {
		mTitleBar = (VelravikCloudTitleBar) view.findViewById(R.id.velravik_cloud_titlebar);

		// 待上传文件布局
		mEmptyPart = view.findViewById(R.id.velravik_cloud_cloud_file_empty_part);
		mEmptyBtn = (Button) view.findViewById(R.id.velravik_cloud_btn_go_upload);

		// 正常的显示布局
		mMainPart = view.findViewById(R.id.velravik_cloud_cloud_file_main_part);
		mFileObjLv = (RefreshListView) view.findViewById(R.id.velravik_cloud_refresh_lv);
		// Only pull refresh reloads the list. Paging is not used because list requests ask for
		// every item at once.
		mFileObjLv.setIncludeLoadMore(false);

		// 等待加载显示布局
		mLoadingPart = view.findViewById(R.id.velravik_cloud_cloud_file_loading);

		// 套餐过期显示布局
		mExpirePart = view.findViewById(R.id.velravik_cloud_cloud_expire_part);
		mBtnSell = (Button) view.findViewById(R.id.velravik_cloud_btn_go);
		mTvSell = (TextView) view.findViewById(R.id.velravik_cloud_tv_expire_msg);

		// 编辑布局
		mEditView = view.findViewById(R.id.velravik_cloud_cloud_edit_view);
		mTvSelect = (TextView) view.findViewById(R.id.velravik_cloud_file_select_all_tv);
		mCbSelecet = (CheckBox) view.findViewById(R.id.velravik_cloud_file_select_all_cb);
		// The select-all label is a format string filled with the selected count, which starts at
		// 0.
		mTvSelect.setText(String.format(
				""
						+ getResources().getText(R.string.velravik_cloud_select_all),
				0));

		mBtnDel = (Button) view.findViewById(R.id.velravik_cloud_file_select_del_btn);
		mBtnMove = (Button) view.findViewById(R.id.velravik_cloud_file_select_move_btn);
	}

	private void initListener() {
		// The fragment is the listener for every control. onClick tells the buttons apart by
		// comparing view identity.
		mTitleBar.setOnTitleViewClickListener(this);

		// 待上传
		mEmptyBtn.setOnClickListener(this);

		// 云文件
		mFileObjLv.setOnRefreshListener(this);
		mFileObjLv.setOnClickSearchListener(this);
		mFileObjLv.setOnItemClickListener(this);

		// 编辑布局
		mCbSelecet.setOnCheckedChangeListener(this);
		mBtnDel.setOnClickListener(this);
		mBtnMove.setOnClickListener(this);

		// 套餐过期
		mBtnSell.setOnClickListener(this);
	}

	// 根据是否为空  控制VIEW显示情况
	private void sortView(boolean isEmpty) {
		// The loading view is hidden in every case. Exactly one of the empty part and the main
		// part is then made visible.
		mLoadingPart.setVisibility(View.GONE);

		if (isEmpty) {
			// 分享目录不显示上传按钮
			if (mCurFileEntity != null
					&& mCurFileEntity.getFile_type() == DBCloudFileEntity.FILE_TYPE_SPECIAL) {
				// A special directory gets the empty message without the upload button, which
				// matches the hidden more button in controlMoreActionView.
				mEmptyBtn.setVisibility(View.GONE);
			} else {
				mEmptyBtn.setVisibility(View.VISIBLE);
			}

			mEmptyPart.setVisibility(View.VISIBLE);
			mMainPart.setVisibility(View.GONE);
		} else {
			mEmptyPart.setVisibility(View.GONE);
			mMainPart.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		((MainActivity) ct).showFloat(true, false);

		// Set before handlerFileList, whose background step reads the user name from it.
		mVelravikCloud = VelravikCloud.getVelravikCloud();
		handlerFileList(mCurDirId, isFist);
	}

	/*\--------------------------初始化数据----------------------------------------
	 *\--------------------------初始化显示数据-------------------------------------
	 *\--------------------------初始化显示数据----------------------------------------*/
	public void handlerFileList(final String dirId, final boolean isBack) {
		// mCurDirId is updated first, so onSuccess rereads this directory. completeRefresh ends
		// any pull refresh still spinning from the previous directory.
		mCurDirId = dirId;
		mFileObjLv.completeRefresh();
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				// 显示加载布局
				mLoadingPart.setVisibility(View.VISIBLE);
				// Hides the main list while loading. The loading view replaces it until sortView
				// runs.
				mMainPart.setVisibility(View.GONE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// 1、读取显示文件数据
				mFileObjects = getFileListFormDB(dirId);
				// 2、获取当前目录变量
				mCurFileEntity = getFileEntity(dirId);
				// 3、根据文件列表，请求更新服务器数据
				if (!isBack) {
					// Runs on the background thread and returns at once, since the reply comes
					// later through onSuccess or the failure callbacks. isBack true skips the
					// server. Back navigation, rename and new folder use this, so they show only
					// what the database holds.
					requestGetObjectsList(dirId);
				}

				// Returns true for an empty list. onPostExecute only switches views for a
				// non-empty list. For an empty one, the loading view stays until the server list
				// reply, success or failure, calls sortView.
				if (mFileObjects == null || mFileObjects.size() == 0) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Fragment已移除时不更新界面
				if (!isAdded()) return;
				// result is true for an empty list.
				if (!result) {
					// 有内容，显示主内容
					sortView(result); // 分门别类显示
					initLvData(); // 初始化主显示数据
				}
				// Runs for empty and non-empty lists alike, because mCurFileEntity has just
				// changed and the title and more button follow it.
				showTitleText();
				controlMoreActionView();
			}
		}.execute();
	}

	/**
	 * 1、分享目录进入，不显示右上角更多操作
	 */
	private void controlMoreActionView() {
		// A special directory makes the more button INVISIBLE, keeping its space. Otherwise it is
		// GONE while the plan notice is showing and VISIBLE when it is not.
		if (mCurFileEntity != null
				&& mCurFileEntity.getFile_type() == DBCloudFileEntity.FILE_TYPE_SPECIAL) {
			mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW, View.INVISIBLE);
		} else {
			mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW,
					mExpirePart.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * @param dirId 目录id
	 * @return 从数据库获取的当前目录
	 */
	private DBCloudFileEntity getFileEntity(String dirId) {
		// Lookups are keyed by the signed-in user name, so rows of different users stay apart.
		return DBService.getFileByID(dirId, mVelravikCloud.getUserName());
	}

	private List<DBCloudFileEntity> getFileListFormDB(String dirId) {
		return DBService.getFileList(dirId, VelravikCloud.getVelravikCloud().getUserName());
	}

	/**
	 * Builds a fresh adapter over the current mFileObjects on every call and wires the selection
	 * callbacks. The list's previous adapter and its selection state are replaced.
	 */
	private void initLvData() {
		if (mFileObjects != null) {
			mAdapter = new CloudFileAdapter(ct, mFileObjects, mFileObjLv);
			mAdapter.setOnChildSelectedListener(this);
			mAdapter.setOnSelectAllChanagedListener(new CloudFileAdapter.OnSelectAllChanagedListener() {

				@Override
				public void onSelectAll(boolean checked) {
					// Runs only when the checkbox disagrees, so a change that already matches does
					// not clear isCanSelect.
					if (mCbSelecet.isChecked() != checked) {
						// 同步CheckBox状态，不执行全选操作
						isCanSelect = false;
						mCbSelecet.setChecked(checked);
					}
				}

				public void onSelect(int selectNum) {
					// Rewrites the select-all label with the number of currently selected rows.
					String selectAll = "" + getResources().getText(R.string.velravik_cloud_select_all).toString();

					String text = String.format(selectAll, selectNum);
					mTvSelect.setText(text);
				}
			});
			mFileObjLv.setAdapter(mAdapter);
		}
	}

	/*
	 * 显示当前目录名称
	 */
	private void showTitleText() {
		// A null entity stands for the top directory, which shows the default storage name.
		if (mCurFileEntity != null) {
			mTitleBar.setTitle(mCurFileEntity.getFile_name());
		} else {
			mTitleBar.setTitle(getString(R.string.velravik_cloud_cloud_storage));
		}
	}

	/**
	 * 根据是否有父级目录，选择是否显示返回按钮
	 *
	 * @param isShow
	 *            是否有父级目录
	 */
	private void showTitleBarBackBtn(boolean isShow) {
		// Shows or hides the title bar's left image, the one that onTitleBarClick maps to a back
		// press.
		mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW, isShow ? View.VISIBLE
				: View.GONE);
	}

    /*\--------------------------初始化显示数据---------------------------------------
	 *\--------------------------更多操作--------------------------------------------
	 *\--------------------------更多操作---------------------------------------------*/

	private void showReBuildDialog() {
		// The confirmed name becomes a new folder in mCurDirId through requestGetUploadObjectInfo.
		// Cancelling only closes the dialog.
		final ReBuildAlertDialog dialog = new ReBuildAlertDialog(ct,
				R.style.velravik_cloud_dialog);
		dialog.setOnRebuildListener(new ReBuildAlertDialog.OnRebuildListener() {

			@Override
			public void onConfirm(ReBuildAlertDialog dialog, String fileName) {
				dialog.dismiss();
				requestGetUploadObjectInfo(mCurDirId, fileName);
			}

			@Override
			public void onCancel(ReBuildAlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showPopWindow() {
		// The popup and its listeners are created once and then reused on every later click.
		if (mPopupWin == null) {
			mPopupWin = new MorePopupWindow(ct);
			mPopupWin.setOnCmdClickListener(new MorePopupWindow.OnCmdClickListener() {

				@Override
				public void onUpLoad() {
					// 上传
					mPopupWin.dismiss();
					Intent intent = new Intent(getActivity(),
							FileUploadActivity.class);
					intent.putExtra("dir_id", mCurDirId);
					startActivity(intent);
				}

				@Override
				public void onReBuild() {
					// 新建文件夹
					mPopupWin.dismiss();
					showReBuildDialog();
				}

				@Override
				public void onEdit() {
					// 编辑模式
					mPopupWin.dismiss();
					showEditFileView(true);// 打开编辑显示
				}

				@Override
				public void onUpGrade() {
					mPopupWin.dismiss();
					requestUserCloudInfo(ServiceType.PERSONAL_CLOUD_STORAGE);
				}
			});

			/*
			 * 屏幕变暗 显示时alpha设为0.4， 取消时alpha恢复1
			 */
			mPopupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					setWindAlpha(1f);
				}
			});
		}

		// Dims the host window before showing. The dismiss listener restores full opacity, however
		// the popup is closed.
		setWindAlpha(0.4f);
		mPopupWin.showPopupWindow(mTitleBar);
	}

	public void setWindAlpha(float alpha) {
		// Changes the attributes of the host activity's window, so the whole screen dims, not just
		// this fragment.
		WindowManager.LayoutParams lp = ct.getWindow().getAttributes();
		lp.alpha = alpha;
		ct.getWindow().setAttributes(lp);
	}

	/**
	 * 删除/移动选中的文件
	 *
	 * @param isDelete true:删除 false:移动
	 */
	private void doEditFile(boolean isDelete) {
		// Selected rows come from the adapter. An empty selection shows a hint and does nothing
		// else. The id list is built for both actions, but only delete uses it.
		if (mAdapter != null) {
			ArrayList<DBCloudFileEntity> entities = (ArrayList<DBCloudFileEntity>) mAdapter
					.getDelFileEntity();
			if (entities != null && entities.size() > 0) {
				List<String> fileIds = HandlerUtils.getFileEntityFileIds(entities);
				if (isDelete) {
					doDelFile(fileIds);
				} else {
					doMoveFile(entities);
				}
			} else {
				ToastUtil.showToast(R.string.velravik_cloud_select_edit_file);
			}
		}
	}

	/**
	 * 显示编辑文件状态
	 *
	 * @param isEdit 代表显示编辑按钮或更多操作按钮
	 */
	private void showEditFileView(boolean isEdit) {
		// Entering edit mode swaps the more button for a cancel text, which onTitleBarClick routes
		// back to showEditFileView(false).
		if (isEdit) {
			mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW, View.GONE);
			mTitleBar.setRightText(R.string.velravik_cloud_cancel);
			mEditView.setVisibility(View.VISIBLE);
			if (mAdapter != null) {
				mAdapter.setEditType(true);
			}
			// CompoundButton notifies its listener only when the state changes. A checkbox left
			// checked therefore fires onCheckedChanged, which clears the adapter's select-all and
			// resets the label.
			mCbSelecet.setChecked(false);
		} else {
			mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW,
					View.VISIBLE);
			mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW, View.GONE);
			mEditView.setVisibility(View.GONE);
			if (mAdapter != null) {
				mAdapter.setEditType(false);
			}
			mCbSelecet.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// With isCanSelect true, a user tap selects or clears every row. A sync from the adapter
		// skips this step.
		if (mAdapter != null && isCanSelect) {
			// 只处理点击CHECK事件，执行选择全部功能
			mAdapter.setIsSelectAll(isChecked);
		}
		// The label always shows the adapter's current selected count, or 0 before any adapter
		// exists.
		mTvSelect.setText(String.format(
				""
						+ getResources().getText(R.string.velravik_cloud_select_all),
				mAdapter != null ? mAdapter.getDelFileEntity().size() : 0));

		// Re-arms select-all for the next user tap after a sync from the adapter.
		isCanSelect = true;
	}

    /*\--------------------------更多操作---------------------------------------------
	 *\--------------------------点击事件-----------------------------------------------
	 *\--------------------------点击事件-----------------------------------------------*/

	@Override
	public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView barView) {
		// The right image opens the more popup, the left image acts as the host's back press, and
		// the right text leaves edit mode.
		if (VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW.equals(barView)) {
			// 右上角图片 显示更多操作提示窗口
			showPopWindow();
		} else if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(barView)) {
			ct.onBackPressed();
		} else if (VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW.equals(barView)) {
			showEditFileView(false);
		}
	}

	/**
	 * @return true 表示未处理返回事件
	 */
	public boolean doBack() {
		// Returns false when the fragment used the back press. Leaving edit mode takes priority
		// over moving up a directory.
		if (mAdapter != null && mAdapter.isEditType()) {
			// 如果在编辑状态，返回事件为 取消编辑状态
			mAdapter.setEditType(false);
			showEditFileView(false);
			mFileObjLv.hideHeader();
			return false;
		}

		if (mCurFileEntity != null) {
			// Moves to the parent directory, using cached rows only (isBack true). For example, a
			// folder whose dir_id is "0" goes back to the list stored for "0".
			handlerFileList(mCurFileEntity.getDir_id(), true);
			mFileObjLv.hideHeader();
			return false;
		} else {
			// 返回按钮，没有处理
			mFileObjLv.hideHeader();
			return true;
		}
	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		// Delete and move act on the selection made in edit mode. The sell button opens the
		// purchase page for personal cloud storage.
		if (v == mBtnDel) {
			doEditFile(true);
		} else if (v == mEmptyBtn) {
			// 跳转到文件上传界面，传入当前目录
			Intent intent = new Intent(getActivity(), FileUploadActivity.class);
			intent.putExtra("dir_id", mCurDirId);
			startActivity(intent);
		} else if (v == mBtnMove) {
			doEditFile(false);
		} else if (v == mBtnSell) {
			// 到套餐购买
			OrderDetailWebViewActivity.startActivityForAddService(ct, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
		}
	}

	// listview中每个item的点击后选择item中更多操作事件
	@Override
	public void onChildSelected(DBCloudFileEntity entity, CloudFileAdapter.HandlerType handlerType) {
		// Row menu actions. Download and rename act on the tapped row, and delete and move act on
		// its real id.
		if (CloudFileAdapter.HandlerType.DOWNLOAD == handlerType) {
			/*
			 * 如果是文件夹，不能执行下载操作
			 */
			if (entity.getFile_type() != DBCloudFileEntity.FILE_TYPE_USER_UPLOAD) {
				ToastUtil.showToast(R.string.velravik_cloud_folder_not_support_download);
				return;
			}
			// An existing transport record for the row decides whether a new download may start.
			DBCloudTransportEntity tranportEntityByLocalID = DBService.getTranportEntityByLocalID(entity.getLocal_id());
			if (tranportEntityByLocalID != null) {
				DBCloudTransportEntity curEntity = DBService.getTranportEntityByLocalID(entity.getLocal_id());

				// For transport type 0, and for type 1 with state 3, handleConfict either clears a
				// record whose file is gone or shows the choice dialog and stops. Type 1 with
				// states 0 to 2 stops with a toast.
				switch (curEntity.getTransport_type()) {
					case 0:
						if (handleConfict(curEntity)) {
							return;
						}
						break;
					case 1:
						switch (curEntity.getTransport_state()) {
							case 0:
							case 1:
							case 2:
								// 下载任务进行中
								ToastUtil.showToast(R.string.velravik_cloud_download_task_already_running);
								return;
							case 3:
								// 本地文件可能已经存在
								if (handleConfict(curEntity)) {
									return;
								}
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}
			}
			// Reached when there is no record, when handleConfict cleared a stale one, or for
			// states the switch does not stop on.
			sendDownServcie(entity);
		} else if (CloudFileAdapter.HandlerType.MOVE == handlerType) {
			// The move screen receives a one-element JSON list of real ids, the owner's user name,
			// and the row's own directory as "real_id".
			Gson gson = new Gson();
			String curDirId = entity.getDir_id();
			String user_name = entity.getUser_name();
			Intent intent = new Intent(getActivity(), FileUploadDirChooseActivity.class);
			List<String> list = new ArrayList<String>();
			list.add(entity.getReal_id());
			Type type = new TypeToken<List<String>>() {
			}.getType();
			String json = gson.toJson(list, type);
			intent.putExtra("intent_key", 110);
			intent.putExtra("json", json);
			intent.putExtra("user_name", user_name);
			intent.putExtra("real_id", curDirId);
			startActivity(intent);
		} else if (CloudFileAdapter.HandlerType.DELETE == handlerType) {
			// A single-element list, so one confirmation dialog and one server delete cover the
			// tapped row.
			List<String> fileIds = Arrays.asList(entity.getReal_id());// 需要网络请求
			doDelFile(fileIds);
		} else if (CloudFileAdapter.HandlerType.SHARE == handlerType) {
			// 云服务器没有提供分享
			ToastUtil.showToast(R.string.velravik_cloud_unsupported);
		} else if (CloudFileAdapter.HandlerType.RENAME == handlerType) {
			doReName(entity);
		}
	}

	/**
	 * Packs one row into a DownEntity list serialized as JSON and hands it to DownService with a
	 * list-download action. The local path is built from the user name and the file name, so two
	 * files with the same name map to the same path.
	 */
	private void sendDownServcie(DBCloudFileEntity entity) {
		// 发送下载请求
		Intent downIntent = new Intent(getActivity(), DownService.class);
		Gson gson = new Gson();
		DownEntity downEntity = new DownEntity();
		downEntity.setCloud_file_name(entity.getCloud_file_name());
		downEntity.setFile_name(entity.getFile_name());
		downEntity.setFile_size(entity.getFile_size());
		downEntity.setFile_type(DownEntity.getFileType(entity.getFile_name()));
		// The folder flag follows the row type, since the re-download path in MyDialog passes any
		// row found by local id.
		if (entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_USER_UPLOAD) {
			downEntity.setFolder(false);
		} else {
			downEntity.setFolder(true);
		}
		// 自己的下载id，与服务器无关
		downEntity.setLocal_id((int) entity.getLocal_id());
		String localPath = FileUtils.getDownloadFilePath(VelravikCloud.getVelravikCloud().getUserName(),
				downEntity.getFile_name());
		downEntity.setLocal_path(localPath);
		// 与服务器相关的fileid
		downEntity.setReal_id(entity.getReal_id());
		downEntity.setSelected(false);

		// Thumbnail URL is derived from the cloud file name.
		downEntity.setThumbUrl(OSSUtil.getPhotoUrl(entity.getCloud_file_name(),
				true));
		downEntity.setTransfer_size(0);
		downEntity.setSpeed(0);

		List<DownEntity> list = new ArrayList<DownEntity>();
		list.add(downEntity);
		downIntent.putExtra("JSON_LIST_OF_DONWENTITY_KEY", gson.toJson(
				list, new TypeToken<List<DownEntity>>() {
				}.getType()));
		downIntent.setAction("TRANSPORTATION_DOWNLOAD_LIST_ACTION");
		getActivity().startService(downIntent);
	}

	/**
	 * Choice dialog for a download that already has a transport record. It shows itself in its
	 * constructor, and a click sets mReturn and closes it.
	 */
	class MyDialog extends Dialog implements View.OnClickListener {
		TextView mOpenLocalFileTV;
		TextView mReDownTV;
		TextView mCancelTV;
		private DBCloudTransportEntity mTransFileEntity;
		private boolean mReturn;

		public MyDialog(Context context, DBCloudTransportEntity entity) {
			super(context, R.style.velravik_cloud_dialog);
			setContentView(R.layout.velravik_cloud_dialog);
			mTransFileEntity = entity;
			mOpenLocalFileTV = (TextView) findViewById(R.id.velravik_cloud_dialog_open_local_file);
			mReDownTV = (TextView) findViewById(R.id.velravik_cloud_dialog_redownload_file);
			mCancelTV = (TextView) findViewById(R.id.velravik_cloud_dialog_cancel);

			mOpenLocalFileTV.setOnClickListener(this);
			mReDownTV.setOnClickListener(this);
			mCancelTV.setOnClickListener(this);

			this.show();
			setCancelable(true);
			setCanceledOnTouchOutside(true);
		}

		public boolean getReturnFlag() {
			return mReturn;
		}

		@Override
		public void onClick(View v) {
			// Opens the local copy with a VIEW intent whose MIME type comes from the file.
			if (v == mOpenLocalFileTV) {
				// 打开文件
				String localPath = mTransFileEntity.getLocal_path();
				File file = new File(localPath);
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(file),
						FileUtils.getMIMEType(file));
				CloudFragment.this.startActivity(intent);
				mReturn = true;
				cancel();
			} else if (v == mReDownTV) {
				// 删除传输记录，重新下载
				DBCloudFileEntity entity = DBService.getFileByLocalID(mTransFileEntity.getLocal_id());
				DBService.deleteTransport(mTransFileEntity.getLocal_id());
				mReturn = false;
				sendDownServcie(entity);
				cancel();
			} else if (v == mCancelTV) {
				mReturn = true;
				cancel();
			}
		}
	}

	/**
	 * Returns false when the recorded local file no longer exists. The stale record is then
	 * deleted and the caller downloads. Otherwise it shows MyDialog and returns true, so the
	 * caller stops and the dialog's choice decides what follows.
	 */
	private boolean handleConfict(DBCloudTransportEntity curEntity) {
		String localPath = curEntity.getLocal_path();
		LogUtil.i(localPath);
		File file = new File(localPath);
		if (!file.exists()) {
			DBService.deleteTransport(curEntity.getLocal_id());
			return false; // 不处理冲突
		}
		MyDialog mDialog = new MyDialog(ct, curEntity);
		Log.i("handleConfict ", "" + mDialog.getReturnFlag());
		return true;
	}

	/**
	 * An unchanged name closes the dialog without a request. A new name is sent as a one-item
	 * FileObject list that keeps the row's directory.
	 */
	private void doReName(final DBCloudFileEntity fileEntity) {
		final ReNameDialog dialog = new ReNameDialog(ct,
				R.style.velravik_cloud_dialog);
		dialog.setDBCloudEntity(fileEntity);
		dialog.setOnReNameListener(new ReNameDialog.OnReNameListener() {

			@Override
			public void onConfirm(ReNameDialog dialog, String newName) {
				dialog.dismiss();

				if (fileEntity.getFile_name().equals(newName)) {
					// 如果名称没有修改，则不执行下面操作
					return;
				}
				List<FileObject> fileObjList = HandlerUtils.parseFileEntity2FileObjects(
						fileEntity, newName, fileEntity.getDir_id());
				requestObjectModify(fileObjList);
			}

			@Override
			public void onCancel(ReNameDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The request id is the service type's number. onSuccess uses it to choose the screen: PUSH
	 * opens device-bind details and personal cloud storage opens the upgrade page. Each callback
	 * acts only on getUserCloudInfo replies.
	 */
	private void requestUserCloudInfo(ServiceType serviceType) {
		if (checkNetState()) {
			showProgDialog(getString(R.string.velravik_cloud_waiting));
			mVelravikCloud.getUserCloudInfo(serviceType.getNum(),
					serviceType, null, null,
					new PlatformResultHandler() {

						@Override
						public void onSuccess(PlatformResult result) {
							PlatformCmd cmd = result.getRequestCommand();
							if (PlatformCmd.getUserCloudInfo == cmd) {
								dismissProgDialog();
								GetUserCloudInfoResult getUserCloudInfoResult = (GetUserCloudInfoResult) result;
								List<UserCloudInfo> infoList = getUserCloudInfoResult.getUserCloudInfoList();
								if (infoList != null && infoList.size() > 0) {
									UserCloudInfo pushInfo = infoList.get(0);
									if (ServiceType.PUSH.getNum() == result.getRequestId()) {
										CloudBindInfo cloudBindInfo = new CloudBindInfo(null, pushInfo);
										DevBindSerDetailActivity.startActivity(ct, cloudBindInfo);
									} else if (ServiceType.PERSONAL_CLOUD_STORAGE.getNum() == result.getRequestId()) {
										CloudBindInfo cloudBindInfo = new CloudBindInfo(null, pushInfo);
										OrderDetailWebViewActivity.startActivityForUpdateService(ct, cloudBindInfo, null, null);
									}
								}
							}
						}

						@Override
						public void onOtherFailure(PlatformResult result,
												   HttpException error) {
							PlatformCmd cmd = result.getRequestCommand();
							if (PlatformCmd.getUserCloudInfo == cmd) {
								dismissProgDialog();
								ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(ct).get(ParseErrorCodeUtil.NETWORK_ERROR));
							}
						}

						@Override
						public void onCommandExecFailure(PlatformResult result,
														 int errorCode) {
							PlatformCmd cmd = result.getRequestCommand();
							if (PlatformCmd.getUserCloudInfo == cmd) {
								dismissProgDialog();
								ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(ct)
										.get(errorCode, "unknown error"));
							}
						}
					});

		}
	}

	/**
	 * 请求重命名，成功后更新本地数据库
	 *
	 * @param fileObjList 经过重新命名的FileObjList
	 */
	protected void requestObjectModify(final List<FileObject> fileObjList) {
		// The reply is checked for the first object's id only. Success writes the new name to the
		// database, and either way the list reloads from the database without a server call.
		if (checkNetState()) {
			showProgDialog(getString(R.string.velravik_cloud_waiting));
			mVelravikCloud.objectModify(2, fileObjList, 1, Integer.MAX_VALUE,
					new PlatformResultHandler() {

						@Override
						public void onSuccess(PlatformResult result) {
							dismissProgDialog();
							ObjectModifyResult modifyResult = (ObjectModifyResult) result;
							String id = fileObjList.get(0).getId();
							// An id missing from the map reads as null, fails the comparison and
							// shows the rename-failed toast.
							if (modifyResult.getModifyStateMap().get(id) == ModifyState.MODIFY_SUCCESS) {
								changeDB(fileObjList);
							} else {
								ToastUtil
										.showToast(fileObjList.get(0).getFileName()
												+ " " + getString(R.string.velravik_cloud_rename_failed));
							}

							handlerFileList(mCurDirId, true);
						}

						private void changeDB(
								final List<FileObject> fileObjList) {
							DBService.updateObjectModify(fileObjList);
						}

						@Override
						public void onOtherFailure(PlatformResult result,
												   HttpException error) {
							dismissProgDialog();
							ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity())
									.get(ParseErrorCodeUtil.NETWORK_ERROR));
						}

						@Override
						public void onCommandExecFailure(PlatformResult result,
														 int errorCode) {
							dismissProgDialog();
							ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity())
									.get(errorCode, "unknown error"));
						}
					});
		}
	}

	/**
	 * Nothing reaches the server until the user confirms. Both the edit-mode delete and the row
	 * menu delete pass through here.
	 */
	private void doDelFile(final List<String> objIds) {
		// 把选中的文件从服务器删除
		final VelravikAlertDialog dialog = new VelravikAlertDialog(ct, R.style.velravik_cloud_dialog);
		dialog.setMsg(getString(R.string.velravik_cloud_delete_this_files));
		dialog.setPositionMsg(getString(R.string.velravik_cloud_confirm));
		dialog.setCancelMsg(getString(R.string.velravik_cloud_cancel));
		dialog.setOnHandListener(new VelravikAlertDialog.OnHandListener() {

			@Override
			public void onConfirm(VelravikAlertDialog dialog) {
				dialog.dismiss();
				requestDelFile(objIds);
			}

			@Override
			public void onCancel(VelravikAlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sends the real ids of all selected rows and the current directory as the source to the
	 * directory chooser.
	 */
	private void doMoveFile(ArrayList<DBCloudFileEntity> fileEntities) {
		Intent intent = new Intent(getActivity(), FileUploadDirChooseActivity.class);
		Gson gson = new Gson();
		Type type = new TypeToken<List<Long>>() {
		}.getType();
		List<String> list = new ArrayList<String>();
		for (DBCloudFileEntity dbCloudFileEntity : fileEntities) {
			list.add(dbCloudFileEntity.getReal_id());
		}
		String json = gson.toJson(list, type);
		intent.putExtra("intent_key", 110);
		intent.putExtra("json", json);
		intent.putExtra("user_name", VelravikCloud.getVelravikCloud().getUserName());
		intent.putExtra("real_id", mCurDirId);
		getActivity().startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Taps are ignored in edit mode, where rows are selected instead of opened.
		if (!mAdapter.isEditType()) { /* 非编辑状态 */
			// Adapter positions are one ahead of indexes in mFileObjects, so the row is read at
			// position - 1.
			DBCloudFileEntity entity = mFileObjects.get(position - 1);

			// Both folder types open in place: the row becomes mCurFileEntity and its real id
			// becomes the new directory id, with a server refresh.
			if (entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_NORMAL || entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_SPECIAL) {
				mCurFileEntity = entity;
				handlerFileList(mCurFileEntity.getReal_id(), false);
			} else if (StringUtils.isPhotoRes(entity.getCloud_file_name())) {
				// The viewer gets every photo row of this directory along with the tapped one, so
				// it can page through them.
				ArrayList<DBCloudFileEntity> picTypeDbFile = HandlerUtils.getPicTypeDbFile(mFileObjects);
				ImageDetailActivity.startActivity(ct, entity, picTypeDbFile);
			} else if (StringUtils.isVideoRes(entity.getCloud_file_name())) {
				// 视频播放
				DBCloudTransportEntity tranportEntityByLocalID = DBService.getTranportEntityByLocalID(entity
						.getLocal_id());
				String videoUrl;
				// A transport record with a path that still exists on disk plays locally. A
				// missing file or a missing record falls back to the streaming URL.
				if (tranportEntityByLocalID != null
						&& !TextUtils.isEmpty(tranportEntityByLocalID.getLocal_path())) {
					videoUrl = tranportEntityByLocalID.getLocal_path();
					File file = new File(videoUrl);
					if (file.exists()) {
						/* 调用本地播放器播放视频 */
						IntentUtils.playLocalVideo(ct, videoUrl);
					} else {
						videoUrl = OSSUtil.getVideoUrl(entity.getCloud_file_name());
						IntentUtils.playNetVideo(ct, videoUrl);
					}
				} else {
					videoUrl = OSSUtil.getVideoUrl(entity.getCloud_file_name());
					IntentUtils.playNetVideo(ct, videoUrl);
				}
			} else {
				ToastUtil.showToast(R.string.velravik_cloud_not_support_open_file);
			}
			mFileObjLv.hideHeader();
		}
	}

	/**
	 * 需要修改两个地方 1、告诉服务器彻底删除 2、更改本地数据库
	 */
	private void requestDelFile(final List<String> objIds) {
		// The local rows are deleted only after the server confirms. The reload uses isBack false,
		// so the list is also resynced from the server, and edit mode is then closed.
		if (checkNetState()) {
			showProgDialog(getString(R.string.velravik_cloud_waiting));
			mVelravikCloud.objectDel(1, objIds, new PlatformResultHandler() {

				@Override
				public void onSuccess(PlatformResult result) {
					// 1、更改本地数据库
					DBService.deleteFileByRealId(objIds);
					dismissProgDialog();
					// 2、刷新列表，退出编辑状态
					handlerFileList(mCurDirId, false);
					if (mAdapter != null && mAdapter.isEditType()) {
						showEditFileView(false);
					}
				}

				@Override
				public void onOtherFailure(PlatformResult result,
										   HttpException error) {
					dismissProgDialog();
					ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity())
							.get(ParseErrorCodeUtil.NETWORK_ERROR));
				}

				@Override
				public void onCommandExecFailure(PlatformResult result,
												 int errorCode) {
					dismissProgDialog();
					ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity())
							.get(errorCode, "unknown error"));
				}
			});
		}
	}

	/**
	 * 新建文件夹：先请求上传信息，再添加对象并保存到本地数据库
	 */
	public void requestGetUploadObjectInfo(String dirId, String fileName) {
		// Creating a folder takes two server calls. The progress dialog shown here stays up
		// through requestObjectAdd, whose callbacks dismiss it, and is dismissed here only on
		// failure.
		if (checkNetState()) {
			showProgDialog(getString(R.string.velravik_cloud_waiting));

			final FileObject obj = new FileObject();

			obj.setDirId(dirId);
			obj.setFileName(fileName);
			obj.setFileSize(0);
			obj.setFileType(FileObjectType.NORMAL_DIR);
			obj.setCreateTime(System.currentTimeMillis());
			obj.setSuffix("");

			mVelravikCloud.getUploadObjectInfo(0, Arrays.asList(obj), 1,
					Integer.MAX_VALUE, new PlatformResultHandler() {

						@Override
						public void onSuccess(PlatformResult result) {
							GetUploadObjectInfoResult getUploadObjectInfoResult = (GetUploadObjectInfoResult) result;
							List<FileObjectInfo> fileObjectInfos = getUploadObjectInfoResult
									.getFileObjectInfos();
							// One object was sent, so the first info entry belongs to it.
							FileObjectInfo fileObjectInfo = fileObjectInfos.get(0);
							requestObjectAdd(obj, fileObjectInfo);
						}

						@Override
						public void onOtherFailure(PlatformResult result,
												   HttpException error) {
							dismissProgDialog();
							ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity())
									.get(ParseErrorCodeUtil.NETWORK_ERROR));
						}

						@Override
						public void onCommandExecFailure(PlatformResult result,
														 int errorCode) {
							dismissProgDialog();
							ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity())
									.get(errorCode, "unknown error"));
						}
					});
		}

	}

	/**
	 * Second step of folder creation. The server's id is stored on the FileObject before it is
	 * inserted, then the current directory reloads from the database.
	 */
	private void requestObjectAdd(final FileObject obj,
								  FileObjectInfo fileObjectInfo) {
		if (checkNetState()) {

			mVelravikCloud.objectAdd(0, obj, fileObjectInfo.getCloudFileName(),
					fileObjectInfo.getHostName(), fileObjectInfo.getSitePath(),
					new PlatformResultHandler() {

						@Override
						public void onSuccess(PlatformResult result) {
							dismissProgDialog();
							ObjectAddResult objectInfo = (ObjectAddResult) result;
							String id = objectInfo.getId();
							obj.setId(id);
							savaFileObj2DB(obj);
						}

						private void savaFileObj2DB(final FileObject obj) {
							DBService.insertFile(obj, mVelravikCloud.getUserName());
							handlerFileList(mCurDirId, true);
						}

						@Override
						public void onOtherFailure(PlatformResult result,
												   HttpException error) {
							dismissProgDialog();
							ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity())
									.get(ParseErrorCodeUtil.NETWORK_ERROR));
						}

						@Override
						public void onCommandExecFailure(PlatformResult result,
														 int errorCode) {
							dismissProgDialog();
							ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity())
									.get(errorCode, "unknown error"));
						}
					});
		}
	}

	/**
	 * Refreshes from the server only when the given directory is the one on screen. Any other id
	 * is ignored.
	 */
	public void updateFileObjectList(String dirId) {
		if (mCurDirId.equals(dirId)) {
			requestGetObjectsList(mCurDirId);
		}
	}

	/**
	 * The fragment itself is the handler, so replies arrive in the onSuccess and failure methods
	 * below. Each call takes a new id, which replaces any earlier request as the one allowed to
	 * update the UI.
	 */
	private void requestGetObjectsList(String dirId) {
		mVelravikCloud.getObjectsList(++mReqObjectId, dirId,
				FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "", 1,
				Integer.MAX_VALUE, this);
		LogUtil.d("cloudFragment", "requestId = " + mReqObjectId);
	}

	/**
	 * Only list replies are handled. The toast shows even for an outdated request, but only the
	 * newest one ends the loading view, which falls back to the cached rows.
	 */
	@Override
	public void onCommandExecFailure(PlatformResult result, int errorCode) {
		PlatformCmd cmd = result.getRequestCommand();
		if (PlatformCmd.getObjectsList == cmd) {
			ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity())
					.get(errorCode, "unknown error"));
			// Without this sortView call an empty directory would keep showing the loading view,
			// since the background load left it up.
			if (result.getRequestId() == mReqObjectId) {
				sortView(mFileObjects == null || mFileObjects.size() == 0);
			}
			mFileObjLv.completeRefresh();
			LogUtil.d("cloudFragment", "resuleId = " + result.getRequestId()
					+ " , requestId = " + mReqObjectId + ",exefailure");
		}
	}

	@Override
	public void onOtherFailure(PlatformResult result, HttpException error) {
		// Same handling as onCommandExecFailure, with a network error message instead of one
		// looked up by code.
		PlatformCmd cmd = result.getRequestCommand();
		if (PlatformCmd.getObjectsList == cmd) {
			ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(ParseErrorCodeUtil.NETWORK_ERROR));
			if (result.getRequestId() == mReqObjectId) {
				sortView(mFileObjects == null || mFileObjects.size() == 0);
			}
			mFileObjLv.completeRefresh();
			LogUtil.d("cloudFragment",
					"resuleId = " + result.getRequestId() + " , requestId = "
							+ mReqObjectId + ", failure");
		}
	}

	/**
	 * Every list reply is stored in the database, even an outdated one. Only the reply whose id
	 * matches mReqObjectId rereads mCurDirId's rows and rebuilds the adapter.
	 */
	@Override
	public void onSuccess(PlatformResult result) {
		PlatformCmd cmd = result.getRequestCommand();
		if (PlatformCmd.getObjectsList == cmd) {
			LogUtil.d("cloudFragment", "resuleId = " + result.getRequestId()
					+ " , requestId = " + mReqObjectId + ",success");
			GetObjectsListResult objectsListResult = (GetObjectsListResult) result;
			// 首先将数据更新到数据库
			DBService.insertFileList(objectsListResult.getFileObjectList(), mVelravikCloud.getUserName());
			// 如果是最新返回的数据，则更新UI，否则只更新数据，不更新UI
			if (result.getRequestId() == mReqObjectId) {
				mFileObjects = getFileListFormDB(mCurDirId);
				sortView(mFileObjects == null || mFileObjects.size() == 0);
				initLvData();
			}
			// Ends the pull refresh spinner for fresh and outdated replies alike.
			mFileObjLv.completeRefresh();
		}
	}

	@Override
	public void onPullRefresh() {
		// Goes straight to the server without rereading the database. The rows change when
		// onSuccess stores the reply.
		requestGetObjectsList(mCurDirId);
	}

	@Override
	public void onClickSearch() {
		// Search results come back through onActivityResult. The header is hidden so the list
		// returns to its resting position.
		Intent intent = new Intent(ct, SearchFileActivity.class);
		startActivityForResult(intent, SEARCH_REQUEST_CODE);
		mFileObjLv.hideHeader();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With RESULT_OK, data is read without a null check, so the search screen is expected to
		// return an intent carrying "search_return".
		if (resultCode == RESULT_OK) {
			if (requestCode == SEARCH_REQUEST_CODE) {
				String dirId = data.getStringExtra("search_return");
				handlerFileList(dirId, false);
			}
		}
	}

}
