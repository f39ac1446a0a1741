/*
 * Collects the distributor ARN, sub-broker ARN, sub-broker code and EUIN for a new investor,
 * checks them on submit, and writes them into the session contact's nominee TransactionData before
 * notifying the host. initViews binds one of two parallel layouts, depending on whether the user
 * is a distributor. restoreSavedDetails then fills the fields from saved transaction data or from
 * referrer preferences. Distributors also get values from SubBrokerCache, whose load reports back
 * through onLoaded or onLoadFailed. The "ARN-" and "E" prefixes appear as separate labels beside
 * the fields and are added back when saving.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.broker.CacheCallback;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.broker.SubBrokerFieldsController;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.newinvestor.model.TransactionData;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.ArnFormatter;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

public class InvestorBrokerDetailsFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, CacheCallback {
    private static final String TAG = InvestorBrokerDetailsFragment.class.getSimpleName();
    /**
     * Distributor ARN without its "ARN-" prefix, which arnPrefixText shows beside it. Both layouts
     * share this field, while the sub-broker and EUIN fields point at whichever layout initViews
     * bound.
     */
    private EditText arnCodeEdit;
    private TextView arnPrefixText;
    private EditText subBrokerArnEdit;
    private EditText subBrokerCodeEdit;
    private CheckBox euinCheckBox;
    private EditText euinEdit;
    private TextView euinText;
    private TextView euinPrefixText;
    private TextView subBrokerPrefixText;
    private ScrollView parentScrollView;
    private ConfirmationCallback submitListener;
    private SubBrokerFieldsController brokerFieldWatcher;
    private SubBrokerCache brokerCodeManager;
    private boolean isDistributor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_investor_broker_details, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        submitListener = asNewInvestorListener(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    /**
     * Order matters here. The role-specific views must be bound before the checkbox listener, the
     * EUIN prefill and the hint touch them. Values are restored or loaded last, once the focus
     * listeners are in place. Nothing happens when the view is gone.
     */
    private void initViews() {
        if (getView() != null) {

            LinearLayout submitBtn = (LinearLayout) getView().findViewById(R.id.new_investor_broker_submit_button);
            arnCodeEdit = (EditText) getView().findViewById(R.id.new_investor_broker_code_edittext);
            arnPrefixText = (TextView) getView().findViewById(R.id.investor_broker_code_prefix);
            parentScrollView = (ScrollView) getView().findViewById(R.id.new_investor_broker_parent_scrollview);
            submitBtn.setOnClickListener(this);
            isDistributor = NewInvestorService.isDistributorUser();
            if (isDistributor) {
                brokerCodeManager = SubBrokerCache.getInstance();
                brokerCodeManager.init(getContext());
                initDistributorViews();
            } else {
                initInvestorViews();
            }
            setupEuinCheckbox();
            prefillEuin();
            updateEuinHint();

            if (isDistributor) {
                // Distributors restore saved values inside setupBrokerManager, after the field
                // controller is built; investors restore directly.
                initDistributorFlow();
            } else {
                restoreSavedDetails();
            }
        }
    }

    /**
     * Hides the investor section and points the shared fields at the distributor section's views.
     * The EUIN toggle button has the same id in both sections.
     */
    private void initDistributorViews() {
        if (getView() != null) {
            getView().findViewById(R.id.investor_layout).setVisibility(View.GONE);
            subBrokerArnEdit = (EditText) getView().findViewById(R.id.subBroker_arn_code_edit_text);
            subBrokerCodeEdit = (EditText) getView().findViewById(R.id.subBroker_code_edit_text);
            euinEdit = (EditText) getView().findViewById(R.id.euin_edit_text);
            euinCheckBox = (CheckBox) getView().findViewById(R.id.euin_checkbox);
            euinPrefixText = (TextView) getView().findViewById(R.id.euin_prefix_text);
            subBrokerPrefixText = (TextView) getView().findViewById(R.id.sub_broker_prefix_text);
            euinText = (TextView) getView().findViewById(R.id.euin_text);
            getView().findViewById(R.id.euin_btn).setOnClickListener(this);
            subBrokerArnEdit.setOnFocusChangeListener(this);
            arnCodeEdit.setOnFocusChangeListener(this);
            euinEdit.setOnFocusChangeListener(this);
            subBrokerCodeEdit.setOnFocusChangeListener(this);

        }
    }

    /**
     * Counterpart of initDistributorViews for investors, using the investor_ ids; the ARN edit and
     * its focus listener are shared.
     */
    private void initInvestorViews() {
        if (getView() != null) {
            getView().findViewById(R.id.distributor_layout).setVisibility(View.GONE);
            subBrokerArnEdit = (EditText) getView().findViewById(R.id.investor_subBroker_arn_code_edit_text);
            subBrokerCodeEdit = (EditText) getView().findViewById(R.id.investor_subBroker_code_edit_text);
            euinEdit = (EditText) getView().findViewById(R.id.investor_euin_edit_text);
            euinCheckBox = (CheckBox) getView().findViewById(R.id.investor_euin_checkbox);
            euinPrefixText = (TextView) getView().findViewById(R.id.investor_euin_prefix_text);
            subBrokerPrefixText = (TextView) getView().findViewById(R.id.investor_sub_broker_prefix_text);
            euinText = (TextView) getView().findViewById(R.id.investor_euin_text);
            getView().findViewById(R.id.euin_btn).setOnClickListener(this);
            subBrokerArnEdit.setOnFocusChangeListener(this);
            arnCodeEdit.setOnFocusChangeListener(this);
            euinEdit.setOnFocusChangeListener(this);
            subBrokerCodeEdit.setOnFocusChangeListener(this);
        }
    }

    /**
     * Checking the box while the EUIN is empty hides the "E" prefix, drops focus, restores the
     * hint and closes the keyboard. Unchecking shows the prefix, focuses the EUIN field, clears
     * the hint and opens the keyboard so a code can be typed. Checking with text already present
     * changes nothing on screen.
     */
    private void setupEuinCheckbox() {
        euinCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (TextUtils.isEmpty(euinEdit.getText())) {
                    euinPrefixText.setVisibility(View.INVISIBLE);
                    euinEdit.clearFocus();
                    updateEuinHint();
                    hideKeyboard(getActivity());
                }
            } else {
                euinPrefixText.setVisibility(View.VISIBLE);
                euinEdit.requestFocus();
                euinEdit.setHint("");
                showSoftKeyboard(euinEdit);
            }
        });
    }

    private void showSoftKeyboard(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Fills the collapsible EUIN info text from the session profile's nominee account, only when
     * each step of that chain is present and the text is non-empty.
     */
    private void prefillEuin() {
        Portfolio investorContactDto = InvestorSession.getInstance().getProfile();
        if (investorContactDto != null && investorContactDto.getNomineeAccount() != null && !TextUtils.isEmpty(investorContactDto.getNomineeAccount().getEuinInfo()) && euinText != null) {
            euinText.setText(investorContactDto.getNomineeAccount().getEuinInfo());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.euin_btn:
                toggleEuinVisibility();
                break;
            case R.id.new_investor_broker_submit_button:
                onSubmit();
                break;
        }
    }

    /**
     * Shown text slides in with the bottom_up animation, and the arrow switches between chevron_up
     * and chevron_down to match.
     */
    private void toggleEuinVisibility() {
        ImageView iv = (ImageView) getView().findViewById(R.id.euin_arrow);
        if (euinText.getVisibility() == View.VISIBLE) {
            euinText.setVisibility(View.GONE);
            iv.setImageResource(R.drawable.chevron_down);
        } else {
            Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), com.briteTo.R.anim.bottom_up);
            euinText.setVisibility(View.VISIBLE);
            euinText.setAnimation(bottomUp);
            iv.setImageResource(R.drawable.chevron_up);
        }
        hideKeyboard(getActivity());
    }

    private void onSubmit() {
        hideKeyboard(getActivity());
        validateAndSubmit();
    }

    /**
     * Checks in a fixed order and reports only the first failure: the ARN, then whether an EUIN is
     * present, then its length. For example, an unchecked box with an empty EUIN gives
     * euin_required_msg, and a typed EUIN "12345" gives correct_euin_required_msg. Saving happens
     * only when no message was set.
     */
    private void validateAndSubmit() {
        String errorMsg = null;
        if (isArnCodeValid()) {
            if (hasEuin()) {
                if (isEuinValid()) {
                    saveBrokerDetails();
                } else {
                    errorMsg = getString(R.string.correct_euin_required_msg);
                }
            } else {
                errorMsg = getString(R.string.euin_required_msg);
            }
        } else {
            errorMsg = getString(R.string.investor_broker_code_required);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            DialogUtils.showMessageAlert(getActivity(), errorMsg, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
        }
    }

    /**
     * An empty EUIN passes here, covering the case where hasEuin was satisfied by the checkbox
     * alone. Otherwise at least 6 characters are needed, so "12345" fails and "123456" passes.
     */
    private boolean isEuinValid() {
        String euin = euinEdit.getText().toString();
        int length = euinEdit.getText().length();
        return TextUtils.isEmpty(euin) || length >= 6;
    }

    /**
     * Satisfied by either a typed EUIN or a checked box, so a checked box with no text still
     * submits with an empty EUIN.
     */
    private boolean hasEuin() {
        return !TextUtils.isEmpty(euinEdit.getText().toString()) || euinCheckBox.isChecked();
    }

    /**
     * The prefix holds no digits, so this passes only when the typed text has at least one digit.
     * "12345" becomes "ARN-12345" and passes, while an empty field becomes "ARN-" and fails.
     */
    private boolean isArnCodeValid() {
        String arnCode = "ARN-" + arnCodeEdit.getText().toString();
        return !TextUtils.isEmpty(arnCode) && arnCode.matches(".*\\d+.*");
    }

    /**
     * Adds the prefix only when something was typed, so an empty field is saved as an empty string
     * rather than a bare "ARN-".
     */
    private String getArnCode() {
        String arnCode = subBrokerArnEdit.getText().toString();
        if (!TextUtils.isEmpty(arnCode)) {
            arnCode = "ARN-" + arnCode;
        }
        return arnCode;
    }

    /**
     * Writes the form into the nominee TransactionData fields: frequency "R", start date the
     * distributor ARN, end date the sub-broker ARN, units the sub-broker code, amount the
     * E-prefixed EUIN, and status Y or N from the checkbox. restoreSavedDetails reads the same
     * fields back, so the two must change together. With no contact or no transaction data,
     * nothing is saved and the host is not notified.
     */
    private void saveBrokerDetails() {
        if (InvestorSession.getInstance().getContact() != null) {
            TransactionData transactionData = InvestorSession.getInstance().getContact().getNomineeDetails();

            if (transactionData != null) {
                String distCode = arnCodeEdit.getText().toString();
                String subBrokerArnCode = getArnCode();
                String subBrokerCode = subBrokerCodeEdit.getText().toString();
                String euinStatus = euinCheckBox.isChecked() ? "Y" : "N";

                // Frequency "R" is what restoreSavedDetails requires before it puts a saved ARN
                // back for investors.
                transactionData.setFrequency("R");
                transactionData.setStartDate("ARN-" + distCode);
                transactionData.setEndDate(subBrokerArnCode);
                transactionData.setUnits(subBrokerCode);
                transactionData.setAmount(buildEuinValue());
                transactionData.setStatus(euinStatus);

                if (submitListener != null) {
                    submitListener.onNewClientRequested();
                }
            }
        }
    }

    private void initDistributorFlow() {
        setupBrokerManager();
    }

    /**
     * Selects the stored ARN_CODE in the cache and starts its load with this fragment as callback.
     * It then builds the field controller and restores saved values.
     */
    private void setupBrokerManager() {
        String arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
        brokerCodeManager.setSelectedCode(arnCode);
        brokerCodeManager.load(this, getContext());
        brokerFieldWatcher = new SubBrokerFieldsController();
        brokerFieldWatcher.initialize(getView(), subBrokerArnEdit, subBrokerCodeEdit, euinEdit, null, brokerCodeManager);
        restoreSavedDetails();

    }

    /**
     * Fills the sub-broker and EUIN fields from the cache's first record or from referrer
     * preferences. When the default_arn_code flag is set, the referrer sub-broker code and ARN
     * replace the cache values and the referrer EUIN is kept. Otherwise the cache EUIN replaces
     * the referrer one. A field is filled only while it is still empty, so restored or typed
     * values win.
     */
    private void applyReferrerCodes(String subBrokerArn, String subBrokerCode, String euin) {
        PreferenceManager prefs = PreferenceManager.getInstance();
        boolean isNonEuin = prefs.getBoolean2("default_arn_code", false);
        String partnerEuin = prefs.getString("ReferrerEUIN", "");
        String partnerSubBrokerCode = prefs.getString("ReferrerSubbrokerCode", "");
        String partnerSubBrokerArn = prefs.getString("ReferrerSubbrokerArnCode", "");


        // A stored value equal to just the prefix, "E" or "ARN-", is treated as no value.
        if ("E".equals(partnerEuin)) {
            partnerEuin = "";
        }
        if ("ARN-".equals(partnerSubBrokerArn)) {
            partnerSubBrokerArn = "";
        }
        if (isNonEuin) {
            subBrokerCode = partnerSubBrokerCode;
        }
        if (isNonEuin) {
            subBrokerArn = partnerSubBrokerArn;
        }
        if (!isNonEuin) {
            partnerEuin = euin;
        }


        if (!TextUtils.isEmpty(subBrokerArn) && TextUtils.isEmpty(subBrokerArnEdit.getText())) {
            subBrokerArnEdit.setText(ArnFormatter.stripArnPrefix(subBrokerArn));
            subBrokerPrefixText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(subBrokerCode) && TextUtils.isEmpty(subBrokerCodeEdit.getText())) {
            subBrokerCodeEdit.setText(subBrokerCode);
        }
        if (!TextUtils.isEmpty(partnerEuin) && TextUtils.isEmpty(euinEdit.getText())) {
            euinEdit.setText(ArnFormatter.stripEPrefix(partnerEuin));
            euinPrefixText.setVisibility(View.VISIBLE);
        }
        // Called last, so it sees the filled values.
        brokerCodeManager.hideEmptyFields(brokerFieldWatcher);

    }

    /**
     * Puts saved or preferred values back into the form. With the default_arn_code flag set, every
     * value comes from preferences instead of the transaction data, status is forced to "Y", and
     * for investors all fields and the checkbox are locked. Distributors always get the ARN_CODE
     * preference in a disabled ARN field. Investors get a saved ARN only when frequency is "R",
     * which saveBrokerDetails always writes.
     */
    private void restoreSavedDetails() {
        if (InvestorSession.getInstance().getContact() != null) {
            TransactionData transactionData = InvestorSession.getInstance().getContact().getNomineeDetails();
            if (transactionData != null) {

                PreferenceManager prefs = PreferenceManager.getInstance();
                boolean isNonEuin = prefs.getBoolean2("default_arn_code", false);
                String partnerEuin = prefs.getString("ReferrerEUIN", "");
                String partnerSubBrokerCode = prefs.getString("ReferrerSubbrokerCode", "");
                String partnerSubBrokerArn = prefs.getString("ReferrerSubbrokerArnCode", "");

                if ("E".equals(partnerEuin)) {
                    partnerEuin = "";
                }

                if ("ARN-".equals(partnerSubBrokerArn)) {
                    partnerSubBrokerArn = "";
                }

                String frequency = isNonEuin ? "R" : transactionData.getFrequency();
                String arnCode = isNonEuin ? PreferenceManager.getInstance().getString("DistributorCode", "") : transactionData.getStartDate();
                String subBrokerCode = isNonEuin ? partnerSubBrokerCode : transactionData.getUnits();
                String subBrokerArn = isNonEuin ? partnerSubBrokerArn : transactionData.getEndDate();
                String euin = isNonEuin ? partnerEuin : transactionData.getAmount();
                String status = isNonEuin ? "Y" : transactionData.getStatus();

                if (NewInvestorService.isDistributorUser()) {
                    setArnCodeText(PreferenceManager.getInstance().getString("ARN_CODE", ""));
                    arnCodeEdit.setEnabled(false);
                } else {
                    if (!TextUtils.isEmpty(frequency) && frequency.equalsIgnoreCase("R") && !TextUtils.isEmpty(arnCode)) {
                        setArnCodeText(arnCode);
                        if (isNonEuin) {
                            arnCodeEdit.setEnabled(false);
                            subBrokerCodeEdit.setEnabled(false);
                            subBrokerArnEdit.setEnabled(false);
                            euinEdit.setEnabled(false);
                            euinCheckBox.setEnabled(false);
                        }
                    }
                }

                // Unlike applyReferrerCodes, these steps overwrite whatever the fields hold, but
                // only with non-empty values.
                if (!TextUtils.isEmpty(subBrokerArn)) {
                    subBrokerArnEdit.setText(ArnFormatter.stripArnPrefix(subBrokerArn));
                    subBrokerPrefixText.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(subBrokerCode)) {
                    subBrokerCodeEdit.setText(subBrokerCode);
                }

                if (!TextUtils.isEmpty(euin)) {
                    euinEdit.setText(ArnFormatter.stripEPrefix(euin));
                    euinPrefixText.setVisibility(View.VISIBLE);
                }

                // Only an explicit "N" leaves the box unchecked; a null, empty or any other status
                // checks it.
                if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("N")) {
                    euinCheckBox.setChecked(false);
                } else {
                    euinCheckBox.setChecked(true);
                }
            }
        }
    }

    /**
     * Shrinks the whole hint to 80% of the text size. It is rebuilt on configuration change, and
     * when checking the box restores a hint that unchecking had cleared.
     */
    private void updateEuinHint() {
        String hint = getActivity().getString(R.string.purchase_userInfo_euin_hint);
        if (euinEdit != null) {
            SpannableString ss2 = new SpannableString(hint);
            ss2.setSpan(new RelativeSizeSpan(0.8f), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            euinEdit.setHint(ss2);
        }
    }

    /**
     * Adds the "E" prefix back for storage; an empty field is saved as an empty string, never a
     * bare "E".
     */
    private String buildEuinValue() {
        if (!TextUtils.isEmpty(euinEdit.getText().toString())) {
            return "E" + euinEdit.getText().toString();
        }
        return "";
    }

    /**
     * A field's prefix label appears on focus and hides on blur only when the field is empty, so a
     * filled value always shows its prefix. Focus also moves the cursor to the end. Both layouts'
     * ids are listed because the shared fields point at whichever set initViews bound.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.subBroker_arn_code_edit_text:
            case R.id.investor_subBroker_arn_code_edit_text:
                if (hasFocus) {
                    subBrokerPrefixText.setVisibility(View.VISIBLE);
                    subBrokerArnEdit.setSelection(subBrokerArnEdit.getText().length());
                } else {
                    if (TextUtils.isEmpty(subBrokerArnEdit.getText().toString())) {
                        subBrokerPrefixText.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.subBroker_code_edit_text:
            case R.id.investor_subBroker_code_edit_text:
                if (hasFocus) {
                    subBrokerCodeEdit.setSelection(subBrokerCodeEdit.getText().length());
                }
                break;
            case R.id.euin_edit_text:
            case R.id.investor_euin_edit_text:
                if (hasFocus) {
                    euinPrefixText.setVisibility(View.VISIBLE);
                    euinEdit.setSelection(euinEdit.getText().length());

                } else {
                    if (TextUtils.isEmpty(euinEdit.getText().toString())) {
                        euinPrefixText.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.new_investor_broker_code_edittext:
                if (hasFocus) {
                    arnPrefixText.setVisibility(View.VISIBLE);
                    arnCodeEdit.setSelection(arnCodeEdit.getText().length());
                } else {
                    if (TextUtils.isEmpty(arnCodeEdit.getText().toString())) {
                        arnPrefixText.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateEuinHint();
    }

    /**
     * Called by the cache when its load finishes. With records present, the first record's ARN,
     * code and EUIN go to applyReferrerCodes; otherwise only hideEmptyFields runs.
     */
    @Override
    public void onLoaded() {
        if (brokerCodeManager.getRecordLists() != null) {
            applyReferrerCodes(brokerCodeManager.getFirstArn(), brokerCodeManager.getFirstCode(), brokerCodeManager.getFirstEuin());
        } else {
            brokerCodeManager.hideEmptyFields(brokerFieldWatcher);
        }
    }

    /**
     * The null check covers a failure reported before setupBrokerManager has created the
     * controller.
     */
    @Override
    public void onLoadFailed() {
        if (brokerFieldWatcher != null) {
            brokerCodeManager.hideEmptyFields(brokerFieldWatcher);
        }
    }

    /**
     * Strips every "ARN-" occurrence before display. "ARN-12345" shows as "12345" with the prefix
     * label, while a value that is only "ARN-" clears the field and hides the label. Null or empty
     * input leaves the field untouched.
     */
    private void setArnCodeText(String arnCode) {
        if (!TextUtils.isEmpty(arnCode)) {
            arnCode = arnCode.replaceAll("ARN-", "");
            if (!TextUtils.isEmpty(arnCode)) {
                arnCodeEdit.setText(arnCode);
                arnPrefixText.setVisibility(View.VISIBLE);
            } else {
                arnCodeEdit.setText("");
                arnPrefixText.setVisibility(View.GONE);
            }
        }
    }
}
