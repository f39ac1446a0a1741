/*
 * An empty class with no members, and Gson fills nothing in it.
 */
package com.briteTo.transaction.onboarding.kyc;

public class PlaceholderRecord {
}
