/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * investortransaction area's jobs call. Investors' folios are rows of "folios" (the app's
 * FOLIODETAILS fields, with the owner's "userId" once registered) and their log-ins rows of
 * "investors" (userId, password, name, mobile, email, pan, attempts), as the login handlers read
 * them; OTPs sent go to "otps", and the texts that a real server would mail or text to the
 * investor go to "outbox". Holdings ("investorHoldings", and for a folio a distributor serves the
 * distributor area's "ifaHoldings") are valued at the schemes' NAVs ("investorSchemes"); orders placed go to "investorOrders", past transactions are
 * "investorTransactions", SIPs "sips" (SipHandlers), bank accounts "investorBanks", and the mailbox with
 * the relationship manager "investorMails" (seed-investortransaction.json).
 */
package backend;

import static backend.CoreHandlers.plain;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class InvestorHandlers {

    private static final String INVESTOR = "/InvestorService.svc/JSON/";
    private static final String IPRUTOUCH = "/IprutouchappService.svc/JSON/";

    /** An OTP lasts this long; three wrong entries use it up. */
    private static final long OTP_LIFETIME_MS = 10 * 60 * 1000;
    private static final int OTP_TRIES = 3;

    private static final Random RANDOM = new Random();

    private InvestorHandlers() {
    }

    static void register(StubBackend backend) {
        registration(backend);
        portfolio(backend);
        transact(backend);
        account(backend);
        mailbox(backend);
        aadhaar(backend);
        isave(backend);
        nominees(backend);
    }

    // ---------------------------------------------------------------------------------------
    // Nominees of a folio ("nominees": FOLIO_NO, NOMINEE_REF 1-3 and the details), read and
    // replaced for the session's user. The answer's FLAG header says 1 for a known session, 0 for
    // an expired one; every field comes RSA-encrypted.

    private static void nominees(StubBackend backend) {
        backend.on("POST " + INVESTOR + "FetchNominee", request -> {
            JsonObject body = request.json();
            JsonObject folio = nomineeFolio(backend, body, plain(str(body, "AppType")));
            if (folio == null) {
                return StubBackend.Response.json(new JsonArray()).withHeader("FLAG", "0");
            }
            JsonArray out = new JsonArray();
            rows(backend.table("nominees"), n -> str(folio, "FOLIO_NO").equals(str(n, "FOLIO_NO"))).stream()
                    .sorted(java.util.Comparator.comparing(n -> str(n, "NOMINEE_REF"))).forEach(n -> out.add(n.deepCopy()));
            return StubBackend.Response.json(out).withHeader("FLAG", "1");
        });
        // ADD and MOD put the nominees sent in place of the folio's (names and relations given,
        // shares adding up to 100); DELETE drops them all.
        backend.on("POST " + INVESTOR + "InsertNomineeDtls", request -> {
            JsonObject body = request.json();
            String source = plain(str(body, "Source"));
            JsonObject folio = nomineeFolio(backend, body, "P".equals(source) ? "I" : "D");
            if (folio == null) {
                return StubBackend.Response.json(new JsonArray()).withHeader("FLAG", "0");
            }
            String action = plain(str(body, "Action"));
            List<JsonObject> added = new ArrayList<>();
            double shares = 0;
            for (int i = 1; i <= 3 && !"DELETE".equals(action); i++) {
                String name = plain(str(body, "Nominee_Name" + i));
                if (name.isEmpty()) {
                    continue;
                }
                JsonObject n = new JsonObject();
                n.addProperty("FOLIO_NO", str(folio, "FOLIO_NO"));
                n.addProperty("NOMINEE_REF", String.valueOf(added.size() + 1));
                n.addProperty("NFIRST_NAME", name);
                n.addProperty("NOMINEE_RELATION", plain(str(body, "Nominee_Relationship" + i)));
                n.addProperty("NOMINEE_DOB", plain(str(body, "Nominee_DOB" + i)));
                n.addProperty("GUARDIAN", plain(str(body, "Nominee_Guardian" + i)));
                n.addProperty("NOMINEEADDRESS", plain(str(body, "Nominee_Adderess" + i)));
                n.addProperty("NOMINEE_PERCENTAGE", plain(str(body, "Nominee_Per" + i)));
                shares += Double.parseDouble(str(n, "NOMINEE_PERCENTAGE").isEmpty() ? "0" : str(n, "NOMINEE_PERCENTAGE"));
                added.add(n);
            }
            JsonObject out = new JsonObject();
            if (!"DELETE".equals(action) && (added.isEmpty() || Math.abs(shares - 100) > 0.001
                    || added.stream().anyMatch(n -> str(n, "NOMINEE_RELATION").isEmpty()))) {
                out.addProperty("Return_Code", "1");
                out.addProperty("Return_Msg", "Nominee shares must add up to 100 and each nominee needs a relation.");
                return list(out).withHeader("FLAG", "1");
            }
            List<JsonObject> table = backend.table("nominees");
            synchronized (table) {
                table.removeIf(n -> str(folio, "FOLIO_NO").equals(str(n, "FOLIO_NO")));
                table.addAll(added);
            }
            List<JsonObject> log = backend.table("nomineeRequests");
            out.addProperty("FOLIO_NO", str(folio, "FOLIO_NO"));
            out.addProperty("TRAN_ID", String.valueOf(880001 + log.size()));
            out.addProperty("INSTR_TYPE", action);
            out.addProperty("TRAN_DATE", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            out.addProperty("STATUS", "PENDING");
            out.addProperty("Return_Code", "0");
            out.addProperty("Return_Msg", "");
            log.add(out.deepCopy());
            return list(out).withHeader("FLAG", "1");
        });
    }

    /** The folio named in the body, when the session is known and (for an investor) it is the user's own. */
    private static JsonObject nomineeFolio(StubBackend backend, JsonObject body, String appType) {
        JsonObject session = find(backend.table("sessions"), "token", plain(str(body, "Token")));
        String folioNo = plain(str(body, "Folio_No"));
        if (session == null && !str(body, "struser").isEmpty()) {
            session = find(backend.table("sessions"), s -> str(s, "userId").equals(plain(str(body, "struser"))));
        }
        if (session == null) {
            return null;
        }
        String userId = str(session, "userId");
        return find(backend.table("folios"), f -> folioNo.equals(str(f, "FOLIO_NO")) && (!"I".equals(appType) || userId.equals(str(f, "userId"))));
    }

    // ---------------------------------------------------------------------------------------
    // iSave: an investor's set-up ("isaveAccounts": userId, the folio, the liquid scheme and its
    // option, the broker) in the app's SwitchRequest form; the schemes that take iSave are the
    // "schemes" rows with ALLOW_ISAVE and INST_RED "Y".

    private static void isave(StubBackend backend) {
        // The schemes of a type and plan (SipHandlers.schemesOf); asked for a folio, each says
        // whether the folio holds units of it (EXISTING_INVESTOR, and ADDPUR unless the scheme
        // gives its own), which sets the minimum amount. For a SIP ("strMode" or "strChkCorp" SIP) only
        // those that take SIPs, for a purchase only those that take purchases (PUR_ALLOWED).
        backend.on("POST " + INVESTOR + "GetSchemeCode", request -> {
            JsonObject body = request.json();
            // The trigger on maturity form sends the plan as "strChannel".
            String plan = NewInvestorHandlers.plain(str(body, body.has("strBrokSchType") ? "strBrokSchType" : "strChannel"));
            String folioNo = aesOrRaw(plain(str(body, "strFolioNo")));
            String mode = NewInvestorHandlers.plain(str(body, "strMode"));
            boolean sip = "SIP".equalsIgnoreCase(mode) || "SIP".equalsIgnoreCase(NewInvestorHandlers.plain(str(body, "strChkCorp")));
            // A purchase: the investor's ("I"), a distributor's for a client ("D"), or with no "strMode" a new investor's first or iSave's.
            String allowed = sip ? "SIP_ALLOWED" : mode.isEmpty() || "I".equals(mode) || "D".equals(mode) ? "PUR_ALLOWED" : null;
            JsonArray out = new JsonArray();
            for (JsonObject scheme : SipHandlers.schemesOf(backend, NewInvestorHandlers.plain(str(body, "strSchType")), plan, allowed)) {
                JsonObject row = scheme.deepCopy();
                if (!folioNo.isEmpty()) {
                    row.addProperty("EXISTING_INVESTOR", holdsUnits(backend, folioNo, str(scheme, "SCH_CODE")) ? "Y" : "N");
                    if (!row.has("ADDPUR")) {
                        row.addProperty("ADDPUR", str(row, "EXISTING_INVESTOR"));
                    }
                }
                out.add(row);
            }
            return StubBackend.Response.json(out);
        });
        // An iSave purchase (the request that carries AutoRenew): an order for each line of SchInfo
        // in a scheme that takes iSave, at least the scheme's minimum (the additional minimum when
        // the folio holds it), awaiting its payment under the reference returned (see allot).
        backend.chain(INVESTOR + "PurchaseSubmit", request -> {
            JsonObject body = request.json();
            if (!body.has("AutoRenew")) {
                return null;
            }
            String folioNo = aesOrRaw(plain(str(body, "FolioNo")));
            JsonArray out = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("SchInfo")) {
                JsonObject line = e.getAsJsonObject();
                String schemeCode = str(line, "schemeCode");
                double amount = number(str(line, "amount"));
                JsonObject scheme = isaveScheme(backend, schemeCode);
                JsonObject item = new JsonObject();
                item.addProperty("SCHEME_CODE", schemeCode);
                item.addProperty("AMOUNT", str(line, "amount"));
                item.addProperty("TRXN_DATE", today());
                if (scheme == null || amount < scheme.get(holdsUnits(backend, folioNo, schemeCode) ? "NIPO_ADDN_AMT" : "NIPO_AMT").getAsDouble()) {
                    item.addProperty("RETURN_CODE", "1");
                    item.addProperty("RETURN_MSG", "This purchase cannot be taken.");
                } else {
                    String reference = order(backend, folioNo, "Purchase", schemeCode, amount, 0, 0);
                    JsonObject order = find(backend.table("investorOrders"), "reference", reference);
                    order.addProperty("payMode", str(body, "Instr_type"));
                    order.addProperty("bankAccount", str(body, "BankActNo"));
                    order.addProperty("paymentReference", "PAY" + reference);
                    order.addProperty("status", "PAYMENT_PENDING");
                    item.addProperty("SCHEME_NAME", str(scheme, "SCH_NAME"));
                    item.addProperty("TRXN_ID", reference);
                    item.addProperty("PAYMENT_REFERENCE", "PAY" + reference);
                    item.addProperty("RETURN_CODE", "0");
                }
                out.add(item);
            }
            return StubBackend.Response.json(out);
        });
        // Mode G: the investor's set-up (none: an empty list); mode S: a set-up saved for a folio
        // of the investor's own in a scheme that takes iSave. Every field comes RSA-encrypted.
        backend.on("POST " + INVESTOR + "GetUserDetails", request -> {
            JsonObject body = request.json();
            String userId = plain(str(body, "UserId"));
            List<JsonObject> accounts = backend.table("isaveAccounts");
            JsonObject account = find(accounts, "USERID", userId);
            JsonArray out = new JsonArray();
            if ("S".equals(plain(str(body, "Mode")))) {
                String folioNo = aesOrRaw(plain(str(body, "FolioNo")));
                String schemeCode = plain(str(body, "SchCode"));
                String optionCode = plain(str(body, "SchOptCode"));
                JsonObject folio = find(backend.table("folios"), f -> userId.equals(str(f, "userId")) && folioNo.equals(str(f, "FOLIO_NO")));
                JsonObject scheme = isaveScheme(backend, schemeCode);
                JsonObject option = find(backend.table("schemeOptions"), "VALUE", optionCode);
                if (folio == null || scheme == null || option == null) {
                    return StubBackend.Response.json(out);
                }
                if (account == null) {
                    account = new JsonObject();
                    account.addProperty("USERID", userId);
                    accounts.add(account);
                }
                account.addProperty("FOLIO_NO", folioNo);
                account.addProperty("SCH_CODE", schemeCode);
                account.addProperty("SCH_NAME", str(scheme, "SCH_NAME"));
                account.addProperty("SCH_OPT_NAME", str(option, "DISPLAY"));
                account.addProperty("REINV_FLAG", optionCode);
                account.addProperty("INST_RED", str(scheme, "INST_RED"));
                account.addProperty("BROK_CODE", plain(str(body, "BrokerCode")));
                account.addProperty("BROK_DET", plain(str(body, "Brok_Det")));
                account.addProperty("SUB_BROK", plain(str(body, "SubBrokerCode")));
                account.addProperty("SUB_BROK_CODE", plain(str(body, "Sub_BrokerCode")));
                account.addProperty("BROK_EUIN", plain(str(body, "EUIN")));
                account.addProperty("IS_EUIN_CHECKED", plain(str(body, "EUINChecked")));
            }
            if (account != null) {
                out.add(account.deepCopy());
            }
            return StubBackend.Response.json(out);
        });
        // The iSave screen asks for the folio's purchase banks by p_strfolionumber.
        backend.chain("POST " + INVESTOR + "GetPurchaseBanks", request -> {
            String folioNo = request.param("p_strfolionumber");
            if (folioNo == null) {
                return null;
            }
            // Each bank is keyed by a number, its place in the folio's list, by which the purchase's
            // GetBankList finds it again (TransactionHandlers.bankNumber).
            JsonArray out = new JsonArray();
            List<JsonObject> accounts = TransactionHandlers.accountsOf(backend, folioNo);
            for (JsonObject account : accounts) {
                JsonObject b = new JsonObject();
                for (String field : new String[]{"BANK_NAME", "BANK_AC_NO", "AMT_LIMIT", "OTM_FLAG", "OM_UMRN",
                        "OM_EXPIRY_DATE", "QCREG_FLAG", "LIQUID_ALLOWED"}) {
                    b.addProperty(field, str(account, field));
                }
                b.addProperty("BANK_CODE", TransactionHandlers.bankNumber(accounts, account));
                b.addProperty("Bank_Type", str(account, "BANK_AC_TYPE"));
                b.addProperty("STATUS", "Y");
                out.add(b);
            }
            return StubBackend.Response.json(out);
        });
        // Instant (IMPS) withdrawal of an iSave holding: at most 90% of its value, up to 50,000 a
        // day. With no amount the answer gives that limit; with one, whether it fits.
        backend.on("POST " + INVESTOR + "CheckIMPSAllowed", request -> {
            JsonObject holding = holding(backend, request.param("FolioNo"), request.param("Scheme_Code"));
            JsonObject row = new JsonObject();
            double limit = holding == null ? 0 : isaveInstantLimit(backend, holding);
            double amount = number(request.param("RedeemAmount"));
            boolean allowed = limit > 0 && amount <= limit;
            row.addProperty("RETURNCODE", allowed ? 0 : 1);
            row.addProperty("AUM", limit);
            row.addProperty("ALLOWIMPS", allowed ? "Y" : "N");
            row.addProperty("MESSAGE", allowed ? "" : "Instant withdrawal is allowed up to Rs. " + (long) limit + ".");
            JsonArray out = new JsonArray();
            out.add(row);
            return StubBackend.Response.json(out);
        });
        backend.chain("POST " + INVESTOR + "GetTransactionHist", request -> isavePassbook(backend, request));
        // A withdrawal from an iSave scheme (others pass on to the redemption handler): booked as
        // a redemption order and kept in the folio's iSave passbook ("isaveTransactions").
        backend.chain("POST " + INVESTOR + "RedemSubmit", request -> {
            String schemeCode = request.param("Scheme_Code");
            if (isaveScheme(backend, schemeCode) == null) {
                return null;
            }
            String folioNo = request.param("FolioNo");
            JsonObject holding = holding(backend, folioNo, schemeCode);
            JsonObject out = new JsonObject();
            boolean instant = "IMPS".equals(request.param("Redeem_Mode"));
            double amount = number(request.param("Amount"));
            JsonObject scheme = find(backend.table("investorSchemes"), "schcode", schemeCode);
            double nav = scheme.get("nav").getAsDouble();
            double units = holding == null ? 0 : redeemedUnits(backend, holding, request.param("Amount"), request.param("Units"),
                    instant ? "N" : request.param("RedemOption"));
            double held = holding == null ? 0 : holding.get("units").getAsDouble();
            if (units <= 0 || units > held + 1e-6 || instant && amount > isaveInstantLimit(backend, holding)) {
                out.addProperty("RETURN_CODE", "1");
                out.addProperty("RETURN_MSG", "The amount is more than the iSave balance allows.");
                return StubBackend.Response.json(out);
            }
            double value = amount > 0 ? amount : round(units * nav);
            String reference = order(backend, folioNo, "Redemption", schemeCode, value, units, nav);
            String cost = field(holding, "cost", "invested");
            holding.addProperty(cost, round(holding.get(cost).getAsDouble() * (held - units) / held));
            holding.addProperty("units", Math.round((held - units) * 1000) / 1000.0);
            passbookEntry(backend, folioNo, schemeCode, reference, today(), instant ? "Instant Withdrawal" : "Withdrawal",
                    value, Math.round(units * 1000) / 1000.0, nav);
            out.addProperty("TRXN_ID", reference);
            out.addProperty("TRXN_DATE", today());
            out.addProperty("SCHEME_CODE", schemeCode);
            out.addProperty("AMOUNT", String.valueOf(value));
            out.addProperty("UNITS", String.valueOf(Math.round(units * 1000) / 1000.0));
            out.addProperty("IMPS_REFERENCE", instant ? "IMPS" + reference : "");
            out.addProperty("RETURN_CODE", "0");
            out.addProperty("RETURN_MSG", "");
            out.addProperty("DATA", reference);
            return StubBackend.Response.json(out);
        });
    }

    /** The passbook: a folio's last ten iSave transactions in its scheme, newest first (dated asks pass on). */
    private static StubBackend.Response isavePassbook(StubBackend backend, StubBackend.Request request) {
        String schemeCode = request.param("p_strschemecode");
        String from = request.param("p_strFromdate");
        if (from == null || !from.isEmpty() || isaveScheme(backend, schemeCode) == null) {
            return null;
        }
        String folioNo = request.param("p_strfolionumber");
        JsonObject scheme = find(backend.table("investorSchemes"), "schcode", schemeCode);
        List<JsonObject> entries = rows(backend.table("isaveTransactions"), t -> folioNo.equals(str(t, "FOLIO_NO"))
                && schemeCode.equals(str(t, "SCH_CODE")));
        JsonArray out = new JsonArray();
        for (int i = entries.size() - 1; i >= 0 && out.size() < 10; i--) {
            JsonObject row = new JsonObject();
            row.addProperty("SCH_NAME", str(scheme, "sch_name"));
            row.addProperty("TRXN_TYPE", str(entries.get(i), "TRXN_TYPE"));
            row.addProperty("AMOUNT", str(entries.get(i), "AMOUNT"));
            row.addProperty("TRXN_DATE", str(entries.get(i), "TRXN_DATE"));
            out.add(row);
        }
        return StubBackend.Response.json(out);
    }

    /** The "schemes" row of the code if it takes iSave, else null. */
    private static JsonObject isaveScheme(StubBackend backend, String schemeCode) {
        return find(backend.table("schemes"), s -> str(s, "SCH_CODE").equals(schemeCode) && "Y".equals(str(s, "ALLOW_ISAVE")));
    }

    /** A transaction kept in the folio's iSave passbook ("isaveTransactions"). */
    private static void passbookEntry(StubBackend backend, String folioNo, String schemeCode, String reference, String date, String type,
            double amount, double units, double nav) {
        JsonObject entry = new JsonObject();
        entry.addProperty("FOLIO_NO", folioNo);
        entry.addProperty("SCH_CODE", schemeCode);
        entry.addProperty("TRXN_ID", reference);
        entry.addProperty("TRXN_DATE", date);
        entry.addProperty("TRXN_TYPE", type);
        entry.addProperty("AMOUNT", amount);
        entry.addProperty("UNITS", units);
        entry.addProperty("NAV", nav);
        backend.table("isaveTransactions").add(entry);
    }

    /** What an iSave holding may withdraw instantly: 90% of its value, at most 50,000. */
    private static double isaveInstantLimit(StubBackend backend, JsonObject holding) {
        JsonObject scheme = find(backend.table("investorSchemes"), "schcode", code(backend, holding));
        return Math.floor(Math.min(50000, 0.9 * holding.get("units").getAsDouble() * scheme.get("nav").getAsDouble()));
    }

    // ---------------------------------------------------------------------------------------
    // Aadhaar linking of a folio's holders (the first holder's PAN and its AADHAARPAN1 status)

    private static void aadhaar(StubBackend backend) {
        // Mode GA: the link status of a folio's holders, or of a PAN; mode IA: an Aadhaar number
        // submitted for a holder. Registered without a method, so that other areas may chain to it.
        backend.on(INVESTOR + "AadharDetails", request -> {
            JsonObject body = request.json();
            String mode = plain(str(body, "Mode"));
            String folioNo = plain(str(body, "Folio_No"));
            String pan = plain(str(body, "Pan_No"));
            JsonArray out = new JsonArray();
            JsonObject folio = folioNo.isEmpty() ? find(backend.table("folios"), "PAN_NO", pan)
                    : find(backend.table("folios"), "FOLIO_NO", folioNo);
            JsonObject row = new JsonObject();
            if ("IA".equals(mode)) {
                String aadhaar = plain(str(body, "Aadhar_No"));
                row.addProperty("FOLIO_NO", folioNo);
                row.addProperty("PAN_NO", pan);
                if (folio == null || !pan.equals(str(folio, "PAN_NO")) || !aadhaar.matches("\\d{12}")) {
                    row.addProperty("ERRORCODE", "1");
                    row.addProperty("ERRORMSG", "Please enter a valid 12-digit Aadhaar number.");
                } else {
                    folio.addProperty("AADHAARPAN1", "SUBMITTED");
                    folio.addProperty("AADHAAR1", aadhaar);
                    row.addProperty("STATUS", "SUBMITTED");
                    row.addProperty("SUCCESSMSG", "Your Aadhaar number has been submitted for linking to folio " + folioNo + ".");
                }
            } else if (folioNo.isEmpty()) {
                row.addProperty("PanNo", pan);
                row.addProperty("Status", folio != null && "LINKED".equals(str(folio, "AADHAARPAN1")) ? "VALID" : "NOT LINKED");
            } else if (folio != null) {
                row.addProperty("FOLIO_NO", folioNo);
                row.addProperty("PAN_NO", str(folio, "PAN_NO"));
                row.addProperty("STATUS", str(folio, "AADHAARPAN1"));
            }
            out.add(row);
            return StubBackend.Response.json(out);
        });
    }

    // ---------------------------------------------------------------------------------------
    // Mailbox with the relationship manager ("investorMails": id, userId, box inbox / sent /
    // trash, from, to, subjectId, subject, message, folio, date, read), the subjects one may
    // write about and the investor's RM

    private static void mailbox(StubBackend backend) {
        backend.on("POST " + INVESTOR + "EmailSubjectDetails", request -> StubBackend.Response.json(backend.table("mailSubjects")));
        backend.on("POST " + INVESTOR + "GetRMDetails", request -> {
            String userId = rsa(request.param("UserId"));
            JsonObject investor = find(backend.table("investors"), "userId", userId);
            JsonArray out = new JsonArray();
            for (JsonObject rm : rows(backend.table("relationshipManagers"), r -> userId.equals(str(r, "userId")))) {
                JsonObject row = new JsonObject();
                row.addProperty("INVESTOR_NAME", investor == null ? "" : str(investor, "name"));
                row.addProperty("RM_NAME", str(rm, "RM_NAME"));
                row.addProperty("MOBILE_NO", str(rm, "MOBILE_NO"));
                out.add(row);
            }
            return StubBackend.Response.json(out);
        });
        // One path for every action, told apart by Mode: QI inbox, SI sent, QT trash, QV / VS a
        // message, A a new message, UR a reply, UI an inbox message to the trash, D empty trash.
        backend.on("POST " + INVESTOR + "MailBox", request -> {
            String userId = rsa(request.param("UserId"));
            String mode = request.param("Mode");
            List<JsonObject> mails = backend.table("investorMails");
            switch (mode) {
                case "QI":
                case "SI":
                case "QT": {
                    String box = "QI".equals(mode) ? "inbox" : "SI".equals(mode) ? "sent" : "trash";
                    JsonArray out = new JsonArray();
                    for (JsonObject m : rows(mails, r -> userId.equals(str(r, "userId")) && box.equals(str(r, "box")))) {
                        out.add(mailRow(m, false));
                    }
                    return StubBackend.Response.json(out);
                }
                case "QV":
                case "VS": {
                    JsonObject m = find(mails, r -> userId.equals(str(r, "userId")) && str(r, "id").equals(request.param("EmailId")));
                    if (m == null) {
                        return StubBackend.Response.json(new JsonObject());
                    }
                    m.addProperty("read", "Y");
                    return StubBackend.Response.json(mailRow(m, true));
                }
                case "A":
                case "UR": {
                    JsonObject investor = find(backend.table("investors"), "userId", userId);
                    JsonObject rm = find(backend.table("relationshipManagers"), "userId", userId);
                    JsonObject original = "UR".equals(mode) ? find(mails, "id", request.param("SubjectId")) : null;
                    JsonObject m = new JsonObject();
                    m.addProperty("id", String.valueOf(6001 + mails.size()));
                    m.addProperty("userId", userId);
                    m.addProperty("box", "sent");
                    m.addProperty("from", investor == null ? userId : str(investor, "name"));
                    m.addProperty("to", rm == null ? "Customer care" : str(rm, "RM_NAME"));
                    m.addProperty("subjectId", original != null ? str(original, "subjectId") : request.param("SubjectId"));
                    m.addProperty("subject", request.param("Subject"));
                    m.addProperty("message", request.param("Body"));
                    m.addProperty("folio", request.param("FolioNo"));
                    m.addProperty("date", new java.text.SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", java.util.Locale.US).format(new java.util.Date()));
                    m.addProperty("read", "Y");
                    mails.add(m);
                    return status("1");
                }
                case "UI": {
                    JsonObject m = find(mails, r -> userId.equals(str(r, "userId")) && str(r, "id").equals(request.param("EmailId")));
                    if (m != null) {
                        m.addProperty("box", "trash");
                    }
                    return status(m == null ? "0" : "1");
                }
                case "D":
                    synchronized (mails) {
                        mails.removeIf(r -> userId.equals(str(r, "userId")) && "trash".equals(str(r, "box")));
                    }
                    return status("1");
                default:
                    return status("0");
            }
        });
    }

    /**
     * A mail as the app's lists (MailMessage / MessageSummary) or message view read it; dates as
     * dd-MMM-yyyy hh:mm:ss a.
     */
    private static JsonObject mailRow(JsonObject m, boolean full) {
        JsonObject row = new JsonObject();
        boolean fromRm = "inbox".equals(str(m, "box"));
        row.addProperty("ID", Double.parseDouble(str(m, "id")));
        row.addProperty("EMAILID", str(m, "id"));
        // The message view shows FROM_ID under "From:" for an inbox mail and "To:" for a sent one: the other party.
        row.addProperty("FROM_ID", str(m, full && "sent".equals(str(m, "box")) ? "to" : "from"));
        // Subject ids are whole numbers (the message view reads the id as text, which a reply sends back);
        // a new mail names its subject as the subject list's decimal (1.0).
        row.addProperty("SUBJECT_ID", (long) Double.parseDouble(str(m, "subjectId").isEmpty() ? "0" : str(m, "subjectId")));
        // The inbox and trash lists (MailMessage) carry numbers where the message view carries names:
        // who wrote (1 the RM); the sent list (MessageSummary) names whom it went to, its row's title.
        if (full || "sent".equals(str(m, "box"))) {
            row.addProperty("TO_ID", str(m, "to"));
        } else {
            row.addProperty("TO_ID", fromRm ? 0 : 1);
            row.addProperty("FROMMARK", fromRm ? 1 : 0);
        }
        row.addProperty("SUBJECT_DESC", str(m, "subject"));
        row.addProperty("MESSAGE_DATE", str(m, "date"));
        row.addProperty("MESSAGE_DATE1", str(m, "date"));
        row.addProperty("REPLY_DATE", str(m, "date"));
        row.addProperty("REPLY_DATE1", str(m, "date"));
        row.addProperty("IS_READ", str(m, "read"));
        row.addProperty("FOLIO_NO", str(m, "folio"));
        String message = str(m, "message");
        if (full) {
            row.addProperty("MESSAGE", message);
        } else {
            row.addProperty("PREVIEW", message.length() > 40 ? message.substring(0, 40) + "..." : message);
        }
        return row;
    }

    private static StubBackend.Response status(String status) {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", status);
        return StubBackend.Response.json(out);
    }

    // ---------------------------------------------------------------------------------------
    // Account: contact details of a folio, password, folios added to the log-in

    private static void account(StubBackend backend) {
        backend.on("POST " + INVESTOR + "ChangeEmail", request -> {
            JsonObject folio = find(backend.table("folios"), "FOLIO_NO", request.param("strfolio_no"));
            String email = request.param("strMail");
            if (folio == null || email == null || !email.contains("@")) {
                return returnMessage("0", "");
            }
            folio.addProperty("EMAIL", email);
            send(backend, email, "The e-mail address of folio " + str(folio, "FOLIO_NO") + " is now " + email);
            return returnMessage("1", "Your request to change the e-mail address of folio "
                    + str(folio, "FOLIO_NO") + " to " + email + " has been registered.");
        });
        backend.on("POST " + INVESTOR + "ChangeContactNos", request -> {
            JsonObject folio = find(backend.table("folios"), f -> str(f, "FOLIO_NO").equals(request.param("folio_no"))
                    && str(f, "CHK_DIGIT").equals(request.param("chk_digit")));
            String mobile = request.param("mobile");
            if (folio == null || mobile == null || !mobile.matches("\\d{10,15}")) {
                return returnMessage("0", "");
            }
            folio.addProperty("MOBILE", mobile);
            folio.addProperty("OFF_PHONE", request.param("off_phone"));
            folio.addProperty("RES_PHONE", request.param("res_phone"));
            return returnMessage("1", "The contact numbers of folio " + str(folio, "FOLIO_NO") + " have been updated.");
        });
        // 1 changed, 2 the old password is wrong, 3 the new one and its confirmation differ.
        backend.on("POST " + INVESTOR + "ChangePassword", request -> {
            JsonObject user = find(backend.table("investors"), "userId", rsa(request.param("Userid")));
            String next = rsa(request.param("NewPasswd"));
            JsonObject out = new JsonObject();
            if (user == null || !str(user, "password").equals(rsa(request.param("OldPasswd")))) {
                out.addProperty("STATUS", "2");
            } else if (!next.equals(rsa(request.param("RecnfmPasswd")))) {
                out.addProperty("STATUS", "3");
            } else {
                user.addProperty("password", next);
                out.addProperty("STATUS", "1");
            }
            return StubBackend.Response.json(out);
        });
        // A folio joins the log-in (after the OTP sent to its contacts) when its check digit, and the
        // e-mail or mobile on record, match.
        backend.on("POST " + INVESTOR + "AddFolio", request -> {
            String userId = rsa(request.param("UserID"));
            String email = rsa(request.param("EmailId"));
            String mobile = rsa(request.param("MobileNo"));
            JsonObject folio = find(backend.table("folios"), f -> str(f, "FOLIO_NO").equals(plain(request.param("FolioNo")))
                    && str(f, "CHK_DIGIT").equals(plain(request.param("chkDigit"))));
            JsonObject row = new JsonObject();
            // 0 added, 1 details that do not match, 2 a folio linked to a log-in already.
            if (folio == null || !(email.equalsIgnoreCase(str(folio, "EMAIL")) || mobile.equals(str(folio, "MOBILE")))) {
                row.addProperty("STATUSCODE", 1);
                row.addProperty("STATUSMSG", "The folio details do not match our records.");
            } else if (has(folio, "userId")) {
                row.addProperty("STATUSCODE", 2);
                row.addProperty("STATUSMSG", "This folio is already linked to a user name.");
            } else {
                folio.addProperty("userId", userId);
                row.addProperty("STATUSCODE", 0);
                row.addProperty("STATUSMSG", "Folio " + str(folio, "FOLIO_NO") + " has been added to your account.");
            }
            return list(row);
        });
        backend.on("POST " + INVESTOR + "GetFolioList", request -> {
            String userId = rsa(request.param("UserId"));
            JsonArray out = new JsonArray();
            for (JsonObject folio : rows(backend.table("folios"), f -> userId.equals(str(f, "userId")))) {
                JsonObject row = folio.deepCopy();
                row.remove("userId");
                out.add(row);
            }
            return StubBackend.Response.json(out);
        });
    }

    private static StubBackend.Response returnMessage(String code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("Return_Code", code);
        out.addProperty("Return_Msg", message);
        return StubBackend.Response.json(out);
    }

    // ---------------------------------------------------------------------------------------
    // Transact: the folio's KYC and FATCA details, orders (purchase, SIP, switch, redeem)

    private static void transact(StubBackend backend) {
        backend.on("POST " + INVESTOR + "GetFatcaDetailList", request -> {
            JsonObject folio = find(backend.table("folios"), "FOLIO_NO", rsa(request.param("FolioNo")));
            if (folio == null) {
                folio = DistributorHandlers.fatcaDetails(backend, rsa(request.param("FolioNo")));
            }
            JsonArray out = new JsonArray();
            if (folio != null) {
                JsonObject row = folio.deepCopy();
                row.remove("userId");
                out.add(row);
            }
            return StubBackend.Response.json(out);
        });
    }

    // ---------------------------------------------------------------------------------------
    // Registration, OTP, forgot password / user name

    private static void registration(StubBackend backend) {
        backend.on("POST " + INVESTOR + "FolioRegistrationCheck", request -> {
            JsonObject folio = find(backend.table("folios"), "FOLIO_NO", rsa(request.param("FolioNo")));
            JsonObject row = new JsonObject();
            if (folio == null) {
                row.addProperty("RESULTSET", "No folio with this number was found.");
            } else if (has(folio, "userId")) {
                row.addProperty("RESULTSET", "This folio is already registered. Please log in with your user name.");
            } else {
                row.addProperty("REG_FLAG", "Y");
                row.addProperty("REG_ID", folio.get("REG_ID").getAsInt());
                row.addProperty("FOLIO_NO", str(folio, "FOLIO_NO"));
                row.addProperty("CHK_DIGIT", str(folio, "CHK_DIGIT"));
                row.addProperty("INV_NAME", str(folio, "INV_NAME"));
                row.addProperty("EMAIL", str(folio, "EMAIL"));
                row.addProperty("MOBILE", str(folio, "MOBILE"));
            }
            return list(row);
        });
        backend.on("POST " + INVESTOR + "ChkUserValidate", request -> {
            boolean taken = find(backend.table("investors"), "userId", rsa(request.param("UserName"))) != null;
            return list(status(taken ? 2 : 1));
        });
        backend.on("POST " + INVESTOR + "CheckInvestor", request -> {
            JsonObject folio = find(backend.table("folios"), "FOLIO_NO", rsa(request.param("FolioNo")));
            JsonObject row = new JsonObject();
            row.addProperty("STATUS", folio == null ? "0" : has(folio, "userId") ? "1" : "2");
            return StubBackend.Response.json(row);
        });
        backend.on("POST " + INVESTOR + "SendOTPMailSMS", request -> otp(backend, request, false));
        backend.on("POST " + IPRUTOUCH + "SendOTPMailSMS", request -> otp(backend, request, true));
        backend.on("POST " + INVESTOR + "SubmitRegistration", request -> {
            String userName = rsa(request.param("UserName"));
            String otp = rsa(request.param("OTP"));
            JsonObject folio = find(backend.table("folios"), "FOLIO_NO", rsa(request.param("FolioNo")));
            boolean verified = find(backend.table("otps"), o -> o.get("verified").getAsBoolean()
                    && otp.equals(str(o, "otp"))) != null;
            if (folio == null || has(folio, "userId") || !verified
                    || find(backend.table("investors"), "userId", userName) != null) {
                return list(status(0));
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", userName);
            user.addProperty("password", rsa(request.param("Password")));
            user.addProperty("name", str(folio, "INV_NAME"));
            user.addProperty("mobile", str(folio, "MOBILE"));
            user.addProperty("email", str(folio, "EMAIL"));
            user.addProperty("pan", str(folio, "PAN_NO"));
            user.addProperty("attempts", 0);
            backend.table("investors").add(user);
            folio.addProperty("userId", userName);
            return list(status(1));
        });
        backend.on("POST " + INVESTOR + "ForgotPassword", request -> {
            String type = rsa(request.param("Type"));
            String email = rsa(request.param("EmailId"));
            JsonObject row = new JsonObject();
            if ("P".equals(type)) {
                JsonObject user = find(backend.table("investors"), "userId", rsa(request.param("User")));
                if (user != null && email.equalsIgnoreCase(str(user, "email"))) {
                    String password = "Tmp@" + (100000 + RANDOM.nextInt(900000));
                    user.addProperty("password", password);
                    send(backend, email, "Your new password is " + password);
                    row.addProperty("STATUS", "1");
                } else {
                    row.addProperty("STATUS", "0");
                }
            } else {
                String folioNo = rsa(request.param("FolioNo"));
                String chkDigit = rsa(request.param("ChkDigit"));
                JsonObject folio = find(backend.table("folios"), f -> folioNo.equals(str(f, "FOLIO_NO"))
                        && chkDigit.equals(str(f, "CHK_DIGIT")) && email.equalsIgnoreCase(str(f, "EMAIL")));
                if (folio != null && has(folio, "userId")) {
                    send(backend, email, "Your user name is " + str(folio, "userId"));
                    row.addProperty("STATUS", "1");
                } else {
                    row.addProperty("STATUS", "0");
                }
            }
            return StubBackend.Response.json(row);
        });
    }

    /**
     * Sends (mode S), resends (R) or verifies (V) an OTP. Send statuses: 1 mobile and email, 2
     * email only, 3 mobile only, 4 none to send to. Verify statuses: 1 right, 2 wrong, 3 expired,
     * 4 too many tries. The old flow's fields are RSA encrypted, the new flow's AES encrypted.
     */
    private static StubBackend.Response otp(StubBackend backend, StubBackend.Request request, boolean newFlow)
            throws Exception {
        JsonObject body = request.json();
        String mode = field(body, "Mode", newFlow);
        String otpId = field(body, "OtpId", newFlow);
        JsonObject response = new JsonObject();
        if ("V".equals(mode)) {
            JsonObject otp = find(backend.table("otps"), "otpId", otpId);
            String status;
            if (otp == null || otp.get("tries").getAsInt() >= OTP_TRIES) {
                status = "4";
            } else if (System.currentTimeMillis() - otp.get("sentAt").getAsLong() > OTP_LIFETIME_MS) {
                status = "3";
            } else if (field(body, "OTP", newFlow).equals(str(otp, "otp"))) {
                otp.addProperty("verified", true);
                status = "1";
            } else {
                otp.addProperty("tries", otp.get("tries").getAsInt() + 1);
                status = "2";
            }
            response.addProperty("STATUS", status);
            response.addProperty("OTPID", otpId);
            return StubBackend.Response.json(response);
        }
        String email = field(body, "EmailId", newFlow);
        String mobile = field(body, "MobileNo", newFlow);
        if (newFlow) {
            String pan = field(body, "PanNumber", newFlow);
            if (pan.startsWith("MOB|")) {
                mobile = pan.substring(4);
            } else if (pan.startsWith("EMAIL|")) {
                email = pan.substring(6);
            } else {
                JsonObject folio = find(backend.table("folios"), "PAN_NO", pan);
                // A new investor's PAN has no folio yet: its contacts are the KYC registry's.
                JsonObject kyc = find(backend.table("kycRegistry"), "pan", pan);
                boolean byMobile = "M".equals(field(body, "TriggerToMode", newFlow));
                mobile = !byMobile ? "" : folio != null ? str(folio, "MOBILE") : kyc != null ? str(kyc, "mobile") : "";
                email = byMobile ? "" : folio != null ? str(folio, "EMAIL") : kyc != null ? str(kyc, "email") : "";
            }
        }
        JsonObject otp = "R".equals(mode) ? find(backend.table("otps"), "otpId", otpId) : null;
        if (otp == null) {
            otp = new JsonObject();
            otp.addProperty("otpId", String.valueOf(1000 + backend.table("otps").size()));
            backend.table("otps").add(otp);
        }
        if (email.isEmpty() && mobile.isEmpty()) {
            response.addProperty("STATUS", "4");
            response.addProperty("OTPID", str(otp, "otpId"));
            return StubBackend.Response.json(response);
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        otp.addProperty("otp", code);
        otp.addProperty("email", email);
        otp.addProperty("mobile", mobile);
        otp.addProperty("tries", 0);
        otp.addProperty("verified", false);
        otp.addProperty("sentAt", System.currentTimeMillis());
        if (!email.isEmpty()) {
            send(backend, email, "Your OTP is " + code);
        }
        if (!mobile.isEmpty()) {
            send(backend, mobile, "Your OTP is " + code);
        }
        response.addProperty("STATUS", !email.isEmpty() && !mobile.isEmpty() ? "1" : email.isEmpty() ? "3" : "2");
        response.addProperty("OTPID", str(otp, "otpId"));
        return StubBackend.Response.json(response);
    }

    // ---------------------------------------------------------------------------------------
    // Portfolio: an investor's holdings ("investorHoldings": FOLIO_NO, schcode, units, cost,
    // daysHeld) valued at the schemes' NAVs ("investorSchemes")

    private static void portfolio(StubBackend backend) {
        backend.on("POST " + INVESTOR + "Portfolio_Cons", request -> {
            String userId = rsa(request.param("Userid"));
            List<JsonObject> holdings = new ArrayList<>();
            JsonArray folios = new JsonArray();
            for (JsonObject folio : rows(backend.table("folios"), f -> userId.equals(str(f, "userId")))) {
                List<JsonObject> own = holdings(backend, str(folio, "FOLIO_NO"));
                holdings.addAll(own);
                JsonObject row = new JsonObject();
                row.addProperty("folio_no", str(folio, "FOLIO_NO"));
                row.addProperty("chkDigit", str(folio, "CHK_DIGIT"));
                row.addProperty("NAME", str(folio, "INV_NAME"));
                row.addProperty("Pan_no", str(folio, "PAN_NO"));
                row.addProperty("MktValue", round(sum(own, "current_value")));
                row.addProperty("Last_Upd_Status", "Y");
                folios.add(row);
            }
            JsonObject out = valuation(holdings);
            out.add("FolioDtls", folios);
            return StubBackend.Response.json(out);
        });
        backend.on("POST " + INVESTOR + "Portfolio_folio", request -> {
            String userId = rsa(request.param("Userid"));
            String folioNo = request.param("folio_no");
            JsonObject folio = find(backend.table("folios"), f -> userId.equals(str(f, "userId"))
                    && folioNo.equals(str(f, "FOLIO_NO")));
            List<JsonObject> holdings = folio == null ? new ArrayList<>() : holdings(backend, folioNo);
            JsonObject out = valuation(holdings);
            JsonArray schemes = new JsonArray();
            holdings.forEach(schemes::add);
            out.add("SingleFolioDtls", schemes);
            return StubBackend.Response.json(out);
        });
        // The investor's SIPs (the "sips" that SubmitSIP registers, in the app's FolioSchemeDetails
        // form), optionally of one folio; or, without a mode, a folio's transaction statement mailed
        // to the investor.
        backend.on("POST " + INVESTOR + "GetTransactionHist", request -> {
            if (!"SIP".equals(request.param("Mode"))) {
                return mailStatement(backend, request);
            }
            String userId = request.param("UserId");
            String folioNo = request.param("p_strfolionumber");
            JsonArray out = new JsonArray();
            for (JsonObject sip : rows(backend.table("sips"), r -> userId.equals(str(r, "userId"))
                    && (folioNo == null || folioNo.isEmpty() || folioNo.equals(str(r, "FOLIO_NO"))))) {
                JsonObject row = sip.deepCopy();
                row.remove("userId");
                row.addProperty("FOLIO_DIGIT", str(sip, "FOLIO_NO") + "/" + str(sip, "CHK_DIGIT"));
                String status = str(sip, "STATUS");
                row.addProperty("REG_STATUS", status.isEmpty() ? "" : status.charAt(0) + status.substring(1).toLowerCase(java.util.Locale.US));
                row.addProperty("SIP_FREQ", str(sip, "FREQENCY"));
                row.addProperty("SIP_MODE", "Y".equals(str(sip, "OTM_FLAG")) ? "OTM" : "");
                row.addProperty("PAY_MECH", str(row, "SIP_MODE"));
                row.addProperty("APPL_NO", str(sip, "URN"));
                row.addProperty("ATRXN_NO", str(sip, "URN"));
                row.addProperty("ATRXN_TYPE", "SIP");
                row.addProperty("ALLOW", "Y");
                // Instalments from the start date to the end date, one a period of the SIP's frequency.
                java.util.Calendar start = java.util.Calendar.getInstance();
                java.util.Calendar end = java.util.Calendar.getInstance();
                start.setTime(SipHandlers.date(str(sip, "START_DATE")));
                end.setTime(SipHandlers.date(str(sip, "END_DATE")));
                int months = (end.get(java.util.Calendar.YEAR) - start.get(java.util.Calendar.YEAR)) * 12
                        + end.get(java.util.Calendar.MONTH) - start.get(java.util.Calendar.MONTH);
                long days = (end.getTimeInMillis() - start.getTimeInMillis()) / 86400000L;
                String frequency = str(sip, "FREQENCY");
                row.addProperty("NO_OF_INST", "Quarterly".equals(frequency) ? months / 3 + 1 : "Daily".equals(frequency) ? days + 1
                        : "Weekly".equals(frequency) ? days / 7 + 1 : "Fortnightly".equals(frequency) ? days / 14 + 1 : months + 1);
                out.add(row);
            }
            return StubBackend.Response.json(out);
        });
        // Redemption: the folio's redeemable schemes and bank accounts, the exit load an order
        // would bear, and the order itself.
        // Transaction history: the types one may ask for, and the schemes of a folio.
        backend.on("POST " + INVESTOR + "GetTranType", request -> StubBackend.Response.json(backend.table("transactionTypes")));
        backend.on("POST " + INVESTOR + "GetSchemeDetailsHist", request -> {
            JsonArray out = new JsonArray();
            for (JsonObject h : holdings(backend, request.param("p_foliono"))) {
                JsonObject row = new JsonObject();
                row.addProperty("SCH_CODE", str(h, "schcode"));
                row.addProperty("SCH_NAME", str(h, "sch_name"));
                row.addProperty("SCH_TYPE", str(h, "typeCode"));
                row.addProperty("TYPE_NAME", str(h, "asset_class"));
                out.add(row);
            }
            return StubBackend.Response.json(out);
        });
        backend.on("POST " + INVESTOR + "GetRedeemDetails", request -> holdingRows(backend, request.param("p_Foliono"), false));
        // Only the holdings whose scheme allows a switch out: the switch form offers every row.
        backend.on("POST " + INVESTOR + "GetSwitchDetails", request -> holdingRows(backend, request.param("p_Foliono"), true));
        // The classes of scheme one may switch into, and the schemes of a class.
        backend.on("POST " + INVESTOR + "GetSwitchToSchemeType", request -> {
            Map<String, String> types = new LinkedHashMap<>();
            for (JsonObject scheme : rows(backend.table("investorSchemes"), r -> "Y".equals(str(r, "allow_switch")))) {
                types.putIfAbsent(str(scheme, "typeCode"), str(scheme, "asset_class"));
            }
            JsonArray out = new JsonArray();
            types.forEach((code, name) -> {
                JsonObject row = new JsonObject();
                row.addProperty("SCHEME_TYPE_CODE", code);
                row.addProperty("SCHEME_TYPE_NAME", name);
                row.addProperty("STATUS", "Y");
                out.add(row);
            });
            return StubBackend.Response.json(out);
        });
        backend.on("POST " + INVESTOR + "GetSwitchToSchemeCode", request -> {
            String from = request.param("strSchCD");
            String type = request.param("strSchType");
            JsonArray out = new JsonArray();
            for (JsonObject scheme : rows(backend.table("investorSchemes"), r -> "Y".equals(str(r, "allow_switch"))
                    && !str(r, "schcode").equals(from) && (type.equals(str(r, "asset_class")) || type.equals(str(r, "typeCode"))))) {
                JsonObject row = new JsonObject();
                row.addProperty("SCH_CODE", str(scheme, "schcode"));
                row.addProperty("SCH_NAME", str(scheme, "sch_name"));
                row.addProperty("SCH_TYPE", str(scheme, "typeCode"));
                row.addProperty("SCH_CATEGORY", str(scheme, "asset_class"));
                row.addProperty("NIPO_AMT", scheme.get("minAmount").getAsDouble());
                row.addProperty("NIPO_ADDN_AMT", scheme.get("minAmount").getAsDouble());
                row.addProperty("MIN_AMT", scheme.get("minAmount").getAsDouble());
                row.addProperty("NAV", str(scheme, "nav"));
                row.addProperty("CUT_OFF", "3:00 PM");
                row.addProperty("ALLOW_SWITCHIN", "Y");
                row.addProperty("ALLOW_FP", "Y");
                row.addProperty("ALLOW_AP", "Y");
                row.addProperty("PUR_ALLOWED", str(scheme, "allow_purchase"));
                row.addProperty("STATUS", "Y");
                out.add(row);
            }
            return StubBackend.Response.json(out);
        });
        backend.on("POST " + INVESTOR + "GetRedeemBankDetails", request -> {
            JsonArray out = new JsonArray();
            // The app's redeem screen splits the '#'-joined fields: the account number, IFSC and
            // bank code; and the bank, account number, type, branch, city and payout mode.
            List<JsonObject> banks = rows(backend.table("investorBanks"), b -> str(b, "FOLIO_NO").equals(request.param("p_strfolio")));
            for (int i = 0; i < banks.size(); i++) {
                JsonObject bank = banks.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("BANK_AC_NO", str(bank, "ACNo") + "#" + str(bank, "IFSCCode") + "#" + str(bank, "BankCode"));
                row.addProperty("BANK_AC_TYPE", str(bank, "ACType"));
                row.addProperty("BANK_AC_REF", String.join("#", str(bank, "BankName"), str(bank, "ACNo"),
                        str(bank, "ACType"), str(bank, "BranchName"), str(bank, "BankCity"), str(bank, "PAYMECH")));
                row.addProperty("BANK_CODE", str(bank, "BankCode"));
                row.addProperty("IFSC_CODE", str(bank, "IFSCCode"));
                // The iSave screen shows the first two parts and sends the others with a withdrawal.
                row.addProperty("ACCOUNT_DISPLAY", String.join("#", str(bank, "BankName"), str(bank, "ACNo"),
                        str(bank, "BranchName"), str(bank, "BankCity"), str(bank, "IFSCCode"), str(bank, "ACType")));
                row.addProperty("RETRY_COUNT", i);
                out.add(row);
            }
            return StubBackend.Response.json(out);
        });
        backend.on("POST " + INVESTOR + "GetExitLoad", request -> {
            JsonObject holding = holding(backend, request.param("FolioNo"), request.param("SchemeCode"));
            if ("D".equals(request.param("AppType")) && !DistributorHandlers.holdingsOf(backend, request.param("FolioNo")).isEmpty()) {
                // A distributor's client folio: its holdings are the distributor area's.
                return StubBackend.Response.json(DistributorHandlers.exitLoad(backend, request.param("FolioNo"),
                        request.param("SchemeCode"), request.param("Amount"), request.param("Units")));
            }
            JsonObject out = new JsonObject();
            if (holding == null) {
                out.addProperty("TransactionStatus", "N");
                return StubBackend.Response.json(out);
            }
            double units = redeemedUnits(backend, holding, request.param("Amount"), request.param("Units"), "N");
            JsonObject scheme = find(backend.table("investorSchemes"), "schcode", code(backend, holding));
            double nav = scheme.get("nav").getAsDouble();
            double gain = units * nav - units * holding.get(field(holding, "cost", "invested")).getAsDouble() / holding.get("units").getAsDouble();
            boolean shortTerm = holding.get(field(holding, "daysHeld", "allotDaysAgo")).getAsInt() < 365;
            double load = exitLoad(scheme, holding, units * nav);
            out.addProperty("STCG", String.format(java.util.Locale.US, "%.2f", shortTerm ? gain : 0));
            out.addProperty("LTCG_With_Indexation", "0.00");
            out.addProperty("LTCG_Without_Indexation", String.format(java.util.Locale.US, "%.2f", shortTerm ? 0 : gain));
            out.addProperty("ApproxLoadAmt", String.format(java.util.Locale.US, "%.2f", load));
            out.addProperty("PopUpFlag", load > 0 ? "Y" : "N");
            out.addProperty("TransactionStatus", "Y");
            return StubBackend.Response.json(out);
        });
        // The investor's answer to a redemption's exit load (ExitLoadTick Y or N): kept in
        // "exitLoadConsents" as sent, less the session token, with the day it came.
        backend.on("POST " + INVESTOR + "SubmitExitLoad", request -> {
            JsonObject consent = request.json();
            consent.remove("Token");
            consent.addProperty("date", today());
            backend.table("exitLoadConsents").add(consent);
            JsonObject out = new JsonObject();
            out.addProperty("STATUS", "Your answer on the exit load of folio " + str(consent, "FolioNo") + " has been recorded.");
            return StubBackend.Response.json(out);
        });
        // Orders of the folio in the same scheme placed today, which the investor is warned of
        // before placing another.
        backend.on("POST " + INVESTOR + "MultipleTransaction", request -> {
            JsonArray warnings = new JsonArray();
            JsonObject body = request.json();
            for (JsonElement e : body.has("SchInfo") ? body.getAsJsonArray("SchInfo") : new JsonArray()) {
                String folioNo = plain(str(e.getAsJsonObject(), "FolioNo"));
                String code = plain(str(e.getAsJsonObject(), "SchCode"));
                int count = rows(backend.table("investorOrders"), o -> folioNo.equals(str(o, "FOLIO_NO"))
                        && code.equals(str(o, "schcode")) && today().equals(str(o, "date"))).size();
                if (count > 0) {
                    JsonObject warning = new JsonObject();
                    warning.addProperty("TOTAL_COUNT", count);
                    warning.addProperty("MESSAGE", "You have already placed " + count
                            + " order(s) in this scheme in folio " + folioNo + " today. Do you want to go on?");
                    warnings.add(warning);
                }
            }
            return StubBackend.Response.json(warnings);
        });
        // A switch: units out of one scheme at its NAV into another at its NAV; STATUS carries the
        // reference. A refusal is answered as the app reads one (FLAG 3, its code 24: a status): STATUS
        // says why.
        backend.on("POST " + INVESTOR + "SwitchSubmit", request -> {
            String folioNo = request.param("FolioNo");
            JsonObject holding = holding(backend, folioNo, request.param("Scheme_Code1"));
            JsonObject target = find(backend.table("investorSchemes"), "schcode", request.param("Scheme_Code2"));
            JsonObject out = new JsonObject();
            if (holding == null || target == null) {
                out.addProperty("STATUS", "This switch is not available for the folio.");
                return StubBackend.Response.json(out).withHeader("FLAG", "3");
            }
            JsonObject scheme = find(backend.table("investorSchemes"), "schcode", code(backend, holding));
            double nav = scheme.get("nav").getAsDouble();
            double units = redeemedUnits(backend, holding, request.param("Amount"), request.param("Units"),
                    request.param("RedemOption"));
            double held = holding.get("units").getAsDouble();
            double value = units * nav - exitLoad(scheme, holding, units * nav);
            String refusal = !"Y".equals(str(scheme, "allow_switch")) ? str(scheme, "sch_name") + " does not allow switching out."
                    : units <= 0 ? "Please enter the amount or units to switch."
                    : units > held + 1e-6 ? "You hold only " + held + " units of " + str(scheme, "sch_name") + "."
                    : value < target.get("minAmount").getAsDouble() ? "The amount is below the minimum of Rs. "
                    + target.get("minAmount").getAsLong() + " that " + str(target, "sch_name") + " accepts." : "";
            if (!refusal.isEmpty()) {
                out.addProperty("STATUS", refusal);
                return StubBackend.Response.json(out).withHeader("FLAG", "3");
            }
            String reference = order(backend, folioNo, "Switch", code(backend, holding), value, units, nav);
            String cost = field(holding, "cost", "invested");
            holding.addProperty(cost, round(holding.get(cost).getAsDouble() * (held - units) / held));
            holding.addProperty("units", Math.round((held - units) * 1000) / 1000.0);
            buy(backend, folioNo, target, value);
            out.addProperty("STATUS", reference);
            return StubBackend.Response.json(out);
        });
        backend.on("POST " + INVESTOR + "RedemSubmit", request -> {
            JsonObject holding = holding(backend, request.param("FolioNo"), request.param("Scheme_Code"));
            JsonObject out = new JsonObject();
            if (holding == null) {
                return StubBackend.Response.json(out);
            }
            JsonObject scheme = find(backend.table("investorSchemes"), "schcode", code(backend, holding));
            double nav = scheme.get("nav").getAsDouble();
            double units = redeemedUnits(backend, holding, request.param("Amount"), request.param("Units"),
                    request.param("RedemOption"));
            double held = holding.get("units").getAsDouble();
            if (units <= 0 || units > held + 1e-6 || units * nav < scheme.get("minAmount").getAsDouble() && units < held) {
                out.addProperty("RETURN_CODE", "0");
                out.addProperty("RETURN_MSG", "The amount is outside what the scheme allows.");
                return StubBackend.Response.json(out);
            }
            double load = exitLoad(scheme, holding, units * nav);
            String reference = order(backend, request.param("FolioNo"), "Redemption", code(backend, holding),
                    units * nav - load, units, nav);
            String cost = field(holding, "cost", "invested");
            holding.addProperty(cost, round(holding.get(cost).getAsDouble() * (held - units) / held));
            holding.addProperty("units", Math.round((held - units) * 1000) / 1000.0);
            out.addProperty("DATA", reference);
            return StubBackend.Response.json(out);
        });
    }

    /**
     * The folio's schemes in the form the redeem and switch screens read (their SchemeDetails);
     * for a switch, those whose scheme allows switching out.
     */
    private static StubBackend.Response holdingRows(StubBackend backend, String folioNo, boolean switchOut) {
        JsonArray out = new JsonArray();
        for (JsonObject h : holdings(backend, folioNo)) {
            if (switchOut && !"Y".equals(str(h, "allow_switch"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("FOLIO_NO", folioNo);
            row.addProperty("SCH_CODE", str(h, "schcode"));
            row.addProperty("SCH_NAME", str(h, "sch_name"));
            row.addProperty("TYPE_NAME", str(h, "asset_class"));
            row.addProperty("SCH_TYPE", str(h, "typeCode"));
            row.addProperty("BAL", h.get("balance_units").getAsDouble());
            row.addProperty("AUM", h.get("current_value").getAsDouble());
            row.addProperty("NAV", h.get("nav").getAsDouble());
            row.addProperty("NAVDATE", today());
            row.addProperty("MRED_AMT", h.get("minAmount").getAsDouble());
            row.addProperty("CUT_OFF", "3:00 PM");
            row.addProperty("ALLOW_REDEEM", str(h, "allow_redeem"));
            row.addProperty("RED_ALLOWED", str(h, "allow_redeem"));
            row.addProperty("ALLOW_SWITCH_OUT", str(h, "allow_switch"));
            row.addProperty("ALLOW_NFO_SWITCH", "N");
            row.addProperty("IS_NFO_SWITCH", "N");
            row.addProperty("SIP_SWITCH_FLAG", "N");
            row.addProperty("STATUS", "Y");
            row.addProperty("TAX_BASED_SCHEME", "N");
            row.addProperty("RED_POPUP", "N");
            row.addProperty("MATURITY_MSG", "");
            out.add(row);
        }
        return StubBackend.Response.json(out);
    }

    /** Units of a scheme bought into a folio for the given amount at today's NAV. */
    static double buy(StubBackend backend, String folioNo, JsonObject scheme, double amount) {
        double units = Math.round(amount / scheme.get("nav").getAsDouble() * 1000) / 1000.0;
        JsonObject holding = holding(backend, folioNo, str(scheme, "schcode"));
        if (holding == null && !DistributorHandlers.holdingsOf(backend, folioNo).isEmpty()) {
            // A folio that a distributor serves keeps its holdings in "ifaHoldings", which the
            // distributor's screens read: the new one goes there too (a growth plan, as they all are),
            // under the code and category that the distributor area's rows give the scheme.
            JsonObject known = DistributorHandlers.row(backend, "ifaHoldings", "schName", str(scheme, "sch_name"));
            holding = DistributorHandlers.openHolding(backend, folioNo, known == null ? str(scheme, "schcode") : str(known, "schCode"),
                    str(scheme, "sch_name"), known == null ? str(scheme, "asset_class").toUpperCase(java.util.Locale.ROOT) : str(known, "category"),
                    "Growth", scheme.get("nav").getAsDouble());
        }
        if (holding == null) {
            holding = new JsonObject();
            holding.addProperty("FOLIO_NO", folioNo);
            holding.addProperty("schcode", str(scheme, "schcode"));
            holding.addProperty("units", 0.0);
            holding.addProperty("cost", 0.0);
            holding.addProperty("daysHeld", 0);
            backend.table("investorHoldings").add(holding);
        }
        holding.addProperty("units", Math.round((holding.get("units").getAsDouble() + units) * 1000) / 1000.0);
        String cost = field(holding, "cost", "invested");
        holding.addProperty(cost, round(holding.get(cost).getAsDouble() + amount));
        return units;
    }

    /** The holding of a scheme in a folio, or null. */
    private static JsonObject holding(StubBackend backend, String folioNo, String schemeCode) {
        return find(holdingsOf(backend, folioNo), h -> code(backend, h).equals(schemeCode));
    }

    /**
     * A folio's holdings: the investor area's ("investorHoldings"), and those the distributor area
     * keeps for a folio that a distributor serves ("ifaHoldings": folio, schCode, units, invested,
     * allotDaysAgo), so that the investor's and the distributor's screens of such a folio read and
     * move the same units.
     */
    private static List<JsonObject> holdingsOf(StubBackend backend, String folioNo) {
        List<JsonObject> out = rows(backend.table("investorHoldings"), r -> folioNo.equals(str(r, "FOLIO_NO")));
        out.addAll(DistributorHandlers.holdingsOf(backend, folioNo));
        return out;
    }

    /** The name a holding keeps a value under: the investor area's, else the distributor area's. */
    private static String field(JsonObject holding, String name, String ifaName) {
        return holding.has(name) ? name : ifaName;
    }

    /**
     * A holding's scheme code, as the investor area knows the scheme: a distributor area's row
     * ("ifaHoldings") by its scheme's name, the name both areas give a scheme.
     */
    private static String code(StubBackend backend, JsonObject holding) {
        JsonObject scheme = holding.has("schcode") ? null : find(backend.table("investorSchemes"), "sch_name", str(holding, "schName"));
        return scheme != null ? str(scheme, "schcode") : str(holding, field(holding, "schcode", "schCode"));
    }

    /** Whether the folio holds units of the scheme (an existing investor in it). */
    private static boolean holdsUnits(StubBackend backend, String folioNo, String schemeCode) {
        JsonObject holding = holding(backend, folioNo, schemeCode);
        return holding != null && holding.get("units").getAsDouble() > 0;
    }

    /** The units an order takes: all of them, the units given, or the amount at today's NAV. */
    private static double redeemedUnits(StubBackend backend, JsonObject holding, String amount, String units, String all) {
        if ("Y".equalsIgnoreCase(all)) {
            return holding.get("units").getAsDouble();
        }
        double u = number(units);
        if (u > 0) {
            return u;
        }
        JsonObject scheme = find(backend.table("investorSchemes"), "schcode", code(backend, holding));
        return Math.round(number(amount) / scheme.get("nav").getAsDouble() * 1000) / 1000.0;
    }

    /** The exit load on a redemption of the given value: the scheme's rate while within its period. */
    private static double exitLoad(JsonObject scheme, JsonObject holding, double value) {
        boolean within = holding.get(field(holding, "daysHeld", "allotDaysAgo")).getAsInt() < scheme.get("exitLoadDays").getAsInt();
        return within ? round(value * scheme.get("exitLoadPercent").getAsDouble() / 100) : 0;
    }

    /** Records an order of the investor's ("investorOrders") and returns its reference. */
    static String order(StubBackend backend, String folioNo, String type, String schemeCode, double amount,
                        double units, double nav) {
        List<JsonObject> orders = backend.table("investorOrders");
        JsonObject row = new JsonObject();
        String reference = String.valueOf(700001 + orders.size());
        row.addProperty("reference", reference);
        row.addProperty("FOLIO_NO", folioNo);
        row.addProperty("type", type);
        row.addProperty("schcode", schemeCode);
        row.addProperty("amount", round(amount));
        row.addProperty("units", Math.round(units * 1000) / 1000.0);
        row.addProperty("nav", nav);
        row.addProperty("date", today());
        orders.add(row);
        return reference;
    }

    /**
     * Allots a purchase whose payment went through: units of its scheme at today's NAV, booked to
     * its folio's holding and history. An iSave order waits in "investorOrders" under its payment
     * reference; the purchase screen's waits in "orders" under its transaction id, and joins the
     * folio's orders once paid.
     */
    static void allot(StubBackend backend, String tranId) {
        JsonObject placed = find(backend.table("orders"), o -> tranId.equals(str(o, "TRXN_ID")) && "PAYMENT_PENDING".equals(str(o, "STATUS")));
        if (placed != null) {
            placed.addProperty("STATUS", "PAID");
            JsonObject order = find(backend.table("investorOrders"), "reference", order(backend, str(placed, "FOLIO_NO"), "Purchase",
                    str(placed, "SCHEME_CODE"), number(str(placed, "AMOUNT")), 0, 0));
            order.addProperty("paymentReference", tranId);
            order.addProperty("status", "PAYMENT_PENDING");
        }
        JsonObject order = find(backend.table("investorOrders"), o -> tranId.equals(str(o, "paymentReference")) && has(o, "status"));
        JsonObject scheme = order == null ? null : find(backend.table("investorSchemes"), "schcode", str(order, "schcode"));
        if (scheme != null) {
            order.addProperty("units", buy(backend, str(order, "FOLIO_NO"), scheme, order.get("amount").getAsDouble()));
            order.addProperty("nav", scheme.get("nav").getAsDouble());
            order.remove("status");
            // A paid purchase of an iSave scheme is its passbook's entry too (see RedemSubmit).
            if (isaveScheme(backend, str(order, "schcode")) != null) {
                passbookEntry(backend, str(order, "FOLIO_NO"), str(order, "schcode"), str(order, "reference"), str(order, "date"), "Purchase",
                        order.get("amount").getAsDouble(), order.get("units").getAsDouble(), order.get("nav").getAsDouble());
            }
        }
    }

    private static double number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Today as the app shows dates (dd-MMM-yyyy). */
    static String today() {
        return new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US).format(new java.util.Date());
    }

    /**
     * The folio's transactions between two dates (d-MMM-yyyy), of the types and scheme asked for,
     * mailed to the folio's e-mail; the rows mailed are the answer (none: an empty list).
     */
    private static StubBackend.Response mailStatement(StubBackend backend, StubBackend.Request request) throws Exception {
        String folioNo = request.param("p_strfolionumber");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("d-MMM-yyyy", java.util.Locale.US);
        long from = format.parse(request.param("p_strFromdate")).getTime();
        long to = format.parse(request.param("p_strtodate")).getTime() + 24L * 3600 * 1000 - 1;
        String types = request.param("p_strTrxnType");
        String scheme = request.param("p_strschemecode");
        List<JsonObject> all = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject t : backend.table("investorTransactions")) {
            JsonObject row = t.deepCopy();
            row.addProperty("date", format.format(new java.util.Date(now - t.get("daysAgo").getAsLong() * 24 * 3600 * 1000)));
            all.add(row);
        }
        for (JsonObject o : rows(backend.table("investorOrders"), r -> !has(r, "status"))) {
            JsonObject row = o.deepCopy();
            row.addProperty("type", str(o, "type").substring(0, 1));
            all.add(row);
        }
        JsonArray out = new JsonArray();
        StringBuilder mail = new StringBuilder("Transaction statement of folio " + folioNo + ":");
        for (JsonObject row : all) {
            long date = format.parse(str(row, "date")).getTime();
            if (folioNo.equals(str(row, "FOLIO_NO")) && date >= from && date <= to
                    && (types == null || types.isEmpty() || java.util.Arrays.asList(types.split(",")).contains(str(row, "type")))
                    && (scheme == null || scheme.isEmpty() || scheme.equals(str(row, "schcode")))) {
                out.add(row);
                mail.append("\n").append(str(row, "date")).append(' ').append(str(row, "type")).append(' ')
                        .append(str(row, "schcode")).append(' ').append(str(row, "amount"));
            }
        }
        JsonObject folio = find(backend.table("folios"), "FOLIO_NO", folioNo);
        if (out.size() > 0 && folio != null) {
            send(backend, str(folio, "EMAIL"), mail + "\nRows: " + out.size());
        }
        return StubBackend.Response.json(out);
    }

    /** The schemes held in a folio, valued at today's NAV, in the app's SchemeHolding form. */
    static List<JsonObject> holdings(StubBackend backend, String folioNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : holdingsOf(backend, folioNo)) {
            JsonObject scheme = find(backend.table("investorSchemes"), "schcode", code(backend, h));
            double units = h.get("units").getAsDouble();
            if (scheme == null || units <= 0) {
                continue;
            }
            out.add(valued(scheme.deepCopy(), units, scheme.get("nav").getAsDouble(), h.get(field(h, "cost", "invested")).getAsDouble(),
                    h.get(field(h, "daysHeld", "allotDaysAgo")).getAsInt()));
        }
        return out;
    }

    /** A scheme's row (the app's SchemeHolding) with a holding of it valued at the NAV, bought daysHeld ago. */
    static JsonObject valued(JsonObject row, double units, double nav, double cost, int daysHeld) {
        double value = round(units * nav);
        row.addProperty("balance_units", units);
        row.addProperty("Current_NAV", String.valueOf(nav));
        row.addProperty("mCurrentDate", today());
        row.addProperty("cost_value", round(cost));
        row.addProperty("current_value", value);
        row.addProperty("gain_loss", round(Math.abs(value - cost)));
        row.addProperty("gain_loss_indicator", value >= cost ? "Gain" : "Loss");
        row.addProperty("dividends_reinvested", 0);
        row.addProperty("dividend_paid", 0.0);
        // A single purchase daysHeld ago: its annualised return.
        double years = Math.max(daysHeld, 1) / 365.0;
        row.addProperty("XIRR", String.format(java.util.Locale.US, "%.2f", (Math.pow(value / cost, 1 / years) - 1) * 100));
        row.addProperty("STATUS", "Y");
        return row;
    }

    /** Cost, market value and the asset classes' shares of the market value (fractions of 1). */
    static JsonObject valuation(List<JsonObject> holdings) {
        double market = sum(holdings, "current_value");
        Map<String, Double> byClass = new LinkedHashMap<>();
        for (JsonObject h : holdings) {
            byClass.merge(str(h, "asset_class"), h.get("current_value").getAsDouble(), Double::sum);
        }
        JsonArray pie = new JsonArray();
        for (Map.Entry<String, Double> e : byClass.entrySet()) {
            JsonObject slice = new JsonObject();
            slice.addProperty("asset_class", e.getKey());
            slice.addProperty("percentage", Math.round(e.getValue() / market * 10000) / 10000.0);
            pie.add(slice);
        }
        JsonObject out = new JsonObject();
        out.add("PieChart", pie);
        out.addProperty("COST_VALUE", round(sum(holdings, "cost_value")));
        out.addProperty("MARKET_VALUE", round(market));
        return out;
    }

    private static double sum(List<JsonObject> rows, String field) {
        double total = 0;
        for (JsonObject r : rows) {
            total += r.get(field).getAsDouble();
        }
        return total;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    /** A text that the real server would mail or text to the investor. */
    private static void send(StubBackend backend, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("to", to);
        message.addProperty("text", text);
        backend.table("outbox").add(message);
    }

    /** A field of the body, decrypted as the flow encrypts it (empty when absent or empty). */
    private static String field(JsonObject body, String name, boolean aes) throws Exception {
        String value = str(body, name);
        return value.isEmpty() ? "" : aes ? CoreHandlers.aesDecrypt(value) : CoreHandlers.rsaDecrypt(value, false);
    }

    /** A value that the app may hold AES-encrypted or plain, in plain text. */
    private static String aesOrRaw(String value) {
        try {
            return CoreHandlers.aesDecrypt(value);
        } catch (Exception e) {
            return value;
        }
    }

    /** An RSA-encrypted value in plain text (empty when absent or empty). */
    private static String rsa(String value) throws Exception {
        return value == null || value.isEmpty() ? "" : CoreHandlers.rsaDecrypt(value, false);
    }

    private static StubBackend.Response list(JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row);
        return StubBackend.Response.json(array);
    }

    private static JsonObject status(int status) {
        JsonObject row = new JsonObject();
        row.addProperty("STATUS", status);
        return row;
    }

    static String str(JsonObject row, String name) {
        JsonElement e = row.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean has(JsonObject row, String name) {
        return !str(row, name).isEmpty();
    }

    static JsonObject find(List<JsonObject> table, String field, String value) {
        return find(table, row -> value.equals(str(row, field)));
    }

    static List<JsonObject> rows(List<JsonObject> table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (table) {
            for (JsonObject row : table) {
                if (test.test(row)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    static JsonObject find(List<JsonObject> table, Predicate<JsonObject> test) {
        synchronized (table) {
            for (JsonObject row : table) {
                if (test.test(row)) {
                    return row;
                }
            }
        }
        return null;
    }
}
