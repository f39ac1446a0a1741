/*
 * Full-screen dialog that asks whether the user is a new or an existing ETF investor and sends
 * them on. Picking a radio button stores the matching ETF flag through EtfUtils, then starts
 * either the new-investor screen or the login screen and dismisses the dialog; the close button
 * only dismisses. onCreateDialog removes the title and makes the window background transparent, so
 * only the inflated layout shows.
 */
package com.briteTo.prefs;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.briteTo.R;
import com.briteTo.databinding.EtfAlertFullScreenDialogBinding;
import com.briteTo.newinvestor.NewInvestorInitialScreenActivity;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.utils.PreferenceManager;

public class EtfAlertDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        EtfAlertFullScreenDialogBinding etfAlertFullScreenDialogBinding
        = DataBindingUtil.inflate(inflater, R.layout.etf_alert_full_screen_dialog, container, false);

        etfAlertFullScreenDialogBinding.investorTypeRadioGroup.setOnCheckedChangeListener((radioGroup, radioButtonId) -> {

            radioGroup.check(radioButtonId);

            if (radioGroup.getCheckedRadioButtonId() == R.id.new_investor_radio_button) {

                // The other flag is cleared first so that at most one of the two is set. EtfUtils
                // skips both writes while ETF is unavailable, and navigation still goes ahead even
                // when nothing was stored.
                EtfUtils.setExistingInvestorEtf(false);
                EtfUtils.setNewInvestorEtf(true);

                // A stored user type of Investor, in any letter case, goes straight to the
                // new-investor screen; any other value, including the empty default, goes to login
                // first.
                if (!TextUtils.isEmpty(getUserType()) && getUserType().equalsIgnoreCase("Investor")) {
                    openNewInvestorScreen();
                } else {
                    openLoginScreen();
                }
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.existing_investor_radio_button) {

                EtfUtils.setNewInvestorEtf(false);
                EtfUtils.setExistingInvestorEtf(true);
                // Existing investors always go through the login screen.
                openLoginScreen();
            }
        });

        etfAlertFullScreenDialogBinding.closeButton.setOnClickListener(v -> dismiss());

        return etfAlertFullScreenDialogBinding.getRoot();
    }

    private String getUserType() {

        return PreferenceManager.getInstance().getString("User_Type", "");
    }

    private void openNewInvestorScreen() {

        Intent intent = new Intent(getActivity(), NewInvestorInitialScreenActivity.class);
        // The user-type preference is written before startActivity, so it is already set when the
        // new screen is launched.
        PreferenceManager.getInstance().putString("current_new_investor_user_type",
                "New_Investor");
        startActivity(intent);
        dismiss();
    }

    private void openLoginScreen() {

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // The etf_login extra tells LoginActivity that this launch came from the ETF choice.
        intent.putExtra("etf_login", true);
        startActivity(intent);
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog closes it, and the transparent background leaves all drawing
        // to the layout.
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(android.R.color.transparent)));

        return dialog;
    }
}
