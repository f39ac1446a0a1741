/*
 * Static helpers that turn raw strings from transaction and profile data into display text, and
 * that style OTM status text views. The date formatters read ISO-style input and return an empty
 * string when the input is empty or cannot be parsed. The amount helpers parse with
 * Double.parseDouble and group digits through formatAmount, which formatRupee and the two
 * amount-or-placeholder methods build on. The OTM helpers come in pairs: build methods count
 * available entries into a label, and apply methods pick a gray or green background and text
 * colour through setViewBackground. The class holds no fields, so its methods can be called in any
 * order.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class TransactionFormatter {

    /**
     * Reads a yyyy-MM-dd prefix and rewrites it as dd MMM yyyy, taking the month abbreviation from
     * the default locale. DateFormat.parse(String) may stop before the end of the text, so
     * trailing text such as a time part is ignored. The parser is lenient, so out-of-range fields
     * roll over; month 13, for example, becomes January of the next year. Empty, null or
     * unparsable input returns an empty string.
     */
    public static String formatDate(String strDate)
    {
        String formattedDate = "";
        if(!TextUtils.isEmpty(strDate)) {
            SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = originalDateFormat.parse(strDate);
                SimpleDateFormat expectedDateFormat = new SimpleDateFormat("dd MMM yyyy");
                formattedDate = expectedDateFormat.format(date);
            } catch (ParseException e) {
                // ignore
            }
        }
        return formattedDate;
    }

    /**
     * Parses a yyyy-MM-dd'T'HH:mm:ss timestamp as UTC but formats it in the device's default time
     * zone, so the day shown can differ from the UTC day. For example, 20:00 UTC is already the
     * next day in a zone five and a half hours ahead. Empty or unparsable input gives an empty
     * string.
     */
    public static String formatUtcDateTime(String strDate)
    {
        String formattedDate = "";
        if(!TextUtils.isEmpty(strDate)) {
            TimeZone utcZone = TimeZone.getTimeZone("UTC");
            SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat expectedDateFormat = new SimpleDateFormat("dd MMM yyyy");
            // Only the parser is set to UTC; without this line the input would be read as local
            // time.
            originalDateFormat.setTimeZone(utcZone);
            try {
                Date date = originalDateFormat.parse(strDate);
                formattedDate = expectedDateFormat.format(date);
            } catch (ParseException e) {
                // ignore
            }
        }
        return formattedDate;
    }

    /**
     * Empty or null input returns "0". Non-numeric text makes Double.parseDouble throw
     * NumberFormatException, which is not caught here. When a pattern has several grouping commas,
     * DecimalFormat uses only the last interval, so digits are grouped in threes: 1234567 gives
     * 1,234,567. The pattern has no fraction digits, so the value returned by
     * EmployeeIdUtils.roundHalfEven is shown as a whole number under DecimalFormat's default
     * half-even rounding.
     */
    public static String formatAmount(String strAmount)
    {
        String formattedAmount = "0";
        if(!TextUtils.isEmpty(strAmount)) {
            Double amount = Double.parseDouble(strAmount);
            formattedAmount = new DecimalFormat("##,##,###").format(EmployeeIdUtils.roundHalfEven(amount));
        }
        return formattedAmount;
    }

    /**
     * Builds a "(from N investors)" suffix, cutting off any decimal part before parsing. "3.0"
     * gives "(from 3 investors)" and "1.0" gives "(from 1 investor)". Zero gets no noun, so "0"
     * gives "(from 0)". Empty input gives an empty string, and text that is not an integer before
     * the dot throws NumberFormatException.
     */
    public static String formatInvestorCount(String strInvestor)
    {
        String result= "";
        if(!TextUtils.isEmpty(strInvestor)) {
            int numberOfInvestors = 0;
            if (strInvestor.contains(".")) {
                strInvestor = strInvestor.substring(0, strInvestor.indexOf("."));
            }
            numberOfInvestors = Integer.parseInt(strInvestor);
            if (numberOfInvestors == 1) {
                strInvestor += " investor";
            } else if (numberOfInvestors != 0) {
                strInvestor += " investors";
            }
            result += "(from " + strInvestor + ")";
        }
        return result;
    }

    /**
     * Counts entries equal to the yes string resource and turns the count into a label. No
     * matches, including an empty list, give the not-available resource text; one gives "OTM
     * available for 1 folio" and three give "OTM available for 3 folios". applyOtmStatusStyle
     * tells the two outcomes apart by comparing against that same not-available resource.
     */
    public static String buildOtmSummary(Context context, ArrayList<String> otmStatusList) {
        StringBuilder otmStatus = new StringBuilder();
        int otmAvailableFolios = 0;
        for (String status : otmStatusList) {
            if (status.equals(context.getString(R.string.tax_planning_otm_status_yes))) {
                otmAvailableFolios += 1;
            }
        }
        if (otmAvailableFolios == 0) {
            otmStatus.append(context.getString(R.string.tax_planning_otm_status_not_available));
        } else if (otmAvailableFolios > 0) {
            otmStatus.append("OTM available for ").append(otmAvailableFolios);
            if (otmAvailableFolios == 1) {
                otmStatus.append(" folio");
            } else if (otmAvailableFolios > 1) {
                otmStatus.append(" folios");
            }
        }
        return otmStatus.toString();
    }

    /**
     * Parses and formats exactly as formatDate does, then puts an English ordinal suffix after the
     * day. The suffix logic relies on dd always giving two digits.
     */
    public static String formatOrdinalDate(String strDate)
    {
        String formattedDate = "";
        if(!TextUtils.isEmpty(strDate)) {
            SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = originalDateFormat.parse(strDate);
                SimpleDateFormat expectedDateFormat = new SimpleDateFormat("dd MMM yyyy");
                formattedDate = expectedDateFormat.format(date);
            } catch (ParseException e) {
                // ignore
            }
            if(!TextUtils.isEmpty(formattedDate)) {
                // Everything from index 2 on is the month and year part, which follows the day
                // unchanged.
                String restString = formattedDate.substring(2, formattedDate.length());
                String sub;
                // Days 01 to 09 lose the leading zero: 01 becomes 1st, 02 becomes 2nd, 03 becomes
                // 3rd and 04 becomes 4th.
                if (formattedDate.startsWith("0")) {
                    sub = formattedDate.substring(1, 2);
                    if (sub.endsWith("1")) {
                        formattedDate = sub + "st" + restString;
                    } else if (sub.endsWith("2")) {
                        formattedDate = sub + "nd" + restString;
                    } else if (sub.endsWith("3")) {
                        formattedDate = sub + "rd" + restString;
                    } else {
                        formattedDate = sub + "th" + restString;
                    }
                } else if (formattedDate.startsWith("1")) {
                    sub = formattedDate.substring(0, 2);
                    formattedDate = sub + "th" + restString;
                } else {
                    // Days 20 to 31 take st, nd or rd by their last digit, giving 21st, 22nd, 23rd
                    // and 31st; the rest take th.
                    sub = formattedDate.substring(0, 2);
                    if (sub.endsWith("1")) {
                        formattedDate = sub + "st" + restString;
                    } else if (sub.endsWith("2")) {
                        formattedDate = sub + "nd" + restString;
                    } else if (sub.endsWith("3")) {
                        formattedDate = sub + "rd" + restString;
                    } else {
                        formattedDate = sub + "th" + restString;
                    }
                }
            }
        }
        return formattedDate;
    }

    /**
     * Returns true as soon as one entry's label and text both equal the given pair, ignoring case.
     * Both must match on the same entry, and an empty list gives false.
     */
    public static boolean hasMatchingFolio(ArrayList<DistributorProfile.LabelText> labelTextsArrayList, String label, String value){
        boolean hasMatchingItem=false;
        DistributorProfile.LabelText labelText;
        for(int i=0; i< labelTextsArrayList.size();i++){
            labelText= labelTextsArrayList.get(i);
            if(labelText.getLabel().equalsIgnoreCase(label) && labelText.getText().equalsIgnoreCase(value)){
                hasMatchingItem= true;
                break;
            }
        }
        return hasMatchingItem;
    }

    /**
     * Case-insensitive form of List.contains that stops at the first match; an empty list gives
     * false.
     */
    public static boolean containsIgnoreCase(ArrayList<String> list, String value) {
        boolean containsValue = false;
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) {
                containsValue = true;
                break;
            }
        }
        return containsValue;
    }

    /**
     * Shows a single folio name as it is, or the first name plus a count of the rest. Three names
     * give "A & 2 more", underlined across the whole text. An empty list gives an empty string.
     */
    public static SpannableString joinFolioNames(ArrayList<String> nameOfFolio) {
        String investorNames = "";
        if (nameOfFolio.size() > 1) {
            investorNames = nameOfFolio.get(0) + " & " + (nameOfFolio.size() - 1) + " more";
        } else if (nameOfFolio.size() == 1) {
            investorNames = nameOfFolio.get(0);
        }
        SpannableString spString;
        // investorNames is null only when a one-element list holds null, and that case falls
        // through to an empty SpannableString. With two or more names, a null first name is
        // concatenated as the text "null".
        if (investorNames != null) {
            spString = new SpannableString(investorNames);
            if (nameOfFolio.size() > 1) {
                spString.setSpan(new UnderlineSpan(), 0, investorNames.length(), 0);
            }
        } else {
            spString = new SpannableString("");
        }
        return spString;
    }

    /**
     * Wraps the single status in a list so it can be counted the same way as in
     * buildOtmStatusText. Only the exact strings "1" and "1.0" give "OTM available", with no folio
     * count. Any other value, such as "0" or "1.00", gives the search_otm_not_available resource
     * text.
     */
    public static String buildSingleOtmStatus(Context context, String otmStatus) {
        ArrayList<String> otmStatusList = new ArrayList<String>();
        otmStatusList.add(otmStatus);
        StringBuilder otmAvailable = new StringBuilder();
        int otmAvailableFolios = 0;
        for (String status : otmStatusList) {
            if (status.equals("1.0") || status.equals("1")) {
                otmAvailableFolios += 1;
            }
        }
        if (otmAvailableFolios == 0) {
            otmAvailable.append(context.getString(R.string.search_otm_not_available));
            otmAvailable.toString();
        } else if (otmAvailableFolios == 1) {
            otmAvailable.append("OTM available");
        } else {
            otmAvailable.append("OTM available for ").append(otmAvailableFolios).append(" folios");
        }
        return otmAvailable.toString();
    }

    /**
     * Counts entries that are exactly "1" or "1.0" and labels the count. Zero, including an empty
     * list, gives the otm_status_not_available resource, one gives "OTM available for 1 folio" and
     * more give "... folios". Unlike buildOtmSummary, this matches literal numeric strings rather
     * than a string resource.
     */
    public static String buildOtmStatusText(Context context, ArrayList<String> otmAvailableValues) {
        StringBuilder otmAvailable = new StringBuilder();
        int otmAvailableFolios = 0;
        for (String status : otmAvailableValues) {
            if (status.equals("1.0") || status.equals("1")) {
                otmAvailableFolios += 1;
            }
        }
        if (otmAvailableFolios == 0) {
            otmAvailable.append(context.getString(R.string.otm_status_not_available));
            otmAvailable.toString();
        } else if (otmAvailableFolios == 1) {
            otmAvailable.append("OTM available for ").append(otmAvailableFolios).append(" folio");
        } else {
            otmAvailable.append("OTM available for ").append(otmAvailableFolios).append(" folios");
        }
        return otmAvailable.toString();
    }

    /**
     * Styles the view from the label text rather than from a raw value. Only text equal to the
     * tax_planning_otm_status_not_available resource, which is what buildOtmSummary returns for
     * zero folios, gets the gray background and label colour; any other text gets green with white
     * text.
     */
    public static void applyOtmStatusStyle(String otmAvailableValue, IPruMFTextView otmStatus) {
        if (otmAvailableValue.equals(otmStatus.getContext().getString(R.string.tax_planning_otm_status_not_available))) {
            setViewBackground(otmStatus, R.drawable.otm_status_not_avilable_background);
            otmStatus.setTextColor(ContextCompat.getColor(otmStatus.getContext(), R.color.sip_cardview_label_color));
        } else {
            setViewBackground(otmStatus, R.drawable.investor_otm_status_green);
            otmStatus.setTextColor(ContextCompat.getColor(otmStatus.getContext(), R.color.white));
        }
    }

    /**
     * The view ends green with white text if any entry is "1" or "1.0", and gray otherwise. Each
     * pass first resets to gray, and the break after a match stops later entries from undoing the
     * green. An empty list leaves the view as it was. The view must be an IPruMFTextView, or the
     * cast throws ClassCastException.
     */
    public static void applyOtmListStyle(ArrayList<String> OtmAvailableValueList, TextView otmStatus) {
        for (String otmAvailableValue : OtmAvailableValueList) {
            setViewBackground((IPruMFTextView) otmStatus, R.drawable.bg_gray_otm_status_unavailable);
            otmStatus.setTextColor(ContextCompat.getColor(otmStatus.getContext(), R.color.sip_cardview_label_color));
            if (otmAvailableValue.equals("1.0") || otmAvailableValue.equals("1")) {
                setViewBackground((IPruMFTextView) otmStatus, R.drawable.investor_otm_status_green);
                otmStatus.setTextColor(ContextCompat.getColor(otmStatus.getContext(), R.color.white));
                break;
            }
        }
    }

    /**
     * Resetting to gray first means a view that was green before goes back to gray unless this
     * value is "1" or "1.0".
     */
    public static void applyOtmStyle(String otmAvailableValue, TextView otmStatus) {
        setViewBackground((IPruMFTextView) otmStatus, R.drawable.bg_gray_otm_status_unavailable);
        otmStatus.setTextColor(ContextCompat.getColor(otmStatus.getContext(), R.color.sip_cardview_label_color));
        if (otmAvailableValue.equals("1.0") || otmAvailableValue.equals("1")) {
            setViewBackground((IPruMFTextView) otmStatus, R.drawable.investor_otm_status_green);
            otmStatus.setTextColor(ContextCompat.getColor(otmStatus.getContext(), R.color.white));
        }
    }

    /**
     * View.setBackground exists only from API level 16, so older devices use the deprecated
     * setBackgroundDrawable, which has the same effect.
     */
    private static void setViewBackground(IPruMFTextView textView, int background) {
        if (Build.VERSION.SDK_INT < 16) {
            textView.setBackgroundDrawable(ContextCompat.getDrawable(textView.getContext(), background));
        } else {
            textView.setBackground(ContextCompat.getDrawable(textView.getContext(), background));
        }
    }

    /**
     * Compares the reports' dates ("yyyy-MM-dd...", as formatDate reads them). True only when the
     * start is strictly earlier. Equal dates or a parse failure give false.
     */
    public static boolean isDateBefore(String sdate, String edate) {
        boolean flag = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date sDate = sdf.parse(sdate);
            Date eDate = sdf.parse(edate);
            if (sDate.compareTo(eDate) < 0)
                flag = true;
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return flag;
    }

    /**
     * Returns createdDate.compareTo(transactionDate) on yyyy-MM-dd prefixes: positive when
     * createdDate is later, negative when it is earlier and zero on the same day. Empty values are
     * decided by getEmptyComparison before any parsing. A parse failure is logged and leaves the
     * result at 0, the same as equal dates.
     */
    public static int compareDates(String transactionDate, String createdDate) {
        int compareDate = 0;
        try {
            Integer dateComparisonIfEmpty = getEmptyComparison(transactionDate, createdDate);
            if (dateComparisonIfEmpty != null) {
                compareDate = dateComparisonIfEmpty;
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                final Date strFromDate = sdf.parse(transactionDate);
                final Date strToDate = sdf.parse(createdDate);
                compareDate = strToDate.compareTo(strFromDate);
            }
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return compareDate;
    }

    /**
     * Returns null when both dates are present, which tells the caller to parse them; otherwise it
     * returns a fixed order. Because compareDates reads the order as created against transaction,
     * the results 1 and -1 both treat the empty date as earlier than any real date, and two empty
     * dates compare equal.
     */
    private static Integer getEmptyComparison(String strFromDate, String strToDate) {

        Integer result = null;
        if (TextUtils.isEmpty(strFromDate) && TextUtils.isEmpty(strToDate)) {
            result = 0;
        } else if (TextUtils.isEmpty(strFromDate)) {
            result = 1;
        } else if (TextUtils.isEmpty(strToDate)) {
            result = -1;
        }
        return result;
    }

    /**
     * @param ctx - context
     * @param amount - amount String
     * @return - rupee symbol followed by the formatted amount
     */
    public static String formatRupee(Context ctx, String amount) {
        // formatAmount does the parsing, so amount must be empty or numeric; an empty amount
        // yields the symbol followed by " 0".
        return ctx.getString(R.string.rupee_symbol).concat(" ").concat(formatAmount(amount));
    }


    /**
     * @param ctx - context
     * @param fundSummary - model holding the amount and record count
     * @return - rupee amount or the not-applicable text
     */
    public static String formatAmountOrNotApplicable(Context ctx, DistributorProfile fundSummary) {

        String amount = fundSummary.getAmount();

        if(TextUtils.isEmpty(amount)) {
            return ctx.getString(R.string.not_applicable);
        }

        // Non-numeric amount text throws NumberFormatException here.
        Double amountDbl = Double.parseDouble(amount);
        int amountOrder = 0;
        // An empty record count counts as 0. A count with a decimal part, such as "2.0", makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(fundSummary.getRecordCount())) {
            amountOrder = Integer.parseInt(fundSummary.getRecordCount());
        }
        // A record count equal to the page index shows the amount even when it is negative;
        // otherwise only zero or positive amounts are shown. For example, amount "-5" with record
        // count "2" shows the rupee text when getPageIndex() is 2 and the not-applicable text when
        // it is 3.
        if(amountOrder == fundSummary.getPageIndex()){
            return formatRupee(ctx, amount);
        }
        else if(amountDbl >= 0.0){
            return formatRupee(ctx, amount);
        }
        else{
            return ctx.getString(R.string.not_applicable);
        }
    }

    /**
     * @param ctx - context
     * @param amount - amount String
     * @return - rupee amount, or an empty string for an empty or sentinel amount
     */
    public static String formatAmountOrBlank(Context ctx, String amount) {

        if(TextUtils.isEmpty(amount)) {
            return "";
        }

        Double amountDbl = Double.parseDouble(amount);

        // Only the exact value -0.001 is blanked; any other amount, including 0, goes through
        // formatRupee.
        if(isSentinelAmount(amountDbl)){
            ctx.getString(R.string.not_available);
            return "";
        }
        else{
            return formatRupee(ctx, amount);
        }
    }

    /**
     * Uses exact double equality. "-0.001" and "-0.0010" both parse to this value and match, while
     * "-0.0011" does not. A null argument throws NullPointerException when unboxed.
     */
    public static boolean isSentinelAmount(Double amount) {
        return amount == -0.001;
    }

    /**
     * Keeps the first occurrence of each value, ignoring case, in the original order: ["A", "a",
     * "B"] gives ["A", "B"]. Because element 0 is added first, the loop finds it already present
     * on its first pass. A null list or a list of zero or one element comes back as the same
     * object; otherwise a new list is returned and the input is left unchanged.
     */
    public static ArrayList<String> removeDuplicates(ArrayList<String> strList) {
        ArrayList<String> distinctList = new ArrayList<String>();
        if (strList != null && strList.size() > 1) {
            distinctList.add(strList.get(0));
            for (String s : strList) {
                if (!hasEquivalentEntry(distinctList, s)) {
                    distinctList.add(s);
                }
            }
            strList = distinctList;
        }
        return strList;
    }

    /**
     * A null or empty entry in the list matches only another null or empty entry. Other entries
     * match ignoring case.
     */
    private static boolean hasEquivalentEntry(ArrayList<String> list, String stringEntry) {
        boolean isEquivalentItemAvailable = false;
        if (list != null && list.size() > 0) {
            for (String availableItem : list) {
                if (availableItem != null && availableItem.equalsIgnoreCase(stringEntry)) {
                    isEquivalentItemAvailable = true;
                } else if (TextUtils.isEmpty(availableItem) && TextUtils.isEmpty(stringEntry)) {
                    isEquivalentItemAvailable = true;
                }
            }
        }
        return isEquivalentItemAvailable;
    }

    /**
     * null counts as zero, and so does -0.0, because == compares the unboxed values numerically.
     */
    public static boolean isZeroAmount(Double amountDbl) {
        return (amountDbl == null || amountDbl == 0.0);
    }

}
