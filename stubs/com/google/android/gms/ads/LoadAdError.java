// Stand-in for the AdMob SDK (not served): the error a failed ad load reports. The stand-in
// loads always fail with "no fill" (AdRequest.ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    static final String DOMAIN = "com.google.android.gms.ads";

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
    }
}
