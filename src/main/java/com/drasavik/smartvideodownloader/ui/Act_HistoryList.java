/*
 * Shows browsing history as one list grouped by calendar day and lets the user reopen, share,
 * copy, delete or clear its entries. buildHistorySections reads the history rows newest first and
 * emits one flat list in which each day's rows follow a header entry. initData subscribes to the
 * load task and hands the result to the adapter that initViews builds. Row taps and popup menu
 * items are wired to listener objects built with this activity and, for row actions, the adapter
 * position. Opening an entry posts a FlaggedText on the EventBus and leaves the screen, while
 * delete and clear-all run their database work through Rx tasks.
 */
package com.drasavik.smartvideodownloader.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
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


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import app.util.MediaUtils;

import app.download.core.AdConfig;
import app.download.core.BaseActivity;
import app.base.RxPresenter;
import app.list.HistoryMixedAdapter;
import app.listeners.HistoryClearAllClickListener;
import app.listeners.HistoryClearTask;
import app.listeners.HistoryDeleteClickListener;
import app.listeners.HistoryNewTabClickListener;
import app.listeners.HistoryFbAdListener;
import app.listeners.HistoryItemChildClickListener;
import app.listeners.HistoryItemClickListener;
import app.listeners.HistoryShareClickListener;
import app.listeners.HistoryItemTask;
import app.listeners.HistoryLoadTask;
import app.listeners.HistoryRefreshCallback;
import app.listeners.HistoryCopyLinkClickListener;
import app.download.model.FlaggedText;
import app.util.SchedulerTransformer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;

import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.TranslationConfig;

public class Act_HistoryList extends BaseActivity {

    /**
     * Set from view R.id.na by Act_HistoryList_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.na)
    public RecyclerView mRvList;

    public HistoryMixedAdapter adapter;


    public LinearLayout adContainer;

    /**
     * Created only when a network is available in initViews, so it can stay null; onDestroy checks
     * for that.
     */
    public NativeBannerAd nativeBannerAd;
    public NativeAd nativeAd;
    public static final int DEFAULT_VALUE = 0;
    public NativeAdLayout nativeAdLayout;
    public FrameLayout lytTempLayout;
    public FrameLayout linearBottomLayout;
    public FrameLayout adPlaceholderLayout;
    public FirebaseAnalytics firebaseAnalytics;
    public AlertDialog confirmDialog;

    /**
     * Body for an Observable source: emits a single flat list where each day's rows follow one
     * header entry. Example, with rows day A 10:00, day A 08:00 and the earlier day B 20:00: the
     * list is [header(A 10:00), A 10:00, A 08:00, header(B 20:00), B 20:00]. Grouping compares
     * only neighbouring rows, so it depends on the descending order of the query.
     */
    public static void buildHistorySections(ObservableEmitter emitter) {
        HistoryEneityDao historyEneityDao = Base_App.getInstance().getDaoSession().getHistoryEneityDao();
        List<HistoryEneity> collectList = historyEneityDao.queryBuilder().orderDesc(HistoryEneityDao.Properties.Time).list();
        // An empty table gets only onComplete() on the emitter and no list. The adapter then keeps whatever
        // it shows, here its empty layout.
        if (collectList.size() == 0) {
            emitter.onComplete();
            return;
        }

        // Entries grouped by day; each group starts with a header entry that only carries the time
        LinkedHashMap<Long, List<HistoryEneity>> stepMap = new LinkedHashMap<>();
        // Each group goes into stepMap keyed by the time of its last row. Different days give
        // different keys, and LinkedHashMap keeps insertion order, so groups come out newest day
        // first.
        List<HistoryEneity> stepList = new ArrayList<>();

        // A header is a bare HistoryEneity with only its time set and no item type assigned here.
        // The first header takes the newest row's time.
        HistoryEneity title = new HistoryEneity();
        Long firstTime = collectList.get(0).getTime();
        title.setTime(firstTime);
        stepList.add(title);


        // k is the last index. Every real row is marked item type 1 before it joins the current
        // group, which is how rows differ from headers.
        for (int i = 0, k = collectList.size() - 1; i <= k; i++) {
            collectList.get(i).setItemType(1);
            stepList.add(collectList.get(i));

            // Each row is compared only with the one after it; the last row has no successor and
            // skips this check.
            int nextIndex = i + 1;
            if (nextIndex <= k) {

                long currentTime = collectList.get(i).getTime();
                long nextTime = collectList.get(nextIndex).getTime();

                // Same day means equal YEAR and DAY_OF_YEAR in the default Calendar's zone. So
                // 23:59 and 00:01 of the next day fall into different groups, two minutes apart.
                Calendar currentDate = Calendar.getInstance();
                Calendar nextDate = Calendar.getInstance();
                currentDate.setTime(new Date(currentTime));
                nextDate.setTime(new Date(nextTime));
                boolean same = false;
                if (nextDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {
                    if (nextDate.get(Calendar.DAY_OF_YEAR) - currentDate.get(Calendar.DAY_OF_YEAR) == 0) {
                        same = true;
                    }
                }

                if (!same) {
                    // The next entry is on another day: close this group and start a new one with a header
                    stepMap.put(collectList.get(i).getTime(), stepList);
                    stepList = new ArrayList<>();

                    HistoryEneity time = new HistoryEneity();
                    // The new header carries the next row's time, which is the newest row of the
                    // following day.
                    time.setTime(collectList.get(nextIndex).getTime());
                    stepList.add(time);
                }
            }

            // The last row always closes the open group, whether it started that group or joined
            // it.
            if (i == k) {
                stepMap.put(collectList.get(i).getTime(), stepList);
            }
        }

        List<HistoryEneity> stepNewList = new ArrayList<>();
        // Groups are flattened in map order. Headers and rows share one list, so adapter positions
        // count headers too.
        for (Long key : stepMap.keySet()) {
            List<HistoryEneity> getStepList = stepMap.get(key);
            stepNewList.addAll(getStepList);
        }

        emitter.onNext(stepNewList);
        emitter.onComplete();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_historylist;
    }

    @Override
    public void initData() {
        // Each emitted result replaces the adapter's data, headers included. The cast is
        // unchecked, so the source must emit a List<HistoryEneity>.
        Observable.create(HistoryLoadTask.INSTANCE)
                .compose(SchedulerTransformer.INSTANCE)
                .compose(lifecycle())
                .subscribe(new RxPresenter<List<HistoryEneity>>(null, true) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onResult(Object result) {
                        List<HistoryEneity> entities = (List<HistoryEneity>) result;
                        adapter.setList(entities);
                    }
                });


    }

