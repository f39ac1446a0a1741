/*
 * Adds or removes the literal "ARN-" and "E" markers on id strings. The strip methods remove every
 * occurrence, not only a leading one, and the add methods skip any string that already contains
 * the marker anywhere.
 */
package com.briteTo.utils;

import android.text.TextUtils;

public class ArnFormatter {

	public static String stripArnPrefix(String arn) {
		if (!TextUtils.isEmpty(arn) && arn.contains("ARN-")) {
			return arn.replace("ARN-", "");
		} else {
			return arn;
		}
	}

	public static String stripEPrefix(String empId) {
		if (empId.contains("E")) {
			return empId.replace("E", "");
		} else {
			return empId;
		}
	}
	
	public String addArnPrefix(String arn) {
		if (!TextUtils.isEmpty(arn) && !arn.contains("ARN-")) {
			return "ARN-" + arn;
		} else {
			return arn;
		}
	}

	public String addEPrefix(String arn) {
		if (!TextUtils.isEmpty(arn) && !arn.contains("E")) {
			return "E" + arn;
		} else {
			return arn;
		}
	}
}
