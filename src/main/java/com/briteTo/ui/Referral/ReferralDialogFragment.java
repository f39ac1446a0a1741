/*
 * Distributor referral form. On activity creation it wires the share and ARN-edit clicks, shows
 * the stored ARN, requests the link without the share sheet, shows the returned URL and then loads
 * a server message into a WebView. Tapping share logs the tap, validates the EUIN, saves the EUIN
 * and sub-broker inputs into SettingsManager and requests again with the share sheet.
 * generateReferralLink reads those saved values, so validation has to run before it. Progress
 * dialogs opened along the way are closed through DialogUtils.dismissAllDialogs in each callback,
 * and focus changes switch the prefix labels and hints of the EUIN and sub-broker ARN fields.
 */
package com.briteTo.ui.Referral;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.SettingsManager;
import com.briteTo.utils.UserActionDialog;

import io.a.a.a_2;
import io.a.b.an;
import io.a.b.d_2;
import io.a.b.f;
import io.a.b.a.b_2;

/**
 * Referral screen for distributors.
 * Shows the ARN number, the EUIN and sub-broker inputs and the share button.
 */
public class ReferralDialogFragment extends DialogFragment
        implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Input views bound in onCreateView and read by onFocusChange, validateEuin and the hint
     * setters; they stay null until the view is inflated, which is why the hint setters check for
     * null.
     */
    IPruMFEditText euinEditText;
    IPruMFTextView euinPrefixText;
    IPruMFTextView arnPrefixText;
    IPruMFEditText subBrokerArnEditText;
    IPruMFEditText subBrokerEditText;

    /**
     * Registers this fragment as focus listener of all three inputs, but onFocusChange only
     * handles the EUIN and sub-broker ARN ids, so focus changes on the sub-broker code field reach
     * its default branch and change nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_referral, container, false);
        euinEditText =  (IPruMFEditText) rootView.findViewById(R.id.app_referal_euin_editText);
        euinPrefixText = (IPruMFTextView) rootView.findViewById(R.id.broker_details_euin_prefix_text);
        arnPrefixText =  (IPruMFTextView) rootView.findViewById(R.id.arn_prefix_text);
        subBrokerArnEditText =  (IPruMFEditText) rootView.findViewById(R.id.app_referal_sub_broker_arn_editText);
        subBrokerEditText =  (IPruMFEditText) rootView.findViewById(R.id.app_referal_sub_broker_editText);
        euinEditText.setOnFocusChangeListener(this);
        subBrokerArnEditText.setOnFocusChangeListener(this);
        subBrokerEditText.setOnFocusChangeListener(this);
        return rootView;
    }

    /**
     * When shown as a dialog, the window has no title bar, the app background colour and stays
     * open on touches outside it; requestWindowFeature has to run before content is added, which
     * holds here right after creation.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(R.color.iprumf_bg_color)));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Runs after onCreateView, so getView() is available to setupListeners, which uses it without
     * a null check; the visit is logged after setup.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListeners();

        logEvent("Share Screen Visited");
    }

    /**
     * Sends the event text as a support request with id 34 through RequestProcessor, and only when
     * a network is connected; offline, nothing is sent.
     */
    private void logEvent(String event) {
        if(NetworkUtils.isNetworkConnected(getActivity())) {
            int requestId = 34;
            String logDate = event;
            RequestProcessor.process(RequestProvider.buildSupportRequest
                    (getActivity(), requestId, logDate));
        }
    }

    /**
     * On each start, calls d() on the object from getReferralTracker and passes a() a label built
     * from settings as Name-CountryCode MobileNumber, e.g. name N, code 91 and number 98 give
     * "N-91 98"; missing values become empty strings, giving "- " at worst.
     */
    @Override
    public void onStart() {
        super.onStart();
        d_2 referralTracker = ReferralUtils.getReferralTracker(getActivity().getApplicationContext());
        referralTracker.d();
        referralTracker.a(SettingsManager.getInstance().getString("Name", "")
                + "-" + SettingsManager.getInstance().getString("Country_Code", "")
                + " " + SettingsManager.getInstance().getString("Mobile_Number", ""));
    }

    /**
     * Setup listeners for various UI controls.
     */
    private void setupListeners() {
        // Only the share button and the ARN edit image are wired here. The first link request runs
        // at once with showShareSheet false and reads whatever EUIN and sub-broker values
        // validateEuin last saved, or empty defaults when none are stored.
        final View view = getView();
        view.findViewById(R.id.share_btn).setOnClickListener(this);
        view.findViewById(R.id.arn_edit_image).setOnClickListener(this);
        showArnNumber();
        generateReferralLink(false);
    }

    /**
     * Displays the dialog used for ARN update.
     */
    private void showArnEditor() {
        // Only a positive result calls updateArn; onViewReady does nothing and a negative result
        // leaves the ARN as it is.
        DialogUtils.showUpdateDialog(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {
            }

            @Override
            public void onResult(boolean shouldProceed) {
                if (shouldProceed) {
                    updateArn();
                }
            }
        });
    }

    /**
     * Displays ARN number.
     */
    private void showArnNumber() {
        // Prefixes the stored ARN, e.g. stored 12345 shows "ARN-12345"; an empty value leaves the
        // text view as the layout set it. It is called again after a successful update to refresh
        // the label.
        String arnNumber = SettingsManager.getInstance().getString("Arn_Number", "");

        if (!TextUtils.isEmpty(arnNumber)) {
            TextView arnNumberTextView = (TextView) getView().findViewById(R.id.arn_number_textview);
            arnNumberTextView.setText("ARN-" + arnNumber);
        }
    }

    /**
     * Sends the stored ARN number to the server and shows it on success.
     */
    private void updateArn() {

        // Without a network only the network error dialog shows. Otherwise the stored ARN is sent,
        // and an empty ARN sends nothing and shows nothing; both callbacks close the progress
        // dialog first, then refresh the label on success or map the code in handleArnUpdateError.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
        } else {
            String arn = SettingsManager.getInstance().getString("Arn_Number", "");

            if (!TextUtils.isEmpty(arn)) {
                DialogUtils.showProgressDialog(getActivity(), R.string.arn_update_msg);
                DataRepository.getInstance(getActivity()).updateArnNumber(new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtils.dismissAllDialogs();
                        showArnNumber();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleArnUpdateError(errorCode);
                    }
                }, arn);
            }
        }
    }

    /**
     * Validates the EUIN and, when valid, stores the EUIN and sub-broker codes.
     */
    private boolean validateEuin() {
        // Reads the EUIN field as typed, without the "E" prefix the label shows.
        final String euin = euinEditText.getText().toString();
        boolean result = true;

        int length = euin.length();

        // An empty EUIN passes, as does one of six or more characters, so only lengths 1 to 5
        // fail: "12345" fails, "123456" passes and is stored as "E123456".
        if (length > 0 && length < 6) {
            result = false;
        }

        // The three values are written only on success, each with its prefix even when its field
        // is empty, so an empty EUIN is saved as "E" and an empty sub-broker ARN as "ARN-".
        if(result) {
            SettingsManager.getInstance().putString("Euin",  "E" + euin);
            SettingsManager.getInstance().putString("Sub_Broker_Arn_Code",  "ARN-" + subBrokerArnEditText.getText().toString());
            SettingsManager.getInstance().putString("Sub_Broker_Code", subBrokerEditText.getText().toString());
        }

        return result;
    }

    /**
     * Generate referral link
     *
     * @param  showShareSheet true to open the share sheet, false to generate the link and load the referral message
     */
    private void generateReferralLink(boolean showShareSheet) {
        // Opens a progress dialog, then builds the request from the GUID, EUIN and both sub-broker
        // codes read from settings; missing values go in as empty strings.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            final String guid =  SettingsManager.getInstance().getString("Guid", "");
            final String euin =  SettingsManager.getInstance().getString("Euin", "");
            final String subBrokerCode =  SettingsManager.getInstance().getString("Sub_Broker_Code", "");
            final String subBrokerArnCode =
                    SettingsManager.getInstance().getString("Sub_Broker_Arn_Code", "");
            final a_2 request = new a_2()
                    .a("ReferrerGUID", guid)
                    .a("ReferrerEUIN", euin)
                    .a("ReferrerSubbrokerCode", subBrokerCode)
                    .a("ReferrerSubbrokerArnCode", subBrokerArnCode);
            // A new shareSender is made on each call and handed to whichever path runs; in the
            // share-sheet path the a(url) callback forwards the URL to it.
            final io.a.b.a.a_2 shareSender = new io.a.b.a.a_2();

            // On success the progress dialog is deliberately left open, since fetchReferralMessage
            // only opens a new one when none is showing; on error all dialogs close and a server
            // error alert is shown.
            if (!showShareSheet) {
                request.a(getActivity(), shareSender, (url, error) -> {
                    if (error == null) {
                        final View view = getView();

                        // The callback can arrive after the view is destroyed, so the URL is only
                        // set while getView() returns a view; the message fetch still runs either
                        // way.
                        if (view != null) {
                            TextView urlTextView = (TextView) view.findViewById(R.id.referral_url_textview);
                            urlTextView.setText(url);
                        }

                        fetchReferralMessage();
                    } else {
                        DialogUtils.dismissAllDialogs();
                        showServerError(true);
                    }
                });
            } else {
                showShareSheet(request, shareSender);
            }
        } else {
            // Offline, only the network error shows and no progress dialog is opened.
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * The OK handler finishes the host activity only when finishOnClick is true; the one caller
     * here passes true, so a failed link request closes the referral screen once the alert is
     * acknowledged.
     */
    private void showServerError(boolean finishOnClick) {
        DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                R.string.ok, (dialogInterface, i) -> {
                    if (finishOnClick) {
                        getActivity().finish();
                    }
        });
    }

    /**
     * Shows share sheet.
     *
     * @param  referralRequest referral link request
     * @param  shareSender link properties updated with the chosen channel
     */
    private void showShareSheet(a_2 referralRequest,
                                final io.a.b.a.a_2 shareSender) {
        // The sheet gets the sharing title and message, a copy entry with its clipboard
        // confirmation label, a show-more entry and two preset channels. Progress dialogs close in
        // a() and in the three-argument callback, b() does nothing, and the one-argument a(url)
        // forwards the URL to shareSender.
        String message = getString(R.string.app_refer_title_message);

        b_2 builder = new b_2(getActivity(),
                getString(R.string.app_referral_sharing_title),
                message)
                .a(ContextCompat.getDrawable(getActivity(),
                        android.R.drawable.ic_menu_send),
                        getString(R.string.copy_label),
                        getString(R.string.added_to_clipboard_label))
                .a(ContextCompat.getDrawable(getActivity(),
                        android.R.drawable.ic_menu_search),
                        getString(R.string.show_more_label))
                .a(an.a_2.WHATS_APP)
                .a(an.a_2.EMAIL);

        referralRequest.a(getActivity(), shareSender, builder, new d_2.c_2() {
            @Override
            public void a() {
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void b() {
            }

            @Override
            public void a(String url, String subject, f error) {
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void a(String url) {
                shareSender.a(url);
            }
        });
    }

    /**
     * Calls f() and then e() on the object fetched the same way as in onStart, pairing with the
     * d() and a() calls made there.
     */
    @Override
    public void onStop() {
        super.onStop();
        d_2 referralTracker = ReferralUtils.getReferralTracker(getActivity().getApplicationContext());
        referralTracker.f();
        referralTracker.e();
    }

    /**
     * Reuses the progress dialog left open by the link request and opens one only if none is
     * showing, then fetches the message stored under "AppReferralMessageKey".
     */
    private void fetchReferralMessage() {
        if (!DialogUtils.isProgressShowing()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        }

        DataRepository.getInstance(getActivity()).fetchMessage(new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissAllDialogs();
                // A null result passes the cast and, like the empty string sent on error, is
                // replaced by the default text in showReferralMessage.
                final String message = (String) result;
                showReferralMessage(message);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                showReferralMessage("");
            }
        }, "AppReferralMessageKey");
    }

    /**
     * Returns early once the view is gone, because both fetch callbacks can fire after it is
     * destroyed; an empty or null message falls back to R.string.arn_msg.
     */
    private void showReferralMessage(String message) {
        final View view = getView();
        if (view == null) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? getString(R.string.arn_msg) : message;

        WebView arnMessageContent = (WebView) view.findViewById(R.id.arn_description_label);
        arnMessageContent.setBackgroundColor(Color.TRANSPARENT);
        // The touch listener returns false so touches still reach the WebView, and the client
        // returns true for every URL, so links in the message never load a new page.
        arnMessageContent.setOnTouchListener((v, event) -> false);
        arnMessageContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        // The message is loaded as UTF-8 HTML with a null base URL, so server text can carry
        // markup.
        arnMessageContent.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    /**
     * Starts from the generic update-failed text and the OK label; codes 21 and 47 pick their own
     * messages, and any other code, 27 included, keeps the generic text.
     */
    private void handleArnUpdateError(byte errorCode) {
        int message = R.string.arn_update_failed;
        int positiveButtonText = R.string.ok;

        switch (errorCode) {
            case 21:
                message = R.string.server_internal_error;
                break;

            case 27:
                // Shows the network error and then the update failure alert
                DialogUtils.showNetworkError(getActivity());
                break;

            case 47:
                message = R.string.error_communicating_to_server;
                break;

            default:
                //NO OP
        }

        // The alert shows in every case, after the extra network error for code 27.
        DialogUtils.showAlertDialog(getActivity(), message,
                positiveButtonText, DialogUtils.createNoOpListener(getActivity()));
    }

    /**
     * The share tap is logged before validation, so invalid attempts are counted too. A failed
     * validation closes open dialogs and shows the EUIN alert without saving anything or
     * requesting a link.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arn_edit_image:
                showArnEditor();
                break;

            case R.id.share_btn:
                logEvent("Tapped Share Button");
                if(validateEuin()) {
                    generateReferralLink(true);
                } else {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showAlertDialog(getActivity(), R.string.enter_valid_euin,
                            R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }
                break;

            default:
                //No operation here.
        }
    }

    /**
     * Restores the EUIN hint scaled to 80% of the text size over its whole length; onFocusChange
     * calls it when the field loses focus while empty.
     */
    private void setEuinHint(){
        String euinHint = getActivity().getString(R.string.enter_euin);
        if(euinEditText != null) {

            SpannableString ss = new SpannableString(euinHint);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            ss.setSpan(sizeSpan, 0, euinHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            euinEditText.setHint(ss);
        }
    }

    /**
     * Same 80% hint for the sub-broker ARN field, restored when that field loses focus while
     * empty.
     */
    private void setSubBrokerArnHint(){
        String subBrokerArnHint = getActivity().getString(R.string.sub_broker_arn_code_hint);
        if(subBrokerArnEditText != null) {

            SpannableString ss = new SpannableString(subBrokerArnHint);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            ss.setSpan(sizeSpan, 0, subBrokerArnHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subBrokerArnEditText.setHint(ss);
        }
    }

    /**
     * On focus the cursor moves to the end of the text, the prefix label appears and the hint
     * clears so it does not sit beside the label. On losing focus the label hides and the small
     * hint returns only if the field is empty; a filled field keeps its label.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.app_referal_euin_editText:
                if(hasFocus) {
                    int position = euinEditText.getText().length();
                    euinEditText.setSelection(position, position);
                    euinPrefixText.setVisibility(View.VISIBLE);
                    euinEditText.setHint("");
                    euinEditText.setCursorVisible(true);
                }
                else {
                    String euinString = euinEditText.getText().toString();
                    if (TextUtils.isEmpty(euinString)) {
                        euinPrefixText.setVisibility(View.GONE);
                        setEuinHint();
                    }
                }
                break;
            case R.id.app_referal_sub_broker_arn_editText:
                if(hasFocus) {
                    int position = subBrokerArnEditText.getText().length();
                    subBrokerArnEditText.setSelection(position, position);
                    arnPrefixText.setVisibility(View.VISIBLE);
                    subBrokerArnEditText.setHint("");
                    subBrokerArnEditText.setCursorVisible(true);
                }
                else {
                    String arnString = subBrokerArnEditText.getText().toString();
                    if (TextUtils.isEmpty(arnString)) {
                        arnPrefixText.setVisibility(View.GONE);
                        setSubBrokerArnHint();
                    }
                }
                break;
            default:
                // doing nothing
        }
    }
}