    @Override
    public void initViews() {
        nativeAdLayout = findViewById(R.id.native_ad_container);
        lytTempLayout = findViewById(R.id.lytTemp1);
        linearBottomLayout = findViewById(R.id.linear_bottom);
        adPlaceholderLayout = findViewById(R.id.fl_adplaceholder);


        // The native banner ad is only requested with a network present; its listener is given
        // this activity.
        if (AdConfig.isNetworkAvailable(this)) {
            nativeBannerAd = new NativeBannerAd(this, AdConfig.carouselAppInstallIdAlt);
            NativeAdListener nativeAdListener = new HistoryFbAdListener(this);

            // load the ad
            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        }
        mRvList.setLayoutManager(new LinearLayoutManager(Act_HistoryList.this, RecyclerView.VERTICAL, false));
        // Starts with an empty list, so the empty layout shows until initData's load delivers
        // rows.
        adapter = new HistoryMixedAdapter(new ArrayList<>());
        mRvList.setAdapter(adapter);
        // BRVAH inflates the empty layout into the attached RecyclerView: set it after setAdapter.
        adapter.setEmptyView(R.layout.adap_coll_list_empty);


        adapter.setOnItemClickListener(new HistoryItemClickListener(this));
        adapter.setOnItemChildClickListener(new HistoryItemChildClickListener(this));

        // Logs a screen event with an empty parameter bundle.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("vd_HistoryListActivity", bundle);
    }

    /**
     * Acts only on view type 1, the type buildHistorySections gives real rows, so a tap on a day
     * header does nothing. The URL goes out on the default EventBus, and then the screen closes.
     */
    public void playHistoryItem(int position) {
        int itemType = adapter.getItemViewType(position);
        if (itemType == 1) {
            FlaggedText flaggedText = new FlaggedText(adapter.getData().get(position).getUrl());
            EventBus.getDefault().post(flaggedText);
            onBackPressed();
        }
    }


