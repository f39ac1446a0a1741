/*
 * Hosts one opportunity list, chosen by the "distributor_opportunities_type" intent extra, and
 * routes work between that list, the folio drill-down screen and the screens it launches for
 * results. Every screen goes into R.id.fragment_container under the single tag "tag". Each
 * callback and activity result therefore finds the screen on top with findFragmentByTag("tag") and
 * dispatches by its class through an instanceof chain, and a class left out of a chain is ignored.
 * List screens are placed with a plain replace, while folio lists and the scheme investors list
 * are pushed onto the back stack, so popping returns to the list below. Results handled here use
 * request codes 4, 101, 102 and 103 and either continue a prepared transaction or reload the list.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.LumpsumOnlyInvestorAdapter;
import com.briteTo.distributortransaction.ifa.adapter.PendingInvestorAdapter;
import com.briteTo.distributortransaction.ifa.adapter.SipOnlyAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.cesformaturity.MaturedListFragment;
import com.briteTo.distributortransaction.ifa.cesformaturity.UpcomingMaturityFragment;
import com.briteTo.distributortransaction.ifa.debtonly.DebtOnlyInvestorsFragment;
import com.briteTo.distributortransaction.ifa.dialogs.FolioListingDialog;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileNumberDialog;
import com.briteTo.distributortransaction.ifa.dialogs.SchemesUnavailableDialog;
import com.briteTo.distributortransaction.ifa.dividends.InvestorsDividendFragment;
import com.briteTo.distributortransaction.ifa.dividends2.InvestorsReceivingDividendsFragment;
import com.briteTo.distributortransaction.ifa.fragment.DormantInvestorsFragment;
import com.briteTo.distributortransaction.ifa.equityonly.EquityOnlyInvestorsFragment;
import com.briteTo.distributortransaction.ifa.lumpsum.LumpsumOnlyInvestorFragment;
import com.briteTo.distributortransaction.ifa.model.FolioSelection;
import com.briteTo.distributortransaction.ifa.investors.NonBafInvestorsFragment;
import com.briteTo.distributortransaction.ifa.redeemed.RedeemedRecentlyFragment;
import com.briteTo.distributortransaction.ifa.opportunities.SchemeInvestorsFragment;
import com.briteTo.distributortransaction.ifa.opportunities.SchemesForTomFragment;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.distributortransaction.ifa.dialog.SearchByDialog;
import com.briteTo.distributortransaction.ifa.sipinvestor.SipOnlyInvestorFragment;
import com.briteTo.distributortransaction.ifa.taxplanning.TaxPlanningFragment;
import com.briteTo.transaction.common.DistributorBaseActivity;

import java.util.ArrayList;

/**
 * The TransactionView and dialog listener methods keep no list state of their own. Each one looks
 * up the fragment under "tag" at the moment it runs, so it acts on whichever screen is on top at
 * that time, which may be a pushed folio list rather than the original list.
 */
