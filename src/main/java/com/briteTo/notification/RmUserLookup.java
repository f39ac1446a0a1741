/*
 * Fixed integer-to-name lookup, built once in a static initializer and exposed as a shared map.
 */
package com.briteTo.notification;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RmUserLookup {

    private static final Map<Integer, String> userNames;

    static {
        Map aMap = new HashMap();
        aMap.put(9, "johnsmith"); aMap.put(10, "janedoe");
        aMap.put(11, "alexmorgan"); aMap.put(12, "samtaylor");
        aMap.put(13, "chrislee"); aMap.put(14, "robinclark");
        aMap.put(15, "economyupdate"); aMap.put(16, "kimwalker");
        // Wrapping makes the map read-only for callers: put on it throws
        // UnsupportedOperationException, and keys outside 9 to 16 look up as null.
        userNames = Collections.unmodifiableMap(aMap);
    }

    public static Map<Integer, String> getUserNames() {
        return userNames;
    }

}
