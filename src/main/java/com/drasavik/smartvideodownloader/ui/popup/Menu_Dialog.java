/*
 * Bottom grid menu of eight entries, four per row, whose click position picks the action in
 * onMenuItemClick(). url, title, collEntity and pcMode are read as they stand at click time. Tab
 * actions reach the page through menuCallback's tab fragment and browser helper. A bookmark toggle
 * writes CollEntity rows through the app's DAO session, and the PC-mode switch stores flags with
 * NetUtils.put. Every action ends in dismiss(), except a bookmark attempt on an empty or blank
 * URL, which leaves the menu open.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.MenuInfo;
import com.drasavik.smartvideodownloader.entity.greendao.CollEntity;
import com.drasavik.smartvideodownloader.ui.Act_CollList;
import com.drasavik.smartvideodownloader.ui.Act_HistoryList;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.Act_Setting;
import com.drasavik.smartvideodownloader.ui.TabFragmentMenuCallback;

import java.util.ArrayList;
import java.util.List;

import app.list.MenuAdapter;
import app.util.MediaUtils;
import app.util.NetUtils;
import app.ui.popup.download.MenuItemClickListener;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom grid menu for a browser tab. Actions that need the tab go through menuCallback; the
 * others start activities with mContext.
 */
public class Menu_Dialog extends BasePopupWindow
{
    /**
     * Bound in onCreateContentView() and used by onDestroy() to null mDismiss and mList.
     */
    public Unbinder unbinder;
    @BindView(R.id.jy)
    public LinearLayout mDismiss;
    @BindView(R.id.na)
    public RecyclerView mList;
    public List<MenuInfo> menuItems;
    public MenuAdapter menuAdapter;

    /**
     * When non-null, the current page is bookmarked, and case 3 deletes this row instead of
     * inserting a new one.
     */
    public CollEntity collEntity;
    public String url, title;
    /**
     * Current PC-mode state. Case 5 stores and applies its inverse.
     */
    public boolean pcMode;

    public MenuCallback menuCallback;

    /**
     * The constructor's context, used for strings, the grid layout manager and startActivity().
     */
    public Context mContext;

    public void onCloseClick() {
        dismiss();
    }

    // Positions follow the order of the items added in onCreateContentView()
    public void onMenuItemClick(int position)
    {
        switch (position)
        {
            case 0:
                if (menuCallback != null) {
                    // Each tab action casts menuCallback to TabFragmentMenuCallback, and
                    // requireActivity() throws if that fragment is detached. The activity must be
                    // an Act_Main.
                    TabFragmentMenuCallback tabFragmentMenuCallback = (TabFragmentMenuCallback)menuCallback;
                    ((Act_Main)tabFragmentMenuCallback.tabFragment.requireActivity()).addTab(null, null, false);
                }
                break;
            case 1:
                // Cases 1, 2 and 7 only start an activity from mContext and need no callback.
                mContext.startActivity(new Intent(mContext, Act_CollList.class));
                break;
            case 2:
                mContext.startActivity(new Intent(mContext, Act_HistoryList.class));
                break;
            case 3:
                // An empty URL or the blank page cannot be bookmarked. This return skips the dismiss()
                // call at the end of the method.
                if (TextUtils.isEmpty(url) || TextUtils.equals(url, "about:blank"))
                     return;
                // Example: with collEntity null and url set, a new row holding title and url is
                // inserted and the success toast shows. With collEntity set, that row is deleted
                // instead.
                if (collEntity != null)
                {
                    Base_App.getInstance().getDaoSession().getCollEntityDao().delete(collEntity);
                    MediaUtils.showToast(mContext.getString(R.string.coll_cancel_success));
                } else
                {
                    CollEntity entity = new CollEntity();
                    entity.setTitle(title);
                    entity.setUrl(url);
                    Base_App.getInstance().getDaoSession().getCollEntityDao().insert(entity);
                    MediaUtils.showToast(mContext.getString(R.string.coll_success));
                }
                break;
            case 4:
                if (menuCallback != null)
                {
                    TabFragmentMenuCallback tabFragmentMenuCallback = (TabFragmentMenuCallback)menuCallback;
                    // Reload only when the WebView's original URL is not empty by
                    // MediaUtils.isEmptyUrl.
                    if (!MediaUtils.isEmptyUrl(tabFragmentMenuCallback.tabFragment.browserHelper.getWebCreator().getWebView().getOriginalUrl()))
                        tabFragmentMenuCallback.tabFragment.browserHelper.getUrlLoader().reload();
                }
                break;
            case 5:
                // The preference is written even with no callback. Example: with pcMode false,
                // WEB_PC_MODE becomes true and, with a callback, the WebView's current user agent
                // is saved under WEB_USER_AGENT before reloading.
                NetUtils.put(mContext, "WEB_PC_MODE", !pcMode);
                if (menuCallback != null)
                {
                    // This local shadows the field and holds the same inverted value written
                    // above.
                    boolean pcMode = !this.pcMode;
                    TabFragmentMenuCallback tabFragmentMenuCallback = (TabFragmentMenuCallback)menuCallback;
                    if (pcMode)
                        NetUtils.put(tabFragmentMenuCallback.tabFragment.requireContext(), "WEB_USER_AGENT",
                                tabFragmentMenuCallback.tabFragment.browserHelper.getAgentWebSettings().getWebSettings().getUserAgentString());
                    if (!MediaUtils.isEmptyUrl(tabFragmentMenuCallback.tabFragment.browserHelper.getWebCreator().getWebView().getOriginalUrl()))
                    {
                        tabFragmentMenuCallback.tabFragment.browserHelper.getUrlLoader().reload();
                        tabFragmentMenuCallback.tabFragment.browserHelper.getUrlLoader().reload();
                    }
                }
                break;
            case 6:
                if (menuCallback != null) {
                    TabFragmentMenuCallback tabFragmentMenuCallback = (TabFragmentMenuCallback)menuCallback;
                    ((Act_Main)tabFragmentMenuCallback.tabFragment.requireActivity()).shareText(tabFragmentMenuCallback.tabFragment.webView.getUrl(),
                            tabFragmentMenuCallback.tabFragment.webView.getTitle());
                }
                break;
            case 7:
                mContext.startActivity(new Intent(mContext, Act_Setting.class));
                break;
            // Any position outside 0 to 7 only reaches dismiss().
            default:
                break;
        }
        dismiss();
    }

