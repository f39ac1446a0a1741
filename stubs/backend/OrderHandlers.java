/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints of the
 * transaction area's switch, STP, SWP, trigger on maturity, rollover, FATCA/KYC and terms jobs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static backend.DistributorHandlers.holdingsOf;
import static backend.DistributorHandlers.num;
import static backend.TransactionHandlers.on;
import static backend.CoreHandlers.plain;
import static backend.TransactionHandlers.row;
import static backend.TransactionHandlers.rows;
import static backend.TransactionHandlers.str;
import static backend.TransactionHandlers.today;

final class OrderHandlers {

    private OrderHandlers() {
    }

    static void register(StubBackend backend) {
        stp(backend);
        switching(backend);
        swp(backend);
        rollover(backend);
        fatca(backend);
    }

    /**
     * A distributor's switch (IprutouchService) of a client's holding into another scheme of its
     * plan, by amount, by units or of all units ("RedemOption" Y). The folio's holdings are the one
     * store that every transaction reads ("ifaHoldings", DistributorHandlers.holdingsOf): a
     * switch takes its units out of the holding and puts their value into the target's.
     */
    private static void switching(StubBackend backend) {
        on(backend, "IprutouchService.svc/JSON/GetSwitchDetails", request -> {
            JsonObject body = fields(request);
            JsonArray funds = new JsonArray();
            if (allowed(backend, body, str(body, "p_Foliono"), str(body, "p_Arn"))) {
                for (JsonObject holding : holdingsOf(backend, str(body, "p_Foliono"))) {
                    JsonObject scheme = switchSource(backend, str(holding, "schCode"));
                    if (scheme == null) {
                        continue;
                    }
                    JsonObject fund = schemeFields(backend, scheme);
                    fund.addProperty("FOLIO_NO", str(holding, "folio"));
                    fund.addProperty("BAL", num(holding, "units"));
                    fund.addProperty("AUM", DistributorHandlers.value(holding));
                    fund.addProperty("NAV", num(holding, "nav"));
                    fund.addProperty("NAVDATE", navDate());
                    // The scheme's own flags, as the investor's list of schemes carries them.
                    JsonObject listed = row(backend, "investorSchemes", "sch_name", str(scheme, "SCH_NAME"));
                    fund.addProperty("ALLOW_SWITCH_OUT", str(listed, "allow_switch"));
                    fund.addProperty("ALLOW_REDEEM", str(listed, "allow_redeem"));
                    fund.addProperty("RED_ALLOWED", str(listed, "allow_redeem"));
                    for (String flag : new String[]{"ALLOW_NFO_SWITCH", "IS_NFO_SWITCH", "LOW_VALUE_FLAG", "SIP_SWITCH_FLAG", "INST_RED", "TAX_BASED_SCHEME"}) {
                        fund.addProperty(flag, "N");
                    }
                    fund.addProperty("DIV_PLAN", "");
                    fund.addProperty("CUT_OFF", "3:00 PM");
                    funds.add(fund);
                }
            }
            return StubBackend.Response.json(funds);
        });
        on(backend, "IprutouchService.svc/JSON/GetSwitchToSchemeType", request -> {
            JsonObject body = fields(request);
            JsonObject from = switchSource(backend, str(body, "strSchCD"));
            JsonArray types = new JsonArray();
            for (JsonObject type : backend.table("schemeTypes")) {
                if (from != null && !targets(backend, from, str(type, "SCHEME_TYPE_CODE"), str(from, "plan")).isEmpty()) {
                    types.add(type);
                }
            }
            return StubBackend.Response.json(types);
        });
        on(backend, "IprutouchService.svc/JSON/GetSwitchToSchemeCode", request -> {
            JsonObject body = fields(request);
            JsonObject from = switchSource(backend, str(body, "strSchCD"));
            JsonArray schemes = new JsonArray();
            if (from != null) {
                for (JsonObject scheme : targets(backend, from, str(body, "strSchType"), str(from, "plan"))) {
                    JsonObject s = schemeFields(backend, scheme);
                    for (String field : new String[]{"NIPO_AMT", "NIPO_ADDN_AMT", "ALLOW_AP", "ALLOW_FP", "PUR_ALLOWED", "ALLOW_MMCP", "CUT_OFF"}) {
                        s.add(field, scheme.get(field));
                    }
                    s.addProperty("ADDPUR", str(scheme, "ADDPUR").isEmpty() ? "Y" : str(scheme, "ADDPUR"));
                    s.addProperty("ALLOW_SWITCHIN", "Y");
                    s.addProperty("MUST_REINVEST", "N");
                    s.addProperty("LIMITSUB", "");
                    s.addProperty("MIN_AMT", str(scheme, "NIPO_ADDN_AMT"));
                    schemes.add(s);
                }
            }
            return StubBackend.Response.json(schemes);
        });
        on(backend, "IprutouchService.svc/JSON/FillSchemeOption", request -> schemeOptions(backend, request));
        // Taken when the distributor serves the folio (or the investor owns it), the folio holds
        // the source scheme, and the amount (or the units' value) is within the holding and
        // reaches the target's minimum additional purchase.
        on(backend, "IprutouchService.svc/JSON/SwitchSubmit", request -> {
            JsonObject body = fields(request);
            String folioNo = str(body, "FolioNo");
            JsonObject holding = holding(backend, folioNo, str(body, "Scheme_Code1"));
            JsonObject target = row(backend, "schemes", "SCH_CODE", str(body, "Scheme_Code2"));
            boolean all = "Y".equals(str(body, "RedemOption"));
            double units = all && holding != null ? num(holding, "units") : number(str(body, "Units"));
            double amount = units > 0 && holding != null ? Math.round(units * num(holding, "nav") * 100) / 100.0
                    : number(str(body, "Amount"));
            String message = !allowed(backend, body, folioNo, str(body, "Brokcode")) ? "Your session has expired. Please log in again."
                    : holding == null || target == null || nav(backend, target) == 0 ? "This switch is not available for the folio."
                    : switchSource(backend, str(body, "Scheme_Code1")) == null ? str(holding, "schName") + " does not allow switching out."
                    : amount > DistributorHandlers.value(holding) ? "The amount exceeds the value of your holding."
                    : amount < target.get("NIPO_ADDN_AMT").getAsDouble() ? "The amount is below the scheme's minimum of Rs. " + str(target, "NIPO_ADDN_AMT") + "."
                    : "";
            JsonObject order = new JsonObject();
            order.addProperty("FROM_SCHEME_CODE", str(body, "Scheme_Code1"));
            order.addProperty("TO_SCHEME_CODE", str(body, "Scheme_Code2"));
            order.addProperty("OPTION", str(body, "Scheme_Option"));
            order.addProperty("UNITS", units > 0 ? String.valueOf(units) : "");
            order.addProperty("EUIN", str(body, "Euin"));
            JsonObject placed = place(backend, body, folioNo, "SWITCH", target, amount, order, message);
            if (message.isEmpty()) {
                // The amount less the exit load on it goes into the target, as on the investor's switch.
                double out = units > 0 ? units : amount / num(holding, "nav");
                move(backend, holding, target, out, amount - DistributorHandlers.exitLoad(holding, out), str(body, "Scheme_Option"));
            }
            return StubBackend.Response.json(placed);
        });
    }

