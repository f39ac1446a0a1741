package com.briteTo.broker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.briteTo.utils.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Save or load ArrayList of cached records to/from local storage.
 * Performs async operations on a background thread.
 *
 * <p>Records stored in {@link CacheItem} object occurrence</p>
 *
 */

public class RecordStore {
    /**
     * Mode values passed as dir. Any other value makes the task do nothing and report nothing.
     */
    final static int WRITE = 1;
    final static int READ = 2;
    private int mode;
    private Context context;
    private CacheListener listener;
    private String logTag = "Cache Manager";


    public RecordStore(Context context, int dir, CacheListener listener) {
        this.context = context;
        this.mode = dir;
        this.listener = listener;
    }

    /**
     * Perform load/save tasks on a background thread.
     * List of {@link CacheItem}
     * @param list array of CacheItem
     */
    public void execute2(ArrayList<CacheItem> list){
        // Each call starts a new AsyncTask, since a task instance can run only once. Tasks started
        // this way run one at a time, in the order they were started.
        new LoadSaveTask().execute(list);
    }

    //saved records file
    private File getCacheFile(){

        // Fixed file in the app's cache directory, replaced whole on every save. The system may
        // clear that directory, which loses all saved records.
        return new File(context.getCacheDir(), "9_19_18_21_13_6");
    }

    /**
     * Handles the loading and saving of records over a background thread.
     */
    private class LoadSaveTask extends AsyncTask<Object, Void, ArrayList<CacheItem>> {
        @Override
        protected ArrayList<CacheItem> doInBackground(Object... params) {
            return loadOrSave(params);

        }

        @Override
        protected void onPostExecute(ArrayList<CacheItem> items) {
            deliverResult(items);
        }

        protected ArrayList<CacheItem> loadOrSave(Object... params) {
            ArrayList<CacheItem> items = null;
            switch (mode) {
                case WRITE:
                    items = (ArrayList<CacheItem>) params[0];
                    if(items != null){
                        writeRecords(items);
                    }
                    //the save result is not handed back
                    items = null;
                    break;
                case READ:
                    // The list passed to execute2 is ignored when reading.
                    items = readRecords();
                    break;
            }

            return items;
        }

        /**
         * Runs on the main thread via onPostExecute, so listeners may touch views.
         */
        protected void deliverResult(ArrayList<CacheItem> results) {
            super.onPostExecute(results);

            switch (mode) {
                case WRITE:
                    if (results == null) {
                        listener.onSaveFailed();
                    } else {
                        listener.onSaveSucceeded();
                    }
                    break;
                case READ:
                    if (results == null) {
                        listener.onLoadFailed();
                    } else {
                        listener.onLoaded(results);
                    }
                    break;
            }
        }
    }
    /**
     * Read the saved {@link CacheItem}
     * @return saved items, or null if none could be read
     */
    private ArrayList<CacheItem> readRecords() {
        // A missing file also returns null, so a first run is reported as a failed load.
        ArrayList <CacheItem> cachedContent = null;
        ObjectInputStream oins = null;
        try {
            if (getCacheFile().exists()) {
                oins = new ObjectInputStream(new FileInputStream(getCacheFile()));
                // None of the stored classes declares serialVersionUID. Changing their fields can
                // make old data unreadable, and the load then fails.
                cachedContent = (ArrayList<CacheItem>) oins.readObject();
                oins.close();
                AppLogger.verbose(logTag,"Records read successfully");
            }
        }
        catch (Exception e){
            AppLogger.error(logTag,"Cant read saved records" + e.getMessage());
            return null;
        }

        finally {
            if (oins != null) {
                try {
                    oins.close();
                }
                catch (Exception e){
                    AppLogger.error(logTag,"Error in closing stream while reading records" + e.getMessage());
                }

            }
        }
        return cachedContent;
    }

    /**
     * Persist the {@link CacheItem} to disk
     * @param items array of cached items to be persisted locally
     */
    public ArrayList<CacheItem> writeRecords(ArrayList<CacheItem> items) {
        ObjectOutputStream oouts = null;
        try {
            // The old file goes first, so a write that then fails leaves no saved records at all.
            if (getCacheFile().exists()) {
                AppLogger.debug("Is file Deleted",String.valueOf(getCacheFile().delete()));
            }
            oouts = new ObjectOutputStream(new FileOutputStream(getCacheFile()));
            oouts.writeObject(items);
            oouts.close();

        }
        catch (Exception e){
            Log.e(logTag,"Cant save records" + e.getMessage());
            return null;
        }
        finally {
            if( oouts != null){
                try {
                    oouts.close();
                }catch (Exception e){
                    Log.e(logTag,"Error while closing stream " + e.getMessage());
                }

            }

        }
        // Returns the same list on success and null on any failure.
        return items;
    }
}
