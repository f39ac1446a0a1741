/*
 * Pairs an image view with the progress bar that BitmapLoader hides once loading ends.
 */
package com.briteTo.ui.home;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class ImageHolder {
    public ImageView image;
    public ProgressBar progress;

    public ImageHolder() {
    }

}
