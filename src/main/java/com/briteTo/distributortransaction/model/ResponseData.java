package com.briteTo.distributortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.distributortransaction.model2.TableData;
import com.briteTo.distributortransaction.model2.TableHeader;
import com.briteTo.distributortransaction.model2.TableResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Model class representing complete server response
 *
 */
public class ResponseData implements Parcelable {

    public static final Creator<ResponseData> CREATOR = new Creator<ResponseData>() {
        @Override
        public ResponseData createFromParcel(Parcel in) {
            return new ResponseData(in);
        }

        @Override
        public ResponseData[] newArray(int size) {
            return new ResponseData[size];
        }
    };
    /**
     * Result field
     */
    private List<TableResponse> results;

    public List<TableResponse> getResults() {
        return results;
    }

    public void setResults(List<TableResponse> results) {
        this.results = results;
    }

    /**
     * A list written as null comes back null here, because ensureResults runs only in the no-arg
     * constructor.
     */
    protected ResponseData(Parcel in) {
        results = in.createTypedArrayList(TableResponse.CREATOR);
    }

    public ResponseData() {
        ensureResults();
    }

    private void ensureResults() {

        if (results == null) {
            results = new ArrayList<TableResponse>();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(results);
    }

    /**
     * Get the first column title followed by the values of that column
     *
     * @param index table index
     * @return title and values of the first column
     */
    public List<String> getFirstColumnValues(int index) {
        List<String> keys = new ArrayList<>();
        // The table accessors expect results[0] to hold the header block and results[1] the
        // tables; with fewer than two results they return an empty value. Example: titles [Scheme,
        // Amount] and two rows give [Scheme, row0 Scheme, row1 Scheme].
        if (results != null && results.size() > 1) {
            List<TableData> tables = results.get(1).getTableData();
            if (tables != null && tables.size() > index) {
                if (tables.get(index) != null && tables.get(index).getColumnTitle() != null
                        && tables.get(index).getColumnTitle().size() > 0) {
                    keys.add(tables.get(index).getColumnTitle().get(0));
                    keys.addAll(getColumnValues(index, tables.get(index).getColumnTitle().get(0)));
                }
            }
        }
        return keys;
    }

    /**
     * Get rows into table key/value pairs
     *
     * @param index table index
     * @return rows of the table
     */
    public List<HashMap<String, String>> getRowMaps(int index) {
        List<HashMap<String, String>> rows = new ArrayList<>();
        if (results != null && results.size() > 1) {
            List<TableData> tables = results.get(1).getTableData();
            if (tables != null && tables.size() > index) {
                // Returns whatever getRowData gives, which may be null; getColumnValues checks for
                // that.
                rows = tables.get(index).getRowData();
            }
        }
        return rows;
    }

    /**
     * Get values for a particular Column at multiple rows into an Array List
     *
     * @param index table index
     * @param column
     * @return values of the column
     */
    public ArrayList<String> getColumnValues(int index, String column) {
        ArrayList<String> values = new ArrayList<>();
        List<HashMap<String, String>> rows = getRowMaps(index);
        if (rows != null && rows.size() > 0) {
            for (HashMap<String, String> row : rows) {
                // HashMap.get returns null for a row without this column, so the list keeps one
                // entry per row, possibly null.
                values.add(row.get(column));
            }
        }
        return values;
    }

    /**
     * Return the column titles after the first one
     *
     * @param index table index
     * @return remaining column titles
     */
    public ArrayList<String> getExtraValues(int index) {
        ArrayList<String> values = new ArrayList<>();
        if (results != null && results.size() > 1) {
            List<TableData> tables = results.get(1).getTableData();
            if (tables != null && tables.size() > index) {
                if (tables.get(index) != null && tables.get(index).getColumnTitle() != null
                        && tables.get(index).getColumnTitle().size() > 1) {
                    // Starts at 1 to skip the first title, which getFirstColumnValues returns;
                    // titles [A, B, C] give [B, C].
                    for (int i = 1; i < tables.get(index).getColumnTitle().size(); i++) {
                        values.add(tables.get(index).getColumnTitle().get(i));
                    }
                }
            }
        }
        return values;
    }

    /**
     * Retrieve the title of a table
     *
     * @param index
     * @return table title, or null if there is no such table
     */
    public String getValueAt(int index) {
        if (results != null && results.size() > 1) {
            List<TableData> tables = results.get(1).getTableData();
            if (tables != null && tables.size() > index) {
                return tables.get(index).getTableTitle();
            }
        }
        return null;
    }

    public int getCount() {
        // Number of tables in results[1]; 0 when that block or its table list is missing or empty.
        if (results != null && results.size() > 1) {
            List<TableData> tables = results.get(1).getTableData();
            if (tables != null && tables.size() > 0) {
                return tables.size();
            }
        }
        return 0;
    }

    /**
     * Captures all the Messages in the header of the TableResponse
     *
     * @return header messages
     */
    public ArrayList<String> getHeaderMessages() {
        ArrayList<String> values = new ArrayList<>();
        if (results != null && results.size() > 0 && results.get(0).getHeader() != null
                && results.get(0).getHeader().size() > 0) {
            // Only the first header entry of results[0] is used.
            TableHeader header = results.get(0).getHeader().get(0);
            if (header != null) {
                values = header.getColumnTitle();
            }
        }
        return values;
    }

    /**
     * Return the Header data as key/value pairs
     *
     * @return header key/value pairs
     */
    public HashMap<String, String> getHeaderMap() {
        HashMap<String, String> headerMap = new HashMap<>();
        if (results != null && results.size() > 0 && results.get(0).getHeader() != null
                && results.get(0).getHeader().size() > 0) {
            TableHeader header = results.get(0).getHeader().get(0);
            if (header != null && header.getRowData() != null && header.getRowData().size() > 0) {
                // Falls back to an empty map when the header has no row data.
                headerMap = header.getRowData();
            }
        }
        return headerMap;
    }

    public void clearResults() {
        // Empties the list in place, so a list obtained from getResults sees the change.
        results.clear();
    }
}
