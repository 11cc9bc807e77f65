/*
 * A screen that shows video-status categories as swipeable tabs, plus a native banner ad, an
 * analytics event and an interstitial. On create it finds its views and checks connectivity. When
 * offline it shows an offline message with a retry button; when online, fetchToken shows a
 * progress animation and sends the token request. The callback for that request gets this
 * activity, so it can reach the public view fields and the adapter. The retry button runs the same
 * check again, and onDestroy releases the banner ad if one was created.
 */
package com.drasavik.smartvideodownloader.videostatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.videostatus.Data.APIClient;
import com.drasavik.smartvideodownloader.videostatus.Data.APIInterface;
import com.drasavik.smartvideodownloader.videostatus.Data.CatList;

import app.download.core.AdConfig;
import app.download.core.InterstitialAdManager;
import app.videostatus.ads.FbNativeAdListener;
import app.videostatus.ads.OnlineVideoFragment;
import app.videostatus.ads.TokanCatCallback;

import java.util.List;

public class VideoStatus_Activity extends AppCompatActivity {

    public FrameLayout tempLayout;
    public FrameLayout adPlaceholder;
    public FrameLayout bottomFrame;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdContainer;
    public NativeAd nativeAd;


    public static final int DEFAULT_INDEX = 0;
    public ImageButton backButton;
    public TextView titleText;
    public CategoryPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LottieAnimationView progressView;
    public LinearLayout linearLayout;
    /**
     * A fresh API client interface is built on every fetchToken call and replaces this one.
     */
    public APIInterface apiInterface;
    public TextView noDataText;
    public Button btnRetry;
    public FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Shows the progress animation and hides the retry button and message before the request is
     * queued. This needs onCreate to have already assigned progressView, btnRetry and noDataText,
     * or it throws a NullPointerException.
     */
    public void fetchToken() {
        progressView.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The request is queued asynchronously, so this method returns before any response arrives
        // and the callback handles the result.
        apiInterface.doGetTokan().enqueue(new TokanCatCallback(VideoStatus_Activity.this));
    }
    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) and when the
     * active network exists but is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videostatus);

        nativeAdContainer = findViewById(R.id.native_ad_container);
        tempLayout = findViewById(R.id.lytTemp1);
        bottomFrame = findViewById(R.id.linear_bottom);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);


        // The banner is only requested when this check passes; otherwise nativeBannerAd stays
        // null, and onDestroy relies on that.
        if (AdConfig.isNetworkAvailable(VideoStatus_Activity.this)) {
            nativeBannerAd = new NativeBannerAd(this, AdConfig.carouselAppInstallIdAlt);

           // The listener gets the activity, so it can place the loaded ad into the containers
           // found just above.
           NativeAdListener nativeAdListener = new FbNativeAdListener(VideoStatus_Activity.this);
            nativeBannerAd.setAdListener(nativeAdListener);

            nativeBannerAd.loadAd();
        }

        backButton = findViewById(R.id.title_back);

        titleText = findViewById(R.id.title_text);

        titleText.setText("Video Status");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // These views must be found before the connectivity check below, because both of its
        // branches change their visibility.
        viewPager = findViewById(R.id.frameLayout);
        tabLayout = findViewById(R.id.tabs);
        progressView = findViewById(R.id.progressBar);
        btnRetry = findViewById(R.id.btn_retry);
        noDataText = findViewById(R.id.tv_nodata);



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard whenever a new tab page is selected; nothing happens if
                // no view has focus.
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });



        // Offline: the progress animation is hidden and the message and retry button are shown, so
        // the user has a way to try again.
        if (!isNetworkAvailable()) {
            progressView.setVisibility(View.GONE);
            btnRetry.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.offline_check_your_internet);
        } else {
            fetchToken();
        }


        btnRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Repeats the check from onCreate, so pressing retry while still offline just
                // shows the same message again.
                if (!isNetworkAvailable()) {
                    progressView.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(R.string.offline_check_your_internet);
                } else {
                    fetchToken();
                }
            }

        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // The event is logged on every creation of the activity, with an empty parameter bundle.
        mFirebaseAnalytics.logEvent("vd_VideoStatus_Activity", bundle);

        InterstitialAdManager.showInterstitial(this);

    }

    @Override
    public void onDestroy() {
        // The banner is null when the ad check in onCreate failed, so it is only destroyed if it
        // was created.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }



    /**
     * Builds one tab page per category, in list order, and uses each category's name as the tab
     * title.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {


        public List<CatList.Cat_Data> categories;
        public CategoryPagerAdapter(FragmentManager fm, int behavior ,  List<CatList.Cat_Data> categories) {
            // The adapter keeps a reference to the given list rather than a copy, so changes to
            // that list change the pages.
            super(fm);
            this.categories = categories;
        }


        @Override
        public Fragment getItem(int position) {
          // The category id becomes a string and is passed to the fragment under the key
          // "someInt". For example, id 7 is stored as "7".
          String categoryId = String.valueOf(categories.get(position).id);
          Fragment fragment = new OnlineVideoFragment();
            Bundle args = new Bundle();
            args.putString("someInt", categoryId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the list size, so an empty category list gives a pager with
            // no tabs.
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).cat_name;
        }

    }
}
