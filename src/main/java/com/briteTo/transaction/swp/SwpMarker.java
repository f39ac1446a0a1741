/*
 * Declares an empty interface with no methods in the SWP package.
 */
package com.briteTo.transaction.swp;

public interface SwpMarker {
}
