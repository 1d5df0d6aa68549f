/*
 * Lets the user type a key word, sends it to VelravikCloud.getObjectsList and lists what comes
 * back. The activity is its own PlatformResultHandler: onSuccess stores the found objects through
 * DBService.insertSearchFileList and shows the list it returns, while both failure callbacks show
 * a toast. A progress dialog stays from the request until one of the three callbacks dismisses it.
 * Tapping a result ends the screen with a folder id as its result.
 */
package com.velravik.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.adapter.SearchResultAdapter;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the user's cloud space by a key word. Tapping a result returns, under "search_return",
 * the folder to open: the result itself when it is a folder, otherwise the folder holding it.
 */
public class SearchFileActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PlatformResultHandler {

	public static final String EXTRA_SEARCH_RETURN = "search_return";

	private EditText mKeyWordEt;
	private Button mSearchBtn;
	private ListView mListView;
	/**
	 * Replaced by each successful search. onItemClick reads it by position, so it must be the same
	 * list the adapter shows.
	 */
	private List<DBCloudFileEntity> mResults = new ArrayList<DBCloudFileEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		mKeyWordEt = new EditText(this);
		mKeyWordEt.setSingleLine(true);
		bar.addView(mKeyWordEt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mSearchBtn = new Button(this);
		mSearchBtn.setText(android.R.string.search_go);
		mSearchBtn.setOnClickListener(this);
		bar.addView(mSearchBtn);
		root.addView(bar);
		mListView = new ListView(this);
		mListView.setOnItemClickListener(this);
		root.addView(mListView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		// When checkNetState returns false, no request is sent and no dialog is shown.
		if (!checkNetState()) {
			return;
		}
		showProgDialog(getString(R.string.velravik_cloud_waiting));
		// The key word is sent as typed, with no trimming, so an empty field also starts a search.
		VelravikCloud.getVelravikCloud().getObjectsList(0, null, FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS,
				mKeyWordEt.getText().toString(), 1, Integer.MAX_VALUE, this);
	}

	@Override
	public void onSuccess(PlatformResult result) {
		dismissProgDialog();
		// The result is cast to GetObjectsListResult, and the entries are stored under the current
		// user name before they are shown.
		mResults = DBService.insertSearchFileList(((GetObjectsListResult) result).getFileObjectList(),
				VelravikCloud.getVelravikCloud().getUserName());
		mListView.setAdapter(new SearchResultAdapter(this, mResults, mListView));
	}

	@Override
	public void onCommandExecFailure(PlatformResult result, int errorCode) {
		dismissProgDialog();
		// The server's error code picks the toast text, with ParseErrorCodeUtil.UNKNOWN_ERROR
		// given as the fallback argument.
		ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(errorCode, ParseErrorCodeUtil.UNKNOWN_ERROR));
	}

	@Override
	public void onOtherFailure(PlatformResult result, HttpException e) {
		dismissProgDialog();
		// Any other failure shows the network-error message, whatever the exception was.
		ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(ParseErrorCodeUtil.NETWORK_ERROR));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DBCloudFileEntity entity = mResults.get(position);
		// A result of type FILE_TYPE_NORMAL or FILE_TYPE_SPECIAL returns its own real_id; any
		// other type returns its dir_id.
		boolean isFolder = entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_NORMAL
				|| entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_SPECIAL;
		Intent data = new Intent();
		data.putExtra(EXTRA_SEARCH_RETURN, isFolder ? entity.getReal_id() : entity.getDir_id());
		setResult(RESULT_OK, data);
		finish();
	}
}
