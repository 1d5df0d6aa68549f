/*
 * Shows a list of cloud file entities in a ListView, each row with an expandable strip of
 * download, move, delete and rename actions. Tapping a row's arrow flips that entity's isChildOpen
 * flag, closes every other open row and calls notifyDataSetChanged, so getView re-binds the
 * visible rows and resizes each strip. A strip is resized at once or with a 300 ms animation,
 * depending on whether its row lies in the visible range kept by onScroll and whether
 * onScrollStateChanged reports the list as idle. Action taps are turned into a
 * CloudFileAdapter.HandlerType and passed to the listener given to setOnChildSelectedListener.
 */
package com.velravik.cloud.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.OSSUtil;
import com.velravik.cloud.utils.StringUtils;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Stays null until setOnChildSelectedListener is called; while null, action taps do nothing.
     */
    private CloudFileAdapter.OnChildSelectedListener listener;

    private Context context;
    private List<DBCloudFileEntity> entityList;

    /**
     * Ids written onto the four action layouts in getView, so that one OnChildItemClickListener
     * class can tell them apart by switching on view.getId().
     */
    private final static int DOWN_LOAD_RL_ID = 0x1;
    private final static int MOVE_RL_ID = 0x3;
    private final static int DEL_RL_ID = 0x4;
    private final static int RENAME_RL_ID = 0x5;

    /**
     * Full height of an open action strip in pixels, read from a dimension resource; a closed
     * strip has height 0.
     */
    private int mChildViewHeigh;

    /**
     * True only while the list is idle, so rows snap to their height instead of animating during a
     * touch scroll or a fling.
     */
    boolean isCanAnim = true;
    private ListView listView;
    /**
     * Adapter positions of the first and last rows on screen, refreshed in onScroll and read in
     * getView to decide whether to animate.
     */
    int firstVisiblePosition;
    int lastVisiblePosition;

    /**
     * Keeps the caller's list rather than a copy, so later changes to it show after
     * notifyDataSetChanged. It also registers this adapter as the list's only scroll listener,
     * replacing any set earlier.
     */
    public SearchResultAdapter(Context context, List<DBCloudFileEntity> list, ListView lv) {
        this.entityList = list;
        this.context = context;
        this.listView = lv;
        mChildViewHeigh = (int) context.getResources().getDimension(R.dimen.velravik_cloud_dp84);
        lv.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a different file once the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchResultViewHolder holder;
        // The row is inflated and its views looked up only once; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.velravik_cloud_search_result_listview_item, null);
            holder = new SearchResultViewHolder();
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
            holder = (SearchResultViewHolder) convertView.getTag();
        }

        // Hidden on every bind because a recycled row may still show the mask from a video; only
        // loadVedioThumPic turns it back on.
        holder.itemMaskImg.setVisibility(View.INVISIBLE);

        final DBCloudFileEntity entity = entityList.get(position);
        String fileName = entity.getFile_name();
        holder.fileName.setText(fileName);
        String lastModifyTime = DateTimeUtils.getDateTime(entity.getLast_modify_time(), "yyyy-MM-dd HH:mm:ss");
        holder.lastModifyTime.setText(lastModifyTime);
        // The open or closed state lives on the entity, not on the view, so it survives recycling
        // and scrolling.
        if (entity.isChildOpen) {
            holder.arrowImg.setImageResource(R.drawable.velravik_cloud_turn_down);
            ViewGroup.LayoutParams lp = holder.childView.getLayoutParams();
            // Rows outside the visible range, or any row while the list scrolls, jump straight to
            // the final height. With rows 2 to 6 visible, binding row 7 sets 84dp or 0 without
            // animation.
            if (position < firstVisiblePosition || position > lastVisiblePosition || !isCanAnim) {
                lp.height = mChildViewHeigh;
                holder.childView.setLayoutParams(lp);
            } else {
                // Animates from the recycled view's current height, so a strip that is already
                // fully open runs from full to full and shows no change. Because
                // notifyDataSetChanged re-binds all visible rows, the row just opened grows while
                // the one it replaced shrinks at the same time.
                animChildView(holder, lp.height, mChildViewHeigh, position);
            }
        } else {
            holder.arrowImg.setImageResource(R.drawable.velravik_cloud_turn_right);
            ViewGroup.LayoutParams lp = holder.childView.getLayoutParams();
            if (position < firstVisiblePosition || position > lastVisiblePosition || !isCanAnim) {
                lp.height = 0;
                holder.childView.setLayoutParams(lp);
            } else {
                animChildView(holder, lp.height, 0, position);
            }
        }

        // A new listener is built on every bind so that it points at this position's entity, not
        // the one the recycled row showed before.
        holder.arrowImg.setOnClickListener(new OnArrowClickListener(entity, holder));
        // 判断文件类型
        if (entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_SPECIAL) {
            // BellVideo 门铃视频文件夹
            // CloudVideo 云视频存储文件夹
            // CloudSystemFile 云视频系统文件
            if ("BellVideo".equals(fileName)) {
                // Placeholder and error image are the same drawable, so the folder icon stays the
                // same whether or not the load succeeds. The name decides the icon: "BellVideo",
                // "CloudVideo", and the system icon for any other name.
                Glide.with(context).load("file://BellVideo").error(R.drawable.velravik_cloud_doorbell_folder).placeholder(R.drawable.velravik_cloud_doorbell_folder).into(holder.itemImg);
            } else if ("CloudVideo".equals(fileName)) {
                Glide.with(context).load("file://CloudVideo").error(R.drawable.velravik_cloud_video_folder).placeholder(R.drawable.velravik_cloud_video_folder).into(holder.itemImg);
            } else {
                Glide.with(context).load("file://CloudSystemFile").error(R.drawable.velravik_cloud_syetem_file).placeholder(R.drawable.velravik_cloud_syetem_file).into(holder.itemImg);
            }
            // Hiding the arrow stops special folders from opening the action strip.
            holder.arrowImg.setVisibility(View.GONE);
        } else if (entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_USER_UPLOAD) {
            // User uploads are sorted by file name: photos load from a URL built from the cloud
            // file name, videos from a local thumbnail, and anything else gets a generic file
            // icon.
            if (StringUtils.isPhotoRes(fileName)) {
                String url = OSSUtil.getPhotoUrl(entity.getCloud_file_name(), true);
                Glide.with(context).load(url).error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_loading_image).into(holder.itemImg);
            } else if (StringUtils.isVideoRes(fileName)) {
                loadVedioThumPic(holder, entity);
            } else {
                Glide.with(context).load("file://CustomFile").error(R.drawable.velravik_cloud_96).placeholder(R.drawable.velravik_cloud_96).into(holder.itemImg);
            }
            holder.arrowImg.setVisibility(View.VISIBLE);

        } else if (entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_NORMAL) {
            // 正常文件夹
            Glide.with(context).load("file://CustomFolder").error(R.drawable.velravik_cloud_folder).placeholder(R.drawable.velravik_cloud_folder).into(holder.itemImg);
            holder.arrowImg.setVisibility(View.VISIBLE);
        }
        // Ids are set again on every bind, so the click switch below finds them even on a newly
        // inflated row.
        holder.download.setId(DOWN_LOAD_RL_ID);
        holder.move.setId(MOVE_RL_ID);
        holder.delete.setId(DEL_RL_ID);
        holder.rename.setId(RENAME_RL_ID);
        holder.download.setOnClickListener(new OnChildItemClickListener(entity));
        holder.move.setOnClickListener(new OnChildItemClickListener(entity));
        holder.delete.setOnClickListener(new OnChildItemClickListener(entity));
        holder.rename.setOnClickListener(new OnChildItemClickListener(entity));

        return convertView;
    }

    /**
     * Steps the child view's height from oldHeigh to newHeigh over 300 ms, writing each animated
     * value back through its layout params so the row relayouts on every frame.
     */
    private void animChildView(final SearchResultViewHolder holder, int oldHeigh, int newHeigh, final int position) {
        ValueAnimator va = ValueAnimator.ofInt(oldHeigh, newHeigh);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int heigh = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams llp = holder.childView.getLayoutParams();
                llp.height = heigh;
                holder.childView.setLayoutParams(llp);
            }
        });
        va.setDuration(300);
        va.start();
    }

    private void loadVedioThumPic(SearchResultViewHolder holder, DBCloudFileEntity entity) {
        DBCloudTransportEntity dbEntity = DBService.getTranportEntityByLocalID(entity.getLocal_id());
        String url = null;
        if (dbEntity != null && !TextUtils.isEmpty(dbEntity.getLocal_path())) {
            url = "file://" + dbEntity.getLocal_path() + ".png";
        }
        Glide.with(context).load(url).error(R.drawable.velravik_cloud_pic_video).placeholder(R.drawable.velravik_cloud_pic_video).into(holder.itemImg);
        // The mask overlay marks the thumbnail as a video.
        holder.itemMaskImg.setVisibility(View.VISIBLE);
    }

    class SearchResultViewHolder {
        ImageView itemImg, itemMaskImg, arrowImg;
        TextView fileName, lastModifyTime;

        View childView;
        RelativeLayout download, move, delete, rename;
    }

    /**
     * Opening a row closes every other entity in the list, so at most one row is open. Closing
     * only clears this entity's flag.
     */
    private class OnArrowClickListener implements View.OnClickListener {
        private DBCloudFileEntity entity;
        private SearchResultViewHolder holder;

        public OnArrowClickListener(DBCloudFileEntity entity, SearchResultViewHolder holder) {
            this.entity = entity;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (entity.isChildOpen) {
                entity.isChildOpen = false;
            } else {
                entity.isChildOpen = true;
                for (DBCloudFileEntity dbEntity : entityList) {
                    // Uses equals, which compares five string fields, so another entity with the
                    // same values keeps its open state.
                    if (!dbEntity.equals(entity)) {
                        dbEntity.isChildOpen = false;
                    }
                }
            }
            // Re-runs getView for the visible rows, which then animates the strips to their new
            // heights.
            notifyDataSetChanged();
        }
    }

    class OnChildItemClickListener implements View.OnClickListener {
        private DBCloudFileEntity fileEntity;

        public OnChildItemClickListener(DBCloudFileEntity fileEntity) {
            this.fileEntity = fileEntity;
        }

        @Override
        public void onClick(View view) {
            // Maps the layout id set in getView to an action type; any other id is ignored.
            switch (view.getId()) {
                case DOWN_LOAD_RL_ID:
                    if (listener != null)
                        listener.onChildSelected(fileEntity, CloudFileAdapter.HandlerType.DOWNLOAD);
                    break;
                case MOVE_RL_ID:
                    if (listener != null)
                        listener.onChildSelected(fileEntity, CloudFileAdapter.HandlerType.MOVE);
                    break;
                case DEL_RL_ID:
                    if (listener != null)
                        listener.onChildSelected(fileEntity, CloudFileAdapter.HandlerType.DELETE);
                    break;
                case RENAME_RL_ID:
                    if (listener != null)
                        listener.onChildSelected(fileEntity, CloudFileAdapter.HandlerType.RENAME);
                    break;
            }
        }
    }

    public void setOnChildSelectedListener(CloudFileAdapter.OnChildSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only SCROLL_STATE_IDLE allows animation; touch scrolling and flinging both block it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            isCanAnim = true;
        } else {
            isCanAnim = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reads the positions from the view instead of using the callback's parameters; both give
        // the range that getView checks.
        firstVisiblePosition = view.getFirstVisiblePosition();
        lastVisiblePosition = view.getLastVisiblePosition();
    }
}
