package app.web.core;

import android.webkit.ValueCallback;

/** Result callback of CookieManager.removeAllCookies; the result is not needed. */
public class CookieRemoveCallback implements ValueCallback<Boolean> {
    @Override
    public void onReceiveValue(Boolean removed) {
    }
}
