package com.briteTo.utils;

import android.text.TextUtils;

/**
 * Some methods for normalizing Employee ids
 *
 *
 */
public class EmployeeIdUtils {

	/**
	 * Ensures a Employee id string is correctly normalized.
	 * <p>For e.g. transforms case <var>E</var> to <var>""</var>,
	 * <var>"12345678"</var> to <var>"E12345678"</var>, etc.
	 *
	 * @param oldId to be normalized.
	 * @return new Employee id string.
	 */
	public static String normalizeId(String oldId) {
		// Null, empty and a bare "E" all give "". An id with an E anywhere is kept as is, so
		// "12E3" gets no prefix, while "123456" becomes "E123456".
		String newId = "";
		if (!TextUtils.isEmpty(oldId)) {
			if (oldId.equals("E")) {
				newId = "";
			} else if (!oldId
					.contains("E")) {
				newId = "E" + oldId;
			} else {
				newId = oldId;
			}
		}
		return newId;
	}

	/**
	 * Returns <code>true</code> if a potential Employee id matches this regex exactly: 
	 * <pre>^E[0-9]{6}$</pre>
	 * 
	 * @param id
	 * @return <code>true</code> if matching, else <code>false</code>.
	 */
	public static boolean isValidEmployeeId(String id) {
		// Only E plus exactly six digits passes: "E123456" is valid, but "E1234567" and "e123456"
		// are not. Null and empty give false.
		return id != null && !id.isEmpty() && id.matches("^E[0-9]{6}$");
	}

	public static double roundHalfEven(Double d) {
		long longPart = (long) (d + 0.5);
		double fraction = d + 0.5;
		double fractionDifference = fraction - longPart;

		// Check if fraction is a whole number.
		if (fractionDifference == 0) {
			return longPart % 2 == 0 ? longPart : longPart - 1;
		}
		// The fraction part is not a whole number, continue processing.
		fractionDifference = fractionDifference % 2;

		if (fractionDifference == 0) {
			return (long) (double) d;
		} else {
			return longPart;
		}
	}
}
