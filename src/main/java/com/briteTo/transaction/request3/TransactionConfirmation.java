package com.briteTo.transaction.request3;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.utils.AppDialog;

import io.c.f_2;
import io.c.m;

import java.util.List;

public class TransactionConfirmation {
    /**
     * With no results the emitter receives true and no dialog is shown; otherwise the result
     * messages are joined with a blank line between them.
     */
    public static io.c.j<Boolean> confirm(final Context context, final List<TransactionResult> response) {
        return io.c.j.a((m<Boolean>) emitter -> {
            if (response.isEmpty()) {
                emitter.a(true);
            } else {
                final String message = TextUtils.join("\n\n", f_2.a(response)
                        .a(t -> t.message).g().a());
                new AppDialog(context).setMessage(message).setFixedHeight(true)
                        .setPositiveButtonText(R.string.strc_submit)
                        .setNegativeButtonText(R.string.strc_cancel)
                        .setOnClickListener((dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            // Only the positive button yields true; the negative button yields
                            // false. The dialog is dismissed first in both cases.
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                emitter.a(true);
                            } else {
                                emitter.a(false);
                            }
                        })
                        .show();
            }
        });
    }
}
