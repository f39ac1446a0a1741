/*
 * Tablet events screen that lays out an events list pane and a detail pane side by side, with the
 * list inside a slider that can be toggled. Pane widths are fractions of the screen width chosen
 * by orientation in selectTab. In portrait the slider icon toggles the slider by tap or horizontal
 * fling; in landscape the icon is hidden and the slider is closed. toggleSlider flips sliderOpen
 * first and the animation methods read it. Before Honeycomb a view animation runs, and
 * applySliderPosition commits the final layout params when it ends. EventsListFragment calls
 * likeEvent to put an EventGalleryDetailFragment in the detail pane.
 */
package com.briteTo.ui.events;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

public class EventsTabActivity extends BaseActivity implements EventActionListener {

    private int selectedPosition = -1;
    private int previousPosition = -1;
    /**
     * Fractions of the screen width used by selectTab and the slider animations. For example, on a
     * 1280px-wide portrait screen the list container gets (int)(1280*0.7)=896px.
     */
    private float portraitRatio = 0.7f;
    private float landscapeRatio = 0.4f;
    private float spareRatio = 0.3f;
    /**
     * Width fraction of the slider and detail container in landscape. With the list at 0.4, the
     * two panes add up to the full width.
     */
    private float tabletRatio = 0.6f;
    private LinearLayout sliderLayout;
    private ImageButton sliderIcon;
    private boolean sliderOpen = false;
    /**
     * Used only on the pre-Honeycomb path. It blocks starting another translation until the
     * running one ends and applySliderPosition clears it.
     */
    private boolean sliderAnimating;
    Animation.AnimationListener sliderAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A view animation moves only the drawing, so when it ends the animation is cleared
            // and the real layout params are set to match where the slider was drawn.
            sliderLayout.clearAnimation();
            applySliderPosition();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_social_hangout_gallary_tab);
        if (!NetworkUtils.isNetworkConnected(this)) {
            // Offline, the panes and list are set up only after the dialog's button is pressed.
            DialogUtils.showMessageDialog(this, getResources().getString(R.string.network_error), R.string.ok_text, (dialog, which) -> {
                onNewClientRequested();
                dialog.cancel();
            }, false);
        } else {
            onNewClientRequested();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        // An open slider is closed before the panes are rebuilt for the new intent.
        if (sliderOpen) {
            toggleSlider();
        }
        onNewClientRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.events_screen));
    }

    private void onNewClientRequested() {
        setPageTitle(getString(R.string.events));
        sliderLayout = (LinearLayout) findViewById(R.id.event_list_slider);
        sliderIcon = (ImageButton) findViewById(R.id.event_list_slider_icon);
        sliderIcon.setOnClickListener(this);
        // In landscape the list takes 0.4 and the detail 0.6 of the width, so both fit and the
        // toggle icon is hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sliderIcon.setVisibility(View.GONE);
        }
        // The list container is sized first (selectTab(23)) and then the detail container
        // (selectTab(24)), both for the current orientation.
        onPreviousMonth();
        sizeDetailContainer();
        attachSliderGesture();
        // The new list fragment loads the events and, being on a tablet, calls likeEvent to fill
        // the detail pane.
        FragmentNavigator.replaceFragment(this, R.id.event_list_frgmnt_container, new EventsListFragment());
    }

    private void sizeDetailContainer() {
        // parms is the slider's own params object, so the new width is written to it as well; the
        // detail container receives a copy.
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) sliderLayout.getLayoutParams();
        parms.width = selectTab(24);
        findViewById(R.id.event_detail_fragment_container).setLayoutParams(new LinearLayout.LayoutParams(parms));
        FrameLayout detailLayout = (FrameLayout) findViewById(R.id.event_detail_fragment_container);
        LinearLayout.LayoutParams detailparams = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
        // Left, top and right padding use the same dimension, and the bottom padding is 0.
        // fitSliderToScreen uses a different dimension on the right.
        detailLayout.setPadding((int) getResources().getDimension(R.dimen.iprumf_event_gallary_image_tab),
                (int) getResources().getDimension(R.dimen.iprumf_event_gallary_image_tab),
                (int) getResources().getDimension(R.dimen.iprumf_event_gallary_image_tab), 0);

    }

    private void onPreviousMonth() {
        FrameLayout framelayout = (FrameLayout) findViewById(R.id.event_gallary_frgmnt_container_parent);
        FrameLayout.LayoutParams content = (FrameLayout.LayoutParams) framelayout.getLayoutParams();
        content.width = selectTab(23);
        findViewById(R.id.event_gallary_frgmnt_container_parent).setLayoutParams(content);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape closes an open slider before hiding its icon, since after that only the back
        // key could toggle it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (sliderOpen) {
                toggleSlider();
            }
            sliderIcon.setVisibility(View.GONE);
        } else {
            sliderIcon.setVisibility(View.VISIBLE);
            // Returning to portrait shows the icon again and gives it a new gesture detector.
            attachSliderGesture();
        }
        // Both containers are resized after every orientation change, because selectTab reads the
        // current orientation.
        onPreviousMonth();
        sizeDetailContainer();
        super.onConfigurationChanged(newConfig);
    }

    // 23: width of the events list container, 24: width of the slider and detail container
    private int selectTab(int position) {
        // Any position other than 23 or 24 returns 0. For example, at 1920px landscape, 23 gives
        // (int)(1920*0.4)=768 and 24 gives (int)(1920*0.6)=1152; in portrait, 24 is the full
        // width.
        int value = 0;
        switch (position) {
            case 23:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    value = (int) (DeviceUtils.getScreenWidth(this) * landscapeRatio);
                } else {
                    value = (int) (DeviceUtils.getScreenWidth(this) * portraitRatio);
                }
                break;
            case 24:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    value = (int) (DeviceUtils.getScreenWidth(this) * tabletRatio);
                } else {
                    value = DeviceUtils.getScreenWidth(this);
                }
                break;
        }
        return value;

    }

    private void attachSliderGesture() {
        // Each call builds a new detector, and setOnTouchListener replaces the icon's previous
        // touch listener.
        GestureDetector mGestureDetector = new GestureDetector(this, new SliderGestureListener());
        findViewById(R.id.event_list_slider_icon).setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));
    }

    private class SliderGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Horizontal travel between the fling's first and last events. A leftward move of more
         * than 60 opens a closed slider, a rightward one closes an open slider, and other flings
         * are not consumed.
         */
        private final int SWIPE_THRESHOLD = 60;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean handled = false;

            if ((e1.getX() - e2.getX() > SWIPE_THRESHOLD && !sliderOpen) || (e2.getX() - e1.getX() > SWIPE_THRESHOLD && sliderOpen)) {
                handled = true;
                toggleSlider();
            }

            return handled;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Every confirmed single tap on the icon toggles the slider whatever its state.
            toggleSlider();
            return true;
        }
    }

    private void toggleSlider() {
        // The state is flipped before animating, so both animation methods act on the new value.
        sliderOpen = !sliderOpen;
        if (DeviceUtils.isHoneycombOrLater()) {
            animateSlider();
        } else {
            animateSliderLegacy();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateSlider() {
        if (sliderOpen) {
            // Opening moves the slider to x 0 and widens it to the full screen width before the
            // animation starts.
            ObjectAnimator anim = ObjectAnimator.ofFloat(sliderLayout, "x", 0);
            anim.setDuration(getResources().getInteger(R.integer.media_list_anim_duration));
            fitSliderToScreen();
            anim.start();
        } else {
            // Closing moves the slider back to the list container's width: 0.4 of the screen in
            // landscape or 0.7 in portrait, the same ratios as selectTab(23). For example, 800px
            // portrait gives x=560.
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int x = isLandscape ? (int) (DeviceUtils.getScreenWidth(this) * 0.4f)
                    : (int) (DeviceUtils.getScreenWidth(this) * 0.7f);
            ObjectAnimator anim = ObjectAnimator.ofFloat(sliderLayout, "x", x);
            anim.setDuration(getResources().getInteger(R.integer.media_list_anim_duration));
            anim.start();
        }
    }

    private void animateSliderLegacy() {
        // A toggle that arrives while a translation is running starts no new animation.
        if (!sliderAnimating) {
            Animation animation;

            if (sliderOpen) {
                // Opening slides from 0 to 0.7 of the screen width; closing slides back from there
                // to 0, after widening the slider to the full screen.
                animation = new TranslateAnimation(0, DeviceUtils.getScreenWidth(this) * 0.7f, 0, 0);
            } else {
                animation = new TranslateAnimation(DeviceUtils.getScreenWidth(this) * 0.7f, 0, 0, 0);
                fitSliderToScreen();
            }

            // The duration comes from a resource, and the listener calls applySliderPosition at
            // the end.
            animation.setDuration(getResources().getInteger(R.integer.animation_duration));
            animation.setAnimationListener(sliderAnimationListener);
            sliderLayout.startAnimation(animation);
            sliderAnimating = true;
        }
    }

    private void applySliderPosition() {
        sliderAnimating = false;
        LinearLayout.LayoutParams parameters;
        if (sliderOpen) {
            // An open slider is committed at full width with a left margin of 0.7 of the screen,
            // for example 896px at 1280px, the same point the translation ended at.
            parameters = new LinearLayout.LayoutParams(DeviceUtils.getScreenWidth(this), LayoutParams.MATCH_PARENT);
            parameters.setMargins((int) (DeviceUtils.getScreenWidth(this) * 0.7f), 0, 0, 0);
            parameters.gravity = Gravity.LEFT;
            sliderLayout.setLayoutParams(parameters);
        } else {
            // A closed slider fills its parent with no margins and is then widened to the full
            // screen width.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            sliderLayout.setLayoutParams(params);
            fitSliderToScreen();
        }
    }

    /**
     * Widens the slider to the full screen width and sets the detail padding, with the
     * right-margin dimension on the right side.
     */
    private void fitSliderToScreen() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.event_list_slider);
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) layout.getLayoutParams();
        FrameLayout detailLayout = (FrameLayout) findViewById(R.id.event_detail_fragment_container);
        LinearLayout.LayoutParams detailparams = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();

        detailLayout.setPadding((int) getResources().getDimension(R.dimen.iprumf_event_gallary_image_tab),
                (int) getResources().getDimension(R.dimen.iprumf_event_gallary_image_tab),
                (int) getResources().getDimension(R.dimen.iprumf_event_gallary_image_right_margin_tab), 0);
        parms.width = DeviceUtils.getScreenWidth(this);
        layout.setLayoutParams(parms);
    }

    @Override
    public void likeEvent(long eventId) {

        Bundle bundle = new Bundle();
        bundle.putLong("event_item_selected", eventId);

        EventGalleryDetailFragment detailFragment = new EventGalleryDetailFragment();
        detailFragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.event_detail_fragment_container, detailFragment);
    }

    @Override
    public void openDetail(long eventId, String url, String imageTitle) {
        // Same hand-off as EventsDetailActivity.openDetail, so the image screen reads the same
        // keys from either pane.
        Intent intent = new Intent(this, EventsImageDetailsActivity.class);
        Bundle detailBundle = new Bundle();
        detailBundle.putLong("event_item_selected", eventId);
        detailBundle.putString("eventImageUrl", url);
        detailBundle.putString("image_title", imageTitle);
        intent.putExtras(detailBundle);
        startActivity(intent);
    }

    @Override
    public void openUrl(String url) {
        shareImage(url);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open slider; only a back press with the slider closed leaves the
        // activity.
        if (sliderOpen) {
            toggleSlider();
        } else {
            super.onBackPressed();
        }

    }

}
