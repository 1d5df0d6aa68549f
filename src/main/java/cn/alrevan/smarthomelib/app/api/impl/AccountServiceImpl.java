/*
 * Builds the JSON request strings for account commands: server time, heartbeat, login by password
 * or by app key, registration, code check, and password change or reset. Each method creates a
 * fresh Cmd and Gson, sets an AppCommandType code, usually attaches a HashMap of named string
 * fields, and returns the Cmd serialized by Gson. Nothing is sent from here, and the methods keep
 * no state between calls.
 */
package cn.alrevan.smarthomelib.app.api.impl;

import cn.alrevan.smarthomelib.app.api.AccountService;
import cn.alrevan.smarthomelib.app.comm.Cmd;
import cn.alrevan.smarthomelib.app.type.AppCommandType;
import cn.alrevan.smarthomelib.app.uitls.EncryUtil;
import cn.alrevan.smarthomelib.app.uitls.LogUtil;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * <p/>
 * App账号相关API接口
 */
public class AccountServiceImpl implements AccountService {
    private static String TAG = LogUtil.makeLogTag(AccountServiceImpl.class);
    /**
     * No data map is set, so the JSON carries only the command code plus whatever Cmd holds by
     * default.
     */
    @Override
    public String getServerTime() {        Cmd cmd = new Cmd();

        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_GETSERVERTIME);
        return json.toJson(cmd);
    }

    /**
     * This is the same bare form as getServerTime; the overload below adds the session token under
     * Token.
     */
    @Override
    public String heartTick() {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_HEARTTICK);

        return json.toJson(cmd);
    }

    @Override
    public String heartTick(String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_HEARTTICK);
        HashMap data = new HashMap<>();
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * The password is never placed in the request as given: the uppercased result of EncryUtil.MD5
     * over its UTF-8 text goes out as Password and also feeds the signature.
     */
    @Override
    public String verifyUser(String accountName, String password, String serverTime) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_VERIFYUSER);
        // The signature text joins the fields with fixed separators. For account a, password
        // digest D and time T it reads "auser|DPWD#TTime", and that text is passed through MD5 and
        // uppercased into Sign. Changing a separator or the field order changes Sign.
        String strSign = accountName + "user|" + EncryUtil.MD5(password, "UTF-8").toUpperCase() + "PWD#" + serverTime + "Time";
        // Key order in the JSON follows HashMap iteration, not the order of these puts.
        HashMap data = new HashMap();
        data.put("MobileNo", accountName);
        data.put("Time", serverTime);
        data.put("Password", EncryUtil.MD5(password, "UTF-8").toUpperCase());
        data.put("Sign", EncryUtil.MD5(strSign, "UTF-8").toUpperCase());
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String verifyExternalUser(String accountName, String appId, String secretKey, String serverTime) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_VERIFYEXTERNALUSER);
        // Unlike verifyUser, the secret key appears only inside the signature text, for example
        // "auser|KSecret#TTime". appId goes out unchanged as AppKey.
        String strSign = accountName + "user|" + secretKey + "Secret#" + serverTime + "Time";
        HashMap data = new HashMap();
        data.put("MobileNo", accountName);
        data.put("Time", serverTime);
        data.put("AppKey", appId);
        data.put("Sign", EncryUtil.MD5(strSign, "UTF-8").toUpperCase());
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String register(String accountName, String password) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_REGISTER);
        HashMap data = new HashMap();
        data.put("MobileNo", accountName);
        // The password is sent in the same digested, uppercased form used by verifyUser.
        data.put("Password", EncryUtil.MD5(password, "UTF-8").toUpperCase());
        cmd.setData(data);

        return json.toJson (cmd);
    }

    @Override
    public String verifyCode(String validateCode) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_VERIFYCODE);
        HashMap data = new HashMap();
        data.put("ValidateCode", validateCode);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String changePassword(String account, String newPassword, String vCode) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_CHANGEPASSWORD);
        HashMap data = new HashMap();
        data.put("MobileNo", account);
        // NewPwd uses that same digest form, while the validation code is sent as given.
        data.put("NewPwd", EncryUtil.MD5(newPassword, "UTF-8").toUpperCase());
        data.put("ValidateCode", vCode);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String resetPassword(String account) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_RESETPASSWORD);
        HashMap data = new HashMap();
        data.put("MobileNo", account);
        cmd.setData(data);
        return json.toJson(cmd);
    }
}
