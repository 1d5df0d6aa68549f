// Stand-in of the home server (and LAN gateway) for runs and tests on this machine: its calls to
// the camera platform (the platform stand-in) for the camera shares that invitees accept.
package standin.homeserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Shares a camera on the camera platform, or ends the share, as its owner: the home server logs in
 * to the platform that the setting velravik.platform.url names (the one the app's camera SDK is
 * pointed at; unset, no platform is reached) with the token cmd 148 gives the owner, and sends the
 * platform's share command for the camera (the platform's device id is the camera's uid, as the
 * app matches them) and the invitee's platform account. Before a share the invitee's token logs
 * in once, which opens their platform account if it is new.
 */
final class CameraPlatform {

    static final String URL_PROPERTY = "velravik.platform.url";

    private CameraPlatform() {
    }

    /**
     * Shares (share true) or unshares the camera with the invitee's platform account; owner and
     * invitee are a token and its secret (invitee unused for an unshare). False: no platform set,
     * not reached, or it refused.
     */
    static boolean share(String[] owner, String[] invitee, String inviteeAccount, String camera, boolean share) {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            return false;
        }
        try {
            if (share) {
                logout(url, login(url, invitee));
            }
            String session = login(url, owner);
            JsonObject req = new JsonObject();
            req.addProperty("cmd", "userDeviceShare");
            req.addProperty("device_id", camera);
            req.addProperty("share_user", inviteeAccount);
            // the SDK's actions: 1 add a private share, 2 cancel it; confirm 1 sets it at once
            req.addProperty("action", share ? 1 : 2);
            req.addProperty("confirm", 1);
            boolean done = post(url, session, req, null) == 0;
            logout(url, session);
            return done;
        } catch (IOException e) {
            return false;
        }
    }

    /** Logs in with the token; returns the session's cookie, or null when refused. */
    private static String login(String url, String[] token) throws IOException {
        JsonObject req = new JsonObject();
        req.addProperty("cmd", "setAccessToken");
        req.addProperty("user_name", token[0]);
        req.addProperty("password", token[1]);
        String[] cookie = new String[1];
        return post(url, null, req, cookie) == 0 ? cookie[0] : null;
    }

    private static void logout(String url, String session) throws IOException {
        if (session != null) {
            JsonObject req = new JsonObject();
            req.addProperty("cmd", "userLogout");
            post(url, session, req, null);
        }
    }

    /** Posts the command; returns the answer's code, and the session cookie it set in cookie. */
    private static int post(String url, String session, JsonObject req, String[] cookie) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url + "/apiv3/user").openConnection();
        http.setConnectTimeout(2000);
        http.setReadTimeout(5000);
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (session != null) {
            http.setRequestProperty("Cookie", session);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(req.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            if (cookie != null && http.getHeaderField("Set-Cookie") != null) {
                cookie[0] = http.getHeaderField("Set-Cookie").split(";")[0];
            }
            return answer.get("code").getAsInt();
        } finally {
            http.disconnect();
        }
    }
}
