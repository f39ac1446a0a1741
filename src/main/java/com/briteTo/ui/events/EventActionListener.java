/*
 * Callbacks a host provides for liking an event, opening a detail view or opening a URL.
 */
package com.briteTo.ui.events;

public interface EventActionListener {

	void likeEvent(long eventId);
	
	void openDetail(long imgId, String imageTitle, String url);
	
	void openUrl(String url);
}
