/*
 * Shows a welcome dialog that populateWelcomeScreen fills from SettingsManager once the view
 * exists. A referred install shows the distributor name and a message formatted with the
 * distributor code and name, and records the referred-investor screen. Otherwise the layout
 * switches to a generic welcome with a Get Started button and records a screen name chosen by user
 * type. Tapping the OK container dismisses the dialog.
 */
package com.briteTo.ui.Referral;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.SettingsManager;

/**
 * The fragment to show Referral Welcome screen.
 */
public class ReferralWelcomeDialogFragment extends DialogFragment {

    /**
     * The OK container dismisses the dialog; if the layout has no btn_ok, no listener is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referral_welcome_screen, container, false);
        if (view != null) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.btn_ok);
            if (linearLayout != null) {
                linearLayout.setOnClickListener(v -> {
                    dismiss();
                });
            }
        }
        return view;
    }

    /**
     * No title bar and a transparent window so only the layout's own background shows; unlike the
     * referral screens, setCanceledOnTouchOutside(false) is not called.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(android.R.color.transparent)));
        return dialog;
    }

    /**
     * Populates here because populateWelcomeScreen reads getView(), which is set only after
     * onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateWelcomeScreen();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     *  This method is used to populate the Welcome screen.
     */
    private void populateWelcomeScreen() {
        View view = getView();
        final SettingsManager settingsManager = SettingsManager.getInstance();

        // Nothing is filled in when either the view or the settings manager is null.
        if (view != null && settingsManager != null) {
            boolean isReferral = settingsManager.getBoolean
                    ("is_app_referral_install", false);

            TextView nameTextView = (TextView) view.findViewById(R.id.distributor_name_textview);
            if(isReferral) {
                nameTextView.setText(settingsManager.getString("DistributorName", ""));
                // The format string gets the distributor code first and the name second, e.g. code
                // 123 and name X fill its first and second placeholders in that order.
                String arnMessageText = String.format(getString(R.string.welcome_screen_arn_message),
                        settingsManager.getString("DistributorCode", ""),
                        settingsManager.getString("DistributorName", ""));
                TextView arnMessageTextView = (TextView) view.findViewById(R.id.arn_message_textview);
                arnMessageTextView.setText(arnMessageText);
                trackWelcomeScreen(getString(R.string.referred_investor));
            }
            else{
                // The non-referral layout hides the message, title and name, shows the app name
                // and relabels the OK button; setTextSize(20) is in scaled pixels, as
                // TextView.setTextSize(float) uses SP.
                TextView referredByTextView = (TextView) view.findViewById(R.id.refered_by_textview);
                referredByTextView.setText(getString(R.string.welcome_to_label));
                referredByTextView.setTextSize(20);
                view.findViewById(R.id.arn_message_textview).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.dialog_title).setVisibility(View.GONE);
                nameTextView.setVisibility(View.GONE);
                view.findViewById(R.id.app_name_textview).setVisibility(View.VISIBLE);
                TextView okText = (TextView) view.findViewById(R.id.ok_button_text);
                okText.setText(getString(R.string.get_started_label));

                String userType = settingsManager.getString("User_Type", "");
                // An unknown user type leaves the tag empty, and trackWelcomeScreen is still
                // called with the empty string.
                String eventtTag = "";
                if(userType.equalsIgnoreCase("Distributor"))
                    eventtTag  = getString(R.string.welcome_screen_distributor);
                else if (userType.equalsIgnoreCase("Investor"))
                    eventtTag = getString(R.string.welcome_screen_investor);
                else if(userType.equalsIgnoreCase("Relationship Manager"))
                    eventtTag = getString(R.string.welcome_screen_rm);

                trackWelcomeScreen(eventtTag);
            }
        }
    }

    /**
     * Records the screen id through AnalyticsHelper with the host activity.
     */
    private void trackWelcomeScreen(String screenId){
        AnalyticsHelper.trackScreen(getActivity(), screenId);
    }
}
