/*
 * Maps integer scene type codes to drawable and string resource IDs for display.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.R;

/**
 * @Description 场景相关的
 */
public class SceneTool {

    public static final int SCENE_DEFAULT_PIC = 11;


    public static int getSceneIconResId(int sceneType) {
        // Types 1 to 8 each get their own icon; any other value, including 0 and 9, gets
        // scene_other.
        return sceneType == 2 ? R.drawable.scene_all_off : (sceneType == 1 ? R.drawable.scene_all_on :
                (sceneType == 3 ? R.drawable.scene_at_home : (sceneType == 4 ? R.drawable.scene_leave
                        : (sceneType == 5 ? R.drawable.scene_movie : (sceneType == 6 ? R.drawable.scene_rest
                        : (sceneType == 7 ? R.drawable.scene_dinner : (sceneType == 8 ? R.drawable.scene_customer
                        : R.drawable.scene_other)))))));
    }

    public static int getSceneTypeNameResId(int sceneType) {
        // Types 1 to 9 map to named strings, and any other value falls back to the app_name
        // string, so type 9 gets a named string here but the generic icon above.
        return sceneType == 2 ? R.string.scene_all_off : (sceneType == 1 ? R.string.scene_all_on :
                (sceneType == 3 ? R.string.scene_at_home : (sceneType == 4 ? R.string.scene_leave
                        : (sceneType == 5 ? R.string.scene_movie : (sceneType == 6 ? R.string.scene_rest
                        : (sceneType == 7 ? R.string.scene_dinner : (sceneType == 8 ? R.string.scene_customer
                        :(sceneType == 9?R.string.scene_other:R.string.app_name))))))));

    }
}
