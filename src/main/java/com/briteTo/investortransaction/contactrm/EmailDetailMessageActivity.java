/*
 * Hosts an email's detail view and its reply composer in one container, keeping the toolbar title
 * and reply button in step with whichever fragment is on top. onCreate shows the detail fragment
 * from the "email_detailed" bundle and shows the reply button for list type 1; tapping reply adds
 * the composer on the back stack with the cached MailBody. Back presses from both the toolbar and
 * the hardware key go through handleBackPress, which asks before discarding a non-empty reply.
 * Subject and folio pickers are opened from composer callbacks, and onActivityResult routes their
 * results back into the composer fragment.
 */
package com.briteTo.investortransaction.contactrm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.investortransaction.model.Amount;
import com.briteTo.investortransaction.model.MailBody;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.UserActionDialog;

public class EmailDetailMessageActivity extends DistributorBaseActivity
        implements FragmentManager.OnBackStackChangedListener, View.OnClickListener,
        LoginRedirectListener, FolioSelectionListener, SchemeListListener {
    private static final String logTag = EmailDetailMessageActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(logTag, "Email detail screen ");
        addContentLayout(R.layout.activity_email_subject);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        showBackButton();
        Bundle mailBundle = this.getIntent().getBundleExtra("email_detailed");
        // Without the bundle nothing is shown in the container.
        if (mailBundle != null) {
            // A missing key reads as 0, which leaves the reply button as it is.
            final byte type = mailBundle.getByte("mail_list_type_key");
            if (type == 1)
                showEmailReply();
            showEmailDetail(mailBundle);

        }
    }

    private void showEmailDetail(Bundle bundle) {
        final EmailDetailFragment fragment = new EmailDetailFragment();
        fragment.setArguments(bundle);
        FragmentNavigator.clearAndReplace(this, R.id.email_container, fragment);
    }

    private void showReplyCompose(Bundle mailBody) {
        final EmailComposeDialogFragment fragment = new EmailComposeDialogFragment();
        fragment.setArguments(mailBody);
        // Added with a back stack entry, so popping it brings back the detail fragment, and
        // onBackStackChanged then restores its title and reply button.
        FragmentNavigator.addWithBackStack(this, R.id.email_container, fragment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.distributor_back_btn:
                handleBackPress(false);
                break;
            case R.id.email_reply:
                Bundle data = null;
                // When no MailBody is cached, the composer gets null arguments.
                final MailBody mailBody = TransactionCache.getInstance().getBundle().getSummary();
                if (mailBody != null) {
                    data = new Bundle();
                    data.putParcelable("mailbody", mailBody);
                }
                showReplyCompose(data);
                // Hidden while composing; onBackStackChanged shows it again once the detail
                // fragment is back on top.
                hideEmailReply();
                setPageTitle(getString(R.string.email_reply));
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    // back is true when called from the hardware back key, false from the toolbar button
    private void handleBackPress(boolean back) {
        // Only the composer gets special handling. A non-empty draft needs confirmation from
        // either back source, an empty draft is popped from the toolbar, and an empty draft on the
        // hardware key stays open. Any other fragment falls back to the default back behaviour.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.email_container);
        if (fragment != null && fragment instanceof EmailComposeDialogFragment) {
            final EmailComposeDialogFragment composeFragment = (EmailComposeDialogFragment) fragment;
            if (!composeFragment.isMessageEmpty()) {
                DialogUtils.showConfirmationDialog(this, getString(R.string.leave_email_compose_in_reply_alert),
                        new UserActionDialog.DialogListener() {
                            @Override
                            public void onViewReady() {
                            }

                            @Override
                            public void onResult(boolean isPositiveButton) {
                                // A negative answer keeps the draft and the composer open.
                                if (isPositiveButton)
                                    FragmentNavigator.popBackStackSafely(getSupportFragmentManager());
                            }
                        });
            } else if (!back) {
                FragmentNavigator.popBackStackSafely(getSupportFragmentManager());
            }
        } else {
            super.onBackPressed();
        }
    }

@Override
    public void onResultCode(byte requestType, int serverResponseCode) {

    }

    @Override
    public void onArgumentsReady(Bundle arguments) {
        // Tablets pick the subject in a dialog over this screen; phones open EmailSubjectActivity,
        // whose choice comes back in onActivityResult under request code 101.
        if (DeviceUtils.isTablet(this)) {
            final SchemeListDialogFragment fragment = new SchemeListDialogFragment();
            fragment.setArguments(arguments);
            fragment.show(getSupportFragmentManager(), logTag);
        } else {
            Intent intent = new Intent(this, EmailSubjectActivity.class);
            intent.putExtra("email_message_key", arguments);
            startActivityForResult(intent, 101);
        }

    }

    @Override
    public void onSchemeSelected(Amount scheme, int schemeIndex) {

    }

    @Override
    public void onDetailsLoaded(MailBody contents) {
    }

    @Override
    public void onLoadResult(int viewResId, int position, byte itemTag) {

    }

    @Override
    public void onStatusFlag(byte requestType, boolean success) {

    }

    @Override
    public void onToggle(boolean isChecked) {

    }

    @Override
    public void onFolioDialogData(Bundle arguments) {
        // The chosen folio comes back in onActivityResult under request code 102.
        startActivityForResult(new Intent(this, InvestorFolioListActivity.class), 102);
    }

    @Override
    public void onFolioSelected(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the composer untouched.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 102) {
                final int folioPosition = data.getExtras().getInt("");
                // Expects the composer to be on top of the container when the picker returns; a
                // null fragment skips delivery.
                final EmailComposeDialogFragment mSchemeList = (EmailComposeDialogFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.email_container);
                if (mSchemeList != null) {
                    mSchemeList.onFolioSelected(folioPosition);
                }
            }
            else if (requestCode == 101) {
                final Bundle dataExtras = data.getExtras();
                // These keys match the ones EmailSubjectActivity.onSchemeSelected puts into its
                // result intent.
                final Amount scheme = dataExtras.getParcelable("email_sbject_key");
                final EmailComposeDialogFragment mSchemeList = (EmailComposeDialogFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.email_container);
                final int index= dataExtras.getInt("selected_email_subject_position_key");
                if (mSchemeList != null) {
                    mSchemeList.onSchemeSelected(scheme,index);
                }

        }
    }
    }

    @Override
    public void onBackPressed() {
        // true marks the hardware key, so an empty draft is not popped from here.
        handleBackPress(true);
    }

    @Override
    public void onBackStackChanged() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.email_container);
        // Runs for pops as well as additions, so the title and reply button follow whichever
        // fragment is now on top.
        if (fragment != null) {
            if (fragment instanceof EmailDetailFragment) {
                // A single space blanks the title while the message itself is shown.
                setPageTitle(" ");
                showEmailReply();
            } else if (fragment instanceof EmailComposeDialogFragment) {
                setPageTitle(getString(R.string.email_reply));
            }

        }
    }
}
