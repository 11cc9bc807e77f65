package com.drasavik.smartvideodownloader.p013ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneityDao;

import j.b.c.g;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import l.h.a.c1;

import app.download.core.AdConfig;
import app.download.core.BaseActivity;
import app.base.RxPresenter;
import app.list.HistoryMixedAdapter;
import app.listeners.HistoryClearAllClickListener;
import app.listeners.HistoryClearTask;
import app.listeners.HistoryDeleteClickListener;
import app.listeners.HistoryFavoriteClickListener;
import app.listeners.HistoryFbAdListener;
import app.listeners.HistoryItemChildClickListener;
import app.listeners.HistoryItemClickListener;
import app.listeners.HistoryItemDeleteClickListener;
import app.listeners.HistoryItemTask;
import app.listeners.HistoryLoadTask;
import app.listeners.HistoryRefreshCallback;
import app.listeners.HistoryRemoveClickListener;
import app.download.model.FlaggedText;
import app.util.SchedulerTransformer;

import o.a.a.b.c;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;

import t.a.o_2;
import t.d.e.f;

/**
 * History screen: lists saved history grouped by day. Picking an entry posts its URL on the
 * EventBus and closes the screen.
 */
public class Act_HistoryList extends BaseActivity {

    @BindView(R.id.na)
    public RecyclerView mRvList;

    public HistoryMixedAdapter adapter;


    public LinearLayout adContainer;

    public NativeBannerAd nativeBannerAd;
    public NativeAd nativeAd;
    public static final int DEFAULT_VALUE = 0;
    public NativeAdLayout nativeAdLayout;
    public FrameLayout lytTempLayout;
    public FrameLayout linearBottomLayout;
    public FrameLayout adPlaceholderLayout;
    public FirebaseAnalytics analytics4;
    public g dialog;

    /**
     * Runs off the main thread as the body of HistoryLoadTask. Rows come newest first, so days
     * also come out newest first. LinkedHashMap keeps that insertion order when the groups are
     * flattened at the end.
     */
    public static void buildHistorySections(c emitter) {
        HistoryEneityDao historyEneityDao = Base_App.getInstance().getDaoSession().getHistoryEneityDao();
        List<HistoryEneity> collectList = historyEneityDao.queryBuilder().orderDesc(HistoryEneityDao.Properties.Time).list();
        // An empty table gets only b() on the emitter and no list. The adapter then keeps whatever
        // it shows, here its empty layout.
        if (collectList.size() == 0) {
            emitter.b();
            return;
        }

        // Entries grouped by day; each group starts with a header entry that only carries the time
        LinkedHashMap<Long, List<HistoryEneity>> stepMap = new LinkedHashMap<>();
        List<HistoryEneity> stepList = new ArrayList<>();

        // The first header takes the newest entry's time. A header is a bare HistoryEneity with
        // only the time set, and it never gets item type 1.
        HistoryEneity title = new HistoryEneity();
        Long zero_step_key = collectList.get(0).getTime();
        title.setTime(zero_step_key);
        stepList.add(title);


        // k is the last index. Each pass adds entry i and compares its day with entry i+1.
        // Example: entries at day A 10:00, day A 08:00 and day B 22:00 give [header A, A 10:00, A
        // 08:00, header B, B 22:00].
        for (int i = 0, k = collectList.size() - 1; i <= k; i++) {
            // Type 1 marks a real entry. playHistoryItem relies on this to ignore header rows.
            collectList.get(i).setItemType(1);
            stepList.add(collectList.get(i));

            int nextIndex = i + 1;
            if (nextIndex <= k) {

                long step_1 = collectList.get(i).getTime();
                long step_2 = collectList.get(nextIndex).getTime();

                Calendar mDate1 = Calendar.getInstance();
                Calendar mDate2 = Calendar.getInstance();
                mDate1.setTime(new Date(step_1));
                mDate2.setTime(new Date(step_2));
                boolean same = false;
                // Same day means same YEAR and same DAY_OF_YEAR in the device's default time zone.
                // The year check matters because DAY_OF_YEAR repeats every year.
                if (mDate2.get(Calendar.YEAR) == mDate1.get(Calendar.YEAR)) {
                    if (mDate2.get(Calendar.DAY_OF_YEAR) - mDate1.get(Calendar.DAY_OF_YEAR) == 0) {
                        same = true;
                    }
                }

                if (!same) {
                    // The next entry is on another day: close this group and start a new one with a header
                    stepMap.put(collectList.get(i).getTime(), stepList);
                    stepList = new ArrayList<>();

                    HistoryEneity time = new HistoryEneity();
                    time.setTime(collectList.get(nextIndex).getTime());
                    stepList.add(time);
                }
            }

            // The last group has no following entry to trigger the close above, so it is stored
            // here.
            if (i == k) {
                stepMap.put(collectList.get(i).getTime(), stepList);
            }
        }

        // Groups are flattened back into one list. Each header sits directly before its day's
        // entries.
        List<HistoryEneity> stepNewList = new ArrayList<>();
        for (Long key : stepMap.keySet()) {
            List<HistoryEneity> getStepList = stepMap.get(key);
            stepNewList.addAll(getStepList);
        }

        emitter.e(stepNewList);
        emitter.b();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_historylist;
    }

