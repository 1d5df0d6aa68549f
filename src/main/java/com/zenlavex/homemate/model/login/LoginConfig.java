/*
 * Serializable login flags; save the last user name defaults to true, the rest false.
 */
package com.zenlavex.homemate.model.login;

import java.io.Serializable;

public class LoginConfig implements Serializable{

    public boolean needSaveLastLoginUserName = true;
    public boolean startApp = false;
    public boolean isFromLoginView = false;//是否来自登录界面
}
