package com.briteTo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.distributortransaction.registration.newregistration.NewDistributorViewModel;

/**
 * Binds NewDistributorViewModel to the registration fragment's views. In dirtyFlags, bits 0x1 to
 * 0x100 follow the nine observed fields in local-id order 0 to 8. 0x200 marks a new view model and
 * 0x400 a full pass. d() updates only the views whose bits are set.
 */
public class NewDistributorBinding extends FragmentNewDistributorBinding implements android.a.b.a.c_2.a_2 {

    private static final android.a.r.b_2 sBindingComponent = null;

    /**
     * These views have no binding expression but still need a slot in the bindings array. Their
     * indices 16 to 18 lie inside the 19 slots requested by the public constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reg_now_arn_heading, 16);
        sViewsWithIds.put(R.id.reg_now_arn_label, 17);
        sViewsWithIds.put(R.id.reg_now_arn_underline, 18);
    }

    private final android.widget.FrameLayout rootLayout;

    private final com.briteTo.ui.customviews.IPruMFTextView headingText;

    private final android.view.View.OnClickListener arnClickListener;

    private final android.view.View.OnClickListener editClickListener;

    private final android.view.View.OnClickListener submitClickListener;
    /**
     * Reverse binding attached to nameEdit in d(): copies its text into viewModel.arnNumber. With
     * no view model, or a null arnNumber, the typed text is dropped.
     */
    private android.a.g arnCallback = new android.a.g() {
        @Override
        public void a() {
            String arnText = android.a.a.d_2.a(NewDistributorBinding.this.nameEdit);
            NewDistributorViewModel currentViewModel = NewDistributorBinding.this.viewModel;
            boolean hasViewModel = currentViewModel != null;
            android.a.l<String> arnNumber = (hasViewModel) ? currentViewModel.arnNumber : null;
            boolean hasArnNumber = arnNumber != null;
            if (hasArnNumber) {
                arnNumber.a(arnText);
            }
        }
    };
    /**
     * Reverse binding attached to emailEdit in d(): copies its text into viewModel.otp. It is
     * dropped the same way when the view model or otp is null.
     */
    private android.a.g nameCallback = new android.a.g() {
        @Override
        public void a() {
            String otpText = android.a.a.d_2.a(NewDistributorBinding.this.emailEdit);
            NewDistributorViewModel currentViewModel = NewDistributorBinding.this.viewModel;
            boolean hasViewModel = currentViewModel != null;
            android.a.l<String> otp = (hasViewModel) ? currentViewModel.otp : null;
            boolean hasOtp = otp != null;
            if (hasOtp) {
                otp.a(otpText);
            }
        }
    };

    // one bit per observed field, then the view model variable and a full rebind
    private long dirtyFlags = 0xffffffffffffffffl;



    public NewDistributorBinding(android.a.d_2 bindingComponent, View root) {
        // 19 is the size of the bindings array. Every index cast in the private constructor,
        // including 16 to 18 from sViewsWithIds, must stay below it.
        this(bindingComponent, root, a(bindingComponent, root, 19, sBindingComponent, sViewsWithIds));
    }
    private NewDistributorBinding(android.a.d_2 bindingComponent, View root, Object[] bindings) {
        // 9 is the count of observed fields and must match cases 0 to 8 in a(int, Object, int) and
        // the ids used in d(). One slot is passed null, so that base field has no view here.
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
        a(root);
        // listeners
        this.arnClickListener = new android.a.b.a.c_2(this, 1);
        this.editClickListener = new android.a.b.a.c_2(this, 3);
        this.submitClickListener = new android.a.b.a.c_2(this, 2);
        // invalidate flags
        e();
    }

    /**
     * Replaces the all-ones start value with the full-pass bit only. 0x400 is part of every mask
     * in d(), so this one bit makes the next pass read every field and set every view, listeners
     * included.
     */
    @Override
    public void e() {
        synchronized(this) {
                this.dirtyFlags = 0x400l;
        }
        h();
    }

