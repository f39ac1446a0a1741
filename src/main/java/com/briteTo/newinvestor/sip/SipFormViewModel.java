package com.briteTo.newinvestor.sip;

import android.databinding.ObservableField;
import android.databinding.ObservableBoolean;

/**
 * Observable holders for the SIP form fields. Both enable flags start false.
 */
public class SipFormViewModel {
    public ObservableField<String> amount = new ObservableField<>();
    public ObservableField<String> percentage = new ObservableField<>();
    public ObservableField<String> frequency = new ObservableField<>();

    public ObservableField<String> capAmount = new ObservableField<>();
    public ObservableField<String> capDate = new ObservableField<>();

    public ObservableBoolean amountEnabled = new ObservableBoolean(false);
    public ObservableBoolean capEnabled = new ObservableBoolean(false);

    /*
     * The same holders under the names the form layouts bind: the nominee form keeps the name in
     * amount, the relation in frequency, the birth date in percentage, the guardian in capDate and
     * the address in capAmount.
     */
    public ObservableField<String> sipAmount = amount;
    public ObservableField<String> sipPercentage = percentage;
    public ObservableField<String> sipFrequency = frequency;
    public ObservableField<String> sipCapAmount = capAmount;
    public ObservableField<String> sipCapDate = capDate;
    public ObservableBoolean sipCapEnabled = capEnabled;
    public ObservableField<String> label = percentage;
    public ObservableField<String> sipEnd = frequency;
    public ObservableField<String> sipStart = capAmount;
    public ObservableField<String> sipDate = capDate;
    public ObservableBoolean enabled = capEnabled;
}
