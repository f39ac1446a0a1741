/*
 * Shows a dialog where the user picks one of two KYC methods and reports the choice through a
 * callback. show() inflates the layout and wires each radio button, its surrounding row and both
 * buttons to this one click handler. It then sizes the window to a fraction of the screen width
 * and preselects the first option. onClick routes by view id, and the select methods set both
 * radios by hand so that exactly one stays checked. Proceed and cancel dismiss the dialog first
 * and then notify the listener, which must be set through setListener before a click for anything
 * to be reported.
 */
package com.briteTo.newinvestor.ekyc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.briteTo.R;
import com.briteTo.utils.DeviceUtils;

public class KycMethodDialog implements View.OnClickListener {
    /**
     * Receives the outcome. onProceed gets true when the Maadhar radio is checked and false when
     * video is checked.
     */
    public interface KycMethodCallback {
        void onProceed(boolean isMaadhar);
        void onCancel();
    }

    private Context context;
    private Dialog dialog;

    private RadioButton maadharRadio, videoRadio;
    private KycMethodCallback listener;

    public KycMethodDialog(Context context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    public void show() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_kyc_method_selection, null);

        maadharRadio = view.findViewById(R.id.radio_maadhar);
        videoRadio = view.findViewById(R.id.radio_video);

        maadharRadio.setOnClickListener(this);
        videoRadio.setOnClickListener(this);

        // Tapping the whole row selects the same option as tapping its radio.
        view.findViewById(R.id.radio_layout_maadhar).setOnClickListener(this);
        view.findViewById(R.id.radio_layout_video_kyc).setOnClickListener(this);

        view.findViewById(R.id.btn_proceed).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        // Back presses and outside touches cannot close the dialog, so the two buttons are the
        // only exits.
        dialog.setCancelable(false);

        // The width is set after setContentView so the window takes the computed pixel value. The
        // height wraps the content.
        dialog.getWindow().setLayout(calculateDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        // Checked after show() so a selection always exists. Pressing proceed without touching
        // anything reports the Maadhar option.
        maadharRadio.setChecked(true);
    }

    /**
     * Returns a pixel width from the current screen width: 30% on a landscape tablet, 50% on any
     * other tablet and 80% on a phone. Example: a 1080 px phone gives 864 px, and a 2048 px
     * landscape tablet gives 614 px after truncation.
     */
    private int calculateDialogWidth() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int screenWidth = displayMetrics.widthPixels;

        if (DeviceUtils.isTablet(context)) {
            int orientation = context.getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                return (int) (screenWidth * 0.3);
            else
                return (int) (screenWidth * 0.5);
        } else
            return (int) (screenWidth * 0.8);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_maadhar:
            case R.id.radio_layout_maadhar:
                selectMaadhar();
                break;
            case R.id.radio_video:
            case R.id.radio_layout_video_kyc:
                selectVideo();
                break;
            case R.id.btn_cancel:
                cancel();
                break;
            case R.id.btn_proceed:
                proceed();
                break;
        }
    }

    /**
     * Both radios are set explicitly; the code does not rely on them unchecking each other.
     */
    private void selectMaadhar() {
        maadharRadio.setChecked(true);
        videoRadio.setChecked(false);
    }

    private void selectVideo() {
        videoRadio.setChecked(true);
        maadharRadio.setChecked(false);
    }

    private void cancel() {
        dialog.dismiss();

        if (listener != null)
            listener.onCancel();
    }

    /**
     * Reads the radio state after dismissing, since the view still holds its checked flags.
     */
    private void proceed() {
        dialog.dismiss();

        if (listener != null)
            listener.onProceed(maadharRadio.isChecked());
    }

    public void setListener(KycMethodCallback listener) {
        this.listener = listener;
    }
}
