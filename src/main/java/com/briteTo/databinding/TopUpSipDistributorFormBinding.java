package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding for the large SIP top-up form layout. That layout carries the same views, ids and
 * binding tags as the default one, so it binds them the same way.
 */
public class TopUpSipDistributorFormBinding extends TopUpFormBinding {

    public TopUpSipDistributorFormBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
