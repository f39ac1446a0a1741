/*
 * Shows a splash layout and, after a delay, decides whether to open the home screen or the
 * registration screen. Each resume posts a delayed message, and its handler checks the app
 * signature and root status, resets stored event-gallery data once on newer versions, and loads
 * configuration. It then derives an app status from stored registration fields: 1 leads to home
 * and 0 to registration. That status goes through an app-version check, which can stop the flow
 * with an update dialog, and then, for status 0 only, a Branch referral session that stores
 * referrer fields before navigating. Navigation happens only while the activity is resumed, so a
 * paused splash runs the whole check again on its next resume.
 */
package com.briteTo.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.h.model.MessageResponse;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.Referral.ReferralUtils;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.ui.registration.AppRegistrationScreen;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.ConfigLoader;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.SettingsManager;
import com.briteTo.utils.SignatureVerifier;
import com.briteTo.utils.UserActionDialog;
import com.scottyab.rootbeer.RootBeer;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import org.json.JSONException;

/**
 * 
 * Splash screen of the app
 * 
 */

public class SplashScreen extends FragmentActivity {
	private static final String TAG = SplashScreen.class.getSimpleName();

	/**
	 * Delay between each resume and the check; it is static, so every instance shares it.
	 */
	private static int splashDelayMillis = 3000;
	private ImageView splashImage = null;
	/**
	 * Set false in onPause and true in onResume; the start methods check it, so a splash in the
	 * background never launches the next screen or finishes itself.
	 */
	private boolean resumed = true;
    private String key ="YOUR_KEY_HERE";

	/*
	 * After the splash delay, checks the app integrity and decides which screen comes next
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The isFinishing check stops a message that arrives after finish from starting a
			// second navigation.
			if ((msg.what == 100) && (!isFinishing())) {
                    SettingsManager settings = SettingsManager.getInstance();
                    String countryCode = settings.getString("Country_Code", "");
                    boolean isValid;
                    try {
                        // An invalid signature or a rooted device ends the flow here with a dialog
                        // and no navigation. If the package cannot be found, the exception is only
                        // logged and the flow continues as if both checks passed.
                        isValid = SignatureVerifier.isSignatureValid(SplashScreen.this.getApplicationContext());
                        if (!isValid) {
                            showTamperDialog();
                            return;
                        }
                        if(isRootedDevice()){
                            return;
                        }
             } catch(PackageManager.NameNotFoundException e){
                        AppLogger.verbose(TAG, e.getMessage());
                    }
                    checkFirstRunVersion();
                    runCheck();
                    // For a registered user with State and City set, a non-empty User_Type gives
                    // status 1. If State or City is missing, the stored country code decides
                    // instead. Example: Registered_User true, City empty and Country_Code empty
                    // give 0, so the registration screen opens.
                    if (settings.getBoolean2("Registered_User", false)) {
                         if(TextUtils.isEmpty(settings.getString("State", "")) || TextUtils.isEmpty(settings.getString("City", ""))) {
                             // state or city missing: a country code other than the default still counts as logged in
                             if(!TextUtils.isEmpty(countryCode) && !countryCode.equals(getString(R.string.country_code))){
                                 checkForUpdate((byte) 1);
                             }else{
                                 checkForUpdate((byte)0);
                             }
                         }else if(!TextUtils.isEmpty(settings.getString("User_Type", ""))){
                              checkForUpdate((byte)1);
                         }else{
                             checkForUpdate((byte) 0);
                         }
                    } else {
                        checkForUpdate((byte)0);
                    }

			}
		}
	};

	private void runCheck() {
		new ConfigLoader(this).load();
	}

    private void checkFirstRunVersion() {

        // Defaults to true, so on the first run with a version code above 109 the flag is cleared
        // and the gallery is reset once; later launches read false and skip the reset.
        boolean isEventGalleryResetRequired = SettingsManager.getInstance().getBoolean2("is_event_gallery_version", true);

        // If the package lookup fails, the flag stays unchanged, so the check is tried again on
        // the next launch.
        try {
            int versionCode = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;

            if(versionCode > 109 && isEventGalleryResetRequired) {
                AppLogger.warn(TAG, "app version is +" + versionCode);
                SettingsManager.getInstance().putBoolean("is_event_gallery_version", false);
                DataRepository.getInstance(this).resetEventGallery();
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

	/*
	 * Opens the registration screen while the splash screen is in the foreground
	 */
	private void startRegistrationScreen() {
		// While paused this does nothing; onResume posts a new message, so the decision is made
		// again.
		if (resumed) {
			Intent intent = new Intent(this, AppRegistrationScreen.class);
			startActivity(intent);
			finish();
		}
	}

