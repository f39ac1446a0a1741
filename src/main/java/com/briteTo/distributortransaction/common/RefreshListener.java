/*
 * Single callback contract for asking an implementer to refresh its content.
 */
package com.briteTo.distributortransaction.common;

public interface RefreshListener {
    void onRefreshRequested();
}
