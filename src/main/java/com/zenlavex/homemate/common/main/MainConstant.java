/*
 * Holds integer constants for the main screen: message codes, tab indices that match
 * MainActivity's tab arrays, and a delay value of 200 for refreshes.
 */
package com.zenlavex.homemate.common.main;

public class MainConstant {

    public class MsgWhat {
        public static final int CHECK_APP_UPGRADE = 1;
        /**
         * 延时刷新
         */
        public static final int DELAY_REFRESH_DATA = 2;
    }

    public class Tab {
        public static final int HOME = 0;
        public static final int SCENE = 1;
        public static final int SECURITY = 2;
        public static final int PERSONAL = 3;
    }

    public class MsgDelayTime {
        /**
         * 延时刷新时间。
         */
        public static final int DELAY_REFRESH_DATA = 200;
    }
}
