/*
 * Static checks and formatting for SIP orders, built around one lookup. findBankDetails finds the
 * session's bank entry in the registration's primary entries, then its secondary ones. It matches
 * on the session transaction record's key fields when the record has them, and otherwise on the
 * reference against each entry's hash text. The amount-limit, expiry and cap checks each repeat
 * that lookup and then read the found entry's limit or expiry. Other groups turn a date of birth
 * into an age, reformat timestamps and scan scheme details for the SIP Plus flag. The public
 * methods near the end mostly forward to the package-private checks under the names the SIP
 * screens call.
 */
package com.briteTo.transaction.sip;

import java.text.SimpleDateFormat;

public class SipHelper {

    /**
     * Locale.US fixes the month abbreviations and the AM/PM marker, so parsing and output do not
     * depend on the device's locale. Both formats are static instances shared by every call to
     * reformatTimestamp.
     */
    private static final java.text.SimpleDateFormat TIMESTAMP_FORMAT = new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US);
    private static final java.text.SimpleDateFormat DISPLAY_FORMAT = new java.text.SimpleDateFormat("d MMM, yyyy", java.util.Locale.US);

    /**
     * Returns the scheme codes of items whose total is strictly above the found entry's amount
     * limit, in item order and with repeats if two items share a code. There are three outcomes:
     * no entry gives an empty list, an entry with a null or empty limit gives null, and otherwise
     * the filtered list. Example: with limit "5000" and totals 3000, 5000 and 7000, only the third
     * code is kept. A non-numeric limit makes Long.parseLong throw NumberFormatException.
     */
    static java.util.List<java.lang.String> collectNamesAboveLimit(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> items, com.briteTo.transaction.sip.registration.SipSession sipSession) {
        java.util.List<java.lang.String> orderNames = new java.util.ArrayList<>();

        com.briteTo.transaction.model2.BankDetails details = findBankDetails(sipSession);
        if(details != null) {


            if(details.getAmountLimit() == null || android.text.TextUtils.isEmpty(details.getAmountLimit())) {
                // Null here, unlike the empty list returned when no entry is found, marks an entry
                // without a limit, so callers must null-check before iterating.
                orderNames = null;
            } else {
                long limit = Long.parseLong(details.getAmountLimit());
                for(com.briteTo.transaction.sip.SipTransactionItem item : items) {
                    if(item.getTotal() > limit) {
                        orderNames.add(item.getSchemeCode());
                    }


                }
            }
        }

        return orderNames;
    }

    /**
     * Returns true as soon as one item's end date falls strictly after the entry's OM expiry date,
     * and an end date equal to the expiry does not count. With an entry but no items it returns
     * false. When no entry is found it returns true without reading the items. Each item needs a
     * non-null end LocalDate, and the expiry text must parse (see parseExpiry).
     */
    static boolean anyEndDateMatches(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> items,
                                     com.briteTo.transaction.sip.registration.SipSession sipSession) {
        com.briteTo.transaction.model2.BankDetails details = findBankDetails(sipSession);

        if(details != null) {
            org.threeten.bp.LocalDate expiryDate = parseExpiry(details.getOmExpiryDate());
            for(com.briteTo.transaction.sip.SipTransactionItem item : items) {
                if(item.getEndLocalDate().isAfter(expiryDate)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Goes through reformatTimestamp to turn the month/day/year 12-hour timestamp into "d MMM,
     * yyyy" text, then parses that text with a threetenbp formatter of the same pattern. Empty or
     * unparseable input becomes "", and LocalDate.parse then throws DateTimeParseException.
     */
    private static org.threeten.bp.LocalDate parseExpiry(java.lang.String text) {
        final java.lang.String reformatted = reformatTimestamp(text);

        return org.threeten.bp.LocalDate.parse(reformatted, org.threeten.bp.format.DateTimeFormatter.ofPattern("d MMM, yyyy"));
    }

    /**
     * Has the same three outcomes as collectNamesAboveLimit, but tests each item's top-up cap
     * amount instead of its total. Only items for which hasTopUp is true are examined. Example:
     * with limit 10000 and top-up caps 0, 8000 and 12000, only the third item's code is kept.
     */
    static java.util.List<java.lang.String> collectNamesAboveSecondaryCap(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> items, com.briteTo.transaction.sip.registration.SipSession sipSession) {
        java.util.List<java.lang.String> orderNames = new java.util.ArrayList<>();

        com.briteTo.transaction.model2.BankDetails details = findBankDetails(sipSession);
        if(details != null) {


            if(details.getAmountLimit() == null || android.text.TextUtils.isEmpty(details.getAmountLimit())) {
                orderNames = null;
            } else {
                long limit = Long.parseLong(details.getAmountLimit());
                for(com.briteTo.transaction.sip.SipTransactionItem item : items) {
                    if(item.hasTopUp()) {

                        // A cap of 0 means no cap is set, so the item is skipped. Otherwise the
                        // cap must be strictly greater than the limit.
                        if(item.getTopUpInfo().getSecondaryCap() != 0 && (item.getTopUpInfo().getSecondaryCap()) > limit) {
                            orderNames.add(item.getSchemeCode());
                        }

                    }
                }
            }
        }

        return orderNames;
    }
    /**
     * Reads the session's transaction record and looks the entry up by that record's reference, so
     * no record gives null. findBankDetailsByRef reads the same record again to decide which way
     * to match.
     */
    public static com.briteTo.transaction.model2.BankDetails findBankDetails(com.briteTo.transaction.sip.registration.SipSession sipSession) {
        com.briteTo.transaction.model.TransactionRecord record = sipSession.getTransactionDetails();

        return record == null ? null : findBankDetailsByRef(sipSession, record.getTransactionRef());
    }

    /**
     * Returns the first match, searching primary entries before secondary ones. When both lists
     * hold a matching entry, the primary one is returned. An empty or null reference returns null
     * before the record is read.
     */
    static com.briteTo.transaction.model2.BankDetails findBankDetailsByRef(com.briteTo.transaction.sip.registration.SipSession sipSession,
                                                                            java.lang.String sipBankRef) {


        if (android.text.TextUtils.isEmpty(sipBankRef)) {
            return null;
        } else {
            com.briteTo.transaction.model.TransactionRecord record = sipSession.getTransactionDetails();

            java.util.List<com.briteTo.transaction.model2.BankDetails> banks = new java.util.ArrayList<>();

            banks.addAll(sipSession.getRegistration().getPrimaryEntries());
            banks.addAll(sipSession.getRegistration().getSecondaryEntries());

            // Match on the record's key fields when all are present, otherwise on the hash text
            if(hasAllKeyFields(record)) {
                // The match pairs fields across the two types: the record's start date with the
                // entry's bank code, its mode with the account number, and its reason with the
                // amount limit. All three must be equal as strings.
                for(com.briteTo.transaction.model2.BankDetails details : banks)  {
                    if(record.getStartDate().equals(details.getBankCode())&&
                            record.getMode().equals(details.getBankAccountNo()) &&
                            record.getReason().equals(details.getAmountLimit())) {
                        return details;
                    }
                }
            } else {
                for(com.briteTo.transaction.model2.BankDetails details : banks)  {
                    // This compares the reference passed in, not the record's own. Through
                    // findBankDetails the two are the same; through findBank they can differ.
                    if(sipBankRef.equals(details.getHashText())) {
                        return details;
                    }
                }
            }

            return null;
        }
    }

    /**
     * A null record counts as lacking the fields, which sends the lookup to the hash-text match.
     */
    private static boolean hasAllKeyFields(com.briteTo.transaction.model.TransactionRecord record) {
        return record != null && record.getStartDate() != null && record.getMode() != null
                && record.getReason() != null;
    }

    /**
     * Returns 0 when no entry is found. Otherwise it returns the limit parsed as a long, so an
     * entry with an empty or non-numeric limit throws NumberFormatException instead of returning
     * 0.
     */
    static long bankAmountLimit(com.briteTo.transaction.sip.registration.SipSession sipSession) {
        com.briteTo.transaction.model2.BankDetails details = findBankDetails(sipSession);

        return details == null ? 0 : Long.parseLong(details.getAmountLimit());
    }

    /**
     * An item blocks only when it has no top-up and is not marked valid. An item with a top-up
     * passes whatever its valid flag says. An empty list returns true.
     */
    static boolean allItemsValid(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> items) {
        for(com.briteTo.transaction.sip.SipTransactionItem item : items) {
            if (!item.hasTopUp() && !item.isValid()) return false;
        }

        return true;
    }

    /**
     * Parses the amount as a whole number and compares it, inclusive, with a minimum parsed as a
     * double. The quarterly minimum is used when the frequency is "Quarterly" in any case, and the
     * monthly one otherwise. Example: "1500" quarterly against a quarterly minimum of "1500" is
     * allowed, and "1499" is not. A decimal amount such as "1500.5" throws NumberFormatException.
     */
    public static boolean isAmountAllowed(java.lang.String amount,
                                          java.lang.String schFrequency,
                                          java.lang.String minPerMonth,
                                          java.lang.String minPerQuarter) {
        boolean allowed;
        long amountValue = Long.parseLong(amount);

        // minPerMonth is parsed on both paths, so it must be numeric even for a quarterly
        // frequency.
        double amt = Double.parseDouble(minPerMonth);
        if ("Quarterly".equalsIgnoreCase(schFrequency)) {
            allowed = amountValue >= Double.parseDouble(minPerQuarter);
        } else {
            allowed = amountValue >= amt;
        }

        return allowed;

    }

    /**
     * The conditions short-circuit left to right, so both strings are parsed only after the entry,
     * its limit and the amount are all found non-empty, and any missing piece gives false. The
     * test is strict: amount "10000" against limit "10000" is false, and "10001" is true.
     */
    public static boolean isAboveAmountLimit(java.lang.String amount, com.briteTo.transaction.sip.registration.SipSession sipSession) {
        com.briteTo.transaction.model2.BankDetails details = findBankDetails(sipSession);
        boolean allowed;

        allowed = details != null && details.getAmountLimit() != null && !android.text.TextUtils.isEmpty(details.getAmountLimit()) && amount != null && !android.text.TextUtils.isEmpty(amount) && Long.parseLong(amount) > Long.parseLong(details.getAmountLimit());

        return allowed;
    }

    /**
     * Returns true only when the top-up info exists, its amount and cap amount are both non-zero,
     * and the amount plus the top-up amount is strictly above the cap. Example: amount "5000",
     * top-up 1000 and cap 5500 give 6000 > 5500, so true; with cap 6000 it is false. A null info
     * or a zero on either side returns false before the amount is parsed.
     */
    static boolean isWithinTopUpCap(java.lang.String amount, com.briteTo.transaction.sip.SipTransactionItem.SipSchemeCallback topUpInfo) {

        return topUpInfo != null && topUpInfo.getAmountCap() != 0 && topUpInfo.getSecondaryCap() != 0 && Long.parseLong(amount) + topUpInfo.getAmountCap() > topUpInfo.getSecondaryCap();
    }

    static boolean hasBankAccounts(boolean instantTransaction, com.briteTo.transaction.model.TransactionOrder transactionOrder) {


        // Only the primary entries of the order's SIP registration are examined. A null or empty
        // list gives false.
        java.util.List<com.briteTo.transaction.model2.BankDetails> sipBanks = transactionOrder.getSipDetails().getRegistration().getPrimaryEntries();


        return sipBanks != null && !sipBanks.isEmpty();

    }

    /**
     * Keeps the registration's secondary entries whose ISIP flag is exactly "Y". The match is
     * case-sensitive, unlike the SIP Plus checks below. Order is kept, and no match gives an empty
     * list.
     */
    static java.util.List<com.briteTo.transaction.model2.BankDetails> collectIsipAllowedBanks(com.briteTo.transaction.sip.registration.SipSession sipSession) {
        java.util.List<com.briteTo.transaction.model2.BankDetails> details = new java.util.ArrayList<>();
        java.util.List<com.briteTo.transaction.model2.BankDetails> allBanks =  sipSession.getRegistration().getSecondaryEntries();

        for(com.briteTo.transaction.model2.BankDetails bankDetails : allBanks) {

            if("Y".equals(bankDetails.getIsipAllowed())) {
                details.add(bankDetails);
            }
        }

        return details;


    }

    /**
     * Turns a month/day/year timestamp with 12-hour time and an AM/PM marker into the day, the
     * short month name, a comma and the year, dropping the time of day. Null or empty input
     * returns "" without parsing.
     */
    public static java.lang.String reformatTimestamp(java.lang.String input) {
        if(android.text.TextUtils.isEmpty(input)) {
            return "";
        } else {
            String reformatted = "";
            try {
                // DateFormat.parse reads from the start of the text, so extra text after a full
                // match is ignored rather than rejected.
                java.util.Date date = TIMESTAMP_FORMAT.parse(input);
                reformatted = DISPLAY_FORMAT.format(date);
            } catch (java.text.ParseException e) {
                // unparseable input yields an empty string
            }

            return reformatted;
        }
    }

    /**
     * The comparison ignores case, and a null frequency gives false instead of throwing because
     * the constant is the receiver.
     */
    public static boolean isQuarterly(com.briteTo.transaction.sip.SipTransactionItem item) {
        return "Quarterly".equalsIgnoreCase(item.getFrequency());
    }

    /**
     * Tries three patterns in turn: ISO date, day-short month-year, then ISO date-time. It then
     * counts whole years up to today in the default time zone. Both ends of the range are
     * inclusive: 18 and 51 pass, and 17 and 52 fail. Input that none of the patterns reads gives
     * false.
     */
    public static boolean isAgeBetween18And51(java.lang.String dobText) {
        if (android.text.TextUtils.isEmpty(dobText)) return false;

        java.text.SimpleDateFormat fmt1 = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Date dob = null;
        try { dob = fmt1.parse(dobText); } catch (java.text.ParseException ignored) {}

        // Each later pattern runs only while dob is still null, so the first pattern that parses
        // wins.
        if (dob == null) {
            java.text.SimpleDateFormat fmt2 = new java.text.SimpleDateFormat("dd-MMM-yyyy");
            try { dob = fmt2.parse(dobText); } catch (java.text.ParseException ignored) {}
        }

        if (dob == null) {
            java.text.SimpleDateFormat fmt3 = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try { dob = fmt3.parse(dobText); } catch (java.text.ParseException ignored) {}
        }

        if (dob == null) {
            return false;
        }

        java.util.Calendar dobCal = java.util.Calendar.getInstance();
        dobCal.setTimeInMillis(dob.getTime());

        java.util.Calendar now = java.util.Calendar.getInstance();

        // Starts from the difference in calendar years and subtracts one while this year's
        // birthday is still ahead. That is when the current month is earlier than the birth month,
        // or the same month on an earlier day. Example: born in June, checked in May of the year
        // 30 years later, gives 30 - 1 = 29.
        int age = now.get(java.util.Calendar.YEAR) - dobCal.get(java.util.Calendar.YEAR);

        if (now.get(java.util.Calendar.MONTH) < dobCal.get(java.util.Calendar.MONTH)) {
            age--;
        } else if (now.get(java.util.Calendar.MONTH) == dobCal.get(java.util.Calendar.MONTH)
                && now.get(java.util.Calendar.DAY_OF_MONTH) < dobCal.get(java.util.Calendar.DAY_OF_MONTH)) {
            age--;
        }

        return age >= 18 && age <= 51;
    }
    /** Returns true if DOB is dd-MM-yyyy and at least 18 years old (today). */
    public static boolean isAdultDdMmYyyy(String dobText) {
        if (android.text.TextUtils.isEmpty(dobText)) return false;

        java.text.SimpleDateFormat fmt1 = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Date dob = null;

            // Only the numeric day-month-year pattern is tried. Input that pattern cannot read
            // gives false at the null check.
            fmt1 = new java.text.SimpleDateFormat("dd-MM-yyyy");
            try { dob = fmt1.parse(dobText); } catch (java.text.ParseException ignored) {}


        if (dob == null) return false;

        java.util.Calendar dobCal = java.util.Calendar.getInstance();
        dobCal.setTimeInMillis(dob.getTime());

        java.util.Calendar now = java.util.Calendar.getInstance();
        int age = now.get(java.util.Calendar.YEAR) - dobCal.get(java.util.Calendar.YEAR);

        // adjust if birthday hasnt happened yet this year
        if (now.get(java.util.Calendar.MONTH) < dobCal.get(java.util.Calendar.MONTH)) {
            age--;
        } else if (now.get(java.util.Calendar.MONTH) == dobCal.get(java.util.Calendar.MONTH)
                && now.get(java.util.Calendar.DAY_OF_MONTH) < dobCal.get(java.util.Calendar.DAY_OF_MONTH)) {
            age--;
        }

        return age >= 18;
    }

    /**
     * Tries ISO date, then day-short month-year, then numeric day-month-year. It needs an age of
     * 18 or more, with no upper bound, using the same birthday adjustment as the checks above.
     */
    public static boolean isAdultAnyFormat(String dobText) {
        if (android.text.TextUtils.isEmpty(dobText)) return false;

        java.text.SimpleDateFormat fmt1 = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Date dob = null;
        // Only this first pattern has lenient parsing off, so it rejects out-of-range parts such
        // as month 13 instead of rolling them into the next year. The two later formats are new
        // instances and keep SimpleDateFormat's default lenient mode.
        fmt1.setLenient(false);
        try { dob = fmt1.parse(dobText);; } catch (java.text.ParseException ignored) {}
        if (dob == null) {
            fmt1 = new java.text.SimpleDateFormat("dd-MMM-yyyy");
            try { dob = fmt1.parse(dobText); } catch (java.text.ParseException ignored) {}
        }
        if(dob == null) {
            fmt1 = new java.text.SimpleDateFormat("dd-MM-yyyy");
            try { dob = fmt1.parse(dobText); } catch (java.text.ParseException ignored) {}
        }


        if (dob == null) return false;

        java.util.Calendar dobCal = java.util.Calendar.getInstance();
        dobCal.setTimeInMillis(dob.getTime());

        java.util.Calendar now = java.util.Calendar.getInstance();
        int age = now.get(java.util.Calendar.YEAR) - dobCal.get(java.util.Calendar.YEAR);

        // adjust if birthday hasnt happened yet this year
        if (now.get(java.util.Calendar.MONTH) < dobCal.get(java.util.Calendar.MONTH)) {
            age--;
        } else if (now.get(java.util.Calendar.MONTH) == dobCal.get(java.util.Calendar.MONTH)
                && now.get(java.util.Calendar.DAY_OF_MONTH) < dobCal.get(java.util.Calendar.DAY_OF_MONTH)) {
            age--;
        }

        return age >= 18;
    }

    /**
     * Parses dateText with the from pattern and writes it with the to pattern, both in the default
     * locale. Any exception is caught and yields "". That covers an unparseable date, a null
     * argument, and the IllegalArgumentException from an invalid pattern.
     */
    public static java.lang.String formatWithPattern(java.lang.String dateText, java.lang.String from, java.lang.String to) {
        java.lang.String result = "";
        try {
            java.text.SimpleDateFormat src = new SimpleDateFormat(from);
            java.text.SimpleDateFormat dest = new SimpleDateFormat(to);
            result = dest.format(src.parse(dateText));


        } catch (Exception e) {
            // unparseable input yields an empty string
        }
        return result;
    }
    /**
     * Returns true at the first detail whose SIP Plus flag is "Y" in any case. Null or empty flags
     * are skipped, and an empty list gives false.
     */
    static boolean containsSipPlusYes(final java.util.List<com.briteTo.transaction.request.SchemeDetails> details) {
        for(com.briteTo.transaction.request.SchemeDetails detail : details) {
            if(!android.text.TextUtils.isEmpty(detail.getSipPlus())) {
                if(detail.getSipPlus().equalsIgnoreCase("Y")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns false at the first non-empty flag other than "Y" in any case. Null and empty flags
     * pass, so an empty list gives true. A list holding only empty flags gives true here and false
     * from containsSipPlusYes.
     */
    static boolean allSipPlusYesOrEmpty(final java.util.List<com.briteTo.transaction.request.SchemeDetails> details) {
        for(com.briteTo.transaction.request.SchemeDetails detail : details) {
            if(!android.text.TextUtils.isEmpty(detail.getSipPlus())) {
                if(!detail.getSipPlus().equalsIgnoreCase("Y")) {
                    return false;
                }
            }
        }

        return true;
    }

    // The SIP screens call the checks above by what they decide.

    public static java.util.List<java.lang.String> getSchemesExceedingLimit(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> items, com.briteTo.transaction.sip.registration.SipSession sipSession) {
        // Passes on both special results unchanged: null when the entry has no limit, and an empty
        // list when no entry is found.
        return collectNamesAboveLimit(items, sipSession);
    }

    public static java.util.List<java.lang.String> getSchemesExceedingCap(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> items, com.briteTo.transaction.sip.registration.SipSession sipSession) {
        return collectNamesAboveSecondaryCap(items, sipSession);
    }

    public static boolean isEndDateBeyondOtm(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> items, com.briteTo.transaction.sip.registration.SipSession sipSession) {
        // Also returns true when no bank entry is found, without looking at the items.
        return anyEndDateMatches(items, sipSession);
    }

    public static com.briteTo.transaction.model2.BankDetails getOtmBank(com.briteTo.transaction.sip.registration.SipSession sipSession) {
        // Same lookup as findBankDetails, keyed on the session record's own reference.
        return findBankDetails(sipSession);
    }

    public static com.briteTo.transaction.model2.BankDetails findBank(com.briteTo.transaction.sip.registration.SipSession sipSession, java.lang.String sipBankRef) {
        // Unlike getOtmBank, the reference comes from the caller. The session record still decides
        // whether the key fields or the hash text are matched.
        return findBankDetailsByRef(sipSession, sipBankRef);
    }

    public static boolean isCurrentMonthAmountExceeded(java.lang.String amount, com.briteTo.transaction.sip.registration.SipSession sipSession) {
        return isAboveAmountLimit(amount, sipSession);
    }

    public static boolean isWithinLimits(java.lang.String amount, java.lang.String schFrequency, java.lang.String minPerMonth, java.lang.String minPerQuarter) {
        return isAmountAllowed(amount, schFrequency, minPerMonth, minPerQuarter);
    }

    public static boolean isRelatedSipTopupLesser(java.lang.String amount, com.briteTo.transaction.sip.SipTransactionItem.SipSchemeCallback topUpInfo) {
        return isWithinTopUpCap(amount, topUpInfo);
    }

    public static boolean isOtmAvailable(boolean instantTransaction, com.briteTo.transaction.model.TransactionOrder transactionOrder) {
        return hasBankAccounts(instantTransaction, transactionOrder);
    }

    public static java.util.List<com.briteTo.transaction.model2.BankDetails> getRegisteredMandates(com.briteTo.transaction.sip.registration.SipSession sipSession) {
        return collectIsipAllowedBanks(sipSession);
    }

    public static java.lang.String formatEndDate(java.lang.String timestamp) {
        // formatEndDate and formatOmExpiry perform the same conversion, so either gives "" for
        // empty or unparseable input.
        return reformatTimestamp(timestamp);
    }

    public static java.lang.String formatOmExpiry(java.lang.String timestamp) {
        return reformatTimestamp(timestamp);
    }

    public static boolean isFrequencyRestricted(com.briteTo.transaction.sip.SipTransactionItem item) {
        return isQuarterly(item);
    }

    public static boolean canSkipConfirmation(java.util.List<com.briteTo.transaction.sip.SipTransactionItem> items) {
        return allItemsValid(items);
    }

    /** SIP Plus terms must be accepted when any scheme is registered as SIP Plus. */
    public static boolean requiresTermsAcceptance(java.util.List<com.briteTo.transaction.request.SchemeDetails> details) {
        return containsSipPlusYes(details);
    }

    public static boolean canSubmitDirectly(java.util.List<com.briteTo.transaction.request.SchemeDetails> details) {
        return allSipPlusYesOrEmpty(details);
    }

    public static java.lang.String convertDate(java.lang.String dateText, java.lang.String from, java.lang.String to) {
        return formatWithPattern(dateText, from, to);
    }

    // The owner name field of an order holds the investor's date of birth. SIP Plus cover is
    // open from 18 to 51 years of age; the other checks need an adult.

    public static boolean isSipPlusEligible(java.lang.String dob) {
        // isSipPlusEligible, isSipPlusEnabled and isOwnerEligible all apply the same 18-to-51
        // check. The five methods after them apply the adult check with three accepted formats,
        // and isValidCode the adult check with one format.
        return isAgeBetween18And51(dob);
    }

    public static boolean isSipPlusEnabled(java.lang.String dob) {
        return isAgeBetween18And51(dob);
    }

    public static boolean isOwnerEligible(java.lang.String dob) {
        return isAgeBetween18And51(dob);
    }

    public static boolean isMajor(java.lang.String dob) {
        return isAdultAnyFormat(dob);
    }

    public static boolean isEligibleAge(java.lang.String dob) {
        return isAdultAnyFormat(dob);
    }

    public static boolean isOwnerNameValid(java.lang.String dob) {
        return isAdultAnyFormat(dob);
    }

    public static boolean isOwnerNameRestricted(java.lang.String dob) {
        return isAdultAnyFormat(dob);
    }

    public static boolean isNreName(java.lang.String dob) {
        return isAdultAnyFormat(dob);
    }

    public static boolean isValidCode(java.lang.String dob) {
        // Only numeric day-month-year is accepted here, so an ISO date that isMajor accepts makes
        // this return false.
        return isAdultDdMmYyyy(dob);
    }

    /** Tax status "01" is an individual resident in India. */
    public static boolean isResidentStatus(java.lang.String taxStatus) {
        return "01".equals(taxStatus);
    }

    /** The placeholder the server sends for an unknown date of birth, as formatDateOfBirth writes it. */
    private static final java.lang.String DEFAULT_DATE = "01-01-1900";

    /** True for the placeholder date of birth (see DEFAULT_DATE). */
    public static boolean isDefaultDate(java.lang.String date) {
        // This is an exact string match, so the same date in another format or with spaces does
        // not count as the placeholder. Null gives false.
        return DEFAULT_DATE.equals(date);
    }
}
