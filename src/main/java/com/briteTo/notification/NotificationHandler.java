/*
 * Turns an incoming message Intent, whose string extras carry a numeric type, a JSON body, an
 * optional title and an optional action, into a system notification with a tap target suited to
 * the device. handleIntent reads the extras, and handleMessage switches on the type, parses the
 * JSON into a model with ApiAsyncTask.fromJson, picks an image URL by orientation, builds the
 * target Intent and calls sendNotification. sendNotification either posts at once or first
 * downloads the image on an AsyncTask, then showNotification sets the sound, back stack and
 * channel. The customTitle and soundType fields carry per-message state from parsing to display.
 * Some types also write preferences, the database, the What's New cache or a local broadcast.
 */
package com.briteTo.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.h.model.BannerItem;
import com.briteTo.h.model.BucketInfo;
import com.briteTo.h.model.CustomMessage;
import com.briteTo.h.model.DebtQuantDetail;
import com.briteTo.h.model.EventItem;
import com.briteTo.h.model.FeedItem;
import com.briteTo.h.model.HomeCard;
import com.briteTo.h.model.MediaImage;
import com.briteTo.h.model.MediaItem;
import com.briteTo.h.model.MessageItem;
import com.briteTo.h.model.NewsItem;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.h.model.Recommendation;
import com.briteTo.h.model.RssNews;
import com.briteTo.h.model.TitledLink;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.network.ApiAsyncTask;
import com.briteTo.network.ApiClient;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.MessageDownloader;
import com.briteTo.network.ResultListener;
import com.briteTo.network.VoiceMessageThread;
import com.briteTo.ui.InvestCorrectly.InvestCorrectlyTabletActivity;
import com.briteTo.ui.InvestCorrectly.NewsDetailedActivity;
import com.briteTo.ui.InvestCorrectly.VideoDetailedActivity;
import com.briteTo.ui.calculators.CalculatorActivity;
import com.briteTo.ui.calculators.CalculatorListActivity;
import com.briteTo.ui.call.TouchCallActivity;
import com.briteTo.ui.debtquants.DebtQuantsActivity;
import com.briteTo.ui.events.EventsDetailActivity;
import com.briteTo.ui.events.EventsGallleryActivity;
import com.briteTo.ui.events.EventsTabActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.ui.insights.PhoneNewsDetailsActivity;
import com.briteTo.ui.insights.TabletNewsActivity;
import com.briteTo.ui.media.MediaDetailsActivity;
import com.briteTo.ui.message.MessagesActivity;
import com.briteTo.ui.nfo.NfoActivity;
import com.briteTo.ui.nfo.NfoDescriptionAcitivity;
import com.briteTo.ui.quiz.QuizMainActivity;
import com.briteTo.ui.whatsNew.WhatsNewActivity;
import com.briteTo.ui.whatsNew.WhatsNewData;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;

/**
 * One instance is bound to a Context, and its fields are overwritten by each handleIntent call.
 * The DatabaseCallback method it implements is empty; the callbacks that do work are the anonymous
 * ones created inside the handlers.
 */
public class NotificationHandler implements DatabaseCallback {

    private static final String TAG = NotificationHandler.class.getSimpleName();

    /**
     * Used for string resources, device and orientation checks, Intent targets, the notification
     * service and the repository singletons.
     */
    private Context context;
    /**
     * Set only by type 3 messages and read only in showNotification for type 3, where 0 means the
     * default sound. It is not reset between messages, and for image notifications it is read
     * after the download finishes rather than when the message arrived.
     */
    private int soundType = 0;
    /**
     * Replaced on every handleIntent, with null when the title extra is missing. When it is not
     * null, sendNotification uses it instead of the localized title each case passes.
     */
    private String customTitle = null;


    public NotificationHandler(Context ctx) {
        this.context = ctx;
    }

    /**
     * Parses Intent message and create notification
     */
    public void handleIntent(Intent data) {

        AppLogger.debug(TAG,"*** parse");

        // parseType returns 0 when the type extra is absent. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        int type = parseType(data);

        // 0 means the intent carries no type
        if (type == 0) {
            AppLogger.debug(TAG,"type is unknown");
            return;
        }

        // customTitle is assigned before the empty-body check, so a message with a title but no
        // body still replaces the previous title even though nothing is shown.
        String content = parseMessage(data);
        customTitle = parseTitle(data);

        // isEmpty covers both the missing extra (null from parseMessage) and an empty string.
        if (TextUtils.isEmpty(content)) {
            AppLogger.debug(TAG,"msg is null");
            return;
        }

        // A JSONException from any case ends handling silently with no notification. Exceptions of
        // other types are not caught here.
        try {
            handleMessage(type, parseAction(data), content);
        }
        catch (JSONException ex) {
            return;
        }
    }

    /**
     * Reads the message type of the message
     */
    private int parseType(Intent data) {

        AppLogger.debug(TAG,"*** parse");

        int type = 0;

        // The extra is read with getStringExtra, so the sender must put it as a string such as
        // "24". An int extra under the same key yields null here, and parseInt then throws.
        if (data.hasExtra("type")) {
            type = Integer.parseInt(data.getStringExtra("type"));
        }

        return type;
    }

    /**
     * Reads the title of the message
     */
    private String parseTitle(Intent data) {

        AppLogger.debug(TAG, "*** parse");

        // Returning null keeps the per-type localized title in sendNotification.
        if (data.hasExtra("title")) {
            return data.getStringExtra("title");
        }

        return null;
    }

