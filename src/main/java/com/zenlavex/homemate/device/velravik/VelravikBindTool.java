/*
 * Static account checks: hasLogin tests a user's cached login status, and isBindPhoneOrEmail tests
 * whether the main account for a user name has a phone or an email.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;

public class VelravikBindTool {

    public static final boolean hasLogin(Context context, String userId) {
        int loginStatus = UserCache.getLoginStatus(context, userId);
        // Only cached status 0 or -1 counts as logged in; any other value returns false.
        return loginStatus == 0 || loginStatus == -1;
    }

    public static final boolean isBindPhoneOrEmail(String userName){
        Account account=new AccountDao().selMainAccountdByUserName(userName);
        // A missing account yields empty strings, so the method then returns false.
        String phone=account==null? "":account.getPhone();
        String email=account==null? "":account.getEmail();
        return !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email);
    }
}