	/*
	 * Opens the home screen while the splash screen is in the foreground
	 */
	private void startHomeScreen() {
		if (resumed) {
			Intent intent = new Intent(this, NewHomeActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	@TargetApi(16)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLogger.debug("fcm token : ", SettingsManager.getInstance().getString("iprumf_reg id","null"));
		Intent referrerIntent = getIntent();
		if(referrerIntent != null){

			AppLogger.debug("ref","refferer intent : " +referrerIntent);
			if(referrerIntent.getExtras() != null) {
				AppLogger.debug("ref", "refferer : " + referrerIntent.getExtras().getString("referrer"));
			}
		}
		if (!DeviceUtils.isTablet(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.splash_screen);
		bindViews();
		checkPlayServices();
		initCrashlytics();

        if(IPruMFApplication.getAppMode() != 3)
		    AppLogger.setContext(getApplicationContext());
		Intent intent = getIntent();
		String action = intent.getAction();
		Uri data = intent.getData();
	}

	/**
	 * alert box for rooted devices
	 */
	private void showRootedDeviceDialog() {
		new AppDialog(SplashScreen.this).setMessage(R.string.rooted_device_check)
				.setPositiveButtonText(R.string.ok)
				.setCancelable(false)
				.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SplashScreen.this.finish();
						// The dialog cannot be cancelled and its only button finishes the activity
						// and exits the process, so there is no way to continue into the app.
						System.exit(0);
					}
				})
				.show();
	}


	private boolean isRootedDevice(){
		boolean isRooted = false;
        RootBeer rootBeer = new RootBeer(this);
        CommonUtils.isEmulator();
        isRooted = rootBeer.isRooted();
        if (isRooted) {
            // we found indication of root
            showRootedDeviceDialog();
		}
		return isRooted;
	}

