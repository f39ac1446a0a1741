/*
 * Describes a product by name, category, type, description, price and reference, with a product
 * code and a selection flag, and can be parcelled. The parcel carries five strings and then a
 * price double. productCode and selected stay out of it, so a rebuilt copy has them null and
 * false. Reference can be set but has no getter here.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDetail implements Parcelable
{
    private String name;
    private String category;
    private String type;
    private String description;
    private double price;
    private String productCode;
    /**
     * Selection flag toggled through setSelected and isSelected; it is not parcelled.
     */
    private boolean selected;
    private String reference;

    public String getName()
    {
        return name;
    }

    public String getCategory()
    {
        return category;
    }

    public String getType()
    {
        return type;
    }

    public String getDescription()
    {
        return description;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    public void setPrice(double price)
    {
        this.price = price;
    }
    @Override
    public int describeContents()
    {
        return 0;
    }

    public ProductDetail()
    {
    }

    /**
     * Reads name, category, type, description, reference and finally price, the order
     * writeToParcel uses; the price double must stay last on both sides.
     */
    public ProductDetail(Parcel in)
    {
        this.name = in.readString();
        this.category = in.readString();
        this.type = in.readString();
        this.description = in.readString();
        this.reference = in.readString();
        this.price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.type);
        dest.writeString(this.description);
        dest.writeString(this.reference);
        dest.writeDouble(this.price);
    }

    /**
     * Parcel.readList, which TransactionBundle uses for its notices, finds this field by
     * reflection to rebuild each ProductDetail.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {

        public ProductDetail createFromParcel(Parcel source)
        {
            return new ProductDetail(source);
        }

        public ProductDetail[] newArray(int size)
        {
            return new ProductDetail[size];
        }
    };
}
