/*
 * Binds a statement-request screen to two observable models: a StatementViewModel held in
 * statementFilter and a StatementState held in statementPeriod. Setters and observable callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of
 * those bits and clears them, re-registers listeners on the observables it reads, and pushes text
 * and visibility only to the views whose bits were set. Five text fields are two-way: their
 * inverse listeners copy the typed text back into the matching observable field, which in turn
 * marks that field dirty. The constructor must end with invalidateAll so the first pass visits
 * every binding and installs the text watchers.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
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

import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.transaction.statements.statementsnew.d.StatementViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * The statementFilter and statementPeriod fields that the listeners and executeBindings read are
 * not declared here but inherited from StatementsFilterBindingBase, as are the named views the
 * base constructor receives; the mboundView fields below hold the bound views the base class has
 * no field for.
 */
public class StatementViewBinding extends StatementsFilterBindingBase {
  /**
   * There are no included layouts, so mapBindings gets null here and resolves only this layout's
   * own views.
   */
  private static final IncludedLayouts sIncludes = null;
  /**
   * Maps view ids that carry no binding expression to slots 23 through 42 of the array filled by
   * mapBindings; slots 0 through 22 come from the layout's binding tags, and the count 43 passed
   * in the constructor must cover the highest slot used.
   */
  private static final SparseIntArray sViewIdsToIndex =
      new SparseIntArray();
  static {
    // Each entry pairs a resource id with an array slot, and the private constructor casts
    // bindings[slot] to the view type it expects, so the slot numbers here and there must agree or
    // construction fails with a ClassCastException.
    sViewIdsToIndex.put(com.briteTo.R.id.select_folio_radio_group, 23);
    sViewIdsToIndex.put(com.briteTo.R.id.foloi_radio_button, 24);
    sViewIdsToIndex.put(com.briteTo.R.id.pan_radio_button, 25);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_select_hint_new, 26);
    sViewIdsToIndex.put(com.briteTo.R.id.panrightArrow, 27);
    sViewIdsToIndex.put(com.briteTo.R.id.sentTo_spinner, 28);
    sViewIdsToIndex.put(com.briteTo.R.id.doneArrow, 29);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_choice_radio_group, 30);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_from_inception_button, 31);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_from_last_financial_year_button, 32);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_from_current_financial_year_button, 33);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_select_date_range_button, 34);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_date_picker_container, 35);
    sViewIdsToIndex.put(com.briteTo.R.id.send_as_layout, 36);
    sViewIdsToIndex.put(com.briteTo.R.id.send_method_radio_group, 37);
    sViewIdsToIndex.put(com.briteTo.R.id.send_as_pdf, 38);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_mode_of_delivery_button, 39);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_mode_delivery_star, 40);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_mode_of_delivery_textview, 41);
    sViewIdsToIndex.put(com.briteTo.R.id.view_statement_email_button, 42);
  }
  // views
  private final ScrollView mboundView0;
  /**
   * mboundView1 follows statementFilter.financialYear, mboundView16 follows fromInception,
   * mboundView17 follows currentFy and mboundView19 follows pdf; executeBindings only ever changes
   * their visibility.
   */
  private final LinearLayout mboundView1;
  private final View mboundView16;
  private final LinearLayout mboundView17;
  private final LinearLayout mboundView19;
  // listeners
  private InverseBindingListener mFirstTextListener = new InverseBindingListener() {
    // Two-way path for label2TextView: each time its text changes, the current string is written
    // into statementFilter.folioNumber.
    @Override
    public void onChange() {
    	 String value=TextViewBindingAdapter.getTextString(label2TextView);
    	 
    
			StatementViewModel filter;
       // localize variables for thread safety
        // statementFilter
			filter= statementFilter;
        // statementFilter != null
        boolean statementFilterJavaLangObjectNull = false;
        // statementFilter.folioNumber
        ObservableField<java.lang.String> statementFilterFolioNumber = null;
        // statementFilter.folioNumber != null
        boolean statementFilterFolioNumberJavaLangObjectNull = false;

        // Both null checks guard the write and nothing reports a missing target, so text typed
        // while statementFilter is unset, or while its folioNumber is null, is simply dropped.
        statementFilterJavaLangObjectNull = (filter) != (null);
        if (statementFilterJavaLangObjectNull) {

            statementFilterFolioNumber = (filter.folioNumber);
            statementFilterFolioNumberJavaLangObjectNull = (statementFilterFolioNumber) != (null);
            if (statementFilterFolioNumberJavaLangObjectNull) {
                // Setting the field fires onFolioNumberChanged, which marks bit 0x10000 and
                // schedules a pass that writes the same string back to label2TextView;
                // TextViewBindingAdapter.setText leaves unchanged text alone, so the round trip
                // ends there instead of looping.
                statementFilterFolioNumber.set(value);
            }
        }
    }
  };
  private InverseBindingListener mSecondTextListener = new InverseBindingListener() {
    // Two-way path for label3TextView into statementFilter.schemeCode, with the same null rule as
    // the folio listener.
    @Override
    public void onChange() {
    	 String value=TextViewBindingAdapter.getTextString(label3TextView);
    	 
    
			StatementViewModel filter;
       // localize variables for thread safety
        // statementFilter
			filter= statementFilter;
        // statementFilter != null
        boolean statementFilterJavaLangObjectNull = false;
        // statementFilter.schemeCode
        ObservableField<java.lang.String> statementFilterSchemeCode = null;
        // statementFilter.schemeCode != null
        boolean statementFilterSchemeCodeJavaLangObjectNull = false;

        statementFilterJavaLangObjectNull = (filter) != (null);
        if (statementFilterJavaLangObjectNull) {

            statementFilterSchemeCode = (filter.schemeCode);
            statementFilterSchemeCodeJavaLangObjectNull = (statementFilterSchemeCode) != (null);
            if (statementFilterSchemeCodeJavaLangObjectNull) {
                // The write comes back as bit 0x4000 through onSchemeCodeChanged and refreshes
                // label3TextView with the text it already shows.
                statementFilterSchemeCode.set(value);
            }
        }
    }
  };
  private InverseBindingListener mThirdTextListener = new InverseBindingListener() {
    // Two-way path for label6TextView into statementPeriod.fromDate; this one reads the period
    // model, so it depends on setStatementPeriod rather than setStatementFilter.
    @Override
    public void onChange() {
    	 String value=TextViewBindingAdapter.getTextString(label6TextView);
    	 
    
			StatementState period;
       // localize variables for thread safety
        // statementPeriod
			period= statementPeriod;
        // statementPeriod != null
        boolean statementPeriodJavaLangObjectNull = false;
        // statementPeriod.fromDate
        ObservableField<java.lang.String> statementPeriodFromDate = null;
        // statementPeriod.fromDate != null
        boolean statementPeriodFromDateJavaLangObjectNull = false;

        statementPeriodJavaLangObjectNull = (period) != (null);
        if (statementPeriodJavaLangObjectNull) {

            statementPeriodFromDate = (period.fromDate);
            statementPeriodFromDateJavaLangObjectNull = (statementPeriodFromDate) != (null);
            if (statementPeriodFromDateJavaLangObjectNull) {
                // The write returns as bit 0x40000 through onFromDateChanged, whose block mask
                // 0x2c0000 then sets the text of label6TextView again.
                statementPeriodFromDate.set(value);
            }
        }
    }
  };
  private InverseBindingListener mFourthTextListener = new InverseBindingListener() {
    // Two-way path for label7TextView into statementPeriod.toDate; a null statementPeriod or null
    // toDate discards the typed value.
    @Override
    public void onChange() {
    	 String value=TextViewBindingAdapter.getTextString(label7TextView);
    	 
    
			StatementState period;
       // localize variables for thread safety
        // statementPeriod
			period= statementPeriod;
        // statementPeriod != null
        boolean statementPeriodJavaLangObjectNull = false;
        // statementPeriod.toDate
        ObservableField<java.lang.String> statementPeriodToDate = null;
        // statementPeriod.toDate != null
        boolean statementPeriodToDateJavaLangObjectNull = false;

        statementPeriodJavaLangObjectNull = (period) != (null);
        if (statementPeriodJavaLangObjectNull) {

            statementPeriodToDate = (period.toDate);
            statementPeriodToDateJavaLangObjectNull = (statementPeriodToDate) != (null);
            if (statementPeriodToDateJavaLangObjectNull) {
                // The write returns as bit 0x80 through onToDateChanged, and block mask 0x280080
                // writes it back to label7TextView.
                statementPeriodToDate.set(value);
            }
        }
    }
  };
  private InverseBindingListener mFifthTextListener = new InverseBindingListener() {
    // Two-way path for label9TextView into statementFilter.phoneNumber, again ignored while the
    // filter or field is null.
    @Override
    public void onChange() {
    	 String value=TextViewBindingAdapter.getTextString(label9TextView);
    	 
    
			StatementViewModel filter;
       // localize variables for thread safety
        // statementFilter
			filter= statementFilter;
        // statementFilter != null
        boolean statementFilterJavaLangObjectNull = false;
        // statementFilter.phoneNumber
        ObservableField<java.lang.String> statementFilterPhoneNumber = null;
        // statementFilter.phoneNumber != null
        boolean statementFilterPhoneNumberJavaLangObjectNull = false;

        statementFilterJavaLangObjectNull = (filter) != (null);
        if (statementFilterJavaLangObjectNull) {

            statementFilterPhoneNumber = (filter.phoneNumber);
            statementFilterPhoneNumberJavaLangObjectNull = (statementFilterPhoneNumber) != (null);
            if (statementFilterPhoneNumberJavaLangObjectNull) {
                // The write returns as bit 0x20000 through onPhoneChanged, and block mask 0x320000
                // pushes the value back to label9TextView.
                statementFilterPhoneNumber.set(value);
            }
        }
    }
  };
  // one bit per observable and variable; 0x200000 requests a full rebind
  private long mDirtyFlags = -1L;

  /**
   * Public entry point: mapBindings walks the root's view tree once and fills a 43-slot array,
   * indexes 0 to 42, which the private constructor then unpacks.
   */
  public StatementViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes , sViewIdsToIndex));
  }
  /**
   * Passes 19 as the number of observable slots, one for each localFieldId 0 to 18 used by
   * updateRegistration and onFieldChange; the view arguments must follow the base constructor's
   * parameter order exactly.
   */
  private StatementViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 19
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
        , (IPruMFTextView) bindings[26]
        , (IPruMFTextView) bindings[12]
        , (ImageButton) bindings[10]
        , null
        );
    // Clearing each bound view's tag removes the marker string mapBindings used to locate it, so
    // no view keeps a binding tag after construction.
    this.section1Layout.setTag(null);
    this.section2Layout.setTag(null);
    this.section3Layout.setTag(null);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView16 = (View) bindings[16];
    this.mboundView16.setTag(null);
    this.mboundView17 = (LinearLayout) bindings[17];
    this.mboundView17.setTag(null);
    this.mboundView19 = (LinearLayout) bindings[19];
    this.mboundView19.setTag(null);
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
    this.section6Layout.setTag(null);
    // Stores this binding on the root view so that later lookups starting from the root can find
    // it.
    setRootTag(root);
    // Sets the full-rebind bit so the first executeBindings pass reads every observable, visits
    // every registration slot and attaches the five text watchers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Assigning 0x200000 replaces any bits already set; that bit appears in every block mask in
    // executeBindings, so it alone makes every block run.
    synchronized(this) {
        mDirtyFlags = 0x200000L;
    }
    // Schedules a pass instead of binding at once, so several changes in a row are merged into one
    // executeBindings call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any remaining bit, including the constructor's full-rebind bit before the first pass, means
    // some view has not yet caught up with its model.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setStatementPeriod(StatementState statementPeriod) {
    // Bit 0x80000 is part of the period mask 0x2c99a0 and of each period block mask, so the next
    // pass re-reads all seven StatementState observables, moves their listener registrations to
    // the new object and refreshes the dependent views. Passing null leaves every boolean read at
    // false and every text at null, which hides the views tied to GONE and empties the date
    // fields.
    this.statementPeriod = statementPeriod;
    synchronized(this) {
        mDirtyFlags |= 0x80000L;
    }
    // Notifies observers of this binding that the variable changed, before the view update is
    // queued.
    notifyPropertyChanged(65);
    super.requestRebind();
  }
  @Override
  public void setStatementFilter(StatementViewModel statementFilter) {
    // Bit 0x100000 sits in the filter mask 0x33665f. For example, if mDirtyFlags holds only
    // 0x100000, the period test gives 0x100000 & 0x2c99a0 = 0 and is skipped, while every filter
    // block, such as 0x300040 for email, matches and re-reads all twelve StatementViewModel
    // observables.
    this.statementFilter = statementFilter;
    synchronized(this) {
        mDirtyFlags |= 0x100000L;
    }
    notifyPropertyChanged(63);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Called by the base binding when a registered observable reports a change. localFieldId is
    // the slot passed to updateRegistration in executeBindings, so each case must keep the same
    // number and cast as that call; for example, slot 5 is statementPeriod.enableDownload. A true
    // result asks for a rebind, and any unknown slot returns false.
    switch (localFieldId) {
        case 0 :
            return onQueryChanged((ObservableField<java.lang.String>) object, fieldId);
        case 1 :
            return onFromInceptionChanged((ObservableBoolean) object, fieldId);
        case 2 :
            return onFinancialYearChanged((ObservableBoolean) object, fieldId);
        case 3 :
            return onSelectedYearChanged((ObservableBoolean) object, fieldId);
        case 4 :
            return onCurrentFyChanged((ObservableBoolean) object, fieldId);
        case 5 :
            return onEnableDownloadChanged((ObservableBoolean) object, fieldId);
        case 6 :
            return onEmailChanged((ObservableField<java.lang.String>) object, fieldId);
        case 7 :
            return onToDateChanged((ObservableField<java.lang.String>) object, fieldId);
        case 8 :
            return onEnableToDateChanged((ObservableBoolean) object, fieldId);
        case 9 :
            return onPdfChanged((ObservableBoolean) object, fieldId);
        case 10 :
            return onPdfSetupChanged((ObservableBoolean) object, fieldId);
        case 11 :
            return onEnableProceedButtonChanged((ObservableBoolean) object, fieldId);
        case 12 :
            return onEnableFromDateChanged((ObservableBoolean) object, fieldId);
        case 13 :
            return onMonthChanged((ObservableBoolean) object, fieldId);
        case 14 :
            return onSchemeCodeChanged((ObservableField<java.lang.String>) object, fieldId);
        case 15 :
            return onEnablePanChanged((ObservableBoolean) object, fieldId);
        case 16 :
            return onFolioNumberChanged((ObservableField<java.lang.String>) object, fieldId);
        case 17 :
            return onPhoneChanged((ObservableField<java.lang.String>) object, fieldId);
        case 18 :
            return onFromDateChanged((ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  /**
   * Each handler below follows the same rule: only fieldId 0, a change of the whole value, marks
   * the slot's bit, 1 << localFieldId, here 1 << 0 = 0x1; other property ids return false and
   * trigger nothing.
   */
  private boolean onQueryChanged(ObservableField<java.lang.String> statementFilterQuery, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 1, bit 0x2, is picked up by block mask 0x300002, which toggles section1Layout and
   * mboundView16 together.
   */
  private boolean onFromInceptionChanged(ObservableBoolean statementFilterFromInception, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 2, bit 0x4, feeds mask 0x300004 and the visibility of mboundView1.
   */
  private boolean onFinancialYearChanged(ObservableBoolean statementFilterFinancialYear, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 3, bit 0x8, feeds mask 0x300008 and the visibility of section6Layout.
   */
  private boolean onSelectedYearChanged(ObservableBoolean statementFilterSelectedYear, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 4, bit 0x10, feeds mask 0x300010 and the visibility of mboundView17.
   */
  private boolean onCurrentFyChanged(ObservableBoolean statementFilterCurrentFy, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 5 gives 1 << 5 = 0x20; only the block under mask 0x280020 reacts, so just the visibility
   * of label6TextView is recomputed.
   */
  private boolean onEnableDownloadChanged(ObservableBoolean statementPeriodEnableDownload, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 6, bit 0x40, refreshes the text of label1TextView through mask 0x300040.
   */
  private boolean onEmailChanged(ObservableField<java.lang.String> statementFilterEmail, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 7, bit 0x80, refreshes the text of label7TextView through mask 0x280080.
   */
  private boolean onToDateChanged(ObservableField<java.lang.String> statementPeriodToDate, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 8, bit 0x100, drives the visibility of arrow2ImageView through mask 0x280100.
   */
  private boolean onEnableToDateChanged(ObservableBoolean statementPeriodEnableToDate, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 9, bit 0x200, drives the visibility of mboundView19 through mask 0x300200.
   */
  private boolean onPdfChanged(ObservableBoolean statementFilterPdf, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 10, bit 0x400, is the widest trigger here: mask 0x300400 updates six views at once.
   */
  private boolean onPdfSetupChanged(ObservableBoolean statementFilterPdfSetup, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 11, bit 0x800, drives the visibility of label7TextView through mask 0x280800.
   */
  private boolean onEnableProceedButtonChanged(ObservableBoolean statementPeriodEnableProceedButton, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 12, bit 0x1000, drives the visibility of button2ImageButton through mask 0x281000.
   */
  private boolean onEnableFromDateChanged(ObservableBoolean statementPeriodEnableFromDate, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 13, bit 0x2000, drives the visibility of section5Layout through mask 0x302000.
   */
  private boolean onMonthChanged(ObservableBoolean statementFilterMonth, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 14, bit 0x4000, refreshes the text of label3TextView through mask 0x304000.
   */
  private boolean onSchemeCodeChanged(ObservableField<java.lang.String> statementFilterSchemeCode, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 15, bit 0x8000, drives label5TextView through mask 0x288000.
   */
  private boolean onEnablePanChanged(ObservableBoolean statementPeriodEnablePan, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 16, bit 0x10000, refreshes the text of label2TextView through mask 0x310000.
   */
  private boolean onFolioNumberChanged(ObservableField<java.lang.String> statementFilterFolioNumber, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 17, bit 0x20000, refreshes the text of label9TextView through mask 0x320000.
   */
  private boolean onPhoneChanged(ObservableField<java.lang.String> statementFilterPhoneNumber, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 18 gives 1 << 18 = 0x40000, the highest observable bit; the next bit up, 0x80000, belongs
   * to the statementPeriod variable.
   */
  private boolean onFromDateChanged(ObservableField<java.lang.String> statementPeriodFromDate, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40000L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking the snapshot and clearing it under the lock means a change that arrives while this
    // pass runs sets mDirtyFlags again and gets its own pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        java.lang.String statementFilterQueryGet = null;
        int statementFilterFinancialYearVisibilityInt = 0;
        boolean statementFilterFinancialYearGet = false;
        int statementFilterPdfVisibilityInt = 0;
        boolean statementPeriodEnableFromDateGet = false;
        // Both models are read once into locals, so the whole pass works against a single
        // StatementState and StatementViewModel even if a setter replaces them meanwhile.
        StatementState statementPeriod = this.statementPeriod;
        boolean statementFilterPdfSetupGet = false;
        int statementPeriodEnableProceedButtonVisibilityInt = 0;
        int statementFilterMonthVisibilityInt = 0;
        java.lang.String statementFilterEmailGet = null;
        int statementPeriodEnableFromDateVisibilityInt = 0;
        boolean statementFilterSelectedYearGet = false;
        int statementFilterCurrentFyVisibilityInt = 0;
        int statementPeriodEnablePanVisibilityInt = 0;
        boolean statementPeriodEnableDownloadGet = false;
        StatementViewModel statementFilter = this.statementFilter;
        boolean statementPeriodEnableToDateGet = false;
        int statementPeriodEnableDownloadVisibilityInt = 0;
        java.lang.String statementPeriodToDateGet = null;
        boolean statementPeriodEnableProceedButtonGet = false;
        int statementPeriodEnableToDateVisibilityInt = 0;
        boolean statementFilterMonthGet = false;
        java.lang.String statementFilterPhoneNumberGet = null;
        int statementFilterPdfSetupVisibilityInt = 0;
        int statementFilterPdfSetupVisibilityInt1 = 0;
        java.lang.String statementFilterFolioNumberGet = null;
        boolean statementFilterPdfGet = false;
        int statementFilterSelectedYearVisibilityInt = 0;
        boolean statementFilterCurrentFyGet = false;
        java.lang.String statementFilterSchemeCodeGet = null;
        boolean statementFilterFromInceptionGet = false;
        int statementFilterFromInceptionVisibilityInt = 0;
        boolean statementPeriodEnablePanGet = false;
        java.lang.String statementPeriodFromDateGet = null;

        // 0x2c99a0 is the union of the seven period observable bits, the statementPeriod bit
        // 0x80000 and the full-rebind bit 0x200000; when none of them is set, no StatementState
        // value is read at all.
        if ((dirtyFlags & 0x2c99a0L) != 0) {

                // Each block mask is full rebind | variable | one observable bit, for example
                // 0x280020 = 0x200000 | 0x80000 | 0x20, so the block runs when the whole binding,
                // the period object or just enableDownload changed.
                if (((dirtyFlags & 0x280020L) != 0)) {

                        ObservableBoolean statementPeriodEnableDownload = null;
                        if (statementPeriod != null) {
                            statementPeriodEnableDownload = statementPeriod.enableDownload;
                        }
                        // updateRegistration moves slot 5's listener to the current observable, or
                        // drops it when that is null, so later changes reach
                        // onEnableDownloadChanged only for the object now bound.
                        updateRegistration(5, statementPeriodEnableDownload);

                        if (statementPeriodEnableDownload != null) {
                            // read statementPeriod.enableDownload
                            statementPeriodEnableDownloadGet = statementPeriodEnableDownload.get();
                        }
                        // The inner test repeats the outer mask. The bits set from 0x40000000
                        // upward go only into the local copy, one per branch of the choice, and
                        // are never stored back to mDirtyFlags.
                        if((dirtyFlags & 0x280020L) != 0) {
                            if(statementPeriodEnableDownloadGet) {
                                    dirtyFlags |= 0x80000000L;
                            }
                            else {
                                    dirtyFlags |= 0x40000000L;
                            }
                        }
                        // read statementPeriod.enableDownload ? View.VISIBLE : View.GONE
                        statementPeriodEnableDownloadVisibilityInt = ((statementPeriodEnableDownloadGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // toDate is registered in slot 7 and read as text for label7TextView; a null
                // period or field leaves the text null.
                if (((dirtyFlags & 0x280080L) != 0)) {

                        ObservableField<java.lang.String> statementPeriodToDate = null;
                        if (statementPeriod != null) {
                            statementPeriodToDate = statementPeriod.toDate;
                        }
                        updateRegistration(7, statementPeriodToDate);

                        if (statementPeriodToDate != null) {
                            // read statementPeriod.toDate
                            statementPeriodToDateGet = statementPeriodToDate.get();
                        }
                }
                // enableToDate, in slot 8, decides whether arrow2ImageView is VISIBLE or GONE.
                if (((dirtyFlags & 0x280100L) != 0)) {

                        ObservableBoolean statementPeriodEnableToDate = null;
                        if (statementPeriod != null) {
                            statementPeriodEnableToDate = statementPeriod.enableToDate;
                        }
                        updateRegistration(8, statementPeriodEnableToDate);

                        if (statementPeriodEnableToDate != null) {
                            // read statementPeriod.enableToDate
                            statementPeriodEnableToDateGet = statementPeriodEnableToDate.get();
                        }
                        if((dirtyFlags & 0x280100L) != 0) {
                            if(statementPeriodEnableToDateGet) {
                                    dirtyFlags |= 0x2000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000000000L;
                            }
                        }
                        // read statementPeriod.enableToDate ? View.VISIBLE : View.GONE
                        statementPeriodEnableToDateVisibilityInt = ((statementPeriodEnableToDateGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // enableProceedButton, in slot 11, controls the visibility of label7TextView,
                // while toDate supplies its text.
                if (((dirtyFlags & 0x280800L) != 0)) {

                        ObservableBoolean statementPeriodEnableProceedButton = null;
                        if (statementPeriod != null) {
                            statementPeriodEnableProceedButton = statementPeriod.enableProceedButton;
                        }
                        updateRegistration(11, statementPeriodEnableProceedButton);

                        if (statementPeriodEnableProceedButton != null) {
                            // read statementPeriod.enableProceedButton
                            statementPeriodEnableProceedButtonGet = statementPeriodEnableProceedButton.get();
                        }
                        if((dirtyFlags & 0x280800L) != 0) {
                            if(statementPeriodEnableProceedButtonGet) {
                                    dirtyFlags |= 0x800000000L;
                            }
                            else {
                                    dirtyFlags |= 0x400000000L;
                            }
                        }
                        // read statementPeriod.enableProceedButton ? View.VISIBLE : View.GONE
                        statementPeriodEnableProceedButtonVisibilityInt = ((statementPeriodEnableProceedButtonGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // enableFromDate, in slot 12, controls the visibility of button2ImageButton.
                if (((dirtyFlags & 0x281000L) != 0)) {

                        ObservableBoolean statementPeriodEnableFromDate = null;
                        if (statementPeriod != null) {
                            statementPeriodEnableFromDate = statementPeriod.enableFromDate;
                        }
                        updateRegistration(12, statementPeriodEnableFromDate);

                        if (statementPeriodEnableFromDate != null) {
                            // read statementPeriod.enableFromDate
                            statementPeriodEnableFromDateGet = statementPeriodEnableFromDate.get();
                        }
                        if((dirtyFlags & 0x281000L) != 0) {
                            if(statementPeriodEnableFromDateGet) {
                                    dirtyFlags |= 0x800000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x400000000000L;
                            }
                        }
                        // read statementPeriod.enableFromDate ? View.VISIBLE : View.GONE
                        statementPeriodEnableFromDateVisibilityInt = ((statementPeriodEnableFromDateGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Unlike the other flags, a false value here maps to INVISIBLE instead of GONE, so
                // label5TextView keeps its layout space while hidden.
                if (((dirtyFlags & 0x288000L) != 0)) {

                        ObservableBoolean statementPeriodEnablePan = null;
                        if (statementPeriod != null) {
                            statementPeriodEnablePan = statementPeriod.enablePan;
                        }
                        updateRegistration(15, statementPeriodEnablePan);

                        if (statementPeriodEnablePan != null) {
                            // read statementPeriod.enablePan
                            statementPeriodEnablePanGet = statementPeriodEnablePan.get();
                        }
                        if((dirtyFlags & 0x288000L) != 0) {
                            if(statementPeriodEnablePanGet) {
                                    dirtyFlags |= 0x8000000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000000L;
                            }
                        }
                        // read statementPeriod.enablePan ? View.VISIBLE : View.INVISIBLE
                        statementPeriodEnablePanVisibilityInt = ((statementPeriodEnablePanGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // Mask 0x2c0000 = 0x200000 | 0x80000 | 0x40000; fromDate is registered in slot 18
                // and supplies the text of label6TextView.
                if (((dirtyFlags & 0x2c0000L) != 0)) {

                        ObservableField<java.lang.String> statementPeriodFromDate = null;
                        if (statementPeriod != null) {
                            statementPeriodFromDate = statementPeriod.fromDate;
                        }
                        updateRegistration(18, statementPeriodFromDate);

                        if (statementPeriodFromDate != null) {
                            // read statementPeriod.fromDate
                            statementPeriodFromDateGet = statementPeriodFromDate.get();
                        }
                }
        }
        // 0x33665f is the union of the twelve filter observable bits, statementFilter's 0x100000
        // and the full-rebind bit; a change that touches only period bits skips this whole
        // section.
        if ((dirtyFlags & 0x33665fL) != 0) {

                // query, in slot 0, is applied as a hint on label1TextView, not as its text.
                if (((dirtyFlags & 0x300001L) != 0)) {

                        ObservableField<java.lang.String> statementFilterQuery = null;
                        if (statementFilter != null) {
                            statementFilterQuery = statementFilter.query;
                        }
                        updateRegistration(0, statementFilterQuery);

                        if (statementFilterQuery != null) {
                            // read statementFilter.query
                            statementFilterQueryGet = statementFilterQuery.get();
                        }
                }
                // fromInception, in slot 1, yields one visibility value that is shared by
                // section1Layout and mboundView16.
                if (((dirtyFlags & 0x300002L) != 0)) {

                        ObservableBoolean statementFilterFromInception = null;
                        if (statementFilter != null) {
                            statementFilterFromInception = statementFilter.fromInception;
                        }
                        updateRegistration(1, statementFilterFromInception);

                        if (statementFilterFromInception != null) {
                            // read statementFilter.fromInception
                            statementFilterFromInceptionGet = statementFilterFromInception.get();
                        }
                        if((dirtyFlags & 0x300002L) != 0) {
                            if(statementFilterFromInceptionGet) {
                                    dirtyFlags |= 0x200000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x100000000000L;
                            }
                        }
                        // read statementFilter.fromInception ? View.VISIBLE : View.GONE
                        statementFilterFromInceptionVisibilityInt = ((statementFilterFromInceptionGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // financialYear, in slot 2, shows or removes mboundView1.
                if (((dirtyFlags & 0x300004L) != 0)) {

                        ObservableBoolean statementFilterFinancialYear = null;
                        if (statementFilter != null) {
                            statementFilterFinancialYear = statementFilter.financialYear;
                        }
                        updateRegistration(2, statementFilterFinancialYear);

                        if (statementFilterFinancialYear != null) {
                            // read statementFilter.financialYear
                            statementFilterFinancialYearGet = statementFilterFinancialYear.get();
                        }
                        if((dirtyFlags & 0x300004L) != 0) {
                            if(statementFilterFinancialYearGet) {
                                    dirtyFlags |= 0x200000000L;
                            }
                            else {
                                    dirtyFlags |= 0x100000000L;
                            }
                        }
                        // read statementFilter.financialYear ? View.VISIBLE : View.GONE
                        statementFilterFinancialYearVisibilityInt = ((statementFilterFinancialYearGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // selectedYear, in slot 3, shows or removes section6Layout.
                if (((dirtyFlags & 0x300008L) != 0)) {

                        ObservableBoolean statementFilterSelectedYear = null;
                        if (statementFilter != null) {
                            statementFilterSelectedYear = statementFilter.selectedYear;
                        }
                        updateRegistration(3, statementFilterSelectedYear);

                        if (statementFilterSelectedYear != null) {
                            // read statementFilter.selectedYear
                            statementFilterSelectedYearGet = statementFilterSelectedYear.get();
                        }
                        if((dirtyFlags & 0x300008L) != 0) {
                            if(statementFilterSelectedYearGet) {
                                    dirtyFlags |= 0x2000000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000000L;
                            }
                        }
                        // read statementFilter.selectedYear ? View.VISIBLE : View.GONE
                        statementFilterSelectedYearVisibilityInt = ((statementFilterSelectedYearGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // currentFy, in slot 4, shows or removes mboundView17.
                if (((dirtyFlags & 0x300010L) != 0)) {

                        ObservableBoolean statementFilterCurrentFy = null;
                        if (statementFilter != null) {
                            statementFilterCurrentFy = statementFilter.currentFy;
                        }
                        updateRegistration(4, statementFilterCurrentFy);

                        if (statementFilterCurrentFy != null) {
                            // read statementFilter.currentFy
                            statementFilterCurrentFyGet = statementFilterCurrentFy.get();
                        }
                        if((dirtyFlags & 0x300010L) != 0) {
                            if(statementFilterCurrentFyGet) {
                                    dirtyFlags |= 0x8000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000000000L;
                            }
                        }
                        // read statementFilter.currentFy ? View.VISIBLE : View.GONE
                        statementFilterCurrentFyVisibilityInt = ((statementFilterCurrentFyGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // email, in slot 6, becomes the text of label1TextView, whose hint comes from
                // query.
                if (((dirtyFlags & 0x300040L) != 0)) {

                        ObservableField<java.lang.String> statementFilterEmail = null;
                        if (statementFilter != null) {
                            statementFilterEmail = statementFilter.email;
                        }
                        updateRegistration(6, statementFilterEmail);

                        if (statementFilterEmail != null) {
                            // read statementFilter.email
                            statementFilterEmailGet = statementFilterEmail.get();
                        }
                }
                // pdf, in slot 9, shows or removes mboundView19.
                if (((dirtyFlags & 0x300200L) != 0)) {

                        ObservableBoolean statementFilterPdf = null;
                        if (statementFilter != null) {
                            statementFilterPdf = statementFilter.pdf;
                        }
                        updateRegistration(9, statementFilterPdf);

                        if (statementFilterPdf != null) {
                            // read statementFilter.pdf
                            statementFilterPdfGet = statementFilterPdf.get();
                        }
                        if((dirtyFlags & 0x300200L) != 0) {
                            if(statementFilterPdfGet) {
                                    dirtyFlags |= 0x20000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000000000L;
                            }
                        }
                        // read statementFilter.pdf ? View.VISIBLE : View.GONE
                        statementFilterPdfVisibilityInt = ((statementFilterPdfGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // pdfSetup, in slot 10, produces two opposite visibilities. When it is true,
                // section2Layout, option3RadioButton, periodLayout and section7Layout get GONE
                // while section3Layout and section4Layout get VISIBLE; when it is false, the two
                // groups swap.
                if (((dirtyFlags & 0x300400L) != 0)) {

                        ObservableBoolean statementFilterPdfSetup = null;
                        if (statementFilter != null) {
                            statementFilterPdfSetup = statementFilter.pdfSetup;
                        }
                        updateRegistration(10, statementFilterPdfSetup);

                        if (statementFilterPdfSetup != null) {
                            // read statementFilter.pdfSetup
                            statementFilterPdfSetupGet = statementFilterPdfSetup.get();
                        }
                        if((dirtyFlags & 0x300400L) != 0) {
                            if(statementFilterPdfSetupGet) {
                                    dirtyFlags |= 0x800000L;
                                    dirtyFlags |= 0x80000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x400000L;
                                    dirtyFlags |= 0x40000000000L;
                            }
                        }
                        // read statementFilter.pdfSetup ? View.GONE : View.VISIBLE
                        statementFilterPdfSetupVisibilityInt = ((statementFilterPdfSetupGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read statementFilter.pdfSetup ? View.VISIBLE : View.GONE
                        statementFilterPdfSetupVisibilityInt1 = ((statementFilterPdfSetupGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // month, in slot 13, shows or removes section5Layout.
                if (((dirtyFlags & 0x302000L) != 0)) {

                        ObservableBoolean statementFilterMonth = null;
                        if (statementFilter != null) {
                            statementFilterMonth = statementFilter.month;
                        }
                        updateRegistration(13, statementFilterMonth);

                        if (statementFilterMonth != null) {
                            // read statementFilter.month
                            statementFilterMonthGet = statementFilterMonth.get();
                        }
                        if((dirtyFlags & 0x302000L) != 0) {
                            if(statementFilterMonthGet) {
                                    dirtyFlags |= 0x20000000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000000L;
                            }
                        }
                        // read statementFilter.month ? View.VISIBLE : View.GONE
                        statementFilterMonthVisibilityInt = ((statementFilterMonthGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // schemeCode, in slot 14, is the text of label3TextView, which mSecondTextListener
                // writes back.
                if (((dirtyFlags & 0x304000L) != 0)) {

                        ObservableField<java.lang.String> statementFilterSchemeCode = null;
                        if (statementFilter != null) {
                            statementFilterSchemeCode = statementFilter.schemeCode;
                        }
                        updateRegistration(14, statementFilterSchemeCode);

                        if (statementFilterSchemeCode != null) {
                            // read statementFilter.schemeCode
                            statementFilterSchemeCodeGet = statementFilterSchemeCode.get();
                        }
                }
                // folioNumber, in slot 16, is the text of label2TextView, which mFirstTextListener
                // writes back.
                if (((dirtyFlags & 0x310000L) != 0)) {

                        ObservableField<java.lang.String> statementFilterFolioNumber = null;
                        if (statementFilter != null) {
                            statementFilterFolioNumber = statementFilter.folioNumber;
                        }
                        updateRegistration(16, statementFilterFolioNumber);

                        if (statementFilterFolioNumber != null) {
                            // read statementFilter.folioNumber
                            statementFilterFolioNumberGet = statementFilterFolioNumber.get();
                        }
                }
                // phoneNumber, in slot 17, is the text of label9TextView, which mFifthTextListener
                // writes back.
                if (((dirtyFlags & 0x320000L) != 0)) {

                        ObservableField<java.lang.String> statementFilterPhoneNumber = null;
                        if (statementFilter != null) {
                            statementFilterPhoneNumber = statementFilter.phoneNumber;
                        }
                        updateRegistration(17, statementFilterPhoneNumber);

                        if (statementFilterPhoneNumber != null) {
                            // read statementFilter.phoneNumber
                            statementFilterPhoneNumberGet = statementFilterPhoneNumber.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x281000L) != 0) {

            // Each write below tests the same mask as the read that computed its value, so a view
            // is touched only when its value was just refreshed in this pass.
            this.button2ImageButton.setVisibility(statementPeriodEnableFromDateVisibilityInt);
        }
        if ((dirtyFlags & 0x280100L) != 0) {

            this.arrow2ImageView.setVisibility(statementPeriodEnableToDateVisibilityInt);
        }
        if ((dirtyFlags & 0x288000L) != 0) {

            this.label5TextView.setVisibility(statementPeriodEnablePanVisibilityInt);
        }
        if ((dirtyFlags & 0x200000L) != 0) {

            // Watchers are attached only on a full rebind. The listener objects look up
            // statementFilter and statementPeriod each time they fire, so replacing a model later
            // needs no new watcher.
            TextViewBindingAdapter.setTextWatcher(this.label2TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mFirstTextListener);
            TextViewBindingAdapter.setTextWatcher(this.label3TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mSecondTextListener);
            TextViewBindingAdapter.setTextWatcher(this.label6TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mThirdTextListener);
            TextViewBindingAdapter.setTextWatcher(this.label7TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mFourthTextListener);
            TextViewBindingAdapter.setTextWatcher(this.label9TextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mFifthTextListener);
        }
        if ((dirtyFlags & 0x280020L) != 0) {

            this.label6TextView.setVisibility(statementPeriodEnableDownloadVisibilityInt);
        }
        if ((dirtyFlags & 0x280080L) != 0) {

            // toDate text shown here flows back through mFourthTextListener when the user edits
            // label7TextView.
            TextViewBindingAdapter.setText(this.label7TextView, statementPeriodToDateGet);
        }
        if ((dirtyFlags & 0x2c0000L) != 0) {

            // fromDate text shown here flows back through mThirdTextListener when label6TextView
            // is edited.
            TextViewBindingAdapter.setText(this.label6TextView, statementPeriodFromDateGet);
        }
        if ((dirtyFlags & 0x280800L) != 0) {

            this.label7TextView.setVisibility(statementPeriodEnableProceedButtonVisibilityInt);
        }
        if ((dirtyFlags & 0x310000L) != 0) {

            TextViewBindingAdapter.setText(this.label2TextView, statementFilterFolioNumberGet);
        }
        if ((dirtyFlags & 0x300002L) != 0) {

            // One flag drives two views: both appear only when fromInception is true, and both are
            // removed otherwise.
            this.section1Layout.setVisibility(statementFilterFromInceptionVisibilityInt);
            this.mboundView16.setVisibility(statementFilterFromInceptionVisibilityInt);
        }
        if ((dirtyFlags & 0x304000L) != 0) {

            TextViewBindingAdapter.setText(this.label3TextView, statementFilterSchemeCodeGet);
        }
        if ((dirtyFlags & 0x300400L) != 0) {

            // The GONE-when-true value goes to four views and the VISIBLE-when-true value goes to
            // section3Layout and section4Layout, so exactly one of the two groups is shown at a
            // time.
            this.section2Layout.setVisibility(statementFilterPdfSetupVisibilityInt);
            this.section3Layout.setVisibility(statementFilterPdfSetupVisibilityInt1);
            this.option3RadioButton.setVisibility(statementFilterPdfSetupVisibilityInt);
            this.periodLayout.setVisibility(statementFilterPdfSetupVisibilityInt);
            this.section4Layout.setVisibility(statementFilterPdfSetupVisibilityInt1);
            this.section7Layout.setVisibility(statementFilterPdfSetupVisibilityInt);
        }
        if ((dirtyFlags & 0x302000L) != 0) {

            this.section5Layout.setVisibility(statementFilterMonthVisibilityInt);
        }
        if ((dirtyFlags & 0x300200L) != 0) {

            // mboundView19 is visible only while pdf is true.
            this.mboundView19.setVisibility(statementFilterPdfVisibilityInt);
        }
        if ((dirtyFlags & 0x300010L) != 0) {

            // mboundView17 is visible only while currentFy is true.
            this.mboundView17.setVisibility(statementFilterCurrentFyVisibilityInt);
        }
        if ((dirtyFlags & 0x300004L) != 0) {

            // mboundView1 is visible only while financialYear is true; a null statementFilter
            // reads as false and removes it.
            this.mboundView1.setVisibility(statementFilterFinancialYearVisibilityInt);
        }
        if ((dirtyFlags & 0x300001L) != 0) {

            // The hint and the text of label1TextView update on separate bits, 0x1 for query and
            // 0x40 for email, so either can change without resetting the other.
            this.label1TextView.setHint(statementFilterQueryGet);
        }
        if ((dirtyFlags & 0x320000L) != 0) {

            // The phone number text comes from statementFilter.phoneNumber; a null field sets null
            // text.
            TextViewBindingAdapter.setText(this.label9TextView, statementFilterPhoneNumberGet);
        }
        if ((dirtyFlags & 0x300040L) != 0) {

            TextViewBindingAdapter.setText(this.label1TextView, statementFilterEmailGet);
        }
        if ((dirtyFlags & 0x300008L) != 0) {

            // section6Layout is visible only while selectedYear is true; this is the last view the
            // pass writes.
            this.section6Layout.setVisibility(statementFilterSelectedYearVisibilityInt);
        }
    }
}
