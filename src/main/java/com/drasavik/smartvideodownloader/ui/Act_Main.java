/*
 * Runs the main screen of a tabbed in-app browser that feeds a download service. initData counts
 * launches, may show a forced-update dialog, binds the download service, registers for EventBus
 * links and refreshes ad-filter rules on a background thread. initViews prepares the download
 * folders, recreates the tab table, wires the tab grid and the drawer, and saves any shared or
 * viewed link in toShare. TabManager holds the tabs and shows their fragments inside mTabView,
 * which is animated in either from a grid thumbnail or from below. Back presses go to the drawer,
 * then the visible TabFragment, then an exit dialog that shows ads.
 */
package com.drasavik.smartvideodownloader.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.AppOpenManagerNew;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.download.Xiazai_Service;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntity;
import com.drasavik.smartvideodownloader.entity.greendao.TabEntityDao;
import com.drasavik.smartvideodownloader.ui.popup.Clear_Dialog;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import app.download.core.AdConfig;
import app.download.core.BaseActivity;
import app.download.core.DownloadAidl;
import app.download.core.InterstitialAdManager;
import app.list.SwipeDeleteCallback;
import app.list.TabAdapter;
import app.filter.AdBlockRules;
import app.video.core.adblock.AdFilterUpdater;
import app.filter.AdFilter;
import app.download.model.FlaggedText;
import app.listeners.AdBlockLoader;
import app.listeners.DismissClickListener;
import app.listeners.MainAdListener;
import app.listeners.MainExitClickListener;
import app.listeners.OpenPlayStoreClickListener;
import app.listeners.MainShareClickListener;
import app.base.TabManager;
import app.util.MediaUtils;
import app.util.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.database.Database;

public class Act_Main extends BaseActivity {

    /**
     * Rules read by isBlockedUrl; the same instance is handed to the AdFilterUpdater thread
     * started in initData.
     */
    public AdBlockRules adFilterManager = new AdBlockRules();

    public com.google.android.gms.ads.nativead.NativeAd admobNativeAd;
    /**
     * The clear-all-tabs action in cliclView sets this to false; nothing in this class sets it
     * back to true.
     */
    public static boolean keepTabs = true;
    /**
     * Static reference to the activity, set in initViews.
     */
    public static Act_Main activeInstance = null;
    /**
     * Static; set in initViews, then closed by the navigation listener and by onBackPressed.
     */
    public static DrawerLayout drawerLayout;
    /**
     * Holds the launch link: the EXTRA_TEXT of an ACTION_SEND intent or the data string of an
     * ACTION_VIEW intent. Because it is static, a value from an earlier launch stays when a later
     * intent carries neither.
     */
    public static String toShare;
    /** Set when the search panel is opened from inside the app, so the launch intent's link is not loaded again. */
    public static boolean pendingFlag;
    public static boolean loadComplete;
    /**
     * Exit bottom sheet built by setupExitAd and shown on an online back press.
     */
    public BottomSheetDialog dialog;
    public NativeAd nativeAd;
    public NativeAdLayout adContainer;
    public FirebaseAnalytics mFirebaseAnalytics;
    public LinearLayout adLinearLayout;
    public FrameLayout addPlaceholder;
    public FrameLayout tempAdLyt;

    public AlertDialog exitDialog;
    public TextView exit;
    public TextView cancle;
    public TextView shareApp;

    /**
     * Folder names under the public Downloads directory, filled in initViews.
     */
    public static String appFolderName, imageFolderName;
    /**
     * Null until onServiceConnected runs; onServiceDisconnected does not clear it.
     */
    public DownloadAidl downloadService;
    public ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface turns the raw binder into the DownloadAidl proxy that callers use.
            downloadService = DownloadAidl.DownloadAidlStub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @BindView(R.id.nc)
    public RecyclerView mRvTab;
    @BindView(R.id.gs)
    public FrameLayout mTabView;
    @BindView(R.id.nav_view)
    public NavigationView navigationView;
    public GridLayoutManager tabLayoutManager;
    public Clear_Dialog clearDialog;
    /**
     * Shared by animateTabOpen and showTabView; each call replaces it with a new set and does not
     * cancel the previous one.
     */
    public AnimatorSet tabAnimator;
    public TabManager tabManager;
    public TabAdapter tabAdapter;

