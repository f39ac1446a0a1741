/*
 * Hosts NomineeFragment, opens date pickers for it and returns the picked dates to it, and chooses
 * the next step when the fragment asks. onNextMonth chooses from the ETF and preference flags. It
 * either adds the investor-options fragment on top, or opens BankDetailsActivity with a
 * NEW_INVESTOR_OPTIONS value through onResult(4, …). When bank details returns RESULT_OK for
 * request 127, this activity also finishes with RESULT_OK.
 */
package com.briteTo.newinvestor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.newinvestor.sip.NewInvestorOptionsFragment;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import org.threeten.bp.LocalDate;

public class NomineeActivity extends DistributorBaseActivity implements DatePickerFragment.DateSelectedListener,
                    NomineeFragment.NomineeListener, ConfirmationCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_nominee);
        setPageTitle(getString(R.string.nominee_page_title));
        showBackButton();
        setUpScreen();
    }

    private void setUpScreen(){
        showNomineeFragment();
        applyPanelWidth();
    }

    private void applyPanelWidth(){


        if(ScreenUtils.isTablet(this)){
            setPanelWidth(R.id.new_investor_nominee_tab_root);
        }
    }

    private void showNomineeFragment(){
        FragmentNavigator.clearAndReplace(NomineeActivity.this, R.id.nominee_fragment_container, new NomineeFragment());
    }

    @Override
    public void onResult(int requestCode, Bundle args) {
        // Only request code 4 is handled; other codes are ignored.
        if(requestCode == 4){
            Intent bankDetailsIntent = new Intent(this, BankDetailsActivity.class);
            if(args != null){
                // The whole bundle is nested as a single extra under BANK_DETAILS_ARGS rather than
                // merged into the extras.
                bankDetailsIntent.putExtra("BANK_DETAILS_ARGS", args);
            }
            startActivityForResult(bankDetailsIntent, 127);
        }
    }

    @Override
    public void onNewClientRequested() {
        finish();
    }

    @Override
    public void onError(int error, Bundle args) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or any other request code, keeps this screen open.
        if(resultCode == RESULT_OK && requestCode == 127){
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onNomineeDateSet(String key, LocalDate date) {
        showDatePicker(key, date);
    }

    private void showDatePicker(String which, LocalDate date){
        DatePickerFragment dpFragment = new DatePickerFragment();
        dpFragment.setArguments(buildDatePickerArgs(which, date));
        // Shown with the platform fragment manager, unlike the support manager used for the
        // nominee container.
        dpFragment.show(getFragmentManager(), "DatePicker");
    }

    private Bundle buildDatePickerArgs(String which, LocalDate date){
        /*
         * If date is not present, the current date is assumed
         */
        if(date == null){
            date = LocalDate.now();
        }
        /*
         * The date's month is 1 based, the picker's month is 0 based
         */
        final int day = date.getDayOfMonth();
        final int month = date.getMonthValue() - 1;
        final int year = date.getYear();


        Bundle args = new Bundle();
        args.putString("date_range_key", which);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minimum_date", -1);
        args.putLong("maximum_date", -1);
        return args;
    }

    @Override
    public void onDateSelected(int year, int month, int day, String key) {
        // Converts the picker's 0-based month back to 1-based, so a picker month of 11 becomes 12
        // (December).
        LocalDate date = LocalDate.of(year, month + 1, day);
        // The date is delivered only when the container currently holds a NomineeFragment;
        // otherwise it is dropped.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.nominee_fragment_container);
        if(frag instanceof  NomineeFragment){
            ((NomineeFragment) frag).onNomineeDateSelected(key, date);
        }
    }

    @Override
    public void onNextMonth() {
        // For ETF, category three is checked first and shows the options fragment, one goes to
        // I_SIP_SCREEN and two to PURCHASE_SCREEN; if none matches, nothing happens.
        if(EtfUtils.isNewInvestorEtf()){
            if(EtfUtils.isEtfCategoryThree()){
                showInvestorOptions();
            }else if(EtfUtils.isEtfCategoryOne()){
                Bundle bundle = new Bundle();
                bundle.putString("NEW_INVESTOR_OPTIONS", "I_SIP_SCREEN");
                onResult(4, bundle);
            } else if(EtfUtils.isEtfCategoryTwo()){
                Bundle bundle = new Bundle();
                bundle.putString("NEW_INVESTOR_OPTIONS", "PURCHASE_SCREEN");
                onResult(4, bundle);
            }
        }else {
            // For a non-ETF multibroker folio, IS_LUMPSUM true gives PURCHASE_SCREEN; false or
            // unset gives I_SIP_SCREEN.
            if (PreferenceManager.getInstance().getBoolean("IS_MULTIBROKER_FOLIO", false)) {
                Bundle args = new Bundle();
                args.putString("NEW_INVESTOR_OPTIONS",
                        PreferenceManager.getInstance().getBoolean("IS_LUMPSUM", false) ?
                                "PURCHASE_SCREEN" :
                                "I_SIP_SCREEN");
                onResult(4, args);
            } else {
                showInvestorOptions();
            }
        }
    }

    private void showInvestorOptions(){
        // The options fragment is added over the nominee fragment and put on the back stack, so
        // back returns to the nominee form. commitAllowingStateLoss lets the commit run even after
        // the state is saved, at the cost of possibly losing it.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                        R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .add(R.id.nominee_fragment_container, new NewInvestorOptionsFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

}
