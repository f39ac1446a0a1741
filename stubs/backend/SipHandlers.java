/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints of the
 * transaction area's SIP family (SIP, renewal, top-up, SIP Plus, nominee) jobs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import static backend.TransactionHandlers.on;
import static backend.CoreHandlers.plain;
import static backend.TransactionHandlers.row;
import static backend.TransactionHandlers.str;

/**
 * SIPs live in "sips" (the SipTransaction fields: SR_NO, FOLIO_NO, SCH_CODE, AMOUNT, START_DATE,
 * END_DATE, BROKER_CODE, OTM_FLAG..., with the owner's userId and a STATUS of ACTIVE or RENEWED).
 * An active SIP whose end date falls within the next three months is due for renewal.
 */
final class SipHandlers {

    /** SIPs a page of the renewal list holds. */
    private static final int PAGE = 10;
    /** Months ahead within which an ending SIP is due for renewal. */
    private static final int DUE_MONTHS = 3;
    /** The smallest top-up amount, in steps of 100. */
    private static final long MIN_TOP_UP = 100;

    private SipHandlers() {
    }

    static void register(StubBackend backend) {
        renewal(backend);
        on(backend, "InvestorService.svc/JSON/GetSIPInvBank", request -> {
            // The folio's bank accounts that a SIP can debit: with IsOtm "Y" only those with a
            // registered one-time mandate; with a BankCode only that bank's.
            JsonObject body = request.json();
            JsonArray banks = new JsonArray();
            for (JsonObject account : TransactionHandlers.rows(backend, "bankAccounts", "FOLIO_NO", plain(str(body, "p_strfolio")))) {
                if ("Y".equalsIgnoreCase(str(body, "IsOtm")) && !"Y".equals(str(account, "OTM_FLAG"))
                        || !str(body, "BankCode").isEmpty() && !str(body, "BankCode").equals(str(account, "BANK_CODE"))) {
                    continue;
                }
                JsonObject bank = new JsonObject();
                for (String field : new String[]{"BANK_CODE", "BANK_NAME", "AMT_LIMIT", "BANK_AC_NO", "OM_UMRN", "OM_EXPIRY_DATE"}) {
                    bank.addProperty(field, str(account, field));
                }
                bank.addProperty("ACTYPE", str(account, "BANK_AC_TYPE"));
                bank.addProperty("BANK_BRANCH", str(account, "IFSC"));
                bank.addProperty("ISIP_ALLOWED", "Y");
                banks.add(bank);
            }
            return StubBackend.Response.json(banks);
        });
        on(backend, "InvestorService.svc/JSON/SubmitSIP", request -> submit(backend, request.json()));
        on(backend, "InvestorService.svc/JSON/GetFreedomSIP", request -> {
            // The durations a SIP can run for (Mode FRDSIP), from "sipDurations": each TENURE
            // names its months, with the MULTIPLIER of a freedom SIP's monthly SWP. The investor's
            // form lists its LABEL, picks by CODE (the label), and reads VALUE (its years), RATE and NAME (sent as SIPTenure).
            JsonArray durations = new JsonArray();
            if ("FRDSIP".equalsIgnoreCase(plain(str(request.json(), "Mode")))) {
                for (JsonObject duration : backend.table("sipDurations")) {
                    JsonObject row = duration.deepCopy();
                    row.addProperty("LABEL", str(duration, "TENURE"));
                    row.addProperty("CODE", str(duration, "TENURE"));
                    row.addProperty("VALUE", String.valueOf(Integer.parseInt(str(duration, "TENURE").split(" ")[0]) / 12.0));
                    row.addProperty("RATE", str(duration, "MULTIPLIER"));
                    row.addProperty("NAME", str(duration, "TENURE"));
                    // The distributor's form finds the duration picked by FUND_CODE and sends its FUND_NAME.
                    row.addProperty("FUND_CODE", str(duration, "TENURE"));
                    row.addProperty("FUND_NAME", str(duration, "TENURE"));
                    durations.add(row);
                }
            }
            return StubBackend.Response.json(durations);
        });
        on(backend, "InvestorService.svc/JSON/GETFREEDOMSIP2SCHEME", request -> {
            // The schemes a Freedom SIP's units move to (FRDM_SIP_TARGET "Y"); given the source
            // scheme's Allowfrdm2code, those whose ALLOW_FREEDOM_SIP2 (missing: "N") is that code;
            // ordered by the field that "flag" names (sch_name).
            JsonObject body = request.json();
            String code = plain(str(body, "Allowfrdm2code"));
            String order = plain(str(body, "flag")).toUpperCase(Locale.US);
            List<JsonObject> targets = TransactionHandlers.rows(backend, "schemes", "FRDM_SIP_TARGET", "Y");
            targets.removeIf(scheme -> !code.isEmpty() && !code.equalsIgnoreCase(str(scheme, "ALLOW_FREEDOM_SIP2").isEmpty() ? "N" : str(scheme, "ALLOW_FREEDOM_SIP2")));
            targets.sort((a, b) -> str(a, order).compareToIgnoreCase(str(b, order)));
            return StubBackend.Response.json(targets);
        });
        schemeLists(backend);
    }

