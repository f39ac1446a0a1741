package com.briteTo.distributortransaction.ifa.model;

import java.util.ArrayList;

/**
 * The entries list has no copy on get or set. It stays null until setEntries is called.
 */
public class PortfolioResult
{
    private ArrayList<SchemeEntry> entries;
    private String errorCode;
    private String errorMessage;

    public ArrayList<SchemeEntry> getEntries()
    {
        return entries;
    }

    public void setEntries(ArrayList<SchemeEntry> entries)
    {
        this.entries = entries;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}
