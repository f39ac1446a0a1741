/*
 * Has no fields, so Gson reads any gps object into an empty instance and drops its keys.
 */
package com.briteTo.transaction.onboarding.kyc;

public class GeoLocation {
}
