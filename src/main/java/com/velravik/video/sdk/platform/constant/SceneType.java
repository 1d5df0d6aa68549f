package com.velravik.video.sdk.platform.constant;

/**
 * 场景类型
 */
public enum SceneType {

    CUSTOM(0), //自定义
    HOME(1),   //在家
    AWAY(2),   //离家
    SLEEP(3);  //睡眠

    private int num;

    SceneType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 type 值对应的 SceneType
     *
     * @return 无效值返回 null
     */
    public static SceneType getSceneType(int num) {
        for (SceneType sceneType : values()) {
            if (sceneType.num == num) {
                return sceneType;
            }
        }
        return null;
    }
}
