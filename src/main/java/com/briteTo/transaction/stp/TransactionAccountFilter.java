/*
 * Chooses which transaction records to offer from a folio flag and a systematic-allowed flag,
 * using the input records tagged Y, N and Z.
 */
package com.briteTo.transaction.stp;

import com.briteTo.transaction.model.TransactionRecord;

import java.util.ArrayList;
import java.util.List;

public class TransactionAccountFilter {
    public static List<TransactionRecord> filterAccounts(List<TransactionRecord> originalList, String selectedFolioOs, String systematicAllowed) {
        TransactionRecord yRecord=null;
        TransactionRecord nRecord=null;
        TransactionRecord zRecord=null;
        // Keeps the last record for each of Y, N and Z and ignores other refs; a null ref throws,
        // as switching on a null String does.
        for (TransactionRecord transactionRecord : originalList) {
            switch(transactionRecord.getTransactionRef()){
                case "Y":
                    yRecord=transactionRecord;
                    break;
                case "N":
                    nRecord=transactionRecord;
                    break;
                case "Z":
                    zRecord=transactionRecord;
                    break;
                default:
                    break;
            }

        }

        List<TransactionRecord> filteredList = new ArrayList<>();
        // N gives [Z]; Y with Y gives [Y], Y with P gives [N], and Y with anything else gives [N,
        // Y]; any other folio flag gives an empty list, and a tag absent from the input is added
        // as null.
        if ("N".equals(selectedFolioOs)) {
            filteredList.add(zRecord);
        } else {
            if ("Y".equals(selectedFolioOs)) {
                if ("Y".equals(systematicAllowed)) {
                    filteredList.add(yRecord);
                } else if ("P".equals(systematicAllowed)) {
                    filteredList.add(nRecord);
                } else {
                    filteredList.add(nRecord);
                    filteredList.add(yRecord);
                }
            }
        }

        return filteredList;
    }
}
