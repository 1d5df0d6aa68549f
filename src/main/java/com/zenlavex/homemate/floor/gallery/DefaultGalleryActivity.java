/*
 * Shows the built-in room pictures in a three-column grid built in code, with no layout file, and
 * returns the tapped picture's position as the result. If the pictures are not ready yet, they are
 * prepared on the thread pool and the grid is refreshed on the UI thread afterwards.
 */
package com.zenlavex.homemate.floor.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.floor.recycler.ImageRecyclerViewAdapter;
import com.zenlavex.homemate.floor.recycler.OnRecyclerItemClickListener;
import com.zenlavex.homemate.floor.room.util.RoomImageUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * The built-in room pictures; the one tapped goes back to the room screen by its name
 * ("it_room_image_path").
 */
public class DefaultGalleryActivity extends BaseActivity {

    private ImageRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NavigationBar navigationBar = new NavigationBar(this);
        navigationBar.setBarLeftListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBarLeftClick(v);
            }
        });
        root.addView(navigationBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ImageRecyclerViewAdapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // getAdapterPosition gives -1 (RecyclerView.NO_POSITION) while the item is being
                // removed or the data is changing, so such taps are ignored.
                int position = vh.getAdapterPosition();
                if (position >= 0) {
                    Intent data = new Intent();
                    // The picture is identified by its grid position as a string; for example the
                    // fourth cell sends "3".
                    data.putExtra("it_room_image_path", String.valueOf(position));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onBlankClick() {
            }
        });
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Preparing the pictures runs on the thread pool to keep it off the UI thread; when they
        // already exist no loading is started.
        if (!RoomImageUtil.hasExistRoomPictures()) {
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    RoomImageUtil.initBitmaps();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have closed while the pictures were loading;
                            // refreshing its adapter is then skipped.
                            if (!isFinishingOrDestroyed()) {
                                mAdapter.refreshData();
                            }
                        }
                    });
                }
            });
        }
    }
}
