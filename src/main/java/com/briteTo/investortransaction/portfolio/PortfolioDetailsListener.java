/*
 * Callbacks a host activity implements so that portfolio screens can report folio selection,
 * summary values, list type, next and previous month requests, errors, callback requests and an
 * empty portfolio.
 */
package com.briteTo.investortransaction.portfolio;

import android.os.Bundle;

public interface PortfolioDetailsListener {

    void onFolioSelected(final byte listItemType, final int position);

    void onSummaryChanged(final double mandatedAmount, final double unmandatedAmount,
                          final String folioNumber, final boolean isFlagged, final boolean isActive);

    void onOpenFolioDetails(final Bundle details);

    void onNextMonth();

    void onListTypeChanged(final byte listItemType);

    void onPreviousMonth();

    void onError(final byte errorCode);

    void onRequestCallBack();

    void onNoFolios();
}
