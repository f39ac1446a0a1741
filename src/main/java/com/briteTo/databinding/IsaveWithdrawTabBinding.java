package com.briteTo.databinding;

import android.view.View;

/**
 * Binding for the default "fragment_isave_withdraw_tab_layout" layout. That layout carries the
 * same views, ids and binding tags as the variant that IsaveWithdrawBinding binds, so it binds
 * them the same way.
 */
public class IsaveWithdrawTabBinding extends IsaveWithdrawBinding {

    public IsaveWithdrawTabBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
