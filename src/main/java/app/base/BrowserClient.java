/*
 * Configures the WebView that AgentWeb uses: after the base settings, it turns off geolocation and
 * file-URL cross access, allows pinch zoom without on-screen buttons, forces one fixed mobile user
 * agent and applies two stored preferences.
 */
package app.base;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;

import app.util.NetUtils;

public class BrowserClient extends AbsAgentWebSettings {

    public BrowserClient(Activity activity) {

    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        super.toSetting(webView);

        WebSettings settings = webView.getSettings();
        settings.setGeolocationEnabled(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
//         modify ua
        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.2.3; ko-kr; LG-L160L Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
        // With WEB_PC_MODE on, the user agent just set is stored under WEB_USER_AGENT, unless it
        // is empty or already contains "PC".
        boolean pcMode = NetUtils.getBoolean(Base_App.getInstance(), "WEB_PC_MODE", false);
        if (pcMode && !TextUtils.isEmpty(settings.getUserAgentString()) && !settings.getUserAgentString().contains("PC")) {
            NetUtils.put(Base_App.getInstance(), "WEB_USER_AGENT", settings.getUserAgentString());
        }

        // Password saving is switched on only when SAVE_PASSWORD is stored as true; otherwise the
        // WebView default stays.
        if (NetUtils.getBoolean(Base_App.getInstance(), "SAVE_PASSWORD", false)) {
            settings.setSavePassword(true);
        }
        return this;
    }

    @Override
    public void bindAgentWebSupport(AgentWeb agentWeb) {

    }

}
