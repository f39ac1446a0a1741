/*
 * Shows terms-and-conditions HTML in a WebView and reports whether the user accepted it. The page
 * source is chosen from the fragment arguments: the "section" number first, then the "user_type"
 * string, and finally the answer stored for the "COMPLIANCE" type when section is 0. Pages come
 * from several session singletons or from answers saved by TncCompliance. Views and arguments are
 * bound in onActivityCreated, so args and webView stay null until then. Accept or Decline returns
 * the arguments plus an "is_tc_accepted" flag to the host activity as RESULT_OK, finishes it, and
 * emits a ComplianceRelay event.
 */
package com.briteTo.transaction.tnc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.request.Session;
import com.briteTo.transaction.model2.ComplianceContent;
import com.briteTo.transaction.model.TransactionRecord3;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;

public class TncFragment extends BaseFragment implements View.OnClickListener {

    private static final String tag = TncFragment.class.getSimpleName();

    /**
     * The Decline Button.
     */
    private LinearLayout declineButton;

    /**
     * The Accept Button.
     */
    private LinearLayout acceptButton;
    /**
     * Holds the bundle from getArguments, set in setupViews; finishWithResult does nothing while
     * it is null and writes the accept flag into this same bundle.
     */
    private Bundle args;

    /**
     * Every loader checks this for null before loading, so a layout without the web view shows
     * nothing instead of failing.
     */
    private WebView webView;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater
                .inflate(R.layout.transaction_terms_condition_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding happens here because setupViews relies on getView(), which returns a view only
        // after onCreateView has returned one.
        setupViews();
    }

    /**
     * Bind the views.
     */
    private void setupViews() {
        declineButton = (LinearLayout) getView().findViewById(
                R.id.investor_tc_declain_button);
        acceptButton = (LinearLayout) getView().findViewById(
                R.id.investor_tc_accept_button);

        webView = (WebView) getView().findViewById(R.id.investor_terms_condition_webview);

        declineButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        // Set Data on views

        args = getArguments();

        if (args != null) {

            String userType = args.getString("user_type");
            // A missing section defaults to 0, which leaves only the stored-answer branch at the
            // end of the chain.
            int section = args.getInt("section", 0);

            // Looked up for every section but used only when section is 0; a missing "COMPLIANCE"
            // type gives a null summary through TncLookup.
            TransactionSummary summary = TncLookup.getTermsCondition((TncType) args.getSerializable("COMPLIANCE"));
            // Pick the terms source by section, then by user type
            if (section == 6) {
                loadPurchaseContent();
            } else if (section == 11) {
                loadCachedContent();
            }  else if (section == 5
                    && (userType.equalsIgnoreCase("Investor") ||
                    userType.equalsIgnoreCase("Distributor"))) {

                loadSipContent(userType);

            } else if (section == 13) {
                loadSipPlusContent();
            }else if (section == 14) {
                loadUserTypeContent(userType);
            }else if (section != 0) {
                loadSectionContent(userType, section);
            } else if (summary != null) {
                loadTermsCondition(summary);
            }
        }
    }

    /**
     * Case-sensitive match: exactly "Investor" shows the redemption account terms, and any other
     * user type shows the bonus account terms.
     */
    private void loadUserTypeContent(String userType) {

        ComplianceContent content = null;

        if (InvestorSession.getInstance().getProfile() != null) {
            if (userType.equals("Investor")) {
                content = InvestorSession.getInstance().getProfile().getRedemptionAccount();
            } else {
                content = InvestorSession.getInstance().getProfile().getBonusAccount();
            }
        }
        // When the profile or account is missing, nothing is loaded.
        if (content != null) {
            if (webView != null)
                webView.loadData(content.getPartySixteen(), "text/html; charset=utf-8", "UTF-8");
        }
    }

