package com.briteTo.investortransaction.manageaccount;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.Activity.FolioActivity;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.Activity.UpdateNominee;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.ui.FolioListFragment;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.fatca.FatcaSummaryFragment;
import com.briteTo.transaction.login.DisplayNameFragment;
import com.briteTo.transaction.login.PasscodeEntryFragment;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;

import static com.briteTo.distributortransaction.DistributorTestSupport.tapKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Managing the investor's account: password, a folio's e-mail and mobile, folios added, nominees.
 * Text is measured as drawn (NATIVE), so the options are tapped where a phone shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageAccountTest {

    private static JsonObject row(String table, String field, String value) {
        for (JsonObject r : AppTestSupport.backend().table(table)) {
            if (r.has(field) && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Manage Account as the user opens it: logged in, from the investor's home. */
    private static ManageAccountActivity manageAccount(String userId, String password) {
        InvestorDashBoardActivity home = SignedIn.home(userId, password);
        Screens.tap(home.findViewById(R.id.manage_account_option));
        return Screens.opened(home, ManageAccountActivity.class);
    }

    /** The option's screen, opened by a tap on the option's words. */
    private static <T extends Activity> T open(Activity home, int option, Class<T> screen) {
        Screens.tap(((ViewGroup) home.findViewById(option)).getChildAt(0));
        return Screens.opened(home, screen);
    }

    @Test
    public void changesPasswordOnlyWithTheOldOne() {
        Activity home = manageAccount("sunilp", "Sunil@123");
        Activity a = open(home, R.id.manage_account_change_password_container, ChangePasswordActivity.class);
        type(a, R.id.change_password_old_password, "Wrong@123");
        type(a, R.id.change_password_new_password, "Sunil@456");
        type(a, R.id.change_password_confirm_password, "Sunil@456");
        a.findViewById(R.id.change_password_submit_Button).performClick();
        Screens.awaitDialog(a.getString(R.string.change_password_invalid_old_password));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Sunil@123", row("investors", "userId", "sunilp").get("password").getAsString());

        type(a, R.id.change_password_old_password, "Sunil@123");
        type(a, R.id.change_password_new_password, "Sunil@456");
        type(a, R.id.change_password_confirm_password, "Sunil@456");
        a.findViewById(R.id.change_password_submit_Button).performClick();
        AppTestSupport.waitUntil(() -> "Sunil@456".equals(row("investors", "userId", "sunilp").get("password").getAsString()));
    }

    @Test
    public void changesAFoliosEmailAndMobile() {
        Activity home = manageAccount("rahulm", "Rahul@123");
        Activity email = open(home, R.id.manage_account_change_email_id_container, ChangeEmailActivity.class);
        email.findViewById(R.id.change_email_select_folio_number_button).performClick();
        Screens.pickFolio(email, 1);
        type(email, R.id.change_email_input, "rahul.mehta@example.com");
        email.findViewById(R.id.change_email_submit_button).performClick();
        Screens.awaitDialog("has been registered");
        assertEquals("rahul.mehta@example.com", row("folios", "FOLIO_NO", "40987654").get("EMAIL").getAsString());

        Activity contact = open(home, R.id.manage_account_change_contact_number_container, ChangeContactNumberActivity.class);
        contact.findViewById(R.id.change_contact_folio_number_button).performClick();
        Screens.pickFolio(contact, 1);
        // A number typed and erased again takes Submit away.
        type(contact, R.id.change_contact_mobile_number_input, "98");
        type(contact, R.id.change_contact_mobile_number_input, "");
        assertFalse(contact.findViewById(R.id.change_contact_submit_Button).isEnabled());
        type(contact, R.id.change_contact_mobile_number_input, "9822233344");
        assertTrue(contact.findViewById(R.id.change_contact_submit_Button).isEnabled());
        contact.findViewById(R.id.change_contact_submit_Button).performClick();
        Screens.awaitDialog("Please Enter Country Code");
        ShadowDialog.getLatestDialog().dismiss();
        type(contact, R.id.change_contact_mobile_country_code_input, "91");
        contact.findViewById(R.id.change_contact_submit_Button).performClick();
        Screens.awaitDialog("have been updated");
        // Sent with its country code.
        assertEquals("919822233344", row("folios", "FOLIO_NO", "40987654").get("MOBILE").getAsString());
    }

    @Test
    public void addsAFolioAfterItsOtp() {
        Activity home = manageAccount("rahulm", "Rahul@123");
        Activity add = open(home, R.id.add_folio, AddFolioActivity.class);
        type(add, R.id.folio_number, "30567890");
        add.findViewById(R.id.verify_button).performClick();
        AppTestSupport.waitUntil(() -> ((TextView) add.findViewById(R.id.email_address)).length() > 0);
        assertEquals("Xnil@example.com", ((TextView) add.findViewById(R.id.email_address)).getText().toString());
        add.findViewById(R.id.otp_button).performClick();
        AppTestSupport.waitUntil(() -> add.findViewById(R.id.otp) != null && Screens.lastCodeSentTo("9800011122") != null);
        type(add, R.id.otp, Screens.lastCodeSentTo("9800011122"));
        add.findViewById(R.id.submit_otp).performClick();
        Screens.awaitDialog(add.getString(R.string.add_folio_successful));
        assertEquals("rahulm", row("folios", "FOLIO_NO", "30567890").get("userId").getAsString());
    }

    /**
     * A tablet lists the options beside the pane each opens; Change Passcode's keypad takes the
     * old passcode (set at login), the new one and its confirmation.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletOpensEachOptionAndChangesThePasscode() {
        ManageAccountActivity a = manageAccount("rahulm", "Rahul@123");
        int[] options = {R.id.manage_account_change_email, R.id.manage_account_change_contact_number, R.id.manage_account_change_password,
                R.id.manage_account_change_display_name, R.id.update_nominee, R.id.manage_account_fatca, R.id.add_folio, R.id.manage_account_change_passcode};
        Class<?>[] panes = {ChangeEmailFragment.class, ChangeContactFragment.class, ChangePasswordFragment.class,
                DisplayNameFragment.class, FolioListFragment.class, FatcaSummaryFragment.class, AddFolioFragment.class, PasscodeEntryFragment.class};
        for (int i = 0; i < options.length; i++) {
            Screens.tap(a.findViewById(options[i]));
            assertEquals(panes[i], a.getSupportFragmentManager().findFragmentById(R.id.manage_account_bottom_container).getClass());
            if (i == 0) {
                // The e-mail pane marks its folio picker as required until a folio is picked.
                assertNotNull(((android.widget.ImageView) a.findViewById(R.id.change_email_select_folio_number_star)).getDrawable());
            }
        }
        tapKeys(a, "2468");
        tapKeys(a, "1357");
        tapKeys(a, "1357");
        Screens.awaitDialog(a.getString(R.string.change_passcode_success));
        assertEquals("1357", row("passcodes", "userId", "rahulm").get("passcode").getAsString());
    }

    /** The FATCA pane opened twice, logged in again between as after other flows: rahulm's PAN lists each of its two folios once. */
    @Test
    public void fatcaListsEachFolioOnceWhenOpenedAgain() {
        for (int i = 0; i < 2; i++) {
            RecyclerView list = open(manageAccount("rahulm", "Rahul@123"), R.id.manage_account_fatca_container, FatcaSummaryActivity.class)
                    .findViewById(R.id.fatca_summary_list_view);
            AppTestSupport.idleFor(100);
            assertEquals(1, list.getChildCount());
            assertEquals("40123456/7, 40987654/1", ((TextView) list.getChildAt(0).findViewById(R.id.folio_number_textview)).getText().toString());
        }
    }

    /**
     * Retrofit answers on the main thread only where java.vm.name says Dalvik, as on a device: this
     * JVM says so while Retrofit picks its platform (OkHttp, which asks the same, has picked its own).
     */
    private static void retrofitOnTheMainThread() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The Update Nominee form of the user's n-th folio, picked where the folio list shows it (on a tablet, in the pane). */
    private static Activity nomineeForm(String userId, String password, int folio) {
        ManageAccountActivity home = manageAccount(userId, password);
        retrofitOnTheMainThread();
        boolean tablet = com.briteTo.utils.DeviceUtils.isTablet(home);
        Activity folios = tablet ? home : open(home, R.id.update_nominee, FolioActivity.class);
        if (tablet) {
            Screens.tap(home.findViewById(R.id.update_nominee));
        }
        Screens.tap(((ListView) folios.findViewById(R.id.folio_list_view)).getChildAt(folio));
        Activity a = Screens.opened(folios, UpdateNominee.class);
        AppTestSupport.waitUntil(() -> !com.briteTo.utils.DialogUtils.isProgressShowing());
        return a;
    }

    /** The form's rows: the nominees' sections at 3 to 5, Submit at 6. */
    private static View row(Activity a, int n) {
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.update_nominee)).getChildAt(0)).getChildAt(0)).getChildAt(n);
    }

    /** The n-th nominee's section title, tapped to open it. */
    private static View title(Activity a, int n) {
        return ((ViewGroup) row(a, 3 + n)).getChildAt(0);
    }

    /** Types into the n-th nominee's field (0 name, 1 relation, 3 share), each below its caption, where it shows. */
    private static void type(Activity a, int n, int field, String keys) {
        TransactionTestSupport.type((EditText) ((ViewGroup) ((ViewGroup) row(a, 3 + n)).getChildAt(1)).getChildAt(2 * field + 1), keys);
    }

    private static void submit(Activity a) {
        TransactionTestSupport.tap(row(a, 6));
    }

    /** The folio's nominees stored: name, relation and share of each. */
    private static String nominees(String folio) {
        return AppTestSupport.backend().table("nominees").stream().filter(n -> folio.equals(n.get("FOLIO_NO").getAsString()))
                .map(n -> n.get("NFIRST_NAME").getAsString() + " " + n.get("NOMINEE_RELATION").getAsString() + " " + n.get("NOMINEE_PERCENTAGE").getAsString())
                .collect(Collectors.joining(", "));
    }

    @Test
    public void splitsAFoliosNomineeWithASecondOne() {
        Activity a = nomineeForm("rahulm", "Rahul@123", 0);
        TransactionTestSupport.tap(a.findViewById(R.id.modify_btn));
        TransactionTestSupport.tap(title(a, 1));
        type(a, 0, 3, "65");
        type(a, 1, 0, "Rohan Mehta");
        type(a, 1, 1, "Son");
        type(a, 1, 3, "30");
        TextView shareCaption = (TextView) ((ViewGroup) ((ViewGroup) row(a, 4)).getChildAt(1)).getChildAt(6);
        assertEquals("Share (%) true", shareCaption.getText() + " " + shareCaption.isShown());
        submit(a);
        Screens.awaitDialog("Total Percentage of all nominees should be 100");
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Anita Mehta Spouse 100", nominees("40123456"));

        type(a, 1, 3, "35");
        submit(a);
        Screens.awaitDialog("Nominee Modification request has been succesfully submitted for folio no. 40123456");
        assertEquals("Anita Mehta Spouse 65, Rohan Mehta Son 35", nominees("40123456"));

        // The phone's folio list shows the second folio too: it takes a first nominee.
        addsFirstNominee(nomineeForm("rahulm", "Rahul@123", 1), "Rohan Mehta", "Son", "40987654");
    }

    /** On a folio with no nominee, a third nominee opened and removed again leaves an addition of the other two. */
    @Test
    public void addsTwoNomineesAfterRemovingAThird() {
        Activity a = nomineeForm("rahulm", "Rahul@123", 1);
        TransactionTestSupport.tap(title(a, 0));
        type(a, 0, 0, "Rohan Mehta");
        type(a, 0, 1, "Son");
        TransactionTestSupport.tap(title(a, 1));
        type(a, 1, 0, "Anita Mehta");
        type(a, 1, 1, "Spouse");
        TransactionTestSupport.tap(title(a, 2));
        ViewGroup third = (ViewGroup) ((ViewGroup) row(a, 5)).getChildAt(1);
        TransactionTestSupport.tap(third.getChildAt(third.getChildCount() - 1));
        type(a, 0, 3, "50");
        type(a, 1, 3, "50");
        submit(a);
        Screens.awaitDialog("Nominee Addition request has been succesfully submitted for folio no. 40987654");
        assertEquals("Rohan Mehta Son 50, Anita Mehta Spouse 50", nominees("40987654"));
    }

    /** A folio with no nominee offers Add Nominee; the one nominee typed gets the whole share. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletAddsANomineeToAFolioWithNone() {
        addsFirstNominee(nomineeForm("investor1", "Invest@123", 0), "Kiran Rao", "Brother", "10234567");
    }

    /** On a form with no nominee, Add Nominee: the one nominee typed is submitted and gets the whole share. */
    private static void addsFirstNominee(Activity a, String name, String relation, String folio) {
        TransactionTestSupport.tap(title(a, 0));
        type(a, 0, 0, name);
        type(a, 0, 1, relation);
        submit(a);
        Screens.awaitDialog("Nominee Addition request has been succesfully submitted for folio no. " + folio);
        assertEquals(name + " " + relation + " 100", nominees(folio));
    }
}
