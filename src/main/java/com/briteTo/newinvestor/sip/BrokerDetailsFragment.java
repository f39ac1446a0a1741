/*
 * Collects the broker ARN, sub-broker ARN, sub-broker code and EUIN for a new investor's SIP plan,
 * and stores them in the plan's BrokerInfo held by the InvestorSession singleton.
 * onActivityCreated runs initViews, which binds either the distributor or the investor half of the
 * layout, depending on the user type, and hides the other half. Fields are then pre-filled from
 * the plan's stored details, or from referrer preferences when the default ARN preference is on.
 * For distributors, a SubBrokerCache is also loaded, and its onLoaded or onLoadFailed callback
 * fills remaining gaps. Submit validates the inputs, writes them back and notifies the host
 * through ConfirmationCallback.
 */
package com.briteTo.newinvestor.sip;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.briteTo.newinvestor.ConfirmationCallback;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.ArnFormatter;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

/**
 * The fragment is its own click, focus and cache-load listener, so onClick and onFocusChange
 * switch on view ids from both layout halves.
 */
public class BrokerDetailsFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, CacheCallback
{
    /**
     * Like the other EUIN and sub-broker widgets, this is assigned by whichever bind method
     * initViews picks, so it is null until initViews runs.
     */
    private CheckBox euinCheckBox;
    private ScrollView parentScrollView;
    /**
     * Set in onAttach; saveTransaction invokes it only when it is non-null.
     */
    private ConfirmationCallback confirmationCallback;
    /**
     * Shows the nominee account's EUIN; the euin_btn chevron collapses and expands it.
     */
    private TextView euinText;
    /**
     * Label beside euinEditText that is kept visible while the field has focus or text; the stored
     * value gets its "E" in buildEuinValue instead.
     */
    private TextView euinPrefixText;
    /**
     * Label for brokerCodeEditText; setBrokerCode and onFocusChange keep it visible only while the
     * field has focus or text.
     */
    private TextView brokerCodePrefix;
    private EditText euinEditText;
    private EditText brokerCodeEditText;
    private EditText subBrokerArnEditText;
    private EditText subBrokerCodeEditText;
    private TextView subBrokerPrefixText;
    /**
     * Only assigned for distributor users, so the cache load and its onLoaded, onLoadFailed and
     * applyReferrerDetails follow-ups happen only on that path.
     */
    private SubBrokerCache sipController;
    /**
     * Decided once in initViews from NewInvestorService; it picks the layout half and whether the
     * sub-broker cache is loaded.
     */
    private boolean isDistributor;
    /**
     * Created in initSipDetails right after the cache load is requested; onLoadFailed skips hiding
     * fields while it is still null.
     */
    private SubBrokerFieldsController sipFieldBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_new_investor_broker_details, container, false);
    }

    @Override
    public void onAttach(Activity context)
    {
        super.onAttach(context);
        // Kept so that saveTransaction can hand control back to the host after storing the broker
        // details.
        this.confirmationCallback = asNewInvestorListener(context);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The view exists by now because onCreateView has returned; initViews does nothing if
        // getView() is null.
        initViews();
    }

    private void initViews()
    {
        if (getView() != null)
        {
            LinearLayout submitButton = getView().findViewById(R.id.new_investor_broker_submit_button);
            brokerCodeEditText = getView().findViewById(R.id.new_investor_broker_code_edittext);
            brokerCodePrefix = getView().findViewById(R.id.investor_broker_code_prefix);
            parentScrollView = getView().findViewById(R.id.new_investor_broker_parent_scrollview);

            submitButton.setOnClickListener(this);

            // The user type picks which layout half is bound and whether the distributor-only
            // cache path runs; populateFromTransaction re-reads the same flag.
            isDistributor = NewInvestorService.isDistributorUser();
            if (isDistributor)
            {
                sipController = SubBrokerCache.getInstance();
                sipController.init(getContext());
                bindDistributorViews();
            } else
            {
                bindInvestorViews();
            }

            // These calls must follow the bind call above, because that call assigns
            // subBrokerArnEditText and euinEditText.
            subBrokerArnEditText.setOnFocusChangeListener(this);
            brokerCodeEditText.setOnFocusChangeListener(this);
            euinEditText.setOnFocusChangeListener(this);

            // The checkbox listener is installed before any pre-filling, so setChecked calls in
            // populateFromTransaction run it whenever they change the box's state, which moves
            // focus and the keyboard accordingly.
            setupEuinCheckListener();
            populateEuinText();
            updateEuinHint();
            // Distributors go through restoreSavedState, which starts the cache load and then also
            // calls populateFromTransaction; investors are populated directly.
            if (isDistributor)
            {
                restoreSavedState();
            } else
            {
                populateFromTransaction();
            }
        }
    }

    /**
     * Hides investor_layout and binds the distributor widgets; euin_btn and brokerCodeEditText use
     * the same ids in both halves.
     */
    private void bindDistributorViews()
    {
        if (getView() != null)
        {
            getView().findViewById(R.id.investor_layout).setVisibility(View.GONE);
            subBrokerArnEditText = getView().findViewById(R.id.subBroker_arn_code_edit_text);
            subBrokerCodeEditText = getView().findViewById(R.id.subBroker_code_edit_text);
            euinEditText = getView().findViewById(R.id.euin_edit_text);
            euinCheckBox = getView().findViewById(R.id.euin_checkbox);
            euinPrefixText = getView().findViewById(R.id.euin_prefix_text);
            subBrokerPrefixText = getView().findViewById(R.id.sub_broker_prefix_text);
            euinText = getView().findViewById(R.id.euin_text);
            getView().findViewById(R.id.euin_btn).setOnClickListener(this);

            subBrokerArnEditText.setOnFocusChangeListener(this);
            brokerCodeEditText.setOnFocusChangeListener(this);
            euinEditText.setOnFocusChangeListener(this);
            subBrokerCodeEditText.setOnFocusChangeListener(this);
        }
    }

    /**
     * Counterpart of bindDistributorViews for investors, using the investor_ prefixed ids and
     * hiding distributor_layout.
     */
    private void bindInvestorViews()
    {
        if (getView() != null)
        {
            getView().findViewById(R.id.distributor_layout).setVisibility(View.GONE);
            subBrokerArnEditText = getView().findViewById(R.id.investor_subBroker_arn_code_edit_text);
            subBrokerCodeEditText = getView().findViewById(R.id.investor_subBroker_code_edit_text);
            euinEditText = getView().findViewById(R.id.investor_euin_edit_text);
            euinCheckBox = getView().findViewById(R.id.investor_euin_checkbox);
            euinPrefixText = getView().findViewById(R.id.investor_euin_prefix_text);
            subBrokerPrefixText = getView().findViewById(R.id.investor_sub_broker_prefix_text);
            euinText = getView().findViewById(R.id.investor_euin_text);
            getView().findViewById(R.id.euin_btn).setOnClickListener(this);

            subBrokerArnEditText.setOnFocusChangeListener(this);
            brokerCodeEditText.setOnFocusChangeListener(this);
            euinEditText.setOnFocusChangeListener(this);
            subBrokerCodeEditText.setOnFocusChangeListener(this);
        }
    }

    /**
     * Checking the box while the EUIN is empty hides the prefix label, drops focus, restores the
     * hint and hides the keyboard; checking it with text typed changes nothing. Unchecking shows
     * the prefix, focuses the field, blanks the hint and opens the keyboard. isEuinProvided treats
     * a checked box as meeting the EUIN requirement.
     */
    private void setupEuinCheckListener()
    {
        euinCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                if (TextUtils.isEmpty(euinEditText.getText()))
                {
                    euinPrefixText.setVisibility(View.INVISIBLE);
                    euinEditText.clearFocus();
                    updateEuinHint();
                    hideKeyboard(getActivity());
                }
            } else
            {
                euinPrefixText.setVisibility(View.VISIBLE);
                euinEditText.requestFocus();
                euinEditText.setHint("");
                showKeyboard(euinEditText);
            }
        });
    }

    /**
     * Asks the input method to show the keyboard for the given field; getActivity() must be
     * non-null when this runs.
     */
    private void showKeyboard(EditText editText)
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Copies the nominee account's EUIN into euinText only when the profile, the nominee account
     * and the EUIN are all present; otherwise the text stays as laid out.
     */
    private void populateEuinText()
    {
        Portfolio profile = InvestorSession.getInstance().getProfile();
        String nomineeEuin;
        if (profile != null && profile.getNomineeAccount() != null)
        {
            nomineeEuin = profile.getNomineeAccount().getEuin();
            if (!TextUtils.isEmpty(nomineeEuin))
            {
                if (euinText != null)
                {
                    euinText.setText(nomineeEuin);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // euin_btn has the same id in both layout halves, so one case serves distributors and
        // investors.
        switch (v.getId())
        {
            case R.id.new_investor_broker_submit_button:
                onSubmitClicked();
                break;
            case R.id.euin_btn:
                toggleEuinVisibility();
                break;
            default:
                break;
        }
    }

    /**
     * Collapses or expands euinText and flips the chevron; expanding plays the bottom_up
     * animation. The keyboard is hidden in both cases.
     */
    private void toggleEuinVisibility()
    {
        if (getView() != null)
        {
            ImageView imageView = getView().findViewById(R.id.euin_arrow);
            if (euinText.getVisibility() == View.VISIBLE)
            {
                euinText.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.chevron_down);
            } else
            {
                Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
                euinText.setVisibility(View.VISIBLE);
                euinText.setAnimation(animationUp);
                imageView.setImageResource(R.drawable.chevron_up);
            }
            hideKeyboard(getActivity());
        }
    }

    private void onSubmitClicked()
    {
        hideKeyboard(getActivity());
        validateAndSubmit();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: broker ARN, then EUIN
     * presence, then EUIN length. For example, broker code "12345" with an empty EUIN and the box
     * unchecked shows euin_required_msg, while EUIN "123" shows correct_euin_required_msg. Only
     * when every check passes is saveTransaction called, and no dialog appears.
     */
    private void validateAndSubmit()
    {
        String errorMsg = null;
        if (isArnValid())
        {
            if (isEuinProvided())
            {
                if (isEuinValid())
                {
                    saveTransaction();
                } else
                {
                    errorMsg = getString(R.string.correct_euin_required_msg);

                }
            } else
            {
                errorMsg = getString(R.string.euin_required_msg);
            }
        } else
        {
            errorMsg = getString(R.string.investor_broker_code_required);
        }
        if (!TextUtils.isEmpty(errorMsg))
        {
            DialogUtils.showMessageAlert(getActivity(), errorMsg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
    }

    /**
     * An empty EUIN counts as valid; otherwise at least six typed characters are needed, so
     * "12345" fails and "123456" passes. The "E" is not typed, so it does not count toward the
     * length.
     */
    private boolean isEuinValid()
    {
        String euin = euinEditText.getText().toString();
        int len = euinEditText.getText().length();
        return TextUtils.isEmpty(euin) || len >= 6;
    }

    /**
     * Satisfied by any typed EUIN or by a checked box.
     */
    private boolean isEuinProvided()
    {
        return !TextUtils.isEmpty(euinEditText.getText().toString()) || euinCheckBox.isChecked();
    }

    /**
     * The fixed "ARN-" prefix has no digit, so this passes only when the typed code contains at
     * least one digit somewhere: "12345" and "AB1" pass, while "ABC" and an empty field fail.
     */
    private boolean isArnValid()
    {
        String arnCode = "ARN-" + brokerCodeEditText.getText().toString();
        return !TextUtils.isEmpty(arnCode) && arnCode.matches(".*\\d+.*");
    }

    /**
     * Adds "ARN-" only when the field has text, so an empty sub-broker ARN is stored as an empty
     * string.
     */
    private String buildArnCode()
    {
        String subBrokerArnCode = subBrokerArnEditText.getText().toString();
        if (!TextUtils.isEmpty(subBrokerArnCode))
        {
            subBrokerArnCode = "ARN-" + subBrokerArnCode;
        }
        return subBrokerArnCode;
    }

    /**
     * Runs only when the session has a contact and the plan already has a BrokerInfo; otherwise
     * nothing is written and the callback is not called.
     */
    private void saveTransaction()
    {
        if (InvestorSession.getInstance().getContact() != null)
        {
            BrokerInfo brokerInfo = InvestorSession.getInstance().getSipPlan().getStpDetails();
            if (brokerInfo != null)
            {
                String arnNumber = brokerCodeEditText.getText().toString();
                String arnCode = buildArnCode();
                String subBrokerCode = subBrokerCodeEditText.getText().toString();
                // The checkbox maps to "Y" or "N"; populateFromTransaction reads "N" back as
                // unchecked and anything else as checked.
                String euinCheckBoxStatus = euinCheckBox.isChecked() ? "Y" : "N";
                // "R" is the additional code that populateFromTransaction requires before it
                // restores an investor's broker code.
                brokerInfo.setAdditionalCode("R");
                // Stored with the prefix, so field "12345" becomes "ARN-12345"; setBrokerCode
                // strips the prefix again when the value is read back.
                brokerInfo.setBrokerCode("ARN-" + arnNumber);
                brokerInfo.setSubBrokerArnCode(arnCode);
                brokerInfo.setSubBrokerCode(subBrokerCode);
                brokerInfo.setEuin(buildEuinValue());
                brokerInfo.setEuinCheckStatus(euinCheckBoxStatus);
                InvestorSession.getInstance().getSipPlan().setStpDetails(brokerInfo);
                if (confirmationCallback != null)
                {
                    confirmationCallback.onNewClientRequested();
                }
            }
        }

    }

    /**
     * Distributor-only entry point that delegates to initSipDetails.
     */
    private void restoreSavedState()
    {
        initSipDetails();
    }


    /**
     * The cache's selected code is set from the ARN_CODE preference before the load starts, and
     * the load reports back through onLoaded or onLoadFailed. Any field that
     * populateFromTransaction fills here is not overwritten later, because applyReferrerDetails
     * writes only into empty fields.
     */
    private void initSipDetails()
    {
        String arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
        sipController.setSelectedCode(arnCode);
        sipController.load(this, getContext());

        sipFieldBinder = new SubBrokerFieldsController();
        sipFieldBinder.initialize(getView(), subBrokerArnEditText, subBrokerCodeEditText, euinEditText, null, sipController);

        populateFromTransaction();
    }

    // With the default ARN set, the referrer details from the preferences replace the loaded ones.
    private void applyReferrerDetails(String arnCode, String subbrokerCode, String euin)
    {
        // Reads the same referrer preferences as populateFromTransaction and turns the
        // placeholders "E" and "ARN-" into empty strings, so they count as absent.
        PreferenceManager prefManager = PreferenceManager.getInstance();
        boolean isDefaultCheckBox = prefManager.getBoolean2("default_arn_code", false);
        String referrerEUIN = prefManager.getString("ReferrerEUIN", "");
        String referrerSubBrokerCode = prefManager.getString("ReferrerSubbrokerCode", "");
        String referrerSubBrokerArnCode = prefManager.getString("ReferrerSubbrokerArnCode", "");

        if ("E".equals(referrerEUIN))
        {
            referrerEUIN = "";
        }
        if ("ARN-".equals(referrerSubBrokerArnCode))
        {
            referrerSubBrokerArnCode = "";
        }
        if (isDefaultCheckBox)
        {
            subbrokerCode = referrerSubBrokerCode;
            arnCode = referrerSubBrokerArnCode;
        }
        if (isDefaultCheckBox)
        {
            euin = referrerEUIN;
        }
        // Each field is filled only when its value is non-empty and the field is still empty, so
        // text already typed or restored from the plan wins over the cached values.
        if (!TextUtils.isEmpty(arnCode) && TextUtils.isEmpty(subBrokerArnEditText.getText()))
        {
            subBrokerArnEditText.setText(ArnFormatter.stripArnPrefix(arnCode));
            subBrokerPrefixText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(subbrokerCode) && TextUtils.isEmpty(subBrokerCodeEditText.getText()))
        {
            subBrokerCodeEditText.setText(subbrokerCode);
        }
        if (!TextUtils.isEmpty(euin) && TextUtils.isEmpty(euinEditText.getText()))
        {
            euinEditText.setText(ArnFormatter.stripEPrefix(euin));
            euinPrefixText.setVisibility(View.VISIBLE);
        }
        // Runs after filling, so the fields that ended up empty are hidden through the binder.
        sipController.hideEmptyFields(sipFieldBinder);
    }


    /**
     * Fills the form from the plan's BrokerInfo. When the default_arn_code flag is set, it uses
     * the referrer preferences and the DistributorCode preference instead, and forces the EUIN
     * status to "Y". Does nothing without a session contact or a stored BrokerInfo.
     */
    private void populateFromTransaction()
    {
        if (InvestorSession.getInstance().getContact() != null)
        {
            BrokerInfo brokerInfo = InvestorSession.getInstance().getSipPlan().getStpDetails();
            if (brokerInfo != null)
            {
                PreferenceManager prefManager = PreferenceManager.getInstance();
                boolean isDefaultCheckBox = prefManager.getBoolean2("default_arn_code", false);
                String referrerEUIN = prefManager.getString("ReferrerEUIN", "");
                String referrerSubBrokerCode = prefManager.getString("ReferrerSubbrokerCode", "");
                String referrerSubBrokerArnCode = prefManager.getString("ReferrerSubbrokerArnCode", "");
                if ("E".equals(referrerEUIN))
                {
                    referrerEUIN = "";
                }
                if ("ARN-".equals(referrerSubBrokerArnCode))
                {
                    referrerSubBrokerArnCode = "";
                }
                if (brokerInfo != null)
                {
                    String code = isDefaultCheckBox ? "R" : brokerInfo.getAdditionalCode();
                    String arnCode = isDefaultCheckBox ? PreferenceManager.getInstance().getString("DistributorCode", "") : brokerInfo.getBrokerCode();
                    String subbrokercode = isDefaultCheckBox ? referrerSubBrokerCode : brokerInfo.getSubBrokerCode();
                    String subbrokerarncode = isDefaultCheckBox ? referrerSubBrokerArnCode : brokerInfo.getSubBrokerArnCode();
                    String euin = isDefaultCheckBox ? referrerEUIN : brokerInfo.getEuin();
                    String euinstatus = isDefaultCheckBox ? "Y" : brokerInfo.getEuinCheckStatus();

                    // Distributors always get the ARN_CODE preference as a read-only broker code.
                    // Investors get the resolved code only when the additional code is "R"
                    // (case-insensitive); with the default flag set, every field and the checkbox
                    // are then locked.
                    if (NewInvestorService.isDistributorUser())
                    {
                        String txnBrokerCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
                        setBrokerCode(txnBrokerCode);
                        brokerCodeEditText.setEnabled(false);
                    } else if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase("R"))
                    {
                        if (!TextUtils.isEmpty(arnCode))
                        {
                            setBrokerCode(arnCode);
                            if (isDefaultCheckBox)
                            {
                                brokerCodeEditText.setEnabled(false);
                                subBrokerCodeEditText.setEnabled(false);
                                subBrokerArnEditText.setEnabled(false);
                                euinEditText.setEnabled(false);
                                euinCheckBox.setEnabled(false);
                            }
                        }
                    }
                    // Non-empty values overwrite whatever the fields hold, unlike
                    // applyReferrerDetails; empty values leave the fields untouched.
                    if (!TextUtils.isEmpty(subbrokerarncode))
                    {
                        subBrokerArnEditText.setText(stripArnPrefix(subbrokerarncode));
                        subBrokerPrefixText.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(subbrokercode))
                    {
                        subBrokerCodeEditText.setText(subbrokercode);
                    }
                    if (!TextUtils.isEmpty(euin))
                    {
                        // stripEuinPrefix removes the "E", so a stored "E12345" shows as "12345"
                        // with the E label visible.
                        euinEditText.setText(stripEuinPrefix(euin));
                        euinPrefixText.setVisibility(View.VISIBLE);
                    }
                    // Only "N" unchecks the box; null, empty, "Y" or any other status checks it.
                    if (!TextUtils.isEmpty(euinstatus) && euinstatus.equalsIgnoreCase("N"))
                    {
                        euinCheckBox.setChecked(false);
                    } else
                    {
                        euinCheckBox.setChecked(true);
                    }
                } else
                {
                    if (NewInvestorService.isDistributorUser())
                    {
                        String txnBrokerCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
                        setBrokerCode(txnBrokerCode);
                        brokerCodeEditText.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Removes every occurrence of "ARN-", so "ARN-12345" becomes "12345"; null or empty input is
     * returned unchanged.
     */
    private String stripArnPrefix(String arn)
    {
        if (!TextUtils.isEmpty(arn))
        {
            if (arn.contains("ARN-"))
            {
                arn = arn.replace("ARN-", "");
            }
        }
        return arn;
    }

    /**
     * Deletes every uppercase "E" in the text, not only a leading one, so "E12345" becomes
     * "12345"; the argument must be non-null.
     */
    private String stripEuinPrefix(String euin)
    {
        if (euin.contains("E"))
        {
            euin = euin.replace("E", "");
        }
        return euin;
    }

    /**
     * Sets the EUIN hint scaled to 80% of the text size; the checkbox listener and
     * onConfigurationChanged call this again after the hint has been blanked or the configuration
     * has changed.
     */
    private void updateEuinHint()
    {
        String hintText = getActivity().getString(R.string.purchase_userInfo_euin_hint);
        if (euinEditText != null)
        {
            SpannableString spannableString = new SpannableString(hintText);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            euinEditText.setHint(spannableString);
        }
    }

    /**
     * The stored EUIN is "E" plus the typed text, or an empty string when nothing is typed; for
     * example, "123456" becomes "E123456".
     */
    private String buildEuinValue()
    {
        String euin = "";
        if (!TextUtils.isEmpty(euinEditText.getText().toString()))
        {
            euin = "E" + euinEditText.getText().toString();
        }
        return euin;
    }

    /**
     * For each prefixed field, gaining focus shows its prefix label and moves the cursor to the
     * end, while losing focus hides the label only if the field is empty. Ids from both layout
     * halves share cases.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        switch (v.getId())
        {
            case R.id.euin_edit_text:
            case R.id.investor_euin_edit_text:
                if (hasFocus)
                {
                    euinPrefixText.setVisibility(View.VISIBLE);
                    euinEditText.setSelection(euinEditText.getText().length());
                } else
                {
                    if (TextUtils.isEmpty(euinEditText.getText().toString()))
                    {
                        euinPrefixText.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.investor_subBroker_arn_code_edit_text:
            case R.id.subBroker_arn_code_edit_text:
                if (hasFocus)
                {
                    subBrokerPrefixText.setVisibility(View.VISIBLE);
                    subBrokerArnEditText.setSelection(subBrokerArnEditText.getText().length());
                } else
                {
                    if (TextUtils.isEmpty(subBrokerArnEditText.getText().toString()))
                    {
                        subBrokerPrefixText.setVisibility(View.GONE);
                    }
                }
                break;
            // The sub-broker code has no prefix label, so only the cursor is moved.
            case R.id.investor_subBroker_code_edit_text:
            case R.id.subBroker_code_edit_text:
            {
                if (hasFocus)
                {
                    subBrokerCodeEditText.setSelection(subBrokerCodeEditText.getText().length());
                }
            }
            break;
            case R.id.new_investor_broker_code_edittext:
                if (hasFocus)
                {
                    brokerCodePrefix.setVisibility(View.VISIBLE);
                    brokerCodeEditText.setSelection(brokerCodeEditText.getText().length());
                } else
                {
                    if (TextUtils.isEmpty(brokerCodeEditText.getText().toString()))
                    {
                        brokerCodePrefix.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the scaled hint, because its text comes from resources that can change with the
        // configuration.
        updateEuinHint();
    }

    @Override
    public void onLoaded()
    {
        if (sipController.getRecordLists() != null)
        {
            applyReferrerDetails(sipController.getFirstArn(), sipController.getFirstCode(), sipController.getFirstEuin());
        } else
        {
            sipController.hideEmptyFields(sipFieldBinder);
        }
    }

    @Override
    public void onLoadFailed()
    {
        if (sipFieldBinder != null)
        {
            sipController.hideEmptyFields(sipFieldBinder);
        }
    }

    /**
     * Removes every "ARN-" and shows the rest with the prefix label, so "ARN-12345" becomes
     * "12345". A value that is only "ARN-" clears the field and hides the label; null or empty
     * input changes nothing.
     */
    private void setBrokerCode(String txnBrokerCode)
    {
        if (!TextUtils.isEmpty(txnBrokerCode))
        {
            txnBrokerCode = txnBrokerCode.replaceAll("ARN-", "");
            if (!TextUtils.isEmpty(txnBrokerCode))
            {
                brokerCodeEditText.setText(txnBrokerCode);
                brokerCodePrefix.setVisibility(View.VISIBLE);
            } else
            {
                brokerCodeEditText.setText("");
                brokerCodePrefix.setVisibility(View.GONE);
            }
        }
    }
}
