/*
 * Turns the cached transaction orders into Aadhaar link items grouped by status. Each order has
 * four PAN slots, and each slot is paired with a field holding that PAN's link status. buildItem
 * reads one slot, and collectItems keeps the slots whose status matches the wanted one. Only
 * orders whose holding type IsaveProductValidator rejects are used. Each list getter rescans the
 * cache, so its results include statuses written into the orders since the last call.
 */
package com.briteTo.investortransaction.aadhaarlinking;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.investortransaction.isave.IsaveProductValidator;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AadhaarLinkHelper {

    /**
     * Returns true as soon as any cached order is not renewable. Unlike the item getters, it
     * checks every order without the holding-type filter.
     */
    public static boolean hasUnlinkedHolding() {
        boolean hasUnlinked = false;
        List<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
        for (TransactionOrder order : orders) {
            if (!order.isRenewable()) {
                hasUnlinked = true;
                break;
            }
        }
        return hasUnlinked;
    }

    /**
     * Linked items get empty action text, so the adapter hides their label and ignores their taps.
     */
    static List<AadhaarLinkItem> getLinkedItems(Context context) {
        List<TransactionOrder> orders = getActiveHoldings();
        List<AadhaarLinkItem> linkedItems = new ArrayList<>();
        for (TransactionOrder order : orders) {
            linkedItems.addAll(collectItems(order, "", "LINKED"));
        }
        return linkedItems;
    }

    /**
     * NOT SUBMITTED and NOT LINKED slots share this section; within each order the NOT SUBMITTED
     * slots come first. Both get action text, so their rows are tappable.
     */
    static List<AadhaarLinkItem> getNotSubmittedItems(Context context) {
        List<TransactionOrder> orders = getActiveHoldings();
        List<AadhaarLinkItem> notSubmittedItems = new ArrayList<>();
        String actionText = context.getString(R.string.aadhaar_link_not_submitted_action);
        for (TransactionOrder order : orders) {
            notSubmittedItems.addAll(collectItems(order, actionText, "NOT SUBMITTED"));
            notSubmittedItems.addAll(collectItems(order, actionText, "NOT LINKED"));
        }
        return notSubmittedItems;
    }

    /**
     * Empty action text makes these rows inert, like the linked ones.
     */
    static List<AadhaarLinkItem> getSubmittedItems(Context context) {
        List<TransactionOrder> orders = getActiveHoldings();
        List<AadhaarLinkItem> submittedItems = new ArrayList<>();
        for (TransactionOrder order : orders) {
            submittedItems.addAll(collectItems(order, "", "SUBMITTED"));
        }
        return submittedItems;
    }

    static List<AadhaarLinkItem> getRejectedItems(Context context) {
        List<TransactionOrder> orders = getActiveHoldings();
        List<AadhaarLinkItem> rejectedItems = new ArrayList<>();
        // The action text makes rejected rows tappable, and AadhaarLinkActivity opens the form for
        // them directly.
        String actionText = context.getString(R.string.aadhaar_link_rejected_action);
        for (TransactionOrder order : orders) {
            rejectedItems.addAll(collectItems(order, actionText, "REJECTED"));
        }
        return rejectedItems;
    }

    private static List<TransactionOrder> getActiveHoldings() {
        // Orders keep their cache order, and that sets the row order within each section.
        List<TransactionOrder> orders = TransactionCache.getInstance().getOrders();

        List<TransactionOrder> activeOrders = new ArrayList<>();
        for (TransactionOrder order : orders) {
            if (!isEligibleForIsave(order)) {
                activeOrders.add(order);
            }
        }
        return activeOrders;
    }

    // Checks each of the four PAN slots of an order against the wanted status.
    private static List<AadhaarLinkItem> collectItems(TransactionOrder order, String actionText, String status) {
        // Slots are checked in order 1 to 4, and the status match ignores case, so a slot holding
        // "linked" counts for "LINKED". A slot with an empty PAN yields null and is skipped.
        List<AadhaarLinkItem> items = new ArrayList<>();
        AadhaarLinkItem item1 = buildItem(order, 1, actionText);
        if(item1 != null && status.equalsIgnoreCase(item1.status)) {
            items.add(item1);
        }
        AadhaarLinkItem item2 = buildItem(order, 2, actionText);
        if(item2 != null && status.equalsIgnoreCase(item2.status)) {
            items.add(item2);
        }
        AadhaarLinkItem item3 = buildItem(order, 3, actionText);
        if(item3 != null && status.equalsIgnoreCase(item3.status)) {
            items.add(item3);
        }
        AadhaarLinkItem item4 = buildItem(order, 4, actionText);
        if(item4 != null && status.equalsIgnoreCase(item4.status)) {
            items.add(item4);
        }
        return items;
    }

    private static AadhaarLinkItem buildItem(TransactionOrder order, int index, String actionText) {
        AadhaarLinkItem item = new AadhaarLinkItem();
        // Example: tertiary code "F1" and primary code "P9" give "F1/P9".
        // AadhaarLinkActivity.findHolding splits this back to "F1" to find the order.
        item.key = order.getTertiaryCode() + "/" + order.getPrimaryCode();
        item.panNo = getPanNumberForIndex(order, index);
        item.actionText = actionText;
        item.status = getStatusForIndex(order, index);
        // Null means this slot holds no PAN.
        return TextUtils.isEmpty(item.panNo) ? null : item;
    }

    /**
     * These slot-to-field pairs must match getPanNumberForIndex and
     * AadhaarLinkActivity.updateHoldingField, which writes statuses back into the same fields. An
     * index outside 1 to 4 throws.
     */
    private static String getStatusForIndex(TransactionOrder order, int index) {
        String status;
        switch (index) {
            case 1:
                status = order.getStartDate();
                break;
            case 2:
                status = order.getEndDate();
                break;
            case 3:
                status = order.getMaturityDate();
                break;
            case 4:
                status =  order.getCutOffDate();
                break;
            default:
                throw new IllegalArgumentException("Unknown aadhaar pan index " + index);
        }
        return CommonUtils.nullToEmpty(status);
    }

    private static String getPanNumberForIndex(TransactionOrder order, int index) {
        String panNo;
        // Here the client name, joint holder, nominee name and owner type fields hold PAN numbers
        // for slots 1 to 4.
        switch (index) {
            case 1:
                panNo = order.getClientName(); break;
            case 2:
                panNo = order.getJointHolder(); break;
            case 3:
                panNo = order.getNomineeName();break;
            case 4:
                panNo =  order.getOwnerType(); break;
            default:
                throw new IllegalArgumentException("Unknown pan index " + index);
        }
        return CommonUtils.nullToEmpty(panNo);
    }

    private static boolean isEligibleForIsave(TransactionOrder order) {
        // True means the order is left out of every item list.
        return IsaveProductValidator.isAllowedProductCode(order.getHoldingType());
    }

}
