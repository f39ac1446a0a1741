package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Views of a lumpsum-only investor row, shared by its default and large layouts. The row binds no
 * expressions; the views are named after their ids.
 */
public abstract class LumpsumBaseBinding extends ViewDataBinding {
    public final LinearLayout callClient;
    public final ImageView corporateUser;
    public final View dividerLastActionOn;
    public final IPruMFTextView lumpsumLastRequestDate;
    public final View lumpsumLastRequestDateDivider;
    public final ImageView lumpsumOnlyInvestorCallIv;
    public final IPruMFTextView lumpsumOnlyInvestorFolionoTv;
    public final IPruMFTextView lumpsumOnlyInvestorInvestementTv;
    public final IPruMFTextView lumpsumOnlyInvestorName;
    public final IPruMFTextView lumpsumOnlyInvestorOtmstatusTv;
    public final IPruMFTextView lumpsumOnlyInvestorSipTv;
    public final IPruMFTextView lumpsumOnlyInvestorTotalAum;
    public final IPruMFTextView lumpsumOnlyInvestorTotalSchemes;
    public final LinearLayout lytLumpsumLastRequestDate;
    public final LinearLayout transBtnLayout;

    protected LumpsumBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            LinearLayout callClient, ImageView corporateUser, View dividerLastActionOn,
            IPruMFTextView lumpsumLastRequestDate, View lumpsumLastRequestDateDivider,
            ImageView lumpsumOnlyInvestorCallIv, IPruMFTextView lumpsumOnlyInvestorFolionoTv,
            IPruMFTextView lumpsumOnlyInvestorInvestementTv, IPruMFTextView lumpsumOnlyInvestorName,
            IPruMFTextView lumpsumOnlyInvestorOtmstatusTv, IPruMFTextView lumpsumOnlyInvestorSipTv,
            IPruMFTextView lumpsumOnlyInvestorTotalAum, IPruMFTextView lumpsumOnlyInvestorTotalSchemes,
            LinearLayout lytLumpsumLastRequestDate, LinearLayout transBtnLayout) {
        super(bindingComponent, root, localFieldCount);
        this.callClient = callClient;
        this.corporateUser = corporateUser;
        this.dividerLastActionOn = dividerLastActionOn;
        this.lumpsumLastRequestDate = lumpsumLastRequestDate;
        this.lumpsumLastRequestDateDivider = lumpsumLastRequestDateDivider;
        this.lumpsumOnlyInvestorCallIv = lumpsumOnlyInvestorCallIv;
        this.lumpsumOnlyInvestorFolionoTv = lumpsumOnlyInvestorFolionoTv;
        this.lumpsumOnlyInvestorInvestementTv = lumpsumOnlyInvestorInvestementTv;
        this.lumpsumOnlyInvestorName = lumpsumOnlyInvestorName;
        this.lumpsumOnlyInvestorOtmstatusTv = lumpsumOnlyInvestorOtmstatusTv;
        this.lumpsumOnlyInvestorSipTv = lumpsumOnlyInvestorSipTv;
        this.lumpsumOnlyInvestorTotalAum = lumpsumOnlyInvestorTotalAum;
        this.lumpsumOnlyInvestorTotalSchemes = lumpsumOnlyInvestorTotalSchemes;
        this.lytLumpsumLastRequestDate = lytLumpsumLastRequestDate;
        this.transBtnLayout = transBtnLayout;
    }
}
