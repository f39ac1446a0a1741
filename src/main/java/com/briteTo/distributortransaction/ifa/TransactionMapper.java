/*
 * Converts each kind of adapter row into a FolioSelection. Every overload creates a new
 * FolioSelection and fills the same four fields from the row: investorName, investorId,
 * secondaryId and details. Only the row field feeding each slot changes, so code that reads
 * investorId or secondaryId has to know which row type the selection came from.
 */
package com.briteTo.distributortransaction.ifa;

import com.briteTo.distributortransaction.ifa.adapter.DividendsCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.EquityInvestorsAdapter;
import com.briteTo.distributortransaction.ifa.adapter.InvestorCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.InvestorCardAdapter2;
import com.briteTo.distributortransaction.ifa.adapter.InvestorSummaryAdapter;
import com.briteTo.distributortransaction.ifa.adapter.LumpsumOnlyInvestorAdapter;
import com.briteTo.distributortransaction.ifa.adapter.PendingInvestorAdapter;
import com.briteTo.distributortransaction.ifa.adapter.RedeemedCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.SipOnlyAdapter;
import com.briteTo.distributortransaction.ifa.model.FolioSelection;

/**
 * Maps various model types to FolioSelection class
 */
public class TransactionMapper {

    /**
     * SIP rows put the SIP registration in secondaryId. This overload and the lumpsum and pending
     * ones are package-private, so only code in this package can call them.
     */
    static FolioSelection toFundFromAd(SipOnlyAdapter.SipOnlyItem item) {
        FolioSelection tx = new FolioSelection();
        tx.investorName = item.investorName;
        tx.investorId = item.investorId;
        tx.secondaryId = item.sipRegistration;
        tx.details = item.investorDetails;
        return tx;
    }

    static FolioSelection toFundFromAd(LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item) {
        FolioSelection tx = new FolioSelection();
        tx.investorName = item.investorName;
        // For lumpsum items, investorId holds the PAN.
        tx.investorId = item.investorPan;
        // secondaryId carries the client code.
        tx.secondaryId = item.clientCode;
        tx.details = item.investorDetails;
        return tx;
    }

    /**
     * Uses the same slot mapping as the lumpsum overload: PAN in investorId and client code in
     * secondaryId.
     */
    static FolioSelection toFundFromAd(PendingInvestorAdapter.PendingInvestorItem item) {
        FolioSelection tx = new FolioSelection();
        tx.investorName = item.investorName;
        tx.investorId = item.investorPan;
        tx.secondaryId = item.clientCode;
        tx.details = item.investorDetails;
        return tx;
    }

    /**
     * secondaryId holds the investor type here rather than an identifier.
     */
    public static FolioSelection toFundFromAd(DividendsCardAdapter.DividendsItem data) {

        FolioSelection tx = new FolioSelection();

        tx.investorName = data.investorName;
        tx.investorId = data.investorId;
        tx.secondaryId = data.investorType;
        tx.details = data.summary;

        return tx;
    }

    /**
     * investorCode goes into secondaryId, alongside investorId.
     */
    public static FolioSelection toFundFromAd(RedeemedCardAdapter.RedeemedItem data) {

        FolioSelection tx = new FolioSelection();

        tx.investorName = data.investorName;
        tx.investorId = data.investorId;
        tx.secondaryId = data.investorCode;
        tx.details = data.summary;

        return tx;
    }

    /**
     * investorId receives the investor code and secondaryId the folio number, unlike the overload
     * for the other investor card adapter.
     */
    public static FolioSelection toFundFromAd(InvestorCardAdapter2.InvestorCardItem data) {

        FolioSelection tx = new FolioSelection();

        tx.investorName = data.investorName;
        tx.investorId = data.investorCode;
        tx.secondaryId = data.folioNumber;
        tx.details = data.summary;

        return tx;
    }

    /**
     * key and folioKey fill the two id slots, and the row's name becomes investorName.
     */
    public static FolioSelection toFundFromAd(InvestorSummaryAdapter.InvestorItem data) {

        FolioSelection tx = new FolioSelection();

        tx.investorName = data.name;
        tx.investorId = data.key;
        tx.secondaryId = data.folioKey;
        tx.details = data.summary;

        return tx;
    }

    /**
     * secondaryId holds the bank name for this row type.
     */
    public static FolioSelection toFundFromAd(InvestorCardAdapter.InvestorCardItem data) {

        FolioSelection tx = new FolioSelection();

        tx.investorName = data.investorName;
        tx.investorId = data.primaryKey;
        tx.secondaryId = data.bankName;
        tx.details = data.summary;

        return tx;
    }

    /**
     * key goes to investorId and code to secondaryId.
     */
    public static FolioSelection toFundFromAd(EquityInvestorsAdapter.EquityItem data) {

        FolioSelection tx = new FolioSelection();

        tx.investorName = data.name;
        tx.investorId = data.key;
        tx.secondaryId = data.code;
        tx.details = data.summary;

        return tx;
    }
}
