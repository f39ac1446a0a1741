package com.briteTo.databinding;

import android.view.View;

/**
 * Binding for the default "aadhaar_seed_distributor_dialog" layout (the large-land one is the
 * other variant). That layout carries the same views, ids and binding tags as the variant that
 * AadhaarSeedingInfoBinding binds, so it binds them the same way.
 */
public class AadhaarSeedingDialogBinding extends AadhaarSeedingInfoBinding {

    public AadhaarSeedingDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
