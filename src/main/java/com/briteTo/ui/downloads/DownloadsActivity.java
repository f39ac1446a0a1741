/*
 * Shows downloaded PDFs and videos on a phone as two pages of a ViewPager, each backed by a
 * DownloadsFragment fetched from DownloadsPagerAdapter by position, and runs an edit mode for
 * selecting and deleting them. Button clicks go through onClick to enterEditMode, exitEditMode,
 * selectAllOnPage and the delete confirmation dialog. These switch the select-all, delete, edit,
 * cancel and panel buttons and pass a ListAction to the fragments. The editing flag is read when
 * the page changes, so a newly shown page gets buttons that match the mode. A media broadcast
 * receiver is registered during setup and unregistered in onDestroy, and it reloads the current
 * page when storage is mounted or removed.
 */
package com.briteTo.ui.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.DownloadsPagerAdapter;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.customviews.TwoStateTextView;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.UserActionDialog;

import java.io.File;

public class DownloadsActivity extends BaseActivity implements View.OnClickListener, DownloadsListener {
    private static final String TAG = DownloadsActivity.class.getSimpleName();

    private ViewPager pager;
    private BroadcastReceiver mediaReceiver = null;

    private TextView selectAllButton3;
    private TextView editButton;
    private TextView deleteButton4;

