package app.videostatus.ads;

import com.drasavik.smartvideodownloader.videostatus.Data.APIClient;
import com.drasavik.smartvideodownloader.videostatus.Data.Tokan;
import com.drasavik.smartvideodownloader.videostatus.Data.UrlResponse;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

/**
 * Token callback. On success it builds a "Bearer <token>" header, requests the URL list, and
 * passes the first videoStatusAPI link plus that header to fetchVideoLink.
 */
public class TokenCallback implements u.d<Tokan> {
    public final VideostatusPlayer_Activity activity;
    public final boolean playAfterLoad;

    public TokenCallback(VideostatusPlayer_Activity activity, boolean playAfterLoad) {
        this.activity = activity;
        this.playAfterLoad = playAfterLoad;
    }

    public void a(u.b<Tokan> call, u.n_2<Tokan> response) {
        // Goes on only when response.a.f equals 200. Any other value ends the flow here.
        if (response.a.f == 200) {
            Tokan tokan = response.b;
            final String str = "Bearer " + tokan.token;
            APIClient.getClient_inte().URL_RESPONSE_CALL().s(new u.d<UrlResponse>() {
                public void a(u.b<UrlResponse> call, u.n_2<UrlResponse> response) {
                    if (response.a.f == 200) {
                        UrlResponse urlResponse = response.b;
                        if (urlResponse != null) {
                            // Assumes aPIlinks has at least one entry; index 0 of an empty list
                            // throws.
                            String videoStatusAPI = urlResponse.aPIlinks.get(0).videoStatusAPI;
                            boolean playAfterLoad = TokenCallback.this.playAfterLoad;
                            TokenCallback.this.activity.fetchVideoLink(videoStatusAPI, str);
                        }
                    }
                }

                public void b(u.b<UrlResponse> call, Throwable th) {
                    th.getMessage();
                }
            });
            return;
        }
        String str2 = response.a.e;
    }

    /**
     * Token failures end the flow silently.
     */
    public void b(u.b<Tokan> call, Throwable th) {
    }
}
