package com.briteTo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.investortransaction.isave.ISaveContract;
import com.briteTo.investortransaction.isave.IsaveDetailsViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;
import android.a.b.a.c_2;
import android.binding.d_2;
import android.binding.k;
import android.binding.l;

/**
 * Binding for the summary layout. Bits in mDirtyFlags: 0x1 to 0x200 follow local field ids 0 to 9,
 * 0x400 marks a new statementModel, 0x800 a new passbookModel, and 0x1000 the full refresh set by
 * e().
 */
public class IsaveSummaryBindingImpl extends TransactionDetailBinding implements c_2.a_2 {

    private static final android.a.r.b_2 sIncludes = null;
    /**
     * Puts the four hint views in fixed slots 18 to 21 of the bindings array that the private
     * constructor reads.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.isave_folio_number_hint, 18);
        sViewsWithIds.put(R.id.isave_broker_details_hint, 19);
        sViewsWithIds.put(R.id.isave_scheme_name_hint, 20);
        sViewsWithIds.put(R.id.isave_scheme_option_hint, 21);
    }
    /**
     * Starts with every bit set, but the constructor ends by calling e(), which replaces this with
     * 0x1000 alone.
     */
    private long mDirtyFlags = -1L;
    // views
    private final IPruMFTextView brokerDetailsText;
    private final IPruMFTextView folioNumberText;
    private final IPruMFTextView schemeOptionText;
    private final IPruMFTextView schemeNameText;
    private final ScrollView scrollView;
    private final LinearLayout folioContainer;
    private final LinearLayout schemeContainer;
    private final LinearLayout schemeOptionContainer;
    private final LinearLayout brokerDetailsContainer;
    private final LinearLayout viewOptionsContainer;
    // listeners
    private final View.OnClickListener folioCardClickListener;
    private final View.OnClickListener schemeOptionClickListener;
    private final View.OnClickListener brokerDetailsClickListener;
    private final View.OnClickListener schemeNameClickListener;
    private final View.OnClickListener viewOptionsClickListener;
    private final View.OnClickListener folioNumberClickListener;
    private final View.OnClickListener schemeClickListener;