    /**
     * Reports whether an update is still pending, read under the same lock the writers use.
     */
    @Override
    public boolean f() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Bit 0x200 is in every field mask in d(). A new view model, or null, therefore makes the next
     * pass re-read all nine fields.
     */
    @Override
    public void setViewModel(NewDistributorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x200l;
        }
        a(43);
        super.h();
    }

    /**
     * Routes a change from the observable registered under localFieldId to its handler. Ids
     * outside 0 to 8 return false.
     */
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelArnEditable((android.a.k) object, fieldId);
        case 1 :
            return onChangeViewModelOtp((android.a.l) object, fieldId);
        case 2 :
            return onChangeViewModelButtonText((android.a.l) object, fieldId);
        case 3 :
            return onChangeViewModelArnNotFound((android.a.k) object, fieldId);
        case 4 :
            return onChangeViewModelArnNumber((android.a.l) object, fieldId);
        case 5 :
            return onChangeViewModelEmail((android.a.l) object, fieldId);
        case 6 :
            return onChangeViewModelArnFound((android.a.k) object, fieldId);
        case 7 :
            return onChangeViewModelMobile((android.a.l) object, fieldId);
        case 8 :
            return onChangeViewModelNextEnabled((android.a.k) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below sets its field's bit and returns true only for fieldId 0. Any other
     * fieldId leaves the flags unchanged and returns false.
     */
    private boolean onChangeViewModelArnEditable(android.a.k ArnEditable, int fieldId) {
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
    private boolean onChangeViewModelOtp(android.a.l<String> OtpErrorText, int fieldId) {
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
    private boolean onChangeViewModelButtonText(android.a.l<String> buttonText, int fieldId) {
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
    private boolean onChangeViewModelArnNotFound(android.a.k ArnNotFound, int fieldId) {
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
    private boolean onChangeViewModelArnNumber(android.a.l<String> ArnNumber, int fieldId) {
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
    private boolean onChangeViewModelEmail(android.a.l<String> Email, int fieldId) {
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
    private boolean onChangeViewModelArnFound(android.a.k ArnFound, int fieldId) {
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
    private boolean onChangeViewModelMobile(android.a.l<String> Mobile, int fieldId) {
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
    private boolean onChangeViewModelNextEnabled(android.a.k NextEnabled, int fieldId) {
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
    protected void d() {
        // Take the flags and clear them under the lock. A change that arrives while views are
        // being set then marks fresh bits for the following pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelOtpNull = null;
        android.a.k viewModelArnEditable = null;
        int viewModelArnEditableVisibility = 0;
        NewDistributorViewModel viewModel = this.viewModel;
        boolean viewModelArnNotFound_ = false;
        boolean viewModelNextEnabled_ = false;
        java.lang.String viewModelEmailNull = null;
        java.lang.String viewModelButtonTextNull = null;
        java.lang.String viewModelArnNumberNull = null;
        java.lang.String viewModelMobileNull = null;
        boolean viewModelArnFound_ = false;
            // 0x7ff is the nine field bits plus 0x200 and 0x400. With none of them set, nothing is
            // read from the view model.
            if ((dirtyFlags & 0x7ffl) != 0) {

                // 0x601 = 0x400 (full pass) | 0x200 (view model) | 0x1 (arnEditable). Every block
                // below uses its own field bit the same way, e.g. 0x640 for arnFound.
                if ((dirtyFlags & 0x601l) != 0) {
                    boolean viewModelArnEditable_ = false;

                        if (viewModel != null) {
                            viewModelArnEditable = viewModel.arnEditable;
                        }
                        a(0, viewModelArnEditable);


                        if (viewModelArnEditable != null) {
                            viewModelArnEditable_ = viewModelArnEditable.b();
                        }
                    if ((dirtyFlags & 0x601l) != 0) {
                        if(viewModelArnEditable_) {
                                dirtyFlags |= 0x1000l;
                        }
                        else {
                                dirtyFlags |= 0x800l;
                        }
                    }
                    // A null view model or null arnEditable counts as false, which makes
                    // footerLinkText GONE.
                    viewModelArnEditableVisibility = (viewModelArnEditable_) ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x602l) != 0) {
                    android.a.l<String> viewModelOtp = null;

                        if (viewModel != null) {
                            viewModelOtp = viewModel.otp;
                        }
                        a(1, viewModelOtp);


                        if (viewModelOtp != null) {
                            viewModelOtpNull = viewModelOtp.b();
                        }
                }
                if ((dirtyFlags & 0x604l) != 0) {
                    android.a.l<String> viewModelButtonText = null;

                        if (viewModel != null) {
                            viewModelButtonText = viewModel.buttonText;
                        }
                        a(2, viewModelButtonText);


                        if (viewModelButtonText != null) {
                            viewModelButtonTextNull = viewModelButtonText.b();
                        }
                }
                if ((dirtyFlags & 0x608l) != 0) {
                    android.a.k viewModelArnNotFound = null;

                        if (viewModel != null) {
                            viewModelArnNotFound = viewModel.arnNotFound;
                        }
                        a(3, viewModelArnNotFound);


                        if (viewModelArnNotFound != null) {
                            viewModelArnNotFound_ = viewModelArnNotFound.b();
                        }
                }
                if ((dirtyFlags & 0x610l) != 0) {
                    android.a.l<String> viewModelArnNumber = null;

                        if (viewModel != null) {
                            viewModelArnNumber = viewModel.arnNumber;
                        }
                        a(4, viewModelArnNumber);


                        if (viewModelArnNumber != null) {
                            viewModelArnNumberNull = viewModelArnNumber.b();
                        }
                }
                if ((dirtyFlags & 0x620l) != 0) {
                    android.a.l<String> viewModelEmail = null;

                        if (viewModel != null) {
                            viewModelEmail = viewModel.email;
                        }
                        a(5, viewModelEmail);


                        if (viewModelEmail != null) {
                            viewModelEmailNull = viewModelEmail.b();
                        }
                }
                if ((dirtyFlags & 0x640l) != 0) {
                    android.a.k viewModelArnFound = null;

                        if (viewModel != null) {
                            viewModelArnFound = viewModel.arnFound;
                        }
                        a(6, viewModelArnFound);


                        if (viewModelArnFound != null) {
                            viewModelArnFound_ = viewModelArnFound.b();
                        }
                }
                if ((dirtyFlags & 0x680l) != 0) {
                    android.a.l<String> viewModelMobile = null;

                        if (viewModel != null) {
                            viewModelMobile = viewModel.mobile;
                        }
                        a(7, viewModelMobile);


                        if (viewModelMobile != null) {
                            viewModelMobileNull = viewModelMobile.b();
                        }
                }
                if ((dirtyFlags & 0x700l) != 0) {
                    android.a.k viewModelNextEnabled = null;

                        if (viewModel != null) {
                            viewModelNextEnabled = viewModel.nextEnabled;
                        }
                        a(8, viewModelNextEnabled);


                        if (viewModelNextEnabled != null) {
                            viewModelNextEnabled_ = viewModelNextEnabled.b();
                        }
                }
            }
            // Both views follow arnNotFound. With no view model they get
            // FundInfo.visibilityFor(false).
            if ((dirtyFlags & 0x608l) != 0) {

                this.titleText.setVisibility(FundInfo.visibilityFor(viewModelArnNotFound_));
                this.subtitleText.setVisibility(FundInfo.visibilityFor(viewModelArnNotFound_));
            }
            // Listeners and text callbacks are attached only on a full pass, not on a view model
            // change. The click handler and both callbacks read this.viewModel when they fire, so
            // a swapped view model needs no rewiring.
            if ((dirtyFlags & 0x400l) != 0) {

                this.headingText.setOnClickListener(this.editClickListener);
                android.a.a.d_2.a(this.nameEdit, (android.a.a.d_2.b_2)null, (android.a.a.d_2.c_2)null, (android.a.a.d_2.a_2)null, this.arnCallback);
                android.a.a.d_2.a(this.emailEdit, (android.a.a.d_2.b_2)null, (android.a.a.d_2.c_2)null, (android.a.a.d_2.a_2)null, this.nameCallback);
                this.noticeText.setOnClickListener(this.arnClickListener);
                this.footerLinkText.setOnClickListener(this.submitClickListener);
            }
            if ((dirtyFlags & 0x604l) != 0) {

                android.a.a.d_2.a(this.headingText, viewModelButtonTextNull);
            }
            // arnFound alone drives seven views, including headingText, which also shows
            // buttonText and carries the onPrimaryAction click.
            if ((dirtyFlags & 0x640l) != 0) {

                this.headingText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.hintText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.detailText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.divider2.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.fieldText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.footerText.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
                this.divider4.setVisibility(FundInfo.visibilityFor(viewModelArnFound_));
            }
            if ((dirtyFlags & 0x610l) != 0) {

                // nameEdit shows arnNumber, and arnCallback writes edits back into the same field.
                android.a.a.d_2.a(this.nameEdit, viewModelArnNumberNull);
            }
            if ((dirtyFlags & 0x620l) != 0) {

                android.a.a.d_2.a(this.hintText, viewModelEmailNull);
            }
            if ((dirtyFlags & 0x602l) != 0) {

                // emailEdit shows otp, and nameCallback writes edits back into otp.
                android.a.a.d_2.a(this.emailEdit, viewModelOtpNull);
            }
            if ((dirtyFlags & 0x700l) != 0) {

                this.emailEdit.setVisibility(FundInfo.visibilityFor(viewModelNextEnabled_));
                this.captionText.setVisibility(FundInfo.visibilityFor(viewModelNextEnabled_));
                this.divider3.setVisibility(FundInfo.visibilityFor(viewModelNextEnabled_));
                this.noticeText.setVisibility(FundInfo.visibilityFor(viewModelNextEnabled_));
            }
            if ((dirtyFlags & 0x680l) != 0) {

                android.a.a.d_2.a(this.footerText, viewModelMobileNull);
            }
            if ((dirtyFlags & 0x601l) != 0) {

                this.footerLinkText.setVisibility(viewModelArnEditableVisibility);
            }
    }




    /**
     * Click dispatch: 1 calls resendOtp, 2 calls lookupArn and 3 calls onPrimaryAction. Each does
     * nothing when no view model is set.
     */
    @Override
    public final void a(int sourceView, android.view.View view) {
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
