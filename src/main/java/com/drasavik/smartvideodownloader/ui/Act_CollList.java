/*
 * Shows the saved collection entries in a vertical list and acts on them. initViews registers with
 * EventBus, starts a native banner ad load when online, and wires the adapter and its listeners.
 * initData then loads the CollEntity rows asynchronously into the adapter. Each row action (post
 * the url back, share, copy, delete, edit) finds its entry by adapter position. An edit
 * round-trips through Act_EditColl: editCollItem records editIndex, and refreshEvent later applies
 * the returned UrlPair to that same row and writes it to the DAO.
 */
package com.drasavik.smartvideodownloader.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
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
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntity;


import java.util.List;

import app.util.MediaUtils;
import app.download.core.AdConfig;
import app.download.core.BaseActivity;
import app.download.model.FlaggedText;
import app.download.model.UrlPair;
import app.base.RxPresenter;
import app.listeners.CollListFbAdListener;
import app.listeners.CollItemClickListener;
import app.listeners.CollItemChildClickListener;
import app.listeners.CollEditClickListener;
import app.listeners.CollUnfavoriteClickListener;
import app.listeners.CollCopyLinkClickListener;
import app.listeners.CollShareClickListener;
import app.listeners.CollNewTabClickListener;
import app.listeners.CollectionLoadTask;
import app.listeners.CollRefreshCallback;
import app.listeners.DeleteCollItemTask;
import app.list.CollectionAdapter;
import app.util.SchedulerTransformer;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;

import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.TranslationConfig;

