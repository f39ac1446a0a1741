/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * distributortransaction area's jobs call.
 */
package backend;

import static backend.CoreHandlers.plain;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

final class DistributorHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();

    private DistributorHandlers() {
    }

    static void register(StubBackend backend) {
        registration(backend);
        clients(backend);
        analytics(backend);
        services(backend);
        calendar(backend);
        chairmanCircle(backend);
        redeem(backend);
    }

    /**
     * Registration, activation and credential help of a distributor, against the "distributors"
     * collection (arn, name, email, mobile, registered, activated, userName, password) and the
     * OTPs sent for registration ("distributorOtps": otpId, arn, otp).
     */
    private static void registration(StubBackend backend) {
        on(backend, "IprutouchService.svc/JSON/VerifyARN", request -> {
            JsonObject d = row(backend, "distributors", "arn", plain(request.param("arnNo")));
            JsonObject agent = new JsonObject();
            agent.addProperty("flag", d == null ? "N" : "Y");
            if (d != null) {
                agent.addProperty("email", str(d, "email"));
                agent.addProperty("mobileNo", str(d, "mobile"));
                agent.addProperty("mskEmail", maskedEmail(d));
                agent.addProperty("mskMobileNo", mask(str(d, "mobile"), str(d, "mobile").length() - 4));
                agent.addProperty("emplStatusMsg", "");
            }
            return StubBackend.Response.json(agent);
        });
        on(backend, "IprutouchService.svc/JSON/RegisterDistributor", request -> {
            JsonObject body = request.json();
            String arn = plain(str(body, "strBrokerCD"));
            String mode = plain(str(body, "strMode"));
            JsonObject d = row(backend, "distributors", "arn", arn);
            JsonObject out = new JsonObject();
            if ("RU".equals(mode)) {
                // STATUS "1" carries an OTP failure in OTPERR (2 invalid); "0" with OTPERR "1" is
                // a registration, "4" a distributor registered already.
                JsonObject otp = row(backend, "distributorOtps", "otpId", plain(str(body, "OTPID")));
                boolean valid = d != null && otp != null && arn.equals(str(otp, "arn"))
                        && str(otp, "otp").equals(plain(str(body, "OTPText")));
                String error = !valid ? "2" : bool(d, "registered") ? "4" : "1";
                if ("1".equals(error)) {
                    d.addProperty("registered", true);
                    backend.table("distributorOtps").remove(otp);
                }
                out.addProperty("STATUS", valid ? "0" : "1");
                out.addProperty("OTPERR", CoreHandlers.aesEncrypt(error));
                return StubBackend.Response.json(out);
            }
            // GOTP and ROTP: a new OTP for a known ARN with its own e-mail and mobile number,
            // reported as sent on both ("1"); "0" for any other combination.
            boolean known = d != null && str(d, "email").equalsIgnoreCase(plain(str(body, "strEmail")))
                    && str(d, "mobile").equals(plain(str(body, "strMobile")));
            String status = known ? "1" : "0";
            if (known) {
                JsonObject otp = new JsonObject();
                otp.addProperty("otpId", String.valueOf(100000 + RANDOM.nextInt(900000)));
                otp.addProperty("arn", arn);
                otp.addProperty("otp", String.valueOf(100000 + RANDOM.nextInt(900000)));
                backend.table("distributorOtps").add(otp);
                out.addProperty("OTPID", str(otp, "otpId"));
            }
            out.addProperty("STATUS", CoreHandlers.aesEncrypt(status));
            return StubBackend.Response.json(out);
        });
        on(backend, "IprutouchService.svc/JSON/ActivateDistributor", request -> {
            // 1 activated, 3 no such ARN, 4 e-mail not the registered one, 5 user name taken,
            // 0 not registered yet.
            JsonObject body = request.json();
            JsonObject d = row(backend, "distributors", "arn", plain(str(body, "strBrokerCd")));
            String userName = plain(str(body, "strUserName"));
            // The app sends the e-mail as VerifyARN showed it, masked.
            String email = plain(str(body, "strEmail"));
            JsonObject taken = row(backend, "distributors", "userName", userName);
            String status = d == null ? "3"
                    : !email.equalsIgnoreCase(str(d, "email")) && !email.equals(maskedEmail(d)) ? "4"
                    : taken != null && taken != d ? "5"
                    : !bool(d, "registered") ? "0" : "1";
            if ("1".equals(status)) {
                d.addProperty("userName", userName);
                d.addProperty("password", plain(str(body, "strPassword")));
                d.addProperty("activated", true);
            }
            return status(status);
        });
        on(backend, "IprutouchService.svc/JSON/ForgotPassword", request -> {
            // U mails the user name, P a new password, when the ARN, e-mail (and for P the user
            // name) are the distributor's; the mails sent are kept in "distributorMails".
            JsonObject body = request.json();
            String type = str(body, "TYPE");
            JsonObject d = row(backend, "distributors", "arn", plain(str(body, "ARN")));
            boolean match = d != null && d.has("userName")
                    && str(d, "email").equalsIgnoreCase(plain(str(body, "EMAIL")))
                    && ("U".equals(type) || str(d, "userName").equals(plain(str(body, "USER"))));
            if (match) {
                JsonObject mail = new JsonObject();
                mail.addProperty("to", str(d, "email"));
                if ("U".equals(type)) {
                    mail.addProperty("userName", str(d, "userName"));
                } else {
                    String password = "Pw@" + (100000 + RANDOM.nextInt(900000));
                    d.addProperty("password", password);
                    mail.addProperty("password", password);
                }
                backend.table("distributorMails").add(mail);
            }
            return status(match ? "1" : "0");
        });
    }

    /**
     * The distributor's clients ("ifaClients": one row a folio, with arn, folio, chkDigit, name,
     * pan, mobile, email, kyc, otm, ...) and what they hold ("ifaHoldings": one row a folio and
     * scheme, the one store of holdings that the switch, STP and SWP read as well).
     */
    private static void clients(StubBackend backend) {
        on(backend, "IprutouchService.svc/JSON/SearchClient", request -> {
            // Every criterion the app filled in must match one of the folio's identifying
            // fields: a folio by its start, a name by a part of it, the rest exactly.
            JsonObject body = request.json();
            List<String> terms = new ArrayList<>();
            for (String key : new String[]{"Name", "Folio", "PAN", "Email", "Mobile"}) {
                String v = plain(str(body, key)).trim();
                if (!v.isEmpty()) {
                    terms.add(v.toUpperCase());
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : clientsOf(backend, plain(str(body, "ARN")))) {
                boolean all = !terms.isEmpty();
                for (String t : terms) {
                    all &= str(c, "folio").startsWith(t) || t.equalsIgnoreCase(str(c, "pan"))
                            || t.equals(str(c, "mobile")) || t.equalsIgnoreCase(str(c, "email"))
                            || str(c, "name").toUpperCase().contains(t);
                }
                if (all) {
                    out.add(investorDetails(backend, c));
                }
            }
            return StubBackend.Response.json(out);
        });
        on(backend, "IprutouchService.svc/JSON/Portfolio_ConsIFA", request -> {
            // A client's portfolio as the distributor sees it: the folios of the PAN with the
            // logged-in distributor, each at its value, and the share of each asset class.
            JsonObject body = request.json();
            JsonObject d = row(backend, "distributors", "userName", plain(str(body, "Userid")));
            List<JsonObject> own = holdingsOfPan(holdings(backend, str(d, "arn")), str(body, "PanNo"));
            JsonArray folios = new JsonArray();
            for (JsonObject c : clientsOf(backend, str(d, "arn"))) {
                if (str(c, "pan").equals(str(body, "PanNo"))) {
                    JsonObject f = new JsonObject();
                    f.addProperty("folio_no", str(c, "folio"));
                    f.addProperty("chkDigit", str(c, "chkDigit"));
                    f.addProperty("NAME", str(c, "name"));
                    f.addProperty("Pan_no", str(c, "pan"));
                    f.addProperty("MktValue", num(investorDetails(backend, c), "AUM"));
                    f.addProperty("Broker_tag", "SINGLE_BROKER");
                    f.addProperty("Last_Modify_Date", date(-num(c, "lastTxnDaysAgo"), "dd/MM/yyyy"));
                    f.addProperty("Last_Upd_Status", "Y");
                    folios.add(f);
                }
            }
            double cost = 0;
            double market = 0;
            Map<String, Double> classes = new LinkedHashMap<>();
            for (JsonObject h : own) {
                cost += num(h, "invested");
                market += value(h);
                classes.merge(assetClass(h), value(h), Double::sum);
            }
            JsonArray pie = new JsonArray();
            for (Map.Entry<String, Double> e : classes.entrySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("asset_class", e.getKey());
                a.addProperty("percentage", Math.round(e.getValue() / market * 10000) / 10000.0);
                a.addProperty("Pan_no", str(body, "PanNo"));
                pie.add(a);
            }
            JsonObject out = new JsonObject();
            out.add("PieChartIFA", pie);
            out.add("FolioDtlsIFA", folios);
            out.addProperty("COST_VALUE", Math.round(cost * 100) / 100.0);
            out.addProperty("MARKET_VALUE", Math.round(market * 100) / 100.0);
            return StubBackend.Response.json(out);
        });
        on(backend, "IprutouchService.svc/JSON/Portfolio_folioIFA", request -> {
            // One folio of the logged-in distributor's client, as Portfolio_folio answers an
            // investor (InvestorHandlers.holdings): each scheme's row of the stand-in's schemes (with
            // what the scheme allows), held at its NAV, the folio's cost and value and the share of
            // each asset class.
            JsonObject body = request.json();
            JsonObject d = row(backend, "distributors", "userName", plain(str(body, "Userid")));
            String folio = plain(str(body, "folio_no"));
            JsonObject c = row(backend, "ifaClients", "folio", folio);
            List<JsonObject> schemes = new ArrayList<>();
            for (JsonObject h : holdingsOf(backend, folio)) {
                JsonObject listed = row(backend, "investorSchemes", "sch_name", str(h, "schName"));
                // Only the distributor who serves the folio sees it.
                if (d != null && c != null && str(d, "arn").equalsIgnoreCase(str(c, "arn")) && num(h, "units") > 0 && listed != null) {
                    JsonObject scheme = listed.deepCopy();
                    scheme.addProperty("schcode", str(h, "schCode"));
                    schemes.add(InvestorHandlers.valued(scheme, num(h, "units"), num(h, "nav"), num(h, "invested"), (int) num(h, "allotDaysAgo")));
                }
            }
            JsonObject out = InvestorHandlers.valuation(schemes);
            JsonArray rows = new JsonArray();
            schemes.forEach(rows::add);
            out.add("SingleFolioDtls", rows);
            return StubBackend.Response.json(out);
        });
        on(backend, "IprutouchService.svc/JSON/GetOTMList", request -> {
            // Types I and L list every folio of the distributor (L for its OTM status), and
            // PENDING_KYC the investors whose KYC or PAN link is not complete.
            JsonObject body = request.json();
            String type = str(body, "Type");
            JsonArray out = new JsonArray();
            for (JsonObject c : clientsOf(backend, plain(str(body, "BrokCode")))) {
                if ("PENDING_KYC".equals(type)) {
                    // Category 1: KYC not done; category 2: PAN not linked to Aadhaar.
                    boolean kyc = !"Y".equals(str(c, "kyc"));
                    if (kyc || "false".equals(str(c, "panLinked"))) {
                        JsonObject i = new JsonObject();
                        i.addProperty("CUST_TYPE", str(c, "custType"));
                        i.addProperty("MOBILE", str(c, "mobile"));
                        i.addProperty("EMAIL", str(c, "email"));
                        i.addProperty("FOLIO", str(c, "folio"));
                        i.addProperty("PAN_NO", str(c, "pan"));
                        i.addProperty("INV_NAME", str(c, "name"));
                        i.addProperty("CATEGORY", kyc ? "KYC pending" : "PAN not linked");
                        i.addProperty("CATEGORY_CODE", kyc ? "1" : "2");
                        i.addProperty("DOCUMENT_LINK", "");
                        i.addProperty("SEND_LINK", "Y");
                        out.add(i);
                    }
                } else {
                    out.add(investorDetails(backend, c));
                }
            }
            return StubBackend.Response.json(out);
        });
    }

    /**
     * The briefcase's reports on the distributor's clients. Get_IFA_Analytics answers by the
     * request's Mode: each mode picks holdings (or whole investors, by PAN) from the store, and
     * each row carries the fields of every report model, read by the screen that asked.
     */
    private static void analytics(StubBackend backend) {
        on(backend, "InvestorService.svc/JSON/Get_IFA_Analytics", request -> {
            JsonObject body = request.json();
            String mode = plain(str(body, "Mode"));
            String fund = plain(str(body, "FundCode"));
            List<JsonObject[]> all = holdings(backend, plain(str(body, "AMFI_REGN_NO")));
            JsonArray out = new JsonArray();
            if (mode.equals("SUG") || mode.equals("SMG")) {
                // Close-ended scheme groups still to mature (SUG) or matured (SMG), one row each.
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject[] ch : all) {
                    JsonObject ce = ch[1].getAsJsonObject("closeEnded");
                    if (ce != null && (num(ce, "maturesInDays") >= 0) == mode.equals("SUG")) {
                        JsonObject g = groups.computeIfAbsent(str(ce, "group"), k -> fundGroup(ce));
                        g.addProperty("INVESTOR_COUNT", g.get("INVESTOR_COUNT").getAsInt() + 1);
                        g.addProperty("INV_COUNT", g.get("INVESTOR_COUNT").getAsInt());
                        g.addProperty("INVESTMENT_AMOUNT", g.get("INVESTMENT_AMOUNT").getAsDouble() + num(ch[1], "invested"));
                    }
                }
                groups.values().forEach(out::add);
                return StubBackend.Response.json(out);
            }
            for (JsonObject[] ch : all) {
                JsonObject c = ch[0];
                JsonObject h = ch[1];
                JsonObject sip = h.getAsJsonObject("sip");
                List<JsonObject> investor = holdingsOfPan(all, str(c, "pan"));
                boolean pick;
                switch (mode) {
                    case "SC":
                        pick = sip != null && "CEASED".equals(str(sip, "status"));
                        break;
                    case "SR":
                        pick = sip != null && "EXPIRED".equals(str(sip, "status"));
                        break;
                    case "SO":
                        pick = investor.stream().allMatch(x -> x.has("sip"));
                        break;
                    case "LO":
                        pick = investor.stream().noneMatch(x -> x.has("sip"));
                        break;
                    case "DO":
                        pick = num(c, "lastTxnDaysAgo") > 365;
                        break;
                    case "OE":
                        pick = investor.stream().allMatch(x -> str(x, "category").matches("EQUITY|ELSS"));
                        break;
                    case "OD":
                        pick = investor.stream().allMatch(x -> "DEBT".equals(str(x, "category")));
                        break;
                    case "NONBAF":
                        pick = investor.stream().noneMatch(x -> x.has("baf"));
                        break;
                    case "RD":
                        pick = h.has("dividend") && num(h.getAsJsonObject("dividend"), "daysAgo") <= 90;
                        break;
                    case "WB":
                        pick = h.has("redemption") && num(h.getAsJsonObject("redemption"), "daysAgo") <= 30;
                        break;
                    case "TP":
                        pick = num(h, "elssPrevFy") > 0 && num(h, "elssThisFy") == 0;
                        break;
                    case "SM":
                    case "SU":
                    case "SUN":
                        pick = h.has("closeEnded") && fund.equals(str(h.getAsJsonObject("closeEnded"), "group"));
                        break;
                    default:
                        pick = false;
                }
                if (pick) {
                    JsonObject row = analyticsRow(c, h);
                    if (mode.equals("OE") || mode.equals("DO")) {
                        // These reports flag an OTM as 1 or 0.
                        row.addProperty("OTM_STATUS", "Y".equals(str(c, "otm")) ? "1" : "0");
                    }
                    if (mode.equals("SUN")) {
                        // The trigger's list flags 1 a holding that a switch order has already left.
                        boolean switched;
                        synchronized (backend.table("orders")) {
                            switched = backend.table("orders").stream().anyMatch(o -> str(c, "folio").equals(str(o, "FOLIO_NO"))
                                    && str(h, "schCode").equals(str(o, "FROM_SCHEME_CODE")));
                        }
                        row.addProperty("ADVANCE_SWITCH_TRIGGERED_FLAG", switched ? "1" : "0");
                        // It gives the holding's option as its code, G or D.
                        row.addProperty("SCH_OPT", str(h, "option").substring(0, 1));
                    }
                    if (mode.equals("NONBAF")) {
                        // This report gives the last activity as dd-MM-yyyy.
                        row.addProperty("LAST_ACTIVE", date(-num(c, "lastTxnDaysAgo"), "dd-MM-yyyy"));
                    }
                    out.add(row);
                }
            }
            return StubBackend.Response.json(out);
        });
        on(backend, "InvestorService.svc/JSON/GetSIPTOBECEASED", request -> {
            // The active SIPs whose last instalment falls in the next 90 days.
            JsonArray out = new JsonArray();
            // The app sends the ARN under Source (with "ID" under ARN_no).
            String source = plain(request.param("Source"));
            for (JsonObject[] ch : holdings(backend, source.startsWith("ARN") ? source : plain(request.param("ARN_no")))) {
                JsonObject sip = ch[1].getAsJsonObject("sip");
                if (sip != null && "ACTIVE".equals(str(sip, "status"))
                        && num(sip, "endsInDays") >= 0 && num(sip, "endsInDays") <= 90) {
                    out.add(analyticsRow(ch[0], ch[1]));
                }
            }
            return StubBackend.Response.json(out);
        });
    }

    /**
     * The briefcase's services: a client's contact update, and OTM registration (the client's
     * banks, then the mandate, kept in "otmMandates").
     */
    private static void services(StubBackend backend) {
        on(backend, "IprutouchService.svc/JSON/UpdateContactDistr", request -> {
            // The new values the app sends replace the folio's; "N.A" stands for no old value.
            JsonObject body = request.json();
            JsonObject c = null;
            for (JsonObject x : clientsOf(backend, plain(str(body, "ARN_CODE")))) {
                c = plain(str(body, "FOLIO_NO")).equals(str(x, "folio")) ? x : c;
            }
            if (c == null) {
                return StubBackend.Response.error(400, "not a folio of this distributor");
            }
            String[][] fields = {{"NEW_MOBILE", "mobile"}, {"NEW_EMAIL", "email"},
                    {"NEW_RES_PHONE", "residencePhone"}, {"NEW_OFF_PHONE", "officePhone"}};
            for (String[] f : fields) {
                String v = plain(str(body, f[0]));
                if (!v.isEmpty() && !"N.A".equals(v)) {
                    c.addProperty(f[1], v);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", "1");
            return StubBackend.Response.json(out);
        });
        on(backend, "InvestorService.svc/JSON/OTM_EMandate", request -> {
            // The bank accounts of the investor's folios ("ifaBanks").
            String pan = plain(request.param("PAN_NO"));
            JsonArray out = new JsonArray();
            synchronized (backend.table("ifaBanks")) {
                for (JsonObject b : backend.table("ifaBanks")) {
                    if (pan.equalsIgnoreCase(str(b, "pan"))) {
                        JsonObject c = row(backend, "ifaClients", "folio", str(b, "folio"));
                        JsonObject i = new JsonObject();
                        i.addProperty("BANK_NAME", str(b, "bankName"));
                        i.addProperty("BANK_CODE", num(b, "bankCode"));
                        i.addProperty("BANK_ADDRESS", str(b, "address"));
                        i.addProperty("ACC_NO", str(b, "accNo"));
                        i.addProperty("ACC_TYPE", str(b, "accType"));
                        i.addProperty("IFSC_CODE", str(b, "ifsc"));
                        i.addProperty("MICR_CODE", str(b, "micr"));
                        i.addProperty("FOLIO_NO", str(b, "folio"));
                        i.addProperty("INV_NAME", str(c, "name"));
                        i.addProperty("PAN_NO", str(b, "pan"));
                        // "Y": the account can carry a mandate (the app ignores taps on others).
                        i.addProperty("MULTI_FOLIO_FLAG", "Y");
                        i.addProperty("PRODUCT_CODE", "");
                        i.addProperty("PRODUCT_CODE_FLAG", "N");
                        i.addProperty("OTM_ID", "");
                        out.add(i);
                    }
                }
            }
            return StubBackend.Response.json(out);
        });
        on(backend, "InvestorService.svc/JSON/EMandateReg", request -> {
            // A one-time mandate on one of the folio's own accounts, for 100 to 100000: kept in
            // "otmMandates", and the folio then has an OTM.
            JsonObject body = request.json();
            String folio = plain(str(body, "FOLIO_NO"));
            JsonObject bank = null;
            synchronized (backend.table("ifaBanks")) {
                for (JsonObject b : backend.table("ifaBanks")) {
                    bank = folio.equals(str(b, "folio")) && str(b, "accNo").equals(str(body, "ACC_NO")) ? b : bank;
                }
            }
            double amount = str(body, "AMOUNT_LIMIT").isEmpty() ? 0 : Double.parseDouble(str(body, "AMOUNT_LIMIT"));
            JsonObject slot = new JsonObject();
            if (bank == null || amount < 100 || amount > 100000) {
                slot.addProperty("STATUS", "0");
                slot.addProperty("OTM_ID", "");
            } else {
                JsonObject m = new JsonObject();
                m.addProperty("otmId", "OTM" + (100000 + RANDOM.nextInt(900000)));
                m.addProperty("folio", folio);
                m.addProperty("pan", str(bank, "pan"));
                m.addProperty("accNo", str(bank, "accNo"));
                m.addProperty("payMech", str(body, "PAY_MECH"));
                m.addProperty("amount", amount);
                m.addProperty("from", str(body, "MANDATE_FROM"));
                m.addProperty("to", str(body, "MANDATE_TO"));
                row(backend, "ifaClients", "folio", folio).addProperty("otm", "Y");
                backend.table("otmMandates").add(m);
                slot.addProperty("STATUS", "1");
                slot.addProperty("OTM_ID", str(m, "otmId"));
            }
            slot.addProperty("DATE1", date(0, "dd-MMM-yyyy"));
            slot.addProperty("TIME1", java.time.LocalTime.now().withNano(0).toString());
            JsonArray out = new JsonArray();
            out.add(slot);
            return StubBackend.Response.json(out);
        });
    }

    /**
     * The distributor's calendar ("calendarEvents"): Flag V lists the events from StartDate to
     * EndDate (none: a flagged message), A adds one, U changes one (TaskStatus C cancels it) and D
     * deletes one. Each answer is a list of events.
     */
    private static void calendar(StubBackend backend) {
        on(backend, "IprutouchService.svc/JSON/IFA_CalenderEvents", request -> {
            JsonObject body = request.json();
            String arn = plain(str(body, "ArnCode"));
            String flag = plain(str(body, "Flag"));
            List<JsonObject> events = backend.table("calendarEvents");
            JsonArray out = new JsonArray();
            if ("V".equals(flag)) {
                String from = plain(str(body, "StartDate"));
                String to = plain(str(body, "EndDate"));
                synchronized (events) {
                    for (JsonObject e : events) {
                        String start = str(e, "START_TIME");
                        if (arn.equalsIgnoreCase(str(e, "BROK_CODE")) && !"C".equals(str(e, "TASK_STATUS"))
                                && start.compareTo(from) >= 0 && start.compareTo(to) <= 0) {
                            out.add(e);
                        }
                    }
                }
                if (out.size() == 0) {
                    // No event in the range: a flagged answer (FLAG 3) carrying the message, as the
                    // app's views take it (they close their loading dialog and show none).
                    JsonObject none = new JsonObject();
                    none.addProperty("ERRORMSG", "No events found");
                    out.add(none);
                    return StubBackend.Response.json(out).withHeader("FLAG", "3");
                }
                return StubBackend.Response.json(out);
            }
            JsonObject e;
            if ("A".equals(flag)) {
                e = new JsonObject();
                e.addProperty("EVENT_ID", String.valueOf(1000 + events.size() + RANDOM.nextInt(1000)));
                e.addProperty("BROK_CODE", arn);
                e.addProperty("USER_TYPE", "D");
                e.addProperty("CREATED_ON", iso(0));
                e.addProperty("CREATED_BY", arn);
            } else {
                e = row(backend, "calendarEvents", "EVENT_ID", plain(str(body, "Eventid")));
                if (e == null || !arn.equalsIgnoreCase(str(e, "BROK_CODE"))) {
                    JsonObject error = new JsonObject();
                    error.addProperty("ERRORMSG", "No such event");
                    out.add(error);
                    return StubBackend.Response.json(out);
                }
                if ("D".equals(flag)) {
                    events.remove(e);
                    e.addProperty("MSG", "Deleted");
                    out.add(e);
                    return StubBackend.Response.json(out);
                }
            }
            String[][] fields = {{"EventType", "EVENT_TYPE"}, {"TaskName", "EVENT_TITLE"}, {"PanNo", "PAN_NO"},
                    {"FolioNo", "FOLIO_NO"}, {"EventDate", "EVENT_DATE"}, {"StartDate", "START_TIME"},
                    {"EndDate", "END_TIME"}, {"ReminderAlarm", "ALERT"}, {"Notes", "NOTES"},
                    {"TaskStatus", "TASK_STATUS"}, {"Remark", "REMARKS"}, {"Inv_Name", "INV_NAME"}, {"All_Day", "ALL_DAY"}};
            for (String[] f : fields) {
                e.addProperty(f[1], plain(str(body, f[0])));
            }
            JsonObject c = row(backend, "ifaClients", "folio", str(e, "FOLIO_NO"));
            e.addProperty("CHK_DIGIT", str(c, "chkDigit"));
            e.addProperty("EMAIL", str(c, "email"));
            e.addProperty("MOBILE", str(c, "mobile"));
            if ("A".equals(flag)) {
                events.add(e);
            } else {
                e.addProperty("MODIFIED_BY", arn);
                e.addProperty("MODIFIED_ON", iso(0));
            }
            e.addProperty("MSG", "Success");
            out.add(e);
            return StubBackend.Response.json(out);
        });
    }

    /**
     * Redemption on a client's behalf: the folio's schemes with their balances, the folio's bank
     * accounts, and the order, which takes the units off the holding and is kept as the
     * holding's latest redemption (so the client shows among those who redeemed recently).
     */
    private static void redeem(StubBackend backend) {
        on(backend, "IprutouchService.svc/JSON/GetRedeemDetails", request -> {
            String folio = request.param("p_Foliono");
            JsonArray out = new JsonArray();
            if (clientsOf(backend, request.param("p_Arn")).stream().anyMatch(c -> folio.equals(str(c, "folio")))) {
                for (JsonObject h : holdingsOf(backend, folio)) {
                    boolean elss = "ELSS".equals(str(h, "category"));
                    JsonObject r = new JsonObject();
                    r.addProperty("FOLIO_NO", folio);
                    r.addProperty("SCH_CODE", str(h, "schCode"));
                    r.addProperty("SCH_NAME", str(h, "schName"));
                    r.addProperty("SCH_TYPE", str(h, "option"));
                    r.addProperty("TYPE_NAME", str(h, "category"));
                    r.addProperty("AUM", value(h));
                    r.addProperty("BAL", num(h, "units"));
                    r.addProperty("NAV", num(h, "nav"));
                    r.addProperty("NAVDATE", date(-1, "dd-MMM-yyyy"));
                    r.addProperty("MRED_AMT", 500);
                    r.addProperty("CUT_OFF", "15:00");
                    r.addProperty("ALLOW_REDEEM", "Y");
                    r.addProperty("RED_ALLOWED", "Y");
                    r.addProperty("STATUS", "Y");
                    r.addProperty("TAX_BASED_SCHEME", elss ? "Y" : "N");
                    r.addProperty("REDEEM_FROM_DAY", "");
                    r.addProperty("REDEEM_TO_DAY", "");
                    r.addProperty("ALLOW_IMPS", "Y");
                    r.addProperty("RED_POPUP", "N");
                    r.addProperty("MATURITY_MSG", "");
                    out.add(r);
                }
            }
            return StubBackend.Response.json(out);
        });
        on(backend, "IprutouchService.svc/JSON/GetRedeemBankDetails", request -> {
            String folio = request.param("p_strfolio");
            JsonArray out = new JsonArray();
            synchronized (backend.table("ifaBanks")) {
                for (JsonObject b : backend.table("ifaBanks")) {
                    if (folio.equals(str(b, "folio"))) {
                        // The redeem screen splits the '#'-joined fields: the account number, IFSC
                        // and bank code; and the bank, account number, type, branch, city and
                        // payout mode.
                        JsonObject a = new JsonObject();
                        a.addProperty("BANK_AC_NO", str(b, "accNo") + "#" + str(b, "ifsc") + "#" + str(b, "bankCode"));
                        a.addProperty("BANK_AC_TYPE", str(b, "accType"));
                        a.addProperty("BANK_AC_REF", String.join("#", str(b, "bankName"), str(b, "accNo"), str(b, "accType"),
                                str(b, "address"), str(b, "address").replaceAll(".*, ", ""), "NEFT"));
                        a.addProperty("BANK_CODE", str(b, "bankCode"));
                        a.addProperty("IFSC_CODE", str(b, "ifsc"));
                        a.addProperty("MFAC_CODE", str(b, "micr"));
                        a.addProperty("ACCOUNT_DISPLAY", str(b, "bankName") + " - " + str(b, "accNo"));
                        a.addProperty("RETRY_COUNT", out.size());
                        out.add(a);
                    }
                }
            }
            return StubBackend.Response.json(out);
        });
        on(backend, "IprutouchService.svc/JSON/RedemSubmit", request -> {
            // By amount, by units, or all units (RedemOption Y), to one of the folio's accounts,
            // never more than the holding: else no reference is returned.
            JsonObject body = request.json();
            String folio = str(body, "FolioNo");
            JsonObject h = null;
            for (JsonObject x : holdingsOf(backend, folio)) {
                h = str(body, "Scheme_Code").equals(str(x, "schCode")) ? x : h;
            }
            JsonObject client = row(backend, "ifaClients", "folio", folio);
            boolean ownAccount = false;
            synchronized (backend.table("ifaBanks")) {
                for (JsonObject b : backend.table("ifaBanks")) {
                    ownAccount |= folio.equals(str(b, "folio")) && str(b, "accNo").equals(str(body, "Bank_AcNo"));
                }
            }
            JsonObject out = new JsonObject();
            if (h == null || client == null || !str(client, "chkDigit").equals(str(body, "chkDigit")) || !ownAccount) {
                return StubBackend.Response.json(out);
            }
            double nav = num(h, "nav");
            double units = "Y".equalsIgnoreCase(str(body, "RedemOption")) ? num(h, "units")
                    : num(body, "Units") > 0 ? num(body, "Units") : num(body, "Amount") / nav;
            if (units <= 0 || units > num(h, "units") + 1e-6) {
                return StubBackend.Response.json(out);
            }
            JsonObject redemption = new JsonObject();
            redemption.addProperty("amount", Math.round(units * nav * 100) / 100.0);
            redemption.addProperty("units", units);
            redemption.addProperty("daysAgo", 0);
            redemption.addProperty("reference", "RD" + (100000 + RANDOM.nextInt(900000)));
            redemption.addProperty("account", str(body, "Bank_AcNo"));
            h.addProperty("units", Math.round((num(h, "units") - units) * 10000) / 10000.0);
            h.add("redemption", redemption);
            out.addProperty("TRXN_ID", str(redemption, "reference"));
            return StubBackend.Response.json(out);
        });
    }

    /**
     * The exit load and capital gains of a redemption or switch out of a client's holding, for
     * the investor area's GetExitLoad when a distributor asks (AppType D): 1% of the value of
     * equity and hybrid units allotted less than a year ago. TransactionStatus N when the folio
     * holds no such scheme.
     */
    static JsonObject exitLoad(StubBackend backend, String folio, String schCode, String amount, String units) {
        JsonObject out = new JsonObject();
        out.addProperty("TransactionStatus", "N");
        for (JsonObject h : holdingsOf(backend, folio)) {
            if (schCode.equals(str(h, "schCode"))) {
                double nav = num(h, "nav");
                double u = units == null || units.isEmpty() || Double.parseDouble(units) == 0
                        ? Double.parseDouble(amount) / nav : Double.parseDouble(units);
                boolean shortTerm = num(h, "allotDaysAgo") < 365;
                double gain = u * nav - u * num(h, "invested") / num(h, "units");
                double load = exitLoad(h, u);
                out.addProperty("STCG", fmt(shortTerm ? gain : 0));
                out.addProperty("LTCG_With_Indexation", "0.00");
                out.addProperty("LTCG_Without_Indexation", fmt(shortTerm ? 0 : gain));
                out.addProperty("ApproxLoadAmt", fmt(load));
                out.addProperty("PopUpFlag", load > 0 ? "Y" : "N");
                out.addProperty("TransactionStatus", "Y");
            }
        }
        return out;
    }

    /** The exit load on units of a client's holding: 1% of their value when equity or hybrid allotted less than a year ago. */
    static double exitLoad(JsonObject h, double units) {
        return num(h, "allotDaysAgo") < 365 && ("EQUITY".equals(str(h, "category")) || "HYBRID".equals(str(h, "category")))
                ? Math.round(units * num(h, "nav")) / 100.0 : 0;
    }

    /** Club thresholds in points, lowest first, and the weight of a rupee of sales by category. */
    private static final String[] CLUBS = {"Silver", "Gold", "Platinum"};
    private static final double[] CLUB_POINTS = {100, 300, 600};

    /**
     * The chairman circle and sipathon contests, scored from the distributor's clients: a
     * thousand rupees invested earns a point in Category I (equity), 0.75 in Category II (hybrid)
     * and 0.25 in Category III (debt); clubs start at 100, 300 and 600 points. Sipathon counts
     * the active SIPs (10 SIPs or 50000 a month qualify). The EBD contest, which the Sipathon
     * screen shows first, scores Categories I and II so and qualifies at its seeded points.
     */
    private static void chairmanCircle(StubBackend backend) {
        on(backend, "IprutouchService.svc/JSON/GetChairmanCircleDetails", request -> {
            String arn = plain(request.param("arnNo"));
            double[] points = categoryPoints(backend, arn);
            double total = points[0] + points[1] + points[2];
            JsonObject header = new JsonObject();
            JsonArray titles = new JsonArray();
            JsonObject values = new JsonObject();
            String[][] head = {{"Current Club Status", club(total)}, {"Current Points", fmt(total)},
                    {"Next Club", nextClub(total)}, {"Points Required for Next Club", fmt(pointsToNext(total))}};
            for (String[] kv : head) {
                titles.add(kv[0]);
                values.addProperty(kv[0], kv[1]);
            }
            header.add("columnTitle", titles);
            header.add("rowdata", values);
            header.addProperty("tableTitle", "Chairman's Circle");
            // The points tables, a page each: by scheme category, then by client; each lists
            // only what earned points, so a distributor without clients' investments gets none.
            List<String[]> byCategory = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                if (points[i] > 0) {
                    byCategory.add(new String[]{"Category " + "I II III".split(" ")[i], fmt(points[i])});
                }
            }
            List<String[]> byClient = new ArrayList<>();
            for (JsonObject c : clientsOf(backend, arn)) {
                double[] own = new double[3];
                for (JsonObject h : holdingsOf(backend, str(c, "folio"))) {
                    addPoints(own, h);
                }
                double clientPoints = own[0] + own[1] + own[2];
                if (clientPoints > 0) {
                    byClient.add(new String[]{str(c, "name"), str(c, "folio"), fmt(clientPoints)});
                }
            }
            JsonObject first = new JsonObject();
            JsonArray headers = new JsonArray();
            headers.add(header);
            first.add("header", headers);
            JsonObject second = new JsonObject();
            JsonArray tables = new JsonArray();
            tables.add(pointsTable("Points Summary", new String[]{"Scheme Category", "Total Points"}, byCategory));
            tables.add(pointsTable("Points by Client", new String[]{"Client", "Folio", "Total Points"}, byClient));
            second.add("tableData", tables);
            JsonArray out = new JsonArray();
            out.add(first);
            out.add(second);
            return StubBackend.Response.json(out);
        });
        on(backend, "IPMFChairmanCircleService.svc/ChairmanCircleDetails", request -> {
            String arn = plain(request.param("arnNo"));
            JsonObject d = row(backend, "distributors", "arn", arn);
            double[] points = categoryPoints(backend, arn);
            double total = points[0] + points[1] + points[2];
            JsonObject club = new JsonObject();
            club.addProperty("ARN_NO", arn);
            club.addProperty("NAME", str(d, "name"));
            club.addProperty("Your City Category", "A");
            club.addProperty("Current Points", fmt(total));
            club.addProperty("Current Club Status", club(total));
            club.addProperty("Next Club", nextClub(total));
            club.addProperty("Points Required for Next Club", fmt(pointsToNext(total)));
            club.addProperty("Your Points are Updated Till", date(-1, "dd-MMM-yyyy"));
            JsonArray summary = new JsonArray();
            JsonArray sales = new JsonArray();
            for (int i = 0; i < 3; i++) {
                String category = "Category " + "I II III".split(" ")[i];
                JsonObject p = new JsonObject();
                p.addProperty("Scheme Category", category);
                p.addProperty("NET SALES POINTS", fmt(points[i]));
                p.addProperty("TOTAL POINTS", fmt(points[i]));
                summary.add(p);
                JsonObject sale = new JsonObject();
                sale.addProperty("Scheme Category", category);
                sale.addProperty("Daily Incre Net Sales", fmt(points[i] * 1000 / (i == 0 ? 1 : i == 1 ? 0.75 : 0.25)));
                sales.add(sale);
            }
            JsonObject q = new JsonObject();
            q.addProperty("BROKER_CODE", arn);
            q.addProperty("Category I Schemes", fmt(points[0]));
            q.addProperty("TOTAL_POINTS", fmt(total));
            q.addProperty("Qualified For", club(total));
            JsonObject out = new JsonObject();
            out.add("ClubDetails", single(club));
            out.add("PointsSummary", summary);
            out.add("SchemeSales", sales);
            out.add("Qualification", single(q));
            out.addProperty("PdfLink", "");
            return StubBackend.Response.json(out);
        });
        on(backend, "IPMFSipathonService.svc/SipathonDetails", request -> {
            String arn = plain(request.param("arnNo"));
            JsonObject d = row(backend, "distributors", "arn", arn);
            double[] sipathon = sipathon(backend, arn);
            int count = (int) sipathon[0];
            double amount = sipathon[1];
            double equity = sipathon[2];
            boolean qualified = qualifies(sipathon);
            double sipPoints = amount / 100;
            double[] points = categoryPoints(backend, arn);
            double ebdPoints = points[0] + points[1];
            JsonObject ebd = row(backend, "contests", "contest", "EBD");
            double ebdTarget = num(ebd, "pointsToQualify");
            JsonObject status = new JsonObject();
            status.addProperty("ARN_NO", arn);
            status.addProperty("NAME", str(d, "name"));
            status.addProperty("CITY_CAT", "A");
            status.addProperty("Current Points", fmt(sipPoints));
            status.addProperty("Sipathon Current Pts", fmt(sipPoints));
            status.addProperty("SIPATHON Qualify Status", qualified ? "Qualified" : "Not Qualified");
            String sipRequired = fmt(Math.max(0, 500 - sipPoints));
            status.addProperty("Points Required to Qualify", sipRequired);
            status.addProperty("Sipathon Pts Reqd. to Qualify", sipRequired);
            status.addProperty("Sipathon Pts are Updated Till", date(-1, "yyyy-MM-dd'T00:00:00'"));
            status.addProperty("EBD Current Pts", fmt(ebdPoints));
            status.addProperty("EBD Qualification Status", ebdPoints >= ebdTarget ? "Qualified" : "Not Qualified");
            status.addProperty("Pts Required to Qualify EBD", fmt(Math.max(0, ebdTarget - ebdPoints)));
            status.addProperty("EBD Pts Updated Till", date(-1, "dd-MMMM-yy"));
            // The screen reads the EBD contest first and the Sipathon second.
            JsonArray contests = new JsonArray();
            contests.add(contestPoints(arn, str(ebd, "contest"), points[0], points[1], ebdPoints));
            contests.add(contestPoints(arn, "SIPATHON", equity / 100, (amount - equity) / 100, sipPoints));
            JsonObject sips = new JsonObject();
            sips.addProperty("ARN_NO", arn);
            sips.addProperty("SIP_COUNT", count);
            sips.addProperty("SIP_AMOUNT", amount);
            sips.addProperty("SIP_REQUIRED_COUNT", Math.max(0, 10 - count));
            sips.addProperty("SIP_REQUIRED_AMOUNT", Math.max(0, 50000 - amount));
            sips.addProperty("DISTRI_CAT", "A");
            sips.addProperty("QUALIFY", qualified ? "Y" : "N");
            JsonObject out = new JsonObject();
            out.add("SipathonStatus", single(status));
            out.add("ContestPoints", contests);
            out.add("SipDetails", single(sips));
            out.addProperty("PdfLink", "");
            return StubBackend.Response.json(out);
        });
        on(backend, "IPMFSipathonService.svc/SipathonSipBusiness", request -> {
            // The SIP business report is mailed to the distributor; kept in "distributorMails".
            // MSG 1 tells the app the report was sent.
            JsonObject d = row(backend, "distributors", "arn", plain(request.param("arnNo")));
            JsonObject mail = new JsonObject();
            mail.addProperty("to", str(d, "email"));
            mail.addProperty("report", "Sipathon SIP business");
            backend.table("distributorMails").add(mail);
            JsonObject m = new JsonObject();
            m.addProperty("MSG", "1");
            return StubBackend.Response.json(single(m));
        });
        StubBackend.Handler pdf = request -> {
            // The contest rules, a file of the "files" collection, by its address.
            JsonObject m = new JsonObject();
            m.addProperty("MSG", "http://" + request.headers.get("host")
                    + (request.path.contains("Sipathon") ? "/files/contests/sipathon.pdf" : "/files/contests/chairman-circle.pdf"));
            return StubBackend.Response.json(single(m));
        };
        on(backend, "IPMFChairmanCircleService.svc/PdfLink/*", pdf);
        on(backend, "IPMFSipathonService.svc/SipathonPdfLink/*", pdf);
    }

    /**
     * The active SIPs of a distributor's clients: their count, monthly amount and equity part;
     * those of the clients' holdings and those registered under his ARN ("sips", SipHandlers).
     */
    private static double[] sipathon(StubBackend backend, String arn) {
        double[] out = new double[3];
        for (JsonObject[] ch : holdings(backend, arn)) {
            JsonObject sip = ch[1].getAsJsonObject("sip");
            if (sip != null && "ACTIVE".equals(str(sip, "status"))) {
                out[0]++;
                out[1] += num(sip, "amount");
                out[2] += str(ch[1], "category").matches("EQUITY|ELSS") ? num(sip, "amount") : 0;
            }
        }
        synchronized (backend.table("sips")) {
            for (JsonObject sip : backend.table("sips")) {
                if (arn.equalsIgnoreCase(str(sip, "BROKER_CODE")) && "ACTIVE".equals(str(sip, "STATUS"))) {
                    out[0]++;
                    out[1] += num(sip, "AMOUNT");
                    out[2] += "EF".equals(str(sip, "SCH_TYPE_CODE")) ? num(sip, "AMOUNT") : 0;
                }
            }
        }
        return out;
    }

    /** The sipathon's qualification: ten active SIPs, or 50,000 a month in them. */
    private static boolean qualifies(double[] sipathon) {
        return sipathon[0] >= 10 || sipathon[1] >= 50000;
    }

    /**
     * The distributor's contest standing as the login answer carries it for the home screen's
     * cards: the chairman circle's club and points, and the sipathon's points and qualification,
     * scored as their detail screens score them.
     */
    static void clubStanding(StubBackend backend, String arn, JsonObject out) {
        double[] points = categoryPoints(backend, arn);
        double total = points[0] + points[1] + points[2];
        double[] sipathon = sipathon(backend, arn);
        out.addProperty("Club_Point", fmt(total));
        out.addProperty("Club_status", club(total));
        out.addProperty("Current_Points", fmt(sipathon[1] / 100));
        out.addProperty("Qualification_status", qualifies(sipathon) ? "Qualified" : "Not Qualified");
    }

    /** A contest's row of ContestPoints: its Category I and II points and their total. */
    private static JsonObject contestPoints(String arn, String contest, double categoryI, double categoryII, double total) {
        JsonObject row = new JsonObject();
        row.addProperty("ARN_NO", arn);
        row.addProperty("Cat I Points", categoryI);
        row.addProperty("Cat II Points", categoryII);
        row.addProperty("Total Points", total);
        row.addProperty("CONTEST", contest);
        return row;
    }

    private static double[] categoryPoints(StubBackend backend, String arn) {
        double[] points = new double[3];
        for (JsonObject[] ch : holdings(backend, arn)) {
            addPoints(points, ch[1]);
        }
        return points;
    }

    /** Adds a holding's points to its category's. */
    private static void addPoints(double[] points, JsonObject holding) {
        String category = str(holding, "category");
        int i = category.matches("EQUITY|ELSS") ? 0 : "HYBRID".equals(category) ? 1 : 2;
        points[i] += num(holding, "invested") / 1000 * new double[]{1, 0.75, 0.25}[i];
    }

    /** A points table of the chairman circle: its title, column titles and a row map per row. */
    private static JsonObject pointsTable(String title, String[] columns, List<String[]> rows) {
        JsonObject table = new JsonObject();
        table.addProperty("tableTitle", title);
        JsonArray titles = new JsonArray();
        JsonArray data = new JsonArray();
        for (String column : columns) {
            titles.add(column);
        }
        for (String[] values : rows) {
            JsonObject r = new JsonObject();
            for (int i = 0; i < columns.length; i++) {
                r.addProperty(columns[i], values[i]);
            }
            data.add(r);
        }
        table.add("columnTitle", titles);
        table.add("rowData", data);
        return table;
    }

    private static String club(double points) {
        String club = "Member";
        for (int i = 0; i < CLUBS.length; i++) {
            club = points >= CLUB_POINTS[i] ? CLUBS[i] : club;
        }
        return club;
    }

    private static String nextClub(double points) {
        for (int i = 0; i < CLUBS.length; i++) {
            if (points < CLUB_POINTS[i]) {
                return CLUBS[i];
            }
        }
        return "-";
    }

    private static double pointsToNext(double points) {
        for (double threshold : CLUB_POINTS) {
            if (points < threshold) {
                return threshold - points;
            }
        }
        return 0;
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.ENGLISH, "%.2f", v);
    }

    private static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** A distributor's holdings, each with its folio's client row: {client, holding}. */
    private static List<JsonObject[]> holdings(StubBackend backend, String arn) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject c : clientsOf(backend, arn)) {
            for (JsonObject h : holdingsOf(backend, str(c, "folio"))) {
                out.add(new JsonObject[]{c, h});
            }
        }
        return out;
    }

    private static List<JsonObject> holdingsOfPan(List<JsonObject[]> all, String pan) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject[] ch : all) {
            if (pan.equals(str(ch[0], "pan"))) {
                out.add(ch[1]);
            }
        }
        return out;
    }

    private static String iso(double days) {
        return date(days, "yyyy-MM-dd'T'00:00:00");
    }

    /** A close-ended scheme group as the maturity reports list it (its counts summed by caller). */
    private static JsonObject fundGroup(JsonObject ce) {
        JsonObject g = new JsonObject();
        g.addProperty("FUND_CODE", str(ce, "group"));
        g.addProperty("FUND_NAME", str(ce, "groupName"));
        g.addProperty("OFFER_DATE", iso(-num(ce, "offerDaysAgo")));
        g.addProperty("FUND_SIZE", num(ce, "fundSize"));
        g.addProperty("INVESTOR_COUNT", 0);
        g.addProperty("CATEGORY", iso(num(ce, "maturesInDays")));
        // The maturity reports show these two as the growth and dividend options' returns (%).
        g.addProperty("STATUS", num(ce, "perfGrowth"));
        g.addProperty("RISK_LEVEL", num(ce, "perfDividend"));
        g.addProperty("FUND_PERF_GR", num(ce, "perfGrowth"));
        g.addProperty("FUND_PERF_DP", num(ce, "perfDividend"));
        g.addProperty("RECORD_STATUS", "A");
        g.addProperty("AVAILABLE_FLAG", "Y");
        // A rollover (the upcoming card's second action) is open until the scheme matures.
        g.addProperty("SUBSCRIBABLE_FLAG", num(ce, "maturesInDays") > 0 ? "Y" : "N");
        g.addProperty("SCH_GROUP_CODE", str(ce, "group"));
        g.addProperty("SCH_GROUP_DESC", str(ce, "groupName"));
        g.addProperty("NFO_OPEN_DATE", iso(-num(ce, "offerDaysAgo")));
        g.addProperty("NFO_CLOSE_DATE", iso(-num(ce, "offerDaysAgo") + 14));
        g.addProperty("ALLOT_DATE", iso(-num(ce, "offerDaysAgo") + 20));
        g.addProperty("MAT_DATE", iso(num(ce, "maturesInDays")));
        g.addProperty("INVESTMENT_AMOUNT", 0.0);
        g.addProperty("ALLOW_SWITCH", "Y");
        g.addProperty("ALLOW_ROLLOVER", "Y");
        g.addProperty("NFO_SCH", "N");
        g.addProperty("CUST_TYPE", "I");
        return g;
    }

    /** One holding with its client, under the field names of every briefcase report model. */
    private static JsonObject analyticsRow(JsonObject c, JsonObject h) {
        JsonObject sip = h.has("sip") ? h.getAsJsonObject("sip") : new JsonObject();
        JsonObject ce = h.has("closeEnded") ? h.getAsJsonObject("closeEnded") : null;
        JsonObject div = h.has("dividend") ? h.getAsJsonObject("dividend") : null;
        JsonObject red = h.has("redemption") ? h.getAsJsonObject("redemption") : null;
        double value = value(h);
        String lastActive = iso(-num(c, "lastTxnDaysAgo"));
        JsonObject r = new JsonObject();
        String[][] text = {
                {"AMFI_REGN_NO", str(c, "arn")}, {"FOLIO_NO", str(c, "folio")}, {"CHK_DIGIT", str(c, "chkDigit")},
                {"CHECK_DIGIT", str(c, "chkDigit")}, {"PAN_NO", str(c, "pan")}, {"INV_NAME", str(c, "name")},
                {"INVESTOR_NAME", str(c, "name")}, {"MOBILE", str(c, "mobile")}, {"EMAIL", str(c, "email")},
                {"PHONE", str(c, "mobile")}, {"KYC_FLAG", str(c, "kyc")}, {"OTM_STATUS", str(c, "otm")},
                {"CUST_TYPE", str(c, "custType")}, {"INVESTOR_TYPE", str(c, "custType")}, {"DOB", str(c, "dob")},
                {"SCH_CODE", str(h, "schCode")}, {"SCHEME_CODE", str(h, "schCode")}, {"PLAN_ID", str(h, "schCode")},
                {"SCH_NAME", str(h, "schName")}, {"SCHEME_NAME", str(h, "schName")}, {"SCH_OPT", str(h, "option")},
                {"SCH_TYPE", typeCode(h)}, {"TYPE_NAME", str(h, "category")}, {"CATEGORY", str(h, "category")},
                {"INVESTOR_ID", str(c, "pan")}, {"PRIMARY_KEY", str(c, "pan")}, {"INVESTOR_CODE", str(c, "folio")},
                {"FOLIO_NUMBER", str(c, "folio")}, {"FOLIO_ID", str(c, "folio")}, {"RECORD_ID", str(c, "folio") + "-" + str(h, "schCode")},
                {"REC_ID", str(c, "folio") + "-" + str(h, "schCode")}, {"FOLIO_NAME", str(c, "name")},
                {"ACCOUNT_REF", str(c, "folio")}, {"STATUS_CODE", str(c, "otm")}, {"ACCOUNT_TYPE", str(h, "category")},
                {"ACTION_BY_DISTRIBUTOR", ""}, {"ACTION_BY_DISTRIBUTOR_DT", ""}, {"LAST_ACTION_TAKEN_ON", ""},
                {"LAST_ACTION_FLAG", ""}, {"LAST_ACTION_DATE", lastActive}, {"LAST_ACTION_ON", lastActive},
                {"LAST_ACTIVE", lastActive}, {"ADDRESS", str(c, "mobile")}, {"PENDING_ITEM", "Y".equals(str(c, "otm")) ? "1" : "0"}, {"PENDING_STATUS", str(c, "otm")},
                {"ACTIVE_FLAG", "Y"}, {"ALLOW_MAF", "N"}, {"TPA_TAG", "N"}, {"PDF_DOWNLOAD_BUTTON", "N"},
                {"ALLOT_DATE", iso(-num(h, "allotDaysAgo"))}, {"FREQ", str(sip, "freq")},
                {"CEASE_DT", sip.has("ceasedDaysAgo") ? iso(-num(sip, "ceasedDaysAgo")) : sip.has("endsInDays") ? iso(num(sip, "endsInDays")) : ""},
                {"CEASE_INIT_BY", str(sip, "ceasedBy")}, {"SIP_CEASED_CATEGORY", str(sip, "ceasedBy")},
                {"EXPIRY_DT", sip.has("endsInDays") ? iso(num(sip, "endsInDays")) : ""},
                {"MAT_DATE", ce == null ? "" : iso(num(ce, "maturesInDays"))},
                {"ADVANCE_SWITCH_TRIGGERED_FLAG", "N"}, {"ALLOW_SWITCH", "Y"}, {"ALLOW_ROLLOVER", ce == null ? "N" : "Y"},
                {"ELSS_INVESTMENT_DT", num(h, "elssPrevFy") > 0 ? iso(-num(h, "allotDaysAgo")) : ""},
                {"DIVIDEND_DATE", div == null ? "" : iso(-num(div, "daysAgo"))}, {"DIVIDEND_PAID_DATE", div == null ? "" : iso(-num(div, "daysAgo"))},
                {"REDEMPTION_DATE", red == null ? "" : iso(-num(red, "daysAgo"))}, {"AMC_HOLDING_FLAG", "Y"}};
        for (String[] kv : text) {
            r.addProperty(kv[0], kv[1]);
        }
        r.addProperty("SIP_AMOUNT", num(sip, "amount"));
        r.addProperty("TOTAL_INSTAL_SUBSC", num(sip, "installments"));
        r.addProperty("SIP_TENURE", num(sip, "tenure"));
        r.addProperty("INVESTMENT_AMT", num(h, "invested"));
        r.addProperty("INVESTMENT_AMOUNT", num(h, "invested"));
        r.addProperty("INVESTED_AMOUNT", num(h, "invested"));
        r.addProperty("TOTAL_COST", num(h, "invested"));
        r.addProperty("ST_HOLDINGS_COST", 0.0);
        r.addProperty("LT_HOLDINGS_COST", num(h, "invested"));
        r.addProperty("CURRENT_VALUE", value);
        r.addProperty("VALUE", value);
        r.addProperty("FOLIO_VALUE", value);
        r.addProperty("AUM", value);
        r.addProperty("TOTAL_AUM", value);
        r.addProperty("BAL_UNITS", num(h, "units"));
        r.addProperty("UNITS", num(h, "units"));
        double years = Math.max(num(h, "allotDaysAgo") / 365.0, 0.1);
        double xirr = Math.round((Math.pow(value / Math.max(num(h, "invested"), 1), 1 / years) - 1) * 10000) / 100.0;
        r.addProperty("XIRR_RETURN_1YR", xirr);
        r.addProperty("XIRR_RETURN_3YR", xirr);
        r.addProperty("XIRR_RETURN_5YR", xirr);
        r.addProperty("ELSS_PREV", num(h, "elssPrevFy") > 0 ? "1" : "0");
        r.addProperty("ELSS_INVESTMENT_AMOUNT", num(h, "elssPrevFy"));
        r.addProperty("ELSS_AUM", num(h, "elssPrevFy") > 0 ? value : 0);
        r.addProperty("DIVIDEND_AMOUNT", div == null ? 0 : num(div, "amount"));
        r.addProperty("REDEEMED_AMOUNT", red == null ? 0 : num(red, "amount"));
        if (ce != null) {
            r.addProperty("FUND_CODE", str(ce, "group"));
            r.addProperty("FUND_NAME", str(ce, "groupName"));
        }
        return r;
    }

    /** The folios of a distributor's clients. */
    static List<JsonObject> clientsOf(StubBackend backend, String arn) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend.table("ifaClients")) {
            for (JsonObject c : backend.table("ifaClients")) {
                if (arn.equalsIgnoreCase(str(c, "arn"))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** The holdings of a folio. */
    static List<JsonObject> holdingsOf(StubBackend backend, String folio) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend.table("ifaHoldings")) {
            for (JsonObject h : backend.table("ifaHoldings")) {
                if (folio.equals(str(h, "folio"))) {
                    out.add(h);
                }
            }
        }
        return out;
    }

    /**
     * Opens a folio's holding of a scheme, with no units yet, held from today: the row the
     * distributor's screens read ("ifaHoldings").
     */
    static JsonObject openHolding(StubBackend backend, String folio, String schCode, String schName, String category, String option, double nav) {
        JsonObject h = new JsonObject();
        h.addProperty("folio", folio);
        h.addProperty("schCode", schCode);
        h.addProperty("schName", schName);
        h.addProperty("category", category);
        h.addProperty("option", option);
        h.addProperty("invested", 0.0);
        h.addProperty("units", 0.0);
        h.addProperty("nav", nav);
        h.addProperty("allotDaysAgo", 0);
        backend.table("ifaHoldings").add(h);
        return h;
    }

    /** The asset class of a holding's category, as the portfolio screens name it. */
    private static String assetClass(JsonObject holding) {
        return str(holding, "category").matches("EQUITY|ELSS") ? "Equity" : "HYBRID".equals(str(holding, "category")) ? "Hybrid" : "Debt";
    }

    /** The type code of a holding's category, as the scheme lists type a scheme (EF or DT). */
    static String typeCode(JsonObject holding) {
        return str(holding, "category").matches("EQUITY|ELSS|HYBRID") ? "EF" : "DT";
    }

    /** A holding's value at its NAV. */
    static double value(JsonObject holding) {
        return Math.round(num(holding, "units") * num(holding, "nav") * 100) / 100.0;
    }

    /** A folio as the client search and lists return it (InvestorDetails). */
    private static JsonObject investorDetails(StubBackend backend, JsonObject c) {
        double aum = 0;
        String scheme = "";
        for (JsonObject h : holdingsOf(backend, str(c, "folio"))) {
            aum += value(h);
            scheme = scheme.isEmpty() ? str(h, "schName") : scheme;
        }
        JsonObject d = new JsonObject();
        d.addProperty("CHK_DIGIT", str(c, "chkDigit"));
        d.addProperty("EMAIL", str(c, "email"));
        d.addProperty("FOLIO_NO", str(c, "folio"));
        d.addProperty("INV_NAME", str(c, "name"));
        d.addProperty("MOBILE", str(c, "mobile"));
        d.addProperty("PAN_NO", str(c, "pan"));
        d.addProperty("KYC_FLAG", str(c, "kyc"));
        // The OTM flag as the client lists read it: 1.0 for a folio with a mandate, else 0.0;
        // the mandate's status with it.
        boolean otm = "Y".equals(str(c, "otm"));
        d.addProperty("OTM", otm ? "1.0" : "0.0");
        d.addProperty("STATUS", otm ? "Active" : "Not Registered");
        d.addProperty("TPA_TAG", "N");
        d.addProperty("ALLOW_MAF", "N");
        // The message that stops a transaction for the folio: a client whose KYC is not complete.
        d.addProperty("DISP_MSG", "Y".equals(str(c, "kyc")) ? "" : "The KYC of " + str(c, "name")
                + " is not complete: no transaction can be placed for folio " + str(c, "folio") + " until it is.");
        // The date of birth in the form the investor's folios give it ("12-Mar-1985"), which the
        // SIP form's age checks read; the seed holds dd-MM-yyyy.
        d.addProperty("DOB", str(c, "dob").isEmpty() ? "" : LocalDate.parse(str(c, "dob"), DateTimeFormatter.ofPattern("dd-MM-yyyy"))
                .format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH)));
        d.addProperty("RESIDENCE_PHONE", str(c, "residencePhone"));
        d.addProperty("OFFICE_PHONE", str(c, "officePhone"));
        d.addProperty("AUM", Math.round(aum * 100) / 100.0);
        d.addProperty("SCH_NAME", scheme);
        d.addProperty("LAST_MODIFY_DATE", date(-num(c, "lastTxnDaysAgo"), "dd/MM/yyyy"));
        d.addProperty("BROKER_TAG", "SINGLE");
        d.addProperty("IS_FOLIOEXISTS", "N");
        d.addProperty("IS_MULTIBROKER", "N");
        d.addProperty("INV_TYPE_CODE", "01");
        d.addProperty("IS_PAN_AVL", "Y");
        d.addProperty("PAN_LINK", "Y");
        d.addProperty("CUST_TYPE", str(c, "custType"));
        return d;
    }

    /**
     * A distributor's client folio as the FATCA list returns a folio (FolioDetails): its holder,
     * KYC and FATCA flag ("fatca"); the tax status an individual's, as investorDetails has it.
     */
    static JsonObject fatcaDetails(StubBackend backend, String folio) {
        JsonObject c = row(backend, "ifaClients", "folio", folio);
        if (c == null) {
            return null;
        }
        JsonObject f = new JsonObject();
        String[][] fields = {{"FOLIO_NO", "folio"}, {"CHK_DIGIT", "chkDigit"}, {"INV_NAME", "name"}, {"MOBILE", "mobile"},
                {"EMAIL", "email"}, {"PAN_NO", "pan"}, {"KYC", "kyc"}, {"KYC_STATUS", "kyc"}, {"DOB", "dob"}, {"FATCA_FLAG_1", "fatca"}};
        for (String[] kv : fields) {
            f.addProperty(kv[0], str(c, kv[1]));
        }
        f.addProperty("FOLIO", str(c, "folio") + "/" + str(c, "chkDigit"));
        f.addProperty("TAX_STATUS", "01");
        return f;
    }

    /** Today moved by a number of days, in the given pattern. */
    static String date(double days, String pattern) {
        return LocalDate.now().plusDays((long) days).format(DateTimeFormatter.ofPattern(pattern, java.util.Locale.ENGLISH));
    }

    static double num(JsonObject o, String field) {
        String v = str(o, field);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /**
     * Registers a path of the distributor services both as the Retrofit clients ask for it and as
     * the URL builders do (with the host's slash doubled).
     */
    private static void on(StubBackend backend, String path, StubBackend.Handler handler) {
        backend.on("/" + path, handler);
        backend.on("//" + path, handler);
    }

    private static StubBackend.Response status(String status) {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", status);
        return StubBackend.Response.json(out);
    }

    /** The first row of a collection whose field holds the value (case-insensitive), or null. */
    static JsonObject row(StubBackend backend, String table, String field, String value) {
        List<JsonObject> rows = backend.table(table);
        synchronized (rows) {
            for (JsonObject r : rows) {
                if (value != null && value.equalsIgnoreCase(str(r, field))) {
                    return r;
                }
            }
        }
        return null;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    private static String maskedEmail(JsonObject distributor) {
        return mask(str(distributor, "email"), str(distributor, "email").indexOf('@'));
    }

    /** The value with its characters from index 2 up to the end index starred out. */
    private static String mask(String value, int end) {
        StringBuilder b = new StringBuilder(value);
        for (int i = 2; i < end && i < b.length(); i++) {
            b.setCharAt(i, '*');
        }
        return b.toString();
    }
}
