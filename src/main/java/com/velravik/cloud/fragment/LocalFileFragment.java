/*
 * Scans five local folders for image and video files: the current user's snapshot, record and
 * portrait folders, plus two shared local snapshot and video folders. It groups the files into one
 * list row per last-modified day and shows each row's files as a thumbnail grid. Day rows are
 * sorted newest first and handed to MyListAdapter, which builds a MyGridAdapter and a click
 * listener for each row. Tapping a grid cell toggles its selection, keeps mSelectedDatas in step
 * and reports the new count through the registered callback. Callers read the selection with
 * getSelectedDatas.
 */
package com.velravik.cloud.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.R;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.DnavRecordFileUtil;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.LogUtil;
import com.zenlavex.homemate.view.custom.NoScrollGridView;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalFileFragment extends Fragment {

    /**
     * Receives the selection count after every toggle. It is called without a null check, so
     * setOnItemChangeCallback must run before any grid cell can be tapped.
     */
    private OnItemNumberChangeCallback mItemNumberChangeCallback;

    public List<GridItemEntity> getSelectedDatas() {
        return mSelectedDatas;
    }

    /**
     * Outlives a single scan: initData rebuilds the list rows but keeps these entries, and
     * findSnapShot swaps each one for the freshly built entity with the same path, so a selection
     * survives a rebuild.
     */
    private List<GridItemEntity> mSelectedDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is itself the ListView, hence the cast. It is inflated
        // without a parent, so the fragment container attaches it.
        ListView mLayout = (ListView) inflater.inflate(R.layout.velravik_cloud_fragment_local_file, null);
        initData(mLayout);
        return mLayout;
    }


    /**
     * Order matters here. All folders are scanned into one shared list before sorting, so files
     * from different folders that share a day land in the same row, and the adapter is set only
     * after sorting.
     */
    private void initData(ListView mlistView) {

        List<ListItemEntity> mListData = new ArrayList<>();
        File snapshotDir = FileUtils.getSnapshotDir(VelravikCloud.getVelravikCloud().getUserName());
        File recordVideoDir = FileUtils.getRecordDir(VelravikCloud.getVelravikCloud().getUserName());
        File faceDir = FileUtils.getPersonPortrait(VelravikCloud.getVelravikCloud().getUserName());

        File localSnapShotPath = FileUtils.getLocalDirSnapshot();
        File localVideoPath = FileUtils.getLocalDirVideo();
        findSnapShot(mListData, snapshotDir);
        findSnapShot(mListData, recordVideoDir);
        findSnapShot(mListData, faceDir);
        findSnapShot(mListData, localSnapShotPath);
        findSnapShot(mListData, localVideoPath);
        sortList(mListData);
        MyListAdapter mMyListAdapter = new MyListAdapter(mListData, getActivity());
        mlistView.setAdapter(mMyListAdapter);

    }

    private void sortList(List<ListItemEntity> mListData) {
        Collections.sort(mListData, new SortCompare());
    }

    /*
   *得到目录下所有图片、视频信息，按日期分组
   * */
    private void findSnapShot(List<ListItemEntity> mListData, File snapshotDir) {
        // A null list, a null folder or a folder whose listing returns null ends the scan without
        // adding anything. An empty folder adds nothing either.
        if (mListData == null) {
            LogUtil.i("mListData null");
            return;
        }
        if (snapshotDir == null) {
            LogUtil.i("snapshotDir null");
            return;
        }
        if (snapshotDir.listFiles() == null) {
            LogUtil.i("snapshotDir listFiles null");
            return;
        }

        for (File tempFile : snapshotDir.listFiles()) {
            LogUtil.i(tempFile.getAbsolutePath());
            LogUtil.i(FileUtils.getFileSuffix(tempFile.getName()));

            // Suffix matching is left to FileUtils.judgeFileType. A name that matches neither the
            // image set nor the video set is skipped, so FILE_UNKNOWN is never assigned here.
            final String[] imageSuffix = {"jpg", "png", "bmp", "gif"};

            int file_type;
            if (FileUtils.judgeFileType(tempFile.getName(), imageSuffix)) {
                file_type = GridItemEntity.FILE_IMAGE;
            } else {
                final String[] videoSuffix = {"mp4", "avi", "rmvb", "dnav"};
                if (FileUtils.judgeFileType(tempFile.getName(), videoSuffix)) {
                    file_type = GridItemEntity.FILE_VIDEO;

                } else {
                    continue;
                }
            }

            // The row key is the last-modified day as yyyy-MM-dd text, so two files changed on the
            // same day share a row even if they come from different folders.
            String dateTime = DateTimeUtils.getDateTime(tempFile.lastModified(), "yyyy-MM-dd");
            GridItemEntity gridItemEntity = new GridItemEntity(tempFile.getAbsolutePath(),
                    tempFile.getName(),
                    FileUtils.getFileSuffix(tempFile.getName()), file_type, false, FileUtils.getFileSize(tempFile));
            // When an already-selected entry has this path, it is replaced by the new entity so
            // that the object in mSelectedDatas is the same one shown in the grid. A later
            // deselect removes it with List.remove, which matches by equals, and GridItemEntity
            // keeps Object's identity equals, so this swap is what lets the removal find it.
            for (int i = 0; i < mSelectedDatas.size(); i++) {
                if (mSelectedDatas.get(i).getUrl().equals(gridItemEntity.getUrl())) {
                    gridItemEntity.setSelect(true);
                    mSelectedDatas.set(i, gridItemEntity);
                }
            }
            // On a match, the file is appended to that day's existing grid list. Otherwise a new
            // row starts with this file as its only entry.
            int indexExists = findListData(mListData, dateTime);
            if (indexExists != -1) {
                //找到相同时间,按组成datalist
                mListData.get(indexExists).getContents().add(gridItemEntity);
            } else {
                //未找到
                List<GridItemEntity> gridDatas = new ArrayList<>();
                gridDatas.add(gridItemEntity);
                ListItemEntity listItemEntity = new ListItemEntity(dateTime, gridDatas);
                mListData.add(listItemEntity);
            }


        }


    }

    /**
     * Returns the index of the first row whose day string equals dateTime, or -1 when none does.
     * findSnapShot only adds a row when this returns -1, so day strings stay unique and at most
     * one row can match.
     */
    private int findListData(List<ListItemEntity> mListData, String dateTime) {
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getTime().equals(dateTime)) {
                return i;//find it
            }
        }
        return -1;//not find it
    }

    class SortCompare implements Comparator<ListItemEntity> {

        @Override
        public int compare(ListItemEntity obj1, ListItemEntity obj2) {
            // The arguments are swapped to sort in descending order. Because yyyy-MM-dd text
            // compares character by character from year down to day, the later day sorts first and
            // the newest files head the list.
            return obj2.getTime().compareToIgnoreCase(obj1.getTime());
        }

    }

    /**
     * One list row: a day string and the files last modified on that day, in the order the folders
     * were scanned.
     */
    class ListItemEntity {
        private String time;
        private List<GridItemEntity> contents;

        public ListItemEntity(String time, List<GridItemEntity> contents) {
            this.time = time;
            this.contents = contents;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<GridItemEntity> getContents() {
            return contents;
        }

        public void setContents(List<GridItemEntity> contents) {
            this.contents = contents;
        }
    }

    /**
     * Public and static because callers outside the fragment receive these objects through
     * getSelectedDatas.
     */
    public static class GridItemEntity {


        public static final boolean ITEM_SELECTED = true;
        public static final boolean ITEM_UNSELECTED = false;

        public static final int FILE_IMAGE = 0;
        public static final int FILE_VIDEO = 1;
        public static final int FILE_UNKNOWN = 2;
        private String url;
        private String file_name;
        private String suffix;
        private int file_type;
        private boolean select;
        private int file_size;

        public GridItemEntity() {

        }

        public GridItemEntity(String url, String file_name, String suffix, int file_type, boolean select, int file_size) {
            this.url = url;
            this.file_name = file_name;
            this.suffix = suffix;
            this.file_type = file_type;
            this.select = select;
            this.file_size = file_size;
        }

        public int getFile_size() {
            return file_size;
        }

        public void setFile_size(int file_size) {
            this.file_size = file_size;
        }


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public int getFile_type() {
            return file_type;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    class MyListAdapter extends BaseAdapter {
        private List<ListItemEntity> mListData;
        private Context context;


        public MyListAdapter(List<ListItemEntity> mListData, Context context) {
            this.mListData = mListData;
            this.context = context;
        }

        public int getCount() {
            return this.mListData.size();
        }

        public Object getItem(int position) {
            return mListData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder tag, but each bind creates a new grid adapter
         * and click listener over that row's own contents list. A recycled row therefore never
         * shows or toggles the previous row's files.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.velravik_cloud_localfile_list_item, null);
                holder = new ViewHolder();
                holder.mTime = (TextView)
                        convertView.findViewById(R.id.velravik_cloud_fileupload_listview_item_text_time);
                holder.mGridView = (NoScrollGridView)
                        convertView.findViewById(R.id.velravik_cloud_fileupload_listview_item_gridview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTime.setText(mListData.get(position).getTime());
            MyGridAdapter mGridAdapter = new MyGridAdapter(mListData.get(position).getContents(), context);
            holder.mGridView.setAdapter(mGridAdapter);
            holder.mGridView.setOnItemClickListener(new MyGridItemListener
                    (mListData.get(position).getContents()));
            return convertView;
        }

        class ViewHolder {
            TextView mTime;
            NoScrollGridView mGridView;

        }

        class MyGridItemListener implements AdapterView.OnItemClickListener {
            private List<GridItemEntity> data = null;

            public MyGridItemListener(List<GridItemEntity> data) {
                this.data = data;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The indicator is flipped directly on the tapped cell instead of reloading the
                // grid. The entity flag is updated too, so a later getView draws the same state.
                boolean isSelect = data.get(position).isSelect();
                ImageView imageView = (ImageView) view.findViewById(R.id.velravik_cloud_file_upload_list_gridview_item_select);
                isSelect = !isSelect;
                data.get(position).setSelect(isSelect);
                if (isSelect) {
                    imageView.setVisibility(View.VISIBLE);

                    // Only reached on an unselected-to-selected toggle, so the same entity is not
                    // added twice. The count passed on is the list size after the change: with 3
                    // files selected, a tap on a fourth reports 4.
                    mSelectedDatas.add(data.get(position));
                    mItemNumberChangeCallback.numberChanged(mSelectedDatas.size());

                } else {
                    imageView.setVisibility(View.INVISIBLE);

                    mSelectedDatas.remove(data.get(position));
                    mItemNumberChangeCallback.numberChanged(mSelectedDatas.size());

                }

            }

        }
    }

    class MyGridAdapter extends BaseAdapter {
        private List<GridItemEntity> mGridData;
        private Context context;
        /**
         * Shared across calls. It holds whichever cell getView bound most recently, which is also
         * the cell the handler below updates.
         */
        ViewHolder holder = null;
        int imageHeight;


        public MyGridAdapter(List<GridItemEntity> mListData, Context context) {
            this.mGridData = mListData;
            this.context = context;
            // Cells are sized from the screen width. A 1080-pixel-wide display gives 1080 / 5 =
            // 216-pixel-tall thumbnails, applied in getView.
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            imageHeight = screenWidth / 5;
        }




        public int getCount() {
            return this.mGridData.size();
        }

        public Object getItem(int position) {
            return mGridData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        private void loadVedioThumPic(ViewHolder holder, String url) {
            String thumPortrait = "file://" + url + ".png";
            Glide.with(context)
                    .load(thumPortrait)
                    .error(R.drawable.velravik_cloud_pic_video)
                    .placeholder(R.drawable.velravik_cloud_pic_video)
                    .into(holder.mImage);
            holder.mPlayer.setVisibility(View.VISIBLE);
        }



        /**
         * Only a message whose what field is 6 is handled. It sets the loading picture on the
         * holder field, which is the cell bound last.
         */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 6) {
                    holder.mImage.setImageResource(R.drawable.velravik_cloud_loading_image);
                }
            }
        };

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
           
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.velravik_cloud_file_upload_list_gridview_item, null);
                holder = new ViewHolder();
                holder.mImage = (ImageView) convertView.findViewById(R.id.velravik_cloud_file_upload_list_gridview_item_image);
                holder.mPlayer = (ImageView) convertView.findViewById(R.id.velravik_cloud_file_upload_list_gridview_item_player);
                holder.mSelect= (ImageView) convertView.findViewById(R.id.velravik_cloud_file_upload_list_gridview_item_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LogUtil.i(mGridData.get(position).getUrl());
            if(holder.mImage==null){
                LogUtil.e("holder.mImage==null");
            }else{
                LogUtil.i("holder.mImage not null"+holder.mImage);
            }
            // Every bind resets the image height, so recycled cells keep the one-fifth-of-screen
            // size.
            ViewGroup.LayoutParams imageLayoutParams = holder.mImage.getLayoutParams();
            imageLayoutParams.height = imageHeight;
            holder.mImage.setLayoutParams(imageLayoutParams);
            String thumUrl = null;
            // .dnav recordings get their thumbnail path from DnavRecordFileUtil for the current
            // user. Other videos pass their own path, which loadVedioThumPic turns into that path
            // plus .png.
            if (mGridData.get(position).getFile_type() == GridItemEntity.FILE_VIDEO) {
                // dnav 录像的缩略图由 DnavRecordFileUtil 给出路径
                if (mGridData.get(position).getFile_name().contains(".dnav")) {
                    thumUrl = DnavRecordFileUtil.getRecordFileThumbPath(VelravikCloud.getVelravikCloud().getUserName(),
                            mGridData.get(position).getUrl());
                } else {
                    thumUrl = mGridData.get(position).getUrl();
                }
                loadVedioThumPic(holder, thumUrl);

            } else {
                // Images are shown by loading the file itself. The play icon is hidden because a
                // recycled cell may still show it from a video.
                String portraitUrl = "file://" + mGridData.get(position).getUrl();
                Glide.with(context)
                        .load(portraitUrl)
                        .error(R.drawable.velravik_cloud_loading_image)
                        .placeholder(R.drawable.velravik_cloud_loading_image)
                        .into(holder.mImage);
                holder.mPlayer.setVisibility(View.INVISIBLE);

            }
            // Both branches set visibility because a recycled cell may still carry the previous
            // file's indicator.
            if (mGridData.get(position).isSelect()) {
                holder.mSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mSelect.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView mImage;
            ImageView mPlayer;
            ImageView mSelect;
        }
    }

    public interface OnItemNumberChangeCallback {
        void numberChanged(int size);
    }

    /**
     * Must be called before the user can tap a grid cell, since the click listener calls the
     * callback unconditionally.
     */
    public void setOnItemChangeCallback(OnItemNumberChangeCallback mItemNumberChangeCallback) {
        this.mItemNumberChangeCallback = mItemNumberChangeCallback;
    }
}
