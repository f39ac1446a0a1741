/*
 * Shows a prompt that cannot be cancelled, with three actions: rate now, later, and do not ask
 * again. Rate now opens the store page for this app's package and records already_rated as true.
 * The other two record dismissed as true. Every close goes through dismiss, which notifies the
 * optional DismissCallback. SettingsManager must be initialised before any click, or getInstance
 * throws.
 */
package com.briteTo.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.RateNowPopUpBinding;

public class RateNowDialogFragment extends DialogFragment implements View.OnClickListener {

    private RateNowPopUpBinding binding;
    private DismissCallback dismissListener;

    public RateNowDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (RateNowPopUpBinding) DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.rate_now_pop_up, container, true);
        // The window gets a transparent background and the width from calculateDialogWidth.
        // Touching outside and cancelling are both disabled, so only the three views close the
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(calculateDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        binding.rateNowText.setOnClickListener(this);
        binding.laterText.setOnClickListener(this);
        binding.notAgainIcon.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Swallowing the back press keeps the dialog open until one of the three actions is
        // chosen.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The market URI needs a store app to handle it. If none is installed, the exception is
        // printed and the flags below are still saved.
        if (v.equals(binding.rateNowText)) {
            dismiss();
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getContext().getPackageName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            SettingsManager.getInstance().putBoolean("already_rated", true);
            SettingsManager.getInstance().putBoolean("dismissed", false);
        }

        // Later and the not-again icon write the same flags. rateNowText matches neither branch,
        // so the rate-now path does not run this block too.
        if (v.equals(binding.laterText)) {
            SettingsManager.getInstance().putBoolean("dismissed", true);
            SettingsManager.getInstance().putBoolean("already_rated", false);
            dismiss();
        } else if (v.equals(binding.notAgainIcon)) {
            SettingsManager.getInstance().putBoolean("dismissed", true);
            SettingsManager.getInstance().putBoolean("already_rated", false);
            dismiss();
        }

    }
    public interface DismissCallback {
        void onNewClientRequested();
    }
    public void setDismissListener(DismissCallback theListener) {
        this.dismissListener = theListener;
    }

    /**
     * All three actions end here, so the listener hears about every choice.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onNewClientRequested();
        }
    }

    /**
     * The width is a fraction of the screen: 30% on tablets in landscape, 50% on tablets in
     * portrait and 80% on phones. For example, a phone 1080 px wide gives 864.
     */
    private int calculateDialogWidth() {
        int displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int width;
        if (ScreenUtils.isTablet(getContext())) {
            if (getContext().getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                width = (int) (displayWidth * .3);
            } else {
                width = (int) (displayWidth * .5);
            }
        } else {
            width = (int) (displayWidth * .8);
        }
        return width;
    }
}
