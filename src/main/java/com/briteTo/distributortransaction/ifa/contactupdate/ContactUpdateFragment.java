/*
 * Edits a contact's mobile, email, residence and office phone and submits the changes through
 * IfaTransactionService. populateFields loads the ContactInfo from the "DATA" argument into
 * contactData and the edit fields; that field must be set before submitUpdate, confirmExit or the
 * change checks run, since they read it without a null check. On submit, collectInput writes
 * edited values into the object's new-value fields, validateInputs checks the entries, and
 * hasUnsavedChanges decides between sending, finishing quietly or staying. Each exit goes through
 * finishScreen, which finishes the whole host activity.
 */
package com.briteTo.distributortransaction.ifa.contactupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.TransactionListView;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.report.model.UpdateResponse;
import com.briteTo.distributortransaction.ifa.request.ContactInfo;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

public class ContactUpdateFragment extends IfaBaseFragment implements View.OnClickListener {

    private IPruMFEditText mobileEdit, emailEdit, residenceEdit, officeEdit;
    private Button updateButton;
    /**
     * Loaded from the arguments in populateFields and then changed in place by collectInput and
     * prefixMobileWithPlus, so later comparisons see those changes.
     */
    private ContactInfo contactData;
    /**
     * Shown when no mobile was stored; while visible, getFormattedMobile prefixes "+" to the typed
     * number.
     */
    private IPruMFTextView mobileSymbol;
    private TransactionListView listener;

    public static ContactUpdateFragment newInstance(ContactInfo contactInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA", contactInfo);
        ContactUpdateFragment fragment = new ContactUpdateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_update_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        populateFields();
        hideKeyboard(getActivity());
    }

