/*
 * Hosts the registration flow in one fragment container and is the RegistrationListener that its
 * fragments call back into. The first fragment shown depends on two stored settings, and
 * onRequestCallBack clears those same settings, so a fresh start after that call begins again at
 * the details step. onNewClientRequested stores a registration time from a server request,
 * schedules the daily UpdateService alarm, and then hands over to the home screen. On tablets the
 * container is sized and placed in code when the screen is created and again on each configuration
 * change.
 */
package com.briteTo.ui.registration;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.refersh.UpdateService;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SettingsManager;
import com.briteTo.utils.StorageUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Screen hosting the registration fragments.
 */
public class AppRegistrationScreen extends BaseActivity implements RegistrationListener {

    private static final String TAG = AppRegistrationScreen.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.registration);
        SettingsManager settingsManager = SettingsManager.getInstance();
        hideHeader();
        positionContainer();
        // With no stored Guid, or with Registered_User set, the details form is shown. Only a
        // stored Guid for a user not yet marked registered resumes at OTP verification.
        FragmentNavigator.clearAndReplace(
                this, R.id.reg_fragment_container,
                TextUtils.isEmpty(settingsManager.getString("Guid", ""))
                        || settingsManager.getBoolean("Registered_User", false)
                        ? new RegistrationDetailsFragment() : new OtpVerificationFragment());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the tablet sizing again after a configuration change, because those params are
        // set in code rather than by the layout.
        positionContainer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void positionContainer() {
        // Only tablets are changed; on other devices the container keeps the params from
        // R.layout.registration. The width comes from container_width, and the value of
        // container_topmargin becomes the top margin, which centres the container below the image
        // view.
        if (ScreenUtils.isTablet(this)) {
            int screenWidth = getResources().getDimensionPixelSize(R.dimen.container_width);
            ImageView image = (ImageView) findViewById(R.id.image);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.BELOW, image.getId());
            int bottomMargin = getResources().getDimensionPixelSize(R.dimen.container_topmargin);
            params.setMargins(0, bottomMargin, 0, 0);
            findViewById(R.id.reg_fragment_container).setLayoutParams(params);
        }
    }

    @Override
    public void onNewClientRequested() {
        // The base directory is created only while external storage is mounted. Otherwise this
        // step is skipped and registration still completes.
        if (StorageUtils.isExternalStorageMounted()) {
            FileStorage.ensureBaseDir(this);
        }
        // finishRegistration only starts the registration-time request. Its reply may arrive after
        // this activity has finished, and the callback writes only to SettingsManager, touching no
        // view of this screen.
        finishRegistration();
        startActivity(new Intent(this, NewHomeActivity.class));
        finish();
    }

    private void finishRegistration() {
        fetchRegistrationTime();
        onNextMonth();
    }

    /**
     * Schedules a daily repeating alarm at 20:00 that starts UpdateService.
     */
    protected void onNextMonth() {
        Calendar updateTimeCalendar = new GregorianCalendar();
        long updateTicks = DateUtils.currentTimeMillis();
        updateTimeCalendar.setTimeInMillis(updateTicks);

        // Calendar for the first trigger of the daily update
        Calendar currentTimeCalendar = new GregorianCalendar();
        currentTimeCalendar.set(Calendar.YEAR,
                updateTimeCalendar.get(Calendar.YEAR));
        currentTimeCalendar.set(Calendar.MONTH,
                updateTimeCalendar.get(Calendar.MONTH));
        currentTimeCalendar.set(Calendar.DATE,
                updateTimeCalendar.get(Calendar.DATE));
        currentTimeCalendar.set(Calendar.HOUR_OF_DAY, 20);
        currentTimeCalendar.set(Calendar.MINUTE, 0);
        currentTimeCalendar.set(Calendar.SECOND, 0);
        currentTimeCalendar.set(Calendar.MILLISECOND, updateTimeCalendar.get(Calendar.MILLISECOND));
        // Example: if DateUtils.currentTimeMillis() falls at 09:15:30.250, the first trigger is
        // 20:00:00.250 on that same day, because the time-of-day fields are overwritten and only
        // the milliseconds carry over. If the moment is already past 20:00, firstTicks lies in the
        // past and AlarmManager fires the alarm at once.
        long firstTicks = currentTimeCalendar.getTimeInMillis();

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with an identical Intent yields the same PendingIntent each time, so a
        // repeated call replaces the scheduled alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getService(this, 0, new Intent(this, UpdateService.class), 0);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day between triggers. RTC_WAKEUP uses
        // wall-clock time and wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTicks, 24 * 60 * 60 * 1000, pi);
    }

    private void fetchRegistrationTime() {
        // app_reg_time is written on every path: the server value when the response carries one,
        // otherwise DateUtils.currentTicks().
        RequestProcessor.process(RequestProvider.buildUserIdRequest(new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> response) {
                if (response != null && response.value != null) {
                    // response.value must be a Long here; any other type fails this cast.
                    long updateTicks = (Long) response.value;
                    SettingsManager.getInstance().putLong("app_reg_time", updateTicks);
                } else {
                    long updateTicks = DateUtils.currentTicks();
                    SettingsManager.getInstance().putLong("app_reg_time", updateTicks);
                }
            }

            @Override
            public void onInvestorSelected(StatusInfo response) {
                long updateTicks = DateUtils.currentTicks();
                SettingsManager.getInstance().putLong("app_reg_time", updateTicks);
            }

            @Override
            public Context getContext() {
                return getApplicationContext();
            }
        }));

    }
    @Override
    public void onPreviousMonth() {
        FragmentNavigator.replaceWithBackStack(this, R.id.reg_fragment_container, new OtpVerificationFragment());
    }

    @Override
    public void onRequestCallBack() {
        // Pops the back stack and clears Guid and Registered_User before the details form replaces
        // the container, so onCreate would also open the details form next time.
        FragmentNavigator.popBackStackSafely(getSupportFragmentManager());
        SettingsManager settingsManager = SettingsManager.getInstance();
        settingsManager.putBoolean("Registered_User", false);
        settingsManager.putString("Guid", "");
        FragmentNavigator.clearAndReplace(this, R.id.reg_fragment_container, new RegistrationDetailsFragment());
    }
}
