/*
 * Load-failure listener for Video_Player's fallback ad; the constructor ignores its argument and
 * onAdFailedToLoad is empty.
 */
package app.listeners2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.whatsapp.Video_Player;

public class VideoAdFailListener extends AdListener {
	public VideoAdFailListener(Video_Player vp) {

	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}
}
