package com.briteTo.newinvestor.sip;

import android.binding.l;
import android.databinding.ObservableBoolean;

/**
 * Observable holders for the SIP form fields. Both enable flags start false.
 */
public class SipFormViewModel {
    public l<String> amount = new l<>();
    public l<String> percentage = new l<>();
    public l<String> frequency = new l<>();

    public l<String> capAmount = new l<>();
    public l<String> capDate = new l<>();

    public ObservableBoolean amountEnabled = new ObservableBoolean(false);
    public ObservableBoolean capEnabled = new ObservableBoolean(false);
}