    public Menu_Dialog(Context context) {
        super(context, 0, 0);
        this.mContext = context;
        // mContext must be assigned first, because onCreateContentView() reads it for strings and
        // the layout manager.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        setPopupFadeEnable(true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public View onCreateContentView()
    {
        View rootView = createPopupById(R.layout.menu_dialog);
        // mDismiss and mList are null until bind returns, so listeners and the adapter are set up
        // after it.
        unbinder = ButterKnife.bind(this, rootView);

        mDismiss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onCloseClick();
            }
        });
        // Four columns for eight entries gives two rows.
        mList.setLayoutManager(new GridLayoutManager(mContext, 4));
        menuItems = new ArrayList<>();
        // The add order fixes the switch mapping: 0 new tab, 1 Act_CollList, 2 Act_HistoryList, 3
        // bookmark toggle, 4 refresh, 5 PC mode, 6 share, 7 Act_Setting.
        menuItems.add(new MenuInfo(mContext.getString(R.string.menu_add), R.drawable.ic_new_page));
        menuItems.add(new MenuInfo(mContext.getString(R.string.menu_coll_list), R.drawable.ic_bookmark));
        menuItems.add(new MenuInfo(mContext.getString(R.string.menu_history), R.drawable.ic_history));
        menuItems.add(new MenuInfo(mContext.getString(R.string.menu_coll), R.drawable.ic_unfavourite));
        menuItems.add(new MenuInfo(mContext.getString(R.string.menu_refresh), R.drawable.ic_refresh));
        menuItems.add(new MenuInfo(mContext.getString(R.string.menu_pc), R.drawable.ic_pc_mode));
        menuItems.add(new MenuInfo(mContext.getString(R.string.share), R.drawable.ic_share));
        menuItems.add(new MenuInfo(mContext.getString(R.string.menu_setting), R.drawable.ic_setting));
        menuAdapter = new MenuAdapter(R.layout.adap_menuinfo, menuItems);
        mList.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new MenuItemClickListener(this));
        return rootView;
    }

    @Override
    public Animator onCreateDismissAnimator()
    {
        // The same 100 ms slide by the content view's height as the other popups here.
        ObjectAnimator outAnim =
                ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, new float[] { 0f, getDisplayAnimateView().getHeight() });
        outAnim.setDuration(100L);
        return outAnim;
    }

    @Override
    public Animator onCreateShowAnimator()
    {
        ObjectAnimator inAnim =
                ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, new float[] { getDisplayAnimateView().getHeight(), 0f });
        inAnim.setDuration(100L);
        return inAnim;
    }

    public interface MenuCallback {}
}
