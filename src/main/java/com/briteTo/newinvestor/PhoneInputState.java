/*
 * Holds a country code and phone number as observable strings for data binding.
 */
package com.briteTo.newinvestor;

import android.databinding.ObservableField;

public class PhoneInputState {

    public ObservableField<String> countryCode = new ObservableField<>();
    public ObservableField<String> phoneNumber = new ObservableField<>();
}
