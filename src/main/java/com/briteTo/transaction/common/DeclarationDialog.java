package com.briteTo.transaction.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.briteTo.R;

/**
 * Shows a declaration the investor must accept before a transaction, and reports the answer.
 */
public class DeclarationDialog {

    /**
     * Told when the dialog is on screen and whether the declaration was accepted.
     */
    public interface Listener {
        void onResult(boolean accepted);

        void onViewReady();
    }

    private DeclarationDialog() {
    }

    public static void show(Activity activity, final Listener listener, String declaration) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(declaration)
                .setCancelable(false)
                .setPositiveButton(R.string.strc_yes, (d, which) -> listener.onResult(true))
                .setNegativeButton(R.string.strc_no, (d, which) -> listener.onResult(false))
                .create();
        dialog.show();
        listener.onViewReady();
    }
}
