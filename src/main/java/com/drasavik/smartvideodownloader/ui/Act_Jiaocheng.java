/*
 * Runs a four-page walkthrough in a ViewPager with previous, next and close controls. initData
 * builds the pages, two with text and two with an empty string. It also adds a page listener that
 * hides previous on the first page and relabels next on the last. clickView moves one page at a
 * time with animation, and next on the last page or close leaves the screen through onBackPressed.
 */
package com.drasavik.smartvideodownloader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.JiaochengInfo;

import java.util.ArrayList;

import app.download.core.BaseActivity;
import app.list.JiaochengPagerAdapter;

public class Act_Jiaocheng extends BaseActivity {

    @BindView(R.id.r7)
    public TextView mNextView;

    @BindView(R.id.j6)
    public ImageView mIvpre;

    @BindView(R.id.s7)
    public ViewPager mPagerView;

    public JiaochengPagerAdapter adapter;
    public FirebaseAnalytics firebaseAnalytics;


    @Override
    public int getLayoutResId() {
        return R.layout.act_jiaocheng;
    }

    @Override
    public void initData() {
        // Pages appear in the order of this list, so with four entries the last index is 3.
        ArrayList<JiaochengInfo> jiaochengInfos = new ArrayList<>();
        jiaochengInfos.add(new JiaochengInfo("", R.drawable.image_1));
        jiaochengInfos.add(new JiaochengInfo(getString(R.string.jiaocheng_2), R.drawable.image_2));
        jiaochengInfos.add(new JiaochengInfo(getString(R.string.jiaocheng_3), R.drawable.image_3));
        jiaochengInfos.add(new JiaochengInfo("", R.drawable.image_4));
        adapter = new JiaochengPagerAdapter(this, jiaochengInfos);
        mPagerView.setAdapter(adapter);
        mPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Previous shows on every page but the first.
                mIvpre.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                // getCount() - 1 is taken as the last page index. On that page the label changes to the
                // success text.
                if (position == adapter.getCount() - 1) {
                    mNextView.setText(R.string.success);
                } else {
                    mNextView.setText(R.string.next);
                }
            }
        });
    }

    @Override
    public void initViews() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("vd_JiaochengActivity", bundle);
    }

    @OnClick({R.id.j6, R.id.r7, R.id.ic_close})
    public void clickView(View clickView) {
        switch (clickView.getId()) {
            case R.id.j6:
                // Previous stops at page 0; true animates the scroll.
                int currentPostion = mPagerView.getCurrentItem();
                if (currentPostion > 0) {
                    mPagerView.setCurrentItem(currentPostion - 1, true);
                }
                break;
            case R.id.r7:
                int currentItem = mPagerView.getCurrentItem();
                // Next advances while the index is below getCount() - 1. With four pages, a click
                // on page 3 closes the screen instead of moving.
                if (currentItem < adapter.getCount() - 1) {
                    mPagerView.setCurrentItem(currentItem + 1, true);
                } else {
                    onBackPressed();
                }

                break;
            case R.id.ic_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Defers to the default back handling, which finishes the activity.
        super.onBackPressed();

    }
}
