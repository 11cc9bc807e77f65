/*
 * Runs after the token request for the video status activity and writes into that activity's
 * public views and adapter. A 200 token response starts a category request with a bearer header. A
 * non-empty category list builds a CategoryPagerAdapter, links the view pager and tab layout and
 * names the tabs, while an empty list shows "No Data!" with retry. If either request fails, failed
 * shows the offline message and retry.
 */
package app.videostatus.ads;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.videostatus.Data.CatList;
import com.drasavik.smartvideodownloader.videostatus.Data.Tokan;
import com.drasavik.smartvideodownloader.videostatus.VideoStatus_Activity;

import java.util.List;

import app.util.AdViewUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Fetches the category list with the received token and builds the category tabs.
public class TokanCatCallback implements Callback<Tokan> {
    public final VideoStatus_Activity activity;

    public TokanCatCallback(VideoStatus_Activity statusActivity) {
        this.activity = statusActivity;
    }

    @Override
    public void onResponse(Call<Tokan> call, Response<Tokan> response) {
        // Any token response code other than 200 returns without changing the screen.
        if (response.raw().code() == 200) {
            Tokan tokan = response.body();
            // The header is "Bearer " followed by the token from the response body.
            this.activity.apiInterface.doGetCatList(AdViewUtils.stringBuilderOf("Bearer ").append(tokan.token).toString()).enqueue(new Callback<CatList>() {
                @Override
                public void onResponse(Call<CatList> call, Response<CatList> response) {
                    // A category response code other than 200 also leaves the screen unchanged.
                    if (response.raw().code() == 200) {
                        CatList catList = response.body();
                        List<CatList.Cat_Data> list = catList.data;
                        if (list.isEmpty()) {
                            TokanCatCallback.this.activity.btnRetry.setVisibility(View.VISIBLE);
                            TokanCatCallback.this.activity.noDataText.setVisibility(View.VISIBLE);
                            TokanCatCallback.this.activity.noDataText.setText("No Data!");
                        } else {
                            TokanCatCallback.this.activity.progressView.setVisibility(View.GONE);
                            // The tab count passed here is taken before setupWithViewPager creates
                            // tabs from this adapter.
                            TokanCatCallback.this.activity.pagerAdapter = TokanCatCallback.this.activity.new CategoryPagerAdapter(TokanCatCallback.this.activity.getSupportFragmentManager(), TokanCatCallback.this.activity.tabLayout.getTabCount(), list);
                            TokanCatCallback.this.activity.viewPager.setAdapter(TokanCatCallback.this.activity.pagerAdapter);
                            TokanCatCallback.this.activity.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(TokanCatCallback.this.activity.tabLayout));
                            // setupWithViewPager rebuilds the tabs from the adapter's pages, so
                            // the loop below relies on the adapter giving at least list.size()
                            // pages, since getTabAt returns null past the last tab.
                            TokanCatCallback.this.activity.tabLayout.setupWithViewPager(TokanCatCallback.this.activity.viewPager);
                            TokanCatCallback.this.activity.tabLayout.setSmoothScrollingEnabled(true);
                            for (int i = 0; i < list.size(); i++) {
                                // The first tab always shows every category
                                if (i == 0) {
                                    // Index 0 is labelled "All" instead of its cat_name; every
                                    // other tab takes the cat_name at the same index.
                                    TokanCatCallback.this.activity.tabLayout.getTabAt(i).setText("All");
                                } else {
                                    TokanCatCallback.this.activity.tabLayout.getTabAt(i).setText(list.get(i).cat_name);
                                }
                            }
                            // Clears any retry control or message left from an earlier failed
                            // attempt.
                            TokanCatCallback.this.activity.btnRetry.setVisibility(View.GONE);
                            TokanCatCallback.this.activity.noDataText.setVisibility(View.GONE);
                            TokanCatCallback.this.activity.progressView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<CatList> call, Throwable th) {
                    // A failed category request builds no tabs and shows the retry control.
                    call.cancel();
                    failed();
                }
            });
            return;
        }
    }

    /**
     * A failed token request shows the retry control.
     */
    @Override
    public void onFailure(Call<Tokan> call, Throwable th) {
        failed();
    }

    // As when offline: the progress stops and retry asks again.
    private void failed() {
        this.activity.progressView.setVisibility(View.GONE);
        this.activity.btnRetry.setVisibility(View.VISIBLE);
        this.activity.noDataText.setVisibility(View.VISIBLE);
        this.activity.noDataText.setText(R.string.offline_check_your_internet);
    }
}
