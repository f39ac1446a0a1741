/*
 * Holds one pending regular request and one pending new-investor request, and sends them through a
 * TransactionApiClient. Each build method replaces its whole pending request, so the last build
 * call before submit decides what is sent. Folio-based builders leave panNo empty, and PAN-based
 * builders leave folioNo empty. The Alt builders fill altRequest, which only submitSelected(false)
 * sends. submit and submitSelected(true) send request. Both submit paths reuse the constructor's
 * flag for service path and headers.
 */
package com.briteTo.transaction.request3;

import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.transaction.purchase.PurchaseEntry2;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.sip.SipTransactionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

/**
 * Builds multiple-transaction requests and submits them through {@link TransactionApiClient}.
 */
public class TransactionService {
    /**
     * Set only by the Alt builders; null until one of them runs.
     */
    private NewInvestorTransactionRequest altRequest;
    /**
     * Set by every non-Alt builder; null until one runs, in which case submitting fails with
     * IllegalStateException.
     */
    private TransactionRequest request;
    private TransactionApiClient client;
    /**
     * Given to both the client and every fetch call.
     */
    private boolean newInvestor;

    public TransactionService(boolean newInvestor) {
        this.client = new TransactionApiClient(newInvestor);
        this.newInvestor = newInvestor;
    }

    /**
     * Builds a purchase ("P") request with one entry per item, all under the same folio. For
     * example, two items give a SchInfo of two entries with panNo "". The list is a fresh
     * ArrayList, so it stays mutable.
     */
    public void buildPurchaseRequest(String folioNo, List<PurchaseItem> items) {
        request = new TransactionRequest();
        request.tranType = "P";
        request.schInfo = new ArrayList<>();
        for (PurchaseItem i : items) {
            TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
            // The amount is sent as String.valueOf of whatever getNetAmount returns, so its text
            // form follows that type.
            schemeInfo.schAmt = String.valueOf(i.getNetAmount());
            schemeInfo.folioNo = folioNo;
            schemeInfo.panNo = "";
            schemeInfo.schCode = i.getSecondaryMode().getSchemeCode();
            request.schInfo.add(schemeInfo);
        }
    }

    public void buildSinglePurchaseRequest(String folioNo, String schCode, String amount) {
        request = new TransactionRequest();
        request.tranType = "P";
        request.schInfo = new ArrayList<>();
        TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
        // amount is already a String. String.valueOf turns a null amount into the text "null",
        // while buildStpRequest and buildSingleSipRequest pass null through unchanged.
        schemeInfo.schAmt = String.valueOf(amount);
        schemeInfo.folioNo = folioNo;
        schemeInfo.panNo = "";
        schemeInfo.schCode = schCode;
        request.schInfo.add(schemeInfo);
    }

    /**
     * Same shape as buildPurchaseRequest but typed "SIP", with amount and scheme code read from
     * each SipTransactionItem.
     */
    public void buildSipRequest(String folioNo, List<SipTransactionItem> items) {
        request = new TransactionRequest();
        request.tranType = "SIP";
        request.schInfo = new ArrayList<>();
        for (SipTransactionItem i : items) {
            TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
            schemeInfo.schAmt = String.valueOf(i.getAmount());
            schemeInfo.folioNo = folioNo;
            schemeInfo.panNo = "";
            schemeInfo.schCode = i.getScheme().getSchemeCode();
            request.schInfo.add(schemeInfo);
        }
    }

    /**
     * Same as buildSipRequest for the type in the sip.oldcode package.
     */
    public void buildLegacySipRequest(String folioNo, List<com.briteTo.transaction.sip.oldcode.SipTransaction> items) {
        request = new TransactionRequest();
        request.tranType = "SIP";
        request.schInfo = new ArrayList<>();
        for (com.briteTo.transaction.sip.oldcode.SipTransaction i : items) {
            TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
            schemeInfo.schAmt = String.valueOf(i.getAmount());
            schemeInfo.folioNo = folioNo;
            schemeInfo.panNo = "";
            schemeInfo.schCode = i.getScheme().getSchemeCode();
            request.schInfo.add(schemeInfo);
        }
    }

    /**
     * An "SI" request for one scheme, sent with an empty amount.
     */
    public void buildSiRequest(String folioNo, String schCode) {
        request = new TransactionRequest();
        request.tranType = "SI";
        TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
        schemeInfo.schAmt = "";
        schemeInfo.folioNo = folioNo;
        schemeInfo.panNo = "";
        schemeInfo.schCode = schCode;
        // singletonList is fixed-size, so entries cannot be added to this request afterwards,
        // unlike the list-based builders.
        request.schInfo = Collections.singletonList(schemeInfo);
    }

    /**
     * An "STP" request for one scheme; the amount string is sent as given.
     */
    public void buildStpRequest(String folioNo, String schCode, String amount) {
        request = new TransactionRequest();
        request.tranType = "STP";
        TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
        schemeInfo.schAmt = amount;
        schemeInfo.folioNo = folioNo;
        schemeInfo.panNo = "";
        schemeInfo.schCode = schCode;
        request.schInfo = Collections.singletonList(schemeInfo);
    }

