/*
 * Keeps calendar events in memory in one shared instance, filed by the year, month and day keys
 * from DateUtils, and can write itself to a Parcel and be rebuilt from one. Events enter through
 * addTransaction, addTransactions and replaceTransactions, which skip task status C or D. They are
 * read back per day by getTransactionsOn and getDayTypeFlags, or per month by getDayEntries, which
 * puts a header row before each day and which findHeaderIndex searches. Before a bucket is
 * created, its key is looked up with a case-insensitive scan, so callers never prepare buckets
 * themselves. A list of recent search strings is kept alongside the events.
 */
package com.briteTo.distributortransaction.ifa.calendarsync;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CalendarEventCache implements Parcelable {

    /**
     * Shared instance created by getInstance and dropped by clearInstance.
     */
    private static CalendarEventCache instance;
    /**
     * A cache rebuilt here is a new object and does not replace the shared instance that
     * getInstance returns.
     */
    public static final Parcelable.Creator<CalendarEventCache> CREATOR = new Parcelable.Creator<CalendarEventCache>() {
        @Override
        public CalendarEventCache createFromParcel(Parcel parcel) {
            return new CalendarEventCache(parcel);
        }

        @Override
        public CalendarEventCache[] newArray(int size) {
            return new CalendarEventCache[size];
        }
    };
    /**
     * Written to and read from the Parcel first. ensureInitialized tests it to decide whether the
     * other fields need creating.
     */
    private ArrayList<CalendarEvent> transactions;
    private ArrayList<String> recentSearches;
    /**
     * Maps year key to month key to day key to that day's events, with every key as returned by
     * DateUtils.getYearKey, getMonthKey and getDayKey. A day list can be empty after removals, or
     * after addTransaction receives an event with status C or D.
     */
    private HashMap<String, HashMap<String, HashMap<String, ArrayList<CalendarEvent>>>> entriesByDate;
    /**
     * A null or empty list is replaced by a new empty list, which becomes the field. The returned
     * list is therefore the cache's own, and changes made to it stay in the cache.
     */
    public ArrayList<String> getRecentSearches() {
        if (this.recentSearches == null || this.recentSearches.isEmpty()) {
            this.recentSearches = new ArrayList();
        }
        return this.recentSearches;
    }

    /**
     * Sorts the given list in place, alphabetically and ignoring case, then keeps that same list,
     * so the caller and the cache share it. A null list is stored as is, and addRecentSearch then
     * ignores new searches until getRecentSearches replaces the null.
     */
    public void setRecentSearches(ArrayList<String> searches) {
        if (searches != null && !searches.isEmpty()) {
            Collections.sort(searches, new Comparator<String>() {
                public int compare(String first, String second) {
                    return this.compareStrings(first, second);
                }

                public int compareStrings(String first, String second) {
                    return first.compareToIgnoreCase(second);
                }
            });
        }
        this.recentSearches = searches;
    }

    /**
     * date must be in the form MMM dd yyyy, and it is parsed once for each key. When the day has
     * events, the stored list itself is returned, so edits to it change the cache. Otherwise a new
     * empty list is returned, including for a null or empty date.
     */
    public ArrayList<CalendarEvent> getTransactionsOn(String date) {
        if (date != null && !TextUtils.isEmpty(date)) {
            String yearKey = DateUtils.getYearKey(DateUtils.parseToMillis(date, "MMM dd yyyy"));
            String monthKey = DateUtils.getMonthKey(DateUtils.parseToMillis(date, "MMM dd yyyy"));
            String dayKey = DateUtils.getDayKey(DateUtils.parseToMillis(date, "MMM dd yyyy"));
            if (this.entriesByDate != null && this.entriesByDate.size() > 0 && this.entriesByDate.get(yearKey) != null && this.entriesByDate.get(yearKey).size() > 0 && this.entriesByDate.get(yearKey).get(monthKey) != null && this.entriesByDate.get(yearKey).get(monthKey).size() > 0 && this.entriesByDate.get(yearKey).get(monthKey).get(dayKey) != null && this.entriesByDate.get(yearKey).get(monthKey).get(dayKey).size() > 0) {
                return this.entriesByDate.get(yearKey).get(monthKey).get(dayKey);
            }
        }
        return new ArrayList();
    }

    /**
     * Events with status C or D are skipped; a null status is kept, as in addTransaction. Each event
     * is filed under its own year, month and day.
     */
    public void addTransactions(ArrayList<CalendarEvent> events) {
        if (events != null && events.size() > 0) {
            for (CalendarEvent calendarEvent : events) {
                // Unlike addTransaction, a skipped event leaves no empty day bucket behind.
                if ("C".equalsIgnoreCase(calendarEvent.taskStatus) || "D".equalsIgnoreCase(calendarEvent.taskStatus)) continue;
                String yearKey = DateUtils.getYearKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
                if (!this.containsIgnoreCase(this.entriesByDate.keySet(), yearKey)) {
                    this.entriesByDate.put(yearKey, new HashMap());
                }
                String monthKey = DateUtils.getMonthKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
                if (!this.containsIgnoreCase(this.entriesByDate.get(yearKey).keySet(), monthKey)) {
                    this.entriesByDate.get(yearKey).put(monthKey, new HashMap());
                }
                String dayKey = DateUtils.getDayKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
                if (!this.containsIgnoreCase(this.entriesByDate.get(yearKey).get(monthKey).keySet(), dayKey)) {
                    this.entriesByDate.get(yearKey).get(monthKey).put(dayKey, new ArrayList());
                }
                this.entriesByDate.get(yearKey).get(monthKey).get(dayKey).add(calendarEvent);
            }
        }
    }

    /**
     * Builds the list for the month of timeInMillis: for each day with events, a header event
     * (pending true, carrying the day's earliest eventDate) followed by that day's events, then
     * everything sorted by eventDate. Example: a day holding events at 14:00 and 09:00 adds
     * header(09:00), 14:00, 09:00, which the sort turns into header, 09:00, 14:00. An empty cache
     * or a failed formatDate gives an empty list.
     */
    public ArrayList<CalendarEvent> getDayEntries(long timeInMillis) {
        ArrayList<CalendarEvent> arrayList = new ArrayList<CalendarEvent>();
        // Orders by eventDate. Dates that fail to parse compare as equal.
        Comparator<CalendarEvent> byEventDate = (first, second) -> {
            Date date = DateUtils.parseDate(first.eventDate, "yyyy-MM-dd'T'HH:mm:ss");
            Date otherDate = DateUtils.parseDate(second.eventDate, "yyyy-MM-dd'T'HH:mm:ss");
            if (date != null && otherDate != null) {
                return date.compareTo(otherDate);
            }
            return 0;
        };
        if (this.entriesByDate != null && this.entriesByDate.size() > 0) {
            String formatted = null;
            try {
                // The formatted text serves only to check that timeInMillis can be formatted. A
                // ParseException leaves it null, and the month is then skipped.
                formatted = DateUtils.formatDate(timeInMillis);
            } catch (ParseException parseException) {}
            if (formatted != null && !TextUtils.isEmpty(formatted)) {
                String yearKey = DateUtils.getYearKey(timeInMillis);
                String monthKey = DateUtils.getMonthKey(timeInMillis);
                // hasMonth matches on the year key alone. A missing month therefore gives a null
                // dayMap, which the next check handles.
                if (this.hasMonth(timeInMillis)) {
                    HashMap<String, ArrayList<CalendarEvent>> dayMap = this.entriesByDate.get(yearKey).get(monthKey);
                    if (dayMap != null && !dayMap.isEmpty()) {
                        for (String dayKey : dayMap.keySet()) {
                            ArrayList<CalendarEvent> dayEvents = dayMap.get(dayKey);
                            if (dayEvents == null || dayEvents.isEmpty()) continue;
                            // header row placed before each day's events
                            CalendarEvent calendarEvent = new CalendarEvent();
                            calendarEvent.pending = true;
                            // Collections.min uses the same comparator. When every date fails to
                            // parse, all events compare equal and the header copies the first
                            // event's eventDate.
                            calendarEvent.eventDate = Collections.min(dayEvents, byEventDate).eventDate;
                            arrayList.add(calendarEvent);
                            arrayList.addAll(dayEvents);
                        }
                    }
                }
            }
            // Day keys come out of a HashMap in no fixed order, so the list is sorted by
            // eventDate. The sort is stable, so a header stays ahead of the event whose date it
            // copied.
            Collections.sort(arrayList, byEventDate);
        }
        return arrayList;
    }

    /**
     * Linear, case-insensitive search over map keys. A null or empty set gives false, and value
     * must be non-null whenever the set has entries.
     */
    private boolean containsIgnoreCase(Set<String> set, String value) {
        if (set != null && set.size() > 0) {
            for (String key : set) {
                if (!value.equalsIgnoreCase(key)) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Reads what writeToParcel writes: the transactions list, the recent searches and the indexed
     * events. Keep both sides in the same order.
     */
    protected CalendarEventCache(Parcel parcel) {
        this.transactions = parcel.createTypedArrayList(CalendarEvent.CREATOR);
        this.recentSearches = parcel.createStringArrayList();
        // Each event is filed again by its own eventDate through addTransaction, which rebuilds
        // the year, month and day buckets. Day buckets that were empty when written are not
        // recreated.
        ArrayList<CalendarEvent> indexed = parcel.createTypedArrayList(CalendarEvent.CREATOR);
        this.entriesByDate = new HashMap();
        if (indexed != null) {
            for (CalendarEvent calendarEvent : indexed) {
                this.addTransaction(calendarEvent);
            }
        }
        // ensureInitialized acts only when the transactions list came back null. In that case it
        // replaces all three fields with empty collections, including the map just filled.
        this.ensureInitialized();
    }

    /**
     * Called from getInstance.
     */
    private CalendarEventCache() {
        this.ensureInitialized();
    }

    /**
     * Creates all three collections together, keyed on transactions being null. When transactions
     * is already set, the existing fields are left alone.
     */
    private void ensureInitialized() {
        if (this.transactions == null) {
            this.transactions = new ArrayList();
            this.recentSearches = new ArrayList();
            this.entriesByDate = new HashMap();
        }
    }

    /**
     * Creates the shared cache lazily. clearInstance only drops the reference, so objects already
     * handed out keep their data, and the next call here starts with empty collections.
     */
    public static synchronized CalendarEventCache getInstance() {
        if (instance == null) {
            instance = new CalendarEventCache();
        }
        return instance;
    }

    /**
     * Not synchronized, unlike getInstance.
     */
    public static void clearInstance() {
        instance = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes transactions, then recentSearches, then every indexed event flattened into one
        // list. The order must match the Parcel constructor. The order of days follows HashMap
        // iteration, which the reading side does not rely on, because addTransaction files each
        // event by its own date.
        parcel.writeTypedList(this.transactions);
        parcel.writeStringList(this.recentSearches);
        ArrayList<CalendarEvent> indexed = new ArrayList<CalendarEvent>();
        if (this.entriesByDate != null) {
            for (HashMap<String, HashMap<String, ArrayList<CalendarEvent>>> months : this.entriesByDate.values()) {
                for (HashMap<String, ArrayList<CalendarEvent>> days : months.values()) {
                    for (ArrayList<CalendarEvent> events : days.values()) {
                        indexed.addAll(events);
                    }
                }
            }
        }
        parcel.writeTypedList(indexed);
    }

    /**
     * date is in the form yyyy-MM-dd, a different pattern from getTransactionsOn. Example: a day
     * holding one event of type b and one of type M returns 3, because the type match ignores
     * case. An empty day, a missing bucket, or a null or empty date returns 0.
     */
    public int getDayTypeFlags(String date) {
        if (date != null && !TextUtils.isEmpty(date)) {
            int result = 0;
            String yearKey = DateUtils.getYearKey(DateUtils.parseToMillis(date, "yyyy-MM-dd"));
            String monthKey = DateUtils.getMonthKey(DateUtils.parseToMillis(date, "yyyy-MM-dd"));
            String dayKey = DateUtils.getDayKey(DateUtils.parseToMillis(date, "yyyy-MM-dd"));
            if (this.entriesByDate != null && this.entriesByDate.size() > 0 && this.entriesByDate.get(yearKey) != null && this.entriesByDate.get(yearKey).size() > 0 && this.entriesByDate.get(yearKey).get(monthKey) != null && this.entriesByDate.get(yearKey).get(monthKey).size() > 0 && this.entriesByDate.get(yearKey).get(monthKey).get(dayKey) != null && this.entriesByDate.get(yearKey).get(monthKey).get(dayKey).size() > 0) {
                ArrayList<CalendarEvent> events = this.entriesByDate.get(yearKey).get(monthKey).get(dayKey);
                if (events != null && events.size() > 0) {
                    // Every event in the list needs a non-null eventType, because equalsIgnoreCase
                    // is called on it in both helpers.
                    boolean hasBroker = this.containsBrokerType(events);
                    boolean hasMarket = this.containsMarketType(events);
                    // 1 = "B" only, 2 = "M" only, 3 = both
                    result = hasBroker && hasMarket ? 3 : (hasBroker ? 1 : (hasMarket ? 2 : 0));
                }
            }
            return result;
        }
        return 0;
    }

    private boolean containsMarketType(ArrayList<CalendarEvent> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            for (CalendarEvent calendarEvent : arrayList) {
                if (!calendarEvent.eventType.equalsIgnoreCase("M")) continue;
                return true;
            }
        }
        return false;
    }

    private boolean containsBrokerType(ArrayList<CalendarEvent> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            for (CalendarEvent calendarEvent : arrayList) {
                if (!calendarEvent.eventType.equalsIgnoreCase("B")) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the month list with getDayEntries and returns the index of the first header whose
     * eventDate has the same day key as timeInMillis, or -1 if none does. The index is only
     * meaningful against a list built by getDayEntries for the same time while the cache is
     * unchanged.
     */
    public int findHeaderIndex(long timeInMillis) {
        ArrayList<CalendarEvent> arrayList = this.getDayEntries(timeInMillis);
        if (arrayList != null && !arrayList.isEmpty()) {
            String dayKey = DateUtils.getDayKey(timeInMillis);
            for (int i = 0; i < arrayList.size(); ++i) {
                CalendarEvent calendarEvent = arrayList.get(i);
                if (calendarEvent.pending) {
                    String headerDayKey = DateUtils.getDayKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
                    if (dayKey != null && headerDayKey != null && dayKey.equalsIgnoreCase(headerDayKey)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Compares only the month and year keys, so two times in the same month of the same year count
     * as the same even when their days differ.
     */
    public boolean isSameDay(long firstMillis, long secondMillis) {
        String firstMonth = DateUtils.getMonthKey(firstMillis);
        String secondMonth = DateUtils.getMonthKey(secondMillis);
        String firstYear = DateUtils.getYearKey(firstMillis);
        String secondYear = DateUtils.getYearKey(secondMillis);
        return firstMonth != null && secondMonth != null && firstMonth.equalsIgnoreCase(secondMonth) && firstYear.equalsIgnoreCase(secondYear);
    }

    /**
     * Checks only whether the year of timeInMillis has a bucket, ignoring case. The month is never
     * checked, so true does not guarantee a month map.
     */
    public boolean hasMonth(long timeInMillis) {
        String yearKey = DateUtils.getYearKey(timeInMillis);
        if (this.entriesByDate != null && this.entriesByDate.size() > 0) {
            for (String key : this.entriesByDate.keySet()) {
                if (!key.equalsIgnoreCase(yearKey)) continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds one month from the list. The year and month come from the first event only, and
     * that month's day map is emptied or created. Each event not in status C or D is then filed by
     * its own day key, so an event from another month still lands under the first event's month.
     * An empty list, or a first event without an eventDate, changes nothing.
     */
    public void replaceTransactions(ArrayList<CalendarEvent> arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            String dayKey;
            CalendarEvent firstEvent = arrayList.get(0);
            if (firstEvent.eventDate != null && !TextUtils.isEmpty(firstEvent.eventDate)) {
                String yearKey = DateUtils.getYearKey(DateUtils.parseToMillis(firstEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
                String monthKey = DateUtils.getMonthKey(DateUtils.parseToMillis(firstEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
                if (this.entriesByDate != null) {
                    if (this.containsIgnoreCase(this.entriesByDate.keySet(), yearKey)) {
                        if (this.containsIgnoreCase(this.entriesByDate.get(yearKey).keySet(), monthKey)) {
                            this.entriesByDate.get(yearKey).get(monthKey).clear();
                        } else {
                            this.entriesByDate.get(yearKey).put(monthKey, new HashMap());
                        }
                    } else {
                        this.entriesByDate.put(yearKey, new HashMap());
                        this.entriesByDate.get(yearKey).put(monthKey, new HashMap());
                    }
                    for (CalendarEvent calendarEvent : arrayList) {
                        if ("C".equalsIgnoreCase(calendarEvent.taskStatus) || "D".equalsIgnoreCase(calendarEvent.taskStatus)) continue;
                        dayKey = DateUtils.getDayKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
                        if (!this.containsIgnoreCase(this.entriesByDate.get(yearKey).get(monthKey).keySet(), dayKey)) {
                            this.entriesByDate.get(yearKey).get(monthKey).put(dayKey, new ArrayList());
                        }
                        this.entriesByDate.get(yearKey).get(monthKey).get(dayKey).add(calendarEvent);
                    }
                }
            }
        }
    }

    /**
     * Finds the day bucket from the given event's eventDate, removes the first stored event with
     * an equal eventId and stops, so a second event with the same id stays. An event whose date
     * was edited is only found when passed with its old date. Stored events need a non-null
     * eventId.
     */
    public void removeTransaction(CalendarEvent calendarEvent) {
        if (calendarEvent.eventDate == null || TextUtils.isEmpty(calendarEvent.eventDate)) {
            return;
        }
        String yearKey = DateUtils.getYearKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
        String monthKey = DateUtils.getMonthKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
        String dayKey = DateUtils.getDayKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
        if (this.containsIgnoreCase(this.entriesByDate.keySet(), yearKey) && this.containsIgnoreCase(this.entriesByDate.get(yearKey).keySet(), monthKey) && this.containsIgnoreCase(this.entriesByDate.get(yearKey).get(monthKey).keySet(), dayKey) && this.entriesByDate.get(yearKey).get(monthKey).get(dayKey) != null && !this.entriesByDate.get(yearKey).get(monthKey).get(dayKey).isEmpty()) {
            Iterator<CalendarEvent> iterator = this.entriesByDate.get(yearKey).get(monthKey).get(dayKey).iterator();
            while (iterator.hasNext()) {
                CalendarEvent current = iterator.next();
                if (!current.eventId.equals(calendarEvent.eventId)) continue;
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Because the old event is removed first, the new version can land in a different day bucket
     * when its date changed. If oldEvent is not found, newEvent is still added.
     */
    public void replaceTransaction(CalendarEvent oldEvent, CalendarEvent newEvent) {
        this.removeTransaction(oldEvent);
        this.addTransaction(newEvent);
    }

    /**
     * An event with a null eventDate is ignored. The year, month and day buckets are created
     * before the status check, so an event with status C or D leaves an empty day list, which
     * getTransactionsOn and getDayTypeFlags treat as no events. An event with a null or empty
     * status is added.
     */
    public void addTransaction(CalendarEvent calendarEvent) {
        if (calendarEvent.eventDate != null) {
            String yearKey = DateUtils.getYearKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
            String monthKey = DateUtils.getMonthKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
            String dayKey = DateUtils.getDayKey(DateUtils.parseToMillis(calendarEvent.eventDate, "yyyy-MM-dd'T'HH:mm:ss"));
            if (this.entriesByDate != null) {
                if (this.containsIgnoreCase(this.entriesByDate.keySet(), yearKey)) {
                    if (!this.containsIgnoreCase(this.entriesByDate.get(yearKey).keySet(), monthKey)) {
                        this.entriesByDate.get(yearKey).put(monthKey, new HashMap());
                    }
                } else {
                    this.entriesByDate.put(yearKey, new HashMap());
                    this.entriesByDate.get(yearKey).put(monthKey, new HashMap());
                }
                if (!this.containsIgnoreCase(this.entriesByDate.get(yearKey).get(monthKey).keySet(), dayKey)) {
                    this.entriesByDate.get(yearKey).get(monthKey).put(dayKey, new ArrayList());
                }
                if (calendarEvent.taskStatus != null && !TextUtils.isEmpty(calendarEvent.taskStatus) && !calendarEvent.taskStatus.equalsIgnoreCase("C") && !calendarEvent.taskStatus.equalsIgnoreCase("D")) {
                    this.entriesByDate.get(yearKey).get(monthKey).get(dayKey).add(calendarEvent);
                } else if (calendarEvent.taskStatus == null || TextUtils.isEmpty(calendarEvent.taskStatus)) {
                    this.entriesByDate.get(yearKey).get(monthKey).get(dayKey).add(calendarEvent);
                }
            }
        }
    }

    /**
     * The newest search goes to index 0, and duplicates that differ only in case are not added.
     * Nothing is added while the list is null.
     */
    public void addRecentSearch(String search) {
        if (this.recentSearches != null && !this.containsRecentSearch(search)) {
            this.recentSearches.add(0, search);
        }
    }

    /**
     * search must be non-null, because equalsIgnoreCase is called on it.
     */
    private boolean containsRecentSearch(String search) {
        for (String existing : this.recentSearches) {
            if (!search.equalsIgnoreCase(existing)) continue;
            return true;
        }
        return false;
    }
}
