/*
 * Keeps the views of a SIP form in step with the observable fields of a SipFormViewModel, and
 * forwards taps to a SipContract.SipPresenter. bindInvestmentModel and bindTopUpModel store these
 * two collaborators and mark dirty bits. onFieldChange turns each observable's change notice into
 * one bit of mDirtyFlagsLow. executeBindings takes a snapshot of the flags and clears them under
 * the lock, rereads only the observables whose bits are set, and pushes the results into text,
 * visibility, enabled, alpha and checked state. The first pass after invalidateAll also attaches
 * the click wrappers, whose source ids _internalCallbackOnClick routes to presenter methods, and
 * the inverse listeners that write edits back into the view model. The dirty flags are the state
 * shared between observer callbacks and the binding pass; the handlers and the pass change them
 * only inside synchronized (this).
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.RadioGroupBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.BR;
import com.briteTo.R;
import com.briteTo.newinvestor.sip.SipContract;
import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.SipModeRadios;
import com.briteTo.transaction.sip.SipOptionMapper;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Implements both callback Listener interfaces so that the OnClickListener and
 * OnCheckedChangeListener wrappers built in the constructor can call back into
 * _internalCallbackOnClick and _internalCallbackOnCheckedChanged with their source id. Views
 * declared by SipFormBinding3 are used through inherited fields such as amountField, radioGroup
 * and termsCheckBox, and the two models are kept in its investmentModel and topUpModel fields.
 */
