package com.briteTo.broker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Persistent field holder class. Will hold the list of arn
 * codes and euin for a sub broker.
 */
public class RecordLists implements Serializable {
    /*
        ARN code records will be added to arnRecords ArrayList.
        Sub-broker Code records will be added to codeRecords ArrayList
        and EUIN records will be added to euinRecords Arraylist.

        The idea is each record is identified by its field i.e. what
        type of value it is. One record will be added for every
        value.
     */
    private ArrayList<CacheEntry> arnRecords = new ArrayList<>();
    private ArrayList<CacheEntry> codeRecords = new ArrayList<>();
    private ArrayList<CacheEntry> euinRecords = new ArrayList<>();

    public RecordLists(){

    }

    public ArrayList<CacheEntry> getArnRecords() {
        // Returns the live list, not a copy. The cache adds, removes, sorts and trims entries
        // through it, and those changes are what get written to storage.
        return arnRecords;
    }

    public ArrayList<CacheEntry> getCodeRecords() {
        return codeRecords;
    }

    public ArrayList<CacheEntry> getEuinRecords() {
        return euinRecords;
    }
}
