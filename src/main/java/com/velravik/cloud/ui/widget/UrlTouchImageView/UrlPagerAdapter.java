/*
 * Each page is a new UrlTouchImageView, made in instantiateItem and given its entity and the
 * listener. When the pager drops a page, destroyItem cancels that page's download, if it has one,
 * before removing the view. The page view itself is the key object, which is why isViewFromObject
 * compares by identity.
 */
package com.velravik.cloud.ui.widget.UrlTouchImageView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.oss.OssHttpClient;

import java.util.List;

/**
 * Pages of cloud pictures, each shown by a UrlTouchImageView that loads its picture when the page
 * is made.
 */
public class UrlPagerAdapter extends PagerAdapter {

	/**
	 * Receives the handle of each picture download a page starts.
	 */
	public interface OnTaskHandlerSelectedListener {
		void onTaskHandler(OssHttpClient.Handler handler);
	}

	private final Context mContext;
	private final List<DBCloudFileEntity> mEntities;
	private final OnTaskHandlerSelectedListener mListener;

	public UrlPagerAdapter(Context context, List<DBCloudFileEntity> entities, OnTaskHandlerSelectedListener listener) {
		mContext = context;
		mEntities = entities;
		mListener = listener;
	}

	@Override
	public int getCount() {
		// The list is used as given and must not be null; later changes to it reach the pager only
		// through notifyDataSetChanged.
		return mEntities.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		UrlTouchImageView view = new UrlTouchImageView(mContext);
		view.setUrl(mEntities.get(position), mListener);
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Cancelling here stops the download of a page that has left the pager's kept range.
		UrlTouchImageView view = (UrlTouchImageView) object;
		if (view.getTaskHandler() != null) {
			view.getTaskHandler().cancel();
		}
		container.removeView(view);
	}
}
