/*
 * Fills a ListView with one row per linkage, using a holder kept in each row's tag so recycled
 * rows skip the view lookups. A row shows a condition icon, the name, up to three device-type
 * icons and an on/off switch that reflects isPause. In edit mode the switch is hidden and the edit
 * button and drag handle appear instead. The switch and edit button share one click listener and
 * carry the Linkage under R.id.tag_linkage. Edit state is read only inside getView, so a refresh
 * is needed after setCurrentEditState.
 */
package com.zenlavex.homemate.scenelinkage;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.IntelligentSceneTool;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.List;

/**
 * 名称：联动Listview适配器
 */
public class DragListAdapter extends BaseAdapter {
    /**
     * Used to create the device-type icon views added to each row.
     */
    private Context mContext;
    /**
     * May be null; getCount and getItem then act as if the list were empty.
     */
    private List<LinkageItemInfo> warningMembers;
    private View.OnClickListener clickListener;// 点击监听器

    private boolean isEditState;// 标识是否为编辑状态
    private static final int MAX_LINKAGE_DEVICE_ICON_COUNT = 3; // 最多显示的设备icon数目
    private static final int itemWidth = 40;



    public DragListAdapter(Context mContext, List<LinkageItemInfo> members,View.OnClickListener listener) {
        this.mContext = mContext;
        this.warningMembers = members;
        this.clickListener = listener;
    }

    public void setCurrentEditState(boolean isEditState){
        this.isEditState = isEditState;
    }

    public void resetAdapter(List<LinkageItemInfo> results){
        this.warningMembers = results;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list gives a count of 0, so getView is not asked for rows.
        return (warningMembers == null) ? 0 : warningMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return (warningMembers == null) ? null : warningMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        WarningContactHolder holder;
        // A new row gets its holder here; a recycled row reuses the one in its default tag.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.drag_list_item, null);
            holder = new WarningContactHolder();
            holder.name = (TextView) view.findViewById(R.id.nameTextView);
            holder.securityDeviceIconImageView = (ImageView) view.findViewById(R.id.securityDeviceIconImageView);
            holder.onOffButton = (SwitchButton) view.findViewById(R.id.onOffButton);
            holder.tasklistLinearLayout = (LinearLayout) view.findViewById(R.id.task_icon_list);
            holder.picImage = (ImageView) view.findViewById(R.id.item_image);
            holder.editImage = (LinearLayout) view.findViewById(R.id.item_edit_image_layout);
            holder.arrowImage = (ImageView) view.findViewById(R.id.linkage_item_arrowImage);
            holder.menuImageView = (ImageView) view.findViewById(R.id.drag_list_handle);
            holder.view_bottom = view.findViewById(R.id.view_bottom);
            view.setTag(holder);
        } else {
            holder = (WarningContactHolder) view.getTag();
        }
        LinkageItemInfo  linkageItemInfo = warningMembers.get(position);
        if (linkageItemInfo != null) {
            Linkage linkage = linkageItemInfo.linkage;
            if(linkage != null){
                holder.picImage.setImageResource(IntelligentSceneTool.getConditionIconResId(IntelligentSceneTool.getConditionType(linkage),true));
                // An empty name clears the text view.
                if (!StringUtil.isEmpty(linkage.getLinkageName())) {
                    holder.name.setText(linkage.getLinkageName());
                } else {
                    holder.name.setText("");
                }
                // Only the first types are shown; with five device types conditionSize becomes 3,
                // and with none the icon strip is hidden.
                List<Integer> conditonList = LibIntelligentSceneTool.getDeviceTypeList(linkage);
                int conditionSize = conditonList.size() > MAX_LINKAGE_DEVICE_ICON_COUNT ? MAX_LINKAGE_DEVICE_ICON_COUNT : conditonList.size();
                if(conditionSize > 0){
                    holder.tasklistLinearLayout.setVisibility(View.VISIBLE);
                    // A recycled row may still hold a previous row's icons, so they are cleared
                    // before adding.
                    holder.tasklistLinearLayout.removeAllViews();
                    for(int i = 0 ; i < conditionSize ;i++){
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ImageView imageView = new ImageView(mContext);
                        imageView.setImageResource(getTaskImageResource( conditonList.get(i)));
                        // LayoutParams margins are in pixels, so this gap does not scale with
                        // screen density.
                        layoutParams.leftMargin = 10;
                        imageView.setLayoutParams(layoutParams);
                        holder.tasklistLinearLayout.addView(imageView);
                    }
                }else{
                    holder.tasklistLinearLayout.setVisibility(View.GONE);
                }
                holder.onOffButton.setTag(R.id.tag_linkage, linkage);
                holder.onOffButton.setOnClickListener(clickListener);
                // 用contentDescription保存isPause的值
                holder.onOffButton.setContentDescription(linkage.getIsPause() + "");
                // isPause 0 turns the switch on; any other value turns it off.
                if (linkage.getIsPause() == 0) {
                    holder.onOffButton.setIsOn(true);
                } else {
                    holder.onOffButton.setIsOn(false);
                }

                holder.securityDeviceIconImageView.setBackgroundResource(IntelligentSceneTool.getConditionIconResIdVersion2(IntelligentSceneTool.getConditionType(linkage),true));

                // In edit mode the switch is hidden so the edit button and drag handle can take
                // its place.
                if(isEditState){
                    holder.editImage.setVisibility(View.VISIBLE);
                    holder.menuImageView.setVisibility(View.VISIBLE);
                    holder.onOffButton.setVisibility(View.GONE);
                }else{
                    holder.editImage.setVisibility(View.GONE);
                    holder.menuImageView.setVisibility(View.GONE);
                    holder.onOffButton.setVisibility(View.VISIBLE);
                }
                holder.editImage.setTag(R.id.tag_linkage, linkage);
                holder.editImage.setOnClickListener(clickListener);
                // Stored under its own key, so the holder in the view's default tag is kept.
                view.setTag(R.id.tag_linkage, linkage);
            }

        }
        return view;
    }


    /**
     * Maps a device type to the icon resource supplied by DeviceTool.
     */
    public int getTaskImageResource(int deviceType) {

        return DeviceTool.getSensorDeviceIconResIdByDeviceType2UnsecurityVersion2(deviceType);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // 忽略空的observer
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }


    private class WarningContactHolder {
        private TextView name;
        private ImageView securityDeviceIconImageView;
        private SwitchButton onOffButton;
        private LinearLayout tasklistLinearLayout;
        private ImageView picImage;
        private LinearLayout editImage;
        private ImageView arrowImage;
        private ImageView menuImageView;
        private View view_bottom;

    }

}
