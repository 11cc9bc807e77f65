/*
 * Load-failure listener whose constructor ignores the activity and whose onAdFailedToLoad is
 * empty, so failures are dropped.
 */
package app.listeners2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.drasavik.smartvideodownloader.whatsapp.Picture_Activity;

public class PictureAdFailListener extends AdListener {
	public PictureAdFailListener(Picture_Activity pictureActivity) {

	}

	@Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}
}
