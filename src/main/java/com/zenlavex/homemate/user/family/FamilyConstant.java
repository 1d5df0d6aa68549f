/*
 * String constants for interface calls, grouped in the nested class IT.
 */
package com.zenlavex.homemate.user.family;

public class FamilyConstant {
    //接口相关常量
    public class IT {
        public static final String IT_FAMILY = "family";

    }

}