    @Override
    public void initData() {
        // The load runs through SchedulerTransformer and is bound to lifecycle(). The result then
        // reaches the adapter only while the screen is alive.
        o.a.a.b.b.k(HistoryLoadTask.instance)
                .i(SchedulerTransformer.INSTANCE)
                .i(lifecycle())
                .a(new RxPresenter<List<HistoryEneity>>(null, true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onResult(Object result) {
                        List<HistoryEneity> entities = (List<HistoryEneity>) result;
                        adapter.z(entities);
                    }
                });


    }

    @Override
    public void initViews() {
        nativeAdLayout = findViewById(R.id.native_ad_container);
        lytTempLayout = findViewById(R.id.lytTemp1);
        linearBottomLayout = findViewById(R.id.linear_bottom);
        adPlaceholderLayout = findViewById(R.id.fl_adplaceholder);


        // The banner ad is created only with a network. Otherwise nativeBannerAd stays null.
        if (AdConfig.isNetworkAvailable(this)) {
            nativeBannerAd = new NativeBannerAd(this, AdConfig.carouselAppInstallIdAlt);
            NativeAdListener nativeAdListener = new HistoryFbAdListener(this);

            // load the ad
            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        }
        mRvList.setLayoutManager(new LinearLayoutManager(Act_HistoryList.this, RecyclerView.VERTICAL, false));
        adapter = new HistoryMixedAdapter(new ArrayList<>());
        // The empty layout set here is what shows when the history is empty or has just been
        // cleared.
        adapter.y(R.layout.adap_coll_list_empty);
        mRvList.setAdapter(adapter);


        adapter.h = new HistoryItemClickListener(this);
        adapter.i = new HistoryItemChildClickListener(this);

        analytics4 = FirebaseAnalytics.getInstance(this);
        Bundle bundle13 = new Bundle();
        analytics4.a("vd_HistoryListActivity", bundle13);
    }

    /**
     * Header rows are ignored. Only a type 1 row posts its URL and leaves the screen.
     */
    public void playHistoryItem(int position) {
        int itemType = adapter.c(position);
        if (itemType == 1) {
            FlaggedText flaggedText = new FlaggedText(adapter.c.get(position).getUrl());
            EventBus.getDefault().post(flaggedText);
            onBackPressed();
        }
    }


