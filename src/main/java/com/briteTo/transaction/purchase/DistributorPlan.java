package com.briteTo.transaction.purchase;

/**
 * The plan a distributor chose for a purchase. A purchase only carries it along.
 */
public class DistributorPlan {
}
