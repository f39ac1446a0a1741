package com.briteTo.transaction.fatca;

/**
 * This is separate from SelectReasonFragment.ReasonListener, which the fragment reports to.
 */
public interface ReasonCallback {
    /**
     * Called when a reason is selected by the user.
     */
    void onReasonSelected(int selectionPanel, String code, String reasonText);
}
