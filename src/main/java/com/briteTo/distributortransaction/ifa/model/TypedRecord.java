/*
 * Base for records tagged by getType() as TEXT (0) or DETAIL (1).
 */
package com.briteTo.distributortransaction.ifa.model;

public abstract class TypedRecord
{
    public static final int TEXT = 0;
    public static final int DETAIL = 1;

    public abstract int getType();
}
