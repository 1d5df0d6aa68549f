/*
 * Remembers which screen opened the gateway-binding screen, as one int under "fromLogin" in
 * "ViHome_SPF". The three save methods write LOGIN, REGISTER or ADD_NEW_GATEWAY through from().
 * The three is-methods compare getSource with one constant. When nothing is stored or the context
 * is null, the source reads as LOGIN, so isFromLogin is then true.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录绑定网关界面是从哪个界面进入的(登录、注册、添加新的主机)
 */
public class BindGatewayCache {
    private static final String FROM_LOGIN = "fromLogin";
    /**
     * 用于判断绑定网关界面是否从登录界面进入
     */
    public static final int LOGIN = 1;
    /**
     * 用于判断绑定网关界面是否从注册界面进入
     */
    public static final int REGISTER = 0;
    /**
     * 从添加新的主机进入
     */
    public static final int ADD_NEW_GATEWAY = 2;

    public static void saveFromLogin(Context context) {
        from(context, LOGIN);
    }

    public static void saveFromRegister(Context context) {
        from(context, REGISTER);
    }

    public static void saveFromAddNewGateway(Context context) {
        from(context, ADD_NEW_GATEWAY);
    }

    /**
     * Any later save overwrites the earlier source, so only the most recent entry point is kept.
     */
    private static void from(Context context, int state) {
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(FROM_LOGIN, state);
        editor.commit();
    }

    public static boolean isFromLogin(Context context) {
        return getSource(context) == LOGIN;
    }

    public static boolean isFromRegister(Context context) {
        return getSource(context) == REGISTER;
    }

    public static boolean isFromAddNewGateway(Context context) {
        return getSource(context) == ADD_NEW_GATEWAY;
    }

    private static int getSource(Context context) {
        // LOGIN is the fallback for both a null context and an absent key. REGISTER is 0, so it is
        // never the default.
        if (context == null) return LOGIN;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(FROM_LOGIN, LOGIN);
    }
}
