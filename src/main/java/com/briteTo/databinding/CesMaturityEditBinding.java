/*
 * Abstract base that carries the views of a maturity edit form and a MaturitySummary form item for
 * a layout binding subclass. The subclass supplies already-typed views, including two editable
 * inputs, in the constructor's parameter order. This class stores those views and passes the
 * observed-object count to ViewDataBinding. setItem is left to the subclass, which decides how the
 * summary is stored and when the views refresh.
 */
package com.briteTo.databinding;

import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary;

public abstract class CesMaturityEditBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView closeIcon;
    public final com.briteTo.ui.customviews.IPruMFTextView prefixText;
    public final com.briteTo.ui.customviews.IPruMFTextView suffixText;
    public final com.briteTo.ui.customviews.IPruMFTextView labelText;
    public final com.briteTo.ui.customviews.IPruMFTextView valueText;
    public final com.briteTo.ui.customviews.IPruMFTextView errorText;
    public final com.briteTo.ui.customviews.IPruMFTextView hintText;
    public final com.briteTo.ui.customviews.IPruMFTextView titleText;
    public final com.briteTo.ui.customviews.IPruMFTextView noticeText;
    public final com.briteTo.ui.customviews.IPruMFTextView subtitleText;
    public final android.widget.ImageView infoIcon;
    public final com.briteTo.ui.customviews.IPruMFTextView captionText;
    /**
     * One of only two fields typed as the custom edit text, together with feeInput. The parameter
     * type makes the caller supply an edit text for this position, while the neighbouring text
     * fields take text views.
     */
    public final com.briteTo.ui.customviews.IPruMFEditText amountInput;
    public final com.briteTo.ui.customviews.IPruMFTextView helperText;
    public final com.briteTo.ui.customviews.IPruMFTextView summaryText;
    public final com.briteTo.ui.customviews.IPruMFTextView footerText;
    public final com.briteTo.ui.customviews.IPruMFTextView detailText;
    public final com.briteTo.ui.customviews.IPruMFTextView totalText;
    public final com.briteTo.ui.customviews.IPruMFEditText feeInput;
    /**
     * The five dividers are typed as plain View, so any view can fill these positions.
     */
    public final android.view.View divider1;
    public final android.view.View divider2;
    public final android.view.View divider3;
    public final android.view.View divider4;
    public final android.view.View divider5;
    // variables
    protected MaturitySummary formItem;

    /**
     * Views arrive already cast by the subclass and are stored as given, so the argument order
     * must match the subclass call. Two fields, amountInput and feeInput, are IPruMFEditText; the
     * rest are text views, icons and dividers.
     */
    protected CesMaturityEditBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView closeIcon
        , com.briteTo.ui.customviews.IPruMFTextView prefixText
        , com.briteTo.ui.customviews.IPruMFTextView suffixText
        , com.briteTo.ui.customviews.IPruMFTextView labelText
        , com.briteTo.ui.customviews.IPruMFTextView valueText
        , com.briteTo.ui.customviews.IPruMFTextView errorText
        , com.briteTo.ui.customviews.IPruMFTextView hintText
        , com.briteTo.ui.customviews.IPruMFTextView titleText
        , com.briteTo.ui.customviews.IPruMFTextView noticeText
        , com.briteTo.ui.customviews.IPruMFTextView subtitleText
        , android.widget.ImageView infoIcon
        , com.briteTo.ui.customviews.IPruMFTextView captionText
        , com.briteTo.ui.customviews.IPruMFEditText amountInput
        , com.briteTo.ui.customviews.IPruMFTextView helperText
        , com.briteTo.ui.customviews.IPruMFTextView summaryText
        , com.briteTo.ui.customviews.IPruMFTextView footerText
        , com.briteTo.ui.customviews.IPruMFTextView detailText
        , com.briteTo.ui.customviews.IPruMFTextView totalText
        , com.briteTo.ui.customviews.IPruMFEditText feeInput
        , android.view.View divider1
        , android.view.View divider2
        , android.view.View divider3
        , android.view.View divider4
        , android.view.View divider5
    ) {
        // The count goes to ViewDataBinding first, and the view fields are assigned only after
        // that call returns.
        super(bindingComponent, root, localFieldCount);
        // Each field is copied straight from its parameter, so a null passed for a view stays null
        // in the public field.
        this.closeIcon = closeIcon;
        this.prefixText = prefixText;
        this.suffixText = suffixText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.errorText = errorText;
        this.hintText = hintText;
        this.titleText = titleText;
        this.noticeText = noticeText;
        this.subtitleText = subtitleText;
        this.infoIcon = infoIcon;
        this.captionText = captionText;
        this.amountInput = amountInput;
        this.helperText = helperText;
        this.summaryText = summaryText;
        this.footerText = footerText;
        this.detailText = detailText;
        this.totalText = totalText;
        this.feeInput = feeInput;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
    }
    /**
     * Takes the form item as a MaturitySummary. Storing it in formItem and requesting any rebind
     * are left to the implementation.
     */
    public abstract void setItem(MaturitySummary formItem);
}
