package com.briteTo.network;

/**
 * A ResultListener under the name some callers use.
 */
public interface DataCallback extends ResultListener {
}
