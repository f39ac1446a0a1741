/*
 * Loads disclaimer HTML from DataRepository into a JavaScript-enabled WebView. On tablets the
 * surrounding ScrollView is sized and placed from the screen size, two corner drawables and a
 * common margin. This happens both when the activity is created and on each configuration change.
 */
package com.briteTo.ui.disclaimer;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.utils.DeviceUtils;

public class DisclaimerFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Assign rootview
		return inflater.inflate(R.layout.fragment_disclaimer, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// adjustLayout reads views through getView, which is available here because onCreateView
		// has already returned the layout.
		if(DeviceUtils.isTablet(getActivity())) {
			adjustLayout();
		}
		final WebView webView = (WebView) getView().findViewById(R.id.disclaimer_webview);
		webView.setWebChromeClient(new WebChromeClient() {

        });
		webView.getSettings().setJavaScriptEnabled(true);

        DataRepository.getInstance(getActivity().getApplicationContext()).loadDisclaimer(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                // The result arrives asynchronously and is dropped if the fragment has lost its
                // activity or view by then.
                if(getActivity() != null && getView() != null) {
                    if(result != null && result.getData() != null) {
                        String disclaimer = (String) result.getData();
                        // A null base URL loads the string as inline UTF-8 HTML.
                        webView.loadDataWithBaseURL(null, disclaimer, "text/html", "utf-8", null);
                    }
                }
            }
        });

		super.onActivityCreated(savedInstanceState);
	}
	
	private void adjustLayout() {
		ScrollView scrollView = (ScrollView) getView().findViewById(R.id.disclaimer_webview_container);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
    	Bitmap leftTop = BitmapFactory.decodeResource(getResources(), R.drawable.about_disclaimer_left_top_end);
    	Bitmap rightBottom = BitmapFactory.decodeResource(getResources(), R.drawable.about_disclaimer_right_bottom_end);

    	int margin = (int) getResources().getDimension(R.dimen.iprumf_common_margin);
    	// Left, top and right margins use half the corner image size plus the common margin, while
    	// the bottom uses the full image height; e.g. with 40-pixel and 60-pixel square images and
    	// a 10-pixel margin the margins are 30, 30, 40 and 70.
    	int leftMargin = (leftTop.getWidth() / 2) + margin; 
    	int topMargin = (leftTop.getHeight() / 2) + margin;
    	int rightMargin = (rightBottom.getWidth() / 2) + margin; 
    	int bottomMargin = (rightBottom.getHeight()) + margin;
    	// Width and height are the screen size minus both opposing margins, so on an 800 by 1280
    	// screen with those margins the box is 730 by 1180.
    	layoutParams.width = DeviceUtils.getScreenWidth(getActivity()) - (leftMargin + rightMargin);
    	layoutParams.height = DeviceUtils.getScreenHeight(getActivity()) - (topMargin + bottomMargin);
    	layoutParams.gravity = Gravity.CENTER_VERTICAL; 
    	layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    	scrollView.setLayoutParams(layoutParams);
    	scrollView.scrollTo(0, 0);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The screen width and height read in adjustLayout can change with the configuration, so
		// the box is recomputed here on tablets.
		if(DeviceUtils.isTablet(getActivity())) {
			adjustLayout();
		}
		super.onConfigurationChanged(newConfig);
	}
}
