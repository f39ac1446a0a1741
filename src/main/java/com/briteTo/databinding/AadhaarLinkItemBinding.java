package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.investortransaction.aadhaarlinking.AadhaarLinkItem;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Binds one Aadhaar link row to its AadhaarLinkItem: the PAN, the linking status and the action
 * the investor can take on it.
 */
public class AadhaarLinkItemBinding extends ViewDataBinding {

    public final IPruMFTextView panText;
    public final IPruMFTextView statusText;
    public final IPruMFTextView actionText;
    private AadhaarLinkItem item;
    private long dirtyFlags = -1;

    public AadhaarLinkItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
        ((View) bindings[0]).setTag(null);
        this.panText = (IPruMFTextView) bindings[1];
        this.panText.setTag(null);
        this.statusText = (IPruMFTextView) bindings[2];
        this.statusText.setTag(null);
        this.actionText = (IPruMFTextView) bindings[3];
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(AadhaarLinkItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The row item is bound through setItem.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 1) != 0) {
            AadhaarLinkItem current = item;
            TextViewBindingAdapter.setText(panText, current != null ? current.getPanNo() : null);
            TextViewBindingAdapter.setText(statusText, current != null ? current.getStatus() : null);
            TextViewBindingAdapter.setText(actionText, current != null ? current.getActionText() : null);
        }
    }

    public static AadhaarLinkItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.aadhaar_link_list_item_view, root, attachToRoot);
    }

    public static AadhaarLinkItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/aadhaar_link_list_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AadhaarLinkItemBinding(bindingComponent, view);
    }
}
