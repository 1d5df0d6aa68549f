/*
 * Sends a command body as an HTTP POST on a new thread for each call, then hands the reply text or
 * an error to a ResponseHandler on the main thread. GetRequest returns one shared instance, whose
 * main-thread Handler queues the callbacks. resolve may point the URL at the server named by the
 * music.server property, and read collects a 2xx body. Calls are independent: nothing orders or
 * limits concurrent requests.
 */
package cn.alrevan.smarthomelib.app.uitls;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向音乐服务器发送命令：命令JSON作为POST的内容，服务器返回JSON。
 * The request runs on its own thread; the handler is called on the main thread.
 */
public class HttpRequest {
    private static final String TAG = LogUtil.makeLogTag(HttpRequest.class);
    /**
     * System property that points every request at another server, e.g. "http://127.0.0.1:18088":
     * it replaces the scheme, host and port of the URL the caller gives and keeps its path. Unset,
     * the caller's URL is used as it is.
     */
    public static final String SERVER_PROPERTY = "music.server";
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds; either one expiring
     * ends in onFailure.
     */
    private static final int TIMEOUT = 15000;

    private static HttpRequest sHttpRequest;
    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread called Post.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpRequest GetRequest() {
        if (sHttpRequest == null) {
            sHttpRequest = new HttpRequest();
        }
        return sHttpRequest;
    }

    /**
     * POST body (UTF-8 JSON) to url.
     */
    public void Post(final String url, final String body, final ResponseHandler handler) {
        new Thread(TAG) {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    // A null body is sent as empty content instead of failing.
                    byte[] data = (body == null ? "" : body).getBytes("UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(data);
                    out.close();
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        final String result = read(connection.getInputStream());
                        deliverSuccess(handler, result);
                    } else {
                        // The body of a non-2xx reply is not read. The message is the code plus
                        // the reason, e.g. "404 Not Found", and it is passed both as the exception
                        // text and as msg.
                        String msg = code + " " + connection.getResponseMessage();
                        deliverFailure(handler, new HttpException(code, msg), msg);
                    }
                } catch (IOException e) {
                    // Timeouts, refused connections and a malformed URL from resolve all arrive
                    // here as IOException; msg is null when the exception has no message.
                    deliverFailure(handler, new HttpException(e.getMessage()), e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    private void deliverSuccess(final ResponseHandler handler, final String result) {
        if (handler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(new ResponseInfo<String>(result));
            }
        });
    }

    private void deliverFailure(final ResponseHandler handler, final HttpException error, final String msg) {
        if (handler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(error, msg);
            }
        });
    }

    static String resolve(String url) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + new URL(url).getFile();
    }

    /**
     * Reads to the end of the stream in 4 KB chunks and decodes the bytes as UTF-8, whatever
     * charset the server declares. The stream is closed even when reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
