/*
 * Runs the STP transaction screen for distributors and investors. onCreate reads the role, the
 * portfolio origin and the device type from the intent, picks the working TransactionOrder from
 * the matching session or cache, and adds fragments. Distributors get a user info form first, and
 * the STP form with a new StpTransactionPresenter follows either at once on tablets or after
 * navigateTo on phones. Results from the scheme list, broker detail and terms screens return
 * through onActivityResult or dialog callbacks and are passed to the presenter. On tablets a
 * bottom disclaimer panel is toggled, and compliance data is fetched first when none is cached.
 */
package com.briteTo.transaction.stp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.distributortransaction.common.TransactionUserInfoFragment;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.stp.model.StpOrder;
import com.briteTo.transaction.swp.DateUtils;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.UserActionDialog;

import org.threeten.bp.LocalDate;

/**
 * Entry point for the STP transaction. It can be invoked by both distributor
 * and investor users.
 */
public class StpActivity extends DistributorBaseActivity implements TransactionNavigator, DatePickerFragment.DateSelectedListener, SchemeListDialogFragment.OnSchemeSelectedListener, StpContract.StpResultListener {

  /**
   * Recreated whenever a new StpFragment is added, so it is paired with the latest form.
   */
  private StpTransactionPresenter stpController;
  private View disclaimerLayout;
  private RelativeLayout disclaimerTextContainer;
  private TextView disclaimerText;
  private boolean isTablet;
  private boolean fromPortfolio;
  private boolean isDistributor;
  private static final String TAG = StpActivity.class.getSimpleName();
  private ImageView disclaimerImage;
  /**
   * True between onResume and onPause; it decides whether the dialogs for error codes 29 and 47
   * are shown.
   */
  private boolean isResumed;
  private StpContract.StpResultListener termsCallback;
  /**
   * Order that the STP details are read from and written to; it is chosen once in
   * shouldReceiveMessages.
   */
  private TransactionOrder transaction;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addContentLayout(R.layout.activity_stp);
    setPageTitle(getString(R.string.strc_stp));
    showBackButton();
    // Must run before the next two calls, which read the isDistributor, fromPortfolio and isTablet
    // values it sets.
    selectMenuItemForActivity();
    shouldReceiveMessages();
    clearUserPreferences();
    // The disclaimer views are bound only on tablets, and toggleDisclaimer depends on this
    // binding.
    if (isTablet) {
      bindDisclaimerViews();
      setPanelWidth(R.id.stp_activity_container);
    }
  }

  private void shouldReceiveMessages() {
    // Distributor is checked first, so a distributor arriving from a portfolio still uses the
    // session's active transaction.
    if(isDistributor){
      transaction=DistributorSession.getInstance().findActiveTransaction();
    }else if(fromPortfolio){
      transaction=TransactionCache.getInstance().getPortfolio().getTransaction();
    }else{
      transaction=TransactionCache.getInstance().findActiveOrder();
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    isResumed = true;
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setPanelWidth(R.id.stp_activity_container);
  }

  @Override
  protected void onPause() {
    isResumed = false;
    super.onPause();
  }

  private void selectMenuItemForActivity() {
    isDistributor = "D".equals(getIntent().getStringExtra("user_type"));
    fromPortfolio = getIntent().getBooleanExtra("portfolio_to_transaction_key", false);
    isTablet = DeviceUtils.isTablet(this);
  }

  private void clearUserPreferences() {
    // Phone distributors see only the user info form here, and the STP form follows in navigateTo;
    // tablet distributors get both at once, and investors get the form directly.
    if (isDistributor) {
      addUserInfoFragment();
      if (isTablet) {
        isDistributorHome();
      }

    } else {
      isDistributorHome();
    }
  }

  /**
   * Container for the user info fragment: its own pane on tablets, the whole activity container on
   * phones.
   */
  private int finishUnlessKeptOpen() {
    return isTablet ? R.id.stp_user_info_container : R.id.stp_activity_container;
  }

  private void isDistributorHome() {
    StpFragment fragment = new StpFragment();
    getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(), fragment).commit();
    // A new presenter is bound to each new form after the form is added.
    stpController = new StpTransactionPresenter(this, fragment, isDistributor, fromPortfolio, this);
  }

  private void addUserInfoFragment() {
    Bundle args = new Bundle();
    // The type key is stored as a byte.
    args.putByte("transaction_type_key", (byte) 7);
    TransactionUserInfoFragment lumpsumUserInfoFragment = new TransactionUserInfoFragment();
    lumpsumUserInfoFragment.setArguments(args);
    getSupportFragmentManager().beginTransaction().add(finishUnlessKeptOpen(), lumpsumUserInfoFragment).commit();
  }

  @Override
  public void navigateTo(byte toolbarMenuItem, Bundle args) {
    // The broker from the user info form is stored on every device; transaction must already be
    // set.
    transaction.getStpDetails().setBroker(BrokerInfo.fromBundle(args));
    // Only phones swap to the STP form here, since tablets already show it beside the user info
    // form.
    if (!isTablet) {
      if (!NetworkUtils.isNetworkConnected(this)) {
        DialogUtils.showNetworkError(this);
      } else {
        StpFragment fragment = new StpFragment();
        // The form is added to the back stack, so Back returns to the user info form, and
        // onNextMonth pops it.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.activity_enter, R.anim.fragment_replace_exit,
                        R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit)
                .replace(getFragmentContainerId(), fragment)
                .addToBackStack(null)
                .commit();
        stpController = new StpTransactionPresenter(this, fragment, isDistributor, fromPortfolio, this);
      }
    }

  }

  private int getFragmentContainerId() {
    return isTablet ? R.id.stp_fragment_container : R.id.stp_activity_container;
  }

  private void bindDisclaimerViews() {

    disclaimerLayout = findViewById(R.id.transaction_userInfo_bottom_layout);
    disclaimerLayout.setClickable(true);
    // Clicks reach onClick below, which acts only on this layout.
    disclaimerLayout.setOnClickListener(this);
    disclaimerImage = (ImageView) findViewById(R.id.transaction_userInfo_disclaimer_image);
    disclaimerTextContainer = (RelativeLayout) findViewById(R.id.transaction_userInfo_bottom_textContainer);
    disclaimerText = (TextView) findViewById(R.id.distributor_disclaimer_textview);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      case R.id.transaction_userInfo_bottom_layout:
        onDisclaimerClicked();
        break;

      default:
        // no action declared
        break;
    }
  }

  private void onDisclaimerClicked() {
    // With no cached transaction summary, the compliance call runs first; otherwise the panel
    // toggles directly.
    if (DistributorSession.getInstance().getSummary().getTransactionSummary() == null) {
      onNewClientRequested();
    } else {
      toggleDisclaimer();
    }
  }

  protected void onNewClientRequested() {
    if (NetworkUtils.isNetworkConnected(this)) {
      DialogUtils.showProgressDialog(this, R.string.loading);
      // On success all dialogs, including the progress one, are dismissed before toggling; errors
      // go to handleError.
      TransactionApi.submitCompliance(TncType.DISTRIBUTOR_DISCLAIMER, new ResultListener() {
        @Override
        public void onSuccess(Object result) {
          DialogUtils.dismissAllDialogs();
          toggleDisclaimer();
        }

        @Override
        public void onError(byte errorCode) {
          DialogUtils.dismissAllDialogs();
          handleError(errorCode);
        }
      });
    } else {
      DialogUtils.showNetworkError(this);
    }
  }

  private void toggleDisclaimer() {
    // Does nothing off tablets or while the summary is still null; otherwise it flips the panel
    // and its chevron, up when hidden and down when shown.
    if (DeviceUtils.isTablet(this)) {
      TransactionSummary transactionSummary = DistributorSession.getInstance().getSummary().getTransactionSummary();
      if (transactionSummary != null) {
        disclaimerText.setText(transactionSummary.getMessage());
        if (disclaimerTextContainer.getVisibility() == View.VISIBLE) {
          disclaimerTextContainer.setVisibility(View.GONE);
          disclaimerImage.setImageResource(R.drawable.chevron_up);
        } else {
          showDisclaimer();
          disclaimerImage.setImageResource(R.drawable.chevron_down);
        }
      }
    }
  }

  private void showDisclaimer() {
    // The same bottom_up animation is attached to both views before the text becomes visible.
    Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
    disclaimerLayout.setAnimation(bottomUp);
    disclaimerTextContainer.setAnimation(bottomUp);
    disclaimerTextContainer.setVisibility(View.VISIBLE);
  }

  public void handleError(byte error) {
    // Codes 29 and 47 show their dialog only while the activity is resumed and are dropped
    // otherwise; unknown codes fall back to the network error.
    switch (error) {
      case 20:
        // The login redirect is labelled with the user's role.
        showLoginRedirect(this, isDistributor ? "Distributor" : "Investor");
        break;
      case 21:
        DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
        break;
      case 27:
        DialogUtils.showNetworkError(this);
        break;
      case 29:
        if (isResumed) {
          confirmTerms();
        }
        break;
      case 47:
        if (isResumed) {
          DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(this));
        }
        break;
      default:
        DialogUtils.showNetworkError(this);
        break;
    }
  }

  private void confirmTerms() {
    DialogUtils.showTransactionFailure(this, new UserActionDialog.DialogListener() {
      @Override
      public void onViewReady() {
      }

      @Override
      public void onResult(boolean positiveResult) {
        // Accepting re-sends the transaction through the presenter.
        if (positiveResult) {
          stpController.sendTransaction();
        }
      }
    });
  }

  public void openBrokerDetail(Bundle args) {
    Intent intent = new Intent(StpActivity.this, BrokerDetailActivity.class);
    intent.putExtras(args);
    // Request 101 returns through onActivityResult to onNextMonth.
    startActivityForResult(intent, 101);
  }

  public void onNextMonth() {
    // Pops the form added by navigateTo at once, then resets the broker from the order's scheme
    // and refreshes through the presenter.
    getSupportFragmentManager().popBackStackImmediate();
    transaction.getStpDetails().setBroker(BrokerInfo.fromScheme(transaction));
    stpController.resetSchemeAndRefresh();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled, other request codes are ignored, and data must be non-null for
    // 100 and 103.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 100:
          handleSchemeResult(data.getExtras());
          break;
        case 101:
          onNextMonth();
          break;
        case 103:
          handleTermsResult(data.getExtras());
          break;
      }
    }
  }

  public void showSchemeList(Bundle args) {
    // Both paths end in handleSchemeResult: the tablet dialog through onSchemeSelected, the phone
    // list through request 100.
    if (isTablet) {
      showSchemeListDialog(args);
    } else
      openSchemeListActivity(args);
  }

  private void showSchemeListDialog(Bundle bundle) {
    SchemeListDialogFragment fragment = new SchemeListDialogFragment();
    fragment.setListener(this);
    fragment.setArguments(bundle);
    fragment.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
  }

  private void openSchemeListActivity(Bundle args) {
    Intent intent = new Intent(this, TransactionCommonListActivity.class);
    // The arguments travel nested under distributor_scheme_list_args_key.
    intent.putExtra("distributor_scheme_list_args_key", args);
    startActivityForResult(intent, 100);
  }


  @Override
  public void onSchemeSelected(Bundle bundle) {
    handleSchemeResult(bundle);
  }

  private void handleSchemeResult(Bundle extras) {
    stpController.onSchemePicked(extras);
  }

  public void onPreviousMonth() {
    // Opens the terms screen as Investor with section 8; acceptance returns under request 103.
    Bundle bundle = new Bundle();
    bundle.putString("user_type", "Investor");
    bundle.putInt("section", 8);
    Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
    intent.putExtras(bundle);
    startActivityForResult(intent, 103);
  }

  private void handleTermsResult(Bundle data) {
    // A missing is_tc_accepted flag counts as not accepted.
    stpController.setLoadingState(data.getBoolean("is_tc_accepted", false));
  }

  /**
   * Returns false only for a tablet distributor whose user info form fails EUIN validation, and a
   * valid form is submitted first; that form must be present in its container.
   */
  boolean onRequestCallBack() {
    boolean isTermsAccepted = true;
    if (isDistributor && isTablet) {
      FragmentManager fm = getSupportFragmentManager();
      TransactionUserInfoFragment fragment = (TransactionUserInfoFragment) fm.findFragmentById(finishUnlessKeptOpen());
      if (fragment.validateEuin()) {
        fragment.submitForm();
      } else {
        isTermsAccepted = false;
      }
    }

    return isTermsAccepted;
  }

  public void showDatePicker(String startDate, LocalDate maxDate, StpOrder transaction, String startDateKey) {
    DatePickerFragment datePickerFragment = new DatePickerFragment();
    // The picked date returns through onDateSelected to the presenter's setStartDate.
    datePickerFragment.setArguments(DateUtils.buildArgs(startDate, maxDate, startDateKey));
    datePickerFragment.show(getFragmentManager(), "DatePicker");
  }

  public void showDatePickerWithCallback(boolean isStarted, LocalDate maxDate, StpContract.StpResultListener listener, String tag, StpOrder transaction, String startDateKey) {
    // Stores the listener and passes tag as the start date.
    termsCallback = listener;
    showDatePicker(tag, maxDate, transaction, startDateKey);
  }

  public void runAfterDismiss() {
    finishWithSuccess();
  }

  private void finishWithSuccess() {
    // Reports is_success true with RESULT_OK before finishing.
    Intent intent = new Intent();
    intent.putExtra("is_success", true);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void onDateSelected(int year, int month, int day, String dateType) {
    stpController.setStartDate(year, month, day, dateType);
  }
}
