/*
 * Holds a mobile number paired with a folio for data binding; each setter notifies BR._all, so
 * bound views refresh every property after any single change.
 */
package com.briteTo.distributortransaction.ifa.dialogs;

import android.databinding.BaseObservable;

import com.briteTo.BR;

public class FolioMobileItem extends BaseObservable {
    private String mobile;
    private String folio;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        notifyPropertyChanged(BR._all);
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
        notifyPropertyChanged(BR._all);
    }
}
