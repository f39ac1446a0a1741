/*
 * Loads the events list from DataRepository and shows it in a RecyclerView, or shows an empty view
 * when nothing comes back. Behaviour splits on DeviceUtils.isTablet. On phones the host activity
 * must implement EventSelectListener, and a tap opens the event through it. On tablets the host is
 * used as EventActionListener, and after loading the first event is opened automatically, or
 * likeEvent(0) is called when the list is empty. A local "event_update" broadcast, registered only
 * between onStart and onStop, reloads the list on phones.
 */
package com.briteTo.ui.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.adapters.EventsAdapter;
import com.briteTo.adapters.EventsAdapter.OnItemClickListener;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.model.DownloadTask;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;

import java.util.ArrayList;

public class EventsListFragment extends BaseFragment implements OnItemClickListener {

    private RecyclerView recyclerView;
    private EventSelectListener listener;
    private EventsAdapter adapter;
    /**
     * Only one of listener and tabCallback is set, depending on the device type, and the other
     * stays null. Every call site therefore checks isTablet before choosing one.
     */
    private EventActionListener tabCallback;
    /**
     * Replaced as a whole by each fetch. onItemClick indexes it by adapter position, so it must be
     * the same list the adapter was built from.
     */
    private ArrayList<DownloadTask> events;
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The tablet check means this receiver never reloads the list on a tablet, even though
            // it is registered there too.
            if ("event_update".equals(intent.getAction()) && !(DeviceUtils.isTablet(getActivity()))) {
                refreshEvents();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.social_hangouts_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast here, so an activity that lacks the needed interface fails as soon as
        // this fragment is attached.
        if (DeviceUtils.isTablet(getActivity())) {
            tabCallback = asEventListener(getActivity());
        } else {
            listener = asListener(getActivity());
        }
        // Fetching here, after the listeners are set, lets the result callback navigate through
        // them.
        refreshEvents();
    }

    protected EventSelectListener asListener(Object context) {
        try {
            return (EventSelectListener) context;
        } catch (ClassCastException ex) {
            // Rethrown with the host's class name so the failure shows which activity lacks the
            // interface.
            throw new ClassCastException(context.getClass().getName() + " must implement " + EventSelectListener.class.getName());
        }
    }

    private void refreshEvents() {
        fetchEvents();
    }

    private void bindEventList() {
        // The fetch result can arrive after the view or activity is gone; binding is then skipped.
        if (getView() == null || getActivity() == null) {
            return;
        }

        recyclerView = (RecyclerView) getView().findViewById(R.id.events_list_recyclerview);
        // A null or empty list hides the RecyclerView and shows empty_event_view. Each non-empty
        // load builds a new adapter and layout manager.
        if (this.events != null && events.size() > 0) {
            adapter = new EventsAdapter(events, this, getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            recyclerView.setVisibility(View.GONE);
            getView().findViewById(R.id.empty_event_view).setVisibility(View.VISIBLE);
        }
    }

    private void fetchEvents() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        DataRepository.getInstance(getActivity()).loadEvents(new ResultListener() {
            @Override
            public <T> void onResult(final ApiResult<T> result) {
                // The dialog is dismissed before binding, so it closes even when binding returns
                // early.
                DialogUtils.dismissAllDialogs();
                events = (ArrayList<DownloadTask>) result.getData();
                bindEventList();
                if (getActivity() != null) {
                    if (DeviceUtils.isTablet(getActivity())) {
                        // On a tablet the detail pane is filled at once: with the first event if
                        // that item is non-null, or through likeEvent(0) when there are no events.
                        // A null first item leaves the pane unchanged.
                        if (events != null && events.size() > 0) {
                            if (events.get(0) != null) {
                                onEventClicked(events.get(0), 0);
                            }
                        } else {
                            tabCallback.likeEvent(0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, final int position) {

        DownloadTask item = events.get(position);
        // The highlight moves to the tapped row before navigation starts.
        adapter.setSelectedPosition(position);
        onEventClicked(item, position);

    }

    /**
     * An item with isSelected true first sends updateEventLike with false. Only when that result
     * arrives is the flag cleared, the adapter refreshed and navigation done. An unselected item
     * navigates at once: on a tablet through tabCallback.likeEvent(id), on a phone through
     * listener.onEventSelected(id, title).
     */
    private void onEventClicked(DownloadTask item, int position) {
        if (item != null) {
            if (item.isSelected()) {
                DataRepository.getInstance(getActivity()).updateEventLike(new ResultListener() {
                    @Override
                    public <T> void onResult(final ApiResult<T> result) {
                        // position indexes the events list as it is when the result arrives, not
                        // the list that existed at the tap.
                        events.get(position).setSelected(false);
                        adapter.refreshItems();
                        if (!(DeviceUtils.isTablet(getActivity()))) {
                            listener.onEventSelected(item.getId(), item.getTitle());

                        } else {
                            tabCallback.likeEvent(item.getId());

                        }
                    }
                }, item.getId(), false);
            } else {
                if (!(DeviceUtils.isTablet(getActivity()))) {
                    listener.onEventSelected(item.getId(), item.getTitle());
                } else {
                    tabCallback.likeEvent(item.getId());
                }
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerRefreshReceiver();
    }

    /**
     * The receiver is registered in onStart and removed in onStop, so updates broadcast while the
     * fragment is stopped are not received.
     */
    private void registerRefreshReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("event_update");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onStop();
    }

    /**
     * Contract for phone hosts: receives the tapped event's id and title.
     */
    public interface EventSelectListener {
        void onEventSelected(long eventId, String title);
    }

}