    public IsaveSummaryBindingImpl(d_2 bindingComponent, View root) {
        // 22 is one more than the highest slot read from the bindings array (21). A view moved to
        // a higher slot needs a larger count.
        this(bindingComponent, root, a(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Slot indices here must match sViewsWithIds for 18 to 21. A mismatch hands the wrong view to
     * a field, or throws ClassCastException when the types differ.
     */
    private IsaveSummaryBindingImpl(d_2 bindingComponent, View root, Object[] bindings) {
        // 10 matches local field ids 0 to 9 in a(int, Object, int). A new observable needs a
        // higher count, a new case and its own dirty bit.
        super(bindingComponent, root, 10
                , (IPruMFTextView) bindings[16]
                , (IPruMFTextView) bindings[17]
                , (IPruMFTextView) bindings[14]
                , (LinearLayout) bindings[4]
                , (IPruMFTextView) bindings[19]
                , null
                , (IPruMFTextView) bindings[18]
                , null
                , (IPruMFTextView) bindings[3]
                , (LinearLayout) bindings[7]
                , (IPruMFTextView) bindings[20]
                , null
                , (LinearLayout) bindings[10]
                , (IPruMFTextView) bindings[21]
                , null
                , (LinearLayout) bindings[1]);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.rowLayout.setTag(null);
        this.fifthText.setTag(null);
        this.secondRowLayout.setTag(null);
        this.thirdRowLayout.setTag(null);
        this.fourthRowLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.schemeOptionContainer = (LinearLayout) bindings[11];
        this.schemeOptionContainer.setTag(null);
        this.brokerDetailsText = (IPruMFTextView) bindings[12];
        this.brokerDetailsText.setTag(null);
        this.schemeNameText = (IPruMFTextView) bindings[13];
        this.schemeNameText.setTag(null);
        this.brokerDetailsContainer = (LinearLayout) bindings[15];
        this.brokerDetailsContainer.setTag(null);
        this.viewOptionsContainer = (LinearLayout) bindings[2];
        this.viewOptionsContainer.setTag(null);
        this.folioContainer = (LinearLayout) bindings[5];
        this.folioContainer.setTag(null);
        this.folioNumberText = (IPruMFTextView) bindings[6];
        this.folioNumberText.setTag(null);
        this.schemeContainer = (LinearLayout) bindings[8];
        this.schemeContainer.setTag(null);
        this.schemeOptionText = (IPruMFTextView) bindings[9];
        this.schemeOptionText.setTag(null);
        a(root);
        // listeners
        folioCardClickListener = new c_2(this, 4);
        schemeOptionClickListener = new c_2(this, 5);
        brokerDetailsClickListener = new c_2(this, 1);
        schemeNameClickListener = new c_2(this, 2);
        viewOptionsClickListener = new c_2(this, 3);
        folioNumberClickListener = new c_2(this, 6);
        schemeClickListener = new c_2(this, 7);
        // Must come after every listener field is assigned, because the 0x1000 pass in d() puts
        // three of them on views.
        e();
    }

    @Override
    public void e() {
        synchronized(this) {
            mDirtyFlags = 0x1000L;
        }
        h();
    }

    @Override
    public boolean f() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void setStatementModel(ISaveContract.ISaveView StatementModel) {
        this.statementModel = StatementModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        a(46);
        super.h();
    }
    @Override
    public void setPassbookModel(IsaveDetailsViewModel PassbookModel) {
        this.passbookModel = PassbookModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        a(63);
        super.h();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledFlag((k) object, fieldId);
            case 1 :
                return onChangeFolioNumber((l<String>) object, fieldId);
            case 2 :
                return onChangeBrokerDetails((l<String>) object, fieldId);
            case 3 :
                return onChangeSchemeFlag((k) object, fieldId);
            case 4 :
                return onChangeSchemeName((l<String>) object, fieldId);
            case 5 :
                return onChangeSchemeOption((l<String>) object, fieldId);
            case 6 :
                return onChangeVisibleFlag((k) object, fieldId);
            case 7 :
                return onChangeClosableFlag((k) object, fieldId);
            case 8 :
                return onChangeSelectedFlag((k) object, fieldId);
            case 9 :
                return onChangeActiveFlag((k) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 sets the bit and returns true; any other fieldId leaves mDirtyFlags
     * unchanged. The nine handlers below follow the same rule, each with its own bit from 0x2 to
     * 0x200.
     */
    private boolean onChangeEnabledFlag(k EnabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFolioNumber(l<String> FolioNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBrokerDetails(l<String> BrokerDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSchemeFlag(k SchemeFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSchemeName(l<String> SchemeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSchemeOption(l<String> SchemeOption, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibleFlag(k VisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeClosableFlag(k ClosableFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectedFlag(k SelectedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActiveFlag(k ActiveFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void d() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null passbookModel every observable stays null, booleans read false and strings
        // stay null. The error flags then give VISIBLE, submitVisible gives labelText GONE and
        // brokerDetailsContainer VISIBLE, and submitEnabled gives schemeNameText GONE.
        k mobileErrorVisibleFlag = null;
        ISaveContract.ISaveView statementModel = this.statementModel;
        l<String> emailString = null;
        String mobileStringGet = null;
        k submitVisibleFlag = null;
        l<String> nameString = null;
        l<String> panString = null;
        l<String> mobileString = null;
        IsaveDetailsViewModel passbookModel = this.passbookModel;
        k emailErrorVisibleFlag = null;
        k submitEnabledFlag = null;
        k panErrorVisibleFlag = null;
        k nameErrorVisibleFlag = null;
        String emailStringGet = null;
        String nameStringGet = null;
        String panStringGet = null;
        boolean submitNotVisible = false;
        int mobileErrorVisibility = 0;
        int visibilityViewGONEViewVISIBLE = 0;
        int visibilityViewVISIBLEViewGONE2 = 0;
        int emailErrorVisibility = 0;
        int panErrorVisibility = 0;
        int nameErrorVisibility = 0;
        int visibilityViewVISIBLEViewGONE4 = 0;

        // 0x1bff covers every input bit except 0x400, so a statementModel change alone skips all
        // the reads below.
        if ((dirtyFlags & 0x1bffL) != 0) {


            // 0x1801 is bit 0x1 plus 0x800 and 0x1000. The value is read again when this
            // observable changed, passbookModel was replaced, or a full refresh was set. Each
            // block below uses the same pattern with its own bit, for example 0x1802 for email.
            if ((dirtyFlags & 0x1801L) != 0) {

                if (passbookModel != null) {
                    // read passbookModel.mobileErrorVisible
                    mobileErrorVisibleFlag = passbookModel.getMobileErrorVisible();
                }
                a(0, mobileErrorVisibleFlag);

                boolean mobileErrorVisible = false;
                if (mobileErrorVisibleFlag != null) {
                    // read passbookModel.mobileErrorVisible.b()
                    mobileErrorVisible = mobileErrorVisibleFlag.b();
                }
                if((dirtyFlags & 0x1801L) != 0) {
                    if(mobileErrorVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read passbookModel.mobileErrorVisible.b() ? View.GONE : View.VISIBLE
                mobileErrorVisibility = ((mobileErrorVisible) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1802L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.email
                    emailString = passbookModel.getEmail();
                }
                a(1, emailString);


                if (emailString != null) {
                    // read passbookModel.email.b()
                    emailStringGet = emailString.b();
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.mobile
                    mobileString = passbookModel.getMobile();
                }
                a(2, mobileString);


                if (mobileString != null) {
                    // read passbookModel.mobile.b()
                    mobileStringGet = mobileString.b();
                }
            }
            if ((dirtyFlags & 0x1808L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.submitVisible
                    submitVisibleFlag = passbookModel.getSubmitVisible();
                }
                a(3, submitVisibleFlag);

                // This one flag sets three things: labelText visibility, the submitNotVisible
                // value for the four row layouts, and brokerDetailsContainer visibility, which is
                // always the opposite of labelText's.
                boolean submitVisible = false;
                if (submitVisibleFlag != null) {
                    // read passbookModel.submitVisible.b()
                    submitVisible = submitVisibleFlag.b();
                }
            if((dirtyFlags & 0x1808L) != 0) {
                if(submitVisible) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
            }
                // read passbookModel.submitVisible.b() ? View.VISIBLE : View.GONE
                visibilityViewVISIBLEViewGONE2 = ((submitVisible) ? (View.VISIBLE) : (View.GONE));
                // read !passbookModel.submitVisible.b()
                submitNotVisible = !submitVisible;
                // read passbookModel.submitVisible.b() ? View.GONE : View.VISIBLE
                visibilityViewGONEViewVISIBLE = ((submitVisible) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1810L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.name
                    nameString = passbookModel.getName();
                }
                a(4, nameString);


                if (nameString != null) {
                    // read passbookModel.name.b()
                    nameStringGet = nameString.b();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.pan
                    panString = passbookModel.getPan();
                }
                a(5, panString);


                if (panString != null) {
                    // read passbookModel.pan.b()
                    panStringGet = panString.b();
                }
            }


            if ((dirtyFlags & 0x1840L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.emailErrorVisible
                    emailErrorVisibleFlag = passbookModel.getEmailErrorVisible();
                }
                a(6, emailErrorVisibleFlag);

                boolean emailErrorVisible = false;
                if (emailErrorVisibleFlag != null) {
                    // read passbookModel.emailErrorVisible.b()
                    emailErrorVisible = emailErrorVisibleFlag.b();
                }
            if((dirtyFlags & 0x1840L) != 0) {
                if(emailErrorVisible) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
                // read passbookModel.emailErrorVisible.b() ? View.GONE : View.VISIBLE
                emailErrorVisibility = ((emailErrorVisible) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1880L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.submitEnabled
                    submitEnabledFlag = passbookModel.getSubmitEnabled();
                }
                a(7, submitEnabledFlag);

                boolean submitEnabled = false;
                if (submitEnabledFlag != null) {
                    // read passbookModel.submitEnabled.b()
                    submitEnabled = submitEnabledFlag.b();
                }
            if((dirtyFlags & 0x1880L) != 0) {
                if(submitEnabled) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
                // read passbookModel.submitEnabled.b() ? View.VISIBLE : View.GONE
                visibilityViewVISIBLEViewGONE4 = ((submitEnabled) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1900L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.panErrorVisible
                    panErrorVisibleFlag = passbookModel.getPanErrorVisible();
                }
                a(8, panErrorVisibleFlag);

                boolean panErrorVisible = false;
                if (panErrorVisibleFlag != null) {
                    // read passbookModel.panErrorVisible.b()
                    panErrorVisible = panErrorVisibleFlag.b();
                }
            if((dirtyFlags & 0x1900L) != 0) {
                if(panErrorVisible) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                // read passbookModel.panErrorVisible.b() ? View.GONE : View.VISIBLE
                panErrorVisibility = ((panErrorVisible) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1a00L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.nameErrorVisible
                    nameErrorVisibleFlag = passbookModel.getNameErrorVisible();
                }
                a(9, nameErrorVisibleFlag);

                boolean nameErrorVisible = false;
                if (nameErrorVisibleFlag != null) {
                    // read passbookModel.nameErrorVisible.b()
                    nameErrorVisible = nameErrorVisibleFlag.b();
                }
            if((dirtyFlags & 0x1a00L) != 0) {
                if(nameErrorVisible) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
                // read passbookModel.nameErrorVisible.b() ? View.GONE : View.VISIBLE
                nameErrorVisibility = ((nameErrorVisible) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // Runs only on a full refresh. The listeners are final fields that depend on no model, so
        // setting them once is enough.
        if ((dirtyFlags & 0x1000L) != 0) {

            // titleText sends id 6 (showSuccess), valueText id 7 (showProgress) and labelText id 5
            // (showFailure).
            this.titleText.setOnClickListener(this.folioNumberClickListener);
            this.valueText.setOnClickListener(this.schemeClickListener);
            this.labelText.setOnClickListener(this.schemeOptionClickListener);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            this.labelText.setVisibility(visibilityViewVISIBLEViewGONE2);
            // Each row layout gets its own listener, with ids 2, 3, 4 and 1, and all four get the
            // same submitNotVisible value.
            android.a.a.e.a(this.rowLayout, this.schemeNameClickListener, submitNotVisible);
            android.a.a.e.a(this.secondRowLayout, this.viewOptionsClickListener, submitNotVisible);
            android.a.a.e.a(this.thirdRowLayout, this.folioCardClickListener, submitNotVisible);
            android.a.a.e.a(this.fourthRowLayout, this.brokerDetailsClickListener, submitNotVisible);
            this.brokerDetailsContainer.setVisibility(visibilityViewGONEViewVISIBLE);
        }
        // Targets by observable: name goes to fifthText, pan to brokerDetailsText, email to
        // folioNumberText and mobile to schemeOptionText. panError sets schemeOptionContainer,
        // submitEnabled sets schemeNameText, nameError sets viewOptionsContainer, emailError sets
        // folioContainer and mobileError sets schemeContainer.
        if ((dirtyFlags & 0x1810L) != 0) {

            android.a.a.d_2.a(this.fifthText, nameStringGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            this.schemeOptionContainer.setVisibility(panErrorVisibility);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            android.a.a.d_2.a(this.brokerDetailsText, panStringGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            this.schemeNameText.setVisibility(visibilityViewVISIBLEViewGONE4);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            this.viewOptionsContainer.setVisibility(nameErrorVisibility);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            this.folioContainer.setVisibility(emailErrorVisibility);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            android.a.a.d_2.a(this.folioNumberText, emailStringGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            this.schemeContainer.setVisibility(mobileErrorVisibility);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            android.a.a.d_2.a(this.schemeOptionText, mobileStringGet);
        }
    }
    // dispatches clicks from the listeners above by their source id
    @Override
    public final void a(int sourceId , View callbackArg_0) {
        // statementModel
        ISaveContract.ISaveView statementModel = this.statementModel;
        // statementModel.showProgress()
        // statementModel != null
        boolean statementModelJavaLangObjectNull = false;
        // statementModel.showSuccess()
        // statementModel != null
        boolean statementModelJavaLangObjectNull2 = false;
        // statementModel.showFailure()
        // statementModel != null
        boolean statementModelJavaLangObjectNull3 = false;
        // statementModel.showEmpty()
        // statementModel != null
        boolean statementModelJavaLangObjectNull4 = false;
        // statementModel.showDismiss()
        // statementModel != null
        boolean statementModelJavaLangObjectNull5 = false;
        // statementModel.hideProgress()
        // statementModel != null
        boolean statementModelJavaLangObjectNull6 = false;
        // statementModel.showRetry()
        // statementModel != null
        boolean statementModelJavaLangObjectNull7 = false;



        // statementModel is read when the click arrives. While it is null every click does
        // nothing, and so does any source id outside 1 to 7.
        switch(sourceId) {
            case 1: {
                statementModelJavaLangObjectNull7 = (statementModel) != (null);
                if (statementModelJavaLangObjectNull7) {
                    statementModel.showRetry();
                }
                break;
            }
            case 2: {
                statementModelJavaLangObjectNull6 = (statementModel) != (null);
                if (statementModelJavaLangObjectNull6) {
                    statementModel.hideProgress();
                }
                break;
            }
            case 3: {
                statementModelJavaLangObjectNull5 = (statementModel) != (null);
                if (statementModelJavaLangObjectNull5) {
                    statementModel.showDismiss();
                }
                break;
            }
            case 4: {
                statementModelJavaLangObjectNull4 = (statementModel) != (null);
                if (statementModelJavaLangObjectNull4) {
                    statementModel.showEmpty();
                }
                break;
            }
            case 5: {
                statementModelJavaLangObjectNull3 = (statementModel) != (null);
                if (statementModelJavaLangObjectNull3) {
                    statementModel.showFailure();
                }
                break;
            }
            case 6: {
                statementModelJavaLangObjectNull2 = (statementModel) != (null);
                if (statementModelJavaLangObjectNull2) {
                    statementModel.showSuccess();
                }
                break;
            }
            case 7: {
                // statementModel != null
                statementModelJavaLangObjectNull = (statementModel) != (null);
                if (statementModelJavaLangObjectNull) {
                    statementModel.showProgress();
                }
                break;
            }
            default:
        }
    }
}
