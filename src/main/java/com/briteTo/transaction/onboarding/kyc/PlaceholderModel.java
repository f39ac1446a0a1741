/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.briteTo.transaction.onboarding.kyc;

public class PlaceholderModel {
}
