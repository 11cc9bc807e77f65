/*
 * Inflates a pull-to-refresh layout that wraps a WebView and hands both to AgentWeb through
 * IWebLayout, so the page sits inside a SmartRefreshLayout container.
 */
package app.anim;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drasavik.smartvideodownloader.R;

 public class WebLayoutHolder implements IWebLayout<WebView, SmartRefreshLayout> {

	public final SmartRefreshLayout refreshLayout;
	public final WebView webView;

	public WebLayoutHolder(Activity activity) {
		LayoutInflater inflater = activity.getLayoutInflater();
	 	// Inflated with no parent, so the inflated tree is not attached to any container here.
	 	View layout = inflater.inflate(R.layout.smartrefresh_weblayout, null);

		refreshLayout = (SmartRefreshLayout) layout.findViewById(R.id.oc);
		// Searched within the refresh layout, not the whole inflated tree, so it is found only if
		// it lies inside R.id.oc.
		webView = (WebView) refreshLayout.findViewById(R.id.webView);
	}

	@Override
	public SmartRefreshLayout getLayout() {
		return refreshLayout;
	}

	@Override
	public WebView getWebView() {
		return webView;
	}
}
