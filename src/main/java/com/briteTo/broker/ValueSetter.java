package com.briteTo.broker;

/**
 * Receives a value picked from a dropdown when custom
 * value setting is desired.
 *
 */

public interface ValueSetter {
    /**
     * Receives the ARN without its prefix and is used on tablets instead of writing the field.
     */
    void setValue(String value);
}
