/*
 * Binds a statement filter screen to two view models: a StatementState kept in periodModel and a
 * DateRangeViewModel kept in formatModel. Setting either model, a change in any of eleven
 * observable fields, or invalidateAll sets bits in mDirtyFlags under a lock and asks for a rebind.
 * executeBindings then takes and clears those bits, re-reads only the fields whose bits are set,
 * moves its change listeners onto them, and pushes visibility and text into the matching views.
 * Four inverse listeners, attached to the text views on the first full pass, send edited text back
 * into the models' string fields. Those fields' change callbacks then set the bits that refresh
 * the same views.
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

import com.briteTo.R;
import com.briteTo.transaction.statements.statementsnew.d.DateRangeViewModel;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Dirty bits in mDirtyFlags: 0x1 alertText, 0x4 enableSubmit, 0x8 labelVisible, 0x40
 * enableDownload, 0x80 mode, 0x200 footerText and 0x400 valueText of periodModel; 0x2
 * toDateVisible, 0x10 fromDateVisible, 0x20 toDate and 0x100 fromDate of formatModel; 0x800 a
 * newly set periodModel, 0x1000 a newly set formatModel, and 0x2000 a full refresh. Each field's
 * bit is 1 shifted left by its local field id, so local id 5 gives 0x20 and id 10 gives 0x400.
 */
public class ViewStatementBinding2 extends StatementFilterBinding {

    /**
     * Null tells mapBindings that this layout has no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Views with an id that take no binding expression, mapped to their index in the bindings array
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        // Indices 10 to 21 follow the ten tagged views at 0 to 9, and mapBindings stores the view
        // with each id in that slot; the casts in the private constructor depend on these numbers,
        // so changing one means changing the matching cast.
        sViewIds.put(R.id.statement_select_folio_number, 10);
        sViewIds.put(R.id.investor_folio_statement, 11);
        sViewIds.put(R.id.view_statement_choice_radio_group, 12);
        sViewIds.put(R.id.view_statement_from_last_financial_year_button, 13);
        sViewIds.put(R.id.view_statement_from_current_financial_year_button, 14);
        sViewIds.put(R.id.view_statement_select_date_range_button, 15);
        sViewIds.put(R.id.view_statement_date_picker_container, 16);
        sViewIds.put(R.id.send_as_layout, 17);
        sViewIds.put(R.id.mode_radio_group, 18);
        sViewIds.put(R.id.send_as_physical, 19);
        sViewIds.put(R.id.send_as_email, 20);
        sViewIds.put(R.id.view_statement_submit_button, 21);
    }
    /**
     * Root ScrollView, kept only so its tag can be cleared in the constructor.
     */
    private final ScrollView mboundView0;
    /**
     * Container whose visibility follows formatModel.fromDateVisible under mask 0x3010, while
     * mboundView8 below follows toDateVisible under mask 0x3002.
     */
    private final LinearLayout mboundView6;
    private final LinearLayout mboundView8;
    // listeners
    private InverseBindingListener folioTextCallback = new InverseBindingListener() {
        // Runs from the text watcher that executeBindings attaches to titleText on a full refresh;
        // setting fromDate fires local field 8, which sets 0x100, and the next pass writes the
        // same text back, which TextViewBindingAdapter.setText skips when the content is
        // unchanged. An edit made while formatModel or its field is null is dropped.
        @Override
        public void onChange() {
            // writes the text of titleText back to formatModel.fromDate
            String textValue = TextViewBindingAdapter.getTextString(titleText);
            // localize variables for thread safety
            DateRangeViewModel folioModel = formatModel;
            if (folioModel != null) {
                ObservableField<String> folioModelDateText = folioModel.fromDate;
                if (folioModelDateText != null) {
                    folioModelDateText.set(textValue);
                }
            }
        }
    };
    /**
     * Inverse binding: edits in subtitleText flow back into formatModel.toDate (bit 0x20).
     */
    private InverseBindingListener folioSecondaryTextCallback = new InverseBindingListener() {
        // Setting toDate fires local field 5 and bit 0x20, so the next pass puts the same string
        // back into subtitleText, which is a no-op when unchanged.
        @Override
        public void onChange() {
            // writes the text of subtitleText back to formatModel.toDate
            String textValue = TextViewBindingAdapter.getTextString(subtitleText);
            // localize variables for thread safety
            DateRangeViewModel folioModel = formatModel;
            if (folioModel != null) {
                ObservableField<String> folioModelFromDate = folioModel.toDate;
                if (folioModelFromDate != null) {
                    folioModelFromDate.set(textValue);
                }
            }
        }
    };
    /**
     * Inverse binding: edits in valueText flow back into periodModel.valueText, which
     * executeBindings reads under bit 0x400.
     */
    private InverseBindingListener statementTextCallback = new InverseBindingListener() {
        // The set fires local field 10, whose handler sets 0x400 and echoes the text back into
        // valueText on the next pass; a null periodModel drops the edit.
        @Override
        public void onChange() {
            // writes the text of valueText back to periodModel.valueText
            String textValue = TextViewBindingAdapter.getTextString(valueText);
            // localize variables for thread safety
            StatementState folioModel = periodModel;
            if (folioModel != null) {
                ObservableField<String> folioModelValueText = folioModel.valueText;
                if (folioModelValueText != null) {
                    folioModelValueText.set(textValue);
                }
            }
        }
    };
    /**
     * Inverse binding: edits in footerText flow back into periodModel.footerText (bit 0x200).
     */
    private InverseBindingListener statementSecondaryTextCallback = new InverseBindingListener() {
        // The set fires local field 9, whose handler sets 0x200 and echoes the text back into
        // footerText; a null periodModel or footerText field drops the edit.
        @Override
        public void onChange() {
            // writes the text of footerText back to periodModel.footerText
            String textValue = TextViewBindingAdapter.getTextString(footerText);
            // localize variables for thread safety
            StatementState folioModel = periodModel;
            if (folioModel != null) {
                ObservableField<String> folioModelFooterText = folioModel.footerText;
                if (folioModelFooterText != null) {
                    folioModelFooterText.set(textValue);
                }
            }
        }
    };
    // runtime values
    private long mDirtyFlags = -1l;

