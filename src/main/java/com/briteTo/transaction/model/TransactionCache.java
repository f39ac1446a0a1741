/*
 * Keeps one shared list of DisplayOption entries, reached through getInstance, which builds the
 * single instance with an empty list on first use. Callers read and replace that list through
 * getEntries and setEntries or their aliases, and getSwitchTypes maps each entry into a
 * SwitchType. The class is Parcelable, so it can be written into a Parcel and rebuilt; setInstance
 * can then make the rebuilt object the shared one.
 */
package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model2.DisplayOption;

import java.util.ArrayList;

public class TransactionCache implements Parcelable {

    /**
     * Null until the first getInstance or setInstance call; setInstance(null) makes the next
     * getInstance build a fresh, empty cache.
     */
    private static TransactionCache instance = null;

    private ArrayList<DisplayOption> entries;

    private TransactionCache() {
        initEntries();
    }

    /**
     * Creates the list only when it is null. It readies a new object and also serves the Parcel
     * constructor, whose readList adds into an existing list rather than making one.
     */
    private void initEntries() {
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }
    }

    public static TransactionCache getInstance() {
        if (instance == null) {
            instance = new TransactionCache();
        }

        return instance;
    }

    /**
     * Returns the live list, not a copy, so anything the caller adds or removes shows in the
     * cache, and clearEntries empties the list the caller holds.
     */
    public ArrayList<DisplayOption> getEntries() {
        return entries;
    }


    public void clearEntries() {
        this.entries.clear();
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show here.
     */
    public void setEntries(ArrayList<DisplayOption> entries) {
        this.entries = entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (entries != null) {
            dest.writeList(entries);
        }
    }

    private TransactionCache(Parcel in) {
        initEntries();
        in.readList(this.entries, TransactionCache.class.getClassLoader());
    }

    public static void setInstance(TransactionCache instance) {
        TransactionCache.instance = instance;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<TransactionCache>() {
        @Override
        public TransactionCache createFromParcel(Parcel source) {
            return new TransactionCache(source);
        }

        @Override
        public TransactionCache[] newArray(int size) {
            return new TransactionCache[size];
        }
    };

    /** The scheme options kept here, the same list as getEntries. */
    public ArrayList<DisplayOption> getSchemeOptions() {
        return getEntries();
    }

    public void setSchemeOptions(ArrayList<DisplayOption> options) {
        setEntries(options);
    }

    public void saveEntries(ArrayList<DisplayOption> entries) {
        setEntries(entries);
    }

    public void clear() {
        clearEntries();
    }

    /** The scheme options kept here, as switch types (code and name). */
    public ArrayList<com.briteTo.transaction.service.response.SwitchType> getSwitchTypes() {
        ArrayList<com.briteTo.transaction.service.response.SwitchType> switchTypes = new ArrayList<>();
        // Keeps entry order, so entry i becomes switch type i; an empty list gives an empty
        // result, and entries must be non-null when this runs.
        for (DisplayOption entry : entries) {
            switchTypes.add(new com.briteTo.transaction.service.response.SwitchType(entry.getValue(), entry.getDisplay()));
        }
        return switchTypes;
    }
}
