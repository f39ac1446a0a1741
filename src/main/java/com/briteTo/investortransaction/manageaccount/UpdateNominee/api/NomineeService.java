/*
 * Retrofit interface that maps nominee operations to POST endpoints relative to the investor
 * service URL, each sending its request object as a JSON body and expecting a JSON array back.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.api;

import com.briteTo.investortransaction.manageaccount.UpdateNominee.request.NomineeFetchRequest;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.request.NomineeUpdateRequest;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.g.NomineeDetails;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.g.NomineeTransaction;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NomineeService {

    @POST("FetchNominee")
    Call<List<NomineeDetails>> fetchNominee(@Body NomineeFetchRequest request);

    @POST("InsertNomineeDtls")
    Call<List<NomineeTransaction>> insertNominee(@Body NomineeUpdateRequest request);

    /**
     * Same path as insertNominee, so the server can tell an update from an insert only by what the
     * body contains.
     */
    @POST("InsertNomineeDtls")
    Call<List<NomineeTransaction>> updateNominee(@Body NomineeUpdateRequest request);
}
