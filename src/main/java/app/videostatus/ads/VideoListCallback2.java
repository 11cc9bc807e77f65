package app.videostatus.ads;

import com.drasavik.smartvideodownloader.videostatus.Data.VideoList;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

import app.util.AdViewUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page callback. It stores the paging numbers on the activity and appends the page's data to
 * adapter.items.
 */
public class VideoListCallback2 implements Callback<VideoList> {
    public final VideostatusPlayer_Activity activity;

    public VideoListCallback2(VideostatusPlayer_Activity videostatusPlayer_Activity) {
        this.activity = videostatusPlayer_Activity;
    }

    @Override
    public void onResponse(Call<VideoList> call, Response<VideoList> response) {
        String str = ".................2222...........response :: " + response;

        VideoList videoList = response.body();
        if (videoList != null) {
            // isLoadingPage is cleared when a body arrived, or by pageFailed. A null body leaves it as it was.
            this.activity.isLoadingPage = false;
            this.activity.pageNumber = videoList.total;
            StringBuilder totalLog = AdViewUtils.newBuilder(".Load_data.......total111 :: ");
            totalLog.append(this.activity.pageNumber);
            totalLog.toString();

            Integer page = videoList.page;
            Integer total = videoList.total;
            Integer totalPages = videoList.totalPages;
            this.activity.totalPages = totalPages;
            this.activity.videoData = videoList.data;
            this.activity.pageSize = page;

            String str3 = "....data :: " + page + " Page  .....  " + total + " Total  .....  " + totalPages + " Total Pages";

            int size = this.activity.videoData.size();

            // An empty page returns before isBusy is updated.
            if (this.activity.videoData.isEmpty()) {
                return;
            }

            // adapter.items is the adapter's own list, so this appends straight to what the list
            // shows.
            this.activity.adapter.items.addAll(this.activity.videoData);
            int size2 = this.activity.videoData.size();
            int size3 = this.activity.adapter.items.size();
            this.activity.adapter.notifyItemRangeInserted(size3 - size2, size2);
            boolean isLoadingPage = this.activity.isLoadingPage;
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
        String str = ".......Load_data..................t :: " + th;
    }
}
