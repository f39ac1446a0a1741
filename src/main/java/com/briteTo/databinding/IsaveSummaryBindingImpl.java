/*
 * Binds a summary layout to the observable fields of passbookModel and forwards taps on seven
 * views to statementModel. Setters and observable changes only set bits in mDirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits under the same lock, rereads each
 * changed observable from passbookModel, re-registers it under its local slot, and pushes text,
 * visibility or clickability to its views. Taps arrive through seven OnClickListener objects, each
 * carrying an id from 1 to 7, and _internalCallbackOnClick turns that id into one statementModel
 * call. The shared state is mDirtyFlags, and every read or write of it happens inside
 * synchronized(this).
 */
package com.briteTo.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.investortransaction.isave.ISaveContract;
import com.briteTo.investortransaction.isave.IsaveDetailsViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

/**
 * Binding for the summary layout. Bits in mDirtyFlags: 0x1 to 0x200 follow local field ids 0 to 9,
 * 0x400 marks a new statementModel, 0x800 a new passbookModel, and 0x1000 the full refresh set by
 * invalidateAll().
 */
public class IsaveSummaryBindingImpl extends TransactionDetailBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings gets null for that argument.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps four view ids to slots 18 to 21 of the 22-slot bindings array; those slots go to
        // the superclass constructor as four of its text view arguments.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.isave_folio_number_hint, 18);
        sViewsWithIds.put(R.id.isave_broker_details_hint, 19);
        sViewsWithIds.put(R.id.isave_scheme_name_hint, 20);
        sViewsWithIds.put(R.id.isave_scheme_option_hint, 21);
    }
    /**
     * Starts with every bit set, but the constructor ends by calling invalidateAll(), which replaces this with
     * 0x1000 alone.
     */
    private long mDirtyFlags = -1L;
    // views
    private final IPruMFTextView brokerDetailsText;
    /**
     * View fields are set once in the private constructor from fixed slots of the bindings array.
     */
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
    /**
     * Seven listeners, one per click target, built once in the constructor and reused for every
     * rebind.
     */
    private final View.OnClickListener schemeOptionClickListener;
    private final View.OnClickListener brokerDetailsClickListener;
    private final View.OnClickListener schemeNameClickListener;
    private final View.OnClickListener viewOptionsClickListener;
    private final View.OnClickListener folioNumberClickListener;
    private final View.OnClickListener schemeClickListener;

    public IsaveSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root and returns 22 slots, indexes 0 to 21, which
        // the private constructor reads by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type its position expects, so a layout change that moves a view to
     * another index breaks these casts; four superclass arguments are passed as null.
     */
    private IsaveSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 matches local field ids 0 to 9 in onFieldChange(int, Object, int). A new observable needs a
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
        // Each bound view's tag is set to null once the view has been picked out of the bindings
        // array.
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
        // Ties root to this binding so the binding can be looked up from the root view later.
        setRootTag(root);
        // listeners
        folioCardClickListener = new OnClickListener(this, 4);
        // Each listener carries the id that _internalCallbackOnClick switches on; for example
        // schemeOptionClickListener has id 5 and is put on labelText, so tapping labelText calls
        // statementModel.showFailure().
        schemeOptionClickListener = new OnClickListener(this, 5);
        brokerDetailsClickListener = new OnClickListener(this, 1);
        schemeNameClickListener = new OnClickListener(this, 2);
        viewOptionsClickListener = new OnClickListener(this, 3);
        folioNumberClickListener = new OnClickListener(this, 6);
        schemeClickListener = new OnClickListener(this, 7);
        // Must come after every listener field is assigned, because the 0x1000 pass in executeBindings() puts
        // three of them on views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites instead of OR-ing, which drops any pending field bits; nothing is lost
        // because 0x1000 is part of every mask in executeBindings, so every block runs anyway.
        synchronized(this) {
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True after any setter, field change or invalidateAll, until executeBindings takes the
        // flags and sets them back to 0.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * Bit 0x400 appears in none of the masks in executeBindings (0x1bff leaves it out), so a new
     * statementModel changes no view; it matters only because _internalCallbackOnClick reads the
     * field on each tap. The property-change notice and rebind request still go out.
     */
    @Override
    public void setStatementModel(ISaveContract.ISaveView StatementModel) {
        this.statementModel = StatementModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    /**
     * 0x800 is part of every mask in executeBindings, so a new passbookModel rereads all ten
     * observables and moves each registration to the new object; with null, every text becomes
     * null, every registration is cleared and each boolean falls back to false.
     */
    @Override
    public void setPassbookModel(IsaveDetailsViewModel PassbookModel) {
        this.passbookModel = PassbookModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, so the case
        // tells which observable changed: slot 4 holds passbookModel.getName(), so its change
        // lands in onChangeSchemeName and sets 0x10. An id outside 0 to 9 returns false and marks
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFolioNumber((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeBrokerDetails((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeSchemeFlag((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSchemeName((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeSchemeOption((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeVisibleFlag((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeClosableFlag((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeSelectedFlag((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeActiveFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Reacts only to a change reported with field id 0, the whole-value change that
     * ObservableBoolean and ObservableField send from set(); any other id returns false and leaves
     * mDirtyFlags alone. Every handler below follows this pattern with its own bit, 0x1 shifted
     * left by its slot.
     */
    private boolean onChangeEnabledFlag(ObservableBoolean EnabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFolioNumber(ObservableField<String> FolioNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBrokerDetails(ObservableField<String> BrokerDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds passbookModel.getSubmitVisible(); its bit 0x8 drives more views than any other
     * slot: labelText visibility, clickability of four rows and brokerDetailsContainer visibility.
     */
    private boolean onChangeSchemeFlag(ObservableBoolean SchemeFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSchemeName(ObservableField<String> SchemeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSchemeOption(ObservableField<String> SchemeOption, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibleFlag(ObservableBoolean VisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeClosableFlag(ObservableBoolean ClosableFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectedFlag(ObservableBoolean SelectedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 holds passbookModel.getNameErrorVisible(); its bit 0x200 is part of mask 0x1a00,
     * which drives viewOptionsContainer.
     */
    private boolean onChangeActiveFlag(ObservableBoolean ActiveFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under one lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being wiped out with these.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean mobileErrorVisibleFlag = null;
        // Both model fields are copied into locals once, so every block in this pass reads from
        // the same model objects.
        ISaveContract.ISaveView statementModel = this.statementModel;
        ObservableField<String> emailString = null;
        String mobileStringGet = null;
        ObservableBoolean submitVisibleFlag = null;
        ObservableField<String> nameString = null;
        ObservableField<String> panString = null;
        ObservableField<String> mobileString = null;
        IsaveDetailsViewModel passbookModel = this.passbookModel;
        ObservableBoolean emailErrorVisibleFlag = null;
        ObservableBoolean submitEnabledFlag = null;
        ObservableBoolean panErrorVisibleFlag = null;
        ObservableBoolean nameErrorVisibleFlag = null;
        String emailStringGet = null;
        String nameStringGet = null;
        String panStringGet = null;
        // These defaults are what the views get when passbookModel or one of its observables is
        // null: null text, and false for each boolean.
        boolean submitNotVisible = false;
        int mobileErrorVisibility = 0;
        int visibilityViewGONEViewVISIBLE = 0;
        int visibilityViewVISIBLEViewGONE2 = 0;
        int emailErrorVisibility = 0;
        int panErrorVisibility = 0;
        int nameErrorVisibility = 0;
        int visibilityViewVISIBLEViewGONE4 = 0;

        // 0x1bff covers slots 0 to 9 (0x3ff), 0x800 and 0x1000, but not 0x400, so a pass caused
        // only by setStatementModel skips every read.
        if ((dirtyFlags & 0x1bffL) != 0) {


            // Each block below tests 0x1800 plus its own slot bit, so it runs for a new
            // passbookModel, a full refresh or a change in its own observable; here 0x1801 is slot
            // 0.
            if ((dirtyFlags & 0x1801L) != 0) {

                if (passbookModel != null) {
                    // read passbookModel.mobileErrorVisible
                    mobileErrorVisibleFlag = passbookModel.getMobileErrorVisible();
                }
                // Registering even a null value moves slot 0 off whatever observable it watched
                // before, so an old model no longer triggers rebinds.
                updateRegistration(0, mobileErrorVisibleFlag);

                boolean mobileErrorVisible = false;
                if (mobileErrorVisibleFlag != null) {
                    // read passbookModel.mobileErrorVisible.get()
                    mobileErrorVisible = mobileErrorVisibleFlag.get();
                }
                if((dirtyFlags & 0x1801L) != 0) {
                    if(mobileErrorVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read passbookModel.mobileErrorVisible.get() ? View.GONE : View.VISIBLE
                mobileErrorVisibility = ((mobileErrorVisible) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1802L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.email
                    emailString = passbookModel.getEmail();
                }
                // Slot 1 is the email field, whose text goes to folioNumberText.
                updateRegistration(1, emailString);


                if (emailString != null) {
                    // read passbookModel.email.get()
                    emailStringGet = emailString.get();
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.mobile
                    mobileString = passbookModel.getMobile();
                }
                // Slot 2 is the mobile field, shown in schemeOptionText.
                updateRegistration(2, mobileString);


                if (mobileString != null) {
                    // read passbookModel.mobile.get()
                    mobileStringGet = mobileString.get();
                }
            }
            if ((dirtyFlags & 0x1808L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.submitVisible
                    submitVisibleFlag = passbookModel.getSubmitVisible();
                }
                updateRegistration(3, submitVisibleFlag);

                // Defaults to false when the model or observable is null. With submitVisible true,
                // labelText is VISIBLE, the four rows are not clickable and brokerDetailsContainer
                // is GONE; with false, each of these flips.
                boolean submitVisible = false;
                if (submitVisibleFlag != null) {
                    // read passbookModel.submitVisible.get()
                    submitVisible = submitVisibleFlag.get();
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
                // read passbookModel.submitVisible.get() ? View.VISIBLE : View.GONE
                visibilityViewVISIBLEViewGONE2 = ((submitVisible) ? (View.VISIBLE) : (View.GONE));
                // read !passbookModel.submitVisible.get()
                submitNotVisible = !submitVisible;
                // read passbookModel.submitVisible.get() ? View.GONE : View.VISIBLE
                visibilityViewGONEViewVISIBLE = ((submitVisible) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1810L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.name
                    nameString = passbookModel.getName();
                }
                // Slot 4 is the name field, shown in fifthText.
                updateRegistration(4, nameString);


                if (nameString != null) {
                    // read passbookModel.name.get()
                    nameStringGet = nameString.get();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.pan
                    panString = passbookModel.getPan();
                }
                // Slot 5 is the pan field, shown in brokerDetailsText.
                updateRegistration(5, panString);


                if (panString != null) {
                    // read passbookModel.pan.get()
                    panStringGet = panString.get();
                }
            }


            if ((dirtyFlags & 0x1840L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.emailErrorVisible
                    emailErrorVisibleFlag = passbookModel.getEmailErrorVisible();
                }
                // Slot 6 watches emailErrorVisible; true hides folioContainer.
                updateRegistration(6, emailErrorVisibleFlag);

                boolean emailErrorVisible = false;
                if (emailErrorVisibleFlag != null) {
                    // read passbookModel.emailErrorVisible.get()
                    emailErrorVisible = emailErrorVisibleFlag.get();
                }
            if((dirtyFlags & 0x1840L) != 0) {
                if(emailErrorVisible) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
                // read passbookModel.emailErrorVisible.get() ? View.GONE : View.VISIBLE
                emailErrorVisibility = ((emailErrorVisible) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1880L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.submitEnabled
                    submitEnabledFlag = passbookModel.getSubmitEnabled();
                }
                // Slot 7 watches submitEnabled; unlike the error flags it is not inverted, so true
                // shows schemeNameText and false removes it with GONE.
                updateRegistration(7, submitEnabledFlag);

                boolean submitEnabled = false;
                if (submitEnabledFlag != null) {
                    // read passbookModel.submitEnabled.get()
                    submitEnabled = submitEnabledFlag.get();
                }
            if((dirtyFlags & 0x1880L) != 0) {
                if(submitEnabled) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
                // read passbookModel.submitEnabled.get() ? View.VISIBLE : View.GONE
                visibilityViewVISIBLEViewGONE4 = ((submitEnabled) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x1900L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.panErrorVisible
                    panErrorVisibleFlag = passbookModel.getPanErrorVisible();
                }
                // Slot 8 watches panErrorVisible; true hides schemeOptionContainer.
                updateRegistration(8, panErrorVisibleFlag);

                boolean panErrorVisible = false;
                if (panErrorVisibleFlag != null) {
                    // read passbookModel.panErrorVisible.get()
                    panErrorVisible = panErrorVisibleFlag.get();
                }
            if((dirtyFlags & 0x1900L) != 0) {
                if(panErrorVisible) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                // read passbookModel.panErrorVisible.get() ? View.GONE : View.VISIBLE
                panErrorVisibility = ((panErrorVisible) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1a00L) != 0) {


                if (passbookModel != null) {
                    // read passbookModel.nameErrorVisible
                    nameErrorVisibleFlag = passbookModel.getNameErrorVisible();
                }
                updateRegistration(9, nameErrorVisibleFlag);

                boolean nameErrorVisible = false;
                if (nameErrorVisibleFlag != null) {
                    // read passbookModel.nameErrorVisible.get()
                    nameErrorVisible = nameErrorVisibleFlag.get();
                }
            if((dirtyFlags & 0x1a00L) != 0) {
                if(nameErrorVisible) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
                // read passbookModel.nameErrorVisible.get() ? View.GONE : View.VISIBLE
                nameErrorVisibility = ((nameErrorVisible) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // These three listeners never change, so they are set only on a full refresh, never on a
        // field or model change.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.titleText.setOnClickListener(this.folioNumberClickListener);
            this.valueText.setOnClickListener(this.schemeClickListener);
            this.labelText.setOnClickListener(this.schemeOptionClickListener);
        }
        // ViewBindingAdapter.setOnClick sets both the listener and the clickable state, so with
        // submitVisible true the four rows keep their listeners but ignore taps.
        if ((dirtyFlags & 0x1808L) != 0) {

            this.labelText.setVisibility(visibilityViewVISIBLEViewGONE2);
            ViewBindingAdapter.setOnClick(this.rowLayout, this.schemeNameClickListener, submitNotVisible);
            ViewBindingAdapter.setOnClick(this.secondRowLayout, this.viewOptionsClickListener, submitNotVisible);
            ViewBindingAdapter.setOnClick(this.thirdRowLayout, this.folioCardClickListener, submitNotVisible);
            ViewBindingAdapter.setOnClick(this.fourthRowLayout, this.brokerDetailsClickListener, submitNotVisible);
            this.brokerDetailsContainer.setVisibility(visibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            // nameStringGet is null when passbookModel or its name observable is null.
            TextViewBindingAdapter.setText(this.fifthText, nameStringGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            this.schemeOptionContainer.setVisibility(panErrorVisibility);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            TextViewBindingAdapter.setText(this.brokerDetailsText, panStringGet);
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

            TextViewBindingAdapter.setText(this.folioNumberText, emailStringGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            this.schemeContainer.setVisibility(mobileErrorVisibility);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            // mobileStringGet is null when passbookModel or its mobile observable is null.
            TextViewBindingAdapter.setText(this.schemeOptionText, mobileStringGet);
        }
    }
    // dispatches clicks from the listeners above by their source id
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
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



        // statementModel is read at tap time, so the latest setStatementModel value is used, and a
        // null model makes the tap do nothing. Ids map 1 to showRetry, 2 to hideProgress, 3 to
        // showDismiss, 4 to showEmpty, 5 to showFailure, 6 to showSuccess and 7 to showProgress;
        // any other id reaches default and does nothing.
        switch(sourceId) {
            case 1: {
                statementModelJavaLangObjectNull7 = (statementModel) != (null);
                if (statementModelJavaLangObjectNull7) {
                    // fourthRowLayout carries listener id 1, so a tap on that row ends here.
                    statementModel.showRetry();
                }
                break;
            }
            case 2: {
                statementModelJavaLangObjectNull6 = (statementModel) != (null);
                if (statementModelJavaLangObjectNull6) {
                    // rowLayout carries id 2, but only while submitVisible is false, since
                    // otherwise the row is not clickable.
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
                    // titleText carries id 6, so tapping it calls showSuccess().
                    statementModel.showSuccess();
                }
                break;
            }
            case 7: {
                // statementModel != null
                statementModelJavaLangObjectNull = (statementModel) != (null);
                if (statementModelJavaLangObjectNull) {
                    // valueText carries id 7, set once on the full refresh.
                    statementModel.showProgress();
                }
                break;
            }
            default:
        }
    }
}
