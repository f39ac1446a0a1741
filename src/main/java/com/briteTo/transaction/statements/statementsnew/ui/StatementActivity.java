/*
 * Hosts the statements screen. It places a StatementsFragment in its container, either with the
 * client details bundle from the launching intent or with no arguments, and keeps the attached
 * fragment as its presenter. Most StatementView calls are answered by forwarding to that
 * presenter. The activity itself owns the screens that return results: the folio list under
 * request 102, the simple scheme list under request 1, the date picker dialog, the storage
 * permission prompt and the login screen. Picks that come back through onActivityResult,
 * onDateSelected and onRestoreState go to the presenter, so every forwarding path needs a fragment
 * to have attached first.
 */
package com.briteTo.transaction.statements.statementsnew.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.newinvestor.SavedStateListener;
import com.briteTo.newinvestor.SimpleListActivity;
import com.briteTo.newinvestor.model.CalendarDate;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.statements.statementsnew.a.BundleListener;
import com.briteTo.transaction.statements.statementsnew.a.StatementFragmentView;
import com.briteTo.transaction.statements.statementsnew.a.StatementView;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class StatementActivity extends DistributorBaseActivity implements DatePickerFragment.DateSelectedListener, FolioSelectionListener, SavedStateListener, BundleListener, StatementView {

    /**
     * onAttachFragment sets this to the latest StatementsFragment. It is null before one attaches,
     * so a forwarding method called earlier throws NullPointerException.
     */
    StatementFragmentView presenter;
    final String datePickerTag="date_picker_dialog_tag";
    /**
     * Request code for SimpleListActivity, which onBundle starts and onActivityResult matches.
     */
    private final int simpleListRequestCode = 1;
    /**
     * Set true only in showInitialFragment when the intent carries the client details bundle;
     * isOpenedWithClientDetails reports it.
     */
    private boolean openedWithClientDetails=false;
    private  final int noRequestCode=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(getString(R.string.statements_title));
        showBackButton();
        // The content layout must be added before showInitialFragment, which commits into its
        // activity_statement_container.
        addContentLayout(R.layout.activity_statements_new);
        setPanelWidth(R.id.statements_root);
        showInitialFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped, so no pick reaches the
        // presenter.
        if (resultCode==Activity.RESULT_OK&&data!=null){
            switch (requestCode) {
                // result of the investor folio list
                case 102:
                    // A missing position extra falls back to position 0.
                    int position=data.getIntExtra("",0);
                    presenter.onFolioSelected(position);
                    break;
                case simpleListRequestCode:
                    // The picked scheme arrives as a string value; a missing extra passes null to
                    // the presenter.
                    presenter.onSchemeSelected(data.getStringExtra("selected_item_value"));
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the panel width for the new configuration, such as after rotation.
        setPanelWidth(R.id.statements_root);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onDismissRequested() {
         // add is used rather than replace, so calling this while a fragment is shown stacks a
         // second one, and the newer one becomes presenter. commitAllowingStateLoss lets the
         // commit run after state is saved, but the transaction is lost if state is then restored.
         getSupportFragmentManager().beginTransaction().add(R.id.activity_statement_container, new StatementsFragment()).commitAllowingStateLoss();
    }

    /**
     * Works like onDismissRequested, except the new fragment gets the given bundle as its
     * arguments.
     */
    public void showFragmentWithArgs(Bundle args) {
        StatementsFragment statementsFragment = new StatementsFragment();
        statementsFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.activity_statement_container, statementsFragment).commitAllowingStateLoss();
    }

    private void showInitialFragment() {
        // Only the presence of this extra decides between the client-details fragment and the
        // plain one.
        if (getIntent().hasExtra("MY_CLIENT_DATILS")) {
            showFragmentWithArgs(getIntent().getBundleExtra("MY_CLIENT_DATILS"));
            // The commit above runs later on the main thread, so this flag is already true when
            // the fragment attaches and asks for it.
            openedWithClientDetails = true;
        } else {
            onDismissRequested();
        }
    }

    @Override
    public void onFolioDialogData(Bundle data) {
        // The caller's bundle passes through as extras, and the pick returns to onActivityResult
        // under request code 102.
        Intent intent = new Intent(this, InvestorFolioListActivity.class);
        intent.putExtras(data);
        startActivityForResult(intent, 102);
    }

    @Override
    public void onFolioSelected(int selectedFolio) {
        presenter.onFolioSelected(selectedFolio);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof StatementsFragment) {
            presenter = (StatementsFragment) fragment;
        }
    }

    @Override
    public void onDateSelected(int year, int month, int dayOfMonth, String dateRangeKey) {
        presenter.onDateSelected(year, month, dayOfMonth, dateRangeKey);
    }
    @Override
    public void showDatePicker(DialogFragment datePicker, String dateRangeKey, CalendarDate savedFromDate, CalendarDate savedToDate) {
        // When the key is neither from_date nor to_date, or the matching saved date is null, -1 is
        // sent for day, month and year. For example, key from_date with no saved from date sends
        // -1, -1, -1.
        int day=-1,month=-1,year=-1;
        // dateRangeKey must be non-null, because equals is called on it.
        if(dateRangeKey.equals("from_date")) {
            if (savedFromDate != null) {
                 day = savedFromDate.getDay();
                 month = savedFromDate.getMonth();
                 year = savedFromDate.getYear();
            }
        }
        else if (dateRangeKey.equals("to_date")) {
            if(savedToDate!=null) {
                day = savedToDate.getDay();
                month = savedToDate.getMonth();
                year = savedToDate.getYear();
            }
        }
        Bundle args = new Bundle();
        args.putString("date_range_key", dateRangeKey);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        // A new DatePickerFragment is built here, so the dialog passed in is not the one shown.
        // The new one opens on the platform fragment manager under datePickerTag.
        datePicker = new DatePickerFragment();
        datePicker.setArguments(args);
        datePicker.show(getFragmentManager(), datePickerTag);
    }

    @Override
    public boolean isAccountSelected() {
        return presenter.isAccountSelected();
    }

    @Override
    public boolean isOpenedWithClientDetails() {
        return openedWithClientDetails;
    }

    @Override
    public TransactionOrder getDistributorTransaction() {
        return presenter.getDistributorTransaction();
    }
    @Override
    public void submitStatement() {
        presenter.submitStatement();
    }

    @Override
    public StatementState getState() {
        return presenter.getState();
    }

    @Override
    public boolean requestStoragePermissions() {
        // Read and write storage are requested together, and the outcome arrives later through the
        // listener.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // If all are granted, the granted hook runs; a permanent denial runs the
                        // denied hook; an ordinary denial runs neither.
                        if (report.areAllPermissionsGranted()) {
                            presenter.onStoragePermissionGranted();
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            presenter.onStoragePermissionDenied();
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any rationale.
                        token.continuePermissionRequest();
                    }
                })
                .check();
        // Returns false on every call; the real outcome reaches the presenter only through the
        // listener above.
        return false;
    }

    @Override
    public void navigateToLogin(Boolean isDistributor) {
        Intent intent=new Intent(this, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing login activity in the
        // task instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("sessionExpired",true);
        // isDistributor is a boxed Boolean, so a null argument throws when it is unboxed here.
        // true sends Distributor and false sends Investor.
        intent.putExtra("user_type_selected_key",isDistributor?"Distributor":"Investor");
        startActivity(intent);
    }

    @Override
    public void showSchemeOptions(List<TransactionRecord> elements) {
        Bundle args = new Bundle();
        // The raw ArrayList cast needs elements to be an ArrayList at runtime, or it throws
        // ClassCastException.
        args.putParcelableArrayList("simple_list_key", (ArrayList) elements);
        args.putString("simple_list_empty_msg_key",getString(R.string.no_schemes_found));
        args.putString("last_selected_item_key","");
        args.putString("simple_list_page_title","SELECT SCHEME");
        args.putInt("scheme_category",2);
        // This calls the private Bundle overload below, not StatementView's List default, and the
        // presenter builds the list dialog.
        showSchemeList(args);
    }
    private void showSchemeList(Bundle args) {
        presenter.showListDialog(args);
    }

    @Override
    public void onRestoreState(Bundle data) {
        // A bundle without selected_item passes null to the presenter as the scheme.
        String selectedValue=data.getString("selected_item");
        presenter.onSchemeSelected(selectedValue);
    }

    @Override
    public void onBundle(Bundle data) {
        // Forwards the bundle to SimpleListActivity, whose selected_item_value result comes back
        // through onActivityResult under simpleListRequestCode.
        Intent intent =new Intent(this, SimpleListActivity.class);
        intent.putExtras(data);
        startActivityForResult(intent, simpleListRequestCode);
    }
}
