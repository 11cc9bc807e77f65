/*
 * Shows the app's stored VideoInfo records in a list: those with IsCopySuccess true when type is
 * 0, or the rest as a download queue for any other type. type is read from the arguments in
 * onCreate, before onCreateView builds the adapter from it. loadVideos runs loadVideoList inside
 * an Observable that queries greenDAO. For finished records it drops and deletes those whose file
 * or media entry is gone; for queued records it tags each with the running state reported by the
 * host Act_Download's serviceBinder, then hands the list to the adapter and to videoInfos. Row
 * taps come back through the listener classes into the public methods here: a popup of share,
 * rename, source page and remove actions for finished rows, and start or stop for queued ones.
 * Renaming and deleting work on the Movies directory on API 28 and below, and through the media
 * store Uri or the stored path above it.
 */
package com.drasavik.smartvideodownloader.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import app.base.RxPresenter;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfoDao;
import app.list.VideoAdapter;
import app.listeners.DeleteResultCallback;
import app.listeners.FragmentInputCallback;
import app.listeners.FragmentItemChildClickListener;
import app.listeners.FragmentItemClickListener;
import app.listeners.FragmentShareClickListener;
import app.listeners.FragmentRenameClickListener;
import app.listeners.FragmentTutorialClickListener;
import app.listeners.FragmentSourcePageClickListener;
import app.listeners.FragmentRemoveClickListener;
import app.listeners.VideoInfoMapper;
import app.download.model.FlaggedText;
import com.drasavik.smartvideodownloader.ui.popup.Input_Dialog;
import app.util.MediaUtils;
import app.util.NetUtils;
import app.util.SchedulerTransformer;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;

import app.rxlifecycle.android.LifecycleFragment;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

/**
 * 视频下载
 */

public class Xiazai_Frag extends LifecycleFragment {

    /**
     * Running count of checked rows, moved up or down by one in onItemChildClick; when above zero
     * it sets the delete button's background and the activity's right text color. Reloading the
     * list does not reset it.
     */
    public int checkedCount;
    public VideoAdapter adapter;
    /**
     * 0 lists finished records and any other value lists queued ones, but setAllDownloadState and
     * refreshByFileName act only when it is exactly 1.
     */
    public int type;
    /**
     * Created on first use and then reused; its callback is replaced on every showRenameDialog so
     * it carries the current row position.
     */
    public Input_Dialog renameDialog;
    public Unbinder unbinder;
    /**
     * The last list delivered by loadVideos; it stays null until the first load emits, and
     * setAllDownloadState walks this list rather than the adapter data.
     */
    public ArrayList<VideoInfo> videoInfos;