    private void loadPurchaseContent() {
        ComplianceContent content = null;
        if (InvestorSession.getInstance().getProfile() != null) {
            content = InvestorSession.getInstance().getProfile().getAutoDebitAccount();
        }
        if (content != null) {
            if (webView != null)
                webView.loadData(content.getPartySixteen(), "text/html; charset=utf-8", "UTF-8");
        }
    }

    private void loadCachedContent() {

        // Section 11 takes its HTML straight from the session token; a null or empty string loads
        // nothing.
        String sipHtmlContent = Session.getInstance().getToken();
        if (!TextUtils.isEmpty(sipHtmlContent)) {
            if (webView != null)
                webView.loadData(sipHtmlContent, "text/html; charset=utf-8", "UTF-8");
        }
    }

    private void loadSipContent(String userType) {

        ComplianceContent content = null;

        // Matching is case-sensitive here, unlike the equalsIgnoreCase routing test in setupViews,
        // so a user type such as "investor" reaches this method yet matches neither branch and
        // loads nothing.
        if (userType.equals("Investor")) {
            if (TransactionCache.getInstance().getFatca() != null) {
                content = TransactionCache.getInstance().getFatca().getTermsContent();
            }
        } else if (userType.equals("Distributor")) {
            if (DistributorSession.getInstance().getFatcaDetails() != null) {
                content = DistributorSession.getInstance().getFatcaDetails().getTermsContent();
            }
        }

        if (content != null) {
            if (webView != null)
                webView.loadData(content.getPartySixteen(), "text/html; charset=utf-8", "UTF-8");
        }
    }