    @Override
    public int getLayoutResId() {
        // Sets immersiveMode to false as a side effect of returning the layout.
        immersiveMode = false;
        return R.layout.act_main;
    }

    @Override
    public void initData() {
        // Pre-increment, so the stored value is the new count: a first run reads 0 and stores 1.
        int count = NetUtils.getInt(this, "RATINGMAIN", 0);
        NetUtils.put(this, "RATINGMAIN", ++count);
        // A mandatory-update value of 1 shows a dialog; empty content falls back to the default
        // upgrade message.
        if (Base_App.getInstance().getDataDto().getMandatory_up() == 1) {
            String content = Base_App.getInstance().getDataDto().getMandatory_content();
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.upgrade_message_default);
            }
            AlertDialog.Builder bottomDialog = new AlertDialog.Builder(this);
            bottomDialog.setTitle(R.string.version_update);
            bottomDialog.setMessage(content);
            bottomDialog.setPositiveButton(R.string.ok, null);
            AlertDialog updateDialog = bottomDialog.create();
            // The dialog can't be dismissed by back or an outside tap. The OK listener is set only
            // after show(), because AlertDialog creates its buttons then; a listener set this way
            // also stops the tap from closing the dialog.
            updateDialog.setCancelable(false);
            updateDialog.show();
            updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(OpenPlayStoreClickListener.instance);
        } else {
            Base_App.getInstance().getDataDto().getPrompt_type();
        }

        // downloadService is set later, in onServiceConnected, and stays null until the service connects.
        bindService(new Intent(this, Xiazai_Service.class), conn, Context.BIND_AUTO_CREATE);
        // Lets loadUrl receive FlaggedText events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Tab fragments are placed in the R.id.gs container, which is mTabView.
        tabManager = new TabManager(this, getSupportFragmentManager(), 10, R.id.gs, tabAdapter);
        // After every tab change, the grid is redrawn and the visible tab's count icon shows the
        // new number of tabs.
        tabManager.listener = new TabManager.TabChangeListener() {
            @Override
            public void onTabsChanged() {
                tabAdapter.notifyDataSetChanged();
                // No visible tab is attached yet while a fragment transaction is pending.
                TabFragment current = (TabFragment) tabManager.findActiveFragment(getSupportFragmentManager());
                if (current != null) {
                    current.updateTabCountIcon(tabAdapter.getData().size());
                }
            }
        };

        // The last-update stamp from preferences goes to the updater, which runs on its own thread
        // so the filter refresh stays off the main thread.
        String lastUpdated = NetUtils.getString(this, "adFiltersLastUpdated", "");
        new Thread(new AdFilterUpdater(adFilterManager, new AdBlockLoader(this), lastUpdated)).start();
    }

    @Override
    public void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        activeInstance = this;
        appFolderName = getResources().getString(R.string.app_name);
        // mkdir creates only the last path level, so the app folder must exist before its image
        // subfolder below; mkdir failures are ignored.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appFolderName);
        if (!folder.exists()) {
            folder.mkdir();
        }
        imageFolderName = getResources().getString(R.string.wpimage);
        File imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appFolderName + "/" + imageFolderName);
        if (!imageFolder.exists()) {
            imageFolder.mkdir();
        }

        // screenHeight must be set before setupExitAd, which sizes the ad spacer from it.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        setupExitAd();

        // The tab table is dropped and recreated on each initViews, so tab rows from a previous
        // run are not restored.
        Database db = Base_App.getInstance().getDaoSession().getDatabase();
        TabEntityDao.DeleteTable(db);
        TabEntityDao.createTable(db, true);

        // Two-column grid laid out in reverse, so the list fills from the bottom end.
        tabLayoutManager = new GridLayoutManager(this, 2);
        tabLayoutManager.setReverseLayout(true);
        mRvTab.setLayoutManager(tabLayoutManager);
        tabAdapter = new TabAdapter(R.layout.adap_tab, null);

        // Swiping a grid item deletes that tab through SwipeDeleteCallback, which works on the
        // adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeDeleteCallback(tabAdapter));
        itemTouchHelper.attachToRecyclerView(mRvTab);
        mRvTab.setAdapter(tabAdapter);
        // Tapping a cell opens that tab; tapping a child view inside a cell goes to
        // onTabDeleteClick, which acts only on R.id.iq.
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabItemClick(position));
        tabAdapter.setOnItemChildClickListener((adapter, view, position) -> onTabDeleteClick(view, position));
        tabAdapter.onTabDeleteListener = new TabDeleteListener(this);

        // The drawer closes first, and the menu item goes to the active tab only if its fragment
        // is attached.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        TabFragment tabFragment = (TabFragment) tabManager.findActiveFragment(getSupportFragmentManager());
                        drawerLayout.closeDrawer(Gravity.START);
                        if (tabFragment != null && tabFragment.isAdded())
                            tabFragment.onMenuItemSelected(menuItem);
                        return true;
                    }
                });
        Intent launchIntent = getIntent();

        // Only ACTION_SEND with a non-null EXTRA_TEXT sets toShare here.
        String action = getIntent().getAction();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (Intent.ACTION_SEND.equals(action) && extras.get(Intent.EXTRA_TEXT) != null) {
                toShare = extras.get(Intent.EXTRA_TEXT).toString();
            }
        }

        // For ACTION_VIEW, the intent's data URI string becomes toShare.
        if (launchIntent.getDataString() != null) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                toShare = getIntent().getDataString();
            }
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        // Logs the main-screen event with an empty parameter bundle.
        mFirebaseAnalytics.logEvent("vd_MainActivity", params);

    }

    /**
     * The three ids are wired to this method by Act_Main_ViewBinding.
     */
    @OnClick({R.id.f516if, R.id.ic, R.id.iq})
    public void cliclView(View view) {
        switch (view.getId()) {
            case R.id.f516if:
                // Reopens the current tab with the zoom animation and calls onResume on its
                // fragment directly; this needs an active TabFragment.
                animateTabOpen();
                ((TabFragment) tabManager.findActiveFragment(getSupportFragmentManager())).onResume();
                break;
            case R.id.ic:
                addTab(null, null, true);
                break;
            // Clear all: delete the stored rows, reset the selection, empty the fragment cache and
            // the tab list, then add one blank tab so a tab always remains, and slide it in.
            case R.id.iq:
                if (clearDialog == null) {
                    clearDialog = new Clear_Dialog(this);
                }
                clearDialog.setTitleAndMessage(getString(R.string.download_title), getString(R.string.download_msg));
                clearDialog.clearListener = () -> {
                    TabManager manager = tabManager;
                    keepTabs = false;
                    Base_App.getInstance().getDaoSession().getTabEntityDao().deleteAll();
                    manager.selectedIndex = 0;
                    manager.fragmentCache.evictAll();
                    manager.tabs.clear();
                    MediaUtils.showToast(Base_App.getInstance().getString(R.string.add_cleartab));
                    manager.addTab(new TabEntity(), false);
                    showTabView();
                };
                clearDialog.showPopupWindow();
                break;
        }
    }

    /**
     * Resets the container's offset and scale so the new tab appears full size in place; with show
     * false it becomes visible without an animation.
     */
    public void addTab(String url, String title, boolean show) {
        TabEntity tab = new TabEntity(title, url);
        tabManager.addTab(tab, false);
        mTabView.setTranslationX(0);
        mTabView.setTranslationY(0);
        mTabView.setScaleX(1);
        mTabView.setScaleY(1);
        mTabView.setVisibility(View.VISIBLE);
        if (show) {
            showTabView();
        }
    }

    public final void animateTabOpen() {
        // The selected tab's grid cell; when it isn't laid out, holder is null and the animation
        // starts from (0, 0).
        BaseViewHolder holder = (BaseViewHolder) mRvTab.findViewHolderForAdapterPosition(tabManager.selectedIndex);
        int[] location = new int[2];
        if (holder != null) {
            holder.getView(R.id.im).getLocationOnScreen(location);
        }

        tabAnimator = new AnimatorSet();
        mTabView.setPivotX(0.5f);
        mTabView.setPivotY(0.5f);
        // The container jumps to the thumbnail's screen position and then glides back to 0. For a
        // thumbnail at (120, 800), it moves from (120, 800) to (0, 0) over 300 ms while the scale
        // returns to 1.
        mTabView.setTranslationX(location[0]);
        mTabView.setTranslationY(location[1]);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTabView, "scaleX",
                mTabView.getScaleX(), 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTabView, "scaleY",
                mTabView.getScaleY(), 1);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(mTabView, "translationX",
                mTabView.getTranslationX(), 0);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(mTabView, "translationY",
                mTabView.getTranslationY(), 0);
        tabAnimator.playTogether(scaleX, scaleY, translateX, translateY);
        tabAnimator.setDuration(300);
        tabAnimator.start();
        mTabView.setVisibility(View.VISIBLE);
    }

    /**
     * Rules are checked in list order, and the first rule that matches decides. A disabled filter
     * blocks nothing.
     */
    public boolean isBlockedUrl(String url) {
        AdBlockRules filters = adFilterManager;
        if (!filters.enabled) {
            return false;
        }
        for (AdFilter rule : filters.snapshot.filters) {
            boolean matched = false;
            match:
            {
                if (!rule.domains.isEmpty() || !rule.excludedDomains.isEmpty()) {
                    int start;
                    if (url.startsWith("http://")) {
                        start = 7;
                    } else if (url.startsWith("https://")) {
                        start = 8;
                    } else {
                        start = 0;
                    }
                    if (url.startsWith("www.", start)) {
                        start += 4;
                    }
                    int end = url.indexOf("/", start);
                    if (end == -1) {
                        end = url.length();
                    }
                    String host = url.substring(start, end);
                    // An excluded domain in the host, or no included one, means the rule does not apply.
                    boolean included = rule.domains.isEmpty();
                    for (String domain : rule.domains) {
                        included |= host.contains(domain);
                    }
                    for (String domain : rule.excludedDomains) {
                        included &= !host.contains(domain);
                    }
                    if (!included) {
                        break match;
                    }
                }
                String matchedPart;
                // A literal prefix must begin the url. matchedPart records the last text matched,
                // which endsWithLast uses later.
                if (rule.startsWith.isEmpty()) {
                    matchedPart = "";
                } else {
                    if (!url.startsWith(rule.startsWith)) {
                        break match;
                    }
                    matchedPart = rule.startsWith;
                }
                if (!rule.startWithDomain.isEmpty()) {
                    if (url.startsWith("http://")) {
                        if (url.startsWith("www.", 7)) {
                            if (!url.startsWith(rule.startWithDomain, 11)) {
                                break match;
                            }
                            matchedPart = "http://www." + rule.startWithDomain;
                        } else {
                            if (!url.startsWith(rule.startWithDomain, 7)) {
                                break match;
                            }
                            matchedPart = "http://" + rule.startWithDomain;
                        }
                    } else if (url.startsWith("https://")) {
                        if (url.startsWith("www.", 8)) {
                            if (!url.startsWith(rule.startWithDomain, 12)) {
                                break match;
                            }
                            matchedPart = "https://www." + rule.startWithDomain;
                        } else {
                            if (!url.startsWith(rule.startWithDomain, 8)) {
                                break match;
                            }
                            matchedPart = "https://" + rule.startWithDomain;
                        }
                    } else {
                        if (!url.startsWith(rule.startWithDomain)) {
                            break match;
                        }
                        matchedPart = rule.startWithDomain;
                    }
                }
                // The contains parts are searched after the matched prefix, and its length equals
                // its offset in the url.
                int position = matchedPart.length();
                for (String part : rule.contains) {
                    // "^" needs a '/', '?' or ':' exactly at the current position and takes up one
                    // character.
                    // The end of the url counts as one.
                    if (part.equals("^")) {
                        char separator = position < url.length() ? url.charAt(position) : '/';
                        if (separator != '/' && separator != '?' && separator != ':') {
                            break match;
                        }
                        position++;
                    } else {
                        if (url.indexOf(part, position) == -1) {
                            break match;
                        }
                        position = url.indexOf(part, position) + part.length();
                        matchedPart = part;
                    }
                }
                // The url must end with the last matched text: the last contains part, or the
                // prefix when there are no parts. An empty matchedPart always passes.
                if (rule.endsWithLast && !url.endsWith(matchedPart)) {
                    break match;
                }
                matched = true;
            }
            // the first matching rule decides; a matching exception rule lets the url through
            if (matched) {
                return !rule.isException;
            }
        }
        // Reached when the filter is enabled but no rule matched.
        return false;
    }

    public void onTabItemClick(int position) {
        // Selects the tab, then zooms the container out from that tab's thumbnail.
        tabManager.selectTab(position);
        animateTabOpen();
    }

    public void onTabDeleteClick(View view, int position) {
        if (view.getId() == R.id.iq) {
            // The count is read before removal, so 1 means the last tab was just removed; the
            // container is then slid in.
            int tabCount = tabAdapter.getItemCount();
            tabManager.removeTab(position);
            if (tabCount == 1) {
                showTabView();
            }
        }
    }

    public final void showTabView() {
        tabAnimator = new AnimatorSet();
        mTabView.setTranslationX(0);
        // The container starts one full height below its place and slides up over 300 ms. With a
        // height of 1920 px, it goes from 1920 to 0. Before layout, the height is 0 and there is
        // no visible motion.
        mTabView.setTranslationY(mTabView.getHeight());
        mTabView.setScaleX(1);
        mTabView.setScaleY(1);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(mTabView, "translationX",
                mTabView.getTranslationX(), 0);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(mTabView, "translationY",
                mTabView.getTranslationY(), 0);
        tabAnimator.playTogether(translateX, translateY);
        tabAnimator.setDuration(300);
        tabAnimator.start();
        mTabView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the icon, title, url and bitmap into the selected tab, saves it with insertOrReplace
     * and notifies the listener. With no tabs it does nothing; otherwise selectedIndex must be a
     * valid index into tabs.
     */
    public void updateCurrentTab(TabEntity current) {
        TabManager tm = tabManager;
        if (tm.tabs.size() == 0) {
            return;
        }

        TabEntity tab = tm.tabs.get(tm.selectedIndex);
        tab.setIcon(current.getIcon());
        tab.setTitle(current.getTitle());
        tab.setUrl(current.getUrl());
        tab.setBitmap(current.getBitmap());
        Base_App.getInstance().getDaoSession().getTabEntityDao().insertOrReplace(tab);
        if (tm.listener != null) {
            tm.listener.onTabsChanged();
        }
    }

    /**
     * Delivered on the main thread; onNewIntent also calls it directly. A true flag opens the text
     * in a new tab, using it as both url and title and without animation; otherwise the active tab
     * loads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadUrl(FlaggedText link) {
        if (link.flag) {
            String url = link.text;
            addTab(url, url, false);
        } else {
            TabFragment tab = ((TabFragment) tabManager.findActiveFragment(getSupportFragmentManager()));
            tab.loadUrl(link.text);
        }
    }

    @Override
    public void onBackPressed() {
        // Order of back handling: close an open drawer, then reopen a hidden tab container, then
        // let the visible tab handle the press, and only then show the exit flow.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }

        // When the tab container is INVISIBLE, back reopens the current tab instead of leaving.
        if (mTabView.getVisibility() == View.INVISIBLE) {
            animateTabOpen();
            ((TabFragment) tabManager.findActiveFragment(getSupportFragmentManager())).onResume();
            return;
        }

        if (mTabView.getVisibility() != View.INVISIBLE) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    // Hidden tabs are skipped: only the tab on screen takes the press.
                    if (fragment instanceof TabFragment && !fragment.isHidden()) {
                        TabFragment current = (TabFragment) fragment;
                        boolean backHandled = true;

                        // Each branch except atHome uses up the press: hide the mask, hide the
                        // history panel and its edit box, or go back in the page; with no page
                        // history, about:blank is loaded.
                        if (current.mMaskGroup.getVisibility() == View.VISIBLE) {
                            current.mMaskGroup.setVisibility(View.GONE);
                        } else if (current.mHisBg.getVisibility() == View.VISIBLE) {
                            current.mHisBg.setVisibility(View.INVISIBLE);
                            current.mEtView.clearFocus();
                            current.mEtView.setVisibility(View.INVISIBLE);
                        } else if (current.atHome) {
                            backHandled = false;
                        } else if (!current.browserHelper.back()) {
                            current.browserHelper.getUrlLoader().loadUrl("about:blank");
                        }

                        if (backHandled) {
                            return;
                        }
                    }
                }
            }

            // When online, the interstitial is shown first and the exit sheet 500 ms later. If the
            // sheet is null, this press only rebuilds it without showing it.
            if (AdConfig.isNetworkAvailable(this)) {
                InterstitialAdManager.showInterstitial(this);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.show();
                        } else {
                            setupExitAd();
                        }
                    }
                }, 500);
            } else {
                // When offline, a new exit dialog with exit, cancel and share actions is built on
                // each press. Its transparent window lets the layout's own background show.
                AlertDialog.Builder bottomDialog = new AlertDialog.Builder(Act_Main.this);
                View bottomView = getLayoutInflater().inflate(R.layout.off_exit_dialog, null);
                exit = bottomView.findViewById(R.id.exit);
                cancle = bottomView.findViewById(R.id.cancle);
                shareApp = bottomView.findViewById(R.id.share_app);

                exit.setOnClickListener(new MainExitClickListener(Act_Main.this));
                cancle.setOnClickListener(new DismissClickListener(Act_Main.this));
                shareApp.setOnClickListener(new MainShareClickListener(Act_Main.this));

                bottomDialog.setView(bottomView);
                exitDialog = bottomDialog.create();
                exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                exitDialog.show();

            }
        }
    }

    public Space adSpace;
    public int screenHeight;

    /**
     * Builds the exit bottom sheet without showing it; onBackPressed shows it. Its exit button
     * sets AppOpenManagerNew.skipAd before finish().
     */
    public void setupExitAd() {
        dialog = new BottomSheetDialog(Act_Main.this);
        dialog.setContentView(R.layout.online_back_layout);
        dialog.setCanceledOnTouchOutside(false);
        tempAdLyt = dialog.findViewById(R.id.lytTempBig);
        adSpace = dialog.findViewById(R.id.space);
        adContainer = dialog.findViewById(R.id.native_ad_container);
        addPlaceholder = dialog.findViewById(R.id.fl_adplaceholder);
        dialog.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppOpenManagerNew.skipAd = true;
                finish();
            }
        });

        ViewGroup.LayoutParams params = adSpace.getLayoutParams();
        // The spacer takes a fifth of the screen height: 2000 px gives 400 px.
        params.height = screenHeight / 5;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        adSpace.setLayoutParams(params);

        // The native ad is requested only when online, and MainAdListener gets this activity to
        // fill the sheet's ad views.
        if (AdConfig.isNetworkAvailable(this)) {
            tempAdLyt.setVisibility(View.VISIBLE);
            MainAdListener adListener = new MainAdListener(this);
            nativeAd = new NativeAd(this, AdConfig.carouselAppInstallId);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());
        }
    }

    @Override
    public void onDestroy() {
        try {
            // unbindService throws IllegalArgumentException when the connection isn't registered;
            // the exception is ignored so the rest of the teardown still runs.
            unbindService(conn);
        } catch (Exception e) {
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent, not the launch one.
        setIntent(intent);
        String url = getIntent().getStringExtra("jumpurl");
        // The "jumpurl" extra goes to loadUrl, whose branch depends on the FlaggedText flag.
        loadUrl(new FlaggedText(url));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set on the tab adapter; SwipeDeleteCallback reaches this activity through it.
     */
    public static class TabDeleteListener implements TabAdapter.OnTabDeleteListener {
        public final Act_Main activity;

        public TabDeleteListener(Act_Main activity) {
            this.activity = activity;
        }
    }
}
