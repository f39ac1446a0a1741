/*
 * Holds sixteen slots of terms content, each a TransactionSummary, and carries them across a
 * Parcel. Each numbered setter takes a ComplianceContent, creates the slot's summary on first use
 * and copies message, label and code into it. Repeated calls therefore update one shared object,
 * and a null argument leaves the slot as it was. Named methods such as setPurchaseTnc or
 * getDisclaimer route to the numbered slots, and some slots are reached through several named
 * getters.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model2.ComplianceContent;

@Deprecated
public class TransactionRecord3 implements Parcelable {
    private static final String LOG_TAG = TransactionRecord3.class.getSimpleName();
    /**
     * Each slot stays null until its setter receives non-null content or a parcel supplies it, so
     * any getter may return null.
     */
    private TransactionSummary partyOne;
    private TransactionSummary partyTwo;
    private TransactionSummary partyThree;
    private TransactionSummary partyFour;
    private TransactionSummary partyFive;
    /**
     * partySix, partySeven and partyEight are written and read last by the parcel code below.
     */
    private TransactionSummary partySix;
    private  TransactionSummary partySeven;
    private  TransactionSummary partyEight;
    /**
     * Nine and ten are touched only by the parcel code in this class, so they hold whatever a
     * parcel carried in.
     */
    private  TransactionSummary partyNine;
    private  TransactionSummary partyTen;
    private  TransactionSummary partyEleven;
    private  TransactionSummary partyTwelve;
    private  TransactionSummary partyThirteen;
    private  TransactionSummary partyFourteen;
    private  TransactionSummary partyFifteen;
    private  TransactionSummary partySixteen;

    /**
     * Leaves all sixteen slots null.
     */
    public TransactionRecord3() {
    }

    /**
     * Reads sixteen slots in exactly the order writeToParcel writes them: One to Five, Nine, Ten,
     * Eleven, Thirteen, Fourteen, Fifteen, Twelve, Sixteen, Six, Seven, Eight. Twelve sits after Fifteen in both
     * lists, and moving a line in only one method shifts every later slot into the wrong field. A
     * null slot is written as null and read back as null.
     */
    protected TransactionRecord3(Parcel in) {
        // Passing TransactionSummary's class loader lets the nested parcelable's class be found
        // when it is read back.
        partyOne = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyTwo = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyThree = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyFour = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyFive = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyNine = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyTen = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyEleven = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyThirteen = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyFourteen= in.readParcelable(TransactionSummary.class.getClassLoader());
        partyFifteen = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyTwelve = in.readParcelable(TransactionSummary.class.getClassLoader());
        partySixteen = in.readParcelable(TransactionSummary.class.getClassLoader());
        partySix = in.readParcelable(TransactionSummary.class.getClassLoader());
        partySeven = in.readParcelable(TransactionSummary.class.getClassLoader());
        partyEight = in.readParcelable(TransactionSummary.class.getClassLoader());
    }

    /**
     * Always rebuilds through the Parcel constructor, so every record coming out of a parcel
     * depends on its read order matching writeToParcel.
     */
    public static final Creator<TransactionRecord3> CREATOR = new Creator<TransactionRecord3>() {
        @Override
        public TransactionRecord3 createFromParcel(Parcel in) {
            return new TransactionRecord3(in);
        }

        @Override
        public TransactionRecord3[] newArray(int size) {
            return new TransactionRecord3[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each slot is written with the caller's flags; a null slot is written as a null marker
        // and keeps its position in the sequence.
        dest.writeParcelable(partyOne, flags);
        dest.writeParcelable(partyTwo, flags);
        dest.writeParcelable(partyThree, flags);
        dest.writeParcelable(partyFour, flags);
        dest.writeParcelable(partyFive, flags);
        dest.writeParcelable(partyNine, flags);
        dest.writeParcelable(partyTen, flags);
        dest.writeParcelable(partyEleven, flags);
        dest.writeParcelable(partyThirteen, flags);
        dest.writeParcelable(partyFourteen, flags);
        dest.writeParcelable(partyFifteen, flags);
        dest.writeParcelable(partyTwelve, flags);
        dest.writeParcelable(partySixteen, flags);
        dest.writeParcelable(partySix, flags);
        dest.writeParcelable(partySeven, flags);
        dest.writeParcelable(partyEight, flags);
    }

    /**
     * When a summary already exists it is updated in place, so any caller still holding the object
     * from getPartyThirteen sees the new message, label and code. The three values are passed on
     * as the content returns them, null included.
     */
    public void setPartyThirteen(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyThirteen == null) {
                partyThirteen = new TransactionSummary();
            }
            partyThirteen.setMessage(complianceContent.getMessage());
            partyThirteen.setLabel(complianceContent.getLabel());
            partyThirteen.setCode(complianceContent.getCode());
        }
    }

    public TransactionSummary getPartySixteen() {
        return partySixteen;
    }

    /**
     * Slot sixteen is also read by getDisclaimer, getDisclaimerSummary, getTransactionSummary and
     * getSummaryInfo, so one update is seen through all of them.
     */
    public void setPartySixteen(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partySixteen == null) {
                partySixteen = new TransactionSummary();
            }
            partySixteen.setMessage(complianceContent.getMessage());
            partySixteen.setLabel(complianceContent.getLabel());
            partySixteen.setCode(complianceContent.getCode());
        }
    }

    /**
     * Filled by setSipTnc; getSipDisclaimer and getInvestorTerms read the same slot.
     */
    public void setPartyFive(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyFive == null) {
                partyFive = new TransactionSummary();
            }
            partyFive.setMessage(complianceContent.getMessage());
            partyFive.setLabel(complianceContent.getLabel());
            partyFive.setCode(complianceContent.getCode());
        }
    }

    public TransactionSummary getPartyOne() {
        return partyOne;
    }

    /**
     * Filled by setPurchaseTnc; getPartyOne is its only reader.
     */
    public void setPartyOne(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyOne == null) {
                partyOne = new TransactionSummary();
            }
            partyOne.setMessage(complianceContent.getMessage());
            partyOne.setLabel(complianceContent.getLabel());
            partyOne.setCode(complianceContent.getCode());
        }
    }


    public TransactionSummary getPartyTwo() {
        return partyTwo;
    }

    public TransactionSummary getPartyFourteen() {
        return partyFourteen;
    }

    /**
     * Filled by setEuinTnc. getEuinInfo, getEuin, getInvestorCode and getPrimarySummary all return
     * this one object.
     */
    public void setPartyFourteen(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyFourteen == null) {
                partyFourteen = new TransactionSummary();
            }
            partyFourteen.setMessage(complianceContent.getMessage());
            partyFourteen.setLabel(complianceContent.getLabel());
            partyFourteen.setCode(complianceContent.getCode());
        }
    }

    public TransactionSummary getPartyFifteen() {
        return partyFifteen;
    }

    /**
     * Filled by setRedeemTnc; getPartyTwo is its only reader.
     */
    public void setPartyTwo(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyTwo == null) {
                partyTwo = new TransactionSummary();
            }
            partyTwo.setMessage(complianceContent.getMessage());
            partyTwo.setLabel(complianceContent.getLabel());
            partyTwo.setCode(complianceContent.getCode());
        }
    }


    public TransactionSummary getPartyThree() {
        return partyThree;
    }

    /**
     * Filled by setFircTnc; getProfileId reads the same slot.
     */
    public void setPartyFifteen(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyFifteen == null) {
                partyFifteen = new TransactionSummary();
            }
            partyFifteen.setMessage(complianceContent.getMessage());
            partyFifteen.setLabel(complianceContent.getLabel());
            partyFifteen.setCode(complianceContent.getCode());
        }
    }

    public TransactionSummary getPartyEleven() {
        return partyEleven;
    }

    /**
     * Filled by setSwitchTnc; getToken reads the same slot.
     */
    public void setPartyThree(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyThree == null) {
                partyThree = new TransactionSummary();
            }
            partyThree.setMessage(complianceContent.getMessage());
            partyThree.setLabel(complianceContent.getLabel());
            partyThree.setCode(complianceContent.getCode());
        }
    }

    public TransactionSummary getPartyTwelve() {
        return partyTwelve;
    }

    /**
     * Filled by setIsavePurchaseTnc; getPartyEleven is its only reader.
     */
    public void setPartyEleven(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyEleven == null) {
                partyEleven = new TransactionSummary();
            }
            partyEleven.setMessage(complianceContent.getMessage());
            partyEleven.setLabel(complianceContent.getLabel());
            partyEleven.setCode(complianceContent.getCode());
        }
    }

    public TransactionSummary getPartyThirteen() {
        return partyThirteen;
    }

    /**
     * Filled by setIsaveWithdrawTnc; getPartyTwelve is its only reader.
     */
    public void setPartyTwelve(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyTwelve == null) {
                partyTwelve = new TransactionSummary();
            }
            partyTwelve.setMessage(complianceContent.getMessage());
            partyTwelve.setLabel(complianceContent.getLabel());
            partyTwelve.setCode(complianceContent.getCode());
        }
    }

    public TransactionSummary getPartyFive() {
        return partyFive;
    }
    public TransactionSummary getPartySix() {
        return partySix;
    }
    /**
     * Filled by setStpTnc; getTermsAccepted reads the same slot.
     */
    public void setPartySix(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partySix == null) {
                partySix = new TransactionSummary();
            }
            partySix.setMessage(complianceContent.getMessage());
            partySix.setLabel(complianceContent.getLabel());
            partySix.setCode(complianceContent.getCode());
        }
    }

    public TransactionSummary getPartyFour() {
        return partyFour;
    }

    /**
     * Filled by setRollOverTnc; getPartyFour is its only reader.
     */
    public void setPartyFour(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partyFour == null) {
                partyFour = new TransactionSummary();
            }
            partyFour.setMessage(complianceContent.getMessage());
            partyFour.setLabel(complianceContent.getLabel());
            partyFour.setCode(complianceContent.getCode());
        }
    }

    public TransactionSummary getPartySeven() {
        return partySeven;
    }

    /**
     * Filled by setSwpTnc; getSwpTermsCondition reads the same slot.
     */
    public void setPartySeven(ComplianceContent complianceContent) {
        if (complianceContent != null) {
            if (partySeven == null) {
                partySeven = new TransactionSummary();
            }
            partySeven.setMessage(complianceContent.getMessage());
            partySeven.setLabel(complianceContent.getLabel());
            partySeven.setCode(complianceContent.getCode());
        }
    }

    /**
     * Fills the slot the parcel code carries last.
     */
    public void setPartyEight(ComplianceContent complianceContent) {
        // Filled by setDistributorSwpTnc; null content leaves slot eight unchanged, just as with
        // the other setters.
        if (complianceContent != null) {
            if (partyEight == null) {
                partyEight = new TransactionSummary();
            }
            partyEight.setMessage(complianceContent.getMessage());
            partyEight.setLabel(complianceContent.getLabel());
            partyEight.setCode(complianceContent.getCode());
        }
    }

    // The slots by the terms they hold, as TncFragment reads them by section: one purchase, two
    // redeem, three switch, four roll over, five SIP, six STP, seven SWP, eight distributor SWP,
    // eleven to thirteen ISave purchase, withdraw and EUIN, fourteen EUIN, fifteen FIRC and sixteen
    // the disclaimer.

    public void setPurchaseTnc(ComplianceContent content) {
        // Like every named setter below, it delegates to a numbered setter. Passing null therefore
        // never clears a slot; it leaves the earlier content in place.
        setPartyOne(content);
    }

    public void setRedeemTnc(ComplianceContent content) {
        setPartyTwo(content);
    }

    public void setSwitchTnc(ComplianceContent content) {
        setPartyThree(content);
    }

    public void setRollOverTnc(ComplianceContent content) {
        setPartyFour(content);
    }

    public void setSipTnc(ComplianceContent content) {
        setPartyFive(content);
    }

    /**
     * Returns slot five, the slot setSipTnc fills.
     */
    public TransactionSummary getSipDisclaimer() {
        return getPartyFive();
    }

    public void setStpTnc(ComplianceContent content) {
        setPartySix(content);
    }

    public void setSwpTnc(ComplianceContent content) {
        setPartySeven(content);
    }

    public void setDistributorSwpTnc(ComplianceContent content) {
        setPartyEight(content);
    }

    /**
     * Targets slot eleven, which sits between ten and thirteen in the parcel order.
     */
    public void setIsavePurchaseTnc(ComplianceContent content) {
        setPartyEleven(content);
    }

    public void setIsaveWithdrawTnc(ComplianceContent content) {
        setPartyTwelve(content);
    }

    public void setIsaveEuinTnc(ComplianceContent content) {
        setPartyThirteen(content);
    }

    public void setEuinTnc(ComplianceContent content) {
        setPartyFourteen(content);
    }

    /**
     * Returns slot fourteen, the slot setEuinTnc fills.
     */
    public TransactionSummary getEuinInfo() {
        return getPartyFourteen();
    }

    public void setFircTnc(ComplianceContent content) {
        setPartyFifteen(content);
    }

    public void setDistributorDisclaimer(ComplianceContent content) {
        setPartySixteen(content);
    }

    /**
     * Returns slot sixteen, the slot setDistributorDisclaimer fills.
     */
    public TransactionSummary getDisclaimer() {
        return getPartySixteen();
    }

    /**
     * Returns the same object as getDisclaimer, not a copy.
     */
    public TransactionSummary getDisclaimerSummary() {
        return getPartySixteen();
    }

    /** The EUIN terms: the same as getEuinInfo. */
    public TransactionSummary getEuin() {
        return getPartyFourteen();
    }

    /** The distributor EUIN terms: the same as getEuinInfo. */
    public TransactionSummary getInvestorCode() {
        return getPartyFourteen();
    }

    /** The FIRC terms. */
    public TransactionSummary getProfileId() {
        return getPartyFifteen();
    }

    /** The investor SIP terms: the same as getSipDisclaimer. */
    public TransactionSummary getInvestorTerms() {
        return getPartyFive();
    }

    /** The disclaimer: the same as getDisclaimer. */
    public TransactionSummary getTransactionSummary() {
        return getPartySixteen();
    }

    /** The switch terms. */
    public TransactionSummary getToken() {
        return getPartyThree();
    }

    /** The SWP terms. */
    public TransactionSummary getSwpTermsCondition() {
        return getPartySeven();
    }

    /** The ISave EUIN terms. */
    public TransactionSummary getEuinDetails() {
        return getPartyThirteen();
    }

    /** The STP terms. */
    public TransactionSummary getTermsAccepted() {
        return getPartySix();
    }

    /** The distributor disclaimer: the same as getDisclaimer. */
    public TransactionSummary getSummaryInfo() {
        return getPartySixteen();
    }

    /** The EUIN terms shown first on the broker screen: the same as getEuinInfo. */
    public TransactionSummary getPrimarySummary() {
        return getPartyFourteen();
    }

    /** The ISave EUIN terms, shown when the first are missing. */
    public TransactionSummary getSecondarySummary() {
        // Slot thirteen stays null until setIsaveEuinTnc or setPartyThirteen receives non-null
        // content, or a parcel brings it in.
        return getPartyThirteen();
    }
}
