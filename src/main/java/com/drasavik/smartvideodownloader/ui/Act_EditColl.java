/*
 * Edits a collection entry's title and url. initData fills the two fields from the launching
 * intent. The top bar's right action posts the edited pair over EventBus as a UrlPair and closes
 * the screen.
 */
package com.drasavik.smartvideodownloader.ui;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.view.Base_TopBar;

import org.greenrobot.eventbus.EventBus;

import app.download.core.BaseActivity;
import app.download.model.UrlPair;

public class Act_EditColl extends BaseActivity {
    @BindView(R.id.f0)
    public EditText mEtAddress;
    @BindView(R.id.f3)
    public EditText mEtName;
    @BindView(R.id.q6)
    public Base_TopBar mToolbar;

    @Override
    public int getLayoutResId() {
        return R.layout.act_editcoll;
    }

    @Override
    public void initData() {
        // INTENT_KEY1 holds the title and INTENT_KEY2 the url, matching the extras that
        // editCollItem in Act_CollList sets.
        String title = getIntent().getStringExtra("INTENT_KEY1");
        String url = getIntent().getStringExtra("INTENT_KEY2");
        this.mEtName.setText(title);
        this.mEtAddress.setText(url);
    }

    @Override
    public void initViews() {
        this.mToolbar.setBaTextListener(new Base_TopBar.TopBarTextListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                String title = Act_EditColl.this.mEtName.getText().toString();
                String url = Act_EditColl.this.mEtAddress.getText().toString();
                // If either field is empty, nothing is posted and the screen stays open.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                    EventBus.getDefault().post(new UrlPair(title, url));
                    Act_EditColl.this.onBackPressed();
                }
            }
        });
    }
}
