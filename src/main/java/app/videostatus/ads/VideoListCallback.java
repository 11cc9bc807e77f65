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
        VideoList videoList = response.body();
        if (videoList != null) {

            fragment.totalCount = videoList.total;

            final Integer recordsPerPage = videoList.recordsPerPage;
            final Integer totalPages = videoList.totalPages;
            // totalPages is overwritten by every page response and drives the scroll check.
            fragment.totalPages = totalPages;

            fragment.videoItems = videoList.data;
            fragment.pageNumber = recordsPerPage;

            // allVideos grows in both modes while the grid is replaced on a shuffle load, so
            // search can list videos not on screen.
            fragment.allVideos.addAll(fragment.videoItems);
            if (!fragment.videoItems.isEmpty()) {
                if (!shuffle) {
                    // Append the next page to the existing items
                    Collections.shuffle(fragment.videoItems);
                    OnlineVideoFragment.VideoGridAdapter videoGridAdapter = fragment.adapter;
                    List<VideoList.Datum> newItems = fragment.videoItems;

                    // lastIndex is the old size minus one: with 20 items shown and 10 new, lastIndex is 19 and
                    // size is 10.
                    int lastIndex = videoGridAdapter.items.size() - 1;
                    videoGridAdapter.items.addAll(newItems);
                    int size = newItems.size();
                    // The new items start at the old size, lastIndex + 1 (passing lastIndex left
                    // the last old cell unbound).
                    videoGridAdapter.notifyItemRangeInserted(lastIndex + 1, size);
                } else {
                    // Replace the items with the first page
                    Collections.shuffle(fragment.videoItems);
                    OnlineVideoFragment.VideoGridAdapter videoGridAdapter = fragment.adapter;
                    // The adapter now shares the fragment's videoItems list object instead of a
                    // copy.
                    videoGridAdapter.items= fragment.videoItems;
                    videoGridAdapter.notifyDataSetChanged();
                }
                fragment.loading = false;
                // The end is reached when currentPage equals totalPages, e.g. page 5 of 5.
                fragment.reachedEnd = fragment.currentPage == totalPages;
                fragment.retryButton.setVisibility(View.GONE);
                fragment.noDataText.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.loadingView.setVisibility(View.GONE);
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
    }

}
