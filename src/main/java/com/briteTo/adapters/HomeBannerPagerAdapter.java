/*
 * Supplies ViewPager pages for a list of FundScheme banners, one inflated image page per entry.
 * instantiateItem picks the portrait or landscape image URL from the current orientation, sets a
 * default background by device type and orientation, shows the progress bar and passes the
 * ImageHolder to BitmapLoader to fill. The page view it returns is also the key object, which is
 * why isViewFromObject compares by identity and destroyItem removes the object as a view.
 */
package com.briteTo.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.briteTo.R;
import com.briteTo.h.model.FundScheme;
import com.briteTo.ui.home.BitmapLoader;
import com.briteTo.ui.home.ImageHolder;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;

import java.util.List;

public class HomeBannerPagerAdapter extends PagerAdapter {
    /**
     * Called with the page position when a banner image is tapped.
     */
    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /**
     * Held by reference, so getCount follows the list's current size.
     */
    private List<FundScheme> banners;
    private LayoutInflater inflater;
    private Context context;
    private OnBannerClickListener listener;

    public HomeBannerPagerAdapter(Activity activity, List<FundScheme> listItem, OnBannerClickListener l) {
        context = activity;
        inflater = activity.getLayoutInflater();
        banners = listItem;
        listener = l;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageHolder imageHolder = new ImageHolder();
        String imgUrl;
        boolean isLand;
        String tag;

        View parentView = inflater.inflate(R.layout.home_banner_image, container, false);
        FundScheme banner = banners.get(position);

        imageHolder.image = (ImageView) parentView.findViewById(R.id.home_banner_img);
        imageHolder.progress = (ProgressBar) parentView.findViewById(R.id.home_banner_img_progress_bar);

        // Portrait is the default; in landscape both the URL and the tag are replaced.
        imgUrl = banner.getImagePortrait();
        isLand = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand) {
            imgUrl = banner.getImageLandscape();
            tag = "AdBanner_Landscape";
        } else {
            tag = "AdBanner_Portrait";
        }
        int bg;
        // Tablets get a background that matches the orientation, while phones use one background
        // for both.
        if (DeviceUtils.isTablet(context)) {
            if (isLand)
                bg = R.drawable.tablet_default_banner_background_landscape;
            else
                bg = R.drawable.tablet_default_banner_background_portrait;
        } else {
            bg = R.drawable.default_banner_background;
        }
        imageHolder.image.setBackgroundResource(bg);
        // The spinner is made visible before BitmapLoader.display receives the holder that
        // contains it.
        imageHolder.progress.setVisibility(View.VISIBLE);

        AppLogger.debug("TAG", tag);
        // The lambda captures this page's position, so the listener learns which banner was
        // tapped.
        imageHolder.image.setOnClickListener(view -> listener.onBannerClick(position));

        // The loader gets the banner id, the chosen URL and tag, the last update value and the
        // orientation flag.
        BitmapLoader.INSTANCE.display(context, banner.getId(), imgUrl, imageHolder,
                tag, banner.getLastUpdate(), isLand);

        parentView.setTag(position);

        // PagerAdapter expects instantiateItem to add the page itself, since inflate was called
        // with attachToRoot false.
        container.addView(parentView);

        return parentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
