package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.R;

/**
 * Builds the item popup from R.menu.video_item_popup, with the clicked view passed as anchor.
 */
public class VideoItemPopupListener implements View.OnClickListener {
    public final VideoListAdapter adapter;

    public final int position;

    public VideoItemPopupListener(VideoListAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }


    @Override
    public void onClick(View v) {
        j.b.h.p0 popup=new j.b.h.p0(adapter.context,v);
        // Menu item clicks are not handled; the listener body is empty.
        popup.e=new j.b.h.p0.a(){

        };
        new j.b.g.f(popup.a).inflate(R.menu.video_item_popup,popup.b);
        boolean popmenu = popup.d.f();
        if (!popmenu) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }
}
