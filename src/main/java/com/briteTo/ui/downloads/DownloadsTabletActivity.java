/*
 * Shows downloaded videos and PDFs side by side on a tablet, each in its own DownloadsFragment
 * placed in a separate container, with an is_media argument telling it which kind to list. Edit,
 * select-all, delete and cancel act on both fragments at once. The delete prompt and the button
 * states use selection counts summed over both lists, which onSelectionChanged keeps in
 * videosSelectedCount and pdfSelectedCount. Layout weights and the page title are set again on
 * configuration changes, and the title is blanked in large portrait layouts while the edit button
 * is hidden. A media broadcast receiver reloads both lists when storage is mounted or removed.
 */
package com.briteTo.ui.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.UserActionDialog;

import java.io.File;

public class DownloadsTabletActivity extends BaseActivity implements View.OnClickListener, DownloadsListener {
    private static final String TAG = DownloadsTabletActivity.class.getSimpleName();

    private DownloadsFragment videosFragment, pdfFragment;
    private BroadcastReceiver mediaReceiver = null;
    /**
     * Last count reported for each list through onSelectionChanged; their sum decides whether
     * select all or delete is shown.
     */
    private int videosSelectedCount = 0;
    private int pdfSelectedCount = 0;

    private TextView selectAllButton4;
    private TextView editButton;
    private TextView deleteButton5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dloads);
        onPreviousMonth();
        setPageTitle(getString(R.string.downloads));
    }

    private void onPreviousMonth() {
        selectAllButton4 = (TextView) findViewById(R.id.select_all_btn);
        editButton = (TextView) findViewById(R.id.edit_btn);
        deleteButton5 = (TextView) findViewById(R.id.delete_btn);
        Bundle videosParams = new Bundle();
        // The fragment kept as videosFragment gets is_media true and the PDF fragment gets false;
        // both are then placed in their own containers, so both lists are live together.
        videosParams.putBoolean("is_media", true);

        videosFragment = new DownloadsFragment();
        videosFragment.setArguments(videosParams);
        FragmentNavigator.clearAndReplace(this, R.id.dloads_videos_fragmnt_container, videosFragment);

        Bundle pdfParams = new Bundle();
        pdfParams.putBoolean("is_media", false);

        pdfFragment = new DownloadsFragment();
        pdfFragment.setArguments(pdfParams);
        FragmentNavigator.clearAndReplace(this, R.id.dloads_pdf_fragmnt_container, pdfFragment);

        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        deleteButton5.setOnClickListener(this);
        selectAllButton4.setOnClickListener(this);
        mediaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                    // Both lists get the same mount state and are both reloaded, unlike the phone
                    // screen, which touches only the visible page.
                    videosFragment.setMediaMounted(true);
                    pdfFragment.setMediaMounted(true);
                } else {
                    videosFragment.setMediaMounted(false);
                    pdfFragment.setMediaMounted(false);
                }
                videosFragment.loadItems(false);
                pdfFragment.loadItems(false);
            }
        };
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

        registerReceiver(mediaReceiver, intentFilter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Integer and boolean resources can differ per configuration, so layout params and the
        // title are worked out again here from the current resources.
        resetCategoryLayouts();
        applyFragmentWeights();
        updateTabletTitle();
    }

    private void applyFragmentWeights() {
        // A width of 0 with a weight lets the LinearLayout split the space by weight; for example,
        // weights 2 and 1 give the two containers two thirds and one third.
        LinearLayout.LayoutParams videosParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getInteger(R.integer.videolist_weight));
        findViewById(R.id.dloads_videos_fragmnt_container).setLayoutParams(videosParams);

        LinearLayout.LayoutParams pdfParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getInteger(R.integer.pdflist_weight));
        findViewById(R.id.dloads_pdf_fragmnt_container).setLayoutParams(pdfParams);
    }

    private void resetCategoryLayouts() {
        // Each category view is set to fill its parent in both dimensions, with a weight read from
        // the integer resources.
        LinearLayout.LayoutParams videosParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getInteger(R.integer.pdflist_weight));
        findViewById(R.id.dloads_cat_video).setLayoutParams(videosParams);

        LinearLayout.LayoutParams pdfParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getInteger(R.integer.videolist_weight));
        findViewById(R.id.dloads_cat_pdf).setLayoutParams(pdfParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.downloads_screen));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mediaReceiver);
        super.onDestroy();
    }

    @Override
    public void onPdfOpen(String path) {
        // Any open side panel is closed first, here and in each button handler and in
        // onSelectionChanged.
        closeSidePanelIfOpen();
        File file = new File(path);
        if (file.exists()) {
            openPdf(file);
        } else {
            DialogUtils.showToastText(this, path + "not exists");
        }
    }

    @Override
    public void onVideoOpen(String path) {
        closeSidePanelIfOpen();
        File file = new File(path);
        if (file.exists()) {
            playVideo(path);
        } else {
            DialogUtils.showToastText(this, path + "not exists");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.edit_btn:
                closeSidePanelIfOpen();
                enterEditMode();
                break;
            case R.id.cancel_btn:
                closeSidePanelIfOpen();
                exitEditMode();
                break;

            case R.id.select_all_btn:
                closeSidePanelIfOpen();
                selectAll();
                break;

            case R.id.delete_btn:
                closeSidePanelIfOpen();
                // Selections from both lists are summed; for example, 1 video plus 1 PDF gives 2
                // and the plural prompt, while 0 or 1 gives the singular.
                int selectedItemCount = videosFragment.countSelected();
                selectedItemCount += pdfFragment.countSelected();
                String msg;
                if (selectedItemCount <= 1) {
                    msg = getString(R.string.sure_to_delete_file);
                }else msg = getString(R.string.sure_to_delete_files);
                confirmDelete(msg);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void confirmDelete(String msg) {
        UserActionDialog.DialogListener listener = new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {
            }

            @Override
            public void onResult(boolean value) {
                if (value) {
                    deleteSelected();
                } else {
                    // On cancel both lists are reloaded, and edit mode is left on.
                    videosFragment.loadItems(false);
                    pdfFragment.loadItems(false);
                }
            }
        };
        DialogUtils.showDeleteConfirmationDialog(this, msg, listener);
    }

    private void updateTabletTitle() {
        // Runs only on tablets; in a large portrait layout the title is blank while the edit
        // button is GONE and reads downloads while it is VISIBLE, and an INVISIBLE edit button
        // leaves the title unchanged.
        if (DeviceUtils.isTablet(this)) {
            if (getResources().getBoolean(R.bool.isLargePortRes)) {
                if (editButton.getVisibility() == View.VISIBLE) {
                    setPageTitle(getString(R.string.downloads));
                } else if (editButton.getVisibility() == View.GONE) {
                    setPageTitle(" ");
                }
            }else setPageTitle(getString(R.string.downloads));
        }
    }



    private void enterEditMode() {
        showCancelButton();
        selectAllButton4.setVisibility(View.VISIBLE);
        deleteButton5.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        // Called after the edit button is hidden, so that in a large portrait layout the title is
        // blanked.
        updateTabletTitle();
        videosFragment.handleAction(AppConstants.ListAction.EDIT);
        pdfFragment.handleAction(AppConstants.ListAction.EDIT);
    }

    private void exitEditMode() {
        hideCancelButton();
        selectAllButton4.setVisibility(View.GONE);
        deleteButton5.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        // Called after the edit button is shown again, so the downloads title comes back.
        updateTabletTitle();
        videosFragment.handleAction(AppConstants.ListAction.CANCEL);
        pdfFragment.handleAction(AppConstants.ListAction.CANCEL);
    }

    private void selectAll() {
        showCancelButton();
        selectAllButton4.setVisibility(View.GONE);
        deleteButton5.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        // Both lists are told to select all, so the delete prompt then counts items from both.
        videosFragment.handleAction(AppConstants.ListAction.SELECT_ALL);
        pdfFragment.handleAction(AppConstants.ListAction.SELECT_ALL);
    }

    private void deleteSelected() {
        hideCancelButton();
        selectAllButton4.setVisibility(View.GONE);
        deleteButton5.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        // The buttons return to the normal layout and the title is set again before both lists
        // delete their selected items.
        updateTabletTitle();
        videosFragment.handleAction(AppConstants.ListAction.DELETE);
        pdfFragment.handleAction(AppConstants.ListAction.DELETE);
    }

    // List 0 is the videos list, list 1 the PDF list
    public void setSelectedCount(int type, int count) {
        // Any other type value is ignored, so a listId other than 0 or 1 leaves both counts
        // unchanged.
        if (type == 0) {
            videosSelectedCount = count;
        } else if (type == 1) {
            pdfSelectedCount = count;
        }
    }

    @Override
    public void onSelectionChanged(int selected, int total, int listId) {
        closeSidePanelIfOpen();
        setSelectedCount(listId, selected);

        // Uses the combined count; for example, after videos report 2 and PDFs report 0, the total
        // is 2 and delete stays visible.
        if (videosSelectedCount + pdfSelectedCount == 0) {
            selectAllButton4.setVisibility(View.VISIBLE);
            deleteButton5.setVisibility(View.GONE);
        } else {
            selectAllButton4.setVisibility(View.GONE);
            deleteButton5.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // A visible cancel button is taken to mean edit mode, so Back first leaves edit mode.
        if (findViewById(R.id.cancel_btn).getVisibility() == View.VISIBLE) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewClientRequested() {
        // Edit mode is entered and both lists reloaded; it is undone only when both lists are
        // empty, and then edit and cancel are also disabled.
        enterEditMode();
        videosFragment.loadItems(false);
        pdfFragment.loadItems(false);
        if (videosFragment.getItemCount() == 0 && pdfFragment.getItemCount() == 0) {
            disableView(R.id.edit_btn);
            disableView(R.id.cancel_btn);
            selectAllButton4.setVisibility(View.GONE);
            deleteButton5.setVisibility(View.GONE);
            hideCancelButton();
            editButton.setVisibility(View.VISIBLE);
            updateTabletTitle();
        }
    }

    @Override
    public void onNextMonth() {
        // Edit and cancel stay enabled while either list has at least one item.
        if (videosFragment.getItemCount() == 0 && pdfFragment.getItemCount() == 0) {
            disableView(R.id.edit_btn);
            disableView(R.id.cancel_btn);
        } else {
            enableView(R.id.edit_btn);
            enableView(R.id.cancel_btn);
        }
    }
}
