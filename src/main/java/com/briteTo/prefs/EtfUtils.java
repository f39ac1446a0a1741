/*
 * Static helpers that decide whether the ETF flow applies and prepare its starting data.
 * Availability needs the stored current date to fall inside a date window read from ConfigManager,
 * together with a config type flag. The new-investor and existing-investor flags are read and
 * written only while ETF is available. The three builders put a ready-made source and target
 * transaction reference under the key transactionData, in the container that each purchase or SIP
 * screen expects.
 */
package com.briteTo.prefs;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.config.ConfigManager;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseInfo;
import com.briteTo.transaction.sip.SipTransactionItem;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.registration.SipOptions;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class EtfUtils {

    public static boolean isEtfAvailable() {

        // isEtfAllowed uses the same window but checks isTypeTwo instead of isTypeOne.
        return isWithinEtfWindow() && ConfigManager.getInstance().isTypeOne();
    }

    // True only when all dates are set and the stored current date lies within the configured range
    public static boolean isWithinEtfWindow() {

        long currentDate = getEtfCurrentDate();
        long actualFeeDate = ConfigManager.getInstance().getActualFee();
        long feeAmountDate = ConfigManager.getInstance().getFeeAmount();

        // Both bounds are inclusive: with actualFeeDate 100 and feeAmountDate 200, a current date
        // of 100 or 200 passes and 201 fails.
        return currentDate != 0 && feeAmountDate != 0 && actualFeeDate != 0 &&
                currentDate >= actualFeeDate && currentDate <= feeAmountDate;
    }

    public static boolean isEtfAllowed() {

        return isWithinEtfWindow() && ConfigManager.getInstance().isTypeTwo();
    }

    private static long getEtfCurrentDate() {

        // Returns 0 until CurrentDateForEtf has been stored, and 0 fails the window check.
        return PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L);
    }

    public static boolean isEtfSchemeCode(String schemeCode) {

        // Null or empty codes return false; otherwise the code is matched, ignoring case, against
        // either the enroll text or the description.
        return !TextUtils.isEmpty(schemeCode) && (schemeCode.equalsIgnoreCase(ConfigManager.getInstance().getEnrollText()) ||
                schemeCode.equalsIgnoreCase(ConfigManager.getInstance().getDescription()));
    }

    public static boolean isEtfDefaultScheme(String schemeCode) {

        return !TextUtils.isEmpty(schemeCode) && schemeCode.equalsIgnoreCase(ConfigManager.getInstance().getSubtitle());
    }

    public static Bundle buildEtfBundle(boolean isTransactionTypeEtf) {

        Bundle bundle = new Bundle();
        PurchaseInfo purchaseInfo = new PurchaseInfo();

        TransactionRecord fromTransactionRecord = new TransactionRecord();
        // The source is always the default scheme reference (subtitle), which isEtfDefaultScheme
        // recognises.
        fromTransactionRecord.setTransactionRef(ConfigManager.getInstance().getSubtitle());

        TransactionRecord toTransactionRecord = new TransactionRecord();
        // The target is the description for an ETF transaction and the enroll text otherwise; both
        // values satisfy isEtfSchemeCode.
        toTransactionRecord.setTransactionRef(isTransactionTypeEtf ? ConfigManager.getInstance().getDescription() :
                ConfigManager.getInstance().getEnrollText());

        purchaseInfo.setSecondaryMode(fromTransactionRecord);
        purchaseInfo.setTertiaryMode(toTransactionRecord);

        // Stored as a single Parcelable, so the receiving screen must read transactionData with
        // getParcelable.
        bundle.putParcelable("transactionData", purchaseInfo);

        return bundle;
    }

    public static Bundle buildSipBundle(boolean isTransactionTypeEtf) {

        Bundle bundle = new Bundle();
        SipOptions sipOptions = new SipOptions();
        SipTransactionItem sipTransactionItem = new SipTransactionItem();

        TransactionRecord fromTransactionRecord = new TransactionRecord();
        fromTransactionRecord.setTransactionRef(ConfigManager.getInstance().getSubtitle());

        TransactionRecord toTransactionRecord = new TransactionRecord();
        toTransactionRecord.setTransactionRef(isTransactionTypeEtf ? ConfigManager.getInstance().getDescription() :
                ConfigManager.getInstance().getEnrollText());

        sipTransactionItem.setFromRecord(fromTransactionRecord);
        sipTransactionItem.setToRecord(toTransactionRecord);

        List<SipTransactionItem> sipTransactionItemList = new ArrayList<>();
        sipTransactionItemList.add(sipTransactionItem);

        // The SIP options carry a one-item instalment list holding the single source-to-target
        // pair.
        sipOptions.setInstalments(sipTransactionItemList);

        bundle.putParcelable("transactionData", sipOptions);

        return bundle;
    }

    public static Bundle buildOldSipBundle(boolean isTransactionTypeEtf) {

        Bundle bundle = new Bundle();
        List<SipTransaction> assetList = new ArrayList<>();
        SipTransaction sipTransaction = new SipTransaction();

        TransactionRecord fromTransactionRecord = new TransactionRecord();
        fromTransactionRecord.setTransactionRef(ConfigManager.getInstance().getSubtitle());

        TransactionRecord toTransactionRecord = new TransactionRecord();
        toTransactionRecord.setTransactionRef(isTransactionTypeEtf ? ConfigManager.getInstance().getDescription() :
                ConfigManager.getInstance().getEnrollText());

        sipTransaction.setDebitAccount(fromTransactionRecord);
        sipTransaction.setFundAccount(toTransactionRecord);

        assetList.add(sipTransaction);

        // Unlike the other two builders, this one stores a Parcelable ArrayList under the same
        // key, so the receiver must use getParcelableArrayList.
        bundle.putParcelableArrayList("transactionData", (ArrayList<? extends Parcelable>) assetList);

        return bundle;
    }

    public static boolean isNewInvestorEtf() {

        // A flag stored while ETF was available reads as false once the window closes or the type
        // check fails.
        return isEtfAvailable() && PreferenceManager.getInstance().getBoolean("ETF_NEW_INVESTOR", false);
    }

    public static void setNewInvestorEtf(boolean value) {

        // While ETF is unavailable the call does nothing, and the previously stored value is kept.
        if(isEtfAvailable()) {
            PreferenceManager.getInstance().putBoolean("ETF_NEW_INVESTOR", value);
        }
    }

    public static void setExistingInvestorEtf(boolean value) {

        if (isEtfAvailable()) {
            PreferenceManager.getInstance().putBoolean("ETF_EXISTING_INVESTOR", value);
        }
    }

    public static boolean isExistingInvestorEtf() {

        return isEtfAvailable() && PreferenceManager.getInstance().getBoolean("ETF_EXISTING_INVESTOR", false);
    }

    public static boolean isEtfSupported() {

        return ConfigManager.getInstance().isStatusThree();
    }

    public static boolean isEtfForNonInvestor() {

        // The four status checks pair config status one or two with whether the stored user type
        // is Investor.
        return ConfigManager.getInstance().isStatusOne() && !isInvestorUser();
    }

    public static boolean isEtfForOtherUser() {

        return ConfigManager.getInstance().isStatusTwo() && !isInvestorUser();
    }

    public static boolean isEtfForInvestor() {

        return ConfigManager.getInstance().isStatusOne() && isInvestorUser();
    }

    public static boolean isEtfForInvestorUser() {

        return ConfigManager.getInstance().isStatusTwo() && isInvestorUser();
    }

    private static boolean isInvestorUser() {

        // The stored user type must equal Investor, ignoring case; the empty default fails.
        return !TextUtils.isEmpty(getUserTypeValue()) && getUserTypeValue().equalsIgnoreCase("Investor");
    }

    private static String getUserTypeValue() {

        return PreferenceManager.getInstance().getString("User_Type", "");
    }

    public static boolean isEtfCategoryThree() {

        // Every user except a new-investor ETF user passes true to getLink. The returned code is
        // then compared with "1", "2" or "3", and an empty code matches none of them.
        String linkCode = ConfigManager.getInstance().getLink(!isNewInvestorEtf());
        return !TextUtils.isEmpty(linkCode) && linkCode.equalsIgnoreCase("3");
    }

    public static boolean isEtfCategoryOne() {

        String linkCode = ConfigManager.getInstance().getLink(!isNewInvestorEtf());
        return !TextUtils.isEmpty(linkCode) && linkCode.equalsIgnoreCase("1");
    }

    public static boolean isEtfCategoryTwo() {

        String linkCode = ConfigManager.getInstance().getLink(!isNewInvestorEtf());
        return !TextUtils.isEmpty(linkCode) && linkCode.equalsIgnoreCase("2");
    }

    public static String getEtfCodeOne() {

        return ConfigManager.getInstance().getContent();
    }

    public static String getEtfCodeTwo() {

        return ConfigManager.getInstance().getOfferFee();
    }

    /**
     * A new investor's ETF purchase, whose scheme fields are filled in for the investor.
     */
    public static boolean isPrefilledFlow() {
        return isNewInvestorEtf();
    }

    public static boolean isDefaultSchemeType(String schemeTypeCode) {
        // Checks against the subtitle, the same rule as isEtfDefaultScheme.
        return isEtfDefaultScheme(schemeTypeCode);
    }

    public static boolean isDefaultScheme(String schemeCode) {
        // Checks against the enroll text or the description, the same rule as isEtfSchemeCode, not
        // against the subtitle.
        return isEtfSchemeCode(schemeCode);
    }
}
