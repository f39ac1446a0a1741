package com.briteTo.broker;

import java.io.Serializable;

/**
 *
 * Cached records handled later while loading
 *
 *    The application saves the ARN code
 *    Sub-Broker code and EUIN
 *    for a particular broker.
 *    Saved records are then acted upon using this record.
 *    The records are serialized and stored locally
 *
 * <p>Save all the arn, code and euin records for a particular code
 * in one single object. So the saving is broker centric, but all
 * stored objects are presented in a single ArrayList to {@link RecordStore}</p>
 *
 *
 */

public class CacheItem implements Serializable {
    /**
     * Holds the same RecordLists object the cache edits, not a copy, so the cache's changes reach
     * this item before it is written.
     */
    private RecordLists recordLists;
    /**
     * Broker code matched against SubBrokerCache's selected code when looking up records.
     */
    private String code;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Adds a broker code
     * @param code broker code
     * @param recordLists records of the broker
     * @return CacheItem
     */
    public CacheItem createItem(String code, RecordLists recordLists){
        // Uses nothing from the receiver and returns a separate new item.
        CacheItem item = new CacheItem();
        item.setCode(code);
        //add all records for particular code in this object
        item.setRecordLists(recordLists);

        return item;
    }

    public void setRecordLists(RecordLists recordLists) {
        this.recordLists = recordLists;
    }

    public RecordLists getRecordLists() {
        return recordLists;
    }
}
