/*
 * Reads referral data stored in SettingsManager and applies it to views and order objects.
 * ReferralCodes takes a snapshot of the distributor, sub-broker and EUIN codes when built,
 * clearing bare prefixes, and setBrokerReferral, setStpBrokerReferral and setReferralDetails copy
 * that snapshot into a TransactionOrder, its STP BrokerInfo or a TransactionData. setupArnCheckbox
 * shows the referred-ARN option to referred investors and saves their choice under
 * "default_arn_code". getReferralTracker chooses between d_2.a and d_2.b by app mode.
 */
package com.briteTo.ui.Referral;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.newinvestor.model.TransactionData;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.ui.IPruMFApplication;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.SettingsManager;

import io.a.b.d_2;

/**
 * Utility methods for referrals.
 */
public class ReferralUtils {
    /**
     * Referral codes read from the settings; placeholder values are treated as empty.
     */
    private static class ReferralCodes {
        /**
         * Fields start empty and are overwritten in the constructor; each instance reads settings
         * once, so a new instance is needed to see later changes.
         */
        private String distributorCode = "";

        private String subbrokerArnCode = "";

        private String subbrokerCode = "";

        private String referrerEuin = "";

        ReferralCodes() {
            final SettingsManager settingsManager = SettingsManager.getInstance();

            distributorCode = settingsManager.getString("DistributorCode", "");
            subbrokerCode = settingsManager.getString("ReferrerSubbrokerCode", "");
            subbrokerArnCode = settingsManager.getString("ReferrerSubbrokerArnCode", "");
            referrerEuin = settingsManager.getString("ReferrerEUIN", "");

            // A value that is only the prefix carries no code and is cleared: "ARN-" becomes ""
            // while "ARN-123" is kept, and "E" becomes "" while "E123456" is kept.
            if ("ARN-".equals(subbrokerArnCode)) {
                subbrokerArnCode = "";
            }

            if ("E".equals(referrerEuin)) {
                referrerEuin = "";
            }
        }
    }