public class SipTransactionBinding extends SipFormBinding3 implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts =
            null;
    /**
     * Maps resource ids to the fixed array indices where mapBindings stores those views. The
     * constructor reads slots 70 to 80 back by the same numbers, so an index changed here must
     * also change where the constructor casts that slot.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Built once when the class loads, with eleven entries, one for each index from 70 to 80.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sip_type, 70);
        sViewsWithIds.put(R.id.sip_type_radio_group, 71);
        sViewsWithIds.put(R.id.regular_sip, 72);
        sViewsWithIds.put(R.id.info_transparent_view, 73);
        sViewsWithIds.put(R.id.investor_ria_code_prefix, 74);
        sViewsWithIds.put(R.id.ria_code_msg, 75);
        sViewsWithIds.put(R.id.sip_duration_header, 76);
        sViewsWithIds.put(R.id.swp_date_view, 77);
        sViewsWithIds.put(R.id.swp_date_header, 78);
        sViewsWithIds.put(R.id.radio_as_per_folio, 79);
        sViewsWithIds.put(R.id.radio_nominee_details_for_li, 80);
    }

    // views
    private final View infoTransparentView;
    /**
     * Views owned by this class rather than by the base binding. Each is taken once from the
     * bindings array in the constructor and is final, so it refers to the same view for the whole
     * life of the binding.
     */
    private final LinearLayout sipDurationLayout;
    private final LinearLayout sipTypeLayout;
    private final IPruMFTextView sipTypeLabel;
    private final LinearLayout sipDateLayout;
    private final IPruMFTextView sipDateValue;
    private final IPruMFTextView sipDateTitle;
    private final LinearLayout regularSipLayout;
    private final IPruMFTextView regularSipLabel;
    private final IPruMFTextView regularSipValue;
    private final LinearLayout swpDateLayout;
    private final IPruMFTextView swpDateLabel;
    private final IPruMFTextView swpDateValue;
    private final LinearLayout riaCodeLayout;
    private final LinearLayout riaCodeHolderLayout;
    private final IPruMFTextView riaCodeLabel;
    private final LinearLayout folioLayout;
    private final IPruMFTextView folioLabel;
    private final IPruMFTextView folioValue;
    private final LinearLayout nomineeLayout;
    private final IPruMFTextView nomineeLabel;
    private final IPruMFTextView nomineeValue;
    private final LinearLayout sipDurationTypeLayout;
    private final IPruMFTextView sipDurationTypeLabel;
    private final IPruMFTextView sipDurationTypeValue;
    /**
     * Shown only while the view model's showError is true, together with riaCodeLayout,
     * percentHintText, dateLayout and totalField.
     */
    private final IPruMFTextView riaCodeMsgView;
    private final IPruMFTextView nomineeHeaderView;
    private final LinearLayout regularSipHeaderLayout;
    private final IPruMFTextView nomineeHeaderText;
    private final LinearLayout folioHeaderLayout;
    /**
     * Two-way bound to the view model's loading flag. executeBindings sets its checked state, and
     * radioFolioCheckListener copies the user's toggles back.
     */
    private final CheckBox folioCheckBox;
    private final LinearLayout nomineeHeaderCheckLayout;
    /**
     * Two-way bound to submitted. executeBindings checks it from that flag, and
     * radioNomineeCheckListener writes toggles back.
     */
    private final CheckBox nomineeCheckBox;
    private final LinearLayout sipTypeCheckLayout;
    /**
     * Two-way bound to showDate through executeBindings and regularSipCheckListener.
     */
    private final CheckBox regularSipCheckBox;
    private final LinearLayout sipDurationHeaderLayout;
    /**
     * Its text is two-way bound to guardianName. executeBindings writes the text, and
     * sipDurationListener copies each edit back.
     */
    private final IPruMFEditText sipDurationEditText;
    private final LinearLayout sipDurationRowLayout;
    /**
     * Visible while euinChecked is false; it swaps places with recyclerView and lowerRow when the
     * flag turns true.
     */
    private final LinearLayout sipTypeRowLayout;

    // dirty flags
    private long mDirtyFlagsLow = -1L;
    /**
     * Together with mDirtyFlagsLow, this records what executeBindings must refresh. In the low
     * word, bits 0 to 37 match local observable ids 0 to 37, 0x4000000000 marks a new view model,
     * 0x8000000000 a new presenter and 0x10000000000 a full invalidation. This field is only ever
     * assigned -1L in its initializer and 0 elsewhere, so after the constructor's invalidateAll
     * only the low word can make hasPendingBindings true.
     */
    private long mDirtyFlagsHigh = -1L;

    // click callbacks
    private final View.OnClickListener sipTypeClickListener;
    private final View.OnClickListener capFieldClickListener;
    private final View.OnClickListener topUpFrequencyClickListener;
    private final View.OnClickListener headerClickListener;
    private final View.OnClickListener riaCodeHolderClickListener;
    private final View.OnClickListener infoIconClickListener;
    private final View.OnClickListener folioClickListener;
    private final View.OnClickListener regularSipClickListener;
    private final View.OnClickListener swpDateClickListener;
    private final View.OnClickListener nomineeHeaderClickListener;
    private final View.OnClickListener folioHeaderClickListener;
    private final View.OnClickListener sipDateClickListener;
    private final View.OnClickListener sipTypeCheckClickListener;
    /**
     * The only checked-change wrapper, built with id 7. It is attached to termsCheckBox, and its
     * callback forwards to onTopUpToggled.
     */
    private final CompoundButton.OnCheckedChangeListener sipTypeCheckedListener;
    private final View.OnClickListener frequencyClickListener;
    private final View.OnClickListener submitClickListener;
    private final View.OnClickListener sipDurationRowClickListener;
    private final View.OnClickListener sipDurationClickListener;
    private final View.OnClickListener percentageClickListener;
    private final View.OnClickListener sipDurationTypeClickListener;
    private final View.OnClickListener topUpAmountClickListener;
    private final View.OnClickListener nomineeHeaderCheckClickListener;
    private final View.OnClickListener nomineeHeaderViewClickListener;
    private final View.OnClickListener topUpPercentClickListener;
    private final View.OnClickListener totalFieldClickListener;

    /**
     * mapBindings walks the view tree under root and stores each of the layout's 81 views at its
     * fixed index. The private constructor then picks views out of that array by index.
     */
    public SipTransactionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 81, sIncludedLayouts, sViewsWithIds));
    }

    private SipTransactionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 38 is the number of local observable slots this binding tracks, matching cases 0 to 37
        // in onFieldChange. The remaining arguments are base-class views taken from the array by
        // index, with two slots passed as null. Each cast must match the view type in the layout,
        // or construction fails with ClassCastException.
        super(bindingComponent, root, 38
                , (IPruMFEditText) bindings[7]
                , null
                , (LinearLayout) bindings[60]
                , (CheckBox) bindings[61]
                , (IPruMFTextView) bindings[2]
                , (RadioButton) bindings[1]
                , (ImageView) bindings[4]
                , (View) bindings[73]
                , (AmountToWords) bindings[44]
                , (IPruMFTextView) bindings[74]
                , (CommonTransactionField) bindings[5]
                , (IPruMFTextView) bindings[54]
                , (RadioGroup) bindings[53]
                , (LinearLayout) bindings[68]
                , (RadioButton) bindings[79]
                , (RadioButton) bindings[80]
                , (RadioButton) bindings[72]
                , (IPruMFTextView) bindings[75]
                , (LinearLayout) bindings[6]
                , (RecyclerView) bindings[51]
                , (CommonTransactionField) bindings[10]
                , (CommonTransactionField) bindings[11]
                , (CommonTransactionField) bindings[9]
                , (NestedScrollView) bindings[0]
                , (IPruMFTextView) bindings[76]
                , (LinearLayout) bindings[36]
                , (IPruMFTextView) bindings[37]
                , (IPruMFTextView) bindings[38]
                , (IPruMFTextView) bindings[70]
                , (IPruMFTextView) bindings[3]
                , (RadioGroup) bindings[71]
                , (LinearLayout) bindings[45]
                , (IPruMFTextView) bindings[42]
                , (IPruMFTextView) bindings[78]
                , (IPruMFTextView) bindings[43]
                , (LinearLayout) bindings[77]
                , (AmountToWords) bindings[46]
                , (CommonTransactionField) bindings[48]
                , (FrameLayout) bindings[50]
                , null
                , (IPruMFTextView) bindings[57]
                , (LinearLayout) bindings[56]
                , (CheckBox) bindings[14]
                , (LinearLayout) bindings[13]
        );
        // Each bound view's tag is reset to null once the view has been captured in a field.
        this.amountField.setTag(null);
        this.percentageLayout.setTag(null);
        this.capCheckBox.setTag(null);
        this.percentageText.setTag(null);
        this.amountRadio.setTag(null);
        this.infoIcon.setTag(null);
        this.amountInWords.setTag(null);
        // Views owned here come from slots 8, 12, 15 to 35, 39 to 41, 47, 49, 52, 55, 58, 59 and
        // 62 to 69. Slots 36 to 38 and the other low slots go to the base constructor above.
        this.infoTransparentView = (View) bindings[12];
        this.infoTransparentView.setTag(null);
        this.sipDurationLayout = (LinearLayout) bindings[15];
        this.sipDurationLayout.setTag(null);
        this.sipTypeLayout = (LinearLayout) bindings[16];
        this.sipTypeLayout.setTag(null);
        this.sipTypeLabel = (IPruMFTextView) bindings[17];
        this.sipTypeLabel.setTag(null);
        this.sipDateLayout = (LinearLayout) bindings[18];
        this.sipDateLayout.setTag(null);
        this.sipDateValue = (IPruMFTextView) bindings[19];
        this.sipDateValue.setTag(null);
        this.sipDateTitle = (IPruMFTextView) bindings[20];
        this.sipDateTitle.setTag(null);
        this.regularSipLayout = (LinearLayout) bindings[21];
        this.regularSipLayout.setTag(null);
        this.regularSipLabel = (IPruMFTextView) bindings[22];
        this.regularSipLabel.setTag(null);
        this.regularSipValue = (IPruMFTextView) bindings[23];
        this.regularSipValue.setTag(null);
        this.swpDateLayout = (LinearLayout) bindings[24];
        this.swpDateLayout.setTag(null);
        this.swpDateLabel = (IPruMFTextView) bindings[25];
        this.swpDateLabel.setTag(null);
        this.swpDateValue = (IPruMFTextView) bindings[26];
        this.swpDateValue.setTag(null);
        this.riaCodeLayout = (LinearLayout) bindings[27];
        this.riaCodeLayout.setTag(null);
        this.riaCodeHolderLayout = (LinearLayout) bindings[28];
        this.riaCodeHolderLayout.setTag(null);
        this.riaCodeLabel = (IPruMFTextView) bindings[29];
        this.riaCodeLabel.setTag(null);
        this.folioLayout = (LinearLayout) bindings[30];
        this.folioLayout.setTag(null);
        this.folioLabel = (IPruMFTextView) bindings[31];
        this.folioLabel.setTag(null);
        this.folioValue = (IPruMFTextView) bindings[32];
        this.folioValue.setTag(null);
        this.nomineeLayout = (LinearLayout) bindings[33];
        this.nomineeLayout.setTag(null);
        this.nomineeLabel = (IPruMFTextView) bindings[34];
        this.nomineeLabel.setTag(null);
        this.nomineeValue = (IPruMFTextView) bindings[35];
        this.nomineeValue.setTag(null);
        this.sipDurationTypeLayout = (LinearLayout) bindings[39];
        this.sipDurationTypeLayout.setTag(null);
        this.sipDurationTypeLabel = (IPruMFTextView) bindings[40];
        this.sipDurationTypeLabel.setTag(null);
        this.sipDurationTypeValue = (IPruMFTextView) bindings[41];
        this.sipDurationTypeValue.setTag(null);
        this.riaCodeMsgView = (IPruMFTextView) bindings[47];
        this.riaCodeMsgView.setTag(null);
        this.nomineeHeaderView = (IPruMFTextView) bindings[49];
        this.nomineeHeaderView.setTag(null);
        this.regularSipHeaderLayout = (LinearLayout) bindings[52];
        this.regularSipHeaderLayout.setTag(null);
        this.nomineeHeaderText = (IPruMFTextView) bindings[55];
        this.nomineeHeaderText.setTag(null);
        this.folioHeaderLayout = (LinearLayout) bindings[58];
        this.folioHeaderLayout.setTag(null);
        this.folioCheckBox = (CheckBox) bindings[59];
        this.folioCheckBox.setTag(null);
        this.nomineeHeaderCheckLayout = (LinearLayout) bindings[62];
        this.nomineeHeaderCheckLayout.setTag(null);
        this.nomineeCheckBox = (CheckBox) bindings[63];
        this.nomineeCheckBox.setTag(null);
        this.sipTypeCheckLayout = (LinearLayout) bindings[64];
        this.sipTypeCheckLayout.setTag(null);
        this.regularSipCheckBox = (CheckBox) bindings[65];
        this.regularSipCheckBox.setTag(null);
        this.sipDurationHeaderLayout = (LinearLayout) bindings[66];
        this.sipDurationHeaderLayout.setTag(null);
        this.sipDurationEditText = (IPruMFEditText) bindings[67];
        this.sipDurationEditText.setTag(null);
        this.sipDurationRowLayout = (LinearLayout) bindings[69];
        this.sipDurationRowLayout.setTag(null);
        this.sipTypeRowLayout = (LinearLayout) bindings[8];
        this.sipTypeRowLayout.setTag(null);
        this.capField.setTag(null);
        this.frequencyText.setTag(null);
        this.radioGroup.setTag(null);
        this.radioAmountLayout.setTag(null);
        this.capDateLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.topUpAmountField.setTag(null);
        this.topUpPercentField.setTag(null);
        this.topUpFrequencyField.setTag(null);
        this.scrollView.setTag(null);
        this.headerLayout.setTag(null);
        this.capAmountText.setTag(null);
        this.capHintText.setTag(null);
        this.percentHintText.setTag(null);
        this.dateLayout.setTag(null);
        this.dateInfoText.setTag(null);
        this.dateText.setTag(null);
        this.totalInWords.setTag(null);
        this.totalField.setTag(null);
        this.frameLayout.setTag(null);
        this.footerText.setTag(null);
        this.lowerRow.setTag(null);
        this.termsCheckBox.setTag(null);
        this.submitLayout.setTag(null);
        // Registers this binding on the root view so that it can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        sipTypeClickListener = new android.databinding.generated.callback.OnClickListener(this, 14);
        capFieldClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        topUpFrequencyClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        headerClickListener = new android.databinding.generated.callback.OnClickListener(this, 15);
        riaCodeHolderClickListener = new android.databinding.generated.callback.OnClickListener(this, 12);
        infoIconClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        folioClickListener = new android.databinding.generated.callback.OnClickListener(this, 13);
        regularSipClickListener = new android.databinding.generated.callback.OnClickListener(this, 10);
        swpDateClickListener = new android.databinding.generated.callback.OnClickListener(this, 11);
        nomineeHeaderClickListener = new android.databinding.generated.callback.OnClickListener(this, 20);
        folioHeaderClickListener = new android.databinding.generated.callback.OnClickListener(this, 21);
        sipDateClickListener = new android.databinding.generated.callback.OnClickListener(this, 9);
        sipTypeCheckClickListener = new android.databinding.generated.callback.OnClickListener(this, 24);
        sipTypeCheckedListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 7);
        frequencyClickListener = new android.databinding.generated.callback.OnClickListener(this, 19);
        submitClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        sipDurationRowClickListener = new android.databinding.generated.callback.OnClickListener(this, 25);
        sipDurationClickListener = new android.databinding.generated.callback.OnClickListener(this, 8);
        percentageClickListener = new android.databinding.generated.callback.OnClickListener(this, 22);
        sipDurationTypeClickListener = new android.databinding.generated.callback.OnClickListener(this, 16);
        topUpAmountClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        nomineeHeaderCheckClickListener = new android.databinding.generated.callback.OnClickListener(this, 23);
        nomineeHeaderViewClickListener = new android.databinding.generated.callback.OnClickListener(this, 18);
        topUpPercentClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        totalFieldClickListener = new android.databinding.generated.callback.OnClickListener(this, 17);
        // Runs last so that the first scheduled pass sees bit 0x10000000000 only after every view
        // field, click wrapper and inverse listener has been assigned. That pass attaches all
        // listeners and reads every observable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlagsLow = 1099511627776L;
            mDirtyFlagsHigh = 0L;
        }
        // Schedules a binding pass instead of binding here, so several invalidations before that
        // pass are handled by one run of executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlagsLow != 0 || mDirtyFlagsHigh != 0;
        }
    }

    @Override
    public void bindInvestmentModel(SipFormViewModel viewModel) {
        this.investmentModel = viewModel;
        synchronized (this) {
            mDirtyFlagsLow |= 0x4000000000L;
        }
        // Tells observers of this binding that property id 63 changed, before the pass is
        // scheduled.
        notifyPropertyChanged(63);
        // The new model's values are read only when the scheduled pass runs, not here.
        super.requestRebind();
    }

    @Override
    public void bindTopUpModel(SipContract.SipPresenter presenter) {
        this.topUpModel = presenter;
        synchronized (this) {
            mDirtyFlagsLow |= 0x8000000000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFlagBool((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeFlagString((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeAccountNo((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeTermsChecked((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeValidated((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeSipDateFrom((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeThirdFund((ObservableField<TransactionRecord>) object, fieldId);
            case 8:
                return onChangeBankCode((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeShowFrequency((ObservableBoolean) object, fieldId);
            case 10:
                return onChangeGuardianRequired((ObservableBoolean) object, fieldId);
            case 11:
                return onChangePan3((ObservableField<String>) object, fieldId);
            case 12:
                return onChangeAmountText((ObservableField<String>) object, fieldId);
            case 13:
                return onChangeSipDate((ObservableField<String>) object, fieldId);
            case 14:
                return onChangeGuardianName((ObservableField<String>) object, fieldId);
            case 15:
                return onChangeShowError((ObservableBoolean) object, fieldId);
            case 16:
                return onChangeTopUpAmount((ObservableField<String>) object, fieldId);
            case 17:
                return onChangePan2((ObservableField<String>) object, fieldId);
            case 18:
                return onChangeSelectedCapType((ObservableField<SipOptionMapper.SipOptionType>) object, fieldId);
            case 19:
                return onChangePan((ObservableField<String>) object, fieldId);
            case 20:
                return onChangeBankCity((ObservableField<String>) object, fieldId);
            case 21:
                return onChangeShowNominee((ObservableBoolean) object, fieldId);
            case 22:
                return onChangeTopUpFund((ObservableField<TransactionRecord>) object, fieldId);
            case 23:
                return onChangeShowDate((ObservableBoolean) object, fieldId);
            case 24:
                return onChangeNomineeFund((ObservableField<TransactionRecord>) object, fieldId);
            case 25:
                return onChangeSipDateTo((ObservableField<String>) object, fieldId);
            case 26:
                return onChangeTopUpCount((ObservableField<String>) object, fieldId);
            case 27:
                return onChangeFirstTime((ObservableBoolean) object, fieldId);
            case 28:
                return onChangeSubmitted((ObservableBoolean) object, fieldId);
            case 29:
                return onChangeCapFund((ObservableField<TransactionRecord>) object, fieldId);
            case 30:
                return onChangeEuinChecked((ObservableBoolean) object, fieldId);
            case 31:
                return onChangeShowPercentage((ObservableBoolean) object, fieldId);
            case 32:
                return onChangeBankName((ObservableField<String>) object, fieldId);
            case 33:
                return onChangeFlagNominee((ObservableBoolean) object, fieldId);
            case 34:
                return onChangeSelectedMode((ObservableField<SipModeRadios.SipMode>) object, fieldId);
            case 35:
                return onChangePrimaryFund((ObservableField<TransactionRecord>) object, fieldId);
            case 36:
                return onChangeConfirmed((ObservableBoolean) object, fieldId);
            case 37:
                return onChangeFlagLast((ObservableField<String>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }

    /**
     * Only a whole-object notice (BR._all) counts. Setting an ObservableBoolean sends that id, so
     * ticking termsCheckBox ends here and sets bit 0. That bit refreshes regularSipHeaderLayout,
     * sipTypeCheckLayout, frameLayout, termsCheckBox and frequencyText. Returning true asks the
     * base class to schedule a pass; any other fieldId returns false and changes nothing.
     */
    private boolean onChangeFlagBool(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1 (0x2). The next pass rewrites amountField's text from flagString.
     */
    private boolean onChangeFlagString(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 (0x4). The next pass sets folioCheckBox's checked state from loading.
     */
    private boolean onChangeLoading(ObservableBoolean observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 3 (0x8). The next pass writes accountNo into both regularSipLabel and folioLabel.
     */
    private boolean onChangeAccountNo(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 (0x10). It drives the alpha of three rows (1.0 or 0.7) and whether regularSipLayout is
     * enabled. Because showError's mask also includes this bit, it also recomputes whether
     * swpDateLayout and sipDurationTypeLayout are enabled.
     */
    private boolean onChangeTermsChecked(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 5 (0x20). The next pass sets capCheckBox's checked state from validated.
     */
    private boolean onChangeValidated(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 6 (0x40). The next pass writes sipDateFrom into dateInfoText.
     */
    private boolean onChangeSipDateFrom(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 7 (0x80). The next pass refills topUpFrequencyField from the thirdFund record.
     */
    private boolean onChangeThirdFund(ObservableField<TransactionRecord> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8 (0x100). The next pass writes bankCode into sipTypeLabel and riaCodeLabel.
     */
    private boolean onChangeBankCode(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 9 (0x200). The next pass shows or hides infoTransparentView and submitLayout together.
     */
    private boolean onChangeShowFrequency(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 10 (0x400). The next pass shows or hides sipDurationHeaderLayout.
     */
    private boolean onChangeGuardianRequired(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 11 (0x800). The next pass writes pan3 into swpDateValue and sipDurationTypeValue.
     */
    private boolean onChangePan3(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 12 (0x1000). The next pass writes amountText into amountInWords.
     */
    private boolean onChangeAmountText(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 13 (0x2000). The next pass writes sipDate into capHintText.
     */
    private boolean onChangeSipDate(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 14 (0x4000). The next pass writes guardianName into sipDurationEditText.
     */
    private boolean onChangeGuardianName(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 15 (0x8000). It changes nine view properties at once: error views show,
     * sipDurationLayout and nomineeHeaderText hide, sipTypeLayout and riaCodeHolderLayout are
     * disabled, and termsEnabled is recomputed.
     */
    private boolean onChangeShowError(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 16 (0x10000). The next pass writes topUpAmount into totalInWords.
     */
    private boolean onChangeTopUpAmount(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 17 (0x20000). The next pass writes pan2 into swpDateLabel and sipDurationTypeLabel.
     */
    private boolean onChangePan2(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 18 (0x40000). It reselects radioGroup's button and, because flagBool's mask includes
     * this bit, also re-evaluates frequencyText's visibility.
     */
    private boolean onChangeSelectedCapType(ObservableField<SipOptionMapper.SipOptionType> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 19 (0x80000). The next pass writes pan into regularSipValue and folioValue.
     */
    private boolean onChangePan(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 20 (0x100000). The next pass writes bankCity into sipDateTitle and nomineeValue.
     */
    private boolean onChangeBankCity(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 21 (0x200000). The next pass shows or hides capDateLayout.
     */
    private boolean onChangeShowNominee(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 22 (0x400000). The next pass refills topUpAmountField from the topUpFund record.
     */
    private boolean onChangeTopUpFund(ObservableField<TransactionRecord> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 23 (0x800000). The next pass sets regularSipCheckBox's checked state from showDate.
     */
    private boolean onChangeShowDate(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 24 (0x1000000). The next pass refills totalField from the nomineeFund record.
     */
    private boolean onChangeNomineeFund(ObservableField<TransactionRecord> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 25 (0x2000000). The next pass writes sipDateTo into dateText.
     */
    private boolean onChangeSipDateTo(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 26 (0x4000000). The next pass reformats footerText from topUpCount.
     */
    private boolean onChangeTopUpCount(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 27 (0x8000000). The next pass shows or hides nomineeHeaderCheckLayout.
     */
    private boolean onChangeFirstTime(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 28 (0x10000000). The next pass sets nomineeCheckBox's checked state from submitted.
     */
    private boolean onChangeSubmitted(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 29 (0x20000000). The next pass refills topUpPercentField from the capFund record.
     */
    private boolean onChangeCapFund(ObservableField<TransactionRecord> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 30 (0x40000000). The next pass swaps sipTypeRowLayout against recyclerView and lowerRow.
     */
    private boolean onChangeEuinChecked(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 31 (0x80000000). The next pass shows or hides percentageLayout.
     */
    private boolean onChangeShowPercentage(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // The L suffix matters from here on. 0x80000000 as an int is negative, and ORing
                // it into a long would sign-extend and set every bit from 31 to 63.
                mDirtyFlagsLow |= 0x80000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 32 (0x100000000). The next pass writes bankName into sipDateValue and nomineeLabel.
     */
    private boolean onChangeBankName(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x100000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 33 (0x200000000). The next pass shows or hides radioAmountLayout.
     */
    private boolean onChangeFlagNominee(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x200000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 34 (0x400000000). The next pass re-evaluates whether the mode is OTM, which controls
     * sipTypeLayout's visibility.
     */
    private boolean onChangeSelectedMode(ObservableField<SipModeRadios.SipMode> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x400000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 35 (0x800000000). The next pass refills capField from the primaryFund record.
     */
    private boolean onChangePrimaryFund(ObservableField<TransactionRecord> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x800000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 36 (0x1000000000). The next pass updates percentageText's visibility and amountRadio's
     * enabled state.
     */
    private boolean onChangeConfirmed(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 37 (0x2000000000). The next pass writes flagLast into capAmountText.
     */
    private boolean onChangeFlagLast(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlagsLow |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlagsHigh;
        // Taking the snapshot and clearing it under the lock means a change that arrives while
        // views are being updated sets its bit again and schedules another pass, instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlagsLow;
            mDirtyFlagsLow = 0;
            dirtyFlagsHigh = mDirtyFlagsHigh;
            mDirtyFlagsHigh = 0;
        }
        // The model is read once into a local. The defaults below (null, false, 0, which is
        // View.VISIBLE, and 0.0f) are what the views receive when the model or one of its
        // observables is null.
        SipFormViewModel viewModel = investmentModel;
        ObservableBoolean flagBoolField = null;
        boolean flagBoolValue = false;
        int frameLayoutVisibility = 0;
        int flagBoolVisibility = 0;
        String flagStringValue = null;
        boolean loadingValue = false;
        String accountNoValue = null;
        ObservableBoolean termsCheckedField = null;
        boolean termsCheckedValue = false;
        float termsAlpha = 0.0F;
        boolean validatedValue = false;
        String sipDateFromValue = null;
        TransactionRecord thirdFundValue = null;
        String bankCodeValue = null;
        int showFrequencyVisibility = 0;
        int guardianRequiredVisibility = 0;
        String pan3Value = null;
        String amountTextValue = null;
        String sipDateText = null;
        String guardianNameValue = null;
        boolean showErrorValue = false;
        boolean noErrorEnabled = false;
        int showErrorVisibility = 0;
        int hideOnErrorVisibility = 0;
        String topUpAmountValue = null;
        String pan2Value = null;
        ObservableField<SipOptionMapper.SipOptionType> selectedCapTypeField = null;
        SipOptionMapper.SipOptionType selectedCapTypeValue = null;
        String panValue = null;
        String bankCityValue = null;
        int showNomineeVisibility = 0;
        TransactionRecord topUpFundValue = null;
        boolean showDateValue = false;
        TransactionRecord nomineeFundValue = null;
        String sipDateToValue = null;
        String rupeeText = null;
        int firstTimeVisibility = 0;
        boolean submittedValue = false;
        TransactionRecord capFundValue = null;
        int euinHiddenVisibility = 0;
        int euinVisibility = 0;
        int percentageLayoutVisibility = 0;
        String bankNameValue = null;
        int flagNomineeVisibility = 0;
        int otmVisibility = 0;
        TransactionRecord primaryFundValue = null;
        boolean confirmedValue = false;
        int notConfirmedVisibility = 0;
        String flagLastValue = null;

        // 0x17fffffffffL covers bits 0 to 38 and bit 40, meaning every observable, a new view
        // model and a full invalidation. It does not cover bit 39, so binding only a new presenter
        // skips this whole read phase.
        if ((0x17fffffffffL & dirtyFlags) != 0) {
            // Each read block's mask is its own bit plus 0x14000000000 (bits 38 and 40), so a new
            // model or a full invalidation rereads everything. flagBool's mask also carries bit 18
            // because frequencyText depends on both flagBool and selectedCapType.
            if ((0x14000040001L & dirtyFlags) != 0) {
                if (viewModel != null) {
                    flagBoolField = viewModel.flagBool;
                }
                // Registering even a null field matters: it detaches the listener from a previous
                // model's flagBool, so that field's later changes stop arriving here.
                updateRegistration(0, flagBoolField);
                if (flagBoolField != null) {
                    flagBoolValue = flagBoolField.get();
                }
                // Branch bits such as 0x100000000000 go only into the local copies and vanish when
                // this pass ends. Of those set in this method, 0x400000000000 and
                // 0x800000000000000 are read back further down.
                if ((0x14000000001L & dirtyFlags) != 0) {
                    if (flagBoolValue) {
                        dirtyFlags |= 0x100000000000L;
                        dirtyFlagsHigh |= 0x40L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                        dirtyFlagsHigh |= 0x20L;
                    }
                }
                if ((0x14000040001L & dirtyFlags) != 0) {
                    if (flagBoolValue) {
                        // 0x400000000000 records that flagBool is true, and it is the condition
                        // that lets the nominee-for-LI check below run.
                        dirtyFlags |= 0x400000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                    }
                }
                if ((0x14000000001L & dirtyFlags) != 0) {
                    // frameLayout and the two header rows take opposite sides. flagBool true shows
                    // regularSipHeaderLayout and sipTypeCheckLayout and hides frameLayout; false
                    // does the reverse.
                    frameLayoutVisibility = flagBoolValue ? View.GONE : View.VISIBLE;
                    flagBoolVisibility = flagBoolValue ? View.VISIBLE : View.GONE;
                }
            }
            if ((0x14000000002L & dirtyFlags) != 0) {
                ObservableField<String> flagStringField = null;
                if (viewModel != null) {
                    flagStringField = viewModel.flagString;
                }
                updateRegistration(1, flagStringField);
                if (flagStringField != null) {
                    flagStringValue = flagStringField.get();
                }
            }
            if ((0x14000000004L & dirtyFlags) != 0) {
                ObservableBoolean loadingField = null;
                if (viewModel != null) {
                    loadingField = viewModel.loading;
                }
                updateRegistration(2, loadingField);
                if (loadingField != null) {
                    loadingValue = loadingField.get();
                }
            }
            if ((0x14000000008L & dirtyFlags) != 0) {
                ObservableField<String> accountNoField = null;
                if (viewModel != null) {
                    accountNoField = viewModel.accountNo;
                }
                updateRegistration(3, accountNoField);
                if (accountNoField != null) {
                    accountNoValue = accountNoField.get();
                }
            }
            if ((0x14000000010L & dirtyFlags) != 0) {
                if (viewModel != null) {
                    termsCheckedField = viewModel.termsChecked;
                }
                updateRegistration(4, termsCheckedField);
                if (termsCheckedField != null) {
                    termsCheckedValue = termsCheckedField.get();
                }
                if ((0x14000000010L & dirtyFlags) != 0) {
                    if (termsCheckedValue) {
                        dirtyFlagsHigh |= 0x4000L;
                    } else {
                        dirtyFlagsHigh |= 0x2000L;
                    }
                }
                // Rows driven by termsChecked dim while it is false. For example, unchecked gives
                // 0.7f, and checked restores 1.0f.
                termsAlpha = termsCheckedValue ? 1.0f : 0.7f;
            }
            if ((0x14000000020L & dirtyFlags) != 0) {
                ObservableBoolean validatedField = null;
                if (viewModel != null) {
                    validatedField = viewModel.validated;
                }
                updateRegistration(5, validatedField);
                if (validatedField != null) {
                    validatedValue = validatedField.get();
                }
            }
            if ((0x14000000040L & dirtyFlags) != 0) {
                ObservableField<String> sipDateFromField = null;
                if (viewModel != null) {
                    sipDateFromField = viewModel.sipDateFrom;
                }
                updateRegistration(6, sipDateFromField);
                if (sipDateFromField != null) {
                    sipDateFromValue = sipDateFromField.get();
                }
            }
            if ((0x14000000080L & dirtyFlags) != 0) {
                ObservableField<TransactionRecord> thirdFundField = null;
                if (viewModel != null) {
                    thirdFundField = viewModel.thirdFund;
                }
                updateRegistration(7, thirdFundField);
                if (thirdFundField != null) {
                    thirdFundValue = thirdFundField.get();
                }
            }
            if ((0x14000000100L & dirtyFlags) != 0) {
                ObservableField<String> bankCodeField = null;
                if (viewModel != null) {
                    bankCodeField = viewModel.bankCode;
                }
                updateRegistration(8, bankCodeField);
                if (bankCodeField != null) {
                    bankCodeValue = bankCodeField.get();
                }
            }
            if ((0x14000000200L & dirtyFlags) != 0) {
                ObservableBoolean showFrequencyField = null;
                if (viewModel != null) {
                    showFrequencyField = viewModel.showFrequency;
                }
                updateRegistration(9, showFrequencyField);
                boolean showFrequencyValue = false;
                if (showFrequencyField != null) {
                    showFrequencyValue = showFrequencyField.get();
                }
                if ((0x14000000200L & dirtyFlags) != 0) {
                    if (showFrequencyValue) {
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
                // GONE rather than INVISIBLE, so the hidden views also give up their layout space.
                showFrequencyVisibility = showFrequencyValue ? View.VISIBLE : View.GONE;
            }
            if ((0x14000000400L & dirtyFlags) != 0) {
                ObservableBoolean guardianRequiredField = null;
                if (viewModel != null) {
                    guardianRequiredField = viewModel.guardianRequired;
                }
                updateRegistration(10, guardianRequiredField);
                boolean guardianRequiredValue = false;
                if (guardianRequiredField != null) {
                    guardianRequiredValue = guardianRequiredField.get();
                }
                if ((0x14000000400L & dirtyFlags) != 0) {
                    if (guardianRequiredValue) {
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                guardianRequiredVisibility = guardianRequiredValue ? View.VISIBLE : View.GONE;
            }
            if ((0x14000000800L & dirtyFlags) != 0) {
                ObservableField<String> pan3Field = null;
                if (viewModel != null) {
                    pan3Field = viewModel.pan3;
                }
                updateRegistration(11, pan3Field);
                if (pan3Field != null) {
                    pan3Value = pan3Field.get();
                }
            }
            if ((0x14000001000L & dirtyFlags) != 0) {
                ObservableField<String> amountTextField = null;
                if (viewModel != null) {
                    amountTextField = viewModel.amountText;
                }
                updateRegistration(12, amountTextField);
                if (amountTextField != null) {
                    amountTextValue = amountTextField.get();
                }
            }
            if ((0x14000002000L & dirtyFlags) != 0) {
                ObservableField<String> sipDateField = null;
                if (viewModel != null) {
                    sipDateField = viewModel.sipDate;
                }
                updateRegistration(13, sipDateField);
                if (sipDateField != null) {
                    sipDateText = sipDateField.get();
                }
            }
            if ((0x14000004000L & dirtyFlags) != 0) {
                ObservableField<String> guardianNameField = null;
                if (viewModel != null) {
                    guardianNameField = viewModel.guardianName;
                }
                updateRegistration(14, guardianNameField);
                if (guardianNameField != null) {
                    guardianNameValue = guardianNameField.get();
                }
            }
            // This mask also includes bit 4, so termsEnabled, which depends on both showError and
            // termsChecked, is recomputed when only termsChecked changes.
            if ((0x14000008010L & dirtyFlags) != 0) {
                ObservableBoolean showErrorField = null;
                if (viewModel != null) {
                    showErrorField = viewModel.showError;
                }
                updateRegistration(15, showErrorField);
                if (showErrorField != null) {
                    showErrorValue = showErrorField.get();
                }
                if ((0x14000008010L & dirtyFlags) != 0) {
                    // 0x800000000000000 records that showError is false, and it triggers the
                    // second read of termsChecked further down.
                    if (showErrorValue) {
                        dirtyFlags |= 0x1000000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000000L;
                    }
                }
                if ((0x14000008000L & dirtyFlags) != 0) {
                    if (showErrorValue) {
                        dirtyFlagsHigh |= 0x1000L | 4L | 0x10L;
                    } else {
                        dirtyFlagsHigh |= 0x800L | 2L | 8L;
                    }
                }
                if ((0x14000008000L & dirtyFlags) != 0) {
                    // While showError is true, sipTypeLayout and riaCodeHolderLayout are disabled,
                    // and the error views (riaCodeLayout, riaCodeMsgView, percentHintText,
                    // dateLayout, totalField) are shown. sipDurationLayout and nomineeHeaderText
                    // are hidden. False reverses all of these.
                    noErrorEnabled = !showErrorValue;
                    showErrorVisibility = showErrorValue ? View.VISIBLE : View.GONE;
                    hideOnErrorVisibility = showErrorValue ? View.GONE : View.VISIBLE;
                }
            }
            if ((0x14000010000L & dirtyFlags) != 0) {
                ObservableField<String> topUpAmountField = null;
                if (viewModel != null) {
                    topUpAmountField = viewModel.topUpAmount;
                }
                updateRegistration(16, topUpAmountField);
                if (topUpAmountField != null) {
                    topUpAmountValue = topUpAmountField.get();
                }
            }
            if ((0x14000020000L & dirtyFlags) != 0) {
                ObservableField<String> pan2Field = null;
                if (viewModel != null) {
                    pan2Field = viewModel.pan2;
                }
                updateRegistration(17, pan2Field);
                if (pan2Field != null) {
                    pan2Value = pan2Field.get();
                }
            }
            if ((0x14000040000L & dirtyFlags) != 0) {
                if (viewModel != null) {
                    selectedCapTypeField = viewModel.selectedCapType;
                }
                updateRegistration(18, selectedCapTypeField);
                if (selectedCapTypeField != null) {
                    selectedCapTypeValue = selectedCapTypeField.get();
                }
            }
            if ((0x14000080000L & dirtyFlags) != 0) {
                ObservableField<String> panField = null;
                if (viewModel != null) {
                    panField = viewModel.pan;
                }
                updateRegistration(19, panField);
                if (panField != null) {
                    panValue = panField.get();
                }
            }
            if ((0x14000100000L & dirtyFlags) != 0) {
                ObservableField<String> bankCityField = null;
                if (viewModel != null) {
                    bankCityField = viewModel.bankCity;
                }
                updateRegistration(20, bankCityField);
                if (bankCityField != null) {
                    bankCityValue = bankCityField.get();
                }
            }
            if ((0x14000200000L & dirtyFlags) != 0) {
                ObservableBoolean showNomineeField = null;
                if (viewModel != null) {
                    showNomineeField = viewModel.showNominee;
                }
                updateRegistration(21, showNomineeField);
                boolean showNomineeValue = false;
                if (showNomineeField != null) {
                    showNomineeValue = showNomineeField.get();
                }
                if ((0x14000200000L & dirtyFlags) != 0) {
                    if (showNomineeValue) {
                        dirtyFlags |= 0x1000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000L;
                    }
                }
                showNomineeVisibility = showNomineeValue ? View.VISIBLE : View.GONE;
            }
            if ((0x14000400000L & dirtyFlags) != 0) {
                ObservableField<TransactionRecord> topUpFundField = null;
                if (viewModel != null) {
                    topUpFundField = viewModel.topUpFund;
                }
                updateRegistration(22, topUpFundField);
                if (topUpFundField != null) {
                    topUpFundValue = topUpFundField.get();
                }
            }
            if ((0x14000800000L & dirtyFlags) != 0) {
                ObservableBoolean showDateField = null;
                if (viewModel != null) {
                    showDateField = viewModel.showDate;
                }
                updateRegistration(23, showDateField);
                if (showDateField != null) {
                    showDateValue = showDateField.get();
                }
            }
            if ((0x14001000000L & dirtyFlags) != 0) {
                ObservableField<TransactionRecord> nomineeFundField = null;
                if (viewModel != null) {
                    nomineeFundField = viewModel.nomineeFund;
                }
                updateRegistration(24, nomineeFundField);
                if (nomineeFundField != null) {
                    nomineeFundValue = nomineeFundField.get();
                }
            }
            if ((0x14002000000L & dirtyFlags) != 0) {
                ObservableField<String> sipDateToField = null;
                if (viewModel != null) {
                    sipDateToField = viewModel.sipDateTo;
                }
                updateRegistration(25, sipDateToField);
                if (sipDateToField != null) {
                    sipDateToValue = sipDateToField.get();
                }
            }
            if ((0x14004000000L & dirtyFlags) != 0) {
                ObservableField<String> topUpCountField = null;
                if (viewModel != null) {
                    topUpCountField = viewModel.topUpCount;
                }
                updateRegistration(26, topUpCountField);
                // A null topUpCount, or a null model, is still passed as the format argument, so
                // footerText is always rewritten when this block runs.
                String topUpCountValue = topUpCountField != null ? topUpCountField.get() : null;
                rupeeText = this.footerText.getResources().getString(R.string.rupee_with_arg, topUpCountValue);
            }
            if ((0x14008000000L & dirtyFlags) != 0) {
                ObservableBoolean firstTimeField = null;
                if (viewModel != null) {
                    firstTimeField = viewModel.firstTime;
                }
                updateRegistration(27, firstTimeField);
                boolean firstTimeValue = false;
                if (firstTimeField != null) {
                    firstTimeValue = firstTimeField.get();
                }
                if ((0x14008000000L & dirtyFlags) != 0) {
                    if (firstTimeValue) {
                        dirtyFlagsHigh |= 0x400L;
                    } else {
                        dirtyFlagsHigh |= 0x200L;
                    }
                }
                // nomineeHeaderCheckLayout, which holds the clearFocus tap target, shows only
                // while firstTime is true.
                firstTimeVisibility = firstTimeValue ? View.VISIBLE : View.GONE;
            }
            if ((0x14010000000L & dirtyFlags) != 0) {
                ObservableBoolean submittedField = null;
                if (viewModel != null) {
                    submittedField = viewModel.submitted;
                }
                updateRegistration(28, submittedField);
                if (submittedField != null) {
                    submittedValue = submittedField.get();
                }
            }
            if ((0x14020000000L & dirtyFlags) != 0) {
                ObservableField<TransactionRecord> capFundField = null;
                if (viewModel != null) {
                    capFundField = viewModel.capFund;
                }
                updateRegistration(29, capFundField);
                if (capFundField != null) {
                    capFundValue = capFundField.get();
                }
            }
            if ((0x14040000000L & dirtyFlags) != 0) {
                ObservableBoolean euinCheckedField = null;
                if (viewModel != null) {
                    euinCheckedField = viewModel.euinChecked;
                }
                updateRegistration(30, euinCheckedField);
                boolean euinCheckedValue = false;
                if (euinCheckedField != null) {
                    euinCheckedValue = euinCheckedField.get();
                }
                if ((0x14040000000L & dirtyFlags) != 0) {
                    if (euinCheckedValue) {
                        dirtyFlags |= 0x400000000000000L;
                        dirtyFlagsHigh |= 0x100L;
                    } else {
                        dirtyFlags |= 0x200000000000000L;
                        dirtyFlagsHigh |= 0x80L;
                    }
                }
                // euinChecked swaps two areas: true shows recyclerView and lowerRow and hides
                // sipTypeRowLayout, and false does the reverse.
                euinHiddenVisibility = euinCheckedValue ? View.GONE : View.VISIBLE;
                euinVisibility = euinCheckedValue ? View.VISIBLE : View.GONE;
            }
            if ((0x14080000000L & dirtyFlags) != 0) {
                ObservableBoolean showPercentageField = null;
                if (viewModel != null) {
                    showPercentageField = viewModel.showPercentage;
                }
                updateRegistration(31, showPercentageField);
                boolean showPercentageValue = false;
                if (showPercentageField != null) {
                    showPercentageValue = showPercentageField.get();
                }
                if ((0x14080000000L & dirtyFlags) != 0) {
                    if (showPercentageValue) {
                        dirtyFlags |= 0x40000000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000000L;
                    }
                }
                percentageLayoutVisibility = showPercentageValue ? View.VISIBLE : View.GONE;
            }
            if ((0x14100000000L & dirtyFlags) != 0) {
                ObservableField<String> bankNameField = null;
                if (viewModel != null) {
                    bankNameField = viewModel.bankName;
                }
                updateRegistration(32, bankNameField);
                if (bankNameField != null) {
                    bankNameValue = bankNameField.get();
                }
            }
            if ((0x14200000000L & dirtyFlags) != 0) {
                ObservableBoolean flagNomineeField = null;
                if (viewModel != null) {
                    flagNomineeField = viewModel.flagNominee;
                }
                updateRegistration(33, flagNomineeField);
                boolean flagNomineeValue = false;
                if (flagNomineeField != null) {
                    flagNomineeValue = flagNomineeField.get();
                }
                if ((0x14200000000L & dirtyFlags) != 0) {
                    if (flagNomineeValue) {
                        dirtyFlags |= 0x100000000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000000L;
                    }
                }
                flagNomineeVisibility = flagNomineeValue ? View.VISIBLE : View.GONE;
            }
            if ((0x14400000000L & dirtyFlags) != 0) {
                ObservableField<SipModeRadios.SipMode> selectedModeField = null;
                if (viewModel != null) {
                    selectedModeField = viewModel.selectedMode;
                }
                updateRegistration(34, selectedModeField);
                SipModeRadios.SipMode selectedModeValue = null;
                if (selectedModeField != null) {
                    selectedModeValue = selectedModeField.get();
                }
                // A null mode counts as not OTM, so sipTypeLayout stays GONE until a mode is
                // chosen. equals is called on the stored value, not on OTM, which is why the null
                // check comes first.
                boolean isOtm = false;
                if (selectedModeValue != null) {
                    isOtm = selectedModeValue.equals(SipModeRadios.SipMode.OTM);
                }
                if ((0x14400000000L & dirtyFlags) != 0) {
                    if (isOtm) {
                        dirtyFlags |= 0x4000000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000000L;
                    }
                }
                otmVisibility = isOtm ? View.VISIBLE : View.GONE;
            }
            if ((0x14800000000L & dirtyFlags) != 0) {
                ObservableField<TransactionRecord> primaryFundField = null;
                if (viewModel != null) {
                    primaryFundField = viewModel.primaryFund;
                }
                updateRegistration(35, primaryFundField);
                if (primaryFundField != null) {
                    primaryFundValue = primaryFundField.get();
                }
            }
            if ((0x15000000000L & dirtyFlags) != 0) {
                ObservableBoolean confirmedField = null;
                if (viewModel != null) {
                    confirmedField = viewModel.confirmed;
                }
                updateRegistration(36, confirmedField);
                if (confirmedField != null) {
                    confirmedValue = confirmedField.get();
                }
                if ((0x15000000000L & dirtyFlags) != 0) {
                    if (confirmedValue) {
                        dirtyFlagsHigh |= 1L;
                    } else {
                        dirtyFlags |= 0x8000000000000000L;
                    }
                }
                // percentageText stays visible until confirmed becomes true, and amountRadio is
                // enabled only after that.
                notConfirmedVisibility = confirmedValue ? View.GONE : View.VISIBLE;
            }
            if ((0x16000000000L & dirtyFlags) != 0) {
                ObservableField<String> flagLastField = null;
                if (viewModel != null) {
                    flagLastField = viewModel.flagLast;
                }
                updateRegistration(37, flagLastField);
                if (flagLastField != null) {
                    flagLastValue = flagLastField.get();
                }
            }
        }

        // terms state is read again when the error flag is off
        if ((0x800000000000000L & dirtyFlags) != 0) {
            // If only showError changed, the termsChecked block above was skipped and
            // termsCheckedValue still holds its default false. Reading it here gives termsEnabled
            // the real value. When showError is true this read is not needed, because termsEnabled
            // is false either way.
            if (viewModel != null) {
                termsCheckedField = viewModel.termsChecked;
            }
            updateRegistration(4, termsCheckedField);
            if (termsCheckedField != null) {
                termsCheckedValue = termsCheckedField.get();
            }
            if ((0x14000000010L & dirtyFlags) != 0) {
                if (termsCheckedValue) {
                    dirtyFlagsHigh |= 0x4000L;
                } else {
                    dirtyFlagsHigh |= 0x2000L;
                }
            }
        }
        // nomineeForLi is true only when flagBool is true (0x400000000000 set above) and
        // selectedCapType equals ENTER_NOMINEE_FOR_LI. selectedCapType is read again here because
        // its own block runs only for bits 18, 38 or 40, while this check must also run when only
        // flagBool changed.
        boolean nomineeForLi = false;
        if ((0x400000000000L & dirtyFlags) != 0) {
            if (viewModel != null) {
                selectedCapTypeField = viewModel.selectedCapType;
            }
            updateRegistration(18, selectedCapTypeField);
            if (selectedCapTypeField != null) {
                selectedCapTypeValue = selectedCapTypeField.get();
            }
            nomineeForLi = selectedCapTypeValue == SipOptionMapper.SipOptionType.ENTER_NOMINEE_FOR_LI;
        }
        int frequencyTextVisibility = 0;
        // Example: flagBool true with selectedCapType ENTER_NOMINEE_FOR_LI makes frequencyText
        // VISIBLE. flagBool false gives GONE whatever the option, because nomineeForLi is forced
        // to false.
        if ((0x14000040001L & dirtyFlags) != 0) {
            if (!flagBoolValue) {
                nomineeForLi = false;
            }
            if ((0x14000040001L & dirtyFlags) != 0) {
                if (nomineeForLi) {
                    dirtyFlags |= 0x10000000000000L;
                } else {
                    dirtyFlags |= 0x8000000000000L;
                }
            }
            frequencyTextVisibility = nomineeForLi ? View.VISIBLE : View.GONE;
        }
        // termsEnabled is false while an error is shown and otherwise follows termsChecked. For
        // example, showError false with termsChecked true enables swpDateLayout and
        // sipDurationTypeLayout.
        boolean termsEnabled = false;
        if ((0x14000008010L & dirtyFlags) != 0) {
            termsEnabled = showErrorValue ? false : termsCheckedValue;
        }
        // Apply phase. Each block below tests the same mask as the block that computed its value,
        // so a view is written only when one of its inputs, a new model or a full invalidation is
        // flagged.
        if ((0x14000000002L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.amountField, flagStringValue);
        }
        // Runs only on a full invalidation (bit 40) and attaches every click, checked-change, text
        // and inverse listener. bindInvestmentModel does not reattach them; that works because the
        // listeners read investmentModel and topUpModel only when they fire.
        if ((0x10000000000L & dirtyFlags) != 0) {
            // referenceNumberListener copies amountField's text into flagString after each edit;
            // the other watcher slots stay empty.
            TextViewBindingAdapter.setTextWatcher(this.amountField, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null,
                    referenceNumberListener);
            // A tap on percentageLayout goes to id 22, which calls onSipCancelled.
            this.percentageLayout.setOnClickListener(percentageClickListener);
            // capCheckBox gets no plain checked listener. Its inverse listener writes isChecked
            // into validated.
            CompoundButtonBindingAdapter.setListeners(this.capCheckBox, (CompoundButton.OnCheckedChangeListener) null, pdfCheckListener);

            // A tap on infoIcon goes to id 1, which calls showFrequencyPicker.
            this.infoIcon.setOnClickListener(infoIconClickListener);
            // When riaCodeListener is called, it copies amountInWords' text into amountText.
            AmountToWords.setupWatcher(this.amountInWords, riaCodeListener);

            // sipTypeLayout is wired to id 8, which calls scrollToBottom. The view is disabled,
            // and so cannot be tapped, while showError is true.
            this.sipTypeLayout.setOnClickListener(sipDurationClickListener);
            // Id 9 calls dismissDialogs.
            this.sipDateLayout.setOnClickListener(sipDateClickListener);
            // Id 10 calls validateInputs. The layout is enabled only while termsChecked is true,
            // so this tap is possible only then.
            this.regularSipLayout.setOnClickListener(regularSipClickListener);
            // Id 11 calls showLoader. It is enabled only when termsEnabled is true, which means no
            // error shown and terms checked.
            this.swpDateLayout.setOnClickListener(swpDateClickListener);
            // Id 12 calls scrollToBottom, like id 8. The layout is disabled while showError is
            // true.
            this.riaCodeHolderLayout.setOnClickListener(riaCodeHolderClickListener);
            // Id 13 calls validateInputs, like id 10, but without the termsChecked gate.
            this.folioLayout.setOnClickListener(folioClickListener);
            // nomineeLayout uses the wrapper with id 14, which calls dismissDialogs, like id 9.
            this.nomineeLayout.setOnClickListener(sipTypeClickListener);
            // Id 16 calls showLoader and shares termsEnabled gating with swpDateLayout.
            this.sipDurationTypeLayout.setOnClickListener(sipDurationTypeClickListener);
            // Id 18 calls goBack.
            this.nomineeHeaderView.setOnClickListener(nomineeHeaderViewClickListener);
            // Id 20 calls resetState. nomineeHeaderText is hidden while showError is true.
            this.nomineeHeaderText.setOnClickListener(nomineeHeaderClickListener);
            // Id 21 calls hideTopUpSection.
            this.folioHeaderLayout.setOnClickListener(folioHeaderClickListener);
            // folioCheckBox writes its checked state back to loading through
            // radioFolioCheckListener.
            CompoundButtonBindingAdapter.setListeners(this.folioCheckBox, (CompoundButton.OnCheckedChangeListener) null, radioFolioCheckListener);
            // Id 23 calls clearFocus. The layout is visible only while firstTime is true.
            this.nomineeHeaderCheckLayout.setOnClickListener(nomineeHeaderCheckClickListener);
            // nomineeCheckBox writes its checked state back to submitted.
            CompoundButtonBindingAdapter.setListeners(this.nomineeCheckBox, (CompoundButton.OnCheckedChangeListener) null, radioNomineeCheckListener);
            // Id 24 calls showTopUp. The layout is visible only while flagBool is true.
            this.sipTypeCheckLayout.setOnClickListener(sipTypeCheckClickListener);
            // regularSipCheckBox writes its checked state back to showDate.
            CompoundButtonBindingAdapter.setListeners(this.regularSipCheckBox, (CompoundButton.OnCheckedChangeListener) null, regularSipCheckListener);
            // sipDurationListener copies each edit of sipDurationEditText into guardianName.
            TextViewBindingAdapter.setTextWatcher(this.sipDurationEditText, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null,
                    sipDurationListener);
            // Id 25 calls hideSipList.
            this.sipDurationRowLayout.setOnClickListener(sipDurationRowClickListener);
            // Id 2 calls showSchemeDeleteConfirm.
            this.capField.setOnClickListener(capFieldClickListener);
            // Id 19 calls onSaveClicked. frequencyText is visible only when nomineeForLi holds.
            this.frequencyText.setOnClickListener(frequencyClickListener);
            // A change of the checked radio is turned back into an option with
            // SipOptionMapper.radioToOption and stored in selectedCapType.
            RadioGroupBindingAdapter.setListeners(this.radioGroup, (RadioGroup.OnCheckedChangeListener) null, sipTypeGroupListener);
            // Id 4 calls hideTopUp.
            this.topUpAmountField.setOnClickListener(topUpAmountClickListener);
            // Id 5 calls showSummary.
            this.topUpPercentField.setOnClickListener(topUpPercentClickListener);
            // Id 3 calls isTopUpEnabled, and nothing here uses its result.
            this.topUpFrequencyField.setOnClickListener(topUpFrequencyClickListener);
            // Id 15 calls showDayPicker.
            this.headerLayout.setOnClickListener(headerClickListener);
            // When swpDateListener is called, it copies totalInWords' text into topUpAmount.
            AmountToWords.setupWatcher(this.totalInWords, swpDateListener);
            // Id 17 calls showDatePicker. totalField is visible only while showError is true.
            this.totalField.setOnClickListener(totalFieldClickListener);
            // termsCheckBox carries both a checked-change callback (id 7, forwarded to
            // onTopUpToggled) and the inverse listener that writes its state into flagBool. One
            // tick therefore notifies the presenter and flips the flag that decides the header
            // rows, frameLayout and frequencyText in the next pass.
            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, sipTypeCheckedListener,
                    sipTypeCheckListener);
            // Id 6 calls setTopUpVisible(false). submitLayout is visible only while showFrequency
            // is true.
            this.submitLayout.setOnClickListener(submitClickListener);
        }
        if ((0x14080000000L & dirtyFlags) != 0) {
            this.percentageLayout.setVisibility(percentageLayoutVisibility);
        }
        if ((0x14000000020L & dirtyFlags) != 0) {
            // Forward half of capCheckBox's two-way binding; pdfCheckListener is the reverse half.
            CompoundButtonBindingAdapter.setChecked(this.capCheckBox, validatedValue);
        }
        if ((0x15000000000L & dirtyFlags) != 0) {
            // Both depend only on confirmed: the text hides and the radio becomes usable at the
            // same moment.
            this.percentageText.setVisibility(notConfirmedVisibility);
            this.amountRadio.setEnabled(confirmedValue);
        }
        if ((0x14000001000L & dirtyFlags) != 0) {
            // The raw amountText string, null included, is handed to AmountToWords.setText.
            this.amountInWords.setText(amountTextValue);
        }
        if ((0x14000000200L & dirtyFlags) != 0) {
            // infoTransparentView and submitLayout share one visibility, so the submit tap is
            // possible only while showFrequency is true.
            this.infoTransparentView.setVisibility(showFrequencyVisibility);
            this.submitLayout.setVisibility(showFrequencyVisibility);
        }
        if ((0x14000008000L & dirtyFlags) != 0) {
            // hideOnErrorVisibility and showErrorVisibility are always opposites, so the views set
            // from each swap places when showError flips.
            this.sipDurationLayout.setVisibility(hideOnErrorVisibility);
            this.sipTypeLayout.setEnabled(noErrorEnabled);
            this.riaCodeLayout.setVisibility(showErrorVisibility);
            this.riaCodeHolderLayout.setEnabled(noErrorEnabled);
            this.riaCodeMsgView.setVisibility(showErrorVisibility);
            this.nomineeHeaderText.setVisibility(hideOnErrorVisibility);
            this.percentHintText.setVisibility(showErrorVisibility);
            this.dateLayout.setVisibility(showErrorVisibility);
            this.totalField.setVisibility(showErrorVisibility);
        }
        if ((0x14400000000L & dirtyFlags) != 0) {
            // sipTypeLayout gets its visibility from selectedMode here and its enabled state from
            // showError above; the two are applied independently.
            this.sipTypeLayout.setVisibility(otmVisibility);
        }
        if ((0x14000000100L & dirtyFlags) != 0) {
            // bankCode is shown in two views, and both are rewritten together.
            TextViewBindingAdapter.setText(this.sipTypeLabel, bankCodeValue);
            TextViewBindingAdapter.setText(this.riaCodeLabel, bankCodeValue);
        }
        if ((0x14100000000L & dirtyFlags) != 0) {
            // bankName feeds both sipDateValue and nomineeLabel.
            TextViewBindingAdapter.setText(this.sipDateValue, bankNameValue);
            TextViewBindingAdapter.setText(this.nomineeLabel, bankNameValue);
        }
        if ((0x14000100000L & dirtyFlags) != 0) {
            // bankCity feeds both sipDateTitle and nomineeValue.
            TextViewBindingAdapter.setText(this.sipDateTitle, bankCityValue);
            TextViewBindingAdapter.setText(this.nomineeValue, bankCityValue);
        }
        if ((0x14000000010L & dirtyFlags) != 0) {
            // setAlpha needs API 11, hence the guard. The enabled state below is set at every SDK
            // level.
            if (getBuildSdkInt() >= 11) {
                this.regularSipLayout.setAlpha(termsAlpha);
                this.swpDateLayout.setAlpha(termsAlpha);
                this.sipDurationTypeLayout.setAlpha(termsAlpha);
            }
            // regularSipLayout's enabled state follows termsChecked alone, unlike swpDateLayout
            // and sipDurationTypeLayout, which also switch off while an error is shown.
            this.regularSipLayout.setEnabled(termsCheckedValue);
        }
        if ((0x14000000008L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.regularSipLabel, accountNoValue);
            TextViewBindingAdapter.setText(this.folioLabel, accountNoValue);
        }
        if ((0x14000080000L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.regularSipValue, panValue);
            TextViewBindingAdapter.setText(this.folioValue, panValue);
        }
        if ((0x14000008010L & dirtyFlags) != 0) {
            // Uses termsEnabled, so an error disables these two rows even when the terms are
            // checked.
            this.swpDateLayout.setEnabled(termsEnabled);
            this.sipDurationTypeLayout.setEnabled(termsEnabled);
        }
        if ((0x14000020000L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.swpDateLabel, pan2Value);
            TextViewBindingAdapter.setText(this.sipDurationTypeLabel, pan2Value);
        }
        if ((0x14000000800L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.swpDateValue, pan3Value);
            TextViewBindingAdapter.setText(this.sipDurationTypeValue, pan3Value);
        }
        if ((0x14000000001L & dirtyFlags) != 0) {
            this.regularSipHeaderLayout.setVisibility(flagBoolVisibility);
            this.sipTypeCheckLayout.setVisibility(flagBoolVisibility);
            this.frameLayout.setVisibility(frameLayoutVisibility);
            // Forward half of termsCheckBox's binding to flagBool; sipTypeCheckListener is the
            // reverse half.
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, flagBoolValue);
        }
        if ((0x14000000004L & dirtyFlags) != 0) {
            // folioCheckBox mirrors loading.
            CompoundButtonBindingAdapter.setChecked(this.folioCheckBox, loadingValue);
        }
        if ((0x14008000000L & dirtyFlags) != 0) {
            this.nomineeHeaderCheckLayout.setVisibility(firstTimeVisibility);
        }
        if ((0x14010000000L & dirtyFlags) != 0) {
            // nomineeCheckBox mirrors submitted.
            CompoundButtonBindingAdapter.setChecked(this.nomineeCheckBox, submittedValue);
        }
        if ((0x14000800000L & dirtyFlags) != 0) {
            // regularSipCheckBox mirrors showDate.
            CompoundButtonBindingAdapter.setChecked(this.regularSipCheckBox, showDateValue);
        }
        if ((0x14000000400L & dirtyFlags) != 0) {
            this.sipDurationHeaderLayout.setVisibility(guardianRequiredVisibility);
        }
        if ((0x14000004000L & dirtyFlags) != 0) {
            // Writing the text here runs sipDurationEditText's text watcher as well, which stores
            // the same value in guardianName again.
            TextViewBindingAdapter.setText(this.sipDurationEditText, guardianNameValue);
        }
        if ((0x14040000000L & dirtyFlags) != 0) {
            this.sipTypeRowLayout.setVisibility(euinHiddenVisibility);
            // recyclerView and lowerRow share euinVisibility and are the opposite of
            // sipTypeRowLayout.
            this.recyclerView.setVisibility(euinVisibility);
            this.lowerRow.setVisibility(euinVisibility);
        }
        if ((0x14800000000L & dirtyFlags) != 0) {
            // bindCommonListItem fills capField from primaryFund. The same helper fills
            // topUpAmountField, topUpPercentField, topUpFrequencyField and totalField from their
            // own TransactionRecord observables, and a null record is passed through as is.
            CommonTransactionField.bindCommonListItem(this.capField, primaryFundValue);
        }
        if ((0x14000040001L & dirtyFlags) != 0) {
            this.frequencyText.setVisibility(frequencyTextVisibility);
        }
        if ((0x14000040000L & dirtyFlags) != 0) {
            // The option is mapped to a radio button by SipOptionMapper.optionToRadio, and
            // sipTypeGroupListener maps it back with radioToOption. The two mapper functions must
            // stay inverse to each other, or a selection would change on its way round.
            RadioGroupBindingAdapter.setCheckedButton(this.radioGroup, SipOptionMapper.optionToRadio(selectedCapTypeValue));
        }
        if ((0x14200000000L & dirtyFlags) != 0) {
            this.radioAmountLayout.setVisibility(flagNomineeVisibility);
        }
        if ((0x14000200000L & dirtyFlags) != 0) {
            // capDateLayout follows showNominee.
            this.capDateLayout.setVisibility(showNomineeVisibility);
        }
        if ((0x14000400000L & dirtyFlags) != 0) {
            CommonTransactionField.bindCommonListItem(this.topUpAmountField, topUpFundValue);
        }
        if ((0x14020000000L & dirtyFlags) != 0) {
            CommonTransactionField.bindCommonListItem(this.topUpPercentField, capFundValue);
        }
        if ((0x14000000080L & dirtyFlags) != 0) {
            CommonTransactionField.bindCommonListItem(this.topUpFrequencyField, thirdFundValue);
        }
        if ((0x16000000000L & dirtyFlags) != 0) {
            // capAmountText shows flagLast.
            TextViewBindingAdapter.setText(this.capAmountText, flagLastValue);
        }
        if ((0x14000002000L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.capHintText, sipDateText);
        }
        if ((0x14000000040L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.dateInfoText, sipDateFromValue);
        }
        if ((0x14002000000L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.dateText, sipDateToValue);
        }
        if ((0x14000010000L & dirtyFlags) != 0) {
            // totalInWords receives topUpAmount as a raw string, null included.
            this.totalInWords.setText(topUpAmountValue);
        }
        if ((0x14001000000L & dirtyFlags) != 0) {
            CommonTransactionField.bindCommonListItem(this.totalField, nomineeFundValue);
        }
        if ((0x14004000000L & dirtyFlags) != 0) {
            // footerText receives the formatted rupee_with_arg string built in the read phase.
            TextViewBindingAdapter.setText(this.footerText, rupeeText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // Reading into a local means the null check and the call use the same presenter,
                // even if bindTopUpModel runs in between.
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.showFrequencyPicker();
                }
                break;
            }
            case 2: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.showSchemeDeleteConfirm();
                }
                break;
            }
            case 3: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.isTopUpEnabled();
                }
                break;
            }
            case 4: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.hideTopUp();
                }
                break;
            }
            case 5: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.showSummary();
                }
                break;
            }
            case 6: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    // The submit tap always passes false.
                    presenter.setTopUpVisible(false);
                }
                break;
            }
            case 8: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.scrollToBottom();
                }
                break;
            }
            case 9: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.dismissDialogs();
                }
                break;
            }
            case 10: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.validateInputs();
                }
                break;
            }
            case 11: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.showLoader();
                }
                break;
            }
            case 12: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.scrollToBottom();
                }
                break;
            }
            case 13: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.validateInputs();
                }
                break;
            }
            case 14: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.dismissDialogs();
                }
                break;
            }
            case 15: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.showDayPicker();
                }
                break;
            }
            case 16: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.showLoader();
                }
                break;
            }
            case 17: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.showDatePicker();
                }
                break;
            }
            case 18: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.goBack();
                }
                break;
            }
            case 19: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.onSaveClicked();
                }
                break;
            }
            case 20: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.resetState();
                }
                break;
            }
            case 21: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.hideTopUpSection();
                }
                break;
            }
            case 22: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.onSipCancelled();
                }
                break;
            }
            case 23: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.clearFocus();
                }
                break;
            }
            case 24: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.showTopUp();
                }
                break;
            }
            case 25: {
                SipContract.SipPresenter presenter = topUpModel;
                if (presenter != null) {
                    presenter.hideSipList();
                }
                break;
            }
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        SipContract.SipPresenter presenter = topUpModel;
        if (presenter != null) {
            presenter.onTopUpToggled(callbackArg_0, callbackArg_1);
        }
    }

    /**
     * Reverse half of amountField's binding: it reads the current text and stores it in
     * flagString, whose notice then schedules a pass that writes the text back. A null view model
     * or observable drops the edit. Field initializers run before the constructor body, so this
     * listener and the ones below are set before executeBindings attaches them.
     */
    private InverseBindingListener referenceNumberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String flagStringValue = TextViewBindingAdapter.getTextString(amountField);
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableField<String> flagStringObservable = viewModel.flagString;
                if (flagStringObservable != null) {
                    flagStringObservable.set(flagStringValue);
                }
            }
        }
    };
    /**
     * Copies capCheckBox's checked state into validated. The next pass sets the box to the same
     * value.
     */
    private InverseBindingListener pdfCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean validatedValue = capCheckBox.isChecked();
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableBoolean validatedObservable = viewModel.validated;
                if (validatedObservable != null) {
                    validatedObservable.set(validatedValue);
                }
            }
        }
    };
    /**
     * Copies amountInWords' current text into amountText, the reverse of the setText call in
     * executeBindings.
     */
    private InverseBindingListener riaCodeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String amountTextValue = amountInWords.getText();
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableField<String> amountTextObservable = viewModel.amountText;
                if (amountTextObservable != null) {
                    amountTextObservable.set(amountTextValue);
                }
            }
        }
    };
    /**
     * Copies sipDurationEditText's text into guardianName after each edit; with no model, the edit
     * stays only in the view.
     */
    private InverseBindingListener sipDurationListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String guardianNameValue = TextViewBindingAdapter.getTextString(sipDurationEditText);
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableField<String> guardianNameObservable = viewModel.guardianName;
                if (guardianNameObservable != null) {
                    guardianNameObservable.set(guardianNameValue);
                }
            }
        }
    };
    /**
     * Copies totalInWords' text into topUpAmount, which bit 16 then feeds back to the same view.
     */
    private InverseBindingListener swpDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String topUpAmountValue = totalInWords.getText();
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableField<String> topUpAmountObservable = viewModel.topUpAmount;
                if (topUpAmountObservable != null) {
                    topUpAmountObservable.set(topUpAmountValue);
                }
            }
        }
    };
    /**
     * Copies folioCheckBox's checked state into loading. The folioLayout tap is a separate path
     * (id 13).
     */
    private InverseBindingListener radioFolioCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean loadingValue = folioCheckBox.isChecked();
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableBoolean loadingObservable = viewModel.loading;
                if (loadingObservable != null) {
                    loadingObservable.set(loadingValue);
                }
            }
        }
    };
    /**
     * Copies regularSipCheckBox's checked state into showDate.
     */
    private InverseBindingListener regularSipCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean showDateValue = regularSipCheckBox.isChecked();
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableBoolean showDateObservable = viewModel.showDate;
                if (showDateObservable != null) {
                    showDateObservable.set(showDateValue);
                }
            }
        }
    };
    /**
     * Turns the checked radio back into an option with SipOptionMapper.radioToOption and stores it
     * in selectedCapType. That sets bit 18, which reselects the button and re-evaluates
     * frequencyText's visibility.
     */
    private InverseBindingListener sipTypeGroupListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            SipOptionMapper.SipOptionType optionValue = SipOptionMapper.radioToOption(radioGroup);
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableField<SipOptionMapper.SipOptionType> selectedCapTypeObservable = viewModel.selectedCapType;
                if (selectedCapTypeObservable != null) {
                    selectedCapTypeObservable.set(optionValue);
                }
            }
        }
    };
    /**
     * Copies nomineeCheckBox's checked state into submitted.
     */
    private InverseBindingListener radioNomineeCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean submittedValue = nomineeCheckBox.isChecked();
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableBoolean submittedObservable = viewModel.submitted;
                if (submittedObservable != null) {
                    submittedObservable.set(submittedValue);
                }
            }
        }
    };
    /**
     * Copies termsCheckBox's checked state into flagBool. For example, ticking it stores true,
     * which sets bit 0. The next pass then shows regularSipHeaderLayout and sipTypeCheckLayout,
     * hides frameLayout, and shows frequencyText if selectedCapType is ENTER_NOMINEE_FOR_LI.
     */
    private InverseBindingListener sipTypeCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean flagBoolValue = termsCheckBox.isChecked();
            SipFormViewModel viewModel = investmentModel;
            if (viewModel != null) {
                ObservableBoolean flagBoolObservable = viewModel.flagBool;
                if (flagBoolObservable != null) {
                    flagBoolObservable.set(flagBoolValue);
                }
            }
        }
    };
}
