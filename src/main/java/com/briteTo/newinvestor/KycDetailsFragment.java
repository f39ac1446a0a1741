/*
 * Collects occupation, annual income, individual type, source of wealth and other info for up to
 * three applicants held in the session's plans, then submits them. Setup binds views, hides the
 * second and third applicant buttons whose plan has no investor name, and fetches saved details.
 * On success a chain fetches whichever pick lists the session profile lacks, applies a default
 * occupation, then profile-locked values, then each plan's stored values. Picker results return
 * through handleListResult, keyed by list type and applicant index, into one ApplicantState and
 * four booleans per applicant. Submitting validates, copies state into the plans, posts FATCA
 * forms for applicants one to three in turn, then posts the KYC details.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.newinvestor.model2.InvestorAccount;
import com.briteTo.newinvestor.model2.InvestorForm;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.NameCodePair;
import com.briteTo.newinvestor.ekyc.analytics.EkycHelper;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.fatca.model.FatcaDetails;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every click target bound in bindViews is routed through onClick. SavedStateListener lets a phone
 * list screen hand its selection back through onRestoreState.
 */
public class KycDetailsFragment extends BaseFragment
        implements View.OnClickListener, SavedStateListener {

    /**
     * Tag for the verbose FATCA JSON log and the error logged when no first-applicant name is
     * available for the occupation request.
     */
    private static final String TAG = KycDetailsFragment.class.getSimpleName();

    /**
     * Taken from the host activity in onAttach. On phones, showSimpleListDialog passes the list
     * arguments to it instead of showing a dialog, so nothing opens when it is null.
     */
    private BundleSaveListener navigator;

    /**
     * Receives onResult(1, null) once the KYC details post succeeds. It is null-checked there, so
     * a host without this listener simply gets no result.
     */
    private ConfirmationCallback callback;

    private LinearLayout firstLayout;
    /**
     * The second and third sections are the ones expanded and collapsed by their applicant buttons
     * and collapsed again by resetAll.
     */
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;

    private LinearLayout firstApplicantButton;
    /**
     * The second and third buttons are hidden by hideEmptyApplicants. Their visibility also
     * decides whether applyOccupationToVisibleApplicants gives those applicants the default
     * occupation.
     */
    private LinearLayout secondApplicantButton;
    private LinearLayout thirdApplicantButton;

    private LinearLayout submitButton;

    private TextView nextButtonText;

    /**
     * Recreated in bindViews, so any earlier selections are dropped whenever views are set up
     * again. The submit chain and loadKycFromServer read the values sent to the server from these
     * objects, not from the text views.
     */
    private ApplicantState firstApplicantState;
    private ApplicantState secondApplicantState;
    private ApplicantState thirdApplicantState;

    /**
     * These "set" flags, not the ApplicantState values, decide validation. Selection handlers,
     * restore methods and profile fills raise them, clearApplicant lowers them, and
     * ApplicantState.clear leaves them alone.
     */
    private boolean firstOccupationSet = false;
    private boolean firstIncomeSet = false;
    private boolean firstIndividualSet = false;

    private boolean secondOccupationSet = false;
    private boolean secondIncomeSet = false;
    private boolean secondIndividualSet = false;

    private boolean thirdOccupationSet = false;
    private boolean thirdIncomeSet = false;
    private boolean thirdIndividualSet = false;

    /**
     * Source-of-wealth flags play the same role as the other three groups. Validation checks them
     * third, after occupation and income and before individual.
     */
    private boolean firstSourceOfWealthSet = false;
    private boolean secondSourceOfWealthSet = false;
    private boolean thirdSourceOfWealthSet = false;

    /**
     * Only inflates the layout. Views are looked up later in onActivityCreated, once getView()
     * returns the inflated hierarchy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kyc_details, container, false);
    }

    /**
     * Both listeners are obtained from the attaching activity through the base-class helpers,
     * before any view exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        navigator = asInvestorFormListener(activity);
        callback = asNewInvestorListener(activity);
    }

    /**
     * setupViews runs here because getView() is non-null by this point, so every findViewById in
     * bindViews can resolve.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Order matters. bindViews assigns the applicant buttons that hideEmptyApplicants
     * dereferences. loadSavedDetails comes last because its success path writes into the bound
     * views and states.
     */
    private void setupViews() {
        bindViews();
        hideEmptyApplicants();
        loadSavedDetails();
    }

    /**
     * Runs after saved details arrive. When both lists are already in the session profile,
     * loadWealthSourceIfNeeded reaches loadOccupationFromList synchronously, which itself ends in
     * populateFromProfile, so plan values are applied twice. When a list must be fetched, this
     * direct call runs first and the chain's call follows later.
     */
    private void refreshViews() {
        loadWealthSourceIfNeeded();
        populateFromProfile();
    }

    private void bindViews() {
        // States are created before the getView() check, so they exist even when no view is
        // available and the fields below stay null.
        createApplicantStates();
        if (getView() != null) {
            firstLayout = (LinearLayout) getView().findViewById(R.id.kyc_first_layout);
            secondLayout = (LinearLayout) getView().findViewById(R.id.kyc_second_layout);
            thirdLayout = (LinearLayout) getView().findViewById(R.id.kyc_third_layout);

            firstApplicantButton = (LinearLayout) getView().findViewById(R.id.first_applicant_kyc_button);
            secondApplicantButton = (LinearLayout) getView().findViewById(R.id.second_applicant_kyc_button);
            thirdApplicantButton = (LinearLayout) getView().findViewById(R.id.third_applicant_kyc_button);
            submitButton = (LinearLayout) getView().findViewById(R.id.kyc_details_submit_button);
            nextButtonText = (TextView) getView().findViewById(R.id.nextButtonTextview);

            LinearLayout firstOccupationButton = (LinearLayout) getView().findViewById(R.id.first_kyc_occupation_list_button);
            LinearLayout secondOccupationButton = (LinearLayout) getView().findViewById(R.id.second_kyc_occupation_list_button);
            LinearLayout thirdOccupationButton = (LinearLayout) getView().findViewById(R.id.third_kyc_occupation_list_button);

            LinearLayout firstAnnualIncomeButton = (LinearLayout) getView().findViewById(R.id.kyc_details_first_annual_income_button);
            LinearLayout secondAnnualIncomeButton = (LinearLayout) getView().findViewById(R.id.kyc_details_second_annual_income_button);
            LinearLayout thirdAnnualIncomeButton = (LinearLayout) getView().findViewById(R.id.kyc_details_third_annual_income_button);

            LinearLayout firstIndividualButton = (LinearLayout) getView().findViewById(R.id.kyc_details_first_individuals_button);
            LinearLayout secondIndividualButton = (LinearLayout) getView().findViewById(R.id.kyc_details_second_individuals_button);
            LinearLayout thirdIndividualButton = (LinearLayout) getView().findViewById(R.id.kyc_details_third_individuals_button);

            LinearLayout resetButton = (LinearLayout) getView().findViewById(R.id.kyc_detail_reset_button);

            LinearLayout firstSourceOfWealthButton = (LinearLayout) getView().findViewById(R.id.first_kyc_wealth_source_list_button);
            LinearLayout secondSourceOfWealthButton = (LinearLayout) getView().findViewById(R.id.second_kyc_wealth_source_list_button);
            LinearLayout thirdSourceOfWealthButton = (LinearLayout) getView().findViewById(R.id.third_kyc_wealth_source_list_button);

            // Every listener is this fragment; onClick tells the targets apart by view id.
            firstApplicantButton.setOnClickListener(this);
            secondApplicantButton.setOnClickListener(this);
            thirdApplicantButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            firstOccupationButton.setOnClickListener(this);
            secondOccupationButton.setOnClickListener(this);
            thirdOccupationButton.setOnClickListener(this);
            firstAnnualIncomeButton.setOnClickListener(this);
            secondAnnualIncomeButton.setOnClickListener(this);
            thirdAnnualIncomeButton.setOnClickListener(this);
            firstIndividualButton.setOnClickListener(this);
            secondIndividualButton.setOnClickListener(this);
            thirdIndividualButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);
            firstSourceOfWealthButton.setOnClickListener(this);
            secondSourceOfWealthButton.setOnClickListener(this);
            thirdSourceOfWealthButton.setOnClickListener(this);
        }
    }

    private void createApplicantStates() {
        // Fresh objects start with null records and empty strings, while the booleans keep their
        // current values.
        firstApplicantState = new ApplicantState();
        secondApplicantState = new ApplicantState();
        thirdApplicantState = new ApplicantState();
    }

    @Override
    public void onClick(View v) {
        // The number passed to each helper is the applicant index, 1 to 3, which later selects the
        // state, views and plan. There is no case for the first applicant button, so its clicks
        // fall to default and do nothing.
        switch (v.getId()) {
            case R.id.first_kyc_occupation_list_button:
                showOccupationList(1);
                break;

            case R.id.first_kyc_wealth_source_list_button:
                showWealthSourceList(1);
                break;

            case R.id.kyc_detail_reset_button:
                resetAll();
                break;

            case R.id.kyc_details_first_annual_income_button:
                showAnnualIncomeList(1);
                break;

            case R.id.kyc_details_first_individuals_button:
                showIndividualList(1);
                break;

            case R.id.kyc_details_second_annual_income_button:
                showAnnualIncomeList(2);
                break;

            case R.id.kyc_details_second_individuals_button:
                showIndividualList(2);
                break;

            case R.id.kyc_details_submit_button:
                submitKyc();
                break;

            case R.id.kyc_details_third_annual_income_button:
                showAnnualIncomeList(3);
                break;

            case R.id.kyc_details_third_individuals_button:
                showIndividualList(3);
                break;

            case R.id.second_applicant_kyc_button:
                toggleSecondApplicant();
                break;

            case R.id.second_kyc_occupation_list_button:
                showOccupationList(2);
                break;

            case R.id.second_kyc_wealth_source_list_button:
                showWealthSourceList(2);
                break;

            case R.id.third_applicant_kyc_button:
                toggleThirdApplicant();
                break;

            case R.id.third_kyc_occupation_list_button:
                showOccupationList(3);
                break;

            case R.id.third_kyc_wealth_source_list_button:
                showWealthSourceList(3);
                break;

            default:
                break;
        }
    }

    private void toggleThirdApplicant() {
        // Only GONE counts as closed. A VISIBLE or INVISIBLE section is collapsed.
        if(thirdLayout.getVisibility() == View.GONE) {
            expandView(thirdLayout);
        }
        else {
            collapseView(thirdLayout);
        }
    }

    private void toggleSecondApplicant() {
        if(secondLayout.getVisibility() == View.GONE) {
            expandView(secondLayout);
        }
        else {
            collapseView(secondLayout);
        }
    }

    private void expandView(final View view) {
        // Measures at the parent's exact width with unconstrained height to learn the section's
        // natural height before it is shown. This needs the parent already laid out, otherwise the
        // width used is 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // Height starts at 0 and the view becomes VISIBLE before the animation starts, so it grows
        // from nothing instead of flashing at full size.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT rather than the measured
                // pixels, so content that changes later can still resize the section.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Pixels divided by density gives dp, used directly as milliseconds, i.e. about 1 ms per
        // dp. For example, 480 px at density 2.0 gives a 240 ms expansion.
        int duration = (int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(duration);
        view.startAnimation(a);
    }

    /**
     * Shrinks from the height of the last measure pass down to 0, then hides the view. On a
     * section that is already GONE, that height is whatever was last measured.
     */
    private void collapseView(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to GONE and does not restore the height parameter.
                // expandView resets it to 0 before any later expansion.
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    // Height falls linearly. For example, from 300 px at interpolatedTime 0.5 it
                    // is 300 - 150 = 150 px.
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Same 1 ms per dp rule as expansion. For example, 300 px at density 1.5 collapses in 200
        // ms.
        int duration = (int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(duration);
        view.startAnimation(a);
    }

    private void resetAll() {
        // Plan fields in the session are cleared first. clearApplicant then empties the matching
        // views, states and flags, so a later populateFromProfile has nothing stored to restore.
        clearApplicantData(1);
        clearApplicantData(2);
        clearApplicantData(3);

        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if(profile != null) {
            // Reset withdraws the insurance opt-in that submitKyc sets to true.
            profile.setInsuranceOpted(false);
        }

        clearApplicant(1);
        clearApplicant(2);
        clearApplicant(3);

        //hide the tabs again
        collapseView(secondLayout);
        collapseView(thirdLayout);

        // Re-hides buttons whose plan has no investor name; it never makes a hidden button visible
        // again.
        hideEmptyApplicants();
    }

    /**
     * Empties one applicant's texts and state and, on phones, shows every required-field star
     * again. Buttons and the other-info field locked from the profile are enabled again.
     */
    private void clearApplicant(int index) {
        if(getView() != null) {

            TextView occupationText = null;
            EditText otherInfoText = null;
            ImageView star1 = null;
            ImageView star2 = null;
            ImageView star3 = null;
            TextView incomText = null;
            TextView individualText = null;
            TextView incomeSourceText = null;
            ImageView incomeSourceStar = null;

            // An index outside 1 to 3 leaves every view reference null, so the code below changes
            // nothing.
            switch(index) {
                case 1:
                    occupationText = (TextView) getView().findViewById(R.id.kyc_details_first_occupation_textview);
                    otherInfoText = (EditText)getView().findViewById(R.id.kyc_details_other_info_first_edittext);
                    incomText = (TextView) getView().findViewById(R.id.kyc_details_first_income_textview);
                    individualText = (TextView)getView().findViewById(R.id.kyc_details_first_inidvidual_textview);
                    incomeSourceText = (TextView) getView().findViewById(R.id.kyc_details_first_income_source_textview);

                    star1 = (ImageView)getView().findViewById(R.id.kyc_first_occupation_star);
                    star2 = (ImageView)getView().findViewById(R.id.kyc_first_income_star);
                    star3 = (ImageView)getView().findViewById(R.id.kyc_first_individual_star);
                    incomeSourceStar = (ImageView) getView().findViewById(R.id.kyc_first_income_source_star);

                    if(firstApplicantState != null) {
                        firstApplicantState.clear();
                    }

                    firstOccupationSet = false;
                    firstIncomeSet = false;
                    firstIndividualSet = false;
                    firstSourceOfWealthSet = false;
                    // Profile fills disable these buttons for values that are already known, so a
                    // reset must enable them again before the user can pick.
                    getView().findViewById(R.id.first_kyc_occupation_list_button).setEnabled(true);
                    getView().findViewById(R.id.kyc_details_first_annual_income_button).setEnabled(true);
                    getView().findViewById(R.id.kyc_details_first_individuals_button).setEnabled(true);
                    getView().findViewById(R.id.first_kyc_wealth_source_list_button).setEnabled(true);
                    break;

                case 2:
                    occupationText = (TextView) getView().findViewById(R.id.kyc_details_second_occupation_textview);
                    otherInfoText = (EditText)getView().findViewById(R.id.kyc_details_other_info_second_edittext);
                    incomText = (TextView) getView().findViewById(R.id.kyc_details_second_income_textview);
                    individualText = (TextView)getView().findViewById(R.id.kyc_details_second_inidvidual_textview);
                    incomeSourceText = (TextView) getView().findViewById(R.id.kyc_details_second_income_source_textview);

                    star1 = (ImageView)getView().findViewById(R.id.kyc_second_occupation_star);
                    star2 = (ImageView)getView().findViewById(R.id.kyc_second_income_star);
                    star3 = (ImageView)getView().findViewById(R.id.kyc_second_individual_star);
                    incomeSourceStar = (ImageView) getView().findViewById(R.id.kyc_second_income_source_star);

                    if(secondApplicantState != null) {
                        secondApplicantState.clear();
                    }

                    secondOccupationSet = false;
                    secondIncomeSet = false;
                    secondIndividualSet = false;
                    secondSourceOfWealthSet = false;
                    getView().findViewById(R.id.second_kyc_occupation_list_button).setEnabled(true);
                    getView().findViewById(R.id.kyc_details_second_annual_income_button).setEnabled(true);
                    getView().findViewById(R.id.kyc_details_second_individuals_button).setEnabled(true);
                    getView().findViewById(R.id.second_kyc_wealth_source_list_button).setEnabled(true);
                    break;

                case 3:
                    occupationText = (TextView) getView().findViewById(R.id.kyc_details_third_occupation_textview);
                    otherInfoText = (EditText)getView().findViewById(R.id.kyc_details_other_info_third_edittext);
                    incomText = (TextView) getView().findViewById(R.id.kyc_details_third_income_textview);
                    individualText = (TextView)getView().findViewById(R.id.kyc_details_third_inidvidual_textview);
                    incomeSourceText = (TextView) getView().findViewById(R.id.kyc_details_third_income_source_textview);

                    star1 = (ImageView)getView().findViewById(R.id.kyc_third_occupation_star);
                    star2 = (ImageView)getView().findViewById(R.id.kyc_third_income_star);
                    star3 = (ImageView)getView().findViewById(R.id.kyc_third_individual_star);
                    incomeSourceStar = (ImageView) getView().findViewById(R.id.kyc_third_income_source_star);

                    if(thirdApplicantState != null) {
                        thirdApplicantState.clear();
                    }

                    thirdOccupationSet = false;
                    thirdIncomeSet = false;
                    thirdIndividualSet = false;
                    thirdSourceOfWealthSet = false;
                    getView().findViewById(R.id.third_kyc_occupation_list_button).setEnabled(true);
                    getView().findViewById(R.id.kyc_details_third_annual_income_button).setEnabled(true);
                    getView().findViewById(R.id.kyc_details_third_individuals_button).setEnabled(true);
                    getView().findViewById(R.id.third_kyc_wealth_source_list_button).setEnabled(true);
                    break;

                default:
                    break;
            }

            if(incomeSourceText != null) {
                incomeSourceText.setText("");
            }

            if (occupationText != null) {
                occupationText.setText("");
            }

            if (otherInfoText != null) {
                otherInfoText.setText("");
                // Re-enabled because the profile fills lock this field when they show the
                // placeholder text.
                otherInfoText.setEnabled(true);
            }

            if (incomText != null) {
                incomText.setText("");
            }

            if (individualText != null) {
                individualText.setText("");
            }

            //showing the icons
            if (!DeviceUtils.isTablet(getActivity())) {
                if (star1 != null) {
                    star1.setVisibility(View.VISIBLE);
                }

                if (star2 != null) {
                    star2.setVisibility(View.VISIBLE);
                }

                if (star3 != null) {
                    star3.setVisibility(View.VISIBLE);
                }

                if (star2 != null) {
                    star2.setVisibility(View.VISIBLE);
                }

                if(incomeSourceStar != null) {
                    incomeSourceStar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Clears exactly the five plan fields that saveApplicantData writes and the restore methods
     * read back. The plan's verified and declaration flags are not touched. With no contact, or an
     * index outside 1 to 3, nothing changes.
     */
    private void clearApplicantData(int index) {

        InvestorProfile contact = InvestorSession.getInstance().getContact();

        if(contact!= null) {
            NewInvestorData dataToClear = null;
            switch(index) {
                case 1:
                    dataToClear = contact.getFirstPlan();
                    break;

                case 2:
                    dataToClear = contact.getSecondPlan();
                    break;

                case 3:
                    dataToClear = contact.getThirdPlan();
                    break;

                default:
                    break;
            }

            if(dataToClear != null) {
                dataToClear.setAccountOne(null);
                dataToClear.setInvestorPan("");
                dataToClear.setInvestorEmail("");
                dataToClear.setInvestorPhone("");
                dataToClear.setAccountTwo(null);
            }
        }
    }

    private void showIndividualList(int applicantIndex) {
        // Items come from a string array, so each record's code and name are the same display
        // string.
        ArrayList<TransactionRecord> items = toTransactionItems(getResources().getStringArray(R.array.new_investor_kyc_individual));
        // The current value is passed so the list can mark the earlier choice.
        String lastSelectedValue = getApplicantValue(applicantIndex, FieldType.INDIVIDUAL);
        String emptyMessage = getActivity().getString(R.string.empty_list_kyc);
        String pageTitle = getString(R.string.individual_title);
        // List type 12 routes the returned selection to handleIndividualSelection.
        showSimpleListDialog(items, emptyMessage, lastSelectedValue, pageTitle, applicantIndex, 12);
    }

    private void showAnnualIncomeList(int applicantIndex) {
        ArrayList<TransactionRecord> items = toTransactionItems(getResources().getStringArray(R.array.new_investor_kycannual_income));
        String lastSelectedValue = getApplicantValue(applicantIndex, FieldType.INCOME);
        String emptyMessage = getActivity().getString(R.string.empty_list_kyc);
        String pageTitle = getString(R.string.annual_income_title);
        // List type 11 routes the returned selection to handleIncomeSelection.
        showSimpleListDialog(items, emptyMessage, lastSelectedValue, pageTitle, applicantIndex, 11);
    }

    private void showWealthSourceList(int applicantIndex) {
        // The session profile's joint-holder list serves as the source-of-wealth choices. If it is
        // empty, the list is fetched first and then shown for this same applicant.
        boolean hasAccounts = hasWealthSourceList();
        if(hasAccounts) {
            showWealthSourceListFromData(applicantIndex);
        }
        else {
            loadWealthSourceFromServer(true, applicantIndex);
        }
    }

    private void showWealthSourceListFromData(int applicantIndex)
    {
        ArrayList<TransactionRecord> items = getWealthSourceList();
        String lastSelectedValue = getApplicantValue(applicantIndex, FieldType.SOURCE_OF_WEALTH);
        String emptyMessage = getActivity().getString(R.string.empty_list_kyc);
        String pageTitle = getString(R.string.source_of_wealth_title);
        // List type 15 routes the returned selection to handleSourceOfWealthSelection.
        showSimpleListDialog(items, emptyMessage, lastSelectedValue, pageTitle, applicantIndex, 15);
    }

    /**
     * Returns the code used to pre-select the earlier choice in a picker. It is "" when nothing is
     * chosen, the state is null or the index is outside 1 to 3. Unlike getStateFieldValue, it
     * never appends the "^" marker to the individual value.
     */
    private String getApplicantValue(int applicantIndex, FieldType type) {
        String result = "";

        ApplicantState applicant = null;
        switch(applicantIndex) {
            case 1:
                if(firstApplicantState != null) {
                    applicant = firstApplicantState;
                }
                break;

            case 2:
                if(secondApplicantState != null) {
                    applicant = secondApplicantState;
                }
                break;

            case 3:
                if(thirdApplicantState != null) {
                    applicant = thirdApplicantState;
                }
                break;

            default:
                break;
        }

        if(applicant != null) {
            switch (type) {
                case OCCUPATION:
                    TransactionRecord occupation = applicant.getOccupation();
                    // Records are compared by code, so an occupation whose code is empty counts as
                    // not chosen.
                    if (occupation != null && !TextUtils.isEmpty(occupation.getCode())) {
                        result = occupation.getCode();
                    }
                    break;

                case INCOME:
                    if (!TextUtils.isEmpty(applicant.getIncome())) {
                        result = applicant.getIncome();
                    }
                    break;

                case INDIVIDUAL:
                    if (!TextUtils.isEmpty(applicant.getIndividual())) {
                        result = applicant.getIndividual();
                    }
                    break;

                case ADDRESS_TYPE:
                    if (applicant.getAddressType() == null || TextUtils.isEmpty(applicant.getAddressType().getCode())) {
                        result = "";
                    } else {
                        result = applicant.getAddressType().getCode();
                    }
                    break;

                case SOURCE_OF_WEALTH:
                    if (applicant.getSourceOfWealth() == null || TextUtils.isEmpty(applicant.getSourceOfWealth().getCode())) {
                        result = "";
                    } else {
                        result = applicant.getSourceOfWealth().getCode();
                    }
                    break;

                default:
                    break;
            }
        }

        return result;
    }

    /**
     * Wraps each string as a record whose code equals its name. Handlers that store getCode()
     * therefore store the same text that is shown. An empty array gives an empty list.
     */
    private ArrayList<TransactionRecord> toTransactionItems(String[] items) {
        ArrayList<TransactionRecord> records = new ArrayList<>();
        for(String item : items) {
            TransactionRecord record = new TransactionRecord();
            record.setCode(item);
            record.setName(item);
            records.add(record);
        }

        return records;
    }

    private void submitKyc() {
        // && short-circuits, so validation stops at the first failing applicant. At most one alert
        // is shown, and later applicants are neither checked nor marked as declaration accepted.
        boolean kycValid = isApplicantValid(1) && isApplicantValid(2) && isApplicantValid(3);

        //saving for applicant
        if(kycValid) {
            // All three states are copied into their plans before any request, so the FATCA step
            // reads the plans with the current selections.
            saveApplicantData(1);
            saveApplicantData(2);
            saveApplicantData(3);
            InvestorSession session = InvestorSession.getInstance();

            // getContact() is non-null here because isApplicantValid returns false without a
            // contact, which would have stopped the submit.
            session.getContact().setInsuranceOpted(true);

            submitFirstApplicant();
        }
    }

    /**
     * First link of a sequential chain. A complete plan with a FATCA form gets its occupation code
     * copied into the form before the form is posted. Success moves on to the second applicant. An
     * error stops the chain, shows the status and sends the eKYC log when there is data. An
     * incomplete plan, or one without a form, skips straight to the next applicant.
     */
    private void submitFirstApplicant() {
        NewInvestorData application = getApplicantData(1);
        if(application.isComplete()) {
            if(application.getFatcaForm() != null) {
                // The occupation comes from the on-screen state, not the plan, so the form carries
                // the code currently selected.
                final String occupation = getApplicantFieldValue(1, FieldType.OCCUPATION);
                FatcaDetails formDetails = application.getFatcaForm();

                if(formDetails != null) {
                    formDetails.setOccupation(occupation);
                    AppLogger.verbose(TAG, new Gson().toJson(formDetails));
                }

                // The next applicant starts only from onSuccess, so the requests never overlap.
                // After a failure, the KYC details are never posted.
                NewInvestorService.submitFatca(true, formDetails, new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        StatusResponse2 response = (StatusResponse2) data;
                        DialogUtils.dismissAllDialogs();
                        submitSecondApplicant();
                    }

                    @Override
                    public void onError(byte status) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCodeWithHost(status);

                        if(EkycHelper.hasData()) {
                            EkycHelper.sendLog(getContext());
                        }
                    }
                });
            }
            else {
                submitSecondApplicant();
            }
        }
        else {
            submitSecondApplicant();
        }
    }

    /**
     * Same steps as the first applicant. Success, an incomplete plan or a missing form all
     * continue with the third applicant.
     */
    private void submitSecondApplicant() {
        NewInvestorData application = getApplicantData(2);
        if(application.isComplete()) {
            //we have application and its complete
            if(application.getFatcaForm() != null) {
                final String occupation = getApplicantFieldValue(2, FieldType.OCCUPATION);
                FatcaDetails formDetails = application.getFatcaForm();

                if (formDetails != null) {
                    formDetails.setOccupation(occupation);
                    AppLogger.verbose(TAG, new Gson().toJson(formDetails));
                }

                NewInvestorService.submitFatca(true, formDetails, new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        StatusResponse2 response = (StatusResponse2) data;
                        DialogUtils.dismissAllDialogs();

                        submitThirdApplicant();
                    }

                    @Override
                    public void onError(byte status) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCodeWithHost(status);

                        if(EkycHelper.hasData()) {
                            EkycHelper.sendLog(getContext());
                        }
                    }
                });
            }
            else {
                submitThirdApplicant();
            }
        }
        else {
            submitThirdApplicant();
        }
    }

    /**
     * Last FATCA link. Every path except a request error ends in loadKycFromServer, which posts
     * the combined KYC details.
     */
    private void submitThirdApplicant() {
        NewInvestorData application = getApplicantData(3);
        if(application.isComplete()) {
            if(application.getFatcaForm() != null) {
                final String occupation = getApplicantFieldValue(3, FieldType.OCCUPATION);

                FatcaDetails formDetails = application.getFatcaForm();

                if (formDetails != null) {
                    formDetails.setOccupation(occupation);
                    AppLogger.verbose(TAG, new Gson().toJson(formDetails));
                }

                NewInvestorService.submitFatca(true, formDetails, new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        StatusResponse2 response = (StatusResponse2) data;
                        DialogUtils.dismissAllDialogs();

                        loadKycFromServer();
                    }

                    @Override
                    public void onError(byte status) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCodeWithHost(status);

                        if(EkycHelper.hasData()) {
                            EkycHelper.sendLog(getContext());
                        }
                    }
                });
            }
            else {
                loadKycFromServer();
            }
        }
        else {
            loadKycFromServer();
        }
    }

    /**
     * Returns null without a contact or for an index outside 1 to 3. The submit chain calls
     * isComplete() on the result without a null check.
     */
    private NewInvestorData getApplicantData(int applicantIndex) {
        InvestorProfile contact = InvestorSession.getInstance().getContact();
        NewInvestorData result = null;
        if(contact != null) {

            switch (applicantIndex) {
                case 1:
                    result = contact.getFirstPlan();
                    break;

                case 2:
                    result = contact.getSecondPlan();
                    break;

                case 3:
                    result = contact.getThirdPlan();
                    break;

                default:
                    break;
            }
        }

        return result;
    }

    /**
     * True when the plan has an empty investor name, since there is nothing to check, or when that
     * applicant's fields pass, in which case the plan is marked declaration accepted. False when
     * the contact or plan is missing, the index is outside 1 to 3, or a field is missing; only the
     * last case shows an alert. For example, a missing third plan returns false and submitKyc
     * stops without a message.
     */
    private boolean isApplicantValid(int applicantIndex) {
        boolean isValid = true;

        InvestorProfile contact = InvestorSession.getInstance().getContact();
        if(contact != null) {
            NewInvestorData applicant = null;

            switch (applicantIndex) {
                case 1:
                    applicant = contact.getFirstPlan();
                    break;

                case 2:
                    applicant = contact.getSecondPlan();
                    break;

                case 3:
                    applicant = contact.getThirdPlan();
                    break;

                default:
                    break;
            }

            if (applicant != null) {
                // an applicant without a PAN has nothing to validate
                if(TextUtils.isEmpty(applicant.getInvestorName())) {
                    return isValid;
                }

                switch (applicantIndex) {
                    case 1:
                        if(validateFirstApplicant()) {
                            applicant.setDeclarationAccepted(true);
                            return isValid;
                        }
                        break;

                    case 2:
                        if(validateSecondApplicant()) {
                            applicant.setDeclarationAccepted(true);
                            return isValid;
                        }
                        break;

                    case 3:
                        if(validateThirdApplicant()) {
                            applicant.setDeclarationAccepted(true);
                            return isValid;
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        return false;
    }

    /**
     * The first unset flag in the order occupation, income, source of wealth, individual picks the
     * single message. For example, occupation set with income and source of wealth both missing
     * shows only the income message.
     */
    private boolean validateSecondApplicant() {
        String errorMessage = "";

        boolean isValid = true;
        if(!secondOccupationSet) {
            errorMessage = getString(R.string.kyc_second_occupation_required_msg);
        }
        else if(!secondIncomeSet) {
            errorMessage = getString(R.string.kyc_second_income_required_msg);
        }
        else if(!secondSourceOfWealthSet) {
            errorMessage = getString(R.string.kyc_second_source_wealth_required);
        }
        else if(!secondIndividualSet) {
            errorMessage = getString(R.string.kyc_second_individual_required_msg);
        }

        // An empty message means all four flags are set. Otherwise one OK-only alert is shown.
        if(!TextUtils.isEmpty(errorMessage)) {
            DialogUtils.showMessageAlert(getActivity(),
                    errorMessage, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));

            isValid = false;
        }

        return isValid;
    }

    /**
     * Same fixed check order and single alert as the other applicants, using the third applicant's
     * flags and messages.
     */
    private boolean validateThirdApplicant() {
        String errorMessage = "";

        boolean isValid = true;
        if(!thirdOccupationSet) {
            errorMessage = getString(R.string.kyc_third_occupation_required_msg);
        }
        else if(!thirdIncomeSet) {
            errorMessage = getString(R.string.kyc_third_income_required_msg);
        }
        else if(!thirdSourceOfWealthSet) {
            errorMessage = getString(R.string.kyc_third_source_wealth_required);
        }
        else if(!thirdIndividualSet) {
            errorMessage = getString(R.string.kyc_third_individual_required_msg);
        }

        if(!TextUtils.isEmpty(errorMessage)) {
            DialogUtils.showMessageAlert(getActivity(),
                    errorMessage, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));

            isValid = false;
        }

        return isValid;
    }


    /**
     * Posts one request for all three applicants. Values go by position: the mandate id; then, per
     * applicant, occupation code, income, individual (with the "^" marker when it applies) and
     * other info; the first plan's investor name; three empty strings; the three source-of-wealth
     * codes; and three more empty strings. Reordering the arguments changes which value the
     * service receives where. With no network, only the network error dialog appears.
     */
    private void loadKycFromServer() {
        if(NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.submitKycDetails(
                getPanNumber(),
                getApplicantFieldValue(1, FieldType.OCCUPATION),
                getApplicantFieldValue(1, FieldType.INCOME),
                getApplicantFieldValue(1, FieldType.INDIVIDUAL),
                getOtherInfo(1),

                getApplicantFieldValue(2, FieldType.OCCUPATION),
                getApplicantFieldValue(2, FieldType.INCOME),
                getApplicantFieldValue(2, FieldType.INDIVIDUAL),
                getOtherInfo(2),

                getApplicantFieldValue(3, FieldType.OCCUPATION),
                getApplicantFieldValue(3, FieldType.INCOME),
                getApplicantFieldValue(3, FieldType.INDIVIDUAL),
                getOtherInfo(3),
                getFirstPanNumber(),
                "",
                "",
                "",
                getApplicantFieldValue(1, FieldType.SOURCE_OF_WEALTH),
                getApplicantFieldValue(2, FieldType.SOURCE_OF_WEALTH),
                getApplicantFieldValue(3, FieldType.SOURCE_OF_WEALTH),
                "",
                "",
                "",
                new ResultListener()
            {
                        @Override
                        public void onSuccess(Object data) {
                            //on success we will finish with the callback result
                            DialogUtils.dismissAllDialogs();
                            if(callback != null) {
                                callback.onResult(1, null);
                            }
                        }

                        @Override
                        public void onError(byte status) {
                            DialogUtils.dismissAllDialogs();
                            //on error, we are showing the error message with status
                            handleStatusCodeWithHost(status);
                        }
                    });
        }
        else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * The first plan's investor name, used as the key for the occupation fetch, the saved-details
     * fetch and the KYC post. It is "" when there is no contact, plan or name.
     */
    private String getFirstPanNumber() {
        String result = "";
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        NewInvestorData applicant = profile != null ? profile.getFirstPlan() : null;
        if(applicant != null && !TextUtils.isEmpty(applicant.getInvestorName())) {
            result = applicant.getInvestorName();
        }

        return result;
    }

    /**
     * Handles only indexes 2 and 3; index 1 yields "". It may return null when the plan's name is
     * null, which the TextUtils.isEmpty callers treat as empty.
     */
    private String getApplicantPan(int applicantIndex) {
        String result = "";
        InvestorProfile profile = InvestorSession.getInstance().getContact();

        if(profile != null) {
            NewInvestorData applicant = null;
            switch(applicantIndex) {
                case 2:
                    applicant = profile.getSecondPlan();
                    break;

                case 3:
                    applicant = profile.getThirdPlan();
                    break;

                default:
                    break;
            }

            if(applicant != null) {
                result = applicant.getInvestorName();
            }
        }

        return result;
    }


    /**
     * Returns the typed text unless it equals the "available" placeholder, ignoring case. In that
     * case the state's otherInfo is sent instead. In this class that value is set from birth place
     * 1 or 2 by the saved-data fills for applicants one and two. For example, a locked second
     * field showing the placeholder sends birth place 2. An empty field or a missing view gives
     * "".
     */
    private String getOtherInfo(int applicantIndex) {
        String result = "";
        if(getView() != null) {
            String availableVal = getString(R.string.available);
            EditText editText = null;

            switch(applicantIndex) {
                case 1:
                    editText = (EditText)getView().findViewById(R.id.kyc_details_other_info_first_edittext);
                    if(editText != null) {
                        result = editText.getText().toString();
                        if(!TextUtils.isEmpty(result)) {
                            if(result.equalsIgnoreCase(availableVal)) {
                                result = firstApplicantState.getOtherInfo();
                            }
                        }
                    }
                    break;

                case 2:
                    editText = (EditText)getView().findViewById(R.id.kyc_details_other_info_second_edittext);
                    if(editText != null) {
                        result = editText.getText().toString();
                        if(!TextUtils.isEmpty(result)) {
                            if(result.equalsIgnoreCase(availableVal)) {
                                result = secondApplicantState.getOtherInfo();
                            }
                        }
                    }
                    break;

                case 3:

                    editText = (EditText)getView().findViewById(R.id.kyc_details_other_info_third_edittext);

                    if(editText != null) {
                        result = editText.getText().toString();
                        if(!TextUtils.isEmpty(result)) {
                            if(result.equalsIgnoreCase(availableVal)) {
                                result = thirdApplicantState.getOtherInfo();
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }

        return result;
    }

    /**
     * Looks up the value sent to the server for one applicant's field. An index outside 1 to 3
     * gives "".
     */
    private String getApplicantFieldValue(int applicantIndex, FieldType type) {
        String result = "";

        switch(applicantIndex) {
            case 1:
                result = getStateFieldValue(firstApplicantState, type);
                break;

            case 2:
                result = getStateFieldValue(secondApplicantState, type);
                break;

            case 3:
                result = getStateFieldValue(thirdApplicantState, type);
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Returns codes for records and raw strings for income and individual. A null state, empty
     * value, or the OTHER_INFO and BIRTH_PLACE types give "".
     */
    private String getStateFieldValue(ApplicantState applicant, FieldType type) {
        String result = "";

        switch (type) {
            case OCCUPATION:
                result = getOccupationText(applicant);
                break;

            case INCOME:
                if (applicant != null && !TextUtils.isEmpty(applicant.getIncome())) {
                    result = applicant.getIncome();
                }
                break;

            case INDIVIDUAL:
                if (applicant != null && !TextUtils.isEmpty(applicant.getIndividual())) {
                    result = applicant.getIndividual();
                    // The first entry of the individual array is compared ignoring case. On a
                    // match the value is sent with "^" appended. For example, if that entry is
                    // "A", then "A" becomes "A^", while any other entry is sent unchanged.
                    String otherOption = getResources().getStringArray(R.array.new_investor_kyc_individual)[0];
                    if (result.equalsIgnoreCase(otherOption)) {
                        result += "^";
                    }
                }
                break;

            case ADDRESS_TYPE:
                if (applicant == null || applicant.getAddressType() == null || TextUtils.isEmpty(applicant.getAddressType().getCode())) {
                    result = "";
                } else {
                    result = applicant.getAddressType().getCode();
                }
                break;

            case SOURCE_OF_WEALTH:
                if (applicant == null || applicant.getSourceOfWealth() == null || TextUtils.isEmpty(applicant.getSourceOfWealth().getCode())) {
                    result = "";
                } else {
                    result = applicant.getSourceOfWealth().getCode();
                }
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Returns the occupation's code, not its display name, or "" when the state, record or code is
     * missing.
     */
    private String getOccupationText(ApplicantState applicant) {
        String result;
        if(applicant == null || applicant.getOccupation() == null || TextUtils.isEmpty(applicant.getOccupation().getCode())) {
            result = "";
        } else {
            result = applicant.getOccupation().getCode();
        }

        return result;
    }

    /**
     * Uses the contact's mandate id. It is the first argument of the KYC post and the second of
     * the saved-details fetch, and "" when absent.
     */
    private String getPanNumber() {
        String result = "";
        if(InvestorSession.getInstance().getContact() != null) {
            IdStatusResponse mandate = InvestorSession.getInstance().getContact().getMandate();
            if (mandate != null) {
                if (!TextUtils.isEmpty(mandate.getId())) {
                    result = mandate.getId();
                }
            }
        }

        return result;
    }

    private boolean validateFirstApplicant() {
        boolean isValid = true;

        String errorMessage = "";

        if(!firstOccupationSet) {
            errorMessage = getString(R.string.kyc_first_occupation_required_msg);
        }
        else if(!firstIncomeSet) {
            errorMessage = getString(R.string.kyc_first_income_required_msg);
        }
        else if(!firstSourceOfWealthSet) {
            errorMessage = getString(R.string.kyc_first_source_wealth_required);
        }
        else if(!firstIndividualSet) {
            errorMessage = getString(R.string.kyc_first_individual_required_msg);
        }

        if(!TextUtils.isEmpty(errorMessage)) {
            DialogUtils.showMessageAlert(getActivity(),
                    errorMessage, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));

            isValid = false;
        }

        return isValid;
    }

    /**
     * OTHER_INFO and BIRTH_PLACE have no branch in either lookup, so asking for them always yields
     * "".
     */
    private enum FieldType {
        OCCUPATION,
        INCOME,
        INDIVIDUAL,
        OTHER_INFO,
        BIRTH_PLACE,
        ADDRESS_TYPE,
        SOURCE_OF_WEALTH,
    }

    /**
     * Holds one applicant's current choices. Occupation, source of wealth and address type are
     * kept as code-and-name records, while income and individual are kept as code strings.
     * otherInfo is the value sent when the field shows the placeholder. flag is copied to the
     * plan's verified flag on save; it is raised when a profile occupation code is not in the
     * occupation list. Profile fills may store null in the string fields.
     */
    private class ApplicantState {
        private TransactionRecord occupation = null;
        private TransactionRecord sourceOfWealth = null;
        private TransactionRecord addressType = null;
        private String income = "";
        private String individual = "";
        private String otherInfo = "";
        private boolean flag = false;

        ApplicantState() {}

        /**
         * Resets only this object. The fragment's four "set" booleans for the applicant must be
         * lowered separately, as clearApplicant does.
         */
        public void clear() {
          //clearing the values
            occupation = null;
            sourceOfWealth = null;
            addressType = null;
            income = "";
            individual = "";
            otherInfo = "";
            flag = false;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getIndividual() {
            return individual;
        }

        public void setIndividual(String individual) {
            this.individual = individual;
        }

        public TransactionRecord getOccupation() {
            return occupation;
        }

        public void setOccupation(TransactionRecord occupation) {
            this.occupation = occupation;
        }

        public TransactionRecord getAddressType() {
            return addressType;
        }

        public void setAddressType(TransactionRecord addressType) {
            this.addressType = addressType;
        }

        public TransactionRecord getSourceOfWealth() {
            return sourceOfWealth;
        }

        public void setSourceOfWealth(TransactionRecord sourceOfWealth) {
            this.sourceOfWealth = sourceOfWealth;
        }

        public String getOtherInfo() {
            return otherInfo;
        }

        public void setOtherInfo(String otherInfo) {
            this.otherInfo = otherInfo;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }
    }

    /**
     * Flags are read from each plan's investor profile: flag 1 for the first plan, 2 for the
     * second, 3 for the third. An applicant's stored values are restored unless its flag equals
     * "NN", ignoring case. A missing plan or profile leaves the flag "", which still restores. For
     * example, a first flag of "NN" keeps the values that fillFirstApplicantSavedDataAlt placed.
     */
    private void populateFromProfile() {
        String firstFlag = "";
        String secondFlag = "";
        String thirdFlag = "";

        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if(profile != null) {
            NewInvestorData plan = profile.getFirstPlan();
            if(plan != null && plan.getInvestorProfile() != null) {
                firstFlag = plan.getInvestorProfile().getFatcaFlag1();
            }

            plan = profile.getSecondPlan();
            if(plan != null && plan.getInvestorProfile() != null) {
                secondFlag = plan.getInvestorProfile().getFatcaFlag2();
            }

            plan = profile.getThirdPlan();
            if(plan != null && plan.getInvestorProfile() != null) {
                thirdFlag = plan.getInvestorProfile().getFatcaFlag3();
            }

            if(!firstFlag.equalsIgnoreCase("NN")) {
                populateApplicantFields(1);
            }

            if(!secondFlag.equalsIgnoreCase("NN")) {
                populateApplicantFields(2);
            }

            if(!thirdFlag.equalsIgnoreCase("NN")) {
                populateApplicantFields(3);
            }
        }
    }

    /**
     * Resolves one applicant's plan, state, text views and stars, then restores occupation,
     * income, source of wealth, individual and other info. Nothing happens without a view, a
     * contact, a plan or a state, or for an index outside 1 to 3.
     */
    private void populateApplicantFields(int applicantIndex) {
        if(getView() != null) {
            ImageView occupationStarIcon = null;
            ImageView incomeStarIcon = null;
            ImageView individualStarIcon = null;
            ImageView sourceOfIncomeStarIcon = null;

            TextView occupationText = null;
            TextView incomeText = null;
            TextView individualText = null;
            TextView sourceOfIncomeText = null;

            NewInvestorData applicant = null;
            ApplicantState applicantState = null;
            EditText otherInfoEdit = null;

            if (InvestorSession.getInstance().getContact() != null) {
                switch (applicantIndex) {
                    case 1:
                        applicant = InvestorSession.getInstance().getContact().getFirstPlan();
                        applicantState = firstApplicantState;

                        occupationText = (TextView) getView().findViewById(R.id.kyc_details_first_occupation_textview);
                        incomeText = (TextView) getView().findViewById(R.id.kyc_details_first_income_textview);
                        individualText = (TextView) getView().findViewById(R.id.kyc_details_first_inidvidual_textview);
                        otherInfoEdit = (EditText) getView().findViewById(R.id.kyc_details_other_info_first_edittext);
                        sourceOfIncomeText = (TextView)getView().findViewById(R.id.kyc_details_first_income_source_textview);

                        occupationStarIcon = (ImageView) getView().findViewById(R.id.kyc_first_occupation_star);
                        incomeStarIcon = (ImageView) getView().findViewById(R.id.kyc_first_income_star);
                        individualStarIcon = (ImageView) getView().findViewById(R.id.kyc_first_individual_star);
                        sourceOfIncomeStarIcon = (ImageView) getView().findViewById(R.id.kyc_first_income_source_star);
                        break;

                    case 2:
                        applicant = InvestorSession.getInstance().getContact().getSecondPlan();
                        applicantState = secondApplicantState;

                        occupationText = (TextView) getView().findViewById(R.id.kyc_details_second_occupation_textview);
                        incomeText = (TextView) getView().findViewById(R.id.kyc_details_second_income_textview);
                        individualText = (TextView) getView().findViewById(R.id.kyc_details_second_inidvidual_textview);
                        otherInfoEdit = (EditText) getView().findViewById(R.id.kyc_details_other_info_second_edittext);
                        sourceOfIncomeText = (TextView)getView().findViewById(R.id.kyc_details_second_income_source_textview);

                        occupationStarIcon = (ImageView) getView().findViewById(R.id.kyc_second_occupation_star);
                        incomeStarIcon = (ImageView) getView().findViewById(R.id.kyc_second_income_star);
                        individualStarIcon = (ImageView) getView().findViewById(R.id.kyc_second_individual_star);
                        sourceOfIncomeStarIcon = (ImageView) getView().findViewById(R.id.kyc_second_income_source_star);
                        break;

                    case 3:
                        applicant = InvestorSession.getInstance().getContact().getThirdPlan();
                        applicantState = thirdApplicantState;

                        occupationText = (TextView) getView().findViewById(R.id.kyc_details_third_occupation_textview);
                        incomeText = (TextView) getView().findViewById(R.id.kyc_details_third_income_textview);
                        individualText = (TextView) getView().findViewById(R.id.kyc_details_third_inidvidual_textview);
                        otherInfoEdit = (EditText) getView().findViewById(R.id.kyc_details_other_info_third_edittext);
                        sourceOfIncomeText = (TextView)getView().findViewById(R.id.kyc_details_third_income_source_textview);

                        occupationStarIcon = (ImageView) getView().findViewById(R.id.kyc_third_occupation_star);
                        incomeStarIcon = (ImageView) getView().findViewById(R.id.kyc_third_income_star);
                        individualStarIcon = (ImageView) getView().findViewById(R.id.kyc_third_individual_star);
                        sourceOfIncomeStarIcon = (ImageView) getView().findViewById(R.id.kyc_third_income_source_star);
                        break;

                    default:
                        break;
                }

                // Each restore acts only when the plan holds a value for its field. Fields without
                // one keep whatever the default or profile fill displayed.
                if (applicant != null && applicantState != null) {

                    restoreOccupation(applicantIndex, applicantState,
                            applicant, occupationText, occupationStarIcon);

                    restoreIncome(applicantIndex, applicantState,
                            applicant, incomeText, incomeStarIcon);

                    restoreSourceOfWealth(applicantIndex, applicantState,
                            applicant, sourceOfIncomeText, sourceOfIncomeStarIcon);

                    restoreIndividual(applicantIndex, applicantState,
                            applicant, individualText, individualStarIcon);

                    restoreOtherInfo(applicant, otherInfoEdit);
                }
            }
        }

    }

    /**
     * The plan's second account record holds the source of wealth, as saveApplicantData writes it.
     * A non-empty code is required, and the record's name is displayed. State and flag are updated
     * only when the text view exists.
     */
    private void restoreSourceOfWealth(int applicantIndex, ApplicantState applicantState, NewInvestorData newInvestorData,
                                       TextView sourceOfIncomeText, ImageView sourceOfIncomeStarIcon) {
        //source of income
        if(newInvestorData.getAccountTwo() != null && !TextUtils.isEmpty(newInvestorData.getAccountTwo().getCode())) {
            if (sourceOfIncomeText != null) {
                sourceOfIncomeText.setText(newInvestorData.getAccountTwo().getName());
                applicantState.setSourceOfWealth(newInvestorData.getAccountTwo());

                switch(applicantIndex) {
                    case 1:
                        firstSourceOfWealthSet = true;
                        break;

                    case 2:
                        secondSourceOfWealthSet = true;
                        break;

                    case 3:
                        thirdSourceOfWealthSet = true;
                        break;

                    default:
                        break;
                }

                if (!DeviceUtils.isTablet(getActivity())) {
                    if (sourceOfIncomeStarIcon != null) {
                        sourceOfIncomeStarIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The plan's phone field carries the other-info text. Only the field text is restored, because
     * other info is neither validated nor kept in state by this path.
     */
    private void restoreOtherInfo(NewInvestorData newInvestorData, EditText otherInfoEdit) {
        //other info
        if (!TextUtils.isEmpty(newInvestorData.getInvestorPhone())) {
            if (otherInfoEdit != null) {
                otherInfoEdit.setText(newInvestorData.getInvestorPhone());
            }
        }
    }

    /**
     * The plan's email field carries the individual value. The stored string itself is displayed
     * and becomes the state value. Since picker items have equal code and name, a picked value
     * displays as chosen.
     */
    private void restoreIndividual(int applicantIndex, ApplicantState applicantState, NewInvestorData newInvestorData, TextView individualText, ImageView individualStarIcon) {
        //individual
        if (!TextUtils.isEmpty(newInvestorData.getInvestorEmail())) {
            if (individualText != null) {
                individualText.setText(newInvestorData.getInvestorEmail());
                applicantState.setIndividual(newInvestorData.getInvestorEmail());

                switch(applicantIndex) {
                    case 1:
                        firstIndividualSet = true;
                        break;

                    case 2:
                        secondIndividualSet = true;
                        break;

                    case 3:
                        thirdIndividualSet = true;
                        break;

                    default:
                        break;
                }


                if (!DeviceUtils.isTablet(getActivity())) {
                    if (individualStarIcon != null) {
                        individualStarIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The plan's PAN field carries the income value, which is displayed and stored as is.
     */
    private void restoreIncome(int applicantIndex, ApplicantState applicantState, NewInvestorData newInvestorData, TextView incomeText, ImageView incomeStarIcon) {
        //income
        if (!TextUtils.isEmpty(newInvestorData.getInvestorPan())) {
            if (incomeText != null) {
                incomeText.setText(newInvestorData.getInvestorPan());
                applicantState.setIncome(newInvestorData.getInvestorPan());

                switch(applicantIndex) {
                    case 1:
                        firstIncomeSet = true;
                        break;

                    case 2:
                        secondIncomeSet = true;
                        break;

                    case 3:
                        thirdIncomeSet = true;
                        break;

                    default:
                        break;
                }

                if (!DeviceUtils.isTablet(getActivity())) {
                    if (incomeStarIcon != null) {
                        incomeStarIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The plan's first account record holds the occupation. Unlike the other restores, it requires
     * a non-empty name rather than a code, and the whole record becomes the state's occupation.
     */
    private void restoreOccupation(int applicantIndex,
                                   ApplicantState applicantState,
                                   NewInvestorData newInvestorData,
                                   TextView occupationText,
                                   ImageView occupationStarIcon) {
        //occupation
        TransactionRecord record = newInvestorData.getAccountOne();
        if (record != null && !TextUtils.isEmpty(record.getName())) {
            if (occupationText != null) {
                occupationText.setText(record.getName());
                applicantState.setOccupation(record);

                switch(applicantIndex) {
                    case 1:
                        firstOccupationSet = true;
                        break;

                    case 2:
                        secondOccupationSet = true;
                        break;

                    case 3:
                        thirdOccupationSet = true;
                        break;

                    default:
                        break;
                }


                if (!DeviceUtils.isTablet(getActivity())) {
                    if (occupationStarIcon != null) {
                        occupationStarIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Copies one applicant's choices into its plan: occupation to the first account, income to the
     * PAN, individual to the email, the other-info text to the phone, source of wealth to the
     * second account, and the state flag to the verified flag. Restore reads these same fields
     * back, and reset clears them. The other-info text is saved as displayed, placeholder
     * included; placeholder substitution happens only in getOtherInfo at submit time.
     */
    private void saveApplicantData(int applicantIndex) {
        InvestorProfile profile = InvestorSession.getInstance().getContact();

        // Skipped entirely without a view or contact, so such a save leaves the plan as it was.
        if(getView() != null && profile != null) {

            String income = "";
            String individual = "";
            TransactionRecord occupation = null;
            TransactionRecord sourceOfWealth = null;
            NewInvestorData applicant = null;
            EditText otherInfoEdit = null;
            boolean flag = false;

            switch (applicantIndex) {
                case 1:
                    applicant = profile.getFirstPlan();
                    if (firstApplicantState != null) {
                        occupation = firstApplicantState.getOccupation();
                        income = firstApplicantState.getIncome();
                        individual = firstApplicantState.getIndividual();
                        sourceOfWealth = firstApplicantState.getSourceOfWealth();
                        flag = firstApplicantState.isFlag();
                    }

                    otherInfoEdit = (EditText)getView().findViewById(R.id.kyc_details_other_info_first_edittext);
                    break;

                case 2:
                    applicant = profile.getSecondPlan();
                    if (secondApplicantState != null) {
                        occupation = secondApplicantState.getOccupation();
                        income = secondApplicantState.getIncome();
                        individual = secondApplicantState.getIndividual();
                        sourceOfWealth = secondApplicantState.getSourceOfWealth();
                        flag = secondApplicantState.isFlag();
                    }

                    otherInfoEdit = (EditText)getView().findViewById(R.id.kyc_details_other_info_second_edittext);
                    break;

                case 3:
                    applicant = profile.getThirdPlan();
                    if (thirdApplicantState != null) {
                        occupation = thirdApplicantState.getOccupation();
                        income = thirdApplicantState.getIncome();
                        individual = thirdApplicantState.getIndividual();
                        sourceOfWealth = thirdApplicantState.getSourceOfWealth();
                        flag = thirdApplicantState.isFlag();
                    }

                    otherInfoEdit = (EditText)getView().findViewById(R.id.kyc_details_other_info_third_edittext);
                    break;

                default:
                    break;
            }

            String otherInfo = "";
            if(otherInfoEdit != null) {
                otherInfo = otherInfoEdit.getText().toString();
            }

            if (applicant != null) {
                applicant.setAccountOne(occupation);
                applicant.setInvestorPan(income);
                applicant.setInvestorEmail(individual);
                applicant.setInvestorPhone(otherInfo);
                applicant.setAccountTwo(sourceOfWealth);
                applicant.setEmailVerified(flag);
            }
        }
    }

    /**
     * First step of the load chain: make sure the source-of-wealth list exists, then continue with
     * the occupation list.
     */
    private void loadWealthSourceIfNeeded() {
        boolean hasAccounts = hasWealthSourceList();
        if(!hasAccounts) {
            loadWealthSourceFromServer(false, 0);
        }
        else {
            loadOccupationIfNeeded();
        }
    }

    private void loadOccupationIfNeeded() {
        boolean hasAccounts = hasOccupationList();
        if(!hasAccounts) {
            // Index 0 is passed because with shouldShowList false no picker opens and the index
            // goes unused.
            loadOccupationFromServer(0, false);
        }
        else {
            loadOccupationFromList();
        }
    }

    /**
     * Applies profile-derived values per applicant. The first applicant uses the first plan's
     * flag. When the second plan has an investor name, the second plan's flag, if present, goes to
     * applyProfileOccupationThird, which fills the second applicant's views. When the third has a
     * name, the third plan's flag goes to applyProfileOccupationSecond, which fills the third
     * applicant's views. If a plan lacks an investor profile, the variable keeps the previous
     * plan's flag. For example, a first flag "PC" with no second profile also gives "PC" for
     * applicant two.
     */
    private void applyLoadedSecondaryFields() {
        final InvestorSession session = InvestorSession.getInstance();

        String flag = "";

        InvestorProfile profile = session.getContact();
        if(profile != null) {
            NewInvestorData plan = profile.getFirstPlan();

            if(plan != null && plan.getInvestorProfile() != null) {
                flag = plan.getInvestorProfile().getFatcaFlag1();
            }

            applyProfileOccupationFirst(flag);
            if(!TextUtils.isEmpty(getApplicantPan(2))) {
                plan = profile.getSecondPlan();
                if(plan != null && plan.getInvestorProfile() != null) {
                    flag = plan.getInvestorProfile().getFatcaFlag2();
                }

                applyProfileOccupationThird(flag);
            }

            if(!TextUtils.isEmpty(getApplicantPan(3))) {
                plan = profile.getThirdPlan();
                applyProfileOccupationSecond(plan != null && plan.getInvestorProfile() != null ? plan.getInvestorProfile().getFatcaFlag3() : flag);
            }
        }
    }

    /**
     * Acts on the third applicant. "NN" (ignoring case) locks every field from the third-holder
     * entries through fillFirstApplicantSavedData, and "PC" fills them field by field through
     * fillThirdApplicantFromProfile. An empty flag, "YY", any other value, or a missing profile or
     * form leaves the third applicant unchanged.
     */
    private void applyProfileOccupationSecond(String secondFlag) {
        if(!TextUtils.isEmpty(secondFlag)) {
            final Portfolio profile = InvestorSession.getInstance().getProfile();

            if(profile != null) {
                final InvestorForm formDetails = profile.getContactDetails();

                if (formDetails != null) {
                    if(!secondFlag.equalsIgnoreCase("YY")) {
                        if(secondFlag.equalsIgnoreCase("NN")) {
                            fillFirstApplicantSavedData(formDetails);
                        }
                        else if(secondFlag.equalsIgnoreCase("PC")) {
                            fillThirdApplicantFromProfile(formDetails);
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts on the second applicant. "NN" calls fillSecondApplicantSavedData and "PC" calls
     * fillSecondApplicantFromProfile; any other flag changes nothing.
     */
    private void applyProfileOccupationThird(String thirdFlag) {
        if(!TextUtils.isEmpty(thirdFlag)) {
            final Portfolio profile = InvestorSession.getInstance().getProfile();

            if(profile != null) {
                final InvestorForm formDetails = profile.getContactDetails();

                if (formDetails != null) {
                    if(!thirdFlag.equalsIgnoreCase("YY")) {
                        if(thirdFlag.equalsIgnoreCase("NN")) {
                            fillSecondApplicantSavedData(formDetails);
                        }
                        else if(thirdFlag.equalsIgnoreCase("PC")) {
                            fillSecondApplicantFromProfile(formDetails);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the third applicant from the form, one field at a time. A known value shows the
     * "available" placeholder, disables its picker, is stored in state and marks the field set. A
     * missing value clears the field, re-enables its picker and leaves the flag down so validation
     * asks for it. A missing occupation is the exception: the default occupation is applied and
     * counted as set.
     */
    private void fillThirdApplicantFromProfile(InvestorForm formDetails) {
        if(getView() != null && formDetails != null) {

            final String availableValue = getString(R.string.available);

            TextView annualSourceText = (TextView)getView().findViewById(R.id.kyc_details_third_income_textview);
            TextView individualTextView = (TextView)getView().findViewById(R.id.kyc_details_third_inidvidual_textview);
            TextView sourceIncomeTextView = (TextView)getView().findViewById(R.id.kyc_details_third_income_source_textview);
            EditText otherInfoEdit = (EditText)getView().findViewById(R.id.kyc_details_other_info_third_edittext);
            TextView occupationTextview = (TextView)getView().findViewById(R.id.kyc_details_third_occupation_textview);

            if(TextUtils.isEmpty(formDetails.getThOccupation())) {
                TransactionRecord defaultOccupation = getDefaultOccupation();
                if(thirdApplicantState != null) {
                    thirdApplicantState.setOccupation(defaultOccupation);
                }
                thirdOccupationSet = true;
                setOccupationText(defaultOccupation,
                        (TextView)getView().findViewById(R.id.kyc_details_third_occupation_textview),
                        (ImageView) getView().findViewById(R.id.kyc_third_occupation_star));

                getView().findViewById(R.id.third_kyc_occupation_list_button).setEnabled(true);

                //showing the icons
                if (!DeviceUtils.isTablet(getActivity())) {
                    // setOccupationText hid this star on phones; it is shown again here because
                    // the default occupation stays editable.
                    getView().findViewById(R.id.kyc_third_occupation_star).setVisibility(View.VISIBLE);
                }

            } else {
                occupationTextview.setText(availableValue);
                thirdOccupationSet = true;
                getView().findViewById(R.id.third_kyc_occupation_list_button).setEnabled(false);
                TransactionRecord occupation = new TransactionRecord();
                occupation.setCode(formDetails.getThOccupation());
                occupation.setName(formDetails.getOccName3());
                // The record takes its code from the third occupation entry and its name from the
                // third occupation-name entry, so the code reaches the server while the
                // placeholder is shown.
                thirdApplicantState.setOccupation(occupation);
            }

            if(TextUtils.isEmpty(formDetails.getSourceWealth3())) {
                thirdApplicantState.setSourceOfWealth(null);
                sourceIncomeTextView.setText("");
                thirdSourceOfWealthSet = false;
                getView().findViewById(R.id.third_kyc_wealth_source_list_button).setEnabled(true);
            } else {
                sourceIncomeTextView.setText(availableValue);
                thirdSourceOfWealthSet = true;
                getView().findViewById(R.id.third_kyc_wealth_source_list_button).setEnabled(false);
                TransactionRecord sourceOfWealth = new TransactionRecord();
                sourceOfWealth.setCode(formDetails.getSourceWealth3());
                sourceOfWealth.setName(formDetails.getSourceWealth3Text());
                thirdApplicantState.setSourceOfWealth(sourceOfWealth);
            }

            // This applicant's income and individual codes come from the J2-prefixed form entries.
            if(TextUtils.isEmpty(formDetails.getJ2GrossAnnualIncCode())) {
                thirdApplicantState.setIncome(null);
                thirdIncomeSet = false;
                annualSourceText.setText("");
                getView().findViewById(R.id.kyc_details_third_annual_income_button).setEnabled(true);
            }
            else {
                thirdIncomeSet = true;
                String jIncome = getString(R.string.available);
                annualSourceText.setText(jIncome);
                getView().findViewById(R.id.kyc_details_third_annual_income_button).setEnabled(false);
                thirdApplicantState.setIncome(formDetails.getJ2GrossAnnualIncCode());
            }

            if(TextUtils.isEmpty(formDetails.getJ2IndividualCode())) {
                thirdApplicantState.setIndividual(null);
                thirdIndividualSet = false;
                individualTextView.setText("");
                getView().findViewById(R.id.kyc_details_third_individuals_button).setEnabled(true);
            }
            else {
                thirdIndividualSet = true;
                individualTextView.setText(availableValue);
                getView().findViewById(R.id.kyc_details_third_individuals_button).setEnabled(false);
                thirdApplicantState.setIndividual(formDetails.getJ2IndividualCode());
            }

            //disabling the other info field
            if(TextUtils.isEmpty(formDetails.getJ2OtherInformation())) {
                otherInfoEdit.setEnabled(true);
            }
            else {
                // Locked with the placeholder when the form has other info, so getOtherInfo later
                // substitutes the state's otherInfo, which this method does not set.
                otherInfoEdit.setEnabled(false);
                otherInfoEdit.setText(availableValue);
            }
        }
    }

    /**
     * Same field-by-field fill as the third applicant, using the second occupation, second wealth
     * and J1-prefixed form entries for the second applicant.
     */
    private void fillSecondApplicantFromProfile(InvestorForm formDetails) {
        if(formDetails != null) {

            if(getView() != null) {

                final String availableValue = getString(R.string.available);

                TextView annualSourceText = (TextView)getView().findViewById(R.id.kyc_details_second_income_textview);
                TextView individualTextView = (TextView)getView().findViewById(R.id.kyc_details_second_inidvidual_textview);
                TextView sourceIncomeTextView = (TextView)getView().findViewById(R.id.kyc_details_second_income_source_textview);
                EditText otherInfoEdit = (EditText)getView().findViewById(R.id.kyc_details_other_info_second_edittext);
                TextView occupationTextview = (TextView)getView().findViewById(R.id.kyc_details_second_occupation_textview);

                if(TextUtils.isEmpty(formDetails.getShOccupation())) {
                    TransactionRecord defaultOccupation = getDefaultOccupation();
                    if(secondApplicantState != null) {
                        secondApplicantState.setOccupation(defaultOccupation);
                    }
                    secondOccupationSet = true;
                    setOccupationText(defaultOccupation,
                            (TextView) getView().findViewById(R.id.kyc_details_second_occupation_textview),
                            (ImageView) getView().findViewById(R.id.kyc_second_occupation_star));

                    getView().findViewById(R.id.second_kyc_occupation_list_button).setEnabled(true);

                    //showing the icons
                    if (!DeviceUtils.isTablet(getActivity())) {
                        getView().findViewById(R.id.kyc_second_occupation_star).setVisibility(View.VISIBLE);
                    }

                } else {
                    // Known occupation: the placeholder is displayed while the state holds the
                    // code and name taken from the form.
                    occupationTextview.setText(availableValue);
                    secondOccupationSet = true;
                    getView().findViewById(R.id.second_kyc_occupation_list_button).setEnabled(false);
                    TransactionRecord occupation = new TransactionRecord();
                    occupation.setCode(formDetails.getShOccupation());
                    occupation.setName(formDetails.getOccName2());
                    secondApplicantState.setOccupation(occupation);
                }

                if(TextUtils.isEmpty(formDetails.getSourceWealth2())) {
                    secondApplicantState.setSourceOfWealth(null);
                    sourceIncomeTextView.setText("");
                    secondSourceOfWealthSet = false;
                    getView().findViewById(R.id.second_kyc_wealth_source_list_button).setEnabled(true);
                }
                else {
                    sourceIncomeTextView.setText(availableValue);
                    secondSourceOfWealthSet = true;
                    getView().findViewById(R.id.second_kyc_wealth_source_list_button).setEnabled(false);
                    TransactionRecord sourceOfWealth = new TransactionRecord();
                    sourceOfWealth.setCode(formDetails.getSourceWealth2());
                    sourceOfWealth.setName(formDetails.getSourceWealth2Text());
                    secondApplicantState.setSourceOfWealth(sourceOfWealth);
                }

                if(TextUtils.isEmpty(formDetails.getJ1GrossAnnualIncCode())) {
                    secondApplicantState.setIncome(null);
                    secondIncomeSet = false;
                    annualSourceText.setText("");
                    getView().findViewById(R.id.kyc_details_second_annual_income_button).setEnabled(true);
                }
                else {
                    secondIncomeSet = true;
                    String jIncome = getString(R.string.available);
                    annualSourceText.setText(jIncome);
                    getView().findViewById(R.id.kyc_details_second_annual_income_button).setEnabled(false);
                    secondApplicantState.setIncome(formDetails.getJ1GrossAnnualIncCode());
                }

                if(TextUtils.isEmpty(formDetails.getJ1IndividualCode())) {
                    secondApplicantState.setIndividual(null);
                    secondIndividualSet = false;
                    individualTextView.setText("");
                    getView().findViewById(R.id.kyc_details_second_individuals_button).setEnabled(true);
                }
                else {
                    secondIndividualSet = true;
                    individualTextView.setText(availableValue);
                    getView().findViewById(R.id.kyc_details_second_individuals_button).setEnabled(false);
                    secondApplicantState.setIndividual(formDetails.getJ1IndividualCode());
                }

                //disabling the other info field
                if(TextUtils.isEmpty(formDetails.getJ1OtherInformation())) {
                    otherInfoEdit.setEnabled(true);
                }
                else {
                    otherInfoEdit.setEnabled(false);
                    otherInfoEdit.setText(availableValue);
                }
            }
        }
    }

    /**
     * Works on the third applicant's state and views. The occupation is taken from the form only
     * when its code is in the occupation list; otherwise the state flag is raised and the
     * occupation is left as it was. Source of wealth, income and individual are copied from the
     * form and marked set even when the form values are empty. Then disableThirdApplicantFields
     * locks the remaining fields.
     */
    private void fillFirstApplicantSavedData(InvestorForm formDetails) {
        if(formDetails != null) {
            if(getView() != null) {
                if (thirdApplicantState != null) {

                    if(containsOccupation(formDetails.getThOccupation())) {
                        TransactionRecord occupation = new TransactionRecord();
                        occupation.setCode(formDetails.getThOccupation());
                        occupation.setName(formDetails.getOccName3());
                        thirdApplicantState.setOccupation(occupation);

                        ((TextView)getView().findViewById(R.id.kyc_details_third_occupation_textview)).setText(getString(R.string.available));
                        thirdOccupationSet = true;
                        getView().findViewById(R.id.third_kyc_occupation_list_button).setEnabled(false);

                        //hiding the icons
                        if (!DeviceUtils.isTablet(getActivity())) {
                            getView().findViewById(R.id.kyc_third_occupation_star).setVisibility(View.GONE);
                        }
                    }
                    else {
                        // The raised flag ends up in the plan's verified flag when
                        // saveApplicantData runs.
                        thirdApplicantState.setFlag(true);
                    }

                    TransactionRecord sourceOfWealth = new TransactionRecord();
                    sourceOfWealth.setCode(formDetails.getSourceWealth3());
                    sourceOfWealth.setName(formDetails.getSourceWealth3Text());
                    thirdApplicantState.setSourceOfWealth(sourceOfWealth);
                    thirdSourceOfWealthSet = true;

                    thirdApplicantState.setIncome(formDetails.getJ2GrossAnnualIncCode());
                    thirdIncomeSet = true;

                    thirdApplicantState.setIndividual(formDetails.getJ2IndividualCode());
                    thirdIndividualSet = true;
                }

                disableThirdApplicantFields(formDetails);
            }
        }

    }

    /**
     * Shows the placeholder in income, individual and source of wealth unconditionally. The
     * other-info text changes only when the form has J2 other info, but the field is disabled in
     * both cases. It also disables the three pickers and, on phones, hides their stars.
     */
    private void disableThirdApplicantFields(InvestorForm formDetails) {
        if(getView() != null && formDetails != null) {

            final String availableValue = getString(R.string.available);

            TextView annualSourceText = (TextView)getView().findViewById(R.id.kyc_details_third_income_textview);
            TextView individualTextView = (TextView)getView().findViewById(R.id.kyc_details_third_inidvidual_textview);
            TextView sourceIncomeTextView = (TextView)getView().findViewById(R.id.kyc_details_third_income_source_textview);
            EditText otherInfoEdit = (EditText)getView().findViewById(R.id.kyc_details_other_info_third_edittext);

            annualSourceText.setText(availableValue);
            individualTextView.setText(availableValue);
            sourceIncomeTextView.setText(availableValue);

            if(!TextUtils.isEmpty(formDetails.getJ2OtherInformation())) {
                otherInfoEdit.setText(availableValue);
            }

            otherInfoEdit.setEnabled(false);
            //disabling the button clicking
            getView().findViewById(R.id.kyc_details_third_annual_income_button).setEnabled(false);
            getView().findViewById(R.id.kyc_details_third_individuals_button).setEnabled(false);
            getView().findViewById(R.id.third_kyc_wealth_source_list_button).setEnabled(false);

            //hiding the star icon
            if (!DeviceUtils.isTablet(getActivity())) {
                getView().findViewById(R.id.kyc_third_income_star).setVisibility(View.GONE);
                getView().findViewById(R.id.kyc_third_individual_star).setVisibility(View.GONE);
                getView().findViewById(R.id.kyc_third_income_source_star).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Second-applicant counterpart of the locked fill. It also stores birth place 2 as otherInfo,
     * which getOtherInfo sends when the field shows the placeholder.
     */
    private void fillSecondApplicantSavedData(InvestorForm formDetails) {
        if(formDetails != null) {
            if(getView() != null) {
                if (secondApplicantState != null) {

                    if(containsOccupation(formDetails.getShOccupation())) {
                        TransactionRecord occupation = new TransactionRecord();
                        occupation.setCode(formDetails.getShOccupation());
                        occupation.setName(formDetails.getOccName2());
                        secondApplicantState.setOccupation(occupation);

                        ((TextView)getView().findViewById(R.id.kyc_details_second_occupation_textview)).setText(getString(R.string.available));
                        secondOccupationSet = true;
                        getView().findViewById(R.id.second_kyc_occupation_list_button).setEnabled(false);

                        //hiding the icons
                        if (!DeviceUtils.isTablet(getActivity())) {
                            getView().findViewById(R.id.kyc_second_occupation_star).setVisibility(View.GONE);
                        }
                    }
                    else {
                        secondApplicantState.setFlag(true);
                    }

                    TransactionRecord sourceOfWealth = new TransactionRecord();
                    sourceOfWealth.setCode(formDetails.getSourceWealth2());
                    sourceOfWealth.setName(formDetails.getSourceWealth2Text());
                    secondApplicantState.setSourceOfWealth(sourceOfWealth);
                    secondSourceOfWealthSet = true;

                    secondApplicantState.setIncome(formDetails.getJ1GrossAnnualIncCode());
                    secondIncomeSet = true;

                    secondApplicantState.setIndividual(formDetails.getJ1IndividualCode());
                    secondIndividualSet = true;

                    secondApplicantState.setOtherInfo(formDetails.getBirthPlace2());
                }

                // Locks the second applicant's income, individual, source of wealth and other-info
                // fields whatever the occupation check decided.
                disableSecondApplicantFields(formDetails);
            }
        }
    }

    /**
     * Same locking as for the third applicant, keyed on the J1 other-info entry for whether the
     * placeholder text is written.
     */
    private void disableSecondApplicantFields(InvestorForm formDetails) {
        if(getView() != null && formDetails != null) {

            final String availableValue = getString(R.string.available);

            TextView annualSourceText = (TextView)getView().findViewById(R.id.kyc_details_second_income_textview);
            TextView individualTextView = (TextView)getView().findViewById(R.id.kyc_details_second_inidvidual_textview);
            TextView sourceIncomeTextView = (TextView)getView().findViewById(R.id.kyc_details_second_income_source_textview);
            EditText otherInfoEdit = (EditText)getView().findViewById(R.id.kyc_details_other_info_second_edittext);

            annualSourceText.setText(availableValue);
            individualTextView.setText(availableValue);
            sourceIncomeTextView.setText(availableValue);

            if(!TextUtils.isEmpty(formDetails.getJ1OtherInformation())) {
                otherInfoEdit.setText(availableValue);
            }

            otherInfoEdit.setEnabled(false);
            //disabling the button clicking
            getView().findViewById(R.id.kyc_details_second_annual_income_button).setEnabled(false);
            getView().findViewById(R.id.kyc_details_second_individuals_button).setEnabled(false);
            getView().findViewById(R.id.second_kyc_wealth_source_list_button).setEnabled(false);

            //hiding the icons
            if (!DeviceUtils.isTablet(getActivity())) {
                getView().findViewById(R.id.kyc_second_income_star).setVisibility(View.GONE);
                getView().findViewById(R.id.kyc_second_individual_star).setVisibility(View.GONE);
                getView().findViewById(R.id.kyc_second_income_source_star).setVisibility(View.GONE);
            }
        }
    }

    /**
     * First-applicant locked fill. Besides the same fields as the others, it stores address type 1
     * as the state's address type and birth place 1 as otherInfo.
     */
    private void fillFirstApplicantSavedDataAlt(InvestorForm formDetails) {
        if(formDetails != null) {
            if(getView() != null) {

                if (firstApplicantState != null) {

                    if(containsOccupation(formDetails.getFhOccupation())) {
                        TransactionRecord occupation = new TransactionRecord();
                        occupation.setCode(formDetails.getFhOccupation());
                        occupation.setName(formDetails.getOccName1());
                        firstApplicantState.setOccupation(occupation);

                        ((TextView)getView().findViewById(R.id.kyc_details_first_occupation_textview)).setText(getString(R.string.available));
                        firstOccupationSet = true;
                        getView().findViewById(R.id.first_kyc_occupation_list_button).setEnabled(false);

                        //hiding the icons
                        if (!DeviceUtils.isTablet(getActivity())) {
                            getView().findViewById(R.id.kyc_first_occupation_star).setVisibility(View.GONE);
                        }
                    }
                    else {
                        firstApplicantState.setFlag(true);

                    }

                    TransactionRecord addressType = new TransactionRecord();
                    addressType.setCode(formDetails.getAddressType1());
                    addressType.setName(formDetails.getAddressType1Text());
                    firstApplicantState.setAddressType(addressType);

                    TransactionRecord sourceOfWealth = new TransactionRecord();
                    sourceOfWealth.setCode(formDetails.getSourceWealth1());
                    sourceOfWealth.setName(formDetails.getSourceWealth1Text());
                    firstApplicantState.setSourceOfWealth(sourceOfWealth);
                    firstSourceOfWealthSet = true;

                    firstApplicantState.setIncome(formDetails.getInvGrossAnnualIncCode());
                    firstIncomeSet = true;

                    firstApplicantState.setIndividual(formDetails.getInvIndividualCode());
                    firstIndividualSet = true;

                    firstApplicantState.setOtherInfo(formDetails.getBirthPlace1());
                }

                disableFirstApplicantFields(formDetails);
            }
        }
    }

    /**
     * Locks the first applicant's fields, writing the other-info placeholder only when the form
     * has investor other info.
     */
    private void disableFirstApplicantFields(InvestorForm formDetails) {
        if(getView() != null && formDetails != null) {
            final String availableValue = getString(R.string.available);

            TextView annualSourceText = (TextView)getView().findViewById(R.id.kyc_details_first_income_textview);
            TextView individualTextView = (TextView)getView().findViewById(R.id.kyc_details_first_inidvidual_textview);
            TextView sourceIncomeTextView = (TextView)getView().findViewById(R.id.kyc_details_first_income_source_textview);
            EditText otherInfoEdit = (EditText)getView().findViewById(R.id.kyc_details_other_info_first_edittext);

            annualSourceText.setText(availableValue);
            individualTextView.setText(availableValue);
            sourceIncomeTextView.setText(availableValue);

            if(!TextUtils.isEmpty(formDetails.getInvOtherInformation())) {
                otherInfoEdit.setText(availableValue);
            }

            otherInfoEdit.setEnabled(false);
            //disabling the button clicking
            getView().findViewById(R.id.kyc_details_first_annual_income_button).setEnabled(false);
            getView().findViewById(R.id.kyc_details_first_individuals_button).setEnabled(false);
            getView().findViewById(R.id.first_kyc_wealth_source_list_button).setEnabled(false);

            //hiding the icons
            if (!DeviceUtils.isTablet(getActivity())) {
                getView().findViewById(R.id.kyc_first_income_star).setVisibility(View.GONE);
                getView().findViewById(R.id.kyc_first_individual_star).setVisibility(View.GONE);
                getView().findViewById(R.id.kyc_first_income_source_star).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Acts on the first applicant. "NN" calls the locked fill and "PC" the field-by-field fill.
     * "YY", other values, an empty flag, or a missing profile, form or view change nothing.
     */
    private void applyProfileOccupationFirst(String firstFlag) {
        if(!TextUtils.isEmpty(firstFlag)) {
            final Portfolio profile = InvestorSession.getInstance().getProfile();
            if(profile != null) {
                final InvestorForm formDetails = profile.getContactDetails();
                if(formDetails != null) {
                    if (getView() != null) {
                        if(!firstFlag.equalsIgnoreCase("YY")) {
                            if(firstFlag.equalsIgnoreCase("NN")) {
                                fillFirstApplicantSavedDataAlt(formDetails);
                            }
                            else if(firstFlag.equalsIgnoreCase("PC")) {
                                fillFirstApplicantFromProfile(formDetails);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Field-by-field fill for the first applicant from the investor entries of the form, following
     * the same rules as the second and third applicants.
     */
    private void fillFirstApplicantFromProfile(InvestorForm formDetails) {
        if(formDetails != null && getView() != null) {

            final String availableValue = getString(R.string.available);

            TextView occupationTextview = (TextView)getView().findViewById(R.id.kyc_details_first_occupation_textview);
            TextView annualSourceText = (TextView)getView().findViewById(R.id.kyc_details_first_income_textview);
            TextView individualTextView = (TextView)getView().findViewById(R.id.kyc_details_first_inidvidual_textview);
            TextView sourceIncomeTextView = (TextView)getView().findViewById(R.id.kyc_details_first_income_source_textview);
            EditText otherInfoEdit = (EditText)getView().findViewById(R.id.kyc_details_other_info_first_edittext);

            //occupation
            if(TextUtils.isEmpty(formDetails.getFhOccupation())) {
                TransactionRecord defaultOccupation = getDefaultOccupation();
                if(firstApplicantState != null) {
                    firstApplicantState.setOccupation(defaultOccupation);
                }
                firstOccupationSet = true;
                setOccupationText(defaultOccupation,
                        (TextView)getView().findViewById(R.id.kyc_details_first_occupation_textview),
                        (ImageView) getView().findViewById(R.id.kyc_first_occupation_star));

                getView().findViewById(R.id.first_kyc_occupation_list_button).setEnabled(true);

                //showing the icons
                if (!DeviceUtils.isTablet(getActivity())) {
                    getView().findViewById(R.id.kyc_first_occupation_star).setVisibility(View.VISIBLE);
                }

            } else {
                occupationTextview.setText(availableValue);
                firstOccupationSet = true;
                getView().findViewById(R.id.first_kyc_occupation_list_button).setEnabled(false);
                TransactionRecord occupation = new TransactionRecord();
                occupation.setCode(formDetails.getFhOccupation());
                occupation.setName(formDetails.getOccName1());
                firstApplicantState.setOccupation(occupation);
            }

            if(TextUtils.isEmpty(formDetails.getSourceWealth1())) {
                firstApplicantState.setSourceOfWealth(null);
                sourceIncomeTextView.setText("");
                firstSourceOfWealthSet = false;
                getView().findViewById(R.id.first_kyc_wealth_source_list_button).setEnabled(true);
            }
            else {
                sourceIncomeTextView.setText(availableValue);
                firstSourceOfWealthSet = true;
                getView().findViewById(R.id.first_kyc_wealth_source_list_button).setEnabled(false);
                TransactionRecord sourceOfWealth = new TransactionRecord();
                sourceOfWealth.setCode(formDetails.getSourceWealth1());
                sourceOfWealth.setName(formDetails.getSourceWealth1Text());
                firstApplicantState.setSourceOfWealth(sourceOfWealth);
            }

            if(TextUtils.isEmpty(formDetails.getInvGrossAnnualIncCode())) {
                firstApplicantState.setIncome(null);
                firstIncomeSet = false;
                annualSourceText.setText("");
                getView().findViewById(R.id.kyc_details_first_annual_income_button).setEnabled(true);
            }
            else {
                firstIncomeSet = true;
                String jIncome = getString(R.string.available);
                annualSourceText.setText(jIncome);
                getView().findViewById(R.id.kyc_details_first_annual_income_button).setEnabled(false);
                firstApplicantState.setIncome(formDetails.getInvGrossAnnualIncCode());
            }

            if(TextUtils.isEmpty(formDetails.getInvIndividualCode())) {
                firstApplicantState.setIndividual(null);
                firstIndividualSet = false;
                individualTextView.setText("");
                getView().findViewById(R.id.kyc_details_first_individuals_button).setEnabled(true);
            }
            else {
                firstIndividualSet = true;
                individualTextView.setText(availableValue);
                getView().findViewById(R.id.kyc_details_first_individuals_button).setEnabled(false);
                firstApplicantState.setIndividual(formDetails.getInvIndividualCode());
            }

            //disabling the other info field
            if(TextUtils.isEmpty(formDetails.getInvOtherInformation())) {
                otherInfoEdit.setEnabled(true);
            }
            else {
                otherInfoEdit.setEnabled(false);
                otherInfoEdit.setText(availableValue);
            }
        }
    }

    /**
     * Matches the code against the occupation list, ignoring case and skipping records with empty
     * codes. An empty code or an empty list gives false.
     */
    private boolean containsOccupation(String code) {
        if(!TextUtils.isEmpty(code)) {
            List<TransactionRecord> list = getOccupationList();
            if(list != null && list.size() > 0) {
                for (TransactionRecord record : list) {
                    String myCode = record.getCode();
                    if (!TextUtils.isEmpty(myCode)) {
                        if (myCode.equalsIgnoreCase(code)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private void showOccupationList(int applicantIndex) {
        // A non-empty beneficiary list in the session profile counts as the occupation list being
        // loaded.
        boolean hasAccounts = hasOccupationList();
        if(hasAccounts) {
            showOccupationListFromData(applicantIndex);
        }
        else {
            loadOccupationFromServer(applicantIndex, true);
        }
    }

    /**
     * shouldShowList true opens the picker for applicantIndex once the list arrives. False
     * continues the load chain through loadOccupationFromList. On error only the status is shown,
     * so the chain ends without the default occupation, profile fills or plan restore. Without
     * network, only the network error dialog appears.
     */
    private void loadOccupationFromServer(final int applicantIndex, final boolean shouldShowList) {
        if(NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            String panNumber = "";
            InvestorProfile contact = InvestorSession.getInstance().getContact();
            if(contact != null && contact.getFirstPlan() != null) {
                panNumber = contact.getFirstPlan().getInvestorName();
            }

            // The occupation request needs the first applicant's investor name. Without one,
            // nothing is requested, the progress dialog is closed and an error is logged.
            if(!TextUtils.isEmpty(panNumber)) {
                NewInvestorService.fetchOccupationList(true, AppConstants.InvestorCategory.NEW_INVESTOR, panNumber, new ResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        DialogUtils.dismissAllDialogs();
                        if (shouldShowList) {
                            // After the fetch, the picker reads the list from the session
                            // profile's beneficiaries.
                            showOccupationListFromData(applicantIndex);
                        } else {
                            loadOccupationFromList();
                        }

                    }

                    @Override
                    public void onError(byte status) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCodeWithHost(status);
                    }
                });
            }
            else {
                DialogUtils.dismissAllDialogs();
                AppLogger.error(TAG, "No First PAN available to load occupation list from server!");
            }
        }
        else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Ends the load chain. It closes any progress dialog still open, including the one from
     * loadSavedDetails, then applies values in increasing priority: the default occupation, the
     * profile-locked values, and the plan values.
     */
    private void loadOccupationFromList() {
        if(DialogUtils.isProgressShowing()) {
            DialogUtils.dismissAllDialogs();
        }

        applyOccupationToVisibleApplicants();
        applyLoadedSecondaryFields();
        // Restored plan values are applied last, also when the lists were fetched first.
        populateFromProfile();
    }

    private void applyOccupationToVisibleApplicants() {
        // Without a default record nothing is applied, and the occupation flags stay as they were.
        TransactionRecord defaultRecord = getDefaultOccupation();
        if (defaultRecord != null) {
            TextView occupationText = null;
            ImageView star = null;

            if (getView() != null) {
                //first applicant
                if (firstApplicantState != null) {
                    firstApplicantState.setOccupation(defaultRecord);
                }
                // The first applicant always gets the default, overwriting any occupation already
                // in its state.
                firstOccupationSet = true;
                occupationText = (TextView)getView().findViewById(R.id.kyc_details_first_occupation_textview);
                star = (ImageView)getView().findViewById(R.id.kyc_first_occupation_star);
                setOccupationText(defaultRecord, occupationText, star);

                //second applicant
                if(secondApplicantButton.getVisibility() == View.VISIBLE) {
                    if(secondApplicantState != null) {
                        secondApplicantState.setOccupation(defaultRecord);
                    }
                    secondOccupationSet = true;
                    occupationText = (TextView)getView().findViewById(R.id.kyc_details_second_occupation_textview);
                    star = (ImageView)getView().findViewById(R.id.kyc_second_occupation_star);
                    setOccupationText(defaultRecord, occupationText, star);
                }

                //third applicant
                if(thirdApplicantButton.getVisibility() == View.VISIBLE) {
                    if(thirdApplicantState != null) {
                        thirdApplicantState.setOccupation(defaultRecord);
                    }
                    thirdOccupationSet = true;
                    occupationText = (TextView)getView().findViewById(R.id.kyc_details_third_occupation_textview);
                    star = (ImageView)getView().findViewById(R.id.kyc_third_occupation_star);
                    setOccupationText(defaultRecord, occupationText, star);
                }
            }
        }
    }

    /**
     * Returns the first occupation record whose code equals "2", ignoring case, or null when there
     * is no session profile, the list is empty or nothing matches.
     */
    private TransactionRecord getDefaultOccupation() {
        TransactionRecord defaultOccupation = null;
        InvestorSession session = InvestorSession.getInstance();
        if(session.getProfile() != null) {
            ArrayList<TransactionRecord> list = getOccupationList();
            if(list != null && list.size() > 0) {
                for (TransactionRecord record : list) {
                    if (record.getCode().equalsIgnoreCase("2")) {
                        defaultOccupation = record;
                        break;
                    }
                }
            }
        }

        return defaultOccupation;
    }

    /**
     * The name is shown only when non-empty, but the star is hidden on phones either way.
     * defaultRecord must be non-null here.
     */
    private void setOccupationText(TransactionRecord defaultRecord, TextView occupationTextview, ImageView star) {
        if (occupationTextview != null && !TextUtils.isEmpty(defaultRecord.getName())) {
            occupationTextview.setText(defaultRecord.getName());
        }

        if (!DeviceUtils.isTablet(getActivity())) {
            if (star != null) {
                star.setVisibility(View.GONE);
            }
        }
    }

    private void showOccupationListFromData(int applicantIndex) {
        ArrayList<TransactionRecord> items = getOccupationList();
        String lastSelectedItem = getApplicantValue(applicantIndex, FieldType.OCCUPATION);
        String emptyMsg = getActivity().getString(R.string.empty_occupation_list_msg);
        String pageTitle = getString(R.string.occupation_list_title);
        // List type 13 routes the returned selection to handleOccupationSelection.
        showSimpleListDialog(items, emptyMsg, lastSelectedItem, pageTitle, applicantIndex, 13);
    }

    /**
     * Packs the items, empty-list message, current value, title, applicant index and list type
     * into one Bundle. The handlers later read "applicant_id", "list_type" and "selected_item"
     * from the returned bundle, so those keys must come back with the selection.
     */
    private void showSimpleListDialog(ArrayList<TransactionRecord> items, String emptyMsg, String lastSelectedItemValue, String pageTitle, int applicantIndex, int listType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("simple_list_key", items);
        args.putString("simple_list_empty_msg_key", emptyMsg);
        args.putString("last_selected_item_key", lastSelectedItemValue);
        args.putString("simple_list_page_title", pageTitle);
        args.putInt("applicant_id", applicantIndex);
        args.putInt("list_type", listType);

        // Tablets show a dialog targeting this fragment with request code 0. Phones hand the
        // arguments to the navigator, and onRestoreState passes the returned bundle to
        // handleListResult.
        if(DeviceUtils.isTablet(getActivity())) {
            SimpleListDialogFragment dialogFragment = new SimpleListDialogFragment();
            dialogFragment.setArguments(args);
            dialogFragment.setTargetFragment(KycDetailsFragment.this, 0);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "simple_list_dialog_tag");
        }
        else {
            if(navigator != null) {
                navigator.onSaveState(args);
            }
        }
    }

    /**
     * Builds a fresh list from the session profile's beneficiary accounts, using each account code
     * as the record code and its name as the record name. It is empty when there is no profile or
     * no accounts.
     */
    private ArrayList<TransactionRecord> getOccupationList() {
        ArrayList<TransactionRecord> records = new ArrayList<>();

        Portfolio profile = InvestorSession.getInstance().getProfile();
        if(profile != null) {
            ArrayList<InvestorAccount> accounts = profile.getBeneficiaries();
            if(accounts != null) {
                for (InvestorAccount beneficiary : accounts) {
                    TransactionRecord record = new TransactionRecord();
                    record.setCode(beneficiary.getAccountCode());
                    record.setName(beneficiary.getAccountName());

                    records.add(record);
                }
            }
        }

        return records;
    }

    private boolean hasOccupationList() {
        boolean hasOccupation = false;
        Portfolio profile = InvestorSession.getInstance().getProfile();
        if(profile != null) {
            ArrayList<InvestorAccount> accounts = profile.getBeneficiaries();
            if(accounts != null && accounts.size() > 0) {
                hasOccupation = true;
            }
        }

        return hasOccupation;
    }

    /**
     * Builds a fresh list from the profile's joint-holder code and name pairs; it is empty when
     * there are none.
     */
    private ArrayList<TransactionRecord> getWealthSourceList() {
        ArrayList<TransactionRecord> wealthSources = new ArrayList<>();

        Portfolio profile = InvestorSession.getInstance().getProfile();
        if(profile != null) {
            ArrayList<NameCodePair> sources = profile.getJointHolders();
            if(sources != null && sources.size() > 0) {
                for (NameCodePair source : sources) {
                    TransactionRecord record = new TransactionRecord();
                    record.setCode(source.getCode());
                    record.setName(source.getName());

                    wealthSources.add(record);
                }
            }
        }

        return wealthSources;
    }

    private boolean hasWealthSourceList() {
        boolean hasAccounts = false;
        Portfolio profile = InvestorSession.getInstance().getProfile();
        if(profile != null) {
            ArrayList<NameCodePair> accounts = profile.getJointHolders();
            if(accounts != null && accounts.size() > 0) {
                hasAccounts = true;
            }
        }

        return hasAccounts;
    }

    /**
     * shouldShowList true opens the source-of-wealth picker for applicantIndex. False continues
     * the load chain with the occupation list. An error shows the status and ends the chain there.
     */
    private void loadWealthSourceFromServer(final boolean shouldShowList, final int applicantIndex) {
        if(NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            NewInvestorService.fetchSourceOfWealth(true, AppConstants.InvestorCategory.NEW_INVESTOR, new ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    DialogUtils.dismissAllDialogs();
                    if(shouldShowList) {
                        showWealthSourceListFromData(applicantIndex);
                    }
                    else {
                        loadOccupationIfNeeded();
                    }
                }

                @Override
                public void onError(byte status) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCodeWithHost(status);
                }
            });
        }
        else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Fetches saved details keyed by the first plan's investor name and the mandate id. Success
     * leaves the progress dialog open for the load chain to close. Both callbacks do nothing once
     * the activity is gone or finishing.
     */
    private void loadSavedDetails()
    {
        if(NetworkUtils.isNetworkConnected(getActivity()))
        {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.fetchSavedDetails(getFirstPanNumber(), getPanNumber(), new ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        refreshViews();
                    }
                }

                @Override
                public void onError(byte status) {
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        DialogUtils.dismissAllDialogs();
                        handleStatusCodeWithHost(status);
                    }
                }
            });
        }
        else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    @Override
    public void onRestoreState(Bundle arguments) {
        //handling the result from the simple list
        handleListResult(arguments);
    }

    /**
     * A bundle without "list_type", or with a type other than 11, 12, 13 or 15, is ignored. Public
     * so a returned selection bundle can be delivered directly.
     */
    public void handleListResult(Bundle arguments) {
        if(arguments != null && arguments.containsKey("list_type")) {
            int listType = arguments.getInt("list_type", -1);
            switch (listType) {
                case 11:
                    handleIncomeSelection(arguments);
                    break;

                case 12:
                    handleIndividualSelection(arguments);
                    break;

                case 13:
                    handleOccupationSelection(arguments);
                    break;

                case 15:
                    handleSourceOfWealthSelection(arguments);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Needs an applicant index above 0 and a selected record with a non-empty code. The whole
     * record is stored, its name displayed, the field marked set and, on phones, its star hidden.
     * An index above 3 touches no state.
     */
    private void handleSourceOfWealthSelection(Bundle arguments) {
        int applicantIndex = arguments.getInt("applicant_id", -1);
        TransactionRecord selectedItem = (TransactionRecord) arguments.getParcelable("selected_item");
        if(applicantIndex > 0 && selectedItem != null && !TextUtils.isEmpty(selectedItem.getCode())) {
            if(getView() != null) {
                TextView fieldTextView = null;
                ImageView star = null;
                switch (applicantIndex) {
                    case 1:
                        if(firstApplicantState != null) {
                            firstApplicantState.setSourceOfWealth(selectedItem);
                        }
                        firstSourceOfWealthSet = true;
                        fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_first_income_source_textview);
                        star = (ImageView)getView().findViewById(R.id.kyc_first_income_source_star);
                        break;

                    case 2:
                        if(secondApplicantState != null) {
                            secondApplicantState.setSourceOfWealth(selectedItem);
                        }
                        secondSourceOfWealthSet = true;
                        fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_second_income_source_textview);
                        star = (ImageView)getView().findViewById(R.id.kyc_second_income_source_star);
                        break;

                    case 3:
                        if(thirdApplicantState != null) {
                            thirdApplicantState.setSourceOfWealth(selectedItem);
                        }
                        thirdSourceOfWealthSet = true;
                        fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_third_income_source_textview);
                        star = (ImageView)getView().findViewById(R.id.kyc_third_income_source_star);
                        break;

                    default:
                        break;
                }

                if(fieldTextView != null) {
                    fieldTextView.setText(selectedItem.getName());
                }

                if (!DeviceUtils.isTablet(getActivity())) {
                    if(star != null) {
                        star.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Stores only the selected code and displays the name. For the string-array items these are
     * the same text.
     */
    private void handleIndividualSelection(Bundle arguments) {
        int applicantIndex = arguments.getInt("applicant_id", -1);
        TransactionRecord selectedItem = (TransactionRecord) arguments.getParcelable("selected_item");
        if(applicantIndex > 0 && selectedItem != null && !TextUtils.isEmpty(selectedItem.getCode())) {
            if(getView() != null) {
                TextView fieldTextView = null;
                ImageView star = null;
                switch (applicantIndex) {
                    case 1:
                        if(firstApplicantState != null) {
                            firstApplicantState.setIndividual(selectedItem.getCode());
                        }
                        firstIndividualSet = true;
                        fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_first_inidvidual_textview);
                        star = (ImageView)getView().findViewById(R.id.kyc_first_individual_star);
                        break;

                    case 2:
                        if(secondApplicantState != null) {
                            secondApplicantState.setIndividual(selectedItem.getCode());
                        }
                        secondIndividualSet = true;
                        fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_second_inidvidual_textview);
                        star = (ImageView)getView().findViewById(R.id.kyc_second_individual_star);
                        break;

                    case 3:
                        if(thirdApplicantState != null) {
                            thirdApplicantState.setIndividual(selectedItem.getCode());
                        }
                        thirdIndividualSet = true;
                        fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_third_inidvidual_textview);
                        star = (ImageView)getView().findViewById(R.id.kyc_third_individual_star);
                        break;

                    default:
                        break;
                }

                if(fieldTextView != null) {
                    fieldTextView.setText(selectedItem.getName());
                }

                if (!DeviceUtils.isTablet(getActivity())) {
                    if(star != null) {
                        star.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Same checks as the other handlers. The view check sits in the combined condition, and the
     * code becomes the state's income.
     */
    private void handleIncomeSelection(Bundle arguments) {
        int applicantIndex = arguments.getInt("applicant_id", -1);
        TransactionRecord selectedItem = (TransactionRecord) arguments.getParcelable("selected_item");
        if(applicantIndex > 0 && selectedItem != null && getView() != null && !TextUtils.isEmpty(selectedItem.getCode())) {
            TextView fieldTextView = null;
            ImageView star = null;
            switch (applicantIndex) {
                case 1:
                    if(firstApplicantState != null) {
                        firstApplicantState.setIncome(selectedItem.getCode());
                    }
                    firstIncomeSet = true;
                    fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_first_income_textview);
                    star = (ImageView)getView().findViewById(R.id.kyc_first_income_star);
                    break;

                case 2:
                    if(secondApplicantState != null) {
                        secondApplicantState.setIncome(selectedItem.getCode());
                    }
                    secondIncomeSet = true;
                    fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_second_income_textview);
                    star = (ImageView)getView().findViewById(R.id.kyc_second_income_star);
                    break;

                case 3:
                    if(thirdApplicantState != null) {
                        thirdApplicantState.setIncome(selectedItem.getCode());
                    }
                    thirdIncomeSet = true;
                    fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_third_income_textview);
                    star = (ImageView)getView().findViewById(R.id.kyc_third_income_star);
                    break;

                default:
                    break;
            }

            if(fieldTextView != null) {
                fieldTextView.setText(selectedItem.getName());
            }

            if (!DeviceUtils.isTablet(getActivity())) {
                if(star != null) {
                    star.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Unlike the other handlers, this one does not require a non-empty code: any non-null record
     * is stored whole as the occupation.
     */
    private void handleOccupationSelection(Bundle arguments) {
        if(arguments != null) {
            TransactionRecord selectedItem = (TransactionRecord) arguments.getParcelable("selected_item");
            if(selectedItem != null && getView() != null) {
                int applicantIndex = arguments.getInt("applicant_id", -1);
                if(applicantIndex > 0) {
                    TextView fieldTextView = null;
                    ImageView star = null;
                    switch (applicantIndex) {
                        case 1:
                            if(firstApplicantState != null) {
                                firstApplicantState.setOccupation(selectedItem);
                            }
                            firstOccupationSet = true;
                            fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_first_occupation_textview);
                            star = (ImageView)getView().findViewById(R.id.kyc_first_occupation_star);
                            break;

                        case 2:
                            if(secondApplicantState != null) {
                                secondApplicantState.setOccupation(selectedItem);
                            }
                            secondOccupationSet = true;
                            fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_second_occupation_textview);
                            star = (ImageView)getView().findViewById(R.id.kyc_second_occupation_star);
                            break;

                        case 3:
                            if(thirdApplicantState != null) {
                                thirdApplicantState.setOccupation(selectedItem);
                            }
                            thirdOccupationSet = true;
                            fieldTextView = (TextView)getView().findViewById(R.id.kyc_details_third_occupation_textview);
                            star = (ImageView)getView().findViewById(R.id.kyc_third_occupation_star);
                            break;

                        default:
                            break;
                    }

                    if(fieldTextView != null) {
                        fieldTextView.setText(selectedItem.getName());
                    }

                    if (!DeviceUtils.isTablet(getActivity())) {
                        if(star != null) {
                            star.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }

    /**
     * Hides the second or third applicant button when that plan's investor name is empty. It never
     * shows a button, and it dereferences both buttons, so bindViews must already have bound them.
     */
    private void hideEmptyApplicants()
    {
        String mIdSecond = getApplicantPan(2);
        if(TextUtils.isEmpty(mIdSecond)) {
            secondApplicantButton.setVisibility(View.GONE);
        }

        String mIdThird = getApplicantPan(3);
        if(TextUtils.isEmpty(mIdThird)) {
            thirdApplicantButton.setVisibility(View.GONE);
        }
    }
}