    /**
     * The scheme types and schemes that a distributor's SIP form and trigger on maturity form
     * offer (IprutouchService): the types that hold schemes, and the schemes of a type ("strSchType",
     * its code or name) in a plan ("strBrokSchType" or "strChannel": "D" direct, "R" regular), for
     * a SIP ("strMode" SIP or "strChkCorp" SIP) only those that take SIPs.
     */
    private static void schemeLists(StubBackend backend) {
        on(backend, "IprutouchService.svc/JSON/GetSchemeType", request -> {
            JsonArray types = new JsonArray();
            for (JsonObject type : backend.table("schemeTypes")) {
                if (!TransactionHandlers.rows(backend, "schemes", "SCH_TYPE", str(type, "SCHEME_TYPE_CODE")).isEmpty()) {
                    types.add(type);
                }
            }
            return StubBackend.Response.json(types);
        });
        on(backend, "IprutouchService.svc/JSON/GetSchemeCode", request -> {
            JsonObject body = request.json();
            String plan = plain(str(body, "strBrokSchType")).isEmpty() ? plain(str(body, "strChannel")) : plain(str(body, "strBrokSchType"));
            boolean sip = "SIP".equalsIgnoreCase(plain(str(body, "strMode"))) || "SIP".equalsIgnoreCase(plain(str(body, "strChkCorp")));
            return StubBackend.Response.json(schemesOf(backend, plain(str(body, "strSchType")), plan, sip ? "SIP_ALLOWED" : null));
        });
    }

    /**
     * The schemes of a type (its code or name), or the scheme of a code, in a plan ("D" direct,
     * "R" regular), as every GetSchemeCode lists them; given a flag (SIP_ALLOWED, PUR_ALLOWED),
     * those whose flag is "Y". Asked for no type (iSave's list), the schemes that take iSave.
     */
    static List<JsonObject> schemesOf(StubBackend backend, String type, String plan, String allowed) {
        JsonObject named = row(backend, "schemeTypes", "SCHEME_TYPE_NAME", type);
        List<JsonObject> schemes = type.isEmpty() ? TransactionHandlers.rows(backend, "schemes", "ALLOW_ISAVE", "Y")
                : TransactionHandlers.rows(backend, "schemes", "SCH_TYPE", named == null ? type : str(named, "SCHEME_TYPE_CODE"));
        if (schemes.isEmpty()) {
            // Scheme Details' SIP asks by the scheme's own code: that scheme.
            schemes = TransactionHandlers.rows(backend, "schemes", "SCH_CODE", type);
        }
        schemes.removeIf(scheme -> !plan.equalsIgnoreCase(str(scheme, "plan")) || allowed != null && !"Y".equals(str(scheme, allowed)));
        return schemes;
    }

