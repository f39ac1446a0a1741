package com.briteTo.databinding;

import android.view.View;

/**
 * Binding for the large "sip_fragment" layout. That layout carries the same views, ids and binding
 * tags as the variant that SipTransactionBinding4 binds, so it binds them the same way.
 */
public class SipTransactionBinding5 extends SipTransactionBinding4 {

    public SipTransactionBinding5(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