    /**
     * FillSchemeOption, here and for the investor service (NewInvestorHandlers). The purchase form
     * names the scheme (strParameter1) and gets that scheme's options, read as the app's own option
     * filter reads STATUS: Growth ("Z") for a growth scheme (STATUS N), the IDCW options for a
     * dividend scheme (STATUS Y). The other forms name none ("COMBOVALUES", "SchemeOption", or the
     * token alone) and get the whole list, which they filter themselves.
     */
    static StubBackend.Response schemeOptions(StubBackend backend, StubBackend.Request request) {
        JsonObject scheme = row(backend, "schemes", "SCH_CODE", str(fields(request), "strParameter1"));
        JsonArray options = new JsonArray();
        for (JsonObject option : backend.table("schemeOptions")) {
            if (scheme == null || "Z".equals(str(option, "VALUE")) == "N".equals(str(scheme, "STATUS"))) {
                options.add(option);
            }
        }
        return StubBackend.Response.json(options);
    }

    /**
     * Takes the units out of the holding (with their share of its cost) and puts the amount, at
     * the target's NAV, into the folio's holding of the target, which is opened when the folio has
     * none (its category the target's type, its option the switch's).
     */
    private static void move(StubBackend backend, JsonObject from, JsonObject target, double units, double amount, String option) {
        from.addProperty("invested", Math.round(num(from, "invested") * (1 - units / num(from, "units")) * 100) / 100.0);
        from.addProperty("units", Math.round((num(from, "units") - units) * 10000) / 10000.0);
        JsonObject to = holding(backend, str(from, "folio"), str(target, "SCH_CODE"));
        if (to == null) {
            to = DistributorHandlers.openHolding(backend, str(from, "folio"), str(target, "SCH_CODE"), str(target, "SCH_NAME"),
                    str(row(backend, "investorSchemes", "sch_name", str(target, "SCH_NAME")), "asset_class").toUpperCase(java.util.Locale.ROOT),
                    str(row(backend, "schemeOptions", "VALUE", option), "DISPLAY"), nav(backend, target));
        }
        to.addProperty("invested", num(to, "invested") + amount);
        to.addProperty("units", Math.round((num(to, "units") + amount / num(to, "nav")) * 10000) / 10000.0);
    }

    /**
     * A scheme's NAV, as the stand-in's list of schemes that both the investor's and the
     * distributor's screens value holdings by ("investorSchemes") carries it under the scheme's name
     * (0 for a scheme it does not list).
     */
    private static double nav(StubBackend backend, JsonObject scheme) {
        JsonObject listed = row(backend, "investorSchemes", "sch_name", str(scheme, "SCH_NAME"));
        return listed == null ? 0 : num(listed, "nav");
    }