public class Act_CollList extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    @BindView(R.id.na)
    public RecyclerView mRvList;
    public LinearLayout bannerContainer;
    public NativeBannerAd bannerAd;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;
    public FrameLayout tempAdLayout, bottomAdContainer, adPlaceholder;
    public CollectionAdapter adapter;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Row position of the entry last sent to Act_EditColl. refreshEvent writes the edited title
     * and url back into this row, so it must still point at the same entry when the UrlPair
     * arrives.
     */
    public int editIndex;
    public AlertDialog confirmDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.act_coll_list;
    }

    @Override
    public void initViews() {
        // onDestroy undoes this registration. EventBus needs at least one @Subscribe method on the
        // subscriber, and refreshEvent provides it.
        EventBus.getDefault().register(this);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        tempAdLayout = findViewById(R.id.lytTemp1);
        bottomAdContainer = findViewById(R.id.linear_bottom);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // The banner is created only when the network check passes, so bannerAd stays null
        // offline; onDestroy guards for that.
        if (AdConfig.isNetworkAvailable(this)) {
            bannerAd = new NativeBannerAd(this, AdConfig.carouselAppInstallIdAlt);
            bannerAd.setAdListener(new CollListFbAdListener(this));
            bannerAd.loadAd();
        }
        mRvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts with no data; initData supplies the list through setList.
        adapter = new CollectionAdapter(R.layout.adap_coll_list, null);
        mRvList.setAdapter(adapter);
        // BRVAH inflates the empty layout into the attached RecyclerView: set it after setAdapter.
        adapter.setEmptyView(R.layout.adap_coll_list_empty);
        adapter.setOnItemClickListener(new CollItemClickListener(this));
        adapter.setOnItemChildClickListener(new CollItemChildClickListener(this));
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Logs a screen-open event with an empty parameter bundle.
        firebaseAnalytics.logEvent("vd_CollListActivity", bundle);
    }

    @Override
    public void initData() {
        // CollectionLoadTask emits the stored entries, and the chain is composed with
        // SchedulerTransformer and the activity's lifecycle(). onSuccess replaces the adapter's
        // whole list, so an empty result shows the empty view set in initViews.
        Observable.create(
                CollectionLoadTask.INSTANCE
        ).compose(SchedulerTransformer.INSTANCE).compose(lifecycle())
                .subscribe(new RxPresenter<List<CollEntity>>(null, true) {
                    @Override
                    public void onSuccess(List<CollEntity> entities) {
                        adapter.setList(entities);
                    }
                });
    }

    /**
     * Posts the entry's url as a FlaggedText for EventBus subscribers, then leaves the screen.
     * sendUrlAndCloseFlagged does the same but passes true as the second FlaggedText argument.
     */
    public void sendUrlAndClose(int position) {
        EventBus.getDefault().post(new FlaggedText(adapter.getData().get(position).getUrl()));
        onBackPressed();
    }

    public void showItemMenu(View view, int position) {
        // Only a child click on the view with id it opens the menu; clicks on other child views
        // have no effect.
        if (view.getId() == R.id.it) {
            int[] anchorLocation = new int[2];
            // These screen coordinates of the clicked view become the popup's show position at the
            // end.
            view.getLocationOnScreen(anchorLocation);
            QuickPopupBuilder builder = QuickPopupBuilder.with(this);
            builder.contentView(R.layout.menu_popup);
            QuickPopupConfig config = new QuickPopupConfig();
            // Each menu entry gets its own listener holding this activity and the row position, so
            // the chosen action applies to the row whose menu was opened.
            config.withClick(R.id.r6, new CollNewTabClickListener(this, position), true);
            config.withClick(R.id.rg, new CollShareClickListener(this, position), true);
            config.withClick(R.id.qs, new CollCopyLinkClickListener(this, position), true);
            config.withClick(R.id.qr, new CollUnfavoriteClickListener(this, position), true);
            config.withClick(R.id.qx, new CollEditClickListener(this, position), true);
            config.backgroundColor(Color.TRANSPARENT);
            config.dismissListener(null);
            config.gravity(Gravity.START);
            TranslationConfig showTranslation = new TranslationConfig();
            // The show translation runs from right and top toward left and bottom. The same
            // Direction values are reused in reverse for the dismiss animation.
            Direction[] showFrom = new Direction[2];
            Direction right = showFrom[0] = Direction.RIGHT;
            Direction top = showFrom[1] = Direction.TOP;
            showTranslation.from(showFrom);
            Direction[] showTo = new Direction[2];
            Direction left = showTo[0] = Direction.LEFT;
            Direction bottom = showTo[1] = Direction.BOTTOM;
            showTranslation.to(showTo);
            // Collect the translation configs and merge their animations into one set
            SparseArray showConfigs = new SparseArray<>();
            // The key is the hash of the config's class name. Deleting and then appending that key
            // leaves exactly one entry, so the loop below runs once and builds a single
            // translation animation.
            showConfigs.delete(String.valueOf(showTranslation.getClass()).hashCode());
            showConfigs.append(String.valueOf(showTranslation.getClass()).hashCode(), showTranslation);
            AnimationSet showAnimation = new AnimationSet(false);
            if (showConfigs != null) {
                for (int index = 0; index < showConfigs.size(); index++) {
                    Animation animation = AnimationHelper.asAnimation().withTranslation((TranslationConfig) showConfigs.valueAt(index)).toShow();
                    // Fill flags are copied up from the child animation so the set keeps the
                    // child's start or end state.
                    if (animation.isFillEnabled()) {
                        showAnimation.setFillEnabled(true);
                    }
                    if (animation.getFillBefore()) {
                        showAnimation.setFillBefore(true);
                    }
                    if (animation.getFillAfter()) {
                        showAnimation.setFillAfter(true);
                    }
                    showAnimation.addAnimation(animation);
                }
                // Setting the duration on the set applies 100 ms to every child animation.
                showAnimation.setDuration(100L);
            }
            config.withShowAnimation(showAnimation);
            TranslationConfig dismissTranslation = new TranslationConfig();
            // Reverse of the show translation: from left and bottom toward right and top.
            dismissTranslation.from(left, bottom);
            dismissTranslation.to(right, top);
            SparseArray dismissConfigs = new SparseArray<>();
            dismissConfigs.delete(String.valueOf(dismissTranslation.getClass()).hashCode());
            dismissConfigs.append(String.valueOf(dismissTranslation.getClass()).hashCode(), dismissTranslation);
            AnimationSet dismissAnimation = new AnimationSet(false);
            if (dismissConfigs != null) {
                for (int index = 0; index < dismissConfigs.size(); index++) {
                    // toDismiss builds the exit variant of the translation, which is merged with
                    // the same fill rules and the same 100 ms duration.
                    Animation animation = AnimationHelper.asAnimation().withTranslation((TranslationConfig) dismissConfigs.valueAt(index)).toDismiss();
                    if (animation.isFillEnabled()) {
                        dismissAnimation.setFillEnabled(true);
                    }
                    if (animation.getFillBefore()) {
                        dismissAnimation.setFillBefore(true);
                    }
                    if (animation.getFillAfter()) {
                        dismissAnimation.setFillAfter(true);
                    }
                    dismissAnimation.addAnimation(animation);
                }
                dismissAnimation.setDuration(100L);
            }
            config.withDismissAnimation(dismissAnimation);
            builder.config(config);
            // The popup opens at the anchor view's left and top screen coordinates.
            builder.show(anchorLocation[0], anchorLocation[1]);
        }
    }

    public void sendUrlAndCloseFlagged(int position) {
        EventBus.getDefault().post(new FlaggedText(adapter.getData().get(position).getUrl(), true));
        onBackPressed();
    }

    public void downloadCollItem(int position) {
        // Passes the entry's url as the text and its title to shareText from BaseActivity.
        shareText(adapter.getData().get(position).getUrl(), adapter.getData().get(position).getTitle());
    }

    public void copyItemUrl(int position) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri("Label", Uri.parse(adapter.getData().get(position).getUrl())));
        MediaUtils.showToast(getString(R.string.copy_success));
    }

    public void deleteCollItem(int position) {
        // DeleteCollItemTask receives this activity and the position. CollRefreshCallback
        // subscribes with the same position, composed with the same schedulers and lifecycle as
        // the initial load.
        Observable.create(
                new DeleteCollItemTask(this, position)
        ).compose(SchedulerTransformer.INSTANCE).compose(lifecycle())
                .subscribe(new CollRefreshCallback(this, null, true, position));
    }

    public void editCollItem(int position) {
        // editIndex is recorded before launching so refreshEvent can find the row. INTENT_KEY1
        // carries the title and INTENT_KEY2 the url, matching what Act_EditColl reads.
        editIndex = position;
        startActivity(new Intent(this, Act_EditColl.class).putExtra("INTENT_KEY1", adapter.getData().get(position).getTitle()).putExtra("INTENT_KEY2", adapter.getData().get(position).getUrl()));
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops UrlPair events from reaching a destroyed activity. The ad is
        // destroyed only if initViews created it.
        EventBus.getDefault().unregister(this);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(UrlPair urlPair) {

        this.adapter.getItem(editIndex).setUrl(urlPair.url);
        this.adapter.getItem(editIndex).setTitle(urlPair.title);
        this.adapter.notifyItemChanged(editIndex);
        Base_App.getInstance().getDaoSession().getCollEntityDao().insertOrReplace(this.adapter.getItem(editIndex));
    }

}
