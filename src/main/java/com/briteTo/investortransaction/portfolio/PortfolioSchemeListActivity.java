/*
 * Phone screen listing the schemes of one redemption type from the cached portfolio. onCreate
 * reads the corporate flag, and loadSchemes resolves the type name from the first active entry's
 * redemptions by position and hosts PurchaseSchemeListDialog. A selected scheme opens its details
 * for result, and a result with is_clicked true closes this screen with the same flag, so the
 * chain unwinds. The back icon reports is_clicked true; the system back button reports false.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.investortransaction.model.Holding;
import com.briteTo.investortransaction.model.PortfolioSummary;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FragmentNavigator;

import java.util.List;

public class PortfolioSchemeListActivity extends DistributorBaseActivity implements PortfolioDetailsListener
{
    private static final String LOG_TAG = PortfolioSchemeListActivity.class.getName();

    private PortfolioSummary portfolioData;

    private boolean isCorporateUser;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_portfolio);
        showPortfolioBack();

        findViewById(R.id.portfolio_back_icn).setOnClickListener(view -> finishWithResult(true));

        // With no extras, nothing is listed and the corporate flag stays false.
        final Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            isCorporateUser = extras.getBoolean("IS_CORPORATE_USER",false);
            loadSchemes(extras);
        }
        else
        {
            AppLogger.debug(LOG_TAG, "Bundle Is Empty");
        }
    }

    private String schemeType;
    /**
     * getInt returns 0 when scheme_position is absent, so a launch without it lists the first
     * redemption type.
     */
    private void loadSchemes(Bundle extras)
    {

        portfolioData = TransactionCache.getInstance().getPortfolio();
        if (portfolioData != null)
        {
            final List<Holding> redemptions = portfolioData.findFirstActive().getRedemptions();
            // With no redemptions, nothing is hosted and the page title is left unset.
            if(redemptions == null || redemptions.size() == 0) return;

            int position = extras.getInt("scheme_position");

            // For example, with two redemptions, position 1 picks the second name. Position 4
            // falls back to the first name only for distributor users.
            if (position > -1 && redemptions.size() > position)
            {
                schemeType = redemptions.get(position).getName();
            }
            else if (NewInvestorService.isDistributorUser() && redemptions.size() > 0)
            {
                schemeType = redemptions.get(0).getName();
            }
            // A non-distributor with an out-of-range position leaves schemeType null, so nothing
            // is shown.
            if (schemeType == null) return;

            // The extras bundle itself becomes the fragment arguments. The fragment therefore also
            // sees scheme_position and IS_CORPORATE_USER next to the resolved scheme_type.
            extras.putString("scheme_type", schemeType);
            setPageTitle(schemeType.toUpperCase());

            PurchaseSchemeListDialog schemeListDialog = new PurchaseSchemeListDialog();
            schemeListDialog.setArguments(extras);

            FragmentNavigator.clearAndReplace(this, R.id.view_portfolio_container,schemeListDialog);

        }
    }

    @Override
    public void onOpenFolioDetails(Bundle bundle)
    {

        final Intent portfolioDetailsIntent = new Intent(PortfolioSchemeListActivity.this, PortfolioSchemeDetailsActivity.class);
        portfolioDetailsIntent.putExtra("scheme_detail", bundle);
        portfolioDetailsIntent.putExtra("IS_CORPORATE_USER",isCorporateUser);
        // Request code 103 is the one onActivityResult checks.
        startActivityForResult(portfolioDetailsIntent,103);
    }

    @Override
    public void onFolioSelected(byte listType, int position)
    {

    }

    @Override
    public void onError(byte errorCode)
    {

    }

    @Override
    public void onListTypeChanged(byte listType)
    {

    }

    @Override
    public void onSummaryChanged(double totalInvestedAmount, double currentValue, String lastUpdatedTo,boolean hasSip, boolean isSipOnly)
    {

    }

    @Override
    public void onNoFolios()
    {

    }

    @Override
    public void onNextMonth()
    {

    }

    @Override
    public void onPreviousMonth()
    {

    }

    @Override
    public void onRequestCallBack()
    {

    }

    private void finishWithResult(boolean isClicked)
    {
        Intent intent = new Intent();
        intent.putExtra("is_clicked", isClicked);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        finishWithResult(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                switch (requestCode)
                {
                    case 103:
                        final boolean isClicked = data.getExtras().getBoolean("is_clicked");
                        // Only is_clicked true closes this screen; false keeps the list open.
                        if (isClicked)
                        {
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
