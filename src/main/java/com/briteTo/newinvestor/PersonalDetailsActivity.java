/*
 * Runs the new-investor personal details flow and picks its first step from the stored user type:
 * distributor-type users go straight to the details form, and everyone else first passes an OTP
 * step. After OTP, the verified mobile is used to look up the applicant through
 * IfaTransactionService. The status of the first record returned then leads to one of three
 * outcomes: a message with a reason sent to the server, a KYC mobile fragment, or the details
 * form. Fragments report back through the listener callbacks, and the child activities are all
 * started with request code 127, whose OK result closes this screen as well. The mobile, country
 * code, date-of-birth and pincode fields and the InvestorSession singleton carry state between
 * these steps.
 */
package com.briteTo.newinvestor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.request.UserProfileRequest;
import com.briteTo.distributortransaction.ifa.report.model.ApplicantDetails;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.newinvestor.model.ContactInfo;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.InvestorForm;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Date;

/**
 * Screen that collects the personal and contact details of a new investor.
 *
 */
public class PersonalDetailsActivity extends DistributorBaseActivity
		implements DatePickerFragment.DateSelectedListener, KycMobileFragment.KycListener, OtpFragment.OtpListener,
		ConfirmationCallback {

	/** The Constant TAG. */
	private static final String TAG = PersonalDetailsActivity.class.getSimpleName();

	/**
	 * Created only in the OTP branch of showInitialFragment; while it is null,
	 * fetchApplicantStatus sends no request.
	 */
	private IfaTransactionService service;
	/**
	 * Set together with appPincode in populateApplicantDetails and later handed to
	 * KycVerificationFragment by onNextMonth; null until a lookup has succeeded.
	 */
	private String appDob;
	private String appPincode;
	/**
	 * Set together with countryCode by onOtpVerified and copied into the session contact by
	 * onVerificationChanged.
	 */
	private String mobile;
	private String countryCode;

	/**
	 * Both type getters fall back to an empty string, so the equalsIgnoreCase checks below simply
	 * fail when nothing is stored.
	 */
	public static String getCurrentUserType() {
		return PreferenceManager.getInstance().getString("current_user_type", "");
	}

	public static String getNewInvestorUserType() {
		return PreferenceManager.getInstance().getString("current_new_investor_user_type", "");
	}

	public static boolean isDistributor() {
		return getCurrentUserType().equalsIgnoreCase("Distributor")
				|| getNewInvestorUserType().equalsIgnoreCase("New_Investor_Distributor");
	}

	/**
	 * Both preferences must match, unlike isDistributor where either one is enough.
	 */
	public static boolean isRelationshipManager() {
		return getCurrentUserType().equalsIgnoreCase("Relationship Manager")
				&& getNewInvestorUserType().equalsIgnoreCase("New_Investor_Distributor");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.briteTo.transaction.common.DistributorBaseActivity#onCreate (android.os.Bundle)
	 */
	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.activity_personal_details);
		setPageTitle(getString(R.string.personal_info_page_title));
		showBackButton();
		showInitialFragment();
	}

	/**
	 * Distributor-type users get the form at once with the session mobile cleared. Other users get
	 * the OTP fragment and the service that the later status lookup needs.
	 */
	private void showInitialFragment() {
		if (isDistributor() || isRelationshipManager()) {
			FragmentNavigator.clearAndReplace(this, R.id.personal_contact_info_container,
					new PersonalDetailsFragment());
			InvestorSession.getInstance().getContact().getAddressDetails().setMobile("");
		} else {
			FragmentNavigator.clearAndReplace(this, R.id.personal_contact_info_container, new OtpFragment());
			service = new IfaTransactionService(true, false, true);
		}
		adjustPanelWidth();
	}

	/**
	 * Runs only on tablets, and runs again on every configuration change.
	 */
	private void adjustPanelWidth() {
		if (ScreenUtils.isTablet(this)) {
			setPanelWidth(R.id.new_investor_personal_details_tab_root);
		}
	}

	@Override
	public void onOtpVerified(String phoneNumber, String countryCode) {
		// The number and country code are stored before the lookup because both
		// fetchApplicantStatus and the later onVerificationChanged read these fields.
		mobile = phoneNumber;
		this.countryCode = countryCode;
		fetchApplicantStatus();
	}

	/**
	 * On result.
	 *
	 * @param resultCode the result code
	 * @param resultData the result data
	 */
	@Override
	public void onResult(final int resultCode, Bundle resultData) {
		// The two checks are independent. Code 3 opens KYC details under request 127, and code 1
		// from a non-distributor user fetches the saved details and submits them.
		if (resultCode == 3) {
			AppLogger.debug(TAG, "Launching KYC screen!");
			startActivityForResult(new Intent(this, KycDetailsActivity.class), 127);
		}
		if (!NewInvestorService.isDistributorUser() && resultCode == 1) {
			AppLogger.debug(TAG, "Launching Nominee screen!");
			fetchAndSubmitSavedDetails();
		}
	}

	private void openNomineeScreen() {
		Intent intent = new Intent(this, NomineeActivity.class);
		startActivityForResult(intent, 127);
	}

	/**
	 * Chains three calls: fetch the saved details, read the profile from the session rather than
	 * from resultData, then submit its form. The progress dialog shown here stays up until
	 * submitInvestorForm's callbacks dismiss it, and a missing profile is reported as error 21.
	 */
	private void fetchAndSubmitSavedDetails() {
		if (NetworkUtils.isNetworkConnected(this)) {
			DialogUtils.showProgressDialog(this, R.string.loading);
			NewInvestorService.fetchSavedDetails(getInvestorNameOrEmpty(), getSavedId(), new ResultListener() {

				@Override
				public void onSuccess(final Object resultData) {
					Portfolio portfolio = InvestorSession.getInstance().getProfile();
					if (portfolio != null) {
						InvestorForm form = portfolio.getContactDetails();
						submitInvestorForm(form);
					} else {
						DialogUtils.dismissAllDialogs();
						AppLogger.debug(TAG, "Null SavedDetails!");
						handleError((byte) 21);
					}
				}

				@Override
				public void onError(final byte errorCode) {
					DialogUtils.dismissAllDialogs();
					handleError(errorCode);
				}
			});
		} else {
			DialogUtils.showNetworkError(this);
		}
	}

	private void fetchApplicantStatus() {
		hideKeyboard();
		if (NetworkUtils.isNetworkConnected(this)) {
			DialogUtils.showProgressDialog(this, R.string.loading);
			if (service != null) {
				UserProfileRequest request = new UserProfileRequest();
				// The investor name, or an empty string, is sent as the PAN value, together with
				// the verified mobile and mode "GM".
				request.setPan(getInvestorNameOrEmpty());
				request.mode = "GM";
				request.mobile = mobile;
				service.fetchTaxStatements(request, new ResultListener() {
					@Override
					public void onSuccess(final Object data) {
						// Unchecked cast; it assumes the service delivers a list of
						// ApplicantDetails.
						handleApplicantList((ArrayList<ApplicantDetails>) data);
					}

					private void handleApplicantList(ArrayList<ApplicantDetails> data) {
						DialogUtils.dismissAllDialogs();
						// Only the first record is used. A null or empty list becomes error 127,
						// whose alert closes the screen.
						if (data != null && data.size() > 0) {
							handleApplicantStatus(data.get(0));
						} else
							handleError((byte) 127);
					}

					@Override
					public void onError(byte errorCode) {
						DialogUtils.dismissAllDialogs();
						handleError(errorCode);
					}
				});
			}
		} else {
			DialogUtils.showNetworkError(this);
		}
	}

	/**
	 * Maps the status as follows: "0", "2" and "3" pick a message, report the reason and show the
	 * message; "200" and "203" move on through populateApplicantDetails; any other code leaves
	 * resId empty and does nothing. An empty status becomes error 127.
	 */
	private void handleApplicantStatus(ApplicantDetails response) {
		if (response != null) {
			if (response != null && !TextUtils.isEmpty(response.getStatus())) {
				String statusCode = response.getStatus();
				String resId = "";
				if (statusCode.equals("0")) {
					resId = getString(R.string.kyc_status_0_for_investor);
				} else if (statusCode.equals("200")) {
					populateApplicantDetails(response);
				} else if (statusCode.equals("2")) {
					resId = getString(R.string.kyc_status_2);
				} else if (statusCode.equals("3")) {
					resId = getString(R.string.kyc_status_3);
				} else if (statusCode.equals("203")) {
					InvestorSession investorSession = InvestorSession.getInstance();
					InvestorDetails details = investorSession.getContact().getFirstPlan().getDetails();
					// For 203 we need to show mobile no. and email prefilled from saved data.
					String maskedNumber = response.getMskMobileNo();
					// The saved-data fallback runs only when both masked fields are empty, and
					// each field is filled only if it is still empty. The masked values come from
					// the same saved email and mobile.
					if (TextUtils.isEmpty(response.getMskEmail()) && TextUtils.isEmpty(maskedNumber)) {
						if (TextUtils.isEmpty(response.getAppMobileNo()))
							response.setAppMobileNo(details.remarkFive);
						if (TextUtils.isEmpty(response.getAppDobDt()))
							response.setAppDobDt(details.remarkOne);
						if (TextUtils.isEmpty(response.getAppPerPincd()))
							response.setAppPerPincd(details.remarkTwo);
						if (TextUtils.isEmpty(response.getAppEmail()))
							response.setAppEmail(details.remarkThree);
						if (TextUtils.isEmpty(response.getMskEmail()))
							response.setMskEmail(maskEmail(details.remarkThree));
						if (TextUtils.isEmpty(response.getMskMobileNo()))
							response.setMskMobileNo(maskMobile(details.remarkFive));
					}
					populateApplicantDetails(response);
				}

				if (!TextUtils.isEmpty(resId)) {
					sendMobileStatus(statusCode, getInvestorNameOrEmpty(), false);
					showErrorMessage(resId);
				}
			} else {
				handleError((byte) 127);
			}
		}
	}

	private String maskEmail(String email) {
		if (!TextUtils.isEmpty(email)) {
			email = CommonUtils.nullToEmpty(email).replaceAll(".(?=[^@]{3,}@)", "X");
		}
		return email;
	}

	/**
	 * Replaces each digit that has at least three digits after it, so "12345678" becomes
	 * "XXXXX678". An empty or null value is returned unchanged.
	 */
	private String maskMobile(String mobile) {
		if (!TextUtils.isEmpty(mobile)) {
			mobile = CommonUtils.nullToEmpty(mobile).replaceAll("\\d(?=\\d{3,})", "X");
		}
		return mobile;
	}

	private void populateApplicantDetails(final ApplicantDetails detail) {
		String mskNumber = detail.getMskMobileNo();
		String mskEmail = detail.getMskEmail();
		appDob = detail.getAppDobDt();
		appPincode = detail.getAppPerPincd();
		// At least one masked contact value is needed to go on; otherwise error 127 closes the
		// screen.
		if (TextUtils.isEmpty(mskNumber) && TextUtils.isEmpty(mskEmail)) {
			handleError((byte) 127);
		} else {
			// Status "200" goes straight to the form by replacing the current fragment. Other
			// statuses show the KYC mobile fragment on the back stack.
			if ("200".equals(detail.getStatus())) {
				onVerificationChanged(false);
			} else {
				KycMobileFragment kycMobileFragment = KycMobileFragment.newInstance(detail);
				FragmentNavigator.replaceWithBackStack(this, R.id.personal_contact_info_container, kycMobileFragment);
			}
		}
	}

	/**
	 * Builds a reason from the status code, and an unmatched code sends an empty reason. Without a
	 * network the report is skipped silently. The progress dialog is shown only when the flag is
	 * false, and the one call site passes false.
	 */
	private void sendMobileStatus(final String statusCode, final String clientName, final boolean showProgressDialog) {
		String reason = "";
		if (!TextUtils.isEmpty(statusCode)) {
			if (statusCode.equalsIgnoreCase("0")) {
				reason = getString(R.string.submit_mobile_reason_status_0);
			} else if (statusCode.equalsIgnoreCase("2")) {
				reason = getString(R.string.submit_mobile_reason_status_2);
			} else if (statusCode.equalsIgnoreCase("3")) {
				reason = getString(R.string.submit_mobile_reason_status_3);
			} else if (statusCode.equals("4")) {
				reason = "KYC not verified";
			}
			if (NetworkUtils.isNetworkConnected(this)) {
				if (!showProgressDialog) {
					DialogUtils.showProgressDialog(this, R.string.loading);
				}
				NewInvestorService.submitMobileNumber(clientName, reason, new ResultListener() {

					@Override
					public void onSuccess(final Object resultData) {
						DialogUtils.dismissAllDialogs();
					}

					@Override
					public void onError(final byte errorCode) {
						DialogUtils.dismissAllDialogs();
						// Only a non-distributor user's error 20 is shown (session handling);
						// every other failure of this report is ignored.
						if (!NewInvestorService.isDistributorUser() && errorCode == 20) {
							handleError(errorCode);
						}
					}
				});
			}
		}
	}

	/**
	 * Passes the saved id, the investor name and the form's getters by position, so the argument
	 * order must match submitKycDetails. Each path dismisses the dialog left open by
	 * fetchAndSubmitSavedDetails, and success opens the nominee screen.
	 */
	private void submitInvestorForm(InvestorForm form) {
		if (form != null) {
			if (NetworkUtils.isNetworkConnected(this)) {
				NewInvestorService.submitKycDetails(getSavedId(), form.getFhOccupation(),
						form.getInvGrossAnnualIncCode(), form.getInvIndividualCode(),
						form.getInvOtherInformation(), form.getShOccupation(), form.getJ1GrossAnnualIncCode(),
						form.getJ1IndividualCode(), form.getJ1OtherInformation(), form.getThOccupation(),
						form.getJ2GrossAnnualIncCode(), form.getJ2IndividualCode(), form.getJ2OtherInformation(),
						getInvestorNameOrEmpty(), form.getBirthPlace1(), form.getBirthPlace2(), form.getBirthPlace3(),
						form.getSourceWealth1(), form.getSourceWealth2(), form.getSourceWealth3(),
						form.getAddressType1(), form.getAddressType2(), form.getAddressType3(), new ResultListener() {

							@Override
							public void onSuccess(final Object data) {
								DialogUtils.dismissAllDialogs();
								openNomineeScreen();
							}

							@Override
							public void onError(final byte errorCode) {
								DialogUtils.dismissAllDialogs();
								handleError(errorCode);
							}
						});
			} else {
				DialogUtils.dismissAllDialogs();
				DialogUtils.showNetworkError(PersonalDetailsActivity.this);
			}
		} else {
			DialogUtils.dismissAllDialogs();
			AppLogger.debug(TAG, "Null SavedDetails!");
			handleError((byte) 21);
		}
	}

	/**
	 * Returns an empty string when the contact, the mandate or its id is missing.
	 */
	private String getSavedId() {
		String customerId = "";
		if (InvestorSession.getInstance().getContact() != null) {
			IdStatusResponse response = InvestorSession.getInstance().getContact().getMandate();
			if (response != null && !TextUtils.isEmpty(response.getId())) {
				customerId = response.getId();
			}
		}
		return customerId;
	}

	private String getInvestorNameOrEmpty() {
		String investorName = "";
		NewInvestorData newInvestorData = InvestorSession.getInstance().getContact().getFirstPlan();
		if (newInvestorData != null && !TextUtils.isEmpty(newInvestorData.getInvestorName())) {
			investorName = newInvestorData.getInvestorName();
		}
		return investorName;
	}

	/**
	 * Error 127 shows an alert whose OK finishes the activity. Error 20 redirects to login or
	 * shows session expiry with no alert. Errors 21, 47 and any other code fall through to a plain
	 * alert with a no-op listener. The early returns skip that plain alert.
	 */
	private void handleError(byte errorCode) {
		int resId;

		switch (errorCode) {

			case 127:
				resId = R.string.kyc_internal_data_error;
				DialogUtils.showAlertDialog(this, resId, R.string.ok, (dialog, which) -> onNewClientRequested());
				return;

			case 21:
				resId = R.string.server_internal_error;
				break;

			case 47:
				resId = R.string.error_communicating_to_server;
				break;

			case 20:
				if (isDistributor()) {
					showLoginRedirect(this, "Distributor");
				} else {
					showSessionExpiredDialog(this);
				}
				return;

			default:
				resId = R.string.server_internal_error;
				break;
		}
		DialogUtils.showAlertDialog(this, resId, R.string.ok, DialogUtils.createNoOpListener(this));
	}

	@Override
	public void onNewClientRequested() {
		finish();
	}

	@Override
	public void onError(final int errorCode, final Bundle resultData) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustPanelWidth();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Request 127 is shared by the KYC details and nominee activities, and an OK
				// result from either passes RESULT_OK up and closes this screen. Any other result
				// leaves the screen open.
				case 127:
					setResult(RESULT_OK, new Intent());
					finish();
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onNextMonth() {
		// Uses the date of birth and pincode from the last populateApplicantDetails call, which
		// are null if none has run.
		KycVerificationFragment kycVerificationFragment = KycVerificationFragment.newInstance(appDob, appPincode);
		FragmentNavigator.replaceWithBackStack(this, R.id.personal_contact_info_container, kycVerificationFragment);
	}

	@Override
	public void onVerificationChanged(boolean isVerificationCompleted) {
		PersonalDetailsFragment fragment = new PersonalDetailsFragment();
		// A completed verification hides the keyboard and adds the form on top; otherwise the form
		// replaces the current fragment.
		if (isVerificationCompleted) {
			hideKeyboard();
			FragmentNavigator.addWithBackStack(this, R.id.personal_contact_info_container, fragment);
		} else {
			FragmentNavigator.replaceWithBackStack(this, R.id.personal_contact_info_container, fragment);
		}
		// The mobile and its country code come from onOtpVerified and are written to the session
		// after the form is shown.
		ContactInfo newInvestorContactInfo = InvestorSession.getInstance().getContact().getAddressDetails();
		newInvestorContactInfo.setMobile(mobile);
		newInvestorContactInfo.setCountryCode(countryCode);
	}

	@Override
	public void onDateChanged(LocalDate date) {
		DatePickerFragment pd = new DatePickerFragment();
		Bundle args = buildDatePickerArgs(date);
		pd.setArguments(args);
		pd.show(getFragmentManager(), "DatePicker");
	}

	/**
	 * A null date defaults to today. For example, 15 March 2020 gives day 15, month 2 and year
	 * 2020, and the maximum is the current time in milliseconds.
	 */
	private Bundle buildDatePickerArgs(LocalDate date) {
		if (date == null)
			date = LocalDate.now();

		final Date today = new Date();
		int day = date.getDayOfMonth();
		// The stored month is one less than getMonthValue(). onDateSelected adds the one back before LocalDate.of, so
		// keep the two in step.
		int month = date.getMonthValue() - 1;
		int year = date.getYear();
		Bundle args = new Bundle();
		args.putInt("day", day);
		args.putInt("month", month);
		args.putInt("year", year);
		args.putLong("minimum_date", -1L);
		args.putLong("maximum_date", today.getTime());
		return args;
	}

	@Override
	public void onDateSelected(int year, int monthOfYear, int dayOfMonth, String tag) {
		// Month 2 from the picker becomes March here.
		LocalDate dob = LocalDate.of(year, monthOfYear + 1, dayOfMonth);
		Fragment personalDetailsFragment = getSupportFragmentManager().findFragmentById(R.id.personal_contact_info_container);
		// The date is applied only when the fragment shown is a KycVerificationFragment; otherwise
		// it is dropped.
		if (personalDetailsFragment instanceof KycVerificationFragment) {
			((KycVerificationFragment) personalDetailsFragment).setDateOfBirth(dob);
		}
	}

	@Override
	public void onPreviousMonth() {
		// Closes the screen through the same path as error 127.
		onNewClientRequested();
	}
}
