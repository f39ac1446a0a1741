package com.briteTo.ui.debtquants;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.DebtQuantsAdapter;
import com.briteTo.h.model.DebtQuantDetail;
import com.briteTo.h.model.DebtQuantFeed;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.DownloadListener2;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileDownloadTask;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Loads the debt quant list and fills the header dates from the stored detail. It makes sure the
 * PDF is on local storage, then reports the document count to the host.
 */
public class DebtQuantsListFragment extends BaseFragment implements DownloadListener2,ResultListener{
	
	//Log tag
	private final static String tag = DebtQuantsListFragment.class.getName();
	
	//Listener field containing the method to invoke once tab contents change
	DebtQuantsCallback listener;
	
	//List view
	private ListView listView;

    //Loaded debt quant documents
    ArrayList<DebtQuantFeed> documents = null;

	//List view adapter
	DebtQuantsAdapter adapter;
	
	/**
	 * Implemented by the host activity. position receives the number of loaded documents, or 0
	 * when there are none.
	 */
	public interface DebtQuantsCallback {
		public void selectTab(int position);
	}

    private IPruMFTextView asOnView;

    private IPruMFTextView durationView;

    private IPruMFTextView ytmView;

    private LinearLayout headerLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time if the host does not implement the callback, instead of failing
		// later when a result arrives.
		listener = toListener(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Assign rootView 
		return inflater.inflate(R.layout.debt_quants_list, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//Set contents for list view
		listView = (ListView) getView().findViewById(R.id.debt_list_view);

        asOnView = (IPruMFTextView) getView().findViewById(R.id.aaum_as_on);
        durationView = (IPruMFTextView) getView().findViewById(R.id.dq_modiDurationYears);
        ytmView = (IPruMFTextView) getView().findViewById(R.id.dq_yieldToMaturity);
        headerLayout = (LinearLayout) getView().findViewById(R.id.debt_quants_header);


		//Show progress dialog
		DialogUtils.showProgressDialog(getActivity(), R.string.loading, null);

        // The result arrives in onResult. The progress dialog is dismissed there, or after the PDF
        // step finishes.
        DataRepository.getInstance(getActivity().getApplicationContext()).loadDebtQuants(this);
	}

	private DebtQuantsCallback toListener(Object activity) {
		try {
			return (DebtQuantsCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getName() + " must implement " + DebtQuantsCallback.class.getName());
		}
	}

	
	//Method to create adapter
	private void createAdapter() {
		//Assigning adapter
		adapter = new DebtQuantsAdapter(getActivity(), documents);
	}
	
	//Method to bind adapter
	private void bindAdapter() {
		//Binding adapter to listview
		listView.setAdapter(adapter);
	}

    //String to display empty view
    private void showEmptyView() {
        //TextView assignment
        TextView empty = (TextView) getView().findViewById(R.id.empty);
        if(empty != null) {
             empty.setText(R.string.no_data);

            //Set empty view for listview
            listView.setEmptyView(empty);
        }
    }

    @Override
    public <T> void onResult(ApiResult<T> result) {
        // A result can arrive after the fragment is detached or its view is destroyed. The views
        // and listener must not be touched then.
        if(getActivity() == null || getView() == null) {
            return;
        }
        if(result != null && result.getData() != null) {
            try {
                @SuppressWarnings("unchecked")
                ArrayList<DebtQuantFeed> tmpDocument = (ArrayList<DebtQuantFeed>) result.getData();
                // An empty list keeps any earlier documents, so the else branch may still report
                // their count.
                if(tmpDocument.size() > 0) {
                    documents = tmpDocument;

                    headerLayout.setVisibility(View.VISIBLE);
                    PreferenceManager preferenceManager = PreferenceManager.getInstance();
                    DebtQuantDetail debtQuantDetail = new DebtQuantDetail();
                    // The header and PDF come from the "dq_" preferences, not from the feed. When
                    // keys are absent, the defaults are -1, "" and 0.
                    debtQuantDetail.setId(preferenceManager.getInt("dq_id", -1));
                    debtQuantDetail.setFilePath(preferenceManager.getString("dq_file_path", ""));
                    debtQuantDetail.setSDate(preferenceManager.getLong("dq_start_date", 0L));
                    debtQuantDetail.setEDate(preferenceManager.getLong("dq_end_date", 0L));
                    debtQuantDetail.setLastUpdate(preferenceManager.getLong("dq_lastupdate_time", 0L));
                    debtQuantDetail.setMdyDate(preferenceManager.getLong("dq_mdy_date", 0L));
                    debtQuantDetail.setYtmDate(preferenceManager.getLong("dq_ytm_date", 0L));

                    try {
                        // Each date is appended under the text already in the view, one line each.
                        // A ParseException skips the remaining appends but not handleDocument.
                        asOnView.append("\n" + DateUtils.formatTicksWithShortYear(debtQuantDetail.getSDate()));
                        durationView.append("\n" + DateUtils.formatTicksWithShortYear(debtQuantDetail.getMdyDate()));
                        ytmView.append("\n" + DateUtils.formatTicksWithShortYear(debtQuantDetail.getYtmDate()));

                    } catch (ParseException e) {/* suppress format exceptions */}


                    handleDocument(debtQuantDetail);
                } else {
                    DialogUtils.dismissAllDialogs();
                    showEmptyView();
                    // Reports 0 unless an earlier result had set documents.
                    listener.selectTab((documents != null)?documents.size():0);
                }
            } catch(ClassCastException ignored) { /* ignore */ }
        } else {
            DialogUtils.dismissAllDialogs();
            showEmptyView();
            listener.selectTab((documents != null)?documents.size():0);
        }
    }

	
	//Method to handle the pdf
	private void handleDocument(DebtQuantDetail debtQuantDetail ) {

        //Checking SDCard is Mounted or not
        if(StorageUtils.isExternalStorageMounted()) {

            // The same local path is used both for the existence check and as the download target.
            String path = FileStorage.getDebtQuantPath(getActivity().getApplicationContext(), debtQuantDetail.getFilePath());
            //Checks if the file exists or not; an empty one left by an unfinished download is fetched again
            if (!FileStorage.fileExists(path) || new File(path).length() == 0) {
                AppLogger.debug(tag, "** starting download - "+debtQuantDetail.getFilePath());
                //Download the pdf file
                downloadPdf(debtQuantDetail.getFilePath(), path);
            } else {
                AppLogger.debug(tag, "File Already Downloaded");
                //Refresh the list
                refreshList();
            }
        }
        else
        {
            AppLogger.debug(tag, "External Storage is not Available");
            //Refresh the list
            refreshList();
            // The list is still shown from the loaded documents; only the PDF step is skipped.
            DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog, which) -> dialog.cancel());
        }
	}
	
	//Method to refresh the list
	private void refreshList() {
        // The adapter is rebuilt from the current documents each time. selectTab runs after the
        // dialogs are dismissed.
        createAdapter();
        bindAdapter();
		DialogUtils.dismissAllDialogs();
        listener.selectTab((documents != null)?documents.size():0);
	}
	
	//Downloading pdf if it is not available
	private void downloadPdf(String pdfUrl, String path) {
		
		//DEBUG
		AppLogger.debug(tag, "downloadPdf - url = "+pdfUrl);
		
		//Network connection check 
		if(NetworkUtils.isNetworkConnected(getActivity())) {
			//DEBUG
			AppLogger.debug(tag, "External Storage Available");
			
			//File at the target path
			File file = new File(path);
			
			//Try block
			try {
				
				//Creating the target file
				file.createNewFile();
			}
			
			//Catch Exception
			catch (IOException e) {
			}
			
			//Creating the corresponding async task to handle the incoming pdf
			FileDownloadTask downloadTask = new FileDownloadTask(getActivity(), this);
			//Executing the downloadTask
			downloadTask.execute(pdfUrl, path);
		}
		
		//If network connection not available
		else {
			//DEBUG
			AppLogger.debug(tag, "Network not Available");
            //Refresh the list
            refreshList();
			//Creating alert dialog for the network error
            DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> dialog.cancel());
        }
	}
	
	//On success for downloading the file
	@Override
	public void onSuccess(int statusCode) {
        // The download can finish after the fragment has lost its activity or view.
        if(getActivity() == null || getView() == null) {
            return;
        }
		// The list is shown only after the PDF step ends, whether it succeeded or not.
		refreshList();
	}
	
	//On error for downloading the file
	@Override
	public void onError(String message) {
        if(getActivity() == null || getView() == null) {
            return;
        }
		//Refresh list
		refreshList();
        // The server-communication error becomes a short toast. Any other message is shown in a
        // dialog.
        if(message.equals(getString(R.string.error_communicating_to_server))) {
            DialogUtils.showToast(getActivity(), R.string.error_communicating_to_server);
        } else {
            DialogUtils.showMessageAlert(getActivity(), message, R.string.ok, (dialog, which) -> dialog.cancel());
        }
	}	
}
