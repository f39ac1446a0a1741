package com.briteTo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.newinvestor.sip.SipFormViewModel;

/**
 * Binds SipFormViewModel to the SIP views held by SipBindingBase. In dirtyFlags, bits 0x1 to 0x20
 * follow the six observed fields by local id 0 to 5. 0x40 marks a new sipInvestor and 0x80 a full
 * pass.
 */
public class NomineeGuardianBinding extends com.briteTo.databinding.SipBindingBase  {

    private static final android.a.r.b_2 sBindingComponent = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Index 8 holds a view with no binding expression. It becomes sipExtraLayout and, unlike
        // the other views, is not tagged null in the constructor.
        sViewsWithIds.put(R.id.nominee_guardina_layout, 8);
    }

    private final android.widget.ScrollView nomineeGuardianLayout;

    // one bit per observed field, then the sipInvestor variable and a full rebind
    private long dirtyFlags = 0xffffffffffffffffl;



    public NomineeGuardianBinding(android.a.d_2 bindingComponent, View root) {
        // 9 slots: index 0 is the root ScrollView, 1 to 7 the bound views, and 8 the view from
        // sViewsWithIds.
        this(bindingComponent, root, a(bindingComponent, root, 9, sBindingComponent, sViewsWithIds));
    }
    private NomineeGuardianBinding(android.a.d_2 bindingComponent, View root, Object[] bindings) {
        // 6 must match cases 0 to 5 in a(int, Object, int) and the ids used in d().
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[3]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[6]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[4]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[5]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[1]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            );
        this.nomineeGuardianLayout = (android.widget.ScrollView) bindings[0];
        this.nomineeGuardianLayout.setTag(null);
        this.sipLayout.setTag(null);
        this.sipAmountEdit.setTag(null);
        this.sipLabel.setTag(null);
        this.sipDateEdit.setTag(null);
        this.sipStartEdit.setTag(null);
        this.sipEndEdit.setTag(null);
        this.sipInstallmentLayout.setTag(null);
        a(root);
        // invalidate flags
        e();
    }

    /**
     * Leaves only the full-pass bit 0x80, which is in every mask in d(), so the next pass sets
     * every view.
     */
    @Override
    public void e() {
        synchronized(this) {
                this.dirtyFlags = 0x80l;
        }
        h();
    }

    @Override
    public boolean f() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Bit 0x40 is in every field mask in d(). A new sipInvestor, or null, therefore makes the next
     * pass re-read all six fields.
     */
    @Override
    public void setSipInvestor(SipFormViewModel sipInvestor) {
        this.sipInvestor = sipInvestor;
        synchronized(this) {
            this.dirtyFlags |= 0x40l;
        }
        a(63);
        super.h();
    }

    /**
     * Routes a change from the observable registered under localFieldId. Ids outside 0 to 5 return
     * false, and each handler reacts only to fieldId 0.
     */
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeSipInvestorSipPercentage((android.a.l) object, fieldId);
        case 1 :
            return onChangeSipInvestorSipFrequency((android.a.l) object, fieldId);
        case 2 :
            return onChangeSipInvestorSipCapAmount((android.a.l) object, fieldId);
        case 3 :
            return onChangeSipInvestorSipAmount((android.a.l) object, fieldId);
        case 4 :
            return onChangeSipInvestorSipCapEnabled((android.a.k) object, fieldId);
        case 5 :
            return onChangeSipInvestorSipCapDate((android.a.l) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSipInvestorSipPercentage(android.a.l<String> SipPercentage, int fieldId) {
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
    private boolean onChangeSipInvestorSipFrequency(android.a.l<String> SipFrequency, int fieldId) {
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
    private boolean onChangeSipInvestorSipCapAmount(android.a.l<String> SipCapAmount, int fieldId) {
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
    private boolean onChangeSipInvestorSipAmount(android.a.l<String> SipAmount, int fieldId) {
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
    private boolean onChangeSipInvestorSipCapEnabled(android.a.k SipCapEnabled, int fieldId) {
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
    private boolean onChangeSipInvestorSipCapDate(android.a.l<String> SipCapDate, int fieldId) {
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

    @Override
    protected void d() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving mid-pass stays set for the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String sipInvestorSipAmountNull = null;
        java.lang.String sipInvestorSipFrequencyNull = null;
        boolean sipInvestorSipCapEnabled = false;
        android.a.l<String> sipInvestorSipPercentage = null;
        java.lang.String sipInvestorSipPercentageNull = null;
        android.a.l<String> sipInvestorSipCapAmount = null;
        int sipInvestorSipCapEnabledVISIBLEGONE = 0;
        java.lang.String sipInvestorSipCapAmountNull = null;
        java.lang.String sipInvestorSipCapDateNull = null;
        android.a.l<String> sipInvestorSipCapDate = null;
        android.a.k sipInvestorSipCapEnabled_ = null;
        android.a.l<String> sipInvestorSipAmount = null;
        android.a.l<String> sipInvestorSipFrequency = null;
        SipFormViewModel sipInvestor = this.sipInvestor;
            if ((dirtyFlags & 0xffl) != 0) {

                // Each mask combines 0x80 and 0x40 with one field bit, e.g. 0xc1 = 0x80 | 0x40 |
                // 0x1 for sipPercentage and 0xd0 for sipCapEnabled.
                if ((dirtyFlags & 0xc1l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipPercentage = sipInvestor.sipPercentage;
                        }
                        a(0, sipInvestorSipPercentage);


                        if (sipInvestorSipPercentage != null) {
                            sipInvestorSipPercentageNull = sipInvestorSipPercentage.b();
                        }
                }
                if ((dirtyFlags & 0xc2l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipFrequency = sipInvestor.sipFrequency;
                        }
                        a(1, sipInvestorSipFrequency);


                        if (sipInvestorSipFrequency != null) {
                            sipInvestorSipFrequencyNull = sipInvestorSipFrequency.b();
                        }
                }
                if ((dirtyFlags & 0xc4l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipCapAmount = sipInvestor.sipCapAmount;
                        }
                        a(2, sipInvestorSipCapAmount);


                        if (sipInvestorSipCapAmount != null) {
                            sipInvestorSipCapAmountNull = sipInvestorSipCapAmount.b();
                        }
                }
                if ((dirtyFlags & 0xc8l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipAmount = sipInvestor.sipAmount;
                        }
                        a(3, sipInvestorSipAmount);


                        if (sipInvestorSipAmount != null) {
                            sipInvestorSipAmountNull = sipInvestorSipAmount.b();
                        }
                }
                if ((dirtyFlags & 0xd0l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipCapEnabled_ = sipInvestor.sipCapEnabled;
                        }
                        a(4, sipInvestorSipCapEnabled_);


                        if (sipInvestorSipCapEnabled_ != null) {
                            sipInvestorSipCapEnabled = sipInvestorSipCapEnabled_.b();
                        }
                    if ((dirtyFlags & 0xd0l) != 0) {
                        if(sipInvestorSipCapEnabled) {
                                dirtyFlags |= 0x200l;
                        }
                        else {
                                dirtyFlags |= 0x100l;
                        }
                    }
                    // A null sipInvestor or null sipCapEnabled counts as false. The five views
                    // below are then disabled and sipInstallmentLayout is GONE.
                    sipInvestorSipCapEnabledVISIBLEGONE = (sipInvestorSipCapEnabled) ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0xe0l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipCapDate = sipInvestor.sipCapDate;
                        }
                        a(5, sipInvestorSipCapDate);


                        if (sipInvestorSipCapDate != null) {
                            sipInvestorSipCapDateNull = sipInvestorSipCapDate.b();
                        }
                }
            }
            // sipCapEnabled gates the whole group: the enabled state of sipLayout and four edits,
            // plus the visibility of sipInstallmentLayout.
            if ((dirtyFlags & 0xd0l) != 0) {

                this.sipLayout.setEnabled(sipInvestorSipCapEnabled);
                this.sipAmountEdit.setEnabled(sipInvestorSipCapEnabled);
                this.sipDateEdit.setEnabled(sipInvestorSipCapEnabled);
                this.sipStartEdit.setEnabled(sipInvestorSipCapEnabled);
                this.sipEndEdit.setEnabled(sipInvestorSipCapEnabled);
                this.sipInstallmentLayout.setVisibility(sipInvestorSipCapEnabledVISIBLEGONE);
            }
            // Field-to-view pairing goes by the code, not the names: sipCapAmount to
            // sipAmountEdit, sipPercentage to sipLabel, sipCapDate to sipDateEdit, sipAmount to
            // sipStartEdit, sipFrequency to sipEndEdit.
            if ((dirtyFlags & 0xc4l) != 0) {

                android.a.a.d_2.a(this.sipAmountEdit, sipInvestorSipCapAmountNull);
            }
            if ((dirtyFlags & 0xc1l) != 0) {

                android.a.a.d_2.a(this.sipLabel, sipInvestorSipPercentageNull);
            }
            if ((dirtyFlags & 0xe0l) != 0) {

                android.a.a.d_2.a(this.sipDateEdit, sipInvestorSipCapDateNull);
            }
            if ((dirtyFlags & 0xc8l) != 0) {

                android.a.a.d_2.a(this.sipStartEdit, sipInvestorSipAmountNull);
            }
            if ((dirtyFlags & 0xc2l) != 0) {

                android.a.a.d_2.a(this.sipEndEdit, sipInvestorSipFrequencyNull);
            }
    }




}
