/*
 * Shows a KYC splash with a close button and a "don't show" toggle before the KYC pending list.
 * Closing stores isKycScreenShown as true in PreferenceManager only when the checkbox is ticked,
 * then opens KycPendingActivity and finishes this screen so back does not return to it.
 */
package com.briteTo.distributortransaction.kycPending;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.PreferenceManager;

public class KycPendingSplash extends DistributorBaseActivity {


    private IPruMFTextView dontShowButton;
    private ImageView closeButton3;
    private CheckBox dontShowCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_splash);
        bindSplashButtons();

    }

    private void bindSplashButtons() {
        closeButton3 = (ImageView) findViewById(R.id.close);
        dontShowCheckBox = (CheckBox) findViewById(R.id.message_checkbox);
        dontShowButton = (IPruMFTextView) findViewById(R.id.dont_show_button);


        // Uses this activity as the click listener, so clicks arrive in the onClick override
        // below, which takes the place of the base activity's handler.
        dontShowButton.setOnClickListener(this);
        closeButton3.setOnClickListener(this);


    }

    private void openKycPendingList() {
        if (dontShowCheckBox.isChecked()) {
            // An unticked box writes nothing, so any value stored earlier is kept.
            PreferenceManager.getInstance().putBoolean("isKycScreenShown", true);
        }
        startActivity(new Intent(this, KycPendingActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                openKycPendingList();
                break;

            case R.id.dont_show_button:
                toggleDontShow();
                break;

            default:
                super.onClick(v);
                break;
        }

        // The base handler runs after every case too, so it also sees close and dont_show clicks.
        super.onClick(v);
    }

    /**
     * Flips the checkbox, doing the same as tapping the box itself.
     */
    private void toggleDontShow() {
        if (dontShowCheckBox.isChecked()) {
            dontShowCheckBox.setChecked(false);

        } else {
            dontShowCheckBox.setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
