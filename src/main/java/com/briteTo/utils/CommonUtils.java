package com.briteTo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.ui.IPruMFApplication;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the transaction screens: the AES field codec, text and date formatting, SIP
 * date arithmetic, folio checks and the common info dialogs.
 */
public class CommonUtils {

    /**
     * Keys of the OTP code alphabet: the letter at index n stands for the digit n.
     */
    private static final String OTP_CODE_LETTERS = "QWERTYUIOP";

    /**
     * Length of the OTP code that leads the part of the secret after its first 32 characters.
     */
    private static final int OTP_PREFIX_LENGTH = 2;

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Same as nullToEmpty, for values sent in requests.
     */
    public static String safeValue(String value) {
        return nullToEmpty(value);
    }

    /**
     * The first value when it holds text, else the fallback.
     */
    public static String firstNonEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * The field codec of the app: with decrypt true the value is decrypted with AesCipher (a value
     * that is not cipher text is returned as it is); with decrypt false it is encrypted. Null and
     * empty values pass through.
     */
    public static String decryptByFlag(String value, boolean decrypt) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (!decrypt) {
            return AesCipher.encrypt(value);
        }
        return decryptValue(value);
    }

    /**
     * Decrypts a value held encrypted. A value that does not decrypt is returned unchanged, so
     * plain values read the same.
     */
    public static String decryptValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return AesCipher.decrypt(value);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * Decrypts the value when asked to and when it is cipher text; otherwise returns it as given.
     */
    public static String decryptIfEncrypted(String value, boolean decrypt) {
        return decrypt ? decryptValue(value) : value;
    }

    public static void addInputFilter(EditText editText, InputFilter filter) {
        InputFilter[] current = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(current, current.length + 1);
        filters[current.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * Turns web addresses, e-mail addresses and phone numbers in the text into links.
     */
    public static void enableLinks(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Makes the links already in the text (such as HTML anchors) clickable.
     */
    public static void makeLinksClickable(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Formats an amount with Indian digit grouping and two decimals; text that is not a number is
     * returned unchanged.
     */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            double value = Double.parseDouble(amount.replace(",", "").trim());
            String sign = value < 0 ? "-" : "";
            String plain = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Math.abs(value));
            String whole = plain.substring(0, plain.indexOf('.'));
            StringBuilder grouped = new StringBuilder();
            if (whole.length() > 3) {
                String head = whole.substring(0, whole.length() - 3);
                for (int i = 0; i < head.length(); i++) {
                    if (i > 0 && (head.length() - i) % 2 == 0) {
                        grouped.append(',');
                    }
                    grouped.append(head.charAt(i));
                }
                grouped.append(',').append(whole.substring(whole.length() - 3));
            } else {
                grouped.append(whole);
            }
            return sign + grouped + plain.substring(plain.indexOf('.'));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String formatRupee(Context context, String amount) {
        return context.getString(R.string.core_rupee_amount, formatAmount(amount));
    }

    public static String formatDate(String pattern, LocalDate date) {
        if (date == null) {
            return "";
        }
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * The date part of a date of birth, without any time that follows it. With reformat true a
     * dd/MM/yyyy or yyyy-MM-dd date is written as dd-MM-yyyy, as the new investor's SIP holds it.
     */
    public static String formatDateOfBirth(String dateOfBirth, boolean reformat) {
        if (TextUtils.isEmpty(dateOfBirth)) {
            return "";
        }
        String date = dateOfBirth.trim().split(" ")[0];
        if (!reformat) {
            return date;
        }
        for (String pattern : new String[]{"dd/MM/yyyy", "yyyy-MM-dd", "dd-MM-yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            try {
                return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(format.parse(date));
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return date;
    }

    /**
     * Parses a dd/MM/yyyy date (any time after it is ignored); null when it is not one.
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Full English name of a month numbered 1 to 12.
     */
    public static String getMonthName(int month) {
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }

    /**
     * A filter on a scheme field: the field itself, or its "E"-prefixed edit-mode counterpart.
     */
    public static String buildSchemeFilter(String field, Boolean editMode) {
        return Boolean.TRUE.equals(editMode) ? "E" + field : field;
    }

    /**
     * Option codes starting with "D" are dividend options.
     */
    public static boolean isDividendScheme(String optionCode) {
        return optionCode != null && optionCode.trim().toUpperCase(Locale.ENGLISH).startsWith("D");
    }

    /**
     * A scheme without a code cannot be a switch target.
     */
    public static boolean isExcludedCode(String schemeCode) {
        return TextUtils.isEmpty(schemeCode) || TextUtils.isEmpty(schemeCode.trim());
    }

    /**
     * The OTP code at the head of the secret's tail.
     */
    public static String getPrefix(String text) {
        return text.length() > OTP_PREFIX_LENGTH ? text.substring(0, OTP_PREFIX_LENGTH) : text;
    }

    /**
     * Letter to digit of the OTP code alphabet.
     */
    public static Map<String, String> getDigitCodeMap() {
        Map<String, String> map = new HashMap<>();
        for (int digit = 0; digit < OTP_CODE_LETTERS.length(); digit++) {
            map.put(String.valueOf(OTP_CODE_LETTERS.charAt(digit)), String.valueOf(digit));
        }
        return map;
    }

    /**
     * The message for an OTP request's status: "5" means the attempts are used up.
     */
    public static String getOtpMessageRes(String status) {
        Context context = IPruMFApplication.getAppContext();
        return context.getString("5".equals(status) ? R.string.core_otp_attempts_exceeded : R.string.core_otp_sent);
    }

    /**
     * FIRC terms apply when the folio carries the FIRC declaration flag ("Y"). The flag is read
     * the same for the purchase side (false) and the redemption side (true).
     */
    public static boolean isFircRequired(TransactionOrder order, boolean redemption) {
        return order != null && "Y".equalsIgnoreCase(order.getInvestorAddress());
    }

    public static boolean hasFlag(TransactionOrder order, boolean redemption) {
        return isFircRequired(order, redemption);
    }

    public static boolean requiresFircTerms(TransactionOrder order, boolean redemption) {
        return isFircRequired(order, redemption);
    }

    /**
     * The FIRC declaration must be fetched before the SIP form can go on.
     */
    public static boolean needsRefresh(TransactionOrder order, boolean redemption) {
        return isFircRequired(order, redemption);
    }

    /**
     * A redemption or switch needs a selected folio; without one a message says so.
     */
    public static boolean isFolioEligible(TransactionOrder order, Activity activity) {
        if (order == null) {
            new AppDialog(activity).setMessage(R.string.core_select_folio_message).show();
            return false;
        }
        return true;
    }

    public static boolean isFolioAccessible(TransactionOrder order, Activity activity) {
        return isFolioEligible(order, activity);
    }

    public static boolean isEligibleForTransaction(TransactionOrder order, Activity activity) {
        return isFolioEligible(order, activity);
    }

    public static boolean checkSelectedTransaction(TransactionOrder order, Activity activity) {
        return isFolioEligible(order, activity);
    }

    public static boolean isActionAllowed(InvestorDetails details, Activity activity) {
        if (details == null) {
            new AppDialog(activity).setMessage(R.string.core_select_folio_message).show();
            return false;
        }
        return true;
    }

    /**
     * NRI investors transact on the web portal. Without a PAN and mobile (or name and e-mail) on
     * record the investor is sent there and false is returned.
     */
    public static boolean redirectIfNri(String first, String second, Activity activity) {
        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            return true;
        }
        new AppDialog(activity).setMessage(R.string.core_nri_redirect_message).show();
        return false;
    }

    /**
     * Runtime checks for an emulator build.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    public static void showFreedomSipInfo(Activity activity, boolean distributor) {
        new AppDialog(activity).setTitle(R.string.core_freedom_sip_title)
                .setMessage(R.string.core_freedom_sip_info).show();
    }

    public static void showSwpInfo(Activity activity, boolean distributor) {
        new AppDialog(activity).setTitle(R.string.core_swp_title)
                .setMessage(R.string.core_swp_info).show();
    }

    public static void showInfo(Activity activity, boolean editMode) {
        new AppDialog(activity).setTitle(R.string.core_freedom_sip_title)
                .setMessage(editMode ? R.string.core_freedom_sip_edit_info : R.string.core_freedom_sip_info).show();
    }

    /**
     * Shows a message whose links can be followed.
     */
    public static void showLinkMessage(Activity activity, String message) {
        new AppDialog(activity).setMessage(android.text.Html.fromHtml(message)).show();
    }

    /**
     * Shares the text (e-mail or any app that takes text) with the title as subject.
     */
    public static void showHtmlMessage(Activity activity, String title, Spanned message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_string)));
    }

    public static void showPanNotAvailable(Activity activity, String title, Spanned message) {
        showHtmlMessage(activity, title, message);
    }

    /**
     * Number of monthly instalments of the chosen duration (matched on its label, name or code).
     */
    private static int tenureMonths(String duration, List<BrokerCodeMapping> durations) {
        for (BrokerCodeMapping mapping : durations) {
            if (duration.equalsIgnoreCase(mapping.label) || duration.equalsIgnoreCase(mapping.name)
                    || duration.equalsIgnoreCase(mapping.code)) {
                return Integer.parseInt(mapping.tenure.replaceAll("\\D", ""));
            }
        }
        return Integer.parseInt(duration.replaceAll("\\D", ""));
    }

    private static Date addMonths(Date date, int months, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTime();
    }

    /**
     * Date of the last instalment: the start date plus the duration's months less one, on the
     * given day of the month.
     */
    public static Date calculateEndDate(String duration, Date startDate, int dayOfMonth, List<BrokerCodeMapping> durations) {
        return addMonths(startDate, tenureMonths(duration, durations) - 1, dayOfMonth);
    }

    /**
     * The SWP begins the month after the last SIP instalment, on the given day.
     */
    public static Date calculateSwpDate(String duration, Date endDate, int dayOfMonth, List<BrokerCodeMapping> durations) {
        return addMonths(endDate, 1, dayOfMonth);
    }

    /**
     * Date of the last instalment of the tenure from the start date.
     */
    public static LocalDate addTenureToLocalDate(String tenure, LocalDate startDate, List<BrokerCodeMapping> fees) {
        return startDate.plusMonths(tenureMonths(tenure, fees) - 1);
    }

    /**
     * The month after the end date, when the tenure ends.
     */
    public static LocalDate plusOneMonth(String tenure, LocalDate endDate, List<BrokerCodeMapping> fees) {
        return endDate.plusMonths(1);
    }
}
