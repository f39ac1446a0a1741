/*
 * Fills a WebView with About Us HTML fetched through DataRepository, after enabling JavaScript and
 * a default WebChromeClient. On tablets it also sizes the scrolling container so that it sits
 * between two corner images. This happens when the activity is created and again whenever a
 * configuration change is delivered, and layoutDisclaimer reads the current screen size each time.
 */
package com.briteTo.ui.about;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.ScreenUtils;

public class AboutFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.fragment_about_us,
				container, false);
		return layoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (ScreenUtils.isTablet(getActivity())) {
			layoutDisclaimer();
		}
		final WebView webView = (WebView) getView().findViewById(
				R.id.aboutus_webview);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);

		DataRepository dataRepository = DataRepository.getInstance(getActivity()
		        .getApplicationContext());
		dataRepository.loadAboutUs(new ResultListener() {

            @Override
            public <T> void onResult(ApiResult<T> result) {
                // The load is asynchronous, so if the fragment has lost its activity or view by
                // the time it finishes, the result is dropped instead of touching a detached
                // WebView.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    String contentData = (String) result.getData();
                    webView.loadDataWithBaseURL(null, contentData, "text/html",
                            "utf-8", null);
                }
            }
        });
		
		
		super.onActivityCreated(savedInstanceState);
	}
    
	private void layoutDisclaimer() {
		ScrollView container = (ScrollView) getView().findViewById(
				R.id.about_webview_container);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		Bitmap topImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.about_disclaimer_left_top_end);
		Bitmap bottomImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.about_disclaimer_right_bottom_end);
		
		int commonMargin = (int) getResources().getDimension(R.dimen.iprumf_common_margin);
		// Margins are half of each image's size plus the common margin, except the bottom margin,
		// which uses the full bottom image height. For example, a 200x100 top image, a 300x80
		// bottom image and a margin of 10 give left 110, top 60, right 160 and bottom 90, so the
		// container is the screen width minus 270 and the screen height minus 150.
		int lTopImgLen = topImg.getWidth() / 2 + commonMargin;
		int topImgHt = topImg.getHeight() / 2 + commonMargin;
		int rBottomImgLen = bottomImg.getWidth() / 2 + commonMargin;
		int bottomImgHt = bottomImg.getHeight() + commonMargin;
		params.width = ScreenUtils.getScreenWidth(getActivity())
				- (lTopImgLen + rBottomImgLen);
		params.height = ScreenUtils.getScreenHeight(getActivity())
				- (topImgHt + bottomImgHt);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(lTopImgLen, topImgHt, rBottomImgLen, bottomImgHt);
		container.setLayoutParams(params);
		// Resets the scroll to the top after the resize.
		container.scrollTo(0, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (ScreenUtils.isTablet(getActivity())) {
			layoutDisclaimer();
		}
		super.onConfigurationChanged(newConfig);
	}
	
}
