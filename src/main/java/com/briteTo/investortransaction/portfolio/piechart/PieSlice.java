package com.briteTo.investortransaction.portfolio.piechart;

/**
 * One slice of a {@link PieGraph}: its value (the share of the whole), its colour and its title.
 */
public class PieSlice {

    private float value;
    private int color;
    private String title;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
