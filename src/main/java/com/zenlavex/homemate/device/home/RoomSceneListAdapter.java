/*
 * Shows a room's scenes in a RecyclerView, one quarter-screen-wide cell per SceneItemInfo, and
 * lets cells be dragged or swiped through MyItemTouchCallback. Run feedback is driven by three
 * calls matched on scene number: showProgressBar starts the spinner, and stopProgressState shows a
 * result state and schedules hiddenProgressBar two seconds later to restore the icon. Each call
 * changes the shared SceneItemInfo flags and redraws the whole list, and onBindViewHolder turns
 * those flags into visibility and progress calls. After a drag, every scene's sequence is
 * rewritten to its new index and the full list goes to the sort callback.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.zenlavex.homemate.scenelinkage.SceneItemProgressBar;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.scenelinkage.scene.GetSceneIconTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomSceneListAdapter extends RecyclerView.Adapter<RoomSceneListAdapter.MyViewHolder> implements MyItemTouchCallback.ItemTouchListener {
    /**
     * Optional; onMove checks for null before calling it.
     */
    public SceneListSortCallBack sortCallBack;
    /**
     * 保存itemView中显示内容的集合
     */
    private List<SceneItemInfo> results;
    /**
     * Taken from the parent in onCreateViewHolder before the holder is built, because
     * MyViewHolder's constructor reads it for the window width and binding reads it for drawables.
     */
    private Context mContext;

    public RoomSceneListAdapter(List<SceneItemInfo> results) {
        this.results = results;
    }

    /**
     * Keeps the given list itself rather than a copy, so later drags and swipes change the
     * caller's list.
     */
    public void resetListData(List<SceneItemInfo> list) {
        results = list;
        notifyDataSetChanged();
    }

    public void setSortCallBack(SceneListSortCallBack sortCallBack) {
        this.sortCallBack = sortCallBack;
    }

    /**
     * Only the first matching item changes. progressState 0 makes binding start the spinning
     * animation. TextUtils.equals also lets a null sceneId match a null scene number.
     */
    public void showProgressBar(String sceneId) {
        if (results == null || results.isEmpty()) return;
        for (SceneItemInfo sceneItemInfo : results) {
            if (sceneItemInfo == null) continue;
            if (TextUtils.equals(sceneId, sceneItemInfo.scene.getSceneNo())) {
                sceneItemInfo.showProgress = true;
                sceneItemInfo.progressState = 0;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The hide is scheduled even when no item matched. new Handler() uses the calling thread's
     * looper, so this must be called on a thread that has one, normally the main thread. Example:
     * state 1 shows that result state for 2000 ms, then the item goes back to showProgress false
     * with progressState -1.
     */
    public void stopProgressState(final String sceneId, int state) {
        if (results == null || results.isEmpty()) return;
        for (SceneItemInfo sceneItemInfo : results) {
            if (sceneItemInfo == null) continue;
            if (sceneId.equals(sceneItemInfo.scene.getSceneNo())) {
                sceneItemInfo.showProgress = true;
                sceneItemInfo.progressState = state;
                notifyDataSetChanged();
                break;
            }
        }
        Handler handler = new Handler();
        Runnable runnable2 = new Runnable() {
            public void run() {
                hiddenProgressBar(sceneId);
            }
        };
        handler.postDelayed(runnable2, 2000);
    }

    /**
     * The -1 state is a reset value; with showProgress false, binding hides the bar whatever the
     * state is.
     */
    public void hiddenProgressBar(String sceneId) {
        if (results == null || results.isEmpty()) return;
        for (SceneItemInfo sceneItemInfo : results) {
            if (sceneItemInfo == null) continue;
            if (sceneId.equals(sceneItemInfo.scene.getSceneNo())) {
                sceneItemInfo.showProgress = false;
                sceneItemInfo.progressState = -1;
                notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        //创建一个view，并进行简单的配置
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_scene_list_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ViewHolder viewHolder = holder.holder;
        // A null item or scene leaves the recycled view with its previous content, because the
        // method returns before setting anything.
        SceneItemInfo sceneItemInfo = results.get(position);
        if (sceneItemInfo == null || viewHolder == null || sceneItemInfo.scene == null) {
            return;
        }
        Scene scene = sceneItemInfo.scene;
        if (!StringUtil.isEmpty(scene.getSceneName())) {
            viewHolder.sceneNickTv.setText(scene.getSceneName());
        } else {
            viewHolder.sceneNickTv.setText("");
        }
        if (sceneItemInfo.showProgress) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.sceneIconImg.setVisibility(View.GONE);
            // State 0 means the run is still in progress; any other value is passed to the bar as
            // a finished result.
            if (sceneItemInfo.progressState == 0) {
                viewHolder.progressBar.startProgressBar();
            } else {
                viewHolder.progressBar.showProgressState(sceneItemInfo.progressState);
            }

        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progressBar.stopProgressBar();
            viewHolder.sceneIconImg.setVisibility(View.VISIBLE);
            // onOffFlag 1 shows the all-lights icon and 0 the lights-off icon; any other value
            // uses the icon mapped from the scene's pic.
            if (scene.getOnOffFlag() == 1) {
                viewHolder.sceneIconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.scene_icon_full_lights));
            } else if (scene.getOnOffFlag() == 0) {
                viewHolder.sceneIconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.scene_icon_light_closed));
            } else {
                viewHolder.sceneIconImg.setImageDrawable(mContext.getResources().getDrawable(GetSceneIconTool.getSceneIconResId_scenList(scene.getPic())));
            }
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public interface SceneListSortCallBack {
        void sortCallBack(List<Scene> roomList);
    }

    /**
     * Adjacent swaps shift the items in between rather than exchanging the two ends. Example:
     * moving 0 to 3 in [A, B, C, D] gives [B, C, D, A].
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {//分别按照下面和上面的数据交换排序
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i - 1);
            }
        }
        //获取改变后的列表，进行更新
        notifyItemMoved(fromPosition, toPosition);
        // After the move, each scene's sequence becomes its list index 0..n-1, and the whole
        // reordered list is reported, not only the moved item.
        List<Scene> list2 = new ArrayList<>();
        int size = results.size();
        for (int i = 0; i < size; i++) {
            Scene roomScene = results.get(i).scene;
            roomScene.setSceneSequence(i);
            list2.add(roomScene);
        }
        if (null != sortCallBack) {
            sortCallBack.sortCallBack(list2);
        }
    }

    /**
     * Removal changes only the adapter's list; no callback is made, so nothing else is told about
     * the swipe.
     */
    @Override
    public void onSwiped(int position) {
        //从数据集合移除
        results.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 通过继承RecyclerView.ViewHolder自定义内部类
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ViewHolder holder = null;

        /**
         * Each cell takes a quarter of the display width, so four cells fill one row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            //计算item的宽
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = width / 4;  //设置当前控件布局的宽度
            itemView.setLayoutParams(params);
            holder = new ViewHolder();
            holder.sceneIconImg = (ImageView) itemView.findViewById(R.id.drag_grid_item_image);
            holder.sceneNickTv = (TextView) itemView.findViewById(R.id.drag_grid_item_text);
            holder.progressBar = itemView.findViewById(R.id.scene_progress);
        }
    }

    /**
     * Plain cache of the cell's views, filled once per MyViewHolder so binding skips findViewById.
     */
    class ViewHolder {
        private ImageView sceneIconImg;
        private TextView sceneNickTv;
        private SceneItemProgressBar progressBar;
    }
}
