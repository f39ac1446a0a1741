package com.briteTo.ui.settings;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.briteTo.R;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Settings: notifications switched off (and reported), and the profile updated on the server and here. */
    @Test
    public void notificationsOffAndProfileUpdated() {
        JsonObject user = new JsonObject();
        user.addProperty("guid", "settings-guid");
        user.addProperty("name", "Asha Rao");
        user.addProperty("emailId", "asha@example.com");
        backend().table("users").add(user);
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putString("Guid", "settings-guid");
        prefs.putString("Name", "Asha Rao");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        ((ToggleButton) settings.findViewById(R.id.settings_toggle)).setChecked(false);
        assertFalse(prefs.getBoolean("receive_notification", true));
        List<JsonObject> log = backend().table("analyticsLog");
        waitUntil(() -> log.stream().anyMatch(e -> "Notification Off".equals(e.get("title").getAsString())
                && "settings-guid".equals(e.get("guid").getAsString())));

        settings.findViewById(R.id.edit_profile_container).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), edit.getComponent().getClassName());
        UpdateProfileActivity profile = Robolectric.buildActivity(UpdateProfileActivity.class, edit).setup().get();
        ((EditText) profile.findViewById(R.id.user_name_input)).setText("Asha R Rao");
        ((EditText) profile.findViewById(R.id.email_id_input)).setText("asha.rao@example.com");
        profile.findViewById(R.id.update_profile).performClick();
        waitUntil(() -> "Asha R Rao".equals(prefs.getString("Name", "")));
        assertEquals("asha.rao@example.com", prefs.getString("Email_Id", ""));
        assertEquals("Asha R Rao", user.get("name").getAsString());
    }
}