    /**
     * Reads the body of the message
     */
    private String parseMessage(Intent data) {

        AppLogger.debug(TAG,"*** parse");

        // A null return makes handleIntent drop the message before any parsing.
        if (data.hasExtra("msg")) {
            return data.getStringExtra("msg");
        }

        return null;
    }

    /**
     * Defaults to 1 when the action extra is missing. Only the quiz case reads it: 1 selects the
     * start texts, and any other value, for example "2", selects the result texts.
     */
    private int parseAction(Intent data) {

        AppLogger.debug(TAG,"*** parse");

        if (data.hasExtra("action")) {
            return Integer.parseInt(data.getStringExtra("action"));
        }

        return 1;
    }


    /**
     * Parses the message according to message type and
     * initiates Notification Bar message
     */
    private void handleMessage(int type, int action, String message) throws JSONException {

        // Each case keeps the same pattern: parse the JSON, stop on a null result, choose an image
        // URL, build the tap Intent and call sendNotification. Some cases also have side effects
        // before or after the notification.
        AppLogger.debug(TAG,"handleMessage - " + message);

        // Holds the chosen image URL and is passed to sendNotification as style; an empty value
        // gives a text-only notification.
        String text = "";
        Boolean isLandScape = DeviceUtils.isLandscape(context);

        // Image rule used by every case: a tablet in portrait takes the tab URL, and every other
        // device takes the phone URL. In landscape an empty phone URL falls back to the tab URL.
        // Example: a landscape phone whose payload has phone URL "" and a non-empty tab URL ends
        // up with the tab URL.
        Boolean isTabPort = false;
        if(DeviceUtils.isTablet(context) && !isLandScape)
            isTabPort = true;

        // Types with no case, and type 1, produce only a log line and no notification.
        switch (type) {

            case 1:
                AppLogger.debug(TAG,"** MessageTypes.BUCKET");
                break;

            case 2:
                AppLogger.debug(TAG,"** MessageTypes.MEDIA");

                // parseMedia returns null when the JSON cannot be parsed, and the break below then
                // skips the notification.
                BucketInfo info =  parseMedia(message);
                if(info != null){
                    if(isTabPort) {
                        text = info.getTabImageUrl();
                    }else {
                        text = info.getPhoneImageUrl();
                    }
                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = info.getTabImageUrl();
                        }
                    }
                }

                if(info == null) break;
                // The title is the fixed new-media string, and the body is the media item's own
                // title.
                sendNotification(2, context.getString(R.string.new_media_msg), info.getMedia().getTitle(), buildMediaIntent(info), text);
                break;

            case 3:
                AppLogger.debug(TAG,"** MessageTypes.MESSAGE");

