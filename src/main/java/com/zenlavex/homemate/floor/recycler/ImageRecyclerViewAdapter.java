/*
 * Shows a fixed gallery of default room thumbnails in a RecyclerView. The data is only the index
 * strings "0" up to one less than RoomImageUtil.getDefaultGallerySize(). Each bound row turns its
 * index into a thumbnail path through RoomImageUtil, parses that path as a Uri and sets it on the
 * row's ImageView. refreshData rebuilds the index list and redraws all rows.
 */
package com.zenlavex.homemate.floor.recycler;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.floor.room.util.RoomImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片的RecycleView适配器类。
 */
public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRecyclerViewAdapter.ImageViewHolder> {
    private Context mContext;
    /**
     * Holds image names, not paths; RoomImageUtil maps each name to its thumbnail.
     */
    private List<String> mData = new ArrayList<>();

    public ImageRecyclerViewAdapter(Context context) {
        mContext = context;
        initData();
    }

    private void initData() {
        mData.clear();
        // Example: a gallery size of 3 gives "0", "1", "2". The size is read again on each loop
        // test.
        for (int i = 0; i < RoomImageUtil.getDefaultGallerySize(); i++) {
            mData.add(String.valueOf(i));
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_default_gallery, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String uriStr = RoomImageUtil.getRoomImagePathByName(mData.get(position), RoomImageUtil.ImageType.ROOM_THUMB);
        Uri uri = Uri.parse(uriStr);
        holder.image_iv.setImageURI(uri);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image_iv;  //图片

        ImageViewHolder(View view) {
            super(view);
            image_iv = (ImageView) view.findViewById(R.id.image_iv);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Rebuilding first picks up any change in the gallery size before the full redraw.
        initData();
        notifyDataSetChanged();
    }

}
