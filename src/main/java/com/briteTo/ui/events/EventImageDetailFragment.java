/*
 * Shows one event image in a zoomable view, loading it from the URL passed in the arguments under
 * eventImageUrl. Display options are built when the view is inflated; once the activity exists,
 * the views are looked up and the load starts. Load callbacks drive a progress bar and, on
 * failure, replace the image with a no-image text. When the failure happens while offline, a
 * dialog is added whose button closes the activity.
 */
package com.briteTo.ui.events;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briteTo.R;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.imagezoom.ImageViewTouch;

public class EventImageDetailFragment extends BaseFragment {

	/**
	 * Set by the cast in onActivityCreated, so the host activity must implement
	 * ImageDetailListener.
	 */
	private ImageDetailListener listener;
	/**
	 * Null until initViews has read the arguments; getImageUrl returns it as is.
	 */
	private String imageUrl;
	private TextView noImageText;
	private DisplayImageOptions displayOptions;
	private ImageViewTouch imageView;
	private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Built before inflation so displayOptions is ready when initViews starts the load.
    	buildDisplayOptions();
        return inflater.inflate(R.layout.fragment_social_hangout_image_detail, container, false);
    }

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener = castListener(getActivity());
        initViews();
    }
    
    /**
     * A host that does not implement ImageDetailListener fails here with a ClassCastException
     * naming its class.
     */
    protected ImageDetailListener castListener(Object activity){
        try {
            return (ImageDetailListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + ImageDetailListener.class.getName());
        }
    }
    
    private void initViews(){
    	// Without a view there is nothing to load into.
    	if(getView()==null){
    		return;
    	}
		imageView = (ImageViewTouch) getView().findViewById(R.id.event_image_detail);
		noImageText = (TextView) getView().findViewById(R.id.no_image_found);
		progressBar = (ProgressBar) getView().findViewById(R.id.img_load_progress);
    	// Requires arguments to be set; a missing key gives a null URL, which goes to the image
    	// loader unchanged.
    	imageUrl = getArguments().getString("eventImageUrl");
	    	imageView.setDisplayType(com.imagezoom.a_2.a_3.FIT_TO_SCREEN);
		loadImage(imageView, imageUrl);
    }
    
	private void loadImage(final android.widget.ImageView view, String imageUrl){
		ImageLoader.getInstance().displayImage(imageUrl, view, displayOptions, new SimpleImageLoadingListener() {
			
			// loading started
			@Override
			public void onLoadingStarted(String uri, View target) {
				progressBar.setVisibility(View.VISIBLE);
			}
			
			// loading failed
			@Override
			public void onLoadingFailed(String uri, View target, FailReason reason) {
				// Works on the imageView field, which is the same view initViews passed to
				// loadImage.
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				noImageText.setVisibility(View.VISIBLE);
				// The offline dialog only appears while the fragment still has an activity; its
				// button finishes that activity, then cancels the dialog.
				if(getActivity() != null && !NetworkUtils.isNetworkConnected(getActivity())){
					DialogUtils.showMessageDialog(getActivity(), getActivity().getResources().getString(R.string.network_error), 
							R.string.ok_text, (dialog, which) -> {
								getActivity().finish();
								dialog.cancel();
							}, false);
					}
			}
			
			// loading complete
			@Override
			public void onLoadingComplete(String uri, View target, Bitmap bitmap) {
				// Success only hides the progress bar.
				progressBar.setVisibility(View.GONE);
			}
			
			// loading cancelled
			@Override
			public void onLoadingCancelled(String uri, View target) {
				
			}
		});
	}
	
	/**
	 * Images are cached in memory and on disk, scaled EXACTLY and faded in over 300 ms.
	 */
	private void buildDisplayOptions(){
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	public interface ImageDetailListener{
		
	}

}
