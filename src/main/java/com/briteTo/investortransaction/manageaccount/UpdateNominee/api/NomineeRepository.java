/*
 * Sends nominee fetch, insert and update calls asynchronously through the shared Retrofit client
 * and turns each outcome into listener callbacks. Every method builds a NomineeService proxy and
 * enqueues the call. Success is decided only by a FLAG response header equal to "1", ignoring
 * case, and the HTTP status code is never checked. Transport failures report the exception message
 * with an empty flag, while server refusals report the header's value, so listeners can tell the
 * two apart.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.api;

import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeFetchListener;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeInsertListener;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.request.NomineeFetchRequest;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.request.NomineeUpdateRequest;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.g.NomineeDetails;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.g.NomineeTransaction;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NomineeRepository {

    public static void fetchNominee(NomineeFetchRequest request, final NomineeFetchListener listener){
        Retrofit retrofit = ApiClientFactory.getRetrofit();
        NomineeService service = retrofit.create(NomineeService.class);

        Call<List<NomineeDetails>> call = service.fetchNominee(request);
        call.enqueue(new Callback<List<NomineeDetails>>() {
            @Override
            public void onResponse(Call<List<NomineeDetails>> call, Response<List<NomineeDetails>> response) {

                // A missing FLAG header yields null, which equalsIgnoreCase treats as unequal, so
                // the response falls to the error branch.
                if ("1".equalsIgnoreCase(response.headers().get("FLAG"))){
                    List<NomineeDetails> body = response.body();
                    // With FLAG "1", an empty list triggers showError(null, flag) and then also
                    // showNominees with that empty list; a null body, as produced for an empty
                    // response, triggers only showError.
                    if (body == null || body.isEmpty()) {
                        listener.showError(null, response.headers().get("FLAG"));
                    }
                    if (body != null) {
                        listener.showNominees(body);
                    }
                }else{
                    // Server refusal: the message is empty and the flag carries the header value,
                    // which may be null.
                    listener.showError("", response.headers().get("FLAG"));
                }

            }

            @Override
            public void onFailure(Call<List<NomineeDetails>> call, Throwable t) {
                // Network or conversion failure: the flag is empty, unlike in server refusals.
                listener.showError(t.getMessage(),"");
            }
        });

    }

    /**
     * UCC_ID is not sent to the server; it is only handed back to onInsertSuccess so the caller
     * can match the result. The success body may be null when the response is empty.
     */
    public static void insertNominee(NomineeUpdateRequest request, final NomineeInsertListener listener, final String UCC_ID){
        Retrofit retrofit = ApiClientFactory.getRetrofit();
        NomineeService service = retrofit.create(NomineeService.class);

        Call<List<NomineeTransaction>> call = service.insertNominee(request);
        call.enqueue(new Callback<List<NomineeTransaction>>() {
            @Override
            public void onResponse(Call<List<NomineeTransaction>> call, Response<List<NomineeTransaction>> response) {
                if ("1".equalsIgnoreCase(response.headers().get("FLAG")))
                    listener.onInsertSuccess(response.body(), UCC_ID);
                else
                    listener.onError("failed",response.headers().get("FLAG"));
            }

            @Override
            public void onFailure(Call<List<NomineeTransaction>> call, Throwable t) {
                listener.onError(t.getMessage(),"");
            }
        });
    }

    /**
     * Posts to the same endpoint as insertNominee; only the success callback differs, firing
     * onUpdateSuccess with the caller's UCC_ID.
     */
    public static void updateNominee(NomineeUpdateRequest request, final NomineeInsertListener listener, final String UCC_ID){
        Retrofit retrofit = ApiClientFactory.getRetrofit();
        NomineeService service = retrofit.create(NomineeService.class);

        Call<List<NomineeTransaction>> call = service.updateNominee(request);
        call.enqueue(new Callback<List<NomineeTransaction>>() {
            @Override
            public void onResponse(Call<List<NomineeTransaction>> call, Response<List<NomineeTransaction>> response) {
                if ("1".equalsIgnoreCase(response.headers().get("FLAG")))
                    listener.onUpdateSuccess(response.body(), UCC_ID);
                else
                    listener.onError("failed",response.headers().get("FLAG"));
            }

            @Override
            public void onFailure(Call<List<NomineeTransaction>> call, Throwable t) {
                listener.onError(t.getMessage(),"");
            }
        });
    }
}
