/*
 * Hosts two tabs of download lists in a ViewPager driven by a SegmentTabLayout: a
 * completed-downloads fragment and an Xiazai_Frag in-progress list. initData binds Xiazai_Service,
 * and once the connection arrives the activity registers downloadCallback on the service's
 * DownloadAidl interface. As downloads start, progress and finish, the callback refreshes, reloads
 * or trims the in-progress fragment's adapter. The top bar's start-all and pause-all actions
 * forward to that fragment. onDestroy removes the callback and unbinds the service.
 */
package com.drasavik.smartvideodownloader.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfoDao;
import com.drasavik.smartvideodownloader.view.Base_TopBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.download.core.AdConfig;
import app.download.core.BaseActivity;
import app.download.core.DownloadAidl;
import app.download.core.DownloadListener;
import app.list.FragmentTabAdapter;
import app.listeners.DownloadFbAdListener;
import app.listeners.DownloadsTabFragment;
import app.listeners.DownloadTabSelectListener;
import app.listeners.DownloadPageChangeListener;
import app.listeners.DownloadTopBarListener;
import app.listeners.FragmentTutorialClickListener;
import app.listeners.ToolbarResetCallback;
import app.util.NetUtils;

public class Act_Download extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    @BindView(R.id.s7)
    public ViewPager mPager;
    @BindView(R.id.ei)
    public SegmentTabLayout mTablayout;
    @BindView(R.id.q6)
    public Base_TopBar mToolbar;
    public LinearLayout bottomBar;
    public List<Fragment> fragments = new ArrayList<>();
    public NativeBannerAd bannerAd;
    public NativeAd nativeAd;
    public DownloadsTabFragment completedFrag;
    /**
     * Index 1 of fragments. Every service callback below reaches the list through this reference
     * and does nothing while it is null.
     */
    public Xiazai_Frag downloadingFrag;
    public DownloadAidl serviceBinder;
    /**
     * Registered with the service in onServiceConnected and removed in onServiceDisconnected and
     * onDestroy. Each callback identifies a download only by its file name.
     */
    public DownloadListener downloadCallback = new DownloadListener.DownloadListenerStub() {

        @Override
        public void onDownloadStarted(String fileName) {
            if (Act_Download.this.downloadingFrag != null && Act_Download.this.downloadingFrag.videoInfos != null) {
                // Scans the adapter rows in order and redraws only the first row whose file name
                // matches; with no match the list is left unchanged.
                for (int i = 0; i < Act_Download.this.downloadingFrag.adapter.getData().size(); i++) {
                    Object item = Act_Download.this.downloadingFrag.adapter.getItem(i);
                    if (TextUtils.equals(((VideoInfo) item).getFileName(), fileName)) {
                        Act_Download.this.downloadingFrag.adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }

        @Override
        public void onDownloadProgress(String fileName, int percent, long downloaded, String size, long fileSize, long speed) {
            if (Act_Download.this.downloadingFrag != null) {
                // The progress values are not used here; the fragment refreshes the matching row
                // by file name.
                Act_Download.this.downloadingFrag.refreshByFileName(fileName);
            }
        }

        @Override
        public void onDownloadFinished(String fileName) {
            if (Act_Download.this.downloadingFrag != null) {
                Iterator it;
                // A type 0 fragment reloads its whole list. Otherwise only the finished entry is
                // removed from videoInfos.
                if (Act_Download.this.downloadingFrag.type == 0) {
                    Act_Download.this.downloadingFrag.loadVideos(true);
                    return;
                }
                ArrayList arrayList = Act_Download.this.downloadingFrag.videoInfos;
                if (arrayList != null) {
                    it = arrayList.iterator();
                    while (it.hasNext()) {
                        VideoInfo videoInfo = (VideoInfo) it.next();
                        if (TextUtils.equals(videoInfo.getFileName(), fileName)) {
                            // Returning right after the remove means the iterator is never
                            // advanced over the modified list, which would otherwise throw
                            // ConcurrentModificationException.
                            Act_Download.this.downloadingFrag.videoInfos.remove(videoInfo);
                            Act_Download.this.downloadingFrag.adapter.notifyDataSetChanged();
                            // When the last entry is removed, the empty layout is shown and its h9
                            // view is wired to a FragmentTutorialClickListener for the fragment.
                            if (Act_Download.this.downloadingFrag.adapter.getData().size() == 0) {
                                Act_Download.this.downloadingFrag.adapter.setEmptyView(R.layout.down_list_empty);
                                Act_Download.this.downloadingFrag.adapter.getEmptyLayout().findViewById(R.id.h9).setOnClickListener(new FragmentTutorialClickListener(Act_Download.this.downloadingFrag));
                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    };

    public FirebaseAnalytics firebaseAnalytics;
    public FrameLayout tempAdLayout, bottomAdContainer, adPlaceholder;
    public NativeAdLayout nativeAdContainer;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Act_Download.this.unregisterListener();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface wraps the raw binder in the DownloadAidl interface before the callback
            // can be registered.
            Act_Download.this.serviceBinder = DownloadAidl.DownloadAidlStub.asInterface(binder);
            Act_Download.this.registerListener();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.act_download;
    }

    @Override
    public void initViews() {

        nativeAdContainer = findViewById(R.id.native_ad_container);
        tempAdLayout = findViewById(R.id.lytTemp1);
        bottomAdContainer = findViewById(R.id.linear_bottom);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        if (AdConfig.isNetworkAvailable(this)) {
            bannerAd = new NativeBannerAd(this, AdConfig.carouselAppInstallIdAlt);
            bannerAd.setAdListener(new DownloadFbAdListener(this));
            bannerAd.loadAd();
        }
        // Tab titles are in the same order as fragments: index 0 is completed, index 1 is in
        // progress.
        this.mTablayout.setTabData(new String[]{getString(R.string.download_ed), getString(R.string.download_ing)});
        this.completedFrag = new DownloadsTabFragment();
        Xiazai_Frag frag = new Xiazai_Frag();
        Bundle bundle = new Bundle();
        // The in-progress fragment is created with the argument type set to 1.
        bundle.putInt("type", 1);
        frag.setArguments(bundle);
        this.downloadingFrag = frag;
        this.fragments.add(this.completedFrag);
        this.fragments.add(this.downloadingFrag);

        this.mPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this.fragments));
        this.mPager.setCurrentItem(0);
        this.mToolbar.setRighticonResouce(0);
        this.mTablayout.setOnTabSelectListener(new DownloadTabSelectListener(this));
        this.mPager.addOnPageChangeListener(new DownloadPageChangeListener(this));

        this.mToolbar.setBarRightClickListener(new DownloadTopBarListener(this));
        this.mToolbar.setBaTextListener(new ToolbarResetCallback(this));
        // Switch to the "downloading" tab when unfinished downloads exist
        if (Base_App.getInstance().getDaoSession().getVideoInfoDao().queryBuilder().where(VideoInfoDao.Properties.IsCopySuccess.eq(Boolean.FALSE)).list().size() > 0) {
            this.mPager.setCurrentItem(1);
        }
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle eventParams = new Bundle();
        this.firebaseAnalytics.logEvent("vd_DownloadActivity", eventParams);
    }

    @Override
    public void initData() {
        // Stores NEW_DOWNLOAD as false through NetUtils.put.
        NetUtils.put(this, "NEW_DOWNLOAD", Boolean.FALSE);
        // BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
        // onServiceConnected, so serviceBinder is null until then.
        bindService(new Intent(this, Xiazai_Service.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Colors the top bar's right text blue_1 in edit mode and black_40 otherwise.
     */
    public void updateRightTextColor(boolean isEdit) {
        if (isEdit) {
            this.mToolbar.setRightTvColor(ContextCompat.getColor(this, R.color.blue_1));

        } else {
            this.mToolbar.setRightTvColor(ContextCompat.getColor(this, R.color.black_40));
        }
    }

    private void registerListener() {
        try {
            // serviceBinder is null until a connection arrives. A RemoteException from the service
            // is printed and otherwise ignored.
            if (this.serviceBinder != null) {
                this.serviceBinder.registerListener(this.downloadCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void unregisterListener() {
        try {
            if (this.serviceBinder != null) {
                this.serviceBinder.unregisterListener(this.downloadCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void startAllDownloads(View view) {
        // Passes true to setAllDownloadState on the in-progress fragment; pauseAllDownloads passes
        // false.
        this.downloadingFrag.setAllDownloadState(true);
    }

    public void pauseAllDownloads(View view) {
        this.downloadingFrag.setAllDownloadState(false);
    }

    /**
     * "Start all" in the top bar's menu (DownloadMenuClickListener).
     */
    public void onDownloadMenuClick(View view) {
        startAllDownloads(view);
    }

    /**
     * "Pause all" in the top bar's menu (DownloadClickListener).
     */
    public void onDownloadClick(View view) {
        pauseAllDownloads(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        try {
            // The callback is removed while the binder is still held, and only then is the service
            // unbound. unbindService throws if no binding is registered, and that exception is
            // swallowed.
            if (this.serviceBinder != null) {
                unregisterListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unbindService(this.serviceConnection);
        } catch (Exception unbindError) {
        }

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
