/*
 * Declares the abstract base binding for a new-distributor form. It holds 18 public final view
 * references and a protected view-model slot, and leaves storing the model to a subclass through
 * setViewModel. A subclass constructor passes the shared binding arguments and the views to the
 * constructor here. That constructor forwards the first three arguments to ViewDataBinding and
 * copies each view into its field, so callers reach views through the fields.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ScrollView;

import com.briteTo.distributortransaction.registration.newregistration.NewDistributorViewModel;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class FragmentNewDistributorBinding extends ViewDataBinding {

    /**
     * Protected so a subclass implementing setViewModel can keep what it receives; nothing in this
     * class reads it.
     */
    protected NewDistributorViewModel viewModel;

    /**
     * Views are matched only by position, and most share the type IPruMFTextView, so passing two
     * of them in swapped order still compiles but puts each view in the other's field.
     */
    protected FragmentNewDistributorBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, IPruMFTextView toolbarTitle,
            IPruMFTextView number, IPruMFEditText etDistName, IPruMFTextView textView4,
                                            IPruMFTextView textView5, View view, IPruMFTextView notice, IPruMFTextView textView7,
                                            View view2, IPruMFEditText etEmployeeName, IPruMFTextView textView9, View view3,
                                            IPruMFTextView textView10, IPruMFTextView footerLabel, View view4, IPruMFTextView textView11, ScrollView scrollLayout, IPruMFTextView termsLink) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = toolbarTitle;
        // Field names do not follow parameter names: number becomes subtitleText, and below
        // etEmployeeName becomes emailEdit, notice becomes hintText and textView11 becomes
        // noticeText.
        this.subtitleText = number;
        this.nameEdit = etDistName;
        this.labelText = textView4;
        this.valueText = textView5;
        this.divider1 = view;
        this.hintText = notice;
        this.detailText = textView7;
        this.divider2 = view2;
        this.emailEdit = etEmployeeName;
        this.captionText = textView9;
        this.divider3 = view3;
        this.fieldText = textView10;
        this.footerText = footerLabel;
        this.divider4 = view4;
        this.noticeText = textView11;
        this.rootScroll = scrollLayout;
        this.footerLinkText = termsLink;
    }

    public abstract void setViewModel(NewDistributorViewModel viewModel);

    public final IPruMFTextView titleText;
    public final IPruMFTextView subtitleText;
    public final IPruMFEditText nameEdit;
    public final IPruMFTextView labelText;
    public final IPruMFTextView valueText;
    public final View divider1;
    public final IPruMFTextView hintText;
    public final IPruMFTextView detailText;
    public final View divider2;
    public final IPruMFEditText emailEdit;
    public final IPruMFTextView captionText;
    public final View divider3;
    public final IPruMFTextView fieldText;
    public final IPruMFTextView footerText;
    public final View divider4;
    public final IPruMFTextView noticeText;
    public final ScrollView rootScroll;
    public final IPruMFTextView footerLinkText;

}
