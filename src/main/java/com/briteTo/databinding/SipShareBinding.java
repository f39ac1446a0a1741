/*
 * Binds the SIP share layout to a SipResultModel, whose three text values fill three text views;
 * this layout adds an email header and a share button text to the calculator views. mapBindings
 * fills fourteen slots. The base class receives the shared views, and this class keeps the root
 * frame and the text views. Bit 1 of the dirty word records setModel and bit 2 records
 * invalidateAll; executeBindings clears both and then writes the texts.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.model.response.SipResultResponse.SipResultModel;
import com.briteTo.ui.customviews.IPruMFTextView;

public class SipShareBinding extends SipCalculatorBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 5 to 13, after the root at 0 and the tagged frame and text views at 1 to
        // 4, which is why fourteen slots are requested.
        sViewsWithIds.put(R.id.email_header, 5);
        sViewsWithIds.put(R.id.share_btn_textview, 6);
        sViewsWithIds.put(R.id.content_view, 7);
        sViewsWithIds.put(R.id.sip_top_up_rupees, 8);
        sViewsWithIds.put(R.id.sip_top_up_years, 9);
        sViewsWithIds.put(R.id.sip_top_up_rate, 10);
        sViewsWithIds.put(R.id.sip_top_up_percentage, 11);
        sViewsWithIds.put(R.id.calculate_button, 12);
        sViewsWithIds.put(R.id.result_layout, 13);
    }

    private final FrameLayout rootView;
    private long dirtyFlags;
    private final TextView textOne;
    private final TextView textTwo;
    private final TextView textThree;

    public SipShareBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(
                bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SipShareBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // Every base view field receives a slot here. The casts must agree with the slot table
        // above; for example, slot 6 is share_btn_textview, cast to IPruMFTextView.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[12]
                , (ScrollView) bindings[7]
                , (LinearLayout) bindings[5]
                , (FrameLayout) bindings[1]
                , (LinearLayout) bindings[13]
                , (IPruMFTextView) bindings[6]
                , (EditText) bindings[11]
                , (EditText) bindings[10]
                , (EditText) bindings[8]
                , (EditText) bindings[9]
        );
        // All bits are set here until invalidateAll below replaces them with 2.
        this.dirtyFlags = -1;
        // Untagged only after super has assigned rootFrame.
        this.rootFrame.setTag(null);
        this.rootView = (FrameLayout) bindings[0];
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
            // Bit 2 requests a full bind with no model change needed.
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
        // Only the flag update below runs under the lock, not this assignment.
        this.model = model;
        synchronized (this) {
            // The OR keeps any refresh bit already pending, so the flags can hold 3.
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
            // Taking and zeroing the flags in one locked step means updates made while binding
            // runs are kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String modelTextThree = null;
        String modelTextTwo = null;
        String modelTextOne = null;
        SipResultModel model = this.model;

        // A mask of 3 is true for bit 1, bit 2 or both, so both a new model and a full refresh
        // re-read the texts.
        if ((dirtyFlags & 3L) != 0) {
            // A null model leaves all three strings null, and those nulls are written to the
            // views.
            if (model != null) {
                modelTextThree = model.getTextThree();
                modelTextTwo = model.getTextTwo();
                modelTextOne = model.getTextOne();
            }
        }
        // With no dirty bit set, the text views are left unchanged.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.textOne, modelTextOne);
            TextViewBindingAdapter.setText(this.textTwo, modelTextTwo);
            TextViewBindingAdapter.setText(this.textThree, modelTextThree);
        }
    }
}
