/*
 * Hosts the FATCA/KYC detail form in a single container and routes its side screens. List picks go
 * through SimpleListActivity with request code 1, terms through
 * TransactionTermsAndConditionActivity with request code 2, and reason selection through a
 * SelectReasonFragment stacked on top. Returned results are handed back to whichever details
 * fragment currently sits in the container. On tablets the panel width is applied at start and
 * again after each configuration change.
 */
package com.briteTo.transaction.fatca;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.newinvestor.ConfirmationCallback;
import com.briteTo.newinvestor.BundleSaveListener;
import com.briteTo.newinvestor.SimpleListActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.FragmentNavigator;

public class TransactionFatcaKycActivity extends DistributorBaseActivity
    implements BundleReceiver, ConfirmationCallback, BundleSaveListener,
    SelectReasonFragment.ReasonListener, ReasonCallback {

  private final int simpleListRequestCode = 1;
  private final int termsRequestCode = 2;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    addContentLayout(R.layout.activity_transaction_fatca);

    setPageTitle(getString(R.string.fatca_title));
    showBackButton();

    showDetailsFragment();
  }

  private void showDetailsFragment() {
    Fragment fragment;

    fragment = new FatcaDetailsFragment2();
    // The form receives the activity's launch extras, so the folio data chosen on the summary
    // screen reaches it.
    fragment.setArguments(this.getIntent().getExtras());
    FragmentNavigator.clearAndReplace(this, R.id.transaction_fatca_frgmt_container, fragment);
    updateTabRoot();
  }

  private void updateTabRoot() {
    if (DeviceUtils.isTablet(this)) {
      setPanelWidth(R.id.kyc_fatca_tab_root);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only OK results are forwarded. FatcaDetailsFragment gets list picks through
    // handleListResultType and terms through handleListResult. FatcaDetailsFragment2 gets list
    // picks through handleListResult and terms through restoreTermsAccepted. List results are
    // forwarded only when data is non-null.
    if (resultCode == RESULT_OK) {

      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.transaction_fatca_frgmt_container);

      if (fragment != null && fragment instanceof FatcaDetailsFragment) {
        FatcaDetailsFragment detailsFragment = (FatcaDetailsFragment) fragment;
        if (requestCode == simpleListRequestCode && data != null) {
          detailsFragment.handleListResultType(data.getExtras());
        }
        if (requestCode == termsRequestCode) {
          detailsFragment.handleListResult(data.getExtras());
        }
      }
        if (fragment != null && fragment instanceof FatcaDetailsFragment2) {
            FatcaDetailsFragment2 detailsFragment = (FatcaDetailsFragment2) fragment;
            if (requestCode == simpleListRequestCode && data != null) {
                detailsFragment.handleListResult(data.getExtras());
            }
            if (requestCode == termsRequestCode) {
                detailsFragment.restoreTermsAccepted(data.getExtras());
            }
        }

    }
  }

  @Override public void onResult(int requestCode, Bundle result) {

  }

  @Override public void onNewClientRequested() {
    finish();
  }

  @Override public void onError(int requestCode, Bundle error) {

  }

  /**
   * Opens the list picker with the current form data; its choice comes back through
   * onActivityResult under request code 1.
   */
  @Override public void onSaveState(Bundle kycData) {

    Intent intent = new Intent(this, SimpleListActivity.class);
    intent.putExtras(kycData);
    startActivityForResult(intent, simpleListRequestCode);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateTabRoot();
  }

  /**
   * Opens the terms screen with the given bundle; its outcome comes back under request code 2.
   */
  @Override public void onReceive2(Bundle termsBundle) {
    Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
    intent.putExtras(termsBundle);
    startActivityForResult(intent, termsRequestCode);
  }

  /**
   * Adds the reason picker over the form rather than replacing it, with a back-stack entry, so the
   * form keeps its state and reappears when the picker is popped.
   */
  @Override public void onReasonSelected(int index, String reason, String code) {
    SelectReasonFragment fragment = SelectReasonFragment.newInstance(index, reason, code);
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
            R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
        .add(R.id.transaction_fatca_frgmt_container, fragment)
        .addToBackStack(null)
        .commit();
  }

  @Override public void onReasonSelected2(int index, String reason, String code) {
      // Popping first removes the reason picker, so the lookup below finds the details form
      // underneath. The chosen reason is forwarded only if that form is FatcaDetailsFragment2.
      getSupportFragmentManager().popBackStackImmediate();
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.transaction_fatca_frgmt_container);

      if (fragment instanceof FatcaDetailsFragment2) {
          ((FatcaDetailsFragment2) fragment).onReasonSelected2(index, reason, code);
      }
  }
}
