package com.briteTo.h.model;

import java.util.List;

/**
 * The server's debt quants answer: the feed rows it carries.
 */
public class DebtQuantResponse {

    private List<DebtQuantFeed> feeds;

    public List<DebtQuantFeed> getFeeds() {
        return feeds;
    }
}
