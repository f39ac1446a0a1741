/*
 * Provides static checks: one finds a folio by scheme code among a session holder's transactions,
 * and two overloads test whether a product code is in a fixed allowed set.
 */
package com.briteTo.investortransaction.isave;

import android.text.TextUtils;

import com.briteTo.investortransaction.isave.model.TransactionSession;
import com.briteTo.transaction.model2.SchemeDetails;

import java.util.Arrays;

public class IsaveProductValidator {

    /**
     * Returns the first holder transaction whose scheme code equals the given one. It returns null
     * for an empty code, a null transaction list or no match; the session and its holder must not
     * be null.
     */
    static SchemeDetails findFolioByCode(String schemeCode, TransactionSession session) {
        SchemeDetails result = null;

        if (!TextUtils.isEmpty(schemeCode)) {
            if (session.getHolder().getTransactions() != null) {
                for (SchemeDetails t : session.getHolder().getTransactions()) {
                    if (schemeCode.equals(t.getSchemeCode())) {
                        result = t;
                        break;
                    }
                }
            }
        }

        return result;
    }

    private static class ProductCodes {
        static final Integer[] PRODUCT_CODES = new Integer[]{21, 28, 26, 24, 11};
    }

    public static boolean isAllowedProductCode(int productCode) {
        return Arrays.asList(ProductCodes.PRODUCT_CODES).contains(productCode);
    }

    public static boolean isAllowedProductCode(String productCode) {
        // An empty string gives false; otherwise the text must parse as an int, so "21" passes,
        // "22" fails, and non-numeric text throws NumberFormatException.
        return !TextUtils.isEmpty(productCode) && isAllowedProductCode(Integer.parseInt(productCode));
    }

}
