/*
 * Turns a list of SceneItemInfo into a RecyclerView grid of scene tiles, each showing the scene
 * name, an on/off or picture icon, an edit button and a timing clock. The results list is held by
 * reference, and drag (onMove) and swipe (onSwiped) change it in place through
 * MyItemTouchCallback. The progress methods set per-scene flags and then redraw every tile:
 * showProgressBar starts a spinner, stopProgressState shows a result state and schedules
 * hiddenProgressBar two seconds later. The edit state and timing flag are only read while binding,
 * and setCurrentEditState does not redraw by itself.
 */
package com.zenlavex.homemate.scenelinkage;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.scenelinkage.scene.GetSceneIconTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragGridRecyclerAdapter extends RecyclerView.Adapter<DragGridRecyclerAdapter.MyViewHolder> implements MyItemTouchCallback.ItemTouchListener {

    /**
     * Shared with the caller and changed in place by onMove and onSwiped; it must not be null,
     * because getItemCount calls size() without a check.
     */
    private List<SceneItemInfo> results;

    /**
     * One listener serves both the edit and clock buttons; the Scene stored under R.id.tag_scene
     * tells it which tile was tapped.
     */
    private View.OnClickListener clickListener;// 点击监听器

    /**
     * In edit mode the edit button shows, and the clock shows whenever timing is supported, even
     * with no timings.
     */
    public boolean isEditState;
    /**
     * Captured in onCreateViewHolder and used for picture icons in onBindViewHolder, so it is only
     * set once a holder has been created.
     */
    private Context context;

    /**
     * When false, the clock is hidden in both modes.
     */
    private boolean isSupportSceneTiming = true;

    public DragGridRecyclerAdapter(List<SceneItemInfo> results, View.OnClickListener listener,boolean isSupportSceneTiming) {
        this.results = results;
        this.clickListener = listener;
        this.isSupportSceneTiming = isSupportSceneTiming;
    }



    /**
     * Swaps in a new list and timing flag, then redraws every tile.
     */
    public void resetListData(List<SceneItemInfo> results,boolean isSupportSceneTiming) {
        this.results = results;
        this.isSupportSceneTiming = isSupportSceneTiming;
        notifyDataSetChanged();
    }

    // 在recycleView上支持拖动,排序，将排序列表的结果回调出去存储到数据中
    public interface SceneListSortCallBack{
        void  sortCallBack(List<Scene> results);
    }
    /**
     * Optional; after each drag step onMove hands it every scene with its new sequence number.
     */
    public SceneListSortCallBack sortCallBack;

    public void setSortCallBack(SceneListSortCallBack sortCallBack) {
        this.sortCallBack = sortCallBack;
    }

    public void setCurrentEditState(boolean isEditState) {
        this.isEditState = isEditState;
    }

    /**
     * Matches by scene number, and a null sceneId matches a null number. Only the first match
     * changes, and nothing redraws if none matches; progressState 0 makes binding start the
     * spinner.
     */
    public void showProgressBar(final String sceneId){
        if (results == null || results.isEmpty()) return;
        for (SceneItemInfo sceneItemInfo : results) {
            if (sceneItemInfo !=null) {
                String sceneNo = sceneItemInfo.scene.getSceneNo();
                if (sceneId == null ? sceneNo == null : sceneId.equals(sceneNo)){
                    sceneItemInfo.showProgress = true;
                    sceneItemInfo.progressState = 0;// 第一次显示的时候圆圈过渡
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    //停止动画转，显示状态画
    public void stopProgressState(final String sceneId, int showState){
        // An empty list returns here, so no hide is scheduled. sceneId must not be null. The match
        // keeps showProgress true and takes showState, which binding passes to showProgressState
        // because it is not 0.
        if (results == null || results.isEmpty()) return;
        for (SceneItemInfo sceneItemInfo : results) {
            if (sceneItemInfo !=null && sceneId.equals(sceneItemInfo.scene.getSceneNo())){
                sceneItemInfo.showProgress = true;
                sceneItemInfo.progressState = showState;
                notifyDataSetChanged();
                break;
            }
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the hide runs after 2000 ms even if no item matched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hiddenProgressBar(sceneId);
            }
        },2000);
    }

    //隐藏加载等待进度
    public void hiddenProgressBar(final String sceneId){
        // Setting showProgress false with progressState -1 makes binding hide and stop the
        // progress bar and show the icon again.
        if (results == null || results.isEmpty()) return;
        for (SceneItemInfo sceneItemInfo : results) {
            if (sceneItemInfo !=null && sceneId.equals(sceneItemInfo.scene.getSceneNo())){
                sceneItemInfo.showProgress = false;
                sceneItemInfo.progressState = -1;
                notifyDataSetChanged();
                break;
            }
        }
    }



    class SceneViewHolder {
        private LinearLayout sceneEditImg;
        private LinearLayout sceneClockImg;
        private ImageView clockImg;
        private ImageView sceneIconImg;
        private SceneItemProgressBar progressBar;
        private TextView sceneNickTv;
    }

    /**
     * Looks up every child view once, when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        SceneViewHolder sceneViewHolder = null;
        public MyViewHolder(View view) {
            super(view);
            sceneViewHolder = new SceneViewHolder();
            sceneViewHolder.sceneEditImg = (LinearLayout) view.findViewById(R.id.drag_grid_item_edit_image);
            sceneViewHolder.sceneClockImg = (LinearLayout) view.findViewById(R.id.drag_grid_item_clock_image);
            sceneViewHolder.clockImg = (ImageView) view.findViewById(R.id. item_clock_image);
            sceneViewHolder.sceneIconImg = (ImageView) view.findViewById(R.id.drag_grid_item_image);
            sceneViewHolder.sceneNickTv = (TextView) view.findViewById(R.id.drag_grid_item_text);
            sceneViewHolder.progressBar = (SceneItemProgressBar)view.findViewById(R.id.scene_progress);
        }


    }

    @Override
    public DragGridRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drag_grid_item,
                parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Marked not recyclable, so RecyclerView will not reuse this holder for another position.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(DragGridRecyclerAdapter.MyViewHolder holder, int position) {
        SceneViewHolder sceneViewHolder = holder.sceneViewHolder;
        SceneItemInfo sceneItemInfo = results.get(position);
        if(sceneItemInfo != null && sceneViewHolder != null){
            // 场景信息
            if(sceneItemInfo.scene != null){
                Scene scene = sceneItemInfo.scene;
                // An empty name leaves the text view as it was.
                if (!StringUtil.isEmpty(scene.getSceneName())) {
                    sceneViewHolder.sceneNickTv.setText(scene.getSceneName());
                }
                sceneViewHolder.sceneEditImg.setTag(R.id.tag_scene, scene);
                sceneViewHolder.sceneEditImg.setOnClickListener(clickListener);
                (sceneViewHolder.sceneClockImg).setTag(R.id.tag_scene, scene);
                sceneViewHolder.sceneClockImg.setOnClickListener(clickListener);
                if (sceneItemInfo.showProgress){
                    sceneViewHolder.progressBar.setVisibility(View.VISIBLE);
                    sceneViewHolder.sceneIconImg.setVisibility(View.GONE);
                    // 0 starts the spinning animation; any other value, such as showState from
                    // stopProgressState, is drawn as a fixed state.
                    if (sceneItemInfo.progressState == 0){
                        sceneViewHolder.progressBar.startProgressBar();
                    }else{
                        sceneViewHolder.progressBar.showProgressState(sceneItemInfo.progressState);
                    }

                }else{
                    sceneViewHolder.progressBar.setVisibility(View.GONE);
                    sceneViewHolder.progressBar.stopProgressBar();
                    sceneViewHolder.sceneIconImg.setVisibility(View.VISIBLE);
                    // Flag 0 shows the closed icon and 1 shows the full-lights icon; any other
                    // value uses the scene's own picture from getPic().
                    if(scene.getOnOffFlag() == 0){
                        sceneViewHolder.sceneIconImg.setImageResource(R.drawable.scene_icon_light_closed);
                    }else if(scene.getOnOffFlag() == 1){
                        sceneViewHolder.sceneIconImg.setImageResource(R.drawable.scene_icon_full_lights);
                    }else{
                        sceneViewHolder.sceneIconImg.setImageDrawable(context.getResources().getDrawable(GetSceneIconTool.getSceneIconResId_scenList(scene.getPic())));
                    }
                }

            }


            // 场景定时
            if(isEditState){
                sceneViewHolder.sceneEditImg.setVisibility(View.VISIBLE);
                if(isSupportSceneTiming){
                    sceneViewHolder.clockImg.setImageResource(R.drawable.scene_item_clock_bg);
                    sceneViewHolder.sceneClockImg.setVisibility(View.VISIBLE);
                }else{
                    sceneViewHolder.sceneClockImg.setVisibility(View.GONE);
                }
            }else{
                sceneViewHolder.sceneEditImg.setVisibility(View.GONE);
                // Outside edit mode the clock shows only when timing is supported and at least one
                // timing exists; switchOn picks which clock icon is drawn.
                if(isSupportSceneTiming && sceneItemInfo.timingList != null && sceneItemInfo.timingList.size() > 0){
                    sceneViewHolder.sceneClockImg.setVisibility(View.VISIBLE);
                    if(sceneItemInfo.switchOn){
                        sceneViewHolder.clockImg.setImageResource(R.drawable.secen_icon_clock_s);
                    }else{
                        sceneViewHolder.clockImg.setImageResource(R.drawable.secen_icon_clock_d);
                    }
                }else{
                    sceneViewHolder.sceneClockImg.setVisibility(View.GONE);
                }
            }

        }

    }



    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Moves one item by adjacent swaps; from 1 to 3 it runs swap(1,2) then swap(2,3), so the item
     * lands at 3 and the old items 2 and 3 shift up one. Every scene is then renumbered to its
     * index and passed to sortCallBack, so each item and its scene must be non-null.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {

        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        List<Scene> list = new ArrayList<>();
        for(int i =0 ;i< results.size() ;i++){
            Scene scene = results.get(i).scene;
            scene.setSceneSequence(i);
            list.add(scene);
        }
        if (this.sortCallBack != null){
            sortCallBack.sortCallBack(list);
        }
    }

    @Override
    public void onSwiped(int position) {
        // Removes the item from the shared list only; sequences are not renumbered and
        // sortCallBack is not called.
        results.remove(position);
        notifyItemRemoved(position);
    }
}
