package com.briteTo.ui.events;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.f.a.b.a.b_2;
import com.briteTo.R;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.imagezoom.ImageViewTouch;

/**
 * Shows one zoomable image whose URL comes from the "eventImageUrl" argument. The host activity
 * must implement ImageDetailListener.
 */
public class EventImageDetailFragment extends BaseFragment {

	private ImageDetailListener listener;
	private String imageUrl;
	private TextView noImageText;
	private com.f.a.b.c_2 displayOptions;
	private ImageViewTouch imageView;
	private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// The display options are built here so they already exist when initViews loads the image
    	// in onActivityCreated.
    	buildDisplayOptions();
        return inflater.inflate(R.layout.fragment_social_hangout_image_detail, container, false);
    }

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws a ClassCastException naming the activity if the host does not implement
        // ImageDetailListener.
        listener = castListener(getActivity());
        initViews();
    }
    
    protected ImageDetailListener castListener(Object activity){
        try {
            return (ImageDetailListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + ImageDetailListener.class.getName());
        }
    }
    
    private void initViews(){
    	if(getView()==null){
    		return;
    	}
		imageView = (ImageViewTouch) getView().findViewById(R.id.event_image_detail);
		noImageText = (TextView) getView().findViewById(R.id.no_image_found);
		progressBar = (ProgressBar) getView().findViewById(R.id.img_load_progress);
    	// Arguments must be present here, because getArguments() is dereferenced without a check.
    	imageUrl = getArguments().getString("eventImageUrl");
	    	imageView.setDisplayType(com.imagezoom.a_2.a_3.FIT_TO_SCREEN);
		loadImage(imageView, imageUrl);
    }
    
	private void loadImage(final android.widget.ImageView view, String imageUrl){
		com.f.a.b.d_2.a().a(imageUrl, view, displayOptions, new com.f.a.b.f.a_2() {
			
			// loading started
			@Override
			public void a(String uri, View target) {
				progressBar.setVisibility(View.VISIBLE);
			}
			
			// loading failed
			@Override
			public void a(String uri, View target, b_2 reason) {
				// On failure, the image is replaced by the no-image text. If the device is also
				// offline, a dialog appears whose OK button closes the host activity.
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				noImageText.setVisibility(View.VISIBLE);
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
			public void a(String uri, View target, Bitmap bitmap) {
				progressBar.setVisibility(View.GONE);
			}
			
			// loading cancelled
			@Override
			public void b(String uri, View target) {
				
			}
		});
	}
	
	private void buildDisplayOptions(){
		displayOptions = new com.f.a.b.c_2.a_2()
		.b(true)
		.a(true)
		.a(com.f.a.b.a.d_2.EXACTLY)
		.a(new com.f.a.b.c.b_2(300)).a();
	}
	
	/**
	 * An empty type that castListener only uses to require a particular host activity.
	 */
	public interface ImageDetailListener{
		
	}

}
