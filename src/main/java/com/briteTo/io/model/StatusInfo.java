package com.briteTo.io.model;

/**
 * Plain data holder: one string label and two integer fields.
 */
public class StatusInfo {
    public String label;
    public int type;
    public int flags;
}