    /**
     * 展示 ⋮ 更多点击菜单
     */
    public void showItemPopupMenu(View view, int position) {
        // Only a click on the view with id R.id.it opens the menu; other child clicks fall
        // through.
        int id = view.getId();

        if (id == R.id.it) {

            // The tapped view's screen coordinates become the popup's show position.
            int[] location = new int[2];
            view.getLocationOnScreen(location);


            final QuickPopupBuilder builder = QuickPopupBuilder.with(Act_HistoryList.this);
            builder.contentView(R.layout.his_menu_popup);
            QuickPopupConfig quickPopup = new QuickPopupConfig();

            // The row actions capture position and clear-all does not. Passing true closes the
            // popup after an item is clicked.
            quickPopup.withClick(R.id.r6, new HistoryNewTabClickListener(Act_HistoryList.this, position), true);
            quickPopup.withClick(R.id.rg, new HistoryShareClickListener(Act_HistoryList.this, position), true);
            quickPopup.withClick(R.id.qs, new HistoryCopyLinkClickListener(Act_HistoryList.this, position), true);
            quickPopup.withClick(R.id.qt, new HistoryDeleteClickListener(Act_HistoryList.this, position), true);
            quickPopup.withClick(R.id.qu, new HistoryClearAllClickListener(Act_HistoryList.this), true);

            quickPopup.backgroundColor(Color.TRANSPARENT);
            quickPopup.dismissListener(null);
            quickPopup.gravity(Gravity.START);

            // Animation set built from the first translation config
            TranslationConfig animationA = new TranslationConfig();
            animationA.from(Direction.RIGHT, Direction.TOP);
            animationA.to(Direction.LEFT, Direction.BOTTOM);
            SparseArray<TranslationConfig> configsA = new SparseArray<>();
            // Keyed by the hash of the config class's string form; delete-then-append keeps at
            // most one config per class.
            configsA.delete(String.valueOf(animationA.getClass()).hashCode());
            configsA.append(String.valueOf(animationA.getClass()).hashCode(), animationA);
            AnimationSet animationSetA = new AnimationSet(false);
            if (configsA != null) {
                // Fill flags are lifted from each child onto the set, so the set keeps a child's
                // end state. The 100 ms set duration also applies to the children.
                for (int index = 0; index < configsA.size(); index++) {
                    Animation animation = AnimationHelper.asAnimation().withTranslation(configsA.valueAt(index)).toShow();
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
                animationSetA.setDuration(100L);
            }
            quickPopup.withShowAnimation(animationSetA);

            // Animation set built from the reversed translation config
            TranslationConfig animationB = new TranslationConfig();
            animationB.from(Direction.LEFT, Direction.BOTTOM);
            animationB.to(Direction.RIGHT, Direction.TOP);
            SparseArray<TranslationConfig> configsB = new SparseArray<>();
            configsB.delete(String.valueOf(animationB.getClass()).hashCode());
            configsB.append(String.valueOf(animationB.getClass()).hashCode(), animationB);
            AnimationSet animationSetB = new AnimationSet(false);
            if (configsB != null) {
                for (int index = 0; index < configsB.size(); index++) {
                    // Built with the same steps as the show set, but with toDismiss and reversed
                    // directions, so the popup leaves along the path it came in.
                    Animation animation = AnimationHelper.asAnimation().withTranslation(configsB.valueAt(index)).toDismiss();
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
            quickPopup.withDismissAnimation(animationSetB);

            builder.config(quickPopup);
            // Shows the popup at the tapped view's screen position, with START gravity set on the
            // config.
            builder.show(location[0], location[1]);

        }
    }

    /**
     * Unlike playHistoryItem, this adds the true flag to FlaggedText and does not check the view
     * type, so position must point at a real row, not a header.
     */
    public void openHistoryItem(int position) {
        FlaggedText flaggedText = new FlaggedText(adapter.getData().get(position).getUrl(), true);
        EventBus.getDefault().post(flaggedText);
        onBackPressed();
    }

    /**
     * 展示 历史行 分享菜单
     */
    public void downloadHistoryItem(int position) {
        // Title and URL come from the same adapter entry and are handed to shareText from
        // BaseActivity.
        String url = adapter.getData().get(position).getUrl();
        String title = adapter.getData().get(position).getTitle();
        shareText(url, title);
    }

    /**
     * 点击后向系统剪切板中拷贝URL
     */
    public void copyHistoryUrl(int position) {
        // The URL string is parsed into a Uri and set as a raw-URI clip labelled "Label",
        // replacing the current primary clip; the toast follows.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = ClipData.newRawUri("Label", Uri.parse(adapter.getData().get(position).getUrl()));
        cmb.setPrimaryClip(clipData);
        MediaUtils.showToast(getString(R.string.copy_success));
    }

    /**
     * 点击移除当个历史记录
     */
    public void deleteHistoryItem(int position, ObservableEmitter emitter) {
        // Deletes the entity at position on whatever thread subscribes, then emits "success" and
        // completes. The adapter's list is not touched here.
        Base_App.getInstance().getDaoSession().getHistoryEneityDao().delete(adapter.getData().get(position));
        emitter.onNext("success");
        emitter.onComplete();
    }

    public void removeHistoryItemAsync(int position) {
        // The task gets this activity and the position, and HistoryRefreshCallback gets the same
        // position to act on the result.
        Observable.create(new HistoryItemTask(Act_HistoryList.this, position))
                .compose(SchedulerTransformer.INSTANCE)
                .compose(lifecycle())
                .subscribe(new HistoryRefreshCallback(this, null, true, position));
    }

    /**
     * The name the clear-all confirmation calls; the same as clearAllHistory.
     */
    public void deleteAllHistory(View view) {
        clearAllHistory(view);
    }

    /**
     * The adapter is emptied before the clear task is subscribed, so the list goes blank at once,
     * whenever or whether the database clear finishes. onResult ignores the result.
     */
    public void clearAllHistory(View view) {
        adapter.setList(null);
        Observable.create(HistoryClearTask.INSTANCE)
                .compose(SchedulerTransformer.INSTANCE)
                .compose(lifecycle())
                .subscribe(new RxPresenter<String>(null, true) {
                    @Override
                    public void onResult(Object result) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        adapter.getClass();
        // Present only when initViews created the ad; it is destroyed before super.onDestroy().
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }
}