    private void populateFields() {
        if (getArguments() != null && getArguments().getParcelable("DATA") != null) {
            contactData = getArguments().getParcelable("DATA");
            if (contactData != null) {
                // A number containing "+" loses its first character before editing, so
                // "+919876543210" shows as "919876543210"; getFormattedMobile adds the "+" back
                // for comparison and sending.
                if (contactData.mobile != null && contactData.mobile.contains("+")) {
                    String mobile = contactData.mobile.substring(1);
                    mobileEdit.setText(mobile);
                } else if (contactData.mobile == null) {
                    // With no stored mobile the field stays empty and the "+" symbol is shown
                    // beside it instead.
                    mobileSymbol.setVisibility(View.VISIBLE);
                } else {
                    mobileEdit.setText(contactData.mobile);
                }
                emailEdit.setText(contactData.email);
                residenceEdit.setText(contactData.residencePhone);
                officeEdit.setText(contactData.officePhone);

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof TransactionListView) {
                listener = (TransactionListView) context;
            }
        } catch (ClassCastException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    private void bindViews(View view) {
        mobileEdit = (IPruMFEditText) view.findViewById(R.id.mobile_number);
        emailEdit = (IPruMFEditText) view.findViewById(R.id.email);
        residenceEdit = (IPruMFEditText) view.findViewById(R.id.residence_phone);
        officeEdit = (IPruMFEditText) view.findViewById(R.id.office_phone);
        mobileSymbol = (IPruMFTextView) view.findViewById(R.id.mobile_symbol);
        updateButton = (Button) view.findViewById(R.id.update_detail);
        // Tablets get the same fixed button width as the detail screen.
        if (ScreenUtils.isTablet(this.getContext())) {
            ViewGroup.LayoutParams lr = updateButton.getLayoutParams();
            lr.width = (int) getResources().getDimension(R.dimen.update_btn_width);
            updateButton.setLayoutParams(lr);
        }
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_detail:
                submitUpdate();
                break;
        }
    }

    private void submitUpdate() {
        // Ignores clicks once the fragment is no longer attached to an activity.
        if (isAdded()) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                ContactInfo orderFormData = collectInput();
                // Sends only when input is valid and something differs; validateInputs(true) runs
                // first, so an invalid entry shows its message even when nothing changed.
                if (validateInputs(true) && hasUnsavedChanges()) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    // The token is read from preferences at submit time and passed to the service
                    // together with the customer id.
                    orderFormData.token = PreferenceManager.getInstance()
                            .getString("user_transaction_token", "");
                    IfaTransactionService service = new IfaTransactionService(true, orderFormData.token, orderFormData.customerId);
                    service.submitOrderForm(orderFormData,
                            new ResultListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    onUpdateResponse((UpdateResponse) result);
                                }

                                @Override
                                public void onError(byte error) {
                                    // Dialogs are dismissed before the error code goes to
                                    // handleErrorCode.
                                    DialogUtils.dismissAllDialogs();
                                    handleErrorCode(error, getActivity(), false);
                                }

                                public void onUpdateResponse(UpdateResponse response) {
                                    DialogUtils.dismissAllDialogs();
                                    // Any non-null response counts as success; the user must
                                    // dismiss the message, and that closes the activity.
                                    if (response != null) {
                                        new AppDialog(getContext())
                                                .setMessage(R.string.contact_updation_success_msg)
                                                .setOnClickListener((dialog, which) -> {
                                                    dialog.dismiss();
                                                    finishScreen();
                                                }).show();
                                    } else {
                                        // A null result goes through the same error handling as
                                        // service errors, with code 21.
                                        handleErrorCode((byte) 21, getActivity(), false);
                                    }
                                }
                            });
                } else if (!hasUnsavedChanges() && validateInputs(false)) {
                    finishScreen();
                }
            } else {
                // Without a connection nothing is collected or sent.
                DialogUtils.showNetworkError((Context) getActivity());
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so at most one message
     * appears. Mobile and email are required; the two other phones may be empty, but a non-empty
     * one needs at least ten characters. Example: mobile "98765" fails on length and email is not
     * checked; a valid mobile with email "ab.com" fails for lacking "@". With showError false the
     * check is silent.
     */
    private boolean validateInputs(boolean showError) {
        boolean valid = false;
        if (mobileEdit.getText() == null || TextUtils.isEmpty(mobileEdit.getText().toString())
                || mobileEdit.getText().toString().length() < 10) {
            if (showError) {
                showMessage2(getString(R.string.mobile_validation_msg));
            }
        } else if (emailEdit.getText() == null || TextUtils.isEmpty(emailEdit.getText().toString())
                || !emailEdit.getText().toString().contains("@")) {
            if (showError) {
                showMessage2(getString(R.string.email_validation_msg));
            }
        } else if (residenceEdit.getText() != null && !TextUtils.isEmpty(residenceEdit.getText().toString())
                && residenceEdit.getText().toString().length() < 10) {
            if (showError) {
                showMessage2(getString(R.string.residence_phone_validation_msg));
            }
        } else if (officeEdit.getText() != null && !TextUtils.isEmpty(officeEdit.getText().toString())
                && officeEdit.getText().toString().length() < 10) {
            if (showError) {
                showMessage2(getString(R.string.office_phone_validation_msg));
            }
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Shows a message whose button only dismisses it; used for validation errors.
     */
    public void showMessage2(String message) {
        new AppDialog(getContext())
                .setMessage(message)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    // Copies edited values into the new-value fields; "N.A" marks a field that had no previous value.
    private ContactInfo collectInput() {
        // New values left from an earlier, refused submit go first, so a field edited back is not sent.
        this.contactData.formattedMobile = this.contactData.newEmail = null;
        this.contactData.newResidencePhone = this.contactData.newOfficePhone = null;
        // A filled mobile that differs from the stored one, ignoring case and after
        // getFormattedMobile restores any "+", becomes formattedMobile. Example: stored
        // "+919876543210" and typed "919800000000" give "+919800000000".
        if (this.mobileEdit.getText() != null && !TextUtils.isEmpty(mobileEdit.getText())
                && this.contactData.mobile != null
                && !this.contactData.mobile.equalsIgnoreCase(getFormattedMobile())) {
            this.contactData.formattedMobile = getFormattedMobile();
        } else if (this.contactData.mobile == null
                && this.mobileEdit.getText() != null && !TextUtils.isEmpty(mobileEdit.getText())) {
            // With no stored mobile the stored value becomes "N.A" before formatting, because
            // getFormattedMobile reads it; the "+" symbol is visible then, so "9876543210" is sent
            // as "+9876543210".
            this.contactData.mobile = "N.A";
            this.contactData.formattedMobile = getFormattedMobile();
        }

        // Email and the two phones follow the same pattern without reformatting: a different
        // non-empty entry fills the new-value field, and an empty one sends nothing.
        if (emailEdit.getText() != null && !TextUtils.isEmpty(emailEdit.getText())
                && this.contactData.email != null
                && !this.contactData.email.equalsIgnoreCase(emailEdit.getText().toString())) {
            this.contactData.newEmail = emailEdit.getText().toString();
        } else if (this.contactData.email == null
                && this.emailEdit.getText() != null && !TextUtils.isEmpty(emailEdit.getText())) {
            this.contactData.email = "N.A";
            this.contactData.newEmail = emailEdit.getText().toString();
        }

        if (residenceEdit.getText() != null && !TextUtils.isEmpty(residenceEdit.getText())
                && this.contactData.residencePhone != null
                && !this.contactData.residencePhone.equalsIgnoreCase(residenceEdit.getText().toString())) {
            this.contactData.newResidencePhone = residenceEdit.getText().toString();
        } else if (this.contactData.residencePhone == null && residenceEdit.getText() != null
                && !TextUtils.isEmpty(residenceEdit.getText())) {
            this.contactData.residencePhone = "N.A";
            this.contactData.newResidencePhone = residenceEdit.getText().toString();
        }

        if (officeEdit.getText() != null && !TextUtils.isEmpty(officeEdit.getText())
                && this.contactData.officePhone != null
                && !this.contactData.officePhone.equalsIgnoreCase(officeEdit.getText().toString())) {
            this.contactData.newOfficePhone = officeEdit.getText().toString();
        } else if (this.contactData.officePhone == null && officeEdit.getText() != null
                && !TextUtils.isEmpty(officeEdit.getText())) {
            this.contactData.officePhone = "N.A";
            this.contactData.newOfficePhone = officeEdit.getText().toString();
        }

        return contactData;
    }


    /**
     * Called by the host activity on back; it asks only when hasUnsavedChanges is true, and "no"
     * keeps the user on the edit screen.
     */
    public void confirmExit() {
        if (hasUnsavedChanges()) {
            new AppDialog(getContext())
                    .setMessage(R.string.contact_edit_quit_msg)
                    .setPositiveButtonText(R.string.yes)
                    .setNegativeButtonText(R.string.no)
                    .setOnClickListener((dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss();
                            finishScreen();
                        } else {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            finishScreen();
        }
    }

    private void finishScreen() {
        // A detached fragment has no activity, and then nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Each check compares the current entry with the stored value, so the result depends on
     * contactData, including any "N.A" markers collectInput wrote.
     */
    private boolean hasUnsavedChanges() {
        return (isMobileChanged()
                || isFieldChanged(emailEdit, contactData.email)
                || isFieldChanged(residenceEdit, contactData.residencePhone)
                || isFieldChanged(officeEdit, contactData.officePhone));
    }

    /**
     * A typed mobile with no stored one counts as changed; otherwise the typed number, with any
     * "+" restored, is compared ignoring case, and prefixMobileWithPlus may first rewrite the
     * stored value. Example: stored "9876543210", symbol hidden and typed "9876543210" gives no
     * change. An empty field never counts as changed.
     */
    private boolean isMobileChanged() {
        boolean mobileChanged = false;
        if (contactData.mobile == null
                && mobileEdit.getText() != null && !TextUtils.isEmpty(mobileEdit.getText().toString())) {
            mobileChanged = true;
        } else if (mobileEdit.getText() != null && contactData.mobile != null
                && !TextUtils.isEmpty(mobileEdit.getText().toString())) {
            prefixMobileWithPlus();
            if (!this.contactData.mobile.equalsIgnoreCase(getFormattedMobile())) {
                mobileChanged = true;
            }
        }
        return mobileChanged;
    }

    /**
     * Re-adds "+" when the stored number had one, or the "+" symbol shows, and the edit does not.
     * For example, stored "+919876543210" and typed "919876543210" give "+919876543210", which
     * counts as unchanged. contactData.mobile must not be null here.
     */
    private String getFormattedMobile() {
        String cmnttTemp = mobileEdit.getText().toString();
        // A "+" anywhere in the typed text stops a second one being added.
        if ((contactData.mobile.contains("+") || mobileSymbol.getVisibility() == View.VISIBLE)
                && !mobileEdit.getText().toString().contains("+")) {
            cmnttTemp = String.format("%s%s", "+", mobileEdit.getText().toString());
        }
        return cmnttTemp;
    }

    private void prefixMobileWithPlus() {
        // Runs only when the "+" symbol is visible and the stored mobile has no "+"; the stored
        // value is then prefixed. The "N.A" marker of no stored mobile is left as it is.
        if (mobileSymbol.getVisibility() == View.VISIBLE && !"N.A".equals(contactData.mobile)
                && !contactData.mobile.contains("+")) {
            contactData.mobile = String.format("%s%s", "+", contactData.mobile);
        }
    }

    // An emptied field is no change: collectInput sends no new value for it.
    private boolean isFieldChanged(IPruMFEditText view, String value) {
        return (view.getText() != null && !TextUtils.isEmpty(view.getText())
                && value != null
                && !value.equalsIgnoreCase(view.getText().toString())
        ) || (value == null
                && view.getText() != null
                && !TextUtils.isEmpty(view.getText()));

    }

}
