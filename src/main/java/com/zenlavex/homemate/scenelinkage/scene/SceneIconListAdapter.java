/*
 * Adapter for a grid of scene icons, where each item is an integer icon index. getView turns the
 * index into a drawable through GetSceneIconTool's scene-list lookup. It marks the cell whose
 * index equals the preselected one as selected. It also tags the clickable layout with the index,
 * so one shared click listener can tell which icon was tapped. Rows are recycled through a
 * ViewHolder kept in the row tag.
 */
package com.zenlavex.homemate.scenelinkage.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;

import java.util.ArrayList;
import java.util.List;

public class SceneIconListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<Integer> mPicList;
	private View.OnClickListener mSelectIconClickListener;
	private int select_pic;
	
	/**
	 * A null list becomes an empty list, so getCount, getItem and getView never dereference null.
	 */
	public void setPicList(List<Integer> mPicList) {
		if(mPicList == null){
			this.mPicList = new ArrayList<Integer>();
		}else
			this.mPicList = mPicList;
	}

	public SceneIconListAdapter( Context context,final List<Integer> picList,int select_pic,View.OnClickListener selectIconClickListener) {
		this.mContext = context;
		this.mSelectIconClickListener = selectIconClickListener;
		this.mInflater = LayoutInflater.from(context);
		setPicList(picList);
		this.select_pic = select_pic;
	}

	public int getCount() {
		return mPicList.size();
	}

	public Object getItem(int position) {
		return mPicList.get(position);
	}

	/**
	 * The id is the icon index stored at the position, not the position itself.
	 */
	public long getItemId(int position) {
		return mPicList.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder = null;
		// A new row is inflated and its child views are cached in a holder stored as the row tag.
		// A recycled row gets its holder back from that tag.
		if (rowView == null) {
			viewHolder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.scene_list_item, null);
			
			viewHolder.rl_scene_icon_layout = (RelativeLayout) rowView.findViewById(R.id.rl_scene_icon_layout);
			viewHolder.scene_icon = (ImageView) rowView.findViewById(R.id.iv_scene_icon);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int scene_icon_type = mPicList.get(position);
		viewHolder.scene_icon.setImageDrawable(mContext.getResources().getDrawable(GetSceneIconTool.getSceneIconResId_scenList(scene_icon_type)));
		// Selection compares the icon value, not the position. For example, a select_pic of 3
		// highlights the cell holding 3, wherever it sits in the list.
		if( scene_icon_type == select_pic){
			viewHolder.rl_scene_icon_layout.setSelected(true);
		}else{
			viewHolder.rl_scene_icon_layout.setSelected(false);
		}
		// The index is stored as an Integer tag so the click listener can cast it back.
		viewHolder.rl_scene_icon_layout.setTag(scene_icon_type);
		viewHolder.rl_scene_icon_layout.setOnClickListener(mSelectIconClickListener);
		return rowView;
	}

	class ViewHolder {
		RelativeLayout rl_scene_icon_layout;
		ImageView scene_icon;
	}
}
