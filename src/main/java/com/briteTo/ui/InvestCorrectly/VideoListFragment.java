/*
 * Loads the video list through DataRepository and shows it in one of two ways: a vertical ListView
 * with MediaListAdapter on phones, or a horizontal grid with InvestCorrectlyMediaAdapter on
 * tablets. Taps from either view go through handleVideoClick. On tablets it moves the single
 * enabled flag to the tapped item, and on every device it reports the item to the host through
 * VideoCallbacks. After a load on tablets, the first video is selected unless arguments were
 * given; arguments with video_feeds true instead reselect the item whose id came in the "Media"
 * parcel.
 */
package com.briteTo.ui.InvestCorrectly;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.MediaListAdapter;
import com.briteTo.h.model.MediaItem;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener, InvestCorrectlyMediaAdapter.OnMediaClickListener {

    private static final String TAG = VideoListFragment.class.getSimpleName();
    private ListView listView;
    private RecyclerView horzRecyclerView;
    private InvestCorrectlyMediaAdapter horzAdapter;
    private GridLayoutManager layoutManager;
    private MediaListAdapter videoAdapter;
    /**
     * Starts as an empty list so horzAdapter gets a non-null list in onCreate; onResult replaces
     * the reference, and showVideos hands the new list to the adapter.
     */
    private List<MediaItem> videos = new ArrayList<>();
    private InvestCorrectlyCallbacks.VideoCallbacks callback;
    private int selectedIndex = -1;
    private boolean hasFeedArgument = false;
    private boolean videoFeedFlag = false;
    private int selectedMediaId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        horzAdapter = new InvestCorrectlyMediaAdapter(getContext(), videos, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DeviceUtils.isTablet((Context) getActivity()) ? inflater.inflate(R.layout.invest_correctly_video_list_fragment, container, false) : inflater.inflate(R.layout.vertical_list_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("video_feeds")) {
                hasFeedArgument = true;
                // Here the flag is used as given: true means reselect by id, and the "Media"
                // parcel must then be present.
                videoFeedFlag = bundle.getBoolean("video_feeds");
                if (videoFeedFlag) {
                    MediaItem item = bundle.getParcelable("Media");
                    selectedMediaId = item.getId();
                }
            }
        }
        // The load starts only inside this block, so callback is always set before onResult can
        // call it.
        if (getActivity() != null) {
            callback = asInvestCorrectlyListener(getActivity());
            if (DeviceUtils.isTablet((Context) getActivity())) {
                TextView header = (TextView) getView().findViewById(R.id.news_bucket);
                header.setText(getString(R.string.video_label));
                horzRecyclerView = (RecyclerView) getView().findViewById(R.id.horz_list);
                // val[0] becomes the span count, which for a HORIZONTAL grid is the number of
                // rows.
                int val[] = getResources().getIntArray(R.array.horz_gv_rows_columns);
                int gridColumns = val[0];
                int gvRows = val[1];

                layoutManager = new GridLayoutManager(getContext(), gridColumns, GridLayoutManager.HORIZONTAL, false);
                horzRecyclerView.setLayoutManager(layoutManager);
                horzRecyclerView.setAdapter(horzAdapter);
            } else
                listView = (ListView) getView().findViewById(R.id.list_view);
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            DataRepository.getInstance(getActivity().getApplicationContext()).loadVideos(this);
        }
    }

    /**
     * pos must be a valid index. On tablets handleVideoClick clears every flag and sets this one
     * again; on phones the flag set here remains.
     */
    public void selectVideo(int pos) {
        if (videos != null && videos.size() > 0) {
            videos.get(pos).setEnabled(true);
            handleVideoClick(pos);
        }
    }

    @Override
    public void onMediaClick(int position) {
        handleVideoClick(position);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleVideoClick(position);
    }

    private void handleVideoClick(int position) {

        // position indexes videos on both devices, since the ListView and grid adapters are built
        // from this list.
        MediaItem mediaItem = videos.get(position);
        if (DeviceUtils.isTablet((Context) getActivity())) {
            // Clearing first keeps exactly one item enabled; for example, tapping 2 after 0 clears
            // all flags, enables videos[2], sets selectedIndex to 2 and redraws.
            clearSelection();
            mediaItem.setEnabled(true);
            selectedIndex = position;
            refreshAdapters();

        }
        // The host is told on phones and tablets alike; only the highlight is tablet-only.
        callback.onMediaSelected(mediaItem, position);
    }

    public void scrollToSelected() {
        // The activity and view checks let outside callers use this safely once the view is gone;
        // horzRecyclerView is still only set on tablets.
        if (selectedIndex != -1 && getActivity() != null && getView() != null) {
            horzRecyclerView.scrollToPosition(selectedIndex);
        }
    }

    private void setupListView() {
        videoAdapter = new MediaListAdapter(getActivity(), videos);
        listView.setAdapter(videoAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (DeviceUtils.isTablet((Context) getActivity())) {
            scrollToSelected();
            int val[] = getActivity().getResources().getIntArray(R.array.horz_gv_rows_columns);
            layoutManager.setSpanCount(val[0]);
        }
    }

    /**
     * Uses horzRecyclerView, so it is tablet-only; onResult returns earlier for an empty list, so
     * the empty branch is not reached from there.
     */
    private void showVideos() {
        if (videos.size() == 0) {
            horzRecyclerView.setVisibility(View.GONE);
            getView().findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
        horzAdapter.setItems(videos);
        horzAdapter.notifyDataSetChanged();
    }

    /**
     * Only one of the two adapters exists on a given device, so each is null-checked.
     */
    public void refreshAdapters() {
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        if (horzAdapter != null) {
            horzAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on resume so flags changed while paused are shown.
        refreshAdapters();
        AnalyticsHelper.trackScreen(getActivity(), getString(R.string.invest_correctly_video_section));
    }

    @Override
    public void onDetach() {
        AppLogger.debug(TAG, "onDetach ");
        ImageLoader.INSTANCE.release();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        AppLogger.debug(TAG, "on destroy ");
        ImageLoader.INSTANCE.release();
        super.onDestroy();
    }

    public void clearSelection() {

        if (videos != null) {

            for (MediaItem mediaItem : videos) {

                mediaItem.setEnabled(false);
            }
        }
        // selectedIndex is reset even when the list is null.
        selectedIndex = -1;

    }


    @Override
    @SuppressWarnings("unchecked")
    public <T> void onResult(final ApiResult<T> result) {
        if (getActivity() == null)
            return;
        if (getView() == null)
            return;
        TextView empty = (TextView) getView().findViewById(R.id.empty);
        // empty is used without a null check, so both layouts must contain R.id.empty.
        empty.setText(R.string.no_data);

        if (result == null || result.getData() == null) {
            showEmptyState(empty);
            return;
        }

        try {
            // If the payload is not an ArrayList the cast throws, videos keeps its old list, and
            // the catch ends the method without setting up either view.
            videos = (ArrayList<MediaItem>) result.getData();

            if (videos == null || videos.size() <= 0) {
                if (videos != null && videos.size() == 0) {
                    showEmptyState(empty);
                }
                return;
            }
            AppLogger.debug("TEST", "IC Video feed List Size = "
                    + videos.size());
            if (!DeviceUtils.isTablet((Context) getActivity())) {
                setupListView();
                DialogUtils.dismissAllDialogs();
            } else {
                empty.setVisibility(View.GONE);
                // The grid gets the new list before any selection, so the refreshes done while
                // selecting draw the loaded items.
                showVideos();
                if (!hasFeedArgument) {
                    callback.onDownloadStateChanged(false);
                    selectVideo(0);

                } else {
                    if (videoFeedFlag) {
                        // restoreSelection marks and reports the matching item; refreshAdapters
                        // then draws the highlight.
                        restoreSelection();
                        refreshAdapters();
                    }
                    DialogUtils.dismissAllDialogs();
                }
            }
        } catch (ClassCastException e) {
        }


    }

    /**
     * Phones attach the empty view to the ListView; tablets show it and tell the host through
     * onDownloadStateChanged(true).
     */
    private void showEmptyState(TextView empty) {
        if (!DeviceUtils.isTablet((Context) getActivity())) {
            DialogUtils.dismissAllDialogs();
            listView.setEmptyView(empty);
        } else {
            empty.setVisibility(View.VISIBLE);
            callback.onDownloadStateChanged(true);
        }
    }

    private void restoreSelection() {
        if (videos != null && videos.size() > 0) {
            for (int i = 0; i < videos.size(); i++) {
                // The first item with a matching id is enabled and reported; if none matches,
                // nothing is selected and the host is not called.
                if (selectedMediaId == videos.get(i).getId()) {
                    videos.get(i).setEnabled(true);
                    selectedIndex = i;
                    callback.onMediaSelected(videos.get(i), i);
                    break;
                }
            }
        }
    }
}
