/*
 * Runs one browser tab: a home screen with recommendation grids, search records and history, and a
 * web view built through AgentWeb that loads whatever the address field resolves to, either a URL
 * or a search query. Resource URLs that look like media are pushed into detectedVideos, and both
 * that queue and detectedVideoMap are handed to a VideoSniffer started in initListeners. The
 * floating download button reads detectedVideoMap to choose its dialog, and refreshDownload
 * animates and tints it from the map's size. A page change in onLoadResource, a blank page and
 * resetToHome all clear the map. History and search records move through HistoryPresenter as Rx
 * chains, whose results come back through the HistoryListener methods, and initViews must finish
 * before anything that reaches through browserHelper runs.
 */
package com.drasavik.smartvideodownloader.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.DetectedVideoInfo;
import com.drasavik.smartvideodownloader.entity.TuijianInfo;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntity;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntity;
import com.drasavik.smartvideodownloader.entity.greendao.SearchEntityDao;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntity;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.ui.popup.DownloadList_Dialog2;
import com.drasavik.smartvideodownloader.ui.popup.Menu_Dialog;
import com.drasavik.smartvideodownloader.ui.popup.NoVideo_Dialog;
import com.drasavik.smartvideodownloader.ui.popup.TopYinqin_Dialog;
import com.drasavik.smartvideodownloader.ui.popup.Youtube_Dialog;
import com.drasavik.smartvideodownloader.sniffer.VideoSniffer;
import com.drasavik.smartvideodownloader.ui.TabFragmentDownloadCallback;
import com.drasavik.smartvideodownloader.ui.TabFragmentMenuCallback;
import com.drasavik.smartvideodownloader.videostatus.VideoStatus_Activity;
import com.drasavik.smartvideodownloader.view.CircleCardView;
import com.drasavik.smartvideodownloader.view.MaskView;
import com.drasavik.smartvideodownloader.view.MovableFloatingActionButton;
import com.drasavik.smartvideodownloader.view.ShineView;
import com.drasavik.smartvideodownloader.whatsapp.WhatsappActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import app.download.core.AdConfig;
import app.anim.ShineAnimationListener;
import app.anim.WebLayoutHolder;
import app.base.BaseFragment;
import app.base.BrowserClient;
import app.base.TabManager;
import app.history.AddHistoryFunc;
import app.history.ClearHistoryFunc;
import app.history.ClearSearchFunc;
import app.history.EmptyStringObserver;
import app.history.FaviconSaveEmitter;
import app.history.FlyAnimListener;
import app.history.HistoryAddObserver;
import app.history.HistoryClearObserver;
import app.history.HistoryListObserver;
import app.history.HistoryPresenter;
import app.history.SearchAddMapper;
import app.history.SearchAddObserver;
import app.history.SearchClearObserver;
import app.history.SearchHistoryEmitter;
import app.list.HistoryListAdapter;
import app.list.RecommendAdapter;
import app.list.SearchAdapter;
import data.listener.HistoryListener;
import app.download.model.CountHolder;
import app.download.model.EmptyHolder;
import app.download.model.FlagHolder;
import app.listeners.RateAppDialog;
import app.listeners.TabNativeBannerAdListener;
import app.listeners.TabRefreshRunnable;
import app.ui.TabSwitchListener;
import app.ui.popup.download.DownloadListDialog;
import app.ui.popup.download.RotateTransform;
import app.util.LimitedLinkedMap;
import app.util.MediaUtils;
import app.util.NetUtils;
import app.util.SchedulerTransformer;
import app.util.StatusBarUtils;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签页 Fragment。
 * <p>
 * 每个标签实例承载一个独立的 WebView，负责首页推荐、搜索记录与历史纪录的展示、
 * 搜索与网址加载、页内视频嗅探以及下载入口。
 */
public class TabFragment extends BaseFragment<HistoryPresenter> implements HistoryListener {

    /** 下载角标计数 */
    public static int downloadBadgeCount;
    /** Footer of the tab's Facebook native banner (filled by TabNativeBannerAdListener). */
    public LinearLayout footerLayout;
    /** 更多功能对话框 */
    public Menu_Dialog menuDialog;
    /** 搜索记录适配器 */
    public SearchAdapter searchAdapter;
    /** WebView 宿主容器 */
    public WebLayoutHolder webContainer;
    /** 搜索引擎选择对话框 */
    public TopYinqin_Dialog yinqinDialog;
    /** 首页推荐适配器 */
    public RecommendAdapter tuijianAdapter;
    /** 下方推荐扩展适配器 */
    public RecommendAdapter tuijianAdapter2;
    /** WebView 实例，从 WebLayoutHolder 持有 */
    public WebView webView;
    /** YouTube 提示对话框 */
    public Youtube_Dialog youtubeDialog;
    public NativeAd nativeAd;
    /**
     * Home-screen search bar: a tap expands the search panel via showHistoryPanel, and
     * onFocusChanged makes it visible again when focus leaves while no real page is loaded.
     */
    @BindView(R.id.cw)
    public CircleCardView cardView;
    /** WebView 所在容器 */
    @BindView(R.id.di)
    public CoordinatorLayout clView;
    /** 下载飞入动画器 */
    public AnimatorSet flyAnimator;
    public LinearLayout adView;
    /**
     * Created and loaded in initViews only when AdConfig reports a network, so it stays null
     * otherwise; TabNativeBannerAdListener receives its callbacks.
     */
    public NativeBannerAd nativeBannerAd;
    /** Facebook Native 广告容器 */
    public NativeAdLayout nativeAdLayout;
    public FrameLayout lytTemp2;
    public FrameLayout linearBottom;
    /**
     * Back button: loadInputUrl switches it to the active icon and resetToHome to the grey one,
     * and a click first tries browser history before returning home.
     */
    @BindView(R.id.f516if)
    public ImageView mBack;
    /**
     * resetToHome expands this bar again so the toolbar is fully visible on the home screen.
     */
    @BindView(R.id.c8)
    public AppBarLayout mBarView;
    /** 下载悬浮按钮 */
    @BindView(R.id.iv)
    public MovableFloatingActionButton mDownloadStatus;
    /** 地址输入框 */
    @BindView(R.id.f4)
    public EditText mEtView;
    /** 标签页的分页图标按钮 */
    @BindView(R.id.iu)
    public ImageView mFenye;
    /** 搜索面板背景 */
    @BindView(R.id.dc)
    public ConstraintLayout mHisBg;
    /**
     * Home button: a click loads about:blank, which the page callbacks then treat as the home
     * marker and pass to resetToHome.
     */
    @BindView(R.id.ix)
    public ImageView mHome;
    /** 地址栏文本 */
    @BindView(R.id.rq)
    public TextView mInputView;
    /** 下载飞入动画视图 */
    @BindView(R.id.id)
    public ImageView mIvAni;
    /** 安全状态提示图标 */
    @BindView(R.id.ie)
    public ImageView mIvAnquan;
    /** 下载管理按钮 */
    @BindView(R.id.ir)
    public ImageView mIvDownload;
    /**
     * Refresh icon, shown in place of mIvserch whenever the address field does not have focus.
     */
    @BindView(R.id.j7)
    public ImageView mIvRefresh;
    /**
     * Search icon, shown only while the address field has focus; a click runs loadInputUrl on the
     * typed text.
     */
    @BindView(R.id.j8)
    public ImageView mIvserch;
    /** 地址栏搜索引擎图标 */
    @BindView(R.id.j9)
    public ImageView mIvyinqin;
    /** 教程入口 */
    @BindView(R.id.h9)
    public FrameLayout mJiaochengView;
    /** 首次嗅探到视频时的引导蒙层 */
    @BindView(R.id.de)
    public ConstraintLayout mMaskGroup;
    /**
     * Overlay whose centerX and centerY are set to the download button's centre the first time a
     * video is detected.
     */
    @BindView(R.id.ki)
    public MaskView mMaskView;
    /** 新下载红点 */
    @BindView(R.id.s8)
    public View mRedView;
    /**
     * History list; clickView reads its adapter's item count to decide between the no-history
     * toast and the clear dialog.
     */
    @BindView(R.id.n8)
    public RecyclerView mRvHis;
    /**
     * Suggestion list backed by associateAdapter, refilled by showHistory while the user types and
     * emptied by handleTouchDown.
     */
    @BindView(R.id.n_)
    public RecyclerView mRvLianxiang;
    /**
     * Search record list; initListeners fills it from the SearchEntity table with the newest id
     * first.
     */
    @BindView(R.id.nb)
    public RecyclerView mRvSearch;
    /** 点击收起软键盘的区域 */
    @BindView(R.id.s_)
    public View mTouchView;
    /** 首页搜索栏搜索引擎图标 */
    @BindView(R.id.jj)
    public ImageView mYinqin;
    /**
     * Moves between state R.id.p0 and state R.id.p1: showHistoryPanel and loadUrl go p0 to p1,
     * resetToHome and onFocusChanged go back, and the listener added in loadData reacts when p1
     * completes.
     */
    @BindView(R.id.kf)
    public MotionLayout motionView;
    public FrameLayout flAdplaceholder;
    /** 最后记录的页面 URL，用于判断页面是否切换 */
    public String currentUrl;
    /** 单组视频下载对话框 */
    public DownloadListDialog previewDialog;
    /** 多组视频下载列表对话框 */
    public DownloadList_Dialog2 downloadListDialog;
    /**
     * Four-column grid holding the eight first recommendation entries built in initViews.
     */
    @BindView(R.id.nd)
    public RecyclerView rvTuijian;
    /**
     * Five-column grid holding the second, shorter recommendation list.
     */
    @BindView(R.id.ne)
    public RecyclerView rvTuijian2;
    /** 下载按钮抖动动画器 */
    public AnimatorSet shakeAnimator;
    /** 下载按钮光效视图 */
    @BindView(R.id.o4)
    public ShineView shineView;
    /** 历史纪录适配器 */
    public HistoryListAdapter historyAdapter;
    /** 当前页面已拦截的广告请求数，加载完成后提示并清零 */
    public int pendingInterceptCount;
    /**
     * Spacer that StatusBarUtils.setStatusBarView sizes to the status bar.
     */
    @BindView(R.id.s1)
    public View viewBar;
    /** 联想词适配器 */
    public HistoryListAdapter associateAdapter;
    /**
     * Gives access to the created WebView, its settings, the URL loader used for loads and
     * reloads, and back navigation.
     */
    public AgentWeb browserHelper;
    /** 清除历史确认对话框 */
    public AlertDialog clearHistoryDialog;
    /** 嗅探到的视频资源队列，供 VideoSniffer 消费 */
    public LinkedBlockingQueue<DetectedVideoInfo> detectedVideos = new LinkedBlockingQueue<>();
    /** 当前页面嗅探出的视频分组 */
    public LimitedLinkedMap<String, List<VideoInfo>> detectedVideoMap = new LimitedLinkedMap<>();
    /** 当前是否位于首页 */
    public boolean atHome = true;

