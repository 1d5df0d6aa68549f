package com.velravik.video.sdk.utils;

import android.text.TextUtils;

import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.platform.constant.VelravikDnsServer;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 域名解析：取地址中的主机和端口，经系统（本地）或 SDK 的 DNS 服务器把主机名解析为 IP。
 * <p>
 * 平台地址由系统属性 {@value VelravikHttpClient#PROPERTY_PLATFORM_URL} 指向别处时，请求的主机由
 * VelravikHttpClient 改写，不必解析，两种解析都返回 null。
 */
public class DnsAnalysisUtil {

	/**
	 * Standard DNS port; queries go over UDP to this port on the SDK server.
	 */
	private static final int DNS_PORT = 53;
	/**
	 * Read timeout in milliseconds for each single reply, not for the whole batch of hosts.
	 */
	private static final int DNS_TIMEOUT = 4000;

	/**
	 * @return 地址（如 "https://host:8083/path" 或 "host"）中的主机名
	 */
	public static String getHost(String url) {
		// Works by plain string cuts, not java.net.URI, so it also accepts a bare "host" with no
		// scheme.
		if (url == null) {
			return null;
		}
		String rest = url;
		int scheme = rest.indexOf("://");
		if (scheme >= 0) {
			rest = rest.substring(scheme + 3);
		}
		int end = rest.length();
		int slash = rest.indexOf('/');
		if (slash >= 0) {
			end = slash;
		}
		int colon = rest.indexOf(':');
		// Only a colon before the first slash marks a port; for "host/a:b" the result is "host",
		// not "host/a".
		if (colon >= 0 && colon < end) {
			end = colon;
		}
		return rest.substring(0, end);
	}

	/**
	 * @return 地址中的端口；地址未写端口时为协议的默认端口（https 为 "443"，其他为 "80"）
	 */
	public static String getPort(String url) {
		if (url == null) {
			return null;
		}
		String rest = url;
		int scheme = rest.indexOf("://");
		if (scheme >= 0) {
			rest = rest.substring(scheme + 3);
		}
		int slash = rest.indexOf('/');
		String authority = slash >= 0 ? rest.substring(0, slash) : rest;
		int colon = authority.indexOf(':');
		if (colon >= 0) {
			return authority.substring(colon + 1);
		}
		return url.startsWith("https") ? "443" : "80";
	}

	/**
	 * 由系统解析主机名。
	 *
	 * @return IPv4 地址；解析失败时为 null
	 */
	public static String dnsAnalysisByNative(String host) {
		// Empty host or a redirected platform address returns null without any lookup.
		if (TextUtils.isEmpty(host) || isRedirected()) {
			return null;
		}
		try {
			// Takes the first IPv4 address in resolver order; a host with only IPv6 addresses
			// yields null.
			for (InetAddress address : InetAddress.getAllByName(host)) {
				if (address instanceof Inet4Address) {
					return address.getHostAddress();
				}
			}
		} catch (Exception e) {
			DanaLog.d("DnsAnalysisUtil", "native dns failed: " + host + " " + e);
		}
		return null;
	}

	/**
	 * 向 SDK 的 DNS 服务器查询每个主机名的 A 记录（UDP 53 端口）。
	 *
	 * @return 主机名到 IPv4 地址的表，只含解析成功的主机；一个也没有解析出来时为 null
	 */
	public static Map<String, String> dnsAnalysisByVelravik(VelravikDnsServer server, List<String> hosts) {
		// A null server or host list, or a redirect, returns null before any socket is opened.
		if (server == null || hosts == null || isRedirected()) {
			return null;
		}
		Map<String, String> result = new HashMap<String, String>();
		DatagramSocket socket = null;
		try {
			InetAddress dnsServer = InetAddress.getByName(server.getServer());
			// One socket serves every host in turn; each query waits for its own reply before the
			// next is sent.
			socket = new DatagramSocket();
			socket.setSoTimeout(DNS_TIMEOUT);
			Random random = new Random();
			for (String host : hosts) {
				// A host that already resolved is skipped, but a duplicate of a host that failed
				// is queried again.
				if (TextUtils.isEmpty(host) || result.containsKey(host)) {
					continue;
				}
				// A random 16-bit transaction id; parseAnswer rejects any reply whose id differs,
				// such as a late answer to an earlier query.
				int id = random.nextInt(0x10000);
				byte[] query = buildQuery(id, host);
				socket.send(new DatagramPacket(query, query.length, dnsServer, DNS_PORT));
				// 512 bytes is the classic size limit of a DNS message over UDP; a longer reply is
				// cut to that size.
				byte[] buffer = new byte[512];
				DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(answer);
				} catch (java.net.SocketTimeoutException e) {
					// A timed-out host is just left out; any other exception ends the whole loop,
					// but hosts resolved so far are kept.
					continue;
				}
				String ip = parseAnswer(id, buffer, answer.getLength());
				if (ip != null) {
					result.put(host, ip);
				}
			}
		} catch (Exception e) {
			DanaLog.d("DnsAnalysisUtil", "velravik dns failed: " + e);
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		// Maps an empty result to null, so callers test for null rather than for an empty map.
		return result.isEmpty() ? null : result;
	}

	private static boolean isRedirected() {
		// Any non-empty value of the platform-URL system property counts as redirected.
		return !TextUtils.isEmpty(System.getProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL));
	}

	/** 一个 A 记录查询：头 12 字节，问题部分为主机名各段、类型 1、类 1。 */
	private static byte[] buildQuery(int id, String host) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ByteArrayOutputStream.write keeps only the low 8 bits, so these two calls store the id
		// big-endian: 0x1234 gives 0x12, then 0x34.
		out.write(id >> 8);
		out.write(id);
		out.write(0x01);	// 期望递归
		out.write(0x00);
		out.write(0);
		out.write(1);		// 一个问题
		// Six zero bytes fill the answer, authority and additional counts, each 16 bits.
		for (int i = 0; i < 6; i++) {
			out.write(0);
		}
		// Each label is written as a length byte followed by its bytes: "a.bc" becomes 1 'a' 2 'b'
		// 'c', then the 0 written after the loop ends the name.
		for (String label : host.split("\\.")) {
			// Uses the platform default charset; for ASCII host names that gives one byte per
			// character.
			byte[] bytes = label.getBytes();
			out.write(bytes.length);
			out.write(bytes, 0, bytes.length);
		}
		out.write(0);
		out.write(0);
		out.write(1);		// 类型 A
		out.write(0);
		out.write(1);		// 类 IN
		return out.toByteArray();
	}

	/** @return 应答中第一条 A 记录的地址；id 不符、出错或没有 A 记录时为 null */
	private static String parseAnswer(int id, byte[] data, int length) {
		// Rejects a reply shorter than the 12-byte header, one whose id does not match, or one
		// whose response code (the low 4 bits of byte 3) is not zero.
		if (length < 12 || (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) != id || (data[3] & 0x0F) != 0) {
			return null;
		}
		int questions = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
		int answers = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
		int pos = 12;
		for (int i = 0; i < questions; i++) {
			// Each question entry is a name followed by 4 bytes, its type and class, which the
			// cursor skips.
			pos = skipName(data, pos, length) + 4;
		}
		// Each answer record is a name and then 10 fixed bytes: type 2, class 2, TTL 4 and data
		// length 2; the type is read at pos and the data length at pos + 8.
		for (int i = 0; i < answers && pos + 10 <= length; i++) {
			pos = skipName(data, pos, length);
			int type = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
			int rdLength = ((data[pos + 8] & 0xFF) << 8) | (data[pos + 9] & 0xFF);
			pos += 10;
			if (type == 1 && rdLength == 4 && pos + 4 <= length) {
				return (data[pos] & 0xFF) + "." + (data[pos + 1] & 0xFF) + "." + (data[pos + 2] & 0xFF) + "." + (data[pos + 3] & 0xFF);
			}
			// A non-address record, such as an alias, is stepped over by its data length so the
			// loop reaches later records.
			pos += rdLength;
		}
		return null;
	}

	/**
	 * Returns the offset just past a name, or length if the name runs off the end.
	 */
	private static int skipName(byte[] data, int pos, int length) {
		while (pos < length) {
			int len = data[pos] & 0xFF;
			if (len == 0) {
				return pos + 1;
			}
			// A length byte with both top bits set starts a 2-byte compression pointer, which ends
			// the name in place: c0 0c moves the cursor by 2.
			if ((len & 0xC0) == 0xC0) {
				return pos + 2;
			}
			pos += len + 1;
		}
		return pos;
	}
}
