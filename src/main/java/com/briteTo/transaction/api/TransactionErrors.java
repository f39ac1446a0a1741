/*
 * Unchecked exception with a public byte errorCode field that stays 0 until assigned.
 */
package com.briteTo.transaction.api;

public interface TransactionErrors {

    public static class  TransactionException extends RuntimeException {
        public byte errorCode;
    }
}
