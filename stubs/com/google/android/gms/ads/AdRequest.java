// Stand-in for the AdMob SDK (not served): an ad request. It carries nothing; every load made
// with it answers "no fill".
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
