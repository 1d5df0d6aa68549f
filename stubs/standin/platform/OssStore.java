// Stand-in of the camera platform's OSS storage endpoint for runs and tests on this machine: a
// small in-memory object store that answers the object calls of the Alibaba OSS Android SDK
// (put, get with range, head, delete, and the multipart calls of its resumable upload) on a
// path-style bucket ("/bucket/key"), as the SDK sends them to an IP endpoint.
package standin.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests must carry a security token (header x-oss-security-token) that the platform handed
 * out with getUserCloudToken and that has not expired; others get 403. Objects live in memory.
 */
final class OssStore {

    private static final long TOKEN_LIFETIME = 3600000L;

    private static final class Obj {
        byte[] data;
        String type;
        long modified;
        String etag;
    }

    private static final class Upload {
        String key;
        final TreeMap<Integer, byte[]> parts = new TreeMap<Integer, byte[]>();
    }

    private final Map<String, Obj> objects = new LinkedHashMap<String, Obj>();
    private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    /** security token -> expiry (ms) */
    private final Map<String, Long> tokens = new LinkedHashMap<String, Long>();

    /** Whether the path names an object of the stand-in's bucket. */
    boolean handles(String path) {
        return path.equals("/" + CloudApi.BUCKET) || path.startsWith("/" + CloudApi.BUCKET + "/");
    }

    /** Temporary credentials for a user, as getUserCloudToken answers them. */
    synchronized JsonObject issueToken(String userId) {
        String token = "sts-" + userId + "-" + UUID.randomUUID();
        long expire = System.currentTimeMillis() + TOKEN_LIFETIME;
        tokens.put(token, expire);
        JsonObject t = new JsonObject();
        t.addProperty("cloud_keyId", "STS.standin." + userId);
        t.addProperty("cloud_keySecret", "standin-secret-" + userId);
        t.addProperty("cloud_token", token);
        t.addProperty("cloud_expireTime", CloudApi.utc(expire));
        return t;
    }

    synchronized void delete(String bucket, String key) {
        objects.remove(bucket + "/" + key);
    }

