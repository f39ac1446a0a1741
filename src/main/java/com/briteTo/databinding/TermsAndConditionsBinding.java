package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.transaction.tnc.TermsContract;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Binds the terms-and-conditions row: a checkbox and the terms text. A click on the text goes to
 * tncViewModel.onSubmit(), which opens the terms page for the row's compliance type.
 */
public class TermsAndConditionsBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tnc_checkbox, 1);
    }

    public final CheckBox tncCheckbox;
    public final IPruMFTextView termsText;
    private final LinearLayout rootLayout;
    private final View.OnClickListener termsClickListener;
    private TermsContract.Presenter tncViewModel;
    private long dirtyFlags = -1;

    public TermsAndConditionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tncCheckbox = (CheckBox) bindings[1];
        this.termsText = (IPruMFTextView) bindings[2];
        this.termsText.setTag(null);
        setRootTag(root);
        this.termsClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void setTncViewModel(TermsContract.Presenter tncViewModel) {
        this.tncViewModel = tncViewModel;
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
            this.termsText.setOnClickListener(termsClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        TermsContract.Presenter presenter = tncViewModel;
        if (presenter != null) {
            presenter.onSubmit();
        }
    }

    public static TermsAndConditionsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/terms_and_conditions_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TermsAndConditionsBinding(bindingComponent, view);
    }
}
