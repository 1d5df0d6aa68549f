package com.zenlavex.homemate.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The packet head rules: "hd", the frame length (2 bytes, high first) at offset 2, the key at 4,
 * the CRC (hex) at 6 and the session id at 10, as CmdManage writes and SocketUtil and
 * CodecDecoder read them.
 */
public class StringUtilTest {

    @Test
    public void headWrittenAsCmdManageIsReadBackAsSocketUtilReadsIt() {
        byte[] head = new byte[42];
        head[0] = 'h';
        head[1] = 'd';
        StringUtil.intTobyte(head, 300, 2);
        head[4] = 'p';
        head[5] = 'k';
        byte[] crc = StringUtil.hexStringToBytes("0A1BFF3D");
        System.arraycopy(crc, 0, head, 6, crc.length);
        byte[] session = "s1                              ".getBytes();
        System.arraycopy(session, 0, head, 10, 32);

        assertEquals("hd", StringUtil.bytesToString(head, 2, 0));
        assertEquals("6864", StringUtil.bytesToHexString(head, 0, 2));
        assertEquals(300, StringUtil.byte2Int(head, 2));
        assertEquals("pk", StringUtil.bytesToString(head, 2, 4));
        assertEquals("0a1bff3d", StringUtil.bytesToHexString(head, 6, 4));
        assertEquals("s1", StringUtil.bytesToString(head, 32, 10));
    }

    @Test
    public void lengthAboveOneByteAndHexEdges() {
        byte[] data = new byte[4];
        StringUtil.intTobyte(data, 0xFFEE, 1);
        assertArrayEquals(new byte[]{0, (byte) 0xFF, (byte) 0xEE, 0}, data);
        assertEquals(0xFFEE, StringUtil.byte2Int(data, 1));
        assertNull(StringUtil.hexStringToBytes(""));
        assertNull(StringUtil.bytesToHexString(new byte[0]));
        assertEquals("00FF", StringUtil.bytes2HexString(new byte[]{0, (byte) 0xFF}));
    }
}
