/*
 * Static checks over selected purchase items and transaction records. Each select method returns
 * the scheme codes of items meeting one rule: amount above a minimum, a scheme flag against the
 * chosen bank's liquid flag, or an IPO scheme whose date has passed. The bank is found through the
 * request's alternate transaction mode and the scheme through the item's secondary mode reference,
 * searched in the request's scheme maps. The other methods test for ET records, account number
 * format and a scheme flag.
 */
package com.briteTo.transaction.purchase;

import android.text.TextUtils;

import com.briteTo.distributortransaction.model2.BankDetails;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.api.PurchaseDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PurchaseUtils {

    public static boolean isAmountAbove(long amount, String minLimit) {
        // An empty or null limit counts as zero; the comparison is strict, so amount 5000 with
        // limit "5000" is false and with "4999.5" is true. A non-numeric limit throws
        // NumberFormatException.
        double limit = Double.parseDouble(TextUtils.isEmpty(minLimit) ? "0" : minLimit);
        return amount > limit;
    }

    public static List<String> selectAboveAmount(List<PurchaseItem> selectedItems, String schemeAmountMinLimit) {
        List<String> selectedNames = new ArrayList<>();
        for (PurchaseItem item : selectedItems) {
            if (isAmountAbove(item.getNetAmount(), schemeAmountMinLimit)) {
                selectedNames.add(item.getSchemeCode());
            }
        }
        return selectedNames;
    }

    public static List<String> selectFlaggedNames(List<PurchaseItem> selectedItems, PurchaseRequest request) {
        List<String> selectedNames = new ArrayList<>();
        BankDetails selectedType = findTypeFor(request);
        for (PurchaseItem item : selectedItems) {
            SchemeDetails scheme = findPurchaseItem(item.getSecondaryMode().getTransactionRef(), request);
            if (scheme != null && selectedType != null) {
                String liquidAllowed = selectedType.getLiquidAllowed();
                String tScheme = scheme.getTScheme();
                // Adds a scheme only when its TScheme flag is "Y" and the bank's liquidAllowed
                // flag is "N"; any other value, including an empty one, skips it.
                if ((!TextUtils.isEmpty(liquidAllowed)) && (!TextUtils.isEmpty(tScheme)) && "Y".equals(tScheme) && "N".equals(liquidAllowed)) {
                    selectedNames.add(scheme.getSchemeCode());
                }
            }
        }
        return selectedNames;
    }

    public static List<String> selectDueNames(List<PurchaseItem> selectedItems, PurchaseRequest request) {
        List<String> selectedNames = new ArrayList<>();
        BankDetails selectedMode = findTypeFor(request);
        for (PurchaseItem item : selectedItems) {
            SchemeDetails scheme = findPurchaseItem(item.getSecondaryMode().getTransactionRef(), request);
            if (scheme != null && selectedMode != null) {
                String isIpo = scheme.getIpo();
                String schemeDate = scheme.getMicrDate();
                // Requires a non-empty date, IPO flag "Y" and a bank code other than "1" and "6".
                if (!TextUtils.isEmpty(schemeDate) && "Y".equals(isIpo) &&!"1".equals(selectedMode.getBankCode()) && !"6".equals(selectedMode.getBankCode())) {
                    DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    try {
                        // A date on the current day parses to its midnight, so it already counts
                        // as before now; an unparseable date is skipped without error.
                        Date date = sdf.parse(schemeDate);
                        if (date.before(new Date())) {
                            selectedNames.add(scheme.getSchemeCode());
                        }
                    } catch (ParseException ignore) {
                    }
                }
            }
        }
        return selectedNames;
    }

    // Looks in the scheme code map first, then falls back to the scheme option map.
    private static SchemeDetails findPurchaseItem(String selectedSchemeCode, PurchaseRequest request) {
        // The request must carry purchase details; the first matching scheme wins, in the
        // iteration order of each map's values.
        PurchaseDetails purchase = request.getPurchaseDetail();

        if (purchase.getSchemeCodeMap() != null) {
            for (List<SchemeDetails> list : purchase.getSchemeCodeMap().values()) {
                SchemeDetails scheme = findItemInList(selectedSchemeCode, list);
                if (scheme != null) {
                    return scheme;
                }
            }
        }
        if (purchase.getSchemeOptionMap() != null) {
            for (List<SchemeDetails> list : purchase.getSchemeOptionMap().values()) {
                SchemeDetails scheme = findItemInList(selectedSchemeCode, list);
                if (scheme != null) {
                    return scheme;
                }
            }
        }
        return null;
    }

    private static SchemeDetails findItemInList(String selectedSchemeCode, List<SchemeDetails> list) {
        // An empty or null code returns null without scanning; the list itself must be non-null.
        if (!TextUtils.isEmpty(selectedSchemeCode)) {
            for (SchemeDetails item : list) {
                if (selectedSchemeCode.equals(item.getSchemeCode())) {
                    return item;
                }
            }
        }
        return null;
    }

    private static BankDetails findTypeFor(PurchaseRequest request) {
        TransactionRecord bankRef = request.getAltTransactionMode();
        if (bankRef == null) return null;
        List<BankDetails> selectedBanks = request.getPurchaseDetail().getPurchaseBanks();
        if (selectedBanks != null) {
            for (BankDetails bank : selectedBanks) {
                // Matches a bank by comparing its hash code string with the mode's transaction
                // reference; each bank's string must be non-null.
                if (bank.getHashCodeString().equals(bankRef.getTransactionRef())) {
                    return bank;
                }
            }
        }
        return null;
    }

    public static boolean hasAccounts(boolean isDirectPurchase, TransactionOrder accountData, PurchaseManager helper) {
        List<TransactionRecord> records = helper.getOtmItems();
        // True only when the helper returns a non-empty OTM item list.
        return records != null && !records.isEmpty();
    }

    public static boolean isEtTransaction(TransactionRecord record) {
        // Null-safe; the reference is compared ignoring case, so "et" matches too.
        return record != null && "ET".equalsIgnoreCase(record.getTransactionRef());
    }

    public static TransactionRecord findEtTransaction(List<TransactionRecord> accounts) {
        // Returns the first ET record, or null; the list must be non-null.
        for (TransactionRecord account : accounts) {
            if (PurchaseUtils.isEtTransaction(account)) {
                return account;
            }
        }
        return null;
    }

    public static boolean isValidAccountNumber(String accountNumber) {
        if (TextUtils.isEmpty(accountNumber)) return false;
        String upperCaseAccountNumber = accountNumber.toUpperCase();
        // Upper-casing first lets a lowercase prefix pass; the whole string must be 16 digits or
        // "IN" followed by 14 digits, so "in12345678901234" is valid.
        return upperCaseAccountNumber.matches("\\d{16}|IN\\d{14}");
    }

    public static ArrayList<TransactionRecord> copyWithoutEt(List<TransactionRecord> records) {
        // Works on a copy so the caller's list keeps its ET record; only the first ET record is
        // removed.
        ArrayList<TransactionRecord> fromAccounts = new ArrayList<>(records);
        fromAccounts.remove(PurchaseUtils.findEtTransaction(records));
        return fromAccounts;
    }

    public static boolean hasYFlag(List<PurchaseItem> selectedItems, PurchaseManager helper) {
        for (PurchaseItem item : selectedItems) {
            TransactionRecord primaryMode = item.getSecondaryMode();
            SchemeDetails scheme = helper.findSchemeFor(primaryMode);
            // Stops at the first item whose scheme's allowMaf flag is "Y"; items with no scheme
            // found are skipped.
            if (scheme != null && "Y".equals(scheme.getAllowMaf())) return true;
        }
        return false;
    }
}
