/*
 * Hosts the KYC pending list fragment in kyc_container and forwards the list's row actions (mail,
 * call, PDF and KYC link) to it. Each forwarder looks up the fragment in the container and calls
 * it only when it is a KycPendingFragment, so an action that arrives before the fragment is
 * attached is ignored. Opening a link first asks Dexter for read and write external storage: with
 * all granted the fragment opens the link, with any permanently denied it is asked to request the
 * permission through settings, and otherwise nothing happens.
 */
package com.briteTo.distributortransaction.kycPending;

import android.Manifest;
import android.app.Fragment;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Activity that hosts KycPendingFragment
 */
public class KycPendingActivity extends DistributorBaseActivity implements KycPendingAdapter.OnItemActionListener, KycPendingFragment.KycLinkListener {

    private static final String TAG = KycPendingActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitleRes(R.string.my_clients);
        addContentLayout(R.layout.activity_kyc_pending);
        setPanelWidth(R.id.kyc_root);
        // The list fragment is added only when the container is empty, so a fragment restored
        // after recreation is not added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.kyc_container) == null) {
            showKycPendingList();
        }
        showBackButton();
    }

    @Override
    public void onAttachFragment (Fragment fragment) {
        super.onAttachFragment(fragment);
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
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showKycPendingList() {
        KycPendingFragment kycPendingFragment = new KycPendingFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.kyc_container, kycPendingFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onMailClick(int position, Investor item) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.kyc_container);
        if (fragment != null && fragment instanceof KycPendingFragment) {
            KycPendingFragment kycPendingFragment = (KycPendingFragment) fragment;
            kycPendingFragment.sendEmail(position, item);
        }
    }

    @Override
    public void onCallClick(int position, Investor item) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.kyc_container);
        if (fragment != null && fragment instanceof KycPendingFragment) {
            KycPendingFragment kycPendingFragment = (KycPendingFragment) fragment;
            kycPendingFragment.callInvestor(position, item);
        }    }

    @Override
    public void onPdfClick(int position, Investor item) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.kyc_container);
        if (fragment != null && fragment instanceof KycPendingFragment) {
            KycPendingFragment kycPendingFragment = (KycPendingFragment) fragment;
            kycPendingFragment.openKycPdf(position, item);
        }
    }

    @Override
    public void openKycLink( int position, Investor item) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // If some permission is denied but none permanently, neither branch runs
                        // and the user can tap again.
                        if (report.areAllPermissionsGranted()) {
                            onPermissionsGranted(position,item);
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            onPermissionsDenied(position,item);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Runs only once both storage permissions are granted.
     */
    private void onPermissionsGranted( int position, Investor item) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.kyc_container);
        if (fragment != null && fragment instanceof KycPendingFragment) {
            KycPendingFragment kycPendingFragment = (KycPendingFragment) fragment;
            kycPendingFragment.openKycLink(position, item);
        }    }

    /**
     * Runs only when a permission was permanently denied, where the system prompt can no longer
     * appear.
     */
    private void onPermissionsDenied(int position, Investor item) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.kyc_container);
        if (fragment != null && fragment instanceof KycPendingFragment) {
            KycPendingFragment kycPendingFragment = (KycPendingFragment) fragment;
            kycPendingFragment.requestSettingsPermission(position, item);
        }    }

}
