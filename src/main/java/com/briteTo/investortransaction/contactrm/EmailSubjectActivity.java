/*
 * Full-screen subject picker used on phones: it shows SchemeListDialogFragment with the bundle
 * passed under "email_message_key". When a subject is chosen, it returns the subject to the caller
 * with RESULT_OK and finishes. EmailDetailMessageActivity reads that result under the same two
 * keys for request code 101. The other SchemeListListener callbacks do nothing here.
 */
package com.briteTo.investortransaction.contactrm;

import android.content.Intent;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.investortransaction.model.Amount;
import com.briteTo.investortransaction.model.MailBody;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class EmailSubjectActivity extends DistributorBaseActivity implements SchemeListListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_email_subject);
        setPageTitle(getString(R.string.select_email_subject_title));
        showBackButton();
        showSchemeList();
    }

    private void showSchemeList() {
        // Expects the extras that EmailDetailMessageActivity.onArgumentsReady sets; with no extras
        // at all, getExtras() returns null and this line throws.
        final Bundle bundle = getIntent().getExtras().getBundle("email_message_key");
        final SchemeListDialogFragment fragment = new SchemeListDialogFragment();
        fragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.email_container, fragment);
    }

    @Override
    public void onResultCode(byte requestType, int serverResponseCode) {

    }

    @Override
    public void onArgumentsReady(Bundle data) {

    }

    @Override
    public void onSchemeSelected(Amount scheme, int schemeIndex) {
                // Both extras are read back by EmailDetailMessageActivity.onActivityResult and
                // handed to the composer's onSchemeSelected.
                Intent intent=new Intent();
                intent.putExtra("email_sbject_key",scheme);
                intent.putExtra("selected_email_subject_position_key",schemeIndex);
                setResult(RESULT_OK,intent);
                finish();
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
}