    //when build/keystore sign is different/tampered.
    private void showTamperDialog() {
        // The button dismisses the dialog and finishes every activity in this task.
        new AppDialog(SplashScreen.this).setMessage(R.string.tamper_device_check)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                        finishAffinity();
                })
                .show();
    }

	private void initCrashlytics() {
		Fabric.with(this, new Crashlytics());
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.startReport(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsHelper.stopReport(this);
	}

	/**
	 * binding resources to members..
	 */
	private void bindViews() {
		splashImage = (ImageView) findViewById(R.id.splash_screen_img);
	}

	/**
	 * The listener takes one of three paths. If the result has data, it shows the update dialog. A
	 * request type 3136 result without data falls back to the stored update flag. Anything else,
	 * including a null result, clears the stored flags and continues to the referral check.
	 */
	private void checkForUpdate(final byte appStatus) {
		DataRepository.getInstance(this)
				.fetchAppVersionInfo(new ResultListener() {
					@Override
					public <T> void onResult(ApiResult<T> result) {
						SettingsManager manager = SettingsManager.getInstance();
						// Once the update dialog is shown, this path opens no next screen. The tag
						// check keeps a second dialog from stacking when the check runs again
						// after a resume.
						if (result != null && result.getData() != null) {
							if(!DialogUtils.isFragmentVisible(SplashScreen.this, getResources().getString(R.string.app_update_dialog_tag))) {

								MessageResponse resp = (MessageResponse) result
										.getData();
								try {
									DialogUtils.showAppUpdateDialog(
											SplashScreen.this,
											resp.getMessage(),
											createUpdateCallback());
									// The stored flag and message let the 3136 path show the same
									// dialog later without fresh data. Any exception while showing
									// the dialog is ignored and the flags are left unset.
									manager.putBoolean("update_availability",
											true);
									manager.putString("message",
											resp.getMessage());
								} catch (Exception e) {

								}
							}
						} else if (result != null
								&& result.getRequestType() == 3136) {
							// Example: an earlier run stored update_availability true and message
							// X, so a 3136 result without data shows X again, or the default
							// message if none is stored, and does not navigate.
							if (manager.getBoolean2("update_availability", false)) {
								if(!DialogUtils.isFragmentVisible(SplashScreen.this, getResources().getString(R.string.app_update_dialog_tag))) {
									try {
										DialogUtils
												.showAppUpdateDialog(
														SplashScreen.this,
														manager.getString(
																"message",
																getResources()
																		.getString(
																				R.string.app_update_default_message)),
														createUpdateCallback());
									} catch (Exception e) {
									}
								}
							} else {
								checkBranchData(appStatus);
							}
						} else {
							manager.putBoolean("update_availability", false);
							manager.putString("message", "");
							checkBranchData(appStatus);
						}
					}
				});
	}

	/**
	 * A positive answer opens the store listing through the market scheme, falling back to the web
	 * store URL if no app handles that. A negative answer does nothing, so the splash stays on
	 * screen.
	 */
	private UserActionDialog.DialogListener createUpdateCallback() {
		return new UserActionDialog.DialogListener() {

			@Override
			public void onResult(boolean result) {
				if (result) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_play_store_url))));
					}
				}
			}

			@Override
			public void onViewReady() {
			}
		};
	}

	private void checkBranchData(byte appStatus) {
		final Branch referralTracker = ReferralUtils
				.getReferralTracker(getApplicationContext());

		// Launches bound for the home screen skip the referral session and navigate at once.
		if (1 != appStatus) {
			AppLogger.verbose(TAG + " branch io "  , "checkForBranchData");
			// The session is opened with this intent's data URI, so a launch from a deep link
			// passes that link to Branch.
			referralTracker.initSession(((referringParams, error) -> {
				// Only ReferrerGUID is required. The EUIN, sub-broker code and sub-broker ARN code
				// are each stored only when present in the parameters.
				if (error == null && referringParams != null && referringParams.has("ReferrerGUID")) {
					// params are the deep linked params associated with the
					// link that the user clicked before showing up
					AppLogger.verbose(TAG + " branch io - response success",
							(new Gson()).toJson(referringParams));
					try {
						String guid = referringParams.getString("ReferrerGUID");
						SettingsManager.getInstance()
								.putString("ReferrerGUID", guid);

						if (referringParams.has("ReferrerEUIN")) {
							String euin = referringParams.getString("ReferrerEUIN");
							SettingsManager.getInstance()
									.putString("ReferrerEUIN", euin);
						}

						if (referringParams
								.has("ReferrerSubbrokerCode")) {
							String subBrokerCode = referringParams
									.getString("ReferrerSubbrokerCode");
							SettingsManager
									.getInstance()
									.putString(
											"ReferrerSubbrokerCode",
											subBrokerCode);
						}

						if (referringParams
								.has("ReferrerSubbrokerArnCode")) {
							String subBrokerArnCode = referringParams
									.getString("ReferrerSubbrokerArnCode");
							SettingsManager
									.getInstance()
									.putString(
											"ReferrerSubbrokerArnCode",
											subBrokerArnCode);
						}

						openNextScreen(appStatus);

					} catch (JSONException e) {
						// If a field cannot be read, the failure is only logged and openNextScreen
						// is not reached on this path.
						AppLogger.verbose(TAG + " branch io - response failure", "Branch IO failed");
					}
				} else {
					// no params are associated with the link that user clicked
					// before installing the app
					AppLogger.verbose(TAG + " branch io - response success", "Not Referred");
					openNextScreen(appStatus);
				}
			}), getIntent().getData(), SplashScreen.this);
		} else {
			openNextScreen(appStatus);
		}
	}

	private void openNextScreen(byte appStatus) {
		if (1 == appStatus) {
			startHomeScreen();
		} else {
			startRegistrationScreen();
		}
	}

	private void checkPlayServices() {
		int status = GoogleApiAvailability
				.getInstance().isGooglePlayServicesAvailable(SplashScreen.this);
		if (status != ConnectionResult.SUCCESS) {
			// A problem the user can resolve shows Google's error dialog with request code 10000;
			// otherwise a toast is shown. The splash flow continues in both cases.
			if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
				AppLogger.info(TAG, "Gcm recoverable Error ");
				GoogleApiAvailability
						.getInstance().getErrorDialog(SplashScreen.this, status,
								10000)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						"This device is not supported.", Toast.LENGTH_SHORT)
						.show();
				AppLogger.info(TAG, "This device is not supported.");
			}
		}
	}

	@Override
	protected void onResume() {
		// Removing any pending message first keeps at most one check queued, and each resume
		// restarts the full delay. Example: pausing and resuming two seconds after launch runs the
		// check three seconds after the new resume.
		handler.removeMessages(100);
		handler.sendEmptyMessageDelayed(100, splashDelayMillis);
		AnalyticsHelper.trackScreen(this, getString(R.string.flash_screen));
		resumed = true;
        // Facebook app events are activated only in app mode 3, matched by the deactivation in
        // onPause.
        if(IPruMFApplication.getAppMode() == 3) {
            AppLogger.verbose("appfacebook", "activated");
            AppEventsLogger.activateApp(this);
        }
        super.onResume();

	}

	@Override
	public void onPause() {
		resumed = false;

        if(IPruMFApplication.getAppMode() == 3) {
            AppLogger.verbose("appfacebook", "deactivated");
            AppEventsLogger.deactivateApp(this);
        }

        super.onPause();

	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.debug(TAG, "onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);
    }
}
