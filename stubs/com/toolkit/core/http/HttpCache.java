package com.toolkit.core.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the library's response cache: GET bodies by address, each kept for the default
 * expiry time that was in force when it was stored (0, the start value, keeps nothing).
 */
public class HttpCache {
    private static long defaultExpiryTime = 0;
    private final Map<String, String> bodies = new HashMap<String, String>();
    private final Map<String, Long> expiries = new HashMap<String, Long>();

    public static void setDefaultExpiryTime(long millis) {
        defaultExpiryTime = millis;
    }

    public synchronized void clear() {
        bodies.clear();
        expiries.clear();
    }

    public synchronized String get(String address) {
        Long expiry = expiries.get(address);
        return expiry != null && expiry > System.currentTimeMillis() ? bodies.get(address) : null;
    }

    public synchronized void put(String address, String body) {
        if (defaultExpiryTime > 0) {
            bodies.put(address, body);
            expiries.put(address, System.currentTimeMillis() + defaultExpiryTime);
        }
    }
}
