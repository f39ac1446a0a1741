/*
 * Binds a statement-request screen to two observable models: a StatementViewModel held as
 * statementFilter and a StatementState held as statementPeriod. Setters and per-field change
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes a
 * snapshot of those bits and clears them, reads just the model fields whose bits are set, and
 * moves its change listeners onto them. It then pushes text, hints and visibility to the views.
 * Five InverseBindingListeners copy user edits in five text views back into the matching
 * ObservableField, so those views stay two-way bound.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.briteTo.R;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.transaction.statements.statementsnew.d.StatementViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Adds the layout-specific views and the dirty-bit bookkeeping on top of
 * StatementsFilterBindingBase, which declares the shared view fields and the statementPeriod and
 * statementFilter variables.
 */
public class ViewStatementBinding extends StatementsFilterBindingBase  {

    /**
     * The layout includes no other binding layouts, so mapBindings gets no include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its fixed slot in the bindings array that mapBindings fills. These
     * views (slots 23 to 42) are found by id alone and have no expressions bound in
     * executeBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.select_folio_radio_group, 23);
        sViewsWithIds.put(R.id.foloi_radio_button, 24);
        sViewsWithIds.put(R.id.pan_radio_button, 25);
        sViewsWithIds.put(R.id.view_statement_selecthint_new, 26);
        sViewsWithIds.put(R.id.panrightArrow, 27);
        sViewsWithIds.put(R.id.sentTo_spinner, 28);
        sViewsWithIds.put(R.id.doneArrow, 29);
        sViewsWithIds.put(R.id.view_statement_choice_radio_group, 30);
        sViewsWithIds.put(R.id.view_statement_from_inception_button, 31);
        sViewsWithIds.put(R.id.view_statement_from_last_financial_year_button, 32);
        sViewsWithIds.put(R.id.view_statement_from_current_financial_year_button, 33);
        sViewsWithIds.put(R.id.view_statement_select_date_range_button, 34);
        sViewsWithIds.put(R.id.view_statement_date_picker_container, 35);
        sViewsWithIds.put(R.id.send_as_layout, 36);
        sViewsWithIds.put(R.id.send_method_radio_group, 37);
        sViewsWithIds.put(R.id.send_as_pdf, 38);
        sViewsWithIds.put(R.id.view_statement_mode_of_delivery_button, 39);
        sViewsWithIds.put(R.id.view_statement_mode_delivery_star, 40);
        sViewsWithIds.put(R.id.view_statement_mode_of_delivery_textview, 41);
        sViewsWithIds.put(R.id.view_statement_email_button, 42);
    }
    // One bit per observed field (0x1..0x20000), 0x40000 statementPeriod, 0x80000 statementFilter, 0x100000 full rebind
    private long mDirtyFlags = -1L;
    /**
     * Views held only by this layout: the root scroll view plus four containers whose visibility
     * executeBindings drives from the filter model.
     */
    private final ScrollView scrollView;
    private final LinearLayout sendAsLayout;
    private final View dividerView;
    private final LinearLayout dateSelectLayout;
    private final LinearLayout deliveryModeLayout;

