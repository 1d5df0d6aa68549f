/*
 * Binds a folder's DBCloudFileEntity list, kept by reference, to rows of the search result layout.
 * Row state lives on the entities themselves, in isChildOpen for the action strip and the selected
 * flag, so it survives row reuse and getView redraws from it alone. Arrow clicks change that state
 * and call notifyDataSetChanged. Strip buttons hand the entity and a HandlerType to
 * OnChildSelectedListener, and selection changes in edit mode go as counts to
 * OnSelectAllChanagedListener. At most one strip is open at a time.
 */
package com.velravik.cloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.ui.widget.RefreshListView;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.OSSUtil;
import com.velravik.cloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a cloud folder. Outside edit mode the arrow of a row opens its action strip (download,
 * move, delete, rename); in edit mode the arrow is a check box and selects the row for a delete or
 * move of several files at once.
 */
public class CloudFileAdapter extends BaseAdapter {

	public enum HandlerType {
		DOWNLOAD, MOVE, DELETE, SHARE, RENAME
	}

	public interface OnChildSelectedListener {
		void onChildSelected(DBCloudFileEntity entity, HandlerType handlerType);
	}

	public interface OnSelectAllChanagedListener {
		/** Whether every row is now selected. */
		void onSelectAll(boolean checked);

		/** Number of selected rows. */
		void onSelect(int selectNum);
	}

	private final Context mContext;
	private final List<DBCloudFileEntity> mEntities;
	/**
	 * Height in pixels of an open action strip; a closed strip gets height 0.
	 */
	private final int mChildViewHeight;
	private boolean mEditType = false;
	private OnChildSelectedListener mChildListener;
	private OnSelectAllChanagedListener mSelectListener;

	public CloudFileAdapter(Context context, List<DBCloudFileEntity> entities, RefreshListView listView) {
		mContext = context;
		mEntities = entities;
		mChildViewHeight = (int) context.getResources().getDimension(R.dimen.velravik_cloud_dp84);
	}

	public void setOnChildSelectedListener(OnChildSelectedListener listener) {
		mChildListener = listener;
	}

	public void setOnSelectAllChanagedListener(OnSelectAllChanagedListener listener) {
		mSelectListener = listener;
	}

	public boolean isEditType() {
		return mEditType;
	}

	/**
	 * Entering or leaving edit mode clears the selection and closes every action strip.
	 */
	public void setEditType(boolean editType) {
		mEditType = editType;
		for (DBCloudFileEntity entity : mEntities) {
			entity.setSelected(false);
			entity.isChildOpen = false;
		}
		notifyDataSetChanged();
	}

	public void setIsSelectAll(boolean selectAll) {
		for (DBCloudFileEntity entity : mEntities) {
			// Special folders are never selected, even when selecting all; false clears every row.
			// The selection listener is not called here.
			entity.setSelected(selectAll && entity.getFile_type() != DBCloudFileEntity.FILE_TYPE_SPECIAL);
		}
		notifyDataSetChanged();
	}

	/**
	 * The selected rows, in list order.
	 */
	public List<DBCloudFileEntity> getDelFileEntity() {
		// A new list on each call, empty when nothing is selected; notifySelection also counts it.
		ArrayList<DBCloudFileEntity> selected = new ArrayList<DBCloudFileEntity>();
		for (DBCloudFileEntity entity : mEntities) {
			if (entity.isSelected()) {
				selected.add(entity);
			}
		}
		return selected;
	}

