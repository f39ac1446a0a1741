/*
 * TypedRecord subtype that holds one SchemeDetail and reports DETAIL from getType(), so code that
 * switches on the type can cast and read the detail.
 */
package com.briteTo.distributortransaction.ifa.model;

public class DetailRecord extends TypedRecord
{
    private SchemeDetail detail;

    public SchemeDetail getDetail()
    {
        return detail;
    }

    public void setDetail(SchemeDetail detail)
    {
        this.detail = detail;
    }

    @Override
    public int getType()
    {
        return DETAIL;
    }
}
