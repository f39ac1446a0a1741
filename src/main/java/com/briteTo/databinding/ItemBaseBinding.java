/*
 * Abstract base that stores nine row views supplied by subclasses: icon, title, subtitle, amount,
 * status, check box, divider, date and value. It adds no binding logic of its own; it only passes
 * localFieldCount through to ViewDataBinding.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class ItemBaseBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final IPruMFTextView titleView;
    public final IPruMFTextView subtitleView;
    public final IPruMFTextView amountView;
    public final IPruMFTextView statusView;
    public final CheckBox checkBox;
    public final View divider;
    public final IPruMFTextView dateView;
    public final IPruMFTextView valueView;

    /**
     * The parameter order differs from the field order: titleView comes before iconView, so
     * callers must follow the signature. No argument is checked for null.
     */
    protected ItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, IPruMFTextView titleView, ImageView iconView, IPruMFTextView subtitleView, IPruMFTextView amountView, IPruMFTextView statusView, CheckBox checkBox, View divider, IPruMFTextView dateView, IPruMFTextView valueView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.amountView = amountView;
        this.statusView = statusView;
        this.checkBox = checkBox;
        this.divider = divider;
        this.dateView = dateView;
        this.valueView = valueView;
    }

}
