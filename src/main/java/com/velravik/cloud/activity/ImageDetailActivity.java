/*
 * Pages through the DBCloudFileEntity list from the intent in a ViewPager fed by UrlPagerAdapter,
 * opening at the entity that was tapped. The adapter hands each download's handler to
 * onTaskHandler, which keeps it, and onDestroy cancels every kept handler.
 */
package com.velravik.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.ui.widget.UrlTouchImageView.UrlPagerAdapter;
import com.velravik.oss.OssHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud pictures shown one a page, starting at the one tapped. Each picture is shown from its
 * local copy, or downloaded; downloads still running are cancelled when the screen closes.
 */
public class ImageDetailActivity extends BaseActivity implements UrlPagerAdapter.OnTaskHandlerSelectedListener {

	private static final String EXTRA_ENTITY = "EXTRA_ENTITY";
	private static final String EXTRA_ENTITY_LIST = "EXTRA_ENTITY_LIST";

	/**
	 * Handlers are kept until onDestroy; nothing here removes the ones that have finished.
	 */
	private final List<OssHttpClient.Handler> mHandlers = new ArrayList<OssHttpClient.Handler>();

	public static void startActivity(Context context, DBCloudFileEntity entity, ArrayList<DBCloudFileEntity> list) {
		Intent intent = new Intent(context, ImageDetailActivity.class);
		intent.putExtra(EXTRA_ENTITY, entity);
		intent.putParcelableArrayListExtra(EXTRA_ENTITY_LIST, list);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DBCloudFileEntity entity = getIntent().getParcelableExtra(EXTRA_ENTITY);
		ArrayList<DBCloudFileEntity> list = getIntent().getParcelableArrayListExtra(EXTRA_ENTITY_LIST);
		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		setContentView(pager);
		pager.setAdapter(new UrlPagerAdapter(this, list, this));
		// indexOf compares with equals. Both -1 (not found) and 0 leave the pager on its first
		// page, so only a later index moves it, and it moves without the scroll animation.
		int index = list.indexOf(entity);
		if (index > 0) {
			pager.setCurrentItem(index, false);
		}
	}

	@Override
	public void onTaskHandler(OssHttpClient.Handler handler) {
		// Null handlers are skipped, so onDestroy never calls cancel on null.
		if (handler != null) {
			mHandlers.add(handler);
		}
	}

	@Override
	protected void onDestroy() {
		for (OssHttpClient.Handler handler : mHandlers) {
			handler.cancel();
		}
		super.onDestroy();
	}
}
