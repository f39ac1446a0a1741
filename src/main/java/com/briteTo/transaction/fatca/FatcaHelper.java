/*
 * Moves FATCA data between a KYC form, a folio lookup response and a transaction order, and
 * registers each holder it finds in either the distributor session or the transaction cache. A
 * folio response is copied onto the order as fixed pairs of PAN and status flag: client name with
 * processing branch (first holder), joint holder with SIP frequency (flag 2), nominee name with
 * instruction type (flag 3) and owner type with payment mode (guardian, flag 4). Holding type
 * carries the tax status. The check methods read these same pairs, and the guardian pair counts
 * only when the holding type is "02".
 */
package com.briteTo.transaction.fatca;

import android.text.TextUtils;

import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.model.HolderInfo;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.transaction.model.KycForm;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;

import java.util.ArrayList;
import java.util.List;

public class FatcaHelper {

  /**
   * Copies only the first form onto the investor stored under its PAN. The investor is read from
   * the distributor session for distributor users and from the transaction cache otherwise. A null
   * or empty list, or a PAN with no stored investor, leaves everything unchanged.
   */
  public static void fillAccountsFromTransaction(List<KycForm> forms) {

    if (forms == null || forms.size() < 1) return;

    KycForm form = forms.get(0);
    InvestorDetails investor;

    if (NewInvestorService.isDistributorUser()) {
      investor = DistributorSession.getInstance().getInvestor(form.getPanNo());
    } else {
      investor = TransactionCache.getInstance().getCachedInvestor(form.getPanNo());
    }

    if (investor != null) {
      investor.setPanNo(form.getPanNo());
      investor.setCountryBirth(form.getCountryBirth());
      investor.setCountryBirthText(form.getCountryBirthText());
      investor.setCountryCitizen(form.getCountryCitizen());
      investor.setCountryCitizenText(form.getCountryCitizenText());
      investor.setCountryTax1(form.getCountryTax1());
      investor.setCountryTax1Text(form.getCountryTax1Text());
      investor.setCountryTax2(form.getCountryTax2());
      investor.setCountryTax2Text(form.getCountryTax2Text());
      investor.setCountryTax3(form.getCountryTax3());
      investor.setCountryTax3Text(form.getCountryTax3Text());
      investor.setTaxResident(!"IN".equals(investor.getMaritalStatus()));
      investor.setTaxPayerId1(form.getTaxPayerId1());
      investor.setTaxPayerId2(form.getTaxPayerId2());
      investor.setTaxPayerId3(form.getTaxPayerId3());
      investor.setIdType1(form.getIdType1());
      investor.setIdType2(form.getIdType2());
      investor.setIdType3(form.getIdType3());
      investor.setIsUsPerson(form.getIsUsPerson());
      // The selected code and label arrays are written in place, so both must already hold at
      // least three slots.
      investor.getSelectedCodes()[0] = form.getReason1();
      investor.getSelectedCodes()[1] = form.getReason2();
      investor.getSelectedCodes()[2] = form.getReason3();
      investor.getSelectedLabels()[0] = form.getReasonText1();
      investor.getSelectedLabels()[1] = form.getReasonText2();
      investor.getSelectedLabels()[2] = form.getReasonText3();
      // The extra FATCA fields are written only when a declaration holder exists, and its three
      // records must then be non-null. The first record receives the occupation code and text, the
      // second the source-of-wealth code and text, and the third only the address type.
      FatcaDataHolder holder = investor.getFatcaDeclaration();
      if (holder != null) {
        TransactionRecord occupation = holder.getFirstTransaction();
        TransactionRecord wealth = holder.getThirdTransaction();
        TransactionRecord address = holder.getSecondTransaction();
        holder.setThirdValue(form.getPlaceBirth());
        holder.setFirstValue(form.getGrossAnnualIncome());
        holder.setSecondValue(form.getPepStatus());
        occupation.setTransactionRef(form.getOccupation());
        occupation.setAccountNo(form.getOccupationText());
        wealth.setTransactionRef(form.getAddressType());
        address.setTransactionRef(form.getSourceWealth());
        address.setAccountNo(form.getSourceWealthText());
      }
    }
  }

