package com.briteTo.distributortransaction.registration;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.StubBackend;

import com.briteTo.R;
import com.briteTo.distributortransaction.registration.newregistration.NewDistributorViewModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.row;
import static com.briteTo.distributortransaction.DistributorTestSupport.views;
import static com.briteTo.distributortransaction.DistributorTestSupport.withText;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DistributorRegistrationTest {

    /** ARN lookup, OTP, terms and activation, as a new distributor goes through them. */
    @Test
    public void registersAndActivatesDistributor() {
        StubBackend backend = backend();
        DistributorRegistrationActivity activity = Robolectric.buildActivity(DistributorRegistrationActivity.class, new Intent()).setup().get();
        NewDistributorViewModel model = ViewModelProviders.of(activity).get(NewDistributorViewModel.class);
        View form = activity.findViewById(R.id.distributor_regestration_container);
        List<EditText> fields = views(form, EditText.class);
        fields.get(0).setText("12345");
        fields.get(0).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> model.arnFound.get());
        assertEquals("ra********@example.com", model.email.get());

        withText(form, activity.getString(R.string.generate_otp)).performClick();
        waitUntil(() -> model.nextEnabled.get());
        JsonObject otp = backend.table("distributorOtps").get(backend.table("distributorOtps").size() - 1);
        fields.get(1).setText(otp.get("otp").getAsString());
        withText(form, activity.getString(R.string.next)).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.distributor_regestration_container) instanceof RegistrationTermsFragment);

        activity.findViewById(R.id.accept_button).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.distributor_regestration_container) instanceof DistributorActivationFragment);
        JsonObject distributor = row(backend, "distributors", "arn", "ARN-12345");
        assertTrue(distributor.get("registered").getAsBoolean());

        View activation = activity.findViewById(R.id.distributor_regestration_container);
        assertEquals("ARN-12345", ((EditText) activation.findViewById(R.id.distributor_activation_broker_code_input)).getText().toString());
        ((EditText) activation.findViewById(R.id.distributor_activation_user_name_input)).setText("ravi77");
        ((EditText) activation.findViewById(R.id.distributor_activation_password_input)).setText("Ravi@2024");
        ((EditText) activation.findViewById(R.id.distributor_activation_confirm_password_input)).setText("Ravi@2024");
        activation.findViewById(R.id.activation_next_button).performClick();
        waitUntil(() -> distributor.has("activated"));
        assertEquals("ravi77", distributor.get("userName").getAsString());
    }

    /** An unknown ARN is marked not found; a weak password or a mismatch is refused locally. */
    @Test
    public void refusesUnknownArnAndWeakPasswords() {
        backend();
        DistributorRegistrationActivity activity = Robolectric.buildActivity(DistributorRegistrationActivity.class, new Intent()).setup().get();
        NewDistributorViewModel model = ViewModelProviders.of(activity).get(NewDistributorViewModel.class);
        List<EditText> fields = views(activity.findViewById(R.id.distributor_regestration_container), EditText.class);
        fields.get(0).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(dialogText().contains(activity.getString(R.string.enter_arn_number)));
        fields.get(0).setText("99999");
        fields.get(0).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> model.arnNotFound.get());
        assertFalse(model.arnFound.get());

        activity.openRegistrationStep(null);
        waitUntil(() -> activity.findViewById(R.id.activation_next_button) != null);
        ((EditText) activity.findViewById(R.id.distributor_activation_broker_code_input)).setText("ARN-12345");
        ((EditText) activity.findViewById(R.id.distributor_activation_user_name_input)).setText("ravi77");
        ((EditText) activity.findViewById(R.id.distributor_activation_password_input)).setText("password");
        ((EditText) activity.findViewById(R.id.distributor_activation_confirm_password_input)).setText("password");
        activity.findViewById(R.id.activation_next_button).performClick();
        assertEquals(activity.getString(R.string.enter_valid_password), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.distributor_activation_password_input)).setText("Ravi@2024");
        ((EditText) activity.findViewById(R.id.distributor_activation_confirm_password_input)).setText("Ravi@2025");
        activity.findViewById(R.id.activation_next_button).performClick();
        assertEquals(activity.getString(R.string.password_miss_match), ShadowToast.getTextOfLatestToast());
    }
}
