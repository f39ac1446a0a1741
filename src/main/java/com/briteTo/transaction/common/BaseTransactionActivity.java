package com.briteTo.transaction.common;

/**
 * Base of the screens that run one transaction step, with the distributor screens' frame.
 */
public class BaseTransactionActivity extends DistributorBaseActivity {
}
