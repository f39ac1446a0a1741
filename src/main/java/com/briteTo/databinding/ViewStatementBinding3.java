/*
 * Binds a statement screen to two models: a StatementState in periodModel drives the icon, label,
 * value, help button and footer, and a DateRangeViewModel in formatModel drives the title,
 * subtitle, date-range container and send-as container. Setters and observable-field callbacks
 * record what changed as bits in mDirtyFlags and request a rebind. executeBindings later takes
 * those bits, re-reads only the affected model fields and writes only the matching views. Four
 * text watchers, attached on the full-refresh pass, copy edited text back into the models' string
 * fields, so those four text views are bound both ways.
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
 * Uses the view references and the periodModel and formatModel fields inherited from
 * StatementFilterBinding; this class adds the three containers the parent does not hold, the
 * dirty-bit bookkeeping and the write-back listeners.
 */
public class ViewStatementBinding3 extends StatementFilterBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives view ids that carry no binding expression their slot in the bindings array, 10 to 21;
     * slots 0 to 9 are the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.statement_select_folio_number, 10);
        sViewsWithIds.put(R.id.investor_folio_statement, 11);
        sViewsWithIds.put(R.id.view_statement_choice_radio_group, 12);
        sViewsWithIds.put(R.id.view_statement_from_last_financial_year_button, 13);
        sViewsWithIds.put(R.id.view_statement_from_current_financial_year_button, 14);
        sViewsWithIds.put(R.id.view_statement_select_date_range_button, 15);
        sViewsWithIds.put(R.id.view_statement_date_picker_container, 16);
        sViewsWithIds.put(R.id.send_as_layout, 17);
        sViewsWithIds.put(R.id.mode_radio_group, 18);
        sViewsWithIds.put(R.id.send_as_physical, 19);
        sViewsWithIds.put(R.id.send_as_email, 20);
        sViewsWithIds.put(R.id.view_statement_submit_button, 21);
    }
    // views
    private final ScrollView rootScrollView;
    /**
     * Shown or hidden from formatModel.dateRangeVisible under mask 0x3010.
     */
    private final LinearLayout dateRangeContainer;
    /**
     * Shown or hidden from formatModel.sendAsVisible under mask 0x3002.
     */
    private final LinearLayout sendAsContainer;

    /**
     * Fires when titleText's text changes and copies the shown text into formatModel.titleText,
     * doing nothing if formatModel or that field is null. It reads formatModel when it fires, so
     * it follows whichever model was set last.
     */
    private InverseBindingListener folioNumberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formatModel.titleText
            java.lang.String titleValue = TextViewBindingAdapter.getTextString(titleText);
            // viewModel
            DateRangeViewModel viewModel = formatModel;
            // viewModel.titleText
            ObservableField<String> titleTextField = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.titleText != null
            boolean viewModelTitleTextJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                titleTextField = viewModel.titleText;
                viewModelTitleTextJavaLangObjectNull = (titleTextField) != (null);
                if (viewModelTitleTextJavaLangObjectNull) {

                    titleTextField.set(titleValue);
                }
            }
        }
    };
    /**
     * Copies subtitleText's current text into formatModel.subtitleText, skipping when the model or
     * field is null.
     */
    private InverseBindingListener folioNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of formatModel.subtitleText
            java.lang.String subTitleValue = TextViewBindingAdapter.getTextString(subtitleText);
            // viewModel
            DateRangeViewModel viewModel = formatModel;
            // viewModel.subtitleText
            ObservableField<String> subtitleTextField = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.subtitleText != null
            boolean viewModelSubtitleTextJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                subtitleTextField = viewModel.subtitleText;
                viewModelSubtitleTextJavaLangObjectNull = (subtitleTextField) != (null);
                if (viewModelSubtitleTextJavaLangObjectNull) {

                    subtitleTextField.set(subTitleValue);
                }
            }
        }
    };
    /**
     * Copies valueText's current text into periodModel.valueText, skipping when the model or field
     * is null.
     */
    private InverseBindingListener fromLastYearListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of periodModel.valueText
            java.lang.String valueTextValue = TextViewBindingAdapter.getTextString(valueText);
            // viewStatementViewModel
            StatementState viewStatementViewModel = periodModel;
            // viewStatementViewModel.valueText
            ObservableField<String> valueTextField = null;
            // viewStatementViewModel != null
            boolean viewStatementViewModelJavaLangObjectNull = false;
            // viewStatementViewModel.valueText != null
            boolean viewStatementViewModelValueTextJavaLangObjectNull = false;

            viewStatementViewModelJavaLangObjectNull = (viewStatementViewModel) != (null);
            if (viewStatementViewModelJavaLangObjectNull) {

                valueTextField = viewStatementViewModel.valueText;
                viewStatementViewModelValueTextJavaLangObjectNull = (valueTextField) != (null);
                if (viewStatementViewModelValueTextJavaLangObjectNull) {

                    valueTextField.set(valueTextValue);
                }
            }
        }
    };
    /**
     * Copies footerText's current text into periodModel.footerText, skipping when the model or
     * field is null.
     */
    private InverseBindingListener fromCurrentYearListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of periodModel.footerText
            java.lang.String footerTextValue = TextViewBindingAdapter.getTextString(footerText);
            // viewStatementViewModel
            StatementState viewStatementViewModel = periodModel;
            // viewStatementViewModel.footerText
            ObservableField<String> footerTextField = null;
            // viewStatementViewModel != null
            boolean viewStatementViewModelJavaLangObjectNull = false;
            // viewStatementViewModel.footerText != null
            boolean viewStatementViewModelFooterTextJavaLangObjectNull = false;

            viewStatementViewModelJavaLangObjectNull = (viewStatementViewModel) != (null);
            if (viewStatementViewModelJavaLangObjectNull) {

                footerTextField = viewStatementViewModel.footerText;
                viewStatementViewModelFooterTextJavaLangObjectNull = (footerTextField) != (null);
                if (viewStatementViewModelFooterTextJavaLangObjectNull) {

                    footerTextField.set(footerTextValue);
                }
            }
        }
    };
    // Bits 0x1-0x400: observable fields, 0x800: periodModel, 0x1000: formatModel, 0x2000: text watchers
    private long mDirtyFlags = -1L;

    /**
     * Collects 22 view slots, 0 to 21, from the inflated root and passes the array to the private
     * constructor.
     */
    public ViewStatementBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ViewStatementBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 sizes the table of observable slots and matches local ids 0 to 10 used by
        // onFieldChange and updateRegistration; the views follow in the parent's parameter order.
        super(bindingComponent, root, 11
                , (LinearLayout) bindings[11]
                , (RadioGroup) bindings[18]
                , (ImageView) bindings[5]
                , (IPruMFTextView) bindings[7]
                , (IPruMFTextView) bindings[9]
                , (RadioButton) bindings[20]
                , (LinearLayout) bindings[17]
                , (RadioButton) bindings[19]
                , (LinearLayout) bindings[10]
                , (RadioGroup) bindings[12]
                , (LinearLayout) bindings[16]
                , (RadioButton) bindings[14]
                , (RadioButton) bindings[13]
                , (RadioButton) bindings[15]
                , (IPruMFTextView) bindings[4]
                , (IPruMFTextView) bindings[2]
                , (ImageButton) bindings[1]
                , (IPruMFTextView) bindings[3]
                , (LinearLayout) bindings[21]
                );
        // The root and the two containers are kept only here, because the parent takes no
        // references to them.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.dateRangeContainer = (LinearLayout) bindings[6];
        this.dateRangeContainer.setTag(null);
        this.sendAsContainer = (LinearLayout) bindings[8];
        this.sendAsContainer.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        this.helpButton.setTag(null);
        this.footerText.setTag(null);
        // invalidateAll runs last, after every view field is assigned, so the first
        // executeBindings pass finds all views and attaches the text watchers.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x2000, but that bit is part of every mask tested in executeBindings, so the next
     * pass recomputes every view and reattaches the watchers. Replacing rather than OR-ing loses
     * nothing, since 0x2000 already covers every other bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * True while any change bit waits for executeBindings, which zeroes mDirtyFlags when it
     * starts.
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
     * Stores the model and marks 0x800. Every period mask (0x2801, 0x2804, 0x2808, 0x2840, 0x2880,
     * 0x2a00, 0x2c00) contains that bit, so all period-driven views refresh on the next pass while
     * format-driven views stay untouched. Then it notifies property id 65 and requests a rebind.
     */
    @Override
    public void setPeriodModel(StatementState periodModel) {
        this.periodModel = periodModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    /**
     * Stores the model and marks 0x1000, which every format mask (0x3002, 0x3010, 0x3020, 0x3100)
     * contains. Then it notifies property id 63 and requests a rebind.
     */
    @Override
    public void setFormatModel(DateRangeViewModel formatModel) {
        this.formatModel = formatModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Receives the local id an observable was registered under by updateRegistration and routes
     * ids 0 to 10 to a handler that records one dirty bit. A true result asks for a rebind; an
     * unknown id returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePeriodModelIconVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFormatModelSendAsVisible((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangePeriodModelFooterTextVisible((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePeriodModelHelpButtonVisible((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeFormatModelDateRangeVisible((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeFormatModelSubtitleText((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangePeriodModelValueTextVisible((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangePeriodModelLabelTextVisible((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeFormatModelTitleText((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangePeriodModelFooterText((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangePeriodModelValueText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks 0x1 only when fieldId is BR._all, the id an ObservableBoolean reports when its value
     * is set; any other field id returns false and is ignored.
     */
    private boolean onChangePeriodModelIconVisible(ObservableBoolean iconVisible, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as above: bit 0x2 for formatModel.sendAsVisible.
     */
    private boolean onChangeFormatModelSendAsVisible(ObservableBoolean sendAsVisible, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 for periodModel.footerTextVisible.
     */
    private boolean onChangePeriodModelFooterTextVisible(ObservableBoolean footerTextVisible, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 for periodModel.helpButtonVisible.
     */
    private boolean onChangePeriodModelHelpButtonVisible(ObservableBoolean helpButtonVisible, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 for formatModel.dateRangeVisible.
     */
    private boolean onChangeFormatModelDateRangeVisible(ObservableBoolean dateRangeVisible, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 for formatModel.subtitleText.
     */
    private boolean onChangeFormatModelSubtitleText(ObservableField<String> subtitleText, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 for periodModel.valueTextVisible.
     */
    private boolean onChangePeriodModelValueTextVisible(ObservableBoolean valueTextVisible, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 for periodModel.labelTextVisible.
     */
    private boolean onChangePeriodModelLabelTextVisible(ObservableBoolean labelTextVisible, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 for formatModel.titleText.
     */
    private boolean onChangeFormatModelTitleText(ObservableField<String> titleText, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 for periodModel.footerText.
     */
    private boolean onChangePeriodModelFooterText(ObservableField<String> footerText, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 for periodModel.valueText.
     */
    private boolean onChangePeriodModelValueText(ObservableField<String> valueText, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and zeroes mDirtyFlags under one lock, so a change that arrives
        // mid-pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model is read once into a local, so the whole pass works from the same pair of
        // references even if a setter runs meanwhile.
        StatementState viewStatementViewModel = this.periodModel;
        ObservableBoolean viewStatementViewModelIconVisible = null;
        int footerTextVisibility = 0;
        int iconImageVisibility = 0;
        DateRangeViewModel formatModel = this.formatModel;
        int helpButtonVisibility;
        int valueTextVisibility;
        java.lang.String footerTextString;
        int labelTextVisibility;
        java.lang.String valueTextString;
        // 0x2ecd is the union of all period masks. For example, if only periodModel.valueText
        // changed (0x400), this block runs and 0x2c00 matches, so valueText gets new text; 0x2801
        // fails, so iconImage keeps its visibility.
        if ((dirtyFlags & 0x2ecdL) != 0) {
            if ((dirtyFlags & 0x2801L) != 0) {
                if (viewStatementViewModel != null) {
                    viewStatementViewModelIconVisible = viewStatementViewModel.iconVisible;
                }
                // Registers the current field, or null, under id 0, so later changes come back
                // through onFieldChange as bit 0x1, and a field from a replaced model no longer
                // occupies that slot.
                updateRegistration(0, viewStatementViewModelIconVisible);
                boolean iconVisible;
                // A missing model or field counts as false, which hides the icon with GONE.
                if (viewStatementViewModelIconVisible != null) {
                    iconVisible = viewStatementViewModelIconVisible.get();
                } else {
                    iconVisible = false;
                }
                if ((dirtyFlags & 0x2801L) != 0) {
                    if (iconVisible) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                iconImageVisibility = iconVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2804L) != 0) {
                ObservableBoolean viewStatementViewModelFooterTextVisible;
                if (viewStatementViewModel != null) {
                    viewStatementViewModelFooterTextVisible = viewStatementViewModel.footerTextVisible;
                } else {
                    viewStatementViewModelFooterTextVisible = null;
                }
                updateRegistration(2, viewStatementViewModelFooterTextVisible);
                boolean footerTextVisible;
                if (viewStatementViewModelFooterTextVisible != null) {
                    footerTextVisible = viewStatementViewModelFooterTextVisible.get();
                } else {
                    footerTextVisible = false;
                }
                if ((dirtyFlags & 0x2804L) != 0) {
                    if (footerTextVisible) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                footerTextVisibility = footerTextVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2808L) != 0) {
                ObservableBoolean viewStatementViewModelHelpButtonVisible;
                if (viewStatementViewModel != null) {
                    viewStatementViewModelHelpButtonVisible = viewStatementViewModel.helpButtonVisible;
                } else {
                    viewStatementViewModelHelpButtonVisible = null;
                }
                updateRegistration(3, viewStatementViewModelHelpButtonVisible);
                boolean helpButtonVisible;
                if (viewStatementViewModelHelpButtonVisible != null) {
                    helpButtonVisible = viewStatementViewModelHelpButtonVisible.get();
                } else {
                    helpButtonVisible = false;
                }
                if ((dirtyFlags & 0x2808L) != 0) {
                    if (helpButtonVisible) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                helpButtonVisibility = helpButtonVisible ? View.VISIBLE : View.GONE;
            } else {
                // This 0 only satisfies definite assignment: helpButton is written only under the
                // same 0x2808 mask, so the value never reaches the view.
                helpButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x2840L) != 0) {
                ObservableBoolean viewStatementViewModelValueTextVisible;
                if (viewStatementViewModel != null) {
                    viewStatementViewModelValueTextVisible = viewStatementViewModel.valueTextVisible;
                } else {
                    viewStatementViewModelValueTextVisible = null;
                }
                updateRegistration(6, viewStatementViewModelValueTextVisible);
                boolean valueTextVisible;
                if (viewStatementViewModelValueTextVisible != null) {
                    valueTextVisible = viewStatementViewModelValueTextVisible.get();
                } else {
                    valueTextVisible = false;
                }
                if ((dirtyFlags & 0x2840L) != 0) {
                    if (valueTextVisible) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                valueTextVisibility = valueTextVisible ? View.VISIBLE : View.GONE;
            } else {
                valueTextVisibility = 0;
            }
            if ((dirtyFlags & 0x2880L) != 0) {
                ObservableBoolean viewStatementViewModelLabelTextVisible;
                if (viewStatementViewModel != null) {
                    viewStatementViewModelLabelTextVisible = viewStatementViewModel.labelTextVisible;
                } else {
                    viewStatementViewModelLabelTextVisible = null;
                }
                updateRegistration(7, viewStatementViewModelLabelTextVisible);
                boolean labelTextVisible;
                if (viewStatementViewModelLabelTextVisible != null) {
                    labelTextVisible = viewStatementViewModelLabelTextVisible.get();
                } else {
                    labelTextVisible = false;
                }
                if ((dirtyFlags & 0x2880L) != 0) {
                    if (labelTextVisible) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // Unlike the other views, a hidden label uses INVISIBLE, so it keeps its space in
                // the layout.
                labelTextVisibility = labelTextVisible ? View.VISIBLE : View.INVISIBLE;
            } else {
                labelTextVisibility = 0;
            }
            if ((dirtyFlags & 0x2a00L) != 0) {
                ObservableField<String> viewStatementViewModelFooterText;
                if (viewStatementViewModel != null) {
                    viewStatementViewModelFooterText = viewStatementViewModel.footerText;
                } else {
                    viewStatementViewModelFooterText = null;
                }
                // Registered under id 9, so edits to periodModel.footerText come back as bit
                // 0x200.
                updateRegistration(9, viewStatementViewModelFooterText);
                if (viewStatementViewModelFooterText != null) {
                    footerTextString = viewStatementViewModelFooterText.get();
                } else {
                    footerTextString = null;
                }
            } else {
                footerTextString = null;
            }
            if ((dirtyFlags & 0x2c00L) != 0) {
                ObservableField<String> viewStatementViewModelValueText;
                if (viewStatementViewModel != null) {
                    viewStatementViewModelValueText = viewStatementViewModel.valueText;
                } else {
                    viewStatementViewModelValueText = null;
                }
                // Registered under id 10, so edits to periodModel.valueText come back as bit
                // 0x400.
                updateRegistration(10, viewStatementViewModelValueText);
                if (viewStatementViewModelValueText != null) {
                    valueTextString = viewStatementViewModelValueText.get();
                } else {
                    valueTextString = null;
                }
            } else {
                valueTextString = null;
            }
        } else {
            // The outer mask covers every inner period mask, so none of these defaults is ever
            // applied to a view.
            helpButtonVisibility = 0;
            valueTextVisibility = 0;
            footerTextString = null;
            labelTextVisibility = 0;
            valueTextString = null;
            iconImageVisibility = 0;
            footerTextVisibility = 0;
        }
        java.lang.String titleTextString;
        int sendAsVisibility;
        int dateRangeVisibility;
        java.lang.String subtitleTextString;
        // 0x3132 is the union of the format masks and shares no bit with 0x800, so setPeriodModel
        // alone never re-reads formatModel fields.
        if ((dirtyFlags & 0x3132L) != 0) {
            if ((dirtyFlags & 0x3002L) != 0) {
                ObservableBoolean formatModelSendAsVisible;
                if (formatModel != null) {
                    formatModelSendAsVisible = formatModel.sendAsVisible;
                } else {
                    formatModelSendAsVisible = null;
                }
                updateRegistration(1, formatModelSendAsVisible);
                boolean sendAsVisible;
                if (formatModelSendAsVisible != null) {
                    sendAsVisible = formatModelSendAsVisible.get();
                } else {
                    sendAsVisible = false;
                }
                if ((dirtyFlags & 0x3002L) != 0) {
                    if (sendAsVisible) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                sendAsVisibility = sendAsVisible ? View.VISIBLE : View.GONE;
            } else {
                sendAsVisibility = 0;
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                ObservableBoolean formatModelDateRangeVisible;
                if (formatModel != null) {
                    formatModelDateRangeVisible = formatModel.dateRangeVisible;
                } else {
                    formatModelDateRangeVisible = null;
                }
                updateRegistration(4, formatModelDateRangeVisible);
                boolean dateRangeVisible;
                if (formatModelDateRangeVisible != null) {
                    dateRangeVisible = formatModelDateRangeVisible.get();
                } else {
                    dateRangeVisible = false;
                }
                if ((dirtyFlags & 0x3010L) != 0) {
                    if (dateRangeVisible) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                dateRangeVisibility = dateRangeVisible ? View.VISIBLE : View.GONE;
            } else {
                dateRangeVisibility = 0;
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                ObservableField<String> formatModelSubtitleText;
                if (formatModel != null) {
                    formatModelSubtitleText = formatModel.subtitleText;
                } else {
                    formatModelSubtitleText = null;
                }
                updateRegistration(5, formatModelSubtitleText);
                if (formatModelSubtitleText != null) {
                    subtitleTextString = formatModelSubtitleText.get();
                } else {
                    subtitleTextString = null;
                }
            } else {
                subtitleTextString = null;
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                ObservableField<String> formatModelTitleText;
                if (formatModel != null) {
                    formatModelTitleText = formatModel.titleText;
                } else {
                    formatModelTitleText = null;
                }
                updateRegistration(8, formatModelTitleText);
                if (formatModelTitleText != null) {
                    titleTextString = formatModelTitleText.get();
                } else {
                    titleTextString = null;
                }
            } else {
                titleTextString = null;
            }
        } else {
            titleTextString = null;
            sendAsVisibility = 0;
            dateRangeVisibility = 0;
            subtitleTextString = null;
        }
        // Each view is written only under the same mask that computed its value, so views whose
        // inputs did not change keep their state.
        if ((dirtyFlags & 0x3010L) != 0) {
            this.dateRangeContainer.setVisibility(dateRangeVisibility);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            this.sendAsContainer.setVisibility(sendAsVisibility);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            this.iconImage.setVisibility(iconImageVisibility);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            // On the first pass this runs before the watchers are attached in the 0x2000 block
            // below, so the initial text is not copied back by them.
            TextViewBindingAdapter.setText(this.titleText, titleTextString);
        }
        // Watchers are attached only on a pass that carries 0x2000, that is after invalidateAll.
        // Setting a new model does not reattach them; the listeners look up the current model each
        // time they fire.
        if ((dirtyFlags & 0x2000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.titleText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, folioNumberListener);
            TextViewBindingAdapter.setTextWatcher(this.subtitleText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, folioNameListener);
            TextViewBindingAdapter.setTextWatcher(this.valueText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, fromLastYearListener);
            TextViewBindingAdapter.setTextWatcher(this.footerText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, fromCurrentYearListener);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextString);
        }
        // labelText is bound for visibility only; its text comes from the layout.
        if ((dirtyFlags & 0x2880L) != 0) {
            this.labelText.setVisibility(labelTextVisibility);
        }
        if ((dirtyFlags & 0x2c00L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, valueTextString);
        }
        // valueText takes its text under 0x2c00 and its visibility under 0x2840, so either change
        // can arrive without the other.
        if ((dirtyFlags & 0x2840L) != 0) {
            this.valueText.setVisibility(valueTextVisibility);
        }
        if ((dirtyFlags & 0x2808L) != 0) {
            this.helpButton.setVisibility(helpButtonVisibility);
        }
        if ((dirtyFlags & 0x2a00L) != 0) {
            TextViewBindingAdapter.setText(this.footerText, footerTextString);
        }
        // footerText, like valueText, has separate text (0x2a00) and visibility (0x2804) bits.
        if ((dirtyFlags & 0x2804L) != 0) {
            this.footerText.setVisibility(footerTextVisibility);
        }
    }
}
