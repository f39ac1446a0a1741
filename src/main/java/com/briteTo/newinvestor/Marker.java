/*
 * Declares an empty package-private interface that has no members.
 */
package com.briteTo.newinvestor;

interface Marker {
}
