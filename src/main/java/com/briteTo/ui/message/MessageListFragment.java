/*
 * Shows a dialog list that merges referral messages, custom messages and schedules, newest first,
 * and lets audio rows be downloaded and played and custom rows be deleted. Loading is a callback
 * chain: onActivityCreated or reloadMessages calls loadReferralMessages, whose callback calls
 * loadMessages, which asks for schedules with this fragment as the listener. onResult then sorts
 * the list, builds a new MessageAdapter and checks for a notified message. The fragment and its
 * inner adapter share the messages list and the playingPosition, swipedPosition and
 * playbackPosition markers, where -1 in a position marker means no row. Row taps and buttons
 * update those markers, stop the single MediaPlayer and refresh the list, while playback, sharing,
 * opening and deletion go through the hosting activity, which must implement MessageListener.
 */
package com.briteTo.ui.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.h.model.CustomMessage;
import com.briteTo.h.model.MessageItem;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.MessageDownloader;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;

import java.io.FileInputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageListFragment extends DialogFragment implements AdapterView.OnItemClickListener, ResultListener {

    /**
     * Backing list shared with the adapter, which is built on this same ArrayList, so
     * adapter.remove also shrinks it; each load replaces it with a fresh list filled by referral,
     * custom and schedule results in that order.
     */
    private ArrayList<AlertMessage> messages;
    private MessageAdapter adapter;
    private ListView listView;
    /**
     * The one active player; it is null whenever nothing is prepared, a state that stopPlayback
     * and the playMessage error path restore.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Last offset in milliseconds read from the player, refreshed before each list refresh and
     * reported to the listener when the playing row is bound; reset to 0 when a new play starts or
     * the user stops playback.
     */
    private int playbackPosition;
    /**
     * Adapter index of the row treated as playing, or -1 for none; getView uses it to choose
     * between the stop button, the spinner and the play button.
     */
    private int playingPosition = -1;
    /**
     * Adapter index of the row slid open to show email or delete, or -1 for none, so at most one
     * row is open at a time.
     */
    private int swipedPosition = -1;
    private ProgressBar progressBar;
    private boolean appHeaderShown = false;
    /**
     * Together with messageId, set from the arguments or from reloadMessages and checked once
     * after a load completes; -1 in messageId means there is no message to look for.
     */
    private boolean fromNotification = false;
    private int messageId = -1;
    /**
     * The hosting activity, cast in setupListView; it receives the open, play, share and delete
     * requests raised by rows.
     */
    private MessageListener messageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg_list, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog newDialog = super.onCreateDialog(savedInstanceState);
        newDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The title feature must be requested before the dialog's content is set, which the
        // DialogFragment does only after this method returns.
        newDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return newDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getView() != null) {
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                // Sent only when online; here the request carries the fixed arguments 3 and an
                // empty title, while play actions send the same kind of request with the message
                // title.
                RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 3, ""));
            }
            if (getArguments() != null) {
                // Tablet header mode shows the dialog title and sizes the root view from
                // DialogUtils values; the flag is read by isAppHeaderShown and cleared on detach.
                if (getArguments().getBoolean("app_header_msg", false) && DeviceUtils.isTablet((Context) getActivity())) {
                    getView().findViewById(R.id.message_dialog_title).setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getView().getLayoutParams();
                    int calculatedWidth = DialogUtils.calculateDialogWidth(getActivity());
                    lp.width = calculatedWidth;

                    int calculatedHeight = DialogUtils.calculateContentWidth(getActivity());
                    lp.height = calculatedHeight;
                    setAppHeaderShown(true);
                }
                fromNotification = getArguments().getBoolean("from_notification", false);
                // The notified id is only taken for non-custom notifications, so for custom ones
                // messageId keeps its previous value, which is -1 on first creation.
                if (!getArguments().getBoolean("isCustomMessage", false)) {
                    messageId = getArguments().getInt("id", -1);
                }
            }
            // Order matters: showProgress looks up progressBar, which onResult later hides, and
            // setupListView assigns listView and messageListener before any load callback can bind
            // rows.
            showProgress();
            setupListView();
            loadReferralMessages();
        }
    }

    /**
     * First step of the load chain: referral messages, then custom messages in loadMessages, then
     * schedules delivered to onResult.
     */
    private void loadReferralMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        } else {
            // The old list is emptied and the current adapter notified before the list is
            // replaced, so the adapter still bound to the old list shows no stale rows while the
            // new load runs; a new adapter is made in onResult.
            messages.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            messages = new ArrayList<>();
        }
        if (getActivity() != null && getView() != null) {
            DataRepository.getInstance(getActivity().getApplicationContext()).loadReferralMessages(new ResultListener() {
                @Override
                public <T> void onResult(ApiResult<T> result) {
                    // If the activity is gone or finishing, the chain stops here and the later
                    // load steps never run.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (result != null && result.getData() != null) {
                            List<MessageItem> messagesList = (ArrayList<MessageItem>) result.getData();
                            // Each referral row gets the same title from the referral_message
                            // string, its last update as start date, and the referral flag, which
                            // hides the more button and counts as a match in checkNotifiedMessage.
                            String appName = getString(R.string.referral_message);

                            for (MessageItem item : messagesList) {
                                AlertMessage message = new AlertMessage();
                                message.setTimestamp(item.getTimestamp());
                                message.setStartDate(item.getLastUpdate());
                                message.setTitle(appName);
                                message.setDescription(item.getDescription());
                                message.setContent(item.getContent());
                                message.setRead(item.isRead());
                                message.setReferral(true);
                                messages.add(message);
                            }
                            // Both branches continue to loadMessages, so a failed or empty
                            // referral load still leads to custom and schedule messages being
                            // shown.
                            loadMessages();
                        } else {
                            loadMessages();
                        }
                    }
                }
            });
        }
    }

    /**
     * Second step; appends custom messages to the list and then asks for schedules with this
     * fragment as the listener, so the final result arrives in onResult.
     */
    private void loadMessages() {
        DataRepository.getInstance(getActivity().getApplicationContext()).loadAllTransactions(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                if (getActivity() == null) {
                    return;
                }
                if (messages == null) {
                    messages = new ArrayList<>();
                }
                if (result != null && result.getData() != null) {
                    ArrayList<CustomMessage> customMessages = (ArrayList<CustomMessage>) result.getData();
                    for (CustomMessage customMessage : customMessages) {
                        AlertMessage message = new AlertMessage();
                        message.setCustomMessageId(customMessage.getId());
                        message.setTitle(customMessage.getTitle());
                        message.setRead(customMessage.isRead());
                        message.setContent(customMessage.getContent());
                        message.setDescription(customMessage.getDescription());
                        message.setTimestamp(customMessage.getTimestamp());
                        // Custom messages carry no separate start date, so it copies the
                        // timestamp; customMessageId is kept for deletion and notification
                        // matching.
                        message.setStartDate(message.getTimestamp());
                        messages.add(message);
                    }
                }
                // Called even when the custom load returned nothing, which keeps the chain going.
                DataRepository.getInstance(getActivity().getApplicationContext()).loadSchedules(MessageListFragment.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh re-runs getView, which re-checks downloaded files and the network state for
        // each audio row.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Tablet dialogs are resized for the new screen from the same DialogUtils values used in
        // onActivityCreated.
        if (DeviceUtils.isTablet((Context) getActivity())) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getView().getLayoutParams();
            int calculatedWidth = DialogUtils.calculateDialogWidth(getActivity());
            lp.width = calculatedWidth;

            int calculatedHeight = DialogUtils.calculateContentWidth(getActivity());
            lp.height = calculatedHeight;
        }
        // The offset is stored so the next refresh reports where playback stands.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playbackPosition = mediaPlayer.getCurrentPosition();

        }
        super.onConfigurationChanged(newConfig);
    }

    private void setupListView() {
        listView = (ListView) getView().findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        // Fails with a ClassCastException naming the activity class if the host does not implement
        // MessageListener.
        this.messageListener = asMessageActions(getActivity());
        ((LinearLayout) listView.getParent()).setBackgroundColor(getResources().getColor(R.color.iprumf_bg_color));
        listView.setBackgroundColor(getResources().getColor(R.color.bg_color_body));
    }

    private MessageListener asMessageActions(Object object) {
        try {
            return (MessageListener) object;
        } catch (ClassCastException e) {
            throw new ClassCastException(object.getClass().getName() + " must implement " + MessageListener.class.getName());
        }
    }

    /**
     * Requires adapter to be non-null; onResult only calls this after createAdapter, with messages
     * and an activity present. The empty view is attached only when there are no rows.
     */
    private void bindAdapter() {
        listView.setAdapter(adapter);

        if (adapter.getCount() == 0 && getView() != null) {
            showEmptyView();
        }
    }

    /**
     * Sorts the shared list in place and wraps that same list, so later changes to messages show
     * up after notifyDataSetChanged.
     */
    private void createAdapter() {
        if (messages != null && getActivity() != null) {
            sortMessagesByDate();
            adapter = new MessageAdapter(getActivity(), messages);
        }
    }

    // Newest messages first
    private void sortMessagesByDate() {
        // Sorting always uses getTimestamp, even for rows whose shown date comes from getDate.
        // Collections.sort is stable, so equal timestamps keep load order: referral, custom, then
        // schedule. For example timestamps 100, 300, 200 end up as 300, 200, 100.
        if (messages != null && messages.size() > 0) {
            Comparator<AlertMessage> myComparator = (lhs, rhs) -> {
                long lhsDate = lhs.getTimestamp();
                long rhsDate = rhs.getTimestamp();
                return lhsDate < rhsDate ? -1 : (lhsDate > rhsDate) ? 1 : 0;
            };
            Collections.sort(messages, Collections.reverseOrder(myComparator));
        }
    }

    /**
     * Saves the current offset before releasing, then nulls the player so later checks see that
     * nothing plays; playingPosition is left alone, and callers reset it themselves.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            playbackPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The position argument is a seek offset in milliseconds, not a row index; any previous player
     * is released first so only one plays at a time.
     */
    public void playMessage(AlertMessage message, int position) {

        stopPlayback();

        // Opening the file first sends a missing or unreadable file into the catch before a player
        // is created.
        try (FileInputStream fis = new FileInputStream(message.getFilePath())) {
            if (fis.getFD() != null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(message.getFilePath());
                // prepare blocks until the local file is ready, so start and seekTo run on a
                // prepared player.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(mp -> {
                    // When playback ends the player is released, the list refreshed and the
                    // playing row cleared.
                    stopPlaybackAndRefresh(true);
                    playingPosition = -1;
                });
                mediaPlayer.start();
                mediaPlayer.seekTo(position);
            }
        } catch (Exception e) {
            // Any failure releases a half-built player, clears the playing row and refreshes, so
            // the row falls back to its play button or spinner.
            AppLogger.debug("TAG", "Playback could not start : " + e.getMessage());
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playingPosition = -1;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player so audio stops when the fragment goes away.
        stopPlayback();
        super.onDestroy();
    }

    /**
     * Only starts a download when online and the message has a path whose file is not on disk;
     * with an empty path nothing happens online, and offline an alert is shown instead.
     */
    private void handlePlayRequest(AlertMessage message) {
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            if (!TextUtils.isEmpty(message.getFilePath()) && !FileStorage.fileExists(message.getFilePath())) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                downloadMessage(message);
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }

    /**
     * Passing false lets callers stop audio without rebinding the list.
     */
    public void stopPlaybackAndRefresh(boolean notify) {
        stopPlayback();
        if (notify && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates only the first message whose getMessageId matches; the list is not refreshed here,
     * so the row shows the file on its next refresh. synchronized makes concurrent calls to this
     * method run one at a time.
     */
    public synchronized void setMessageFilePath(long messageId, String filePath) {
        AppLogger.debug("TEST", "Message list = " + messages);
        if (messages != null) {
            for (AlertMessage message : messages) {

                AppLogger.debug("TEST", "message list size = " + messages.size());

                if (message.getMessageId() == messageId) {
                    AppLogger.debug("TAG", "file Path : " + filePath);
                    message.setFilePath(filePath);
                    break;
                }
            }
        }
    }

    @Override
    public <T> void onResult(ApiResult<T> result) {

        if (getActivity() != null && getView() != null) {
            // Dismisses the phone progress dialog and hides the tablet bar, whichever showProgress
            // used.
            DialogUtils.dismissAllDialogs();
            progressBar.setVisibility(View.GONE);
            if (result != null && result.getData() != null) {
                // The generic cast checks only that the data is an ArrayList; if it is not, the
                // catch leaves messages unchanged. With no list yet the result list itself becomes
                // the backing list, otherwise its rows are appended after the referral and custom
                // ones.
                try {
                    if (messages == null) {
                        messages = (ArrayList<AlertMessage>) result.getData();
                    } else {
                        messages.addAll((ArrayList<AlertMessage>) result.getData());
                    }
                } catch (ClassCastException e) {
                    //do nothing
                }
            }
            if (messages != null && getActivity() != null) {
                // Each load builds a new sorted adapter, so row positions refer to the newly
                // sorted order.
                createAdapter();
                bindAdapter();
                handleNotification();
            } else {
                showEmptyView();
            }
        }

    }

    /**
     * Attaching the empty view lets the ListView show the no-messages text whenever the adapter is
     * empty.
     */
    private void showEmptyView() {
        TextView emptyView = (TextView) getView().findViewById(R.id.empty);
        emptyView.setText(R.string.no_msgs);
        listView.setEmptyView(emptyView);
    }

    /**
     * Adapter over the shared messages list; it renders each row from the fragment's
     * playingPosition and swipedPosition and handles row button clicks, which read the row index
     * from the view tag.
     */
    private class MessageAdapter extends ArrayAdapter<AlertMessage> implements View.OnClickListener {

        private Context context;
        private LayoutInflater inflater;

        public MessageAdapter(Context context, ArrayList<AlertMessage> messages) {
            super(context, 0, messages);
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            // New rows are inflated once and their child views cached in a ViewHolder; recycled
            // rows reuse it, so click listeners are attached only at inflation.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.msg_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.detailsContainer = (RelativeLayout) convertView.findViewById(R.id.details_container);
                viewHolder.textContainer = (RelativeLayout) convertView.findViewById(R.id.text_container);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.message_title);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.message_date);
                viewHolder.moreButton = (ImageView) convertView.findViewById(R.id.more);
                viewHolder.moreButton.setOnClickListener(this);
                viewHolder.emailButton = (ImageView) convertView.findViewById(R.id.email);
                viewHolder.emailButton.setOnClickListener(this);
                viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.custom_message_delete);
                viewHolder.deleteButton.setOnClickListener(this);
                viewHolder.dateDivider = convertView.findViewById(R.id.msg_date_divider);
                viewHolder.durationView = (TextView) convertView.findViewById(R.id.message_duration);
                viewHolder.playButton = (ImageView) convertView.findViewById(R.id.play_audio);
                viewHolder.playButton.setOnClickListener(this);
                viewHolder.stopButton = (ImageView) convertView.findViewById(R.id.stop_audio);
                viewHolder.stopButton.setOnClickListener(this);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.audio_dload_progress_bar);
                viewHolder.unreadImage = (ImageView) convertView.findViewById(R.id.unread_notification_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Tags are reset on every bind because a recycled row may now show a different
            // position, and onClick reads the index from them.
            viewHolder.detailsContainer.setTag(position);
            viewHolder.textContainer.setTag(position);
            viewHolder.moreButton.setTag(position);
            viewHolder.playButton.setTag(position);
            viewHolder.emailButton.setTag(position);
            viewHolder.stopButton.setTag(position);
            viewHolder.deleteButton.setTag(position);

            AlertMessage message = getItem(position);
            String audioUrl = message.getAudioUrl();
            viewHolder.titleView.setText(message.getTitle());
            viewHolder.moreButton.setVisibility(View.VISIBLE);
            viewHolder.emailButton.setVisibility(View.INVISIBLE);
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
            viewHolder.detailsContainer.setAnimation(null);
            try {
                // Custom and referral rows show getTimestamp, other rows getDate; on a parse
                // failure the date text is left as it was.
                long timestamp = (message.isCustomMessage() || message.isReferral()) ? message.getTimestamp() : message.getDate();
                viewHolder.dateView.setText(DateUtils.formatTicksAsDate(timestamp));
            } catch (ParseException e) {
                //do nothing
            }
            if (message.isRead()) {
                viewHolder.unreadImage.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.unreadImage.setVisibility(View.VISIBLE);
            }

            // The open row slides its details left and swaps the more button for delete on custom
            // messages or email on others; closed rows go back to the more button.
            if (swipedPosition == position) {
                Animation animSlide = AnimationUtils.loadAnimation(context, R.anim.slide_msg_left);
                animSlide.setDuration(200);
                animSlide.setFillAfter(true);
                viewHolder.detailsContainer.findViewById(R.id.details_container).startAnimation(animSlide);
                viewHolder.moreButton.setVisibility(View.GONE);
                if (message.isCustomMessage()) {
                    viewHolder.emailButton.setVisibility(View.GONE);
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteButton.setVisibility(View.GONE);
                    viewHolder.emailButton.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.detailsContainer.setAnimation(null);
                viewHolder.moreButton.setVisibility(View.VISIBLE);
                viewHolder.emailButton.setVisibility(View.GONE);
                viewHolder.deleteButton.setVisibility(View.GONE);

            }
            // Referral rows never show the more button, so they cannot be opened from it.
            if (message.isReferral()) {
                viewHolder.moreButton.setVisibility(View.GONE);
            }
            // A row counts as audio when its URL is non-empty and not the literal text null;
            // onItemClick uses the same test to choose between play and open.
            if (!TextUtils.isEmpty(audioUrl) && !audioUrl.equalsIgnoreCase("null")) {
                RelativeLayout.LayoutParams lp2 =
                        (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
                lp2.width = (int) getResources().getDimension(R.dimen.message_list_item_title_width);
                // A repeat limit of -1 makes the marquee run indefinitely; it only scrolls while
                // the title is selected, which is set below for the playing row.
                viewHolder.titleView.setMarqueeRepeatLimit(-1);
                viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                viewHolder.titleView.setLayoutParams(lp2);
                if (!TextUtils.isEmpty(message.getDuration())) {
                    viewHolder.durationView.setText(message.getDuration());
                    viewHolder.dateDivider.setVisibility(View.VISIBLE);
                    viewHolder.durationView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dateDivider.setVisibility(View.GONE);
                    viewHolder.durationView.setVisibility(View.GONE);
                }

                viewHolder.stopButton.setVisibility(View.GONE);
                // Default state is the spinner; the branches below switch to play or stop when the
                // file or the network allows.
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.playButton.setVisibility(View.GONE);

                String filePath = message.getFilePath();
                viewHolder.titleView.setSelected(false);
                // Playing row: with the file on disk it shows stop and reports the row and the
                // saved offset to the listener on every bind; online without the file it keeps the
                // spinner while downloading; offline it offers play again.
                if (playingPosition == position) {

                    if (!TextUtils.isEmpty(filePath) && FileStorage.fileExists(filePath)) {
                        viewHolder.titleView.setSelected(true);
                        viewHolder.playButton.setVisibility(View.GONE);
                        viewHolder.stopButton.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        messageListener.onMessageUpdated(getItem(position), playbackPosition);

                    } else if (NetworkUtils.isNetworkConnected(context)) {
                        viewHolder.titleView.setSelected(true);
                        viewHolder.playButton.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.titleView.setSelected(true);
                        viewHolder.playButton.setVisibility(View.VISIBLE);
                        viewHolder.stopButton.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    // Idle row: play shows when the file exists or when offline; online without
                    // the file a download is started and the spinner stays, and each bind in that
                    // state calls downloadMessage again.
                    if (!TextUtils.isEmpty(filePath) && FileStorage.fileExists(filePath)) {
                        viewHolder.playButton.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.stopButton.setVisibility(View.GONE);
                    } else if (!NetworkUtils.isNetworkConnected(context)) {
                        viewHolder.playButton.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.stopButton.setVisibility(View.GONE);
                    } else {
                        downloadMessage(message);
                    }

                }
            } else {
                // Non-audio rows use the full width with an end ellipsis and hide all audio
                // controls, undoing any audio layout left on a recycled row.
                RelativeLayout.LayoutParams lp2 =
                        (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
                lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                viewHolder.titleView.setLayoutParams(lp2);
                viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.dateDivider.setVisibility(View.GONE);
                viewHolder.durationView.setVisibility(View.GONE);
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.stopButton.setVisibility(View.GONE);
                viewHolder.titleView.setSelected(false);
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Reading the offset before rebinding means the playing row reports the latest
            // position; for example a player at 12000 ms stores 12000, and getView passes it to
            // onMessageUpdated.
            if (mediaPlayer != null) {
                playbackPosition = mediaPlayer.getCurrentPosition();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more:
                    // The more button opens this row, stops audio and resets the offset, so the
                    // next play starts at 0.
                    playingPosition = -1;
                    swipedPosition = (Integer) v.getTag();
                    stopPlayback();
                    playbackPosition = 0;
                    notifyDataSetChanged();
                    break;
                case R.id.email:
                    // The email button marks the row open and hands the message to the listener to
                    // share, without stopping the player or refreshing.
                    playingPosition = -1;
                    swipedPosition = (Integer) v.getTag();
                    messageListener.onMessageShared(getItem((Integer) v.getTag()));

                    break;
                case R.id.play_audio:
                    AlertMessage message = getItem((Integer) v.getTag());
                    String filePath = message.getFilePath();
                    // A downloaded file starts playback through the listener at offset 0 after
                    // stopping any current player; otherwise handlePlayRequest downloads the file
                    // or warns that there is no network.
                    if (!TextUtils.isEmpty(filePath) && FileStorage.fileExists(filePath)) {

                        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 3, message.getTitle()));
                        }
                        stopPlayback();
                        playingPosition = (Integer) v.getTag();
                        swipedPosition = -1;
                        playbackPosition = 0;
                        messageListener.onMessageUpdated(getItem((Integer) v.getTag()), 0);
                        notifyDataSetChanged();
                    } else {
                        handlePlayRequest(message);
                    }
                    break;
                case R.id.stop_audio:
                    // The stop button clears both row markers and the offset, releases the player
                    // and refreshes.
                    playbackPosition = 0;
                    swipedPosition = -1;
                    playingPosition = -1;
                    stopPlayback();
                    notifyDataSetChanged();
                    break;
                case R.id.custom_message_delete:
                    playingPosition = -1;
                    swipedPosition = -1;
                    // The row is removed from the adapter at once using its known position, then
                    // the listener deletes it by customMessageId and its callback refreshes the
                    // list.
                    final int position = (Integer) v.getTag();
                    final AlertMessage message1 = getItem((Integer) v.getTag());
                    long id = message1.getCustomMessageId();
                    removeMessage(position, id);

                    messageListener.deleteMessage(id, new DatabaseCallback() {
                        @Override
                        public <T> void onResult(T object) {
                            stopPlaybackAndRefresh(true);
                        }
                    });
                    break;
                default:
                    // Any other view closes the open row and clears the playing row without
                    // stopping the player.
                    swipedPosition = -1;
                    playingPosition = -1;
                    break;
            }
        }

        /**
         * Cached child views of one row, stored as that row's tag.
         */
        private class ViewHolder {
            RelativeLayout detailsContainer;
            RelativeLayout textContainer;
            TextView titleView;
            TextView dateView;
            TextView durationView;
            ImageView moreButton;
            ImageView playButton;
            ImageView emailButton;
            ImageView stopButton;
            ImageView deleteButton;
            ImageView unreadImage;
            ProgressBar progressBar;
            View dateDivider;

        }
    }

    /**
     * Tapping the open row closes it and stops audio; otherwise the tap stops the playing row,
     * opens a non-audio message, starts a downloaded audio message, or hands one without a file to
     * handlePlayRequest. Positions index messages directly, which is the adapter's own list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filePath;
        if (swipedPosition != position) {

            AlertMessage message = messages.get(position);
            filePath = message.getFilePath();
            if (playingPosition == position) {
                playbackPosition = 0;
                swipedPosition = -1;
                playingPosition = -1;
                stopPlayback();
                adapter.notifyDataSetChanged();
            } else if (TextUtils.isEmpty(message.getAudioUrl()) || message.getAudioUrl().equalsIgnoreCase("null")) {
                playingPosition = -1;
                messageListener.onMessageClicked(messages.get(position));
                swipedPosition = -1;
                stopPlayback();
                adapter.notifyDataSetChanged();
            } else {
                // Mirrors the play button: a support request when online, then playback through
                // onMessageUpdated at offset 0.
                if (!TextUtils.isEmpty(filePath) && FileStorage.fileExists(filePath)) {
                    if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                        RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 3, message.getTitle()));
                    }
                    stopPlayback();
                    playingPosition = position;
                    swipedPosition = -1;
                    playbackPosition = 0;
                    messageListener.onMessageUpdated(messages.get(position), 0);
                    adapter.notifyDataSetChanged();
                } else {
                    handlePlayRequest(message);
                }

            }
        } else {
            playingPosition = -1;
            swipedPosition = -1;
            stopPlayback();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the MessageDownloader service with the message parcelled under the key message.
     */
    private void downloadMessage(AlertMessage message) {
        Intent intent = new Intent(getActivity(), MessageDownloader.class);
        Bundle extras = new Bundle();
        extras.putParcelable("message", message);
        intent.putExtras(extras);
        getActivity().startService(intent);
    }

    /**
     * True only while a tablet dialog is showing its title header; reset in onDetach.
     */
    public boolean isAppHeaderShown() {
        return appHeaderShown;
    }

    private void setAppHeaderShown(boolean appHeaderShown) {
        this.appHeaderShown = appHeaderShown;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setAppHeaderShown(false);
    }

    /**
     * Tablets use the inline bar and phones a progress dialog; progressBar is looked up in both
     * cases because onResult hides it unconditionally.
     */
    private void showProgress() {
        progressBar = (ProgressBar) getView().findViewById(R.id.tablet_progress_bar);
        if (DeviceUtils.isTablet((Context) getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        }
    }

    /**
     * Restarts the full load chain with new notification state; the view must exist, since
     * showProgress and the load read it.
     */
    public void reloadMessages(boolean fromNotification, int messageId) {
        this.fromNotification = fromNotification;
        this.messageId = messageId;
        showProgress();
        loadReferralMessages();
    }

    /**
     * Runs once per completed load; the flag is cleared after checkNotifiedMessage because that
     * method also reads it, so later reloads show no alert unless reloadMessages sets the flag
     * again.
     */
    private void handleNotification() {
        if (fromNotification) {
            showNoNetworkToast();
            checkNotifiedMessage();
            fromNotification = false;
        }
    }

    private void checkNotifiedMessage() {
        // Only checks when online and the list has rows. Custom rows match on customMessageId, any
        // referral row counts as a match, and other rows match on getMessageId. Example: messageId
        // 42 with rows custom 7 and schedule 42 finds a match and shows nothing; with custom 7
        // alone the alert appears.
        if (fromNotification && messageId != -1 && NetworkUtils.isNetworkConnected(getActivity()) && messages != null && !messages.isEmpty()) {
            boolean messageExists = false;
            for (AlertMessage message : messages) {
                if (message.isCustomMessage()) {
                    if (messageId == message.getCustomMessageId()) {
                        messageExists = true;
                    }
                } else {
                    if (message.isReferral()) {
                        messageExists = true;
                    } else if (messageId == message.getMessageId()) {
                        messageExists = true;
                    }
                }
            }
            if (!messageExists) {
                DialogUtils.showAlertDialog(getActivity(),
                        R.string.no_longer_found_video, R.string.ok, (dialogInterface, i) -> dialogInterface.cancel());
            }
        }
    }

    private void showNoNetworkToast() {
        // Only shown for notification launches while offline.
        if (fromNotification && !NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError((Context) getActivity());
        }
    }

    public void removeMessage(int position, long id) {

        // A position of -1 means the row is looked up by customMessageId; the loop keeps the last
        // match.
        if (position == -1 && messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                AlertMessage message1 = messages.get(i);
                if (message1 != null && message1.isCustomMessage()) {
                    if (message1.getCustomMessageId() == id) {
                        position = i;
                    }
                }
            }
        }
        // Out-of-range or unresolved positions are ignored. Because the adapter wraps messages,
        // adapter.remove also removes the row from messages and refreshes the list.
        if (adapter != null && messages != null && position >= 0 && position < messages.size()) {
            adapter.remove(messages.get(position));
        }

    }

}
