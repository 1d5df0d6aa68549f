// Stand-in of the camera platform and the app's web services for runs and tests on this machine:
// the small HTTP helpers its handlers share (reading requests, writing answers).
package standin.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Http {

    private Http() {
    }

    static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The request body as a JSON object; null when it is not one. */
    static JsonObject jsonBody(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The query parameters of the request line. */
    static Map<String, String> query(HttpExchange ex) {
        return decodeForm(ex.getRequestURI().getRawQuery());
    }

    /** "a=1&b=x%20y" as a map; later keys replace earlier ones. */
    static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(urlDecode(k), urlDecode(v));
        }
        return map;
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * The fields of a POST form, url-encoded or multipart. A multipart file part is kept under its
     * name as ISO-8859-1 text of its bytes (see {@link #bytesOf}).
     */
    static Map<String, String> form(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            return multipart(type, body);
        }
        return decodeForm(new String(body, StandardCharsets.UTF_8));
    }

    static byte[] bytesOf(String isoText) {
        return isoText == null ? new byte[0] : isoText.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return map;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            boolean file = head.contains("filename=");
            map.put(name, file ? content
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** "http://host:port" of the request, for links the answers hand out. */
    static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head || body == null || body.length == 0) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
        ex.close();
    }

    static void json(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange ex, String title, String text) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + ex.getRequestURI().getPath())
                .getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> params(Map<String, String> a, Map<String, String> b) {
        Map<String, String> m = new LinkedHashMap<String, String>(a);
        m.putAll(b);
        return m;
    }
}
