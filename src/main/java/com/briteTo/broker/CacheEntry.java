package com.briteTo.broker;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 *
 * ARN item record and it's various properties.
 *
 *
 */

public class CacheEntry implements Serializable, Comparable {
    private String text;
    private Timestamp timestamp;

    /**
     * Orders entries by creation time, oldest first; sortRecords reverses that. The cast throws
     * for anything but a CacheEntry.
     */
    @Override
    public int compareTo(Object o) {
        return compareTimestamp((CacheEntry) o);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Creates a CacheEntry record.
     * {@code cacheText}: ARN value.
     *
     * @param cacheText text value to be cached
     * @return new entry stamped with the current time
     */
    public CacheEntry createEntry(String cacheText){
        // Uses nothing from the receiver and returns a separate new entry.
        CacheEntry arn = new CacheEntry();
        arn.setText(cacheText);
        //time is needed to sort for multiple record handling
        arn.setTimestamp(new Timestamp(System.currentTimeMillis()));

        return arn;
    }

    /**
     *
     * Compares two CacheEntry based on value timestamps so that it can
     * be sorted to either add new first or old at top. If multiple records found.
     *
     * @param otherItem another ARN record
     * @return result of comparing the timestamps
     */
    public int compareTimestamp(CacheEntry otherItem){
        // Both entries need a timestamp. createEntry always sets one; entries built only through
        // setters must set it before sorting.
        return this.getTimestamp().compareTo(otherItem.getTimestamp());
    }



}
