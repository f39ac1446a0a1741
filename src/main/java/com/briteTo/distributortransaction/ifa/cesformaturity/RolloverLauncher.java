/*
 * Starts the rollover screen for one investment. launch first stores a single RolloverItem built
 * from an InvestmentRecord in DistributorSession, and then starts RollOverActivity for a result.
 * Because of that order, the item is already in the session when the activity opens.
 */
package com.briteTo.distributortransaction.ifa.cesformaturity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary;
import com.briteTo.distributortransaction.ifa.model.InvestmentRecord;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.rollover.RollOverActivity;
import com.briteTo.transaction.rollover.RolloverItem;

import java.util.ArrayList;

public class RolloverLauncher {

    private final Activity activity;
    /**
     * Set once at construction, so every launch from this instance uses the same code.
     */
    private int requestCode;


    public RolloverLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(InvestmentRecord record, MaturitySummary maturityResponse) {
        addRolloverItem(record);
        startRolloverActivity();
    }

    private void addRolloverItem(InvestmentRecord itemDetails) {
        // On each launch the session is given a new list that holds only this one item.
        ArrayList<RolloverItem> items = new ArrayList<>();
        RolloverItem item = new RolloverItem();
        // The item starts inactive, and the scheme, folio, status and holding values are then
        // copied from the record.
        item.setActive(false);
        item.setSchType(itemDetails.getSchemeType());
        item.setTypeName(itemDetails.getTypeName());
        item.setSchCode(itemDetails.getSchemeCode());
        item.setSchName(itemDetails.getSchemeName());
        item.setStatus(itemDetails.getOtmStatus());
        item.setFolioNo(itemDetails.getFolioNo());
        item.setBalance(itemDetails.getAum());
        item.setAum(itemDetails.getBalanceUnits());
        items.add(item);
        DistributorSession.getInstance().setRollovers(items);
    }

    private void startRolloverActivity() {
        Bundle bundle = new Bundle();
        // These extras mark the caller as user type "D" and flag that the screen was launched from
        // the IFA flow.
        bundle.putString("user_type", "D");
        bundle.putBoolean("launch_by_ifa", true);
        Intent intent = new Intent(activity, RollOverActivity.class);
        intent.putExtras(bundle);
        // The result comes back to the activity's onActivityResult under the stored request code.
        activity.startActivityForResult(intent, requestCode);
    }

}
