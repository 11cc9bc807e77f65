/*
 * Shows the images saved in the app's image folder under public Downloads as a two-column grid.
 * onCreateView reads the folder once, orders it with NewestFirstComparator, keeps .jpg, .png and
 * .jpeg names and hands that list to ImageAdapter. If nothing qualifies, it shows an empty message
 * and sets no adapter. ImageAdapter loads each thumbnail with Glide and attaches click and menu
 * listeners for each position.
 */
package app.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageListFragment extends Fragment {
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recycler;
    /**
     * Starts empty and is replaced by the filtered list each time onCreateView runs.
     */
    public ArrayList<File> files = new ArrayList<>();
    public TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_wp, container, false);
        this.emptyText = (TextView) layout.findViewById(R.id.tv_no);
        this.recycler = (RecyclerView) layout.findViewById(R.id.pv_recyclerView);
        this.layoutManager = new GridLayoutManager(getActivity(), 2);
        this.recycler.setLayoutManager(this.layoutManager);
        ArrayList<File> imageFiles = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and the check below
        // turns that into an empty list and the No Image! text.
        File[] folderFiles = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Act_Main.appFolderName + "/" + Act_Main.imageFolderName).listFiles();
        if (folderFiles != null) {
            // Sorting comes before filtering, so the kept images stay in the comparator's order.
            Arrays.sort(folderFiles, new NewestFirstComparator(this));
            for (File temp : folderFiles) {
                // Suffix matching is case-sensitive: photo.jpg is kept, but photo.JPG and clip.mp4
                // are not.
                if ((temp.getName().endsWith(".jpg") || temp.getName().endsWith(".png") || temp.getName().endsWith(".jpeg")) && !imageFiles.contains(temp)) {
                    imageFiles.add(temp);
                }
            }
        }
        this.files = imageFiles;
        if (this.files.isEmpty()) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText("No Image!");
        } else {
            // The adapter is set only when at least one image was found.
            this.recycler.setAdapter(new ImageAdapter(this.files, getActivity()));
        }
        return layout;
    }

    public static class ImageAdapter extends RecyclerView.Adapter {
        public static ArrayList<File> files;
        public Activity activity;
        public AlertDialog deleteDialog;

        public class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView moreButton;
            public ImageView thumbnail;

            public ImageHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                this.moreButton = (ImageView) view.findViewById(R.id.more);
            }
        }

        public ImageAdapter(ArrayList<File> list, Activity hostActivity) {
            files = list;
            this.activity = hostActivity;
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            ImageHolder imageHolder = (ImageHolder) holder;
            Glide.with(this.activity).load(files.get(pos).getAbsolutePath()).into(imageHolder.thumbnail);
            // Both listeners capture pos at bind time, and because views are recycled, each rebind
            // installs new listeners for the new position.
            imageHolder.thumbnail.setOnClickListener(new PictureClickListener(this, pos));
            imageHolder.moreButton.setOnClickListener(new PictureMenuClickListener(this, pos));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downpic_item_view, parent, false));
        }
    }
}
