/*
 * Shows the media of one bucket, or a combined list across buckets when the ID argument is -1.
 * Tablets get a horizontal list and phones a vertical one. onActivityCreated reads the arguments
 * and starts an asynchronous load, and the result handler stores the list, builds the matching
 * adapter and reports to the host through the MediaListener callback. Selections go through
 * selectItem, which opens the item via the callback and writes the bucket id, bucket name and item
 * id to PreferenceManager. restoreSelection and scrollToSelected later read those keys back to
 * reselect or scroll to that item. Whether bucketId is -1 decides which list, adapter and matching
 * rules every method uses.
 */
package com.briteTo.ui.media;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.MediaBadgeListAdapter;
import com.briteTo.adapters.MediaAdapter;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.QueryBuilder;
import com.briteTo.h.model.BucketMedia;
import com.briteTo.h.model.MediaItem;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.ImageLoader;
import com.briteTo.utils.PreferenceManager;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String logTag = MediaListFragment.class.getSimpleName();

    /**
     * Host listener, assigned in onActivityCreated only when both the activity and the arguments
     * exist; selectItem and the load handlers call it.
     */
    private MediaListener callback;

    /**
     * Items of a single bucket, used when bucketId is not -1; loadMediaItems replaces the whole
     * list with the one it receives.
     */
    private List<MediaItem> mediaItems = new ArrayList<MediaItem>();
    /**
     * Bucket and media pairs for the combined list (bucketId -1); loadLatestItems replaces the
     * list and sorts it newest first.
     */
    private List<BucketMedia> latestItems = new ArrayList<BucketMedia>();

    /**
     * Both adapters stay null until a non-empty load finishes, which is why refreshAdapters checks
     * them for null.
     */
    private MediaAdapter mediaAdapter;
    private MediaBadgeListAdapter latestAdapter;
    /**
     * Looked up only on phones; tablets find horz_list on demand instead.
     */
    private ListView listView;

    /**
     * Looked up only on tablets.
     */
    private ImageView bucketNotificationImage;

    private int fragmentPosition;
    private int bucketId;

    /**
     * Id of the last selected media item, read from preferences in onActivityCreated; -1 means
     * none.
     */
    private long selectedItemId = -1;
    /**
     * Index in the active list that scrollToSelected scrolls to; restoreSelection and
     * horizontal-list clicks set it.
     */
    private int selectedPosition = -1;
    private boolean newMediaAvailable = false;

    /**
     * The tablet layout holds a heading, a notification badge and horz_list; the phone layout
     * holds a plain vertical list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        if (DeviceUtils.isTablet(getActivity())) {
            root = inflater.inflate(R.layout.fragment_media_list, container, false);
        } else {
            root = inflater.inflate(R.layout.vertical_list_view, container, false);
        }
        return root;
    }

    /**
     * Runs after onCreateView, so getView() is available for the lookups below. If the activity or
     * the arguments are missing, nothing is read or loaded and the list stays empty.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (getActivity() != null && args != null) {
            callback = asMediaListener(getActivity());
            bucketId = args.getInt("ID");
            fragmentPosition = args.getInt("Fragment_Position");
            newMediaAvailable = args.getBoolean("New_media_available");
            PreferenceManager prefs = PreferenceManager.getInstance();
            // The -1 default makes restoreSelection skip its search when no item was ever
            // selected.
            selectedItemId = prefs.getLong("Media_Selected_Item_Id", -1);

            String bkntName = args.getString("NAME");

            if (DeviceUtils.isTablet(getActivity())) {
                TextView heading = ((TextView) getView().findViewById(R.id.bucket));
                heading.setText(bkntName);
                bucketNotificationImage = ((ImageView) getView().findViewById(R.id.bucket_new_notification_image));
                // The badge is only driven for real buckets; in the combined list its visibility
                // stays as the layout sets it.
                if(bucketId != -1) {
                    bucketNotificationImage.setVisibility(newMediaAvailable?View.VISIBLE:View.GONE);
                }
            } else {
                listView = ((ListView) getView().findViewById(R.id.list_view));
            }

            if (bucketId == -1) {
                loadLatestItems();
            } else {
                loadMediaItems();
            }
        }
    }

    /**
     * Helper method to restore the selection of the previously selected item if
     * its still available.
     */
    public void restoreSelection() {
        // The restore happens at most once. The first match sets Media_Item_Selected to true, and
        // every later call skips the search and only refreshes the adapters.
        PreferenceManager prefs = PreferenceManager.getInstance();
        long bktId = prefs.getLong("Bucket_Id", -1);
        if (selectedItemId != -1
                && !prefs.getBoolean("Media_Item_Selected", false)) {
            // In the combined list an item matches when its id equals the stored id and either of
            // two cases holds. One is a stored bucket id of -1 with a non-empty stored name equal,
            // ignoring case, to this entry's bucket name. The other is a stored bucket id of -2
            // with an empty name.
            if (bucketId == -1) {
                String bktName = prefs
                        .getString("Bucket_Name", "");
                for (int i = 0; i < latestItems.size(); i++) {
                    MediaItem item = latestItems.get(i).getMedia();
                    if ((selectedItemId == item.getId()
                            && bucketId == bktId && !TextUtils
                            .isEmpty(bktName) && bktName.equalsIgnoreCase(latestItems
                            .get(i).getName()))
                            || (selectedItemId == item.getId()
                            && bktId == -2 && TextUtils.isEmpty(bktName))) {
                        selectedPosition = i;
                        prefs.putBoolean("Media_Item_Selected", true);
                        item.setEnabled(true);
                        // Opens without full screen, and selectItem rewrites the preference keys
                        // with the matched entry's values.
                        selectItem(i, false);
                        break;
                    }
                }
            } else {
                // In a single bucket an item matches on id when the stored bucket is this bucket
                // or -2. Example: stored id 42 and Bucket_Id 7 in the fragment for bucket 7, with
                // item 42 at index 3, sets selectedPosition to 3 and reopens that item.
                for (int i = 0; i < mediaItems.size(); i++) {
                    MediaItem item = mediaItems.get(i);
                    if (selectedItemId == item.getId()
                            && (bucketId == bktId || bktId == -2)) {
                        selectedPosition = i;
                        prefs.putBoolean("Media_Item_Selected", true);
                        item.setEnabled(true);
                        selectItem(i, false);
                        break;
                    }
                }
            }
        }
        // Runs even when nothing matched, so the list redraws with the current enabled flags.
        refreshAdapters();
    }

    /**
     * Select the first item and open it
     */
    public void selectFirst() {
        // On an empty active list this only refreshes. Otherwise it enables and opens index 0
        // without full screen, leaving selectedPosition unchanged.
        if (bucketId == -1) {
            if (latestItems != null && latestItems.size() > 0) {
                MediaItem mediaItem= latestItems.get(0).getMedia();
                mediaItem.setEnabled(true);
                selectItem(0, false);

            }
        } else {
            if (mediaItems != null && mediaItems.size() > 0) {
                MediaItem mediaItem= mediaItems.get(0);
                mediaItem.setEnabled(true);
                selectItem(0, false);
            }
        }
        refreshAdapters();
    }

    /**
     * Checks whichever list bucketId selects; until a load finishes that list is the initial empty
     * one, so this returns false.
     */
    public boolean hasItems() {
        boolean hasItems = true;
        if (bucketId == -1) {
            if (latestItems == null || latestItems.size() <= 0) {
                hasItems = false;
            }
        } else {
            if (mediaItems == null || mediaItems.size() <= 0) {
                hasItems = false;
            }
        }
        return hasItems;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        selectItem(position, true);
    }

    private void selectItem(int position, boolean openFullScreen) {

        // position must be valid for the active list. These preference writes are what
        // restoreSelection and scrollToSelected compare against. In the combined list Bucket_Id is
        // -1 and Bucket_Name is the entry's bucket name; in a bucket Bucket_Id is that bucket and
        // the name is empty.
        PreferenceManager prefs = PreferenceManager.getInstance();
        if (bucketId == -1) {
            MediaItem selectedItem = latestItems.get(position).getMedia();
            callback.openMediaDetails(selectedItem, openFullScreen);
            callback.onTabChanged(fragmentPosition, position);
            prefs.putLong("Bucket_Id", bucketId);
            prefs.putString("Bucket_Name", latestItems.get(position).getName());
            prefs.putLong("Media_Selected_Item_Id", selectedItem.getId());
        } else {
            MediaItem selectedItem = mediaItems.get(position);
            callback.openMediaDetails(selectedItem, openFullScreen);
            callback.onTabChanged(fragmentPosition, position);
            prefs.putLong("Bucket_Id", bucketId);
            prefs.putString("Bucket_Name", "");
            prefs.putLong("Media_Selected_Item_Id", selectedItem.getId());
            // Only the tablet layout has the notification badge to hide.
            if (DeviceUtils.isTablet(getActivity()))
                markNotificationSeen();
        }
    }

    private void markNotificationSeen() {

        // The callback ignores the query result and hides the badge whenever the database task
        // reports back.
        AsyncDbTask dbTask = new AsyncDbTask(getActivity(),
                QueryBuilder.selectBucketById(new DatabaseCallback() {
                    @Override
                    public <T> void onResult(T result) {
                        bucketNotificationImage.setVisibility(View.GONE);
                    }
                }, bucketId, false));

        dbTask.execute();
    }

    /**
     * Returns true whenever the stored Bucket_Id is this fragment's bucket and the view exists,
     * even if horz_list is absent as on phones. The call with selectedPosition is posted to the
     * view's queue, so it runs later on the UI thread rather than inside this call.
     */
    public boolean scrollToSelected() {
        long bktId = PreferenceManager.getInstance().getLong(
                "Bucket_Id", -1);
        if (bucketId == bktId && getActivity() != null && getView() != null) {
            HListView longList = (HListView) getView().findViewById(R.id.horz_list);
            if (longList != null) {
                longList.post(() -> longList.c(selectedPosition));
            }
            return true;
        }
        return false;
    }

    private void setupHorizontalList() {

        // 60% of the device width, truncated: a width of 1280 gives 768.
        int newsListItemWidth = (int) (0.6 * DeviceUtils.getWidth(getActivity()));

        AppLogger.debug("TEST", "newsListItemWidth = " + newsListItemWidth);
        HListView longList = (HListView) getView().findViewById(R.id.horz_list);

        // The adapter follows the mode, and both adapters use the media_list_item row layout.
        if (bucketId == -1) {
            AppLogger.debug("TAG", "mLatestMediaList size : " + latestItems.size());
            latestAdapter = new MediaBadgeListAdapter(getActivity(), latestItems, R.layout.media_list_item);
            longList.setAdapter(latestAdapter);
        } else {
            mediaAdapter = new MediaAdapter(getActivity(), mediaItems, R.layout.media_list_item);
            longList.setAdapter(mediaAdapter);
        }

        longList.setOnItemClickListener((parent, view, position, id) -> {
            // Recorded before opening so scrollToSelected can return to this item.
            selectedPosition = position;
            selectItem(position, true);

        });

        // Touch events are never consumed here.
        longList.setOnTouchListener((arg0, arg1) -> {
            switch (arg1.getAction()) {
            }
            return false;
        });

    }

    private void setupPhoneList() {

        // Uses listView found in onActivityCreated, so this runs only on phones, where that view
        // was looked up.
        if (bucketId == -1) {
            latestAdapter = new MediaBadgeListAdapter(getActivity(),
                    latestItems, R.layout.media_list_item);
            listView.setAdapter(latestAdapter);
            listView.setOnItemClickListener(this);
        } else {
            mediaAdapter = new MediaAdapter(getActivity(),
                    mediaItems, R.layout.media_list_item);
            listView.setAdapter(mediaAdapter);
            listView.setOnItemClickListener(this);
        }
    }

    private void loadMediaItems() {

        DataRepository.getInstance(getActivity().getApplicationContext()).loadMediaByBucket(
                new ResultListener() {

                    @Override
                    public <T> void onResult(ApiResult<T> result) {
                        // The result may arrive after the fragment left its activity, so nothing
                        // is touched unless both the activity and the view still exist.
                        if (getActivity() != null && getView() != null) {
                            if (result != null && result.getData() != null) {
                                // The field now points at the returned list, so the adapters are
                                // created after this assignment and wrap the new list.
                                mediaItems = (ArrayList<MediaItem>) result.getData();
                                if (mediaItems != null && mediaItems.size() > 0) {

                                    if (DeviceUtils.isTablet(getActivity())) {
                                        setupHorizontalList();
                                        // On tablets the host's onPreviousMonth is called after a
                                        // non-empty load and after a null result, but not for an
                                        // empty list.
                                        callback.onPreviousMonth();
                                    } else {
                                        setupPhoneList();
                                    }
                                } else {
                                    showEmptyView();
                                }
                            } else {
                                if (DeviceUtils.isTablet(getActivity())) {
                                    callback.onPreviousMonth();
                                }
                                showEmptyView();

                            }
                        }
                    }
                },
                bucketId);
    }

    private void loadLatestItems() {

        DataRepository.getInstance(getActivity().getApplicationContext()).loadAllMediaFromBuckets(new ResultListener() {

            @Override
            public <T> void onResult(ApiResult<T> result) {
                if (getActivity() != null && getView() != null) {
                    // Clears the host's selected media on every result that reaches a live view,
                    // before the data is examined.
                    callback.onMediaSelected(null);
                    if (result != null && result.getData() != null) {
                        latestItems = (ArrayList<BucketMedia>) result.getData();
                        if (latestItems != null && latestItems.size() > 0) {

                            // Sorting before the adapter is built makes position 0 the most
                            // recently updated item.
                            sortLatestItems();

                            if (DeviceUtils.isTablet(getActivity())) {
                                setupHorizontalList();
                                callback.onPreviousMonth();
                            } else {
                                setupPhoneList();
                            }
                        } else {
                            showEmptyView();
                        }
                    } else {

                        if (DeviceUtils.isTablet(getActivity())) {
                            callback.onPreviousMonth();
                        }
                        showEmptyView();
                    }
                }

            }
        });
    }

    /**
     * Helper method to refresh the list adapters.
     */
    public void refreshAdapters() {
        // In combined mode with no adapter yet this falls to the mediaAdapter branch, which is
        // only built in bucket mode and so is null here.
        if (bucketId == -1 && latestAdapter != null) {
            latestAdapter.notifyDataSetChanged();
        } else if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    private void sortLatestItems() {
        // Sorts newest first by negating the ascending comparison of getLastUpdate: values 100,
        // 300, 200 become 300, 200, 100.
        Collections.sort(latestItems,
                (b1, b2) -> -(new Long(b1.getMedia().getLastUpdate()).compareTo(b2.getMedia().getLastUpdate())));
    }

    /**
     * Only sets the enabled flag; a caller must call refreshAdapters for the list to redraw. In
     * bucket mode an out-of-range position is ignored.
     */
    public void markSelected(int position) {
        if (bucketId == -1) {
            if (hasItems()) {
                AppLogger.debug("test", "mLatestMediaList.get(position) : " + latestItems.get(position));
                latestItems.get(position).getMedia().setEnabled(true);
            }
        } else {
            if (hasItems()) {
                try {
                    mediaItems.get(position).setEnabled(true);
                } catch (IndexOutOfBoundsException e) {

                }
            }

        }
    }

    /**
     * Clears the enabled flag, ignoring an out-of-range position in both modes; the list redraws
     * only after refreshAdapters.
     */
    public void markDeselected(int position) {
        if (bucketId == -1) {
            if (latestItems != null) {
                try {
                    latestItems.get(position).getMedia().setEnabled(false);
                } catch (IndexOutOfBoundsException ex) {
                    // ignore this condition
                }
            }
        } else {
            if (mediaItems != null) {
                try {
                    mediaItems.get(position).setEnabled(false);
                } catch (IndexOutOfBoundsException ex) {
                    // ignore this condition
                }
            }
        }
    }

    private void showEmptyView() {
        if (getView() != null) {
            // android.R.id.empty becomes the empty view of whichever list the device layout holds;
            // on tablets it is also made visible directly.
            TextView emptyText = ((TextView) getView().findViewById(android.R.id.empty));
            emptyText.setText(R.string.no_data);
            if (!DeviceUtils.isTablet(getActivity())) {
                listView.setEmptyView(emptyText);
            } else {
                HListView hListView = (HListView) getView().findViewById(R.id.horz_list);
                hListView.setEmptyView(emptyText);
                emptyText.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onDetach() {
        AppLogger.debug(logTag, "onDetach ");

        // The shared ImageLoader is released here and again in onDestroy.
        ImageLoader.INSTANCE.release();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        AppLogger.debug(logTag, "on destroy ");
        ImageLoader.INSTANCE.release();
        super.onDestroy();

    }
}
