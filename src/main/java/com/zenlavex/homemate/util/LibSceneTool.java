/*
 * Hands out item ids from a process-wide counter, orders scenes so the onOffFlag 1 and 0 scenes
 * come first, and checks whether a scene type is a system type.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Scene;

import java.util.ArrayList;
import java.util.List;

public class LibSceneTool {

    /**
     * String literals are interned, so any code synchronizing on this same literal shares this
     * monitor.
     */
    private static final String LOCK = "ObtainItemIdLock";

    /**
     * itemId自增长.
     */
    private static volatile int sItemId = 1;

    /**
     * The counter is incremented before being read, so the first call returns 2. The lock makes
     * the increment and return atomic across threads.
     */
    public static int getItemId() {
        synchronized (LOCK) {
            sItemId++;
            return sItemId;
        }
    }

    /**
     * 按onOffFlag排序,首先为onOffFlag为1的场景,其次为onOffFlag为0的场景,随后为其他场景
     */
    public static List<Scene> sortScenes(List<Scene> scenes) {
        // Only the last scene with flag 1 and the last with flag 0 are kept. Example: flags [2, 1,
        // 0, 1] give [the second flag-1 scene, the flag-0 scene, the flag-2 scene].
        List<Scene> sortScenes = new ArrayList<Scene>();
        if (scenes != null && !scenes.isEmpty()) {
            Scene firstScene = null;
            Scene secondScene = null;
            List<Scene> myScenes = new ArrayList<Scene>();
            for (Scene scene : scenes) {
                int onOffFlag = scene.getOnOffFlag();
                if (onOffFlag == 0) {
                    secondScene = scene;
                } else if (onOffFlag == 1) {
                    firstScene = scene;
                } else {
                    myScenes.add(scene);
                }
            }
            if (firstScene != null) {
                sortScenes.add(firstScene);
            }
            if (secondScene != null) {
                sortScenes.add(secondScene);
            }
            sortScenes.addAll(myScenes);
        }
        return sortScenes;
    }

    public static boolean isSystemScene(int sceneType) {
        return sceneType == 0 || sceneType == 1;
    }
}
