/*
 * Starts TriggerActivity for a result from the given activity with the stored request code; launch
 * is launchWithTerms with the terms flag false. The first boolean becomes the activity's
 * isDistributor extra.
 */
package com.briteTo.transaction.triggeronmaturity;

import android.app.Activity;
import android.content.Intent;

import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;

public class TriggerLauncher {
    private Activity activity;
    /**
     * Comes back with the result in the calling activity's onActivityResult.
     */
    private int requestCode;

    public TriggerLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(boolean shouldReceiveMessages, TriggerFormData triggerData,
                       int screenType) {
        launchWithTerms(shouldReceiveMessages, triggerData, screenType, false);
    }

    public void launchWithTerms(boolean shouldReceiveMessages, TriggerFormData triggerData,
                                int screenType, boolean isTermsChecked) {
        Intent intent = TriggerActivity
                .createIntent(activity, shouldReceiveMessages, triggerData, screenType, isTermsChecked);
        activity.startActivityForResult(intent, requestCode);
    }
}
