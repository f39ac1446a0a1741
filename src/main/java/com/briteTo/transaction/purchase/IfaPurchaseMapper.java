/*
 * Builds a new TransactionOrder from an IFA SchemeHolding by copying the holding's fields across
 * one by one, deriving a combined reference and two OTM-based values, and taking the unit type
 * from the distributor session's current selection when one exists.
 */
package com.briteTo.transaction.purchase;

import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.model.TransactionOrder;

/**
 * Converts an IFA SchemeHolding into a TransactionOrder.
 */
public class IfaPurchaseMapper {

    public static TransactionOrder convertIfaTransaction(SchemeHolding data) {
        ensureInitialized();

        TransactionOrder item = new TransactionOrder();
        item.setFundName(data.getInvestorName());
        item.setTertiaryCode(data.getFolioNo());
        item.setPrimaryCode(data.getCheckDigit());
        // Joins folio and check digit with a slash, e.g. folio "1234" and check digit "5" give
        // "1234/5".
        item.setReference(data.getFolioNo() + "/" + data.getCheckDigit());
        item.setClientName(data.getPanNo());
        item.setAccountNo(data.getMobile());
        item.setSecondaryCode(data.getEmail());
        item.setInstructionRef(data.getRecordId());
        item.setPlanName(data.getAmfiRegnNo());
        // getOtmStatus must not be null, since equals is called on it; only exactly "Y" gives "1",
        // so "y" or "N" give "0".
        item.setContactPhone(data.getOtmStatus().equals("Y") ? "1" : "0");
        item.setMinor(true);

        if (DistributorSession.getInstance().getSelectedTransaction() != null) {
            item.setUnitType(DistributorSession.getInstance().getSelectedTransaction().getUnitType());
        }
        if (data.getOtmStatus().equals("Y")) {
            item.setContactEmail("active");
        }

        return item;
    }

    private static void ensureInitialized() {
    }
}
