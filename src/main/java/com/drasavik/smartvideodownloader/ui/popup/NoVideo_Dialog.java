/*
 * Shows a centered popup with a blurred background that sends the page URL it was given as
 * feedback to a server. Tapping the OK view (`r8`) builds an Observable whose `subscribe` calls
 * `submitFeedback`. That method POSTs a form of url, device and version code with OkHttp and
 * passes the trimmed reply text, or an error, to the emitter. The `submitting` flag blocks a
 * second send until an error clears it. On success the views switch to a thank-you state. Views
 * are bound in `onCreateContentView` and unbound in `onDestroy`.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.download.core.BaseActivity;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.net.BaseObserver;
import app.util.MediaUtils;
import app.util.NetUtils;
import app.util.SchedulerTransformer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import razerdp.basepopup.BasePopupWindow;

public class NoVideo_Dialog extends BasePopupWindow {
    /**
     * Cast from the constructor's context; its `lifecycle()` transformer is composed into the
     * feedback stream.
     */
    public BaseActivity activity;
    @BindView(R.id.qn)
    public TextView mCancel;
    @BindView(R.id.ip)
    public ImageView mClose;
    @BindView(R.id.jz)
    public LinearLayout mDown;
    @BindView(R.id.mh)
    public ProgressBar mProgress;
    @BindView(R.id.rn)
    public TextView mTvTip1;
    @BindView(R.id.ro)
    public TextView mTvTip2;
    @BindView(R.id.rp)
    public TextView mTvTitle;
    @BindView(R.id.r8)
    public TextView mok;
    public Unbinder unbinder;
    /**
     * Set when a send starts and cleared only in `onError`. After a success it stays true, and the
     * hidden OK view keeps the send from repeating.
     */
    public boolean submitting;
    /**
     * Page URL from the constructor, sent as the "url" form field and shown in `mTvTip1` after a
     * successful send.
     */
    public String videoUrl;

    public NoVideo_Dialog(Context context, String pageUrl) {
        super(context, 0, 0);
        // Throws `ClassCastException` if the context is not a `BaseActivity`.
        this.activity = (BaseActivity) context;
        this.videoUrl = pageUrl;
        // `onCreateContentView` binds the view fields here, so they are non-null once the
        // constructor returns.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.CENTER);
        setBlurBackgroundEnable(true);
    }

    // Posts the page URL together with the device and app version as feedback.
    public void submitFeedback(final ObservableEmitter<String> emitter) {
        // A new client is built for every submission.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("url", this.videoUrl);
        Request.Builder requestBuilder = new Request.Builder();
        // The fixed address goes through the server setting (svd.server).
        requestBuilder.url(NetUtils.server("http://api.example/feedbackurl"));
        formBuilder.add("device", Build.BRAND + "_" + Build.MODEL);
        formBuilder.add("version", String.valueOf(NetUtils.getVersionCode(getContext())));
        FormBody buildBody = formBuilder.build();
        requestBuilder.method("POST", buildBody);
        Call call = okHttpClient.newCall(requestBuilder.build());
        // `enqueue` returns at once; the callbacks run later on OkHttp's thread and end the stream
        // from there.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                // The `IOException` detail is dropped; the subscriber only sees a generic "error".
                emitter.onError(new Exception("error"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so a non-2xx reply is reported here
                // as an error, like a failed call. The body can be read only once.
                if (!response.isSuccessful()) {
                    response.close();
                    emitter.onError(new Exception("error"));
                    return;
                }
                // The reply body is read, passed through `MediaUtils.bodyText` and trimmed. The
                // subscriber's `onNext` ignores this value and only changes the views.
                emitter.onNext(MediaUtils.bodyText(response.body().string()).trim());
                emitter.onComplete();
            }
        });
    }

    public void onCloseClick() {
        dismiss();
    }

    @OnClick({R.id.qn, R.id.r8})
    public void clickView(View view) {
        int id = view.getId();
        // Cancel dismisses at any time, even while a send is still running.
        if (id == R.id.qn) {
            dismiss();
        } else if (id == R.id.r8 && !this.submitting) {
            this.submitting = true;
            this.mProgress.setVisibility(View.VISIBLE);
            // Exceptions thrown while building or enqueueing the request are caught and printed
            // inside `subscribe`, so they never reach the emitter.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public final void subscribe(ObservableEmitter<String> emitter) {
                    try {
                        NoVideo_Dialog.this.submitFeedback(emitter);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }).compose(SchedulerTransformer.INSTANCE).compose(this.activity.lifecycle()).subscribe(new BaseObserver<Object>(null) {
                @Override
                public void onError(Throwable th) {
                    // Clearing the flag and hiding the progress bar lets the user try again after
                    // a failure.
                    super.onError(th);
                    NoVideo_Dialog.this.submitting = false;
                    NoVideo_Dialog.this.mProgress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onNext(Object str) {
                    // Switches to the thank-you state: it shows the sent URL, hides OK and
                    // `mDown`, and relabels Cancel, which still dismisses.
                    NoVideo_Dialog.this.mTvTitle.setText(R.string.thanks_feed);
                    NoVideo_Dialog.this.mTvTip1.setText(NoVideo_Dialog.this.videoUrl);
                    NoVideo_Dialog.this.mTvTip1.setVisibility(View.VISIBLE);
                    NoVideo_Dialog.this.mTvTip2.setText(R.string.found_video_msg2);
                    NoVideo_Dialog.this.mok.setVisibility(View.GONE);
                    NoVideo_Dialog.this.mDown.setVisibility(View.GONE);
                    NoVideo_Dialog.this.mCancel.setText(R.string.ok);
                    NoVideo_Dialog.this.mProgress.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public View onCreateContentView() {
        // The layout is inflated first; `bind` then fills the `@BindView` fields and wires the
        // `@OnClick` handler for `qn` and `r8`.
        View j = createPopupById(R.layout.novideo_dialog);
        this.unbinder = ButterKnife.bind(this, j);
        // `mClose` is not covered by `@OnClick`, so its listener is set by hand. This needs the
        // field bound above.
        this.mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NoVideo_Dialog.this.onCloseClick();
            }
        });
        return j;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the popup is destroyed before onCreateContentView() ran.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
