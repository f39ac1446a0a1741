/*
 * Entry screen of the new-investor flow. On creation it stores a server date for ETF checks under
 * CurrentDateForEtf, shows the distributor or the investor welcome view, asks for support info
 * when online and resets eKYC state. The start button opens NewInvestorDisclaimerActivity with
 * request code 127. An OK result, together with distributor, relationship-manager and ETF flags
 * kept in SettingsManager, decides whether to open distributor home, go back or finish. The back
 * image, the back key and the relationship-manager logout each clear some of those ETF flags.
 * initViews disables the start button and onResume enables it, so it accepts clicks only after the
 * screen has resumed.
 */
package com.briteTo.newinvestor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.newinvestor.ekyc.analytics.EkycHelper;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.sip.SipInitializer;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.GenericDialogFragment;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.SettingsManager;

public class NewInvestorInitialScreenActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_new_investor_initial_screen);
        // The date request is asynchronous. Its callbacks only dismiss dialogs and write a
        // preference, so calling it before the views are set up is harmless.
        fetchServerDate();
        hideHeader();
        initViews();
        requestSupportInfo();

        // eKYC progress is reset every time this screen is created, so a new pass through the flow
        // does not reuse earlier eKYC state.
        EkycHelper.reset();
    }

    // Call api for fetch LatestServer date

    public void fetchServerDate() {
        RequestProcessor.process(RequestProvider.buildUserIdRequest(new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> holder) {
                DialogUtils.dismissAllDialogs();
                // A missing holder or value falls back to the device time from DateUtils. In that
                // case CurrentDateForEtf still gets a value after the callback.
                if (holder == null || holder.value == null) {
                    SettingsManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
                } else {
                    // The value is cast to Long, so the response must carry a Long timestamp. It
                    // is stored in the same key as the fallback.
                    long l = (Long) holder.value;
                    SettingsManager.getInstance().putLong("CurrentDateForEtf", l);
                }
            }

            @Override
            public void onInvestorSelected(StatusInfo info) {
                DialogUtils.dismissAllDialogs();
                SettingsManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
            }

            @Override
            public Context getContext() {
                return getApplicationContext();
            }
        }));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume enables and binds the button that initViews disabled. Every return to the
        // screen, including after the disclaimer result, makes it clickable again.
        LinearLayout transactionBtn = (LinearLayout) findViewById(R.id.new_investor_start_transaction_btn);
        transactionBtn.setClickable(true);
        transactionBtn.setEnabled(true);
        transactionBtn.setOnClickListener(this);
    }

    private void initViews() {

        LinearLayout transactionBtn = (LinearLayout) findViewById(R.id.new_investor_start_transaction_btn);
        ImageView others = (ImageView) findViewById(R.id.initial_screen_back_btn);

        // The button stays inert between creation and the first onResume.
        transactionBtn.setOnClickListener(null);
        transactionBtn.setEnabled(false);

        // The match on Relationship Manager is exact and case-sensitive. A missing value becomes
        // an empty string, which is treated as a non-relationship-manager user.
        String rmType = SettingsManager.getInstance().getString("current_user_type", "");


        // Relationship managers get a logout link instead of the back image. The back image's
        // listener is then never set.
        if (rmType.equals("Relationship Manager")) {
            others.setVisibility(View.GONE);
            TextView logoutRM = (TextView) findViewById(R.id.new_investor_logout);
            logoutRM.setVisibility(View.VISIBLE);
            logoutRM.setOnClickListener(this);

        } else {
            others.setClickable(true);
            others.setOnClickListener(this);
        }
        /** Load welcome screen based on distributor */
        loadWelcomeScreen();

        // SIP setup runs only when an investor session exists.
        if (InvestorSession.getInstance() != null) {
            new SipInitializer().initialize();
        }

        // ETF_DEEP_LINKING is set from EtfUtils' new-investor ETF marker at creation. The back
        // image reads it later to choose its navigation.
        SettingsManager.getInstance().putBoolean("ETF_DEEP_LINKING", EtfUtils.isNewInvestorEtf());

    }

    /**
     * Load welcome screen based on distributor
     */
    private void loadWelcomeScreen() {
        // Only the distributor case changes visibility. For other users the layout's default
        // visibility for both welcome views stays as it is.
        if (NewInvestorService.isDistributorUser()) {
            findViewById(R.id.dist_welcome_screen).setVisibility(View.VISIBLE);
            findViewById(R.id.inv_welcome_screen).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {

            case R.id.new_investor_start_transaction_btn: {
                intent = new Intent(NewInvestorInitialScreenActivity.this, NewInvestorDisclaimerActivity.class);
                // The disclaimer screen passes pan_no on to the PAN screen under the same
                // multibroker-folio condition.
                if(getIntent() != null && SettingsManager.getInstance().getBoolean2("IS_MULTIBROKER_FOLIO", false)) {
                    String pan = getIntent().getStringExtra("pan_no");
                    intent.putExtra("pan_no", pan);
                }
                startActivityForResult(intent, 127);
                break;
            }

            case R.id.initial_screen_back_btn:
                // In ETF deep-link mode, non-investor users open distributor home and investor
                // users take the default back action, which skips this class's onBackPressed
                // override. Otherwise the screen simply finishes.
                if (SettingsManager.getInstance().getBoolean2("ETF_DEEP_LINKING", false)) {
                    if(!isInvestorUserType()) {
                        openDistributorHome();
                    } else {
                        super.onBackPressed();
                    }

                } else {
                    finish();
                }
                // The flags are cleared after the navigation call in every branch, so the next
                // entry into the flow starts without ETF state.
                clearEtfFlags();

                break;

            case R.id.new_investor_logout:

                DialogUtils.showLogoutConfirmationDialog(this, new GenericDialogFragment.DialogListener() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            Intent intent = new Intent(NewInvestorInitialScreenActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            clearEtfFlags();
                            // Logout empties the transaction token, marks the user as logged out
                            // and zeroes both buffer values before opening LoginActivity with
                            // CLEAR_TOP.
                            SettingsManager.getInstance().putString("user_transaction_token", "");
                            SettingsManager.getInstance().putBoolean("transaction_Logged_In", false);
                            SettingsManager.getInstance().putInt("buffer_value", 0);
                            SettingsManager.getInstance().putInt("non_otm_buffer_value", 0);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onViewReady() {

                    }

                });
                break;

        }


    }

    /**
     * Resets the SIP-switch, deep-linking, demat and multibroker-folio preferences and both
     * EtfUtils ETF markers. It is used by the back image and by both logout paths.
     */
    private void clearEtfFlags() {
        SettingsManager.getInstance().putBoolean("ETF_SIP_SWITCHED", false);
        SettingsManager.getInstance().putBoolean("ETF_DEEP_LINKING", false);
        SettingsManager.getInstance().putBoolean("ETF_DEMAT_ACCOUNT", false);
        SettingsManager.getInstance().putBoolean("IS_MULTIBROKER_FOLIO",false);
        EtfUtils.setNewInvestorEtf(false);
        EtfUtils.setExistingInvestorEtf(false);
    }


    private void requestSupportInfo() {
        if (NetworkUtils.isNetworkConnected(this)) {

            // Nothing is sent without a network connection. The request type comes from
            // getSupportRequestType: 29 for distributor users and 24 for everyone else.
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), getSupportRequestType(), ""));
        }
    }

    private int getSupportRequestType() {
        return NewInvestorService.isDistributorUser() ? 29 : 24;
    }



    /**
     * ETF Deep linking flow
     * **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 127) {
                /**For distributer flow check*/
                if(!NewInvestorService.isRelationshipManager() && NewInvestorService.isDistributorUser()) {
                    // In the ETF case, after navigating, only the SIP-switch, multibroker-folio
                    // and new-investor ETF markers are reset. The deep-linking and demat
                    // preferences keep their values here.
                    if (EtfUtils.isNewInvestorEtf() || SettingsManager.getInstance().getBoolean2("ETF_SIP_SWITCHED", false)) {
                        if(!isInvestorUserType()) {
                            openDistributorHome();
                        } else {
                            super.onBackPressed();
                        }
                        SettingsManager.getInstance().putBoolean("ETF_SIP_SWITCHED", false);
                        SettingsManager.getInstance().putBoolean("IS_MULTIBROKER_FOLIO",false);
                        EtfUtils.setNewInvestorEtf(false);
                    } else {
                        // Multibroker-folio callers get RESULT_OK with an empty intent. Other
                        // callers get the activity's default result, which on Android is
                        // RESULT_CANCELED unless something else set it.
                        if(SettingsManager.getInstance().getBoolean2("IS_MULTIBROKER_FOLIO", false)) {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * ETF Deep Linking for back press
     */
    @Override
    public void onBackPressed() {
        // When the new-investor ETF marker is set, the back key navigates the same way the back
        // image does in deep-link mode and then clears two markers. Otherwise relationship
        // managers see the logout confirmation instead of leaving, and everyone else gets the
        // default back action.
        if (EtfUtils.isNewInvestorEtf()) {
            if(!isInvestorUserType()) {
                openDistributorHome();
            } else {
                super.onBackPressed();
            }
            SettingsManager.getInstance().putBoolean("IS_MULTIBROKER_FOLIO",false);
            EtfUtils.setNewInvestorEtf(false);
        } else {

            String rmType = SettingsManager.getInstance().getString("current_user_type", "");

            if (rmType.equals("Relationship Manager")) {
                DialogUtils.showLogoutConfirmationDialog(this, new GenericDialogFragment.DialogListener() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            Intent intent = new Intent(NewInvestorInitialScreenActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            clearEtfFlags();
                            SettingsManager.getInstance().putString("user_transaction_token", "");
                            SettingsManager.getInstance().putBoolean("transaction_Logged_In", false);
                            SettingsManager.getInstance().putInt("buffer_value", 0);
                            SettingsManager.getInstance().putInt("non_otm_buffer_value", 0);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onViewReady() {

                    }

                });
            } else {
                super.onBackPressed();
            }

        }
    }

    private boolean isInvestorUserType() {
        String userMode = SettingsManager.getInstance().getString("User_Type", "");
        // This reads User_Type, a different key from the current_user_type key used for the
        // relationship-manager check. For example, "new_investor" returns true, while
        // "Distributor" or an empty value returns false.
        return !TextUtils.isEmpty(userMode) && (userMode.equalsIgnoreCase("Investor") || userMode.equalsIgnoreCase("New_Investor"));
    }

    private void openDistributorHome() {
        // Distributor home is started on top of the task. This screen is not finished and no
        // result is set.
        startActivity(new Intent(this, DistributorHomeActivity.class));
    }


}