    /**
     * Shows the referred ARN checkbox for investors who installed the app through a referral
     * and stores the user's choice.
     *
     * @param context Context
     * @param rootView View
     */
    public static void setupArnCheckbox(Context context, View rootView) {
        // Returns without changes for a null root view, for any user type other than Investor
        // (compared case-insensitively), or when the layout has no checkbox.
        if (rootView == null) {
            return;
        }

        boolean isReferral = SettingsManager.getInstance().getBoolean
                ("is_app_referral_install", false);

        String userType = SettingsManager.getInstance().getString("User_Type", "");
        boolean isInvestor = userType.equalsIgnoreCase("Investor");

        //We should show the toggle buttons only for investors. Other user types should not be shown.
        if(!isInvestor)
            return;

        final CheckBox arnCheckbox = (CheckBox) rootView.findViewById(R.id.referral_arn_checkbox);

        if (arnCheckbox == null) {
            return;
        }

        // Non-referred investors get the checkbox and its container hidden; referred ones see them
        // plus the divider and a label with the distributor code appended in black, e.g. code 123
        // adds "(123)" after the label text.
        if (!isReferral) {
            arnCheckbox.setVisibility(View.GONE);
            rootView.findViewById(R.id.manage_account_referral_arn_container).setVisibility(View.GONE);
        } else {
            arnCheckbox.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.manage_account_referral_arn_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.arn_container_divider).setVisibility(View.VISIBLE);
            String message = context.getString(R.string.use_referred_arn_number_label) +
                    " <font color=#000000>(" +  SettingsManager.getInstance().getString("DistributorCode", "") + ")</font>";

            TextView referredARNTextView = (TextView) rootView.findViewById(R.id.referral_arn_textview);
            referredARNTextView.setText(Html.fromHtml(message));

            // The saved choice, default unchecked, is restored before the listener is attached, so
            // restoring it neither saves nor logs anything; later changes save the new state and,
            // when online, log a checked or unchecked event with request id 34.
            arnCheckbox.setChecked(SettingsManager.getInstance().getBoolean("default_arn_code", false));

            arnCheckbox.setOnCheckedChangeListener((checkbox, isChecked) -> {
                SettingsManager settingsManager = SettingsManager.getInstance();

                if (settingsManager != null) {
                    settingsManager.putBoolean("default_arn_code", isChecked);

                    //Send logs to server
                    if(NetworkUtils.isNetworkConnected(context)) {
                        int requestId = 34;
                        String logDate = isChecked ? "Manage account Referred ARN Checked" :
                                "Manage account Referred ARN UnChecked";
                        RequestProcessor.process(RequestProvider.buildSupportRequest
                                (context, requestId, logDate));
                    }
                }
            });
        }
    }

    /**
     * Returns the referral tracker instance for the current app mode.
     *
     * @param context Context
     */
    public static d_2 getReferralTracker(Context context) {
        // App mode 3 selects d_2.a(context) and every other mode d_2.b(context); both referral
        // fragments call this in onStart and onStop with the application context.
        int appMode = IPruMFApplication.getAppMode();

        return appMode == 3 ?
                d_2.a(context) : d_2.b(context);
    }

    /**
     * Set ARN details in transaction order.
     *
     * @param order TransactionOrder
     */
    public static void setBrokerReferral(TransactionOrder order) {
        // Sets plan code "Change Broker" and stores the codes in order fields: distributor code as
        // plan name, sub-broker code as dealer code, sub-broker ARN as branch name and EUIN as
        // client reference, then enables the order.
        ReferralCodes referralCodes =  new ReferralCodes();

        order.setPlanCode("Change Broker");
        order.setPlanName(referralCodes.distributorCode);
        order.setDealerCode(referralCodes.subbrokerCode);
        order.setBranchName(referralCodes.subbrokerArnCode);
        order.setClientRef(referralCodes.referrerEuin);
        order.setEnabled(true);
    }

    /**
     * Set ARN details in transaction order.
     *
     * @param order TransactionOrder
     */
    public static void setBrokerReferralOnBuy(TransactionOrder order)
    {
        // Buy and sell both delegate to setBrokerReferral, so they write the same fields.
        setBrokerReferral(order);
    }

    /**
     * Set ARN details in transaction order.
     *
     * @param order TransactionOrder
     */
    public static void setBrokerReferralOnSell(TransactionOrder order) {
        setBrokerReferral(order);
    }

    /**
     * Set ARN details in transaction order for STP.
     *
     * @param order TransactionOrder
     */
    public static void setStpBrokerReferral(TransactionOrder order) {
        // Sets the same plan code and name as setBrokerReferral, but puts the four codes into a
        // new BrokerInfo with EUIN check status "Y"; order.getStpDetails() must return an object
        // for the last step.
        ReferralCodes referralCodes =  new ReferralCodes();

        order.setPlanCode("Change Broker");
        order.setPlanName(referralCodes.distributorCode);

        BrokerInfo brokerInfo = new BrokerInfo();
        brokerInfo.setBrokerCode(referralCodes.distributorCode);
        brokerInfo.setSubBrokerCode(referralCodes.subbrokerCode);
        brokerInfo.setSubBrokerArnCode(referralCodes.subbrokerArnCode);
        brokerInfo.setEuin(referralCodes.referrerEuin);
        brokerInfo.setEuinCheckStatus("Y");

        order.getStpDetails().setBrokerInfo(brokerInfo);
    }

    /**
     * Sets ARN details in transaction data.
     *
     * @param transactionData TransactionData
     */
    public static void setReferralDetails(TransactionData transactionData) {
        // Copies the distributor code, sub-broker code, sub-broker ARN and EUIN, in that order,
        // into the start date, units, end date and amount fields, and sets status "Y".
        ReferralCodes referralCodes =  new ReferralCodes();
        transactionData.setStartDate(referralCodes.distributorCode);
        transactionData.setUnits(referralCodes.subbrokerCode);
        transactionData.setEndDate(referralCodes.subbrokerArnCode);
        transactionData.setAmount(referralCodes.referrerEuin);
        transactionData.setStatus("Y");
    }

    /*
     * Returns distributor name.
     * */
    public static String getDistributorName() {
        // Returns the stored distributor name, or an empty string when none is stored.
        return SettingsManager.getInstance().getString("DistributorName", "");
    }
}
