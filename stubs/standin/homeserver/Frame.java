// Stand-in of the home server (and LAN gateway) for runs and tests on this machine: the packet
// format that socket/ and core/ of the app speak, also ap/'s ApTcpClient (standin.ap).
package standin.homeserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One packet: a 42-byte head ("hd", 2-byte big-endian length of the whole packet, 2-byte key type
 * "pk" or "dk", 4-byte CRC32 of the encrypted body, 32-byte session id) and the JSON body,
 * AES/ECB/PKCS5 encrypted with the public key (type "pk") or with the session's key ("dk").
 */
public final class Frame {

    static final int HEAD_LENGTH = 42;
    /** The public key the app's AESCoder and HAESCoder give. */
    static final String PK = "YOUR_AES_KEY_16B";
    /** The session id field of packets that have none. */
    static final String NO_SESSION = "                                ";

    final String type;
    final String sessionId;
    /** The encrypted body as received. */
    final byte[] body;

    private Frame(String type, String sessionId, byte[] body) {
        this.type = type;
        this.sessionId = sessionId;
        this.body = body;
    }

    boolean isPk() {
        return "pk".equals(type);
    }

    /** Reads one packet from a stream; null at the end of the stream. */
    public static byte[] read(DataInputStream in) throws IOException {
        int b0 = in.read();
        if (b0 < 0) {
            return null;
        }
        byte[] head = new byte[4];
        head[0] = (byte) b0;
        in.readFully(head, 1, 3);
        if (head[0] != 'h' || head[1] != 'd') {
            throw new IOException("wrong head");
        }
        int length = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
        if (length < HEAD_LENGTH) {
            throw new IOException("wrong length " + length);
        }
        byte[] packet = new byte[length];
        System.arraycopy(head, 0, packet, 0, 4);
        in.readFully(packet, 4, length - 4);
        return packet;
    }

    /** Splits a packet; null when the head, length or CRC is wrong. */
    public static Frame parse(byte[] packet, int length) {
        if (length < HEAD_LENGTH || packet[0] != 'h' || packet[1] != 'd') {
            return null;
        }
        int declared = ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF);
        if (declared != length) {
            return null;
        }
        String type = new String(packet, 4, 2, StandardCharsets.US_ASCII);
        byte[] body = new byte[length - HEAD_LENGTH];
        System.arraycopy(packet, HEAD_LENGTH, body, 0, body.length);
        long crc = ((long) (packet[6] & 0xFF) << 24) | ((packet[7] & 0xFF) << 16)
                | ((packet[8] & 0xFF) << 8) | (packet[9] & 0xFF);
        if (crc != crc32(body)) {
            return null;
        }
        String sessionId = new String(packet, 10, 32, StandardCharsets.US_ASCII);
        return new Frame(type, sessionId, body);
    }

    /** The JSON text of the body, decrypted with the public key or the given session key. */
    public String json(String sessionKey) throws Exception {
        String key = isPk() ? PK : sessionKey;
        return new String(aes(Cipher.DECRYPT_MODE, key, body), StandardCharsets.UTF_8);
    }

    /** Builds a packet: type "pk" encrypts with the public key, "dk" with the session key. */
    public static byte[] build(String type, String sessionId, String json, String sessionKey) throws Exception {
        byte[] body = aes(Cipher.ENCRYPT_MODE, "pk".equals(type) ? PK : sessionKey,
                json.getBytes(StandardCharsets.UTF_8));
        int length = HEAD_LENGTH + body.length;
        if (length > 0xFFFF) {
            throw new IOException("packet too long: " + length);
        }
        byte[] packet = new byte[length];
        packet[0] = 'h';
        packet[1] = 'd';
        packet[2] = (byte) (length >> 8);
        packet[3] = (byte) length;
        packet[4] = (byte) type.charAt(0);
        packet[5] = (byte) type.charAt(1);
        long crc = crc32(body);
        packet[6] = (byte) (crc >> 24);
        packet[7] = (byte) (crc >> 16);
        packet[8] = (byte) (crc >> 8);
        packet[9] = (byte) crc;
        byte[] session = (sessionId == null ? NO_SESSION : sessionId).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(session, 0, packet, 10, 32);
        System.arraycopy(body, 0, packet, HEAD_LENGTH, body.length);
        return packet;
    }

    private static long crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
        return cipher.doFinal(data);
    }
}
