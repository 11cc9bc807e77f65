/*
 * Click listener for a video row that asks the adapter to play the item at the position fixed when
 * the listener was created.
 */
package app.listeners;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;

    public final int position;
    public final VideoListAdapter.VideoViewHolder holder;

    public ItemClickListener(VideoListAdapter videoAdapter, int itemPosition, VideoListAdapter.VideoViewHolder viewHolder) {
        adapter = videoAdapter;
        position = itemPosition;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        adapter.playItem(position);
    }
}
