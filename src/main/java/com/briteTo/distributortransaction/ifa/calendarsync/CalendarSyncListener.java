/*
 * Declares the callbacks a calendar sync reports through: a new-client request, progress for a
 * session, an error message, and a move to the next month.
 */
package com.briteTo.distributortransaction.ifa.calendarsync;

public interface CalendarSyncListener {

    void onNewClientRequested();

    void onSyncProgress(String sessionId, String progress);

    void onSyncError(String errorMessage);

    void onNextMonth();

}
