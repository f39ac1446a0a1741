/*
 * Holds the seven views shared by the user verification layouts as public final fields: a folio
 * number IPruMFEditText, a details LinearLayout and five IPruMFTextViews. Code can work through
 * this type whichever of the dialog or fragment bindings was inflated. Subclasses map the views
 * and pass them in.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class UserVerificationBindingBase extends ViewDataBinding {
    public final IPruMFTextView userInfoText;
    public final IPruMFEditText folioNumberEditText;
    public final IPruMFTextView otpButton;
    public final IPruMFTextView phoneNumberText;
    public final LinearLayout userDetailsLayout;
    public final IPruMFTextView userInfoHeaderText;
    public final IPruMFTextView verifyButton;

    /**
     * Five of the view parameters are IPruMFTextViews, so a subclass must keep this exact order; a
     * swap still compiles but wires the wrong view.
     */
    protected UserVerificationBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          IPruMFTextView userInfoText, IPruMFEditText folioNumberEditText, IPruMFTextView otpButton,
                                          IPruMFTextView phoneNumberText, LinearLayout userDetailsLayout, IPruMFTextView userInfoHeaderText,
                                          IPruMFTextView verifyButton) {
        super(bindingComponent, root, localFieldCount);
        this.userInfoText = userInfoText;
        this.folioNumberEditText = folioNumberEditText;
        this.otpButton = otpButton;
        this.phoneNumberText = phoneNumberText;
        this.userDetailsLayout = userDetailsLayout;
        this.userInfoHeaderText = userInfoHeaderText;
        this.verifyButton = verifyButton;
    }
}
