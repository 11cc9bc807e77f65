/*
 * Starts playback of one VideoListAdapter row by calling playItem with the position fixed when the
 * listener was created.
 */
package app.listeners;

import android.view.View;

public class VideoItemClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;
    public final VideoListAdapter.VideoViewHolder holder;

    public VideoItemClickListener(VideoListAdapter adapter, int position, VideoListAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.playItem(position);
    }
}
