/*
 * Holds one row of the exit load reply as Gson maps it, with each field taken from the JSON key
 * named in its annotation.
 */
package com.briteTo.investortransaction.portfolio.balance;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, numbers included; a key missing from the reply leaves its field null,
 * and BalanceUnitsItem.fromRecord replaces that null with a default.
 */
public class TransactionRecord{
    @SerializedName("Transaction_Date")
    public String transactionDate;
    @SerializedName("NAVDATA")
    public String navData;
    @SerializedName("Exit_Load_Perc")
    public String exitLoadPerc;
    @SerializedName("XIRR_DATA")
    public String xirrData;
    @SerializedName("Transaction_Amount")
    public String transactionAmount;
    @SerializedName("Transaction_Units")
    public String transactionUnits;
    @SerializedName("Approx_Load_Amount")
    public String approxLoadAmount;
    @SerializedName("AVL_Balance_Units_for_Redemption")
    public String avlBalanceUnits;
    @SerializedName("Balance_Amount")
    public String balanceAmount;
    @SerializedName("STCG")
    public String stcg;
    @SerializedName("LTCG_With_Indexation")
    public String ltcgWithIndexation;
    @SerializedName("LTCG_Without_Indexation")
    public String ltcgWithoutIndexation;


}
