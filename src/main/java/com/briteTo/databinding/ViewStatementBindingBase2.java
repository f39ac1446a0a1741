/*
 * Declares the abstract binding for a statement form. It keeps a StatementState and a
 * DateFieldViewModel for a concrete subclass to bind, and holds sixteen view references that the
 * subclass resolves and passes in once through the constructor. The views are public and final, so
 * callers reach them directly. The two models are protected, so outside callers change them
 * through the abstract setters.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.transaction.statements.statementsnew.d.DateFieldViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class ViewStatementBindingBase2 extends ViewDataBinding {

    /**
     * Starts null; nothing in this class assigns it.
     */
    protected StatementState viewStatementViewModel;
    protected DateFieldViewModel statementChoiceViewModel;
    public final RadioButton fromLastYearButton;
    public final IPruMFTextView folioNumberText;
    public final LinearLayout dateRangeLayout;
    public final LinearLayout physicalLayout;
    public final LinearLayout emailLayout;
    public final LinearLayout sendAsLayout;
    public final RadioButton sendAsPhysicalButton;
    public final ImageView statusIconOne;
    public final ImageView statusIconTwo;
    public final LinearLayout modeLayout;
    public final RadioGroup modeRadioGroup;
    public final IPruMFTextView submitTextOne;
    public final IPruMFTextView submitTextTwo;
    public final ImageButton datePickerButton;
    public final IPruMFTextView dateRangeText;
    public final IPruMFTextView submitText;

    /**
     * localFieldCount goes straight to ViewDataBinding and sizes its table of observable slots, so
     * it must exceed every local id the subclass registers. Each view argument is stored exactly
     * as given.
     */
    protected ViewStatementBindingBase2(final DataBindingComponent bindingComponent, final View root, final int localFieldCount
            , final RadioButton fromLastYearButton, final IPruMFTextView folioNumberText, final LinearLayout dateRangeLayout, final LinearLayout physicalLayout, final LinearLayout emailLayout, final LinearLayout sendAsLayout, final RadioButton sendAsPhysicalButton, final ImageView statusIconOne, final ImageView statusIconTwo, final LinearLayout modeLayout, final RadioGroup modeRadioGroup, final IPruMFTextView submitTextOne, final IPruMFTextView submitTextTwo, final ImageButton datePickerButton, final IPruMFTextView dateRangeText, final IPruMFTextView submitText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.fromLastYearButton = fromLastYearButton;
        this.folioNumberText = folioNumberText;
        this.dateRangeLayout = dateRangeLayout;
        this.physicalLayout = physicalLayout;
        this.emailLayout = emailLayout;
        this.sendAsLayout = sendAsLayout;
        this.sendAsPhysicalButton = sendAsPhysicalButton;
        this.statusIconOne = statusIconOne;
        this.statusIconTwo = statusIconTwo;
        this.modeLayout = modeLayout;
        this.modeRadioGroup = modeRadioGroup;
        this.submitTextOne = submitTextOne;
        this.submitTextTwo = submitTextTwo;
        this.datePickerButton = datePickerButton;
        this.dateRangeText = dateRangeText;
        this.submitText = submitText;
    }

    /**
     * Each implementation decides how a new model is stored and which views it marks for
     * rebinding.
     */
    public abstract void setViewStatementViewModel(StatementState viewStatementViewModel);

    public abstract void setStatementChoiceViewModel(DateFieldViewModel statementChoiceViewModel);
}
