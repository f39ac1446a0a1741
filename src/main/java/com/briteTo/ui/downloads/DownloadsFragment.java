/*
 * Lists downloaded files found on external storage, either PDF documents or media files depending
 * on the "is_media" argument, and lets the user open, select and delete them. onActivityCreated
 * picks a list or grid view for phone or tablet, binds a DownloadsAdapter over the shared items
 * list, and starts a LoadTask when storage is mounted. LoadTask scans folders or deletes files in
 * its own working copy off the UI thread, then copies that copy back into items and refreshes the
 * adapter on the UI thread. Each item's paused flag serves as its selection state, and selection
 * counts and results go to the hosting activity through DownloadsListener.
 */
package com.briteTo.ui.downloads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.database.DatabaseHelper;
import com.briteTo.db.params.RawQuery;
import com.briteTo.download.DownloadManager2;
import com.briteTo.model.DownloadItem;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.AppConstants.ListAction;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.ImageLoader;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadsFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String    TAG     = DownloadsFragment.class.getSimpleName();
    /**
     * Backing list shared with the adapter; it is created once in onActivityCreated and afterwards
     * only cleared and refilled in place, so the adapter keeps reading the same list object.
     */
    private ArrayList<DownloadItem> items;
    /**
     * On the tablet media layout this holds the grid view, so the empty-view handling and load
     * code can treat both layouts as one AbsListView.
     */
    private AbsListView            listView;
    private DownloadsAdapter       adapter;
    /**
     * Decides whether a row click toggles selection or opens the file; the adapter keeps its own
     * copy of this flag for check box visibility.
     */
    private boolean                editMode;
    private DownloadsListener      listener;
    /**
     * Read from storage state in onActivityCreated and settable through setMediaMounted; while it
     * is false every LoadTask mode skips its background work.
     */
    private boolean                mediaMounted;
    /**
     * Holds the most recently started task; only that one is cancelled in onDestroy.
     */
    private LoadTask               loadTask;
    private GridView               gridView;
    private TextView               emptyView;
    /**
     * Taken from the "is_media" argument; true selects media scanning, media rows and type 0 in
     * listener callbacks, false selects PDFs and type 1.
     */
    private boolean                isMedia;
    
    static String getLogTag() {
        return TAG;
    }

    /**
     * Renders rows straight from the fragment's items list, so getCount and getView always reflect
     * items after it is refilled in place.
     */
    private class DownloadsAdapter extends ArrayAdapter<DownloadItem> {
        private Context          context;
        private LayoutInflater   inflater;
        /**
         * Controls check box visibility and is changed only through setActionMode.
         */
        private boolean          editMode;
        private DownloadsListener listener;
        
        /**
         * Called with the fragment's items list, so getItem here and items.get address the same
         * entries.
         */
        public DownloadsAdapter(Context context, List<DownloadItem> dloadingItems, DownloadsListener listener) {
            super(context, 0, dloadingItems);
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.listener = listener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                
                if (isMedia) {
                    convertView = inflater.inflate(R.layout.dloads_media_list_item, parent, false);
                    
                    holder.thumbnailView = (ImageView) convertView.findViewById(R.id.media_thumbnail);
                    holder.durationContainer = (LinearLayout) convertView.findViewById(R.id.duration_res_container);
                    holder.durationView = (TextView) convertView.findViewById(R.id.media_duration);
                    holder.resView = (TextView) convertView.findViewById(R.id.media_res);
                    holder.dateDivider = convertView.findViewById(R.id.dloads_media_date_divider);
                } else {
                    convertView = inflater.inflate(R.layout.dloads_pdf_list_item, parent, false);
                }
                
                holder.titleView = (TextView) convertView.findViewById(R.id.dload_title);
                holder.dateView = (TextView) convertView.findViewById(R.id.dload_date);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.dloads_check_box);
                // Attached once per inflated row; it reads the position from the tag set on every
                // bind, so on a recycled row it toggles the item now shown rather than the one the
                // row was created for.
                holder.checkBox.setOnClickListener(view -> {
                    DownloadItem dloadItem = getItem((Integer) view.getTag());
                    dloadItem.setPaused(!dloadItem.isPaused());
                    if (isMedia) {
                        listener.onSelectionChanged(countChecked(), items.size(), 0);
                    } else {
                        listener.onSelectionChanged(countChecked(), items.size(), 1);
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows must point their check box at the current position
            holder.checkBox.setTag(position);
            
            final DownloadItem dloadItem = items.get(position);
            holder.titleView.setText(dloadItem.getTitle());
            // Check boxes appear only in edit mode, and their checked state mirrors the paused
            // flag.
            holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(dloadItem.isPaused());
            
            if (isMedia) {
                
                // Looks for <downloadId>.jpg first under the nested thumbnails folder, then under
                // a top-level Thumbnails folder; if neither exists, an empty path and subfolder go
                // to the image loader. For id 42 the first candidate is the base directory, the
                // nested folder and "/42.jpg".
                String subFolder = "";
                String thumbnailPath = FileStorage.getBaseDirPath(context) + "InvestCorrectly/Thumbnails"  + File.separator
                                + dloadItem.getDownloadId() + ".jpg";
                if (FileStorage.fileExists(thumbnailPath)) {
                    subFolder = "InvestCorrectly/Thumbnails";
                } else {
                    thumbnailPath = FileStorage.getBaseDirPath(context) + "Thumbnails" + File.separator
                            + dloadItem.getDownloadId() + ".jpg";
                    if (FileStorage.fileExists(thumbnailPath)) {
                        subFolder = "Thumbnails";
                    } else {
                        thumbnailPath = "";
                        subFolder = "";
                    }
                }

                ImageLoader.INSTANCE.display(context, dloadItem.getDownloadId(),
                        thumbnailPath, holder.thumbnailView, false, subFolder);

                // Duration text and its divider are shown or hidden together; because rows are
                // recycled, both branches must set visibility explicitly.
                if (!TextUtils.isEmpty(dloadItem.getDuration())) {
                    holder.durationView.setText(dloadItem.getDuration());
                    holder.durationView.setVisibility(View.VISIBLE);
                    holder.dateDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.durationView.setVisibility(View.GONE);
                    holder.dateDivider.setVisibility(View.GONE);
                }
                // The path field holds the format title passed to scanMediaFolder, not a file
                // path.
                holder.resView.setText(dloadItem.getPath());
            }
            
            // A ParseException leaves the date view's text as it was.
            try {
                holder.dateView.setText(DateUtils.formatDate(dloadItem.getCreationTime()));
            } catch (ParseException e) { /* ignore */
            }

            return convertView;
        }

        /**
         * Counts items whose paused flag is set, giving the same number as the fragment's
         * countSelected.
         */
        private int countChecked() {
            int count = 0;
            for (int i = 0, llen = getCount(); i < llen; i++) {
                final DownloadItem item = items.get(i);
                if (item.isPaused()) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        private class ViewHolder {
            TextView  titleView;
            TextView  dateView;
            TextView  durationView;
            TextView  resView;
            CheckBox  checkBox;
            ImageView thumbnailView;
            LinearLayout  durationContainer;
            View          dateDivider;
        }

        /**
         * Only EDIT and CANCEL change the flag; other actions such as SELECT_ALL just refresh the
         * rows so new check states appear.
         */
        public void setActionMode(ListAction action) {
            switch (action) {
                case EDIT:
                    editMode = true;
                    break;
                case CANCEL:
                    editMode = false;
                    break;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Mode 1 scans PDFs, mode 2 scans media folders and mode 3 deletes selected items. All work
     * goes into found, and items is replaced from found only in onPostExecute or, for a cancelled
     * delete, in onCancelled.
     */
    protected class LoadTask extends AsyncTask<Void, Integer, Boolean> {
        private byte           mode;
        private ProgressDialog progressDialog;
        // Working copy of items used off the UI thread; copied back to items on the UI thread.
        private ArrayList<DownloadItem> found;

        LoadTask(byte mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            // Copying on the UI thread keeps the background work from reading items while the
            // adapter draws it. For loads started through loadItems(true) the copy is empty; with
            // clear false the old entries stay and rescanned paths are skipped as duplicates.
            found = new ArrayList<>(items);
            switch (mode) {
                case 1 :
                case 2 :
                    // Both load modes use a shared dialog that onLoadFinished closes with
                    // dismissAllDialogs.
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    break;
                case 3 :
                    // Deletion gets its own cancellable horizontal progress dialog; cancelling it
                    // cancels the task, so deleteSelected stops before its next item.
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setOnCancelListener(dlg -> {
                        cancel(true);
                        dlg.dismiss();
                    });
                    progressDialog.setCancelable(true);
                    progressDialog.setMessage(getString(R.string.deleting));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgress(0);
                    // The maximum is the number of selected items, which matches how many times
                    // deleteSelected publishes progress.
                    progressDialog.setMax(countSelected());
                    progressDialog.show();
                    break;
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            switch (mode) {
                case 1 :
                    AppLogger.debug("TAG", "isCancelled : " + isCancelled());
                    if (mediaMounted && !isCancelled() && getActivity() != null) {
                        File[] externalNfoFolder = FileStorage.listFilesIn(getActivity(), "Nfo", null);
                        scanPdfFiles(externalNfoFolder);
                        sortByDateDesc();
                    }
                    break;
                case 2 :
                    if (mediaMounted && !isCancelled() && getActivity() != null) {
                        // Scans the HD, Low_Res and MP3 subfolders under two base folders,
                        // labelling each item with the matching format string; the sort runs once
                        // after all six scans.
                        scanMediaFolder("Media", "HD", getString(R.string.hd));
                        scanMediaFolder("Media", "Low_Res", getString(R.string.low_res));
                        scanMediaFolder("Media", "MP3", getString(R.string.mp3));
                        scanMediaFolder("InvestCorrectly/Video", "HD", getString(R.string.hd));
                        scanMediaFolder("InvestCorrectly/Video", "Low_Res", getString(R.string.low_res));
                        scanMediaFolder("InvestCorrectly/Video", "MP3", getString(R.string.mp3));
                        sortByDateDesc();
                    }
                    break;
                case 3 :
                    if (mediaMounted && !isCancelled() && getActivity() != null) {
                        deleteSelected();
                    }
                    break;
            }
            return null;
        }

        /**
         * Parses names of the form <...>_<duration>_<id>_<quality>.<ext>, needing at least four
         * underscore-separated parts. For "Talk_2-05_17_HD.mp4" the parts are Talk, 2-05, 17 and
         * HD, so the quality string is HD, the id 17 and the duration shows as 02:05.
         */
        private void scanMediaFolder(String folder, String fileDir, String formatTitle) {
            if (mediaMounted) {
                for (File item : FileStorage.listFilesIn(getActivity(), folder, fileDir)) {
                    String fileName = item.getName();
                    AppLogger.debug("TAG", "file path " + item.getAbsolutePath());
                    // Names lacking a dot, an underscore or a hyphen are skipped without logging;
                    // the hyphen is needed because the duration part uses it.
                    if (!TextUtils.isEmpty(fileName) && fileName.contains(".") && fileName.contains("_") && fileName.contains("-")) {
                        String[] mediaArray = fileName.substring(0, fileName.lastIndexOf(".")).split("_");
                        if (mediaArray != null && mediaArray.length >= 4) {
                            String mediaQuality = mediaArray[mediaArray.length - 1];
                            String mediaId =  mediaArray[mediaArray.length - 2];
                            String mediaDuration =  mediaArray[mediaArray.length - 3];
                            AppLogger.debug(getLogTag(), "mediaQuality = " + mediaQuality + " Media Id = " + mediaId + " mediaDuration = " + mediaDuration);

                            try {
                                // A non-numeric id, or a quality that is not a MediaFormat
                                // constant, throws IllegalArgumentException (NumberFormatException
                                // is a subclass), and the catch below skips that file.
                                int downloadId = Integer.parseInt(mediaId);
                                DownloadItem mediaItem = new DownloadItem();
                                mediaItem.setDownloadId(downloadId);
                                mediaItem.setTitle(queryTitle(downloadId, folder));
                                mediaItem.setPath(formatTitle);
                                mediaItem.setDescription(item.getAbsolutePath());
                                mediaItem.setCreationTime(item.lastModified());
                                mediaItem.setDuration(formatDuration(mediaDuration));
                                // Leaves out a file that is still downloading for this id and
                                // format, or whose path is already in found.
                                if (!DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getDownloadId(),
                                                MediaFormat.valueOf(mediaQuality)) && !isAlreadyListed(item.getAbsolutePath())) {
                                    found.add(mediaItem);
                                }
                            } catch (IllegalArgumentException e) {/*
                                                                  * ignore
                                                                  */
                            }
                        } else {
                            AppLogger.debug(getLogTag(), "File name is not proper.");
                        }
                    }
                }
            }
        }

        /**
         * Reads the title by id from one of two tables chosen by the folder, each with its own
         * numeric query code; a null result becomes an empty title.
         */
        private String queryTitle(int downloadId, String subFolder) {
            String query ;
            RawQuery rawQuery;
            String title;
            if (!TextUtils.isEmpty(subFolder) && subFolder.equalsIgnoreCase("InvestCorrectly/Video")) {
                query = "SELECT Title FROM InvestCorrectlyVideoTable WHERE Id = " + downloadId;
                rawQuery = new RawQuery();
                rawQuery.setOpType((byte) 113);
                rawQuery.setSql(query);
                
                title = (String) DatabaseHelper.getInstance(getActivity().getApplicationContext()).queryList(127, rawQuery);
            } else {
                query = "SELECT Title FROM Media WHERE Id = " + downloadId;
                rawQuery = new RawQuery();
                rawQuery.setOpType((byte) 113);
                rawQuery.setSql(query);
                
                title = (String) DatabaseHelper.getInstance(getActivity().getApplicationContext()).queryList(112, rawQuery);   
            }
            
            if (title == null) {
                title = "";
            }
            return title;
        }

        /**
         * Turns "m-s" into zero-padded "mm:ss": "7-3" becomes "07:03" and "12-45" stays "12:45". A
         * string without a hyphen, or with a non-numeric part, gives "00:00".
         */
        private String formatDuration(String mediaDuration) {
            String mediaDurValue = "00:00";
            if (mediaDuration.contains("-")) {
                String [] durationArr = mediaDuration.split("-");
                StringBuilder durValueFormat = new StringBuilder();
                
                try {
                    int minvalue = Integer.parseInt(durationArr[0]);
                    int secvalue = Integer.parseInt(durationArr[1]);
                    
                    String minString = String.valueOf(minvalue);
                    if (minString.length() == 1) {
                        minString = "0" + minString;
                    }
                    
                    String secString = String.valueOf(secvalue);
                    if (secString.length() == 1) {
                        secString = "0" + secString;
                    }
                    
                    durValueFormat.append(minString).append(":").append(secString);
                } catch (NumberFormatException nex) {
                    return mediaDurValue;
                }
                
                mediaDurValue = durValueFormat.toString();
            }
            return mediaDurValue;
        }

        /**
         * Compares absolute paths, ignoring case, against found, which holds the entries copied
         * from items plus those added in this scan.
         */
        private boolean isAlreadyListed(String description) {
            for (DownloadItem downloadItem : found) {
                if (downloadItem.getDescription().equalsIgnoreCase(description)) { return true;}
            }
            return false;
        }

        /**
         * Expects "<name>_<index>_<code>.pdf". For "Factsheet_3_1024.pdf" the code is 1024, the
         * index is 3 and the title is "Factsheet.pdf", because the index and the underscore before
         * it are dropped.
         */
        private void scanPdfFiles(File[] filesList) {
            // A non-numeric code or index skips the file, so "Guide_7.pdf" is dropped because
            // "Guide" is parsed as the index, while "3_1024.pdf" is accepted with index 3.
            for (File item : filesList) {
                String pdfItem = item.getName();
                String pdfExtension = FileStorage.getExtension(pdfItem);
                if (pdfItem.contains("_") && pdfExtension.equals(".pdf")) {
                    int pdfCodeId, pdfIndex;
                    try {
                        pdfCodeId = Integer.parseInt(pdfItem.substring(pdfItem.lastIndexOf("_") + 1, pdfItem.lastIndexOf(".")));
                        String tempIndex = pdfItem.substring(0, pdfItem.lastIndexOf("_"));
                        AppLogger.debug("DTEST", "temp = " + tempIndex);
                        pdfIndex = Integer.parseInt(tempIndex.substring(tempIndex.lastIndexOf("_") + 1, tempIndex.length()));
                        AppLogger.debug("DTEST", "pdf index = " + pdfIndex);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    DownloadItem pdfDownloadItem = new DownloadItem();
                    pdfDownloadItem.setDownloadId(pdfCodeId);
                    // For a name with no underscore before the index, such as "3_1024.pdf",
                    // lastIndexOf returns -1, Math.max clamps the end to 0 and the title becomes
                    // just ".pdf".
                    pdfDownloadItem.setTitle(pdfItem.substring(0, Math.max(0, pdfItem.lastIndexOf("_", pdfItem.lastIndexOf("_") - 1))) + pdfExtension);
                    pdfDownloadItem.setDescription(item.getAbsolutePath());
                    pdfDownloadItem.setCreationTime(item.lastModified());
                    // Skips files whose code and index match a running download, and paths already
                    // in found.
                    if (!DownloadManager2.INSTANCE.isNfoDownloading(pdfCodeId, pdfIndex)
                                    && !isAlreadyListed(item.getAbsolutePath())) {
                        found.add(pdfDownloadItem);
                    }
                }
            }
        }

        /**
         * Newest first by last-modified time; items with equal times keep their order because
         * Collections.sort is stable.
         */
        private void sortByDateDesc() {
            Collections.sort(found, (lhs, rhs) -> {
                Long lhsDate = lhs.getCreationTime();
                Long rhsDate = rhs.getCreationTime();
                return -lhsDate.compareTo(rhsDate);
            });
        }

        /**
         * Progress is published only for selected items, matching the dialog maximum. Each
         * selected entry is removed from found after its file, if present, is deleted; a cancel
         * stops the loop before the next item, and entries already removed stay removed.
         */
        private void deleteSelected() {
            // Iterates over a copy so that removing from found inside the loop does not throw
            // ConcurrentModificationException.
            ArrayList<DownloadItem> tempItems = new ArrayList<>();
            tempItems.addAll(found);
            int delCount = 0;
            AppLogger.debug("TAG", "Before deleting " + found.size());
            for (DownloadItem item : tempItems) {
                if (isCancelled()) break;
                if (item.isPaused()) {
                    /*
                     * Using pause state as check state.
                     */
                    publishProgress(++delCount);
                    File file = new File(item.getDescription());
                    if (file.exists()) {
                        file.delete();
                    }
                    found.remove(item);
                }
            }
            AppLogger.debug("TAG", "After deleting " + found.size());
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only deleteSelected publishes progress, so this runs only in mode 3, where
            // progressDialog has been created.
            progressDialog.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Refills items in place from the working copy, so the adapter, which holds the same
            // list, shows the result after notifyDataSetChanged.
            items.clear();
            items.addAll(found);
            onLoadFinished(result);
        }

        @Override
        protected void onCancelled(Boolean result) {
            // Only a cancelled delete keeps its partial result; a cancelled load leaves items as
            // they were when the task started.
            if (mode == 3) {
                items.clear();
                items.addAll(found);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Called only from onPostExecute. Loads close the shared dialog even when the fragment is
         * detached but refresh views only while attached; a mounted but empty list shows the
         * no-files text, and unmounted storage shows the storage message.
         */
        protected void onLoadFinished(Boolean result) {
            AppLogger.debug("TAG", "dloadsList size : " + items.size());
            switch (mode) {
                case 1 :
                case 2 :
                    DialogUtils.dismissAllDialogs();
                    if (!isCancelled() && getActivity() != null) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            if (!mediaMounted) {
                                showEmptyState();
                            } else if (adapter.getCount() == 0) {
                                emptyView.setText(R.string.no_files);
                                listView.setEmptyView(emptyView);
                            }
                            updateTabletCount();
                        }
                        // After a load the listener gets onNextMonth; after a delete it gets
                        // onNewClientRequested instead.
                        listener.onNextMonth();
                    }
                    
                    break;
                case 3 :
                    if (progressDialog != null) progressDialog.dismiss();

                    if (!isCancelled() && getActivity() != null) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            if (!mediaMounted) {
                                showEmptyState();
                            } else if (adapter.getCount() == 0) {
                                emptyView.setText(R.string.no_files);
                                listView.setEmptyView(emptyView);
                            }
                        }
                        listener.onNewClientRequested();
                    }
                    
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        Bundle arguments = getArguments();
        DownloadManager2 downloadManager = DownloadManager2.INSTANCE;
        downloadManager.name();
        if (arguments != null) {
            isMedia  = arguments.getBoolean("is_media");
        }

        if (!ScreenUtils.isTablet(getActivity())) {
            return inflater.inflate(R.layout.vertical_list_view, parent, false);
        } else if (ScreenUtils.isTablet(getActivity()) && isMedia) {
            return inflater.inflate(R.layout.dloads_videos_list, parent, false);
        } else {
           return inflater.inflate(R.layout.dloads_pdf_list,  parent, false);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        if (gridView != null) {
            // Only the tablet media grid has columns to adjust, and its column count comes from a
            // resource that can vary by configuration.
            int numColumns = getResources().getInteger(R.integer.videoitem_coloumncount);
            gridView.setNumColumns(numColumns);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isMedia  = arguments.getBoolean("is_media");
        }
        if (!ScreenUtils.isTablet(getActivity())) {
            listView = (ListView) getView().findViewById(R.id.list_view);
            emptyView  = (TextView) getView().findViewById(R.id.empty);
            
        } else if (ScreenUtils.isTablet(getActivity()) && isMedia) {
            gridView = (GridView) getView().findViewById(R.id.grid_view);
            emptyView  = (TextView) getView().findViewById(android.R.id.empty);
        } else if (ScreenUtils.isTablet(getActivity()) && !isMedia) {
            listView = (ListView) getView().findViewById(R.id.list_view);
            emptyView  = (TextView) getView().findViewById(R.id.empty);
        }

        // The adapter receives this same list object, so later in-place changes to items show
        // after notifyDataSetChanged.
        items = new ArrayList<>();
        adapter = new DownloadsAdapter(getActivity(), items, listener);
        if (ScreenUtils.isTablet(getActivity()) && isMedia) {

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            // Storing the grid in listView lets showEmptyState and onLoadFinished treat both
            // layouts alike.
            listView = gridView;

        } else {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        mediaMounted = StorageUtils.isExternalStorageMounted();
        
        AppLogger.debug(TAG, "media mount : " + mediaMounted);
        // Without mounted storage no task runs; the storage message is shown and the listener is
        // told at once, just as after a finished load.
        if (mediaMounted) {
            loadItems(true);
        } else {
            showEmptyState();
            listener.onNextMonth();
        }
        super.onActivityCreated(savedState);
    }

    @Override
    public void onAttach(Activity activity) {
        listener = castListener(activity);
        super.onAttach(activity);
    }

    protected DownloadsListener castListener(Object activity) {
        try {
            return (DownloadsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + DownloadsListener.class.getName());
        }
    }

    private void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Starts a PDF scan (mode 1) or a media scan (mode 2); clearing first drops the current
     * entries, so the scan's working copy starts empty.
     */
    public void loadItems(boolean clear) {
        if (clear) {
            clearItems();
        }
        
        if (!isMedia) {
            loadTask = new LoadTask((byte) 1);
        } else {
            loadTask = new LoadTask((byte) 2);
        }
        loadTask.execute();
    }

    private void showEmptyState() {
        emptyView.setText(R.string.external_storage_not_found);
        listView.setEmptyView(emptyView);
    }

    /**
     * SELECT_ALL marks every item without turning on edit mode; DELETE starts mode 3, which
     * deletes the selected files and then replaces items with what remains.
     */
    public void handleAction(ListAction action) {
        switch (action) {
            case EDIT:
                editMode = true;
                if (adapter != null) {
                    adapter.setActionMode(action);
                }
                break;
            case SELECT_ALL:
                selectAll();
                if (adapter != null) {
                    adapter.setActionMode(action);
                }
                break;
            case DELETE:
                loadTask = new LoadTask((byte) 3);
                loadTask.execute();
                break;
            case CANCEL:
                editMode = false;
                deselectAll();
                if (adapter != null) {
                    adapter.setActionMode(action);
                }
                break;
        }
    }

    private void selectAll() {
        for (DownloadItem dloadItem : items) {
            /*
             * Using pause state as check state.
             */
            dloadItem.setPaused(true);
        }
        updateTabletCount();
    }

    /**
     * On tablets the hosting activity is cast to DownloadsTabletActivity and given the selection
     * count, with 0 for media and 1 for PDFs, as in onSelectionChanged.
     */
    private void updateTabletCount() {
        if (ScreenUtils.isTablet(getActivity())) {
            if (isMedia) {
                ((DownloadsTabletActivity) getActivity()).setSelectedCount(0, countSelected());
            } else {
                ((DownloadsTabletActivity) getActivity()).setSelectedCount(1, countSelected());
            }
        }
    }

    private void deselectAll() {
        for (DownloadItem dloadItem : items) {
            /*
             * Using pause state as check state.
             */
            dloadItem.setPaused(false);
        }
        updateTabletCount();
    }

    public void setMediaMounted(boolean mounted) {
        mediaMounted = mounted;
    }

    public int countSelected() {
        int count = 0;
        for (DownloadItem dloadItem : items) {
            count = dloadItem.isPaused() ? count + 1 : count;
        }
        return count;
    }

    public int getItemCount() {
        // Returns 0 until onActivityCreated has created items.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onDestroy() {
        // Releases the shared image loader and cancels the current task, so its onPostExecute will
        // not run.
        ImageLoader.INSTANCE.release();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
        if (items != null && items.size() > 0) {
            if (editMode) {

                items.get(position).setPaused(!items.get(position).isPaused());

                    if (isMedia) {
                        listener.onSelectionChanged(countSelected(), items.size(), 0);
                    } else {
                        listener.onSelectionChanged(countSelected(), items.size(), 1);
                    }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                
                if (!isMedia) {
                    listener.onPdfOpen(items.get(position).getDescription());
                } else {
                    listener.onVideoOpen(items.get(position).getDescription()); 
                }

            }
        }
    }
}
