/*
 * Maps an integer scene picture index to a drawable resource id. Two lookups share the same index
 * space, 0 to 10, but each returns its own set of drawables. Any other index falls back to a
 * generic scene icon.
 */
package com.zenlavex.homemate.scenelinkage.scene;

import com.zenlavex.homemate.R;

public class GetSceneIconTool {
	public static int getSceneIconResId_addAndEdit(int scenePicure) {
		// This is the fallback for any index outside 0–10. For example, 11 or -1 returns
		// scene_list_scene.
		int resId = R.drawable.scene_list_scene;
		switch (scenePicure) {
			case 0:
				resId = R.drawable.scene_list_backhome;
				break;
			case 1:
				resId = R.drawable.scene_list_goaway;
				break;
			case 2:
				resId = R.drawable.scene_list_getup;
				break;
			case 3:
				resId = R.drawable.scene_list_sleep;
				break;
			case 4:
				resId = R.drawable.scene_icon_recreation;
				break;
			case 5:
				resId = R.drawable.scene_list_relax;
				break;
			case 6:
				resId = R.drawable.scene_list_meetting;
				break;
			case 7:
				resId = R.drawable.scene_list_dinner;
				break;
			case 8:
				resId = R.drawable.scene_list_recreation;
				break;
			case 9:
				resId = R.drawable.scene_list_full_on;
				break;
			case 10:
				resId = R.drawable.scene_list_full_off;
				break;
		}
		return resId;
	}
	//场景列表的图片
	public static int getSceneIconResId_scenList(int scenePicure) {
		// This is the fallback for this lookup. For example, index 11, which the icon picker uses
		// as its default and its last grid cell, gets scene_icon_scene.
		int resId = R.drawable.scene_icon_scene;
		switch (scenePicure) {
			case 0:
				resId = R.drawable.scene_icon_go_home;
				break;
			case 1:
				resId = R.drawable.scene_icon_go_away;
				break;
			case 2:
				resId = R.drawable.scene_icon_morning;
				break;
			case 3:
				resId = R.drawable.scene_icon_night;
				break;
			case 4:
				resId = R.drawable.scene_icon_entertainment;
				break;
			case 5:
				resId = R.drawable.scene_icon_leisure;
				break;
			case 6:
				resId = R.drawable.scene_icon_parlor;
				break;
			case 7:
				resId = R.drawable.scene_icon_dining;
				break;
			case 8:
				resId = R.drawable.scene_icon_movie;
				break;
			case 9:
				resId = R.drawable.scene_icon_full_lights;
				break;
			case 10:
				resId = R.drawable.scene_icon_light_closed;
				break;
		}
		return resId;
	}
}
