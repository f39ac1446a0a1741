package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.briteTo.R;
import com.briteTo.newinvestor.model.CustomerData;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.newinvestor.model.TransactionSummary;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.purchase.PurchaseEntry2;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Checks purchase entries against the scheme found in the investor session's KYC records. isIpo
 * picks which list is searched: completed transactions when true, pending ones when false.
 */
class PurchaseValidator {

    private static final String TAG = PurchaseValidator.class.getSimpleName();
    private Activity activity;
    private boolean isIpo;

    public PurchaseValidator(Activity activity, boolean isIpo) {
        this.activity = activity;
        this.isIpo = isIpo;
    }

    /**
     * Finds the selected scheme among the schemes of the selected scheme type.
     */
    private SchemeDetails findSelectedScheme(PurchaseEntry2 purchaseEntry) {
        // Returns null when the holding account or its reference is missing, when no profile is in
        // the session, when no KYC record matches the scheme type, or when no scheme code matches.
        // Codes are compared ignoring case.
        SchemeDetails schemeDetails = null;

        // Check if the purchase entry is not valid.
        if (purchaseEntry.getHoldingAccount() == null || TextUtils.isEmpty(purchaseEntry.getHoldingAccount().getTransactionRef()) ||
                InvestorSession.getInstance().getProfile() == null)
            return null;

        TransactionSummary transactionSummary = findSchemeType(purchaseEntry);
        ArrayList<SchemeDetails> schemeList = null;

        if (transactionSummary != null) {
            // Check if searching amongst completed transactions.
            if (isIpo)
                schemeList = transactionSummary.getCompletedTransactions();
                // Else if searching amongst pending transactions.
            else
                schemeList = transactionSummary.getPendingTransactions();
        }

        // Check if the scheme list could not be populated.
        if (schemeList == null || schemeList.isEmpty())
            return null;

        // Search for the required scheme in the list.
        for (SchemeDetails scheme : schemeList) {
            // Check if the required scheme was detected.
            if (scheme.getSchemeCode().equalsIgnoreCase(purchaseEntry.getHoldingAccount().getTransactionRef())) {
                // The first matching scheme wins, and later entries with the same code are
                // ignored.
                schemeDetails = scheme;
                break;
            }
        }

        return schemeDetails;
    }

    /**
     * Finds the scheme type selected in the purchase entry.
     */
    private TransactionSummary findSchemeType(PurchaseEntry2 purchaseEntry) {
        // The to-account reference must equal a KYC record name exactly, including case. The first
        // such record is returned.
        TransactionSummary transactionSummary = null;

        // Get the investor profile.
        Portfolio portfolio = InvestorSession.getInstance().getProfile();

        // Check if the portfolio could not be retrieved from the investor profile.
        if (portfolio == null)
            return null;

        ArrayList<TransactionSummary> kyc = portfolio.getKycRecords();

        // Check if KYC records could not be retrieved from the investor profile.
        if (kyc == null || kyc.isEmpty())
            return null;

        // Get the selected scheme type ID.
        String selectedSchemeType = purchaseEntry.getToAccount().getTransactionRef();

        // Check if selected scheme type ID could be retrieved.
        if (TextUtils.isEmpty(selectedSchemeType)) {
            AppLogger.debug(TAG, "Selected scheme Type id null");
            return null;
        } else {
            // Iterate through the KYC records.
            for (TransactionSummary transactionSummaryTemp : kyc) {
                transactionSummary = transactionSummaryTemp;

                // Check if current KYC record has the required name.
                if (selectedSchemeType.equals(transactionSummary.getName())) {
                    break;
                }

                // Reset so that finishing the loop without a match returns null instead of the
                // last record.
                transactionSummary = null;
            }
        }

        return transactionSummary;
    }

