/*
 * Holds the seven views of the folio-with-call-button layout as public final fields, together with
 * the current FolioMobileItem. Callers can set the item and reach the views through this type,
 * whichever concrete binding was inflated. Subclasses map the views with mapBindings(), pass them
 * in, and implement setFolioItem() to register the item, mark the binding dirty and schedule a
 * rebind.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class FolioCallBindingBase extends ViewDataBinding {
    public final ImageView callButton;
    public final LinearLayout callButtonLayout;
    public final RelativeLayout rootLayout;
    public final IPruMFTextView folioTextView;
    public final IPruMFTextView secondaryTextView;
    public final IPruMFTextView nameTextView;
    public final IPruMFTextView tertiaryTextView;

    /**
     * set through setFolioItem in the subclasses and read back during their executeBindings() pass
     */
    protected FolioMobileItem folioItem;

    /**
     * localFieldCount goes straight to ViewDataBinding and must cover every local field id a
     * subclass registers, such as 0 for the item. The four IPruMFTextView arguments share a type,
     * so only their position decides which field each one fills.
     */
    protected FolioCallBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView callButton, LinearLayout callButtonLayout, RelativeLayout rootLayout, IPruMFTextView folioTextView,  IPruMFTextView secondaryTextView, IPruMFTextView nameTextView, IPruMFTextView tertiaryTextView) {
        super(bindingComponent, root, localFieldCount);
        this.callButton = callButton;
        this.callButtonLayout = callButtonLayout;
        this.rootLayout = rootLayout;
        this.folioTextView = folioTextView;
        this.secondaryTextView = secondaryTextView;
        this.nameTextView = nameTextView;
        this.tertiaryTextView = tertiaryTextView;
    }

    public abstract void setFolioItem(FolioMobileItem folio);
}
