/*
 * Runs a distributor registration form and hands its values to the next step. Every input has a
 * text watcher, so the next button is enabled only while areFieldsFilled passes. A click checks
 * the e-mail and the PAN length, copies the trimmed values into the DistributorSession singleton
 * and asks the RegistrationNavigator to open the terms screen. The bank list is fetched through
 * DistributorRegistrationService into the session's entries when that list is empty. The picker
 * opens through the navigator on phones or as a BankListDialogFragment on tablets, and the choice
 * comes back through restoreBankState or onBankSelected. The distributor field stays null until
 * the first submit, so the lifecycle hooks that sync the bank text with the session do nothing
 * before then.
 */
package com.briteTo.distributortransaction.registration;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

public class DistributorRegistrationFragment extends BaseFragment
        implements TextWatcher, View.OnClickListener, BankListDialogFragment.BankSelectionListener {
    /**
     * Set from the host activity in onAttach, which runs before onActivityCreated. On phones it
     * opens the bank picker, and after a valid submit it opens the terms screen.
     */
    private RegistrationNavigator navigator;
    private EditText arnInput;
    private EditText emailInput;
    private EditText mobileInput;
    private EditText panInput;
    private TextView bankInput;
    private EditText bankAccountInput;
    private EditText pinInput;
    private LinearLayout nextButton;
    private IPruMFTextView nextButtonText;
    /**
     * Assigned only in saveFormToSession. Every method that touches it checks for null first, so
     * bank-text syncing with the session starts after the first submit.
     */
    private DistributorSession distributor;
    /**
     * Holds the label of the bank chosen in either picker. It only reaches the form through
     * bankInput.
     */
    private String bankName;
    private LinearLayout bankSelectButton;
    /**
     * Starts at -1 when nothing has been picked yet. Both picker paths send it under
     * "last_selected_item" and replace it with the value the picker returns.
     */
    private int lastSelectedItem = -1;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_registration,
                container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Prefetches the bank list only when the session holds no entries yet. isClicked is false,
        // so no picker opens when the load finishes.
        if (DistributorSession.getInstance().getEntries().size() == 0) {
            loadBankList(false);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        navigator = asRegistrationListener(getActivity());
    }

    private void initViews() {
        arnInput = (EditText) getView().findViewById(
                R.id.distributor_registration_arn_input);
        emailInput = (EditText) getView().findViewById(
                R.id.distributor_registration_email_input);
        mobileInput = (EditText) getView().findViewById(
                R.id.distributor_registration_mobile_number_input);
        panInput = (EditText) getView().findViewById(
                R.id.distributor_registration_pan_input);
        bankInput = (TextView) getView().findViewById(
                R.id.distributor_registration_bank_input);
        bankAccountInput = (EditText) getView().findViewById(
                R.id.distributor_registration_bank_account_number);
        pinInput = (EditText) getView().findViewById(
                R.id.distributor_registration_pin_input);
        addTextWatchers();
        nextButton = (LinearLayout) getView().findViewById(
                R.id.distributor_registration_next_button);
        nextButtonText = (IPruMFTextView) getView().findViewById(
                R.id.registration_next_button_text);
        bankSelectButton = (LinearLayout) getView().findViewById(
                R.id.distributor_bank_select_dutton);
        // Next starts disabled along with its text view, and onTextChanged turns both on once
        // areFieldsFilled is true.
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
            nextButton.setEnabled(false);
            nextButtonText.setEnabled(false);
        }
        if (bankSelectButton != null) {
            bankSelectButton.setOnClickListener(this);
        }
        final EditText countryCodeInput = (EditText) getView().findViewById(R.id.distributor_registration_country_code_input);
        // When the country code field gains focus and is not empty, the cursor moves to the end so
        // typing appends instead of inserting at the tap point.
        countryCodeInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && !TextUtils.isEmpty(countryCodeInput.getText().toString())) {
                    final int len = countryCodeInput.getText().toString().length();
                    countryCodeInput.setSelection(len, len);
                }
        });
    }

    private void addTextWatchers() {
        arnInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        mobileInput.addTextChangedListener(this);
        panInput.addTextChangedListener(this);
        bankInput.addTextChangedListener(this);
        bankAccountInput.addTextChangedListener(this);
        pinInput.addTextChangedListener(this);
    }

    private void loadBankList(final boolean isClicked) {
        // When offline, only a network error is shown, no request is made and no picker opens.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            DistributorRegistrationService.fetchBankList(new ResultListener() {

                @Override
                public void onSuccess(final Object result) {
                    // The service always reports success with null, so the Void cast never fails
                    // on that path.
                    handleSuccess((Void) result);
                }

                public void handleSuccess(final Void result) {
                    DialogUtils.dismissAllDialogs();
                    // isClicked is true when the user tapped bank select while the list was empty,
                    // so the picker opens as soon as the data arrives.
                    if (isClicked) {
                        showBankSelection();
                    }
                }

                @Override
                public void onError(final byte code) {
                    DialogUtils.dismissAllDialogs();
                    // Only codes 21 and 47 show an alert. Any other code just dismisses the
                    // progress dialog.
                    switch (code) {
                        case 21:
                            DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                            break;
                        case 47:
                            DialogUtils.showAlertDialog(getActivity(),
                                    R.string.error_communicating_to_server, R.string.ok,
                                    DialogUtils.createNoOpListener(getActivity()));
                            break;

                    }
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.distributor_registration_next_button:
                onNextClicked();
                break;
            case R.id.distributor_bank_select_dutton:
                hideKeyboard();
                // Show Bank Names
                if (DistributorSession.getInstance().getEntries().size() == 0) {
                    loadBankList(true);
                } else {
                    // When the list is already cached, the bank text stored in the session is
                    // blanked before the picker reopens. This happens only once distributor has
                    // been assigned.
                    if (distributor != null) {
                        distributor.setFrequency("");
                    }
                    showBankSelection();
                }
                break;
        }
    }

    private void showBankSelection() {
        // Phones move to a separate bank selection screen through the navigator. Tablets show a
        // dialog instead.
        if (!ScreenUtils.isTablet(getActivity())) {
            final Bundle bankListbundle = new Bundle();
            bankListbundle.putInt("last_selected_item", lastSelectedItem);
            bankListbundle.putString("user_type_for_registration_key", "Distributor");
            navigator.openBankSelection(bankListbundle);
        } else {
            showBankDialog();
        }
    }

    private void showBankDialog() {
        final BankListDialogFragment bankListDialog = new BankListDialogFragment();
        // Setting this fragment as the target lets the dialog deliver its choice to
        // onBankSelected.
        bankListDialog.setTargetFragment(this, 0);
        final Bundle bankListbundle = new Bundle();
        bankListbundle.putString("user_type_for_registration_key",
                "Distributor");
        bankListbundle.putInt("last_selected_item", lastSelectedItem);
        bankListDialog.setArguments(bankListbundle);
        bankListDialog.show(getFragmentManager(), "BANK_LIST_TAG");
    }

    // applies the bank chosen on the bank selection screen
    public void restoreBankState(final Bundle data) {
        // With data, focus is cleared from the text fields before moving it to the account number.
        // With null data, the session value and bankInput are cleared only when distributor is
        // set, whereas onBankSelected clears bankInput in every case.
        if (data != null) {
            bankName = data.getString("bank_name");
            bankInput.setText(bankName);
            lastSelectedItem = data.getInt("last_selected_item");
            clearFieldFocus();
            bankAccountInput.requestFocus();
        } else {
            if (distributor != null) {
                distributor.setFrequency("");
                bankInput.setText("");
            }
        }
    }

    @Override
    public void onBankSelected(final Bundle result) {
        // A null result means no bank was chosen. The session bank text is blanked if a session
        // exists, and the field is always emptied.
        if (result != null) {
            bankName = result.getString("bank_name");
            lastSelectedItem = result.getInt("last_selected_item");
            bankInput.setText(bankName);
            bankAccountInput.requestFocus();
        } else {
            if (distributor != null) {
                distributor.setFrequency("");
            }
            bankInput.setText("");
        }
    }

    private void onNextClicked() {
        // Checks run in this order: required fields, then e-mail format, then PAN length. For
        // example, a 9-character PAN shows the invalid-PAN toast and focuses that field, while an
        // empty PAN skips the length check and submits.
        if (areFieldsFilled()) {
            if (!isEmailValid()) {
                DialogUtils.showToastText(getActivity(), getString(R.string.registration_invalid_email_id));
                emailInput.requestFocus();
            } else if (!TextUtils.isEmpty(panInput.getText().toString())) {
                if (panInput.getText().toString().length() != 10) {
                    DialogUtils.showToastText(getActivity(), getString(R.string.register_invalid_pan_number));
                    panInput.requestFocus();
                } else {
                    submitRegistration();
                }
            } else {
                submitRegistration();
            }
        } else {
            DialogUtils.showToastText(getActivity(), getString(R.string.registration_fields_cannot_be_empty));
        }
    }

    private void submitRegistration() {
        // The form is copied into the session before the terms screen is opened.
        saveFormToSession();
        final Bundle submitData = new Bundle();
        submitData.putInt("register_term_and_key", 1);
        navigator.openTermsScreen(submitData);
        hideKeyboard();
    }

    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && !imm.isActive(getView())) {
            if (arnInput != null) {
                imm.hideSoftInputFromWindow(arnInput.getWindowToken(), 0);
            }
        }
    }

    // Save the form fields into the session object
    private void saveFormToSession() {
        // This is the only place distributor is assigned. From here on, onPause,
        // onSaveInstanceState and onViewStateRestored start syncing the bank text.
        distributor = DistributorSession.getInstance();
        if (distributor != null) {
            distributor.setFrequency(bankInput.getText().toString().trim());
            // Only the exact lowercase "arn" is replaced, so "Arn12" stays as it is while "arn12"
            // becomes "ARN12". Every value is trimmed before it is stored.
            distributor.setFolioNumber(arnInput.getText().toString().trim().replace("arn", "ARN"));
            distributor.setBrokerCode(bankAccountInput.getText().toString().trim());
            distributor.setSchemeCode(emailInput.getText().toString().trim());
            distributor.setAmount(mobileInput.getText().toString().trim());
            distributor.setSource(pinInput.getText().toString().trim());
            distributor.setRequestRef(panInput.getText().toString().trim());
        }
    }

    private boolean areFieldsFilled() {
        // ARN, e-mail and mobile are all required, and at least one of PAN, bank, account number
        // or PIN must be non-empty. For example, if the first three are filled and only PIN is
        // set, it returns true; if those four are all empty, it returns false.
        return !(TextUtils.isEmpty(arnInput.getText().toString())
                || TextUtils.isEmpty(emailInput.getText().toString())
                || TextUtils.isEmpty(mobileInput.getText().toString())
                || (TextUtils.isEmpty(panInput.getText().toString())
                && TextUtils.isEmpty(bankInput.getText().toString())
                && TextUtils.isEmpty(bankAccountInput.getText().toString())
                && TextUtils.isEmpty(pinInput.getText().toString())));
    }

    private boolean isEmailValid() {
        if (emailInput != null && !TextUtils.isEmpty(emailInput.getText().toString())) {
            // The trimmed text is matched against Android's Patterns.EMAIL_ADDRESS. A null or
            // empty field returns false.
            return Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim())
                    .matches();
        } else {
            return false;
        }
    }

    // clear focus from the text input fields
    private void clearFieldFocus() {
        // Only ARN, e-mail, mobile, PAN and PIN are cleared. The bank and account-number fields
        // keep their focus state, and restoreBankState gives focus to the account number right
        // after this call.
        if (arnInput != null && arnInput.hasFocus()) {
            arnInput.clearFocus();
        }
        if (emailInput != null && emailInput.hasFocus()) {
            emailInput.clearFocus();
        }
        if (mobileInput != null && mobileInput.hasFocus()) {
            mobileInput.clearFocus();
        }
        if (panInput != null && panInput.hasFocus()) {
            panInput.clearFocus();
        }
        if (pinInput != null && pinInput.hasFocus()) {
            pinInput.clearFocus();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Copies the session's bank text into bankInput before the superclass saves state. It has
        // no effect until distributor is assigned.
        saveBankNameToSession();
        super.onSaveInstanceState(outState);
    }

    private void saveBankNameToSession() {
        if (distributor != null) {
            if (distributor.getFrequency() != null)
                bankInput.setText(distributor.getFrequency());
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after the views restore their own state, so a non-null session bank value
        // overwrites whatever text bankInput restored.
        restoreBankNameFromSession();
    }

    private void restoreBankNameFromSession() {
        if (distributor != null) {
            if (distributor.getFrequency() != null)
                bankInput.setText(distributor.getFrequency());
        }
    }

    /**
     * Codes 30 to 36 all open the same dialog with the given message. Any other code is ignored.
     */
    public void onFieldError(final String errorMessage, final byte code) {
        switch (code) {
            case 30:
                showFieldErrorDialog(errorMessage, code);
                break;
            case 31:
                showFieldErrorDialog(errorMessage, code);
                break;
            case 32:
                showFieldErrorDialog(errorMessage, code);
                break;
            case 33:
                showFieldErrorDialog(errorMessage, code);
                break;
            case 34:
                showFieldErrorDialog(errorMessage, code);
                break;
            case 35:
                showFieldErrorDialog(errorMessage, code);
                break;
            case 36:
                showFieldErrorDialog(errorMessage, code);
                break;
            default:
                break;
        }
    }

    private void showFieldErrorDialog(final String errorMessage, final byte code) {
        showConfirmDialog(errorMessage, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The matching field is focused before the dialog is cancelled.
                focusErrorField(code);
                dialog.cancel();
            }
        });
    }

    // codes 30 to 36 point to ARN, e-mail, mobile, PAN, bank, account number and PIN
    public void focusErrorField(final byte code) {
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        switch (code) {
            case 30:
                arnInput.requestFocus();
                showKeyboardFor(arnInput);
                break;
            case 31:
                emailInput.requestFocus();
                showKeyboardFor(emailInput);
                break;
            case 32:
                mobileInput.requestFocus();
                showKeyboardFor(mobileInput);
                break;
            case 33:
                panInput.requestFocus();
                showKeyboardFor(panInput);
                break;
            case 34:
                // The bank field is a TextView that the picker fills, so it only gets focus and no
                // keyboard.
                bankInput.requestFocus();
                break;
            case 35:
                bankAccountInput.requestFocus();
                showKeyboardFor(bankAccountInput);
                break;
            case 36:
                pinInput.requestFocus();
                showKeyboardFor(pinInput);
                break;
        }
    }

    private void showKeyboardFor(final EditText view) {
        // The keyboard request is delayed by 200 ms so the focus change from requestFocus has
        // settled first.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the bank name shown in bankInput is saved to the session.
        if (distributor != null) {
            // Keeps the session's bank text in step with bankInput while the fragment is paused.
            // It does this only after the first submit.
            distributor.setFrequency(bankInput.getText().toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {
        // do Nothing
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        // Runs on every change to any watched field, including setText on the bank TextView.
        // Picking a bank can therefore enable Next.
        if (areFieldsFilled()) {
            nextButton.setEnabled(true);
            nextButtonText.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
            nextButtonText.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // do Nothing
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