  /**
   * Returns false when any holder pair with a PAN present has a status equal to holderStatus,
   * ignoring case, and true otherwise, including for a null order. Example: joint holder PAN set
   * and SIP frequency "nn" with holderStatus "NN" gives false.
   */
  public static boolean isUniqueAccount(TransactionOrder order, String holderStatus) {
    boolean result = true;

    if(order != null) {
      if (!TextUtils.isEmpty(order.getClientName())
          && !TextUtils.isEmpty(order.getProcessingBranch())
          && order.getProcessingBranch().equalsIgnoreCase(holderStatus)) {
        result = false;
      }

      if (!TextUtils.isEmpty(order.getJointHolder())
          && !TextUtils.isEmpty(order.getSipFrequency())
          && order.getSipFrequency().equalsIgnoreCase(holderStatus)) {
        result = false;
      }

      if (!TextUtils.isEmpty(order.getNomineeName())
          && !TextUtils.isEmpty(order.getInstructionType())
          && order.getInstructionType().equalsIgnoreCase(holderStatus)) {
        result = false;
      }

      // The guardian pair is checked only for holding type "02"; the holding type must be non-null
      // here because it is compared without an emptiness check.
      if (order.getHoldingType().equalsIgnoreCase("02") && !TextUtils.isEmpty(order.getOwnerType()) &&
              !TextUtils.isEmpty(order.getPaymentMode()) &&
              order.getPaymentMode().equalsIgnoreCase(holderStatus)) {
        result = false;
      }
    }

    return result;
  }

  /**
   * Writes the first folio of the response onto the active transaction. When its tax status is a
   * FATCA code, the holders are also registered in the distributor session. Nothing happens when
   * there is no active transaction or the list is null or empty.
   */
  public static void applyFirstResponse(ArrayList<FolioDetails> folios) {
    TransactionOrder order = DistributorSession.getInstance().findActiveTransaction();

    if(order != null && folios != null && folios.size() > 0) {
      FolioDetails folio = folios.get(0);

      if (folio != null) {
        order.setClientName(folio.getPanNo());
        order.setProcessingBranch(folio.getFatcaFlag1());

        order.setSipFrequency(folio.getFatcaFlag2());
        order.setInstructionType(folio.getFatcaFlag3());

        order.setPaymentMode(folio.getFatcaFlag4());

        order.setJointHolder(folio.getPanNo1());
        order.setNomineeName(folio.getPanNo2());

        order.setOwnerType(folio.getGuardianPanNo());
        order.setHoldingType(folio.getTaxStatus());

        // Holders are registered only for FATCA tax-status codes; for other statuses the order is
        // still updated but the session is left untouched.
        if (isFatcaCode(order.getHoldingType())) {
          saveAccountsToCache(order);
        }
      }
    }
  }

  /**
   * Same mapping as applyFirstResponse, except that isClone selects the session's selected
   * transaction instead of the active one.
   */
  public static void applyResponse(ArrayList<FolioDetails> folios, boolean isClone) {
    TransactionOrder order;

    if (isClone) {
      order = DistributorSession.getInstance().getSelectedTransaction();
    } else {
      order = DistributorSession.getInstance().findActiveTransaction();
    }

    if (order != null && folios != null && folios.size() > 0) {
      FolioDetails folio = folios.get(0);

      if (folio != null) {
        order.setClientName(folio.getPanNo());
        order.setProcessingBranch(folio.getFatcaFlag1());

        order.setSipFrequency(folio.getFatcaFlag2());
        order.setInstructionType(folio.getFatcaFlag3());

        order.setPaymentMode(folio.getFatcaFlag4());

        order.setJointHolder(folio.getPanNo1());
        order.setNomineeName(folio.getPanNo2());

        order.setOwnerType(folio.getGuardianPanNo());
        order.setHoldingType(folio.getTaxStatus());

        if (isFatcaCode(order.getHoldingType())) {
          saveAccountsToCache(order);
        }
      }
    }
  }

  /**
   * Handles each holder pair that has both a PAN and a status. An investor already in the session
   * gets another holder entry built from the order's tertiary and primary codes. An unknown PAN
   * gets a new investor keyed by that PAN, with the status stored as its branch. Holding type must
   * be non-null for the guardian check.
   */
  private static void saveAccountsToCache(TransactionOrder order) {
    DistributorSession session = DistributorSession.getInstance();

    if (session != null && order != null) {
      if (!TextUtils.isEmpty(order.getClientName()) && !TextUtils.isEmpty(order.getProcessingBranch())) {
        InvestorDetails details = session.getInvestor(order.getClientName());

        if (details == null) {
          session.addInvestor(order.getClientName(), buildInvestorDetails(order.getTertiaryCode(), order.getPrimaryCode(), order.getClientName(), order.getProcessingBranch()));
        } else {
          details.addHolder(buildHolderInfo(order.getTertiaryCode(), order.getPrimaryCode()));
        }
      }

      if (!TextUtils.isEmpty(order.getJointHolder()) && !TextUtils.isEmpty(order.getSipFrequency())) {
        InvestorDetails details = session.getInvestor(order.getJointHolder());

        if (details == null) {
          session.addInvestor(order.getJointHolder(), buildInvestorDetails(order.getTertiaryCode(), order.getPrimaryCode(), order.getJointHolder(), order.getSipFrequency()));
        } else {
          details.addHolder(buildHolderInfo(order.getTertiaryCode(), order.getPrimaryCode()));
        }
      }

      if (!TextUtils.isEmpty(order.getNomineeName()) && !TextUtils.isEmpty(order.getInstructionType())) {
        InvestorDetails details = session.getInvestor(order.getNomineeName());

        if (details == null) {
          session.addInvestor(order.getNomineeName(), buildInvestorDetails(order.getTertiaryCode(), order.getPrimaryCode(), order.getNomineeName(), order.getInstructionType()));
        } else {
          details.addHolder(buildHolderInfo(order.getTertiaryCode(), order.getPrimaryCode()));
        }
      }

      if (order.getHoldingType().equalsIgnoreCase("02") && !TextUtils.isEmpty(order.getOwnerType()) && !TextUtils.isEmpty(order.getPaymentMode())) {
        InvestorDetails details = session.getInvestor(order.getOwnerType());

        if (details == null) {
          session.addInvestor(order.getOwnerType(), buildInvestorDetails(order.getTertiaryCode(), order.getPrimaryCode(), order.getOwnerType(), order.getPaymentMode()));
        } else {
          details.addHolder(buildHolderInfo(order.getTertiaryCode(), order.getPrimaryCode()));
        }
      }
    }
  }