    /**
     * Assigning 0x2000 instead of OR-ing is enough, because every mask in executeBindings contains
     * 0x2000; one full refresh re-reads all eleven fields, updates every bound view and
     * re-attaches the four text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000l;
        }
        requestRebind();
    }
    /**
     * Reports true while any bit is set, for example right after construction, until
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This constructor takes the root View and binds the child views in a single traversal.
     *
     * @param bindingComponent The binding component to use in this Binding.
     * @param root The root View to traverse in order to bind all child views.
     *
     * @see #getRoot()
     */
    public ViewStatementBinding2(DataBindingComponent bindingComponent, View root) {
        // The 22 slots hold the ten tagged bound views at 0 to 9 and the twelve id-only views from
        // sViewIds at 10 to 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewIds));
    }

    /**
     * @param bindingComponent The binding component to use in this Binding.
     * @param root The root View of the layout.
     * @param bindings The views of the layout, indexed by their binding position.
     */
    private ViewStatementBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of local observable ids, 0 to 10, that updateRegistration and
        // onFieldChange share; the view order must match the parameter order of the
        // StatementFilterBinding constructor.
        super(bindingComponent, root, 11,
                (LinearLayout) bindings[11], (RadioGroup) bindings[18], (ImageView) bindings[5],
                (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[9], (RadioButton) bindings[20],
                (LinearLayout) bindings[17], (RadioButton) bindings[19], (LinearLayout) bindings[10],
                (RadioGroup) bindings[12], (LinearLayout) bindings[16], (RadioButton) bindings[14],
                (RadioButton) bindings[13], (RadioButton) bindings[15], (IPruMFTextView) bindings[4],
                (IPruMFTextView) bindings[2], (ImageButton) bindings[1], (IPruMFTextView) bindings[3],
                (LinearLayout) bindings[21]);
        // Clearing the tags removes the markers that located these views during mapBindings, so
        // those tags are free for other use.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        iconImage.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        labelText.setTag(null);
        valueText.setTag(null);
        helpButton.setTag(null);
        footerText.setTag(null);
        // setRootTag ties this binding to root, and invalidateAll then schedules the first full
        // pass, which also installs the inverse text watchers.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPeriodModel(StatementState PeriodModel) {
        this.periodModel = PeriodModel;
        synchronized(this) {
            mDirtyFlags |= 0x800l;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    public void setFormatModel(DateRangeViewModel FormatModel) {
        this.formatModel = FormatModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000l;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePeriodModelAlertText((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFormatModelToDateVisible((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangePeriodModelEnableSubmit((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePeriodModelLabelVisible((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeFormatModelFromDateVisible((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeFormatModelFromDate((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangePeriodModelEnableDownload((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangePeriodModelMode((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeFormatModelDateText((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangePeriodModelFooterText((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangePeriodModelValueText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * All eleven handlers share one shape: only fieldId 0, which ObservableBoolean.set and
     * ObservableField.set report, sets the field's bit. Returning true makes the base class
     * request a rebind, and any other fieldId leaves the flags alone.
     */
    private boolean onChangePeriodModelAlertText(ObservableBoolean periodModelAlertText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormatModelToDateVisible(ObservableBoolean formatModelToDateVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePeriodModelEnableSubmit(ObservableBoolean periodModelEnableSubmit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePeriodModelLabelVisible(ObservableBoolean periodModelLabelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormatModelFromDateVisible(ObservableBoolean formatModelFromDateVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }
    /**
     * This receives formatModel.toDate, registered under id 5, and its bit 0x20 refreshes
     * subtitleText.
     */
    private boolean onChangeFormatModelFromDate(ObservableField<String> formatModelFromDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePeriodModelEnableDownload(ObservableBoolean periodModelEnableDownload, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
            }
            return true;
        }
        return false;
    }
    /**
     * periodModel.mode under id 7; its bit 0x80 drives labelText's visibility, not a text.
     */
    private boolean onChangePeriodModelMode(ObservableBoolean periodModelMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80l;
            }
            return true;
        }
        return false;
    }
    /**
     * This receives formatModel.fromDate, registered under id 8, and its bit 0x100 refreshes
     * titleText.
     */
    private boolean onChangeFormatModelDateText(ObservableField<String> formatModelDateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePeriodModelFooterText(ObservableField<String> periodModelFooterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePeriodModelValueText(ObservableField<String> periodModelValueText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change that lands during this pass sets a
        // fresh bit and triggers its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both models are read once into locals, so the whole pass uses one model even if a setter
        // runs meanwhile.
        StatementState statementModel = this.periodModel;
        ObservableBoolean periodModelAlertText = null;
        int enableSubmitVisibility = 0;
        int alertTextVisibility = 0;
        DateRangeViewModel folioModel = this.formatModel;
        int labelVisibleVisibility;
        int enableDownloadVisibility;
        String footerTextValue;
        int modeVisibility;
        String valueTextValue;

        // Gate for all periodModel work; 0x2ecd joins the seven periodModel field bits with 0x800
        // and 0x2000.
        if ((dirtyFlags & 0x2ecdl) != 0) {
            // 0x2801 is alertText's own bit plus a new periodModel or a full refresh.
            if ((dirtyFlags & 0x2801l) != 0) {
                if (statementModel != null) {
                    // read periodModel.alertText
                    periodModelAlertText = statementModel.alertText;
                }
                // Moves local id 0's listener onto the current alertText; with null the old
                // registration is dropped, so a replaced periodModel's fields stop marking this
                // binding.
                updateRegistration(0, periodModelAlertText);
                boolean alertTextGet;
                if (periodModelAlertText != null) {
                    alertTextGet = periodModelAlertText.get();
                } else {
                    // A missing periodModel or alertText field counts as false, so iconImage is
                    // hidden with GONE.
                    alertTextGet = false;
                }
                if ((dirtyFlags & 0x2801l) != 0) {
                    if (alertTextGet) {
                        dirtyFlags |= 0x20000l;
                    } else {
                        dirtyFlags |= 0x10000l;
                    }
                }
                // Example: alertText true gives View.VISIBLE for iconImage; false or absent gives
                // View.GONE, which also frees its space.
                alertTextVisibility = alertTextGet ? View.VISIBLE : View.GONE;
            }
            // enableSubmit under 0x2804 controls footerText's visibility, not a button's.
            if ((dirtyFlags & 0x2804l) != 0) {
                ObservableBoolean periodModelEnableSubmit;
                if (statementModel != null) {
                    // read periodModel.enableSubmit
                    periodModelEnableSubmit = statementModel.enableSubmit;
                } else {
                    periodModelEnableSubmit = null;
                }
                updateRegistration(2, periodModelEnableSubmit);
                boolean enableSubmitGet;
                if (periodModelEnableSubmit != null) {
                    enableSubmitGet = periodModelEnableSubmit.get();
                } else {
                    enableSubmitGet = false;
                }
                if ((dirtyFlags & 0x2804l) != 0) {
                    if (enableSubmitGet) {
                        dirtyFlags |= 0x8000l;
                    } else {
                        dirtyFlags |= 0x4000l;
                    }
                }
                enableSubmitVisibility = enableSubmitGet ? View.VISIBLE : View.GONE;
            }
            // labelVisible under 0x2808 controls helpButton's visibility.
            if ((dirtyFlags & 0x2808l) != 0) {
                ObservableBoolean periodModelLabelVisible;
                if (statementModel != null) {
                    // read periodModel.labelVisible
                    periodModelLabelVisible = statementModel.labelVisible;
                } else {
                    periodModelLabelVisible = null;
                }
                updateRegistration(3, periodModelLabelVisible);
                boolean labelVisibleGet;
                if (periodModelLabelVisible != null) {
                    labelVisibleGet = periodModelLabelVisible.get();
                } else {
                    labelVisibleGet = false;
                }
                if ((dirtyFlags & 0x2808l) != 0) {
                    if (labelVisibleGet) {
                        dirtyFlags |= 0x8000000l;
                    } else {
                        dirtyFlags |= 0x4000000l;
                    }
                }
                labelVisibleVisibility = labelVisibleGet ? View.VISIBLE : View.GONE;
            } else {
                labelVisibleVisibility = 0;
            }
            // enableDownload under 0x2840 controls valueText's visibility.
            if ((dirtyFlags & 0x2840l) != 0) {
                ObservableBoolean periodModelEnableDownload;
                if (statementModel != null) {
                    // read periodModel.enableDownload
                    periodModelEnableDownload = statementModel.enableDownload;
                } else {
                    periodModelEnableDownload = null;
                }
                updateRegistration(6, periodModelEnableDownload);
                boolean enableDownloadGet;
                if (periodModelEnableDownload != null) {
                    enableDownloadGet = periodModelEnableDownload.get();
                } else {
                    enableDownloadGet = false;
                }
                if ((dirtyFlags & 0x2840l) != 0) {
                    if (enableDownloadGet) {
                        dirtyFlags |= 0x800000l;
                    } else {
                        dirtyFlags |= 0x400000l;
                    }
                }
                enableDownloadVisibility = enableDownloadGet ? View.VISIBLE : View.GONE;
            } else {
                enableDownloadVisibility = 0;
            }
            // mode under 0x2880; unlike the other flags, false maps to INVISIBLE, so labelText
            // keeps its layout space.
            if ((dirtyFlags & 0x2880l) != 0) {
                ObservableBoolean periodModelMode;
                if (statementModel != null) {
                    // read periodModel.mode
                    periodModelMode = statementModel.mode;
                } else {
                    periodModelMode = null;
                }
                updateRegistration(7, periodModelMode);
                boolean modeGet;
                if (periodModelMode != null) {
                    modeGet = periodModelMode.get();
                } else {
                    modeGet = false;
                }
                if ((dirtyFlags & 0x2880l) != 0) {
                    if (modeGet) {
                        dirtyFlags |= 0x80000l;
                    } else {
                        dirtyFlags |= 0x40000l;
                    }
                }
                // read periodModel.mode.get() ? View.VISIBLE : View.INVISIBLE
                modeVisibility = modeGet ? View.VISIBLE : View.INVISIBLE;
            } else {
                modeVisibility = 0;
            }
            // footerText string under 0x2a00; a missing model or field yields null text.
            if ((dirtyFlags & 0x2a00l) != 0) {
                ObservableField<String> periodModelFooterText;
                if (statementModel != null) {
                    // read periodModel.footerText
                    periodModelFooterText = statementModel.footerText;
                } else {
                    periodModelFooterText = null;
                }
                updateRegistration(9, periodModelFooterText);
                if (periodModelFooterText != null) {
                    footerTextValue = periodModelFooterText.get();
                } else {
                    footerTextValue = null;
                }
            } else {
                footerTextValue = null;
            }
            // valueText string under 0x2c00, registered as id 10 so the inverse listener's writes
            // come back here.
            if ((dirtyFlags & 0x2c00l) != 0) {
                ObservableField<String> periodModelValueText;
                if (statementModel != null) {
                    // read periodModel.valueText
                    periodModelValueText = statementModel.valueText;
                } else {
                    periodModelValueText = null;
                }
                updateRegistration(10, periodModelValueText);
                if (periodModelValueText != null) {
                    valueTextValue = periodModelValueText.get();
                } else {
                    valueTextValue = null;
                }
            } else {
                valueTextValue = null;
            }
        } else {
            // These defaults are never written to a view, because each view update below is
            // guarded by a mask that was zero here too.
            labelVisibleVisibility = 0;
            enableDownloadVisibility = 0;
            footerTextValue = null;
            modeVisibility = 0;
            valueTextValue = null;
            alertTextVisibility = 0;
            enableSubmitVisibility = 0;
        }
        String dateTextValue;
        int toDateVisibility;
        int fromDateVisibility;
        String fromDateValue;
        // Outer mask for formatModel: toDateVisible 0x2, fromDateVisible 0x10, toDate 0x20 and
        // fromDate 0x100, plus 0x1000 (new formatModel) and 0x2000.
        if ((dirtyFlags & 0x3132l) != 0) {
            // toDateVisible under 0x3002 drives mboundView8; false or a null model gives
            // View.GONE.
            if ((dirtyFlags & 0x3002l) != 0) {
                ObservableBoolean formatModelToDateVisible;
                if (folioModel != null) {
                    // read formatModel.toDateVisible
                    formatModelToDateVisible = folioModel.toDateVisible;
                } else {
                    formatModelToDateVisible = null;
                }
                updateRegistration(1, formatModelToDateVisible);
                boolean toDateVisibleGet;
                if (formatModelToDateVisible != null) {
                    toDateVisibleGet = formatModelToDateVisible.get();
                } else {
                    toDateVisibleGet = false;
                }
                if ((dirtyFlags & 0x3002l) != 0) {
                    if (toDateVisibleGet) {
                        dirtyFlags = 0x2000000l | dirtyFlags;
                    } else {
                        dirtyFlags = 0x1000000l | dirtyFlags;
                    }
                }
                toDateVisibility = toDateVisibleGet ? View.VISIBLE : View.GONE;
            } else {
                toDateVisibility = 0;
            }
            // fromDateVisible under 0x3010 drives mboundView6 the same way.
            if ((dirtyFlags & 0x3010l) != 0) {
                ObservableBoolean formatModelFromDateVisible;
                if (folioModel != null) {
                    // read formatModel.fromDateVisible
                    formatModelFromDateVisible = folioModel.fromDateVisible;
                } else {
                    formatModelFromDateVisible = null;
                }
                updateRegistration(4, formatModelFromDateVisible);
                boolean fromDateVisibleGet;
                if (formatModelFromDateVisible != null) {
                    fromDateVisibleGet = formatModelFromDateVisible.get();
                } else {
                    fromDateVisibleGet = false;
                }
                if ((dirtyFlags & 0x3010l) != 0) {
                    if (fromDateVisibleGet) {
                        dirtyFlags |= 0x200000l;
                    } else {
                        dirtyFlags |= 0x100000l;
                    }
                }
                fromDateVisibility = fromDateVisibleGet ? View.VISIBLE : View.GONE;
            } else {
                fromDateVisibility = 0;
            }
            // The locals named fromDate here hold formatModel.toDate, which ends up in
            // subtitleText.
            if ((dirtyFlags & 0x3020l) != 0) {
                ObservableField<String> formatModelFromDate;
                if (folioModel != null) {
                    // read formatModel.toDate
                    formatModelFromDate = folioModel.toDate;
                } else {
                    formatModelFromDate = null;
                }
                updateRegistration(5, formatModelFromDate);
                if (formatModelFromDate != null) {
                    fromDateValue = formatModelFromDate.get();
                } else {
                    fromDateValue = null;
                }
            } else {
                fromDateValue = null;
            }
            // The locals named dateText hold formatModel.fromDate, which ends up in titleText.
            if ((dirtyFlags & 0x3100l) != 0) {
                ObservableField<String> formatModelDateText;
                if (folioModel != null) {
                    // read formatModel.fromDate
                    formatModelDateText = folioModel.fromDate;
                } else {
                    formatModelDateText = null;
                }
                updateRegistration(8, formatModelDateText);
                if (formatModelDateText != null) {
                    dateTextValue = formatModelDateText.get();
                } else {
                    dateTextValue = null;
                }
            } else {
                dateTextValue = null;
            }
        } else {
            // Defaults when no formatModel bit is set; the matching view writes below are skipped
            // by the same masks.
            dateTextValue = null;
            toDateVisibility = 0;
            fromDateVisibility = 0;
            fromDateValue = null;
        }
        // batch finished
        if ((dirtyFlags & 0x3010l) != 0) {
            // Apply phase: each view is touched only when its mask matched, so an alertText change
            // (0x1) alone updates just iconImage.
            this.mboundView6.setVisibility(fromDateVisibility);
        }
        if ((dirtyFlags & 0x3002l) != 0) {
            this.mboundView8.setVisibility(toDateVisibility);
        }
        if ((dirtyFlags & 0x2801l) != 0) {
            this.iconImage.setVisibility(alertTextVisibility);
        }
        if ((dirtyFlags & 0x3100l) != 0) {
            // titleText shows formatModel.fromDate; a null value is passed through to setText.
            TextViewBindingAdapter.setText(this.titleText, dateTextValue);
        }
        // Watchers are attached only on a full refresh, so the four inverse listeners are
        // installed once per invalidateAll rather than on every pass.
        if ((dirtyFlags & 0x2000l) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.titleText, (TextViewBindingAdapter.BeforeTextChanged)null,
                (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, folioTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.subtitleText, (TextViewBindingAdapter.BeforeTextChanged)null,
                (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, folioSecondaryTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.valueText, (TextViewBindingAdapter.BeforeTextChanged)null,
                (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, statementTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.footerText, (TextViewBindingAdapter.BeforeTextChanged)null,
                (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, statementSecondaryTextCallback);
        }
        if ((dirtyFlags & 0x3020l) != 0) {
            // subtitleText shows formatModel.toDate, the value folioSecondaryTextCallback writes
            // back.
            TextViewBindingAdapter.setText(this.subtitleText, fromDateValue);
        }
        if ((dirtyFlags & 0x2880l) != 0) {
            // labelText is the only view whose hidden state is INVISIBLE rather than GONE.
            this.labelText.setVisibility(modeVisibility);
        }
        if ((dirtyFlags & 0x2c00l) != 0) {
            // Text for valueText; its visibility is set separately just below from a different
            // flag.
            TextViewBindingAdapter.setText(this.valueText, valueTextValue);
        }
        // valueText's visibility follows periodModel.enableDownload, while its text follows
        // valueText under mask 0x2c00.
        if ((dirtyFlags & 0x2840l) != 0) {
            this.valueText.setVisibility(enableDownloadVisibility);
        }
        if ((dirtyFlags & 0x2808l) != 0) {
            // helpButton's visibility follows labelVisible; a null periodModel hides it with GONE.
            this.helpButton.setVisibility(labelVisibleVisibility);
        }
        if ((dirtyFlags & 0x2a00l) != 0) {
            // footerText's text is written before its visibility, and each write has its own mask,
            // so either can change alone.
            TextViewBindingAdapter.setText(this.footerText, footerTextValue);
        }
        // footerText's visibility follows periodModel.enableSubmit, while its text follows
        // footerText under mask 0x2a00.
        if ((dirtyFlags & 0x2804l) != 0) {
            this.footerText.setVisibility(enableSubmitVisibility);
        }
    }
}
