/*
 * Shows the image files of the status media folder in a two-column grid; each can be opened, saved
 * to the app's download folder or shared. onCreateView lists the directory synchronously, keeps
 * .jpg, .png and .jpeg files in listing order and hands them to ImageAdapter, or shows an empty
 * message. The adapter keeps its list in a static field that PictureClickListener reads, and
 * shares one confirmation dialog with SaveClickListener. For each row it shows Save or Share
 * depending on whether a copy exists under Downloads/appFolderName/imageFolderName. copyFile makes
 * that copy and asks the media scanner to index it.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class StatusImagesFragment extends Fragment {

    /**
     * Static, and reassigned on every onCreateView.
     */
    public static String statusDirectory;
    public RecyclerView.LayoutManager gridLayoutManager;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ImageAdapter adapter;
    /**
     * Replaced as a whole in onCreateView; the adapter receives this same list object.
     */
    public ArrayList<File> files = new ArrayList();

    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle ins) {
        View view = inflater.inflate(R.layout.fragment_wp, vg, false);
        emptyText = view.findViewById(R.id.tv_no);
        recyclerView = view.findViewById(R.id.pv_recyclerView);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The path is under the root of external storage, not an app-specific directory.
        statusDirectory = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
        File filesPath = new File(statusDirectory);
        ArrayList<File> tempFiles = new ArrayList();
        // listFiles returns null when the path is missing, is not a directory or cannot be read;
        // nothing is added then, and the empty message is shown.
        File[] statusFiles = filesPath.listFiles();

        if (statusFiles != null) {
            for (File file : statusFiles) {
                // The suffix checks are case-sensitive, so photo.JPG is skipped; the contains
                // check keeps a file from being added twice.
                if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".png") || file.getName().endsWith(".jpeg")) && !tempFiles.contains(file)) {
                    tempFiles.add(file);
                }
            }
        }

        files = tempFiles;
        // With no images the adapter stays null, so onResume has nothing to refresh.
        if (tempFiles.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Image !");
        } else {
            adapter = new ImageAdapter(files, getActivity());
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    public void onResume() {
        super.onResume();
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            // Rebinding reruns each row's saved-copy check, so Save/Share reflect copies made
            // while away; the directory itself is not listed again.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Binds each image row: a Glide thumbnail, a tap that opens the picture screen, and either
     * Save or Share depending on whether the downloaded copy exists.
     */
    public static class ImageAdapter extends RecyclerView.Adapter {

        /**
         * Static, so each new adapter overwrites the list that PictureClickListener reads by
         * position.
         */
        public static ArrayList<File> files;
        /**
         * One dialog per adapter; SaveClickListener checks it so that only one save prompt shows
         * at a time.
         */
        public androidx.appcompat.app.AlertDialog dialog;
        public Activity activity;

        public ImageAdapter(ArrayList<File> files, Activity activity) {
            ImageAdapter.files = files;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageAdapter.ImageViewHolder imageViewHolder = (ImageAdapter.ImageViewHolder) holder;
            // A one-element array, because SaveClickListener replaces element 0 when saving.
            File[] fileNew = new File[]{files.get(position)};

            Glide.with(activity).
                    load(fileNew[0].getAbsolutePath()).
                    into(imageViewHolder.thumbnail);

            imageViewHolder.thumbnail.setOnClickListener(new PictureClickListener(this, position));

            String fileName = files.get(position).getName();
            // This is the same path SaveClickListener writes to: a.jpg maps to
            // Downloads/appFolderName/imageFolderName/a.jpg.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Act_Main.appFolderName + "/" + Act_Main.imageFolderName, fileName);
            if (file.exists()) {
                imageViewHolder.saveButton.setVisibility(View.GONE);
                imageViewHolder.shareButton.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.saveButton.setVisibility(View.VISIBLE);
                imageViewHolder.shareButton.setVisibility(View.GONE);
            }

            // Share sends the saved copy, not the status file, and is visible only once that copy
            // exists.
            imageViewHolder.shareButton.setOnClickListener(new ShareClickListener(this, file));
            imageViewHolder.saveButton.setOnClickListener(new SaveClickListener(this, fileNew));
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wp_item_view, parent, false);
            return new ImageAdapter.ImageViewHolder(itemView);
        }

        /**
         * Copies sourceFile to targetFile, creating the parent directories and an empty target first.
         */
        public void copyFile(File sourceFile, File targetFile, Activity activity) throws IOException {
            // mkdirs creates every missing level of the parent path.
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }

            // An empty target is created before the copy; if the copy then fails with an
            // IOException, SaveClickListener deletes it.
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            // Opening the source throws to the caller as is; later exceptions are caught,
            // logged and rethrown once the open channels are closed.
            FileChannel src = (new FileInputStream(sourceFile)).getChannel();

            try {
                FileChannel dst = (new FileOutputStream(targetFile)).getChannel();

                try {
                    // Writes sourceFile.length() bytes from the source into the target, starting at
                    // position 0.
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

        /**
         * Holds the thumbnail and the save and share icons of a wp_item_view row.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView saveButton;
            public ImageView shareButton;

            public ImageViewHolder(View v) {
                super(v);
                thumbnail = v.findViewById(R.id.thumbnail);
                saveButton = v.findViewById(R.id.save);
                shareButton = v.findViewById(R.id.share);
            }
        }

    }
}