    /**
     * A redemption ("R") request for one scheme with an empty amount, built like buildSiRequest.
     */
    public void buildRedemptionRequest(String folioNo, String schCode) {
        request = new TransactionRequest();
        request.tranType = "R";
        TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
        schemeInfo.schAmt = "";
        schemeInfo.folioNo = folioNo;
        schemeInfo.panNo = "";
        schemeInfo.schCode = schCode;
        request.schInfo = Collections.singletonList(schemeInfo);
    }

    public void buildSingleSipRequest(String folioNo, String schCode, String amount) {
        request = new TransactionRequest();
        request.tranType = "SIP";
        TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
        schemeInfo.schAmt = amount;
        schemeInfo.folioNo = folioNo;
        schemeInfo.panNo = "";
        schemeInfo.schCode = schCode;
        request.schInfo = Collections.singletonList(schemeInfo);
    }

    /**
     * A purchase keyed by PAN instead of folio: every entry carries panNo and an empty folioNo,
     * with the scheme code taken from each holding account.
     */
    public void buildPurchaseRequestByPan(String panNo, List<PurchaseEntry2> purchases) {
        request = new TransactionRequest();
        request.tranType = "P";
        request.schInfo = new ArrayList<>();
        for (PurchaseEntry2 item : purchases) {
            TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
            schemeInfo.schAmt = String.valueOf(item.getAmount());
            schemeInfo.folioNo = "";
            schemeInfo.panNo = panNo;
            schemeInfo.schCode = item.getHoldingAccount().getSchemeCode();
            request.schInfo.add(schemeInfo);
        }
    }

    /**
     * SIP counterpart of buildPurchaseRequestByPan, reading scheme codes from each
     * SipTransaction's fund.
     */
    public void buildSipRequestByPan(String panNo, List<SipTransaction> sips) {
        request = new TransactionRequest();
        request.tranType = "SIP";
        request.schInfo = new ArrayList<>();
        for (SipTransaction item : sips) {
            TransactionRequest.SchemeInfo schemeInfo = new TransactionRequest.SchemeInfo();
            schemeInfo.schAmt = String.valueOf(item.getAmount());
            schemeInfo.folioNo = "";
            schemeInfo.panNo = panNo;
            schemeInfo.schCode = item.getFund().getSchemeCode();
            request.schInfo.add(schemeInfo);
        }
    }

    /**
     * Fills altRequest instead of request, so the result is written with the new-investor adapters
     * and sent only by submitSelected(false).
     */
    public void buildAltPurchaseRequestByPan(String panNo, List<PurchaseEntry2> purchases) {
        altRequest = new NewInvestorTransactionRequest();
        altRequest.tranType = "P";
        altRequest.schInfo = new ArrayList<>();
        for (PurchaseEntry2 item : purchases) {
            NewInvestorTransactionRequest.NewInvestorSchemeInfo schemeInfo = new NewInvestorTransactionRequest.NewInvestorSchemeInfo();
            schemeInfo.schAmt = String.valueOf(item.getAmount());
            schemeInfo.folioNo = "";
            schemeInfo.panNo = panNo;
            schemeInfo.schCode = item.getHoldingAccount().getSchemeCode();
            altRequest.schInfo.add(schemeInfo);
        }
    }

    /**
     * SIP form of buildAltPurchaseRequestByPan; it also replaces any earlier altRequest.
     */
    public void buildAltSipRequestByPan(String panNo, List<SipTransaction> sips) {
        altRequest = new NewInvestorTransactionRequest();
        altRequest.tranType = "SIP";
        altRequest.schInfo = new ArrayList<>();
        for (SipTransaction item : sips) {
            NewInvestorTransactionRequest.NewInvestorSchemeInfo schemeInfo = new NewInvestorTransactionRequest.NewInvestorSchemeInfo();
            schemeInfo.schAmt = String.valueOf(item.getAmount());
            schemeInfo.folioNo = "";
            schemeInfo.panNo = panNo;
            schemeInfo.schCode = item.getFund().getSchemeCode();
            altRequest.schInfo.add(schemeInfo);
        }
    }

    /**
     * Always sends request, never altRequest.
     */
    public Single<List<TransactionResult>> submit() {
        return client.fetchTransactions(request, newInvestor);
    }

    /**
     * Submits the regular request when the flag is true, otherwise the new investor request.
     */
    public Single<List<TransactionResult>> submitSelected(Boolean newInvestor) {
        // A null Boolean throws NullPointerException on unboxing here, before any Single exists.
        // The argument picks the body only; path and headers still follow this.newInvestor.
        return newInvestor ? client.fetchTransactions(request, this.newInvestor) :
                client.fetchNewInvestorTransactions(altRequest, this.newInvestor);
    }

    /** Same as buildLegacySipRequest. */
    public void getLegacySipRequest(String folioNo, List<com.briteTo.transaction.sip.oldcode.SipTransaction> items) {
        buildLegacySipRequest(folioNo, items);
    }
}
