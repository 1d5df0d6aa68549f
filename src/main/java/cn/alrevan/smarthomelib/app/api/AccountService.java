/*
 * Declares the account commands of the app: server time, heartbeat with or without a token, login,
 * external login, registration, code check, and password change or reset.
 */
package cn.alrevan.smarthomelib.app.api;

/**
 * App账号相关命令，每个方法返回要发往服务器的JSON命令。
 */
public interface AccountService {

    String getServerTime();

    String heartTick();

    String heartTick(String token);

    String verifyUser(String accountName, String password, String serverTime);

    String verifyExternalUser(String accountName, String appId, String secretKey, String serverTime);

    String register(String accountName, String password);

    String verifyCode(String validateCode);

    String changePassword(String account, String newPassword, String vCode);

    String resetPassword(String account);
}
