package com.briteTo.transaction.common.bank;

/**
 * Whether a bank account is an NRE account: the status ("Y" when it is), the NRE account number and the bank account number checked.
 */
public class NreValidation {
    private String bankAccountNumber;
    private String nreAccount;
    private String status;

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getNreAccount() {
        return nreAccount;
    }

    public String getStatus() {
        return status;
    }
}
