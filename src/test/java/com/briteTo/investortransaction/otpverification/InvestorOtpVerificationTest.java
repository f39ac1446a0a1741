package com.briteTo.investortransaction.otpverification;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.api.ResultListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The OTP screen that redeem, iSave, STP and SWP open with the id of an OTP already sent. */
@RunWith(RobolectricTestRunner.class)
public class InvestorOtpVerificationTest {

    private static String lastCodeSentTo(String to) {
        List<JsonObject> outbox = AppTestSupport.backend().table("outbox");
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (to.equals(outbox.get(i).get("to").getAsString())) {
                    String text = outbox.get(i).get("text").getAsString();
                    return text.substring(text.lastIndexOf(' ') + 1);
                }
            }
        }
        return null;
    }

    private static void enter(Activity a, String code) {
        ((EditText) a.findViewById(R.id.otp)).setText(code);
        a.findViewById(R.id.submit_otp).performClick();
    }

    @Test
    public void verifiesTheCodeSentAndRefusesAStaleOne() {
        AppTestSupport.backend();
        OtpResponse[] sent = new OtpResponse[1];
        RegistrationService.sendOtp("otp.user@example.com", "9000000001", new ResultListener<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse result) {
                sent[0] = result;
            }

            @Override
            public void onError(byte code) {
            }
        });
        AppTestSupport.waitUntil(() -> sent[0] != null);
        String first = lastCodeSentTo("9000000001");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestorOtpVerification.class)
                .putExtra("otpid", sent[0].otpId).putExtra("mobielNumber", "9000000001")
                .putExtra("email", "otp.user@example.com");
        Activity a = Robolectric.buildActivity(InvestorOtpVerification.class, intent).setup().get();
        a.findViewById(R.id.resend_otp).performClick();
        AppTestSupport.waitUntil(() -> !first.equals(lastCodeSentTo("9000000001")));
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The code sent first no longer counts after the resend.
        enter(a, first);
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        enter(a, lastCodeSentTo("otp.user@example.com"));
        AppTestSupport.waitUntil(a::isFinishing);
        assertEquals(100, shadowOf(a).getResultCode());
    }
}
