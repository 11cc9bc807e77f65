// Stand-in for AgentWeb (com.just.agentweb, not served): a small working replacement of the calls
// the app makes. A real android.webkit.WebView (the app's IWebLayout's when given) is placed in
// the given parent at the given index with the given layout params, inside a frame that also
// holds a thin progress bar when an indicator is asked for. ready() applies the app's settings
// (toSetting, then bindAgentWebSupport) and its WebViewClient / WebChromeClient (plain ones when
// none is given); go(url) loads; back() goes back in the WebView's history; reload and loads go
// through getUrlLoader(); getWebCreator().getWebView() is the WebView.
// setSecurityType and interceptUnkownUrl are accepted and change nothing: the app's own
// WebViewClient decides about unknown URL schemes.
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class AgentWeb {
    private final DefaultWebCreator mWebCreator;
    private final IUrlLoader mUrlLoader;
    private final IAgentWebSettings mAgentWebSettings;
    private final android.webkit.WebViewClient mWebViewClient;
    private final android.webkit.WebChromeClient mWebChromeClient;

    private AgentWeb(CommonBuilder builder) {
        AgentBuilder b = builder.agentBuilder;
        mWebCreator = new DefaultWebCreator(b.activity, b.parent, b.index, b.layoutParams,
                b.useIndicator, b.webLayout);
        WebView webView = mWebCreator.getWebView();
        mUrlLoader = new UrlLoaderImpl(webView);
        mAgentWebSettings = b.agentWebSettings;
        // The app's client goes onto the WebView as it is in this stub, unlike AgentWeb, which
        // wraps it in its own default client.
        mWebViewClient = b.webViewClient != null ? b.webViewClient : new android.webkit.WebViewClient();
        mWebChromeClient = b.webChromeClient != null ? b.webChromeClient : new android.webkit.WebChromeClient();
    }

    public static AgentBuilder with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new NullPointerException("activity can not be null .");
        }
        return new AgentBuilder(activity);
    }

    void ready() {
        WebView webView = mWebCreator.getWebView();
        if (mAgentWebSettings != null) {
            mAgentWebSettings.toSetting(webView);
            if (mAgentWebSettings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) mAgentWebSettings).bindAgentWebSupport(this);
            }
        } else {
            // With no settings given, this stub only turns on JavaScript, unlike AgentWeb, which
            // then applies its full default settings.
            webView.getSettings().setJavaScriptEnabled(true);
        }
        if (mWebChromeClient instanceof WebChromeClient) {
            ((WebChromeClient) mWebChromeClient).indicator = mWebCreator.getIndicator();
        }
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
    }

    AgentWeb go(String url) {
        mUrlLoader.loadUrl(url);
        DefaultIndicator indicator = mWebCreator.getIndicator();
        if (!TextUtils.isEmpty(url) && indicator != null) {
            indicator.show();
        }
        return this;
    }

    /**
     * This stub only walks the WebView's history, unlike AgentWeb, whose back() first leaves a
     * full-screen video before going back.
     */
    public boolean back() {
        WebView webView = mWebCreator.getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public IUrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return mAgentWebSettings;
    }

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private IWebLayout webLayout;
        private IAgentWebSettings agentWebSettings;
        private android.webkit.WebViewClient webViewClient;
        private android.webkit.WebChromeClient webChromeClient;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            if (parent == null) {
                throw new NullPointerException("ViewGroup is null,Please check your parameters .");
            }
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static final class IndicatorBuilder {
        private final AgentBuilder agentBuilder;

        IndicatorBuilder(AgentBuilder agentBuilder) {
            this.agentBuilder = agentBuilder;
        }

        public CommonBuilder useDefaultIndicator() {
            agentBuilder.useIndicator = true;
            return new CommonBuilder(agentBuilder);
        }
    }

    public static final class CommonBuilder {
        private final AgentBuilder agentBuilder;

        CommonBuilder(AgentBuilder agentBuilder) {
            this.agentBuilder = agentBuilder;
        }

        public CommonBuilder setWebChromeClient(android.webkit.WebChromeClient webChromeClient) {
            agentBuilder.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(android.webkit.WebViewClient webViewClient) {
            agentBuilder.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings agentWebSettings) {
            agentBuilder.agentWebSettings = agentWebSettings;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public CommonBuilder setWebLayout(IWebLayout webLayout) {
            agentBuilder.webLayout = webLayout;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
