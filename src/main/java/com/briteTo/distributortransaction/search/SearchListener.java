/*
 * Callbacks for search: new client request, submitted query Bundle, sync error.
 */
package com.briteTo.distributortransaction.search;

import android.os.Bundle;

public interface SearchListener {

    void onNewClientRequested();

    void onSearch(Bundle searchQuery);

    void onSyncError(String syncDateTime);

}
