package app.videostatus.ads;

import android.view.View;

import com.drasavik.smartvideodownloader.videostatus.Data.VideoList;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Fills the fragment's list with a loaded page of videos.
public class VideoListCallback implements Callback<VideoList> {
    public final OnlineVideoFragment fragment;
    public final boolean shuffle;

    public VideoListCallback(OnlineVideoFragment fragment, boolean shuffle) {
        this.fragment = fragment;
        this.shuffle = shuffle;
    }

    @Override
    public void onResponse(Call<VideoList> call, Response<VideoList> response) {
        StringBuilder sb = new StringBuilder();
        sb.append(".................2222...........response :: ");
        sb.append(response);

        VideoList videoList = response.body();
        if (videoList != null) {

            fragment.totalCount = videoList.total;

            StringBuilder sb2 = new StringBuilder();
            sb2.append(".Load_data.......total111 :: ");
            sb2.append(fragment.totalCount);
            final Integer pages = videoList.page;
            final Integer total = videoList.total;
            final Integer totalPages = videoList.totalPages;
            // totalPages is overwritten by every page response and drives the scroll check.
            fragment.totalPages = totalPages;

            fragment.videoItems = videoList.data;
            fragment.pageNumber = pages;

            StringBuilder sb22 = new StringBuilder();
            sb22.append("....data :: " + pages + " Page  .....  " + total + " Total  .....  " + totalPages + " Total Pages");

            fragment.videoItems.size();
            // allVideos grows in both modes while the grid is replaced on a shuffle load, so
            // search can list videos not on screen.
            fragment.allVideos.addAll(fragment.videoItems);
            fragment.allVideos.size();
            if (!fragment.videoItems.isEmpty()) {
                if (!shuffle) {
                    // Append the next page to the existing items
                    Collections.shuffle(fragment.videoItems);
                    OnlineVideoFragment.VideoGridAdapter videoGridAdapter = fragment.adapter;
                    List<VideoList.Datum> _video_items = fragment.videoItems;

                    // e is the old size minus one: with 20 items shown and 10 new, e is 19 and
                    // size is 10.
                    int e = videoGridAdapter.items.size() - 1;
                    videoGridAdapter.items.addAll(_video_items);
                    int size = _video_items.size();
                    // The new items start at the old size, e + 1 (passing e left the last old cell unbound).
                    videoGridAdapter.notifyItemRangeInserted(e + 1, size);
                    videoGridAdapter.items.size();
                } else {
                    // Replace the items with the first page
                    Collections.shuffle(fragment.videoItems);
                    OnlineVideoFragment.VideoGridAdapter videoGridAdapter = fragment.adapter;
                    // The adapter now shares the fragment's videoItems list object instead of a
                    // copy.
                    videoGridAdapter.items= fragment.videoItems;
                    videoGridAdapter.items.size();
                    videoGridAdapter.notifyDataSetChanged();
                }
                fragment.loading = false;
                // The end is reached when currentPage equals totalPages, e.g. page 5 of 5.
                fragment.reachedEnd = fragment.currentPage == totalPages ? true : false;
                fragment.retryButton.setVisibility(8);
                fragment.noDataText.setVisibility(8);
                fragment.progressBar.setVisibility(8);
                fragment.loadingView.setVisibility(8);
            } else {
                // An empty page shows the no-data text and retry; loading stays true and
                // loadingView stays visible.
                fragment.progressBar.setVisibility(View.GONE);
                fragment.noDataText.setVisibility(View.VISIBLE);
                fragment.retryButton.setVisibility(View.VISIBLE);
            }

        } else {
            fragment.loadFailed();
        }
    }

    @Override
    public void onFailure(Call<VideoList> call, Throwable th) {
        // A failed page request cancels the call and ends the load, so the next scroll or retry asks
        // for the page again.
        call.cancel();
        fragment.loadFailed();
        StringBuilder sb = new StringBuilder();
        sb.append("...Load_data...................call :: ");
        sb.append(call);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(".......Load_data..................t :: ");
        sb2.append(th);
    }

}