public class OpprotunitiesLinkActivity extends DistributorBaseActivity
        implements FolioMobileNumberDialog.MobileNumberSelectListener, SearchByDialog.SearchByListener,
        TransactionView {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content layout is added before showOpportunityList places a fragment into
        // R.id.fragment_container. On recreation the fragment manager restores the screens, so
        // only the title is set again and a fresh list fragment is committed only on the first
        // creation.
        addContentLayout(R.layout.activity_sipceased);
        // True only when the activity is rebuilt from saved state. showFragment reads it to skip
        // the commit while showOpportunityList still sets the title.
        restoring = savedInstanceState != null;
        showOpportunityList();
        // Reset at once, so later calls to showOpportunityList, such as the one in
        // onActivityResult, commit a new fragment again.
        restoring = false;
        showBackButton();
    }

    /**
     * Set only around the call to showOpportunityList in onCreate; false at every other time.
     */
    private boolean restoring;

    private void showOpportunityList() {

        // A missing extra yields 0, which opens the SIP ceased screen. For example, an intent
        // carrying 14 sets the equity-only title and commits EquityOnlyInvestorsFragment.
        int typeOfNotification =
                getIntent().getIntExtra("distributor_opportunities_type", 0);

        // Values with no case, such as 4, 6, 11, 16 or anything above 19, set no title and commit
        // nothing, so on first creation the container stays empty. Most of these case numbers
        // reappear as the TAX_PLANNING value put in the folio list bundles further down.
        switch (typeOfNotification) {

        // Every case sets the upper-cased title before showFragment. On recreation the title is
        // therefore restored even though the commit is skipped.
        case 0:
            setPageTitle(getString(R.string.sip_ceased).toUpperCase());
            showFragment(SipCeasedFragment.newInstance());
            break;

        case 1:
            Fragment fragment = SipCeasedFragment2.newInstance();
            setPageTitle(getString(R.string.sip_no_renewed).toUpperCase());
            showFragment(fragment);
            break;
        case 2:
            setPageTitle(getString(R.string.ces_upcoming_maturity).toUpperCase());
            showFragment(UpcomingMaturityFragment.newInstance());
            break;
        case 3:
            setPageTitle(getString(R.string.close_ended_scheme_matured).toUpperCase());
            showFragment(MaturedListFragment.newInstance());
            break;
        case 5:
            setPageTitle(getString(R.string.ifa_pending_investors_title).toUpperCase());
            showFragment(TaxPlanningFragment.newInstance());
            break;
        case 7:
            setPageTitle(getString(R.string.ifa_dormant_investors_title).toUpperCase());
            showFragment(DormantInvestorsFragment.newInstance());
            break;
        case 8:
            setPageTitle(getString(R.string.ifa_sip_only_investor_title).toUpperCase());
            showFragment(SipOnlyInvestorFragment.newInstance());
            break;
        case 9:
            setPageTitle(getString(R.string.ifa_lumpsum_only_investor_title).toUpperCase());
            showFragment(LumpsumOnlyInvestorFragment.newInstance());
            break;
        case 10:
            setPageTitle(getString(R.string.ifa_schemes_for_tom_title).toUpperCase());
            showFragment(SchemesForTomFragment.newInstance());
            break;

        case 12:
            setPageTitle(getString(R.string.ifa_investors_receiving_dividends_title).toUpperCase());
            showFragment(InvestorsReceivingDividendsFragment.newInstance());
            break;
        case 13:
            setPageTitle(getString(R.string.ifa_investors_redeemed_recently_title).toUpperCase());
            showFragment(RedeemedRecentlyFragment.newInstance());
            break;

        case 14:
            setPageTitle(getString(R.string.ifa_equity_only_investors_title).toUpperCase());
            showFragment(EquityOnlyInvestorsFragment.newInstance());
            break;
        case 15:
            setPageTitle(getString(R.string.ifa_debt_only_investors_title).toUpperCase());
            showFragment(DebtOnlyInvestorsFragment.newInstance());
            break;
        case 17:
            setPageTitle(getString(R.string.ifa_liquid_liquid_plus_title).toUpperCase());
            showFragment(InvestorsDividendFragment.newInstance());
            break;
        case 18:
            setPageTitle(getString(R.string.sip_maturing_soon_title).toUpperCase());
            showFragment(SipMaturingFragment.newInstance());
            break;

        case 19:
            setPageTitle(getString(R.string.ifa_non_baf_investor).toUpperCase());
            showFragment(NonBafInvestorsFragment.newInstance());
           break;

        }

    }

    /**
     * Places a top-level list screen with no back stack entry, so this screen is the bottom of the
     * stack. It returns early while restoring, because the fragment manager has already brought
     * back the saved screen under the same tag.
     */
    private void showFragment(Fragment fragment) {
        if (restoring) {
            return;
        }
        // replace removes the fragment currently in the container, so the newest placed fragment
        // is the one every findFragmentByTag("tag") lookup in this activity returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "tag")
                .commit();
    }

    /**
     * Pushes a drill-down screen over the current list with a back stack entry and reuses the tag,
     * so dispatch now reaches the pushed screen. Popping the entry brings the list back under the
     * same tag, and the popBackStackImmediate calls in onActivityResult depend on this.
     */
    private void showFragmentWithBackStack(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "tag")
                .addToBackStack(null).commit();
    }

    /**
     * Forwards a tab position to the screen on top, each class through its own method. The
     * dormant, equity-only, debt-only, non-BAF, redeemed, liquid dividend and folio list screens
     * are not in the chain, so the position is dropped for them.
     */
    @Override
    public void selectTab(int tabPosition) {
        // When no fragment carries the tag, the lookup gives null, every instanceof test is false,
        // and nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag");

        // Example: with SipCeasedFragment2 on top, a tab position of 2 reaches
        // setSelectedIndex(2), while the same call on SipCeasedFragment goes to selectPosition(2).
        if (fragment instanceof SipCeasedFragment) {
            ((SipCeasedFragment) fragment).selectPosition(tabPosition);
        } else if (fragment instanceof SipCeasedFragment2) {
            ((SipCeasedFragment2) fragment).setSelectedIndex(tabPosition);
        } else if (fragment instanceof UpcomingMaturityFragment) {
            ((UpcomingMaturityFragment) fragment).selectPosition(tabPosition);
        } else if (fragment instanceof MaturedListFragment) {
            ((MaturedListFragment) fragment).selectPosition(tabPosition);
        } else if (fragment instanceof TaxPlanningFragment) {
            ((TaxPlanningFragment) fragment).applyFilter(tabPosition);
        } else if (fragment instanceof SipOnlyInvestorFragment) {
            ((SipOnlyInvestorFragment) fragment).showMessage(tabPosition);
        } else if (fragment instanceof LumpsumOnlyInvestorFragment) {
            ((LumpsumOnlyInvestorFragment) fragment).onCountChanged(tabPosition);
        } else if (fragment instanceof SchemesForTomFragment) {
            ((SchemesForTomFragment) fragment).setSelectedPosition(tabPosition);
        } else if (fragment instanceof SchemeInvestorsFragment) {
            ((SchemeInvestorsFragment) fragment).setSelectedPosition(tabPosition);
        } else if (fragment instanceof InvestorsReceivingDividendsFragment) {
            ((InvestorsReceivingDividendsFragment) fragment).onTabSelected(tabPosition);
        } else if (fragment instanceof SipMaturingFragment) {
            ((SipMaturingFragment) fragment).selectPosition(tabPosition);
        }

    }

    // Hands the result of a launched screen to the fragment currently shown
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancelled screen, leaves every fragment unchanged.
        if (resultCode == RESULT_OK) {

            // Request code 4 returns from a screen whose extras name the next transaction to
            // start. The byte values 4, 3 and 1 are the same codes put as transaction_type in the
            // folio list bundles below, and a folio list on top is sent to launchSip, launchSwitch
            // or launchPurchase for them.
            if (requestCode == 4) {
                // A RESULT_OK with no data falls through to the else branch at the end, which
                // rebuilds the list screen.
                if (null != data) {
                    Bundle resultBundle = data.getExtras();
                    // Bundle.getByte returns 0 when the key is absent, and 0 matches none of the
                    // branches below, so no transaction starts.
                    byte nextTransactionType = resultBundle.getByte("is_success");

                    // Value 4 makes the screen on top continue the SIP-type flow it prepared. For
                    // example, SipCeasedFragment2 starts its selected transaction and a folio list
                    // calls launchSip. Each condition repeats the lookup, and the calls all see
                    // the same fragment because no branch test changes the container.
                    if (nextTransactionType == 4) {

                        if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof SipCeasedFragment) {
                            ((SipCeasedFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).startTransaction();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof SipCeasedFragment2) {
                            ((SipCeasedFragment2) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).startSelectedTransaction();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof TaxPlanningFragment) {
                            ((TaxPlanningFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openSipScreen();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof FolioNumberListFragment) {
                            ((FolioNumberListFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).launchSip();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof LumpsumOnlyInvestorFragment) {
                            ((LumpsumOnlyInvestorFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).continueTransaction();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof RedeemedRecentlyFragment) {
                            ((RedeemedRecentlyFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openSipTransaction();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof EquityOnlyInvestorsFragment) {
                            ((EquityOnlyInvestorsFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openSipScreen();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof DebtOnlyInvestorsFragment) {
                            ((DebtOnlyInvestorsFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).launchSipFlow();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof DormantInvestorsFragment) {
                            ((DormantInvestorsFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openSipScreen();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof SipMaturingFragment) {
                            ((SipMaturingFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).startTransaction();
                        }

                    } else if (nextTransactionType == 3) {
                        // Value 3 is handled only by the scheme investors list, the liquid
                        // dividend list and a folio list. On any other screen it does nothing.
                        if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof SchemeInvestorsFragment) {
                            ((SchemeInvestorsFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).startMaturityTrigger();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof InvestorsDividendFragment) {
                            ((InvestorsDividendFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openTransactionScreen();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof FolioNumberListFragment) {
                            ((FolioNumberListFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).launchSwitch();
                        }
                    } else if (nextTransactionType == 1) {
                        // Value 1 opens a purchase from the screen on top. Screens outside this
                        // chain, such as the lumpsum-only, SIP ceased and maturity lists, ignore
                        // it.
                        if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof TaxPlanningFragment) {
                            ((TaxPlanningFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openPurchaseScreen();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof SipOnlyInvestorFragment) {
                            ((SipOnlyInvestorFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openPurchaseScreen();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof FolioNumberListFragment) {
                            ((FolioNumberListFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).launchPurchase();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof InvestorsReceivingDividendsFragment) {
                            ((InvestorsReceivingDividendsFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openPurchase();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof RedeemedRecentlyFragment) {
                            ((RedeemedRecentlyFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openPurchaseScreen();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof EquityOnlyInvestorsFragment) {
                            ((EquityOnlyInvestorsFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openPurchaseScreen();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof DebtOnlyInvestorsFragment) {
                            ((DebtOnlyInvestorsFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).launchPurchase();
                        } else if (getSupportFragmentManager()
                                .findFragmentByTag("tag") instanceof DormantInvestorsFragment) {
                            ((DormantInvestorsFragment) getSupportFragmentManager()
                                    .findFragmentByTag("tag")).openPurchaseScreen();
                        }


                    }

                } else {
                    // Runs the intent's selection again with restoring false. The title is reset
                    // and a fresh list fragment replaces whatever is in the container, including a
                    // pushed folio list.
                    showOpportunityList();
                }
            } else if (requestCode == 101) {
                // For request code 101 only the scheme investors list is refreshed. That happens
                // directly when it is on top, or after popping a folio list pushed over it.
                if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof SchemeInvestorsFragment) {
                    ((SchemeInvestorsFragment) getSupportFragmentManager().findFragmentByTag("tag")).refresh();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof FolioNumberListFragment) {
                    // Leave the folio list and refresh the list it was opened from
                    getSupportFragmentManager().popBackStackImmediate();
                    // popBackStackImmediate has already finished the pop, so this lookup sees the
                    // restored screen. With the asynchronous popBackStack it would still find the
                    // folio list. If the restored screen is not the scheme investors list, nothing
                    // is refreshed.
                    if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof SchemeInvestorsFragment) {
                        ((SchemeInvestorsFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).refresh();
                    }
                }
            } else if (requestCode == 102) {

                // Request code 102 reloads the list on top through that class's own method
                // (resetSearch, reset, reloadInvestors or refresh). Unlike 103, this chain
                // includes the lumpsum-only list and leaves out the SIP-only and
                // dividend-receiving lists.
                if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof TaxPlanningFragment) {
                    ((TaxPlanningFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).resetSearch();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof LumpsumOnlyInvestorFragment) {
                    ((LumpsumOnlyInvestorFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).reset();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof RedeemedRecentlyFragment) {
                    ((RedeemedRecentlyFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).reloadInvestors();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof EquityOnlyInvestorsFragment) {
                    ((EquityOnlyInvestorsFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).refresh();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof DebtOnlyInvestorsFragment) {
                    ((DebtOnlyInvestorsFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).reloadInvestors();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof DormantInvestorsFragment) {
                    ((DormantInvestorsFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).reloadInvestors();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof FolioNumberListFragment) {
                    // Leaves the folio list synchronously so the lookups below see the list it was
                    // pushed over and reload that one instead.
                    getSupportFragmentManager().popBackStackImmediate();
                    if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof LumpsumOnlyInvestorFragment) {
                        ((LumpsumOnlyInvestorFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).reset();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof TaxPlanningFragment) {
                        ((TaxPlanningFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).resetSearch();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof RedeemedRecentlyFragment) {
                        ((RedeemedRecentlyFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).reloadInvestors();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof EquityOnlyInvestorsFragment) {
                        ((EquityOnlyInvestorsFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).refresh();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof DebtOnlyInvestorsFragment) {
                        ((DebtOnlyInvestorsFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).reloadInvestors();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof DormantInvestorsFragment) {
                        ((DormantInvestorsFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).reloadInvestors();
                    }
                }
            } else if (requestCode == 103) {

                // Request code 103 follows the same reload pattern as 102. It covers the SIP-only
                // and dividend-receiving lists in place of the lumpsum-only list.
                if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof TaxPlanningFragment) {
                    ((TaxPlanningFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).resetSearch();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof SipOnlyInvestorFragment) {
                    ((SipOnlyInvestorFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).resetSearch();
                }  else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof InvestorsReceivingDividendsFragment) {
                    ((InvestorsReceivingDividendsFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).refresh();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof RedeemedRecentlyFragment) {
                    ((RedeemedRecentlyFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).reloadInvestors();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof EquityOnlyInvestorsFragment) {
                    ((EquityOnlyInvestorsFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).refresh();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof DebtOnlyInvestorsFragment) {
                    ((DebtOnlyInvestorsFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).reloadInvestors();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof DormantInvestorsFragment) {
                    ((DormantInvestorsFragment) getSupportFragmentManager()
                            .findFragmentByTag("tag")).reloadInvestors();
                } else if (getSupportFragmentManager()
                        .findFragmentByTag("tag") instanceof FolioNumberListFragment) {
                    // Same pop-then-reload step as for request code 102, using the 103 set of
                    // screens. The restored list is reloaded only if its class is in the chain
                    // below.
                    getSupportFragmentManager().popBackStackImmediate();
                    if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof TaxPlanningFragment) {
                        ((TaxPlanningFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).resetSearch();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof SipOnlyInvestorFragment) {
                        ((SipOnlyInvestorFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).resetSearch();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof InvestorsReceivingDividendsFragment) {
                        ((InvestorsReceivingDividendsFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).refresh();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof RedeemedRecentlyFragment) {
                        ((RedeemedRecentlyFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).reloadInvestors();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof EquityOnlyInvestorsFragment) {
                        ((EquityOnlyInvestorsFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).refresh();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof DebtOnlyInvestorsFragment) {
                        ((DebtOnlyInvestorsFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).reloadInvestors();
                    } else if (getSupportFragmentManager()
                            .findFragmentByTag("tag") instanceof DormantInvestorsFragment) {
                        ((DormantInvestorsFragment) getSupportFragmentManager()
                                .findFragmentByTag("tag")).reloadInvestors();
                    }
                }
            }
        }

    }


    /**
     * Called with a card from the list on top. When that list is the tax-planning or lumpsum-only
     * screen, the card must be that adapter's item class, because it is cast without a check. An
     * investor with more than one holding gets a folio list pushed over the list. Otherwise the
     * list handles the card itself. With any other screen on top, the call does nothing.
     */
    @Override
    public void onInvestorSelected(BaseCardAdapter.CardItem investorDetail) {
        if (getSupportFragmentManager().findFragmentByTag("tag") instanceof TaxPlanningFragment) {

            PendingInvestorAdapter.PendingInvestorItem item =
                    (PendingInvestorAdapter.PendingInvestorItem) investorDetail;

            // Example: two holdings push FolioNumberListFragment and set the folios title. One
            // holding, or none, goes to showRateNowDialog instead.
            if (item.investorDetails.getHoldings().size() > 1) {
                setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

                Bundle bundle = new Bundle();
                // 5 equals the tax-planning case in showOpportunityList. The bundles built in
                // showFundSelection, showFundDetail and showFundAlternatives likewise pass 12, 13,
                // 14, 15, 7 or 17, each equal to its own screen's case there.
                bundle.putInt("TAX_PLANNING", 5);
                bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_tax_planning_api_distaf));
                // Transaction type 4 is the same code that, read back as "is_success" under
                // request code 4, sends a folio list on top to launchSip.
                bundle.putByte("transaction_type", (byte) 4);
                // TransactionMapper.toFundFromAd turns the card into the parcelable stored under
                // folio_number_item. The methods further down store a FolioSelection under the
                // same key.
                bundle.putParcelable("folio_number_item", TransactionMapper.toFundFromAd(item));
                showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

            } else {
                ((TaxPlanningFragment) getSupportFragmentManager()
                        .findFragmentByTag("tag")).showRateNowDialog(item);
            }

        }  else   if (getSupportFragmentManager().findFragmentByTag("tag") instanceof LumpsumOnlyInvestorFragment) {
            LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item =
                    (LumpsumOnlyInvestorAdapter.LumpsumOnlyItem) investorDetail;

            if (item.investorDetails.getHoldings().size() > 1) {
                setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

                Bundle bundle = new Bundle();
                // Unlike the tax-planning branch, this bundle carries no TAX_PLANNING number.
                bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_lumpsum_only_api_distaf));
                bundle.putByte("transaction_type", (byte) 4);
                bundle.putParcelable("folio_number_item", TransactionMapper.toFundFromAd(item));
                showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

            } else {
                // With one holding, that holding becomes extraInfo before the fragment is told of
                // the selection. An empty holdings list leaves extraInfo unchanged.
                if(item.investorDetails.getHoldings() != null && !item.investorDetails.getHoldings().isEmpty()) {
                    item.extraInfo = item.investorDetails.getHoldings().get(0);
                }
                ((LumpsumOnlyInvestorFragment) getSupportFragmentManager()
                        .findFragmentByTag("tag")).onInvestorSelected(item);
            }

        }

    }

    /**
     * Handles a card from the SIP-only or tax-planning list. With more than one holding it pushes
     * a folio list with transaction type 1. Otherwise it stores the single holding on the item and
     * passes the item to that list's onInvestorSelected. With any other screen on top, nothing
     * happens.
     */
    @Override
    public void hideFolioDetail(BaseCardAdapter.CardItem investorDetail) {
        if (getSupportFragmentManager().findFragmentByTag("tag") instanceof SipOnlyInvestorFragment) {
            // The card is cast without a check, so with the SIP-only list on top it must be a
            // SipOnlyItem.
            SipOnlyAdapter.SipOnlyItem item = (SipOnlyAdapter.SipOnlyItem) investorDetail;

            if (item.investorDetails.getHoldings().size() > 1) {
                setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

                Bundle bundle = new Bundle();

                bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_sip_only_api_distaf));
                // Type 1 here, against type 4 in onInvestorSelected. Under request code 4, an
                // "is_success" of 1 sends a folio list on top to launchPurchase.
                bundle.putByte("transaction_type", (byte) 1);
                bundle.putParcelable("folio_number_item", TransactionMapper.toFundFromAd(item));
                showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

            } else {
                // A single folio is taken from index 0; every item is built with at least one
                // folio. The SIP-only item keeps the folio in remarks, and the tax planning item
                // keeps it in extraInfo.
                item.remarks = item.investorDetails.getHoldings().get(0);
                ((SipOnlyInvestorFragment) getSupportFragmentManager()
                        .findFragmentByTag("tag")).onInvestorSelected(item);
            }

        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof TaxPlanningFragment) {

            PendingInvestorAdapter.PendingInvestorItem item =
                    (PendingInvestorAdapter.PendingInvestorItem) investorDetail;

            // Builds the same bundle as the tax-planning branch of onInvestorSelected, except for
            // transaction type 1.
            if (item.investorDetails.getHoldings().size() > 1) {
                setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

                Bundle bundle = new Bundle();
                bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_tax_planning_api_distaf));
                bundle.putInt("TAX_PLANNING", 5);

                bundle.putByte("transaction_type", (byte) 1);
                bundle.putParcelable("folio_number_item", TransactionMapper.toFundFromAd(item));
                showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

            } else {
                // The item is passed to TaxPlanningFragment.onInvestorSelected here, not to
                // showRateNowDialog as in onInvestorSelected.
                item.extraInfo = item.investorDetails.getHoldings().get(0);
                ((TaxPlanningFragment) getSupportFragmentManager()
                        .findFragmentByTag("tag")).onInvestorSelected(item);
            }
        }
    }

    /**
     * showFolioList, showOtmList and showBankList only open dialogs. The list each one receives
     * goes straight into the dialog's newInstance.
     */
    @Override
    public void showFolioList(ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> folioList) {
        showFolioDialog(folioList);
    }
    @Override
    public void showOtmList(ArrayList<DialogSchemeAdapter.DialogItem> folioList) {
        showSchemesDialog(folioList);

    }
    @Override
    public void showBankList(ArrayList<FolioMobileItem> folioList) {
        showFolioDetailsDialog(folioList);
    }
    /**
     * Pushes a folio list with transaction type 1 for the dividend-receiving, redeemed,
     * equity-only, debt-only and dormant screens. It uses the FolioSelection passed in rather than
     * a mapped card. The branches differ only in the DIST_AF_VALUE string and the TAX_PLANNING
     * number. Any other screen on top is ignored.
     */
    @Override
    public void showFundSelection(final ArrayList<String> folioList, final FolioSelection folioItem) {

        if (getSupportFragmentManager().findFragmentByTag("tag") instanceof InvestorsReceivingDividendsFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_receiving_dividends_api_distaf));
            // 12 equals the showOpportunityList case for the dividend-receiving screen, as 13, 14,
            // 15 and 7 do in the branches below.
            bundle.putInt("TAX_PLANNING", 12);

            bundle.putByte("transaction_type", (byte) 1);
            // The same FolioSelection is stored for every branch, so the folio list gets exactly
            // what the calling list passed.
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof RedeemedRecentlyFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_redeeming_investors_api_distaf));
            bundle.putInt("TAX_PLANNING", 13);

            bundle.putByte("transaction_type", (byte) 1);
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof EquityOnlyInvestorsFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_equity_only_api_distaf));
            bundle.putInt("TAX_PLANNING", 14);

            bundle.putByte("transaction_type", (byte) 1);
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof DebtOnlyInvestorsFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_debt_only_api_distaf));
            bundle.putInt("TAX_PLANNING", 15);

            bundle.putByte("transaction_type", (byte) 1);
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof DormantInvestorsFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_dormant_api_distaf));
            bundle.putInt("TAX_PLANNING", 7);

            bundle.putByte("transaction_type", (byte) 1);
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));
        }
    }

    /**
     * Works like showFundSelection but uses transaction type 4 and has no dividend-receiving
     * branch. A folio list opened here is sent to launchSip when request code 4 returns an
     * "is_success" of 4.
     */
    @Override
    public void showFundDetail(final ArrayList<String> folioList, final FolioSelection folioItem) {
        if (getSupportFragmentManager().findFragmentByTag("tag") instanceof RedeemedRecentlyFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_redeeming_investors_api_distaf));
            bundle.putInt("TAX_PLANNING", 13);

            bundle.putByte("transaction_type", (byte) 4);
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof EquityOnlyInvestorsFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_equity_only_api_distaf));
            bundle.putInt("TAX_PLANNING", 14);

            bundle.putByte("transaction_type", (byte) 4);
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof DebtOnlyInvestorsFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_debt_only_api_distaf));
            bundle.putInt("TAX_PLANNING", 15);

            bundle.putByte("transaction_type", (byte) 4);
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));

        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof DormantInvestorsFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_dormant_api_distaf));
            bundle.putInt("TAX_PLANNING", 7);

            bundle.putByte("transaction_type", (byte) 4);
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));
        }

    }

    /**
     * Only the liquid dividend screen, case 17, is handled. It pushes a folio list with
     * transaction type 3, the code that under request code 4 sends a folio list on top to
     * launchSwitch.
     */
    @Override
    public void showFundAlternatives(final ArrayList<String> folioList, final FolioSelection folioItem) {

        if (getSupportFragmentManager().findFragmentByTag("tag") instanceof InvestorsDividendFragment) {

            setPageTitle(getString(R.string.ifa_folios_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putString("DIST_AF_VALUE", getString(R.string.ifa_liquid_liquid_plus_api_distaf));
            bundle.putInt("TAX_PLANNING", 17);

            bundle.putByte("transaction_type", (byte) 3);
            bundle.putParcelable("folio_number_item", folioItem);
            showFragmentWithBackStack(FolioNumberListFragment.newInstance(bundle));
        }
    }

    /**
     * From the schemes list, pushes SchemeInvestorsFragment over it with the FundInfo under
     * "schemesForTomResponse". That screen then receives tab positions in selectTab, value 3
     * results and request code 101 refreshes. The call does nothing while any other screen is on
     * top, including the scheme investors list itself.
     */
    @Override
    public void showTransactionSummary(final FundInfo schemesForTomResponse) {
        if (getSupportFragmentManager().findFragmentByTag("tag") instanceof SchemesForTomFragment) {

            setPageTitle(getString(R.string.ifa_investors_for_scheme_title).toUpperCase());

            Bundle bundle = new Bundle();
            bundle.putParcelable("schemesForTomResponse", schemesForTomResponse);
            showFragmentWithBackStack(SchemeInvestorsFragment.newInstance(bundle));
        }
    }

    /**
     * Both folio dialogs are shown under the tag "folioDialog", separate from the container tag
     * "tag", so showing them never changes which screen the dispatch chains reach.
     */
    private void showFolioDialog(ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> folioList) {

        FolioListingDialog.newInstance(folioList).show(getSupportFragmentManager(), "folioDialog");
    }
    private void showSchemesDialog(ArrayList<DialogSchemeAdapter.DialogItem> schemeList) {
        // The schemes dialog uses its own tag, "schemesDialog", and likewise leaves the "tag"
        // lookups untouched.
        SchemesUnavailableDialog.newInstance(schemeList).show(getSupportFragmentManager(), "schemesDialog");

    }

    /**
     * The activity implements FolioMobileNumberDialog.MobileNumberSelectListener, and
     * onMobileNumberSelected below is that listener's method.
     */
    private void showFolioDetailsDialog(ArrayList<FolioMobileItem> bankList) {

        FolioMobileNumberDialog.newInstance(bankList).show(getSupportFragmentManager(), "folioDialog");
    }

    /**
     * Hands the chosen mobile number to the list on top, each class through its own call method. A
     * folio list, the SIP ceased, SIP maturing and maturity screens, the schemes screens and the
     * non-BAF list are not in the chain, so a selection made while one of them is on top is
     * dropped.
     */
    @Override
    public void onMobileNumberSelected(FolioMobileItem mobileItem) {

        // The number is read with getMobile only inside the matching branch. When no branch
        // matches, the item is never read.
        if (getSupportFragmentManager().findFragmentByTag("tag") instanceof InvestorsReceivingDividendsFragment) {
            ((InvestorsReceivingDividendsFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag")).setPhoneAndCall(mobileItem.getMobile());
        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof RedeemedRecentlyFragment) {
            ((RedeemedRecentlyFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag")).callPhone(mobileItem.getMobile());
        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof InvestorsDividendFragment) {
            ((InvestorsDividendFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag")).setPhoneNumber(mobileItem.getMobile());
        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof EquityOnlyInvestorsFragment) {
            ((EquityOnlyInvestorsFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag")).callNumber(mobileItem.getMobile());
        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof DebtOnlyInvestorsFragment) {
            ((DebtOnlyInvestorsFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag")).onCallNumberSelected(mobileItem.getMobile());
        } else if (getSupportFragmentManager().findFragmentByTag("tag") instanceof DormantInvestorsFragment) {
            ((DormantInvestorsFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag")).callPhoneNumber(mobileItem.getMobile());
        } else if (getSupportFragmentManager()
                .findFragmentByTag("tag") instanceof TaxPlanningFragment) {
            ((TaxPlanningFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag")).callPhone(mobileItem.getMobile());
        } else if (getSupportFragmentManager()
                .findFragmentByTag("tag") instanceof SipOnlyInvestorFragment) {
            ((SipOnlyInvestorFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag")).callPhone(mobileItem.getMobile());
        } else if (getSupportFragmentManager()
                .findFragmentByTag("tag") instanceof LumpsumOnlyInvestorFragment) {
            ((LumpsumOnlyInvestorFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag")).callInvestor(mobileItem.getMobile());
        }

    }

}