    void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String rest = ex.getRequestURI().getPath().substring(1);
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        String key = slash < 0 ? "" : rest.substring(slash + 1);
        Map<String, String> q = Http.query(ex);
        byte[] body = Http.body(ex);
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        ex.getResponseHeaders().set("Server", "AliyunOSS");
        synchronized (this) {
            Long expire = tokens.get(ex.getRequestHeaders().getFirst("x-oss-security-token"));
            if (expire == null || expire < System.currentTimeMillis()) {
                error(ex, 403, expire == null ? "InvalidAccessKeyId" : "SecurityTokenExpired", "The security token is not valid.");
                return;
            }
            if (key.isEmpty()) {
                error(ex, 400, "InvalidObjectName", "No object key.");
                return;
            }
            String id = bucket + "/" + key;
            if ("POST".equals(method) && q.containsKey("uploads")) {
                Upload u = new Upload();
                u.key = id;
                String uploadId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
                uploads.put(uploadId, u);
                xml(ex, 200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                        + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
            } else if (q.containsKey("uploadId")) {
                Upload u = uploads.get(q.get("uploadId"));
                if (u == null || !u.key.equals(id)) {
                    error(ex, 404, "NoSuchUpload", "The specified upload does not exist.");
                } else if ("PUT".equals(method)) {
                    u.parts.put(Integer.parseInt(q.get("partNumber")), body);
                    ex.getResponseHeaders().set("ETag", etag(body));
                    Http.send(ex, 200, null, null);
                } else if ("GET".equals(method)) {
                    StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>" + bucket + "</Bucket><Key>" + key
                            + "</Key><UploadId>" + q.get("uploadId") + "</UploadId><IsTruncated>false</IsTruncated>");
                    for (Map.Entry<Integer, byte[]> p : u.parts.entrySet()) {
                        sb.append("<Part><PartNumber>").append(p.getKey()).append("</PartNumber><LastModified>")
                                .append(iso(System.currentTimeMillis())).append("</LastModified><ETag>")
                                .append(etag(p.getValue())).append("</ETag><Size>").append(p.getValue().length)
                                .append("</Size></Part>");
                    }
                    xml(ex, 200, sb.append("</ListPartsResult>").toString());
                } else if ("DELETE".equals(method)) {
                    uploads.remove(q.get("uploadId"));
                    Http.send(ex, 204, null, null);
                } else if ("POST".equals(method)) {
                    ByteArrayOutputStream all = new ByteArrayOutputStream();
                    Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                    boolean any = false;
                    while (m.find()) {
                        byte[] part = u.parts.get(Integer.parseInt(m.group(1)));
                        if (part == null) {
                            error(ex, 400, "InvalidPart", "Part " + m.group(1) + " was not uploaded.");
                            return;
                        }
                        all.write(part);
                        any = true;
                    }
                    if (!any) {
                        error(ex, 400, "MalformedXML", "No parts named.");
                        return;
                    }
                    uploads.remove(q.get("uploadId"));
                    Obj o = put(id, all.toByteArray(), ex.getRequestHeaders().getFirst("Content-Type"));
                    xml(ex, 200, "<CompleteMultipartUploadResult><Location>" + Http.base(ex) + "/" + id
                            + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>" + o.etag
                            + "</ETag></CompleteMultipartUploadResult>");
                } else {
                    error(ex, 405, "MethodNotAllowed", method);
                }
            } else if ("PUT".equals(method)) {
                Obj o = put(id, body, ex.getRequestHeaders().getFirst("Content-Type"));
                ex.getResponseHeaders().set("ETag", o.etag);
                Http.send(ex, 200, null, null);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                Obj o = objects.get(id);
                if (o == null) {
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                ex.getResponseHeaders().set("ETag", o.etag);
                ex.getResponseHeaders().set("Last-Modified", http(o.modified));
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                String range = ex.getRequestHeaders().getFirst("Range");
                Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
                if (m != null && m.matches() && "GET".equals(method) && o.data.length > 0) {
                    long start = m.group(1).isEmpty() ? Math.max(0, o.data.length - Long.parseLong(m.group(2)))
                            : Long.parseLong(m.group(1));
                    long end = m.group(1).isEmpty() || m.group(2).isEmpty() ? o.data.length - 1
                            : Math.min(Long.parseLong(m.group(2)), o.data.length - 1);
                    if (start >= o.data.length || start > end) {
                        error(ex, 416, "InvalidRange", "The requested range cannot be satisfied.");
                        return;
                    }
                    byte[] part = new byte[(int) (end - start + 1)];
                    System.arraycopy(o.data, (int) start, part, 0, part.length);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + o.data.length);
                    Http.send(ex, 206, o.type, part);
                } else if ("HEAD".equals(method)) {
                    ex.getResponseHeaders().set("Content-Type", o.type);
                    ex.getResponseHeaders().set("Content-Length", String.valueOf(o.data.length));
                    ex.sendResponseHeaders(200, -1);
                    ex.close();
                } else {
                    Http.send(ex, 200, o.type, o.data);
                }
            } else if ("DELETE".equals(method)) {
                objects.remove(id);
                Http.send(ex, 204, null, null);
            } else {
                error(ex, 405, "MethodNotAllowed", method);
            }
        }
    }

    private Obj put(String id, byte[] data, String type) {
        Obj o = new Obj();
        o.data = data;
        o.type = type == null ? "application/octet-stream" : type;
        o.modified = System.currentTimeMillis();
        o.etag = etag(data);
        objects.put(id, o);
        return o;
    }

    private static String etag(byte[] data) {
        return "\"" + PlatformApi.md5(data).toUpperCase(Locale.ROOT) + "\"";
    }

    private static void xml(HttpExchange ex, int status, String xml) throws IOException {
        Http.send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        xml(ex, status, "<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>"
                + ex.getResponseHeaders().getFirst("x-oss-request-id") + "</RequestId><HostId>"
                + ex.getRequestHeaders().getFirst("Host") + "</HostId></Error>");
    }

    private static String http(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}
