/*
 * Lists the .mp4 and .gif files in the app-named folder under public Downloads, newest first, with
 * size and duration labels. When storage permission is held or not needed, onCreateView calls
 * loadVideos. Otherwise it requests permission, possibly after a rationale dialog wired to
 * PermissionRetryListener, and onRequestPermissionsResult resumes loading on code 123. loadVideos
 * builds MediaInfo entries on an AsyncTask background thread, and then onPostExecute shows either
 * the list or an empty message. setUserVisibleHint forces a rebuild when
 * TabFragment.downloadBadgeCount is 1.
 */
package app.listeners;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class VideoListFragment extends Fragment {
    /**
     * This value is written back to TabFragment.downloadBadgeCount after a refresh.
     */
    public static final int MODE_NONE = 0;
    public VideoListAdapter adapter;
    public TextView emptyText;
    public RecyclerView recycler;
    public ProgressBar progressBar;
    /**
     * Replaced at the start of each loadVideos call, filled by doInBackground, and read in
     * onPostExecute after the fill returns.
     */
    public ArrayList<MediaInfo> videos;

    public final void loadVideos(final File folder) {
        this.videos = new ArrayList<>();
        //noinspection deprecation
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // A null result from listFiles skips both the sort and the loop, which leaves
                // videos empty so the No videos! message shows.
                File[] files = folder.listFiles();
                if (files != null) {
                    System.out.println("Descending order.");
                    // LASTMODIFIED_REVERSE orders files by modification time, newest first.
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                }
                if (files != null) {
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            MediaInfo mediaInfo = new MediaInfo();
                            mediaInfo.title = file.getName();
                            mediaInfo.url = file.getAbsolutePath();
                            long length = file.length();
                            // getActivity is null once the fragment is detached, and the size
                            // label then stays empty instead of throwing.
                            Context ctx = VideoListFragment.this.getActivity();
                            String sizeLabel = "";
                            if (ctx == null) {
                                sizeLabel = "";
                            } else if (length < 1024) {
                                sizeLabel = String.format(ctx.getString(R.string.app_size_b), (double) length);
                            } else if (((double) length) < Math.pow(1024.0d, 2.0d)) {
                                // length / 1024L is long division done before the cast, so 1536
                                // bytes gives 1.0, not 1.5.
                                sizeLabel = String.format(ctx.getString(R.string.app_size_kib), (double) (length / 1024L));
                            } else if (((double) length) < Math.pow(1024.0d, 3.0d)) {
                                // Here the division is done in double, so 5,767,168 bytes gives
                                // 5.5.
                                sizeLabel = String.format(ctx.getString(R.string.app_size_mib), ((double) length) / Math.pow(1024.0d, 2.0d));
                            } else {
                                // Files of 1024^3 bytes or more land here; for example,
                                // 3,221,225,472 bytes gives 3.0.
                                sizeLabel = String.format(ctx.getString(R.string.app_size_gib), ((double) length) / Math.pow(1024.0d, 3.0d));
                            }
                            mediaInfo.sizeLabel = sizeLabel;
                            String path = file.getAbsolutePath();
                            String duration = "";
                            try {
                                // MediaPlayer.create returns null when the file cannot be opened;
                                // getDuration then throws, and the empty catch leaves duration as
                                // an empty string.
                                MediaPlayer mp = MediaPlayer.create(VideoListFragment.this.getActivity(), Uri.parse(path));
                                int durationMs = mp.getDuration();
                                mp.release();
                                // Minutes are total minutes, not capped at 59, and seconds are the
                                // remainder: 125000 ms gives 02:05 and 3725000 ms gives 62:05.
                                duration = String.format("%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes((long) durationMs)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds((long) durationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) durationMs)))});
                            } catch (Exception e) {
                            }
                            // The durationLabel field holds the duration text, and sizeLabel above
                            // holds the size text.
                            mediaInfo.durationLabel = duration;

                            // This filter runs after sizing and probing, so every non-directory
                            // file is opened, but only names ending in .mp4 or .gif
                            // (case-sensitive) are kept.
                            if (file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) {
                                VideoListFragment.this.videos.add(mediaInfo);
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                // Runs on the main thread, so the views can be changed here; an empty or null list
                // falls to the else branch.
                if (videos != null && videos.size() != 0) {
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    adapter = new VideoListAdapter(getActivity(), videos);
                    recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recycler.setAdapter(adapter);
                } else {
                    progressBar.setVisibility(View.GONE);
                    emptyText.setText("No videos!");
                    emptyText.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shows the spinner before the background scan starts, and both onPostExecute
                // branches hide it again.
                progressBar.setVisibility(View.VISIBLE);
            }
        }.execute(new Void[0]);
    }

    /**
     * Builds Downloads/<app_name> from the app_name string resource, which needs the fragment to
     * be attached so getActivity is non-null.
     */
    public String getDownloadFolderPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getActivity().getResources().getString(R.string.app_name)).getAbsolutePath();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.act_my_creation, container, false);
        this.recycler = (RecyclerView) layout.findViewById(R.id.recyclerView);
        this.progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        this.emptyText = (TextView) layout.findViewById(R.id.tvNoDownloadsShowDownloads);
        // Below API 23, storage permission is granted at install time, so the folder is read right
        // away.
        if (Build.VERSION.SDK_INT < 23) {
            loadVideos(new File(getDownloadFolderPath()));
        } else if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadVideos(new File(getDownloadFolderPath()));
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setMessage("Write external storage permission is required.");
            alertBuilder.setTitle("Please grant permission");
            alertBuilder.setPositiveButton("OK", new PermissionRetryListener(this));
            alertBuilder.setNeutralButton("Cancel", null);
            alertBuilder.create().show();
        } else {
            // Otherwise the request is made directly, with the same code 123 that
            // onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted. That case and a denial both
        // show this message, and the check runs before requestCode is examined.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText("Please grant permission. To access your downloaded videos.");
            return;
        }
        // Only code 123 reloads; a grant with any other code does nothing.
        switch (requestCode) {
            case 123:
                loadVideos(new File(getDownloadFolderPath()));
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This check runs on every visibility change, whether isVisibleToUser is true or false.
        if (TabFragment.downloadBadgeCount == 1) {
            // Detaches and re-attaches this fragment so its list is rebuilt
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            // The flag is reset so the refresh runs once per setting of downloadBadgeCount to 1.
            TabFragment.downloadBadgeCount = MODE_NONE;
        }
    }
}
