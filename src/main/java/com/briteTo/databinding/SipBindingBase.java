/*
 * Holds the view references and the SipFormViewModel variable shared by SIP form bindings.
 * NomineeGuardianBinding passes in views from its mapped bindings array and implements
 * setSipInvestor to store the model and flag a rebind.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.briteTo.newinvestor.sip.SipFormViewModel;

public abstract class SipBindingBase extends ViewDataBinding {

    public final com.briteTo.ui.customviews.IPruMFEditText sipAmountEdit;

    public final com.briteTo.ui.customviews.IPruMFTextView sipLabel;

    public final android.widget.LinearLayout sipLayout;

    public final com.briteTo.ui.customviews.IPruMFEditText sipDateEdit;

    public final com.briteTo.ui.customviews.IPruMFEditText sipEndEdit;

    public final android.widget.LinearLayout sipInstallmentLayout;

    public final com.briteTo.ui.customviews.IPruMFEditText sipStartEdit;

    public final android.widget.LinearLayout sipExtraLayout;

    /**
     * Written by setSipInvestor in a subclass and read in that subclass's executeBindings.
     */
    protected SipFormViewModel sipInvestor;

    /**
     * localFieldCount goes to ViewDataBinding, where it sets how many observables can be
     * registered at once. NomineeGuardianBinding passes 6 for its local ids 0 to 5.
     */
    protected SipBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout sipLayout
        , com.briteTo.ui.customviews.IPruMFEditText sipAmountEdit
        , com.briteTo.ui.customviews.IPruMFTextView sipLabel
        , com.briteTo.ui.customviews.IPruMFEditText sipDateEdit
        , com.briteTo.ui.customviews.IPruMFEditText sipStartEdit
        , com.briteTo.ui.customviews.IPruMFEditText sipEndEdit
        , android.widget.LinearLayout sipInstallmentLayout
        , android.widget.LinearLayout sipExtraLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.sipLayout = sipLayout;
        this.sipAmountEdit = sipAmountEdit;
        this.sipLabel = sipLabel;
        this.sipDateEdit = sipDateEdit;
        this.sipStartEdit = sipStartEdit;
        this.sipEndEdit = sipEndEdit;
        this.sipInstallmentLayout = sipInstallmentLayout;
        this.sipExtraLayout = sipExtraLayout;
    }

    public abstract void setSipInvestor(SipFormViewModel sipInvestor);
}
