/*
 * Runs the two Retrofit calls asynchronously and turns their outcomes into listener callbacks. A
 * token reply is saved in preferences under SocxoToken, and postBlurb reads it back for the bearer
 * header, so a post made before any token arrives carries an empty token. setListener also creates
 * the API proxy, so it must be called before either request.
 */
package com.briteTo.socxo;

import com.briteTo.utils.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SocxoRepositoryImpl implements SocxoRepository {

    private SocxoListener listener;
    private SocxoApi socxoApi;

    @Override
    public void requestToken(TokenRequest tokenRequest) {

        socxoApi.requestToken(tokenRequest).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // A successful reply with a body is read; a non-2xx reply has no body, so it
                // reports its HTTP message instead.
                if (response != null && response.body() != null) {
                    if (response.body().accessToken != null) {
                        PreferenceManager.getInstance().putString("SocxoToken", response.body().accessToken);
                    } else {
                        listener.onError("AccessToken is null");
                    }
                } else if (response != null) {
                    listener.onError(response.message());
                }

            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // Transport failures, such as no connection, go to onNewClientRequested rather
                // than onError.
                listener.onNewClientRequested();
            }
        });
    }

    @Override
    public void postBlurb(BlurbPost blurbPost) {
        String token = PreferenceManager.getInstance().getString("SocxoToken", "");

        socxoApi.postToSocialMedia("Bearer " + token, blurbPost).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                // Only non-2xx replies are reported; the body of a successful reply is ignored.
                if (response != null && !response.isSuccessful()) {
                    listener.onError(response.message());
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                listener.onNewClientRequested();
            }
        });
    }

    @Override
    public void setListener(SocxoListener listener) {
        this.listener = listener;
        socxoApi = RetrofitClient.getClient().create(SocxoApi.class);
    }
}
