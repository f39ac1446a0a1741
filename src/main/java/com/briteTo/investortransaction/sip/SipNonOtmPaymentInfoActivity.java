/*
 * Shows a confirmation screen after a SIP payment is submitted. The caller builds the launch
 * intent with the submitted outputs, bank details and folio check digit, and onCreate reads those
 * same extras back before filling the views. showPaymentInfo drives the rendering: it writes the
 * folio, scheme, amount and transaction id rows, colours the URN, links the bank name, and
 * attaches a read-more popup. The only way out is the OK button, which returns RESULT_OK, because
 * back presses are ignored. On tablets the panel width is set at creation and again on each
 * configuration change.
 */
package com.briteTo.investortransaction.sip;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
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
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SipNonOtmPaymentInfoActivity extends DistributorBaseActivity {
    private TextView folioNoView;
    private TextView schemeNameView;
    private TextView amountView;
    private TextView transactionIdView;
    private TextView urnInfoView;
    private TextView bankNameView;
    private TextView readMoreView;
    private String folioCheckDigit;
    private List<SipPaymentInfo> sipOutputs;
    private TransactionItem bankDetails;

    /**
     * Copies the list into an ArrayList because the parcelable list extra needs one. The three
     * extra keys must match the ones onCreate reads.
     */
    public static Intent createIntent(final Context context, final List<SipPaymentInfo> sipOutputs, final TransactionItem bankDetails, final String folioChkDigit) {
        final Intent intent = new Intent(context, SipNonOtmPaymentInfoActivity.class);
        intent.putParcelableArrayListExtra("SIP_SUBMIT_OUTPUT", new ArrayList<>(sipOutputs));
        intent.putExtra("BANK_DETAILS", bankDetails);
        intent.putExtra("FOLIO_NO_CHK_DIGIT", folioChkDigit);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.sip_investor_non_otm_info);
        setPageTitle(getString(R.string.sip_transaction_title));
        removeWhatsNewItems();

        folioCheckDigit = getIntent().getStringExtra("FOLIO_NO_CHK_DIGIT");
        sipOutputs = getIntent().getParcelableArrayListExtra("SIP_SUBMIT_OUTPUT");
        bankDetails = getIntent().getParcelableExtra("BANK_DETAILS");
        folioNoView = (TextView) findViewById(R.id.folio_no);
        schemeNameView = (TextView) findViewById(R.id.scheme_name);
        amountView = (TextView) findViewById(R.id.amount);
        transactionIdView = (TextView) findViewById(R.id.transaction_id);
        urnInfoView = (TextView) findViewById(R.id.urn_info);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        readMoreView = (TextView) findViewById(R.id.read_more);
        findViewById(R.id.ok).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        // Runs only after every view field is bound and every extra is read, because it uses all
        // of them. It expects at least one SIP output and non-null bank details.
        showPaymentInfo();

        if (ScreenUtils.isTablet((Context) this)) {
            setPanelWidth(R.id.root_view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the tablet panel width so the panel keeps its tablet size under the new
        // configuration.
        if (ScreenUtils.isTablet((Context) this)) {
            setPanelWidth(R.id.root_view);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back is ignored, so the screen can only be left through OK, and the caller always gets
     * RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void showPaymentInfo() {
        // The first output's transaction id fills the transaction id row. The folio row shows the
        // check digit passed in the intent, not any output field.
        final String folioNo = sipOutputs.get(0).getTransactionId();
        showDetails(folioCheckDigit, getSchemeDetailsText(), getAmountText(), folioNo);
        setUpUrnText();
        setUpReadMore();
    }

    private String getSchemeDetailsText() {
        // With more than one output the scheme text is empty, and showDetails then hides the
        // scheme row. With exactly one output, that output's scheme details are shown.
        return sipOutputs.size() > 1 ? "" : sipOutputs.get(0).getSchemeDetails();
    }

    private String getAmountText() {
        // Example: outputs of 500 and 1500 give "2000", while a single output of 500 gives "500".
        return sipOutputs.size() > 1 ? String.valueOf(getTotalAmount()) : String.valueOf(sipOutputs.get(0).getAmount());
    }

    /**
     * Starts at zero and adds every output's amount into a long.
     */
    private long getTotalAmount() {
        long totalAmount = 0;

        for (final SipPaymentInfo sipOutput : sipOutputs) {
            totalAmount += sipOutput.getAmount();
        }

        return totalAmount;
    }

    private void showDetails(String folioNumber, String schemeDetails, String amount, String transId) {
        // Each string resource is a formatted template passed through Html.fromHtml, so markup
        // inside the template is rendered in the text view.
        folioNoView.setText(Html.fromHtml(getString(R.string.sip_non_otm_info_folio_number, folioNumber)));

        if(!TextUtils.isEmpty(schemeDetails)) {
            schemeNameView.setText(Html.fromHtml(getString(R.string.sip_non_otm_info_scheme_details, schemeDetails)));
        } else {
            schemeNameView.setVisibility(View.GONE);
        }

        amountView.setText(Html.fromHtml(getString(R.string.sip_non_otm_info_amount, amount)));
        transactionIdView.setText(Html.fromHtml(getString(R.string.sip_non_otm_info_tran_id, transId)));
    }

    private void setUpUrnText() {
        String urnText = getString(R.string.sip_non_otm_info_urn_text, getUrnText());
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red_symbol)); //specify the color
        // The coloured span starts where the URN text first appears in the formatted message and
        // runs for the URN's length. When the output has no URN, the placeholder "URN" is the part
        // coloured red.
        int start = urnText.indexOf(getUrnText());
        int end = start + getUrnText().length();
        SpannableString styledUrnText = new SpannableString(urnText);
        styledUrnText.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        urnInfoView.setText(styledUrnText);

        String text = getString(R.string.sip_non_otm_info_bank_name, getBankNameText());
        final URLSpan urlSpan = new URLSpan(getBankUrlText());
        // The link runs from the bank name to the end of the message, while the bold style covers
        // the whole message.
        start = text.indexOf(getBankNameText());
        end = text.length();
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        final int textLength = text.length();
        final SpannableString spannableText = new SpannableString(text);
        spannableText.setSpan(boldSpan, 0, textLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableText.setSpan(urlSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bankNameView.setText(spannableText);
        CommonUtils.makeLinksClickable(bankNameView);
    }

    /**
     * Called three times in setUpUrnText, and each call rereads the first output.
     */
    private String getUrnText() {
        // Only the first output's URN is used, even when several outputs were submitted. A null or
        // empty URN falls back to the literal "URN".
        String urn = sipOutputs.get(0).getUrn();
        return TextUtils.isEmpty(urn) ? "URN" : urn;
    }

    private String getBankNameText() {
        return bankDetails.getBankName();
    }

    private String getBankUrlText() {
        return bankDetails.getBankUrl();
    }

    private void setUpReadMore() {
        // Tapping the read-more text opens a fixed-height dialog with the longer explanation
        // rather than moving to another screen.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new AppDialog(SipNonOtmPaymentInfoActivity.this).setMessage(R.string.sip_non_otm_info_read_more_pop_up_text)
                        .setFixedHeight(true)
                        .show();
            }
        };

        SpannableString spanString = new SpannableString(getString(R.string.sip_non_otm_info_read_more));
        spanString.setSpan(clickableSpan, 0, readMoreView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        readMoreView.setText(spanString);
        CommonUtils.makeLinksClickable(readMoreView);
    }
}
