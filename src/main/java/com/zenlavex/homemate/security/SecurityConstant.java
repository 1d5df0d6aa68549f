/*
 * Constants for the security module: the SharedPreferences name that caches security settings, the
 * integer security status codes 0 to 5 plus an invalid marker, and two minimum version strings
 * required to use the security feature.
 */
package com.zenlavex.homemate.security;

/**
 * @ClassName: SecurityConstant
 * @Description: 安防常量
 */
public class SecurityConstant {

    /**
     * SharedPreferences名，对安防设置进行缓存
     */
    public static final String SHAREFERENCE_NAME = "SECURITY_STATUS";

    /**
     * 0：撤防
     */
    public static final int DISARM_SECURITY = 0;

    /**
     * 1：在家布防
     */
    public static final int HOME_SECURITY = 1;

    /**
     * 2：离家布防
     */
    public static final int OUT_SECURITY = 2;

    /**
     * 3：武装→在家安防
     */
    public static final int HOME_SECURITY_ARM = 3;

    /**
     * 4：武装→离家安防
     */
    public static final int OUT_SECURITY_ARM = 4;

    /**
     * 5：武装→离家安防设置
     */
    public static final int OUT_SECURITY_ARM_SETTING = 5;
    /**
     * Marks a status outside the valid codes 0 to 5.
     */
    public static final int SECURITY_STATUS_INVALID = -1;

    /**
     * 使用安防功能，hub要求的最低版本
     */
    public static final String HUB_COMPAR_VERSION = "1.3.8.6";

    /**
     * 使用安防功能，VicenterPlus要求的最低版本
     */
    public static final String VICENTR_COMPAR_VERSION = "1.6.4.6";


}
