/*
 * Camera screen for photographing a signature. It checks or requests camera permission and runs a
 * Fotoapparat preview while resumed. On capture it rotates the bitmap, crops it to the rectangle
 * the mask view shows and writes it as JPEG to a fixed file in app storage. Rotation runs in one
 * AsyncTask, and cropping and saving run in a second one started from the first one's UI-thread
 * result. The host activity, if it implements CameraListener, is told when the user closes the
 * screen or a save succeeds; a failed save shows a message instead.
 */
package com.briteTo.newinvestor.ekyc.signature;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.briteTo.R;
import com.briteTo.databinding.SignatureCameraFragmentBinding;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.e.c.d_2;
import io.fotoapparat.e.c.h;
import io.fotoapparat.photo.BitmapPhoto;
import io.fotoapparat.result.PendingResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraFragment extends BaseFragment {
    private SignatureCameraFragmentBinding binding;
    private Fotoapparat camera;
    private CameraListener listener;
    /**
     * Gates camera start and stop. It stays false until the check or the permission result
     * confirms access.
     */
    private boolean permissionGranted;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof CameraListener)
            this.listener = (CameraListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.ekyc_signature_image_camera_fragment, container, false);

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            permissionGranted = true;
        }

        binding.captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until onSaved dismisses all dialogs.
                DialogUtils.showProgressDialog(getActivity(), R.string.str_processing);

                capturePhoto();
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onCancel();
            }
        });

        // The camera is built whether or not permission is granted, but onResume starts it only
        // when permissionGranted is true.
        camera = Fotoapparat
                .with(getContext())
                .into(binding.cameraView)
                .a(h.a())
                .c(d_2.b())
                .b(io.fotoapparat.e.c.b_2.b())
                .build();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The permission result sets the flag but does not start the camera itself.
        if (permissionGranted)
            camera.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (permissionGranted)
            camera.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denial shows a message whose button finishes the whole activity, so the flow cannot go
        // on without camera access.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
            } else {
                new AppDialog(getContext())
                        .setMessage(R.string.ekyc_camera_permission_required)
                        .setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Same path the activity reads, so each capture overwrites the previous image.
     */
    private File getSignatureFile() {
        return new File(getActivity().getFilesDir(), "signature_image");
    }

    private void capturePhoto() {
        camera.takePicture()
                .toBitmap()
                .whenAvailable(new PendingResult.Callback<BitmapPhoto>() {
                    @Override
                    public void onResult(final BitmapPhoto photo) {
                        final Bitmap photoBitmap = photo.bitmap;
                        // The bitmap is turned by 360 minus the reported rotation. Example: a
                        // photo reported at 90 degrees is rotated by 270.
                        final int rotation = 360 - photo.rotationDegrees;

                        new AsyncTask<Void, Void, Bitmap>() {
                            @Override
                            protected Bitmap doInBackground(Void... aVoid) {
                                return TransformationUtils.rotateImage(photoBitmap, rotation);
                            }

                            @Override
                            protected void onPostExecute(Bitmap bmp) {
                                startCrop(bmp);
                            }

                            protected void startCrop(Bitmap bitmap) {
                                // The rotated bitmap's height and then its width are passed,
                                // matching getCropRect's parameter order.
                                Rect cropRect = binding.signatureMaskView.getCropRect(bitmap.getHeight(), bitmap.getWidth());
                                new ImageSaveTask(bitmap, cropRect).execute();
                            }
                        }.execute();
                    }
                });
    }

    /**
     * Crops the bitmap to cropRect and saves it. If the file is over 500 KB it saves again scaled
     * to 560x315, which is exactly 16:9. It returns a content Uri for the file, or null when
     * writing could not start.
     */
    private class ImageSaveTask extends AsyncTask<Void, Void, Uri> {
        private File imageFile;
        private Bitmap bitmap;
        private Rect cropRect;
        private boolean saveFailed;

        ImageSaveTask(Bitmap bitmap, Rect cropRect) {
            this.bitmap = bitmap;
            this.cropRect = cropRect;
            this.imageFile = getSignatureFile();
        }

        @Override
        protected Uri doInBackground(Void... values) {
            Bitmap croppedImage = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            compressToFile(croppedImage);
            if (saveFailed)
                return null;

            // 500 * 1024 is 512000 bytes, and a file at or below that size is used as is.
            if (imageFile.length() <= 500 * 1024)
                return FileProvider.getUriForFile(getContext(), "com.briteTo.provider", imageFile);

            // Too large: save again at a fixed smaller size
            Bitmap smallerCroppedImage = Bitmap.createScaledBitmap(croppedImage, 560, 315, true);
            // The second write replaces the first file. If it cannot be opened either, the task
            // returns null.
            compressToFile(smallerCroppedImage);
            if (saveFailed)
                return null;

            return FileProvider.getUriForFile(getContext(), "com.briteTo.provider", imageFile);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            onSaved(uri);
        }

        /**
         * Writes JPEG at quality 85, replacing the file's previous contents. Open failures set
         * saveFailed; close failures are swallowed.
         */
        private void compressToFile(Bitmap bmp) {
            FileOutputStream stream = null;

            try {
                stream = new FileOutputStream(imageFile);
                // Only a failed open sets saveFailed; the result of compress is not examined.
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            } catch (FileNotFoundException e) {
                saveFailed = true;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        /**
         * Runs on the UI thread and recycles the rotated source bitmap. The Uri is not passed to
         * the listener, since the activity reads the fixed file itself.
         */
        protected void onSaved(Uri uri) {
            bitmap.recycle();

            DialogUtils.dismissAllDialogs();

            if (uri == null) {
                showMessageResId(R.string.ekyc_camera_saving_failed);
            } else {
                if (listener != null)
                    listener.onImageCaptured();
            }
        }
    }

    /**
     * Implemented by the host activity and picked up in onAttach.
     */
    public interface CameraListener {
        void onCancel();

        void onImageCaptured();
    }
}
