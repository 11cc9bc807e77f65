/*
 * Handles the token response as the first step of a two-step chain. A 200 token reply triggers a
 * request for the API links. A 200 links reply then passes the first link's videoStatusAPI and a
 * bearer header to activity.fetchVideoLink. A transport failure at either step calls
 * activity.pageFailed.
 */
package app.videostatus.ads;

import com.drasavik.smartvideodownloader.videostatus.Data.APIClient;
import com.drasavik.smartvideodownloader.videostatus.Data.Tokan;
import com.drasavik.smartvideodownloader.videostatus.Data.UrlResponse;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenCallback implements Callback<Tokan> {
    public final VideostatusPlayer_Activity activity;
    public final boolean playAfterLoad;

    public TokenCallback(VideostatusPlayer_Activity activity, boolean playAfterLoad) {
        this.activity = activity;
        this.playAfterLoad = playAfterLoad;
    }

    public void onResponse(Call<Tokan> call, Response<Tokan> response) {
        // Goes on only when response.raw().code() equals 200. Any other value ends the flow here.
        if (response.raw().code() == 200) {
            Tokan tokan = response.body();
            // Built once and captured by the inner callback: a token of "abc" becomes "Bearer
            // abc".
            final String bearerToken = "Bearer " + tokan.token;
            APIClient.getClient_inte().URL_RESPONSE_CALL().enqueue(new Callback<UrlResponse>() {
                public void onResponse(Call<UrlResponse> call, Response<UrlResponse> response) {
                    // A non-200 code or a null body ends the chain quietly, without calling
                    // pageFailed.
                    if (response.raw().code() == 200) {
                        UrlResponse urlResponse = response.body();
                        if (urlResponse != null) {
                            // Needs at least one entry in aPIlinks; only index 0 is read.
                            String videoStatusAPI = urlResponse.aPIlinks.get(0).videoStatusAPI;
                            TokenCallback.this.activity.fetchVideoLink(videoStatusAPI, bearerToken);
                        }
                    }
                }

                public void onFailure(Call<UrlResponse> call, Throwable th) {
                    TokenCallback.this.activity.pageFailed();
                }
            });
            return;
        }
    }

    /**
     * Token failures give the page up, to be asked for again.
     */
    public void onFailure(Call<Tokan> call, Throwable th) {
        this.activity.pageFailed();
    }
}
