/*
 * Icon picker screen. It fills a grid with the indexes 0 to 11 and highlights the one passed in
 * the "scene_key" extra. When a cell is tapped, it returns that cell's index under the same key
 * with RESULT_OK and closes. The activity itself is the adapter's click listener, so taps reach
 * onClick.
 */
package com.zenlavex.homemate.scenelinkage.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择情景图标界面
 */
public class SceneSelectIconActivity extends BaseActivity{
	
	/**
	 * The grid shows indexes 0 to 11. Index 11 has no case in the icon switch, so it shows the
	 * generic icon.
	 */
	private static final int TOTALSCENEICONCOUNT = 12; //总图标数量
	private GridView gv_scene_icon_list;
	private SceneIconListAdapter mSceneIconListAdapter;

	private int pic; // 选择情景图标序号
	private List<Integer> picList = new ArrayList<Integer>();
	/**
	 * 初始化View
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_icon_list);
		
		gv_scene_icon_list = (GridView) findViewById(R.id.gv_scene_icon_list);
		
		Intent intent = getIntent();
		// When the caller passes no index, the default of 11 selects the generic last cell.
		pic = intent.getIntExtra("scene_key", 11);

		initData();
	}


	private void initData() {

		for(int i = 0; i < TOTALSCENEICONCOUNT; i++){
			picList.add(i);
		}
		mSceneIconListAdapter = new SceneIconListAdapter(this, picList, pic, this);
		gv_scene_icon_list.setAdapter(mSceneIconListAdapter);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rl_scene_icon_layout) {
			
			// The tag is the Integer icon index that the adapter's getView set on the tapped
			// layout.
			int scene_icon_position = (Integer) v.getTag();
			MyLogger.kLog().i("选择了情景图标pic="+scene_icon_position);
			
			
			Intent intent = new Intent();
			intent.putExtra("scene_key", scene_icon_position);
			
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}

}
