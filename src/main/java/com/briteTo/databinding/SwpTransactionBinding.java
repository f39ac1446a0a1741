/*
 * Holds typed references to the views of an SWP transaction layout, together with two binding
 * variables: an SwpContract.Presenter and an SwpViewModel. The views include text views, radio
 * buttons and a radio group, a checkbox, an edit text, two AmountToWords and two
 * CommonTransactionField views. The constructor passes the root view and the observed-field count
 * to ViewDataBinding and stores every view once. A concrete subclass supplies both setters and all
 * binding logic, and callers use the public fields instead of looking views up by id.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Abstract: it fixes which views and variables exist, while what gets bound to them is left to the
 * subclass.
 */
public abstract class SwpTransactionBinding extends ViewDataBinding {
    /**
     * Fifteen fields share IPruMFTextView, and several share LinearLayout or View. A subclass
     * passing views in the wrong constructor position still compiles and binds the wrong view.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView firstTextView;
    public final android.view.View firstView;
    public final com.briteTo.ui.customviews.IPruMFTextView secondTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView thirdTextView;
    public final android.widget.ImageView firstImage;
    public final RadioButton firstRadio;
    public final ImageView secondImage;
    public final android.widget.LinearLayout firstLayout;
    public final com.briteTo.ui.customviews.IPruMFTextView fourthTextView;
    public final android.view.View secondView;
    public final com.briteTo.ui.customviews.IPruMFTextView fifthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView sixthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView seventhTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView eighthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView ninthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView tenthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView eleventhTextView;
    public final RadioButton secondRadio;
    public final android.widget.ScrollView scrollView;
    /**
     * CommonTransactionField and AmountToWords each appear twice. Every field is final, so a
     * subclass cannot swap one for the other after construction.
     */
    public final com.briteTo.ui.customviews.CommonTransactionField transactionField;
    public final android.widget.LinearLayout secondLayout;
    public final com.briteTo.ui.customviews.IPruMFTextView twelfthTextView;
    public final com.briteTo.ui.customviews.IPruMFEditText editText;
    public final android.widget.LinearLayout thirdLayout;
    public final android.widget.CheckBox checkBox;
    public final android.widget.LinearLayout fourthLayout;
    public final com.briteTo.ui.customviews.AmountToWords amountWords;
    public final com.briteTo.ui.customviews.AmountToWords amountWordsSecond;
    public final com.briteTo.ui.customviews.IPruMFTextView thirteenthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView fourteenthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView fifteenthTextView;
    public final RadioGroup radioGroup;
    public final android.widget.LinearLayout fifthLayout;
    public final android.view.View firstDivider;
    public final com.briteTo.ui.customviews.CommonTransactionField secondTransactionField;
    public final android.view.View secondDivider;
    /**
     * Both variables are protected so the subclass's setters can store them and its binding pass
     * can read them; each is null until assigned.
     */
    protected com.briteTo.transaction.swp.SwpContract.Presenter presenter;
    protected com.briteTo.transaction.swp.SwpViewModel viewModel;

    protected SwpTransactionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.briteTo.ui.customviews.IPruMFTextView firstTextView
        , android.view.View firstView
        , com.briteTo.ui.customviews.IPruMFTextView secondTextView
        , com.briteTo.ui.customviews.IPruMFTextView thirdTextView
        , android.widget.ImageView firstImage
        , RadioButton firstRadio
        , ImageView secondImage
        , android.widget.LinearLayout firstLayout
        , com.briteTo.ui.customviews.IPruMFTextView fourthTextView
        , android.view.View secondView
        , com.briteTo.ui.customviews.IPruMFTextView fifthTextView
        , com.briteTo.ui.customviews.IPruMFTextView sixthTextView
        , com.briteTo.ui.customviews.IPruMFTextView seventhTextView
        , com.briteTo.ui.customviews.IPruMFTextView eighthTextView
        , com.briteTo.ui.customviews.IPruMFTextView ninthTextView
        , com.briteTo.ui.customviews.IPruMFTextView tenthTextView
        , com.briteTo.ui.customviews.IPruMFTextView eleventhTextView
        , RadioButton secondRadio
        , android.widget.ScrollView scrollView
        , com.briteTo.ui.customviews.CommonTransactionField transactionField
        , android.widget.LinearLayout secondLayout
        , com.briteTo.ui.customviews.IPruMFTextView twelfthTextView
        , com.briteTo.ui.customviews.IPruMFEditText editText
        , android.widget.LinearLayout thirdLayout
        , android.widget.CheckBox checkBox
        , android.widget.LinearLayout fourthLayout
        , com.briteTo.ui.customviews.AmountToWords amountWords
        , com.briteTo.ui.customviews.AmountToWords amountWordsSecond
        , com.briteTo.ui.customviews.IPruMFTextView thirteenthTextView
        , com.briteTo.ui.customviews.IPruMFTextView fourteenthTextView
        , com.briteTo.ui.customviews.IPruMFTextView fifteenthTextView
        , RadioGroup radioGroup
        , android.widget.LinearLayout fifthLayout
        , android.view.View firstDivider
        , com.briteTo.ui.customviews.CommonTransactionField secondTransactionField
        , android.view.View secondDivider
    ) {
        // localFieldCount sizes ViewDataBinding's table of observable slots and must cover every
        // slot the subclass registers.
        super(bindingComponent, root, localFieldCount);
        // Assignment follows the parameter order exactly, and because the fields are final they
        // are never reassigned.
        this.firstTextView = firstTextView;
        this.firstView = firstView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.firstImage = firstImage;
        this.firstRadio = firstRadio;
        this.secondImage = secondImage;
        this.firstLayout = firstLayout;
        this.fourthTextView = fourthTextView;
        this.secondView = secondView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.tenthTextView = tenthTextView;
        this.eleventhTextView = eleventhTextView;
        this.secondRadio = secondRadio;
        this.scrollView = scrollView;
        this.transactionField = transactionField;
        this.secondLayout = secondLayout;
        this.twelfthTextView = twelfthTextView;
        this.editText = editText;
        this.thirdLayout = thirdLayout;
        this.checkBox = checkBox;
        this.fourthLayout = fourthLayout;
        this.amountWords = amountWords;
        this.amountWordsSecond = amountWordsSecond;
        this.thirteenthTextView = thirteenthTextView;
        this.fourteenthTextView = fourteenthTextView;
        this.fifteenthTextView = fifteenthTextView;
        this.radioGroup = radioGroup;
        this.fifthLayout = fifthLayout;
        this.firstDivider = firstDivider;
        this.secondTransactionField = secondTransactionField;
        this.secondDivider = secondDivider;
    }
    /**
     * Presenter and view model arrive through separate calls in no order this type enforces, so
     * either may still be null when the other is set.
     */
    public abstract void setPresenter(com.briteTo.transaction.swp.SwpContract.Presenter Presenter);
    /**
     * This setter is the only way to supply the SwpViewModel; which views it drives is defined by
     * the subclass.
     */
    public abstract void setViewModel(com.briteTo.transaction.swp.SwpViewModel ViewModel);
}
