package com.briteTo;

/**
 * Ids of the properties that bindings observe. 0 stands for every property of an observable:
 * ObservableField, ObservableBoolean and the models notify with it.
 */
public class BR {
    public static final int _all = 0;
}
