/*
 * Bottom popup with a RecyclerView of selectable videos and a download button. On API 23 and
 * above, pressing the button asks for write-storage permission through RxPermissions before the
 * checked videos are queued with the main activity's download service. Below API 23, it queues
 * them at once. The listener objects (ActionClickListener, ResultCallback, DialogClickListener,
 * ChoiceCallback) are each handed this popup, and onActionClick, onResult, onConfirm and
 * onAccepted forward to the matching step. A refusal while showing opens an explanation dialog
 * whose OK asks again. downloadVideos() always ends by dismissing.
 */
package com.drasavik.smartvideodownloader.ui.popup;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;
import com.drasavik.smartvideodownloader.ui.TabFragmentDownloadCallback;

import java.util.ArrayList;
import java.util.List;

import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.internal.functions.Functions;

import app.download.core.BaseActivity;
import app.list.SelectableVideoAdapter;
import app.ui.popup.download.ActionClickListener;
import app.ui.popup.download.ChoiceCallback;
import app.ui.popup.download.DialogClickListener;
import app.ui.popup.download.ResultCallback;
import app.util.MediaUtils;

import razerdp.basepopup.BasePopupWindow;

public class DownloadList_Dialog2 extends BasePopupWindow
{
    public Unbinder unbinder;
    @BindView(R.id.jz)
    public LinearLayout mDownloadBt;
    @BindView(R.id.na)
    public RecyclerView mList;
    /**
     * When set, this must be a TabFragmentDownloadCallback, because downloadVideos() casts it to
     * reach the tab fragment. When null, the download button only closes the popup.
     */
    public DownloadCallback downloadCallback;
    /**
     * The list offered for download. onDownloadClick() reads this field, not the adapter's data,
     * and downloadVideos() keeps only its checked entries.
     */
    public List<VideoInfo> videos;
    public SelectableVideoAdapter adapter;

    public void onDownloadClick()
    {
        List<VideoInfo> models = videos;
        boolean needRequest = false;
        // Runtime permission requests exist from API 23 (M). Older versions download straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            needRequest = true;
        if (needRequest)
        {
            // Storage access is asked for before the download starts
            RxPermissions permissionHelper = new RxPermissions((BaseActivity)getContext());
            // The popup's context must be a BaseActivity, or the cast above throws. RxPermissions
            // emits one Boolean, true only when every listed permission is granted. Errors go to
            // RxJava's missing-error handler.
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionHelper.request(permissions)
            .subscribe(new ResultCallback(this, models), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        } else
            downloadVideos(models);
    }

    public void requestWritePermission(List models)
    {
        boolean needRequest = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            needRequest = true;
        if (needRequest)
        {
            RxPermissions permissionHelper = new RxPermissions((BaseActivity)getContext());
            // Here the answer goes to ChoiceCallback instead of ResultCallback. Below API 23 this
            // method does nothing.
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionHelper.request(permissions)
            .subscribe(new ChoiceCallback(this, models), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
    }

    /**
     * result is unboxed, so a null Boolean throws NullPointerException. A refusal shows the
     * explanation dialog only while isShowing() is true, and its OK button hands the same list to
     * DialogClickListener.
     */
    public void onPermissionResult(List models, Boolean result)
    {
        if (result.booleanValue())
            downloadVideos(models);
        else if (isShowing())
        {
            AlertDialog.Builder mDialog =
                    new AlertDialog.Builder(getContext());
            mDialog.setTitle(R.string.permiss_title)
                    .setMessage(R.string.permiss_message)
                    .setPositiveButton(R.string.ok, new DialogClickListener(this, models))
                    .setNegativeButton(R.string.cancel, null).create()
                    .show();
        }
    }

    public DownloadList_Dialog2(Context context) {
        super(context, 0, 0);
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        // Unlike the other popups here, this one blurs the background instead of fading in.
        setBlurBackgroundEnable(true);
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
        View rootView = createPopupById(R.layout.down_list_dialog2);
        unbinder = ButterKnife.bind(this, rootView);

        // mList and mDownloadBt are null until bind returns, so setup comes after it. The adapter
        // is created without a data list.
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectableVideoAdapter(R.layout.adap_videoinfo2, null);
        mList.setAdapter(adapter);
        mDownloadBt.setOnClickListener(new ActionClickListener(this));

        return rootView;
    }

    public final void downloadVideos(List<VideoInfo> models)
    {
        // With no callback nothing is queued, but dismiss() below still closes the popup.
        if (downloadCallback != null)
        {
            List<VideoInfo> videoInfos = new ArrayList<>();
            // Only checked entries go to the service: of three videos with only the second
            // checked, a one-element list is queued. models must not be null here.
            for (VideoInfo model : models)
            {
                if (model.isChecked())
                    videoInfos.add(model);
            }
            // requireActivity() throws if the fragment is detached, and the activity must be an
            // Act_Main to reach downloadService.
            TabFragment tabFragment = ((TabFragmentDownloadCallback)downloadCallback).tabFragment;
            // A RemoteException shows as a failed download; onDownloadsAdded runs only once the downloads
            // were queued.
            try {
                ((Act_Main)tabFragment.requireActivity()).downloadService.addDownloads(videoInfos);
                tabFragment.onDownloadsAdded();
            } catch (RemoteException ex) {
                ex.printStackTrace();
                MediaUtils.showToast(Base_App.getInstance().getString(R.string.download_failed));
            }
        }
        dismiss();
    }

    @Override
    public Animator onCreateDismissAnimator()
    {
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

    /** The download button (ActionClickListener). */
    public void onActionClick()
    {
        onDownloadClick();
    }

    /** The permission answer (ResultCallback). */
    public void onResult(List models, Boolean result)
    {
        onPermissionResult(models, result);
    }

    /** OK in the explanation dialog (DialogClickListener). */
    public void onConfirm(List models)
    {
        requestWritePermission(models);
    }

    /** The permission granted after the explanation (ChoiceCallback). */
    public void onAccepted(List models)
    {
        downloadVideos(models);
    }

    public interface DownloadCallback {}
}
