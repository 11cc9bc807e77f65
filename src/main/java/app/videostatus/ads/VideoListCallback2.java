package app.videostatus.ads;

import com.drasavik.smartvideodownloader.videostatus.Data.VideoList;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page callback. It stores the paging numbers on the activity and appends the page's data to
 * adapter.items.
 */
public class VideoListCallback2 implements Callback<VideoList> {
    public final VideostatusPlayer_Activity activity;

    public VideoListCallback2(VideostatusPlayer_Activity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onResponse(Call<VideoList> call, Response<VideoList> response) {
        VideoList videoList = response.body();
        if (videoList != null) {
            // isLoadingPage is cleared when a body arrived, or by pageFailed. A null body leaves it as it was.
            this.activity.isLoadingPage = false;
            this.activity.pageNumber = videoList.total;
            Integer recordsPerPage = videoList.recordsPerPage;
            Integer totalPages = videoList.totalPages;
            this.activity.totalPages = totalPages;
            this.activity.videoData = videoList.data;
            this.activity.pageSize = recordsPerPage;

            // An empty page returns before isBusy is updated.
            if (this.activity.videoData.isEmpty()) {
                return;
            }

            // adapter.items is the adapter's own list, so this appends straight to what the list
            // shows.
            this.activity.adapter.items.addAll(this.activity.videoData);
            int newCount = this.activity.videoData.size();
            int itemCount = this.activity.adapter.items.size();
            this.activity.adapter.notifyItemRangeInserted(itemCount - newCount, newCount);
            // isBusy becomes true on the last page; for example, currentPage 5 with totalPages 5.
            // A null totalPages would throw here.
            this.activity.isBusy = this.activity.currentPage == totalPages.intValue();
        }
    }

    @Override
    public void onFailure(Call<VideoList> call, Throwable th) {
        // On failure the call is cancelled and the page is given up, to be asked for again.
        call.cancel();
        this.activity.pageFailed();
    }
}
