package com.briteTo.io.model;

/**
 * Pairs a byte code, initially 0, with a value, initially null.
 */
public class ValueHolder<T> {
    public byte code = 0;
    public T value = null;


}
