/*
 * Lets the user pick a folio from the cached TransactionCache orders, enter office, residential
 * and mobile numbers each with a country code, and submit them through
 * ManageAccountService.changeContactNumbers. Views are looked up in onActivityCreated. A folio
 * arrives through selectFolio, either automatically when exactly one order is cached or from a
 * picker; on phones the picker is delegated to the host activity, and on tablets it is a
 * FolioListDialog targeting this fragment. The text watcher keeps the submit button enabled only
 * while a folio is shown and some number is typed. submitContactChange validates in a fixed order
 * before the request, and a successful reply ends with clearForm resetting the screen.
 */
package com.briteTo.investortransaction.manageaccount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.FolioListDialog;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.List;

/**
 * Fragment for changing the contact numbers of a folio.
 */
public class ChangeContactFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener,
        FolioSelectionListener {

    // Activity callbacks
    private LoginRedirectListener navigationHelper;
    /**
     * Host activity callback used on phones to show the folio picker with the bundle built by
     * openFolioPicker.
     */
    private FolioSelectionListener userTypeDialogHost;
    //View Elements
    private EditText officeNumberInput;
    private EditText officeCountryCodeInput;
    private EditText residentNumberInput;
    private EditText residentCountryCodeInput;
    private EditText mobileNumberInput;
    private EditText mobileCountryCodeInput;
    private LinearLayout submitButton;
    private TextView folioNumberText;
    private TextView investorNameText;
    private TextView folioNumberHint;
    private TextView submitButtonText;
    private ImageView folioStar;

    // Constants/values
    private int selectedFolioIndex = -1;
    final int folioDialogRequestCode = 0;
    /**
     * Fragment-manager tag under which the tablet folio dialog is shown.
     */
    final String userTypeDialogTag = "user_type_dialog_tag";

    // Selected folio
    private TransactionOrder selectedFolio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; view lookups wait for onActivityCreated because initViews
        // reads getView().
        return inflater.inflate(R.layout.fragment_change_contact_number, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before the other methods here, since they all use the view fields it
        // fills.
        initViews();
    }

    private void initViews() {
        folioNumberText = (TextView) getView().findViewById(R.id.change_contact_folio_number_textview);
        investorNameText = (TextView) getView().findViewById(R.id.change_contact_investor_name_textview);
        folioNumberHint = (TextView) getView().findViewById(R.id.change_contact_folio_number_textHint);
        folioStar = (ImageView) getView().findViewById(R.id.change_contact_folio_number_star);
        officeNumberInput = (EditText) getView().findViewById(R.id.change_contact_office_number_input);
        officeCountryCodeInput = (EditText) getView().findViewById(R.id.change_contact_office_country_code_input);
        residentNumberInput = (EditText) getView().findViewById(R.id.change_contact_resident_number_input);
        residentCountryCodeInput = (EditText) getView().findViewById(R.id.change_contact_resident_country_code_input);
        mobileNumberInput = (EditText) getView().findViewById(R.id.change_contact_mobile_number_input);
        mobileCountryCodeInput = (EditText) getView().findViewById(R.id.change_contact_mobile_country_code_input);
        LinearLayout folioNumberButton = (LinearLayout) getView().findViewById(R.id.change_contact_folio_number_button);
        submitButton = (LinearLayout) getView().findViewById(R.id.change_contact_submit_Button);
        submitButtonText = (TextView)getView().findViewById(R.id.change_contact_submit_button_text);
        submitButton.setOnClickListener(this);
        folioNumberButton.setOnClickListener(this);

        // Select the folio automatically if only one folio number is cached
        selectFolioIfSingle();
        //Edittext focus listeners
        mobileCountryCodeInput.setOnFocusChangeListener(this);
        // Each country-code field gets this fragment as its focus listener, so onFocusChange can
        // move the cursor to the end of its text.
        officeCountryCodeInput.setOnFocusChangeListener(this);
        residentCountryCodeInput.setOnFocusChangeListener(this);
        // Submit follows the numbers as they are typed (onTextChanged).
        officeNumberInput.addTextChangedListener(this);
        // Only the three number fields are watched, so editing a country code alone never changes
        // whether submit is enabled.
        residentNumberInput.addTextChangedListener(this);
        mobileNumberInput.addTextChangedListener(this);

        hideKeyboard();
    }

    private void selectFolioIfSingle() {
        // No folio is selected automatically when the cached list is null, empty or holds two or
        // more orders; the null check on folioNumberText means this only acts after initViews has
        // run.
        List<TransactionOrder> cachedOrders = TransactionCache.getInstance().getOrders();
        if (cachedOrders != null && cachedOrders.size() == 1) {
              //Populate the folio number text view
            if (folioNumberText != null) {
                selectFolio(0);
            }
        }
    }

    // Get the activity callbacks
    @Override
    public void onAttach(Activity activity) {
        // Both callbacks are resolved from the host activity when attached; navigationHelper is
        // used only for the login redirect in handleSubmitError.
        super.onAttach(activity);
        navigationHelper = asDistributorListener(getActivity());
        userTypeDialogHost = asOperationListener(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_contact_folio_number_button:
                openFolioPicker();
                break;
            case R.id.change_contact_submit_Button:
                submitContactChange();
                break;
        }
    }

    private void submitContactChange() {
        hideKeyboard();
        String officeNumber = "";
        String residentNumber = "";
        String mobileNumber = "";

        if (!TextUtils.isEmpty(officeNumberInput.getText().toString())) {
            // Each number is built as country code plus digits only when its number field is
            // non-empty, e.g. code "91" and "9876543210" give "919876543210"; an empty number
            // field sends "" whatever its code field holds.
            officeNumber = officeCountryCodeInput.getText().toString() + officeNumberInput.getText().toString();
        }
        if (!TextUtils.isEmpty(residentNumberInput.getText())) {
            residentNumber = residentCountryCodeInput.getText().toString() + residentNumberInput.getText().toString();
        }
        if (!TextUtils.isEmpty(mobileNumberInput.getText())) {
            mobileNumber = mobileCountryCodeInput.getText().toString() + mobileNumberInput.getText().toString();
        }

        // check if folio number is selected
        if (TextUtils.isEmpty(folioNumberText.getText().toString())) {
            // Checks run in order: a folio is shown, at least one number is typed, the mobile is
            // valid, the network is present, and the mobile does not match the folio. Only when
            // all of them pass is updateContactNumbers called.
            DialogUtils.showToast(getActivity(), R.string.select_folio_number);
        } else if (hasAnyContactInput()) {
            if (validateMobileNumber()) {
                // isMobileAlreadyRegistered compares the raw mobile digits without the country
                // code; a match shows a toast instead of sending.
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    // check mobile number is already registered
                    if (!isMobileAlreadyRegistered())
                        updateContactNumbers(selectedFolio.getTertiaryCode(), selectedFolio.getPrimaryCode(), officeNumber, residentNumber, mobileNumber);
                    else
                        DialogUtils.showToast(getActivity(), R.string.mobile_no_already_registered);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
            }
        } else {
            DialogUtils.showToast(getActivity(), R.string.contact_number_empty_input_message);
        }
    }

    /*
    check if the entered mobile number matches the last 10 digits of the number registered on the selected folio
     */
    private boolean isMobileAlreadyRegistered(){
        // Returns true only when a mobile number is typed and equals, ignoring case, the last ten
        // characters of the selected folio's account number value, or the whole value when it is
        // shorter; e.g. the value "00009876543210" and the input "9876543210" match.
        boolean isMobileRegistered = false;
        String accountNo = selectedFolio.getAccountNo();
        if(!TextUtils.isEmpty(mobileNumberInput.getText()) && selectedFolio != null && selectedFolio.getAccountNo()!= null){
            if(accountNo.substring( Math.max(0, accountNo.length() - 10) ).equalsIgnoreCase(mobileNumberInput.getText().toString())){
                isMobileRegistered = true;
            }
        }
        return isMobileRegistered;
    }

    private boolean hasAnyContactInput() {
        // True if any of the three number fields holds at least one character; country codes are
        // not considered.
        return !TextUtils.isEmpty(residentNumberInput.getText()) ||
                !TextUtils.isEmpty(officeNumberInput.getText()) ||
                !TextUtils.isEmpty(mobileNumberInput.getText());
    }

    private boolean validateMobileNumber() {
        boolean isMobileValid = false;
        // An empty mobile field counts as valid, so office or residential numbers can be submitted
        // alone.
        if (!TextUtils.isEmpty(mobileNumberInput.getText())) {
            if (!TextUtils.isEmpty(mobileCountryCodeInput.getText())) {
                // Code "91" requires exactly ten characters, so "98765" fails; any other non-empty
                // code accepts 1 to 15 characters, and because the field is non-empty here only
                // more than 15 fails. A missing code shows a prompt, and every failure shows a
                // message before returning false.
                if (mobileCountryCodeInput.getText().toString().equalsIgnoreCase("91")){
                    if (mobileNumberInput.getText().toString().length() == 10) {
                        isMobileValid = true;
                    }
                    if (!isMobileValid)
                        showMessage3("Please Enter a valid phone Number");
                }else{
                    if (mobileNumberInput.getText().toString().length() >= 1 && mobileNumberInput.getText().toString().length() <= 15) {
                        isMobileValid = true;
                    }
                    if (!isMobileValid)
                        showMessage3("Please Enter a valid phone Number");
                }
            } else {
                showMessage3("Please Enter Country Code");
            }
        } else {
            isMobileValid = true;
        }
        return isMobileValid;
    }

    private void logContactChange() {
        // Sends a support request built from the formatted log string and the folio's reference,
        // only when a folio is selected and the network is up; its outcome is not checked here.
        if (selectedFolio != null) {
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                String string = String.format(getString(R.string.investor_changed_contact_no_log), selectedFolio.getReference());
                RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(),
                        20, string));
            }
        }
    }

    private void updateContactNumbers(String tertiaryCode, String primaryCode,
                                      String officeNumber, String residentNumber, String mobileNumber) {
        // The log request is sent before the change request, whether or not the change later
        // succeeds.
        logContactChange();
        // Submit stops taking clicks while the request is pending so it cannot be sent twice; both
        // callbacks make it clickable again.
        submitButton.setClickable(false);
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // Arguments go in the order tertiary code, primary code, office, residential, two empty
        // strings, then mobile.
        ManageAccountService.changeContactNumbers(tertiaryCode, primaryCode, officeNumber, residentNumber,
                "", "", mobileNumber, new ResultListener() {

                    @Override
                    public void onSuccess(Object result) {
                        // The success result is the server's message text, shown in a dialog whose
                        // OK button runs clearForm.
                        String message = (String) result;
                        DialogUtils.dismissAllDialogs();
                        submitButton.setClickable(true);
                        DialogInterface.OnClickListener clickListener = (dialogInterface, which) -> clearForm();
                         DialogUtils.showMessageDialog(getActivity(), message, R.string.ok_text, clickListener, false);

                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        // handleSubmitError receives the byte code widened to int.
                        handleSubmitError(errorCode);
                        submitButton.setClickable(true);
                    }
                });
    }

    private void clearForm() {
        officeNumberInput.setText("");
        mobileNumberInput.setText("");
        residentNumberInput.setText("");
        folioNumberText.setText("");
        // Country codes go back to the default_country_code resource rather than being emptied.
        mobileCountryCodeInput.setText(getString(R.string.default_country_code));
        residentCountryCodeInput.setText(getString(R.string.default_country_code));
        officeCountryCodeInput.setText(getString(R.string.default_country_code));
        investorNameText.setVisibility(View.GONE);
        folioNumberHint.setVisibility(View.VISIBLE);
        folioNumberText.setVisibility(View.GONE);
        folioStar.setVisibility(View.VISIBLE);
        if(!DeviceUtils.isTablet(getActivity())){
            folioStar.setVisibility(View.VISIBLE);
        }
        hideKeyboard();
        // Each setText("") above fires onTextChanged; once the last number field is cleared no
        // input remains, so submit ends disabled. Resetting the index and re-running
        // selectFolioIfSingle shows a lone cached folio again, and selectFolio leaves submit
        // disabled because no number is typed.
        selectedFolioIndex = -1;
        selectFolioIfSingle();
    }

    private void openFolioPicker() {
        final Bundle extras = new Bundle();
        // The current index, -1 when none is chosen, is passed to the picker under
        // "selected_folio_number".
        extras.putInt("selected_folio_number", selectedFolioIndex);
        if(!DeviceUtils.isTablet(getActivity())){
            userTypeDialogHost.onFolioDialogData(extras);
        }else {
            FolioListDialog folioListDialog = new FolioListDialog();
            // Setting this fragment as target lets the dialog reach it through getTargetFragment,
            // with request code 0.
            folioListDialog.setTargetFragment(this, 0);
            folioListDialog.setArguments(extras);
            folioListDialog.show(getActivity().getSupportFragmentManager(), userTypeDialogTag);
        }
    }

    public void selectFolio(int position) {
        selectedFolioIndex = position;
        folioNumberHint.setVisibility(View.GONE);
        investorNameText.setVisibility(View.VISIBLE);
        folioNumberText.setVisibility(View.VISIBLE);
        if (folioNumberText != null) {
            List<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
            // position indexes TransactionCache's order list, the same list selectFolioIfSingle
            // reads.
            selectedFolio = orders.get(position);
            // Shows the folio as tertiary code, slash, primary code, e.g. "ABC" and "123" give
            // "ABC/123", and puts the fund name in investorNameText.
            folioNumberText.setText(selectedFolio.getTertiaryCode() + "/" + selectedFolio.getPrimaryCode());
            investorNameText.setText(selectedFolio.getFundName());
        }
        folioStar.setVisibility(View.GONE);
        // Only ever enables submit; when no number is typed it leaves the current state, which
        // onTextChanged sets on the next edit.
        if (hasAnyContactInput()) {
            submitButtonText.setEnabled(true);
            submitButton.setEnabled(true);
        }
    }

    /**
     * Shows the message for the given error code.
     */
    private void handleSubmitError(int errorCode) {
            // Code 20 redirects to login as an investor, 21 shows a server error alert, 47 shows a
            // communication error only while isActive is true, and any other code shows the
            // network error dialog.
            switch (errorCode) {
                case 20:
                    navigationHelper.showLoginRedirect(getActivity(), "Investor");
                    break;
                case 21:
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok,
                            DialogUtils.createNoOpListener(getActivity()));
                    break;
                case 47:
                    if (isActive)
                        DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok,
                                DialogUtils.createNoOpListener(getActivity()));
                    break;
                default:
                    DialogUtils.showNetworkError(getActivity());
                    break;
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }


    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);


        // Uses officeCountryCodeInput's window token to hide the keyboard for the window. It acts
        // only when the manager exists, does not report the fragment's root view as active, and
        // the views have been looked up.
        if (manager != null && !manager.isActive(getView()) && officeCountryCodeInput != null) {
            manager.hideSoftInputFromWindow(officeCountryCodeInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onFolioDialogData(Bundle extras) {

    }

    @Override
    public void onFolioSelected(int position) {
        // Picker result entry point; delegates to selectFolio.
        selectFolio(position);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change to any of the three number fields, so submit is enabled only while
        // some number is typed and a folio is displayed, and disabled again as soon as either
        // condition fails.
        if (hasAnyContactInput() && !TextUtils.isEmpty(folioNumberText.getText().toString())) {
            submitButton.setEnabled(true);
            submitButtonText.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
            submitButtonText.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
            // When a country-code field gains focus, its cursor moves to the end of its text, e.g.
            // "91" puts it at 2, so typing appends to the code.
            if(hasFocus && v!=null){
              switch (v.getId()){
                  case R.id.change_contact_mobile_country_code_input :
                      int mobileCountryEditTextLength = mobileCountryCodeInput.getText().toString().length();
                      mobileCountryCodeInput.setSelection(mobileCountryEditTextLength,mobileCountryEditTextLength);
                      break;
                  case R.id.change_contact_resident_country_code_input :
                      int residentCountryEditTextLength = residentCountryCodeInput.getText().toString().length();
                      residentCountryCodeInput.setSelection(residentCountryEditTextLength,residentCountryEditTextLength);
                      break;
                  case R.id.change_contact_office_country_code_input :
                      int officeCountryEditTextLength = officeCountryCodeInput.getText().toString().length();
                      officeCountryCodeInput.setSelection(officeCountryEditTextLength,officeCountryEditTextLength);
                      break;
              }
            }
    }
}
