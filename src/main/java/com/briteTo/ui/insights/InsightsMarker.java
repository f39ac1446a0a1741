/*
 * Empty marker interface: it declares no methods, so implementing it only tags a type.
 */
package com.briteTo.ui.insights;

public interface InsightsMarker {
}
