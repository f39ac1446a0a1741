/*
 * Holds one bank account entry that Gson fills from the bank list response, with value equality
 * over its account number, type and message.
 */
package com.briteTo.transaction.common.bank;

import com.google.gson.annotations.SerializedName;

public class BankAccount {

    @SerializedName("BANK_AC_NO")
    private String accountNumber;

    @SerializedName("BANK_AC_TYPE")
    private String accountType;

    /**
     * BankListLoader keeps an account only when this field equals Y, ignoring case.
     */
    @SerializedName("MSG")
    private String message;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BankAccount that = (BankAccount) o;

        // Fields are compared one by one and null-safely, so accounts with the same number but a
        // different type or message are not equal.
        if (accountNumber != null ? !accountNumber.equals(that.accountNumber) : that.accountNumber != null)
            return false;
        if (accountType != null ? !accountType.equals(that.accountType) : that.accountType != null)
            return false;
        return message != null ? message.equals(that.message) : that.message == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with null counted as 0, so equal accounts hash alike.
        int result = accountNumber != null ? accountNumber.hashCode() : 0;
        result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    /** Returns the hash code as a string. */
    public String toHashString() {
        // Decimal text of hashCode, for example -123 becomes "-123"; different accounts can give
        // the same string.
        return String.valueOf(hashCode());
    }
}