  /**
   * Creates an investor with its PAN set to key, a single holder entry, and its branch set to the
   * holder's status flag.
   */
  private static InvestorDetails buildInvestorDetails(String tCode, String pCode, String key, String branch) {
    InvestorDetails details = new InvestorDetails();

    HolderInfo holderInfo = buildHolderInfo(tCode, pCode);

    details.setPanNo(key);

    details.addHolder(holderInfo);

    details.setBranch(branch);

    return details;
  }

  /**
   * Names the holder "tCode/pCode", so "T1" and "P9" give "T1/P9"; an empty or null pCode leaves
   * just tCode.
   */
  private static HolderInfo buildHolderInfo(String tCode, String pCode) {
    HolderInfo holderInfo = new HolderInfo();

    if (!TextUtils.isEmpty(pCode)) {
      holderInfo.setName(tCode + "/" + pCode);
    } else {
      holderInfo.setName(tCode);
    }

    return holderInfo;
  }

  /**
   * Same registration as saveAccountsToCache but into the transaction cache, which
   * fillAccountsFromTransaction reads for non-distributor users.
   */
  public static void cacheInvestorAccounts(TransactionOrder order) {
    TransactionCache mCache = TransactionCache.getInstance();

    if(mCache != null && order != null) {
      if (!TextUtils.isEmpty(order.getClientName()) && !TextUtils.isEmpty(order.getProcessingBranch())) {
        InvestorDetails details = mCache.getCachedInvestor(order.getClientName());

        if (details == null) {
          mCache.cacheInvestor(order.getClientName(), buildInvestorDetails(order.getTertiaryCode(), order.getPrimaryCode(), order.getClientName(), order.getProcessingBranch()));
        } else {
          details.addHolder(buildHolderInfo(order.getTertiaryCode(), order.getPrimaryCode()));
        }
      }

      if (!TextUtils.isEmpty(order.getJointHolder()) && !TextUtils.isEmpty(order.getSipFrequency())) {
        InvestorDetails details = mCache.getCachedInvestor(order.getJointHolder());

        if (details == null) {
          mCache.cacheInvestor(order.getJointHolder(), buildInvestorDetails(order.getTertiaryCode(), order.getPrimaryCode(), order.getJointHolder(), order.getSipFrequency()));
        } else {
          details.addHolder(buildHolderInfo(order.getTertiaryCode(), order.getPrimaryCode()));
        }
      }

      if (!TextUtils.isEmpty(order.getNomineeName()) && !TextUtils.isEmpty(order.getInstructionType())) {
        InvestorDetails details = mCache.getCachedInvestor(order.getNomineeName());

        if (details == null) {
          mCache.cacheInvestor(order.getNomineeName(), buildInvestorDetails(order.getTertiaryCode(), order.getPrimaryCode(), order.getNomineeName(), order.getInstructionType()));
        } else {
          details.addHolder(buildHolderInfo(order.getTertiaryCode(), order.getPrimaryCode()));
        }
      }

      if (order.getHoldingType().equalsIgnoreCase("02") && !TextUtils.isEmpty(order.getOwnerType()) && !TextUtils.isEmpty(order.getPaymentMode())) {
        InvestorDetails details = mCache.getCachedInvestor(order.getOwnerType());

        if (details == null) {
          mCache.cacheInvestor(order.getOwnerType(), buildInvestorDetails(order.getTertiaryCode(), order.getPrimaryCode(), order.getOwnerType(), order.getPaymentMode()));
        } else {
          details.addHolder(buildHolderInfo(order.getTertiaryCode(), order.getPrimaryCode()));
        }
      }
    }
  }