    /**
     * 网页标题、图标与加载进度回调
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        /** 页面加载进度 */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the final progress report shows the toast, so one toast covers every request
            // blocked while the page loaded.
            if (newProgress == 100) {
                // 页面加载完成：提示累计拦截的广告数
                int blockedCount = pendingInterceptCount;
                // Zero blocks show nothing; after a toast the counter goes back to zero for the
                // next page. Example: three blocked requests give one toast with 3, after which
                // pendingInterceptCount is 0.
                if (blockedCount > 0) {
                    MediaUtils.showToast(getString(R.string.intercept_ad, blockedCount));
                    pendingInterceptCount = 0;
                }
            }
        }

        /**
         * 网页图标获取：更新标签页图标并保存
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap bitmap) {
            super.onReceivedIcon(view, bitmap);
            // The icon is stored on the tab entity first so updateCurrentTab redraws the tab list
            // with it.
            tabEntity.setIcon(bitmap);
            ((Act_Main) requireActivity()).updateCurrentTab(tabEntity);
            HistoryPresenter presenter = TabFragment.this.presenter;
            // The favicon is saved by an Rx chain built from FaviconSaveEmitter with the tab's
            // current URL, passed through SchedulerTransformer and the presenter view's
            // bindToLifecycle, with EmptyStringObserver as subscriber.
            Observable.create(new FaviconSaveEmitter(presenter, tabEntity.getUrl(), bitmap))
                    .compose(SchedulerTransformer.INSTANCE)
                    .compose(((HistoryListener) presenter.view).bindToLifecycle())
                    .subscribe(new EmptyStringObserver(presenter, presenter.view, false));
        }

        /**
         * 网页标题获取：更新标签页标题和地址栏
         */
        @Override
        public void onReceivedTitle(WebView pageView, String title) {
            super.onReceivedTitle(pageView, title);
            // 更新标签页标题
            tabEntity.setTitle(title);
            // 更新地址栏文本
            mInputView.setText(title);
            ((Act_Main) requireActivity()).updateCurrentTab(tabEntity);

            // 有标题且地址非空白时写入历史纪录
            if (!TextUtils.isEmpty(tabEntity.getTitle())
                    && !MediaUtils.isEmptyUrl(tabEntity.getUrl())) {
                // Records are added only when the page has a title and MediaUtils.isEmptyUrl does
                // not treat the URL as empty, so home and blank pages never enter history;
                // AddHistoryFunc maps the captured entity and HistoryAddObserver takes the result.
                HistoryPresenter presenter = TabFragment.this.presenter;
                TabEntity tabData = tabEntity;
                Observable.just(tabData)
                        .map(new AddHistoryFunc(presenter, tabData))
                        .compose(SchedulerTransformer.INSTANCE)
                        .compose(((HistoryListener) presenter.view).bindToLifecycle())
                        .subscribe(new HistoryAddObserver(presenter, presenter.view, false));
            }
        }
    };

    /**
     * 页面加载、资源嗅探与广告拦截回调
     */
    public WebViewClient webViewClient = new WebViewClient() {
        /**
         * 资源加载回调：收集媒体资源
         */
        @Override
        public void onLoadResource(WebView view, String resourceUrl) {
            // onLoadResource fires for every subresource, so the page URL and title are read from
            // the view each time and attached to any media candidate found.
            String pageUrl = view.getUrl();
            String pageTitle = view.getTitle();
            // 更新标签页 URL
            tabEntity.setUrl(pageUrl);

            // 页面切换时清空已嗅探的视频
            if (!TextUtils.equals(pageUrl, currentUrl)) {
                // A page URL different from the last one seen means the page changed: the old
                // video groups are dropped and refreshDownload(null), finding an empty map, resets
                // the button to its grey tint.
                currentUrl = pageUrl;
                detectedVideoMap.clear();
                refreshDownload(null);
            }

            // 收集媒体资源
            if (!resourceUrl.contains("m3u8")
                    && !resourceUrl.contains("mp4") && !resourceUrl.contains("video")) {
                // Only URLs containing m3u8, mp4 or video go further. Example: a stylesheet
                // returns here, while a path ending clip.mp4?x=1 continues.
                return;
            }
            // The second filter drops URLs ending .ts or .jpg and URLs containing both webp and
            // video. Example: /video/thumb.webp is dropped, /stream/index.m3u8 is queued.
            if ((!resourceUrl.contains("webp") || !resourceUrl.contains("video"))
                    && !resourceUrl.endsWith(".ts") && !resourceUrl.endsWith(".jpg")) {
                LinkedBlockingQueue<DetectedVideoInfo> queue =
                        new WeakReference<LinkedBlockingQueue<DetectedVideoInfo>>(detectedVideos).get();
                if (queue != null) {
                    // Each candidate is queued with its resource URL, page URL and page title;
                    // nothing is deduplicated here, so a URL loaded twice is queued twice.
                    queue.add(new DetectedVideoInfo(resourceUrl, pageUrl, pageTitle));
                }
            }
        }

        /** 页面加载完成：更新地址栏，空白页时回到首页 */
        @Override
        public void onPageFinished(WebView w, String url) {
            super.onPageFinished(w, url);
            final TabFragment parentTab = TabFragment.this;

            // An empty URL or about:blank is the home marker for this tab; every other URL is a
            // real page.
            if (!TextUtils.isEmpty(url)
                    && !TextUtils.equals(url, "about:blank")) {
                // 仅非编辑状态时更新输入框
                if (parentTab.mEtView.getVisibility() != View.VISIBLE) {
                    // The address field is only overwritten while hidden, so text the user is
                    // typing is never replaced by navigation.
                    parentTab.mEtView.setText(url);
                }
            } else {
                // Clearing the back stack on the home marker means browserHelper.back() has no
                // earlier page to return to from home.
                w.clearHistory();
                if (parentTab.mEtView.getVisibility() != View.VISIBLE) {
                    parentTab.mEtView.setText("");
                }
                parentTab.mInputView.setText(R.string.search_hint);
                // 重置到首页
                resetToHome(parentTab);
            }
        }

        /** 页面开始加载：YouTube 提示弹窗 + 地址栏和安全锁图标更新 */
        @Override
        public void onPageStarted(WebView view, String str, Bitmap bitmap) {
            super.onPageStarted(TabFragment.this.webView, str, bitmap);
            String url = str;
            final TabFragment parentTab = TabFragment.this;

            // YouTube 提示弹窗，只显示一次
            if (NetUtils.getBoolean(parentTab.requireContext(),
                    "YOUTUBE_TIP", true)
                    && Base_App.getInstance().getDataDto().getMedia_type() != 2
                    && url.contains("youtube.com")) {
                // The flag is cleared before the dialog appears, so the tip shows once while the
                // stored YOUTUBE_TIP stays false, even if dismissed. It needs the flag still true,
                // a data config media type other than 2 and a URL containing youtube.com.
                NetUtils.put(parentTab.requireContext(),
                        "YOUTUBE_TIP", Boolean.FALSE);
                // Built lazily and shared with the download-button path; its urlLoader sends any
                // chosen URL back through this tab's loadUrl.
                if (parentTab.youtubeDialog == null) {
                    parentTab.youtubeDialog = new Youtube_Dialog(parentTab.requireContext());
                    parentTab.youtubeDialog.urlLoader = new Youtube_Dialog.UrlLoader() {
                        @Override public void loadUrl(String s) {
                            parentTab.loadUrl(s);
                        }
                    };
                }
                parentTab.youtubeDialog.showPopupWindow();
            }

            if (!TextUtils.isEmpty(url)
                    && !TextUtils.equals(url, "about:blank")) {
                // 仅非编辑状态时填入输入框
                if (parentTab.mEtView.getVisibility() != View.VISIBLE) {
                    parentTab.mEtView.setText(url);
                }
                // 显示安全锁
                parentTab.mInputView.setText(url);
                // A real URL shows the lock icon in the address bar; the blank branch below hides
                // it.
                parentTab.mIvAnquan.setVisibility(View.VISIBLE);
            } else { // 空白页面
                parentTab.mIvAnquan.setVisibility(View.INVISIBLE);
                if (parentTab.mEtView.getVisibility() != View.VISIBLE) {
                    parentTab.mEtView.setText("");
                }
                // resetToHome only changes state when atHome is false, so the title is also
                // cleared after it to cover a tab that was already home.
                parentTab.mInputView.setText(R.string.search_hint);
                // 重置到首页
                resetToHome(parentTab);
                // 清空标签页标题
                parentTab.tabEntity.setTitle("");
            }
            // 更新标签页 URL
            parentTab.tabEntity.setUrl(url);
        }

        /**
         * 拦截广告资源，返回空脚本
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // All checks must pass: an attached activity, the AD_BLOCK setting (on by default), a
            // URL containing ad, banner or pop, and Act_Main.isBlockedUrl. Example: a URL
            // containing upload has the substring ad but still loads unless isBlockedUrl reports
            // it.
            if (getActivity() != null
                    && NetUtils.getBoolean(requireActivity(), "AD_BLOCK", true)
                    && (url.contains("ad") || url.contains("banner") || url.contains("pop"))
                    && ((Act_Main) requireActivity()).isBlockedUrl(url)) {
                // The counter is reported and reset by onProgressChanged at 100; the replacement
                // response has a JavaScript MIME type and a null body stream.
                pendingInterceptCount++;
                return new WebResourceResponse("text/javascript", "UTF-8", null);
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * 拦截广告资源，返回空响应
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // WebResourceRequest arrived with API level 21, matching this check; without an
            // attached activity the default handling runs.
            if (Build.VERSION.SDK_INT >= 21 && getActivity() != null) {
                String url = request.getUrl().toString();
                // 检查开关 + 关键词匹配 + 广告地址判断
                if (NetUtils.getBoolean(requireActivity(),
                        "AD_BLOCK", true)
                        && (url.contains("ad") || url.contains("banner") || url.contains("pop"))
                        && ((Act_Main) requireActivity()).isBlockedUrl(url)) {
                    // 拦截：累计拦截数，返回空响应
                    pendingInterceptCount++;
                    // A response with null MIME type, encoding and stream replaces the blocked
                    // request.
                    return new WebResourceResponse(null, null, null);
                }
                return super.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * 屏蔽 intent 协议跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs starting with intent are consumed by returning true, so the WebView neither
            // loads them nor hands them on; all others get the default handling.
            if (!url.startsWith("intent")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload applies the same intent rule to the request's URL.
            if (!request.getUrl().toString().startsWith("intent")) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            return true;
        }
    };

    /** 当前标签页状态实体 */
    public TabEntity tabEntity = new TabEntity();

    /**
     * 创建标签页，传入初始标题和地址
     */
    public static TabFragment newInstance(String title, String uri, boolean nativeAd) {
        // Title and URI are read back in onCreate into tabEntity, before initViews passes that URL
        // to the browser.
        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_TITLE", title);
        bundle.putString("ARG_URI", uri);
        bundle.putBoolean("ARG_NATIVE", nativeAd);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 回到首页状态；原本不在首页时返回 true。
     */
    public static boolean resetToHome(TabFragment fragment) {
        fragment.browserHelper.getWebCreator().getWebView().getUrl();

        // The download button is hidden even when the tab is already home.
        fragment.mDownloadStatus.setVisibility(View.INVISIBLE);
        boolean handled = false;

        // atHome is tested before it changes, so an already-home tab only hides the button and
        // returns false.
        if (!fragment.atHome) {
            fragment.mBarView.setExpanded(true);
        }

        if (!fragment.atHome) {
            fragment.atHome = true;
            fragment.tabEntity.setUrl("");
            fragment.tabEntity.setTitle("");
            fragment.tabEntity.setIcon(null);

            // 输入框清空，文本框重置
            fragment.mEtView.setText("");
            fragment.mInputView.setText(R.string.search_hint);

            fragment.mIvRefresh.setVisibility(View.VISIBLE);
            fragment.mIvserch.setVisibility(View.INVISIBLE);

            // 隐藏 WebView 容器
            fragment.clView.setVisibility(View.INVISIBLE);

            // Transition from p1 back to p0, the reverse of the one showHistoryPanel and loadUrl
            // play.
            fragment.motionView.setTransition(R.id.p1, R.id.p0);
            fragment.motionView.transitionToEnd();
            StatusBarUtils.setStatusBarDarkMode(fragment.requireActivity(), true);

            // 恢复搜索引擎图标
            fragment.updateYinqinIcon(NetUtils.getInt(fragment.requireActivity(), "YINQIN_TYPE", 1));

            // 按钮恢复灰色
            fragment.mBack.setImageResource(R.drawable.ic_unback);
            fragment.mHome.setImageResource(R.drawable.ic_unhome);

            // 清空嗅探缓存
            fragment.detectedVideoMap.clear();
            // With the map just cleared, refreshDownload takes its empty branch and only restores
            // the grey tint.
            fragment.refreshDownload(null);
            ((Act_Main) fragment.requireActivity()).updateCurrentTab(fragment.tabEntity);

            // true means the tab moved from a page back to home; both page callbacks ignore the
            // return value.
            handled = true;
        }
        return handled;
    }

    /**
     * position indexes historyAdapter's current data, so it must come from a click on that same
     * list.
     */
    public void onHistoryClick(int position) {
        loadUrl(historyAdapter.getData().get(position).getUrl());
    }

    /**
     * 展开搜索面板。
     */
    public void showHistoryPanel() {
        motionView.setTransition(R.id.p0, R.id.p1);
        motionView.transitionToEnd();
        mHisBg.setVisibility(View.VISIBLE);
        // Same dark status bar mode that resetToHome and loadUrl set, keeping the status bar
        // consistent across transitions.
        StatusBarUtils.setStatusBarDarkMode(requireActivity(), true);
    }

    /**
     * 收起搜索面板，清除输入焦点。
     */
    public void hideHistoryPanel() {
        // Clearing focus fires the focus listener from loadData, which restores the non-editing
        // toolbar before the field is hidden.
        mHisBg.setVisibility(View.INVISIBLE);
        mEtView.clearFocus();
        mEtView.setVisibility(View.INVISIBLE);
    }

    /**
     * 按下时关闭软键盘并清空联想词列表。
     */
    public boolean handleTouchDown(MotionEvent event) {
        // Only ACTION_DOWN is handled, and every path returns false, so the touch view never
        // consumes the event.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;

        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) requireActivity()
                .getSystemService("input_method");
        // The keyboard is hidden only when some view holds focus and has a window token.
        if (requireActivity().getCurrentFocus() != null
                && requireActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(
                    requireActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Passing null empties the suggestion list.
        associateAdapter.setNewInstance(null);
        return false;
    }

    /**
     * 刷新 WebView 页面，2 秒后执行 TabRefreshRunnable。
     */
    public void refreshPage() {
        // Blank or empty pages are not reloaded, but TabRefreshRunnable is posted on refreshLayout
        // after 2000 ms in both cases.
        if (!MediaUtils.isEmptyUrl(browserHelper.getWebCreator().getWebView().getOriginalUrl())) {
            browserHelper.getUrlLoader().reload();
        }
        webContainer.refreshLayout.postDelayed(new TabRefreshRunnable(this), 2000L);
    }

    /**
     * 根据引擎类型更新搜索引擎图标。
     *
     * @param engineType 引擎类型编号（1-6）
     */
    public final void updateYinqinIcon(int engineType) {
        // Types 1 to 6 set matching drawables on both engine icons, the home search bar one and
        // the address bar one; any other value leaves both as they were.
        switch (engineType) {
            case 1:
                mYinqin.setImageResource(R.drawable.jx);
                mIvyinqin.setImageResource(R.drawable.jx);
                break;
            case 2:
                mYinqin.setImageResource(R.drawable.jv);
                mIvyinqin.setImageResource(R.drawable.jv);
                break;
            case 3:
                mYinqin.setImageResource(R.drawable.jw);
                mIvyinqin.setImageResource(R.drawable.jw);
                break;
            case 4:
                mYinqin.setImageResource(R.drawable.k0);
                mIvyinqin.setImageResource(R.drawable.k0);
                break;
            case 5:
                mYinqin.setImageResource(R.drawable.ju);
                mIvyinqin.setImageResource(R.drawable.ju);
                break;
            case 6:
                mYinqin.setImageResource(R.drawable.k1);
                mIvyinqin.setImageResource(R.drawable.k1);
                break;
        }
        // 非首页下显示安全锁图标
        if (!atHome) {
            // The lock icon follows atHome, so callers must set atHome before calling this.
            mIvAnquan.setVisibility(View.VISIBLE);
        } else {
            mIvAnquan.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新标签数量图标，并按是否有新下载显示红点。
     */
    public void updateTabCountIcon(int count) {
        // With mFenye still null, neither the red dot nor the count icon is updated.
        if (mFenye != null) {
            // The red dot follows the NEW_DOWNLOAD flag that playDownloadAnimation sets to true.
            if (NetUtils.getBoolean(requireActivity(), "NEW_DOWNLOAD", false)) {
                mRedView.setVisibility(View.VISIBLE);
            } else {
                mRedView.setVisibility(View.GONE);
            }
            // Counts 1 to 10 have their own drawables; any other count, such as 0 or 11, leaves
            // the previous icon.
            switch (count) {
                case 1:
                    mFenye.setImageResource(R.drawable.gx);
                    break;
                case 2:
                    mFenye.setImageResource(R.drawable.gz);
                    return;
                case 3:
                    mFenye.setImageResource(R.drawable.h0);
                    return;
                case 4:
                    mFenye.setImageResource(R.drawable.h1);
                    return;
                case 5:
                    mFenye.setImageResource(R.drawable.h2);
                    return;
                case 6:
                    mFenye.setImageResource(R.drawable.h3);
                    return;
                case 7:
                    mFenye.setImageResource(R.drawable.h4);
                    return;
                case 8:
                    mFenye.setImageResource(R.drawable.h5);
                    return;
                case 9:
                    mFenye.setImageResource(R.drawable.h6);
                    return;
                case 10:
                    mFenye.setImageResource(R.drawable.gy);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * 从输入框获取网址或搜索词并加载。
     * <p>
     * 不是网址时保存搜索记录，并按所选搜索引擎拼接搜索地址。
     */
    public final void loadInputUrl() {
        // Trimmed input; an empty string loads nothing.
        String inputText = mEtView.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) return;

        // Two resource strings switch the stored MUMA flag off or on; the text is then still
        // loaded like any other input.
        if (TextUtils.equals(inputText, getString(R.string.we_guan))) {
            NetUtils.put(requireContext(), "MUMA", Boolean.FALSE);
        } else if (TextUtils.equals(inputText, getString(R.string.we_kai))) {
            NetUtils.put(requireContext(), "MUMA", Boolean.TRUE);
        }

        // 完整 URL 原样加载；仅文字时拼接搜索引擎 URL
        if (!Patterns.WEB_URL.matcher(inputText).matches()) {
            // 保存搜索词到数据库
            HistoryPresenter presenter = this.presenter;
            // Text not matching Patterns.WEB_URL is a search: the term is stored through
            // SearchAddMapper when the presenter has a view, then wrapped in the engine's query
            // URL. Example: cat videos with type 3 becomes that engine's prefix followed by
            // cat%20videos.
            if (presenter.view != null) {
                Observable.just(inputText).map(SearchAddMapper.INSTANCE).compose(SchedulerTransformer.INSTANCE)
                        .compose(((HistoryListener) presenter.view).bindToLifecycle())
                        .subscribe(new SearchAddObserver(presenter, presenter.view, false));
            }

            // 根据引擎类型构建对应的搜索 URL
            int engineType = NetUtils.getInt(requireContext(), "YINQIN_TYPE", 1);
            // Type 1 and any value outside 2 to 6 keep this default prefix.
            String searchPrefix = "https://www.google.com/search?q=";
            switch (engineType) {
                case 2: searchPrefix = "https://cn.bing.com/search?q="; break;
                case 3: searchPrefix = "https://duckduckgo.com/?q="; break;
                case 4: searchPrefix = "https://search.yahoo.com/search?p="; break;
                case 5: searchPrefix = "https://m.baidu.com/s?word="; break;
                case 6: searchPrefix = "https://www.youtube.com/results?search_query="; break;
            }
            // The text is encoded so '&', '#' or '?' in it reach the engine as part of the query.
            inputText = searchPrefix + Uri.encode(inputText);
        } else if (!inputText.startsWith("http")) {
            inputText = "https://" + inputText;
        }

        // atHome becomes false before the load, so a later blank page lets resetToHome restore the
        // home screen.
        tabEntity.setUrl(inputText);
        atHome = false;
        browserHelper.getWebCreator().getWebView().loadUrl(inputText);

        // UI 状态切换：显示 WebView
        mBack.setImageResource(R.drawable.ic_back);
        mHome.setImageResource(R.drawable.ic_home);
        // Child index 1 of clView is the AgentWeb layout inserted in initViews.
        clView.getChildAt(1).setVisibility(View.VISIBLE);
        mHisBg.setVisibility(View.INVISIBLE);
        mEtView.clearFocus();
        mEtView.setVisibility(View.INVISIBLE);
        // The download button stays visible for the loaded page until resetToHome hides it again.
        mDownloadStatus.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.jj, R.id.j9, R.id.rq, R.id.j7, R.id.j8, R.id.h9, R.id.ix, R.id.io,
            R.id.ir, R.id.iu, R.id.iv, R.id.f516if, R.id.qp, R.id.qq, R.id.iv_menu})
    public void clickView(View view) {
        switch (view.getId()) {
            // Home loads about:blank; onPageStarted and onPageFinished then see the home marker
            // and call resetToHome.
            case R.id.ix:
                // 主页：加载空白页回到首页
                browserHelper.getUrlLoader().loadUrl("about:blank");
                break;

            // Same blank-page check as refreshPage, without posting the refresh runnable.
            case R.id.j7:
                // 刷新：只有在非空白页时执行刷新
                if (!MediaUtils.isEmptyUrl(browserHelper.getWebCreator().getWebView().getOriginalUrl())) {
                    browserHelper.getUrlLoader().reload();
                }
                break;

            // menuItems index 3 is the favourite entry and index 5 the PC-mode entry; collEntity
            // stays null unless the URL matches a saved favourite.
            case R.id.io: {
                // 功能菜单：按当前页面更新收藏与电脑模式状态
                Menu_Dialog dialog = menuDialog;
                String url = tabEntity.getUrl();
                String title = tabEntity.getTitle();
                dialog.collEntity = null;
                dialog.url = url;
                dialog.title = title;

                // 根据收藏状态更新图标
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "about:blank")) {
                    dialog.menuItems.get(3).setIconId(R.drawable.ic_favourite);
                    dialog.menuItems.get(3).setTextColor(ContextCompat.getColor(dialog.mContext, R.color.black_100));
                    // Every stored favourite is loaded and compared by exact URL; the first match
                    // is kept and the loop stops.
                    List<CollEntity> collList = Base_App.getInstance().getDaoSession().getCollEntityDao().queryBuilder().list();
                    for (CollEntity entity : collList) {
                        if (TextUtils.equals(url, entity.getUrl())) {
                            dialog.collEntity = entity;
                            dialog.menuItems.get(3).setIconId(R.drawable.ic_favourite_sel);
                            dialog.menuItems.get(3).setTextColor(ContextCompat.getColor(dialog.mContext, R.color.colorAccent));
                            break;
                        }
                    }
                } else {
                    dialog.menuItems.get(3).setIconId(R.drawable.ic_unfavourite);
                    dialog.menuItems.get(3).setTextColor(ContextCompat.getColor(dialog.mContext, R.color.black_20));
                }

                // 电脑模式状态
                if (NetUtils.getBoolean(dialog.mContext, "WEB_PC_MODE", false)) {
                    // pcMode mirrors the stored WEB_PC_MODE setting, which defaults to off.
                    dialog.pcMode = true;
                    dialog.menuItems.get(5).setIconId(R.drawable.ic_pc_mode_sel);
                    dialog.menuItems.get(5).setTextColor(ContextCompat.getColor(dialog.mContext, R.color.colorAccent));
                } else {
                    dialog.pcMode = false;
                    dialog.menuItems.get(5).setIconId(R.drawable.ic_pc_mode);
                    dialog.menuItems.get(5).setTextColor(ContextCompat.getColor(dialog.mContext, R.color.black_100));
                }

                // The adapter is notified after both entries change so the popup shows current
                // icons and colours.
                dialog.menuAdapter.notifyDataSetChanged();
                dialog.showPopupWindow();
                break;
            }

            // Edit mode: making the field visible and focused fires onFocusChanged(true), which
            // shows the search panel and requests the keyboard.
            case R.id.rq:
                // 切入编辑状态
                mEtView.setVisibility(View.VISIBLE);
                mEtView.setFocusable(true);
                mEtView.setFocusableInTouchMode(true);
                mEtView.requestFocus();
                break;

            case R.id.j8:
                // 搜索：加载输入的 URL
                loadInputUrl();
                break;

            // When back() reports that it did not go back, the blank load returns the tab to home.
            case R.id.f516if:
                // 返回：网页无法后退时加载空白页回到首页
                if (!browserHelper.back()) {
                    browserHelper.getUrlLoader().loadUrl("about:blank");
                }
                break;

            case R.id.iu: {
                // 标签列表：保存当前标签预览并播放缩小动画
                browserHelper.getWebCreator().getWebView().onPause();
                Act_Main main = (Act_Main) requireActivity();
                main.tabLayoutManager.scrollToPositionWithOffset(main.tabManager.selectedIndex, 0);
                BaseViewHolder holder = (BaseViewHolder) main.mRvTab.findViewHolderForAdapterPosition(main.tabManager.selectedIndex);
                // Screen position of the selected tab's preview image; if that holder is not laid
                // out the target stays 0,0.
                int[] location = new int[2];
                if (holder != null) {
                    holder.getView(R.id.im).getLocationOnScreen(location);
                }
                // A fresh preview from getTabPreview is stored on the selected entity before the
                // change listener redraws the tab list.
                TabManager manager = main.tabManager;
                TabEntity entity = manager.tabs.get(manager.selectedIndex);
                Fragment fragment = manager.fragmentCache.get(entity);
                if (fragment instanceof TabFragment) {
                    TabFragment tabFragment = (TabFragment) fragment;
                    manager.tabs.get(manager.selectedIndex).setBitmap(tabFragment.getTabPreview());
                }
                TabManager.TabChangeListener callback = manager.listener;
                if (callback != null) {
                    callback.onTabsChanged();
                }
                Act_Main.activeInstance.updateCurrentTab(manager.tabs.get(manager.selectedIndex));
                // Scale factors shrink mTabView to the preview size. Example: a 444 px preview
                // width on a 1080 px wide view gives scaleX about 0.41.
                float scaleX = (float) main.getResources().getDimensionPixelOffset(R.dimen.dp_148)
                        / main.mTabView.getWidth();
                float scaleY = (float) main.getResources().getDimensionPixelOffset(R.dimen.dp_186)
                        / main.mTabView.getHeight();
                main.tabAnimator = new AnimatorSet();
                main.mTabView.setPivotX(0.5F);
                main.mTabView.setPivotY(0.5F);
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(main.mTabView, View.SCALE_X, 1.0F, scaleX);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(main.mTabView, View.SCALE_Y, 1.0F, scaleY);
                ObjectAnimator moveXAnim = ObjectAnimator.ofFloat(main.mTabView, View.TRANSLATION_X, 0.0F, location[0]);
                ObjectAnimator moveYAnim = ObjectAnimator.ofFloat(main.mTabView, View.TRANSLATION_Y, 0.0F, location[1]);
                main.tabAnimator.playTogether(scaleXAnim, scaleYAnim, moveXAnim, moveYAnim);
                // Scale and translation play together for 300 ms, and TabSwitchListener receives
                // the animation's callbacks.
                main.tabAnimator.setDuration(300L);
                main.tabAnimator.addListener(new TabSwitchListener(main));
                main.tabAnimator.start();
                break;
            }

            case R.id.iv: {
                // 视频下载：按嗅探结果显示对应对话框
                if (mMaskGroup.getVisibility() == View.VISIBLE) {
                    mMaskGroup.setVisibility(View.GONE);
                }

                // YouTube 页面只显示提示
                if (currentUrl != null && currentUrl.contains("youtube.com")
                        && Base_App.getInstance().getDataDto().getMedia_type() != 2) {
                    // On a youtube.com page, unless the data config media type is 2, only the tip
                    // dialog appears and no download dialog opens.
                    if (youtubeDialog == null) {
                        youtubeDialog = new Youtube_Dialog(requireContext());
                        youtubeDialog.urlLoader = url -> {
                            loadUrl(url);
                        };
                    }
                    youtubeDialog.showPopupWindow();
                    return;
                }
                // Zero groups open NoVideo_Dialog with the tab URL, one group opens the
                // single-group preview dialog, and two or more are flattened into the list dialog.
                if (detectedVideoMap.size() <= 0) {
                    new NoVideo_Dialog(requireContext(), tabEntity.getUrl()).showPopupWindow();
                } else if (detectedVideoMap.size() == 1) {
                    // 只有一个视频组：显示单组下载对话框
                    DownloadListDialog dialog = previewDialog;
                    // The single entry's list is used; its first item drives the size label, the
                    // preselection and the thumbnail.
                    Map.Entry<String, List<VideoInfo>> entry = detectedVideoMap.entrySet().iterator().next();
                    List<VideoInfo> videoList = entry.getValue();
                    dialog.videos = videoList;

                    // 更新视频大小显示
                    if (videoList.get(0).getSize() == 0) {
                        // A zero size hides the label instead of formatting it.
                        dialog.sizeText.setVisibility(View.INVISIBLE);
                    } else {
                        dialog.sizeText.setVisibility(View.VISIBLE);
                        dialog.sizeText.setText(MediaUtils.formatSize(videoList.get(0).getSize(), true));
                    }

                    // 默认选中第一个
                    videoList.get(0).setChecked(true);

                    // 多个清晰度时显示选择列表
                    if (videoList.size() == 1) {
                        // The quality header appears only with two or more entries, and only then
                        // is the adapter given the list.
                        dialog.headerLayout.setVisibility(View.GONE);
                    } else {
                        dialog.headerLayout.setVisibility(View.VISIBLE);
                        dialog.adapter.setNewInstance(videoList);
                    }

                    // 渲染视频缩略图
                    if (!videoList.get(0).getChunked()) {
                        // For a video that is not chunked, Glide decodes a frame at time 0 from
                        // its URL, with the frame option passed as is and RotateTransform applied;
                        // chunked videos get the placeholder drawable.
                        RequestOptions options = RequestOptions.frameOf(0L);
                        options.set(VideoDecoder.FRAME_OPTION, 3);
                        options.transform(new RotateTransform(dialog));

                        Glide.with(dialog.getContext())
                                .load(dialog.videos.get(0).getUrl())
                                .placeholder(R.drawable.jt)
                                .error(R.drawable.jt)
                                .apply(options)
                                .into(dialog.searchIcon);
                    } else {
                        dialog.searchIcon.setImageResource(R.drawable.jt);
                    }
                    dialog.updateNameInput(false);
                    dialog.show();
                } else {
                    // 多个视频组：显示下载列表对话框
                    DownloadList_Dialog2 listDialog = downloadListDialog;
                    // Iterating a clone means later changes to detectedVideoMap do not affect this
                    // pass; every group's videos are appended in the map's iteration order.
                    LinkedHashMap sourceMap = detectedVideoMap;

                    listDialog.videos = new ArrayList<>();
                    LinkedHashMap copy = (LinkedHashMap) ((LimitedLinkedMap) sourceMap).clone();
                    for (Map.Entry tmpEntry : (Set<Map.Entry>) copy.entrySet()) {
                        listDialog.videos.addAll((Collection) tmpEntry.getValue());
                    }
                    listDialog.adapter.setNewInstance(listDialog.videos);
                    // The list scrolls to the last entry of the flattened list.
                    listDialog.mList.scrollToPosition(listDialog.videos.size() - 1);
                    listDialog.showPopupWindow();
                }
                break;
            }

            case R.id.iv_menu: {
                // 打开侧边抽屉
                DrawerLayout drawerLayout = Act_Main.drawerLayout;
                // The activity's drawer must have a child with start gravity, or this throws.
                // (IllegalArgumentException "No drawer view found with gravity ...")
                drawerLayout.openDrawer(GravityCompat.START, true);
                break;
            }

            // Both engine icons open the same picker, anchored at the home search bar icon's
            // position even when the address bar icon was tapped.
            case R.id.j9:
            case R.id.jj: {
                // 搜索引擎切换
                int[] location = new int[2];
                mYinqin.getLocationOnScreen(location);

                // Built once; TabListener stores the chosen type and updates both icons.
                if (yinqinDialog == null) {
                    yinqinDialog = new TopYinqin_Dialog(requireContext());
                    yinqinDialog.listener = new TabListener(this);
                }
                yinqinDialog.showPopupWindow(location[0], location[1]);
                break;
            }

            // Opening downloads clears the red dot and resets the static badge count to 0.
            case R.id.ir:
                // 打开下载管理页
                mRedView.setVisibility(View.GONE);
                downloadBadgeCount = 0;
                startActivity(new Intent(requireActivity(), Act_Download.class));
                break;

            // The chain starts from an empty string that ClearSearchFunc maps; SearchClearObserver
            // receives the result.
            case R.id.qp: {
                // 清除搜索记录
                HistoryPresenter presenter = this.presenter;
                Observable.just("").map(ClearSearchFunc.INSTANCE).compose(SchedulerTransformer.INSTANCE)
                        .compose(((HistoryListener) presenter.view).bindToLifecycle())
                        .subscribe(new SearchClearObserver(presenter, presenter.view, true));
                break;
            }

            case R.id.qq: {
                // 清除历史纪录（先确认）
                mRvHis.getAdapter().getItemCount();
                // With no history items a toast replaces the dialog.
                if (mRvHis.getAdapter().getItemCount() == 0) {
                    Toast.makeText(getContext(), "No History", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No second dialog is stacked while one is showing; once closed, a new dialog is
                // built on the next tap.
                if (clearHistoryDialog == null || !clearHistoryDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("History");
                    builder.setMessage("Are you sure to all Clear History.");
                    // Only Clear runs the clearing chain, and its toast is shown right after
                    // subscribing rather than from the observer.
                    DialogInterface.OnClickListener listener = (dialogInterface, which) -> {
                        HistoryPresenter presenter = TabFragment.this.presenter;
                        Observable.just("").map(ClearHistoryFunc.INSTANCE).compose(SchedulerTransformer.INSTANCE)
                                .compose(((HistoryListener) presenter.view).bindToLifecycle())
                                .subscribe(new HistoryClearObserver(presenter, presenter.view, true));
                        Toast.makeText(TabFragment.this.getContext(), "Clear Successfully", Toast.LENGTH_SHORT).show();
                    };
                    builder.setPositiveButton("Clear", listener);
                    DialogInterface.OnClickListener cancelListener = (dialogInterface, which) -> {};
                    builder.setNegativeButton("Cancel", cancelListener);
                    clearHistoryDialog = builder.create();
                    clearHistoryDialog.show();
                }
                break;
            }

            // Marks the tutorial as seen, so onHiddenChanged hides its entry the next time this
            // tab is shown.
            case R.id.h9:
                // 教程：跳转到教程页
                NetUtils.put(requireContext(), "IS_YINDAO2", Boolean.TRUE);
                startActivity(new Intent(requireActivity(), Act_Jiaocheng.class));
                break;
        }
    }

    @Override
    public void initPresenter() {
        presenter = new HistoryPresenter();
    }

    @Override
    public void initListeners() {
        // The sniffer gets the queue that onLoadResource fills and the map the download button
        // reads; 3 and 1 are passed as is.
        new VideoSniffer(detectedVideos, detectedVideoMap, 3, 1).startSniffer();

        // 实例化各类对话框（按需显示）
        previewDialog = new DownloadListDialog(requireContext());
        downloadListDialog = new DownloadList_Dialog2(requireContext());
        menuDialog = new Menu_Dialog(requireContext());

        // Search records are read directly from the DAO, newest id first, so the list is filled
        // before any typing.
        List<SearchEntity> collList = Base_App.getInstance().getDaoSession().getSearchEntityDao()
            .queryBuilder().orderDesc(SearchEntityDao.Properties.Id).list();
        searchAdapter.setNewInstance(collList);

        // 标签页自带的 URL：延迟加载，保证 WebView 已添加
        if (!TextUtils.isEmpty(tabEntity.getUrl()) && !TextUtils.equals(tabEntity.getUrl(), "about:blank")) {
            // loadUrl goes through loadInputUrl, so the stored URL passes the same URL-or-search
            // decision as typed text.
            motionView.postDelayed(() -> {
                loadUrl(tabEntity.getUrl());
            }, 100L);
        }

        // 初始化标签页计数图标
        updateTabCountIcon(((Act_Main) requireActivity()).tabAdapter.getItemCount());
        // Initial history load; onResume repeats it every time the fragment resumes.
        presenter.loadHistory();
    }

    @Override
    public void loadData() {
        // 输入框：键盘搜索键
        mEtView.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(actionId));

        // 输入框：文本变化时刷新联想词
        mEtView.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {}
            @Override public void afterTextChanged(Editable s) {}
            // Suggestions are looked up only while the search panel is visible, so setText calls
            // from page callbacks while it is hidden start no queries.
            @Override public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                if (mHisBg.getVisibility() == View.VISIBLE) {
                    HistoryPresenter presenter = TabFragment.this.presenter;
                    String query = s.toString();
                    // Every text change starts a new SearchHistoryEmitter query, and
                    // HistoryListObserver receives each result.
                    Observable.create(new SearchHistoryEmitter(presenter, query))
                            .compose(SchedulerTransformer.INSTANCE)
                            .compose(((HistoryListener) presenter.view).bindToLifecycle())
                            .subscribe(new HistoryListObserver(presenter, presenter.view, true));
                }
            }
        });

        // 输入框：焦点切换
        mEtView.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(hasFocus));

        // 联想词点击
        associateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // pendingFlag makes the next completed expand return early instead of loading the
            // launch intent's shared or viewed link.
            Act_Main.pendingFlag = true;
            onCollClick(position);
        });
        // 历史纪录点击
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            Act_Main.pendingFlag = true;
            onHistoryClick(position);
        });

        // 搜索栏点击：展开搜索面板
        cardView.setOnClickListener(v -> {
            Act_Main.pendingFlag = true;
            showHistoryPanel();
        });
        // 搜索面板背景点击：收起
        mHisBg.setOnClickListener(v -> hideHistoryPanel());
        // 触屏回调
        mTouchView.setOnTouchListener((view, event) -> handleTouchDown(event));

        // 展开与折叠状态变化监听器
        MotionLayout.TransitionListener motionListener = new MotionLayout.TransitionListener() {
            // 过渡到展开状态时：聚焦输入框，并处理外部分享或打开的链接
            @Override public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // Acts only when the completed state is p1 and p1 is the end state, so an expand
                // counts and a collapse back to p0 does not.
                if (currentId == R.id.p1 && motionLayout.getEndState() == R.id.p1) {
                    // On an empty or blank page the expanded panel shows the browser container and
                    // puts focus in the address field.
                    if (TextUtils.isEmpty(browserHelper.getWebCreator().getWebView().getUrl())
                            || TextUtils.equals(browserHelper.getWebCreator().getWebView().getUrl(), "about:blank")) {
                        clView.setVisibility(View.VISIBLE);
                        try {
                            mEtView.setVisibility(View.VISIBLE);
                            mEtView.setFocusable(true);
                            mEtView.setFocusableInTouchMode(true);
                            mEtView.requestFocus();
                        } catch (Exception ignored) {}
                    }

                    // pendingFlag covers one completion: taps inside the tab set it so their own
                    // expand skips the intent handling below.
                    if (Act_Main.pendingFlag) {
                        Act_Main.pendingFlag = false;
                        return;
                    }
                    // Each qualifying expand rereads the activity's current intent.
                    Intent intent = getActivity().getIntent();
                    if (intent != null) {
                        Bundle extras = intent.getExtras();

                        // 从 ACTION_SEND 获取分享的文本
                        if (extras != null && intent.getAction().equals("android.intent.action.SEND")) {
                            // Objects.toString turns a missing EXTRA_TEXT into an empty string,
                            // which shows the retry toast; other text goes through loadInputUrl as
                            // a URL or search term.
                            String sharedText = Objects.toString(extras.get("android.intent.extra.TEXT"), "");
                            if (!TextUtils.isEmpty(sharedText)) {
                                mEtView.setText(sharedText);
                                loadInputUrl();
                            } else {
                                Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // 从 ACTION_VIEW 获取链接 URL
                        if (intent.getDataString() != null
                                && intent.getAction().equals("android.intent.action.VIEW")) {
                            // A VIEW intent's data string is loaded the same way as shared text.
                            String viewedUrl = intent.getDataString();
                            if (!TextUtils.isEmpty(viewedUrl)) {
                                mEtView.setText(viewedUrl);
                                loadInputUrl();
                            } else {
                                Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {}
            @Override public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {}
            @Override public void onTransitionTrigger(MotionLayout motionLayout, int i1, boolean endState, float progress) {}
        };

        motionView.addTransitionListener(motionListener);

        // 下拉刷新监听
        webContainer.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh uses refreshPage, which reloads non-blank pages and always posts
                // TabRefreshRunnable.
                refreshPage();
            }
        });

        // 推荐列表点击监听
        tuijianAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every list click sets pendingFlag before navigating, since loadUrl plays the expand
            // transition that the MotionLayout listener watches.
            Act_Main.pendingFlag = true;
            onRecommendClick(position);
        });
        // 扩展推荐列表点击监听
        tuijianAdapter2.setOnItemClickListener((adapter, view, position) -> {
            Act_Main.pendingFlag = true;
            onRecommend2Click(position);
        });
        // 搜索记录点击监听
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            Act_Main.pendingFlag = true;
            onSearchItemClick(position);
        });

        // 菜单对话框监听
        menuDialog.menuCallback = new TabFragmentMenuCallback(this);

        // 下载列表对话框监听
        downloadListDialog.downloadCallback = new TabFragmentDownloadCallback(this);

        // 单组下载对话框监听
        previewDialog.listener = new DownloadListCallback(this);
    }

    @Override
    public void showHistory(List<HistoryEneity> list) {
        // Suggestions for the typed text replace the whole list.
        associateAdapter.setNewInstance(list);
    }

    @Override
    public void initViews(View view) {
        nativeAdLayout = view.findViewById(R.id.native_ad_container);
        lytTemp2 = view.findViewById(R.id.lytTemp1);
        linearBottom = view.findViewById(R.id.linear_bottom);
        flAdplaceholder = view.findViewById(R.id.fl_adplaceholder);

        // The tutorial entry starts visible; onHiddenChanged hides it once IS_YINDAO2 has been
        // set.
        mJiaochengView.setVisibility(View.VISIBLE);

        StatusBarUtils.setStatusBarView(getContext(), viewBar);

        // 初始化各个 RecyclerView 的布局管理器
        rvTuijian.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        rvTuijian2.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        mRvSearch.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mRvHis.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mRvLianxiang.setLayoutManager(new LinearLayoutManager(requireActivity()));

        // 首页推荐数据
        ArrayList<TuijianInfo> tuijianList = new ArrayList<>();
        // Entries whose target is whatsapp or videostatus open activities in onRecommendClick;
        // every other target is a URL passed to loadUrl.
        tuijianList.add(new TuijianInfo(getString(R.string.tuijian_fb),        R.drawable.ic_fb,            "https://m.facebook.com", false));
        tuijianList.add(new TuijianInfo(getString(R.string.whatsapp),          R.drawable.ic_whatsapp,     "whatsapp", false));
        tuijianList.add(new TuijianInfo(getString(R.string.tuijian_ins),       R.drawable.ic_instagram,     "https://www.instagram.com", false));
        tuijianList.add(new TuijianInfo(getString(R.string.tuijian_twitter),   R.drawable.ic_twiiter,       "https://mobile.twitter.com", false));
        tuijianList.add(new TuijianInfo(getString(R.string.tuijian_dai),       R.drawable.ic_dailymotion,   "https://www.dailymotion.com", false));
        tuijianList.add(new TuijianInfo(getString(R.string.tuijian_vimeo),     R.drawable.ic_vimeo,         "https://vimeo.com/watch", false));
        tuijianList.add(new TuijianInfo(getString(R.string.tuijian_tumble),    R.drawable.ic_tumblr,        "https://www.tumblr.com/", false));
        tuijianList.add(new TuijianInfo(getString(R.string.video_status),      R.drawable.ic_status,        "videostatus", false));

        // 扩展推荐数据（首页下方）
        ArrayList<TuijianInfo> tuijianList2 = new ArrayList<>();
        // The second grid repeats five of the first entries in a different order.
        tuijianList2.add(new TuijianInfo(getString(R.string.tuijian_fb),        R.drawable.ic_fb,            "https://m.facebook.com", false));
        tuijianList2.add(new TuijianInfo(getString(R.string.whatsapp),          R.drawable.ic_whatsapp,     "whatsapp", false));
        tuijianList2.add(new TuijianInfo(getString(R.string.tuijian_ins),       R.drawable.ic_instagram,     "https://www.instagram.com", false));
        tuijianList2.add(new TuijianInfo(getString(R.string.tuijian_dai),       R.drawable.ic_dailymotion,   "https://www.dailymotion.com", false));
        tuijianList2.add(new TuijianInfo(getString(R.string.tuijian_twitter),   R.drawable.ic_twiiter,       "https://mobile.twitter.com", false));

        // 初始化适配器并关联各个 RecyclerView
        tuijianAdapter = new RecommendAdapter(R.layout.adap_tuijian, tuijianList);
        tuijianAdapter2 = new RecommendAdapter(R.layout.adap_tuijian2, tuijianList2);
        // Search, suggestion and history adapters start empty; initListeners, showHistory and
        // refreshHistory fill them.
        searchAdapter = new SearchAdapter(R.layout.adap_search, null);
        associateAdapter = new HistoryListAdapter(R.layout.adap_coll_list, null);
        historyAdapter = new HistoryListAdapter(R.layout.adap_coll_list, null);

        rvTuijian.setAdapter(tuijianAdapter);
        rvTuijian2.setAdapter(tuijianAdapter2);
        mRvHis.setAdapter(historyAdapter);
        mRvSearch.setAdapter(searchAdapter);
        mRvLianxiang.setAdapter(associateAdapter);

        // The browser container starts hidden; loadUrl and the expand listener make it visible.
        clView.setVisibility(View.INVISIBLE);

        // 创建 WebView 宿主容器
        webContainer = new WebLayoutHolder(requireActivity());
        // webView keeps the holder's view so getTabPreview can draw it.
        webView = webContainer.webView;

        // CoordinatorLayout 布局参数：随 AppBarLayout 滚动
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // ScrollingViewBehavior lets the page scroll together with mBarView inside the
        // CoordinatorLayout.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());

        // 构建浏览器实例并挂载到 clView
        // The web layout goes in at clView's child index 1, below the AppBarLayout. go(url) loads
        // the url and shows the progress indicator for a non-empty url.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException("activity can not be null .");
        }
        String url = tabEntity.getUrl();
        AgentWeb helper = AgentWeb.with(this)
                .setAgentWebParent(clView, 1, layoutParams)
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webViewClient)
                .setAgentWebWebSettings(new BrowserClient(requireActivity()))
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(webContainer)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);
        // browserHelper is assigned only here, at the end of mounting. Every method that reaches
        // through browserHelper (refresh, page checks, pause and resume, onDestroy) requires
        // initViews to have completed first.
        browserHelper = helper;

        // 默认隐藏 WebView
        clView.getChildAt(1).setVisibility(View.INVISIBLE);

        // 首页为空白时隐藏下载浮动按钮
        if (MediaUtils.isEmptyUrl(tabEntity.getUrl())) {
            // loadInputUrl shows the button again once a page is loaded.
            mDownloadStatus.setVisibility(View.INVISIBLE);
        }

        // 搜索引擎图标初始化
        updateYinqinIcon(NetUtils.getInt(requireActivity(), "YINQIN_TYPE", 1));

        // 加载原生横幅广告
        if (AdConfig.isNetworkAvailable(Act_Main.activeInstance)) {
            // The banner is built on the activity instance with an id from AdConfig.
            nativeBannerAd = new NativeBannerAd(Act_Main.activeInstance, AdConfig.carouselAppInstallIdAlt);
            nativeBannerAd.setAdListener(new TabNativeBannerAdListener(this));
            nativeBannerAd.loadAd();
        }

        // 有外部传入的 URL 时填入输入框并加载
        if (Act_Main.toShare != null) {
            // Empty or single-space shared text shows a retry toast and leaves toShare set; other
            // text is loaded and then cleared, so a later initViews does not load it again.
            if (TextUtils.isEmpty(Act_Main.toShare)
                    || Act_Main.toShare.equals(" ")) {
                Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();
            } else {
                String sharedText = Act_Main.toShare;
                mEtView.setText(sharedText);
                loadInputUrl();
                Act_Main.toShare = null;
            }
        }
    }

    /**
     * 播放下载飞入动画。
     * <p>
     * 先累计评分计数并按条件随机弹出评分对话框，再让 mIvAni 从下载悬浮按钮飞向下载管理按钮，
     * 最后显示新下载红点。
     */
    public final void playDownloadAnimation() {
        // RATINGTAB counts download animations and is incremented and stored on every call.
        int tabCount = NetUtils.getInt(requireActivity(), "RATINGTAB", 0) + 1;
        NetUtils.put(requireActivity(), "RATINGTAB", tabCount);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Act_Main.activeInstance);

        // 评分对话框：随机触发
        if (!AdConfig.adLoading && new Random().nextInt(2) + 0 == 0
                && prefs.getInt("firsttime", 0) < 1) {
            // The rating dialog opens with a 1 in 2 chance, only while AdConfig.adLoading is false
            // and the stored firsttime value is below 1; setting adLoading stops further prompts
            // while it stays true.
            new RateAppDialog(Act_Main.activeInstance).show();
            AdConfig.adLoading = true;
        }

        // 动画器复用，不重复创建
        if (flyAnimator == null) {
            // The animator is built once and reused, which is why its old animations and listeners
            // are cleared below.
            flyAnimator = new AnimatorSet();
        }

        // 起点：mDownloadStatus 在窗口中的位置
        int[] startLoc = new int[2];
        mDownloadStatus.getLocationInWindow(startLoc);
        // 终点：mIvDownload 在窗口中的位置
        int[] endLoc = new int[2];
        mIvDownload.getLocationInWindow(endLoc);

        HistoryPresenter presenter = this.presenter;
        AnimatorSet animatorSet = flyAnimator;
        View aniView = mIvAni;
        // Start and end are the two buttons' centres, shifted by half of mIvAni's size so its
        // centre travels between them. Example: a 100 px button at window x 900 with a 40 px icon
        // gives startX = 50 + 900 - 20 = 930.
        float startX = mDownloadStatus.getWidth() / 2 + startLoc[0] - mIvAni.getWidth() / 2;
        float startY = mDownloadStatus.getHeight() / 2 + startLoc[1] - mIvAni.getHeight() / 2;
        float endX = mIvDownload.getWidth() / 2 + endLoc[0] - mIvAni.getWidth() / 2;
        float endY = mIvDownload.getHeight() / 2 + endLoc[1] - mIvAni.getHeight() / 2;
        // Different interpolators per axis curve the path: X slows down towards the end while Y
        // first pulls back and then moves.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(aniView, View.TRANSLATION_X, startX, endX);
        moveX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator moveY = ObjectAnimator.ofFloat(aniView, View.TRANSLATION_Y, startY, endY);
        moveY.setInterpolator(new AnticipateInterpolator());
        // Cancelling and removing listeners first keeps an earlier run's FlyAnimListener from
        // firing during this run.
        animatorSet.cancel();
        animatorSet.playTogether(moveX, moveY);
        animatorSet.removeAllListeners();
        animatorSet.setDuration(500L);
        animatorSet.addListener(new FlyAnimListener(presenter, aniView));
        animatorSet.start();
        // The icon and the red dot become visible as soon as the flight starts.
        aniView.setVisibility(View.VISIBLE);
        mRedView.setVisibility(View.VISIBLE);

        // 标记有新下载
        NetUtils.put(requireActivity(), "NEW_DOWNLOAD", Boolean.TRUE);
    }

    /** DownloadListDialog calls this once its video is handed to the download service. */
    public void onDownloadStarted() {
        // Both dialog callbacks end in the same animation.
        playDownloadAnimation();
    }

    /** DownloadList_Dialog2 calls this once its videos are handed to the download service. */
    public void onDownloadsAdded() {
        playDownloadAnimation();
    }

    /**
     * 生成标签页预览位图；首页时截取 motionView，否则截取 WebView。
     */
    public Bitmap getTabPreview() {
        // Example: a 444 px preview width and a 1080 px wide view give a scale of about 0.41, so
        // the bitmap shows the view's area starting at its current scroll offset.
        View view = !TextUtils.isEmpty(browserHelper.getWebCreator().getWebView().getUrl())
                && !TextUtils.equals(browserHelper.getWebCreator().getWebView().getUrl(), "about:blank")
                ? webView : motionView;
        int width = getResources().getDimensionPixelOffset(R.dimen.dp_148);
        int height = getResources().getDimensionPixelOffset(R.dimen.dp_186);
        // Zero dimensions return null, which the tab switcher then stores as the preview.
        if (width > 0 && height > 0) {
            // RGB_565 has no alpha channel and uses 2 bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // The canvas is shifted by the scroll offset so the visible area, not the top of the
            // content, lands at the bitmap's origin.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            float scale = width / (float) view.getWidth();
            canvas.scale(scale, scale, view.getScrollX(), view.getScrollY());
            view.draw(canvas);
            canvas.setBitmap(null);
            return bitmap;
        }
        return null;
    }

    /**
     * Expands the panel, shows the browser container and sends url through the address field into
     * loadInputUrl, so it gets the same URL-or-search decision as typed text.
     */
    public void loadUrl(String url) {
        motionView.setTransition(R.id.p0, R.id.p1);
        motionView.transitionToEnd();
        clView.setVisibility(View.VISIBLE);
        StatusBarUtils.setStatusBarDarkMode(requireActivity(), true);
        mEtView.setText(url);
        mInputView.setText(url);
        loadInputUrl();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 读取标签页初始数据
        tabEntity.setTitle(getArguments().getString("ARG_TITLE"));
        tabEntity.setUrl(getArguments().getString("ARG_URI"));
        // Registration is paired with unregister in onDestroy; the three @Subscribe methods only
        // receive events while registered.
        EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBarDarkMode(requireActivity(), true);
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps EventBus events from reaching the fragment while its WebView
        // is torn down.
        EventBus.getDefault().unregister(this);
        // 回收 WebView 资源
        WebView lifecycleWebView = browserHelper.getWebCreator().getWebView();
        if (lifecycleWebView != null) {
            // resumeTimers acts on all WebViews in the process, not only this one.
            lifecycleWebView.resumeTimers();
        }
        WebView target = lifecycleWebView;
        // Teardown runs only on the main thread: the page is blanked and stopped, pending handler
        // messages dropped, the view detached and its clients cleared, and destroy() comes last
        // since the WebView must not be used after it.
        if (target != null && Looper.myLooper() == Looper.getMainLooper()) {
            target.loadUrl("about:blank");
            target.stopLoading();
            if (target.getHandler() != null) {
                target.getHandler().removeCallbacksAndMessages(null);
            }
            target.removeAllViews();
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent != null) {
                parent.removeView(target);
            }
            target.setWebChromeClient(null);
            target.setWebViewClient(null);
            target.setTag(null);
            target.clearHistory();
            target.destroy();
        }
        if (shakeAnimator != null) {
            // The shake animator exists only after the first detection, hence the null check.
            shakeAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden tab pauses its WebView; showing it resumes the view and resumes timers for
        // every WebView.
        if (hidden) {
            browserHelper.getWebCreator().getWebView().onPause();
            return;
        }
        WebView lifecycleWebView = browserHelper.getWebCreator().getWebView();
        if (lifecycleWebView != null) {
            lifecycleWebView.onResume();
            lifecycleWebView.resumeTimers();
        }
        // 未看过教程时显示教程入口
        if (!NetUtils.getBoolean(requireContext(), "IS_YINDAO2", false)) {
            // The tutorial entry stays visible until IS_YINDAO2 is set by a tutorial click.
            mJiaochengView.setVisibility(View.VISIBLE);
        } else {
            mJiaochengView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // A hidden tab was already paused by onHiddenChanged, so only a visible one is paused
        // here.
        if (!isHidden()) {
            browserHelper.getWebCreator().getWebView().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            HistoryPresenter hp = (HistoryPresenter) this.presenter;
            // 页面恢复时更新历史纪录列表
            hp.loadHistory();
            // History is reloaded on each resume so entries added from other screens appear.
            historyAdapter.notifyDataSetChanged();
        }
        // 恢复 WebView
        if (!isHidden()) {
            // Only the visible tab's WebView is resumed, matching onPause.
            WebView wv = this.browserHelper.getWebCreator().getWebView();
            if (wv != null) {
                wv.onResume();
                wv.resumeTimers();
            }
        }
    }

    @Override
    public void showSearchResults(List<SearchEntity> collList) {
        searchAdapter.setNewInstance(collList);
    }

    public boolean onEditorAction(int actionId) {
        // Only the keyboard's search action loads; other actions return false and get the default
        // handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        loadInputUrl();
        return true;
    }

    public void onRecommendClick(int position) {
        tuijianAdapter.getData().get(position).getUrl();
        // The two keyword entries open activities; any other entry is loaded as a URL.
        if (tuijianAdapter.getData().get(position).getUrl().equals("whatsapp")) {
            startActivity(new Intent(Act_Main.activeInstance, WhatsappActivity.class));
        } else if (tuijianAdapter.getData().get(position).getUrl().equals("videostatus")) {
            startActivity(new Intent(Act_Main.activeInstance, VideoStatus_Activity.class));
        } else {
            loadUrl(tuijianAdapter.getData().get(position).getUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDownload(EmptyHolder holder) {
        // Reached from EventBus on the main thread and directly with null after clears; the holder
        // is never read, only the map's size matters.
        if (detectedVideoMap.size() > 0) {
            // Built once: scale pulses twice to 1.2 and rotation swings 20 degrees each way twice,
            // all within 400 ms.
            if (shakeAnimator == null) {
                shakeAnimator = new AnimatorSet();
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mDownloadStatus, "scaleX", 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mDownloadStatus, "scaleY", 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
                ObjectAnimator rotAnim = ObjectAnimator.ofFloat(mDownloadStatus, "rotation", 0.0f, 20.0f, 0.0f, -20.0f, 0.0f, 20.0f, 0.0f, -20.0f, 0.0f);
                shakeAnimator.playTogether(scaleXAnim, scaleYAnim, rotAnim);
                shakeAnimator.setDuration(400L);
            }
            shakeAnimator.start();

            // 高亮效果
            ShineView shineView = this.shineView;
            View targetView = mDownloadStatus;
            // The shine centre is the button's centre in window coordinates; a 56 px button at
            // window x 800 gives centerX 828.
            int w = targetView.getWidth();
            shineView.width = w;
            shineView.height = targetView.getHeight();
            int[] locationOnScreen = new int[2];
            targetView.getLocationInWindow(locationOnScreen);
            shineView.centerX = (shineView.width / 2) + locationOnScreen[0];
            shineView.centerY = (shineView.height / 2) + locationOnScreen[1];
            shineView.animator.removeAllListeners();
            shineView.animator.cancel();
            shineView.animator.addUpdateListener(new ShineAnimationListener(shineView));
            shineView.animator.start();

            // 第一次嗅探到视频时显示引导
            if (NetUtils.getBoolean(requireContext(), "YINDAO_2", true)) {
                // YINDAO_2 defaults to true and is cleared here, so the guide mask appears only on
                // the first detection.
                NetUtils.put(requireContext(), "YINDAO_2", Boolean.FALSE);
                mMaskGroup.setVisibility(View.VISIBLE);
                MaskView maskView = mMaskView;
                // The mask centre uses getX and getY, relative to the parent, unlike the shine
                // view's window coordinates.
                float posX = mDownloadStatus.getX() + mDownloadStatus.getWidth() / 2;
                float posY = mDownloadStatus.getY() + mDownloadStatus.getHeight() / 2;
                maskView.centerX = posX;
                maskView.centerY = posY;
                maskView.invalidate();
            }
            // The accent tint shows that videos were found; the grey branch runs whenever the map
            // is empty.
            mDownloadStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorAccent)));
        } else {
            mDownloadStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.color_b2)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSavePAss(FlagHolder holder) {
        // FlagHolder.enabled switches the save-password web setting, then a non-blank page is
        // reloaded.
        this.browserHelper.getAgentWebSettings().getWebSettings().setSavePassword(holder.enabled);

        if (!MediaUtils.isEmptyUrl(this.browserHelper.getWebCreator().getWebView().getOriginalUrl())) {
            this.browserHelper.getUrlLoader().reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshYinqin(CountHolder holder) {
        // CountHolder.count is passed straight through as the engine type.
        updateYinqinIcon(holder.count);
    }

    public void onRecommend2Click(int position) {
        if (tuijianAdapter.getData().get(position).getUrl().equals("whatsapp")) {
            startActivity(new Intent(Act_Main.activeInstance, WhatsappActivity.class));
        } else {
            loadUrl(tuijianAdapter2.getData().get(position).getUrl());
        }
    }

    public void onSearchItemClick(int position) {
        // Search records are loaded by their title, which loadInputUrl turns into a search unless
        // it matches as a URL.
        loadUrl(searchAdapter.getData().get(position).getTitle());
    }

    @Override
    public void refreshHistory(List<HistoryEneity> list) {
        // The history list is replaced as a whole each time the presenter delivers it.
        historyAdapter.setNewInstance(list);
    }

    public void onFocusChanged(boolean isFocused) {
        // Focus lost: on a real page the field gets the tab URL back and the page shows again; on
        // home the panel goes back to p0 and the search bar reappears.
        if (!isFocused) {
            mIvRefresh.setVisibility(View.VISIBLE);
            mIvserch.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(browserHelper.getWebCreator().getWebView().getUrl())
                    && !TextUtils.equals(browserHelper.getWebCreator().getWebView().getUrl(), "about:blank")) {
                mEtView.setText(tabEntity.getUrl());
                clView.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                cardView.setVisibility(View.VISIBLE);
                clView.setVisibility(View.INVISIBLE);
                motionView.setTransition(R.id.p1, R.id.p0);
                motionView.transitionToEnd();
                StatusBarUtils.setStatusBarDarkMode(requireActivity(), true);
            }
            mHisBg.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService("input_method");
            // The sequence ends with the keyboard hidden for mEtView's window.
            imm.showSoftInput(mEtView, 0);
            imm.hideSoftInputFromWindow(mEtView.getWindowToken(), 0);
            return;
        }

        // Focus gained: the panel covers the page, the browser layout is hidden, and the keyboard
        // is requested with SOFT_INPUT_STATE_VISIBLE.
        mHisBg.setVisibility(View.VISIBLE);
        clView.getChildAt(1).setVisibility(View.INVISIBLE);
        mIvRefresh.setVisibility(View.INVISIBLE);
        mIvserch.setVisibility(View.VISIBLE);
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ((InputMethodManager) requireActivity().getSystemService("input_method"))
                .showSoftInput(mEtView, 0);
    }

    public void onCollClick(int position) {
        // position indexes the suggestion list, whose entries are history records, so the stored
        // URL is loaded.
        loadUrl(associateAdapter.getData().get(position).getUrl());
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_fragment;
    }

    /**
     * Side-drawer item chosen in Act_Main's NavigationView (the drawer is already closing). The
     * ids come from the drawer menu, res/menu/drawer_menu.xml.
     */
    public void onMenuItemSelected(MenuItem item) {
        // Downloads and tutorial reuse clickView with the bound views, so they get the same
        // red-dot reset or seen-flag handling as a direct tap.
        switch (item.getItemId()) {
            case R.id.nav_bookmarks:
                startActivity(new Intent(requireActivity(), Act_CollList.class));
                break;
            case R.id.nav_history:
                startActivity(new Intent(requireActivity(), Act_HistoryList.class));
                break;
            case R.id.nav_downloads:
                clickView(mIvDownload);
                break;
            case R.id.nav_settings:
                startActivity(new Intent(requireActivity(), Act_Setting.class));
                break;
            case R.id.nav_tutorial:
                clickView(mJiaochengView);
                break;
            case R.id.nav_share:
                // A blank label makes shareText send the app's store link message.
                ((Act_Main) requireActivity()).shareText("", "");
                break;
            case R.id.nav_rate:
                new RateAppDialog(requireActivity()).show();
                break;
            case R.id.nav_more_apps:
                startActivity(new Intent(requireActivity(), MoreApp_Activity.class));
                break;
        }
    }

    /**
     * Search-engine choice from TopYinqin_Dialog (the dialog casts its listener to this class).
     */
    public static class TabListener implements TopYinqin_Dialog.TabSelectListener {
        /**
         * Fragment whose preference context and icons each selection updates.
         */
        public final TabFragment tabFragment;

        public TabListener(TabFragment tabFragment) {
            this.tabFragment = tabFragment;
        }

        public void onTabSelected(int type) {
            // Only types 1 to 6 are stored; the icon update runs for any type, and for other
            // values it only adjusts the lock icon.
            switch (type) {
                case 1:
                    NetUtils.put(tabFragment.getContext(), "YINQIN_TYPE", 1);
                    break;
                case 2:
                    NetUtils.put(tabFragment.getContext(), "YINQIN_TYPE", 2);
                    break;
                case 3:
                    NetUtils.put(tabFragment.getContext(), "YINQIN_TYPE", 3);
                    break;
                case 4:
                    NetUtils.put(tabFragment.getContext(), "YINQIN_TYPE", 4);
                    break;
                case 5:
                    NetUtils.put(tabFragment.getContext(), "YINQIN_TYPE", 5);
                    break;
                case 6:
                    NetUtils.put(tabFragment.getContext(), "YINQIN_TYPE", 6);
                    break;
            }
            tabFragment.updateYinqinIcon(type);
        }
    }

    /**
     * Listener of the single-group download dialog (DownloadListDialog casts to this class).
     */
    public static class DownloadListCallback implements DownloadListDialog.Callback {
        /**
         * Only holds the fragment for the single-group dialog.
         */
        public final TabFragment tabFragment;

        public DownloadListCallback(TabFragment tabFragment) {
            this.tabFragment = tabFragment;
        }
    }
}
