/*
 * Asks the user to confirm a set of transaction results before going on. It emits true at once for
 * an empty list; otherwise it shows a dialog with all result messages. The choice from that dialog
 * becomes the emitted Boolean.
 */
package com.briteTo.transaction.request3;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.utils.AppDialog;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public class TransactionConfirmation {
    /**
     * response must not be null; a null list makes isEmpty throw inside create, and the error
     * reaches onError.
     */
    public static Single<Boolean> confirm(final Context context, final List<TransactionResult> response) {
        return Single.create(emitter -> {
            if (response.isEmpty()) {
                emitter.onSuccess(true);
            } else {
                // Joins the messages with a blank line between them, so results "A" and "B" show
                // as "A\n\nB". RxJava 2 rejects a null from map, so a result with a null message
                // ends the Single with an error.
                final String message = TextUtils.join("\n\n", Flowable.fromIterable(response)
                        .map(t -> t.message).toList().blockingGet());
                new AppDialog(context).setMessage(message).setFixedHeight(true)
                        .setPositiveButtonText(R.string.strc_submit)
                        .setNegativeButtonText(R.string.strc_cancel)
                        .setOnClickListener((dialogInterface, i) -> {
                            // Closes the dialog before emitting, so the subscriber acts after it
                            // is gone.
                            dialogInterface.dismiss();
                            // Any button other than positive, such as the cancel button, emits
                            // false rather than an error.
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                emitter.onSuccess(true);
                            } else {
                                emitter.onSuccess(false);
                            }
                        })
                        .show();
            }
        });
    }
}
