/*
 * Declares the views of a statement filter layout and two bindable variables, a StatementState and
 * a DateRangeViewModel. The constructor only stores the views it is given, so a concrete subclass
 * must map the layout and pass each view in the declared argument order. The subclass also
 * implements the two setters, which are the only way shown to assign those protected variables.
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

import com.briteTo.transaction.statements.statementsnew.d.DateRangeViewModel;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class StatementFilterBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final RadioGroup typeGroup;
    public final IPruMFTextView titleText;
    public final IPruMFTextView subtitleText;
    public final RadioGroup periodGroup;
    public final RadioButton periodOneRadio;
    public final RadioButton periodTwoRadio;
    public final RadioButton periodThreeRadio;
    public final IPruMFTextView labelText;
    public final IPruMFTextView valueText;
    public final ImageView iconImage;
    public final IPruMFTextView footerText;
    public final LinearLayout periodLayout;
    public final RadioButton typeOneRadio;
    public final LinearLayout typeOneLayout;
    public final LinearLayout typeTwoLayout;
    public final RadioButton typeTwoRadio;
    public final ImageButton helpButton;
    public final LinearLayout footerLayout;
    /**
     * Read by subclasses when they bind; assigned through setPeriodModel.
     */
    protected StatementState periodModel;
    /**
     * Read by subclasses when they bind; assigned through setFormatModel.
     */
    protected DateRangeViewModel formatModel;

    /**
     * The parameter order differs from the field order; for example, iconImage is the third view
     * argument but is declared later among the fields. A subclass must follow this parameter list,
     * because swapping two views of the same type still compiles but stores the wrong view in each
     * field.
     */
    protected StatementFilterBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout, RadioGroup typeGroup, ImageView iconImage, IPruMFTextView titleText
            , IPruMFTextView subtitleText, RadioButton typeOneRadio, LinearLayout typeOneLayout
            , RadioButton typeTwoRadio, LinearLayout typeTwoLayout, RadioGroup periodGroup
            , LinearLayout periodLayout, RadioButton periodOneRadio, RadioButton periodTwoRadio
            , RadioButton periodThreeRadio, IPruMFTextView labelText, IPruMFTextView valueText
            , ImageButton helpButton, IPruMFTextView footerText, LinearLayout footerLayout) {
        // localFieldCount sizes the base class's observable-field tracking.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.typeGroup = typeGroup;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.typeOneRadio = typeOneRadio;
        this.typeOneLayout = typeOneLayout;
        this.typeTwoRadio = typeTwoRadio;
        this.typeTwoLayout = typeTwoLayout;
        this.periodGroup = periodGroup;
        this.periodLayout = periodLayout;
        this.periodOneRadio = periodOneRadio;
        this.periodTwoRadio = periodTwoRadio;
        this.periodThreeRadio = periodThreeRadio;
        this.labelText = labelText;
        this.valueText = valueText;
        this.helpButton = helpButton;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
    }

    public abstract void setPeriodModel(StatementState periodModel);

    public abstract void setFormatModel(DateRangeViewModel formatModel);
}
