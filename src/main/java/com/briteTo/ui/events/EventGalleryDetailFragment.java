/*
 * Shows the images of one event in a vertical list with pull-to-refresh, likes and sharing. Once
 * the activity exists, the event id is read from the fragment arguments and the first load starts
 * behind a progress dialog. Later loads come from the swipe gesture and end by stopping its
 * spinner. Each load replaces galleryItems and builds a new adapter, and every adapter callback
 * indexes that list by position. Clicks and shares go to the host through GalleryListener on
 * phones and EventActionListener on tablets, using the same tablet check that chose which listener
 * to set.
 */
package com.briteTo.ui.events;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.adapters.GalleryAdapter;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.model.DownloadEntry;
import com.briteTo.h.model.LikeStatus;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

public class EventGalleryDetailFragment extends BaseFragment implements GalleryAdapter.GalleryItemListener{

	/**
	 * Set only on phones; it stays null on tablets, where eventListener is used instead.
	 */
	private GalleryListener galleryListener;
	/**
	 * Set only on tablets; null on phones.
	 */
	private EventActionListener eventListener;
	private static final String logTag = EventGalleryDetailFragment.class.getSimpleName();
	/**
	 * Replaced as a whole by each load; adapter positions index into this list.
	 */
	private ArrayList<DownloadEntry> galleryItems;
	
	/**
	 * Stays 0 when there are no arguments and is -1 when the arguments lack the key; either value
	 * is still sent to loadImageInfo.
	 */
	private long eventId;
	private String eventTitle;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.social_hangout_gallery_details_fragment, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The click and share handlers repeat this check, so they always call whichever listener
        // was set here.
        if(!ScreenUtils.isTablet((Context) getActivity())){
        	galleryListener = castListener(getActivity());
        }else{
        	eventListener = asEventListener(getActivity());
        }
        // Runs last because it starts the first load, whose callback builds views from getView().
        readArguments();
    }
    
	private void readArguments() {
		Bundle args = getArguments();
		if(args!=null){
			eventId = args.getLong("event_item_selected", -1L);
			eventTitle = args.getString("eventTitle", "");
		}
		AppLogger.error(logTag, "selected event : "+eventId);
		loadGallery(false);
	}
	

        /**
         * A host that does not implement GalleryListener fails here with a ClassCastException
         * naming the activity class, rather than on the first click.
         */
        protected GalleryListener castListener(Object activity){
            try {
                return (GalleryListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.getClass().getName()
                        + " must implement " + GalleryListener.class.getName());
            }
        }
	
	private void loadGallery(final boolean refresh){
		
		if(!refresh){
			// Only the first load shows a blocking dialog; refreshes rely on the swipe spinner.
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
		}
		DataRepository.getInstance(getActivity()).loadImageInfo(eventId, new ResultListener() {

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onResult(ApiResult<T> result) {
				Log.e("DATA TEST", "response"+result.getRequestType());
				// The unchecked cast requires the data to be an ArrayList of DownloadEntry; a null
				// result makes setupGallery show the empty view.
				galleryItems = (ArrayList<DownloadEntry>) result.getData();
				
				if(!refresh){
					// On the first load the gallery is built before the dialog is dismissed; on
					// refresh the spinner is stopped first.
					setupGallery();
					DialogUtils.dismissAllDialogs();
				}else{
					hideRefreshing();
					setupGallery();
				}
				
			}
		}, refresh);
	}
	
	private void setupGallery(){
		// The result can arrive after the fragment has left its activity or lost its view; then
		// nothing is touched.
		if(getActivity() == null || getView() == null){
			return;
		}

		refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.event_img_getail_swiperefresh);
		// A null or empty list hides the swipe layout and shows the empty view, returning before
		// the refresh listener is attached.
		if(galleryItems == null || galleryItems.size() == 0){
			refreshLayout.setVisibility(View.GONE);
			getView().findViewById(R.id.empty_event_detail).setVisibility(View.VISIBLE);
			return;
		}
		recyclerView = (RecyclerView)getView().findViewById(R.id.event_gallery_detail_recyclerview);
		// A new adapter is created on every call, so a refresh rebuilds the list from the newly
		// loaded items.
		recyclerView.setAdapter(new GalleryAdapter(galleryItems, this, getActivity()));
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		refreshLayout.setOnRefreshListener(() ->
				refreshGallery()
		);
	}
	
	private void refreshGallery(){
		
		// isRefreshing() reports whether the layout is already refreshing
		if(!refreshLayout.isRefreshing()){
			refreshLayout.setRefreshing(true);
		}
		// Passing true skips the progress dialog and makes the callback stop the spinner.
		loadGallery(true);
	}
	
	private void hideRefreshing(){
		// refreshLayout has been set by setupGallery, which attaches the only listener that starts
		// a refresh.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onGalleryItemClick(View v, int position) {
		// The entry's size, local path and URL are passed as the id, title and URL arguments of
		// openDetail.
		DownloadEntry item = galleryItems.get(position);
		if(!ScreenUtils.isTablet((Context) getActivity())){
			galleryListener.openDetail(item.getSize(), item.getLocalPath(), item.getUrl());
		}else{
			eventListener.openDetail(item.getSize(), item.getLocalPath(), item.getUrl());
		}
	}

	@Override
	public void onLikeClicked(int position) {
            AppLogger.debug(logTag, " Like clicked...");
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                // A like is only sent when a network is available; otherwise a network error
                // dialog appears and the entry is left unchanged.
                submitLike(position, true);
            } else {
                DialogUtils.showNetworkError((Context) getActivity());
            }
	}


	@Override
	public void onShareClicked(int position) {
		// The entry's local path, not its URL, is handed to openUrl.
		String url = galleryItems.get(position).getLocalPath();
		if(!ScreenUtils.isTablet((Context) getActivity())){
			galleryListener.openUrl(url);
		}else{
			eventListener.openUrl(url);
		}
	}
        
        /**
         * Sends a like for the entry at position. If the LikeStatus is non-null, the entry is
         * marked completed, the new like count is stored as its downloaded count, and the adapter is told
         * about that one position.
         */
        private void submitLike(final int position, final boolean val){
            // The only call passes val as true. The callback looks up the entry again by position
            // when the result arrives.
            DownloadEntry item = galleryItems.get(position);
            if(item!=null){
                DataRepository.getInstance(getActivity()).submitLike(new ResultListener() {
                    @Override
                    public <T> void onResult(ApiResult<T> result) {
                        AppLogger.debug(logTag, "Like submitted successfully");
                        LikeStatus status = (LikeStatus) result.getData();
                        if(status !=null){
                            galleryItems.get(position).setCompleted(true);
                            galleryItems.get(position).setDownloaded((int) status.getLikeCount());
                            recyclerView.getAdapter().notifyItemChanged(position);
                        }
                    }
                }, item.getSize(), val);
            }
        }
	
	/**
	 * Contract a phone host must implement; castListener enforces it in onActivityCreated.
	 */
	public interface GalleryListener{
		void openDetail(long imgId, String imageTitle,  String url);
		void openUrl(String url);
	}
}
