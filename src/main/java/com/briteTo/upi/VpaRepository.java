/*
 * Process-wide holder for the selectable VPA entries, which start with one built-in existing-VPA
 * record that has id "0".
 */
package com.briteTo.upi;

import android.content.Context;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;

import java.util.ArrayList;
import java.util.List;

public class VpaRepository {

    public final TransactionRecord existingVpa;
    public final List<TransactionRecord> vpaList;

    private static VpaRepository instance;

    private VpaRepository(Context context) {

        existingVpa = TransactionRecord.of(context.getString(R.string.isdk_existing_vpa), "0");
        // The list holds the same object as existingVpa, not a copy.
        vpaList = new ArrayList<>();
        vpaList.add(existingVpa);
    }

    public static VpaRepository getInstance(Context context) {

        if (instance == null) {

            // Only the first caller's context is used; later calls ignore their argument and
            // return the same instance.
            instance = new VpaRepository(context);
        }

        return instance;
    }
}
