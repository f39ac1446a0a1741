/*
 * TypedRecord subtype carrying one text string and reporting TEXT from getType(), so it can sit
 * beside DetailRecord entries.
 */
package com.briteTo.distributortransaction.ifa.model;

public class TextRecord extends TypedRecord
{
    private String text;

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public int getType()
    {
        return TEXT;
    }
}