    /**
     * The renewal list: an investor's due SIPs (by the session's user), or a distributor's (by
     * BrokerCode) grouped into the months they end in.
     */
    private static void renewal(StubBackend backend) {
        on(backend, "InvestorService.svc/JSON/SIPRenewalCount", request -> {
            JsonObject body = request.json();
            List<JsonObject> due = due(backend, body);
            if (!"D".equals(str(body, "AppType"))) {
                JsonObject out = new JsonObject();
                out.addProperty("CNT", due.size());
                out.addProperty("MSG", due.size() == 1 ? "SIP is due for renewal" : "SIPs are due for renewal");
                return StubBackend.Response.json(out);
            }
            TreeMap<String, JsonObject> months = new TreeMap<>();
            for (JsonObject sip : due) {
                Calendar end = Calendar.getInstance();
                end.setTime(date(str(sip, "END_DATE")));
                String key = String.format(Locale.US, "%04d%02d", end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1);
                JsonObject month = months.computeIfAbsent(key, k -> {
                    JsonObject m = new JsonObject();
                    m.addProperty("MONTH", end.get(Calendar.MONTH) + 1);
                    m.addProperty("YEAR", end.get(Calendar.YEAR));
                    m.addProperty("MONTH_KEY", k);
                    m.addProperty("DUE_COUNT", 0);
                    return m;
                });
                month.addProperty("DUE_COUNT", month.get("DUE_COUNT").getAsInt() + 1);
            }
            JsonArray out = new JsonArray();
            months.values().forEach(out::add);
            return StubBackend.Response.json(out);
        });
        on(backend, "InvestorService.svc/JSON/SIPRenewalList", request -> {
            JsonObject body = request.json();
            String monthKey = str(body, "MonthYear");
            List<JsonObject> due = new ArrayList<>();
            for (JsonObject sip : due(backend, body)) {
                Calendar end = Calendar.getInstance();
                end.setTime(date(str(sip, "END_DATE")));
                String key = String.format(Locale.US, "%04d%02d", end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1);
                if (monthKey.isEmpty() || monthKey.equals(key)) {
                    due.add(sip);
                }
            }
            int start = Math.max(1, Integer.parseInt(str(body, "StartIndex").isEmpty() ? "1" : str(body, "StartIndex")));
            JsonArray page = new JsonArray();
            for (int i = start - 1; i < due.size() && i < start - 1 + PAGE; i++) {
                JsonObject sip = due.get(i).deepCopy();
                sip.remove("userId");
                sip.remove("STATUS");
                page.add(sip);
            }
            return StubBackend.Response.json(page);
        });
    }

