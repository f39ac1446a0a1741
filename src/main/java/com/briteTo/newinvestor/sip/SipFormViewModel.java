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

    /*
     * The same holders under the names the form layouts bind: the nominee form keeps the name in
     * amount, the relation in frequency, the birth date in percentage, the guardian in capDate and
     * the address in capAmount.
     */
    public l<String> sipAmount = amount;
    public l<String> sipPercentage = percentage;
    public l<String> sipFrequency = frequency;
    public l<String> sipCapAmount = capAmount;
    public l<String> sipCapDate = capDate;
    public ObservableBoolean sipCapEnabled = capEnabled;
    public l<String> label = percentage;
    public l<String> sipEnd = frequency;
    public l<String> sipStart = capAmount;
    public l<String> sipDate = capDate;
    public ObservableBoolean enabled = capEnabled;
}
