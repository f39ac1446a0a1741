package com.briteTo.investortransaction;

import backend.StubBackend;

import android.content.Intent;

import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.login.LoginService;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.transaction.login.NewPasscodeActivity;
import com.briteTo.transaction.login.StringResultCallback;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.investortransaction.folio.FolioDetailsResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;

/**
 * The logged-in state the investor's screens start from: a password login through the app's own
 * LoginService against the stand-in backend, and the preferences LoginFragment stores after it.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Puts the seeded holdings, SIPs, folio contacts and passwords back and drops the orders placed and the iSave
     * passbook's entries, since the backend lives as long as the test JVM.
     */
    public static void resetData() {
        StubBackend backend = AppTestSupport.backend();
        try {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get("stubs/backend/seed-investortransaction.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String table : new String[]{"investorHoldings", "investorMails", "isaveAccounts", "nominees"}) {
                reseed(backend, seed, table);
            }
            // The investors' SIPs share "sips" with the other areas' investors: only theirs go back to the seed.
            java.util.Set<String> investors = new java.util.HashSet<>();
            seed.getAsJsonArray("investors").forEach(i -> investors.add(i.getAsJsonObject().get("userId").getAsString()));
            backend.table("sips").removeIf(r -> investors.contains(r.get("userId").getAsString()));
            seed.getAsJsonArray("sips").forEach(row -> backend.table("sips").add(row.getAsJsonObject().deepCopy()));
            // The seeded folios (contacts, owner) and log-ins (passwords), as seeded.
            restore(backend, seed, "folios", "FOLIO_NO");
            restore(backend, seed, "investors", "userId");
            // The holdings of folios that a distributor serves (investor1's too), as the distributor area seeds them.
            reseed(backend, JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed-distributortransaction.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject(), "ifaHoldings");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        backend.table("investorOrders").clear();
        backend.table("isaveTransactions").clear();
    }

    /** The table's rows, as the seed holds them. */
    private static void reseed(StubBackend backend, JsonObject seed, String table) {
        backend.table(table).clear();
        seed.getAsJsonArray(table).forEach(row -> backend.table(table).add(row.getAsJsonObject().deepCopy()));
    }

    private static void restore(StubBackend backend, JsonObject seed, String table, String key) {
        for (com.google.gson.JsonElement e : seed.getAsJsonArray(table)) {
            JsonObject seeded = e.getAsJsonObject();
            for (JsonObject row : backend.table(table)) {
                if (row.has(key) && row.get(key).equals(seeded.get(key))) {
                    new java.util.ArrayList<>(row.keySet()).forEach(row::remove);
                    seeded.entrySet().forEach(field -> row.add(field.getKey(), field.getValue().deepCopy()));
                }
            }
        }
    }

    /** Logs the seeded investor rahulm in (two folios with holdings). */
    public static void investor() {
        investor("rahulm", "Rahul@123");
    }

    public static void investor(String userId, String password) {
        resetData();
        login(userId, password);
    }

    /**
     * Logs the investor in as a user of an investor's app does, on the seeded data: home's
     * Transaction entry, the password form and, on the device's first login, the passcode set-up.
     * Returns the investor's home that the login opens.
     */
    public static InvestorDashBoardActivity home(String userId, String password) {
        resetData();
        LoginActivity login = DistributorTestSupport.passwordForm(DistributorTestSupport.openLogin("Investor"));
        // As picking Investor in the login screen's type chooser stores it (LoginFragment.setUserTypeText).
        PreferenceManager.getInstance().putString("preiously_logged_in_as", "Investor");
        DistributorTestSupport.submit(login, userId, password);
        Intent next = DistributorTestSupport.next(login);
        if (NewPasscodeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = DistributorTestSupport.setPasscode(next, userId);
        }
        return Robolectric.buildActivity(InvestorDashBoardActivity.class, next).setup().get();
    }

    /** Logs an investor in on the data as it stands, as the login screen does. */
    public static void login(String userId, String password) {
        Object[] result = new Object[1];
        LoginService.loginWithCredentials(userId, password, new StringResultCallback<Void>() {
            @Override
            public void onSuccess(Object response) {
                result[0] = response;
            }

            @Override
            public void onError(byte errorCode) {
                result[0] = errorCode;
            }

            @Override
            public void onResult(String attempts) {
                result[0] = attempts;
            }
        });
        AppTestSupport.waitUntil(() -> result[0] != null);
        if (!(result[0] instanceof FolioDetailsResponse)) {
            throw new AssertionError("login failed: " + result[0]);
        }
        FolioDetailsResponse response = (FolioDetailsResponse) result[0];
        PreferenceManager.getInstance().putString("logged_in_investor_user_id", userId);
        PreferenceManager.getInstance().putString("investor_user_id", CommonUtils.decryptByFlag(response.getInvestorId(), true));
        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
        PreferenceManager.getInstance().putString("current_user_type", "Investor");
    }
}
