/*
 * Holds a lazily filled set of known server addresses and answers whether a given IP string
 * exactly matches one of them.
 */
package com.zenlavex.homemate.util;

import java.util.HashSet;

/**
 * @Description : Socket 工具类
 */
public class SocketUtil {
    private static HashSet<String> sServerIps = new HashSet<String>();

    public static boolean isVihomeServerIp(String ip) {
        synchronized (sServerIps) {
            // The set is filled on the first query; the lock is reentrant, so addIps can take the
            // same monitor again.
            if (sServerIps.isEmpty()) {
                addIps();
            }
            return sServerIps.contains(ip);
        }
    }

    private static void addIps() {
        synchronized (sServerIps) {
            if (sServerIps.isEmpty()) {
                // A single fixed address; matching is exact string comparison with no
                // normalisation.
                sServerIps.add("203.0.113.10");
            }
        }
    }
}
