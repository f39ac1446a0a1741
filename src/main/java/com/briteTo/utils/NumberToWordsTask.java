/*
 * Converts a long to English words on a background thread, using the Indian grouping of thousand,
 * lakh and crore. doInBackground takes the first argument and recurses through toWords, one range
 * at a time, handling negative values by prefixing "Minus".
 */
package com.briteTo.utils;

import android.os.AsyncTask;

public class NumberToWordsTask extends AsyncTask<Long , Void, String>{
	private static final String[] ONES = { "", "One", "Two", "Three", "Four",
			"Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve",
			"Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen",
			"Eighteen", "Nineteen" };
	private static final String[] TENS = { "", "", "Twenty", "Thirty", "Forty",
			"Fifty", "Sixty", "Seventy", "Eighty", "Ninety" };

	@Override
	protected String doInBackground(Long... params) {
		
		return toWords(params);
	}
	private String toWords(long n) {
		// Each branch peels off the largest group and recurses on the rest, adding a space only
		// when a remainder follows. For example, 1234567 gives toWords(12) + " Lakh " +
		// toWords(34567), which is "Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven".
		return (n < 0) ? "Minus " + toWords(-n) :
	            (n < 20) ? ONES[(int) n] :
	            (n < 100) ? TENS[(int) (n / 10)] + ((n % 10 != 0) ? " " : "") + ONES[(int)(n % 10)] :
	            (n < 1000) ? ONES[(int) (n / 100)] + " Hundred" + ((n % 100 != 0) ? " " : "") + toWords(n % 100) :
	            (n < 100000)  ? toWords(n / 1000) + " Thousand" + ((n % 1000 != 0) ? " " : "") + toWords(n % 1000) :
	            (n < 10000000) ? toWords(n / 100000) + " Lakh" + ((n % 100000 != 0) ? " " : "") + toWords(n % 100000) :
	            toWords(n / 10000000) + " Crore" + ((n % 10000000 != 0) ? " " : "") + toWords(n % 10000000);
	}


	/**
	 * Only the first value is converted, and a null element throws when it is unboxed to long.
	 */
	protected String toWords(Long... values) {
		
		return toWords(values[0]);
	}
}
