package com.briteTo.utils;

/**
 * Number helpers for amounts.
 */
public class NumberUtils {

    /**
     * The value rounded half up to two decimals (paise).
     */
    public static double round(Double value) {
        return Math.round(value * 100d) / 100d;
    }
}
