/*
 * Binds the SIP calculator layout to a SipResultModel, showing the model's three text values in
 * three text views. The constructor maps the view tree into twelve slots and hands most of them to
 * the base class, keeping the root and the text views itself. A long of dirty bits links the
 * calls: bit 1 marks a new model from setModel and bit 2 marks a full refresh from invalidateAll.
 * executeBindings reads and clears both bits before writing the texts.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.model.response.SipResultResponse.SipResultModel;

public class SipCalculatorBinding extends SipCalculatorBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 5 to 11. Slot 0 is the root and slots 1 to 4 hold the frame and the three
        // text views, found by their tags, so twelve slots are mapped.
        sViewsWithIds.put(R.id.content_view, 5);
        sViewsWithIds.put(R.id.sip_top_up_rupees, 6);
        sViewsWithIds.put(R.id.sip_top_up_years, 7);
        sViewsWithIds.put(R.id.sip_top_up_rate, 8);
        sViewsWithIds.put(R.id.sip_top_up_percentage, 9);
        sViewsWithIds.put(R.id.calculate_button, 10);
        sViewsWithIds.put(R.id.result_layout, 11);
    }

    private final RelativeLayout rootView;
    private long dirtyFlags;
    private final TextView textOne;
    private final TextView textTwo;
    private final TextView textThree;

    public SipCalculatorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(
                bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SipCalculatorBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // Null is passed for the email header and the share text, so those base fields are null on
        // this binding and callers must check them before use.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[10]
                , (ScrollView) bindings[5]
                , null
                , (FrameLayout) bindings[1]
                , (LinearLayout) bindings[11]
                , null
                , (EditText) bindings[9]
                , (EditText) bindings[8]
                , (EditText) bindings[6]
                , (EditText) bindings[7]
        );
        // All bits are set here, then replaced by 2 in invalidateAll below.
        this.dirtyFlags = -1;
        // rootFrame is assigned by the base constructor, so it can be untagged only after super
        // returns.
        this.rootFrame.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.textOne = (TextView) bindings[2];
        this.textOne.setTag(null);
        this.textTwo = (TextView) bindings[3];
        this.textTwo.setTag(null);
        this.textThree = (TextView) bindings[4];
        this.textThree.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full bind even when the model has not changed.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(SipResultModel model) {
        // The field is written before the lock is taken; only the flag update is synchronized.
        this.model = model;
        synchronized (this) {
            // ORs in bit 1 so that a pending full-refresh bit is kept.
            dirtyFlags |= 1;
        }
        // BR id of the model variable
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and then zeros the flags under the lock, so a setModel arriving during
            // binding sets bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelTextThree = null;
        String modelTextTwo = null;
        String modelTextOne = null;
        SipResultModel model = this.model;

        // Mask 3 covers both bits. For example, flags are 3 after a fresh binding gets its first
        // model, and 2 after only invalidateAll; either case reads the model.
        if ((dirtyFlags & 3L) != 0) {
            // With a null model the three strings stay null, and null is passed to each text view.
            if (model != null) {
                modelTextThree = model.getTextThree();
                modelTextTwo = model.getTextTwo();
                modelTextOne = model.getTextOne();
            }
        }
        // Texts are written only when a bit was set; when the flags are 0 the views keep what they
        // already show.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.textOne, modelTextOne);
            TextViewBindingAdapter.setText(this.textTwo, modelTextTwo);
            TextViewBindingAdapter.setText(this.textThree, modelTextThree);
        }
    }
}
