/*
 * Investor and relationship-manager version of the referral screen, with no EUIN or sub-broker
 * inputs. After activity creation it wires only the share button, requests the link with just the
 * stored GUID, shows the URL and then fetches the message under "ReferAndEarnMessageKey" into a
 * WebView. Tapping share logs the tap and requests again with the share sheet, with no validation
 * step. Progress dialogs opened in generateReferralLink are closed in the fetch or share
 * callbacks, and onStart and onStop make the same paired calls on the object from
 * ReferralUtils.getReferralTracker as the distributor screen.
 */
package com.briteTo.ui.Referral;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.SettingsManager;

import io.a.a.a_2;
import io.a.b.an;
import io.a.b.d_2;
import io.a.b.f;
import io.a.b.a.b_2;

/**
 * The fragment to show Investor referral message and share button.
 * Fragment contains WebView for referral message and share button.
 */
public class ReferralInvestorDialogFragment extends DialogFragment
        implements View.OnClickListener{

    /**
     * Only inflates the layout; the share button is wired later in setupListeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_referral_investor, container, false);
        return rootView;
    }

    /**
     * When shown as a dialog, the window has no title bar, the app background colour and does not
     * cancel on touches outside it.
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
     * Sets up the view and then logs the visit; the log is sent even when setupListeners found no
     * view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListeners();

        logEvent("Share Screen Visited");
    }

    /**
     * Sends the event as support request 34, and only when a network is connected.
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
     * Calls d() and then passes a() the label Name-CountryCode MobileNumber built from settings,
     * with empty strings for missing values.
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
        // With no view, neither the share button nor the first link request is set up.
        if(getView()!= null) {
            getView().findViewById(R.id.share_btn).setOnClickListener(this);
            generateReferralLink(false);
        }
    }

    /**
     * Generate referral link
     *
     * @param  showShareSheet true to open the share sheet, false to generate the link and load the referral message
     */
    private void generateReferralLink(boolean showShareSheet) {
        // Opens a progress dialog and puts only the GUID into the request, so an investor link
        // carries no EUIN or sub-broker codes.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            final String guid =  SettingsManager.getInstance().getString("Guid", "");
            final a_2 request = new a_2()
                    .a("ReferrerGUID", guid);
            final io.a.b.a.a_2 shareSender = new io.a.b.a.a_2();

            // On success the URL is shown if the view still exists and the message fetch reuses
            // the open progress dialog; on error dialogs close and a server error alert is shown.
            if (!showShareSheet) {
                request.a(getActivity(), shareSender, (url, error) -> {
                    if (error == null) {
                        final View view = getView();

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
     * The single caller passes true, so acknowledging the alert finishes the host activity.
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
        // Same sheet as the distributor screen; dialogs close in a() and the three-argument
        // callback, and a(url) forwards the URL to shareSender.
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
     * Calls f() then e(), pairing with the calls made in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        d_2 referralTracker = ReferralUtils.getReferralTracker(getActivity().getApplicationContext());
        referralTracker.f();
        referralTracker.e();
    }

    /**
     * Opens a progress dialog only if none is showing, then fetches the message; an error yields
     * an empty message and so the default text.
     */
    private void fetchReferralMessage() {
        if (!DialogUtils.isProgressShowing()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        }

        DataRepository.getInstance(getActivity()).fetchMessage(new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtils.dismissAllDialogs();
                final String message = (String) result;
                showReferralMessage(message);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                showReferralMessage("");
            }
        }, "ReferAndEarnMessageKey");
    }

    /**
     * An empty or null message falls back to R.string.arn_msg; if the view is already gone,
     * nothing is loaded.
     */
    private void showReferralMessage(String message) {
        String text = TextUtils.isEmpty(message) ? getString(R.string.arn_msg) : message;

        if(getView() != null) {
            WebView arnMessageContent = (WebView) getView().findViewById(R.id.arn_description_label);
            arnMessageContent.setBackgroundColor(Color.TRANSPARENT);
            // Touches pass through to the WebView, and every URL load is refused by the client, so
            // links stay on the message.
            arnMessageContent.setOnTouchListener((v, event) -> false);
            arnMessageContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });

            arnMessageContent.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
        }

    }

    /**
     * Every share tap logs the event and requests the link with the share sheet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn:
                logEvent("Tapped Share Button");
                generateReferralLink(true);
                break;

            default:
                //No operation here.
        }
    }
}
