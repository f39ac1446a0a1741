/*
 * Hosts one NewEventFragment in R.id.fragment_container and routes toolbar clicks, back presses,
 * date picks and client-picker results to it. On creation it asks the server for the current date
 * and stores it under "CurrentDateForEtf". It adds the form only when there is no saved state. The
 * CalendarSyncListener callbacks open IFAListActivity with request code 7, and onActivityResult
 * passes the chosen client id and type back to the form. Each forwarding path finds the fragment
 * by container id. It does nothing when that fragment is not a NewEventFragment, except the back
 * paths, which fall back to default back handling.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.ui.newevent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IFAListActivity;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncListener;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

public class NewEventActivity extends DistributorBaseActivity implements FragmentManager.OnBackStackChangedListener,View.OnClickListener,CalendarSyncListener,DatePickerFragment.DateSelectedListener{

    private static final String TAG = NewEventActivity.class.getSimpleName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sipceased);
        fetchServerDate();
        // The form is added only on a fresh start. After recreation the fragment manager restores
        // the existing form, and calling this again would replace it with a new instance.
        if(savedInstanceState==null)
            showNewEventForm();
        showBackButton();
        showDoneButton();
        setPageTitle(getString(R.string.new_event));
        // On tablets the container width is set here, and onConfigurationChanged repeats it so the
        // width is set again after a configuration change.
        if(ScreenUtils.isTablet(this))
            setPanelWidth(R.id.fragment_container);

    }

    private void showNewEventForm() {
        // DATE is read as a long, with -1 when the extra is absent, and that value goes to the
        // form unchanged.
        if(getIntent()!=null)
            showFragment(NewEventFragment.newInstance(getIntent().getLongExtra("DATE",-1)));
    }

    /**
     * replace keeps at most one fragment in the container. In this class, lookups go by container
     * id, not by the "tag" tag.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment,"tag")
                .commit();

    }
    @Override
    public void onDateSelected(int result, int month, int year, final String tag) {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if( fragment instanceof NewEventFragment)
            ((NewEventFragment)fragment).onDateSelected(result,month,year,tag);

    }

    @Override
    public void onSyncError(String id) {
        Intent intent=new Intent(NewEventActivity.this, IFAListActivity.class);
        intent.putExtra("SELECTED_TYPE", "CLIENT_SELECTION");
        intent.putExtra("SELECTED_CLIENT",id);
        startActivityForResult(intent, 7);
    }

    @Override
    public void onNewClientRequested() {
        enableAddButton();
    }

    @Override
    public void onNextMonth() {
        disableAddButton();
    }

    @Override
    public void onSyncProgress(String id, String type) {
        Intent intent=new Intent(NewEventActivity.this, IFAListActivity.class);
        intent.putExtra("SELECTED_TYPE", type);
        intent.putExtra("SELECTED_CLIENT",id);
        startActivityForResult(intent, 7);
    }

    @Override
    public void onClick(View v) {
        // Back and close both go through submitOrGoBack, so the form decides whether to submit or
        // close. Add only hides the keyboard, done submits, and any other id goes to the base
        // class.
        switch (v.getId()){
            case R.id.distributor_back_btn:
                submitOrGoBack();
                return;
            case R.id.distributor_close_btn:
                submitOrGoBack();
                return;
            case R.id.add_btn:
                dismissKeyboard();
                return;
            case R.id.done_btn:
                submitCurrentEvent();
                return;
            default:
                super.onClick(v);
        }
    }
    /**
     * Matches onBackPressed. While the form is showing, submitOrClose decides what happens;
     * otherwise onBackPressed runs, and with no form it falls through to the default back
     * behaviour.
     */
    private void submitOrGoBack(){
        hideKeyboard();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if( fragment instanceof NewEventFragment)
            ((NewEventFragment)fragment).submitOrClose();
        else
            onBackPressed();
    }
    private void submitCurrentEvent(){
        hideKeyboard();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if( fragment instanceof NewEventFragment)
            ((NewEventFragment)fragment).submitEvent();
    }
    private void dismissKeyboard(){
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {

        hideKeyboard();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if( fragment instanceof NewEventFragment)
            ((NewEventFragment)fragment).submitOrClose();
        else
            super.onBackPressed();
    }

    // Stores the server's current date, falling back to the device time.
    private void fetchServerDate() {

        // Both callback paths dismiss all dialogs and then write "CurrentDateForEtf": the server
        // value when one is present, otherwise DateUtils.currentTimeMillis().
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> valueHolder) {
                DialogUtils.dismissAllDialogs();
                if(valueHolder!=null && valueHolder.value!=null){
                    // The response value is cast to Long, so the request is expected to return a
                    // millisecond timestamp.
                    long time = (Long) valueHolder.value;
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", time);
                }else{
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
                }
            }

            @Override
            public void onInvestorSelected(StatusInfo statusInfo) {
                DialogUtils.dismissAllDialogs();
                PreferenceManager.getInstance().putLong("CurrentDateForEtf",DateUtils.currentTimeMillis());
            }

            @Override
            public Context getContext() {
                return NewEventActivity.this.getApplicationContext();
            }
        };
        RequestProcessor.process(RequestProvider.buildUserIdRequest(apiCallback));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackStackChanged() {

        Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if( fragment1 instanceof NewEventFragment){
            hideAddButton();
            showBackButton();
            showDoneButton();
            setPageTitle(getString(R.string.new_event).toUpperCase());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The tablet width is recomputed before the super call on each configuration change.
        if(ScreenUtils.isTablet(this))
            setPanelWidth(R.id.fragment_container);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 7:
                        Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                        hideEditButton();
                        showBackButton();
                        showDoneButton();
                        setPageTitle(getString(R.string.new_event).toUpperCase());
                        if( fragment1 instanceof NewEventFragment){
                            NewEventFragment fragment = (NewEventFragment)fragment1;
                            if(data!=null)
                                fragment.onPickerResult(data.getStringExtra("SELECTED_CLIENT"), data.getStringExtra("SELECTED_TYPE"));
                        }

                        break;
                    default:
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
