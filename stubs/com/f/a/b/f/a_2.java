// Stand-in for Universal Image Loader's SimpleImageLoadingListener (shortened name com.f.a.b.f.a_2): a
// com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener whose callbacks go by their shortened names.
package com.f.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class a_2 extends SimpleImageLoadingListener {
    /** onLoadingStarted */
    public void a(String imageUri, View view) {
    }

    /** onLoadingFailed */
    public void a(String imageUri, View view, com.f.a.b.a.b_2 failReason) {
    }

    /** onLoadingComplete */
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    /** onLoadingCancelled */
    public void b(String imageUri, View view) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, new com.f.a.b.a.b_2(failReason));
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        b(imageUri, view);
    }
}