    private TwoStateTextView pdfToggle, videosToggle;
    /**
     * True between enterEditMode and either exitEditMode or a confirmed delete; onPageSelected
     * reads it to pick which action buttons the new page shows.
     */
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dloads_list);
        // Must run after setContentLayout, because it looks up its views in that layout.
        onPreviousMonth();
        setPageTitle(getString(R.string.downloads));
    }

    private void onPreviousMonth() {

        selectAllButton3 = (TextView) findViewById(R.id.select_all_btn);
        editButton = (TextView) findViewById(R.id.edit_btn);
        deleteButton4 = (TextView) findViewById(R.id.delete_btn);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setAdapter(new DownloadsPagerAdapter(this, getSupportFragmentManager()));
        pdfToggle = (TwoStateTextView) findViewById(R.id.pdf_toggle_view);
        // The PDF page is shown first, so its toggle starts selected; onPageSelected flips both
        // toggles on every page change, so with two pages only one toggle stays selected.
        pdfToggle.setSelected(true);
        videosToggle = (TwoStateTextView) findViewById(R.id.videos_toggle_view);

        // Page 0 holds the PDFs, page 1 the videos
        pdfToggle.setOnClickListener(view -> DownloadsActivity.this.pager.setCurrentItem(0));
        videosToggle.setOnClickListener(view -> DownloadsActivity.this.pager.setCurrentItem(1));
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        deleteButton4.setOnClickListener(this);
        selectAllButton3.setOnClickListener(this);
        mediaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the page showing when the broadcast arrives is updated and reloaded; the
                // other page keeps the mount state it had before.
                DownloadsFragment selectedFragment = selectTab(pager.getCurrentItem());
                // ACTION_MEDIA_SCANNER_FINISHED marks storage as mounted; the other two filtered
                // actions, removed and unmounted, mark it as not mounted.
                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                    selectedFragment.setMediaMounted(true);
                } else {
                    selectedFragment.setMediaMounted(false);
                }
                selectedFragment.loadItems(false);
            }
        };
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

        registerReceiver(mediaReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.downloads_screen));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onPreviousMonth; Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        unregisterReceiver(mediaReceiver);
        super.onDestroy();
    }

    @Override
    public void onPdfOpen(String path) {
        File file = new File(path);
        // A file missing from disk, for example one removed outside the app, shows a toast with
        // its path instead of opening.
        if (file.exists()) {
            openPdf(file);
        } else {
            DialogUtils.showToastText(this, path + "not exists");
        }
    }

    @Override
    public void onVideoOpen(String path) {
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
                enterEditMode();
                break;


            case R.id.cancel_btn:
                exitEditMode();
                break;

            case R.id.select_all_btn:
                selectAllOnPage();
                break;

            case R.id.delete_btn:
                // Counts only the current page: 1 selected item gives the singular prompt, 2 or
                // more give the plural, and 0 also gives the singular.
                int selectedItemCount = selectTab(pager.getCurrentItem()).countSelected();
                String msg = selectedItemCount > 1 ? getString(R.string.sure_to_delete_files) : getString(R.string.sure_to_delete_file);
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
                    deleteSelectedOnPage();
                } else {
                    // On cancel the page is reloaded, while edit mode and the buttons stay as they
                    // are.
                    DownloadsFragment selectedFragment = selectTab(pager.getCurrentItem());
                    selectedFragment.loadItems(false);
                }
            }
        };
        DialogUtils.showDeleteConfirmationDialog(this, msg, listener);
    }

    private DownloadsFragment selectTab(int position) {
        // The cast holds because onPreviousMonth installs a DownloadsPagerAdapter; the fragment
        // comes from the adapter by position, not from the pager's child views.
        DownloadsPagerAdapter downloadsPagerAdapter = (DownloadsPagerAdapter) pager.getAdapter();
        return downloadsPagerAdapter.getFragment(position);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            AppLogger.debug("TEST", "page selected " + position);
            pdfToggle.toggle();
            videosToggle.toggle();
            DownloadsFragment page;
            page = selectTab(pager.getCurrentItem());
            // An empty page disables edit and cancel so they cannot be used on it; an edit mode
            // that is already on is not turned off here.
            if (page.getItemCount() == 0) {
                disableView(R.id.edit_btn);
                disableView(R.id.cancel_btn);
            } else {
                enableView(R.id.edit_btn);
                enableView(R.id.cancel_btn);
            }
            // In edit mode the buttons follow the new page's own state: an empty page shows only
            // the panel button, a page with no selection shows select all, and any selection shows
            // delete.
            if (editing) {
                if (page.getItemCount() == 0) {
                    panelShowButton.setVisibility(View.VISIBLE);
                    selectAllButton3.setVisibility(View.GONE);
                    deleteButton4.setVisibility(View.GONE);

                } else {
                    panelShowButton.setVisibility(View.GONE);
                    if (page.countSelected() == 0) {
                        selectAllButton3.setVisibility(View.VISIBLE);
                        deleteButton4.setVisibility(View.GONE);
                    } else {
                        selectAllButton3.setVisibility(View.GONE);
                        deleteButton4.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                panelShowButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void enterEditMode() {
        editing = true;
        showCancelButton();
        selectAllButton3.setVisibility(View.VISIBLE);
        deleteButton4.setVisibility(View.GONE);
        panelShowButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        // Sends EDIT to each index below the pager's child view count and fetches each fragment
        // through the adapter.
        for (int i = 0, count = pager.getChildCount(); i < count; ++i) {
            selectTab(i).handleAction(AppConstants.ListAction.EDIT);
        }
    }

    private void exitEditMode() {
        editing = false;
        hideCancelButton();
        selectAllButton3.setVisibility(View.GONE);
        deleteButton4.setVisibility(View.GONE);
        panelShowButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        for (int i = 0, count = pager.getChildCount(); i < count; ++i) {
            selectTab(i).handleAction(AppConstants.ListAction.CANCEL);
        }
    }

    private void selectAllOnPage() {
        showCancelButton();
        selectAllButton3.setVisibility(View.GONE);
        deleteButton4.setVisibility(View.VISIBLE);
        panelShowButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        // Only the current page is told to select all, while entering and leaving edit mode reach
        // every page index.
        DownloadsFragment page = selectTab(pager.getCurrentItem());
        page.handleAction(AppConstants.ListAction.SELECT_ALL);
    }

    private void deleteSelectedOnPage() {
        // Clearing editing here ends edit mode after a confirmed delete; the buttons return to the
        // normal layout before DELETE runs on the current page.
        editing = false;
        hideCancelButton();
        selectAllButton3.setVisibility(View.GONE);
        deleteButton4.setVisibility(View.GONE);
        panelShowButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        DownloadsFragment page = selectTab(pager.getCurrentItem());
        page.handleAction(AppConstants.ListAction.DELETE);
    }

    @Override
    public void onSelectionChanged(int selected, int total, int listId) {
        // Only the selected count is used, so the buttons follow whichever list reports last; 0
        // shows select all and any other count shows delete.
        if (selected == 0) {
            selectAllButton3.setVisibility(View.VISIBLE);
            deleteButton4.setVisibility(View.GONE);
        } else {
            selectAllButton3.setVisibility(View.GONE);
            deleteButton4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible cancel button is taken to mean edit mode, so Back first leaves edit mode and
        // closes the screen only on a later press.
        if (findViewById(R.id.cancel_btn).getVisibility() == View.VISIBLE) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewClientRequested() {
        // Edit mode is entered before the reload, and the steps below undo parts of it when the
        // reloaded page is empty.
        enterEditMode();
        DownloadsFragment page = selectTab(pager.getCurrentItem());
        page.loadItems(false);
        if (page.getItemCount() == 0) {
            disableView(R.id.edit_btn);
            disableView(R.id.cancel_btn);
            panelShowButton.setVisibility(View.VISIBLE);
            selectAllButton3.setVisibility(View.GONE);
            deleteButton4.setVisibility(View.GONE);
        }
        int count = pager.getChildCount();
        // Leave edit mode only when every page is empty
        for (int i = 0; i < count && selectTab(i).getItemCount() <= 0; ++i) {
            // Reached only when every page up to count - 1 was empty; with count 2, page 0 empty
            // and page 1 holding 3 items, the loop passes i = 0, then stops at i = 1 before this
            // check, and cancel stays visible.
            if (i == count - 1) {
                hideCancelButton();
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNextMonth() {
        // videosFragment here is the fragment of the current page, whether PDF or video; edit and
        // cancel are enabled only when it has items.
        DownloadsFragment videosFragment = selectTab(pager.getCurrentItem());
        if (videosFragment.getItemCount() == 0) {
            disableView(R.id.edit_btn);
            disableView(R.id.cancel_btn);
        } else {
            enableView(R.id.edit_btn);
            enableView(R.id.cancel_btn);
        }

    }
}
