/*
 * Hosts ViewAllSchemesDialog with the launching intent's extras as its arguments. When the
 * fragment reports a chosen scheme, it opens the details screen for result. The from_distributor
 * and corporate flags read at start are forwarded to that screen. The back icon, and a details
 * result with is_clicked true, finish this screen with is_clicked true; the system back button
 * finishes it with false.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class PortfolioViewAllFundsActivity extends DistributorBaseActivity implements PortfolioDetailsListener {

    private static final String LOG_TAG = PortfolioViewAllFundsActivity.class.getSimpleName();
    private boolean fromDistributor;
    private boolean isCorporateUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags stay false when the intent has no extras.
        readExtras();
        addContentLayout(R.layout.activity_view_all_funds);
        showPortfolioBack();

        findViewById(R.id.portfolio_back_icn).setOnClickListener(view -> finishWithResult(true));
        setPageTitle(getResources().getString(R.string.view_all_funds_title));

        showViewAllSchemes();
    }

    private void readExtras() {
        if (getIntent() != null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fromDistributor = extras.getBoolean("from_distributor");
                isCorporateUser = extras.getBoolean("IS_CORPORATE_USER", false);
            }
        }

    }

    private void showViewAllSchemes() {
        ViewAllSchemesDialog schemesDialog = new ViewAllSchemesDialog();
        // The extras are passed on unchanged, so the fragment gets null arguments when there were
        // no extras.
        schemesDialog.setArguments(getIntent().getExtras());
        FragmentNavigator.replaceFragment(this, R.id.view_all_funds_container, schemesDialog);
    }

    @Override
    public void onOpenFolioDetails(Bundle bundle) {
        final Intent portfolioDetailsIntent = new Intent(PortfolioViewAllFundsActivity.this, PortfolioSchemeDetailsActivity.class);
        portfolioDetailsIntent.putExtra("IS_CORPORATE_USER", isCorporateUser);
        portfolioDetailsIntent.putExtra("scheme_detail", bundle);
        portfolioDetailsIntent.putExtra("from_distributor", fromDistributor);
        // Request code 103 is the one onActivityResult checks.
        startActivityForResult(portfolioDetailsIntent, 103);
    }

    @Override
    public void onFolioSelected(byte listType, int position) {

    }

    @Override
    public void onError(byte errorCode) {

    }

    @Override
    public void onListTypeChanged(byte listType) {

    }

    @Override
    public void onSummaryChanged(double totalInvestedAmount, double currentValue, String lastUpdatedTo, boolean hasSip, boolean isSipOnly) {

    }

    @Override
    public void onNoFolios() {

    }

    @Override
    public void onNextMonth() {

    }

    @Override
    public void onPreviousMonth() {

    }

    @Override
    public void onRequestCallBack() {

    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    private void finishWithResult(boolean isClicked) {
        Intent intent = new Intent();
        intent.putExtra("is_clicked", isClicked);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 103:
                        // A details result with is_clicked false leaves this screen open.
                        final boolean isClicked = data.getExtras().getBoolean("is_clicked");
                        if (isClicked) {
                            finishWithResult(isClicked);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
