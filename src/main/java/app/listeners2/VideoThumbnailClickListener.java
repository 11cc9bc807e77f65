package app.listeners2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.drasavik.smartvideodownloader.whatsapp.Video_Player;
import com.google.gson.Gson;

/**
 * Opens Video_Player at the tapped status video. The adapter's list goes to the "MyObject" entry of
 * "yourPrefsKey" as JSON first, because Video_Player reads it back from there.
 */
public class VideoThumbnailClickListener implements View.OnClickListener {

    public final StatusVideosFragment.VideoAdapter adapter;
    public final int position;

    public VideoThumbnailClickListener(StatusVideosFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = adapter.activity.getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE).edit();
        editor.putString("MyObject", new Gson().toJson(adapter.videos));
        editor.commit();
        adapter.activity.startActivity(new Intent(adapter.activity, Video_Player.class).putExtra("pos", position));
    }
}
