package com.briteTo.h.model;

public class DebtQuantFeed {

    private String schemeName;
    private String aum;
    private String modDurYears;
    private String yieldMaturity;

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getAum() {
        return aum;
    }

    public void setAum(String aum) {
        this.aum = aum;
    }

    public String getModDurYears() {
        return modDurYears;
    }

    public void setModDurYears(String modDurYears) {
        this.modDurYears = modDurYears;
    }

    public String getYieldMaturity() {
        return yieldMaturity;
    }

    public void setYieldMaturity(String yieldMaturity) {
        this.yieldMaturity = yieldMaturity;
    }
}
