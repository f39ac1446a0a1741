/*
 * Shows the Chairman Circle screen: a header list and a paged view built from results that
 * ChairmanCircleRepository leaves in the shared DistributorSession, plus a PDF button. onCreate
 * binds the views and starts the points request. The reply arrives in onSuccess, which checks the
 * session extras, fills the header list and sets up the pager, or in onError, which routes the
 * code through showServerError with finishing enabled. The PDF path comes from the session
 * defaults, is fetched when empty, and the file is then opened from the external cache or
 * downloaded there first. Page changes and the PDF button send analytics requests when online, and
 * back navigation clears the session data the screen read.
 */
package com.briteTo.distributortransaction.chairmancircle;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.adapter.ChairmanHeaderAdapter;
import com.briteTo.distributortransaction.adapter.PositionPagerAdapter;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.ResponseData;
import com.briteTo.distributortransaction.model.TransactionResponse;
import com.briteTo.network.DownloadListener2;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileDownloadTask;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that displays Chairman Circle data
 */
public class ChairmanCircleActivity extends DistributorBaseActivity implements View.OnClickListener,
		TabSwitchListener, ResultListener {

	/**
	 * Log tag taken from the class's simple name.
	 */
	private static final String TAG = ChairmanCircleActivity.class.getSimpleName();

	private RecyclerView chairmanHeaderList;

	private ViewPager chairmanPager;

	/**
	 * Kept so setUpPager can remove the listener it added before adding a new one, which stops
	 * repeated setups from stacking listeners and sending duplicate analytics.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentLayout(R.layout.activity_chairman_circle_dyn);
		setPageTitle(getString(R.string.chairman_circle_page_title));
		showBackButton();

		// bindChairmanViews binds chairmanHeaderList and chairmanPager, which onSuccess uses, so it runs
		// before the points request starts.
		showChairmanPdf();
		bindChairmanViews();
		loadPoints();
	}

	/**
	 * Shows a progress dialog while the repository loads. This activity is passed as the
	 * ResultListener, so the reply lands in onSuccess or onError, and both dismiss that dialog.
	 * Offline, no request is made and only the network error is shown.
	 */
	private void loadPoints() {
		if (NetworkUtils.isNetworkConnected(this)) {
			DialogUtils.showProgressDialog(this, R.string.loading);
			ChairmanCircleRepository.loadAllPoints(this, this);
		} else {
			DialogUtils.showNetworkError(this);
		}
	}

	private void bindChairmanViews() {
		chairmanHeaderList = findViewById(R.id.chairman_circle_hdr);
		chairmanPager = findViewById(R.id.chairman_view_pager);
		applyPanelWidth();
	}

	private void applyPanelWidth() {
		setPanelWidth(R.id.chairman_circle_tab_layout);
	}

	@Override
	public void onClick(View v) {
		// IDs not handled here fall through to the base activity's click handling.
		switch (v.getId()) {
            case R.id.chairman_circle_pdf_btn:
                openPdf();
                break;

            case R.id.distributor_back_btn:
                onBackPressed();
                break;

            default:
                super.onClick(v);
                break;
		}
	}

	/**
	 * A non-empty message in the cached defaults is used as the PDF's server path and opened at
	 * once. An empty one means nothing is cached yet, so the path is fetched first. The analytics
	 * event is sent in either case.
	 */
	private void openPdf() {
		String filePath = getDefaultsMessage();
		if (TextUtils.isEmpty(filePath)) {
			fetchPdf();
		} else {
			onSyncError(filePath);
		}
		trackAnalytics(38, getString(R.string.analytics_program_details_msg));
	}

	/**
	 * The request is built and sent only when online, and no result is read, so taps made offline
	 * are not recorded.
	 */
	private void trackAnalytics(int key, String item) {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), key, item));
        }
	}

	/**
	 * Returns an empty string when no defaults are cached, which openPdf treats as
	 * "fetch first".
	 */
	private String getDefaultsMessage() {
		TransactionResponse response = DistributorSession.getInstance().getDefaults();
		return (response != null ? response.getMessage() : "");
	}

	private void fetchPdf() {
		if (NetworkUtils.isNetworkConnected(this)) {
			DialogUtils.showProgressDialog(this, R.string.loading);
			// The fetched result object is not read. On success the path is read again from the
			// session defaults, so if the message there is still empty, onSyncError shows the 'PDF
			// not available' alert.
			ChairmanCircleRepository.fetchPdfPath(new ResultListener() {
				@Override
				public void onSuccess(Object volume) {
					onSyncError(getDefaultsMessage());
				}

				@Override
				public void onError(byte code) {
					DialogUtils.dismissAllDialogs();
					// finishAfter is false, so a failed PDF fetch leaves the activity open.
					showServerError(code, false);
				}
			});
		} else {
			DialogUtils.showNetworkError(this);
		}
	}

	/**
	 * Maps a byte error code to a dialog. With finishAfter true, pressing OK on the alert dialogs
	 * finishes the activity. Code 20 redirects to login and finishes at once whatever the flag,
	 * and code 27 shows the network error without the listener. Unknown codes get the same alert
	 * as 21.
	 */
	private void showServerError(byte code, boolean finishAfter) {
		DialogInterface.OnClickListener clickListener = DialogUtils.createNoOpListener(this);
		if (finishAfter) {
			clickListener = (dialog, which) -> finish();
		}

		switch (code) {
			case 21:
				DialogUtils.showAlertDialog(this, R.string.server_internal_error,
						R.string.ok, clickListener);
				break;

			case 20:
				showLoginRedirect(this, "Distributor");
				finish();
				break;

			case 27:
				DialogUtils.showNetworkError(this);
				break;

			case 47:
				DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server,
						R.string.ok, clickListener);
				break;

			default:
				DialogUtils.showAlertDialog(this, R.string.server_internal_error,
						R.string.ok, clickListener);
				break;
		}
	}


	/**
	 * Opens the PDF for a server path. The local copy lives in the external cache under the name
	 * FileStorage.getFileName gives for the path. It is shown if it exists and has content;
	 * otherwise it is downloaded when online.
	 */
	private void onSyncError(String serverPath) {
		if (!TextUtils.isEmpty(serverPath)) {
			String localPath = getLocalPdfPath(FileStorage.getFileName(serverPath));
			File file = new File(localPath);
			// A zero-length file counts as missing. The empty file that downloadPdf creates before
			// downloading is therefore downloaded again instead of opened.
			if (file.exists() && file.length() > 0) {
				showPdf(localPath);
				if (DialogUtils.isProgressShowing()) {
					DialogUtils.dismissAllDialogs();
				}
			} else {
				if (NetworkUtils.isNetworkConnected(this)) {
					downloadPdf(serverPath, localPath);
				} else {
					DialogUtils.showNetworkError(this);
				}
			}
		} else {
			// An empty path only arrives from fetchPdf's success callback, whose progress dialog
			// is still up, so the alert shows in that flow. The log line is written either way.
			if (DialogUtils.isProgressShowing()) {
				DialogUtils.dismissAllDialogs();
				DialogUtils.showAlertDialog(this, R.string.pdf_not_available,
						R.string.ok, DialogUtils.createNoOpListener(this));
			}
			AppLogger.debug(TAG, "Server path to download PDF is Empty!!");
		}
	}

	private void downloadPdf(String serverPath, final String localPath) {
		AppLogger.debug(TAG, "Server Path for PDF : " + serverPath);
		// Reuses the dialog that fetchPdf already showed when there is one, so only one progress
		// dialog is up across the fetch and the download.
		if (!DialogUtils.isProgressShowing()) {
			DialogUtils.showProgressDialog(this, R.string.loading);
		}

		FileDownloadTask task = new FileDownloadTask(this, new DownloadListener2() {
			@Override
			public void onSuccess(int fileSize) {
				DialogUtils.dismissAllDialogs();
				showPdf(localPath);
			}

			@Override
			public void onError(String message) {
				DialogUtils.dismissAllDialogs();
				// The generic communication error is shown as a short toast; any other message
				// from the task is shown in an alert.
				if (message.equals(getString(R.string.error_communicating_to_server))) {
					DialogUtils.showToast(ChairmanCircleActivity.this, R.string.error_communicating_to_server);
				} else {
					DialogUtils.showMessageAlert(ChairmanCircleActivity.this, message, R.string.ok, DialogUtils.createNoOpListener(ChairmanCircleActivity.this));
				}

			}
		});
		if (!TextUtils.isEmpty(serverPath)) {
			File file = new File(localPath);
			try {
				// Creates an empty file at the target path before the task runs. If this throws,
				// the exception is ignored and the download still starts.
				file.createNewFile();
			} catch (IOException exception) {
				// Do Nothing
			}
			task.execute(serverPath, localPath);
		}
	}

	private String getLocalPdfPath(String fileName) {
		String localDirPath = "";
		// When the external cache directory is unavailable, an empty path is returned instead of a
		// file in it.
		File dir = getApplicationContext().getExternalCacheDir();
		if (dir != null) {
			localDirPath = new File(dir, fileName).getPath();
		}
		return localDirPath;
	}

	private void showPdf(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				Intent showPdfIntent = new Intent(Intent.ACTION_VIEW);
				showPdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The authority must match a FileProvider declared in the app manifest, or
				// getUriForFile throws. The content URI plus the read-grant flag let the external
				// viewer open a file in this app's cache.
				Uri fileUri = FileProvider.getUriForFile(this, "com.briteTo.provider", file);
				showPdfIntent.setDataAndType(fileUri, "application/pdf");
				showPdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					startActivity(showPdfIntent);
				} catch (ActivityNotFoundException activityNotFound) {
					DialogUtils.showToast(this, R.string.no_pdf_reader_installed);
				}
			} else {
				DialogUtils.showToastText(this, filePath + "not exists!");
			}
		} else {
			DialogUtils.showToastText(this, filePath + "not exists!");
		}

	}

	@Override
	public void onSuccess(Object data) {
		if (DialogUtils.isProgressShowing()) {
			DialogUtils.dismissAllDialogs();
		}
		// The data argument is ignored and results are read from the shared session, which is why
		// onConfigurationChanged can call this with null.
		ResponseData cmResult = DistributorSession.getInstance().getExtras();
		// Any missing part counts as server error 21 and closes the screen on OK: no extras, no
		// results, an empty header list or an empty header map. For example, a header map with
		// zero entries fails here even when the results exist.
		if (cmResult == null || cmResult.getResults() == null
				|| cmResult.getHeaderMessages() == null || cmResult.getHeaderMessages().size() <= 0
				|| cmResult.getHeaderMap() == null || cmResult.getHeaderMap().size() <= 0) {
			showServerError((byte) 21, true);
		} else {
			ArrayList<String> headerMessages = cmResult.getHeaderMessages();
			HashMap<String, String> adapterData = cmResult.getHeaderMap();
			ChairmanHeaderAdapter adapter = new ChairmanHeaderAdapter(headerMessages, adapterData);
			chairmanHeaderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			chairmanHeaderList.setAdapter(adapter);
			setUpPager();
		}
	}

	private void setUpPager() {
		ResponseData result = DistributorSession.getInstance().getExtras();
		// getExtras is non-null here because onSuccess checked it before calling. With a count of
		// zero, no adapter or listener is set and the pager stays empty.
		if (result.getCount() > 0) {
			chairmanPager.setAdapter(new PositionPagerAdapter(getSupportFragmentManager(), DistributorSession.getInstance().getExtras().getCount()));
			if (pageChangeListener != null) {
				chairmanPager.removeOnPageChangeListener(pageChangeListener);
			}
			pageChangeListener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Do nothing
				}

				@Override
				public void onPageSelected(int position) {
					// The session is read again on each page change, and each level is
					// null-checked before getValueAt. The selected position's value is then
					// appended to the analytics message.
					if (position >= 0 && DistributorSession.getInstance().getExtras() != null
							&& DistributorSession.getInstance().getExtras().getResults() != null
							&& DistributorSession.getInstance().getExtras().getValueAt(position) != null) {

						trackAnalytics(35, getString(R.string.analytics_chairman_msg)
								+ DistributorSession.getInstance().getExtras().getValueAt(position));

					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					// Do nothing
				}
			};
			chairmanPager.addOnPageChangeListener(pageChangeListener);
		}
	}

	@Override
	public void onError(byte errorCode) {
		if (DialogUtils.isProgressShowing()) {
			DialogUtils.dismissAllDialogs();
		}
		// Passing true means that dismissing the error alert finishes the activity.
		showServerError(errorCode, true);
	}

	@Override
	public void onBackPressed() {
		// The session data this screen read is cleared before the back navigation goes ahead.
		clearSessionResults();
		super.onBackPressed();
	}

	private void clearSessionResults() {
		TransactionResponse defaultResponse = DistributorSession.getInstance().getDefaults();
		if (defaultResponse != null) {
			defaultResponse.reset();
		}
		ResponseData cmResult = DistributorSession.getInstance().getExtras();
		if (cmResult != null) {
			cmResult.clearResults();
		}
	}

	@Override
	public void selectTab(int position) {
		// The pager is null until bindChairmanViews runs. Tab position 2 moves one page forward
		// and 1 moves one page back, both animated; other positions do nothing. For example, with
		// current item 3, selecting position 2 goes to item 4.
		if (chairmanPager != null) {
			if (position == 2) {
				chairmanPager.setCurrentItem(chairmanPager.getCurrentItem() + 1, true);
			} else if (position == 1) {
				chairmanPager.setCurrentItem(chairmanPager.getCurrentItem() - 1, true);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Only on tablets are the views bound again and refilled from the session through
		// onSuccess(null). setUpPager then swaps out the old page listener. On phones nothing
		// further happens here.
		if (ScreenUtils.isTablet(this)) {
			bindChairmanViews();
			onSuccess(null);
		}
	}
}