    /**
     * Validates this purchase entry. It is invalid when the pay mode is "Internet Banking",
     * the selected scheme's IPO status is Y, the bank code is neither 1 nor 6 and the
     * MICR date is set and in the past. An empty bank code also fails the validation.
     */
    public boolean isValid(PurchaseEntry2 purchaseEntry) {
        // Only an entry paid by "Internet Banking" for a scheme whose IPO flag is "Y" (both
        // ignoring case) is checked further. An empty pay mode or flag counts as valid.
        boolean isValid = true;

        // Get the pay mode.
        String payMode = getPayMode();
        // Get the selected scheme's IPO status.
        String selectedIpo = getSelectedIpo(purchaseEntry);
        // Get the selected scheme's MICR date.
        String microDate = getMicrDate(purchaseEntry);

        // Pay mode != "Internet Banking" OR Selected scheme Y/N != "Y"
        if (TextUtils.isEmpty(payMode) || TextUtils.isEmpty(selectedIpo) || !payMode.equalsIgnoreCase("Internet Banking") || !selectedIpo.equalsIgnoreCase("Y"))
            return isValid;

        // Get the investor's bank code.
        String bankCode = getBankCode();

        // Check if bank code could not be retrieved.
        if (TextUtils.isEmpty(bankCode)) {
            AppLogger.debug(TAG, "Validation for NFO - bank code EMPTY!");
            // This failure shows no alert, unlike the MICR date check below.
            return false;
        }

        // Parse MICR date from String to date.
        Date parsedMicrDate = parseDate(microDate);

        // Validate the scheme selected.
        do {
            // Scheme selected is Y, Based on bank code choose validation.

            // Bank codes 1 and 6 skip the MICR date check.
            if (bankCode.equalsIgnoreCase("1") || bankCode.equalsIgnoreCase("6")) {
                // The single-pass loop lets each rule break straight to the alert step without
                // checking the rest.
                isValid = true;
                break;
            }

            // MICR date != null AND MICR date is in the past
            if (!TextUtils.isEmpty(microDate) && isPastDate(parsedMicrDate)) {
                // A MICR date that fails to parse becomes null, which isPastDate treats as not
                // past, so such entries pass.
                isValid = false;
                break;
            }

            isValid = true;
        } while (false);

        if (!isValid) {
            // Hide the keyboard before the alert is shown.
            hideKeyboard(activity);
            // Show prompt.
            DialogUtils.showMessageAlert(activity, activity.getString(R.string.new_investor_purchase_scheme_validation_MICR_DATE_msg), R.string.ok, DialogUtils.createNoOpListener(activity));
        }
        return isValid;
    }

    /**
     * Checks if a given date is before the present date.
     */
    private boolean isPastDate(Date parsedMicrDate) {
        // Compares with the current instant, not the start of today. Today's date parses to
        // midnight, so it already counts as past.
        boolean isPast = false;
        Date presentDate = new Date();
        if (parsedMicrDate != null && parsedMicrDate.before(presentDate))
            isPast = true;
        AppLogger.debug(TAG, " MICR_DATE less than current date : " + isPast);
        return isPast;
    }

    protected void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((inputMethodManager != null) && (!inputMethodManager.isActive(activity.getWindow().getDecorView().getRootView()))) {
            View currentFocusedView = activity.getCurrentFocus();
            if ((currentFocusedView != null) && (currentFocusedView.getWindowToken() != null))
                inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * Get the pay mode of the selected scheme.
     */
    private String getPayMode() {
        // The pay mode comes from the customer's fund code. Returns "" rather than null when any
        // part is missing.
        String payMode = "";

        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile != null) {
            // Get Customer data.
            CustomerData customer = profile.getCustomerData();
            if (customer != null) {
                if (!TextUtils.isEmpty(customer.getFundCode()))
                    payMode = customer.getFundCode();
            }
        }

        AppLogger.debug(TAG, "Pay Mode : " + payMode);
        return payMode;
    }

    /**
     * Get the IPO status of the selected scheme.
     */
    private String getSelectedIpo(PurchaseEntry2 purchaseEntry) {
        // Stays "" when no scheme matches or its IPO flag is empty.
        String selectedIpo = "";

        SchemeDetails schemeDetails = findSelectedScheme(purchaseEntry);
        if (schemeDetails != null) {
            if (!TextUtils.isEmpty(schemeDetails.getIpo()))
                selectedIpo = schemeDetails.getIpo();
        }


        AppLogger.debug(TAG, "Selected scheme IPO : " + selectedIpo);
        return selectedIpo;
    }

