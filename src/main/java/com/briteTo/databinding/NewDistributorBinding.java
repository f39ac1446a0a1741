/*
 * Keeps a distributor registration screen in step with a NewDistributorViewModel. Each observable
 * field of the view model is registered under a local id. A change to one runs onFieldChange,
 * which sets that field's dirty bit, and the base class then schedules executeBindings. That pass
 * takes and clears the bits under the lock, reads only the fields whose bits (or the view-model or
 * full-pass bit) are set, and then writes text and visibility into the matching views. Two reverse
 * bindings copy typed text back into arnNumber and otp, and three click listeners send taps to
 * view-model methods through _internalCallbackOnClick.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.distributortransaction.registration.newregistration.NewDistributorViewModel;

/**
 * Binds NewDistributorViewModel to the registration fragment's views. In dirtyFlags, bits 0x1 to
 * 0x100 follow the nine observed fields in local-id order 0 to 8. 0x200 marks a new view model and
 * 0x400 a full pass. executeBindings() updates only the views whose bits are set.
 */
public class NewDistributorBinding extends FragmentNewDistributorBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings gets null here and collects only this layout's
     * own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array for views that have an id but no bound
     * expression. The static block fills slots 16 to 18, which the constructor hands to the base
     * class.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reg_now_arn_heading, 16);
        sViewsWithIds.put(R.id.reg_now_arn_label, 17);
        sViewsWithIds.put(R.id.reg_now_arn_underline, 18);
    }

    /**
     * Root view from slot 0. It is held here because the base class constructor takes no root
     * field.
     */
    private final android.widget.FrameLayout rootLayout;

    /**
     * View from slot 13. executeBindings gives it the editClickListener, the buttonText text and
     * the arnFound visibility.
     */
    private final com.briteTo.ui.customviews.IPruMFTextView headingText;

    /**
     * Built with id 1, so in _internalCallbackOnClick a tap calls viewModel.resendOtp().
     * executeBindings attaches it to noticeText.
     */
    private final android.view.View.OnClickListener arnClickListener;

    /**
     * Built with id 3, so a tap calls viewModel.onPrimaryAction(). executeBindings attaches it to
     * headingText.
     */
    private final android.view.View.OnClickListener editClickListener;

    /**
     * Built with id 2, so a tap calls viewModel.lookupArn(). executeBindings attaches it to
     * footerLinkText.
     */
    private final android.view.View.OnClickListener submitClickListener;
    /**
     * Reverse binding attached to nameEdit in executeBindings(): copies its text into viewModel.arnNumber. With
     * no view model, or a null arnNumber, the typed text is dropped.
     */
    private InverseBindingListener arnCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The view model is looked up on each call, not when the watcher was attached. The
            // text therefore goes to whichever model is set at that moment.
            String arnText = TextViewBindingAdapter.getTextString(NewDistributorBinding.this.nameEdit);
            NewDistributorViewModel currentViewModel = NewDistributorBinding.this.viewModel;
            boolean hasViewModel = currentViewModel != null;
            ObservableField<String> arnNumber = (hasViewModel) ? currentViewModel.arnNumber : null;
            boolean hasArnNumber = arnNumber != null;
            // set() notifies the field, and onChangeViewModelArnNumber sets bit 0x10. The next
            // pass writes the same text back into nameEdit, where TextViewBindingAdapter.setText
            // skips text that has not changed, so the round trip stops there.
            if (hasArnNumber) {
                arnNumber.set(arnText);
            }
        }
    };
    /**
     * Reverse binding attached to emailEdit in executeBindings(): copies its text into viewModel.otp. It is
     * dropped the same way when the view model or otp is null.
     */
    private InverseBindingListener nameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String otpText = TextViewBindingAdapter.getTextString(NewDistributorBinding.this.emailEdit);
            NewDistributorViewModel currentViewModel = NewDistributorBinding.this.viewModel;
            boolean hasViewModel = currentViewModel != null;
            ObservableField<String> otp = (hasViewModel) ? currentViewModel.otp : null;
            boolean hasOtp = otp != null;
            // Same round trip as arnCallback, through bit 0x2 and a write back into emailEdit.
            if (hasOtp) {
                otp.set(otpText);
            }
        }
    };

    // one bit per observed field, then the view model variable and a full rebind
    private long dirtyFlags = 0xffffffffffffffffl;



    public NewDistributorBinding(DataBindingComponent bindingComponent, View root) {
        // 19 is the length of the bindings array, slots 0 to 18. mapBindings walks the view tree
        // from root and puts each tagged view, and each view listed in sViewsWithIds, into its
        // slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private NewDistributorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the count of observed fields and must match cases 0 to 8 in onFieldChange(int, Object, int) and
        // the ids used in executeBindings(). One slot is passed null, so that base field has no view here.
        super(bindingComponent, root, 9
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[14]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[15]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[5]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[16]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[17]
            , (android.view.View) bindings[18]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[7]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[6]
            , (android.view.View) bindings[4]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[11]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[10]
            , (android.view.View) bindings[2]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[8]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[9]
            , (android.view.View) bindings[3]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[1]
            , null
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[12]
            );
        // mapBindings located these views by their tags. Each tag is cleared once the view is held
        // in a field.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headingText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[13];
        this.headingText.setTag(null);
        this.nameEdit.setTag(null);
        this.hintText.setTag(null);
        this.detailText.setTag(null);
        this.divider2.setTag(null);
        this.emailEdit.setTag(null);
        this.captionText.setTag(null);
        this.divider3.setTag(null);
        this.fieldText.setTag(null);
        this.footerText.setTag(null);
        this.divider4.setTag(null);
        this.noticeText.setTag(null);
        this.footerLinkText.setTag(null);
        // Links root to this binding so that the binding can later be found from the view.
        setRootTag(root);
        // listeners
        this.arnClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.editClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.submitClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // invalidate flags
        invalidateAll();
    }

    /**
     * Replaces the all-ones start value with the full-pass bit only. 0x400 is part of every mask
     * in executeBindings(), so this one bit makes the next pass read every field and set every view, listeners
     * included.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x400l;
        }
        requestRebind();
    }

    /**
     * True while any bit is set. A new instance reports true from the 0x400 left by invalidateAll
     * until its first pass runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Bit 0x200 is in every field mask in executeBindings(). A new view model, or null, therefore makes the next
     * pass re-read all nine fields.
     */
    @Override
    public void setViewModel(NewDistributorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x200l;
        }
        // Reports the variable change to observers of this binding. requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    /**
     * localFieldId is the id passed to updateRegistration in executeBindings, 0 to 8 in the
     * class's bit order. Returning true makes the base class schedule a rebind, and an unknown id
     * falls through to false with no bit set.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelArnEditable((ObservableBoolean) object, fieldId);
        case 1 :
            return onChangeViewModelOtp((ObservableField) object, fieldId);
        case 2 :
            return onChangeViewModelButtonText((ObservableField) object, fieldId);
        case 3 :
            return onChangeViewModelArnNotFound((ObservableBoolean) object, fieldId);
        case 4 :
            return onChangeViewModelArnNumber((ObservableField) object, fieldId);
        case 5 :
            return onChangeViewModelEmail((ObservableField) object, fieldId);
        case 6 :
            return onChangeViewModelArnFound((ObservableBoolean) object, fieldId);
        case 7 :
            return onChangeViewModelMobile((ObservableField) object, fieldId);
        case 8 :
            return onChangeViewModelNextEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, which ObservableBoolean and ObservableField report
     * from set(). Any other property id returns false. This one is local id 0, arnEditable, bit
     * 0x1, read back under mask 0x601.
     */
    private boolean onChangeViewModelArnEditable(ObservableBoolean ArnEditable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1l;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local id 1, otp, bit 0x2, mask 0x602.
     */
    private boolean onChangeViewModelOtp(ObservableField<String> OtpErrorText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2l;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local id 2, buttonText, bit 0x4, mask 0x604.
     */
    private boolean onChangeViewModelButtonText(ObservableField<String> buttonText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4l;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local id 3, arnNotFound, bit 0x8, mask 0x608.
     */
    private boolean onChangeViewModelArnNotFound(ObservableBoolean ArnNotFound, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8l;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local id 4, arnNumber, bit 0x10, mask 0x610.
     */
    private boolean onChangeViewModelArnNumber(ObservableField<String> ArnNumber, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10l;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local id 5, email, bit 0x20, mask 0x620.
     */
    private boolean onChangeViewModelEmail(ObservableField<String> Email, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x20l;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local id 6, arnFound, bit 0x40, mask 0x640.
     */
    private boolean onChangeViewModelArnFound(ObservableBoolean ArnFound, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x40l;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local id 7, mobile, bit 0x80, mask 0x680.
     */
    private boolean onChangeViewModelMobile(ObservableField<String> Mobile, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x80l;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Local id 8, nextEnabled, bit 0x100, mask 0x700.
     */
    private boolean onChangeViewModelNextEnabled(ObservableBoolean NextEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x100l;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the same lock the handlers use. A change that
        // arrives during the pass sets a fresh bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults stand when a read block is skipped or the view model is null: null text
        // and false for flags.
        java.lang.String viewModelOtpNull = null;
        ObservableBoolean viewModelArnEditable = null;
        int viewModelArnEditableVisibility = 0;
        NewDistributorViewModel viewModel = this.viewModel;
        boolean viewModelArnNotFound_ = false;
        boolean viewModelNextEnabled_ = false;
        java.lang.String viewModelEmailNull = null;
        java.lang.String viewModelButtonTextNull = null;
        java.lang.String viewModelArnNumberNull = null;
        java.lang.String viewModelMobileNull = null;
        boolean viewModelArnFound_ = false;
            // 0x7ff covers all eleven bits. When none is set, nothing is read, and every view
            // block below is skipped as well, because each view mask is a subset of 0x7ff.
            if ((dirtyFlags & 0x7ffl) != 0) {

                // Each read mask is the field bit plus 0x200 and 0x400, for example 0x601 = 0x400
                // | 0x200 | 0x1. After setViewModel alone the bits are 0x200, so all nine read
                // blocks run and re-register, but the 0x400-only listener block does not.
                if ((dirtyFlags & 0x601l) != 0) {
                    boolean viewModelArnEditable_ = false;

                        if (viewModel != null) {
                            viewModelArnEditable = viewModel.arnEditable;
                        }
                        // Runs even when the observable is null, so the listener on a field of an
                        // old model is dropped when the model changes or goes away.
                        updateRegistration(0, viewModelArnEditable);


                        if (viewModelArnEditable != null) {
                            viewModelArnEditable_ = viewModelArnEditable.get();
                        }
                    if ((dirtyFlags & 0x601l) != 0) {
                        if(viewModelArnEditable_) {
                                dirtyFlags |= 0x1000l;
                        }
                        else {
                                dirtyFlags |= 0x800l;
                        }
                    }
                    // A null model or null field leaves the flag false, so footerLinkText becomes
                    // GONE. True makes it VISIBLE.
                    viewModelArnEditableVisibility = (viewModelArnEditable_) ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x602l) != 0) {
                    ObservableField<String> viewModelOtp = null;

                        if (viewModel != null) {
                            viewModelOtp = viewModel.otp;
                        }
                        updateRegistration(1, viewModelOtp);


                        if (viewModelOtp != null) {
                            viewModelOtpNull = viewModelOtp.get();
                        }
                }
                if ((dirtyFlags & 0x604l) != 0) {
                    ObservableField<String> viewModelButtonText = null;

                        if (viewModel != null) {
                            viewModelButtonText = viewModel.buttonText;
                        }
                        updateRegistration(2, viewModelButtonText);


                        if (viewModelButtonText != null) {
                            viewModelButtonTextNull = viewModelButtonText.get();
                        }
                }
                if ((dirtyFlags & 0x608l) != 0) {
                    ObservableBoolean viewModelArnNotFound = null;

                        if (viewModel != null) {
                            viewModelArnNotFound = viewModel.arnNotFound;
                        }
                        updateRegistration(3, viewModelArnNotFound);


                        if (viewModelArnNotFound != null) {
                            viewModelArnNotFound_ = viewModelArnNotFound.get();
                        }
                }
                if ((dirtyFlags & 0x610l) != 0) {
                    ObservableField<String> viewModelArnNumber = null;

                        if (viewModel != null) {
                            viewModelArnNumber = viewModel.arnNumber;
                        }
                        updateRegistration(4, viewModelArnNumber);


                        if (viewModelArnNumber != null) {
                            viewModelArnNumberNull = viewModelArnNumber.get();
                        }
                }
                if ((dirtyFlags & 0x620l) != 0) {
                    ObservableField<String> viewModelEmail = null;

                        if (viewModel != null) {
                            viewModelEmail = viewModel.email;
                        }
                        updateRegistration(5, viewModelEmail);


                        if (viewModelEmail != null) {
                            viewModelEmailNull = viewModelEmail.get();
                        }
                }
                if ((dirtyFlags & 0x640l) != 0) {
                    ObservableBoolean viewModelArnFound = null;

                        if (viewModel != null) {
                            viewModelArnFound = viewModel.arnFound;
                        }
                        updateRegistration(6, viewModelArnFound);


                        if (viewModelArnFound != null) {
                            viewModelArnFound_ = viewModelArnFound.get();
                        }
                }
                if ((dirtyFlags & 0x680l) != 0) {
                    ObservableField<String> viewModelMobile = null;

                        if (viewModel != null) {
                            viewModelMobile = viewModel.mobile;
                        }
                        updateRegistration(7, viewModelMobile);


                        if (viewModelMobile != null) {
                            viewModelMobileNull = viewModelMobile.get();
                        }
                }
                if ((dirtyFlags & 0x700l) != 0) {
                    ObservableBoolean viewModelNextEnabled = null;

                        if (viewModel != null) {
                            viewModelNextEnabled = viewModel.nextEnabled;
                        }
                        updateRegistration(8, viewModelNextEnabled);


                        if (viewModelNextEnabled != null) {
                            viewModelNextEnabled_ = viewModelNextEnabled.get();
                        }
                }
            }
            // All reads are done at this point, so each write below uses values taken in this same
            // pass. Each write block uses the mask of the read block for its field.
            if ((dirtyFlags & 0x608l) != 0) {

                // The flag goes through FundInfo.visibilityFor, and the result is passed to
                // setVisibility. With no view model the flag stays false.
                this.titleText.setVisibility(FundInfo.visibilityFor(viewModelArnNotFound_));
                this.subtitleText.setVisibility(FundInfo.visibilityFor(viewModelArnNotFound_));
            }
            // Only the full-pass bit reaches this block, so listeners and text watchers are
            // attached once per invalidateAll, not on each field change or model swap. They read
            // this.viewModel when they fire, so a new model needs no reattaching.
            if ((dirtyFlags & 0x400l) != 0) {

                this.headingText.setOnClickListener(this.editClickListener);
                // The three hooks are null, and arnCallback is passed as the inverse listener,
                // whose onChange runs on each text change in nameEdit.
                TextViewBindingAdapter.setTextWatcher(this.nameEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.arnCallback);
                TextViewBindingAdapter.setTextWatcher(this.emailEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.nameCallback);
                this.noticeText.setOnClickListener(this.arnClickListener);
                this.footerLinkText.setOnClickListener(this.submitClickListener);
            }
            if ((dirtyFlags & 0x604l) != 0) {

                // headingText shows buttonText. A null model or field sets null text.
                TextViewBindingAdapter.setText(this.headingText, viewModelButtonTextNull);
            }
            if ((dirtyFlags & 0x640l) != 0) {

                // One arnFound flag drives seven views together.
                this.headingText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.hintText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.detailText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.divider2.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.fieldText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.footerText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.divider4.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
            }
            if ((dirtyFlags & 0x610l) != 0) {

                // Writes arnNumber into nameEdit, the same view that arnCallback reads from.
                TextViewBindingAdapter.setText(this.nameEdit, viewModelArnNumberNull);
            }
            if ((dirtyFlags & 0x620l) != 0) {

                // hintText shows email.
                TextViewBindingAdapter.setText(this.hintText, viewModelEmailNull);
            }
            if ((dirtyFlags & 0x602l) != 0) {

                // emailEdit shows otp, the field that nameCallback writes.
                TextViewBindingAdapter.setText(this.emailEdit, viewModelOtpNull);
            }
            if ((dirtyFlags & 0x700l) != 0) {

                // nextEnabled drives visibility for emailEdit, captionText, divider3 and
                // noticeText, which holds the resendOtp listener.
                this.emailEdit.setVisibility(FundInfo.visibilityFor(viewModelNextEnabled_));
                this.captionText.setVisibility(FundInfo.visibilityFor(viewModelNextEnabled_));
                this.divider3.setVisibility(FundInfo.visibilityFor(viewModelNextEnabled_));
                this.noticeText.setVisibility(FundInfo.visibilityFor(viewModelNextEnabled_));
            }
            if ((dirtyFlags & 0x680l) != 0) {

                // footerText shows mobile.
                TextViewBindingAdapter.setText(this.footerText, viewModelMobileNull);
            }
            if ((dirtyFlags & 0x601l) != 0) {

                // Uses the visibility computed in the arnEditable read block, so it is applied
                // only under mask 0x601.
                this.footerLinkText.setVisibility(viewModelArnEditableVisibility);
            }
    }




    /**
     * sourceView is the id each click listener was built with in the constructor. this.viewModel
     * is read at tap time, so taps reach the current model and are ignored while it is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceView, android.view.View view) {
        switch(sourceView) {
            case 1: {
                NewDistributorViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.resendOtp();
                }
                break;
            }
            case 2: {
                NewDistributorViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.lookupArn();
                }
                break;
            }
            case 3: {
                NewDistributorViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onPrimaryAction();
                }
                break;
            }

        }
    }

}
