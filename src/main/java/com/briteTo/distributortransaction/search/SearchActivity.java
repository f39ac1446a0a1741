/*
 * Hosts the distributor search flow in one container: SearchHomeFragment first, then a
 * SearchResultsFragment pushed on the back stack for each search. The transaction type from the
 * transaction_type_key extra (1 when absent) goes to the home fragment and into every search
 * bundle. A back stack listener sets the title, logout button and focus to match whichever of the
 * two fragments is on top. On tablets the result container's width follows the orientation. A
 * result from a launched screen can close this activity with RESULT_OK, either for a successful
 * request 4 or when the IS_MULTIBROKER_FOLIO preference is set.
 */
package com.briteTo.distributortransaction.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.manageaccount.ManageAccountActivity;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

public class SearchActivity extends DistributorBaseActivity
        implements FragmentManager.OnBackStackChangedListener, SearchListener {
    /**
     * Fractions of screen width that onNextMonth gives result_container on tablets: 0.6 in
     * landscape, 0.8 in portrait.
     */
    private float landscapeRatio = 0.6f;
    private float portraitRatio = 0.8f;
    /**
     * Read once in onCreate and passed on to the home fragment and to every search bundle.
     */
    private byte transactionType;

    /**
     * onNextMonth must run after addContentLayout because it looks up result_container in that
     * layout. showSearchHome comes last so the container exists when the fragment is placed.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transactionType = getIntent().getByteExtra("transaction_type_key",
                (byte) 1);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        addContentLayout(R.layout.distributor_search_base);
        onNextMonth();
        removeWhatsNewItems();
        hideHomeButton();
        showSearchHome();

    }

    /**
     * Recomputes the result container width so it follows the new orientation.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onNextMonth();
    }

    private void showSearchHome() {
        final SearchHomeFragment fragment = SearchHomeFragment
                .newInstance(transactionType);
        setPageTitle(getString(R.string.search_page_title));
        FragmentNavigator.clearAndReplace(this, R.id.search_base_container,
                fragment);
        showBackButton();
        hideLogoutButton();
    }

    /**
     * Writes transaction_type_key into the caller's bundle before it becomes the fragment
     * arguments. Both branches push the same SearchResultsFragment onto the back stack; phones
     * also hide home, show back and remove what's-new items.
     */
    @Override
    public void onSearch(final Bundle args) {
        args.putByte("transaction_type_key", transactionType);
        if (!ScreenUtils.isTablet(this)) {
            final Fragment fragment = new SearchResultsFragment();
            fragment.setArguments(args);
            FragmentNavigator.replaceWithBackStack(this,
                    R.id.search_base_container, fragment);
            hideHomeButton();
            showBackButton();
            removeWhatsNewItems();
        } else {
            final Fragment fragment = new SearchResultsFragment();
            fragment.setArguments(args);
            FragmentNavigator.replaceWithBackStack(this,
                    R.id.search_base_container, fragment);
        }
    }

    @Override
    public void onBackPressed() {
        EtfUtils.setExistingInvestorEtf(false);
        super.onBackPressed();
    }

    @Override
    public void onSyncError(final String message) {
        setPageTitle(message);
    }

    @Override
    public void onNewClientRequested() {
        final Intent intent = new Intent(this, ManageAccountActivity.class);
        startActivity(intent);
    }

    /**
     * Runs after every push or pop. The instanceof checks also fail on null, and any other
     * fragment type leaves the title and buttons unchanged.
     */
    @Override
    public void onBackStackChanged() {
        final Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.search_base_container);
        if (fragment != null && fragment instanceof SearchHomeFragment) {
            ((SearchHomeFragment) fragment).focusFolioField();
            setPageTitle(getString(R.string.search_page_title));
            hideLogoutButton();
        } else if (fragment != null && fragment instanceof SearchResultsFragment) {
            setPageTitle(getString(R.string.search_results));
            hideLogoutButton();
            removeWhatsNewItems();
        }

    }

    /**
     * Tablet only: sets the view's width to 80% of the screen width whatever the orientation, e.g.
     * 800 px on a 1000 px screen. The casts require the view to be a RelativeLayout inside a
     * LinearLayout.
     */
    @Override
    protected void setPanelWidth(int viewId) {
        if (ScreenUtils.isTablet(this)) {
            RelativeLayout baseLayout = (RelativeLayout) findViewById(viewId);
            int width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) baseLayout
                    .getLayoutParams();
            params.width = width;
        }
    }

    /**
     * Tablet only: result_container gets landscapeRatio or portraitRatio of the screen width. For
     * example, a 1280 px landscape screen gives (int)(1280 * 0.6) = 768 px.
     */
    public void onNextMonth() {
        if (ScreenUtils.isTablet(this)) {
            final LinearLayout resultWrapper = (LinearLayout) findViewById(R.id.result_container);
            final boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) resultWrapper
                    .getLayoutParams();
            int width = isLandscape ? (int) (ScreenUtils.getScreenWidth(this) * landscapeRatio)
                    : (int) (ScreenUtils.getScreenWidth(this) * portraitRatio);
            params.width = width;
            getResources().getDimensionPixelSize(R.dimen.disti_container_width);
        }

    }

    /**
     * Clears the ETF flag for every returned result, before the result code is examined.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // flag to clear etf

        EtfUtils.setExistingInvestorEtf(false);

        if (resultCode == RESULT_OK && data != null) {
            // A successful request 4 passes is_success back to this activity's caller and
            // finishes; missing extras count as false.
            if (requestCode == 4) {
                Bundle extras = data.getExtras();
                boolean isSuccess = false;
                if (extras != null) {
                    isSuccess = extras.getBoolean("is_success");
                }
                if (isSuccess) {
                    Intent intent = new Intent();
                    intent.putExtra("is_success", isSuccess);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }


        // Checked on any OK result, even with null data or another request code. A set
        // IS_MULTIBROKER_FOLIO flag is reset to false, so it acts once, and this activity finishes
        // with RESULT_OK and an empty intent.
        if(resultCode == RESULT_OK){

            if(PreferenceManager.getInstance().getBoolean2("IS_MULTIBROKER_FOLIO", false)){

                PreferenceManager.getInstance().putBoolean("IS_MULTIBROKER_FOLIO", false);

                setResult(RESULT_OK, new Intent());
                finish();
            }
        }

    }
}
