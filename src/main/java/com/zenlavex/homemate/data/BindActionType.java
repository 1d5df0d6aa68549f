package com.zenlavex.homemate.data;

/**
 * 绑定按键的动作类型
 */
public class BindActionType {
    /**
     * 与按键相同的动作(开对开)
     */
    public static final int SAME_ACTION = 0;
    /**
     * 与按键相反的动作(开对关)
     */
    public static final int OPPOSITE_ACTION = 1;

    /**
     * Only 1 counts as opposite; 0 and any other value, such as 2, are treated as the same action.
     */
    public static boolean isOppositeAction(int actionType) {
        return actionType == OPPOSITE_ACTION;
    }
}
