/*
 * Builds and shows rollover result dialogs through AppDialog. Message text comes from string
 * resources and is chosen by comparing the size of the schemes list with schemeCount. The
 * constructor keeps the list reference, and each dialog method reads it when the message is built.
 */
package com.briteTo.transaction.rollover;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.utils.AppDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RolloverDialogHelper {

    private Context context;
    private int schemeCount;
    private List<RollOverTransaction> schemes;
    private String transactionName;

    public RolloverDialogHelper(Context context, int schemeCount, List<RollOverTransaction> rollOverTran, String transactionName) {
        this.context = context;
        this.schemeCount = schemeCount;
        this.schemes = rollOverTran;
        this.transactionName = transactionName;
    }

    public void showSuccessDialog(final DialogInterface.OnClickListener clickListener) {
        new AppDialog(context).setMessage(buildSuccessMessage()).setFixedHeight(true).setOnClickListener(clickListener).show();
    }

    public void showAlreadyDoneDialog(final DialogInterface.OnClickListener clickListener) {
        // Fixed height only when a numbered list of several (but not all) schemes is shown
        boolean isHeightFixed = schemes.size() > 1 && schemes.size() != schemeCount;
        new AppDialog(context).setMessage(buildAlreadyDoneMessage()).setFixedHeight(isHeightFixed).setOnClickListener(clickListener).show();
    }

    private String buildSuccessMessage() {
        String schemesName = TextUtils.join(", ", getSchemeNames());
        return context.getString(R.string.roll_over_success_message, transactionName, schemesName);
    }

    private String buildAlreadyDoneMessage() {
        String message;

        // Checked first so that one expected scheme with one entry gets the single-scheme text
        // rather than the every-scheme text. For example, schemeCount 4 with two entries reaches
        // the numbered branch.
        if (schemeCount == 1 && schemes.size() == 1) {
            message = context.getString(R.string.roll_over_already_done_for_single_scheme);

        } else if (schemes.size() == schemeCount) {
            message = context.getString(R.string.roll_over_already_done_for_every_scheme);

        } else {
            String numberedDescriptions = TextUtils.join("\n", getNumberedDescriptions());
            message = context.getString(R.string.roll_over_already_done_message, numberedDescriptions);
        }

        return message;
    }

    /**
     * Collects getTranId values, not scheme names. Ids "A" and "B" become "A, B" in the success
     * message.
     */
    private List<String> getSchemeNames() {
        List<String> schemesName = new ArrayList<>();
        for (RollOverTransaction rollOverTransaction : schemes) {
            schemesName.add(rollOverTransaction.getTranId());
        }
        return schemesName;
    }

    /**
     * With more than one entry, numbering starts at 1, so three entries give "1. X", "2. Y" and
     * "3. Z", joined by newlines. A single entry gets its bare name. The list must not be empty,
     * since get(0) throws on an empty list.
     */
    private List<String> getNumberedDescriptions() {
        List<String> schemesName = new ArrayList<>();
        if (schemes.size() > 1) {
            Iterator<RollOverTransaction> iterator = schemes.iterator();
            int count = 1;
            while (iterator.hasNext()) {
                schemesName.add(count + ". " + iterator.next().getSchName());
                count++;
            }
        } else {
            schemesName.add(schemes.get(0).getSchName());
        }
        return schemesName;
    }
}
