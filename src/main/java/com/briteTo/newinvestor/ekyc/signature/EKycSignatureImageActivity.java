/*
 * Hosts the signature capture flow in one container, switching between the camera and a preview of
 * the saved file, and returns that file's content Uri to its caller. When the camera fragment
 * reports a saved image, the activity shows a preview built from the same fixed file. Retake and
 * back-to-camera in the preview both show the camera again, and confirming finishes with
 * RESULT_OK. Closing the camera finishes without setting a result.
 */
package com.briteTo.newinvestor.ekyc.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.briteTo.R;

import java.io.File;

public class EKycSignatureImageActivity extends AppCompatActivity implements ImagePreviewFragment.PreviewListener, CameraFragment.CameraListener {
    private static final String TAG = EKycSignatureImageActivity.class.getSimpleName();

    public static Intent newIntent(Context context) {
        return new Intent(context, EKycSignatureImageActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.ekyc_signature_camera_activity);

        // Only on first creation. After recreation the fragment manager restores whichever
        // fragment was showing.
        if (savedInstanceState == null) {
            showCamera();
        }
    }

    private void showPreview() {
        Uri imageUri = FileProvider.getUriForFile(this, "com.briteTo.provider", getSignatureFile());
        ImagePreviewFragment imagePreviewFragment = ImagePreviewFragment.newInstance(imageUri);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, imagePreviewFragment)
                .commit();
    }

    /**
     * Uses add rather than replace, so the new camera fragment is placed over whatever the
     * container already holds.
     */
    private void showCamera() {
        CameraFragment cameraFragment = new CameraFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, cameraFragment)
                .commit();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onImageCaptured() {
        showPreview();
    }

    @Override
    public void onRetake() {
        onBackToCamera();
    }

    @Override
    public void onBackToCamera() {
        showCamera();
    }

    @Override
    public void onConfirm() {
        returnResult();
    }

    private File getSignatureFile() {
        return new File(getFilesDir(), "signature_image");
    }

    /**
     * The extras carry a flag and a content Uri under the same provider authority used when
     * saving.
     */
    private void returnResult() {
        Intent res = new Intent();
        res.putExtra("IS_IMAGE_CAPTURED", true);
        res.putExtra("PHOTO_URI", FileProvider.getUriForFile(this, "com.briteTo.provider", getSignatureFile()));

        setResult(Activity.RESULT_OK, res);
        finish();
    }
}
