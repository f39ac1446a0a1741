/*
 * Holds the lists a switch screen draws from: schemes grouped by category, purchase rules grouped
 * by category, scheme type options, the flat scheme and purchase rule lists, display categories
 * and a capital gains summary. Each getter hands back the stored collection itself, so changes
 * made through it show in every later read, including through the second-name getters.
 */
package com.briteTo.transaction.switching.model;

import com.briteTo.transaction.model2.CapitalGainsInfo;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.PurchaseRules;
import com.briteTo.transaction.model2.SchemeDetails2;
import com.briteTo.transaction.model2.SchemeType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwitchPortfolio {

    /**
     * A LinkedHashMap, so categories come back in the order they were put in; the setter's
     * parameter type holds callers to this.
     */
    private LinkedHashMap<String, List<SchemeDetails2>> fundsByCategory;

    /**
     * Typed as plain Map, so its iteration order depends on the map the caller passes in.
     */
    private Map<String, List<PurchaseRules>> holdingsByCategory;

    private ArrayList<SchemeType> options;

    private ArrayList<SchemeDetails2> fundList;

    private List<DisplayOption> categories;

    private ArrayList<PurchaseRules> holdings;

    /**
     * Read through both getSummary and getCapitalGainsInfo, which return the same object.
     */
    private CapitalGainsInfo summary;

    public LinkedHashMap<String, List<SchemeDetails2>> getFundsByCategory() {
        return fundsByCategory;
    }

    public void setFundsByCategory(LinkedHashMap<String, List<SchemeDetails2>> fundsByCategory) {
        this.fundsByCategory = fundsByCategory;
    }

    public void setHoldingsByCategory(Map<String, List<PurchaseRules>> holdingsByCategory) {
        this.holdingsByCategory = holdingsByCategory;
    }

    /**
     * Declared to return List while the field and setter use ArrayList, so callers get only the
     * List methods without a cast.
     */
    public List<SchemeType> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<SchemeType> options) {
        this.options = options;
    }

    public Map<String, List<PurchaseRules>> getHoldingsByCategory() {
        return holdingsByCategory;
    }

    public ArrayList<SchemeDetails2> getFundList() {
        return fundList;
    }

    public void setFundList(ArrayList<SchemeDetails2> fundList) {
        this.fundList = fundList;
    }

    public List<DisplayOption> getCategories() {
        return categories;
    }

    public void setCategories(List<DisplayOption> categories) {
        this.categories = categories;
    }

    public void setHoldings(ArrayList<PurchaseRules> holdings) {
        this.holdings = holdings;
    }

    public ArrayList<PurchaseRules> getHoldings() {
        return holdings;
    }

    public CapitalGainsInfo getSummary() {
        return summary;
    }

    // Names the switch screens use for the same lists: the schemes held are fundList, their
    // purchase rules are holdings and the capital gains are summary.

    public ArrayList<SchemeDetails2> getSchemes() {
        // The same ArrayList as getFundList and getSchemeDetailsList, not a copy; null while no
        // list has been set.
        return fundList;
    }

    public ArrayList<SchemeDetails2> getSchemeDetailsList() {
        return fundList;
    }

    public ArrayList<PurchaseRules> getPurchaseRules() {
        return holdings;
    }

    public ArrayList<PurchaseRules> getPurchaseRulesList() {
        return holdings;
    }

    public CapitalGainsInfo getCapitalGainsInfo() {
        return summary;
    }
}
