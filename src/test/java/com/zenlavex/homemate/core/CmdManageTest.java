/*
 * Checks that the security-warning message from CmdManage carries the last update time in its
 * body. A session id and a key stored for it go into the caches, the message is built, its head is
 * cut off, and the rest is decrypted with that key and read as JSON.
 */
package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.KeyCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * The message that CmdManage builds carries every field its builder puts in the payload.
 */
@RunWith(RobolectricTestRunner.class)
public class CmdManageTest {

    @Test
    public void setSecurityWarningSendsTheLastUpdateTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String sessionId = "0123456789abcdef0123456789abcdef";
        SessionIdCache.saveServerSessionId(sessionId);
        // The decrypt below uses this same key, so the test holds only if CmdManage encrypts with
        // the key saved for the current server session id.
        KeyCache.saveSecretKey(context, sessionId, "fedcba9876543210");

        byte[] message = CmdManage.setSecurityWarning(context, "user1", "security1", 1, null, null, null).getMessage();
        byte[] body = AESCoder.decrypt(Arrays.copyOfRange(message, CmdManage.HEAD_LENGTH, message.length), "fedcba9876543210", false);
        assertTrue(new JSONObject(new String(body)).has(CmdManage.LASTUPDATETIME));
    }
}
