/*
 * Static helpers over transaction records and item lists: finding an item by key or code, testing
 * lists for a "Y" flag, a selected item or a confirmed entry, and clearing selection. Each search
 * returns the first match or null, and the tests return true on the first hit and false for an
 * empty list.
 */
package com.briteTo.transaction.sip;

import android.text.TextUtils;

import com.briteTo.newinvestor.sip.model.InvestorSipItem;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SipTransaction;

import java.util.ArrayList;
import java.util.List;

public class TransactionUtils {

    public static void deselectAll(TransactionRecord2 record) {
        // Both lists are copied into one so a single loop clears both; either list being null
        // makes addAll throw.
        List<TransactionItem> allItems = new ArrayList<>();
        allItems.addAll(record.getSourceItems());
        allItems.addAll(record.getPendingItems());
        for (TransactionItem item : allItems)

            item.setSelected(false);
    }

    public static TransactionItem findTransactionById(String key, TransactionRecord2 transactionRecord, boolean secondary) {
        List<TransactionItem> searchIn;
        // secondary picks the source items, otherwise the pending items. An empty key or an empty
        // or null list gives null before any search.
        if (secondary)
            searchIn = transactionRecord.getSourceItems();
        else
            searchIn = transactionRecord.getPendingItems();
        if (TextUtils.isEmpty(key) || searchIn == null || searchIn.isEmpty()) {
            return null;
        }

        for (TransactionItem item : searchIn) {
            // The key is compared with the decimal string of getBankId, the bank list's row key, so
            // "42" matches 42 but "042" does not. The first match wins.
            if (String.valueOf(item.getBankId()).equals(key)) {
                return item;
            }

        }
        return null;
    }

    public static TransactionItem findFundByCode(String code, SipTransaction transaction, boolean primary) {
        List<TransactionItem> searchIn;
        // primary picks getOptions, otherwise getSecondaryOptions. The code must equal getFirst
        // exactly, so "ABC" does not match "abc".
        if (primary)
            searchIn = transaction.getOptions();
        else
            searchIn = transaction.getSecondaryOptions();
        if (TextUtils.isEmpty(code) || searchIn == null || searchIn.isEmpty()) {
            return null;
        }
        for (TransactionItem item : searchIn) {
            if (code.equals(item.getFirst())) {
                return item;
            }
        }
        return null;
    }

    public static String getEmptyString() {
        return "";
    }

    public static boolean containsYesFlag(List<TransactionItem> items) {
        for (TransactionItem item : items) {
            // Only the exact string "Y" counts; "y", "N" or null do not.
            if ("Y".equals(item.getNinth()))
                return true;
        }
        return false;
    }


    public static boolean hasYesFlaggedFund(List<SipTransactionItem> items, SipTransactionHelper2 helper) {
        for (SipTransactionItem item : items) {
            // Items whose scheme code the helper cannot resolve are skipped, not treated as
            // failures.
            SchemeDetails scheme = helper.findSchemeByCode(item.getScheme());
            if (scheme != null) {
                if ("Y".equals(scheme.getAllowMaf())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsActiveItem(List<SipTransactionItem> items) {
        for (SipTransactionItem item : items) {
            // Null entries are skipped, so a list of only nulls gives false.
            if (item != null && item.isSelected())
                return true;
        }
        return false;
    }

    public static boolean containsEnabledEntry(List<InvestorSipItem> sipItems) {
        for (InvestorSipItem sipItem : sipItems) {
            // Null entries are skipped; true as soon as one entry is confirmed.
            if (sipItem != null && sipItem.isConfirmed()) {
                return true;
            }
        }
        return false;
    }

    /** Same as deselectAll. */
    public static void resetSelection(TransactionRecord2 record) {
        deselectAll(record);
    }
}
