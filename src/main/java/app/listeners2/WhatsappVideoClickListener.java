/*
 * Handles a tap on a row of Video_Player's adapter. When the package checked by isAppInstalled is
 * present, it shares the saved .mp4 copy if one exists; otherwise it sets a pending action and
 * asks the adapter to save the video first. Without that package it shows a toast.
 */
package app.listeners2;

import android.view.View;
import android.widget.Toast;

import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.whatsapp.Video_Player;

import java.io.File;

import app.util.AdViewUtils;
import app.util.MediaUtils;

public class WhatsappVideoClickListener implements View.OnClickListener {

    public final int position;
    public final Video_Player.VideoAdapter owner;

    public WhatsappVideoClickListener(Video_Player.VideoAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (MediaUtils.isAppInstalled(owner.videoPlayer, "com.whatsapp")) {
            // label and fileName are written onto the shared adapter before either branch runs.
            owner.label = owner.videos.get(position).url;
            owner.fileName = AdViewUtils.buildString(new StringBuilder(), owner.videos.get(position).name, ".mp4");
            // An entry named clip gives downloadDir/appFolderName/ plus the name built from clip
            // and ".mp4"; whether that file exists picks share or save.
            File file = new File(owner.downloadDir + "/" + Act_Main.appFolderName + "/" + owner.fileName);
            if (file.exists()) {
                MediaUtils.shareVideo(owner.videoPlayer, file.getAbsolutePath());
            } else {
                Video_Player.pendingAction = 2;
                owner.saveVideo(owner.label);
            }
        } else {
            Toast.makeText(owner.videoPlayer, "WhatsApp is not currently installed on your phone", 1).show();
        }
    }

}
