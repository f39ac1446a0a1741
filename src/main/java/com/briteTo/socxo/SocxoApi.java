/*
 * Retrofit endpoints relative to the base URL: one posts credentials to get a token, the other
 * posts a share with a bearer Authorization header.
 */
package com.briteTo.socxo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface SocxoApi {

    @POST("api/2.3/fundhouse/oauth/token")
    Call<TokenResponse> requestToken(@Body TokenRequest tokenRequest);

    @POST("api/2.3/socialmedia/externalpost")
    Call<Object> postToSocialMedia(@Header("Authorization") String bearerToken, @Body BlurbPost socialMediaPost);

}