    /** The date of the NAVs the holdings carry: the last business day's. */
    private static String navDate() {
        return DistributorHandlers.date(-1, "dd-MMM-yyyy");
    }

    /**
     * Systematic transfer plans: from a scheme the folio holds ("ifaHoldings": folio, schCode,
     * units, nav) into another scheme of the same plan ("schemes"), at a frequency of
     * "stpFrequencies" (with its minimum amount and its minimum and maximum installments).
     */
    private static void stp(StubBackend backend) {
        stp(backend, "GetSTPDetails", request -> {
            JsonObject body = fields(request);
            JsonArray funds = new JsonArray();
            if (session(backend, body) != null) {
                for (JsonObject holding : holdingsOf(backend, str(body, "p_Foliono"))) {
                    JsonObject scheme = row(backend, "schemes", "SCH_CODE", str(holding, "schCode"));
                    if (scheme == null) {
                        continue;
                    }
                    JsonObject fund = schemeFields(backend, scheme);
                    fund.addProperty("FOLIO_NO", str(holding, "folio"));
                    fund.addProperty("BAL", num(holding, "units"));
                    fund.addProperty("AUM", DistributorHandlers.value(holding));
                    fund.addProperty("NAV", num(holding, "nav"));
                    fund.addProperty("NAVDATE", navDate());
                    fund.addProperty("RED_ALLOWED", "Y");
                    fund.addProperty("FROM_STP_ALLOWED", "Y");
                    fund.addProperty("FROM_DAILY_STP_ALLOWED", "Y");
                    funds.add(fund);
                }
            }
            return StubBackend.Response.json(funds);
        });
        stp(backend, "GetSTPFrequency", request -> {
            JsonArray frequencies = new JsonArray();
            if (session(backend, fields(request)) != null) {
                for (JsonObject frequency : backend.table("stpFrequencies")) {
                    frequencies.add(frequency);
                }
            }
            return StubBackend.Response.json(frequencies);
        });
        // The types of the schemes of the source scheme's plan, but the source's own scheme alone.
        stp(backend, "GetSTPToSchemeType", request -> {
            JsonObject body = fields(request);
            JsonObject from = row(backend, "schemes", "SCH_CODE", str(body, "strFromSchCD"));
            JsonArray types = new JsonArray();
            if (session(backend, body) != null && from != null) {
                for (JsonObject type : backend.table("schemeTypes")) {
                    if (!targets(backend, from, str(type, "SCHEME_TYPE_CODE"), str(from, "plan")).isEmpty()) {
                        JsonObject t = new JsonObject();
                        t.addProperty("SCH_TYPE", str(type, "SCHEME_TYPE_CODE"));
                        t.addProperty("TYPE_NAME", str(type, "SCHEME_TYPE_NAME"));
                        types.add(t);
                    }
                }
            }
            return StubBackend.Response.json(types);
        });
        // strMode: "DQ" for a daily plan, "Q" otherwise; strBrokSchType: "D" direct, "R" regular.
        stp(backend, "GetSTPToSchemeCode", request -> {
            JsonObject body = fields(request);
            JsonObject from = row(backend, "schemes", "SCH_CODE", str(body, "strFromSchCD"));
            JsonObject frequency = row(backend, "stpFrequencies", "FREQUENCY_TYPE",
                    str(body, "strMode").startsWith("D") ? "Daily" : "Monthly");
            JsonArray schemes = new JsonArray();
            if (session(backend, body) != null && from != null) {
                for (JsonObject scheme : targets(backend, from, str(body, "strToSchType"), str(body, "strBrokSchType"))) {
                    JsonObject s = new JsonObject();
                    s.addProperty("SCH_CODE", str(scheme, "SCH_CODE"));
                    s.addProperty("SCH_NAME", str(scheme, "SCH_NAME"));
                    s.addProperty("MIN_STP_AMT", frequency.get("MIN_STP_AMT").getAsDouble());
                    s.addProperty("NO_OF_STP_INST", frequency.get("MIN_INST").getAsDouble());
                    s.addProperty("MUST_REINVEST", "N");
                    s.addProperty("STATUS", str(scheme, "STATUS"));
                    s.addProperty("LIMITSUB", "");
                    schemes.add(s);
                }
            }
            return StubBackend.Response.json(schemes);
        });
        // A plan is taken when the session may act for the folio, the folio holds the source
        // scheme and the installments and amount are within the frequency's limits and the
        // holding's value.
        stp(backend, "STPSubmit", request -> {
            JsonObject body = fields(request);
            String folioNo = str(body, "FolioNo");
            JsonObject holding = holding(backend, folioNo, str(body, "FromScheme_Code"));
            JsonObject target = row(backend, "schemes", "SCH_CODE", str(body, "ToScheme_Code"));
            JsonObject frequency = row(backend, "stpFrequencies", "ID", str(body, "Frequency"));
            double amount = number(str(body, "Amount"));
            long installments = (long) number(str(body, "no_installments"));
            String message = !allowed(backend, body, folioNo, str(body, "Brokcode")) ? "Your session has expired. Please log in again."
                    : holding == null || target == null || frequency == null ? "This transfer is not available for the folio."
                    : amount < frequency.get("MIN_STP_AMT").getAsDouble() ? "The amount is below the minimum of Rs. " + str(frequency, "MIN_STP_AMT") + "."
                    : amount > DistributorHandlers.value(holding) ? "The amount exceeds the value of your holding."
                    : installments < frequency.get("MIN_INST").getAsLong() || installments > frequency.get("NO_OF_INST").getAsLong()
                    ? "The number of installments must be between " + str(frequency, "MIN_INST") + " and " + str(frequency, "NO_OF_INST") + "."
                    : "";
            JsonObject order = new JsonObject();
            order.addProperty("FROM_SCHEME_CODE", str(body, "FromScheme_Code"));
            order.addProperty("TO_SCHEME_CODE", str(body, "ToScheme_Code"));
            order.addProperty("FREQUENCY", frequency == null ? "" : str(frequency, "FREQUENCY_TYPE"));
            order.addProperty("INSTALLMENTS", String.valueOf(installments));
            order.addProperty("START_DAY", str(body, "Month_STP_date"));
            return StubBackend.Response.json(place(backend, body, folioNo, "STP", target, amount, order, message));
        });
    }

