/*
 * Shows WhatsApp status media in two tabs, videos then pictures, using a ViewPager linked to a
 * TabLayout under a toolbar. A native banner ad is requested when the network is available and is
 * destroyed with the screen. Each creation also logs an analytics event and asks
 * InterstitialAdManager to show an interstitial. Back, from the system or the toolbar's navigation
 * icon, finishes the activity.
 */
package com.drasavik.smartvideodownloader.whatsapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;

import java.util.ArrayList;

import app.download.core.AdConfig;
import app.download.core.InterstitialAdManager;
import app.listeners2.WhatsappAdListener;
import app.listeners2.StatusImagesFragment;
import app.listeners2.StatusVideosFragment;

public class WhatsappActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public static final int defaultTab = 0;
    public TabPagerAdapter pagerAdapter;
    public NativeAdLayout nativeAdLayout;
    public NativeBannerAd nativeBannerAd;
    public NativeAd nativeAd;
    public Toolbar toolbar;
    public FrameLayout tempLayout, bottomFrame, adPlaceholder;
    public LinearLayout bottomContainer;

    public FirebaseAnalytics firebaseAnalytics;


    /**
     * The toolbar's navigation click also comes here, so both paths simply finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, which is the bar onCreateOptionsMenu fills.
        getDelegate().setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        nativeAdLayout = findViewById(R.id.native_ad_container);
        tempLayout = findViewById(R.id.lytTemp1);
        bottomFrame = findViewById(R.id.linear_bottom);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // nativeBannerAd stays null when offline, which onDestroy checks before destroying it.
        if (AdConfig.isNetworkAvailable(this))
        {
            nativeBannerAd = new NativeBannerAd(this, AdConfig.carouselAppInstallIdAlt);
            NativeAdListener nativeAdListener = new WhatsappAdListener(this);

            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        }


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.container);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // The order of the adds sets the tab order: videos at position 0, pictures at 1. Titles
        // are added in the same order so each index matches its fragment.
        pagerAdapter.fragments.add(new StatusVideosFragment());
        pagerAdapter.titles.add("Videos");
        pagerAdapter.fragments.add(new StatusImagesFragment());
        pagerAdapter.titles.add("Pictures");

        viewPager.setAdapter(pagerAdapter);
        // Builds one tab per page, labelled from getPageTitle, and keeps the tab selection and the
        // pages in step.
        tabLayout.setupWithViewPager(viewPager);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("vd_WhatsappActivity", bundle);

        // Runs on every creation of the activity, not only the first one.
        InterstitialAdManager.showInterstitial(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner ad and its listener go with the screen.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    /**
     * Returning true with nothing inflated shows a menu with no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }


    /**
     * Page count comes from fragments, so titles must have at least as many entries for getPageTitle() to
     * stay in range.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments = new ArrayList<>();
        public ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance each time. FragmentPagerAdapter asks for it only
            // when that page has no fragment in the manager yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
