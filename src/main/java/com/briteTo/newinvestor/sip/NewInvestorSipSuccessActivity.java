/*
 * Shows the outcome of a submitted SIP batch. createIntent packs the responses and bank details,
 * and onCreate reads them back and fills the views. Scheme details, transaction ID, URN and bank
 * link all come from the first response; with more than one response the scheme row is hidden and
 * the amount shown is the sum. Back is ignored, and the OK button finishes with RESULT_OK, which
 * the SIP activity receives under request 171.
 */
package com.briteTo.newinvestor.sip;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.newinvestor.model.TransactionRecord;
import com.briteTo.newinvestor.sip.model.SipSubmitResponse2;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class NewInvestorSipSuccessActivity extends DistributorBaseActivity {
    private List<SipSubmitResponse2> transactions;
    private TransactionRecord bankDetails;
    private TextView schemeNameView;
    private TextView amountView;
    private TextView transactionIdView;
    private TextView urnView;
    private TextView bankNameView;
    private TextView readMoreView;

    public static Intent createIntent(Context context, List<SipSubmitResponse2> response, TransactionRecord
            bankDetails) {
        Intent intent = new Intent(context, NewInvestorSipSuccessActivity.class);
        // putParcelableArrayListExtra needs an ArrayList, so the incoming list is wrapped in one.
        intent.putParcelableArrayListExtra("SIP_SUBMIT_OUTPUT", new ArrayList<>(response));
        intent.putExtra("BANK_DETAILS", bankDetails);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_new_investor_sip_success);
        setPageTitle(getString(R.string.sip_transaction_title));
        removeWhatsNewItems();
        // The list must be non-empty: showSuccessDetails and the URN and bank getters all read
        // index 0.
        transactions = getIntent().getParcelableArrayListExtra("SIP_SUBMIT_OUTPUT");
        bankDetails = getIntent().getParcelableExtra("BANK_DETAILS");
        schemeNameView = (TextView) findViewById(R.id.scheme_name);
        amountView = (TextView) findViewById(R.id.amount);
        transactionIdView = (TextView) findViewById(R.id.transaction_id);
        urnView = (TextView) findViewById(R.id.urn_info);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        readMoreView = (TextView) findViewById(R.id.read_more);
        findViewById(R.id.ok).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        showSuccessDetails();
        if (DeviceUtils.isTablet(this))
            setPanelWidth(R.id.root_view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (DeviceUtils.isTablet(this))
            setPanelWidth(R.id.root_view);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void showSuccessDetails() {
        String transactionId = transactions.get(0).transactionId;
        setDetailsText(getSchemeDetailsText(), getAmountText(), transactionId);
        setUpUrnText();
        setUpReadMore();
    }

    private String getSchemeDetailsText() {
        return transactions.size() > 1 ? "" : transactions.get(0).schemeDetails;
    }

    /**
     * Several responses show their total, so amounts 500 and 1000 give "1500"; a single response
     * shows its own amount.
     */
    private String getAmountText() {
        return transactions.size() > 1 ? String.valueOf(getTotalAmount()) : String.valueOf(transactions.get(0).amount);
    }

    /**
     * Sums into a long across every response.
     */
    private long getTotalAmount() {
        long amount = 0;
        for (SipSubmitResponse2 response : transactions) {
            amount += response.amount;
        }
        return amount;
    }

    private void setDetailsText(String schemeId, String amount, String tranId) {

        // Empty scheme details, which is always the case for several responses, hide the scheme
        // row.
        if (!TextUtils.isEmpty(schemeId)) {
            schemeNameView.setText(Html.fromHtml(getString(R.string.sip_non_otm_info_scheme_details, schemeId)));
        } else {
            schemeNameView.setVisibility(View.GONE);
        }
        amountView.setText(Html.fromHtml(getString(R.string.sip_non_otm_info_amount, amount)));
        transactionIdView.setText(Html.fromHtml(getString(R.string.sip_non_otm_info_tran_id, tranId)));
    }

    private void setUpUrnText() {
        // The URN is coloured red from its first occurrence in the formatted text.
        String description = getString(R.string.sip_non_otm_info_urn_text, getUrnText());
        int red = ContextCompat.getColor(this, R.color.red_symbol);
        ForegroundColorSpan redForeground = new ForegroundColorSpan(red);
        int urnStartPosition = description.indexOf(getUrnText());
        int urnEndPosition = urnStartPosition + getUrnText().length();
        SpannableString ss = new SpannableString(description);
        ss.setSpan(redForeground, urnStartPosition, urnEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        urnView.setText(ss);

        // The whole bank line is bold, and the link runs from the first occurrence of the bank
        // time text to the end, pointing at the first response's bankUrl.
        String bankString = getString(R.string.sip_non_otm_info_bank_name, getBankDetailsTime());
        String url = getBankUrl();
        URLSpan urlSpan = new URLSpan(url);
        int startPosition = bankString.indexOf(getBankDetailsTime());
        int endPosition = bankString.length();
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        int length = bankString.length();

        SpannableString urlString = new SpannableString(bankString);
        urlString.setSpan(boldSpan, 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        urlString.setSpan(urlSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bankNameView.setText(urlString);

        CommonUtils.enableLinks(bankNameView);
    }

    private String getUrnText() {
        String urn = transactions.get(0).urn;
        // Falls back to the literal "URN" when the first response has no URN.
        return TextUtils.isEmpty(urn) ? "URN" : urn;
    }

    private String getBankDetailsTime() {
        return bankDetails.getTime();
    }

    private String getBankUrl() {
        return transactions.get(0).bankUrl;
    }

    /**
     * The entire read-more text is one clickable span that opens an explanatory dialog.
     */
    private void setUpReadMore() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppDialog dialog = new AppDialog(NewInvestorSipSuccessActivity.this);
                dialog.setMessage(R.string.sip_non_otm_info_read_more_pop_up_text)
                        .setFixedHeight(true).show();
            }
        };
        SpannableString spannableString = new SpannableString(getString(R.string.sip_non_otm_info_read_more));
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        readMoreView.setText(spannableString);
        CommonUtils.enableLinks(readMoreView);
    }
}