	@Override
	public int getCount() {
		return mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up once per inflated row and kept in the tag; a reused row only
		// rebinds.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.velravik_cloud_search_result_listview_item, null);
			holder = new ViewHolder();
			holder.itemImg = (ImageView) convertView.findViewById(R.id.velravik_cloud_search_result_item_img);
			holder.itemMaskImg = (ImageView) convertView.findViewById(R.id.velravik_cloud_search_result_item_mask_img);
			holder.fileName = (TextView) convertView.findViewById(R.id.velravik_cloud_search_result_item_name);
			holder.lastModifyTime = (TextView) convertView.findViewById(R.id.velravik_cloud_search_result_item_time);
			holder.arrowImg = (ImageView) convertView.findViewById(R.id.velravik_cloud_search_result_item_arrow);
			holder.childView = convertView.findViewById(R.id.velravik_cloud_search_result_child_item_view);
			holder.download = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_download_rl);
			holder.move = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_share_move_rl);
			holder.delete = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_del_rl);
			holder.rename = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_rename_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DBCloudFileEntity entity = mEntities.get(position);
		String fileName = entity.getFile_name();
		holder.fileName.setText(fileName);
		holder.lastModifyTime.setText(DateTimeUtils.getDateTime(entity.getLast_modify_time(), "yyyy-MM-dd HH:mm:ss"));
		// Every bound property is reset for each row, since a reused row still shows the last
		// entity it held.
		holder.itemMaskImg.setVisibility(View.INVISIBLE);
		// A reused row may still be loading another file's photo.
		Glide.clear(holder.itemImg);

		// The icon is chosen in this order: special folder by its name, normal folder, photo
		// loaded by its cloud name, video with the play mask, then a generic file icon.
		if (entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_SPECIAL) {
			int icon = "BellVideo".equals(fileName) ? R.drawable.velravik_cloud_doorbell_folder
					: "CloudVideo".equals(fileName) ? R.drawable.velravik_cloud_video_folder
					: R.drawable.velravik_cloud_syetem_file;
			holder.itemImg.setImageResource(icon);
		} else if (entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_NORMAL) {
			holder.itemImg.setImageResource(R.drawable.velravik_cloud_folder);
		} else if (StringUtils.isPhotoRes(fileName)) {
			// The thumbnail loads from OSSUtil's URL for cloud_file_name, with a placeholder while
			// loading and the fail image on error.
			Glide.with(mContext).load(OSSUtil.getPhotoUrl(entity.getCloud_file_name(), true))
					.error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_loading_image)
					.into(holder.itemImg);
		} else if (StringUtils.isVideoRes(fileName)) {
			holder.itemImg.setImageResource(R.drawable.velravik_cloud_pic_video);
			holder.itemMaskImg.setVisibility(View.VISIBLE);
		} else {
			holder.itemImg.setImageResource(R.drawable.velravik_cloud_96);
		}

		// Special folders have no actions, so they can be neither opened for actions nor selected.
		holder.arrowImg.setVisibility(entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_SPECIAL ? View.GONE : View.VISIBLE);
		// In edit mode the arrow shows a check box for the selection; otherwise it points down
		// while the strip is open.
		if (mEditType) {
			holder.arrowImg.setImageResource(entity.isSelected() ? android.R.drawable.checkbox_on_background
					: android.R.drawable.checkbox_off_background);
		} else {
			holder.arrowImg.setImageResource(entity.isChildOpen ? R.drawable.velravik_cloud_turn_down
					: R.drawable.velravik_cloud_turn_right);
		}
		ViewGroup.LayoutParams lp = holder.childView.getLayoutParams();
		// Edit mode always collapses strips; otherwise only an open entity gets the full height.
		lp.height = (!mEditType && entity.isChildOpen) ? mChildViewHeight : 0;
		holder.childView.setLayoutParams(lp);

		holder.arrowImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode a click toggles this row's selection and reports the new counts.
				if (mEditType) {
					entity.setSelected(!entity.isSelected());
					notifySelection();
				} else {
					// Closes every strip, then gives this one the flipped state: with A open,
					// tapping B opens only B; tapping B again leaves all closed.
					boolean open = !entity.isChildOpen;
					for (DBCloudFileEntity e : mEntities) {
						e.isChildOpen = false;
					}
					entity.isChildOpen = open;
				}
				notifyDataSetChanged();
			}
		});
		// New listeners are made on each bind, so a reused row acts on the entity it now shows.
		holder.download.setOnClickListener(new ChildClickListener(entity, HandlerType.DOWNLOAD));
		holder.move.setOnClickListener(new ChildClickListener(entity, HandlerType.MOVE));
		holder.delete.setOnClickListener(new ChildClickListener(entity, HandlerType.DELETE));
		holder.rename.setOnClickListener(new ChildClickListener(entity, HandlerType.RENAME));
		return convertView;
	}

	private void notifySelection() {
		if (mSelectListener == null) {
			return;
		}
		// selectable leaves out special folders. So 5 rows with one special folder and 4 selected
		// give onSelect(4) and onSelectAll(true); with no selectable rows both counts are 0 and
		// onSelectAll gets true.
		int selected = getDelFileEntity().size();
		int selectable = 0;
		for (DBCloudFileEntity entity : mEntities) {
			if (entity.getFile_type() != DBCloudFileEntity.FILE_TYPE_SPECIAL) {
				selectable++;
			}
		}
		mSelectListener.onSelect(selected);
		mSelectListener.onSelectAll(selected == selectable);
	}

	/**
	 * Handles one strip button: it closes the strip and redraws before handing on the entity and
	 * action; without a listener the click only closes the strip.
	 */
	private class ChildClickListener implements View.OnClickListener {
		private final DBCloudFileEntity entity;
		private final HandlerType type;

		ChildClickListener(DBCloudFileEntity entity, HandlerType type) {
			this.entity = entity;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			entity.isChildOpen = false;
			notifyDataSetChanged();
			if (mChildListener != null) {
				mChildListener.onChildSelected(entity, type);
			}
		}
	}

	/**
	 * Views of one row, filled when the row is inflated.
	 */
	static class ViewHolder {
		ImageView itemImg, itemMaskImg, arrowImg;
		TextView fileName, lastModifyTime;
		View childView;
		RelativeLayout download, move, delete, rename;
	}
}
