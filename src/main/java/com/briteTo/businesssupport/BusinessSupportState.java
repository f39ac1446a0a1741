/*
 * Process-wide holder shared by the business screens: the item list and the selected item, which
 * BusinessDetailFragment reads for its id, prices, links and introduction. getInstance creates it
 * on first call, starting with an empty list and no selection.
 */
package com.briteTo.businesssupport;

import java.util.ArrayList;
import java.util.List;

class BusinessSupportState {
    private List<BusinessItem> list;
    private static BusinessSupportState instance = null;

    BusinessSupportState() {
        this.list = new ArrayList<>();
    }

    private BusinessItem selected;

    public BusinessItem getSelected() {
        return selected;
    }

    public void setSelected(BusinessItem selected) {
        this.selected = selected;
    }

    public static BusinessSupportState getInstance() {
        if (instance == null) {
            instance = new BusinessSupportState();
        }

        return instance;
    }

    public List<BusinessItem> getList() {
        return list;
    }

    public void setList(List<BusinessItem> list) {
        this.list = list;
    }
}
