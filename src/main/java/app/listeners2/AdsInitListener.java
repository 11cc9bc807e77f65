/*
 * Completion callback for MobileAds.initialize; the constructor ignores the activity and
 * onInitializationComplete is empty, so the returned status is discarded.
 */
package app.listeners2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.drasavik.smartvideodownloader.whatsapp.Picture_Activity;

public class AdsInitListener implements OnInitializationCompleteListener {

	public AdsInitListener(Picture_Activity pictureActivity) {

	}

	@Override
	public void onInitializationComplete(InitializationStatus initializationStatus) {
	}
}
