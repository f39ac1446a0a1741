/*
 * Retrofit calls that take the full request URL as their argument and return the business list or
 * one item.
 */
package com.briteTo.businesssupport;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import java.util.List;

public interface BusinessSupportService {
    @GET
    Call<List<BusinessItem>> fetchBusinessList(@Url String date);

    @GET
    Call<BusinessItem> fetchBusinessDetail(@Url String date);
}
