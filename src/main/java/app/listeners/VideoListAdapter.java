/*
 * RecyclerView adapter for a list of MediaInfo entries, showing a Glide thumbnail from each file
 * path plus title, size and duration labels. The list and a dialog are static, so every instance
 * shares them and each new adapter replaces the list for all. Each bind attaches three listener
 * objects built with this adapter and the row position. playItem opens PlayVideoActivity after a
 * file-type check.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.PlayVideoActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {
    public Context context;


    public static AlertDialog dialog;
    public static ArrayList<MediaInfo> items;

    public VideoListAdapter(Context context, ArrayList<MediaInfo> mediaList) {
        this.context = context;
        items = mediaList;
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView infoText, sizeText, durText;
        public ImageView imageView, optionButton;

        public VideoViewHolder(View view) {
            super(view);
            this.infoText = view.findViewById(R.id.info_text);
            this.sizeText = view.findViewById(R.id.size_text);
            this.durText = view.findViewById(R.id.dur_text);
            this.imageView = view.findViewById(R.id.image_view);
            this.optionButton = view.findViewById(R.id.option_button);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        MediaInfo mediaInfo = items.get(i);
        // Glide loads the thumbnail from the local file at mediaInfo.url, so url is used as a file
        // path here.
        Glide.with(videoViewHolder.itemView.getContext()).load(new File(mediaInfo.url)).into(videoViewHolder.imageView);
        videoViewHolder.infoText.setText(mediaInfo.title);
        videoViewHolder.sizeText.setText(mediaInfo.sizeLabel);
        videoViewHolder.durText.setText(mediaInfo.durationLabel);
        videoViewHolder.optionButton.setVisibility(View.VISIBLE);
        // Each bind creates fresh listeners holding the position i, so they follow the row's
        // latest binding.
        videoViewHolder.itemView.setOnClickListener(new VideoItemClickListener(this,i,videoViewHolder));
        videoViewHolder.imageView.setOnClickListener(new ItemClickListener(this,i,videoViewHolder));
        videoViewHolder.optionButton.setOnClickListener(new VideoItemPopupListener(this,i));

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_mycretion, viewGroup, false));
    }


    public final void playItem(int i) {
        File file = new File(items.get(i).url);
        Uri uri = Uri.fromFile(file);
        // The extension is taken from the file URI and mapped to a MIME type, e.g. clip.mp4 gives
        // mp4 and then video/mp4; an unknown or missing extension gives null, which shows a toast
        // and returns without starting playback.
        if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())) == null) {
            Toast.makeText(this.context, "Video/picture badly formatted", Toast.LENGTH_SHORT).show();
            return;
        }
        // The raw path, not the URI, is passed under the INTENT_KEY1 extra.
        this.context.startActivity(new Intent(this.context, PlayVideoActivity.class).putExtra("INTENT_KEY1", items.get(i).url));

    }


}
