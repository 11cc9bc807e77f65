/*
 * Shows a bottom-anchored popup over a blurred background, with a four-column grid of five site
 * entries, each a label and an icon. The constructor builds the content view: it binds the views,
 * wires the close button and fills menuInfos in a fixed order. navigateTo maps a position in that
 * same order to a site address, hands it to urlLoader and then dismisses. The show and dismiss
 * animations slide the view vertically by its own height in 100 ms. onDestroy releases the view
 * bindings made while the content was created.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.MenuInfo;

import java.util.ArrayList;

import app.list.MenuAdapter;
import app.ui.popup.download.YoutubeItemClickListener;

import razerdp.basepopup.BasePopupWindow;

public class Youtube_Dialog extends BasePopupWindow {
    public MenuAdapter adapter;
    @BindView(R.id.ip)
    public ImageView mClose;
    @BindView(R.id.mt)
    public RecyclerView mRcView;
    /**
     * Entry order here is the position numbering that navigateTo depends on, so reordering entries
     * requires reordering its branches too.
     */
    public ArrayList<MenuInfo> menuInfos;
    public Unbinder unbinder;
    /**
     * Left unset by this class; a caller must assign it before an entry is picked, otherwise a
     * pick only closes the popup.
     */
    public UrlLoader urlLoader;

    public interface UrlLoader {
        void loadUrl(String url);
    }

    // Slides the popup down out of view.
    @Override
    public Animator onCreateDismissAnimator() {
        View view = getDisplayAnimateView();
        // Height is read when the animator is created, so the travel distance is the view's
        // laid-out height at that moment, for example 0 to 600 px for a 600 px tall view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0.0f, view.getHeight());
        animator.setDuration(100L);
        return animator;
    }

    // Slides the popup up into view.
    @Override
    public Animator onCreateShowAnimator() {
        View view = getDisplayAnimateView();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0.0f);
        animator.setDuration(100L);
        return animator;
    }

    public Youtube_Dialog(Context context) {
        super(context, 0, 0);
        // Content must be created and bound here, before gravity and blur are applied, because the
        // bound fields mClose and mRcView stay null until onCreateContentView runs.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        setBlurBackgroundEnable(true);
    }

    public View onCreateContentView() {
        View v = createPopupById(R.layout.youtube_dialog);
        // Binding has to come before any use of mClose or mRcView below, and the returned unbinder
        // is kept so onDestroy can release the bindings.
        this.unbinder = ButterKnife.bind(this, v);
        this.mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Youtube_Dialog.this.onCloseClicked();
            }
        });
        // With four columns, the five entries fill one row of four and a second row holding only
        // the last entry.
        this.mRcView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ArrayList<MenuInfo> arrayList = new ArrayList<>();
        this.menuInfos = arrayList;
        arrayList.add(new MenuInfo(getContext().getString(R.string.tuijian_fb), R.drawable.ic_fb));
        this.menuInfos.add(new MenuInfo(getContext().getString(R.string.tuijian_ins), R.drawable.ic_instagram));
        this.menuInfos.add(new MenuInfo(getContext().getString(R.string.tuijian_dai), R.drawable.ic_dailymotion));
        this.menuInfos.add(new MenuInfo(getContext().getString(R.string.tuijian_twitter), R.drawable.ic_twiiter));
        this.menuInfos.add(new MenuInfo(getContext().getString(R.string.tuijian_vimeo), R.drawable.ic_vimeo));
        this.adapter = new MenuAdapter(R.layout.adap_yt_menuinfo, this.menuInfos);
        this.mRcView.setAdapter(this.adapter);
        // The listener is given this dialog, so item taps can reach its methods.
        this.adapter.setOnItemClickListener(new YoutubeItemClickListener(this));
        return v;
    }

    /**
     * Positions 0 to 4 match the menu entries in order. Any other position loads nothing. A null
     * urlLoader also skips loading, but dismiss() runs in every case.
     */
    public void navigateTo(int position) {
        UrlLoader urlLoader;
        if (position == 0) {
            UrlLoader urlLoader2 = this.urlLoader;
            if (urlLoader2 != null) {
                urlLoader2.loadUrl("https://www.facebook.com");
            }
        } else if (position == 1) {
            UrlLoader urlLoader3 = this.urlLoader;
            if (urlLoader3 != null) {
                urlLoader3.loadUrl("https://www.instagram.com");
            }
        } else if (position == 2) {
            UrlLoader urlLoader4 = this.urlLoader;
            if (urlLoader4 != null) {
                urlLoader4.loadUrl("https://www.dailymotion.com");
            }
        } else if (position == 3) {
            UrlLoader urlLoader5 = this.urlLoader;
            if (urlLoader5 != null) {
                urlLoader5.loadUrl("https://mobile.twitter.com");
            }
        } else if (position == 4 && (urlLoader = this.urlLoader) != null) {
            urlLoader.loadUrl("https://vimeo.com/watch");
        }
        // Placed after the branches so that the popup closes even when the position is unknown.
        dismiss();
    }

    public void onCloseClicked() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateContentView() never ran.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