    /**
     * mapBindings walks the inflated tree once and returns a 43-element array indexed by slot,
     * which the private constructor casts into typed view fields.
     */
    public ViewStatementBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * The 18 passed up is the number of local observable slots; it matches ids 0 to 17 handled in
     * onFieldChange and used in updateRegistration. Each cast's slot must stay paired with the
     * base constructor parameter in the same position.
     */
    private ViewStatementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 18
            , (IPruMFTextView) bindings[15]
            , (ImageView) bindings[29]
            , (RadioButton) bindings[24]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[11]
            , (IPruMFTextView) bindings[13]
            , (RadioButton) bindings[25]
            , (ImageView) bindings[27]
            , (ImageView) bindings[8]
            , (RadioGroup) bindings[23]
            , (IPruMFTextView) bindings[18]
            , (IPruMFTextView) bindings[20]
            , (RadioButton) bindings[21]
            , (LinearLayout) bindings[36]
            , (RadioButton) bindings[38]
            , (RadioGroup) bindings[37]
            , (Spinner) bindings[28]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[14]
            , (RadioGroup) bindings[30]
            , (LinearLayout) bindings[35]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[42]
            , (RadioButton) bindings[33]
            , (RadioButton) bindings[31]
            , (RadioButton) bindings[32]
            , (ImageButton) bindings[40]
            , (LinearLayout) bindings[39]
            , (IPruMFTextView) bindings[41]
            , (RadioButton) bindings[34]
            , (IPruMFTextView) bindings[7]
            , (IPruMFTextView) bindings[5]
            , (ImageButton) bindings[3]
            , (IPruMFTextView) bindings[6]
            , null
            , (IPruMFTextView) bindings[12]
            , (ImageButton) bindings[10]
            , (IPruMFTextView) bindings[26]
            );
        // The tags on these views were only markers that let mapBindings place them in the array.
        // Clearing them leaves each view's tag free for other use.
        this.titleTextView.setTag(null);
        this.section1Layout.setTag(null);
        this.section2Layout.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.sendAsLayout = (LinearLayout) bindings[1];
        this.sendAsLayout.setTag(null);
        this.dividerView = (View) bindings[16];
        this.dividerView.setTag(null);
        this.dateSelectLayout = (LinearLayout) bindings[17];
        this.dateSelectLayout.setTag(null);
        this.deliveryModeLayout = (LinearLayout) bindings[19];
        this.deliveryModeLayout.setTag(null);
        this.label1TextView.setTag(null);
        this.arrow2ImageView.setTag(null);
        this.label2TextView.setTag(null);
        this.label3TextView.setTag(null);
        this.option3RadioButton.setTag(null);
        this.periodLayout.setTag(null);
        this.section4Layout.setTag(null);
        this.section5Layout.setTag(null);
        this.section7Layout.setTag(null);
        this.label5TextView.setTag(null);
        this.label6TextView.setTag(null);
        this.button2ImageButton.setTag(null);
        this.label7TextView.setTag(null);
        this.label9TextView.setTag(null);
        this.button3ImageButton.setTag(null);
        // Links the root view to this binding so the binding can be retrieved from the view later.
        setRootTag(root);
        // Schedules the first pass. Without it no view would show model values until some setter
        // or field change set a bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, since observable callbacks may set bits on another thread
        // while a pass is snapshotting them.
        synchronized(this) {
            mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setStatementPeriod(StatementState statementPeriod) {
        this.statementPeriod = statementPeriod;
        synchronized(this) {
            // 0x40000 sits in all seven StatementState masks (0x140020, 0x140080, 0x140100,
            // 0x140400, 0x140800, 0x144000, 0x160000). Swapping the model therefore re-reads and
            // re-registers all seven fields.
            mDirtyFlags |= 0x40000L;
        }
        // Tells anyone observing this binding as an Observable that the variable changed. The
        // argument is that property's identifier.
        notifyPropertyChanged(65);
        // Posts a pass instead of running one now, so several setter calls in a row coalesce into
        // one executeBindings.
        super.requestRebind();
    }
    @Override
    public void setStatementFilter(StatementViewModel statementFilter) {
        this.statementFilter = statementFilter;
        synchronized(this) {
            // 0x80000 sits in every statementFilter mask (0x1800xx to 0x190000), so all eleven
            // filter fields are re-read and re-registered.
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFolioHint((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeTitleVisible((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSendAsVisible((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeButton3Visible((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeDateSectionVisible((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSendDateEnabled((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeHelperText((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeDateRangeText((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeEnableToDate((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangePanSelected((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeEnableSubmit((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeEnableFromDate((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeSection5Visible((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeSchemeCode((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangeShowDateRange((ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeFolioNumber((ObservableField<String>) object, fieldId);
            case 16 :
                return onChangeEmailText((ObservableField<String>) object, fieldId);
            case 17 :
                return onChangeSentToText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change that ObservableField and ObservableBoolean report from
     * set. Any other id is ignored without marking anything dirty.
     */
    private boolean onChangeFolioHint(ObservableField<String> folioHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives both the title text view and the divider, through mask 0x180002.
     */
    private boolean onChangeTitleVisible(ObservableBoolean titleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSendAsVisible(ObservableBoolean sendAsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButton3Visible(ObservableBoolean button3Visible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDateSectionVisible(ObservableBoolean dateSectionVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSendDateEnabled(ObservableBoolean sendDateEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHelperText(ObservableField<String> helperText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDateRangeText(ObservableField<String> dateRangeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnableToDate(ObservableBoolean enableToDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is tested with mask 0x180200, and one toggle flips six section views at once
     * between two opposite groups.
     */
    private boolean onChangePanSelected(ObservableBoolean panSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnableSubmit(ObservableBoolean enableSubmit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnableFromDate(ObservableBoolean enableFromDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSection5Visible(ObservableBoolean section5Visible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSchemeCode(ObservableField<String> schemeCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 controls label5TextView, which is hidden with INVISIBLE rather than GONE.
     */
    private boolean onChangeShowDateRange(ObservableBoolean showDateRange, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Besides model-side changes, this also fires when folioTextCallback writes the user's typing
     * into folioNumber.
     */
    private boolean onChangeFolioNumber(ObservableField<String> folioNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailText(ObservableField<String> emailText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 is tested with mask 0x160000, so sentToText text is refreshed on this bit, on a
     * new statementPeriod or on a full rebind.
     */
    private boolean onChangeSentToText(ObservableField<String> sentToText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot-and-clear under the lock: a change arriving mid-pass sets a fresh bit and
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model is read once into a local, so a setter racing with this pass cannot mix
        // fields from two different model objects.
        StatementState statementPeriod = ViewStatementBinding.this.statementPeriod;
        String sentToTextGet = null;
        int showDateRangeVisibility = 0;
        String dateRangeTextGet = null;
        ObservableBoolean sendDateEnabled = null;
        int sendDateEnabledVisibility = 0;
        StatementViewModel statementFilter = ViewStatementBinding.this.statementFilter;
        int enableSubmitVisibility = 0;
        int enableToDateVisibility = 0;
        int enableFromDateVisibility = 0;

        // 0x164da0 is the union of the seven StatementState field bits (0x20, 0x80, 0x100, 0x400,
        // 0x800, 0x4000, 0x20000) plus 0x40000 and 0x100000. Adding them up: 0x24DA0 + 0x40000 +
        // 0x100000 = 0x164DA0.
        if ((dirtyFlags & 0x164da0L) != 0) {
            // 0x140020 = full rebind | new statementPeriod | sendDateEnabled bit. For example, a
            // lone sendDateEnabled toggle leaves dirtyFlags at 0x20, which passes this test.
            if ((dirtyFlags & 0x140020L) != 0) {
                if (statementPeriod != null) {
                    // read statementPeriod.sendDateEnabled
                    sendDateEnabled = statementPeriod.sendDateEnabled;
                }
                // Moves listener slot 5 onto the current observable, or drops it when null. Later
                // toggles of the new object then reach onFieldChange case 5, and a replaced old
                // object stops triggering passes.
                updateRegistration(5, sendDateEnabled);
                // Defaults to false, so a null model or null field hides label6TextView.
                boolean sendDateEnabledGet = false;
                if (sendDateEnabled != null) {
                    sendDateEnabledGet = sendDateEnabled.get();
                }
                if ((dirtyFlags & 0x140020L) != 0) {
                    if (sendDateEnabledGet) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // GONE also removes the view from layout, so surrounding views close the gap.
                sendDateEnabledVisibility = ((sendDateEnabledGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x140080L) != 0) {
                ObservableField<String> dateRangeText = null;
                if (statementPeriod != null) {
                    // read statementPeriod.dateRangeText
                    dateRangeText = statementPeriod.dateRangeText;
                }
                // Re-registering here is needed even though this is text. Without it, a new
                // StatementState's dateRangeText changes would never schedule a pass.
                updateRegistration(7, dateRangeText);
                if (dateRangeText != null) {
                    dateRangeTextGet = dateRangeText.get();
                }
            }
            if ((dirtyFlags & 0x140100L) != 0) {
                ObservableBoolean enableToDate = null;
                if (statementPeriod != null) {
                    // read statementPeriod.enableToDate
                    enableToDate = statementPeriod.enableToDate;
                }
                updateRegistration(8, enableToDate);
                boolean enableToDateGet = false;
                if (enableToDate != null) {
                    enableToDateGet = enableToDate.get();
                }
                if ((dirtyFlags & 0x140100L) != 0) {
                    if (enableToDateGet) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                // Controls only arrow2ImageView, through mask 0x140100.
                enableToDateVisibility = ((enableToDateGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x140400L) != 0) {
                ObservableBoolean enableSubmit = null;
                if (statementPeriod != null) {
                    // read statementPeriod.enableSubmit
                    enableSubmit = statementPeriod.enableSubmit;
                }
                updateRegistration(10, enableSubmit);
                boolean enableSubmitGet = false;
                if (enableSubmit != null) {
                    enableSubmitGet = enableSubmit.get();
                }
                if ((dirtyFlags & 0x140400L) != 0) {
                    if (enableSubmitGet) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // enableSubmit drives label7TextView's visibility, while dateRangeText drives its
                // text. They are two separate bits on one view.
                enableSubmitVisibility = ((enableSubmitGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x140800L) != 0) {
                ObservableBoolean enableFromDate = null;
                if (statementPeriod != null) {
                    // read statementPeriod.enableFromDate
                    enableFromDate = statementPeriod.enableFromDate;
                }
                updateRegistration(11, enableFromDate);
                boolean enableFromDateGet = false;
                if (enableFromDate != null) {
                    enableFromDateGet = enableFromDate.get();
                }
                if ((dirtyFlags & 0x140800L) != 0) {
                    if (enableFromDateGet) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                // Feeds button2ImageButton's visibility, through mask 0x140800.
                enableFromDateVisibility = ((enableFromDateGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x144000L) != 0) {
                ObservableBoolean showDateRange = null;
                if (statementPeriod != null) {
                    // read statementPeriod.showDateRange
                    showDateRange = statementPeriod.showDateRange;
                }
                updateRegistration(14, showDateRange);
                boolean showDateRangeGet = false;
                if (showDateRange != null) {
                    showDateRangeGet = showDateRange.get();
                }
                if ((dirtyFlags & 0x144000L) != 0) {
                    if (showDateRangeGet) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // INVISIBLE keeps label5TextView's space in the layout when showDateRange is
                // false, unlike the other toggles in this method, which use GONE.
                showDateRangeVisibility = ((showDateRangeGet) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x160000L) != 0) {
                ObservableField<String> sentToText = null;
                if (statementPeriod != null) {
                    // read statementPeriod.sentToText
                    sentToText = statementPeriod.sentToText;
                }
                // A null sentToText leaves sentToTextGet null, so label6TextView is cleared on the
                // next set.
                updateRegistration(17, sentToText);
                if (sentToText != null) {
                    sentToTextGet = sentToText.get();
                }
            }
        }

        int titleVisibility = 0;
        String folioNumberGet = null;
        String schemeCodeGet = null;
        String folioHintGet = null;
        int sendAsVisibility = 0;
        String helperTextGet = null;
        int section5Visibility = 0;
        String emailTextGet = null;
        int button3Visibility = 0;
        int panNotSelectedVisibility = 0;
        int dateSectionVisibility = 0;
        int panSelectedVisibility = 0;

        // 0x19b25f is the union of the eleven StatementViewModel field bits (0x1, 0x2, 0x4, 0x8,
        // 0x10, 0x40, 0x200, 0x1000, 0x2000, 0x8000, 0x10000) plus 0x80000 and 0x100000.
        if ((dirtyFlags & 0x19b25fL) != 0) {
            if ((dirtyFlags & 0x180001L) != 0) {
                ObservableField<String> folioHint = null;
                if (statementFilter != null) {
                    // read statementFilter.folioHint
                    folioHint = statementFilter.folioHint;
                }
                // Slot 0 follows folioHint, and a null hint clears label1TextView's hint.
                updateRegistration(0, folioHint);
                if (folioHint != null) {
                    folioHintGet = folioHint.get();
                }
            }
            if ((dirtyFlags & 0x180002L) != 0) {
                ObservableBoolean titleVisible = null;
                if (statementFilter != null) {
                    // read statementFilter.titleVisible
                    titleVisible = statementFilter.titleVisible;
                }
                updateRegistration(1, titleVisible);
                boolean titleVisibleGet = false;
                if (titleVisible != null) {
                    titleVisibleGet = titleVisible.get();
                }
                if ((dirtyFlags & 0x180002L) != 0) {
                    if (titleVisibleGet) {
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // The same value is later applied to both titleTextView and dividerView, so they
                // always show or hide together.
                titleVisibility = ((titleVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x180004L) != 0) {
                ObservableBoolean sendAsVisible = null;
                if (statementFilter != null) {
                    // read statementFilter.sendAsVisible
                    sendAsVisible = statementFilter.sendAsVisible;
                }
                updateRegistration(2, sendAsVisible);
                boolean sendAsVisibleGet = false;
                if (sendAsVisible != null) {
                    sendAsVisibleGet = sendAsVisible.get();
                }
                if ((dirtyFlags & 0x180004L) != 0) {
                    if (sendAsVisibleGet) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // Applies only to sendAsLayout, the private view taken from slot 1.
                sendAsVisibility = ((sendAsVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x180008L) != 0) {
                ObservableBoolean button3Visible = null;
                if (statementFilter != null) {
                    // read statementFilter.button3Visible
                    button3Visible = statementFilter.button3Visible;
                }
                updateRegistration(3, button3Visible);
                boolean button3VisibleGet = false;
                if (button3Visible != null) {
                    button3VisibleGet = button3Visible.get();
                }
                if ((dirtyFlags & 0x180008L) != 0) {
                    if (button3VisibleGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                button3Visibility = ((button3VisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x180010L) != 0) {
                ObservableBoolean dateSectionVisible = null;
                if (statementFilter != null) {
                    // read statementFilter.dateSectionVisible
                    dateSectionVisible = statementFilter.dateSectionVisible;
                }
                updateRegistration(4, dateSectionVisible);
                boolean dateSectionVisibleGet = false;
                if (dateSectionVisible != null) {
                    dateSectionVisibleGet = dateSectionVisible.get();
                }
                if ((dirtyFlags & 0x180010L) != 0) {
                    if (dateSectionVisibleGet) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                // Shared by dateSelectLayout and deliveryModeLayout, which always switch together.
                dateSectionVisibility = ((dateSectionVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x180040L) != 0) {
                ObservableField<String> helperText = null;
                if (statementFilter != null) {
                    // read statementFilter.helperText
                    helperText = statementFilter.helperText;
                }
                updateRegistration(6, helperText);
                if (helperText != null) {
                    helperTextGet = helperText.get();
                }
            }
            if ((dirtyFlags & 0x180200L) != 0) {
                ObservableBoolean panSelected = null;
                if (statementFilter != null) {
                    // read statementFilter.panSelected
                    panSelected = statementFilter.panSelected;
                }
                updateRegistration(9, panSelected);
                boolean panSelectedGet = false;
                if (panSelected != null) {
                    panSelectedGet = panSelected.get();
                }
                if ((dirtyFlags & 0x180200L) != 0) {
                    if (panSelectedGet) {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // One boolean yields two opposite values. When panSelected is true, section2Layout
                // and section4Layout become VISIBLE, while section1Layout, option3RadioButton,
                // periodLayout and section7Layout become GONE. When it is false, the reverse
                // holds.
                panNotSelectedVisibility = ((panSelectedGet) ? (View.GONE) : (View.VISIBLE));
                panSelectedVisibility = ((panSelectedGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x181000L) != 0) {
                ObservableBoolean section5Visible = null;
                if (statementFilter != null) {
                    // read statementFilter.section5Visible
                    section5Visible = statementFilter.section5Visible;
                }
                updateRegistration(12, section5Visible);
                boolean section5VisibleGet = false;
                if (section5Visible != null) {
                    section5VisibleGet = section5Visible.get();
                }
                if ((dirtyFlags & 0x181000L) != 0) {
                    if (section5VisibleGet) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                // Applies only to section5Layout, through mask 0x181000.
                section5Visibility = ((section5VisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x182000L) != 0) {
                ObservableField<String> schemeCode = null;
                if (statementFilter != null) {
                    // read statementFilter.schemeCode
                    schemeCode = statementFilter.schemeCode;
                }
                // schemeCode feeds label3TextView, the view whose edits panTextCallback writes
                // back into schemeCode.
                updateRegistration(13, schemeCode);
                if (schemeCode != null) {
                    schemeCodeGet = schemeCode.get();
                }
            }
            if ((dirtyFlags & 0x188000L) != 0) {
                ObservableField<String> folioNumber = null;
                if (statementFilter != null) {
                    // read statementFilter.folioNumber
                    folioNumber = statementFilter.folioNumber;
                }
                // folioNumber feeds label2TextView, the view whose edits folioTextCallback writes
                // back into folioNumber.
                updateRegistration(15, folioNumber);
                if (folioNumber != null) {
                    folioNumberGet = folioNumber.get();
                }
            }
            if ((dirtyFlags & 0x190000L) != 0) {
                ObservableField<String> emailText = null;
                if (statementFilter != null) {
                    // read statementFilter.emailText
                    emailText = statementFilter.emailText;
                }
                // emailText feeds label9TextView, and emailTextCallback writes edits back into it.
                updateRegistration(16, emailText);
                if (emailText != null) {
                    emailTextGet = emailText.get();
                }
            }
        }

        // From here on, views are updated with the values computed above. Each block reuses its
        // read block's mask, so a locally computed default is never written unless that block ran.
        if ((dirtyFlags & 0x180002L) != 0) {
            this.titleTextView.setVisibility(titleVisibility);
            this.dividerView.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x180200L) != 0) {
            this.section1Layout.setVisibility(panNotSelectedVisibility);
            this.section2Layout.setVisibility(panSelectedVisibility);
            this.option3RadioButton.setVisibility(panNotSelectedVisibility);
            this.periodLayout.setVisibility(panNotSelectedVisibility);
            this.section4Layout.setVisibility(panSelectedVisibility);
            this.section7Layout.setVisibility(panNotSelectedVisibility);
        }
        if ((dirtyFlags & 0x180004L) != 0) {
            this.sendAsLayout.setVisibility(sendAsVisibility);
        }
        if ((dirtyFlags & 0x180010L) != 0) {
            this.dateSelectLayout.setVisibility(dateSectionVisibility);
            this.deliveryModeLayout.setVisibility(dateSectionVisibility);
        }
        // label1TextView takes its hint from folioHint and its text from helperText. The two are
        // separate sources with separate bits, so either can change alone.
        if ((dirtyFlags & 0x180001L) != 0) {
            this.label1TextView.setHint(folioHintGet);
        }
        if ((dirtyFlags & 0x180040L) != 0) {
            // TextViewBindingAdapter.setText returns without touching the view when the new text
            // equals what it shows. This keeps the cursor in place and stops a write-back from an
            // inverse listener from echoing forever.
            TextViewBindingAdapter.setText(this.label1TextView, helperTextGet);
        }
        if ((dirtyFlags & 0x140100L) != 0) {
            this.arrow2ImageView.setVisibility(enableToDateVisibility);
        }
        if ((dirtyFlags & 0x188000L) != 0) {
            TextViewBindingAdapter.setText(this.label2TextView, folioNumberGet);
        }
        // Watchers are attached only on a full rebind, which in practice is the first pass after
        // construction or invalidateAll. They stay on the views, and each callback looks up the
        // current model when it fires, so replacing a model does not require reattaching them.
        if ((dirtyFlags & 0x100000L) != 0) {
            // two-way bindings for the editable text views
            TextViewBindingAdapter.setTextWatcher(this.label2TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, folioTextCallback);
            // label3TextView's edits go to statementFilter.schemeCode through panTextCallback.
            TextViewBindingAdapter.setTextWatcher(this.label3TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, panTextCallback);
            // label6TextView's edits go to statementPeriod.sentToText, while its visibility
            // follows sendDateEnabled.
            TextViewBindingAdapter.setTextWatcher(this.label6TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, sentToTextCallback);
            // label7TextView's edits go to statementPeriod.dateRangeText.
            TextViewBindingAdapter.setTextWatcher(this.label7TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, dateRangeTextCallback);
            // label9TextView's edits go to statementFilter.emailText.
            TextViewBindingAdapter.setTextWatcher(this.label9TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailTextCallback);
        }
        if ((dirtyFlags & 0x182000L) != 0) {
            TextViewBindingAdapter.setText(this.label3TextView, schemeCodeGet);
        }
        if ((dirtyFlags & 0x181000L) != 0) {
            this.section5Layout.setVisibility(section5Visibility);
        }
        if ((dirtyFlags & 0x144000L) != 0) {
            this.label5TextView.setVisibility(showDateRangeVisibility);
        }
        if ((dirtyFlags & 0x160000L) != 0) {
            // label6TextView's text and its visibility (below) come from different StatementState
            // fields, so each is updated under its own mask.
            TextViewBindingAdapter.setText(this.label6TextView, sentToTextGet);
        }
        if ((dirtyFlags & 0x140020L) != 0) {
            this.label6TextView.setVisibility(sendDateEnabledVisibility);
        }
        if ((dirtyFlags & 0x140800L) != 0) {
            this.button2ImageButton.setVisibility(enableFromDateVisibility);
        }
        if ((dirtyFlags & 0x140080L) != 0) {
            // When dateRangeText is null, label7TextView is cleared; its visibility is set
            // separately from enableSubmit.
            TextViewBindingAdapter.setText(this.label7TextView, dateRangeTextGet);
        }
        if ((dirtyFlags & 0x140400L) != 0) {
            this.label7TextView.setVisibility(enableSubmitVisibility);
        }
        if ((dirtyFlags & 0x190000L) != 0) {
            // Writes emailText into label9TextView. It is equal-text guarded as above, so an echo
            // from emailTextCallback is a no-op.
            TextViewBindingAdapter.setText(this.label9TextView, emailTextGet);
        }
        if ((dirtyFlags & 0x180008L) != 0) {
            // button3ImageButton is the last view here. Its mask 0x180008 pairs with the
            // button3Visible read earlier.
            this.button3ImageButton.setVisibility(button3Visibility);
        }
    }

    /**
     * Runs after label2TextView's text changes and copies the text into
     * statementFilter.folioNumber. When the value differs, that set notifies slot 15, which marks
     * 0x8000. The resulting pass writes the same text back, and setText skips that write because
     * the text is equal. If the model or field is null, the edit is dropped.
     */
    private InverseBindingListener folioTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of statementFilter.folioNumber
            String folioTextCallbackGet = TextViewBindingAdapter.getTextString(label2TextView);
            // The model is fetched at change time, not captured when the watcher is attached, so
            // edits go to whichever StatementViewModel is current.
            StatementViewModel statementFilter = ViewStatementBinding.this.statementFilter;
            boolean statementFilterJavaNullCheck = (statementFilter != null);
            if (statementFilterJavaNullCheck) {
                ObservableField<String> statementFilterFolioNumber = statementFilter.folioNumber;
                boolean statementFilterFolioNumberJavaNullCheck = (statementFilterFolioNumber != null);
                if (statementFilterFolioNumberJavaNullCheck) {
                    statementFilterFolioNumber.set(folioTextCallbackGet);
                }
            }
        }
    };
    /**
     * Copies label3TextView's text into statementFilter.schemeCode. Typing there therefore marks
     * bit 0x2000 through onChangeSchemeCode, and a null model or field drops the edit.
     */
    private InverseBindingListener panTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of statementFilter.schemeCode
            String panTextCallbackGet = TextViewBindingAdapter.getTextString(label3TextView);
            StatementViewModel statementFilter = ViewStatementBinding.this.statementFilter;
            boolean statementFilterJavaNullCheck = (statementFilter != null);
            if (statementFilterJavaNullCheck) {
                ObservableField<String> statementFilterSchemeCode = statementFilter.schemeCode;
                boolean statementFilterSchemeCodeJavaNullCheck = (statementFilterSchemeCode != null);
                if (statementFilterSchemeCodeJavaNullCheck) {
                    statementFilterSchemeCode.set(panTextCallbackGet);
                }
            }
        }
    };
    /**
     * Copies label6TextView's text into statementPeriod.sentToText, which marks bit 0x20000 when
     * the value differs. With no StatementState set, the typed text stays only in the view.
     */
    private InverseBindingListener sentToTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of statementPeriod.sentToText
            String sentToTextCallbackGet = TextViewBindingAdapter.getTextString(label6TextView);
            StatementState statementPeriod = ViewStatementBinding.this.statementPeriod;
            boolean statementPeriodJavaNullCheck = (statementPeriod != null);
            if (statementPeriodJavaNullCheck) {
                ObservableField<String> statementPeriodSentToText = statementPeriod.sentToText;
                boolean statementPeriodSentToTextJavaNullCheck = (statementPeriodSentToText != null);
                if (statementPeriodSentToTextJavaNullCheck) {
                    statementPeriodSentToText.set(sentToTextCallbackGet);
                }
            }
        }
    };
    /**
     * Copies label7TextView's text into statementPeriod.dateRangeText, marking bit 0x80 when the
     * value differs. A null StatementState or field drops the edit.
     */
    private InverseBindingListener dateRangeTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of statementPeriod.dateRangeText
            String dateRangeTextCallbackGet = TextViewBindingAdapter.getTextString(label7TextView);
            StatementState statementPeriod = ViewStatementBinding.this.statementPeriod;
            boolean statementPeriodJavaNullCheck = (statementPeriod != null);
            if (statementPeriodJavaNullCheck) {
                ObservableField<String> statementPeriodDateRangeText = statementPeriod.dateRangeText;
                boolean statementPeriodDateRangeTextJavaNullCheck = (statementPeriodDateRangeText != null);
                if (statementPeriodDateRangeTextJavaNullCheck) {
                    statementPeriodDateRangeText.set(dateRangeTextCallbackGet);
                }
            }
        }
    };
    /**
     * Copies label9TextView's text into statementFilter.emailText, marking bit 0x10000 when the
     * value differs. If statementFilter or its emailText is null, the edit is dropped.
     */
    private InverseBindingListener emailTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of statementFilter.emailText
            String emailTextCallbackGet = TextViewBindingAdapter.getTextString(label9TextView);
            StatementViewModel statementFilter = ViewStatementBinding.this.statementFilter;
            boolean statementFilterJavaNullCheck = (statementFilter != null);
            if (statementFilterJavaNullCheck) {
                ObservableField<String> statementFilterEmailText = statementFilter.emailText;
                boolean statementFilterEmailTextJavaNullCheck = (statementFilterEmailText != null);
                if (statementFilterEmailTextJavaNullCheck) {
                    statementFilterEmailText.set(emailTextCallbackGet);
                }
            }
        }
    };
}
