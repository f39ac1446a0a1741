/*
 * Declares the views and the two bound values of the statements filter layout for a concrete
 * binding to fill. It holds 39 views as public final fields: eleven IPruMFTextViews, eight
 * RadioButtons, three RadioGroups, ten LinearLayouts, one Spinner, three ImageButtons and three
 * ImageViews. A subclass maps the view tree and passes every view to the constructor. The filter
 * model and the period sit in two protected fields, set only through the abstract setters that
 * subclasses implement.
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
import android.widget.Spinner;

import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.transaction.statements.statementsnew.d.StatementViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class StatementsFilterBindingBase extends ViewDataBinding {
    /**
     * Public so callers can read views directly; final, so the constructor must assign each one
     * exactly once.
     */
    public final IPruMFTextView titleTextView;
    public final ImageView iconImageView;
    public final RadioButton option1RadioButton;
    public final LinearLayout section1Layout;
    public final LinearLayout section2Layout;
    public final IPruMFTextView label1TextView;
    public final RadioButton option2RadioButton;
    public final ImageView arrow1ImageView;
    public final ImageView arrow2ImageView;
    public final RadioGroup group1RadioGroup;
    public final IPruMFTextView label2TextView;
    public final IPruMFTextView label3TextView;
    public final RadioButton option3RadioButton;
    public final LinearLayout section3Layout;
    public final RadioButton option4RadioButton;
    public final RadioGroup group2RadioGroup;
    public final Spinner periodSpinner;
    public final LinearLayout periodLayout;
    public final LinearLayout section4Layout;
    public final LinearLayout section5Layout;
    public final RadioGroup group3RadioGroup;
    public final LinearLayout section6Layout;
    public final LinearLayout section7Layout;
    public final LinearLayout section8Layout;
    public final RadioButton option5RadioButton;
    public final RadioButton option6RadioButton;
    public final RadioButton option7RadioButton;
    public final ImageButton button1ImageButton;
    public final LinearLayout section9Layout;
    public final IPruMFTextView label4TextView;
    public final RadioButton option8RadioButton;
    public final IPruMFTextView label5TextView;
    public final IPruMFTextView label6TextView;
    public final ImageButton button2ImageButton;
    public final IPruMFTextView label7TextView;
    public final IPruMFTextView label8TextView;
    public final IPruMFTextView label9TextView;
    public final ImageButton button3ImageButton;
    public final IPruMFTextView label10TextView;

    /**
     * Null until subclass code sets it; nothing in this class reads or writes it.
     */
    protected StatementViewModel statementFilter;
    /**
     * Like the filter field, it stays null here and is owned by subclass code.
     */
    protected StatementState statementPeriod;

    /**
     * The view parameters are positional and many share a type: eleven IPruMFTextViews, ten
     * LinearLayouts and eight RadioButtons. Swapping two of the same type still compiles but wires
     * the wrong view to a field, so a subclass must pass them in exactly this order.
     */
    protected StatementsFilterBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, 
                                          IPruMFTextView titleTextView, ImageView iconImageView, RadioButton option1RadioButton, 
                                          LinearLayout section1Layout, LinearLayout section2Layout, IPruMFTextView label1TextView,
                                          RadioButton option2RadioButton, ImageView arrow1ImageView, 
                                          ImageView arrow2ImageView, RadioGroup group1RadioGroup, IPruMFTextView label2TextView,
                                          IPruMFTextView label3TextView, RadioButton option3RadioButton, LinearLayout section3Layout,
                                          RadioButton option4RadioButton, RadioGroup group2RadioGroup, Spinner periodSpinner, 
                                          LinearLayout periodLayout, LinearLayout section4Layout, LinearLayout section5Layout,
                                          RadioGroup group3RadioGroup,  LinearLayout section6Layout, LinearLayout section7Layout,
                                          LinearLayout section8Layout, RadioButton option5RadioButton, RadioButton option6RadioButton,
                                          RadioButton option7RadioButton,  ImageButton button1ImageButton, LinearLayout section9Layout,
                                          IPruMFTextView label4TextView, RadioButton option8RadioButton, IPruMFTextView label5TextView,
                                          IPruMFTextView label6TextView, ImageButton button2ImageButton, IPruMFTextView label7TextView,
                                          IPruMFTextView label8TextView, IPruMFTextView label9TextView, ImageButton button3ImageButton,
                                          IPruMFTextView label10TextView) {
        // localFieldCount is passed to ViewDataBinding, which sizes its table of observed local
        // fields from it. A subclass must pass a count that covers every local field id it
        // registers, for example one each for the filter and the period if both are observed.
        super(bindingComponent, root, localFieldCount);

        // Each argument is stored as given, null included; nothing here inspects or casts the
        // views.
        this.titleTextView = titleTextView;
        this.iconImageView = iconImageView;
        this.option1RadioButton = option1RadioButton;
        this.section1Layout = section1Layout;
        this.section2Layout = section2Layout;
        this.label1TextView = label1TextView;
        this.option2RadioButton = option2RadioButton;
        this.arrow1ImageView = arrow1ImageView;
        this.arrow2ImageView = arrow2ImageView;
        this.group1RadioGroup = group1RadioGroup;
        this.label2TextView = label2TextView;
        this.label3TextView = label3TextView;
        this.option3RadioButton = option3RadioButton;
        this.section3Layout = section3Layout;
        this.option4RadioButton = option4RadioButton;
        this.group2RadioGroup = group2RadioGroup;
        this.periodSpinner = periodSpinner;
        this.periodLayout = periodLayout;
        this.section4Layout = section4Layout;
        this.section5Layout = section5Layout;
        this.group3RadioGroup = group3RadioGroup;
        this.section6Layout = section6Layout;
        this.section7Layout = section7Layout;
        this.section8Layout = section8Layout;
        this.option5RadioButton = option5RadioButton;
        this.option6RadioButton = option6RadioButton;
        this.option7RadioButton = option7RadioButton;
        this.button1ImageButton = button1ImageButton;
        this.section9Layout = section9Layout;
        this.label4TextView = label4TextView;
        this.option8RadioButton = option8RadioButton;
        this.label5TextView = label5TextView;
        this.label6TextView = label6TextView;
        this.button2ImageButton = button2ImageButton;
        this.label7TextView = label7TextView;
        this.label8TextView = label8TextView;
        this.label9TextView = label9TextView;
        this.button3ImageButton = button3ImageButton;
        this.label10TextView = label10TextView;
    }

    /**
     * Lets callers supply the filter model through this base type; the concrete binding decides
     * how the value is kept and when the views are refreshed.
     */
    public abstract void setStatementFilter(StatementViewModel statement);
    /**
     * Same contract for the period value, whose field here is statementPeriod.
     */
    public abstract void setStatementPeriod(StatementState period);
}
