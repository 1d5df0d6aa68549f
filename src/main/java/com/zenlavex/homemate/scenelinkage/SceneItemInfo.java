/*
 * Plain per-row display state for a scene: the progress flag and state (-1 until set), the switch
 * state and the scene's timing list.
 */
package com.zenlavex.homemate.scenelinkage;

import com.zenlavex.homemate.bo.SmartScene;
import com.zenlavex.homemate.bo.Timing;

import java.util.List;

/**
 * 控制一个场景项的前端状态，如：进度条，开关状态
 * 这里不需要get,set方法
 */
public class SceneItemInfo extends SmartScene {
    public boolean showProgress = false;
    public int progressState = -1;
    public boolean switchOn = false;
    public List<Timing> timingList;//该场景的定时任务
}