  /**
   * True only for the nine tax-status codes listed; null, empty or any other code gives false. The
   * response methods use it to decide whether holders get registered.
   */
  public static boolean isFatcaCode(String authType){
    if (!TextUtils.isEmpty(authType)) {
      switch (authType){
        case "01":
          return true;
        case "21":
          return true;
        case "26":
          return true;
        case "28":
          return true;
        case "24":
          return true;
        case "02":
          return true;
        case "41":
          return true;
        case "42":
          return true;
        case "13":
          return true;
      }
    }
    return false;
  }

  /**
   * Returns true only when every holder pair is settled. A pair counts as settled when its PAN is
   * empty or its status equals "NN", ignoring case. The guardian pair also counts as settled
   * whenever the holding type is not "02". A null order leaves every flag false and so returns
   * false.
   */
  public static boolean isAllAccountsNN(TransactionOrder order){
    boolean processingBranch = false;
    boolean sipFrequency = false;
    boolean instructionType = false;
    boolean paymentMode = false;
    boolean returnFlag = false;

    if (order != null) {
      // An empty client PAN means there is no first holder, which counts as settled.
      if (!TextUtils.isEmpty(order.getClientName())) {
        if (!TextUtils.isEmpty(order.getProcessingBranch())
                && order.getProcessingBranch().equalsIgnoreCase("NN")) {
          processingBranch = true;
        }
      } else
        processingBranch = true;
      if (!TextUtils.isEmpty(order.getJointHolder())) {
        if (!TextUtils.isEmpty(order.getSipFrequency())
                && order.getSipFrequency()
                .equalsIgnoreCase("NN")) {
          sipFrequency = true;
        }
      } else
        sipFrequency = true;
      if (!TextUtils.isEmpty(order.getNomineeName())) {
        if (!TextUtils.isEmpty(order.getInstructionType())
                && order.getInstructionType()
                .equalsIgnoreCase("NN")) {
          instructionType = true;
        }
      } else
        instructionType = true;
      // Example: holding type "01" skips the guardian pair entirely, while holding type "02" with
      // a guardian PAN but an empty payment mode fails it.
      if (!TextUtils.isEmpty(order.getHoldingType())
              && order.getHoldingType().equalsIgnoreCase("02")) {
        if (!TextUtils.isEmpty(order.getOwnerType())) {
          if (!TextUtils.isEmpty(order.getPaymentMode())
                  && order.getPaymentMode()
                  .equalsIgnoreCase("NN")) {
            paymentMode = true;
          }
        } else
          paymentMode = true;
      } else
        paymentMode = true;
    }
    if(processingBranch && sipFrequency &&instructionType && paymentMode) returnFlag = true;
    return returnFlag;
  }

  /**
   * Accepts exactly the same codes as isFatcaCode.
   */
  public static boolean isFatcaCodeAlt(String authType){
    if (!TextUtils.isEmpty(authType)) {
      switch (authType){
        case "01":
          return true;
        case "21":
          return true;
        case "26":
          return true;
        case "28":
          return true;
        case "24":
          return true;
        case "02":
          return true;
        case "41":
          return true;
        case "42":
          return true;
        case "13":
          return true;
      }
    }
    return false;
  }


  /**
   * True when any holder pair with a PAN present has status "UC", ignoring case; a null order or
   * no match gives false. Unlike isUniqueAccount, this method tolerates a null holding type.
   */
  public static boolean hasUnconfirmedAccount(TransactionOrder order) {
    boolean result = false;

    if(order != null) {
      if (!TextUtils.isEmpty(order.getClientName())
              && !TextUtils.isEmpty(order.getProcessingBranch())
              && order.getProcessingBranch().equalsIgnoreCase("UC")) {
        result = true;
      }

      if (!TextUtils.isEmpty(order.getJointHolder())
              && !TextUtils.isEmpty(order.getSipFrequency())
              && order.getSipFrequency().equalsIgnoreCase("UC")) {
        result = true;
      }

      if (!TextUtils.isEmpty(order.getNomineeName())
              && !TextUtils.isEmpty(order.getInstructionType())
              && order.getInstructionType().equalsIgnoreCase("UC")) {
        result = true;
      }

      String holdingType = order.getHoldingType();
      if (!TextUtils.isEmpty(holdingType) && holdingType.equalsIgnoreCase("02")
              && !TextUtils.isEmpty(order.getOwnerType())
              && !TextUtils.isEmpty(order.getPaymentMode())
              && order.getPaymentMode().equalsIgnoreCase("UC")) {
        result = true;
      }


    }

    return result;
  }
}
