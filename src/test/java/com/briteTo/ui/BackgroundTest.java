package com.briteTo.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.briteTo.R;
import com.briteTo.database.DatabaseHelper;
import com.briteTo.database.QueryBuilder;
import com.briteTo.fcm.FcmMgsService;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.h.model.CustomMessage;
import com.briteTo.network.DataRepository;
import com.briteTo.network.MessageDownloader;
import com.briteTo.refersh.UpdateService;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.PreferenceManager;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts that run without a screen: push messages, the boot alarm and daily refresh, the referrer, voice downloads. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private static final String VOICE_URL = "http://127.0.0.1:" + StubBackend.PORT + "/files/ui/kyc-voice.mp3";

    private final Context context = RuntimeEnvironment.getApplication();

    /** A pushed customised message reaches the push service through the manifest, is stored on the device and shown as a notification. */
    @Test
    public void pushedMessageIsStoredAndNotified() {
        FcmMgsService service = registeredUsersPushService();

        service.onMessageReceived(new RemoteMessage("fund-house", Map.of("type", "39", "action", "1", "title", "Tax saving",
                "msg", "{\"id\":77,\"title\":\"Tax saving\",\"description\":\"ELSS closes soon\",\"message\":\"Invest before 31 March\"}"), null));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Tax saving", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Invest before 31 March", notification.extras.getString(Notification.EXTRA_TEXT));
        List<CustomMessage> stored = (List<CustomMessage>) DatabaseHelper.getInstance(context)
                .performOperation(QueryBuilder.selectDescriptionsOrdered(null));
        assertEquals(1, stored.size());
        assertEquals(77, stored.get(0).getId());
        assertEquals("ELSS closes soon", stored.get(0).getDescription());
    }

    /** A pushed voice message is shown, and its voice file downloaded and stored with it. */
    @Test
    public void pushedVoiceMessageIsNotifiedAndDownloaded() throws Exception {
        byte[] voice = serveVoiceFile();
        FcmMgsService service = registeredUsersPushService();

        service.onMessageReceived(new RemoteMessage("fund-house", Map.of("type", "3", "action", "1",
                "msg", "{\"id\":603,\"title\":\"NAV update\",\"desc\":\"Listen to this week's NAV update\","
                        + "\"voiceMsgPath\":\"" + VOICE_URL + "\"}"), null));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Listen to this week's NAV update", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context.getString(R.string.new_message_msg), notification.extras.getString(Notification.EXTRA_TITLE));
        String path = FileStorage.getMessagePath(context, "kyc-voice.mp3", 603);
        List<AlertMessage> stored = new ArrayList<>();
        waitUntil(() -> {
            stored.clear();
            stored.addAll((List<AlertMessage>) DatabaseHelper.getInstance(context)
                    .performOperation(QueryBuilder.selectMessagesUpdatedOrdered(null)));
            return stored.size() == 1;
        });
        assertEquals(path, stored.get(0).getVoiceMsgPath());
        assertArrayEquals(voice, Files.readAllBytes(new File(path).toPath()));
    }

    /** After a reboot the daily alarm is set again, and the refresh it starts saves the calculator data. */
    @Test
    public void bootSetsDailyRefreshWhichSavesCalculatorData() throws Exception {
        backend();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent refresh = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UpdateService.class.getName(), refresh.getComponent().getClassName());

        Robolectric.buildService(UpdateService.class, refresh).create().startCommand(0, 1);
        File schemes = new File(DataRepository.getInstance(context).getSchemeFilePath(71));
        File benchmarks = new File(DataRepository.getInstance(context).getSchemeFilePath(72));
        waitUntil(() -> schemes.exists() && benchmarks.exists());
        assertTrue(new String(Files.readAllBytes(schemes.toPath())).contains("Value Discovery Fund - Growth"));
        assertTrue(new String(Files.readAllBytes(benchmarks.toPath())).contains("Nifty 500 TRI"));
        assertTrue(PreferenceManager.getInstance().getBoolean("data_refersh", false));
    }

    /** The install referrer broadcast is kept for the app's next start. */
    @Test
    public void installReferrerIsKept() {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=partner&utm_campaign=sip"));
        waitUntil(() -> !"no".equals(PreferenceManager.getInstance().getString("referrer", "no")));
        assertEquals("utm_source=partner&utm_campaign=sip", PreferenceManager.getInstance().getString("referrer", "no"));
    }

    /** A message's voice file is downloaded and its path reported to the message list. */
    @Test
    public void voiceMessageIsDownloaded() throws Exception {
        byte[] voice = serveVoiceFile();
        List<Intent> reports = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                reports.add(intent);
            }
        }, new IntentFilter("com.icici.iprumf.android.service.receiver"));
        AlertMessage message = new Gson().fromJson("{\"id\":601,\"title\":\"KYC reminder\",\"voiceMsgPath\":\"" + VOICE_URL + "\"}",
                AlertMessage.class);
        Bundle extras = new Bundle();
        extras.putParcelable("message", message);

        Robolectric.buildService(MessageDownloader.class, new Intent(context, MessageDownloader.class).putExtras(extras))
                .create().startCommand(0, 1);

        waitUntil(() -> reports.size() == 1);
        String path = reports.get(0).getStringExtra("voice_msg_path");
        assertEquals(-1, reports.get(0).getIntExtra("status", 0));
        assertEquals(601L, reports.get(0).getLongExtra("ID", 0));
        assertEquals(FileStorage.getMessagePath(context, "kyc-voice.mp3", 601), path);
        assertArrayEquals(voice, Files.readAllBytes(new File(path).toPath()));
    }

    private static FcmMgsService registeredUsersPushService() {
        backend();
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putBoolean("Registered_User", true);
        prefs.putString("State", "Maharashtra");
        prefs.putString("City", "Mumbai");
        prefs.putString("User_Type", "Investor");
        // Firebase hands a push to the app's service that the manifest registers for its messaging event.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(push, 0);
        assertEquals(FcmMgsService.class.getName(), service.serviceInfo.name);
        return Robolectric.buildService(FcmMgsService.class, push).create().get();
    }

    /** Serves a voice file from the backend, on a device whose storage is mounted with room for it. */
    private byte[] serveVoiceFile() {
        byte[] voice = "ID3 voice message".getBytes();
        JsonObject file = new JsonObject();
        file.addProperty("path", "/files/ui/kyc-voice.mp3");
        file.addProperty("contentType", "audio/mpeg");
        file.addProperty("base64", Base64.getEncoder().encodeToString(voice));
        backend().table("files").add(file);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 1000, 1000, 1000);
        return voice;
    }
}
