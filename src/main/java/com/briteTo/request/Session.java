/*
 * Lazily creates one shared Session on the first getInstance call and exposes its token.
 */
package com.briteTo.request;

public class Session {
    private String token;
    private static Session instance;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
