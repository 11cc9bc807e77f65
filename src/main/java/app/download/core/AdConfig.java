/*
 * Holds process-wide ad settings in static fields: ad unit paths set in a static initializer, a
 * flag string, a loading flag and a counter that BaseActivity uses to pace interstitials.
 * isNetworkAvailable reports connectivity from the active network.
 */
package app.download.core;

import android.content.Context;
import android.net.ConnectivityManager;

public class AdConfig {
    public static String adsFlag = "no";
    public static String appOpenAdPath, bannerAdPath, interstitialAdPath, nativeAdPath0, nativeAdPath1;

    public static String carouselAppInstallIdAlt = "--CAROUSEL_IMG_SQUARE_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String carouselAppInstallId = "--CAROUSEL_IMG_SQUARE_APP_INSTALL#YOUR_PLACEMENT_ID";

    static {
        nativeAdPath0 = "YOUR_NATIVE_0_AD_UNIT_ID";
        nativeAdPath1 = "YOUR_NATIVE_1_AD_UNIT_ID";
        bannerAdPath = "YOUR_BANNER_AD_UNIT_ID";
        interstitialAdPath = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        appOpenAdPath = "YOUR_APP_OPEN_AD_UNIT_ID";
    }

    public static boolean adLoading;

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns true only when an active network exists and is both available and connected;
            // any exception, such as a null ConnectivityManager, ends in false.
            return connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * BaseActivity.onCreate increments this and resets it to 0 when it reaches 2, so an
     * interstitial is requested on every second activity creation.
     */
    public static int interstitialCount = 0;
}
