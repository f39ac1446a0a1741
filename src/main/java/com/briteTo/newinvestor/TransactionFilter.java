package com.briteTo.newinvestor;

import android.text.TextUtils;

import com.briteTo.transaction.model.TransactionRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TransactionFilter {
    private final String primaryCode="ET";
    private final String secondaryCode = "EF";
    private final String channelCode = "8895";
    private final String idPattern = "\\d{16}|IN\\d{14}";

    /**
     * Checks if the given transaction is an ET transaction.
     *
     * @param parent Parent transaction to be validated
     * @return true if parent transaction matches the ET transaction
     */
    boolean isEtTransaction(TransactionRecord parent){
        // A null parent gives false. The transaction reference must equal "ET" exactly,
        // case-sensitive.
        return parent!=null && parent.getTransactionRef().equals(primaryCode);
    }
    /**
     * Finds the ET transaction in the given list.
     * @param transactions List of transactions
     * @return ET transaction if present else null
     */
    private TransactionRecord findEtTransaction(List<TransactionRecord> transactions){
        Iterator<TransactionRecord> iterator = transactions.iterator();
        while (iterator.hasNext()) {
            TransactionRecord t = iterator.next();
            if(t.getTransactionRef().equals(primaryCode)){
                return t;
            }
        }
        return null;
    }
    /**
     * Works on a copy, so the caller's list is unchanged. At most one "ET" entry is removed, even
     * if several exist.
     */
    ArrayList<TransactionRecord> excludeEtTransaction(ArrayList<TransactionRecord> transactions) {
        ArrayList<TransactionRecord> updated = new ArrayList<>(transactions);
        TransactionRecord result = findEtTransaction(transactions);
        if (result != null) {
            updated.remove(result);
        }
        return updated;
    }
    boolean isValidIdNumber(String id){
        // The input is uppercased first, then must be 16 digits or "IN" followed by 14 digits;
        // "in12345678901234" passes.
        return !TextUtils.isEmpty(id) && id.toUpperCase().matches(idPattern);

    }
}
