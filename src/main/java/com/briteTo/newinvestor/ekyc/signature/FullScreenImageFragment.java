/*
 * Shows the image at a Uri argument across the screen and goes back when the root layout is
 * tapped. Disk and memory caching are both off, so a file rewritten at the same Uri is loaded
 * fresh each time.
 */
package com.briteTo.newinvestor.ekyc.signature;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.briteTo.R;
import com.briteTo.databinding.FullScreenImageBinding;
import com.briteTo.ui.common.BaseFragment;

public class FullScreenImageFragment extends BaseFragment {
    private FullScreenImageBinding binding;

    /**
     * The Uri travels in the arguments under "URI", so it survives fragment recreation.
     */
    public static FullScreenImageFragment newInstance(Uri imageUri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("URI", imageUri);

        FullScreenImageFragment page = new FullScreenImageFragment();
        page.setArguments(bundle);

        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_full_screen_image_fragment, container, false);

        Uri imageUri = getArguments().getParcelable("URI");

        RequestOptions options = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(this).load(imageUri).apply(options).into(binding.imageView);

        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands off to the activity's back handling rather than removing the fragment
                // itself.
                getActivity().onBackPressed();
            }
        });

        return binding.getRoot();
    }
}