    private void loadTermsCondition(TransactionSummary summary) {
        // A stored answer keeps its HTML in the message field, as set by TncCompliance from the
        // response.
        if (summary != null && webView != null) {
            String html = summary.getMessage();
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    private void loadSectionContent(String userType, int section) {

        // Stays null for any user type other than the three handled below, which ends in the
        // "could not get Compliance instance" log.
        TransactionRecord3 portfolio = null;

        if (userType.equals("Investor")) {
            portfolio = TransactionCache.getInstance().getProfile();
        } else if (userType.equals("Distributor")) {
            portfolio = DistributorSession.getInstance().getSummary();
        } else if (userType.equals("New_Investor")) {
            // New investors have no TransactionRecord3, so their pages come from the investor
            // profile instead and this method stops here.
            loadNewInvestorContent(section);
            return;
        }

        if (portfolio != null) {

            TransactionSummary summary = null;

            // The mapping is not sequential: 4 reads PartyFive, 7 reads PartyFour, 15 reads
            // PartySeven and 18 reads PartySixteen; any unlisted section, such as 16, leaves
            // summary null and only logs.
            switch (section) {

                case 1:
                    summary = portfolio.getPartyOne();
                    break;

                case 2:
                    summary = portfolio.getPartyTwo();
                    break;

                case 3:
                    summary = portfolio.getPartyThree();
                    break;

                case 4:
                    summary = portfolio.getPartyFive();
                    break;

                case 7:
                    summary = portfolio.getPartyFour();
                    break;

                case 8:
                    summary = portfolio.getPartySix();
                    break;

                case 9:
                    summary = portfolio.getPartyFourteen();
                    break;

                case 10:
                    summary = portfolio.getPartyFifteen();
                    break;

                case 15:
                    summary = portfolio.getPartySeven();
                    break;

                case 18:
                    summary = portfolio.getPartySixteen();
                    break;
            }

            if (summary != null) {

                String html = summary.getMessage();
                if (webView != null)
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

            } else {
                AppLogger.debug(tag, "could not get saved TermsCondition!");
            }

        } else {
            AppLogger.debug(tag, "could not get Compliance instance");
        }
    }

    private void loadNewInvestorContent(int section) {
        Portfolio portfolio = InvestorSession.getInstance().getProfile();

        String str = null;
        if (portfolio != null) {

            // Section 12 loads the MAF page, chosen by whether the user is a distributor, and
            // leaves str unused.
            if (section == 12) {
                loadMafContent();

            } else {

                // Section 5 prefers the standing account text when it is non-empty; every other
                // case, including section 5 with empty standing text, falls back to the bank
                // account text.
                if (section == 5 && portfolio.getStandingAccount() != null
                        && !TextUtils.isEmpty(portfolio.getStandingAccount().getPartySixteen())) {
                    str = portfolio.getStandingAccount().getPartySixteen();
                } else if (portfolio.getBankAccount() != null
                        && !TextUtils.isEmpty(portfolio.getBankAccount().getPartySixteen())) {
                    str = portfolio.getBankAccount().getPartySixteen();
                }

                // If neither account has text, str stays null and is still passed to loadData.
                if (webView != null)
                    webView.loadData(str, "text/html; charset=utf-8", "UTF-8");
            }

        } else {
            AppLogger.debug(tag, "Can't get New Investor Purchase T & C to display!");
        }
    }

    @Override
    public void onClick(View v) {
        // Accept reports true and Decline reports false; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.investor_tc_accept_button:
                finishWithResult(true);
                break;
            case R.id.investor_tc_declain_button:
                finishWithResult(false);
                break;
            default:
                break;
        }
    }

    private void finishWithResult(boolean accept) {

        if (args != null) {
            // The flag goes into the argument bundle itself, so the caller gets back every
            // original argument along with it.
            args.putBoolean("is_tc_accepted", accept);
            // The type is read again from the arguments and put back under the same key before the
            // bundle is copied into the result intent.
            TncType type = (TncType) getArguments().getSerializable("COMPLIANCE");
            args.putSerializable("COMPLIANCE", type);

            Intent intent = new Intent();
            intent.putExtras(args);

            // The result must be set before finish() so that it is delivered to the calling
            // activity.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

            // The relay event is sent only when a type was passed in; it runs after finish() is
            // requested, because finish() does not stop this method.
            if (type != null) {
                com.briteTo.transaction.tnc.ComplianceRelay.emit(new com.briteTo.transaction.tnc.ComplianceRelay.ComplianceEvent(type, accept));
            }
        }
    }

    private void loadMafContent() {
        if (webView != null) {

            // Distributor users see the ECS account terms, and everyone else sees the cheque
            // account terms.
            if (NewInvestorService.isDistributorUser()) {
                if (InvestorSession.getInstance().getProfile() != null &&
                        InvestorSession.getInstance().getProfile().getEcsAccount() != null) {
                    webView.loadData(InvestorSession.getInstance().getProfile().getEcsAccount().getPartySixteen(), "text/html; charset=utf-8", "UTF-8");
                }
            } else {
                if (InvestorSession.getInstance().getProfile() != null &&
                        InvestorSession.getInstance().getProfile().getChequeAccount() != null) {
                    webView.loadData(InvestorSession.getInstance().getProfile().getChequeAccount().getPartySixteen(), "text/html; charset=utf-8", "UTF-8");
                }
            }
        }
    }

    private void loadSipPlusContent() {
        if (webView != null) {

            // Distributor users see the dividend account terms, and everyone else sees the switch
            // account terms.
            if (NewInvestorService.isDistributorUser()) {
                if (InvestorSession.getInstance().getProfile() != null &&
                        InvestorSession.getInstance().getProfile().getDividendAccount() != null) {
                    webView.loadData(InvestorSession.getInstance().getProfile().getDividendAccount().getPartySixteen(), "text/html; charset=utf-8", "UTF-8");
                }
            } else {
                if (InvestorSession.getInstance().getProfile() != null &&
                        InvestorSession.getInstance().getProfile().getSwitchAccount() != null) {
                    webView.loadData(InvestorSession.getInstance().getProfile().getSwitchAccount().getPartySixteen(), "text/html; charset=utf-8", "UTF-8");
                }
            }
        }
    }

}