    /** An STP endpoint, on the investor's service and on the distributor's. */
    private static void stp(StubBackend backend, String name, StubBackend.Handler handler) {
        on(backend, "InvestorService.svc/JSON/" + name, handler);
        on(backend, "IprutouchService.svc/JSON/" + name, handler);
    }

    // ---- Roll over -------------------------------------------------------------------------

    /**
     * Roll over of the close-ended schemes of a folio that reach maturity ("rollovers": FOLIO_NO,
     * SCH_CODE, SCH_NAME, SCH_TYPE, TYPE_NAME, UNITS, NAV, NAVDATE, XIRR, RO_MATURITY_DATE): each
     * is rolled over once into its new tenure, with the units the folio holds of it (see units).
     */
    private static void rollover(StubBackend backend) {
        // A folio with nothing to roll over answers no list at all.
        on(backend, "InvestorService.svc/JSON/GetRollOverDetails", request -> {
            JsonObject body = fields(request);
            String folioNo = str(body, "p_Foliono");
            JsonArray items = new JsonArray();
            if (allowed(backend, body, folioNo, str(body, "p_Arn"))) {
                for (JsonObject due : rows(backend, "rollovers", "FOLIO_NO", folioNo)) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"SCH_TYPE", "TYPE_NAME", "SCH_CODE", "SCH_NAME", "FOLIO_NO", "NAV", "NAVDATE", "XIRR"}) {
                        item.addProperty(field, str(due, field));
                    }
                    item.addProperty("STATUS", "A");
                    item.addProperty("TAX_BASED_SCHEME", "N");
                    double units = units(backend, due);
                    item.addProperty("BAL", String.valueOf(value(units, due)));
                    item.addProperty("AUM", String.valueOf(units));
                    items.add(item);
                }
            }
            return StubBackend.Response.json(items.size() == 0 ? "null" : items.toString());
        });
        // Rolls over each scheme named in SchInfo that the folio holds for roll over; when some
        // were rolled over before, nothing is booked and those are listed (FLAG 3).
        on(backend, "InvestorService.svc/JSON/SubmitRollOver", request -> {
            JsonObject body = fields(request);
            String folioNo = str(body, "FolioNo");
            if (!allowed(backend, body, folioNo, str(body, "Brokcode"))) {
                return StubBackend.Response.json("[]").withHeader("FLAG", "0");
            }
            List<JsonObject> due = new java.util.ArrayList<>();
            JsonArray done = new JsonArray();
            for (JsonElement info : body.getAsJsonArray("SchInfo")) {
                String code = plain(str(info.getAsJsonObject(), "SchCode"));
                for (JsonObject scheme : rows(backend, "rollovers", "FOLIO_NO", folioNo)) {
                    if (code.equals(str(scheme, "SCH_CODE"))) {
                        due.add(scheme);
                        for (JsonObject order : rows(backend, "orders", "FOLIO_NO", folioNo)) {
                            if ("ROLLOVER".equals(str(order, "TYPE")) && code.equals(str(order, "SCHEME_CODE"))) {
                                done.add(result(scheme, order));
                            }
                        }
                    }
                }
            }
            if (due.isEmpty()) {
                return StubBackend.Response.json("[]").withHeader("FLAG", "2");
            }
            if (done.size() > 0) {
                return StubBackend.Response.json(done.toString()).withHeader("FLAG", "3");
            }
            JsonArray placed = new JsonArray();
            for (JsonObject scheme : due) {
                JsonObject order = new JsonObject();
                order.addProperty("EUIN", str(body, "Euin"));
                order.addProperty("SOURCE", str(body, "Source"));
                double units = units(backend, scheme);
                order.addProperty("UNITS", String.valueOf(units));
                order.addProperty("RO_MATURITY_DATE", str(scheme, "RO_MATURITY_DATE"));
                place(backend, body, folioNo, "ROLLOVER", scheme, value(units, scheme), order, "");
                List<JsonObject> orders = backend.table("orders");
                placed.add(result(scheme, orders.get(orders.size() - 1)));
            }
            return StubBackend.Response.json(placed.toString()).withHeader("FLAG", "1");
        });
    }

    /** A roll over order as the app reads it back. */
    private static JsonObject result(JsonObject scheme, JsonObject order) {
        JsonObject out = new JsonObject();
        out.addProperty("TRANID", str(order, "TRXN_ID"));
        out.addProperty("MULTIPLE_ID", str(order, "TRXN_ID"));
        out.addProperty("SCH_CODE", str(scheme, "SCH_CODE"));
        out.addProperty("SCH_NAME", str(scheme, "SCH_NAME"));
        out.addProperty("TRXN_DATE", str(order, "TRXN_DATE"));
        out.addProperty("TRXN_TIME", "");
        out.addProperty("RO_MATURITY_DATE", str(scheme, "RO_MATURITY_DATE"));
        return out;
    }

    // ---- end of roll over --------------------------------------------------------------------

    // ---- SWP --------------------------------------------------------------------------------

    /**
     * Systematic withdrawal plans (the MF service's SWP endpoints): the folio's holdings as SWP
     * sources, the frequencies ("swpFrequencies": FrequencyCode, FrequencyDesc, MIN_AMT), the
     * folio's bank accounts ("bankAccounts") and the plan, taken when the folio holds the scheme
     * and the amount is within the holding's value and reaches the frequency's minimum.
     */
    private static void swp(StubBackend backend) {
        on(backend, "InternetAccess/MFService/GetFolioSchemesJson", request -> {
            JsonObject body = StubBackend.GSON.fromJson(CoreHandlers.mfPayload(request), JsonObject.class);
            String folioNo = str(body, "FolioNo");
            // Transaction type 16 asks for the sources of a Freedom SWP, 6 for a regular one.
            boolean freedom = "16".equals(str(body, "TransactionType"));
            JsonArray data = new JsonArray();
            for (JsonObject holding : holdingsOf(backend, folioNo)) {
                JsonObject scheme = row(backend, "schemes", "SCH_CODE", str(holding, "schCode"));
                if (scheme == null || "N".equals(str(scheme, "SWP_ALLOWED")) || freedom && !"Y".equals(str(scheme, "FREEDOM_SWP"))) {
                    continue;
                }
                JsonObject fund = new JsonObject();
                fund.addProperty("FundCategoryCode", str(scheme, "SCH_TYPE"));
                fund.addProperty("FundCategoryName", str(row(backend, "schemeTypes", "SCHEME_TYPE_CODE", str(scheme, "SCH_TYPE")), "SCHEME_TYPE_NAME"));
                fund.addProperty("SchemeCode", str(scheme, "SCH_CODE"));
                fund.addProperty("FundName", str(scheme, "SCH_NAME"));
                fund.addProperty("STATUS", str(scheme, "STATUS"));
                fund.addProperty("FOLIO_NO", folioNo);
                fund.addProperty("TAX_BASED_SCHEME", "N");
                fund.addProperty("AvailableUnits", num(holding, "units"));
                fund.addProperty("AvailableValue", DistributorHandlers.value(holding));
                fund.addProperty("NAV", num(holding, "nav"));
                fund.addProperty("NAVDate", navDate());
                fund.addProperty("BrokerCode", str(row(backend, "folios", "FOLIO_NO", folioNo), "BROKER_CODE"));
                // Growth "Z", payout "P", reinvestment "Y".
                String div = str(scheme, "DIV_TYPE");
                fund.addProperty("SchemeOption", div.isEmpty() ? "Z" : "R".equals(div) ? "Y" : div);
                fund.addProperty("SWP_MODE", "A");
                data.add(fund);
            }
            return StubBackend.Response.json(mfAnswer(data));
        });
        on(backend, "InternetAccess/MFService/GetFrequencyMaster", request -> {
            JsonArray data = new JsonArray();
            for (JsonObject frequency : backend.table("swpFrequencies")) {
                data.add(frequency);
            }
            return StubBackend.Response.json(mfAnswer(data));
        });
        // The yearly top-ups a Freedom SWP offers.
        on(backend, "InternetAccess/MFService/GetFreedomSWPTopupMaster", request -> {
            JsonArray data = new JsonArray();
            for (JsonObject topUp : backend.table("swpTopUps")) {
                data.add(topUp);
            }
            return StubBackend.Response.json(mfAnswer(data));
        });
        // The body is a JSON text in a JSON string, as the app reads it.
        on(backend, "InternetAccess/MFService/GetBankDetailByFolioNo", request -> {
            String folioNo = CoreHandlers.mfPayload(request).trim();
            JsonArray banks = new JsonArray();
            for (JsonObject account : rows(backend, "bankAccounts", "FOLIO_NO", folioNo)) {
                JsonObject bank = new JsonObject();
                bank.addProperty("ACNo", str(account, "BANK_AC_NO"));
                bank.addProperty("ACType", str(account, "BANK_AC_TYPE"));
                bank.addProperty("BankCity", "");
                bank.addProperty("BankCode", backend.table("bankAccounts").indexOf(account) + 1);
                bank.addProperty("BankImagePath", "");
                bank.addProperty("BANK_MICR", "");
                bank.addProperty("BankName", str(account, "BANK_NAME"));
                bank.addProperty("BranchName", "");
                bank.addProperty("IFSCCode", str(account, "IFSC"));
                bank.addProperty("IsIMPSAllow", "N");
                bank.addProperty("PAYMECH", "NEFT");
                banks.add(bank);
            }
            JsonObject data = new JsonObject();
            data.add("GetBankDetailByFolioNo", banks);
            JsonObject out = mfAnswer(null);
            out.add("Data", data);
            return StubBackend.Response.json(StubBackend.GSON.toJson(out.toString()));
        });
        on(backend, "InternetAccess/MFService/GetCutOffTimeDetailsJSON", request -> {
            JsonObject body = StubBackend.GSON.fromJson(CoreHandlers.mfPayload(request), JsonObject.class);
            JsonObject scheme = row(backend, "schemes", "SCH_CODE", str(body, "SchemeCode"));
            JsonArray data = new JsonArray();
            if (scheme != null) {
                JsonObject item = new JsonObject();
                item.addProperty("SCH_CODE", str(scheme, "SCH_CODE"));
                item.addProperty("TRXN_TYPE", str(body, "TransType"));
                item.addProperty("CUT_OFF_TIME", str(scheme, "CUT_OFF").isEmpty() ? "3:00 PM" : str(scheme, "CUT_OFF"));
                item.addProperty("STATUS", "Y");
                data.add(item);
            }
            return StubBackend.Response.json(mfAnswer(data));
        });
        StubBackend.Handler save = request -> {
            JsonObject body = StubBackend.GSON.fromJson(CoreHandlers.mfPayload(request), JsonObject.class);
            String folioNo = str(body, "Folio_No");
            JsonObject holding = holding(backend, folioNo, str(body, "Scheme"));
            JsonObject target = row(backend, "schemes", "SCH_CODE", str(body, "Scheme"));
            JsonObject frequency = row(backend, "swpFrequencies", "FrequencyCode", str(body, "Frequency"));
            double amount = number(str(body, "Amount"));
            String message = holding == null || target == null ? "This withdrawal is not available for the folio."
                    : frequency == null ? "Please select the SWP frequency."
                    : amount < frequency.get("MIN_AMT").getAsDouble() ? "The amount is below the minimum of Rs. " + str(frequency, "MIN_AMT") + "."
                    : amount > DistributorHandlers.value(holding) ? "The amount exceeds the value of your holding."
                    : row(backend, "bankAccounts", "BANK_AC_NO", str(body, "AccNo")) == null ? "Please select a bank account of the folio."
                    : "";
            JsonObject order = new JsonObject();
            order.addProperty("FREQUENCY", frequency == null ? "" : str(frequency, "FrequencyDesc"));
            order.addProperty("FROM_DATE", str(body, "From_Date"));
            order.addProperty("TO_DATE", str(body, "To_Date"));
            order.addProperty("BANK_AC_NO", str(body, "AccNo"));
            // A Freedom SWP sends its source amount and yearly top-up; the distributor's path is SaveFreedomSWP either way.
            order.addProperty("FREEDOM", str(body, "SourceAmount").isEmpty() ? "N" : "Y");
            order.addProperty("TOPUP_PERCENT", str(body, "TopupPercent"));
            order.addProperty("DISTRIBUTOR", str(body, "IsDistributorInitiated"));
            body.addProperty("Brokcode", str(body, "BrokerCode"));
            JsonObject placed = place(backend, body, folioNo, "SWP", target, amount, order, message);
            JsonObject out = mfAnswer(null);
            out.addProperty("ReturnCode", str(placed, "RETURN_CODE"));
            out.addProperty("ReturnMsg", str(placed, "RETURN_MSG"));
            if (message.isEmpty()) {
                JsonObject data = new JsonObject();
                data.addProperty("TranID", str(placed, "TRXN_ID"));
                data.addProperty("FolioNo", folioNo);
                data.addProperty("TRXN_DATE", str(placed, "TRXN_DATE"));
                data.addProperty("RETURNCODE", "0");
                data.addProperty("RETURNMSG", str(placed, "TRXN_ID"));
                data.addProperty("SchemeName", str(target, "SCH_NAME"));
                data.addProperty("Amount", (long) amount);
                data.addProperty("Frequency", str(frequency, "FrequencyDesc"));
                data.addProperty("From_Date", str(body, "From_Date"));
                data.addProperty("To_Date", str(body, "To_Date"));
                data.addProperty("Bank_Name", str(body, "Bank_Name"));
                data.addProperty("AccNo", str(body, "AccNo"));
                out.add("Data", data);
            }
            return StubBackend.Response.json(out);
        };
        on(backend, "InternetAccess/MFService/SaveSWP", save);
        on(backend, "InternetAccess/MFService/SaveFreedomSWP", save);
    }

    /** An MF service answer: return code "0" and the data. */
    private static JsonObject mfAnswer(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("ReturnCode", "0");
        out.addProperty("ReturnMsg", "Success");
        out.add("Data", data);
        return out;
    }

    // ---- FATCA declaration of an existing investor -------------------------------------------

    /**
     * The lists the declaration offers ("countries": COUNTRY_CODE, COUNTRY_NAME;
     * "identificationTypes": ID_CODE, ID_CODE_DESC) and the declaration itself: taken for the
     * session's own holder PAN when the form is complete, it is kept ("fatcaDeclarations") and each
     * of the investor's folios held under that PAN is marked declared (FATCA_FLAG_n "NN", or "UC"
     * for a foreign tax resident, whose declaration waits for confirmation).
     */
    private static void fatca(StubBackend backend) {
        on(backend, "InvestorService.svc/JSON/GetTaxCountry", request -> StubBackend.Response.json(backend.table("countries")));
        on(backend, "InvestorService.svc/JSON/GetIdentificationType", request -> StubBackend.Response.json(backend.table("identificationTypes")));
        on(backend, "InvestorService.svc/JSON/SubmitFatca", request -> {
            JsonObject body = fields(request);
            JsonObject session = session(backend, body);
            if (session == null) {
                return StubBackend.Response.json("{}").withHeader("FLAG", "0");
            }
            String pan = str(body, "PanNo");
            // A foreign tax resident ("IsFatca" Y) also gives the countries of birth and
            // citizenship and a tax id (or the reason for none) for the first residency.
            boolean foreign = "Y".equals(str(body, "IsFatca"));
            boolean complete = !foreign || !str(body, "TaxIdText1").isEmpty() || !str(body, "TinResn1").isEmpty();
            for (String field : new String[]{"PlaceOfBirth", "AddressType", "TaxCountryCode1", "IdType1", "Occupation", "GrossIncome",
                    "SourceWealth", "PepStatus", foreign ? "BirthCountryCode" : "IsFatca", foreign ? "CitizenCountryCode" : "IsFatca"}) {
                complete &= !str(body, field).isEmpty();
            }
            String flag = foreign ? "UC" : "NN";
            int held = 0;
            String[] holders = {"PAN_NO", "PAN_NO1", "PAN_NO2", "GAURDIAN_PANNO"};
            for (JsonObject folio : rows(backend, "folios", "userId", str(session, "userId"))) {
                for (int i = 0; i < holders.length; i++) {
                    if (!pan.isEmpty() && pan.equalsIgnoreCase(str(folio, holders[i]))) {
                        held++;
                        if (complete) {
                            folio.addProperty("FATCA_FLAG_" + (i + 1), flag);
                        }
                    }
                }
            }
            if (!complete || held == 0) {
                return StubBackend.Response.json("{\"STATUS\":\"N\"}").withHeader("FLAG", "2");
            }
            body.remove("Token");
            body.addProperty("userId", str(session, "userId"));
            backend.table("fatcaDeclarations").add(body);
            JsonObject status = new JsonObject();
            status.addProperty("STATUS", "Y");
            return StubBackend.Response.json(status);
        });
    }

    // ---- end of FATCA declaration --------------------------------------------------------------

    /**
     * Books an order ("orders": FOLIO_NO, TYPE, SCHEME_CODE, AMOUNT, TRXN_ID, ... and the given
     * details) when no message refuses it, and answers as a transaction result (TRXN_ID empty on
     * refusal, RETURN_MSG the reason).
     */
    private static JsonObject place(StubBackend backend, JsonObject body, String folioNo, String type, JsonObject scheme,
                                    double amount, JsonObject details, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("SCHEME_CODE", str(scheme, "SCH_CODE"));
        item.addProperty("SCHEME_NAME", str(scheme, "SCH_NAME"));
        item.addProperty("AMOUNT", amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount));
        item.addProperty("TRXN_DATE", today());
        item.addProperty("RETURN_CODE", message.isEmpty() ? "0" : "1");
        item.addProperty("RETURN_MSG", message.isEmpty() ? "Order accepted" : message);
        item.addProperty("TRXN_ID", message.isEmpty() ? String.valueOf(70000000 + backend.table("orders").size() + 1) : "");
        if (message.isEmpty()) {
            JsonObject order = item.deepCopy();
            for (Map.Entry<String, JsonElement> e : details.entrySet()) {
                order.add(e.getKey(), e.getValue());
            }
            order.addProperty("FOLIO_NO", folioNo);
            order.addProperty("TYPE", type);
            order.addProperty("BROKER_CODE", str(body, "Brokcode"));
            order.addProperty("STATUS", "ACCEPTED");
            backend.table("orders").add(order);
        }
        return item;
    }

    /** The request's JSON fields, each in plain text (the app encrypts most of them). */
    private static JsonObject fields(StubBackend.Request request) {
        JsonObject body = request.body == null || request.body.trim().isEmpty() ? new JsonObject() : request.json();
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                out.addProperty(e.getKey(), plain(e.getValue().getAsString()));
            } else {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static JsonObject session(StubBackend backend, JsonObject body) {
        return row(backend, "sessions", "token", str(body, "Token"));
    }

    /**
     * Whether the request's session is the folio owner's or a distributor's, or the ARN it names
     * serves the folio ("ifaClients").
     */
    private static boolean allowed(StubBackend backend, JsonObject body, String folioNo, String arn) {
        JsonObject session = session(backend, body);
        JsonObject folio = row(backend, "folios", "FOLIO_NO", folioNo);
        JsonObject client = row(backend, "ifaClients", "folio", folioNo);
        return session != null && folio != null
                && ("D".equals(str(session, "type")) || str(session, "userId").equalsIgnoreCase(str(folio, "userId")))
                || client != null && !arn.isEmpty() && arn.equalsIgnoreCase(str(client, "arn"));
    }

    private static JsonObject holding(StubBackend backend, String folioNo, String schemeCode) {
        for (JsonObject holding : holdingsOf(backend, folioNo)) {
            if (schemeCode.equals(str(holding, "schCode"))) {
                return holding;
            }
        }
        return null;
    }

    /**
     * The units a roll over takes: the folio's holding of the scheme, as switches and redemptions
     * leave it; the row's UNITS where the distributor area keeps no holding of it.
     */
    private static double units(StubBackend backend, JsonObject due) {
        JsonObject holding = holding(backend, str(due, "FOLIO_NO"), str(due, "SCH_CODE"));
        return holding != null ? num(holding, "units") : due.get("UNITS").getAsDouble();
    }

    /** A roll over's value: its units at its NAV, in rupees and paise. */
    private static double value(double units, JsonObject due) {
        return Math.round(units * due.get("NAV").getAsDouble() * 100) / 100.0;
    }

    /** The schemes of a type and plan other than the given one. */
    private static List<JsonObject> targets(StubBackend backend, JsonObject from, String type, String plan) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject scheme : rows(backend, "schemes", "SCH_TYPE", type)) {
            if (plan.equalsIgnoreCase(str(scheme, "plan")) && !str(scheme, "SCH_CODE").equals(str(from, "SCH_CODE"))) {
                found.add(scheme);
            }
        }
        return found;
    }

    /**
     * The scheme a switch goes out of: its row of the schemes, or for a close-ended scheme, which
     * they leave out as it takes no purchases and its holdings switch out at its maturity, one
     * made from a holding of it (a regular plan, typed as the holdings reports type it). None for
     * a scheme that allows no switch out ("allow_switch" N in the investor's list of schemes).
     */
    private static JsonObject switchSource(StubBackend backend, String code) {
        JsonObject scheme = row(backend, "schemes", "SCH_CODE", code);
        if (scheme != null && "N".equals(str(row(backend, "investorSchemes", "sch_name", str(scheme, "SCH_NAME")), "allow_switch"))) {
            return null;
        }
        JsonObject h = scheme == null ? row(backend, "ifaHoldings", "schCode", code) : null;
        if (h != null && h.has("closeEnded")) {
            scheme = new JsonObject();
            scheme.addProperty("plan", "R");
            scheme.addProperty("SCH_CODE", code);
            scheme.addProperty("SCH_NAME", str(h, "schName"));
            scheme.addProperty("SCH_TYPE", DistributorHandlers.typeCode(h));
            scheme.addProperty("STATUS", "N");
        }
        return scheme;
    }

    /** A scheme's code, name and type (with the type's name) as the scheme lists name them. */
    private static JsonObject schemeFields(StubBackend backend, JsonObject scheme) {
        JsonObject s = new JsonObject();
        s.addProperty("SCH_CODE", str(scheme, "SCH_CODE"));
        s.addProperty("SCH_NAME", str(scheme, "SCH_NAME"));
        s.addProperty("SCH_TYPE", str(scheme, "SCH_TYPE"));
        s.addProperty("TYPE_NAME", str(row(backend, "schemeTypes", "SCHEME_TYPE_CODE", str(scheme, "SCH_TYPE")), "SCHEME_TYPE_NAME"));
        s.addProperty("STATUS", str(scheme, "STATUS"));
        return s;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
