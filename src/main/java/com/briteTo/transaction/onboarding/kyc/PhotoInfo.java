/*
 * Declares no fields, so Gson reading a JSON object into it keeps none of its keys.
 */
package com.briteTo.transaction.onboarding.kyc;

public class PhotoInfo {
}
