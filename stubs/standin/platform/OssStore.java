// Stand-in of the camera platform's OSS storage endpoint for runs and tests on this machine: a
// small in-memory object store that answers the object calls of the Alibaba OSS Android SDK
// (put, get with range, head, delete, and the multipart calls of its resumable upload).
package standin.platform;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
 * It listens on a port of its own: the SDK reads response headers by their exact spelling
 * ("ETag", "Content-Length"), which the JDK's HTTP server does not keep, so this class speaks
 * HTTP/1.1 itself (keep-alive, Content-Length or chunked bodies).
 * <p>
 * The SDK 2.9.5 sends a request for an IP endpoint to "/" + "/" + key with the Host header its
 * configuration names (OssManager sets the platform's host name there), so the object is found by
 * that Host ("oss.service.example", or "bucket.oss.service.example") and the key; a path-style
 * "/standin-cloud/key" is taken too. Requests must carry a security token (header
 * x-oss-security-token) that the platform handed out with getUserCloudToken and that has not
 * expired; others get 403. Objects live in memory.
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

    /** One request as read from the connection. */
    private static final class Req {
        String method;
        String target;
        /** header names in lower case */
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] body;
    }

    /** One answer: headers keep their spelling. */
    private static final class Res {
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] body = new byte[0];
    }

    private final Map<String, Obj> objects = new LinkedHashMap<String, Obj>();
    private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    /** security token -> expiry (ms) */
    private final Map<String, Long> tokens = new LinkedHashMap<String, Long>();
    private ServerSocket serverSocket;

    /** Starts listening on 127.0.0.1:port (0 picks a free port); returns the port. */
    synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket ss = serverSocket;
        Thread accept = new Thread("oss-standin-accept") {
            @Override
            public void run() {
                while (!ss.isClosed()) {
                    try {
                        final Socket s = ss.accept();
                        Thread t = new Thread("oss-standin-connection") {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        };
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
        return serverSocket.getLocalPort();
    }

    synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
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

    synchronized void keep(String bucket, String key, byte[] data) {
        put(bucket + "/" + key, data, null);
    }

    synchronized void delete(String bucket, String key) {
        objects.remove(bucket + "/" + key);
    }

    private void serve(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                Req req = read(in);
                if (req == null) {
                    break;
                }
                Res res = new Res();
                res.headers.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
                res.headers.put("Server", "AliyunOSS");
                synchronized (this) {
                    handle(req, res);
                }
                write(out, req, res);
                if ("close".equalsIgnoreCase(req.headers.get("connection"))) {
                    break;
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    private void handle(Req req, Res res) {
        String method = req.method;
        int qm = req.target.indexOf('?');
        String rawPath = qm < 0 ? req.target : req.target.substring(0, qm);
        Map<String, String> q = Http.decodeForm(qm < 0 ? null : req.target.substring(qm + 1));
        String path = Http.urlDecode(rawPath);
        String host = ossHost(req.headers.get("host"));
        String bucket;
        String key;
        if (host != null && !path.startsWith("/" + CloudApi.BUCKET + "/")) {
            bucket = host.equals(CloudApi.OSS_HOST) ? CloudApi.BUCKET
                    : host.substring(0, host.length() - CloudApi.OSS_HOST.length() - 1);
            key = path.replaceFirst("^/+", "");
        } else {
            String rest = path.replaceFirst("^/+", "");
            int slash = rest.indexOf('/');
            bucket = slash < 0 ? rest : rest.substring(0, slash);
            key = slash < 0 ? "" : rest.substring(slash + 1);
        }
        // Only the x-oss-security-token header and its expiry are checked here. The signature in
        // the Authorization header is never verified, unlike OSS, which rejects a request whose
        // signature does not match the access key secret.
        Long expire = tokens.get(req.headers.get("x-oss-security-token"));
        if (expire == null || expire < System.currentTimeMillis()) {
            error(res, 403, expire == null ? "InvalidAccessKeyId" : "SecurityTokenExpired", "The security token is not valid.");
            return;
        }
        if (!CloudApi.BUCKET.equals(bucket)) {
            error(res, 404, "NoSuchBucket", "The specified bucket does not exist.");
            return;
        }
        // An empty key always gets 400 here, so a GET on the bucket itself lists nothing. In OSS,
        // such a request lists the bucket's objects.
        if (key.isEmpty()) {
            error(res, 400, "InvalidObjectName", "No object key.");
            return;
        }
        String id = bucket + "/" + key;
        byte[] body = req.body;
        if ("POST".equals(method) && q.containsKey("uploads")) {
            Upload u = new Upload();
            u.key = id;
            String uploadId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            uploads.put(uploadId, u);
            xml(res, 200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
        } else if (q.containsKey("uploadId")) {
            Upload u = uploads.get(q.get("uploadId"));
            if (u == null || !u.key.equals(id)) {
                error(res, 404, "NoSuchUpload", "The specified upload does not exist.");
            } else if ("PUT".equals(method)) {
                // The part number is stored as sent, with no check of the range 1 to 10000 that
                // OSS requires.
                u.parts.put(Integer.parseInt(q.get("partNumber")), body);
                res.headers.put("ETag", etag(body));
            } else if ("GET".equals(method)) {
                // The whole part list is always answered with IsTruncated false, and max-parts and
                // part-number-marker are ignored. OSS pages this list instead.
                StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>" + bucket + "</Bucket><Key>" + key
                        + "</Key><UploadId>" + q.get("uploadId") + "</UploadId><IsTruncated>false</IsTruncated>");
                for (Map.Entry<Integer, byte[]> p : u.parts.entrySet()) {
                    // Each part's LastModified is the time of this listing, whereas OSS gives the
                    // time the part was uploaded.
                    sb.append("<Part><PartNumber>").append(p.getKey()).append("</PartNumber><LastModified>")
                            .append(iso(System.currentTimeMillis())).append("</LastModified><ETag>")
                            .append(etag(p.getValue())).append("</ETag><Size>").append(p.getValue().length)
                            .append("</Size></Part>");
                }
                xml(res, 200, sb.append("</ListPartsResult>").toString());
            } else if ("DELETE".equals(method)) {
                uploads.remove(q.get("uploadId"));
                res.status = 204;
            } else if ("POST".equals(method)) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                // Parts are joined in the order the request names them. Nothing checks the named
                // ETags, their ascending order or the minimum size that OSS demands of every part
                // but the last.
                Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                boolean any = false;
                while (m.find()) {
                    byte[] part = u.parts.get(Integer.parseInt(m.group(1)));
                    if (part == null) {
                        error(res, 400, "InvalidPart", "Part " + m.group(1) + " was not uploaded.");
                        return;
                    }
                    all.write(part, 0, part.length);
                    any = true;
                }
                if (!any) {
                    error(res, 400, "MalformedXML", "No parts named.");
                    return;
                }
                uploads.remove(q.get("uploadId"));
                // The completed object's ETag is the MD5 of the joined data, unlike OSS, where a
                // multipart object's ETag is not the MD5 of its content.
                Obj o = put(id, all.toByteArray(), null);
                xml(res, 200, "<CompleteMultipartUploadResult><Location>http://" + req.headers.get("host") + "/" + key
                        + "</Location><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><ETag>" + o.etag
                        + "</ETag></CompleteMultipartUploadResult>");
            } else {
                error(res, 405, "MethodNotAllowed", method);
            }
        } else if ("PUT".equals(method)) {
            // The body is stored without looking at a Content-MD5 header. OSS compares that header
            // with the body and rejects the upload when they differ.
            Obj o = put(id, body, req.headers.get("content-type"));
            res.headers.put("ETag", o.etag);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            Obj o = objects.get(id);
            if (o == null) {
                error(res, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            res.headers.put("ETag", o.etag);
            res.headers.put("Last-Modified", http(o.modified));
            res.headers.put("Accept-Ranges", "bytes");
            res.headers.put("Content-Type", o.type);
            String range = req.headers.get("range");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
            if (m != null && m.matches() && o.data.length > 0 && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                long start = m.group(1).isEmpty() ? Math.max(0, o.data.length - Long.parseLong(m.group(2)))
                        : Long.parseLong(m.group(1));
                long end = m.group(1).isEmpty() || m.group(2).isEmpty() ? o.data.length - 1
                        : Math.min(Long.parseLong(m.group(2)), o.data.length - 1);
                if (start >= o.data.length || start > end) {
                    error(res, 416, "InvalidRange", "The requested range cannot be satisfied.");
                    return;
                }
                byte[] part = new byte[(int) (end - start + 1)];
                System.arraycopy(o.data, (int) start, part, 0, part.length);
                res.status = 206;
                res.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + o.data.length);
                res.body = part;
            } else {
                res.body = o.data;
            }
        } else if ("DELETE".equals(method)) {
            objects.remove(id);
            res.status = 204;
        } else {
            error(res, 405, "MethodNotAllowed", method);
        }
    }

    /** The OSS host the Host header names (without port); null for other hosts. */
    private static String ossHost(String host) {
        if (host == null) {
            return null;
        }
        host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        return host.equals(CloudApi.OSS_HOST) || host.endsWith("." + CloudApi.OSS_HOST) ? host : null;
    }

    private Obj put(String id, byte[] data, String type) {
        Obj o = new Obj();
        o.data = data;
        o.type = type == null || type.isEmpty() ? "application/octet-stream" : type;
        o.modified = System.currentTimeMillis();
        o.etag = etag(data);
        objects.put(id, o);
        return o;
    }

    private static String etag(byte[] data) {
        return "\"" + PlatformApi.md5(data).toUpperCase(Locale.ROOT) + "\"";
    }

    private static void xml(Res res, int status, String xml) {
        res.status = status;
        res.headers.put("Content-Type", "application/xml");
        res.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
    }

    private static void error(Res res, int status, String code, String message) {
        xml(res, status, "<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>"
                + res.headers.get("x-oss-request-id") + "</RequestId><HostId>" + CloudApi.OSS_HOST + "</HostId></Error>");
    }

    // ------------------------------------------------------------------ HTTP/1.1

    /** The next request on the connection; null at its end. */
    private static Req read(InputStream in) throws IOException {
        String line = line(in);
        while (line != null && line.isEmpty()) {
            line = line(in);
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + line);
        }
        Req req = new Req();
        req.method = parts[0];
        req.target = parts[1];
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                req.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(req.headers.get("transfer-encoding"))) {
            while (true) {
                String size = line(in);
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (true) {
                        String trailer = line(in);
                        if (trailer == null || trailer.isEmpty()) {
                            break;
                        }
                    }
                    break;
                }
                copy(in, body, n);
                line(in);
            }
        } else if (req.headers.containsKey("content-length")) {
            copy(in, body, Long.parseLong(req.headers.get("content-length")));
        }
        req.body = body.toByteArray();
        return req;
    }

    private static void write(OutputStream out, Req req, Res res) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(res.status).append(' ').append(reason(res.status))
                .append("\r\n");
        res.headers.put("Date", http(System.currentTimeMillis()));
        res.headers.put("Content-Length", String.valueOf(res.body.length));
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(req.method) && res.status != 204) {
            out.write(res.body);
        }
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("body ended early");
            }
            out.write(buf, 0, r);
            n -= r;
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 204:
                return "No Content";
            case 206:
                return "Partial Content";
            case 400:
                return "Bad Request";
            case 403:
                return "Forbidden";
            case 404:
                return "Not Found";
            case 405:
                return "Method Not Allowed";
            case 416:
                return "Requested Range Not Satisfiable";
            default:
                return "Status";
        }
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
