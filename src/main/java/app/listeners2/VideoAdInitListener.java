/*
 * Completion callback passed to MobileAds.initialize by VideoAdListener; it keeps no reference to
 * the Video_Player and ignores the initialization status.
 */
package app.listeners2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.smartvideodownloader.whatsapp.Video_Player;

public class VideoAdInitListener implements OnInitializationCompleteListener {

	public VideoAdInitListener(Video_Player vp) {

	}

	@Override
	public void onInitializationComplete(InitializationStatus initializationStatus) {
	}
}
