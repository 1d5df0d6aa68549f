package com.zenlavex.homemate.util;

import com.zenlavex.homemate.R;

/**
 * 智能场景(联动)的界面相关: the icon of a linkage's condition type (IntelligentSceneConditionType).
 * <p>
 * The app's resources hold one linkage icon of each size, so every condition type shows it, enabled
 * or not.
 */
public class IntelligentSceneTool extends LibIntelligentSceneTool {

    public static int getConditionIconResId(int conditionType, boolean enable) {
        return R.drawable.scene_icon_scene;
    }

    /**
     * The small icon beside the linkage in the list.
     */
    public static int getConditionIconResIdVersion2(int conditionType, boolean enable) {
        return R.drawable.scene_list_scene;
    }
}
