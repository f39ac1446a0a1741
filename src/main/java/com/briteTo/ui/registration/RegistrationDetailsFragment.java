/*
 * Collects a registration form (name, mobile, email, country code, state, city, user type, and an
 * ARN or RM user id depending on type), restores it from PreferenceManager and submits it.
 * onActivityCreated binds views, fetches states, reloads saved values and asks for the phone
 * permission; checkAppUpdateState then picks the mode: new registration, appUpdate or
 * userTypeMissing. The generate-OTP click validates for that mode. checkStateCityValidity and
 * proceedByUserType then send Distributors through ARN verification and others to registerUser or
 * updateUserInfo. The user type is read from userTypeText's text, and filterOnChange, shared by
 * the state and city watchers, skips filtering for text the code writes itself.
 */
package com.briteTo.ui.registration;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.AgentInfo;
import com.briteTo.h.model.StateCities;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.RequestParams;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.m.model.request.UserIdRequest;
import com.briteTo.rm.model.response.ArnResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.tnc.PrivacyPolicyActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click and focus listener for its own views; onClick and onFocusChange dispatch on
 * the view id, so any view registered with this fragment needs a matching case to do anything.
 */
public class RegistrationDetailsFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = RegistrationDetailsFragment.class.getSimpleName();
    private LinearLayout userTypeButton;
    private TextView userTypeText;
    private TextView privacyInfo, userTypeLabel;
    private View bottomLayout;
    private ImageView disclaimerImage;
    private RelativeLayout disclaimerContainer;
    private TextView disclaimerText;
    private EditText userNameInput, mobileInput, emailInput, arnInput, countryCodeInput, rmIdInput;
    private TextView arnPrefixText, rmIdPrefix;
    /**
     * Read by the state and city text watchers: when true, a text change filters the adapter and
     * may open the dropdown. Each watcher sets it back to true after running, so code sets it to
     * false just before a programmatic setText to skip exactly one filter pass.
     */
    private boolean filterOnChange;
    private AutoCompleteTextView stateInput;
    private AutoCompleteTextView cityInput;
    final int defaultIndex = 0;
    /**
     * Set by checkAppUpdateState for a registered user whose saved State or City is empty; it
     * routes generate OTP to handleAppUpdate, selects the loading text in otpMessageId and makes
     * ARN verification end in updateUserInfo instead of registerUser.
     */
    private boolean appUpdate = false;
    private RegistrationListener listener;
    private AutoCompleteAdapter cityAdapter;
    /**
     * Both stay null until populateStates and populateCities build them from stateData; isInList
     * treats a null list as containing nothing, so validation fails until they exist.
     */
    private List<String> states, cities;
    final String USER_TYPE_DIALOG_TAG = "user_type_dialog_tag";
    /**
     * Null until fetchStates gets a response; while null, a click on or focus into the state field
     * starts a new fetch instead of opening the dropdown.
     */
    private List<StateCities> stateData = null;
    private AutoCompleteAdapter stateAdapter;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
     * the phone-state reply.
     */
    private int permissionRequestCode = 23;
    private LinearLayout generateOtpButton;
    /**
     * Set for a registered user with saved state and city but no saved User_Type; like appUpdate
     * it locks mobile and country code and sends submission to updateUserInfo.
     */
    private boolean userTypeMissing = false;
    /**
     * Becomes true once a type is loaded from preferences or picked in the dialog; the country
     * code watcher only re-enables state and city when this is true and userTypeMissing is false.
     */
    private boolean userTypeKnown = false;
    private boolean userTypeSelected = false;
    private LinearLayout arnLayout;
    private View arnLine;


    public RegistrationDetailsFragment() {
        //Empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.registration_details_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity there are no views, assets or preferences to work with, so setup is
        // skipped.
        if (getActivity() == null) {
            return;
        }
        // Must run first: every later step dereferences the view fields that bindViews assigns.
        bindViews();
        // Load the state list without opening its dropdown.
        fetchStates(false);
        // Fails fast with a ClassCastException if the host activity does not implement
        // RegistrationListener, which registerUser later calls on success.
        listener = asListener(getActivity());
        // The country code is restored before state and city, so even if its watcher clears or
        // replaces those fields, the saved state and city written afterwards win.
        loadSavedDetails();
        // The ARN prefix label is only shown next to a non-empty ARN; updateArnPrefix repeats this
        // rule on focus loss.
        if (TextUtils.isEmpty(arnInput.getText().toString())) {
            arnPrefixText.setVisibility(View.GONE);
        } else {
            arnPrefixText.setVisibility(View.VISIBLE);
        }
        // A granted permission reads the IMEI at once. Otherwise the request is made only while
        // "isImeiasked" is false, and onRequestPermissionsResult sets it on denial, so the prompt
        // stops after the first refusal.
        if (hasPhonePermission())
            fetchImei();
        else {
            // Ask for the phone permission unless it was denied before
            boolean hasDenied = PreferenceManager.getInstance().getBoolean("isImeiasked", false);
            if (hasDenied == false) {
                requestPhonePermission();

            }
        }
        setupPrivacyInfo();
        // Runs after loadSavedDetails because it reads the same preferences and may overwrite the
        // user type text and lock fields that were just filled.
        checkAppUpdateState();
    }

    /**
     * Makes the tail of the privacy text a link, then wires the disclaimer footer and starts it
     * collapsed.
     */
    private void setupPrivacyInfo() {
        String text = getString(R.string.privacy_info);
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Styles the link text blue, bold and italic with no underline; getActivity must
                // be non-null whenever the span is drawn.
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.blue));
                int flags = Typeface.BOLD | Typeface.ITALIC;
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, flags));
            }
        };
        // The clickable range runs from length-15 up to, but not including, the last character.
        // For a 100-character string, indexes 85 to 98 are clickable and index 99 is not. The
        // string must have at least 15 characters or setSpan throws.
        ss.setSpan(clickableSpan, text.length() - 15, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyInfo = (TextView) getView().findViewById(R.id.privacy_info);
        privacyInfo.setText(ss);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the
        // transparent highlight removes the tap background.
        privacyInfo.setMovementMethod(LinkMovementMethod.getInstance());
        privacyInfo.setHighlightColor(Color.TRANSPARENT);

        bottomLayout = getView().findViewById(R.id.transaction_userInfo_bottom_layout);
        bottomLayout.setClickable(true);
        bottomLayout.setOnClickListener(this);
        disclaimerImage = (ImageView) getView().findViewById(R.id.transaction_userInfo_disclaimer_image);
        disclaimerContainer = (RelativeLayout) getView().findViewById(R.id.transaction_userInfo_bottom_textContainer);
        disclaimerText = (TextView) getView().findViewById(R.id.distributor_disclaimer_textview);
        // Guarantees the disclaimer body starts collapsed with the up chevron, whatever the layout
        // default is.
        hideDisclaimer();
    }

    /**
     * Collapses the disclaimer body only when it is visible, so calling it on an already hidden
     * body changes nothing.
     */
    private void hideDisclaimer() {
        if (disclaimerContainer.getVisibility() == View.VISIBLE) {
            disclaimerContainer.setVisibility(View.GONE);
            disclaimerImage.setImageResource(R.drawable.chevron_up);
        }
    }

    /**
     * Toggles the disclaimer body under the footer. The text is reassigned on every call, and the
     * chevron points down while expanded and up while collapsed.
     */
    private void toggleDisclaimer() {

        disclaimerText.setText(getString(R.string.disclaimer_text));

        if (disclaimerContainer.getVisibility() == View.VISIBLE) {
            disclaimerContainer.setVisibility(View.GONE);
            disclaimerImage.setImageResource(R.drawable.chevron_up);
        } else {
            showDisclaimer();
            disclaimerImage.setImageResource(R.drawable.chevron_down);
            final ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.scroll_view);
            // Posting defers the scroll until after the next layout pass, so the newly visible
            // body is part of the scrollable height; ScrollView clamps the scroll to its limit, so
            // scrolling by the whole bottom offset reaches the end.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int bottom = getView().getBottom();
                    scrollView.smoothScrollBy(0, bottom);
                }
            });
        }
    }

    /**
     * The same bottom_up animation runs on both the footer and the body so they slide together.
     */
    private void showDisclaimer() {
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        bottomLayout.setAnimation(bottomUp);
        disclaimerContainer.setAnimation(bottomUp);
        disclaimerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(getActivity(), getString(R.string.registration_screen));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The privacy line is shown while the fragment is started and hidden in onStop, each
        // guarded against being called before setupPrivacyInfo assigns the view.
        if (privacyInfo != null && privacyInfo.getVisibility() != View.VISIBLE) {
            privacyInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (privacyInfo != null && privacyInfo.getVisibility() == View.VISIBLE) {
            privacyInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.generate_otp:
                onGenerateOtp();
                break;
            case R.id.user_type_button:
                showUserTypeDialog();
                break;
            case R.id.city_input:
                // The dropdown only opens for a state that is in the list; otherwise
                // isStateValidForCity clears the city and shows an alert.
                if (isStateValidForCity()) {
                    cityInput.clearListSelection();
                    cityInput.showDropDown();
                }
                break;
            case R.id.state_input:
                // Without state data a fetch is started with showDropdown true, so the list opens
                // when the response arrives; with data the cursor moves to the end before the
                // dropdown opens.
                if (stateData == null) {
                    fetchStates(true);
                } else {
                    int position = stateInput.getText().toString().length();
                    stateInput.setSelection(position, position);
                    stateInput.showDropDown();
                }
                break;
            case R.id.country_code_input:
                EditText editText = (EditText) v;
                editText.setSelection(editText.getText().length());
                break;
            case R.id.transaction_userInfo_bottom_layout:
                toggleDisclaimer();
                break;
            case R.id.privacy_info:
                openPrivacyPolicy();
                break;
            case R.id.rm_verify:
                verifyRmId();
                break;
            default:
                break;
        }
    }

    /**
     * Verifies an RM user id with the server. The sent id is the prefix label text plus the typed
     * id, while the id stored under "rm_id" on success is the typed part alone, which
     * verifyRmIdMatch compares later. The mobile field is filled only from a successful reply and
     * is cleared on every failure path handled here.
     */
    private void verifyRmId() {
        UserIdRequest userIdRequest = new UserIdRequest();
        String rmId = rmIdPrefix.getText().toString() + rmIdInput.getText().toString();
        userIdRequest.setUserId(rmId);
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        ArnVerifier.verifyRmUserId(userIdRequest, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissAllDialogs();
                if (result != null) {
                    if (result instanceof ArnResponse) {
                        ArnResponse  arnResponse = (ArnResponse) result;
                        String status = arnResponse.getStatus();
                        // Success means status exactly "1" and a mobile number present. Any other
                        // status, or "1" without a number, shows the server's message in a dialog
                        // that refocuses the RM id field.
                        if (status != null && status.equals("1")) {
                            // SUCCESS
                            String userMobile = arnResponse.getMobileNumber();
                            if (userMobile != null) {
                                mobileInput.setText(userMobile);
                                PreferenceManager.getInstance().putString("rm_id", rmIdInput.getText().toString());
                            } else {
                                showErrorMessage((byte) 54, arnResponse.getMessage());
                                mobileInput.setText("");
                            }
                        } else {
                            showErrorMessage((byte) 54, arnResponse.getMessage());
                            mobileInput.setText("");
                        }
                    } else {
                        // A result that is not an ArnResponse, like a null result below, shows the
                        // server-internal-error dialog and clears the mobile field.
                        showErrorForCode((byte) 21);
                        mobileInput.setText("");
                    }
                } else {
                    //Could be internal error
                    showErrorForCode((byte) 21);
                    mobileInput.setText("");
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                showErrorForCode(errorCode);
            }


        });
    }

    /**
     * Opens the user type picker preselecting the current label: 0 Distributor, 1 Investor, 2
     * Relationship Manager, or -1 when none matches. setTargetFragment lets the dialog reach this
     * fragment, and the arguments tell it which list and screen to show.
     */
    private void showUserTypeDialog() {
        {
            int selectedIndex = -1;
            if (userTypeText.getText().toString().equals("Distributor")) {
                selectedIndex = 0;
            } else if (userTypeText.getText().toString().equals("Investor")) {
                selectedIndex = 1;
            } else if (userTypeText.getText().toString().equals("Relationship Manager")) {
                selectedIndex = 2;
            }
            Bundle args = new Bundle();
            args.putInt("user_type_selected_key", selectedIndex);
            args.putInt("selection_type_dialog_key", 1);
            args.putInt("screen_type", 0);
            UserTypeDialogFragment userTypeDialogFragment = new UserTypeDialogFragment();
            userTypeDialogFragment.setArguments(args);
            userTypeDialogFragment.setTargetFragment(RegistrationDetailsFragment.this, 0);
            userTypeDialogFragment.show(getActivity().getSupportFragmentManager(), USER_TYPE_DIALOG_TAG);
        }
    }

    /**
     * Applies a picked type: 0 Distributor, 1 Investor, 2 Relationship Manager; any other value
     * changes nothing. Each valid pick saves User_Type at once through setUserType and unlocks the
     * form; only Relationship Manager also opens the RM id section. Returns early if the views are
     * not yet bound.
     */
    public void selectUserType(int selectedUserType) {
        if (userTypeText == null || userTypeLabel == null) {
            //Views not available
            return;
        }
        String currentUserType = userTypeText.getText().toString();
        if (selectedUserType == 0) {
            setUserType("Distributor", View.VISIBLE);
            userTypeKnown = true;
            userTypeSelected = true;
            enableInputs(false);
        } else if (selectedUserType == 1) {
            setUserType("Investor", View.GONE);
            userTypeKnown = true;
            userTypeSelected = true;
            enableInputs(false);
        } else if (selectedUserType == 2) {
            setUserType("Relationship Manager", View.GONE);
            userTypeKnown = true;
            userTypeSelected = true;
            enableInputs(true);
        }
        // Switches the label to the register-as wording only when a previous non-empty type was
        // replaced. For example, when checkAppUpdateState showed Distributor with the
        // registered-as label and the user picks Investor, the label changes; a first pick from an
        // empty text leaves it as is.
        if (!TextUtils.isEmpty(currentUserType) && !currentUserType.equalsIgnoreCase(userTypeText.getText().toString())) {
            //The user has changed it
            userTypeLabel.setText(getString(R.string.user_type_register_as_label));
        }
    }

    /**
     * Shows the ARN row and its divider with the given visibility and persists the new label as
     * User_Type immediately, before any form submission.
     */
    private void setUserType(String value, int visibility) {
        userTypeText.setText(value);
        arnLayout.setVisibility(visibility);
        arnLine.setVisibility(visibility);
        saveUserType(PreferenceManager.getInstance());
    }

    /**
     * Restores every field from preferences, defaulting the country code to R.string.country_code.
     * Any non-empty saved User_Type sets userTypeKnown, even one that matches no label. For a
     * Relationship Manager, restoreRmSection clears the restored mobile number, since that field
     * is filled by RM verification.
     */
    private void loadSavedDetails() {
        PreferenceManager prefManager = PreferenceManager.getInstance();
        userNameInput.setText(prefManager.getString("Name", ""));
        mobileInput.setText(prefManager.getString("Mobile_Number", ""));
        emailInput.setText(prefManager.getString("Email_Id", ""));
        arnInput.setText(prefManager.getString("Arn_Number", ""));
        countryCodeInput.setText(prefManager.getString("Country_Code", getString(R.string.country_code)));
        stateInput.setText(prefManager.getString("State", ""));
        cityInput.setText(prefManager.getString("City", ""));
        String userType = prefManager.getString("User_Type", "");
        if (!TextUtils.isEmpty(userType)) {
            if (userType.equals("Distributor")) {
                setUserType("Distributor", View.VISIBLE);
            } else if (userType.equals("Investor")) {
                setUserType("Investor", View.GONE);
            } else if (userType.equals("Relationship Manager")) {
                setUserType("Relationship Manager", View.GONE);
                restoreRmSection(prefManager);
            }
            userTypeKnown = true;
            // Set after all the setText calls, so only the next text change in state or city skips
            // filtering.
            filterOnChange = false;
        }
    }

    /**
     * Returns the list's own spelling of a case-insensitive match, so "abc" becomes "Abc" when the
     * list holds "Abc". A null list or no match returns the input unchanged.
     */
    private String matchEntry(String entry, List<String> fromList) {
        if (fromList == null) {
            return entry;
        }
        for (String anEntry : fromList) {
            if (entry.equalsIgnoreCase(anEntry)) {
                return anEntry;
            }
        }
        return entry;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because every view registered here is an EditText or subclass. pos is
        // taken before any edit, so setSelection(length, pos) below puts the cursor at the end.
        EditText editText = (EditText) view;
        int pos = editText.length();
        switch (view.getId()) {

            case R.id.city_input:
                if (hasFocus) {
                    onCityFocus();
                } else {
                    resolveCity();
                }
                break;

            case R.id.state_input:
                if (hasFocus) {
                    onStateFocus();
                } else {
                    resolveState();
                }
                break;

            case R.id.user_name_input:
            case R.id.mobile_number_input:
            case R.id.country_code_input:
                if (hasFocus) {
                    ((EditText) view).setSelection(editText.length(), pos);
                }
                break;
            // On focus the RM prefix shows and the hint clears; on focus loss an empty id hides
            // the prefix and restores the hint.
            case R.id.rm_user_id_input:
                if (hasFocus) {
                    showRmIdSection();
                } else {
                    updateRmIdHint(editText);
                }
                break;
            case R.id.arn_number_input:
                if (hasFocus) {
                    onInputFocus((EditText) view, editText, pos);
                } else {
                    updateArnPrefix(editText);

                }
                break;

            case R.id.email_id_input:
                if (hasFocus) {
                    ((EditText) view).setSelection(editText.length(), pos);
                    // The email IME action is switched to Done only while the country code field
                    // cannot be edited; otherwise the current action stays.
                    if (countryCodeInput.isFocusable() && countryCodeInput.isFocusableInTouchMode() && countryCodeInput.isEnabled()) {
                        //Keep the current IME action while the country code is still editable.
                    } else {
                        emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }
                }

                break;
        }
    }

    private void updateRmIdHint(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            rmIdPrefix.setVisibility(View.GONE);
            rmIdInput.setHint(R.string.enter_rm_user_id);
        } else {
            rmIdPrefix.setVisibility(View.VISIBLE);
        }
    }

    private void showRmIdSection() {
        rmIdPrefix.setVisibility(View.VISIBLE);
        rmIdInput.setHint("");
    }

    /**
     * Hides the ARN prefix label for an empty ARN and shows it otherwise; called when the ARN
     * field loses focus.
     */
    private void updateArnPrefix(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            arnPrefixText.setVisibility(View.GONE);
        } else {
            arnPrefixText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Focus on the ARN field for an Investor or Relationship Manager is passed on to the state
     * field when it can take focus, or else focus is cleared from the mobile field. view and
     * editText are the same field. The cursor and prefix are set either way.
     */
    private void onInputFocus(EditText view, EditText editText, int pos) {
        //Investors and relationship managers have no ARN, so focus moves on
        if (userTypeText != null && (userTypeText.getText().toString().equals("Investor") || userTypeText.getText().toString().equals("Relationship Manager"))) {
            if (stateInput != null && stateInput.isFocusableInTouchMode() && stateInput.isFocusable()) {
                stateInput.requestFocus();
            } else {
                mobileInput.clearFocus();
            }
        }
        view.setSelection(editText.length(), pos);
        arnPrefixText.setVisibility(View.VISIBLE);
    }

    /**
     * On leaving the city field a typed city is rewritten in the list's spelling; filterOnChange
     * is cleared first so that write does not filter and reopen the dropdown.
     */
    private void resolveCity() {
        String text = cityInput.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            text = matchEntry(text, cities);
            filterOnChange = false;
            cityInput.setText(text);
        }
    }

    /**
     * Arms filtering for typing, then rewrites any existing text with filtering off. setText moves
     * the cursor, so the saved length pos1 puts it back at the end. No dropdown opens when the
     * state is the not-applicable entry.
     */
    private void onCityFocus() {
        filterOnChange = true;
        if (isStateValidForCity()) {
            int pos1 = cityInput.getText().toString().length();
            if (!TextUtils.isEmpty(cityInput.getText().toString())) {
                filterOnChange = false;
                cityInput.setText(cityInput.getText().toString());
            }
            if (!stateInput.getText().toString().equals(getString(R.string.states_not_applicable))) {
                cityInput.showDropDown();
            }
            cityInput.setSelection(pos1, pos1);
        }
    }

    /**
     * On leaving the state field, normalises its spelling and rebuilds cities for it. The city is
     * disabled after populateCities runs, because populateCities makes the city focusable again.
     * For the not-applicable entry the city is locked and set to the same entry.
     */
    private void resolveState() {
        String text = stateInput.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            text = matchEntry(text, states);
            filterOnChange = false;
            stateInput.setText(text);
            populateCities();
            if (!text.equals(getString(R.string.states_not_applicable))) {
                cityInput.setEnabled(true);
                cityInput.setFocusable(true);
            } else {
                cityInput.setEnabled(false);
                cityInput.setFocusable(false);
                filterOnChange = false;
                cityInput.setText(R.string.states_not_applicable);
            }
        }
    }

    /**
     * Same pattern as onCityFocus, but fetches states and opens the dropdown once loaded when none
     * are held yet. A not-applicable state gets a single-line Done action, while any other state
     * gets Next.
     */
    private void onStateFocus() {
        filterOnChange = true;
        if (stateData == null) {
            fetchStates(true);
        } else {
            int pos = stateInput.getText().toString().length();
            if (!TextUtils.isEmpty(stateInput.getText().toString())) {
                filterOnChange = false;
                stateInput.setText(stateInput.getText().toString());
                if (stateInput.getText().toString().equalsIgnoreCase(getString(R.string.states_not_applicable))) {
                    stateInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    stateInput.setSingleLine();
                } else {
                    stateInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
            }
            stateInput.setSelection(pos, pos);
            stateInput.showDropDown();
        }
    }

    private RegistrationListener asListener(Object activity) {
        try {
            RegistrationListener listener = (RegistrationListener) activity;
            return listener;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + RegistrationListener.class.getName());
        }
    }

    /**
     * Returns false and writes nothing unless name, mobile, email and country code are all
     * non-empty. Otherwise it stores every field, email trimmed, together with the type. It runs
     * before the format checks in registerNewUser, so values that fail those checks are still
     * stored.
     */
    private boolean saveDetails() {
        boolean saved = false;
        if (!TextUtils.isEmpty(userNameInput.getText().toString()) && !TextUtils.isEmpty(mobileInput.getText().toString())
                && !TextUtils.isEmpty(emailInput.getText().toString()) && !TextUtils.isEmpty(countryCodeInput.getText().toString())) {
            saved = true;
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            preferenceManager.putString("Name", userNameInput.getText().toString());
            preferenceManager.putString("Mobile_Number", mobileInput.getText().toString());
            preferenceManager.putString("Email_Id", emailInput.getText().toString().trim());
            preferenceManager.putString("Country_Code", countryCodeInput.getText().toString());
            preferenceManager.putString("State", stateInput.getText().toString());
            preferenceManager.putString("City", cityInput.getText().toString());
            preferenceManager.putString("Arn_Number", arnInput.getText().toString());
            saveUserType(preferenceManager);
        }
        return saved;
    }

    /**
     * Runs only with a non-empty ARN and bound views: a Distributor's ARN is stored, while
     * Investor and Relationship Manager store "". An empty ARN leaves the saved value untouched
     * for every type.
     */
    private void saveArn() {
        PreferenceManager prefs = PreferenceManager.getInstance();
        if (userTypeText != null && arnInput != null) {
            String value = arnInput.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                if (userTypeText.getText().toString().equals("Distributor")) {
                    if (!TextUtils.isEmpty(arnInput.getText().toString())) {
                        prefs.putString("Arn_Number", value);
                    }
                } else if (userTypeText.getText().toString().equals("Investor")) {
                    prefs.putString("Arn_Number", "");
                } else if (userTypeText.getText().toString().equals("Relationship Manager")) {
                    prefs.putString("Arn_Number", "");
                }
            }
        }
        AppLogger.debug(TAG, "ARN stored!");
    }

    /**
     * Only the three known labels are persisted; any other text, such as an empty one, is logged
     * and leaves User_Type unchanged.
     */
    private void saveUserType(PreferenceManager preferenceManager) {
        String value = userTypeText.getText().toString();
        if (value.equals("Distributor")) {
            preferenceManager.putString("User_Type", "Distributor");
        } else if (value.equals("Investor")) {
            preferenceManager.putString("User_Type", "Investor");
        } else if (value.equals("Relationship Manager")) {
            preferenceManager.putString("User_Type", "Relationship Manager");
        } else {
            AppLogger.debug(TAG, "No User Type saves!");
        }
    }

    /**
     * False for a missing or empty field; otherwise the trimmed text must match Android's
     * Patterns.EMAIL_ADDRESS.
     */
    private boolean isEmailValid() {
        boolean isEmailValid = emailInput != null && !TextUtils.isEmpty(emailInput.getText().toString()) ? Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches() : false;
        return isEmailValid;
    }

    /**
     * Needs at least one character, all ASCII letters, digits or spaces: "Ann Lee 2" passes, while
     * "O'Neil" and "" fail.
     */
    private boolean isNameValid() {
        return userNameInput.getText().toString() != null && userNameInput.getText().toString().matches("[a-zA-Z0-9 ]+");
    }

    /**
     * Checks length only. With country code exactly "91" the number must have 10 characters, while
     * any other code accepts 1 to 15 characters; a code of "44" with "12345" passes. A null mobile
     * field is invalid.
     */
    private boolean isPhoneValid() {
        boolean isPhoneValid = true;
        if (mobileInput != null) {
            if (countryCodeInput.getText().toString().equalsIgnoreCase("91")) {
                if (mobileInput.getText().toString().length() != 10) {
                    isPhoneValid = false;
                }
            } else {
                if (mobileInput.getText().toString().length() < 1 || mobileInput.getText().toString().length() > 15) {
                    isPhoneValid = false;
                }
            }
        } else {
            isPhoneValid = false;
        }
        return isPhoneValid;
    }

    /**
     * Needs a non-empty country code made only of ASCII digits; "+91" fails because of the plus
     * sign.
     */
    private boolean isCountryCodeValid() {
        return countryCodeInput != null && !TextUtils.isEmpty(countryCodeInput.getText().toString()) && countryCodeInput.getText().toString().matches("[0-9]++");
    }

    /**
     * Binds the form views, registers the focus and click listeners, and installs the text
     * watchers that keep state, city and country code consistent. The city starts disabled until a
     * state is picked or resolved.
     */
    private void bindViews() {
        bindUserTypeViews();
        arnPrefixText = (TextView) getView().findViewById(R.id.arn_prefix_text);
        rmIdPrefix = (TextView) getView().findViewById(R.id.rm_id_ipamc_text_prefil);
        userNameInput = (EditText) getView().findViewById(R.id.user_name_input);
        mobileInput = (EditText) getView().findViewById(R.id.mobile_number_input);
        emailInput = (EditText) getView().findViewById(R.id.email_id_input);
        arnInput = (EditText) getView().findViewById(R.id.arn_number_input);
        countryCodeInput = (EditText) getView().findViewById(R.id.country_code_input);
        stateInput = (AutoCompleteTextView) getView().findViewById(R.id.state_input);
        cityInput = (AutoCompleteTextView) getView().findViewById(R.id.city_input);
        userTypeLabel = (TextView) getView().findViewById(R.id.user_type_register_as_label);
        userNameInput.setOnFocusChangeListener(this);
        mobileInput.setOnFocusChangeListener(this);
        emailInput.setOnFocusChangeListener(this);
        arnInput.setOnFocusChangeListener(this);
        countryCodeInput.setOnFocusChangeListener(this);
        stateInput.setOnFocusChangeListener(this);
        cityInput.setOnFocusChangeListener(this);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/OpenSans-Regular.ttf");
        stateInput.setTypeface(font);
        cityInput.setTypeface(font);
        // A threshold of 1 lets filtering and suggestions start from the first typed character.
        stateInput.setThreshold(1);//will start working from first character
        cityInput.setThreshold(1);//will start working from first character
        stateInput.setOnClickListener(this);
        cityInput.setOnClickListener(this);
        // AutoCompleteTextView writes the chosen item into the field before calling this, so
        // populateCities sees the new state. The not-applicable entry locks the city with the same
        // entry; a real state clears the city and makes it editable.
        stateInput.setOnItemClickListener((parent, view, position, id) -> {
            populateCities();
            if (parent.getAdapter().getItem(position).equals(getString(R.string.states_not_applicable))) {
                cityInput.setEnabled(false);
                cityInput.setFocusable(false);
                filterOnChange = false;
                cityInput.setText(R.string.states_not_applicable);
            } else {
                cityInput.setEnabled(true);
                cityInput.setFocusable(true);
                cityInput.setFocusableInTouchMode(true);
                cityInput.setText("");
            }
        });
        countryCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String countryCode = editable.toString();
                if (!countryCode.equals(getString(R.string.country_code))) {
                    stateInput.setEnabled(false);
                    cityInput.setEnabled(false);
                    stateInput.setFocusable(false);
                    cityInput.setFocusable(false);
                    stateInput.setText(getString(R.string.states_not_applicable));
                    cityInput.setText(getString(R.string.states_not_applicable));
                    filterOnChange = false;

                } else {
                    if (!userTypeMissing && userTypeKnown) {
                        stateInput.setFocusable(true);
                        stateInput.setEnabled(true);
                        stateInput.setFocusableInTouchMode(true);

                        cityInput.setFocusable(true);
                        cityInput.setEnabled(true);
                        cityInput.setFocusableInTouchMode(true);

                        stateInput.setText("");
                        cityInput.setText("");
                        filterOnChange = false;
                    }
                }
            }
        });
        cityInput.setEnabled(false);
        cityInput.setFocusable(false);
        cityInput.setFocusableInTouchMode(false);
        stateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (filterOnChange && stateAdapter != null) {
                    stateAdapter.getFilter().filter(charSequence.toString());
                    if (!stateInput.isPopupShowing() && !stateInput.getText().toString().equalsIgnoreCase(getString(R.string.states_not_applicable))) {
                        stateInput.showDropDown();
                    }
                }
                filterOnChange = true;
                if (TextUtils.isEmpty(charSequence.toString())) {
                    filterOnChange = false;
                    cityInput.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A not-applicable state locks the city and makes the state single-line with a
                // Done action. The keyboard is hidden unless the country code field has focus,
                // which is the case when the country code watcher wrote this text.
                if (editable.toString().equalsIgnoreCase(getString(R.string.states_not_applicable))) {
                    cityInput.setFocusable(false);
                    cityInput.setEnabled(false);
                    cityInput.setFocusableInTouchMode(false);
                    stateInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    stateInput.setSingleLine();
                    //Auto hide keyboard
                    if (!countryCodeInput.hasFocus()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(stateInput.getWindowToken(), 0);
                    }

                } else if (!userTypeMissing) {
                }
            }
        });

        cityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // City filtering runs only when armed, with an adapter, non-empty text and a state
                // that is not the not-applicable entry.
                if (filterOnChange && cityAdapter != null && !TextUtils.isEmpty(s) && stateInput != null && !stateInput.getText().toString().equals(getString(R.string.states_not_applicable))) {
                    cityAdapter.getFilter().filter(s.toString());
                    cityInput.showDropDown();
                }
                filterOnChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        generateOtpButton = (LinearLayout) getView().findViewById(R.id.generate_otp);
        generateOtpButton.setOnClickListener(this);
    }

    /**
     * Binds the type picker row, which opens the dialog through onClick, and the ARN row and
     * divider that setUserType shows or hides.
     */
    private void bindUserTypeViews() {
        userTypeButton = (LinearLayout) getView().findViewById(R.id.user_type_button);
        userTypeText = (TextView) getView().findViewById(R.id.user_type_textview);
        userTypeButton.setClickable(true);
        userTypeButton.setOnClickListener(RegistrationDetailsFragment.this);
        arnLayout = (LinearLayout) getView().findViewById(R.id.arn_parent_layout);
        arnLine = getView().findViewById(R.id.arn_line_view);
    }

    /**
     * Chooses the screen mode from preferences. A registered user missing State or City gets
     * appUpdate; one with both but no User_Type gets userTypeMissing. Both modes lock mobile and
     * country code, show Distributor with the registered-as label and relabel the button. In every
     * other case, an empty type text locks all inputs until a type is picked.
     */
    private void checkAppUpdateState() {
        PreferenceManager prefs = PreferenceManager.getInstance();
        if (prefs.getBoolean("Registered_User", false)) {
            if (prefs.getString("State", "").equals("") || prefs.getString("City", "").equals("")) {
                AppLogger.debug(TAG, "App Update - User state & city not available");
                appUpdate = true;
                mobileInput.setEnabled(false);
                countryCodeInput.setEnabled(false);
                setDistributorType();
                updateGenerateOtpText();
            } else if (TextUtils.isEmpty(prefs.getString("User_Type", ""))) {
                AppLogger.debug(TAG, "App Update - User Type not available");
                userTypeMissing = true;
                mobileInput.setEnabled(false);
                countryCodeInput.setEnabled(false);
                disableLocationIfNoCountry();
                setDistributorType();
                updateGenerateOtpText();
            } else {
                if (userTypeText != null && TextUtils.isEmpty(userTypeText.getText())) {
                    disableInputs();
                }
            }
        } else {
            if (userTypeText != null && TextUtils.isEmpty(userTypeText.getText())) {
                disableInputs();

            }
        }
    }

    /**
     * Writes the Distributor label into the view only; it neither saves User_Type nor sets
     * userTypeKnown, though isUserTypeSelected accepts it.
     */
    private void setDistributorType() {
        if (userTypeLabel != null && userTypeText != null) {
            userTypeLabel.setText(getString(R.string.user_type_registered_as_label));
            userTypeText.setText("Distributor");
        }

    }

    /**
     * The button label is looked up in the fragment view on tablets and in the activity otherwise;
     * if it is not found, nothing changes.
     */
    private void updateGenerateOtpText() {
        TextView updateDetails = null;
        if (ScreenUtils.isTablet(getActivity())) {
            updateDetails = (TextView) getView().findViewById(R.id.generate_otp_text);
        } else {
            updateDetails = (TextView) getActivity().findViewById(R.id.generate_otp_text);
        }
        if (updateDetails != null) {
            updateDetails.setText(getString(R.string.reg_update_details));
        }
    }

    /**
     * Loads the state and city data. It shows a progress dialog unless one is already up, and on
     * success builds both lists, with isFromStateDropdown deciding whether the dropdown opens. A
     * failure shows a server error alert; with no network it shows the network error instead,
     * without a request.
     */
    private void fetchStates(boolean isFromStateDropdown) {
        AppLogger.debug(TAG, "Fetching states data!");
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            if (!DialogUtils.isProgressShowing()) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            }

            RequestProcessor.process(RequestProvider.buildAllStatesRequest(new ApiCallback() {
                @Override
                public <T> void onResponse(ValueHolder<T> response) {
                    if (response != null && response.value != null) {
                        // The response is cast without a check; a value of another type throws
                        // here.
                        stateData = (ArrayList<StateCities>) response.value;
                        populateStates(isFromStateDropdown);
                        populateCities();
                    }
                    if (DialogUtils.isProgressShowing()) {
                        DialogUtils.dismissAllDialogs();
                    }
                }

                @Override
                public void onInvestorSelected(StatusInfo error) {
                    if (DialogUtils.isProgressShowing()) {
                        DialogUtils.dismissAllDialogs();
                    }
                    if (error != null) {
                        AppLogger.error(TAG, "Response Failed to get States! " + error.label);
                    }
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }
            }));
        } else {
            if (DialogUtils.isProgressShowing()) {
                DialogUtils.dismissAllDialogs();
            }
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Builds the sorted state names and appends the not-applicable entry after sorting, so it
     * always ends the list; for ["B", "A"] the result is ["A", "B", not-applicable]. Sorting is
     * case-sensitive, so "Zeta" comes before "alpha". Empty data leaves states as an empty list
     * with no adapter, and exceptions are swallowed.
     */
    private void populateStates(boolean showDropdown) {
        states = new ArrayList<>();
        try {
            int count = stateData.size();
            if (count > 0) {
                for (StateCities state : stateData) {
                    states.add(state.getStateName().toString());
                }
                if (states.size() > 0) {
                    Collections.sort(states, (state2, state1) -> state2.compareTo(state1));
                } else {
                    AppLogger.info(TAG, "State list  size 0");
                }
                states.add(getString(R.string.states_not_applicable));
                if (stateInput != null && states != null) {
                    stateAdapter = new AutoCompleteAdapter(getActivity(), states);
                    stateInput.setAdapter(stateAdapter);
                    // On the success path the progress dialog started by fetchStates is dismissed
                    // here. onResponse also closes it for an empty or missing state list.
                    if (DialogUtils.isProgressShowing()) {
                        DialogUtils.dismissAllDialogs();
                    }
                    if (showDropdown) {
                        stateInput.showDropDown();
                    }
                }
            } else {
                AppLogger.info(TAG, "States list size 0");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Collects the cities of every entry whose state name equals the state text exactly, case
     * included, which is why resolveState fixes the spelling first. The cities are sorted and the
     * not-applicable entry is added at the end. With no state data, cities stays an empty list and
     * no entry is added. The adapter is rebuilt on every call and the city made focusable.
     */
    private void populateCities() {
        if (stateData == null || getActivity() == null) {
            return;
        }
        cities = new ArrayList<>();
        try {
            int count = stateData.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (stateData.get(i).getStateName().toString().equals(stateInput.getText().toString())) {
                        cities.addAll(stateData.get(i).getCities());
                    }
                }
                if (cities.size() <= 0) {
                    AppLogger.debug(TAG, "Couldn't find State!");
                } else {
                    Collections.sort(cities, (city1, city2) -> city1.compareTo(city2));
                }
                cities.add(getString(R.string.states_not_applicable));
            }
        } catch (Exception ignored) {
        }

        AppLogger.debug(TAG, "Total cities for selected state " + stateInput.getText() + " are : " + cities.size());
        if (cityInput != null && cities != null) {
            cityAdapter = new AutoCompleteAdapter(getActivity(), cities);
            cityInput.setAdapter(cityAdapter);
            if (!cityInput.isFocusable()) {
                cityInput.setFocusable(true);
                cityInput.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Sends the corrected details of an already registered user. Only a reply value whose text is
     * "1" counts as success: the details are saved locally, the home screen opens and this
     * activity finishes. Type codes are 0 for Distributor and 1 for both Investor and Relationship
     * Manager, and only a Distributor sends its ARN. The request is sent only when state and city
     * are non-empty; otherwise a toast is shown.
     */
    private void updateUserInfo() {
        AppLogger.debug(TAG, "Updating user info while App update");
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.updating_userInfo_details);
            ApiCallback callback = new ApiCallback() {
                @Override
                public <T> void onResponse(ValueHolder<T> response) {
                    if (DialogUtils.isProgressShowing()) {
                        DialogUtils.dismissAllDialogs();
                    }
                    AppLogger.debug(TAG, "App update - Successful");
                    if (response != null && response.value != null) {
                        if (response.value.toString().equals("1")) {
                            saveUserInfoLocally();
                            startActivity(new Intent(getActivity(), NewHomeActivity.class));
                            getActivity().finish();
                        } else {
                            AppLogger.debug(TAG, "Update user info not successful [Response code] : " + response.value);
                            DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                        }
                    } else {
                        AppLogger.debug(TAG, "Null success response while update user info! [AppUpdate]");
                    }
                }

                @Override
                public void onInvestorSelected(StatusInfo error) {
                    if (DialogUtils.isProgressShowing()) {
                        DialogUtils.dismissAllDialogs();
                    }
                    AppLogger.error(TAG, "Failed to update user info! [App Update]");
                    if (error != null) {
                        AppLogger.error(TAG, error.label);
                    }
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }
            };
            String user_name = userNameInput.getText().toString();
            String email_id = emailInput.getText().toString().trim();
            String country_code = countryCodeInput.getText().toString();
            String mobile_number = mobileInput.getText().toString();
            String city_name = cityInput.getText().toString();
            String state_id = stateInput.getText().toString();
            String arn = "";
            int userType = 0;
            if (userTypeText.getText().toString().equals("Distributor")) {
                arn = arnInput.getText().toString();
                userType = 0;
            } else if (userTypeText.getText().toString().equals("Investor")) {
                arn = "";
                userType = 1;
            } else if (userTypeText.getText().toString().equals("Relationship Manager")) {
                arn = "";
                userType = 1;
            }
            if (!TextUtils.isEmpty(city_name) && !TextUtils.isEmpty(state_id))
                RequestProcessor.process(RequestProvider.buildAppUpdateUserInfoRequest(user_name, email_id, country_code, mobile_number, arn, city_name, state_id, userType, callback));
            else
                DialogUtils.showToast(getActivity(), R.string.registration_fields_cannot_be_empty);
        } else {
            if (DialogUtils.isProgressShowing()) {
                DialogUtils.dismissAllDialogs();
            }
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Called only after a successful update; saveArn leaves the stored ARN unchanged when the
     * field is empty.
     */
    private void saveUserInfoLocally() {
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putString("Name", userNameInput.getText().toString());
        prefs.putString("Email_Id", emailInput.getText().toString().trim());
        prefs.putString("Mobile_Number", mobileInput.getText().toString());
        prefs.putString("Country_Code", countryCodeInput.getText().toString());
        prefs.putString("State", stateInput.getText().toString());
        prefs.putString("City", cityInput.getText().toString());
        saveUserType(prefs);
        saveArn();
    }

    /**
     * Update modes show the generic loading text in progress dialogs; a new registration shows the
     * OTP text.
     */
    private int otpMessageId() {
        return (appUpdate || userTypeMissing) ? R.string.loading : R.string.generating_otp;
    }

    /**
     * appUpdate is tested before userTypeMissing; with neither set, the click registers a new
     * user.
     */
    private void onGenerateOtp() {
        if (appUpdate) {
            AppLogger.debug(TAG, "App Update!");
            handleAppUpdate();
        } else if (userTypeMissing) {
            AppLogger.debug(TAG, "App Update - User type Required!");
            handleUserTypeRequired();
        } else {
            AppLogger.debug(TAG, "Register New User!");
            registerNewUser();
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own message: type
     * chosen, required fields non-empty (which also saves them), then name, email, country code,
     * phone, ARN, RM id match, state and city, network, and a stored registration id. Only then
     * does the progress dialog open and checkStateCityValidity continue. A missing type alert
     * reopens the picker.
     */
    private void registerNewUser() {

        if (!isUserTypeSelected()) {

            DialogUtils.showAlertDialog(getActivity(), R.string.user_type_required_msg, R.string.ok, (dialogInterface, i) -> {
                userTypeButton.performClick();
                dialogInterface.cancel();
            });
        } else {
            if (saveDetails()) {

                if (!isNameValid())
                    DialogUtils.showToast(getActivity(), R.string.invalid_user_name);
                else if (!isEmailValid())
                    DialogUtils.showToast(getActivity(), R.string.invalid_email_id);
                else if (!isCountryCodeValid())
                    DialogUtils.showToast(getActivity(), R.string.invalid_country_code);
                else if (!isPhoneValid())
                    DialogUtils.showToast(getActivity(), R.string.invalid_phone_number);
                else if (!isArnValid())
                    DialogUtils.showToast(getActivity(), R.string.arn_number_required_msg);
                else if (verifyRmIdMatch() && validateStateCity()) {
                    if (!NetworkUtils.isNetworkConnected(getActivity())) {
                        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> dialog.cancel());
                    } else {
                        String registrationId = PreferenceManager.getInstance().getString("iprumf_reg id", "");
                        if (TextUtils.isEmpty(registrationId)) {
                            DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, (dialog, which) -> {

                            });
                        } else {
                            DialogUtils.showProgressDialog(getActivity(), otpMessageId());
                            checkStateCityValidity();
                        }
                    }
                }
            } else {
                DialogUtils.showToast(getActivity(), R.string.registration_fields_cannot_be_empty);
            }
        }
    }

    /**
     * Only a Distributor needs a non-empty ARN; Investor and Relationship Manager always pass,
     * while an unbound ARN field or an unknown type fails.
     */
    private boolean isArnValid() {
        if (arnInput != null) {
            if (userTypeText.getText().toString().equals("Distributor")) {
                return !TextUtils.isEmpty(arnInput.getText());
            } else if (userTypeText.getText().toString().equals("Investor")) {
                return true;
            } else if (userTypeText.getText().toString().equals("Relationship Manager")) {
                return true;
            }
        }
        return false;
    }

    /**
     * An RM id field that was never bound counts as present, because rmIdInput is only assigned
     * when the RM section is shown; only a Relationship Manager needs text in it.
     */
    private boolean isRmIdPresent() {
        if (rmIdInput != null) {
            if (userTypeText.getText().toString().equals("Relationship Manager")) {
                return !TextUtils.isEmpty(rmIdInput.getText());
            } else if (userTypeText.getText().toString().equals("Investor")) {
                return true;
            } else if (userTypeText.getText().toString().equals("Distributor")) {
                return true;
            }
            return false;
        }
        return true;
    }

    // Returns true when no RM id is needed or the entered one matches the verified id
    private boolean verifyRmIdMatch() {
        // The typed id must equal the one stored under "rm_id" by a successful verifyRmId, so
        // editing it after verifying, say from "123" to "124", fails until it is verified again. A
        // missing id shows the required message and returns false.
        boolean result = false;
        if (isRmIdPresent()) {
            if (rmIdInput != null) {
                if (userTypeText.getText().toString().equals("Relationship Manager")) {

                    PreferenceManager pref = PreferenceManager.getInstance();
                    if (!rmIdInput.getText().toString().equals(pref.getString("rm_id", ""))) {
                        DialogUtils.showToastText(getActivity(), getString(R.string.verify_rm_id));
                        return false;
                    } else
                        return true;

                } else {
                    return true;
                }
            }
            return true;

        } else {
            DialogUtils.showToastText(getActivity(), getString(R.string.rm_id_required_msg));
        }
        return result;
    }


    /**
     * In the userTypeMissing mode only name, email and state/city are checked before
     * proceedByUserType; a Distributor with an empty ARN is stopped there by
     * performArnValidation's alert.
     */
    private void handleUserTypeRequired() {
        if (isUserTypeSelected()) {
            if (validateInputs()) {
                proceedByUserType();
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.user_type_required_msg, R.string.ok, (dialogInterface, i) -> {
                userTypeButton.performClick();
                dialogInterface.cancel();
            });
        }
    }

    /**
     * Validates name, email and location first, then type and ARN, running validateStateCity once
     * more before the progress dialog and checkStateCityValidity. An ARN failure focuses the ARN
     * field behind the alert.
     */
    private void handleAppUpdate() {
        if (validateInputs()) {
            if (!isUserTypeSelected()) {
                DialogUtils.showAlertDialog(getActivity(), R.string.user_type_required_msg, R.string.ok, (dialogInterface, i) -> {
                    userTypeButton.performClick();
                    dialogInterface.cancel();
                });
            } else if (!isArnValid()) {
                DialogUtils.showAlertDialog(getActivity(), R.string.enter_arn_number, R.string.ok, (dialog, which) -> dialog.cancel());
                arnInput.requestFocus();
            } else if (validateStateCity()) {
                DialogUtils.showProgressDialog(getActivity(), otpMessageId());
                checkStateCityValidity();
            }
        }
    }

    /**
     * Maps the type to request values: Distributor sends its ARN with type 0, Investor sends ""
     * with 1, and Relationship Manager sends "" with 1 and isRmRegister 1. On a non-null reply the
     * value is stored as "Guid" and the listener's onPreviousMonth is called; a null reply shows
     * the network error toast.
     */
    private void registerUser() {
        String arn_number = "";
        int userType = 0;
        int isRmRegister = 0;
        if (userTypeText.getText().toString().equals("Distributor")) {
            arn_number = arnInput.getText().toString();
            userType = 0;
        } else if (userTypeText.getText().toString().equals("Investor")) {
            arn_number = "";
            userType = 1;
        } else if (userTypeText.getText().toString().equals("Relationship Manager")) {
            arn_number = "";
            userType = 1;
            isRmRegister = 1;
        }
        ApiCallback callback = new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> response) {
                DialogUtils.dismissAllDialogs();
                generateOtpButton.setClickable(true);
                if (response != null) {
                    String guid = (String) response.value;
                    AppLogger.debug("TEST", "on response Success in registration screen GUID = " + guid);
                    PreferenceManager preferenceManager = PreferenceManager.getInstance();
                    preferenceManager.putString("Guid", guid);
                    listener.onPreviousMonth();
                } else {
                    DialogUtils.showToast(getActivity(), R.string.network_error);
                }

            }

            @Override
            public void onInvestorSelected(StatusInfo error) {
                // Failures are chosen by error.type: -105 shows the OTP timeout alert, 2222 and
                // 2224 the server communication alert, and any other type the server internal
                // error alert.
                AppLogger.debug(TAG, "on registration response failure : " + error.type);
                DialogUtils.dismissAllDialogs();
                generateOtpButton.setClickable(true);
                switch (error.type) {
                    case -105:
                        DialogUtils.showAlertDialog(getActivity(), R.string.otp_timeout, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                        break;
                    case 2222:
                    case 2224:
                        DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                        });
                        break;
                    default:
                        DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                        });
                        break;
                }
            }

            @Override
            public Context getContext() {
                // Returns the application context, unlike the other callbacks in this class, which
                // return the activity.
                return getActivity().getApplicationContext();
            }
        };
        RequestParams params = RequestProvider.buildInitRegisterRequest(userNameInput.getText().toString(), mobileInput.getText().toString(),
                emailInput.getText().toString().trim(), arn_number, cityInput.getText().toString(), stateInput.getText().toString(),
                countryCodeInput.getText().toString(), userType, callback, isRmRegister);
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            RequestProcessor.process(params);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Sends the ARN with an "ARN-" prefix, so "12345" becomes "ARN-12345". Any success continues
     * the flow without reading the AgentInfo fields. In the update modes the progress closes
     * before updateUserInfo opens its own dialog; for a new user it stays open until
     * registerUser's callback. An empty ARN shows an alert instead.
     */
    private void performArnValidation() {
        AppLogger.debug(TAG, "PerformArnValidation!");
        if (!TextUtils.isEmpty(arnInput.getText().toString())) {
            String arn = "ARN-" + arnInput.getText().toString();
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), otpMessageId());
                ArnVerifier.verifyArn(arn, new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        AgentInfo agent = (AgentInfo) result;
                        handleAgentInfo(agent);
                    }

                    private void handleAgentInfo(AgentInfo agent) {
                        if (appUpdate || userTypeMissing) {
                            DialogUtils.dismissAllDialogs();
                            updateUserInfo();
                        } else {
                            registerUser();
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        showErrorForCode(errorCode);
                    }
                });
            } else {
                if (DialogUtils.isProgressShowing()) {
                    DialogUtils.dismissAllDialogs();
                }
                DialogUtils.showNetworkError(getActivity());
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.enter_arn_number, R.string.ok, (dialog, which) -> {
                dialog.cancel();
            });
        }
    }

    /**
     * Only codes 47, 28 and 21 show a dialog; any other code shows nothing. Code 28 refocuses the
     * ARN field when dismissed.
     */
    private void showErrorForCode(byte errorCode) {
        switch (errorCode) {
            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case 28:
                DialogUtils.showAlertDialog(getActivity(), R.string.wrong_arn_msg, R.string.ok, (dialog, which) -> {
                    arnInput.requestFocus();
                    dialog.cancel();
                });

                break;
            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            default:
                break;
        }
    }

    /**
     * Code 54 shows the given server message and refocuses the RM id field; any other code falls
     * back to showErrorForCode.
     */
    private void showErrorMessage(byte errorCode, String message) {
        switch (errorCode) {
            case 54:
                DialogUtils.showMessageAlert(getActivity(), message, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rmIdInput.requestFocus();
                        dialog.cancel();
                    }
                });
                break;
            default:
                showErrorForCode(errorCode);
                break;

        }
    }

    /**
     * Case-insensitive membership test; a null list or an empty value is never found. The
     * not-applicable entry is in both built lists, so it passes.
     */
    private boolean isInList(String value, List<String> list) {
        if (list == null || TextUtils.isEmpty(value)) {
            return false;
        }
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the location against the lists for the default country code only; any other code goes
     * straight to proceedByUserType. Without state data it starts a fetch and stops, so the user
     * must tap again. Lists that are still null are built first. Then a state and city both
     * missing from the lists, a missing state or a missing city each close the progress, show
     * their alert and focus the field; only a matching pair proceeds.
     */
    private void checkStateCityValidity() {
        AppLogger.debug(TAG, "checking state city validity!");
        if (countryCodeInput.getText().toString().equals(getString(R.string.country_code))) {
            if (stateData == null) {
                AppLogger.debug(TAG, "State List null");
                fetchStates(false);
            } else {
                if (states == null) {
                    populateStates(false);
                    if (!DialogUtils.isProgressShowing()) {
                        DialogUtils.showProgressDialog(getActivity(), otpMessageId());
                    }
                }
                if (cities == null) {
                    populateCities();
                    if (!DialogUtils.isProgressShowing()) {
                        DialogUtils.showProgressDialog(getActivity(), otpMessageId());
                    }
                }
                if (isInList(stateInput.getText().toString(), states) || isInList(cityInput.getText().toString(), cities)) {
                    if (!isInList(stateInput.getText().toString(), states)) {
                        if (DialogUtils.isProgressShowing()) {
                            DialogUtils.dismissAllDialogs();
                        }
                        DialogUtils.showAlertDialog(getActivity(), R.string.select_state_from_list_msg, R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                        });
                        stateInput.requestFocus();
                        stateInput.setSelection(stateInput.getText().toString().length());
                    } else if (!isInList(cityInput.getText().toString(), cities)) {
                        if (DialogUtils.isProgressShowing()) {
                            DialogUtils.dismissAllDialogs();
                        }
                        DialogUtils.showAlertDialog(getActivity(), R.string.select_city_from_list_msg, R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                        });
                        cityInput.requestFocus();
                        cityInput.setSelection(cityInput.getText().toString().length());
                    } else {
                        proceedByUserType();
                    }
                } else {
                    if (DialogUtils.isProgressShowing()) {
                        DialogUtils.dismissAllDialogs();
                    }
                    DialogUtils.showAlertDialog(getActivity(), R.string.select_state_city_from_list, R.string.ok, (dialog, which) -> {
                        dialog.cancel();
                    });
                    stateInput.requestFocus();
                    stateInput.setSelection(stateInput.getText().toString().length());
                }
            }
        } else {
            AppLogger.error(TAG, "Country code is not 91");
            proceedByUserType();
        }
    }

    /**
     * Only a Distributor is checked against the server by ARN before submitting; Investor and
     * Relationship Manager submit directly, and any other type text does nothing.
     */
    private void proceedByUserType() {
        if (userTypeText.getText().toString().equals("Distributor")) {
            AppLogger.debug(TAG, "User type Distributor");
            performArnValidation();
        } else if (userTypeText.getText().toString().equals("Investor")) {
            AppLogger.debug(TAG, "User type Investor");
            submitRegistration();
        } else if (userTypeText.getText().toString().equals("Relationship Manager")) {
            AppLogger.debug(TAG, "User type Relationship Manager");
            submitRegistration();
        }
    }

    /**
     * Update modes resend the user info, while a new user starts registration.
     */
    private void submitRegistration() {
        if (appUpdate || userTypeMissing) {
            updateUserInfo();
        } else {
            registerUser();

        }
    }

    /**
     * Returns false for unbound views or an empty country code, and true for any non-default code.
     * With the default code both state and city must be in their lists, and each failure shows an
     * alert that focuses the field and empties it when its list is null. Null lists also clear the
     * saved State and City first.
     */
    private boolean validateStateCity() {
        if (countryCodeInput == null ||stateInput == null||  cityInput == null) {
            return false;
        }
        boolean valid = false;
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        if (states == null) {
            preferenceManager.putString("State", "");
        }
        if (cities == null) {
            preferenceManager.putString("City", "");
        }
        if (TextUtils.isEmpty(countryCodeInput.getText().toString())) {
            return valid;
        }
        if (countryCodeInput.getText().toString().equals(getString(R.string.country_code))) {
            String state = stateInput.getText().toString();
            String city = cityInput.getText().toString();
            if (!isInList(state, states) && !isInList(city, cities)) {
                DialogUtils.showAlertDialog(getActivity(), R.string.select_state_city_from_list, R.string.ok, (dialog, which) -> {
                    stateInput.requestFocus();
                    stateInput.setSelection(stateInput.getText().toString().length());
                    if (states == null) {
                        stateInput.setText("");
                    }
                    if (cities == null) {
                        cityInput.setText("");
                    }
                    dialog.cancel();
                });
            } else if (!isInList(state, states)) {
                DialogUtils.showAlertDialog(getActivity(), R.string.select_state_from_list_msg, R.string.ok, (dialog, which) -> {
                    stateInput.requestFocus();
                    if (states == null) {
                        stateInput.setText("");
                    }
                });
            } else if (!isInList(city, cities)) {
                DialogUtils.showAlertDialog(getActivity(), R.string.select_city_from_list_msg, R.string.ok, (dialog, which) -> {
                    cityInput.requestFocus();
                    if (cities == null) {
                        cityInput.setText("");
                    }
                });
            } else {
                valid = true;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    //Enables the city input only when a listed state has been entered
    private boolean isStateValidForCity() {
        // Any failure also clears the city text and shows an alert that focuses the state field; a
        // null state list always fails.
        boolean valid = true;
        String state = stateInput.getText().toString();
        if (states != null) {
            if (!TextUtils.isEmpty(state) && isInList(state, states)) {
                cityInput.setEnabled(true);
                cityInput.setFocusable(true);
                cityInput.setFocusableInTouchMode(true);
            } else {
                cityInput.setText("");
                DialogUtils.showAlertDialog(getActivity(), R.string.select_state_from_list_msg, R.string.ok, (dialog, which) -> {
                    stateInput.requestFocus();
                });
                valid = false;
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_state_from_list_msg, R.string.ok, (dialog, which) -> {
                stateInput.requestFocus();
            });
            valid = false;
        }
        return valid;
    }

    /**
     * Exact, case-sensitive label compare, so only the three labels written by setUserType or
     * setDistributorType count.
     */
    private boolean isUserTypeSelected() {
        return userTypeText.getText().toString().equals("Distributor") || userTypeText.getText().toString().equals("Investor")
                || userTypeText.getText().toString().equals("Relationship Manager");
    }

    /**
     * Used by the update modes: name, then email, then state and city, stopping at the first
     * failure; phone and country code are not checked here.
     */
    private boolean validateInputs() {
        boolean result = false;

        if (!isNameValid()) {
            DialogUtils.showToast(getActivity(), R.string.invalid_user_name);
        } else if (!isEmailValid()) {
            DialogUtils.showToast(getActivity(), R.string.invalid_email_id);
        } else if (validateStateCity()) {
            result = true;
        }
        return result;
    }

    /**
     * Locks every form field until selectUserType calls enableInputs.
     */
    private void disableInputs() {
        userNameInput.setEnabled(false);
        emailInput.setEnabled(false);
        mobileInput.setEnabled(false);
        countryCodeInput.setEnabled(false);
        arnInput.setEnabled(false);
        stateInput.setEnabled(false);
        stateInput.setFocusable(false);
        stateInput.setFocusableInTouchMode(false);
        cityInput.setEnabled(false);
        cityInput.setFocusable(false);
        cityInput.setFocusableInTouchMode(false);
    }

    /**
     * Unlocks the form after a type is picked, but the update modes keep mobile and country code
     * locked and relock state and city when the code is not the default. The ARN field is enabled
     * for every type, since its row visibility is set by setUserType. Other types hide the RM
     * section and restore the mobile hint.
     */
    private void enableInputs(final boolean rmSelected) {
        userNameInput.setEnabled(true);
        emailInput.setEnabled(true);
        arnInput.setEnabled(true);
        stateInput.setEnabled(true);
        stateInput.setFocusable(true);
        stateInput.setFocusableInTouchMode(true);
        cityInput.setEnabled(true);
        cityInput.setFocusable(true);
        cityInput.setFocusableInTouchMode(true);
        if (userTypeMissing || appUpdate) {
            mobileInput.setEnabled(false);
            countryCodeInput.setEnabled(false);
            disableLocationIfNoCountry();
        } else {
            mobileInput.setEnabled(true);
            countryCodeInput.setEnabled(true);
        }
        if (rmSelected) {
            showRmSection();
        } else {
            mobileInput.setEnabled(!userTypeMissing && !appUpdate);
            mobileInput.setHint(R.string.enter_mobile_num);
            getView().findViewById(R.id.rm_user_id_section).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the RM section and refills a previously verified id with its prefix shown.
     */
    private void restoreRmSection(PreferenceManager pref) {
        showRmSection();
        if (pref != null) {
            String rmId = pref.getString("rm_id", "");
            if (!TextUtils.isEmpty(rmId)) {
                rmIdPrefix.setVisibility(View.VISIBLE);
                rmIdInput.setText(rmId);
            }
        }
    }

    /**
     * rmIdInput is only assigned here, so RM id handling depends on this running first. The mobile
     * field is locked and cleared because verifyRmId fills it. Nothing happens without a fragment
     * view.
     */
    private void showRmSection() {
        if (getView() != null) {
            mobileInput.setEnabled(false);
            mobileInput.setText("");
            mobileInput.setHint(R.string.phone_number);
            getView().findViewById(R.id.rm_user_id_section).setVisibility(View.VISIBLE);
            rmIdInput = (IPruMFEditText) getView().findViewById(R.id.rm_user_id_input);
            rmIdInput.setOnFocusChangeListener(RegistrationDetailsFragment.this);
            getView().findViewById(R.id.rm_verify).setOnClickListener(RegistrationDetailsFragment.this);
        }
    }

    /**
     * For any country code other than R.string.country_code, locks state and city and fills both
     * with the not-applicable entry.
     */
    private void disableLocationIfNoCountry() {
        if (!countryCodeInput.getText().toString().equals(getString(R.string.country_code))) {
            stateInput.setEnabled(false);
            cityInput.setEnabled(false);
            stateInput.setFocusable(false);
            cityInput.setFocusable(false);
            stateInput.setFocusableInTouchMode(false);
            cityInput.setFocusableInTouchMode(false);
            stateInput.setText(getString(R.string.states_not_applicable));
            cityInput.setText(getString(R.string.states_not_applicable));
        }
    }

    /**
     * With no network an alert is shown instead of opening the policy screen.
     */
    private void openPrivacyPolicy() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> dialog.cancel());
        } else {
            startActivityForResult(new Intent(getActivity(), PrivacyPolicyActivity.class), 103);
        }
    }

    private boolean hasPhonePermission() {
        int readPhoneState = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
        return (readPhoneState == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reads the device IMEI only when READ_PHONE_STATE is granted, using getImei on API 26 and
     * above and getDeviceId below that. A thrown exception stores an empty string under
     * DEVICE_IMEI_NUMBER, and without the permission nothing is stored.
     */
    public void fetchImei() {
        TelephonyManager mTelephonyManager;

        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

        } else {
            String IMEINumber = "";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    IMEINumber = mTelephonyManager.getImei();
                } else {
                    IMEINumber = mTelephonyManager.getDeviceId();
                }
            } catch (Exception e) {

            }
            PreferenceManager.getInstance().putString("DEVICE_IMEI_NUMBER", IMEINumber);
        }
    }

    private void requestPhonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {

        }
        // The fragment's own requestPermissions sends the reply to this fragment's
        // onRequestPermissionsResult rather than only to the activity.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant reads the IMEI. A denial, or empty results from a cancelled prompt, sets
        // "isImeiasked" so onActivityCreated stops asking.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                fetchImei();
            else
                PreferenceManager.getInstance().putBoolean("isImeiasked", true);
        }
    }
}
