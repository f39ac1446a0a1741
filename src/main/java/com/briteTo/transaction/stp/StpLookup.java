/*
 * Static lookups over an StpOrder's summary: from-schemes and to-schemes are matched by exact
 * code, and frequencies by type ignoring case. Each finder returns the first match, or null when
 * the list is null or empty or the key is empty, and each getter turns that null into a fixed
 * fallback. The order's summary must be non-null.
 */
package com.briteTo.transaction.stp;

import android.text.TextUtils;

import com.briteTo.transaction.stp.model.StpOrder;
import com.briteTo.transaction.stp.schemes.StpFrequency;
import com.briteTo.transaction.stp.schemes.StpFromSchemeDetail;
import com.briteTo.transaction.stp.schemes.StpToScheme;

import java.util.List;

public class StpLookup {


  /**
   * False when the scheme is missing or its balance is zero or negative.
   */
  public static boolean hasPositiveAmount(String fromFundCode, StpOrder stpTransaction) {

    boolean hasAmount = false;
    StpFromSchemeDetail scheme = findItemByKey(fromFundCode, stpTransaction);
    if (scheme != null) {
      hasAmount = scheme.getBalance() > 0.0;
    }

    return hasAmount;
  }

  public static StpFromSchemeDetail findItemByKey(String fromFundCode, StpOrder stpTransaction) {
    List<StpFromSchemeDetail> fromSchemeDetails = stpTransaction.getSummary().getFromSchemes();
    if (fromSchemeDetails == null || fromSchemeDetails.isEmpty() || TextUtils.isEmpty(fromFundCode)) {
      return null;
    }
    for (StpFromSchemeDetail stpFromSchemeDetail : fromSchemeDetails) {
      if (fromFundCode.equals(stpFromSchemeDetail.getSchemeCode())) {
        return stpFromSchemeDetail;
      }
    }
    return null;
  }

  /**
   * True when the amount reaches the minimum; for example, a minimum of 1000 accepts 1000 and
   * rejects 999. False when the scheme is unknown.
   */
  public static boolean isWithinLimit(String toFundSource, long amount, StpOrder stpTransaction) {

    boolean isMoreThanThreshold = false;
    StpToScheme toScheme = findLimitByKey(toFundSource, stpTransaction);
    if (toScheme != null) {
      isMoreThanThreshold = amount >= toScheme.getMinStpAmount();
    }

    return isMoreThanThreshold;
  }

  public static StpToScheme findLimitByKey(String toFundSource, StpOrder stpTransaction) {
    List<StpToScheme> temp = stpTransaction.getSummary().getToSchemes();
    if (temp == null || temp.isEmpty() || TextUtils.isEmpty(toFundSource)) {
      return null;
    }
    for (StpToScheme stpToScheme : temp) {
      if (toFundSource.equals(stpToScheme.getSchemeCode())) {
        return stpToScheme;
      }
    }
    return null;
  }

  /**
   * An unknown scheme yields Integer.MAX_VALUE, 2147483647, widened to long.
   */
  public static long getLimitAmount(String toFundSource, StpOrder stpTransaction) {
    StpToScheme toSchemeDetail = findLimitByKey(toFundSource, stpTransaction);
    return toSchemeDetail == null ? Integer.MAX_VALUE : (long) toSchemeDetail.getMinStpAmount();
  }

  /**
   * Also Integer.MAX_VALUE for an unknown scheme.
   */
  public static int getLimitCount(String toFundSource, StpOrder stpTransaction) {
    StpToScheme toSchemeDetail = findLimitByKey(toFundSource, stpTransaction);
    return toSchemeDetail == null ? Integer.MAX_VALUE : (int) toSchemeDetail.getNoOfStpInstallments();
  }

  /**
   * 0 when no frequency matches.
   */
  public static int getQuantity(String stpSource, StpOrder stpTransaction) {
    StpFrequency stpFrequency = findQuantityByKey(stpSource, stpTransaction);
    return stpFrequency == null ? 0 : stpFrequency.getNoOfInst();
  }

  private static StpFrequency findQuantityByKey(String stpSource, StpOrder stpTransaction) {
    List<StpFrequency> stpFrequencies = stpTransaction.getSummary().getFrequencies();
    if (stpFrequencies == null || stpFrequencies.isEmpty() || TextUtils.isEmpty(stpSource)) {
      return null;
    }
    for (StpFrequency stpFrequency : stpFrequencies) {
      if (stpSource.equalsIgnoreCase(stpFrequency.getFrequencyType())) {
        return stpFrequency;
      }
    }
    return null;
  }

  /**
   * Searches the from-scheme list by code and returns its AUM, or 0.0 when there is no match.
   */
  public static double getItemAmount(String stpSource, StpOrder stpTransaction) {

    StpFromSchemeDetail amount = findItemByKey(stpSource, stpTransaction);

    return amount == null ? 0d : amount.getAum().doubleValue();
  }

}