    @BindView(R.id.na)
    public RecyclerView mRecView;
    @BindView(R.id.qt)
    public TextView mTvDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments type keeps its default of 0, so the finished list is shown.
            type = arguments.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xiazai_frag, container, false);
        unbinder = ButterKnife.bind(this, view);

        this.mRecView.setLayoutManager(new LinearLayoutManager(requireActivity(),
                LinearLayoutManager.VERTICAL, false));
        // Both branches build the same adapter and differ in the isDownloaded flag; the queued
        // list also turns off change animations, so notifyItemChanged redraws a row in place
        // without a cross-fade.
        if (type == 0) {
            adapter = new VideoAdapter(R.layout.adap_down_list, null);
            adapter.isDownloaded = true;
            this.mRecView.setAdapter(adapter);
        } else {
            adapter = new VideoAdapter(R.layout.adap_down_list, null);
            adapter.isDownloaded = false;
            this.mRecView.setAdapter(adapter);
            ((SimpleItemAnimator) this.mRecView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        adapter.setEmptyView(R.layout.down_list_empty);
        FrameLayout emptyView = adapter.getEmptyLayout();
        // The empty layout's button is wired to FragmentTutorialClickListener for this fragment.
        emptyView.findViewById(R.id.h9).setOnClickListener(new FragmentTutorialClickListener(this));

        // The load is asynchronous, so the adapter starts empty and shows the empty view until the
        // list arrives.
        loadVideos(type == 0);
        adapter.setOnItemChildClickListener(new FragmentItemChildClickListener(this));
        adapter.setOnItemClickListener(new FragmentItemClickListener(this));

        return view;
    }

    /**
     * Runs loadVideoList through SchedulerTransformer.INSTANCE, bound to this fragment's lifecycle
     * through lifecycle(). A throw while loading is only printed, so nothing reaches onNext and the shown
     * list stays as it was.
     */
    public final void loadVideos(final boolean downloaded) {
        Observable.create(new ObservableOnSubscribe<ArrayList<VideoInfo>>() {

            @Override
            public final void subscribe(ObservableEmitter<ArrayList<VideoInfo>> emitter) {
                try {
                    loadVideoList(downloaded, emitter);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).compose(SchedulerTransformer.INSTANCE).compose(lifecycle()).subscribe(new RxPresenter<ArrayList<VideoInfo>>(null, false) {

            @Override
            public void onSuccess(ArrayList<VideoInfo> videoInfos) {
                // Every row of a freshly loaded list starts unchecked.
                for(VideoInfo videoInfo: videoInfos){
                    videoInfo.setChecked(false);
                }
                Xiazai_Frag.this.videoInfos = videoInfos;
                if (adapter != null) {
                    adapter.setNewInstance(videoInfos);
                }
            }
        });
    }

    /**
     * Queries records whose IsCopySuccess equals downloaded, newest DownloadTime first, and emits
     * exactly one filtered list followed by onComplete. Any throw skips both, and loadVideos only
     * prints it.
     */
    public void loadVideoList(boolean downloaded, ObservableEmitter<ArrayList<VideoInfo>> emitter) throws RemoteException, InterruptedException {

        ArrayList<VideoInfo> videoInfos = (ArrayList<VideoInfo>) Base_App.getInstance()
                .getDaoSession().getVideoInfoDao().queryBuilder().where(VideoInfoDao.Properties.IsCopySuccess.eq(downloaded))
                .orderDesc(VideoInfoDao.Properties.DownloadTime)
                .list();
        if (!downloaded) {
            // 等待下载服务连接
            while (((Act_Download) requireActivity()).serviceBinder == null) {
                // Polls every 100 ms. requireActivity throws IllegalStateException once the
                // fragment is detached, which ends the wait through the catch in loadVideos.
                Thread.sleep(100);
            }
            if (NetUtils.getBoolean(Base_App.getInstance(), "DOANLOAD_WIFI", false)) {
                NetUtils.isWifiConnected(Base_App.getInstance());
            }

            ArrayList<VideoInfo> data = new ArrayList<>();
            for (VideoInfo videoInfo : videoInfos) {
                // Every queued record is kept, and setStartDownload mirrors whether the service
                // reports it as downloading right now.
                boolean contains = ((Act_Download) requireActivity()).serviceBinder.isDownloading(videoInfo);
                if (contains) {
                    videoInfo.setStartDownload(true);
                } else {
                    videoInfo.setStartDownload(false);
                }
                data.add(videoInfo);
            }

            emitter.onNext(data);
        } else {

            ArrayList<VideoInfo> data = new ArrayList<>();
            for (VideoInfo videoInfo : videoInfos) {
                // Example on API 28 and below: fileName "clip" and type "mp4" are looked up as
                // <app Movies dir>/clip.mp4. When that file is missing, the record is deleted from
                // the database and left out of the list.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    File saveDirectory = requireActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    File saveFile = new File(saveDirectory, videoInfo.getFileName() + "." + videoInfo.getType());
                    if (saveFile.exists()) {
                        data.add(videoInfo);
                    } else {
                        Base_App.getInstance().getDaoSession().getVideoInfoDao().delete(videoInfo);
                    }
                } else {
                    // Newer APIs keep the record when MediaUtils.queryVideo returns non-null for the display name.
                    // Otherwise it is kept only if a path is stored, and deleted when the path is
                    // empty.
                    if (MediaUtils.queryVideo(Base_App.getInstance().getContentResolver(), videoInfo.getFileName() + "." + videoInfo.getType()) != null) {
                        data.add(videoInfo);
                    } else {
                        if (TextUtils.isEmpty(videoInfo.getPath())) {
                            Base_App.getInstance().getDaoSession().getVideoInfoDao().delete(videoInfo);
                        } else {
                            data.add(videoInfo);
                        }
                    }
                }
            }

            emitter.onNext(data);
        }
        // Called after the single onNext on both branches.
        emitter.onComplete();
    }

    /**
     * For the R.id.it child, a finished list opens a menu at the tapped view's screen position,
     * while a queued list removes the row and stops its download. For the R.id.cx child, the
     * checked count is adjusted.
     */
    public void onItemChildClick(final View view, final int position) {
        if (view.getId() == R.id.it) {
            if (type == 0) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                QuickPopupBuilder builder = QuickPopupBuilder.with(this);
                builder.contentView(R.layout.xiazai_menu_popup);

                QuickPopupConfig config = new QuickPopupConfig();
                // Each action listener gets the row position; the true argument dismisses the
                // popup when the action is tapped.
                config.withClick(R.id.rg, new FragmentShareClickListener(this, position), true);
                config.withClick(R.id.rb, new FragmentRenameClickListener(this, position), true);
                config.withClick(R.id.r9, new FragmentSourcePageClickListener(this, position), true);
                config.withClick(R.id.qt, new FragmentRemoveClickListener(this, position), true);

                config.backgroundColor(Color.TRANSPARENT);
                config.backpressEnable(true);

                config.gravity(Gravity.START);
                AnimationHelper.AnimationBuilder animation = AnimationHelper.asAnimation();
                ScaleConfig translation = new ScaleConfig();

                // The menu scales out from the top right toward the bottom left, and the dismiss
                // animation reverses that direction.
                translation.from(Direction.RIGHT, Direction.TOP);
                translation.to(Direction.LEFT, Direction.BOTTOM);
                animation.withScale(translation);
                config.withShowAnimation(animation.toShow());

                animation = AnimationHelper.asAnimation();
                translation = new ScaleConfig();
                translation.from(Direction.LEFT, Direction.BOTTOM);
                translation.to(Direction.RIGHT, Direction.TOP);
                animation.withScale(translation);
                config.withDismissAnimation(animation.toDismiss());
                builder.config(config);

                builder.show(location[0], location[1]);

            } else {
                // The row leaves the adapter before the service is told to stop, so a
                // RemoteException still leaves the row removed.
                VideoInfo removeVideo = adapter.getData().get(position);
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();

                try {
                    ((Act_Download) requireActivity()).serviceBinder.stopDownload(removeVideo, true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (view.getId() == R.id.cx) {
            // Counts up when the item reads as checked and down otherwise. For example, checking
            // two rows gives 2, and unchecking both returns it to 0, which restores the plain
            // background.
            if (adapter.getData().get(position).isChecked()) {
                checkedCount += 1;
            } else {
                checkedCount -= 1;
            }

            if (checkedCount > 0) {
                ((Act_Download) requireActivity()).updateRightTextColor(true);
                mTvDelete.setBackgroundResource(R.drawable.do12);
            } else {
                ((Act_Download) requireActivity()).updateRightTextColor(false);
                mTvDelete.setBackgroundResource(R.drawable.di);
            }
            videoInfos.size();
        }
    }

    /**
     * Does nothing on the finished list. On the queued list, a failed record is started again, a
     * running one is stopped with false, and an idle one is started. The startDownload flag is set
     * to match before the service call.
     */
    public void onDownloadItemClick(BaseQuickAdapter<?, ?> adapter, int position) {
        if (type == 0) {
            VideoInfo videoInfo = videoInfos.get(position);
            return;
        }
        try {
            VideoInfo downloadInfo = this.adapter.getData().get(position);
            if (downloadInfo.getIsDownloadFailed()) {
                ((Act_Download) requireActivity()).serviceBinder.startDownload(this.adapter.getData().get(position));
            } else {
                boolean contains = ((Act_Download) requireActivity()).serviceBinder.isDownloading(downloadInfo);
                if (contains) {
                    downloadInfo.setStartDownload(false);
                    ((Act_Download) requireActivity()).serviceBinder.stopDownload(downloadInfo, false);
                } else {
                    downloadInfo.setStartDownload(true);
                    ((Act_Download) requireActivity()).serviceBinder.startDownload(this.adapter.getData().get(position));
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Uses the adapter parameter rather than the field, and still redraws the row when a
        // RemoteException cut the service call short.
        adapter.notifyItemRangeChanged(position, 1);
    }

    public void openTutorial() {
        Intent intent = new Intent(requireActivity(), Act_Jiaocheng.class);
        startActivity(intent);
    }

    /**
     * 分享视频
     */
    public void shareVideo(int position) {
        VideoInfo videoInfo = adapter.getData().get(position);
        Context context = requireContext();
        // The stored Uri wins when present; otherwise the file path is parsed as one.
        Uri videoUri = Uri.parse(TextUtils.isEmpty(videoInfo.getUri()) ? videoInfo.getPath() : videoInfo.getUri());
        // A plain file path has no scheme: it is shared as the FileProvider's content Uri.
        if (videoUri.getScheme() == null) {
            videoUri = MediaUtils.uriOf(context, new File(videoUri.toString()));
        }
        String title = getString(R.string.share);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        intent.setType("video/*");
        Intent chooser = Intent.createChooser(intent, title);
        // The chooser is started only when some activity can handle the send intent; otherwise the
        // tap does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooser);
        }
    }

    public void showRenameDialog(int position) {
        if (renameDialog == null) {
            renameDialog = new Input_Dialog(requireContext());
        }
        // The text entered in the dialog goes to FragmentInputCallback together with this row
        // position.
        renameDialog.sendCallback = new FragmentInputCallback(this, position);
        // The field starts with the current name, which has no extension.
        renameDialog.mEdInput.setText(adapter.getData().get(position).getFileName());
        renameDialog.showPopupWindow();
    }

    /**
     * The row leaves the adapter at once, while the record is mapped through VideoInfoMapper and
     * the result goes to DeleteResultCallback under this fragment's lifecycle.
     */
    public void deleteItem(int position) {
        VideoInfo videoInfo = adapter.getData().get(position);
        Observable.just(videoInfo).map(new VideoInfoMapper(this, videoInfo)).compose(SchedulerTransformer.INSTANCE).compose(lifecycle()).subscribe(new DeleteResultCallback(this, null, true));
        adapter.removeAt(position);
    }

    /**
     * Removes the database record first. videoInfo's Uri only picks the branch: an empty Uri
     * deletes the Movies file, otherwise the media row at originVideoInfo's Uri is deleted. Both
     * branches return an empty string.
     */
    public String deleteVideo(VideoInfo videoInfo, VideoInfo originVideoInfo) {
        Base_App.getInstance().getDaoSession().getVideoInfoDao().delete(originVideoInfo);

        if (TextUtils.isEmpty(videoInfo.getUri())) {
            File saveDirectory = requireActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            File saveFile = new File(saveDirectory, originVideoInfo.getFileName() + "." + originVideoInfo.getType());
            saveFile.delete();
            return "";
        }
        Base_App.getInstance().getContentResolver().delete(Uri.parse(originVideoInfo.getUri()), null, null);
        return "";
    }

    public String renameVideo(String name, VideoInfo videoInfo, VideoInfo originVideoInfo) {

        // On API 28 and below the file is renamed in the Movies directory. Then either the stored
        // path is updated, or, when a Uri exists, the media row is updated from the renamed file
        // through MediaUtils.videoValues.
        if (Build.VERSION.SDK_INT <= 28) {

            File saveDirectory = requireActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            File saveFile = new File(saveDirectory, originVideoInfo.getFileName() + "." + originVideoInfo.getType());

            int copyNumber = 0;
            String newName = name;
            File renameFile = new File(requireActivity()
                    .getExternalFilesDir(Environment.DIRECTORY_MOVIES), newName + "." + originVideoInfo.getType());
            // 文件名已存在时追加序号
            while (renameFile.exists()) {
                // The suffix is always built from the original name. For example, if clip.mp4 and
                // clip(1).mp4 both exist, the loop ends with newName "clip(2)".
                newName = name + "(" + ++copyNumber + ")";
                renameFile = new File(requireActivity()
                        .getExternalFilesDir(Environment.DIRECTORY_MOVIES),  newName + "." + originVideoInfo.getType());
            }
            saveFile.renameTo(renameFile);
            // A failed rename (a name with a path separator, say) keeps the file and its record.
            if (!renameFile.exists()) {
                return "";
            }


            // Without a stored Uri the record's path follows the renamed file; with a Uri, the
            // media row is refreshed from that file.
            if (TextUtils.isEmpty(originVideoInfo.getUri())) {
                originVideoInfo.setPath(renameFile.getAbsolutePath());
            } else {
                Uri uri = Uri.parse(originVideoInfo.getUri());
                ContentValues mediaContent = MediaUtils.videoValues(renameFile, System.currentTimeMillis());
                Base_App.getInstance().getContentResolver().update(uri, mediaContent, null, null);
            }
            originVideoInfo.setFileName(newName);
            // The record is saved with the new name and then refreshed from the database.
            Base_App.getInstance().getDaoSession().getVideoInfoDao().save(originVideoInfo);
            Base_App.getInstance().getDaoSession().getVideoInfoDao().refresh(originVideoInfo);
            saveFile.delete();
            return "";
        }


        // Above API 28, a record without a Uri still takes the file-system route, and its path is
        // always set to the renamed file.
        if (TextUtils.isEmpty(videoInfo.getUri())) {
            File saveDirectory = requireActivity().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            File saveFile = new File(saveDirectory, originVideoInfo.getFileName() + "." + originVideoInfo.getType());


            int copyNumber = 0;
            String baseName = name;
            File renameFile = new File(requireActivity()
                    .getExternalFilesDir(Environment.DIRECTORY_MOVIES),  baseName + "." + originVideoInfo.getType());
            while (renameFile.exists()) {
                baseName = name + "(" + ++copyNumber + ")";
                renameFile = new File(requireActivity()
                        .getExternalFilesDir(Environment.DIRECTORY_MOVIES), baseName + "." + originVideoInfo.getType());
            }
            saveFile.renameTo(renameFile);
            // A failed rename (a name with a path separator, say) keeps the file and its record.
            if (!renameFile.exists()) {
                return "";
            }


            originVideoInfo.setPath(renameFile.getAbsolutePath());
            originVideoInfo.setFileName(baseName);
            Base_App.getInstance().getDaoSession().getVideoInfoDao().save(originVideoInfo);
            Base_App.getInstance().getDaoSession().getVideoInfoDao().refresh(originVideoInfo);
            saveFile.delete();
            return "";
        } else {
            // With a Uri, free names are probed through MediaUtils.queryVideo instead of the file system. Only the
            // media row's mime type, display name and date taken change, and this branch does not
            // save the record.
            int copyNumber = 0;
            String baseName = name;
            // A name counts as taken while queryVideo finds an entry for it, so "clip" may become
            // "clip(1)" the same way as in the file branch.
            Uri uri = MediaUtils.queryVideo(Base_App.getInstance().getContentResolver(),
                    baseName + "." + videoInfo.getType());
            while (uri != null) {
                baseName = name + "(" + ++copyNumber + ")";
                uri = MediaUtils.queryVideo(Base_App.getInstance().getContentResolver(),
                        baseName + "." + videoInfo.getType());
            }
            originVideoInfo.setFileName(baseName);

            uri = Uri.parse(originVideoInfo.getUri());
            ContentValues mediaContent = new ContentValues();
            mediaContent.put("mime_type", "video/mp4");
            // The display name joins the chosen baseName with the record's type.
            mediaContent.put("_display_name", originVideoInfo.getFileName() + "." + originVideoInfo.getType());
            mediaContent.put("datetaken", System.currentTimeMillis());
            Base_App.getInstance().getContentResolver().update(uri, mediaContent, null, null);
            return "";
        }
    }

    /**
     * Posts the row's source page URL wrapped in a FlaggedText with true, then leaves through the
     * activity's back handling.
     */
    public void openSourcePage(int pos) {
        EventBus.getDefault().post(new FlaggedText(adapter.getData().get(pos).getSourcePageUrl(), true));
        requireActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 redraws the list, and only the finished one.
        if (requestCode == 1) {
            if (type == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With true, every listed record not yet running is started; with false, every running one is
     * stopped without the removal flag. A RemoteException skips only that record, and the list is
     * redrawn once at the end.
     */
    public void setAllDownloadState(boolean checkMode) {
        if (type == 1) {
            if (NetUtils.getBoolean(Base_App.getInstance(), "DOANLOAD_WIFI", false)) {
                NetUtils.isWifiConnected(Base_App.getInstance());
            }

            for (VideoInfo videoInfo : videoInfos) {

                if (checkMode) {
                    try {
                        boolean contains = ((Act_Download) requireActivity()).serviceBinder.isDownloading(videoInfo);
                        if (!contains) {
                            videoInfo.setStartDownload(true);
                            ((Act_Download) requireActivity()).serviceBinder.startDownload(videoInfo);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        boolean contains = ((Act_Download) requireActivity()).serviceBinder.isDownloading(videoInfo);
                        if (contains) {
                            videoInfo.setStartDownload(false);
                            ((Act_Download) requireActivity()).serviceBinder.stopDownload(videoInfo, false);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the first row with a matching file name, then stops. Does nothing for type other
     * than 1 or before the view exists.
     */
    public void refreshByFileName(String fileName) {
        // The loop stops at the first match, so later rows with the same name are not redrawn.
        if (type == 1 && adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                VideoInfo info = adapter.getItem(i);
                if (TextUtils.equals(info.getFileName(), fileName)) {
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }
}
