/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * newinvestor area's jobs call. Fields that a direct investor's app encrypts with AesCipher are
 * read through plain(); a distributor's app sends them in clear.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class NewInvestorHandlers {

    private NewInvestorHandlers() {
    }

    static void register(StubBackend backend) {
        // Tax statuses the PAN screen offers, with the server's date.
        on(backend, "GetTaxStatus", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject status : backend.table("taxStatuses")) {
                JsonObject item = new JsonObject();
                item.addProperty("TAX_STATUS_CODE", status.get("code").getAsString());
                item.addProperty("TAX_STATUS_DESC", status.get("label").getAsString());
                item.addProperty("CURRENT_DATE", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
                list.add(item);
            }
            return StubBackend.Response.json(list);
        });

        // KYC of up to three PANs from the registry; STATUS is that of the last PAN sent ("4": no KYC).
        on(backend, "CheckKYC", request -> {
            JsonObject body = request.json();
            JsonObject reply = new JsonObject();
            String[] prefixes = {"F", "S", "T"};
            String[] keys = {"FirstPan", "SecPan", "ThirdPan"};
            String status = "";
            for (int i = 0; i < 3; i++) {
                String pan = plain(text(body, keys[i]));
                if (pan.isEmpty()) {
                    continue;
                }
                JsonObject kyc = find(backend, "kycRegistry", "pan", pan.toUpperCase(Locale.US));
                status = kyc == null ? "4" : kyc.get("status").getAsString();
                reply.addProperty(prefixes[i] + "_PAN_NAME", kyc == null ? "" : kyc.get("name").getAsString());
                reply.addProperty(prefixes[i] + "_PAN_STATUS", kyc == null ? "KYC Not Registered" : kyc.get("statusText").getAsString());
                reply.addProperty("FATCA_FLAG_" + (i + 1), kyc == null ? "NN" : kyc.get("fatcaFlag").getAsString());
            }
            reply.addProperty("STATUS", status);
            return StubBackend.Response.json(reply);
        });

        // The mobile number a new investor left at the KYC check, with the reason KYC stopped.
        on(backend, "SubmitMobile", request -> {
            JsonObject body = request.json();
            JsonObject row = new JsonObject();
            row.addProperty("pan", plain(text(body, "FirstPan")));
            row.addProperty("mobile", plain(text(body, "Mobile")));
            row.addProperty("name", plain(text(body, "Name")));
            row.addProperty("reason", plain(text(body, "Reason")));
            backend.table("newInvestorLeads").add(row);
            JsonObject reply = new JsonObject();
            reply.addProperty("STATUS", row.get("mobile").getAsString().isEmpty() ? "0" : "1");
            return StubBackend.Response.json(reply);
        });

        // Opens an application for the PANs; accepted ("Y") when every PAN is KYC registered.
        on(backend, "SubmitPanDetails", request -> {
            JsonObject body = request.json();
            JsonObject application = new JsonObject();
            boolean registered = true;
            for (String key : new String[] {"FirstPan", "SecPan", "ThirdPan"}) {
                String pan = plain(text(body, key)).toUpperCase(Locale.US);
                application.addProperty(key, pan);
                JsonObject kyc = pan.isEmpty() ? null : find(backend, "kycRegistry", "pan", pan);
                if (!pan.isEmpty() && (kyc == null || !"1".equals(kyc.get("status").getAsString()))) {
                    registered = false;
                }
            }
            application.addProperty("TaxStatus", plain(text(body, "TaxStatus")));
            String id;
            synchronized (backend.table("applications")) {
                id = String.valueOf(100001 + backend.table("applications").size());
                application.addProperty("id", id);
                backend.table("applications").add(application);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("STATUS", registered && !application.get("FirstPan").getAsString().isEmpty() ? "Y" : "N");
            reply.addProperty("ID", id);
            return StubBackend.Response.json(reply);
        });

        // The KYC registry's contact for a PAN: mode GM checks the mobile that the investor
        // verified by OTP (200 when it is the registered one, else 203 with the registered
        // contact masked); mode DP checks date of birth and pin code (200 when both match).
        on(backend, "AuthenticateKYCDetails", request -> {
            JsonObject body = request.json();
            JsonObject kyc = find(backend, "kycRegistry", "pan", plain(text(body, "PanNo")));
            JsonObject reply = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(reply);
            if (kyc == null) {
                reply.addProperty("STATUS", "0");
                return StubBackend.Response.json(list);
            }
            boolean match = "DP".equals(plain(text(body, "Mode")))
                    ? str(kyc, "dob").equals(plain(text(body, "DOB"))) && str(kyc, "pincode").equals(plain(text(body, "PinCode")))
                    : str(kyc, "mobile").equals(plain(text(body, "Mobile")));
            reply.addProperty("STATUS", match ? "200" : "203");
            reply.addProperty("F_PAN_STATUS", str(kyc, "statusText"));
            reply.addProperty("APP_MOB_NO", str(kyc, "mobile"));
            reply.addProperty("APP_EMAIL", str(kyc, "email"));
            reply.addProperty("MSK_MOBILE_NO", str(kyc, "mobile").replaceAll("\\d(?=\\d{3})", "X"));
            reply.addProperty("MSK_EMAIL", str(kyc, "email").replaceAll(".(?=[^@]{3,}@)", "X"));
            reply.addProperty("APP_DOB_DT", str(kyc, "dob"));
            reply.addProperty("APP_PER_PINCD", str(kyc, "pincode"));
            reply.addProperty("COUNTRY_CODE", "91");
            return StubBackend.Response.json(list);
        });

        // What is known of an application so far: its PANs and tax status, the KYC registry's
        // details of the first holder, and every detail submitted since.
        on(backend, "GetSavedDetails", request -> {
            JsonObject application = application(backend, request.json());
            if (application == null) {
                return StubBackend.Response.json(null);
            }
            JsonObject saved = new JsonObject();
            String pan = str(application, "FirstPan");
            JsonObject kyc = find(backend, "kycRegistry", "pan", pan);
            saved.addProperty("PRIMARY_PAN_NO", pan);
            saved.addProperty("SECOND_HOLDER_PAN", str(application, "SecPan"));
            saved.addProperty("THIRD_HOLDER_PAN", str(application, "ThirdPan"));
            saved.addProperty("TAX_STATUS", str(application, "TaxStatus"));
            if (kyc != null) {
                saved.addProperty("PRIMARY_INVESTOR_NAME", str(kyc, "name"));
                saved.addProperty("PRIMARY_DOB", str(kyc, "dob"));
                saved.addProperty("FH_OCCUPATION", str(kyc, "occupation"));
                saved.addProperty("INVGROSSANNUALINC", str(kyc, "income"));
                saved.addProperty("BIRTH_PLACE1", str(kyc, "birthPlace"));
                saved.addProperty("SOURCE_WEALTH1", str(kyc, "wealthSource"));
                saved.addProperty("ADDRESS_TYPE1", str(kyc, "addressType"));
            }
            if (application.has("saved")) {
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : application.getAsJsonObject("saved").entrySet()) {
                    saved.add(e.getKey(), e.getValue());
                }
            }
            return StubBackend.Response.json(saved);
        });

        // KYC details of the holders (occupation, income, birth place, source of wealth, address
        // type); accepted ("Y") for an open application whose first holder has an occupation.
        on(backend, "SubmitInvKYCDet", request -> {
            JsonObject body = request.json();
            JsonObject application = application(backend, body);
            String[][] fields = {{"FhOccupation", "FH_OCCUPATION"}, {"FhGrossAnualInc", "INVGROSSANNUALINC"},
                    {"FhIndividual", "INVINDIVIDUAL"}, {"FhOtherInfo", "INVOTHERINFORMATION"},
                    {"ShOccupation", "SH_OCCUPATION"}, {"ShGrossAnualInc", "J1GROSSANNUALINC"},
                    {"ThOccupation", "TH_OCCUPATION"}, {"ThGrossAnualInc", "J2GROSSANNUALINC"},
                    {"BirthPlace1", "BIRTH_PLACE1"}, {"BirthPlace2", "BIRTH_PLACE2"}, {"BirthPlace3", "BIRTH_PLACE3"},
                    {"SourceWealth1", "SOURCE_WEALTH1"}, {"SourceWealth2", "SOURCE_WEALTH2"}, {"SourceWealth3", "SOURCE_WEALTH3"},
                    {"AddressType1", "ADDRESS_TYPE1"}, {"AddressType2", "ADDRESS_TYPE2"}, {"AddressType3", "ADDRESS_TYPE3"}};
            boolean accepted = application != null && !plain(text(body, "FhOccupation")).isEmpty();
            if (accepted) {
                for (String[] field : fields) {
                    save(application, field[1], plain(text(body, field[0])));
                }
            }
            return status(accepted ? "Y" : "N");
        });


        // Contact details and nominees of an application; accepted ("Y") with an email and,
        // unless the investor opts out of nomination, nominees whose shares add up to 100.
        on(backend, "SubmitInvDetails", request -> {
            JsonObject body = request.json();
            JsonObject application = application(backend, body);
            int shares = 0;
            for (String key : new String[] {"NomPercentage1", "NomPercentage2", "NomPercentage3"}) {
                String share = plain(text(body, key));
                shares += share.matches("\\d+") ? Integer.parseInt(share) : 0;
            }
            boolean optedOut = "Y".equals(plain(text(body, "Nomination")));
            boolean accepted = application != null && !plain(text(body, "EmailId")).isEmpty()
                    && (optedOut || !plain(text(body, "NomineeName")).isEmpty() && shares == 100);
            if (accepted) {
                String[][] fields = {{"EmailId", "EMAIL_ID"}, {"Mobile", "MOBILE_NO"}, {"OffLandline", "OFFICELL"},
                        {"ResLandline", "RESIDENTLL"}, {"ModeHolding", "MODE_OF_HOLDING"}, {"NomineeName", "NOMINEENAME"},
                        {"Relationship", "RELWITHNOMINEE"}, {"NomineeDOB", "NOMINEEDOB"}, {"IsNomineeMinor", "ISNOMINEEMINOR"},
                        {"GuardName", "NOMINEEGUARD"}};
                for (String[] field : fields) {
                    save(application, field[1], plain(text(body, field[0])));
                }
            }
            return status(accepted ? "Y" : "N");
        });

        // Bank account types open to the application's tax status (NRE/NRO for non-residents).
        on(backend, "GetBankActType", request -> {
            String taxStatus = plain(text(request.json(), "TaxStatus"));
            String residency = "21".equals(taxStatus) || "24".equals(taxStatus) ? "N" : "R";
            JsonArray list = new JsonArray();
            for (JsonObject type : backend.table("bankAccountTypes")) {
                if (residency.equals(str(type, "residency"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("BANK_ACT_TYPE", str(type, "type"));
                    item.addProperty("BANK_ACT_VALUE", str(type, "value"));
                    list.add(item);
                }
            }
            return StubBackend.Response.json(list);
        });

        // The branch of an IFSC code (all fields empty for an unknown code); STATUS tells whether
        // the bank takes net banking payments.
        on(backend, "GetBankDetails", request -> {
            JsonObject branch = find(backend, "bankBranches", "ifsc", plain(text(request.json(), "IFSCCode")));
            JsonObject reply = new JsonObject();
            String[][] fields = {{"BANK_CODE", "bankCode"}, {"BANK_NAME", "bankName"}, {"BRANCHNAME", "branch"},
                    {"IFSCCODE", "ifsc"}, {"ADDRESS", "address"}, {"CITY", "city"}, {"STATUS", "netBanking"},
                    {"LIQUID_ALLOWED", "liquid"}, {"ISIP_ALLOWED", "isip"}};
            for (String[] field : fields) {
                reply.addProperty(field[0], branch == null ? "" : str(branch, field[1]));
            }
            return StubBackend.Response.json(reply);
        });

        // Banks that take purchases, for an investor who enters the branch by hand.
        on(backend, "GetPurchaseBanks", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject branch : backend.table("bankBranches")) {
                JsonObject bank = new JsonObject();
                bank.addProperty("bankCode", str(branch, "bankCode"));
                bank.addProperty("bankName", str(branch, "bankName"));
                bank.addProperty("isipAllowed", str(branch, "isip"));
                bank.addProperty("branchName", str(branch, "netBanking"));
                bank.addProperty("ifscCode", str(branch, "liquid"));
                list.add(bank);
            }
            return StubBackend.Response.json(list);
        });

        // The bank account of an application; accepted ("Y") with an account number and an IFSC
        // code of the bank named.
        on(backend, "SubmitBankDetails", request -> {
            JsonObject body = request.json();
            JsonObject application = application(backend, body);
            JsonObject branch = find(backend, "bankBranches", "ifsc", plain(text(body, "IFSCCode")));
            boolean accepted = application != null && !plain(text(body, "BankActNo")).isEmpty()
                    && (branch == null || str(branch, "bankCode").equals(plain(text(body, "BankCode"))));
            if (accepted) {
                String[][] fields = {{"PayMode", "MODE_OF_PAYMENT"}, {"BankActNo", "ACCOUNT_NUMBER"},
                        {"BankActTypeVal", "ACCOUNT_TYPE"}, {"BankName", "BANK_NAME"}, {"Branch", "BRANCH_NAME"},
                        {"City", "BANK_CITY"}, {"Address", "BANK_ADDRESS"}, {"IFSCCode", "BANK_IFSCCODE"}};
                for (String[] field : fields) {
                    save(application, field[1], plain(text(body, field[0])));
                }
            }
            return status(accepted ? "Y" : "N");
        });

        // Purchase: the scheme types, the schemes of a type in the direct ("D") or regular ("R")
        // plan (for a SIP, "strMode" SIP, those that take SIPs; for a purchase, no "strMode",
        // those that take purchases), and the options (growth, IDCW payout or reinvestment).
        on(backend, "GetSchemeType", request -> StubBackend.Response.json(backend.table("schemeTypes")));
        on(backend, "GetSchemeCode", request -> {
            JsonObject body = request.json();
            String mode = plain(text(body, "strMode"));
            String allowed = "SIP".equalsIgnoreCase(mode) ? "SIP_ALLOWED" : mode.isEmpty() ? "PUR_ALLOWED" : null;
            return StubBackend.Response.json(SipHandlers.schemesOf(backend, plain(text(body, "strSchType")), plain(text(body, "strBrokSchType")), allowed));
        });
        on(backend, "FillSchemeOption", request -> OrderHandlers.schemeOptions(backend, request));

        // Other transactions of the same PAN in the same scheme today, which the investor is
        // warned of before submitting (none: an empty list).
        StubBackend.Handler sameDayCheck = request -> {
            JsonArray warnings = new JsonArray();
            JsonObject body = request.json();
            String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
            for (com.google.gson.JsonElement e : body.has("SchInfo") ? body.getAsJsonArray("SchInfo") : new JsonArray()) {
                String pan = plain(text(e.getAsJsonObject(), "PanNo"));
                String code = plain(text(e.getAsJsonObject(), "SchCode"));
                int count = 0;
                synchronized (backend.table("purchases")) {
                    for (JsonObject purchase : backend.table("purchases")) {
                        if (pan.equalsIgnoreCase(str(purchase, "pan")) && code.equals(str(purchase, "schemeCode"))
                                && today.equals(str(purchase, "date"))) {
                            count++;
                        }
                    }
                }
                if (count > 0) {
                    JsonObject warning = new JsonObject();
                    warning.addProperty("TOTAL_COUNT", count);
                    warning.addProperty("MESSAGE", "You have already made " + count + " transaction(s) in scheme " + code + " today.");
                    warnings.add(warning);
                }
            }
            return StubBackend.Response.json(warnings);
        };
        backend.onIfAbsent("/IprutouchappService.svc/JSON/MultipleTransaction", sameDayCheck);

        // Schemes bought together that form a package ("Y", with the question whether to invest
        // in them as one): more than one scheme code and all of one package.
        backend.onIfAbsent("/InvestorService.svc/JSON/ComboInvestment", request -> {
            String[] codes = plain(text(request.json(), "SchemeCode")).split(",");
            java.util.Set<String> packages = new java.util.HashSet<>();
            for (String code : codes) {
                JsonObject scheme = find(backend, "schemes", "SCH_CODE", code.trim());
                packages.add(scheme == null ? "" : str(scheme, "PACKAGE_NAME"));
            }
            boolean combo = codes.length > 1 && packages.size() == 1 && !packages.contains("");
            JsonObject reply = new JsonObject();
            reply.addProperty("Status", combo ? "Y" : "N");
            reply.addProperty("Msg", combo ? "These schemes form the package " + packages.iterator().next() + ". Invest in them together?" : "");
            return StubBackend.Response.json(reply);
        });

        // A new investor's purchase: each scheme at or above its minimum amount becomes a
        // transaction awaiting payment, under one transaction id.
        on(backend, "SubmitPurchase", request -> {
            JsonObject body = request.json();
            String pan = plain(text(body, "FirstPan"));
            String tranId;
            synchronized (backend.table("purchases")) {
                tranId = "NI" + (700001 + backend.table("purchases").size());
            }
            JsonArray items = new JsonArray();
            for (com.google.gson.JsonElement e : body.has("SchInfo") ? body.getAsJsonArray("SchInfo") : new JsonArray()) {
                JsonObject info = e.getAsJsonObject();
                String code = plain(text(info, "schemeCode"));
                JsonObject scheme = find(backend, "schemes", "SCH_CODE", code);
                double amount = Double.parseDouble(plain(text(info, "amount")));
                if (scheme == null || amount < scheme.get("NIPO_AMT").getAsDouble()) {
                    return StubBackend.Response.json(new JsonArray());
                }
                JsonObject purchase = new JsonObject();
                purchase.addProperty("tranId", tranId);
                purchase.addProperty("pan", pan);
                purchase.addProperty("schemeCode", code);
                purchase.addProperty("option", plain(text(info, "optionCode")));
                purchase.addProperty("amount", amount);
                purchase.addProperty("payMode", plain(text(body, "PayMode")));
                purchase.addProperty("brokerCode", plain(text(body, "BrokerCode")));
                purchase.addProperty("euin", plain(text(body, "BrokerEUIN")));
                purchase.addProperty("euinDeclared", plain(text(body, "IsEuinChecked")));
                purchase.addProperty("date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
                backend.table("purchases").add(purchase);
                JsonObject item = new JsonObject();
                item.addProperty("TRXN_ID", tranId);
                item.addProperty("TRXN_DATE", str(purchase, "date"));
                item.addProperty("SCHEME_CODE", code);
                item.addProperty("SCHEME_NAME", str(scheme, "SCH_NAME"));
                item.addProperty("SCHEME_OPTION", str(purchase, "option"));
                item.addProperty("AMOUNT", String.valueOf(amount));
                item.addProperty("RETURN_CODE", "0");
                item.addProperty("RETURN_MSG", "Transaction accepted, awaiting payment");
                items.add(item);
            }
            return StubBackend.Response.json(items);
        });

        // Whether the payment of a transaction went through ("1") or not ("0").
        on(backend, "GetPaidStatus", request -> {
            String tranId = plain(text(request.json(), "TranId"));
            return status(find(backend, "payments", "tranId", tranId) != null ? "1" : "0");
        });

        // The payment gateway (the bank's pages, which can't be had): opening the net banking or
        // debit card page of a transaction pays it and returns to the response page that the app
        // watches for.
        StubBackend.Handler gateway = request -> {
            String tranId = plain(request.query.getOrDefault("tranid", ""));
            JsonObject payment = new JsonObject();
            payment.addProperty("tranId", tranId);
            payment.addProperty("bankCode", request.query.getOrDefault("BankCode", ""));
            backend.table("payments").add(payment);
            // An investor's purchase paid is allotted to its folio.
            InvestorHandlers.allot(backend, tranId);
            String done = request.path.contains("DebitCard") ? "/DebitCardPayment/frmDebitCardResponse.aspx" : "/frmGetresponse.aspx";
            return html("<html><body>Payment of " + tranId + " received."
                    + "<script>location.href='" + done + "';</script></body></html>");
        };
        backend.onIfAbsent("/frmSurrgatePayment.aspx", gateway);
        backend.onIfAbsent("/DebitCardPayment/frmDebitCardPayment.aspx", gateway);
        StubBackend.Handler done = request -> html("<html><body>Payment complete.</body></html>");
        backend.onIfAbsent("/frmGetresponse.aspx", done);
        backend.onIfAbsent("/DebitCardPayment/frmDebitCardResponse.aspx", done);

        // A one-time password to the mobile of an application, for setting up the login.
        on(backend, "SendOTP", request -> {
            JsonObject body = request.json();
            JsonObject application = application(backend, body);
            String mobile = plain(text(body, "MobNo"));
            if (application == null || !mobile.matches("\\d{10}")) {
                return status("N");
            }
            JsonObject otp = new JsonObject();
            otp.addProperty("id", str(application, "id"));
            otp.addProperty("mobile", mobile);
            otp.addProperty("otp", String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000)));
            backend.table("newInvestorOtps").add(otp);
            return status("Y");
        });

        // Creates the investor's login (the last step of opening an account): 1 created, 2 user
        // name taken, 3 wrong one-time password, 4 the PAN has a login already. The investor can
        // then log in like any other.
        on(backend, "CreateUser", request -> {
            JsonObject body = request.json();
            JsonObject application = application(backend, body);
            String userId = plain(text(body, "UserName"));
            String pan = application == null ? "" : str(application, "FirstPan");
            JsonObject otp = null;
            synchronized (backend.table("newInvestorOtps")) {
                for (JsonObject sent : backend.table("newInvestorOtps")) {
                    if (application != null && str(application, "id").equals(str(sent, "id"))) {
                        otp = sent;
                    }
                }
            }
            if (otp == null || !str(otp, "otp").equals(plain(text(body, "OTP")))) {
                return status("3");
            }
            if (find(backend, "investors", "userId", userId) != null) {
                return status("2");
            }
            if (find(backend, "investors", "pan", pan) != null) {
                return status("4");
            }
            JsonObject saved = application.has("saved") ? application.getAsJsonObject("saved") : new JsonObject();
            JsonObject investor = new JsonObject();
            investor.addProperty("userId", userId);
            investor.addProperty("password", plain(text(body, "Pwd")));
            investor.addProperty("name", plain(text(body, "FirstInvName")));
            investor.addProperty("mobile", str(otp, "mobile"));
            investor.addProperty("email", str(saved, "EMAIL_ID"));
            investor.addProperty("pan", pan);
            investor.addProperty("attempts", 0);
            backend.table("investors").add(investor);
            return status("1");
        });

        // A compliance text (terms and conditions) by its code; null for an unknown code.
        backend.onIfAbsent("/IPMFComplianceService.svc/GetCompliance", request -> {
            JsonObject text = find(backend, "compliance", "code", request.query.getOrDefault("cid", ""));
            if (text == null) {
                return StubBackend.Response.json(null);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("COMPLIANCE_CODE", str(text, "code"));
            reply.addProperty("TITLE", str(text, "title"));
            reply.addProperty("CONTENT", str(text, "content"));
            return StubBackend.Response.json(reply);
        });

        // First SIP: the applicant's name and date of birth from the KYC registry, the dates a SIP
        // may fall on, and the days a first instalment must be ahead (with and without a
        // one-time mandate).
        on(backend, "GetInvKeyDet", request -> {
            JsonObject kyc = find(backend, "kycRegistry", "pan", plain(text(request.json(), "Id")));
            JsonArray list = new JsonArray();
            if (kyc != null) {
                JsonObject applicant = new JsonObject();
                applicant.addProperty("APP_NAME", str(kyc, "name"));
                applicant.addProperty("APP_PAN_NO", str(kyc, "pan"));
                applicant.addProperty("APP_DOB_DT", str(kyc, "dob"));
                list.add(applicant);
            }
            return StubBackend.Response.json(list);
        });
        // The investor's route and a distributor's (SipApi.SipDatesRequest: the host's root).
        for (String path : new String[] {"/InvestorService.svc/JSON/GetSIPDates", "/GetSIPDates"}) {
            backend.onIfAbsent(path, request -> StubBackend.Response.json(backend.table("sipDates")));
        }
        backend.onIfAbsent("/IPMFInfoService.svc/SipStartDateBuffer_V2/*", request -> StubBackend.Response.json(backend.table("sipStartBuffer").get(0)));

        // Aadhaar seeding: the seeding status of a PAN of the KYC registry (mode GA; other PANs
        // and modes are left to the investor area's handler), and the seeding portal, which can't
        // be had: opening it for "<pan>|<mobile>|II" seeds the PAN and returns to the response page
        // with code AL000.
        backend.chain("/InvestorService.svc/JSON/AadharDetails", request -> {
            JsonObject body = request.json();
            String pan = plain(text(body, "Pan_No"));
            JsonObject kyc = find(backend, "kycRegistry", "pan", pan);
            if (!"GA".equals(plain(text(body, "Mode"))) || kyc == null) {
                return null;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("PanNo", pan);
            reply.addProperty("Status", find(backend, "aadhaarSeeded", "pan", pan) != null ? "VALID" : str(kyc, "aadhaar"));
            JsonArray list = new JsonArray();
            list.add(reply);
            return StubBackend.Response.json(list);
        });
        backend.on("/IpruPG/Forms/frmAadharRequest.aspx", request -> {
            String[] data = plain(request.query.getOrDefault("Request_Data", "")).split("\\|");
            JsonObject seeded = new JsonObject();
            seeded.addProperty("pan", data[0]);
            seeded.addProperty("mobile", data.length > 1 ? data[1] : "");
            backend.table("aadhaarSeeded").add(seeded);
            return html("<html><body>Aadhaar seeded with PAN " + data[0] + ".<script>location.href="
                    + "'/IpruPG/Forms/frmAadharResponse.aspx?ResponseCode=AL000|ARESP=" + data[0] + "&RETURL=II';</script></body></html>");
        });
        backend.on("/IpruPG/Forms/frmAadharResponse.aspx", request -> html("<html><body>Aadhaar seeding complete.</body></html>"));

        // A prospective folio for an application (its "Tranid"), opened once: the same folio is
        // returned when asked again.
        StubBackend.Handler prosFolio = request -> {
            JsonObject application = find(backend, "applications", "id", plain(text(request.json(), "Tranid")));
            JsonObject reply = new JsonObject();
            if (application == null) {
                reply.addProperty("Return_Code", "1");
                reply.addProperty("Return_Msg", "No application " + plain(text(request.json(), "Tranid")));
            } else {
                if (!application.has("folioNo")) {
                    application.addProperty("folioNo", String.valueOf(80000000 + Integer.parseInt(str(application, "id"))));
                }
                reply.addProperty("Folio_No", str(application, "folioNo"));
                reply.addProperty("Return_Code", "0");
                reply.addProperty("Return_Msg", "Folio created");
            }
            JsonArray list = new JsonArray();
            list.add(reply);
            return StubBackend.Response.json(list);
        };
        backend.on("/InvestorAppService.svc/JSON/ProsFolioCreate", prosFolio);
        backend.on("//InvestorAppService.svc/JSON/ProsFolioCreate", prosFolio);

        // A new investor's first SIPs: each scheme that takes SIPs, at or above its minimum
        // monthly amount, is registered (with its URN) under one transaction id; any other
        // scheme refuses the whole request (an empty list). A distributor's new investor sends
        // them to the investor service's SubmitSIP, which serves folios' SIPs: a request naming
        // its first holder comes here.
        StubBackend.Handler firstSip = request -> {
            JsonObject body = request.json();
            String tranId;
            synchronized (backend.table("newInvestorSips")) {
                tranId = "NS" + (500001 + backend.table("newInvestorSips").size());
            }
            JsonArray replies = new JsonArray();
            java.util.List<JsonObject> accepted = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement e : body.has("SchInfo") ? body.getAsJsonArray("SchInfo") : new JsonArray()) {
                JsonObject info = e.getAsJsonObject();
                String code = plain(text(info, "SchCode"));
                JsonObject scheme = find(backend, "schemes", "SCH_CODE", code);
                double amount = Double.parseDouble(plain(text(info, "SchAmt")));
                if (scheme == null || !"Y".equals(str(scheme, "SIP_ALLOWED"))
                        || amount < Double.parseDouble(str(scheme, "MONTH_SIP_AMOUNT"))) {
                    return StubBackend.Response.json(new JsonArray());
                }
                JsonObject sip = new JsonObject();
                sip.addProperty("tranId", tranId);
                sip.addProperty("urn", "URN" + tranId.substring(2) + accepted.size());
                sip.addProperty("pan", plain(text(body, "FirstHolder")));
                sip.addProperty("schemeCode", code);
                sip.addProperty("option", plain(text(info, "SchOptCode")));
                sip.addProperty("amount", amount);
                sip.addProperty("frequency", plain(text(info, "Frequency")));
                sip.addProperty("sipDate", plain(text(info, "SIPDate")));
                sip.addProperty("from", plain(text(info, "SIPDateFrom")));
                sip.addProperty("to", plain(text(info, "SIPDateTo")));
                sip.addProperty("brokerCode", plain(text(body, "Brokcode")));
                sip.addProperty("euin", plain(text(body, "Euin")));
                sip.addProperty("euinDeclared", plain(text(body, "IsEuinChecked")));
                accepted.add(sip);
                JsonObject reply = new JsonObject();
                reply.addProperty("SchemeName", str(scheme, "SCH_NAME"));
                // Frequency "1" is monthly, any other quarterly, as the app sends them.
                reply.addProperty("SchemeDetails", str(scheme, "SCH_NAME") + ", " + ("1".equals(str(sip, "frequency"))
                        ? "Monthly" : "Quarterly") + " SIP on day " + str(sip, "sipDate"));
                reply.addProperty("Amount", String.valueOf(amount));
                reply.addProperty("TransactionId", tranId);
                reply.addProperty("Urn", str(sip, "urn"));
                reply.addProperty("BankUrl", "");
                replies.add(reply);
            }
            backend.table("newInvestorSips").addAll(accepted);
            return StubBackend.Response.json(replies);
        };
        on(backend, "SubmitSIP", firstSip);
        backend.chain("/InvestorService.svc/JSON/SubmitSIP", request -> request.json().has("FirstHolder") ? firstSip.handle(request) : null);

        // FATCA declaration of an applicant (place and country of birth, citizenship, address
        // type, tax residencies); accepted ("Y") for an open application with a place of birth.
        // A PAN's later declaration (the KYC details send it again with the occupation) replaces
        // its earlier one.
        backend.on("/IprutouchappService.svc/JSON/SubmitFatca", request -> {
            JsonObject body = request.json();
            JsonObject application = application(backend, body);
            boolean accepted = application != null && !plain(text(body, "PlaceOfBirth")).isEmpty();
            if (accepted) {
                JsonObject fatca = new JsonObject();
                for (String key : new String[] {"PanNo", "PlaceOfBirth", "BirthCountryCode", "CitizenCountryCode",
                        "AddressType", "TaxCountryCode1", "TaxIdText1", "IdType1", "IsFatca", "Occupation"}) {
                    fatca.addProperty(key, plain(text(body, key)));
                }
                if (!application.has("fatca")) {
                    application.add("fatca", new JsonArray());
                }
                JsonArray declared = application.getAsJsonArray("fatca");
                for (int i = declared.size() - 1; i >= 0; i--) {
                    if (str(declared.get(i).getAsJsonObject(), "PanNo").equals(str(fatca, "PanNo"))) {
                        declared.remove(i);
                    }
                }
                declared.add(fatca);
            }
            return status(accepted ? "Y" : "N");
        });

        // The occupations and sources of wealth that the KYC details offer.
        on(backend, "GetOccupation", request -> StubBackend.Response.json(backend.table("occupations")));
        on(backend, "GetSourceWealth", request -> StubBackend.Response.json(backend.table("wealthSources")));
        ekyc(backend);
        videoKyc(backend);
    }

    /**
     * eKYC by mAadhaar for a PAN not KYC registered: a reference id for the PAN ("ekycRequests"),
     * the KYC agency's page (on the fund house's host) that verifies the PAN against its Aadhaar
     * record ("aadhaarRecords"), registers it in the KYC registry and returns to the success page
     * named in the request, and the outcome of a reference id.
     */
    private static void ekyc(StubBackend backend) {
        StubBackend.Handler refId = request -> {
            JsonObject body = StubBackend.GSON.fromJson(CoreHandlers.mfPayload(request), JsonObject.class);
            JsonObject row = new JsonObject();
            row.addProperty("ReferenceID", "MA" + (700001 + backend.table("ekycRequests").size()));
            row.addProperty("PAN", str(body, "PAN").toUpperCase(Locale.US));
            row.addProperty("EmailID", str(body, "EmailID"));
            row.addProperty("MobileNo", str(body, "MobileNo"));
            row.addProperty("Status", "P");
            backend.table("ekycRequests").add(row);
            JsonObject data = new JsonObject();
            data.addProperty("ReferenceID", str(row, "ReferenceID"));
            JsonObject reply = new JsonObject();
            reply.addProperty("ReturnCode", "0");
            reply.add("Data", data);
            return StubBackend.Response.json(reply);
        };
        StubBackend.Handler details = request -> {
            JsonObject row = find(backend, "ekycRequests", "ReferenceID", CoreHandlers.mfPayload(request));
            JsonObject reply = new JsonObject();
            reply.addProperty("ReturnCode", row == null ? "1" : "0");
            reply.add("Data", row);
            return StubBackend.Response.json(reply);
        };
        for (String service : new String[] {"/internetaccess/mfservice", "/IdealakeMFService/MFService.svc"}) {
            backend.on(service + "/GenerateKYCRefID", refId);
            backend.on(service + "/GenerateCAMSKYCRefID", refId);
            backend.on(service + "/GetKYCDetailsByRefID", details);
            backend.on(service + "/GetCAMSKYCDetailsByRefID", details);
        }

        // KycData is "PAN|email|mobile|success page||"; the PAN's open request is completed.
        backend.on("/cams-kyc", request -> {
            String data = CoreHandlers.rsaDecryptChunks(request.query.getOrDefault("request", ""));
            String[] kycData = data.substring(data.indexOf("KycData=") + 8).split("\\|", -1);
            String pan = kycData[0].toUpperCase(Locale.US);
            JsonObject aadhaar = find(backend, "aadhaarRecords", "pan", pan);
            JsonObject open = null;
            for (JsonObject row : backend.table("ekycRequests")) {
                if (pan.equals(str(row, "PAN")) && "P".equals(str(row, "Status"))) {
                    open = row;
                }
            }
            if (open == null || aadhaar == null) {
                return html("<html><body>KYC could not be completed for " + pan + "</body></html>");
            }
            open.addProperty("Status", "Y");
            open.addProperty("PANName", str(aadhaar, "name"));
            open.addProperty("DateofBirth", str(aadhaar, "dob"));
            open.addProperty("Pincode", str(aadhaar, "pincode"));
            open.addProperty("City", str(aadhaar, "city"));
            if (find(backend, "kycRegistry", "pan", pan) == null) {
                JsonObject kyc = aadhaar.deepCopy();
                kyc.addProperty("status", "1");
                kyc.addProperty("statusText", "KYC Registered");
                kyc.addProperty("fatcaFlag", "NN");
                kyc.addProperty("aadhaar", "VALID");
                backend.table("kycRegistry").add(kyc);
            }
            return html("<html><body><script>location.href='" + kycData[3] + "'</script></body></html>");
        });
    }

    /**
     * Video KYC: the onboarding channel's login (a token for an account of "onboardingChannels"),
     * the onboardings that a channel opens for its customers (a user name once per channel; each
     * with the address of the video KYC agency's page), the agency's page (the video call itself
     * is not rebuilt: the page takes the applicant's PAN, date of birth, PIN code and tax
     * residency, records them for the onboarding, registers the PAN's KYC as the mAadhaar page
     * does, and sends the user back to the app by the onboarding's redirect address), and an
     * onboarding looked up by its channel and id, with the data its page recorded.
     */
    private static void videoKyc(StubBackend backend) {
        backend.on("/api/channels/login", request -> {
            JsonObject body = request.json();
            JsonObject channel = find(backend, "onboardingChannels", "username", str(body, "username"));
            if (channel == null || !str(channel, "password").equals(str(body, "password"))) {
                return channelError(401, "login failed");
            }
            JsonObject token = new JsonObject();
            token.addProperty("id", java.util.UUID.randomUUID().toString());
            token.addProperty("ttl", "1209600");
            token.addProperty("created", java.time.Instant.now().toString());
            token.addProperty("userId", str(channel, "id"));
            backend.table("channelTokens").add(token);
            return StubBackend.Response.json(token);
        });

        // A user name already taken in the channel is refused with 422, its message an error
        // envelope of its own, as the app reads it.
        backend.on("/api/channels/*", request -> {
            String channelId = request.path.replaceAll("^/api/channels/([^/]+)/onboardings$", "$1");
            JsonObject channel = channelOf(backend, request);
            if (channel == null || !str(channel, "id").equals(channelId)) {
                return channelError(401, "Authorization Required");
            }
            JsonObject body = request.json();
            JsonObject onboarding = new JsonObject();
            synchronized (backend.table("onboardings")) {
                for (JsonObject other : backend.table("onboardings")) {
                    if (channelId.equals(str(other, "channelId")) && str(other, "username").equalsIgnoreCase(str(body, "username"))) {
                        JsonObject inner = new JsonObject();
                        inner.add("error", new JsonObject());
                        inner.getAsJsonObject("error").addProperty("message", "User name " + str(body, "username") + " is taken");
                        return channelError(422, inner.toString());
                    }
                }
                onboarding.addProperty("id", String.valueOf(5001 + backend.table("onboardings").size()));
                onboarding.addProperty("channelId", channelId);
                for (String key : new String[] {"username", "name", "email", "phone", "redirectUrl"}) {
                    onboarding.addProperty(key, str(body, key));
                }
                onboarding.addProperty("customerId", "VK" + str(onboarding, "id"));
                onboarding.addProperty("status", "PENDING");
                backend.table("onboardings").add(onboarding);
            }
            JsonObject created = onboarding.deepCopy();
            created.addProperty("channelEmail", str(channel, "email"));
            created.addProperty("mobileAutoLoginUrl", "https://" + str(channel, "kycHost") + "/onboardings/" + str(onboarding, "id"));
            JsonObject reply = onboarding.deepCopy();
            reply.addProperty("channelEmail", str(channel, "email"));
            reply.add("createdObj", created);
            return StubBackend.Response.json(reply);
        });

        backend.on("/onboardings/*", request -> {
            JsonObject onboarding = find(backend, "onboardings", "id", request.path.substring("/onboardings/".length()));
            if (onboarding == null) {
                return html("<html><body>No such onboarding</body></html>");
            }
            String pan = request.query.getOrDefault("pan", "").trim().toUpperCase(Locale.US);
            if (pan.isEmpty()) {
                return html("<html><body><h3>Video KYC for " + str(onboarding, "name") + "</h3><form method='get'>"
                        + "<p><label>PAN <input name='pan'></label></p><p><label>Date of birth <input name='dob'></label></p>"
                        + "<p><label>PIN code <input name='pincode'></label></p>"
                        + "<p><label>Tax resident of India only (YES/NO) <input name='resident'></label></p><button type='submit'>Done</button></form></body></html>");
            }
            onboarding.addProperty("pan", pan);
            onboarding.addProperty("dob", request.query.getOrDefault("dob", ""));
            onboarding.addProperty("pincode", request.query.getOrDefault("pincode", ""));
            onboarding.addProperty("resident", request.query.getOrDefault("resident", "").toUpperCase(Locale.US));
            onboarding.addProperty("status", "COMPLETED");
            JsonObject kyc = find(backend, "kycRegistry", "pan", pan);
            if (kyc == null) {
                kyc = new JsonObject();
                kyc.addProperty("pan", pan);
                kyc.addProperty("fatcaFlag", "NN");
                backend.table("kycRegistry").add(kyc);
            }
            if (!"1".equals(str(kyc, "status"))) {
                kyc.addProperty("name", str(onboarding, "name"));
                kyc.addProperty("mobile", str(onboarding, "phone"));
                kyc.addProperty("email", str(onboarding, "email"));
                kyc.addProperty("dob", str(onboarding, "dob"));
                kyc.addProperty("pincode", str(onboarding, "pincode"));
                kyc.addProperty("status", "1");
                kyc.addProperty("statusText", "KYC Registered");
            }
            return html("<html><body><script>location.href='" + str(onboarding, "redirectUrl") + "'</script></body></html>");
        });

        backend.on("/api/onboardings/pullonboardings", request -> {
            JsonObject channel = channelOf(backend, request);
            JsonObject body = request.json();
            JsonObject onboarding = find(backend, "onboardings", "id", str(body, "onboardingId"));
            if (channel == null || onboarding == null || !str(onboarding, "channelId").equals(str(body, "channelId"))
                    || !str(channel, "id").equals(str(body, "channelId"))) {
                return channelError(channel == null ? 401 : 404, "No onboarding " + str(body, "onboardingId"));
            }
            JsonObject customer = new JsonObject();
            for (String key : new String[] {"name", "email", "phone", "username", "customerId", "status"}) {
                customer.addProperty(key, str(onboarding, key));
            }
            if (onboarding.has("pan")) {
                // The filled form: the identity proof, the form's fields and the FATCA answer; the
                // verified identity card.
                JsonObject proof = new JsonObject();
                proof.addProperty("type", "PAN");
                proof.addProperty("name", str(onboarding, "name"));
                proof.addProperty("idNo", str(onboarding, "pan"));
                proof.addProperty("dob", str(onboarding, "dob"));
                proof.addProperty("pincode", str(onboarding, "pincode"));
                proof.addProperty("verify", "Y");
                JsonObject fields = new JsonObject();
                fields.addProperty("panNumber", str(onboarding, "pan"));
                fields.addProperty("emailId", str(onboarding, "email"));
                fields.addProperty("mobileNumber", str(onboarding, "phone"));
                fields.addProperty("pincode", str(onboarding, "pincode"));
                JsonObject fatca = new JsonObject();
                fatca.addProperty("residentForTaxInIndia", str(onboarding, "resident"));
                JsonObject form = new JsonObject();
                form.add("identityProof", proof);
                form.add("formFields", fields);
                form.add("fatca", fatca);
                customer.add("formFilledData", form);
                JsonObject verified = new JsonObject();
                verified.add("idCards", new JsonArray());
                verified.getAsJsonArray("idCards").add(proof.deepCopy());
                customer.add("verificationData", verified);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", Integer.parseInt(str(onboarding, "id")));
            reply.addProperty("customerId", str(onboarding, "customerId"));
            reply.addProperty("status", str(onboarding, "status"));
            reply.add("result", new JsonArray());
            reply.getAsJsonArray("result").add(customer);
            return StubBackend.Response.json(reply);
        });
    }

    /** The onboarding channel whose token the request carries (null for none or an unknown one). */
    private static JsonObject channelOf(StubBackend backend, StubBackend.Request request) {
        JsonObject token = find(backend, "channelTokens", "id", request.headers.getOrDefault("authorization", ""));
        return token == null ? null : find(backend, "onboardingChannels", "id", str(token, "userId"));
    }

    private static StubBackend.Response channelError(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("statusCode", status);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return new StubBackend.Response(status, "application/json; charset=utf-8", reply.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Registers a handler under both JSON services that the app's URLs may name; under the
     * investor service only where no other area serves that name.
     */
    private static void on(StubBackend backend, String name, StubBackend.Handler handler) {
        backend.on("/IprutouchappService.svc/JSON/" + name, handler);
        backend.onIfAbsent("/InvestorService.svc/JSON/" + name, handler);
    }


    /**
     * A field in clear: the investor's app encrypts most fields with AesCipher, some with the
     * server's RSA key (PKCS#1 or OAEP); a distributor's app sends them in clear.
     */
    static String plain(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            if (value.contains("%")) {
                value = java.net.URLDecoder.decode(value, "UTF-8");
            }
            if (java.util.Base64.getMimeDecoder().decode(value).length == 256) {
                // rsaDecrypt URL-decodes its input first, which must leave a '+' of base64 as is.
                String encoded = value.replace("+", "%2B");
                try {
                    return CoreHandlers.rsaDecrypt(encoded, false);
                } catch (Exception notPkcs1) {
                    return CoreHandlers.rsaDecrypt(encoded, true);
                }
            }
            return CoreHandlers.aesDecrypt(value);
        } catch (Exception notEncrypted) {
            return value;
        }
    }

    /** The application that a request names by its "Id" (null when there is none). */
    private static JsonObject application(StubBackend backend, JsonObject body) {
        return find(backend, "applications", "id", plain(text(body, "Id")));
    }

    /** Keeps a detail of an application under the name that GetSavedDetails answers with. */
    private static void save(JsonObject application, String name, String value) {
        if (!application.has("saved")) {
            application.add("saved", new JsonObject());
        }
        application.getAsJsonObject("saved").addProperty(name, value);
    }

    private static StubBackend.Response html(String page) {
        return new StubBackend.Response(200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static StubBackend.Response status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("STATUS", status);
        return StubBackend.Response.json(reply);
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static JsonObject find(StubBackend backend, String table, String key, String value) {
        synchronized (backend.table(table)) {
            for (JsonObject row : backend.table(table)) {
                if (row.has(key) && value.equalsIgnoreCase(row.get(key).getAsString())) {
                    return row;
                }
            }
        }
        return null;
    }
}