    /**
     * Get the MICR date of the selected scheme.
     */
    private String getMicrDate(PurchaseEntry2 purchaseEntry) {
        // Stays "" when no scheme matches or its MICR date is empty.
        String microDate = "";

        SchemeDetails schemeDetails = findSelectedScheme(purchaseEntry);
        if (schemeDetails != null) {
            if (!TextUtils.isEmpty(schemeDetails.getMicrDate()))
                microDate = schemeDetails.getMicrDate();
        }

        AppLogger.debug(TAG, "selected scheme MICR_DATE : " + microDate);
        return microDate;
    }

    /**
     * Get the selected scheme's bank code.
     */
    private String getBankCode() {
        // The bank code comes from the customer's status field. Returns "" when any part is
        // missing.
        String bankCode = "";

        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile != null) {
            // Get Customer data.
            CustomerData customer = profile.getCustomerData();
            if (customer != null) {
                if (!TextUtils.isEmpty(customer.getStatus()))
                    bankCode = customer.getStatus();
            }
        }

        AppLogger.debug(TAG, "Selected Bank Code : " + bankCode);
        return bankCode;
    }

    /**
     * Parse a date in "dd/MM/yyyy" format.
     */
    private Date parseDate(String date) {
        // Parsing is lenient, so an out-of-range day such as 31/02 rolls into the next month
        // instead of failing. An empty string fails to parse and yields null.
        Date microDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        try {
            microDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
        }
        AppLogger.debug(TAG, "String to date conversion : Date - " + microDate);
        return microDate;
    }

    /**
     * Checks whether the selected purchases mix IPO and non-IPO schemes.
     */
    public boolean isAllNotIpo(List<PurchaseEntry2> selectedPurchases) {
        // Returns true only when the list holds both IPO and non-IPO entries. An empty list, or
        // one of a single kind, gives false. For example, [IPO, non-IPO] leaves isAll and isFund
        // both false, so the result is true.
        boolean isAll = true;
        boolean isFund = true;
        boolean isEveryFund = true;
        for (PurchaseEntry2 purchase : selectedPurchases) {
            isAll &= isIpo(purchase);
            isFund &= !isIpo(purchase);
        }

        if (isAll || isFund)
            return false;

        return isEveryFund;
    }

    /**
     * Checks whether any of the selected purchases is an IPO.
     */
    public boolean anyIpo(List<PurchaseEntry2> selectedPurchases) {
        // Stops at the first IPO entry. An empty list gives false.
        boolean anyIpo = false;

        for (PurchaseEntry2 purchase : selectedPurchases) {
            if (isIpo(purchase)) {
                anyIpo = true;
                break;
            }
        }

        return anyIpo;
    }

    /**
     * Here IPO means the matched scheme's getAllowMaf() value is exactly "Y", case-sensitive. This
     * differs from the IPO flag used in isValid.
     */
    private boolean isIpo(PurchaseEntry2 purchaseEntry2) {
        return "Y".equals(findSelectedScheme(purchaseEntry2).getAllowMaf());
    }

    /**
     * Collects each non-IPO entry's own scheme code, in list order. Duplicates are kept.
     */
    public List<String> getNonIpoNames(List<PurchaseEntry2> selectedMandates) {
        List<String> nonIpoNames = new ArrayList<>();
        for (PurchaseEntry2 mandate : selectedMandates) {
            if (!isIpo(mandate))
                nonIpoNames.add(mandate.getSchemeCode());
        }
        return nonIpoNames;
    }

    /**
     * Returns the matched scheme's getLimitSub() value, or null when no scheme matches.
     */
    public String getSchemeCode(PurchaseEntry2 purchaseEntry) {
        SchemeDetails scheme = findSelectedScheme(purchaseEntry);

        if (scheme == null)
            return null;

        return scheme.getLimitSub();
    }
}
