/*
 * Wraps a dash-separated key string and pulls the folio number and scheme code out of it by
 * splitting again on each call; the index is set apart from the constructor and is 0 until
 * setIndex runs.
 */
package com.briteTo.distributortransaction.ifa.model;

public class FolioKey
{
    private String key;
    private int index;

    private int position;

    public FolioKey(String folioNum, int pos)
    {
        key = folioNum;
        position = pos;
    }

    public String getKey()
    {
        return key;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    // The key is '-'-separated; leading zeros are stripped from the extracted part.
    public String getSchemeCode()
    {
        return key.split("-")[2].replaceFirst("^0*", "");
    }

    /**
     * Takes the second part, so key "A-007-0450" gives "7" here and "450" from getSchemeCode; a
     * key with no dash throws ArrayIndexOutOfBoundsException here.
     */
    public String getFolioNumber()
    {
        return key.split("-")[1].replaceFirst("^0*", "");
    }
}
