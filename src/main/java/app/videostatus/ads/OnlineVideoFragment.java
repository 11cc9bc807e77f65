/*
 * Shows one category of online videos in a two-column grid and loads them page by page. Each load
 * asks for a token, then for a response whose first API link is called with the bearer token, page
 * number and category; VideoListCallback then applies the page to the adapter and the paging
 * fields. The fields loading, reachedEnd, currentPage, totalPages, pageNumber and allVideos are
 * shared with that callback: the scroll listener reads them to decide when to ask for the next
 * page, and loadFailed rolls them back. The search box filters allVideos by title, and tapping a
 * cell opens the player with the page details and the current list stored in shared preferences.
 */
package app.videostatus.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.videostatus.Data.APIClient;
import com.drasavik.smartvideodownloader.videostatus.Data.APIInterface;
import com.drasavik.smartvideodownloader.videostatus.Data.Tokan;
import com.drasavik.smartvideodownloader.videostatus.Data.UrlResponse;
import com.drasavik.smartvideodownloader.videostatus.Data.VideoList;
import com.drasavik.smartvideodownloader.videostatus.VideostatusPlayer_Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AdViewUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineVideoFragment extends Fragment {
    /**
     * Holds a GridLayoutManager with two columns once onCreateView runs; the scroll listener reads
     * its child count, item count and first visible position.
     */
    public LinearLayoutManager layoutManager;
    /**
     * True while a token, link or page request is in flight; while it is set, scrolling requests
     * nothing.
     */
    public boolean loading = false;
    /**
     * Set by VideoListCallback when currentPage equals the server's page count, after which
     * scrolling stops asking for pages.
     */
    public boolean reachedEnd = false;
    /**
     * The last page requested: loadVideos increments it before each request, so the first request
     * asks for page 1, and loadFailed decrements it.
     */
    public int currentPage = 0;
    /**
     * The most recent page of items received by VideoListCallback.
     */
    public List<VideoList.Datum> videoItems = new ArrayList();
    public VideoGridAdapter adapter;
    /**
     * Every item received across pages; the search filter reads this list rather than the
     * adapter's.
     */
    public List<VideoList.Datum> allVideos = new ArrayList();
    /**
     * Read from the "someInt" argument; the value "1" is sent to the server as "0".
     */
    public String categoryId;
    public APIInterface apiInterface;

    /**
     * Set true by loadVideos; onCreateView resets it to false before checking it.
     */
    public boolean initialized = false;
    public EditText searchEdit;
    public RecyclerView recyclerView;
    public TextView noDataText, retryButton;
    public LottieAnimationView progressBar;
    public LottieAnimationView loadingView;
    /**
     * Page count reported by the last response, stored by VideoListCallback; it stays null until
     * the first page arrives, and so does totalCount below.
     */
    public Integer totalPages;
    public Integer totalCount;
    /**
     * The records-per-page value from the last response, 0 before any arrives; the scroll listener
     * needs at least this many items before it loads more.
     */
    public int pageNumber = 0;


    // Requests a token, then the API link, then the next page of videos.
    public void loadVideos(boolean shuffle) {
        initialized = true;
        // VideoListCallback clears this on a non-empty page, and loadFailed on a failure; until then the scroll
        // listener requests nothing more.
        this.loading = true;
        // The page number advances before the request, and loadFailed steps it
        // back.
        this.currentPage++;
        // A new interface is built from APIClient.getClient on every call and used only for the
        // token; the link and page requests go through getClient_inte.
        this.apiInterface = APIClient.getClient().create(APIInterface.class);
        this.apiInterface.doGetTokan().enqueue(new Callback<Tokan>() {
            @Override
            public void onFailure(Call<Tokan> call, Throwable th) {
                loadFailed();
            }

            @Override
            public void onResponse(Call<Tokan> call, Response<Tokan> response) {
                // Only HTTP 200 continues; any other code ends in loadFailed, as a failure
                // callback does.
                if (response.raw().code() == 200) {
                    Tokan tokan = response.body();
                    final String bearerToken = AdViewUtils.stringBuilderOf("Bearer ").append(tokan.token).toString();
                    APIClient.getClient_inte().URL_RESPONSE_CALL().enqueue(new Callback<UrlResponse>() {
                        @Override
                        public void onFailure(Call<UrlResponse> call, Throwable th) {
                            loadFailed();
                        }

                        @Override
                        public void onResponse(Call<UrlResponse> call, Response<UrlResponse> response) {
                            if (response.raw().code() == 200) {
                                Object obj = response.body();
                                UrlResponse urlResponse = (UrlResponse) obj;
                                if (obj != null) {
                                    // Category "1" asks for category "0"; for example, categoryId
                                    // "7" on page 3 calls doGetLink(link, "Bearer …", "3", "7").
                                    // The shuffle flag goes to VideoListCallback, which replaces
                                    // the grid when it is true and appends when it is false.
                                    if (OnlineVideoFragment.this.categoryId.equals("1")) {
                                        APIClient.getClient_inte().doGetLink(urlResponse.aPIlinks.get(0).videoStatusAPI, bearerToken, String.valueOf(OnlineVideoFragment.this.currentPage), "0").enqueue(new VideoListCallback(OnlineVideoFragment.this, shuffle));
                                        return;
                                    }
                                    APIClient.getClient_inte().doGetLink(urlResponse.aPIlinks.get(0).videoStatusAPI, bearerToken, String.valueOf(OnlineVideoFragment.this.currentPage), OnlineVideoFragment.this.categoryId).enqueue(new VideoListCallback(OnlineVideoFragment.this, shuffle));
                                    return;
                                }
                            }
                            // Reached on a non-200 code or a null body.
                            loadFailed();
                        }
                    });
                    return;
                }
                loadFailed();
            }
        });
    }

    /**
     * Ends a request that failed: the page it asked for is asked again by the next scroll or by
     * retry, which shows with the message.
     */
    public void loadFailed() {
        this.loading = false;
        // Example: a failed request for page 4 leaves currentPage at 3, so the next loadVideos
        // asks for page 4 again.
        this.currentPage--;
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the connectivity service name, and getActivity must be non-null here;
        // having no active network gives false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.frg_videostatus, viewGroup, false);
        LayoutInflater from = getLayoutInflater();
        // The fragment must be created with arguments; the category id is read under the key
        // "someInt".
        this.categoryId = getArguments().getString("someInt");
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.onlinesong);
        this.noDataText = (TextView) rootView.findViewById(R.id.tv_nodata);
        this.retryButton = (TextView) rootView.findViewById(R.id.btn_retry);
        this.searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        this.loadingView = (LottieAnimationView) rootView.findViewById(R.id.rv_load);
        progressBar = (LottieAnimationView) rootView.findViewById(R.id.progressBar1);
        this.adapter = new VideoGridAdapter(getActivity());
        this.layoutManager = new GridLayoutManager(getContext(), 2);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Filters the loaded videos by title
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                // A query starting with a space shows a toast and leaves the grid unchanged.
                if (String.valueOf(s).startsWith(" ")) {
                    Context f = OnlineVideoFragment.this.getActivity();

                    Toast.makeText(f, "Please enter text....", Toast.LENGTH_SHORT).show();
                } else if (!OnlineVideoFragment.this.allVideos.isEmpty()) {


                    // Reached only once some page has filled allVideos; before that, a text change
                    // does nothing.
                    List<VideoList.Datum> list = OnlineVideoFragment.this.allVideos;

                    ArrayList<VideoList.Datum> matchedVideos = new ArrayList<>();
                    // Matching is a case-insensitive substring test on trimmed text: "Love "
                    // becomes "love" and matches the title "True Love Song". An empty query
                    // matches every title, which restores all loaded items.
                    String searchText = String.valueOf(s).toLowerCase().trim();
                    for (VideoList.Datum video : list) {
                        if (video.title.toLowerCase().trim().contains(searchText)) {
                            matchedVideos.add(video);
                        }
                    }

                    // Both branches give the adapter a new list holding the matches, so a search
                    // with no match shows an empty grid.
                    if (matchedVideos.size() > 0) {
                        VideoGridAdapter videoGridAdapter = OnlineVideoFragment.this.adapter;
                        videoGridAdapter.items = new ArrayList();
                        videoGridAdapter.items.addAll(matchedVideos);
                        videoGridAdapter.notifyDataSetChanged();
                    } else {
                        VideoGridAdapter gridAdapter = OnlineVideoFragment.this.adapter;
                        gridAdapter.items = new ArrayList();
                        gridAdapter.items.addAll(matchedVideos);
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Paging state starts over each time the view is created.
        this.loading = false;
        this.reachedEnd = false;
        this.initialized = false;
        this.allVideos = new ArrayList();
        this.currentPage = 0;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads the next page once the end of the list is reached
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                int visibleCount = OnlineVideoFragment.this.layoutManager.getChildCount();
                int itemCount = OnlineVideoFragment.this.layoutManager.getItemCount();
                int firstVisible = OnlineVideoFragment.this.layoutManager.findFirstVisibleItemPosition();
                boolean notBusy = (OnlineVideoFragment.this.loading || OnlineVideoFragment.this.reachedEnd) ? false : true;
                // Example: a first visible position of 16 with 4 children and 20 items gives 20 >=
                // 20, so the last row is on screen.
                boolean atBottom = firstVisible + visibleCount >= itemCount;
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing
                // is shown, and this test still accepts that value.
                boolean validPosition = firstVisible >= -1;
                // pageNumber is 0 until a page arrives, so before then this passes for any item
                // count.
                boolean enoughItems = itemCount >= pageNumber;
                if (!validPosition || !atBottom || !enoughItems || !notBusy) {
                    return;
                }
                // Example: with totalPages 5 and currentPage 5 no request is made; with
                // currentPage 4, page 5 is requested and appended.
                if (totalPages > currentPage) {
                    // This footer loader is hidden by VideoListCallback after a non-empty page, or by loadFailed after a failed
                    // page.
                    loadingView.setVisibility(View.VISIBLE);
                    loadVideos(false);
                }
            }
        });
        // When offline, no request is made; the progress stops and the offline message and retry
        // control show.
        if (isNetworkAvailable()) {
            if (!this.initialized) {
                loadVideos(true);
            } else {
                progressBar.setVisibility(View.GONE);
                VideoGridAdapter videoGridAdapter = adapter;
                Collections.shuffle(videoGridAdapter.items);
                videoGridAdapter.notifyDataSetChanged();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.offline_check_your_internet);
        }

        this.retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With no network the tap does nothing and the message stays.
                if (OnlineVideoFragment.this.isNetworkAvailable()) {
                    // Retry does not reset currentPage, so it requests the page after the last one
                    // answered and replaces the grid with it.
                    OnlineVideoFragment.this.loadVideos(true);
                    OnlineVideoFragment.this.progressBar.setVisibility(View.VISIBLE);
                    OnlineVideoFragment.this.retryButton.setVisibility(View.GONE);
                    OnlineVideoFragment.this.noDataText.setVisibility(View.GONE);
                }
            }
        });
        return rootView;

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Clearing the search text runs the TextWatcher with an empty query, which shows every
        // loaded item again once any have arrived; searchEdit is null before onCreateView.
        EditText editText = this.searchEdit;
        if (editText != null) {
            editText.setText("");
        }
    }

    /**
     * Binds VideoList.Datum items to cells; the search filter and VideoListCallback replace or
     * extend items and then notify the adapter.
     */
    public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<VideoList.Datum> items = new ArrayList();
        public Context context;

        public VideoGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // Glide loads the item's thumb into the cell's image view.
            Glide.with(this.context).load((items.get(position)).thumb).into(viewHolder.thumbView);
            viewHolder.titleView.setText((items.get(position)).title);
            // position is captured when the cell is bound and sent to the player as "pos", an
            // index into the list serialized below.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The serialized list is stored in preferences for the player screen
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The whole current list is serialized, so after a search it holds only the
                    // matches, and pos indexes into them.
                    String listStr = gson.toJson(items);
                    Intent intent = new Intent(context, VideostatusPlayer_Activity.class);
                    intent.putExtra("pos", position);
                    intent.putExtra("currentpage", OnlineVideoFragment.this.currentPage);
                    intent.putExtra("totalpage", OnlineVideoFragment.this.totalPages);
                    intent.putExtra("c_id", OnlineVideoFragment.this.categoryId);
                    intent.putExtra("down", 1);

                    context.startActivity(intent);
                    // commit writes synchronously, so the list is stored under "MyObject" in
                    // "yourPrefsKey" before onClick returns.
                    SharedPreferences.Editor editor = context.getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE).edit();
                    editor.putString("MyObject", listStr);
                    editor.commit();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each cell is inflated from item_online_video without attaching, and the holder looks
            // up its title and image views once.
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_online_video, viewGroup, false));
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;
            public TextView titleView;

            public VideoViewHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.tv_audio_title);
                this.thumbView = (ImageView) view.findViewById(R.id.imageItem);
            }
        }
    }
}
