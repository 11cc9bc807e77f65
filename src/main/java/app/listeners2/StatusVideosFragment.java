/*
 * Lists .mp4 and .gif files from the status media folder, newest first, in a two-column grid.
 * onCreateView shows a progress bar and starts LoadVideosTask. The task's background step rebuilds
 * the videos list; its onPostExecute, back on the main thread, either attaches a new VideoAdapter
 * or shows an empty message. VideoAdapter shows Save or Share for each row depending on whether
 * the saved .mp4 exists under Downloads/appFolderName, and passes taps to the thumbnail, share and
 * save listeners. onResume only rebinds rows, so the Save/Share choice follows copies made in the
 * meantime.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FilenameUtils;

import app.util.AdViewUtils;

public class StatusVideosFragment extends Fragment {

    public androidx.appcompat.app.AlertDialog dialog;
    public RecyclerView.LayoutManager gridLayoutManager;
    public static String statusDirectory;
    /**
     * Reassigned by LoadVideosTask on its background thread and read afterwards in onPostExecute.
     */
    public ArrayList<VideoEntry> videos = new ArrayList();
    public VideoAdapter adapter;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public TextView emptyText;

    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle ins) {
        View view = inflater.inflate(R.layout.fragment_wp, vg, false);
        emptyText = view.findViewById(R.id.tv_no);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.pv_recyclerView);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Stays visible until LoadVideosTask.onPostExecute hides it.
        progressBar.setVisibility(View.VISIBLE);

        // A new task starts on every onCreateView; AsyncTask.execute queues it on the serial
        // background executor.
        new LoadVideosTask().execute(new Void[0]);

        return view;
    }

    public void onResume() {
        super.onResume();
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * An inner class, so each adapter can reach its fragment, which the fragment field also
     * stores.
     */
    public class VideoAdapter extends RecyclerView.Adapter {
        public ArrayList<VideoEntry> videos;
        public Activity activity;
        public StatusVideosFragment fragment = StatusVideosFragment.this;
        /** Told by SaveVideoClickListener after a successful save. */
        public VideoAdapter callback = this;

        /** Refreshes the grid, so the saved row shows Share instead of Save. */
        public void onSaved() {
            notifyDataSetChanged();
        }

        public VideoAdapter(ArrayList<VideoEntry> videos, Activity activity) {
            this.videos = videos;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoAdapter.VideoViewHolder videoViewHolder = (VideoAdapter.VideoViewHolder) holder;
            // A one-element array holding the status file, handed to SaveVideoClickListener as the
            // copy source.
            File[] files = new File[]{new File(videos.get(position).url)};
            String fileName = AdViewUtils.buildString(new StringBuilder(), videos.get(position).name, ".mp4");
            // There is no image subfolder here: a status named clip.mp4 has entry name clip, and
            // the check looks in Downloads/appFolderName for the name built from clip and ".mp4".
            File savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Act_Main.appFolderName, fileName);
            if (savedFile.exists()) {
                videoViewHolder.saveButton.setVisibility(View.GONE);
                videoViewHolder.shareButton.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.saveButton.setVisibility(View.VISIBLE);
                videoViewHolder.shareButton.setVisibility(View.GONE);
            }

            // Glide loads the thumbnail from the file itself and shows ic_photo until it is ready.
            Glide.with(activity).load(new File(videos.get(position).url)).placeholder(R.drawable.ic_photo).into(videoViewHolder.thumbnail);

            videoViewHolder.nameText.setText(videos.get(position).name);
            videoViewHolder.thumbnail.setOnClickListener(new VideoThumbnailClickListener(this, position));
            // Share targets the saved copy in Downloads and is visible only when that copy exists.
            videoViewHolder.shareButton.setOnClickListener(new VideoShareClickListener(this, savedFile));
            videoViewHolder.saveButton.setOnClickListener(new SaveVideoClickListener(this, files));
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_item_video, parent, false);
            return new VideoAdapter.VideoViewHolder(itemView);
        }

        /**
         * Same copy as the image adapter: parents and target are created first, and only opening
         * the source can throw to the caller unprinted; later failures are printed, then thrown too.
         */
        public void copyFile(File sourceFile, File targetFile, Activity activity) throws IOException {
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }

            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            FileChannel src = (new FileInputStream(sourceFile)).getChannel();

            try {
                FileChannel dst = (new FileOutputStream(targetFile)).getChannel();

                try {
                    dst.transferFrom(src, 0L, sourceFile.length());
                    // let the media scanner pick up the copied file
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(Uri.fromFile(targetFile));
                    activity.sendBroadcast(scanIntent);
                    if (src != null) {
                        src.close();
                    }

                    dst.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    dst.close();
                    throw e;
                }
            } catch (Exception e) {
                e.printStackTrace();
                src.close();
                throw e;
            }

        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView saveButton;
            public ImageView shareButton;
            public TextView nameText;

            public VideoViewHolder(View v) {
                super(v);
                thumbnail = v.findViewById(R.id.thumbnail);
                saveButton = v.findViewById(R.id.save);
                shareButton = v.findViewById(R.id.share);
                nameText = v.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Loads the video list off the main thread, then builds the grid on it; the private
     * constructor lets only the enclosing fragment create it.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        private LoadVideosTask() {
        }

        protected Void doInBackground(Void... params) {
            // The same directory string the image fragment uses, set again here on the background
            // thread.
            statusDirectory = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
            File directory = new File(statusDirectory);
            // A fresh list on each run, so an earlier adapter keeps its own list object.
            videos = new ArrayList();
            File[] filesExplored = directory.listFiles();
            if (filesExplored != null) {
                // Sorting comes before filtering, so the kept videos stay newest first.
                Arrays.sort(filesExplored, new FileDateComparator(this));
            }

            if (filesExplored != null) {
                File[] files = filesExplored;
                for (File file : files) {
                    if (!file.isDirectory()) {
                        VideoEntry entry = new VideoEntry();
                        // removeExtension drops only the last extension, so a.b.mp4 becomes a.b.
                        entry.name = FilenameUtils.removeExtension(file.getName());
                        entry.url = file.getAbsolutePath();
                        // The suffix test is case-sensitive; every other file, images included, is
                        // skipped.
                        if (file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) {
                            videos.add(entry);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void files) {
            super.onPostExecute(files);
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // An empty or missing folder gives size 0 and takes the else branch.
            if (videos != null && videos.size() != 0) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new VideoAdapter(videos, getActivity());
                // A new two-column manager replaces the one set in onCreateView.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                recyclerView.setAdapter(adapter);
            } else {
                emptyText.setText("No videos!");
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
