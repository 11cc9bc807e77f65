/*
 * Opens the store page for the package name held in the app's data DTO, and does nothing when that
 * name is null.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.drasavik.smartvideodownloader.base.Base_App;

import app.util.IntentUtils;

public final class OpenPlayStoreClickListener implements View.OnClickListener {
    public static final OpenPlayStoreClickListener instance = new OpenPlayStoreClickListener();

    @Override
    public final void onClick(View v) {
        Context context = Base_App.getInstance();
        String packageName = Base_App.getInstance().getDataDto().getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW");
        if (packageName != null) {
            String webStoreUrl = "https://play.google.com/store/apps/details?id=";
            String storeUrl = "market://details?id=";
            // A value carrying the web store prefix is cut down to the bare id, and any other http
            // link opens as it is.
            if (packageName.startsWith("http")) {
                packageName = packageName.replace(webStoreUrl, "");
                if (packageName.startsWith("http")) {
                    IntentUtils.startActivityWithUri(context, packageName, intent);
                    return;
                }
            }
            try {
                // If the Play Store is in its default or enabled state, the market URI is pinned
                // to that package. If it is disabled, or the lookup throws (for example when it is
                // not installed), the https page is used instead.
                int storeState = context.getPackageManager().getApplicationEnabledSetting("com.android.vending");
                if (storeState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || storeState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    intent.setPackage("com.android.vending");
                } else {
                    storeUrl = webStoreUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
                storeUrl = webStoreUrl;
            }
            IntentUtils.startActivityWithUri(context, storeUrl + packageName, intent);
        }
    }
}
