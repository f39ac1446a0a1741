package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding for the default "fragment_isave_scheme_details" layout. That layout carries the same
 * views, ids and binding tags as the variant that IsaveSummaryBindingImpl binds, so it binds them
 * the same way.
 */
public class IsaveSchemeDetailsBinding extends IsaveSummaryBindingImpl {

    public IsaveSchemeDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
