/*
 * Retrofit callback that collects other apps from the more-apps response into the static list on
 * Act_Loading. It skips the entry for this app's own package.
 */
package app.listeners;

import com.drasavik.smartvideodownloader.ui.Act_Loading;
import com.drasavik.smartvideodownloader.videostatus.Data.MoreAppList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreAppsCallback
implements Callback<MoreAppList> {
    public final Act_Loading activity;

    public MoreAppsCallback(Act_Loading act_Loading) {
        this.activity = act_Loading;
    }

    @Override
    public void onResponse(Call<MoreAppList> call, Response<MoreAppList> response) {
        // Only HTTP 200 with a non-null body is used; other codes and empty bodies leave the list
        // unchanged.
        if (response.code() == 200) {
            MoreAppList body = response.body();
            if (body != null) {
                for (int i = 0; i < body.getDATA().size(); ++i) {
                    // Entries are matched by package name against this app's own; each match is
                    // skipped, and every other entry is appended in response order.
                    if (!body.getDATA().get(i).getPackageName().equals(this.activity.getPackageName())) {
                        Act_Loading.moreAppList.add(body.getDATA().get(i));
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<MoreAppList> call, Throwable throwable) {
        // On failure the call is cancelled and the list is not touched.
        call.cancel();
    }
}
