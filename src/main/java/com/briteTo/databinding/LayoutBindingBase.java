package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Views of a pending tax-planning investor row, shared by its default and large layouts. The row
 * binds no expressions; the views are named after their ids.
 */
public abstract class LayoutBindingBase extends ViewDataBinding {
    public final LinearLayout callClient;
    public final ImageView corporateUser;
    public final View dividerLastActionOn;
    public final IPruMFTextView elssInvestmentDate;
    public final IPruMFTextView lastActiveInvestmentDate;
    public final LinearLayout lytElssInvestmentDate;
    public final LinearLayout lytLastActionOn;
    public final LinearLayout lytLastActiveInvestmentDate;
    public final ImageView taxPlanningCallIv;
    public final IPruMFTextView taxPlanningInvestorAumTv;
    public final IPruMFTextView taxPlanningInvestorCurrentValueHeaderTv;
    public final IPruMFTextView taxPlanningInvestorCurrentValueInElssTv;
    public final View taxPlanningInvestorCurrentValueInElssView;
    public final IPruMFTextView taxPlanningInvestorCurrentValueTv;
    public final IPruMFTextView taxPlanningInvestorFolionoTv;
    public final IPruMFTextView taxPlanningInvestorInvestedAmountInElssTv;
    public final View taxPlanningInvestorInvestedAmountInElssView;
    public final IPruMFTextView taxPlanningInvestorInvestementTv;
    public final IPruMFTextView taxPlanningInvestorName;
    public final IPruMFTextView taxPlanningInvestorOtmstatusTv;
    public final View taxPlanningLastRequestDateDivider;
    public final IPruMFTextView taxPlanningLumpsumTv;
    public final IPruMFTextView taxPlanningSipTv;
    public final LinearLayout transBtnLayout;
    public final TextView txtLastActionedOn;

    protected LayoutBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
            LinearLayout callClient, ImageView corporateUser, View dividerLastActionOn,
            IPruMFTextView elssInvestmentDate, IPruMFTextView lastActiveInvestmentDate,
            LinearLayout lytElssInvestmentDate, LinearLayout lytLastActionOn,
            LinearLayout lytLastActiveInvestmentDate, ImageView taxPlanningCallIv,
            IPruMFTextView taxPlanningInvestorAumTv, IPruMFTextView taxPlanningInvestorCurrentValueHeaderTv,
            IPruMFTextView taxPlanningInvestorCurrentValueInElssTv,
            View taxPlanningInvestorCurrentValueInElssView,
            IPruMFTextView taxPlanningInvestorCurrentValueTv, IPruMFTextView taxPlanningInvestorFolionoTv,
            IPruMFTextView taxPlanningInvestorInvestedAmountInElssTv,
            View taxPlanningInvestorInvestedAmountInElssView,
            IPruMFTextView taxPlanningInvestorInvestementTv, IPruMFTextView taxPlanningInvestorName,
            IPruMFTextView taxPlanningInvestorOtmstatusTv, View taxPlanningLastRequestDateDivider,
            IPruMFTextView taxPlanningLumpsumTv, IPruMFTextView taxPlanningSipTv,
            LinearLayout transBtnLayout, TextView txtLastActionedOn) {
        super(bindingComponent, root, localFieldCount);
        this.callClient = callClient;
        this.corporateUser = corporateUser;
        this.dividerLastActionOn = dividerLastActionOn;
        this.elssInvestmentDate = elssInvestmentDate;
        this.lastActiveInvestmentDate = lastActiveInvestmentDate;
        this.lytElssInvestmentDate = lytElssInvestmentDate;
        this.lytLastActionOn = lytLastActionOn;
        this.lytLastActiveInvestmentDate = lytLastActiveInvestmentDate;
        this.taxPlanningCallIv = taxPlanningCallIv;
        this.taxPlanningInvestorAumTv = taxPlanningInvestorAumTv;
        this.taxPlanningInvestorCurrentValueHeaderTv = taxPlanningInvestorCurrentValueHeaderTv;
        this.taxPlanningInvestorCurrentValueInElssTv = taxPlanningInvestorCurrentValueInElssTv;
        this.taxPlanningInvestorCurrentValueInElssView = taxPlanningInvestorCurrentValueInElssView;
        this.taxPlanningInvestorCurrentValueTv = taxPlanningInvestorCurrentValueTv;
        this.taxPlanningInvestorFolionoTv = taxPlanningInvestorFolionoTv;
        this.taxPlanningInvestorInvestedAmountInElssTv = taxPlanningInvestorInvestedAmountInElssTv;
        this.taxPlanningInvestorInvestedAmountInElssView = taxPlanningInvestorInvestedAmountInElssView;
        this.taxPlanningInvestorInvestementTv = taxPlanningInvestorInvestementTv;
        this.taxPlanningInvestorName = taxPlanningInvestorName;
        this.taxPlanningInvestorOtmstatusTv = taxPlanningInvestorOtmstatusTv;
        this.taxPlanningLastRequestDateDivider = taxPlanningLastRequestDateDivider;
        this.taxPlanningLumpsumTv = taxPlanningLumpsumTv;
        this.taxPlanningSipTv = taxPlanningSipTv;
        this.transBtnLayout = transBtnLayout;
        this.txtLastActionedOn = txtLastActionedOn;
    }
}
