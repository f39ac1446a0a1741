package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding for the default "fragment_register_distributor" layout. That layout carries the same
 * views, ids and binding tags as the variant that NewDistributorBinding binds, so it binds them
 * the same way.
 */
public class FragmentRegisterDistributorBinding extends NewDistributorBinding {

    public FragmentRegisterDistributorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
