/*
 * Backs a list of scenes with one row each: an icon, the scene name, and a check box that is
 * ticked when the scene number appears in a separate selection list. The selection list is held by
 * reference, so a caller that changes it sees the result the next time a row is bound. Each row
 * also carries its Scene under the tag_scene key so click handlers can read it back.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.scenelinkage.scene.GetSceneIconTool;

import java.util.ArrayList;
import java.util.List;

public class CommonSceneAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never null after construction, because setSceneList swaps a null argument for an empty list;
     * getCount then returns 0 instead of failing.
     */
    private List<Scene> mSceneList;
    /**
     * May be null or empty, in which case selectSceneHasScene reports that no row is selected.
     */
    private List<Scene> selectSceneList;

    public void setSceneList(List<Scene> sceneList) {
        if (sceneList == null) {
            this.mSceneList = new ArrayList<>();
        } else {
            this.mSceneList = sceneList;
        }
    }

    /**
     * 构造器
     *
     * @param context       上下文
     * @param sceneList     情景集合
     * @param selectSceneList 选择情景集合
     */
    public CommonSceneAdapter(Context context, List<Scene> sceneList, List<Scene> selectSceneList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.selectSceneList=selectSceneList;
        setSceneList(sceneList);
    }

    @Override
    public int getCount() {
        return mSceneList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSceneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mSceneList.get(position).getSceneId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Rows are recycled: a fresh view has its child views looked up once and cached in a
        // ViewHolder stored as the view's default tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.common_scene_list_item, null);
            holder.sceneIcon = (ImageView) view.findViewById(R.id.iv_scene_icon);
            holder.sceneName = (TextView) view.findViewById(R.id.tv_scene_name);
           holder.sceneCheck =(CheckBox)view.findViewById(R.id.cb_select_scene);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }
        Scene scene = mSceneList.get(position);
        // Flag values 1 and 0 pick the fixed lights-on and lights-off icons; any other value falls
        // back to the icon looked up from the scene's pic.
        if (scene.getOnOffFlag() == 1) {
            holder.sceneIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.scene_icon_full_lights));
        } else if (scene.getOnOffFlag() == 0) {
            holder.sceneIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.scene_icon_light_closed));
        } else {
            holder.sceneIcon.setImageDrawable(mContext.getResources().
                    getDrawable(GetSceneIconTool.getSceneIconResId_scenList(scene.getPic())));
        }
        holder.sceneName.setText(scene.getSceneName());
        // Both branches are needed because a recycled row may still be checked from the scene it
        // showed before.
        if(selectSceneHasScene(scene.getSceneNo())){
            holder.sceneCheck.setChecked(true);
        }else{
            holder.sceneCheck.setChecked(false);
        }
        // Stored under its own key so it does not overwrite the ViewHolder held in the default
        // tag.
        view.setTag(R.id.tag_scene, scene);
        return view;
    }

    /**
     * 判断选择列表中是否有情景
     *
     * @param sceneNo 情景编号
     * @return 返回是否存在  true 存在   false  不存在
     */
    private boolean selectSceneHasScene(String sceneNo) {

        if (selectSceneList == null || selectSceneList.isEmpty()) {
            return false;
        }
        int selectSceneCount = selectSceneList.size();
        for (int i = 0; i < selectSceneCount; i++) {
            // Matches by scene number, not object identity, so a Scene copy read from an intent
            // still counts as selected.
            if (selectSceneList.get(i).getSceneNo().equals(sceneNo)) {
                return true;
            }
        }
        return false;
    }


    class ViewHolder {
        ImageView sceneIcon;
        TextView sceneName;
        CheckBox sceneCheck;
    }
}
