/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * transaction area's jobs call.
 */
package backend;

import static backend.CoreHandlers.plain;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class TransactionHandlers {

    /** Wrong passwords or passcodes that lock an account. */
    private static final int MAX_ATTEMPTS = 5;

    private TransactionHandlers() {
    }

    static void register(StubBackend backend) {
        login(backend);
        purchase(backend);
        statements(backend);
    }

    /**
     * Statements of a folio for a period, e-mailed ("E") or downloaded ("D"): each request is kept
     * in "statementRequests" with the folio's e-mail ("EMAIL"); a download carries the statement
     * itself, the folio's orders of the period ("orders"), base64 encoded.
     */
    private static void statements(StubBackend backend) {
        on(backend, "InvestorService.svc/JSON/InsertAccstmt", request -> {
            JsonObject body = request.json();
            String folioNo = plain(str(body, "p_foliono")).split("/")[0];
            JsonObject out = new JsonObject();
            JsonObject folio = row(backend, "folios", "FOLIO_NO", folioNo);
            if (folio == null || row(backend, "sessions", "token", str(body, "Token")) == null) {
                out.addProperty("STATUS", "0");
                out.addProperty("MSG", "The statement could not be requested. Please log in again.");
                return StubBackend.Response.json(out);
            }
            JsonObject statement = new JsonObject();
            statement.addProperty("FOLIO_NO", folioNo);
            statement.addProperty("KIND", "ACCOUNT");
            statement.addProperty("PERIOD", str(body, "DateType"));
            statement.addProperty("FROM", str(body, "p_fromdate"));
            statement.addProperty("TO", str(body, "p_todate"));
            statement.addProperty("DELIVERY", str(body, "Deltype"));
            statement.addProperty("FORMAT", str(body, "FileFormat"));
            statement.addProperty("EMAIL", str(folio, "EMAIL"));
            backend.table("statementRequests").add(statement);
            StringBuilder text = new StringBuilder("Account statement of folio " + folioNo + " (" + str(folio, "INV_NAME") + ")\n");
            for (JsonObject order : rows(backend, "orders", "FOLIO_NO", folioNo)) {
                text.append(str(order, "TRXN_DATE")).append(' ').append(str(order, "TYPE")).append(' ')
                        .append(str(order, "SCHEME_NAME")).append(" Rs. ").append(str(order, "AMOUNT")).append('\n');
            }
            out.addProperty("STATUS", "1");
            out.addProperty("MSG", "Your account statement will be sent to " + str(folio, "EMAIL") + " shortly.");
            out.addProperty("File_Content", java.util.Base64.getEncoder().encodeToString(
                    text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            return StubBackend.Response.json(out);
        });
        on(backend, "InvestorService.svc/JSON/CapitalGainStatement", request -> {
            JsonObject body = request.json();
            String folioNo = plain(str(body, "FolioNo")).split("/")[0];
            JsonObject folio = row(backend, "folios", "FOLIO_NO", folioNo);
            JsonObject out = new JsonObject();
            boolean known = folio != null && row(backend, "sessions", "token", str(body, "Token")) != null;
            if (known) {
                JsonObject statement = new JsonObject();
                statement.addProperty("FOLIO_NO", folioNo);
                statement.addProperty("KIND", "CAPITAL_GAINS");
                statement.addProperty("PERIOD", str(body, "DateType"));
                statement.addProperty("FROM", str(body, "fromdate"));
                statement.addProperty("TO", str(body, "todate"));
                statement.addProperty("DELIVERY", str(body, "Deltype"));
                backend.table("statementRequests").add(statement);
            }
            out.addProperty("Return_Code", known ? "0" : "1");
            out.addProperty("Return_Msg", known ? "Your capital gains statement will be sent to "
                    + ("P".equals(str(body, "Deltype")) ? "your registered address" : str(folio, "EMAIL")) + " shortly."
                    : "The statement could not be requested. Please log in again.");
            out.addProperty("Msg_Id", String.valueOf(backend.table("statementRequests").size()));
            out.addProperty("Exp_Date", "");
            out.addProperty("Delivery_Option", str(body, "Deltype"));
            return StubBackend.Response.json(out);
        });
    }

    /**
     * Purchase: a folio's bank accounts ("bankAccounts": FOLIO_NO, BANK_AC_NO, BANK_AC_TYPE, and
     * as a payment bank BANK_CODE, BANK_NAME, AMT_LIMIT, OTM_FLAG, OM_UMRN...) and the broker of
     * its last transaction (BROKER_CODE of its "folios" row).
     */
    private static void purchase(StubBackend backend) {
        on(backend, "InvestorService.svc/JSON/GetBankList", request -> {
            // With a bank code, the folio's accounts at that payment bank, which net banking may
            // debit ("Y") when the bank takes net banking.
            JsonArray accounts = new JsonArray();
            String bankCode = request.param("Bank_Code");
            List<JsonObject> folioAccounts = accountsOf(backend, plain(request.param("FolioNo")));
            for (JsonObject account : folioAccounts) {
                if (bankCode != null && !bankCode.isEmpty() && !bankCode.equals(bankNumber(folioAccounts, account))) {
                    continue;
                }
                JsonObject a = new JsonObject();
                a.addProperty("BANK_AC_NO", str(account, "BANK_AC_NO"));
                a.addProperty("BANK_AC_TYPE", str(account, "BANK_AC_TYPE"));
                a.addProperty("MSG", bankCode == null || bankCode.isEmpty() ? "" : "Y");
                accounts.add(a);
            }
            return StubBackend.Response.json(accounts);
        });
        // Method-qualified, so that it answers before the new investor's bank list of the same path.
        backend.on("POST /InvestorService.svc/JSON/GetPurchaseBanks", request -> {
            JsonArray banks = new JsonArray();
            String folio = plain(request.param("strFolioNumber"));
            List<JsonObject> accounts = accountsOf(backend, folio.isEmpty() ? plain(request.param("FolioNo")) : folio);
            for (JsonObject account : accounts) {
                JsonObject b = new JsonObject();
                for (String field : new String[]{"BANK_NAME", "BANK_AC_NO", "AMT_LIMIT", "OTM_FLAG", "OM_UMRN",
                        "OM_EXPIRY_DATE", "QCREG_FLAG", "LIQUID_ALLOWED"}) {
                    b.addProperty(field, str(account, field));
                }
                b.addProperty("BANK_CODE", bankNumber(accounts, account));
                b.addProperty("STATUS", "Y");
                b.addProperty("Bank_Type", str(account, "BANK_AC_TYPE"));
                banks.add(b);
            }
            return StubBackend.Response.json(banks);
        });
        on(backend, "InvestorService.svc/JSON/PurchaseSubmit", request -> {
            // One order line a scheme of SchInfo, taken when the session is the folio owner's (or
            // a distributor's, or the client's distributor's), the scheme takes purchases and the
            // amount reaches its minimum additional purchase; a refused line comes back without a
            // transaction id.
            JsonObject body = request.json();
            String folioNo = plain(str(body, "FolioNo"));
            JsonObject session = row(backend, "sessions", "token", str(body, "Token"));
            JsonObject folio = row(backend, "folios", "FOLIO_NO", folioNo);
            JsonObject client = row(backend, "ifaClients", "folio", folioNo);
            // A distributor's client whose folio the distributor area keeps, under the client's ARN.
            boolean allowed = session != null && folio != null
                    && ("D".equals(str(session, "type")) || str(session, "userId").equalsIgnoreCase(str(folio, "userId")))
                    || session != null && "D".equals(str(session, "type")) && client != null
                    && str(client, "arn").equalsIgnoreCase(str(body, "Brokcode"));
            JsonArray result = new JsonArray();
            JsonArray lines = body.has("SchInfo") ? body.getAsJsonArray("SchInfo") : new JsonArray();
            for (JsonElement element : lines) {
                JsonObject line = element.getAsJsonObject();
                JsonObject scheme = row(backend, "schemes", "SCH_CODE", str(line, "schemeCode"));
                long amount = (long) Double.parseDouble(str(line, "amount").isEmpty() ? "0" : str(line, "amount"));
                String message = !allowed ? "Your session has expired. Please log in again."
                        : scheme == null || !"Y".equals(str(scheme, "PUR_ALLOWED")) ? "This scheme does not accept purchases."
                        : amount < scheme.get("NIPO_ADDN_AMT").getAsLong() ? "The amount is below the scheme's minimum of Rs. " + str(scheme, "NIPO_ADDN_AMT") + "."
                        : "";
                JsonObject item = new JsonObject();
                item.addProperty("SCHEME_CODE", str(line, "schemeCode"));
                item.addProperty("SCHEME_NAME", scheme == null ? "" : str(scheme, "SCH_NAME"));
                item.addProperty("SCHEME_OPTION", str(line, "optionCode"));
                item.addProperty("AMOUNT", String.valueOf(amount));
                item.addProperty("TRXN_DATE", today());
                item.addProperty("RETURN_MSG", message.isEmpty() ? "Order accepted" : message);
                item.addProperty("RETURN_CODE", message.isEmpty() ? "0" : "1");
                if (message.isEmpty()) {
                    item.addProperty("TRXN_ID", String.valueOf(70000000 + backend.table("orders").size() + 1));
                    JsonObject order = item.deepCopy();
                    order.addProperty("FOLIO_NO", folioNo);
                    order.addProperty("TYPE", "PURCHASE");
                    order.addProperty("PAY_TYPE", str(body, "PayType"));
                    // The scheme and option the holding moves into on maturity, when a trigger was chosen.
                    order.addProperty("TRIG_SCH_CODE", str(body, "TrigSchCode"));
                    order.addProperty("TRIG_SCH_OPT_CODE", str(body, "TrigSchOptCode"));
                    order.addProperty("BROKER_CODE", str(body, "Brokcode"));
                    order.addProperty("STATUS", "PAYMENT_PENDING");
                    backend.table("orders").add(order);
                } else {
                    item.addProperty("TRXN_ID", "");
                }
                result.add(item);
            }
            return StubBackend.Response.json(result);
        });
        on(backend, "InvestorService.svc/JSON/GetLastBrokerDtls", request -> {
            JsonArray brokers = new JsonArray();
            JsonObject folio = row(backend, "folios", "FOLIO_NO", plain(request.param("FolioNo")));
            if (folio != null) {
                JsonObject b = new JsonObject();
                b.addProperty("BROKER_CODE", str(folio, "BROKER_CODE"));
                b.addProperty("SUBBROKER_CODE", "");
                b.addProperty("TRXN_DATE", today());
                b.addProperty("T1", "");
                brokers.add(b);
            }
            return StubBackend.Response.json(brokers);
        });
    }

    /**
     * Login with password or passcode, against the "investors" collection (userId, password,
     * name, mobile, email, attempts), the distributors' user names and passwords ("distributors":
     * userName, password, arn, name, mobile, email) and the passcodes registered per device
     * ("passcodes": userId, appType, guid, passcode, attempts). A login opens a session
     * ("sessions": token, userId, type); the investor's folios come from "folios" (userId and the
     * FOLIODETAILS fields).
     */
    private static void login(StubBackend backend) {
        on(backend, "InvestorService.svc/JSON/InvestorLogin", request -> {
            JsonObject body = request.json();
            JsonObject investor = row(backend, "investors", "userId", plain(str(body, "Userid")));
            JsonObject out = new JsonObject();
            if (investor == null) {
                // No STATUS: the app reports an unknown user.
                out.addProperty("ATTEMPT", "0");
                return StubBackend.Response.json(out);
            }
            String result = checkSecret(investor, "password", plain(str(body, "Password")));
            if (!"1".equals(result)) {
                out.addProperty("STATUS", result);
                out.addProperty("ATTEMPT", str(investor, "attempts"));
                return StubBackend.Response.json(out);
            }
            return StubBackend.Response.json(investorSession(backend, investor, "1", true));
        });
        on(backend, "IprutouchService.svc/JSON/DistributorLogin", request -> {
            JsonObject body = request.json();
            JsonObject distributor = row(backend, "distributors", "userName", plain(str(body, "Userid")));
            JsonObject out = new JsonObject();
            if (distributor == null || !distributor.has("password")) {
                out.addProperty("STATUS", "0");
                out.addProperty("ATTEMPT", "0");
                return StubBackend.Response.json(out);
            }
            String result = checkSecret(distributor, "password", plain(str(body, "Password")));
            if (!"1".equals(result)) {
                // A distributor has no locked status of its own: the attempt count tells.
                out.addProperty("STATUS", "0");
                out.addProperty("ATTEMPT", str(distributor, "attempts"));
                return StubBackend.Response.json(out);
            }
            return StubBackend.Response.json(distributorSession(backend, distributor, str(distributor, "userName"), "1"));
        });
        on(backend, "InvestorService.svc/JSON/CreatePasscode", request -> {
            JsonObject body = request.json();
            String userId = plain(str(body, "UserId"));
            String appType = plain(str(body, "AppType"));
            boolean known = "D".equals(appType) ? row(backend, "distributors", "userName", userId) != null
                    : row(backend, "investors", "userId", userId) != null;
            if (known) {
                JsonObject passcode = passcodeRow(backend, userId, appType);
                if (passcode == null) {
                    passcode = new JsonObject();
                    passcode.addProperty("userId", userId);
                    passcode.addProperty("appType", appType);
                    backend.table("passcodes").add(passcode);
                }
                passcode.addProperty("guid", plain(str(body, "Guid")));
                passcode.addProperty("passcode", plain(str(body, "Passcode")));
                passcode.addProperty("displayName", plain(str(body, "DisplayName")));
                passcode.addProperty("attempts", 0);
            }
            return status(known ? "1" : "2");
        });
        on(backend, "InvestorService.svc/JSON/ChangePasscode", request -> {
            // 1 changed, 2 no passcode registered, 3 wrong old passcode, 4 new and confirmation
            // differ, 5 new passcode the same as the old one.
            JsonObject body = request.json();
            JsonObject passcode = passcodeRow(backend, plain(str(body, "UserId")), plain(str(body, "AppType")));
            String newPasscode = plain(str(body, "NewPasscode"));
            String status = passcode == null ? "2"
                    : !str(passcode, "passcode").equals(plain(str(body, "OldPasscode"))) ? "3"
                    : !newPasscode.equals(plain(str(body, "ConfirmPasscode"))) ? "4"
                    : newPasscode.equals(str(passcode, "passcode")) ? "5" : "1";
            if ("1".equals(status)) {
                passcode.addProperty("passcode", newPasscode);
            }
            return status(status);
        });
        on(backend, "InvestorService.svc/JSON/ForgotPasscode", request -> {
            // The passcode of the device is cleared when the login id, e-mail (and a
            // distributor's ARN) are the user's own; "2" otherwise.
            JsonObject body = request.json();
            String userId = plain(str(body, "UserId"));
            String loginId = plain(str(body, "LoginId"));
            String email = plain(str(body, "EmailId"));
            boolean distributor = "D".equals(plain(str(body, "AppType")));
            JsonObject user = distributor ? row(backend, "distributors", "userName", userId)
                    : row(backend, "investors", "userId", userId);
            boolean match = user != null && userId.equalsIgnoreCase(loginId)
                    && str(user, "email").equalsIgnoreCase(email)
                    && (!distributor || str(user, "arn").equalsIgnoreCase(plain(str(body, "ArnCode"))));
            if (match) {
                backend.table("passcodes").remove(passcodeRow(backend, userId, distributor ? "D" : "I"));
            }
            return status(match ? "1" : "2");
        });
        on(backend, "InvestorService.svc/JSON/LoginPasscode", request -> {
            // Statuses: 1 logged in, 3 wrong passcode (with ATTEMPT), 4 locked; a passcode
            // cleared by a reset reads as changed elsewhere (2), which asks for a password login.
            JsonObject body = request.json();
            String userId = plain(str(body, "UserId"));
            String appType = plain(str(body, "AppType"));
            JsonObject passcode = passcodeRow(backend, userId, appType);
            JsonObject user = "D".equals(appType) ? row(backend, "distributors", "userName", userId)
                    : row(backend, "investors", "userId", userId);
            JsonObject out = new JsonObject();
            if (user == null) {
                out.addProperty("STATUS", "4");
                return StubBackend.Response.json(out);
            }
            String result = passcode == null ? "2" : checkSecret(passcode, "passcode", plain(str(body, "Passcode")));
            if ("3".equals(result) || "4".equals(result)) {
                out.addProperty("STATUS", result);
                out.addProperty("ATTEMPT", str(passcode, "attempts"));
                return StubBackend.Response.json(out);
            }
            return StubBackend.Response.json("D".equals(appType)
                    ? distributorSession(backend, user, userId, result)
                    : investorSession(backend, user, result, false));
        });
    }

    /**
     * Compares a password or passcode with the stored one: "1" when it matches (the failed
     * attempts are cleared), "3" when not, "4" once the account is locked.
     */
    private static String checkSecret(JsonObject row, String field, String given) {
        int attempts = row.has("attempts") ? row.get("attempts").getAsInt() : 0;
        if (attempts >= MAX_ATTEMPTS) {
            return "4";
        }
        if (str(row, field).equals(given)) {
            row.addProperty("attempts", 0);
            return "1";
        }
        row.addProperty("attempts", attempts + 1);
        return attempts + 1 >= MAX_ATTEMPTS ? "4" : "3";
    }

    /** The FolioDetailsResponse of an investor's login, with a new session. */
    private static JsonObject investorSession(StubBackend backend, JsonObject investor, String status,
                                              boolean encrypted) throws Exception {
        String userId = str(investor, "userId");
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", status);
        out.addProperty("ATTEMPT", "0");
        // A password login's ids come encrypted and are decrypted by the app; a passcode login's
        // are used as sent.
        out.addProperty("USERID", encrypted ? CoreHandlers.aesEncrypt(userId) : userId);
        out.addProperty("TOKEN", openSession(backend, userId, "I"));
        out.addProperty("SYSDT", today());
        JsonArray folios = new JsonArray();
        for (JsonObject folio : rows(backend, "folios", "userId", userId)) {
            JsonObject f = folio.deepCopy();
            f.remove("userId");
            folios.add(f);
        }
        out.add("FOLIODETAILS", folios);
        return out;
    }

    /** The ArnDetails of a distributor's login, with a new session. */
    private static JsonObject distributorSession(StubBackend backend, JsonObject distributor, String userId,
                                                 String status) {
        JsonObject out = new JsonObject();
        out.addProperty("STATUS", status);
        out.addProperty("ATTEMPT", "0");
        out.addProperty("USERID", userId);
        out.addProperty("ARN_CODE", str(distributor, "arn"));
        out.addProperty("ARN_NAME", str(distributor, "name"));
        out.addProperty("MOBILE_NUMBER", str(distributor, "mobile"));
        out.addProperty("EMAIL", str(distributor, "email"));
        out.addProperty("TOKEN", openSession(backend, userId, "D"));
        out.addProperty("SYSDT", today());
        DistributorHandlers.clubStanding(backend, str(distributor, "arn"), out);
        return out;
    }

    private static String openSession(StubBackend backend, String userId, String type) {
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString());
        session.addProperty("userId", userId);
        session.addProperty("type", type);
        backend.table("sessions").add(session);
        return str(session, "token");
    }

    private static JsonObject passcodeRow(StubBackend backend, String userId, String appType) {
        for (JsonObject r : rows(backend, "passcodes", "userId", userId)) {
            if (str(r, "appType").equals(appType)) {
                return r;
            }
        }
        return null;
    }

    /** The server's date as the app reads it (dd-MMM-yyyy). */
    static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
    }

    /** Registers a path both as built from a host with a trailing slash and without. */
    static void on(StubBackend backend, String path, StubBackend.Handler handler) {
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
        List<JsonObject> found = rows(backend, table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * A folio's bank accounts: its "bankAccounts" rows, then those kept for a distributor's
     * client in "ifaBanks" (pan, folio, bankName, accNo, accType, ...), in the same fields, with
     * the account's one-time mandate ("otmMandates") as its OTM; an account both keep is listed once.
     */
    static List<JsonObject> accountsOf(StubBackend backend, String folio) {
        List<JsonObject> out = rows(backend, "bankAccounts", "FOLIO_NO", folio);
        for (JsonObject b : rows(backend, "ifaBanks", "folio", folio)) {
            if (out.stream().anyMatch(a -> str(a, "BANK_AC_NO").equals(str(b, "accNo")))) {
                continue;
            }
            JsonObject a = new JsonObject();
            a.addProperty("FOLIO_NO", folio);
            a.addProperty("BANK_NAME", str(b, "bankName"));
            a.addProperty("BANK_AC_NO", str(b, "accNo"));
            a.addProperty("BANK_AC_TYPE", str(b, "accType"));
            a.addProperty("IFSC", str(b, "ifsc"));
            JsonObject mandate = null;
            for (JsonObject m : rows(backend, "otmMandates", "folio", folio)) {
                mandate = str(m, "accNo").equals(str(b, "accNo")) ? m : mandate;
            }
            a.addProperty("OTM_FLAG", mandate == null ? "N" : "Y");
            a.addProperty("OM_UMRN", mandate == null ? "" : str(mandate, "otmId"));
            a.addProperty("AMT_LIMIT", mandate == null ? "" : str(mandate, "amount"));
            a.addProperty("LIQUID_ALLOWED", "Y");
            out.add(a);
        }
        return out;
    }

    /**
     * The code a folio's payment bank goes by in the purchase banks' answers, which the app sends
     * back to ask for its accounts: the account's place (1, 2, ...) among the folio's accounts.
     */
    static String bankNumber(List<JsonObject> folioAccounts, JsonObject account) {
        return String.valueOf(folioAccounts.indexOf(account) + 1);
    }

    /** The rows of a collection whose field holds the value (case-insensitive). */
    static List<JsonObject> rows(StubBackend backend, String table, String field, String value) {
        List<JsonObject> found = new java.util.ArrayList<>();
        List<JsonObject> all = backend.table(table);
        synchronized (all) {
            for (JsonObject r : all) {
                if (value != null && value.equalsIgnoreCase(str(r, field))) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