    /** The active SIPs of the caller that end within DUE_MONTHS, in SR_NO order. */
    private static List<JsonObject> due(StubBackend backend, JsonObject body) {
        boolean distributor = "D".equals(str(body, "AppType"));
        JsonObject session = row(backend, "sessions", "token", str(body, "Token"));
        String userId = session == null ? str(body, "UserId") : str(session, "userId");
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MONTH, DUE_MONTHS);
        List<JsonObject> due = new ArrayList<>();
        List<JsonObject> all = backend.table("sips");
        synchronized (all) {
            for (JsonObject sip : all) {
                boolean mine = distributor ? !str(body, "BrokerCode").isEmpty() && str(body, "BrokerCode").equalsIgnoreCase(str(sip, "BROKER_CODE"))
                        : !userId.isEmpty() && userId.equalsIgnoreCase(str(sip, "userId"));
                Date end = date(str(sip, "END_DATE"));
                if (mine && "ACTIVE".equals(str(sip, "STATUS")) && end != null && end.before(limit.getTime())) {
                    due.add(sip);
                }
            }
        }
        due.sort((a, b) -> Integer.compare(a.get("SR_NO").getAsInt(), b.get("SR_NO").getAsInt()));
        return due;
    }

    /**
     * Registers a SIP for each scheme line of SchInfo (SchCode, SchAmt, SIPDate, SIPDateFrom,
     * SIPDateTo, Frequency, the top-up fields, SIPPlus, a Freedom SIP's FreedomSIP, SWPAmt, TargetSchCode,
     * SWPDate and SIPTenure) with the request's folio, broker, mandate (OTM
     * unless no OM_UMRN is sent or InstrType is Q, a Non-OTM SIP's) and SIP Plus nominee. A line is
     * refused, with its reason in STATUS and no TRXN_ID, when the session is not the folio owner's
     * or a distributor's, the scheme takes no SIPs, the amount is below its
     * minimum SIP, the dates are missing or out of order, the top-up is below Rs. 100 or not in steps
     * of 100, SIP Plus is asked of a scheme without it, a SIP Plus nominee has no name, or a Freedom SIP
     * names no target scheme (FRDM_SIP_TARGET) or no SWP date after its end date. A renewal
     * (RecId naming an active SIP of the folio) marks the old SIP RENEWED.
     */
    private static StubBackend.Response submit(StubBackend backend, JsonObject body) {
        String folioNo = plain(str(body, "FolioNo")).split("/")[0];
        JsonObject session = row(backend, "sessions", "token", str(body, "Token"));
        JsonObject folio = row(backend, "folios", "FOLIO_NO", folioNo);
        boolean allowed = session != null && folio != null
                && ("D".equals(str(session, "type")) || str(session, "userId").equalsIgnoreCase(str(folio, "userId")));
        boolean nominee = "Y".equalsIgnoreCase(str(body, "Nom_For_Insurance"));
        JsonArray result = new JsonArray();
        JsonArray lines = body.has("SchInfo") && body.get("SchInfo").isJsonArray() ? body.getAsJsonArray("SchInfo") : new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject scheme = row(backend, "schemes", "SCH_CODE", str(line, "SchCode"));
            long amount = number(str(line, "SchAmt"));
            boolean topUp = str(line, "TopUpReq").toUpperCase(Locale.US).startsWith("Y");
            long topUpAmount = number(str(line, "TopUpAmount"));
            boolean sipPlus = "Y".equalsIgnoreCase(str(line, "SIPPlus"));
            boolean freedom = "Y".equalsIgnoreCase(str(line, "FreedomSIP"));
            JsonObject target = row(backend, "schemes", "SCH_CODE", str(line, "TargetSchCode"));
            Date from = date(str(line, "SIPDateFrom"));
            Date to = date(str(line, "SIPDateTo"));
            Date swpDate = date(str(line, "SWPDate"));
            String message = !allowed ? "Your session has expired. Please log in again."
                    : scheme == null || !"Y".equals(str(scheme, "SIP_ALLOWED")) ? "This scheme does not accept SIPs."
                    : amount < number(str(scheme, "MONTH_SIP_AMOUNT")) ? "The SIP amount is below the scheme's minimum of Rs. " + str(scheme, "MONTH_SIP_AMOUNT") + "."
                    : from == null || to == null || !from.before(to) ? "The SIP end date must come after its start date."
                    : topUp && str(line, "TopUpPerc").isEmpty() && (topUpAmount < MIN_TOP_UP || topUpAmount % 100 != 0)
                    ? "The top-up amount must be at least Rs. " + MIN_TOP_UP + ", in multiples of Rs. 100."
                    : sipPlus && !"Y".equals(str(scheme, "ALLOW_SIP_PLUS")) ? "SIP Plus is not available in this scheme."
                    : sipPlus && nominee && str(body, "Nom_Name").trim().isEmpty() ? "Please give the name of the SIP Plus nominee."
                    : freedom && (target == null || !"Y".equals(str(target, "FRDM_SIP_TARGET"))) ? "Please choose a Freedom SIP target scheme."
                    : freedom && (swpDate == null || !to.before(swpDate)) ? "The SWP date must come after the SIP end date."
                    : "";
            JsonObject item = new JsonObject();
            item.addProperty("SCHEME_NAME", scheme == null ? "" : str(scheme, "SCH_NAME"));
            item.addProperty("AMOUNT", amount);
            if (!message.isEmpty()) {
                item.addProperty("STATUS", message);
                item.addProperty("TRXN_ID", "");
                result.add(item);
                continue;
            }
            String urn = String.valueOf(50000000 + backend.table("sips").size() + 1);
            JsonObject sip = new JsonObject();
            sip.addProperty("SR_NO", backend.table("sips").size() + 1);
            sip.addProperty("userId", str(folio, "userId"));
            sip.addProperty("STATUS", "ACTIVE");
            sip.addProperty("URN", urn);
            sip.addProperty("INV_NAME", str(folio, "INV_NAME"));
            sip.addProperty("MOBILE", str(folio, "MOBILE"));
            sip.addProperty("EMAIL", str(folio, "EMAIL"));
            sip.addProperty("FOLIO_NO", folioNo);
            sip.addProperty("CHK_DIGIT", str(folio, "CHK_DIGIT"));
            sip.addProperty("FOLIO_CHKDIGIT", str(folio, "FOLIO"));
            sip.addProperty("SCH_CODE", str(scheme, "SCH_CODE"));
            sip.addProperty("SCH_NAME", str(scheme, "SCH_NAME"));
            sip.addProperty("SCH_OPT_CODE", str(line, "SchOptCode"));
            sip.addProperty("SCH_TYPE_CODE", str(scheme, "SCH_TYPE"));
            sip.addProperty("AMOUNT", String.valueOf(amount));
            sip.addProperty("FREQENCY", frequencyName(str(line, "Frequency")));
            sip.addProperty("SIP_DATE", str(line, "SIPDate"));
            sip.addProperty("START_DATE", format(from));
            sip.addProperty("END_DATE", format(to));
            sip.addProperty("BROKER_CODE", plain(str(body, "Brokcode")));
            sip.addProperty("BANK_CODE", str(body, "BankCode"));
            sip.addProperty("OM_UMRN", str(body, "OM_UMRN"));
            sip.addProperty("OTM_FLAG", str(body, "OM_UMRN").isEmpty() || "Q".equals(str(body, "InstrType")) ? "N" : "Y");
            sip.addProperty("TOPUP_AMOUNT", topUp ? String.valueOf(topUpAmount) : "");
            sip.addProperty("TOPUP_PERC", topUp ? str(line, "TopUpPerc") : "");
            sip.addProperty("TOPUP_FREQ", topUp ? str(line, "TopUpFrequency") : "");
            sip.addProperty("TOPUP_CAP_AMOUNT", topUp ? str(line, "TopupCapAmount") : "");
            sip.addProperty("TOPUP_CAP_DATE", topUp ? str(line, "TopupCapDate") : "");
            sip.addProperty("SIP_PLUS", sipPlus ? "Y" : "N");
            sip.addProperty("NOMINEE_NAME", sipPlus && nominee ? str(body, "Nom_Name") : "");
            sip.addProperty("NOMINEE_RELATION", sipPlus && nominee ? str(body, "Relationship") : "");
            sip.addProperty("NOMINEE_DOB", sipPlus && nominee ? str(body, "DOB_OF_Nominee") : "");
            sip.addProperty("FREEDOM_SIP", freedom ? "Y" : "N");
            sip.addProperty("SWP_AMOUNT", freedom ? str(line, "SWPAmt") : "");
            sip.addProperty("TARGET_SCH_CODE", freedom ? str(target, "SCH_CODE") : "");
            sip.addProperty("SWP_DATE", freedom ? format(swpDate) : "");
            sip.addProperty("SIP_TENURE", freedom ? str(line, "SIPTenure") : "");
            sip.addProperty("ALLOW_SIP_PLUS", str(scheme, "ALLOW_SIP_PLUS"));
            sip.addProperty("MONTH_SIP_AMOUNT", str(scheme, "MONTH_SIP_AMOUNT"));
            JsonObject renewed = row(backend, "sips", "SR_NO", str(body, "RecId"));
            if (renewed != null && folioNo.equals(str(renewed, "FOLIO_NO")) && "ACTIVE".equals(str(renewed, "STATUS"))) {
                renewed.addProperty("STATUS", "RENEWED");
                sip.addProperty("RENEWAL_OF", str(renewed, "SR_NO"));
            }
            backend.table("sips").add(sip);
            item.addProperty("STATUS", "Registered");
            item.addProperty("TRXN_ID", urn);
            item.addProperty("URN", urn);
            result.add(item);
        }
        return StubBackend.Response.json(result);
    }

    /**
     * The name of the frequency the app sends as a code (SipTransactionItem.toFrequencyCode), as
     * the seeded SIPs hold it and the SIP history shows it.
     */
    private static String frequencyName(String code) {
        String[] names = {"Monthly", "Quarterly", "Daily", "Weekly", "Fortnightly"};
        int index = (int) number(code) - 1;
        return index >= 0 && index < names.length ? names[index] : code;
    }

    private static long number(String value) {
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A date as the app writes them (dd-MM-yyyy, dd/MM/yyyy, dd-MMM-yyyy), or null. */
    static Date date(String value) {
        for (String pattern : new String[]{"dd-MMM-yyyy", "dd-MM-yyyy", "dd/MM/yyyy", "MM/dd/yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(value.trim());
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return null;
    }

    private static String format(Date date) {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date);
    }
}
