/*
 * Holds a label, a value and a list of untyped options, with getters only and no constructor, so
 * the fields stay null unless set by reflection, such as by Gson.
 */
package com.briteTo.distributortransaction.ifa.model;

import java.util.ArrayList;

public class SchemeEntry
{
    private String label;
    private String value;
    private ArrayList<Object> options;

    public String getLabel()
    {
        return label;
    }

    public String getValue()
    {
        return value;
    }

    public ArrayList<Object> getOptions()
    {
        return options;
    }
}
