/*
 * Static helpers that read one of three InvestorDetails columns, chosen by an index from 0 to 2.
 * Every local array here has three entries, so a larger index throws
 * ArrayIndexOutOfBoundsException.
 */
package com.briteTo.transaction.fatca;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.newinvestor.model.InvestorDetails;

public class FatcaUtils {


	public static boolean hasFatcaValue(InvestorDetails selectedDetails, int index) {
		// The result is true when any field in the chosen column is non-empty. For example, index
		// 1 looks at pincode, occupation, bank name and selected code 1, so a bank name alone is
		// enough.
		String [] fatcaValueList = new String [] {
			selectedDetails.getState(),
			selectedDetails.getPincode(),
			selectedDetails.getCountry(),
		};
        String [] fatcaTiList = new String [] {
                selectedDetails.getNationality(),
                selectedDetails.getOccupation(),
				selectedDetails.getIncomeSource(),
        };

        String [] bankAccList = new String [] {
                selectedDetails.getBankAccount(),
                selectedDetails.getBankName(),
				selectedDetails.getIfsc(),
        };

		// every column is checked before the results are combined
		return !TextUtils.isEmpty(fatcaValueList[index]) |
                !TextUtils.isEmpty(fatcaTiList[index]) |
                !TextUtils.isEmpty(bankAccList[index]) |
                !TextUtils.isEmpty(selectedDetails.getSelectedCodes()[index]);
	}

    /**
     * Returns the text to be shown for the reason code selected at the given index.
     */
    public static String getReasonText(Context context, InvestorDetails details, int index) {
        String selectedCode = details.getSelectedCodes()[index];
        String selectedText = "";
        if (!TextUtils.isEmpty(selectedCode)) {
            // A and B map to fixed resource strings, and C maps to the stored label at the same
            // index. An empty or other code returns an empty string.
            switch (selectedCode) {
                case "A":
                    selectedText = context.getString(R.string.reason_a_body);
                    break;
                case "B":
                    selectedText = context.getString(R.string.reason_b_body);
                    break;
                case "C":
                    selectedText = details.getSelectedLabels()[index];
                    break;
            }
        }
        return selectedText;
    }
	public static String getTinAt(InvestorDetails details, int index) {
		String [] fatcaTiList = new String [] {
				details.getNationality(),
				details.getOccupation(),
				details.getIncomeSource(),
		};
		// Index 0 gives nationality, 1 occupation and 2 income source, the same column order
		// hasFatcaValue uses.
		return fatcaTiList[index];
	}
}
