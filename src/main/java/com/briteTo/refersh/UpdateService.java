/*
 * Handles each start by refreshing two cached data sets when a network connection is present: the
 * SIP scheme list and the benchmark list. The "data_refersh" preference flag records the outcome:
 * set true when a refresh starts, false when there is no network or when a request reports a
 * status, except that status type 1002 sets it back to true. Each request is built by
 * RequestProvider with an ApiCallback and run through RequestProcessor; a non-empty response is
 * serialized with Gson and written to the file path DataRepository returns for a numeric key.
 */
package com.briteTo.refersh;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briteTo.h.model.BenchmarkResponse;
import com.briteTo.h.model.SipSchemes;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.io.File;
import java.util.ArrayList;

public class UpdateService extends IntentService{

	/**
	 * The system creates services through a no-argument constructor, so this one must stay.
	 */
	public UpdateService() {
		super(UpdateService.class.getSimpleName());
	}

	public UpdateService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AppLogger.debug("ALEX","onHandleIntent of RefershService Service");
		if(NetworkUtils.isNetworkConnected(getApplicationContext())) {
			refreshAll();
		} else {
			AppLogger.debug("ALEX","Network Not available");
			// Without a network neither request is sent and the cached files are left as they are.
			PreferenceManager.getInstance().putBoolean("data_refersh",false);
		}
	}

	private void refreshAll() {
		AppLogger.debug("ALEX","Refresh in on handle Intent");
		// Set before either request runs, so either callback's status path can later reset it.
		PreferenceManager.getInstance().putBoolean("data_refersh",true);
		// The two requests are independent; the benchmark request is sent whatever happens to the
		// scheme request.
		refreshSipSchemes();
		refreshSipBenchmark();

	}

	protected void refreshSipSchemes() {
		RequestProcessor.process(RequestProvider.buildSchemeListRequest(new ApiCallback() {

			@Override
			public <T> void onResponse(ValueHolder<T> response) {
				AppLogger.debug("ALEX","refersh sip schemes");
				if(response == null || response.value == null) return;
				ArrayList<SipSchemes> sipSchemes = (ArrayList<SipSchemes>) response.value;
				/*If no schemes found ... No need of overwriting*/
				if(sipSchemes.size() > 0) {
					// Only the first scheme's content is checked; an empty list, or a first entry
					// with no content, returns and keeps the existing file.
					if(sipSchemes.get(0).getContent() == null || sipSchemes.get(0).getContent().size() <=0) {
						return;
					}
				} else { return;}

				/* Prepare the json string to save the file */
				String line = new Gson().toJson(sipSchemes,new TypeToken<ArrayList<SipSchemes>>(){}.getType());
				// Key 71 selects the scheme file; the benchmark data uses key 72.
				String path = DataRepository.getInstance(getApplicationContext()).getSchemeFilePath(71);
				AppLogger.debug("ALEX",path);
				FileStorage.saveProgramList(getApplicationContext(), line, new File(path));
			}

			@Override
			public void onInvestorSelected(StatusInfo status) {
				/* Error 1002 keeps the refresh flag set */
				PreferenceManager.getInstance().putBoolean("data_refersh",false);
				// The flag is cleared first and set true again only for type 1002, so a null
				// status or any other type leaves it false.
				if(status != null && status.type == 1002) {
					PreferenceManager.getInstance().putBoolean("data_refersh",true);
				}
			}

			@Override
			public Context getContext() {
				// Returns the application context, which the request code gets through getContext.
				return getApplicationContext();
			}
		}));
	}

	protected void refreshSipBenchmark() {
		RequestProcessor.process(RequestProvider
				.buildBenchmarkRequest(new ApiCallback() {

					@Override
					public <T> void onResponse(ValueHolder<T> response) {
						AppLogger.debug("ALEX","refersh sip benchmark");
						if(response == null || response.value == null) return;
						ArrayList<BenchmarkResponse> benchmarkResponse = (ArrayList<BenchmarkResponse>) response.value;

						/*If no Benchmarks found ... No need of overwriting*/
						if(benchmarkResponse == null) return;
						if(benchmarkResponse.isEmpty()) return;
						if(benchmarkResponse.get(0) == null) return;
						// A first entry with an empty index list returns and keeps the existing
						// benchmark file.
						if(benchmarkResponse.get(0).getIndexes().size() <=0) return;
                        /* Prepare the json string to save the file */
						String benchmarkDataToSave = new Gson().toJson(benchmarkResponse,new TypeToken<ArrayList<BenchmarkResponse>>(){}.getType());
						String path = DataRepository.getInstance(getApplicationContext()).getSchemeFilePath(72);
						AppLogger.debug("ALEX",path);
						FileStorage.saveProgramList(getApplicationContext(), benchmarkDataToSave, new File(path));
					}

					@Override
					public void onInvestorSelected(StatusInfo status) {
						/* Error 1002 keeps the refresh flag set */
						PreferenceManager.getInstance().putBoolean("data_refersh",false);
						// Same rule as the scheme callback: false for a null status or any type
						// but 1002.
						if(status != null && status.type == 1002) {
							PreferenceManager.getInstance().putBoolean("data_refersh",true);
						}
					}

					@Override
					public Context getContext() {
						return getApplicationContext();
					}
				}));
	}

}
