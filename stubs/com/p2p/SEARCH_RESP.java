// Stand-in for com.p2p.SEARCH_RESP of a P2P camera SDK that no Maven registry serves, written from its
// caller: one camera's answer to the LAN search, parsed from the bytes the search callback hands over.
package com.p2p;

import java.nio.charset.Charset;

/**
 * Layout of the answer (the stand-in's own; a camera stand-in sends the same): bytes 0-31 the
 * camera's DID and bytes 32-47 its IPv4 address as dotted text, both ASCII padded with NUL bytes.
 * A shorter answer gives empty fields where it ends.
 */
public class SEARCH_RESP {

    private static final int DID_OFFSET = 0;
    private static final int DID_LENGTH = 32;
    private static final int IP_OFFSET = 32;
    private static final int IP_LENGTH = 16;
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private final String mDid;
    private final String mIpAddr;

    public SEARCH_RESP(byte[] data) {
        mDid = text(data, DID_OFFSET, DID_LENGTH);
        mIpAddr = text(data, IP_OFFSET, IP_LENGTH);
    }

    public String getDID() {
        return mDid;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    private static String text(byte[] data, int offset, int length) {
        if (data == null || data.length <= offset) {
            return "";
        }
        int end = Math.min(data.length, offset + length);
        int n = offset;
        while (n < end && data[n] != 0) {
            n++;
        }
        return new String(data, offset, n - offset, ASCII).trim();
    }
}
