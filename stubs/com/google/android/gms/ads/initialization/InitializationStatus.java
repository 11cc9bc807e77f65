// Stand-in for the AdMob SDK (not served): the status handed to the initialization listener
// (no adapters, so it holds nothing).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
