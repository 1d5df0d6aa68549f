/*
 * Checks the request builders of AccountServiceImpl against EncryUtil.MD5. The password is sent as
 * an upper-case MD5 hash. The Sign field hashes the account, either that hash or the app secret,
 * and the server time, joined with fixed tags.
 */
package cn.alrevan.smarthomelib.app.api.impl;

import cn.alrevan.smarthomelib.app.uitls.EncryUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountServiceImplTest {

    @Test
    public void md5IsLowerCaseHexOfTheCharsetBytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryUtil.MD5("abc", "UTF-8"));
        // "中" in UTF-8 is E4 B8 AD
        assertEquals("aed1dfbc31703955e64806b799b67645", EncryUtil.MD5("中", "UTF-8"));
    }

    @Test
    public void verifyUserSignsAccountPasswordHashAndServerTime() {
        JsonObject cmd = JsonParser.parseString(
                new AccountServiceImpl().verifyUser("13800000000", "secret", "1500000000")).getAsJsonObject();
        JsonObject data = cmd.getAsJsonObject("Data");

        String pwd = EncryUtil.MD5("secret", "UTF-8").toUpperCase();
        assertEquals("VerifyUser", cmd.get("Cmd").getAsString());
        assertEquals(pwd, data.get("Password").getAsString());
        // The Sign input is the account, "user|", the password hash, "PWD#", the time and "Time",
        // with no separators other than these tags.
        assertEquals(EncryUtil.MD5("13800000000user|" + pwd + "PWD#1500000000Time", "UTF-8").toUpperCase(),
                data.get("Sign").getAsString());
    }

    @Test
    public void verifyExternalUserSignsWithTheAppSecret() {
        JsonObject data = JsonParser.parseString(
                new AccountServiceImpl().verifyExternalUser("13800000000", "app1", "s3cr3t", "1500000000"))
                .getAsJsonObject().getAsJsonObject("Data");

        assertEquals("app1", data.get("AppKey").getAsString());
        // The external variant puts the app secret and "Secret#" where the password hash and
        // "PWD#" stand.
        assertEquals(EncryUtil.MD5("13800000000user|s3cr3tSecret#1500000000Time", "UTF-8").toUpperCase(),
                data.get("Sign").getAsString());
    }
}
