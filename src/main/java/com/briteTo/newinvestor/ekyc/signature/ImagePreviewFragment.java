/*
 * Previews the saved signature image and forwards the user's choice to the host activity through
 * PreviewListener. Close and recapture both ask for the camera, and done confirms the image. The
 * host is picked up in onAttach only if it implements the interface; otherwise the buttons do
 * nothing. The image comes from the Uri argument set by newInstance.
 */
package com.briteTo.newinvestor.ekyc.signature;

import android.content.Context;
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
import com.briteTo.databinding.SignaturePreviewFragmentBinding;
import com.briteTo.ui.common.BaseFragment;

public class ImagePreviewFragment extends BaseFragment {
    private SignaturePreviewFragmentBinding binding;
    private PreviewListener listener;

    public static ImagePreviewFragment newInstance(Uri imageUri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("URI", imageUri);

        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PreviewListener)
            this.listener = (PreviewListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.ekyc_signature_image_preview_fragment, container, false);

        Uri imageUri = getArguments().getParcelable("URI");

        // Both caches are off because the image file keeps the same name across captures, so a
        // cached copy would show the previous signature.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Glide.with(this)
                .load(imageUri)
                .apply(options)
                .into(binding.imageView);

        // Close reports onRetake, which the activity routes to the same camera action as
        // recapture.
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onRetake();
            }
        });

        binding.recaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBackToCamera();
            }
        });

        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onConfirm();
            }
        });

        return binding.getRoot();
    }

    /**
     * Implemented by the host activity, which decides what each choice does.
     */
    public interface PreviewListener {
        void onRetake();

        void onBackToCamera();

        void onConfirm();
    }
}