                AlertMessage alertMessage = (AlertMessage) ApiAsyncTask.fromJson(message, AlertMessage.class);
                if(alertMessage != null){

                    // Saved for showNotification, which chooses a bundled sound for values 9 to
                    // 16.
                    soundType = alertMessage.getSoundType();
                    if(isTabPort){
                        text = alertMessage.getTabImageUrl();
                    }else{
                        text = alertMessage.getPhoneImageUrl();
                    }

                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = alertMessage.getTabImageUrl();
                        }
                    }
                }

                if(alertMessage == null) break;
                // The audio download is started on its own thread before the notification is
                // posted, and only when an audio URL is present. The notification does not wait
                // for the download.
                if(!TextUtils.isEmpty(alertMessage.getAudioUrl())){
                    downloadMessage(alertMessage);
                }

                sendNotification(3, context.getString(R.string.new_message_msg), alertMessage.getMessage(), buildMessageIntent(alertMessage), text);
                break;

            case 4:
                AppLogger.debug(TAG,"** MessageTypes.NFO");

                NfoInfo nfoInfo = (NfoInfo) ApiAsyncTask.fromJson(message, NfoInfo.class);
                if(nfoInfo != null){

                    if(isTabPort){
                        text = nfoInfo.getTabImageUrl();
                    }else{
                        text = nfoInfo.getPhoneImageUrl();
                    }

                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = nfoInfo.getTabImageUrl();
                        }
                    }
                }

                if(nfoInfo == null) break;
                sendNotification(4, context.getString(R.string.new_nfo_msg), nfoInfo.getTitle(), buildNfoIntent(nfoInfo), text);
                break;

            case 5:
                AppLogger.debug(TAG,"** MessageTypes.PDFFEED");

                NewsItem newsItem = (NewsItem) ApiAsyncTask.fromJson(message, NewsItem.class);
                if(newsItem != null) {

                    if (isTabPort) {
                        text = newsItem.getTabImageUrl();
                    } else {
                        text = newsItem.getPhoneImageUrl();
                    }
                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = newsItem.getTabImageUrl();
                        }
                    }
                }

                if(newsItem == null) break;
                sendNotification(5, context.getString(R.string.new_headstart_msg), newsItem.getTitle(), buildBucketNewsIntent(newsItem), text);
                break;

            case 6:
                AppLogger.debug(TAG,"** MessageTypes.RSSFEED");

                RssNews rssNews = (RssNews) ApiAsyncTask.fromJson(message, RssNews.class);
                if(rssNews != null) {

                    if (isTabPort) {
                        text = rssNews.getTabImageUrl();
                    } else {
                        text = rssNews.getPhoneImageUrl();
                    }
                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = rssNews.getTabImageUrl();
                        }
                    }
                }

                if(rssNews == null) break;
                sendNotification(6, context.getString(R.string.new_rss_msg), rssNews.getTitle(), buildRssNewsIntent(rssNews), text);
                break;

            case 7:
                AppLogger.debug(TAG,"** MessageTypes.DEBTQUANTS");

                // The tap Intent is built before parsing and carries no payload data. This case
                // posts even when detail is null, with a fixed body string and no image.
                Intent intent = new Intent(context, DebtQuantsActivity.class);
                intent.putExtra("from_notification", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                DebtQuantDetail detail = (DebtQuantDetail) ApiAsyncTask.fromJson(message, DebtQuantDetail.class);
                if(detail != null) {

                    if (isTabPort) {
                        text = detail.getTabImageUrl();
                    } else {
                        text = detail.getPhoneImageUrl();
                    }
                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = detail.getTabImageUrl();
                        }
                    }
                }

                // Both title and body come from resources; the parsed detail only supplies the
                // image URL.
                sendNotification(7, context.getString(R.string.new_debt_quant_msg), context.getString(R.string.debt_quant_msg), intent, text);
                break;

            case 8:
                AppLogger.debug(TAG,"** MessageTypes.CALCULATOR");

                Recommendation recomCalc = (Recommendation) ApiAsyncTask.fromJson(message, Recommendation.class);
                if(recomCalc != null) {

                    if (isTabPort) {
                        text = recomCalc.getTabImageUrl();
                    } else {
                        text = recomCalc.getPhoneImageUrl();
                    }
                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = recomCalc.getTabImageUrl();
                        }
                    }
                }

                if(recomCalc == null) break;
                sendNotification(8, context.getString(R.string.calculator_msg), recomCalc.getTitle(), buildCalculatorIntent(recomCalc), text);
                break;

            case 11:
                AppLogger.debug(TAG,"** MessageTypes.CALL_CENTER");

                HomeCard card = (HomeCard) ApiAsyncTask.fromJson(message, HomeCard.class);

                if(card != null) {
                    // The phone number is stored before the notification; buildCallCenterIntent
                    // passes no number.
                    PreferenceManager.getInstance().setValue("phone_number", card.getPhoneNumber());

                    if (isTabPort) {
                        text = card.getTabImageUrl();
                    } else {
                        text = card.getPhoneImageUrl();
                    }
                    if (isLandScape) {
                        if (TextUtils.isEmpty(text)) {
                            text = card.getTabImageUrl();
                        }
                    }
                }

                if(card == null) break;
                sendNotification(11, context.getString(R.string.call_centre_msg), card.getTitle(), buildCallCenterIntent(), text);
                break;

            case 24:
                AppLogger.debug(TAG,"** MessageTypes.EVENTS");

                EventItem eventItem = (EventItem) ApiAsyncTask.fromJson(message, EventItem.class);
                if(eventItem != null) {

                    if (isTabPort) {
                        text = eventItem.getTabImageUrl();
                    } else {
                        text = eventItem.getPhoneImageUrl();
                    }
                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = eventItem.getTabImageUrl();
                        }
                    }
                }

                if(eventItem == null) break;
                // The local broadcast follows sendNotification but may reach receivers before an
                // image notification appears, since that one posts only after its download.
                sendNotification(24, context.getString(R.string.events_msg), eventItem.getTitle(), buildEventIntent(eventItem), text);
                broadcastEventUpdate();
                break;

            case 25:
                AppLogger.debug(TAG,"** MessageTypes.EVENTiMAGE");

                MediaImage mediaImage = (MediaImage) ApiAsyncTask.fromJson(message, MediaImage.class);
                if(mediaImage != null) {

                    if (isTabPort) {
                        text = mediaImage.getTabImageUrl();
                    } else {
                        text = mediaImage.getPhoneImageUrl();
                    }
                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = mediaImage.getTabImageUrl();
                        }
                    }
                }

                if(mediaImage == null) break;
                // Posted with type 24, the same as the events case. showNotification treats every
                // type other than 3 and 6 alike, so this only affects the default sound choice.
                sendNotification(24, context.getString(R.string.new_event_image_msg), mediaImage.getTitle(), buildEventImageIntent(mediaImage), text);
                // buildEventImageIntent, called in the line above, also starts a server fetch of
                // the event's media.
                broadcastEventUpdate();
                break;

            case 41:
                AppLogger.debug(TAG, "** MessageTypes.WHATS_NEW");

                TitledLink link = (TitledLink) ApiAsyncTask.fromJson(message, TitledLink.class);
                // The order matters: loadWhatsNew checks the cache before addWhatsNewToCache
                // inserts the item. Reversed, a new item would always look cached and go down the
                // update path instead of the fetch path. Both methods ignore a null link.
                loadWhatsNew(link);
                addWhatsNewToCache(link);

                break;

            case 34:
                AppLogger.debug(TAG,"** MessageTypes.REFERRAL_MESSAGE");
                MessageItem referralMessage = (MessageItem) ApiAsyncTask.fromJson(message, MessageItem.class);
                if(referralMessage == null) break;
                // The body is a fixed resource string rather than text from the payload, and no
                // image is used.
                String mssge = context.getString(R.string.referral_message);
                sendNotification(34, context.getString(R.string.new_message_msg), mssge, buildReferralIntent(referralMessage), "");
                break;

            case 27:
                AppLogger.debug(TAG,"** MessageTypes.INVEST_CORRECT_VIDEOS");

                MediaItem mediaItem = (MediaItem) ApiAsyncTask.fromJson(message, MediaItem.class);
                if(mediaItem != null) {

                    if (isTabPort) {
                        text = mediaItem.getTabImageUrl();
                    } else {
                        text = mediaItem.getPhoneImageUrl();
                    }

                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = mediaItem.getTabImageUrl();
                        }
                    }
                }

                if(mediaItem == null) break;
                // Video items are posted with type 28, the same value as the news case below.
                sendNotification(28, context.getString(R.string.new_invest_correclty_msg), mediaItem.getTitle(), buildVideoIntent(mediaItem), text);
                break;

            case 28:
                AppLogger.debug(TAG,"** MessageTypes.INVEST_CORRECT_NEWS");

                FeedItem feedItem = (FeedItem) ApiAsyncTask.fromJson(message, FeedItem.class);
                if(feedItem != null) {

                    if (isTabPort) {
                        text = feedItem.getTabImageUrl();
                    } else {
                        text = feedItem.getPhoneImageUrl();
                    }
                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = feedItem.getTabImageUrl();
                        }
                    }
                }

                if(feedItem == null) break;
                sendNotification(28, context.getString(R.string.new_invest_correclty_msg), feedItem.getTitle(), buildNewsDetailIntent(feedItem), text);
                break;

            case 31:
                AppLogger.debug(TAG,"** MessageTypes.QUIZ");
                BannerItem quiz = (BannerItem) ApiAsyncTask.fromJson(message, BannerItem.class);
                if(quiz != null) {

                    if (isTabPort) {
                        text = quiz.getTabImageUrl();
                    } else {
                        text = quiz.getPhoneImageUrl();
                    }
                    if(isLandScape){
                        if(TextUtils.isEmpty(text)){
                            text = quiz.getTabImageUrl();
                        }
                    }
                }

                if(quiz == null) break;
                // The title and body depend on action, and the quiz title is inserted into the
                // body text.
                sendNotification(31, getQuizTitle(action, quiz), getQuizMessage(action, quiz), buildQuizIntent(quiz), text);
                break;

            case 39:
                AppLogger.debug(TAG,"** MessageTypes.CUSTOMIZED_MESSAGE");
                CustomMessage customMessage = (CustomMessage) ApiAsyncTask.fromJson(message, CustomMessage.class);
                // Parsing happens here, but the notification is posted only after the database
                // insert reports back.
                handleCustomMessage(customMessage,isTabPort);
                break;

            // Message that opens the home screen of the logged-in user
            case 53:
                // Posted without an image; buildHomeIntent picks the destination from the stored
                // login state.
                AlertMessage msg = (AlertMessage) ApiAsyncTask.fromJson(message, AlertMessage.class);
                if(msg == null) break;
                sendNotification(53, context.getString(R.string.new_message_msg), msg.getMessage(), buildHomeIntent(), "");
                break;
        }
    }

    //*** Distributor
    private Intent buildHomeIntent() {

        Intent intent;

        // Three outcomes. Logged in with user type "Investor" in any case goes to the investor
        // dashboard. Logged in with any other type, including a missing one read as "", goes to
        // the distributor home. Not logged in goes to NewHomeActivity.
        if(PreferenceManager.getInstance().getBoolean("transaction_Logged_In",false)){
            if(PreferenceManager.getInstance().getString("current_user_type", "").equalsIgnoreCase("Investor")){
                intent = new Intent(context, InvestorDashBoardActivity.class);
                intent.putExtra("from_notification", true);
            }else{
                intent = new Intent(context, DistributorHomeActivity.class);
                intent.putExtra("from_notification", true);
            }
        }else{
            intent = new Intent(context, NewHomeActivity.class);
            intent.putExtra("from_notification", true);
        }

        return intent;
    }

    //Referral
    private Intent buildReferralIntent(MessageItem referralMessage) {

        Intent intent;

        // On a tablet the message opens inside NewHomeActivity, with CLEAR_TOP and SINGLE_TOP so
        // an existing instance is reused; on a phone it opens MessagesActivity. Both get the
        // message id.
        if(DeviceUtils.isTablet(context)){
            intent = new Intent(context, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("launch_from", "from_home");
            intent.putExtra("id", referralMessage.getId());
            intent.putExtra("from_notification", true);
        }else{
            intent = new Intent(context, MessagesActivity.class);
            intent.putExtra("from_notification", true);
            intent.putExtra("id", referralMessage.getId());
        }

        return intent;
    }

    /**
     * Inserts the WhatsNew object at the top of the WhatsNewData cache.
     * Ensures that there are no duplicates of the item in the WhatsNewData cache.
     */
    private void addWhatsNewToCache(TitledLink link) {
        if (link != null) {
            // The Runnable is run directly below on the calling thread, so the cache update
            // finishes before this method returns.
            final Runnable r = () -> {
                List<TitledLink> items = WhatsNewData.getInstance().getItems();

                // A null or empty cache is left untouched, so the item is added only when the list
                // already holds entries.
                if (items != null && items.size() > 0) {
                    boolean found = false;

                    for (TitledLink item : items) {
                        if (item.getId() == link.getId()) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        // Inserting at index 0 puts the newest item first.
                        items.add(0, link);
                    }
                }
            };

            r.run();
        }
    }

    /**
     * Saves or updates the WhatsNew item, then shows its notification.
     */
    private void loadWhatsNew(TitledLink link) {
        if (link != null) {
            // The notification is posted from the repository callback, so it appears only once the
            // save or fetch reports back, and the result contents are not inspected.
            ResultListener l = new ResultListener() {
                @Override
                public <T> void onResult(ApiResult<T> result) {
                    sendNotification(41, context.getString(R.string.whats_new_msg), link.getTitle(), buildWhatsNewIntent(link), "");
                }
            };

            // Marked unread before it is handed to the repository, so the stored copy is unread.
            link.setRead(false);

            if (isWhatsNewCached(link)) {
                // Items whose id is already in the cache are updated; unknown ones go through the
                // fetch path.
                DataRepository.getInstance(context).updateWhatsNew(l, link, true);
            }
            else {
                DataRepository.getInstance(context).fetchWhatsNew(l, link);
            }
        }
    }

    /**
     * Returns true if the specified WhatsNew item is already cached, false otherwise.
     */
    private boolean isWhatsNewCached(TitledLink item) {
        // Linear scan by id over the in-memory list; a null or empty list counts as not cached.
        List<TitledLink> items = WhatsNewData.getInstance().getItems();

        if (items != null && items.size() > 0) {
            for (TitledLink it : items) {
                if (it.getId() == item.getId()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the Intent for WhatsNew item
     */
    private Intent buildWhatsNewIntent(TitledLink whatsNew) {
        Bundle extras = new Bundle();
        // The target activity reads the item as a Parcelable under "parcel_key". This Intent flags
        // its origin with "Launched_From_Notification" rather than "from_notification".
        extras.putParcelable("parcel_key", whatsNew);

        Intent intent = new Intent(context, WhatsNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Launched_From_Notification", true);
        intent.putExtras(extras);

        return intent;
    }

    /**
     * Stores the custom message, then shows its notification
     */
    private void handleCustomMessage(CustomMessage customMessage,boolean isTabPort) {
        if (customMessage != null) {
            // The custom message is inserted through an AsyncDbTask. The notification is built in
            // the completion callback, so a message is shown only after its insert has run.
            AsyncDbTask dbTask = new AsyncDbTask(context, QueryBuilder.createDescriptionInsert(new DatabaseCallback() {
                @Override
                public <T> void onResult(T t) {
                    String text = "";
                    if(customMessage != null) {
                        if (isTabPort) {
                            text = customMessage.getTabImageUrl();
                        } else {
                            text = customMessage.getPhoneImageUrl();
                        }
                        // Orientation is read again when the callback runs, while isTabPort was
                        // captured when the message arrived, so a rotation in between can mix the
                        // two.
                        if (DeviceUtils.isLandscape(context)) {
                            if (TextUtils.isEmpty(text)) {
                                text = customMessage.getTabImageUrl();
                            }
                        }
                    }
                    sendNotification(39, context.getString(R.string.new_message_msg), customMessage.getMessage(), buildCustomMessageIntent(customMessage), text);
                }
            }, customMessage));
            // Starts the database task; no parameters are passed because the query is built into
            // the task.
            dbTask.execute(new Void[0]);

        }
    }

    /**
     * Required by DatabaseCallback.
     */
    @Override
    public <T> void onResult(T t) {

    }

    /**
     * Gets the title for a quiz notification based on the specified action value.
     */
    private String getQuizTitle(int action, BannerItem item) {
        // Action 1 selects the start title; every other action value selects the result title.
        return (action == 1) ? context.getString(R.string.quiz_notification_title_start) : context.getString(R.string.quiz_notification_title_result);
    }

    /**
     * Gets the message body for a quiz notification based on the specified action value.
     */
    private String getQuizMessage(int action, BannerItem item) {
        // String.replace swaps every literal "_title_" in the chosen resource string for the quiz
        // title. For example, "Take the _title_ quiz" with title "Budget" becomes "Take the Budget
        // quiz".
        return (action == 1) ? context.getString(R.string.quiz_notification_msg_start).replace("_title_", item.getTitle()) :
                context.getString(R.string.quiz_notification_msg_result).replace("_title_", item.getTitle());
    }

    private Intent buildQuizIntent(BannerItem quiz) {

        Intent intent = new Intent(context, QuizMainActivity.class);

                intent.putExtra("notification_data", quiz);
                intent.putExtra("from_notification", true);
                // EXCLUDE_FROM_RECENTS keeps the task started from this notification out of the
                // recent-apps list, and SINGLE_TOP reuses a quiz screen already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        return intent;
    }

    /**
     * Broadcasts locally that the events have changed.
     */
    private void broadcastEventUpdate() {
        Intent intent = new Intent();
        intent.setAction("event_update");

        // The broadcast stays inside the app and reaches only receivers registered with
        // LocalBroadcastManager for the "event_update" action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Builds the Intent for event image item
     */
    private Intent buildEventImageIntent(MediaImage mediaImage) {

        Intent intent;
        boolean isTablet = DeviceUtils.isTablet(context);

        // Phones open the event detail screen and tablets the tabbed events screen; both receive
        // the event id, image id and event title.
        if (!isTablet) {
            intent = new Intent(context, EventsDetailActivity.class);
        } else {
            intent = new Intent(context, EventsTabActivity.class);
        }

        Bundle extras = new Bundle();
        extras.putLong("event_item_selected", mediaImage.getEventId());
        extras.putLong("imageId",mediaImage.getImageId());

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from_notification", true);
        intent.putExtra("event_from_notification", true);
        extras.putString("eventTitle",mediaImage.getEventTitle());
        // The event title is put into the bundle after the flags are set but before putExtras, so
        // it is still delivered.
        intent.putExtras(extras);



        // Side effect of building the Intent: a refresh of the event's media is requested at once,
        // before the notification is shown, and the empty listener ignores its result.
        DataRepository repository = DataRepository.getInstance(context);
        ResultListener l = new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {

            }
        };
        repository.fetchUpdatedMediaFromServer(l, mediaImage.getEventId(), null, 1, null);

        return intent;
    }

    /**
     * Intent to redirect to event item
     */
    private Intent buildEventIntent(EventItem eventItem) {
        Intent intent;
        boolean isTablet = DeviceUtils.isTablet(context);

        // Only the destination and the notification flag are passed; the parsed event item itself
        // is not added to the Intent.
        if (!isTablet) {
            intent = new Intent(context, EventsGallleryActivity.class);
        } else {
            intent = new Intent(context, EventsTabActivity.class);
        }
        intent.putExtra("from_notification", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * Builds the Intent for Media Details item
     */
    private Intent buildMediaIntent(BucketInfo bktInfo) {
        Intent mediaIntent = new Intent(context, MediaDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The media object is passed as a Parcelable, and preview_screen is set to true for the
        // details screen.
        bundle.putParcelable("Media", bktInfo.getMedia());
        bundle.putBoolean("preview_screen", true);
        mediaIntent.putExtra("from_notification", true);
        mediaIntent.putExtras(bundle);
        mediaIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return mediaIntent;
    }

    /**
     * Sets the message info from message for Media for further processing
     */
    private BucketInfo parseMedia(String message) {

        // The parsed object provides the bucket ids and image URLs and is also stored as the
        // BucketInfo's media, which buildMediaIntent and the title in handleMessage read later.
        BktIdsRequest media = (BktIdsRequest) ApiAsyncTask.fromJson(message, BktIdsRequest.class);
        if (media == null) return null;
        BucketInfo info = new BucketInfo();
        info.setBucketIds(media.getBktIds());
        info.setMedia(media);
        info.setPhoneImageUrl(media.getPhoneImageUrl());
        info.setTabImageUrl(media.getTabImageUrl());
        return info;
    }

    /**
     * Builds the Intent for NFO Details item
     */
    private Intent buildNfoIntent(NfoInfo nfoIfo) {

        Intent nfoIntent;
        boolean isTablet = DeviceUtils.isTablet(context);

        // The tablet path uses launch_from "from_notification" and no flags. The phone path uses
        // "from_home" with SINGLE_TOP. Both pass the whole NfoInfo under "nfo_id".
        if (isTablet) {
            nfoIntent = new Intent(context, NfoActivity.class);
            nfoIntent.putExtra("launch_from", "from_notification");
            nfoIntent.putExtra("from_notification", true);
            nfoIntent.putExtra("nfo_id", nfoIfo);
        } else {
            nfoIntent = new Intent(context, NfoDescriptionAcitivity.class);
            nfoIntent.putExtra("launch_from", "from_home");
            nfoIntent.putExtra("from_notification", true);
            nfoIntent.putExtra("nfo_id", nfoIfo);
            nfoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        return nfoIntent;
    }

    /**
     * Builds the Intent for Head News(BucketNews) Details item
     */
    private Intent buildBucketNewsIntent(NewsItem item) {
        Intent intent;

        if (DeviceUtils.isTablet(context)) {
            intent = new Intent(context, TabletNewsActivity.class);
        } else {
            intent = new Intent(context, PhoneNewsDetailsActivity.class);
        }

        // The receiving screen uses the news type string to find the item, which is stored under a
        // key equal to that string, and position 0 because a single item is passed.
        intent.putExtra("Launched_From_Notification", true);
        intent.putExtra("Selected_News_Type", "Bucket_News");
        intent.putExtra("Selected_News_Position", 0);
        intent.putExtra("Bucket_News", item);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * Builds the Intent for RSS News item
     */
    private Intent buildRssNewsIntent(RssNews item) {
        Intent intent;

        if (DeviceUtils.isTablet(context)) {
            intent = new Intent(context, TabletNewsActivity.class);
        }
        else {
            intent = new Intent(context, PhoneNewsDetailsActivity.class);
        }

        intent.putExtra("Launched_From_Notification", true);
        // Same layout as the bucket news Intent, but with type and key "Rss_News".
        intent.putExtra("Selected_News_Type", "Rss_News");
        intent.putExtra("Selected_News_Position", 0);
        intent.putExtra("Rss_News", item);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * Builds the Intent for Message item
     */
    private Intent buildMessageIntent(AlertMessage msg) {

        Intent intent;
        boolean isTablet = DeviceUtils.isTablet(context);

        // Tablets show the message inside NewHomeActivity with CLEAR_TOP and SINGLE_TOP; phones
        // open MessagesActivity directly.
        if (isTablet) {
            intent = new Intent(context, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("launch_from", "from_home");
            intent.putExtra("id", msg.getId());
            intent.putExtra("from_notification", true);
        }
        else {
            intent = new Intent(context, MessagesActivity.class);
            intent.putExtra("from_notification", true);
            intent.putExtra("id", msg.getId());
        }

        return intent;
    }

    /**
     * Builds the Intent for Customized Message item
     */
    private Intent buildCustomMessageIntent(CustomMessage msg) {

        Intent intent;
        boolean isTablet = DeviceUtils.isTablet(context);

        if (isTablet) {
            intent = new Intent(context, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("launch_from", "from_home");
            // Same as buildMessageIntent, plus isCustomMessage so the receiving screen can tell
            // the two kinds apart.
            intent.putExtra("isCustomMessage", true);
            intent.putExtra("id", msg.getId());
            intent.putExtra("from_notification", true);
        }
        else {
            intent = new Intent(context, MessagesActivity.class);
            intent.putExtra("from_notification", true);
            intent.putExtra("isCustomMessage", true);
            intent.putExtra("id", msg.getId());
        }

        return intent;
    }

    /**
     * Builds the Intent for Calculator item
     */
    private Intent buildCalculatorIntent(Recommendation recom) {

        // Phones default to the single calculator screen and tablets to the list screen.
        Intent intent = new Intent(context,CalculatorActivity.class);
        if(DeviceUtils.isTablet(context)){
            intent = new Intent(context,CalculatorListActivity.class);
        }

        // calculatorTypeOf also saves the recommendation text to preferences, so this call has a
        // side effect even when the type is not used.
        byte type = calculatorTypeOf(recom);

        Bundle bundle = new Bundle();
        bundle.putParcelable("Media", recom);

        // 115 is the financial goal planner
        if(type == 115 && !DeviceUtils.isTablet(context) ){
            intent = new Intent(context, CalculatorListActivity.class);
        }

        intent.putExtra("from_notification", true);
        // Stored as a byte extra, so readers must use getByteExtra; -1 means the title matched no
        // calculator.
        intent.putExtra("calculator_type", type);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if(DeviceUtils.isTablet(context)){
            // On tablets the type is also kept in preferences.
            PreferenceManager.getInstance().putValue("calculator_type", type);
        }

        return intent;
    }

    /**
     * Returns the calculator type for the recommendation title and stores the recommendation text.
     */
    private byte calculatorTypeOf(Recommendation recom) {
        // Stays -1 when the recommendation is null, the title is empty, or the title matches none
        // of the five exact, case-sensitive strings. Every code used fits in a byte.
        byte type = -1;

        if (recom != null) {
            String title = recom.getTitle();
            String recomText = recom.getRecommendation();

            if (!TextUtils.isEmpty(title)) {
                PreferenceManager prefs = PreferenceManager.getInstance();

                // Each match sets a code and stores the recommendation text under its own key. For
                // example, "EMI Calculator" gives 110 and saves the text under
                // "emi_recommendation".
                if (title.equals("SIP for goal")) {
                    type = 111;
                    prefs.setValue("sip_planner_recommendation", recomText);
                }
                else if (title.equals("EMI Calculator")) {
                    type = 110;
                    prefs.setValue("emi_recommendation", recomText);
                }
                else if (title.equals("Financial goal planner")) {
                    type = 115;
                    prefs.setValue("fgp_recommendation", recomText);
                }
                else if (title.equals("Wealth through SIP")) {
                    type = 112;
                    prefs.setValue("wealth_recommendation", recomText);
                }
                else if (title.equals("SIP Calculator")) {
                    type = 113;
                    prefs.setValue("sip_recommendation", recomText);
                }
            }
        }

        return type;
    }

    /**
     * Builds the Intent for Call Center
     */
    private Intent buildCallCenterIntent() {


        Intent intent;

        // Tablets reopen NewHomeActivity with a flag asking it to show the call-center dialog;
        // phones open TouchCallActivity with no extras. The number was stored in preferences by
        // the type 11 case.
        if (DeviceUtils.isTablet(context)) {
            intent = new Intent(context, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("from_notification", true);
            intent.putExtra("launch_call_center_dialog", true);
        }
        else {
            intent = new Intent(context, TouchCallActivity.class);
        }

        return intent;
    }

    /**
     * Starts downloading the message in a background thread
     */
    private void downloadMessage(AlertMessage msg) {

        // The Intent only carries the message as a Parcelable; it is handed to a new
        // VoiceMessageThread rather than started, and the thread is started at once.
        Intent intent = new Intent(context, MessageDownloader.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", msg);
        intent.putExtras(bundle);
        VoiceMessageThread t = new VoiceMessageThread(context, intent);
        t.start();
    }

    /**
     * Finally generates the notification bar message with/without image requirement
     */
    private void sendNotification(final int type, String title, String message, final Intent nfoIntent, String style) {

        AppLogger.debug(TAG,"** sendNotification - " + title);

        // customTitle, when set by handleIntent, replaces the title here, before the image branch.
        // Every later step uses this title, whichever path follows.
        title = (customTitle != null)?customTitle:title;

        // The channel id must match the one created in showNotification for Android O and later.
        // BigTextStyle lets long bodies expand and is replaced when an image loads. Auto-cancel
        // removes the notification on tap.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Notification_channel_id")
                .setContentTitle(title)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
            .setContentText(message)
                .setAutoCancel(true);

        // From Lollipop on, the small icon is the notification logo tinted with the app color;
        // older versions use the app icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.notification_logo);
            builder.setColor(context.getResources().getColor(R.color.notification_color));
        } else {
            builder.setSmallIcon(R.drawable.app_icon);
        }

        // style is the image URL. Only spaces are encoded, for example "promo banner.png" becomes
        // "promo%20banner.png", and other characters are left unchanged.
        if (!TextUtils.isEmpty(style)) {
            if (style.contains(" ")) {
                style = style.replaceAll(" ", "%20");
            }

            loadImageAndNotify(type, nfoIntent, builder, style, message);
        }
        else {
            // Without an image the notification is posted on the calling thread right away.
            showNotification(type, nfoIntent, builder);
        }
    }


    private void showNotification(int type, Intent nfoIntent, NotificationCompat.Builder builder) {
        // getActivities builds a back stack: tapping opens the target with NewHomeActivity beneath
        // it, so Back returns to the home screen. The random request code keeps this PendingIntent
        // distinct from those of earlier notifications, since extras are ignored when
        // PendingIntents are matched.
        final Intent homeActivityIntent = new Intent(context.getApplicationContext(), NewHomeActivity.class);
        final PendingIntent pendingIntent = PendingIntent.getActivities(context.getApplicationContext(),
                new Random().nextInt(), new Intent[]{homeActivityIntent, nfoIntent}, 0);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Created on every post. Creating a channel that already exists does not change its
            // importance, lights or vibration, so those settings take effect only the first time.
            String channelId = "Notification_channel_id";
            NotificationChannel channel = new NotificationChannel(channelId,"NOTIFICATION_CHANNEL_NAME",NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(context.getResources().getColor(R.color.notification_color,null));
            channel.enableVibration(true);
            // The first value is the delay before vibrating, and the rest alternate vibrate and
            // pause durations in milliseconds.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId(channelId);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), nfoIntent, 0);

        // Type 6 (RSS) is posted without a sound. Type 3 may use a bundled sound. All other types
        // use the default notification sound. From Android O on, the channel's sound settings
        // apply instead of the builder's.
        if (type == 6) {
            builder.setSound(null);
        }
        else if (type == 3) {
            AppLogger.debug(TAG,"** type == MessageTypes.MESSAGE ");
            if (soundType != 0) {
                if (soundType >= 9 && soundType <=16) {
                    AppLogger.debug(TAG,"** type == MessageTypes.MESSAGE ");
                    String track = RmUserLookup.getUserNames().get(soundType);
                    Uri track_uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + "raw" + "/" + track);
                    AppLogger.debug(TAG,"** MessageTypes.MESSAGE file uri - " + track_uri.toString());
                    builder.setSound(track_uri);
                }
                else {
                    AppLogger.debug(TAG,"** type == MessageTypes.MESSAGE  - default sound url " + uri.toString());
                    builder.setSound(uri);
                }
            }
            else {
                AppLogger.debug(TAG,"** type == MessageTypes.MESSAGE  - default sound url " + uri.toString());
                builder.setSound(uri);
            }
        }
        else {
            builder.setSound(uri);
        }

        // The stacked PendingIntent from above is the tap action.
        builder.setContentIntent(pendingIntent);

        // A random id means each message adds a new notification instead of replacing an earlier
        // one.
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    private void loadImageAndNotify(final int type, final Intent nfoIntent, final NotificationCompat.Builder builder, final String imageUrl, final String message) {
        AppLogger.debug(TAG, " Notification Image Url : " + imageUrl);
        // Created up front and filled on the main thread only if the download produces a bitmap.
        final NotificationCompat.BigPictureStyle bigImage = new NotificationCompat.BigPictureStyle();

        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap img = null;

                try {
                    // Runs on the AsyncTask's background thread, using the app's HTTP client from
                    // ApiClient for a plain GET of the image URL.
                    HttpResponse response = ApiClient.createHttpClient(context).execute(new HttpGet(imageUrl));
                    if (response != null && response.getEntity() != null) {
                        InputStream in = response.getEntity().getContent();
                        try {
                            // decodeStream returns null for data it cannot decode, and the stream
                            // is closed in every case.
                            img = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (IOException e) {
                    // A failed download leaves img null, and the notification is still posted
                    // without a picture.
                    AppLogger.debug(TAG, "Image downloading - IO exception!");
                }

                return img;
            }

            @Override
            protected void onPostExecute(Bitmap img) {
                super.onPostExecute(img);
                // On success, BigPictureStyle replaces the BigTextStyle, and the body moves to the
                // summary line.
                if (img != null && builder != null) {
                    AppLogger.debug(TAG, "Image downloaded for Notification!");
                    bigImage.bigPicture(img);
                    bigImage.setSummaryText(message);
                    builder.setStyle(bigImage);
                }
                // Runs on the main thread after the download, whether or not an image was found,
                // so every message with an image URL is still posted.
                showNotification(type, nfoIntent, builder);
            }
        };

        // Starts the download; the empty Void array matches the task's parameter type.
        task.execute(new Void[0]);
    }

    private Intent buildNewsDetailIntent(FeedItem item){
        Intent intent;
        // On tablets, news and videos both open InvestCorrectlyTabletActivity and are told apart
        // by the video_feeds flag; phones get separate detail screens.
        Class<?> cls = (DeviceUtils.isTablet(context)) ? InvestCorrectlyTabletActivity.class :
                NewsDetailedActivity.class;
        intent = new Intent(context, cls);
        intent.putExtra("launch_from", "from_home");
        intent.putExtra("news_id", item);
        // The item is passed under "news_id", and video_feeds false marks it as a news item.
        intent.putExtra("video_feeds", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from_notification", true);
        return intent;
    }

    private Intent buildVideoIntent(MediaItem item){
        Intent intent;
        Class<?> cls = (DeviceUtils.isTablet(context)) ? InvestCorrectlyTabletActivity.class :
                VideoDetailedActivity.class;
        intent = new Intent(context, cls);
        intent.putExtra("launch_from", "from_home");
        // Videos are passed under "Media" with video_feeds true; both keys differ from the news
        // Intent above.
        intent.putExtra("Media", item);
        intent.putExtra("video_feeds", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from_notification", true);
        return intent;
    }
}
