/*
 * Static helpers for transaction data. They pick trimmed fields out of split string arrays, find
 * cached orders in the TransactionCache singleton and set their urgent flag, and look up
 * statements in an order's scheme groups. They also turn bank account details into
 * TransactionRecord lists. The cache is shared state: selectSchemeByCode and selectOnlyScheme
 * change the urgent flag on the cached orders themselves.
 */
package com.briteTo.investortransaction.isave;

import android.text.TextUtils;

import com.briteTo.investortransaction.folio.BankDetails;
import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.transaction.model2.RedemptionDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IsaveTransactionHelper {

    /**
     * Matched against String.valueOf(getRetryCount()) in filterSingleCodeTransactions, so only
     * records with a retry count of 1 pass.
     */
    private static final List<String> singleCodes = Arrays.asList("1");

    /**
     * Read by isExcludedCode, containsExcludedCode and buildAccountList; it is public, so other
     * classes can read it too.
     */
    public static final List<String> excludedCodes = Arrays.asList("1543", "8089");

    /**
     * Each getXField method returns the trimmed element at its index, or an empty string when the
     * array is too short. For example, "A # B".split("#") gives getSecondField "B" and
     * getThirdField "". A null array or element throws.
     */
    static String getFirstField(String[] items) {
        String code = "";

        if (items.length >= 1) {
            code = items[0].trim();
        }

        return code;
    }

    static String getSecondField(String[] items) {
        String code = "";

        if (items.length >= 2) {
            code = items[1].trim();
        }

        return code;
    }

    static String getThirdField(String[] items) {
        String code = "";

        if (items.length >= 3) {
            code = items[2].trim();
        }

        return code;
    }

    static String getFourthField(String[] items) {
        String code = "";

        if (items.length >= 4) {
            code = items[3].trim();
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
        }

        return code;
    }

    static String getFifthField(String[] items) {
        String code = "";

        if (items.length >= 5) {
            code = items[4].trim();
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
        }

        return code;
    }

    static String getSixthField(String[] items) {
        String code = "";

        if (items.length >= 6) {
            code = items[5].trim();
        }

        return code;
    }

    /**
     * Returns the first account whose bank code equals selectedId, or null; an account with a null
     * bank code throws NullPointerException.
     */
    static BankDetails findAccountById(List<BankDetails> accountList, String selectedId) {
        for (BankDetails b : accountList) {
            if (b.getBankCode().equals(selectedId)) {
                return b;
            }
        }

        return null;
    }

    /**
     * Finds the first cached order whose tertiary code equals schemeCode. It returns null, leaving
     * every flag untouched, when the cache has no orders or none matches.
     */
    public static TransactionOrder selectSchemeByCode(String schemeCode) {
        TransactionOrder order = null;

        ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
        if (orders != null && orders.size() > 0) {
            for (TransactionOrder o : orders) {
                if (o.getTertiaryCode().equals(schemeCode)) {
                    order = o;
                    break;
                }
            }
        } else {
            return null;
        }

        if (order == null) {
            return null;
        }

        // De-select any selected active order
        TransactionOrder activeOrder = TransactionCache.getInstance().findActiveOrder();
        // Clearing comes before setting, so when the active order is the matched one it still ends
        // up urgent.
        if (activeOrder != null) {
            activeOrder.setUrgent(false);
        }

        // Select order
        order.setUrgent(true);
        return order;
    }

    /**
     * Marks the given order urgent, then walks every cached order and sets urgent exactly when its
     * tertiary code equals the given order's. Several cached orders sharing that code therefore
     * all end up urgent; a null cached order list throws.
     */
    static void selectOnlyScheme(TransactionOrder order) {
        order.setUrgent(true);

        for (TransactionOrder o : TransactionCache.getInstance().getOrders()) {
            if (order.getTertiaryCode().equals(o.getTertiaryCode())) {
                o.setUrgent(true);
            } else {
                o.setUrgent(false);
            }
        }
    }

    /**
     * Null or empty keys count as excluded, as do the listed codes.
     */
    static boolean isExcludedCode(String key) {
        return TextUtils.isEmpty(key) || excludedCodes.indexOf(key) != -1;
    }

    /**
     * Returns the third '#'-separated piece of the record's reference, untrimmed: "A#B#C" gives
     * "C", while "A#B" or a reference without '#' gives null.
     */
    static String extractSchemeCode(TransactionRecord record) {
        String code = null;

        String key = record.getTransactionRef();
        if (!TextUtils.isEmpty(key) && key.contains("#")) {
            String[] items = key.split("#");
            if (items.length >= 3) {
                code = items[2];
            }
        }

        return code;
    }

    /**
     * The first record comes from the summary's scheme code and nav. After it come statements from
     * every group whose key is one of excludedCodes; a statement keyed by nav is in excludedList
     * but is skipped by the second test. Group order follows HashMap iteration and is not fixed,
     * and a matching key found in several groups is added once per occurrence.
     */
    static List<TransactionRecord> buildAccountList(TransactionOrder order) {
        List<String> excludedList = new ArrayList<>();
        String nav = order.getIsaveDetails().getSummary().getNav();
        String schemeCode = order.getIsaveDetails().getSummary().getSchemeCode();
        excludedList.add(nav);
        excludedList.addAll(excludedCodes);

        List<TransactionRecord> records = new ArrayList<>();
        records.add(TransactionRecord.of(schemeCode, nav));

        HashMap<String, List<TransactionStatement>> schemeGroups = order.getSchemeGroups();
        for (Map.Entry<String, List<TransactionStatement>> entry : schemeGroups.entrySet()) {
            List<TransactionStatement> statements = entry.getValue();
            for (TransactionStatement s : statements) {
                if (excludedList.indexOf(s.getKey()) != -1 && !s.getKey().equals(nav)) {
                    records.add(TransactionRecord.of(s.getLabel(), s.getKey()));
                }
            }
        }

        return records;
    }

    /**
     * Uses the record's reference both as the scheme-group key and as the statement key to match.
     * Returns null when no group has that key or no statement in it matches.
     */
    static TransactionStatement findHoldingForTransaction(TransactionOrder order, TransactionRecord record) {
        TransactionStatement selectedItem = null;

        HashMap<String, List<TransactionStatement>> schemeGroups = order.getSchemeGroups();
        String key = record.getTransactionRef();
        List<TransactionStatement> transactions = schemeGroups.get(key);
        if (transactions != null) {
            for (TransactionStatement s : transactions) {
                if (key.equals(s.getKey())) {
                    selectedItem = s;
                    break;
                }
            }
        }

        return selectedItem;
    }

    /**
     * Works like findHoldingForTransaction, but a null record falls back to the summary's trimmed
     * nav as the key, and a null summary returns null without searching.
     */
    static TransactionStatement findHoldingByKey(TransactionOrder order, TransactionRecord record) {
        String key;
        TransactionStatement selectedItem = null;

        TransactionDetails details = order.getIsaveDetails().getSummary();
        if (details != null) {
            HashMap<String, List<TransactionStatement>> schemeGroups = order.getSchemeGroups();
            if (record == null) {
                key = details.getNav().trim();
            } else {
                key = record.getTransactionRef();
            }
            List<TransactionStatement> transactions = schemeGroups.get(key);
            if (transactions != null) {
                for (TransactionStatement s : transactions) {
                    if (key.equals(s.getKey())) {
                        selectedItem = s;
                        break;
                    }
                }
            }
        }

        return selectedItem;
    }

    /**
     * Searches the statements of every group for the code, returning false at once for an empty
     * code.
     */
    static boolean hasHoldingWithCode(TransactionOrder order, String code) {
        if (!TextUtils.isEmpty(code)) {
            HashMap<String, List<TransactionStatement>> schemeGroups = order.getSchemeGroups();
            for (Map.Entry<String, List<TransactionStatement>> group : schemeGroups.entrySet()) {
                List<TransactionStatement> statements = group.getValue();
                for (TransactionStatement s : statements) {
                    if (code.equals(s.getKey())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Keeps only accounts whose OTM flag equals "Y" (ignoring case) and that have both a bank type
     * and a bank code; a null list gives an empty list.
     */
    static ArrayList<TransactionRecord> buildOtmAccounts(List<BankDetails> accounts) {
        ArrayList<TransactionRecord> list = new ArrayList<>();
        if (accounts != null) {
            for (BankDetails a : accounts) {
                TransactionRecord item = new TransactionRecord();
                String flag = a.getOtmFlag();

                if (!TextUtils.isEmpty(flag)) {
                    if (flag.equalsIgnoreCase("Y") &&
                            !TextUtils.isEmpty(a.getBankType()) &&
                            !TextUtils.isEmpty(a.getBankCode())) {
                        String label = a.getBankName();
                        // Builds the label step by step: name "X", account "123" and limit "5000"
                        // give "X - Account No. 123 (OTM Limit: 5000)". An empty account number or
                        // limit is left out.
                        if (!TextUtils.isEmpty(a.getBankAccountNo())) {
                            label += " - " + String.format("Account No. %1$s", a.getBankAccountNo());
                        }
                        if (!TextUtils.isEmpty(a.getAmountLimit())) {
                            label += " " + String.format("(OTM Limit: %1$s)", a.getAmountLimit());
                        }
                        // The reference carries the bank code, the value findAccountById compares;
                        // the raw account number, type, limit and flag go in the other fields.
                        item.setTransactionRef(a.getBankCode());
                        item.setAccountNo(label);
                        item.setMode(a.getBankAccountNo());
                        item.setChannel(a.getBankType());
                        item.setReason(a.getAmountLimit());
                        item.setRemark(a.getOtmFlag());

                        list.add(item);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Keeps accounts whose status equals "Y" (ignoring case); unlike buildOtmAccounts, the label
     * never includes the limit.
     */
    static ArrayList<TransactionRecord> buildSelectedAccounts(List<BankDetails> savedAccounts) {
        ArrayList<TransactionRecord> list = new ArrayList<>();
        if (savedAccounts != null) {
            for (BankDetails a : savedAccounts) {
                TransactionRecord item = new TransactionRecord();
                String status = a.getStatus();
                if (!TextUtils.isEmpty(status)) {
                    if (status.equalsIgnoreCase("Y")) {
                        String label = a.getBankName();
                        if (!TextUtils.isEmpty(a.getBankAccountNo())) {
                            label += " - " + String.format("Account No. %1$s", a.getBankAccountNo());
                        }
                        item.setTransactionRef(a.getBankCode());
                        item.setAccountNo(label);
                        item.setMode(a.getBankAccountNo());
                        item.setChannel(a.getBankType());
                        item.setReason(a.getAmountLimit());
                        item.setRemark(a.getOtmFlag());
                        // The bank code is parsed into the retry count, which
                        // filterSingleCodeTransactions tests; an empty or non-numeric bank code
                        // throws NumberFormatException.
                        item.setRetryCount(Integer.parseInt(a.getBankCode()));

                        list.add(item);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns true as soon as one scheme code is in excludedCodes; an empty list gives false and a
     * null list throws.
     */
    static boolean containsExcludedCode(List<RedemptionDetails> list) {
        for (RedemptionDetails item : list) {
            if (excludedCodes.indexOf(item.getSchemeCode()) != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a new list holding, in input order, the records whose retry count is 1, such as
     * those built by buildSelectedAccounts from bank code "1".
     */
    static ArrayList<TransactionRecord> filterSingleCodeTransactions(List<TransactionRecord> accounts) {
        List<TransactionRecord> source = new ArrayList<>();

        for (TransactionRecord t : accounts) {
            String code = String.valueOf(t.getRetryCount());
            if (singleCodes.contains(code)) {
                source.add(t);
            }
        }

        return new ArrayList<TransactionRecord>(source);
    }
}
