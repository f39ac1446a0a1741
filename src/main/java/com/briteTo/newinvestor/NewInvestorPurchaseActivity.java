/*
 * Hosts scheme selection for a new investor's purchase. NewInvestorPurchaseFragment holds the
 * selected list, and SchemeDetailsFragment is added on top of it through the back stack to add or
 * edit one scheme. The details fragment's callbacks pop it and pass the entry back to the list.
 * Child screens are opened with request codes 1 (simple list), 2 (broker), 3 (terms), 62 (FIRC
 * terms) and 127 (confirmation). OK results go to whichever fragment is currently found in the
 * container. finish is overridden so nominee details are reset whenever this screen closes, and
 * ACTION_DOWN touches are forwarded to the purchase fragment.
 */
package com.briteTo.newinvestor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.briteTo.R;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.TransactionData;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.purchase.PurchaseEntry2;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class NewInvestorPurchaseActivity extends DistributorBaseActivity implements View.OnClickListener, 
        SchemeDetailsFragment.Callback, ConfirmationCallback, BundleSaveListener {

    private final int requestSimpleList = 1;
    private final int requestBroker = 2;
    private final int requestTerms = 3;
    private final int requestCodeFour = 4;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_new_investor_purchase);
        setPageTitle(getString(R.string.new_investor_purchase_page_title));
        showBackButton();
        onPcélulas();
    }

    private void onPcélulas() {
        // A fresh NewInvestorPurchaseFragment becomes the container's base content.
        // SchemeDetailsFragment is later added above it.
        FragmentNavigator.clearAndReplace(this, R.id.new_investor_purchase_fragment_container, new NewInvestorPurchaseFragment());
        applyPanelWidth();
    }

    private void applyPanelWidth() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.new_investor_purchase_tab_root);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }

    @Override
    public void onSaveState(Bundle data) {
        Intent intent = new Intent(NewInvestorPurchaseActivity.this, SimpleListActivity.class);
        intent.putExtras(data);
        startActivityForResult(intent, requestSimpleList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            NewInvestorPurchaseFragment fragment = null;
            SchemeDetailsFragment schemeFragment = null;

            // findFragmentById returns the fragment most recently added to the container. For
            // example, while scheme details are shown, a list selection goes to
            // handleSelectionResult and not to the purchase fragment.
            Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.new_investor_purchase_fragment_container);
            if(fragment1 instanceof NewInvestorPurchaseFragment) {
                fragment = (NewInvestorPurchaseFragment)fragment1;
            } else if (fragment1 instanceof SchemeDetailsFragment) {
                schemeFragment = (SchemeDetailsFragment) fragment1;
            }

            if (requestCode == requestSimpleList && data != null) {
                if(fragment != null) {
                    fragment.onSelectionResult(data.getExtras());
                }
                if (schemeFragment != null) {
                    schemeFragment.handleSelectionResult(data.getExtras());
                }
            }
            // The broker screen sets RESULT_OK only when a new client is requested. The purchase
            // fragment is notified only if it is the visible one.
            if (requestCode == requestBroker) {
                if(fragment != null) {
                    fragment.onBrokerSelected();
                }
            }
            // Request code 62 comes from openFircTermsAndConditions, and the returned extras
            // restore the FIRC checkbox.
            if (requestCode == 62) {
                fragment.restoreFircCheckbox(data.getExtras());
            }
            if (requestCode == 5) {
                if(fragment != null && data != null) {
                    // If sessionexpired is true, the screen returns RESULT_OK and finishes. The
                    // fragment state is restored from the same extras in either case.
                    if (data.getExtras().getBoolean("sessionexpired", false))
                    {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                    fragment.onRestoreState2(data.getExtras());
                }
            }

            // Request code 127 is the purchase confirmation. Its RESULT_OK is passed up to this
            // screen's caller.
            if (requestCode == 127) {
                setResult(RESULT_OK, new Intent());
                finish();
            }

        }
    }

    @Override
    public void onResult(int requestCode, Bundle bundle) {
        Intent intent;

        // Maps the fragment's codes to child screens: 5 opens the broker screen, 7 the terms
        // screen and 8 the confirmation screen. Any other code is ignored.
        switch (requestCode) {

            case 5:
                intent = new Intent(NewInvestorPurchaseActivity.this, NewInvestorBrokerActivity.class);
                applyExtras(bundle, intent);
                startActivityForResult(intent, requestBroker);
                break;

            case 7:

                intent = new Intent(NewInvestorPurchaseActivity.this, TransactionTermsAndConditionActivity.class);
                applyExtras(bundle, intent);
                startActivityForResult(intent, requestTerms);
                break;

            case 8:

                intent = new Intent(NewInvestorPurchaseActivity.this, PurchaseConfirmationActivity.class);
                applyExtras(bundle, intent);
                startActivityForResult(intent, 127);
                break;

        }
    }

    public void openFircTermsAndConditions() {

        // These fixed arguments open the FIRC terms as an investor for section 18. The result
        // returns under request code 62.
        Bundle args = new Bundle();
        args.putString("user_type", "Investor");
        args.putSerializable("COMPLIANCE", TncType.FIRC_T_AND_C);
        args.putInt("section", 18);

        Intent intent = new Intent(NewInvestorPurchaseActivity.this, TransactionTermsAndConditionActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 62);
    }


    /**
     * A null bundle leaves the intent without extras instead of failing in putExtras.
     */
    private void applyExtras(Bundle bundle, Intent intent) {
        if(bundle != null) {
            intent.putExtras(bundle);
        }
    }

    @Override
    public void onNewClientRequested() {
        // No result is set here. The finish override still resets the nominee details.
        finish();
    }

    @Override
    public void onError(int errorCode, Bundle bundle) {

    }


    @Override
    public void finish() {
        // The reset happens before super.finish, so every exit path clears nominee data, including
        // the setResult-then-finish paths in onActivityResult.
        resetNomineeDetails();
        super.finish();
    }

    private void resetNomineeDetails() {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile != null) {
            TransactionData transactionData = profile.getNomineeDetails();
            if (transactionData != null) {
                transactionData.reset();
            }
        }
    }

    @Override
    public void onPurchaseChanged(PurchaseEntry2 purchaseEntry, boolean isEditing, boolean isProductSupportsSystematic) {

        // The details fragment is added on top rather than replacing the list, so the purchase
        // fragment keeps its state underneath. The back key pops the details fragment through the
        // back stack.
        SchemeDetailsFragment schemeDetailsFragment = SchemeDetailsFragment.newInstance(purchaseEntry, isEditing, isProductSupportsSystematic);
        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit).
                add(R.id.new_investor_purchase_fragment_container, schemeDetailsFragment).
                addToBackStack(null).
                commit();
    }

    @Override
    public void onPurchaseSelected(PurchaseEntry2 purchaseEntry) {
        // The pop is immediate so that the following lookup finds the purchase fragment and not
        // the details fragment being removed.
        getSupportFragmentManager().popBackStackImmediate();
        NewInvestorPurchaseFragment fragment = (NewInvestorPurchaseFragment) getSupportFragmentManager().findFragmentById(R.id.new_investor_purchase_fragment_container);
        fragment.addSelectedScheme(purchaseEntry);
    }

    @Override
    public void onPurchaseRemoved(PurchaseEntry2 purchaseEntry) {
        // The same pop-then-lookup applies here, and the entry goes to the fragment's
        // updateSelectedScheme.
        getSupportFragmentManager().popBackStackImmediate();
        NewInvestorPurchaseFragment fragment = (NewInvestorPurchaseFragment) getSupportFragmentManager().findFragmentById(R.id.new_investor_purchase_fragment_container);
        fragment.updateSelectedScheme(purchaseEntry);

    }

    @Override
    public void onPurchaseEdited(PurchaseEntry2 purchaseEntry) {
        // After the pop, the edited entry goes to the fragment's removeSelectedScheme.
        getSupportFragmentManager().popBackStackImmediate();
        NewInvestorPurchaseFragment fragment = (NewInvestorPurchaseFragment) getSupportFragmentManager().findFragmentById(R.id.new_investor_purchase_fragment_container);
        fragment.removeSelectedScheme(purchaseEntry);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

         // Only ACTION_DOWN is forwarded, and only while the purchase fragment is on top. The
         // event is then dispatched normally whatever the fragment does with it.
         if (ev.getAction() == MotionEvent.ACTION_DOWN) {
             Fragment fragment =  getSupportFragmentManager().findFragmentById(R.id.new_investor_purchase_fragment_container);
             if (fragment instanceof  NewInvestorPurchaseFragment) {
                 ((NewInvestorPurchaseFragment) fragment).handleTouchOutside(ev);
             }

         }
        return super.dispatchTouchEvent(ev);
    }

}