    /**
     * 展示 ⋮ 更多点击菜单
     */
    public void showItemPopupMenu(View view, int position) {
        int id = view.getId();

        // Only the row's ⋮ view (R.id.it) opens the menu. Clicks on any other child view do
        // nothing here.
        if (id == R.id.it) {

            int[] location = new int[2];
            // The popup is placed at the tapped view's screen coordinates, read just before
            // showing.
            view.getLocationOnScreen(location);


            final QuickPopupBuilder builder = new QuickPopupBuilder(Act_HistoryList.this);
            builder.c.a = R.layout.his_menu_popup;
            o_2 quickPopup = new o_2();

            quickPopup.c(R.id.r6, new HistoryFavoriteClickListener(Act_HistoryList.this, position), true);
            quickPopup.c(R.id.rg, new HistoryItemDeleteClickListener(Act_HistoryList.this, position), true);
            quickPopup.c(R.id.qs, new HistoryRemoveClickListener(Act_HistoryList.this, position), true);
            quickPopup.c(R.id.qt, new HistoryDeleteClickListener(Act_HistoryList.this, position), true);
            // Clear all is the only entry that does not use the row position.
            quickPopup.c(R.id.qu, new HistoryClearAllClickListener(Act_HistoryList.this), true);

            quickPopup.a(R.color.transparent);
            quickPopup.b(true);
            quickPopup.f = null;
            quickPopup.e = Gravity.START;

            // Animation set built from the first translation config
            f animationA = new f();
            animationA.e(t.d.e.e.RIGHT, t.d.e.e.TOP);
            animationA.f(t.d.e.e.LEFT, t.d.e.e.BOTTOM);
            SparseArray<t.d.e.d> configsA = new SparseArray<>();
            // The key is a hash of the config's class name. Delete then append leaves exactly one
            // entry, so the loop below runs once.
            configsA.delete(String.valueOf(animationA.getClass()).hashCode());
            configsA.append(String.valueOf(animationA.getClass()).hashCode(), animationA);
            AnimationSet animationSetA = new AnimationSet(false);
            if (configsA != null) {
                for (int index = 0; index < configsA.size(); index++) {
                    Animation animation = configsA.valueAt(index).a(false);
                    // The set turns a fill flag on if any child animation has it. Fill behaviour
                    // therefore survives the wrapping.
                    if (animation.isFillEnabled()) {
                        animationSetA.setFillEnabled(true);
                    }
                    if (animation.getFillBefore()) {
                        animationSetA.setFillBefore(true);
                    }
                    if (animation.getFillAfter()) {
                        animationSetA.setFillAfter(true);
                    }
                    animationSetA.addAnimation(animation);
                }
                // Both the show and dismiss sets last 100 ms.
                animationSetA.setDuration(100L);
            }
            quickPopup.b = animationSetA;

            // Animation set built from the reversed translation config
            f animationB = new f();
            animationB.e(t.d.e.e.LEFT, t.d.e.e.BOTTOM);
            animationB.f(t.d.e.e.RIGHT, t.d.e.e.TOP);
            SparseArray<t.d.e.d> configsB = new SparseArray<>();
            configsB.delete(String.valueOf(animationB.getClass()).hashCode());
            configsB.append(String.valueOf(animationB.getClass()).hashCode(), animationB);
            AnimationSet animationSetB = new AnimationSet(false);
            if (configsB != null) {
                for (int index = 0; index < configsB.size(); index++) {
                    Animation animation = configsB.valueAt(index).a(true);
                    if (animation.isFillEnabled()) {
                        animationSetB.setFillEnabled(true);
                    }
                    if (animation.getFillBefore()) {
                        animationSetB.setFillBefore(true);
                    }
                    if (animation.getFillAfter()) {
                        animationSetB.setFillAfter(true);
                    }
                    animationSetB.addAnimation(animation);
                }
                animationSetB.setDuration(100L);
            }
            quickPopup.c = animationSetB;

            builder.h(quickPopup);
            builder.i(location[0], location[1]);

        }
    }

    /**
     * Unlike playHistoryItem, this does not check the row type, and it posts the URL with the true
     * flag.
     */
    public void openHistoryItem(int position) {
        FlaggedText flaggedText = new FlaggedText(adapter.c.get(position).getUrl(), true);
        EventBus.getDefault().post(flaggedText);
        onBackPressed();
    }

    /**
     * 展示 历史行 分享菜单
     */
    public void downloadHistoryItem(int position) {
        // The share text is the row's URL together with its title.
        String url = adapter.c.get(position).getUrl();
        String title = adapter.c.get(position).getTitle();
        shareText(url, title);
    }

    /**
     * 点击后向系统剪切板中拷贝URL
     */
    public void copyHistoryUrl(int position) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // The URL goes to the clipboard as a raw Uri with a fixed label.
        ClipData clipData = ClipData.newRawUri("Label", Uri.parse(adapter.c.get(position).getUrl()));
        cmb.setPrimaryClip(clipData);
        c1.W(getString(R.string.copy_success));
    }

    /**
     * 点击移除当个历史记录
     */
    public void deleteHistoryItem(int position, c emitter) {
        String title = adapter.c.get(position).getTitle();
        String string_is_null = "History..................getItem(i) ::: " + String.valueOf(adapter.c.get(position));

        // The row is looked up in the adapter's current list. The position must still point at the
        // same entity when this runs.
        Base_App.getInstance().getDaoSession().getHistoryEneityDao().delete(adapter.c.get(position));
        emitter.e("success");
        emitter.b();
    }

    public void removeHistoryItemAsync(int position) {
        // The same position goes to the task that deletes and to the callback that refreshes. Both
        // therefore act on the same row.
        o.a.a.b.b.k(new HistoryItemTask(Act_HistoryList.this, position))
                .i(SchedulerTransformer.INSTANCE)
                .i(lifecycle())
                .a(new HistoryRefreshCallback(this, null, true, position));
    }

    public void clearAllHistory(View view) {
        // The adapter is cleared before the clear task starts, so the list empties without waiting
        // for the database. The result string is ignored.
        adapter.z(null);
        o.a.a.b.b.k(HistoryClearTask.instance)
                .i(SchedulerTransformer.INSTANCE)
                .i(lifecycle())
                .a(new RxPresenter<String>(null, true) {
                    @Override
                    public void onResult(Object result) {
                        String t = (String) result;
                    }
                });
    }

    @Override
    public void onDestroy() {
        adapter.getClass();
        super.onDestroy();
    }
}
