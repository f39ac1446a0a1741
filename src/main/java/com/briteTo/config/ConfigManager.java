/*
 * Lazily created singleton that wraps one FundScheme and reads its fields under other names; for
 * example, getActualFee returns getNfoStartDate. When a field is null or empty, numbers come back
 * as 0, strings as "" and flags as false. setData swaps the whole object.
 */
package com.briteTo.config;

import android.text.TextUtils;

import com.briteTo.h.model.FundScheme;

public class ConfigManager {

    private FundScheme data;

    private static ConfigManager instance;

    /**
     * Fills data with a new FundScheme when none is held; only the constructor calls it.
     */
    private void ensureData() {
        if (data == null) {
            data = new FundScheme();
        }
    }

    private ConfigManager() {
        ensureData();
    }

    /**
     * Synchronized so that two threads calling it first at the same time still end up with one
     * instance.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Drops the singleton, so the next getInstance builds a new one from a new FundScheme. A
     * caller still holding the old object keeps using it.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Stored as given, without ensureData, so a null is kept; the getters read data directly and
     * need it non-null.
     */
    public void setData(FundScheme data) {
        this.data = data;
    }

    /**
     * The field is null-checked before unboxing, since unboxing null would throw, so an unset
     * value gives 0.
     */
    public long getActualFee() {
        long result = 0;
        if (data.getNfoStartDate() != null) {
            result = data.getNfoStartDate();
        }
        return result;
    }

    public long getFeeAmount() {
        long result = 0;
        if (data.getNfoEndDate() != null) {
            result = data.getNfoEndDate();
        }
        return result;
    }

    public String getEnrollText() {
        String result = "";
        if (data.getRegularSchemeCode() != null
                && !TextUtils.isEmpty(data.getRegularSchemeCode())) {
            result = data.getRegularSchemeCode();
        }
        return result;
    }

    public String getDescription() {
        String result = "";
        if (data.getDirectSchemeCode() != null
                && !TextUtils.isEmpty(data.getDirectSchemeCode())) {
            result = data.getDirectSchemeCode();
        }
        return result;
    }

    public String getSubtitle() {
        String result = "";
        if (data.getSchemeType() != null
                && !TextUtils.isEmpty(data.getSchemeType())) {
            result = data.getSchemeType();
        }
        return result;
    }

    public String getContent() {
        String result = "";
        if (data.getNfoWebUrl() != null) {
            result = data.getNfoWebUrl();
        }
        return result;
    }

    public String getOfferFee() {
        String result = "";
        if (data.getNfoWatchUrl() != null) {
            result = data.getNfoWatchUrl();
        }
        return result;
    }

    /**
     * True only for exactly "1", ignoring case; "01", " 1" and null all give false.
     */
    public boolean isTypeOne() {
        boolean result = false;
        if (data.getNavigationType() != null
                && !TextUtils.isEmpty(data.getNavigationType())
                && "1".equalsIgnoreCase(data.getNavigationType())) {
            result = true;
        }
        return result;
    }

    public boolean isTypeTwo() {
        boolean result = false;
        if (data.getNavigationType() != null
                && !TextUtils.isEmpty(data.getNavigationType())
                && "2".equalsIgnoreCase(data.getNavigationType())) {
            result = true;
        }
        return result;
    }

    /**
     * The three status checks compare the user type with "1", "2" or "3", so at most one of them
     * is true at a time.
     */
    public boolean isStatusTwo() {
        boolean check = false;
        if (data.getUserType() != null
                && !TextUtils.isEmpty(data.getUserType())
                && data.getUserType().equalsIgnoreCase("2")) {
            check = true;
        }
        return check;
    }

    public boolean isStatusOne() {
        boolean check = false;
        if (data.getUserType() != null
                && !TextUtils.isEmpty(data.getUserType())
                && data.getUserType().equalsIgnoreCase("1")) {
            check = true;
        }
        return check;
    }

    public boolean isStatusThree() {
        boolean check = false;
        if (data.getUserType() != null
                && !TextUtils.isEmpty(data.getUserType())
                && data.getUserType().equalsIgnoreCase("3")) {
            check = true;
        }
        return check;
    }

    /**
     * Picks one field by the flag, with no fallback: with isExistInvestor true and an empty
     * existing-investor type, the result is "" even when the other type is set.
     */
    public String getLink(boolean isExistInvestor) {
        String result = "";
        if (isExistInvestor && data.getExistingInvestorTransactionType() != null
                && !TextUtils.isEmpty(data.getExistingInvestorTransactionType())) {
            result = data.getExistingInvestorTransactionType();
        } else if (!isExistInvestor && data.getInvestorTransactionType() != null
                && !TextUtils.isEmpty(data.getInvestorTransactionType())) {
            result = data.getInvestorTransactionType();
        }
        return result;
    }
    
}
