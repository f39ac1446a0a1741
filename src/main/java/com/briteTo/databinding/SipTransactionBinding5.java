package com.briteTo.databinding;

import android.view.View;
import android.widget.ImageView;

/**
 * Binding for the large "sip_fragment" layout. That layout carries the same views, ids and binding
 * tags as the variant that SipTransactionBinding4 binds, so it binds them the same way, and also
 * the help icon (top_up_toggle_icon) that the form enables while its inline top-up panel is hidden.
 */
public class SipTransactionBinding5 extends SipTransactionBinding4 {

    public SipTransactionBinding5(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, (ImageView) root.findViewById(com.briteTo.R.id.top_up_toggle_icon));
    }
}
