package host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

/**
 * Stand-in for the page engine of android.webkit.WebView, whose Robolectric shadow loads nothing.
 * On loadUrl it fetches the page over HTTP, from this machine only (loopback hosts; another host's
 * address from the stand-in server's web when svd.server is set, else an error page, as a phone
 * without a network would), and calls the app's own clients as a
 * browser does, in order: shouldInterceptRequest for the page (off the main thread);
 * onPageStarted; onReceivedTitle with the page's title (the URL when it has none), as soon as the
 * document is read; for each resource the page names (src of script, img, video, audio, source,
 * iframe, embed, track; video poster; link href of stylesheets and icons) shouldInterceptRequest
 * (off the main thread) and, unless it returned a response (blocked), onLoadResource, the resource
 * itself being fetched from this machine; onReceivedIcon for a link rel=icon; onProgressChanged up
 * to 100; onPageFinished. The UI callbacks are posted to the main looper in that order. It keeps a
 * back list, so goBack, goForward, canGoBack, reload, getUrl, getTitle, getProgress and clearHistory behave as a browser's. No
 * scripts run. It draws the page's text, so screenshots show what was loaded.
 *
 * <p>Use: {@code @Config(shadows = PageEngine.class)} on a Robolectric test (AppSession has it);
 * after a load, {@link #awaitLoads(long)} on the main thread runs the main looper until every page
 * load has delivered its callbacks.
 */
@Implements(WebView.class)
public class PageEngine extends ShadowWebView {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "PageEngine");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title\\s*>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<([a-zA-Z][a-zA-Z0-9]*)\\b([^>]*)>");
    private static final Pattern ATTR = Pattern.compile("([a-zA-Z_:][-a-zA-Z0-9_:.]*)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

    @RealObject
    private WebView view;

    private final List<Entry> history = new ArrayList<>();
    private int index = -1;
    private volatile int generation;
    private volatile boolean destroyed;
    private int progress = 100;

    /** One page of the back list. */
    static class Entry {
        final String url;
        String title;
        Bitmap icon;
        String text = "";

        Entry(String url) {
            this.url = url;
        }
    }

    /** The engine of a WebView (the shadow Robolectric made for it). */
    public static PageEngine of(WebView webView) {
        return (PageEngine) Shadow.extract(webView);
    }

    /** Page loads started and not yet finished, in every WebView. */
    public static int loadsInFlight() {
        return IN_FLIGHT.get();
    }

    /**
     * On the main thread: runs the main looper until every page load has finished and delivered its
     * callbacks, or timeoutMs of real time have passed. True when all finished.
     */
    public static boolean awaitLoads(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        main.idle();
        while (IN_FLIGHT.get() > 0) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            main.idle();
        }
        main.idle();
        return true;
    }

    @Implementation
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url == null || url.startsWith("javascript:")) {
            return;
        }
        history.subList(index + 1, history.size()).clear();
        history.add(new Entry(url));
        index = history.size() - 1;
        start(history.get(index), additionalHttpHeaders);
    }

    /** Follows a link of the page as a tap on it would: the app's shouldOverrideUrlLoading may take it. */
    public void followLink(String url) {
        WebViewClient client = getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(view, new Request(url, true, Collections.<String, String>emptyMap()))) {
            return;
        }
        loadUrl(url);
    }

    @Implementation
    protected void reload() {
        super.reload();
        if (index >= 0) {
            start(history.get(index), null);
        }
    }

    @Implementation
    protected void stopLoading() {
        generation++;
    }

    @Implementation
    protected boolean canGoBack() {
        return index > 0;
    }

    @Implementation
    protected boolean canGoForward() {
        return index < history.size() - 1;
    }

    @Implementation
    protected void goBack() {
        goBackOrForward(-1);
    }

    @Implementation
    protected void goForward() {
        goBackOrForward(1);
    }

    @Implementation
    protected void goBackOrForward(int steps) {
        int target = index + steps;
        if (steps == 0 || target < 0 || target >= history.size()) {
            return;
        }
        index = target;
        start(history.get(index), null);
    }

    @Implementation
    protected String getUrl() {
        return index >= 0 ? history.get(index).url : null;
    }

    @Implementation
    protected String getOriginalUrl() {
        return getUrl();
    }

    @Implementation
    protected String getTitle() {
        if (index < 0) {
            return null;
        }
        Entry entry = history.get(index);
        return entry.title != null ? entry.title : entry.url;
    }

    @Implementation
    protected int getProgress() {
        return progress;
    }

    @Implementation
    protected Bitmap getFavicon() {
        return index >= 0 ? history.get(index).icon : null;
    }

    @Implementation
    protected void clearHistory() {
        super.clearHistory();
        if (index >= 0) {
            Entry current = history.get(index);
            history.clear();
            history.add(current);
            index = 0;
        }
    }

    @Implementation
    protected WebBackForwardList copyBackForwardList() {
        final List<Entry> entries = new ArrayList<>(history);
        final int current = index;
        return new WebBackForwardList() {
            @Override
            public WebHistoryItem getCurrentItem() {
                return current >= 0 ? getItemAtIndex(current) : null;
            }

            @Override
            public int getCurrentIndex() {
                return current;
            }

            @Override
            public WebHistoryItem getItemAtIndex(int i) {
                final Entry e = entries.get(i);
                return new WebHistoryItem() {
                    @Override
                    public int getId() {
                        return i;
                    }

                    @Override
                    public String getUrl() {
                        return e.url;
                    }

                    @Override
                    public String getOriginalUrl() {
                        return e.url;
                    }

                    @Override
                    public String getTitle() {
                        return e.title;
                    }

                    @Override
                    public Bitmap getFavicon() {
                        return e.icon;
                    }

                    @Override
                    protected WebHistoryItem clone() {
                        return this;
                    }
                };
            }

            @Override
            public int getSize() {
                return entries.size();
            }

            @Override
            protected WebBackForwardList clone() {
                return this;
            }
        };
    }

    @Implementation
    protected void destroy() {
        super.destroy();
        destroyed = true;
        generation++;
    }

    /** Sets the view's frame as a plain View does (the real engine does it for WebView), so it has a size. */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return Shadow.<Boolean, View>directlyOn(view, View.class, "setFrame", ClassParameter.from(int.class, left),
                ClassParameter.from(int.class, top), ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
    }

    /** Draws the page's text on white, so a screenshot shows what is loaded. */
    @Implementation
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (index < 0) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * density);
        float y = 20 * density;
        for (String line : history.get(index).text.split("\n")) {
            canvas.drawText(line, 8 * density, y, paint);
            y += 20 * density;
            if (y > view.getHeight()) {
                break;
            }
        }
    }

    private void start(final Entry entry, final Map<String, String> headers) {
        final int gen = ++generation;
        progress = 0;
        view.setWillNotDraw(false);
        IN_FLIGHT.incrementAndGet();
        LOADER.execute(() -> {
            try {
                load(gen, entry, headers == null ? Collections.<String, String>emptyMap() : headers);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                IN_FLIGHT.decrementAndGet();
            }
        });
    }

    private boolean current(int gen) {
        return gen == generation && !destroyed;
    }

    private WebViewClient client() {
        WebViewClient client = getWebViewClient();
        return client != null ? client : new WebViewClient();
    }

    /** Runs on the loader thread. */
    private void load(final int gen, final Entry entry, Map<String, String> headers) throws InterruptedException {
        final String url = entry.url;
        String userAgent = getSettings().getUserAgentString();
        Map<String, String> pageHeaders = new LinkedHashMap<>(headers);
        if (userAgent != null && !userAgent.isEmpty()) {
            pageHeaders.put("User-Agent", userAgent);
        }
        final Request pageRequest = new Request(url, true, pageHeaders);
        String source = source(url);
        Fetched page;
        if (url.startsWith("about:")) {
            page = new Fetched(200, "text/html", new byte[0], null);
        } else if (source == null) {
            page = Fetched.error(WebViewClient.ERROR_CONNECT,
                    "net::ERR_BLOCKED_BY_ADMINISTRATOR (only pages on this machine load here)");
        } else {
            WebResourceResponse intercepted = intercept(gen, pageRequest);
            if (!current(gen)) {
                return;
            }
            page = intercepted != null ? Fetched.of(intercepted) : fetch(source, pageHeaders, true);
        }
        final Fetched loaded = page;
        String html = loaded.error != null
                ? "<html><head><title>Webpage not available</title></head><body><p>Webpage not available</p><p>"
                + url + "</p><p>" + loaded.error + "</p></body></html>"
                : loaded.type.contains("html") ? loaded.text() : "";
        html = COMMENT.matcher(html).replaceAll("");
        Matcher titleMatch = TITLE.matcher(html);
        String found = titleMatch.find() ? unescape(titleMatch.group(1)).replaceAll("\\s+", " ").trim() : "";
        final String title = !found.isEmpty() ? found : url;
        final String text = loaded.type.contains("html") || loaded.error != null ? visibleText(html)
                : loaded.type.isEmpty() ? "" : "[" + loaded.type + "] " + url;

        onMain(gen, true, () -> {
            entry.title = null;
            entry.text = text;
            progress = 10;
            view.invalidate();
            client().onPageStarted(view, url, null);
            WebChromeClient chrome = getWebChromeClient();
            if (chrome != null) {
                chrome.onProgressChanged(view, 10);
            }
        });
        if (loaded.error != null) {
            final WebResourceError error = new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return loaded.errorCode;
                }

                @Override
                public CharSequence getDescription() {
                    return loaded.error;
                }
            };
            onMain(gen, false, () -> client().onReceivedError(view, pageRequest, error));
        } else if (loaded.status >= 400) {
            final WebResourceResponse response = new WebResourceResponse(loaded.type, "UTF-8", loaded.status,
                    "HTTP " + loaded.status, Collections.<String, String>emptyMap(), new ByteArrayInputStream(loaded.body));
            onMain(gen, false, () -> client().onReceivedHttpError(view, pageRequest, response));
        }

        // the document is read: its title is known before its resources load
        onMain(gen, false, () -> {
            entry.title = title;
            WebChromeClient chrome = getWebChromeClient();
            if (chrome != null) {
                chrome.onReceivedTitle(view, title);
            }
        });

        String base = loaded.finalUrl != null && isLocal(url) ? loaded.finalUrl : url;
        String icon = null;
        List<String> resources = new ArrayList<>();
        for (String[] resource : resources(html, base)) {
            resources.add(resource[0]);
            if (icon == null && resource[1] != null) {
                icon = resource[0];
            }
        }
        Bitmap iconBitmap = null;
        Map<String, String> resourceHeaders = new LinkedHashMap<>();
        if (userAgent != null && !userAgent.isEmpty()) {
            resourceHeaders.put("User-Agent", userAgent);
        }
        resourceHeaders.put("Referer", base);
        for (int i = 0; i < resources.size(); i++) {
            final String resource = resources.get(i);
            if (!current(gen)) {
                return;
            }
            WebResourceResponse response = intercept(gen, new Request(resource, false, resourceHeaders));
            if (response != null) {
                continue;
            }
            final int percent = 10 + 80 * (i + 1) / resources.size();
            onMain(gen, false, () -> {
                client().onLoadResource(view, resource);
                progress = Math.max(progress, percent);
                WebChromeClient chrome = getWebChromeClient();
                if (chrome != null) {
                    chrome.onProgressChanged(view, progress);
                }
            });
            String from = source(resource);
            if (from != null) {
                Fetched got = fetch(from, resourceHeaders, resource.equals(icon));
                if (resource.equals(icon) && got.error == null && got.status < 400) {
                    iconBitmap = BitmapFactory.decodeByteArray(got.body, 0, got.body.length);
                }
            }
        }
        final Bitmap favicon = iconBitmap;
        if (favicon != null) {
            onMain(gen, false, () -> {
                entry.icon = favicon;
                setFavicon(favicon);
                WebChromeClient chrome = getWebChromeClient();
                if (chrome != null) {
                    chrome.onReceivedIcon(view, favicon);
                }
            });
        }
        onMain(gen, false, () -> {
            progress = 100;
            WebChromeClient chrome = getWebChromeClient();
            if (chrome != null) {
                chrome.onProgressChanged(view, 100);
            }
        });
        onMain(gen, true, () -> client().onPageFinished(view, url));
    }

    /** The app's shouldInterceptRequest, called off the main thread as a browser does; a throw crashes the main thread. */
    private WebResourceResponse intercept(int gen, Request request) throws InterruptedException {
        try {
            return client().shouldInterceptRequest(view, request);
        } catch (final RuntimeException e) {
            onMain(gen, false, () -> {
                throw new RuntimeException("shouldInterceptRequest threw", e);
            });
            return null;
        }
    }

    /** Posts the callback to the main looper (run only if this load is still the current one); with wait, until it ran. */
    private void onMain(final int gen, boolean wait, final Runnable callback) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (current(gen)) {
                    callback.run();
                }
            } finally {
                done.countDown();
            }
        });
        while (wait && current(gen) && !done.await(50, TimeUnit.MILLISECONDS)) {
            // the main looper runs it when the test or the start lets time pass
        }
    }

    /** Only loopback addresses: this machine. */
    static boolean isLocal(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("localhost") || host.matches("127\\.\\d+\\.\\d+\\.\\d+")
                || host.equals("::1") || host.equals("[::1]");
    }

    /**
     * Where a URL is fetched from: this machine's pages as they are; another host's http(s) address
     * from the stand-in server's web (/web/HOST/PATH?QUERY) when the server setting svd.server is
     * set (the phone's network is this machine); else nowhere (null).
     */
    static String source(String url) {
        if (isLocal(url)) {
            return url;
        }
        String server = System.getProperty("svd.server");
        Uri uri = Uri.parse(url);
        if (server == null || uri.getHost() == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return null;
        }
        String path = TextUtils.isEmpty(uri.getEncodedPath()) ? "/" : uri.getEncodedPath();
        return server + "/web/" + uri.getHost() + path + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
    }

    /** Fetches url; a body that is not kept (a media resource) is not read: a browser reads only what it shows. */
    private static Fetched fetch(String url, Map<String, String> headers, boolean keep) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            // a TLS handshake with a plain HTTP server on this machine never ends by itself
            connection.setReadTimeout(url.startsWith("https:") ? 3000 : 15000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null && keep) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (out.size() < (4 << 20)) {
                        out.write(buffer, 0, n);
                    }
                }
                in.close();
            }
            String type = connection.getContentType();
            Fetched fetched = new Fetched(status, type == null ? "" : type, out.toByteArray(), null);
            fetched.finalUrl = connection.getURL().toString();
            return fetched;
        } catch (ConnectException e) {
            return Fetched.error(WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED");
        } catch (SSLException e) {
            return Fetched.error(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, "net::ERR_SSL_PROTOCOL_ERROR");
        } catch (SocketTimeoutException e) {
            return Fetched.error(WebViewClient.ERROR_TIMEOUT, "net::ERR_TIMED_OUT");
        } catch (IOException e) {
            return Fetched.error(WebViewClient.ERROR_UNKNOWN, "net::ERR_FAILED (" + e + ")");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The resources a browser would load for the page, in order, once each: {url, "icon" or null}. */
    static List<String[]> resources(String html, String base) {
        Set<String> seen = new LinkedHashSet<>();
        List<String[]> out = new ArrayList<>();
        Matcher tag = TAG.matcher(html);
        while (tag.find()) {
            String name = tag.group(1).toLowerCase(Locale.ROOT);
            Map<String, String> attrs = new LinkedHashMap<>();
            Matcher attr = ATTR.matcher(tag.group(2));
            while (attr.find()) {
                String value = attr.group(2) != null ? attr.group(2) : attr.group(3) != null ? attr.group(3) : attr.group(4);
                attrs.put(attr.group(1).toLowerCase(Locale.ROOT), unescape(value).trim());
            }
            List<String> refs = new ArrayList<>();
            boolean icon = false;
            switch (name) {
                case "script":
                case "img":
                case "audio":
                case "source":
                case "iframe":
                case "frame":
                case "embed":
                case "track":
                    refs.add(attrs.get("src"));
                    break;
                case "video":
                    refs.add(attrs.get("poster"));
                    refs.add(attrs.get("src"));
                    break;
                case "link":
                    String rel = String.valueOf(attrs.get("rel")).toLowerCase(Locale.ROOT);
                    icon = rel.contains("icon");
                    if (icon || rel.contains("stylesheet") || rel.contains("preload") || rel.contains("manifest")) {
                        refs.add(attrs.get("href"));
                    }
                    break;
                default:
                    break;
            }
            for (String ref : refs) {
                if (ref == null || ref.isEmpty()) {
                    continue;
                }
                try {
                    String absolute = new URL(new URL(base), ref).toString();
                    if ((absolute.startsWith("http://") || absolute.startsWith("https://")) && seen.add(absolute)) {
                        out.add(new String[]{absolute, icon ? "icon" : null});
                    }
                } catch (IOException e) {
                    // not a URL a browser would load
                }
            }
        }
        return out;
    }

    /** The text a reader sees: headings, paragraphs, list items; [video] and [image] for media. */
    static String visibleText(String html) {
        String s = html.replaceAll("(?is)<head\\b.*?</head\\s*>", "")
                .replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>", "")
                .replaceAll("(?i)<video\\b[^>]*>", "\n[video]\n")
                .replaceAll("(?i)<img\\b[^>]*>", "\n[image]\n")
                .replaceAll("(?i)<iframe\\b[^>]*>", "\n[frame]\n")
                .replaceAll("(?i)</?(p|div|h[1-6]|li|ul|ol|br|tr|table|section|article|header|footer)\\b[^>]*>", "\n")
                .replaceAll("<[^>]*>", "");
        StringBuilder out = new StringBuilder();
        for (String line : unescape(s).split("\n")) {
            line = line.replaceAll("\\s+", " ").trim();
            if (!line.isEmpty()) {
                out.append(line).append('\n');
            }
        }
        return out.toString().trim();
    }

    static String unescape(String s) {
        Matcher m = Pattern.compile("&(#x?[0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String r;
            switch (e) {
                case "amp": r = "&"; break;
                case "lt": r = "<"; break;
                case "gt": r = ">"; break;
                case "quot": r = "\""; break;
                case "apos": r = "'"; break;
                case "nbsp": r = " "; break;
                default:
                    r = String.valueOf((char) (e.startsWith("#x") || e.startsWith("#X")
                            ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            }
            m.appendReplacement(out, Matcher.quoteReplacement(r));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** An answer to a page load: status, content type, body, or a network error. */
    static class Fetched {
        final int status;
        final String type;
        final byte[] body;
        final String error;
        int errorCode;
        String finalUrl;

        Fetched(int status, String type, byte[] body, String error) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.error = error;
        }

        static Fetched error(int code, String description) {
            Fetched f = new Fetched(0, "", new byte[0], description);
            f.errorCode = code;
            return f;
        }

        /** What the app's shouldInterceptRequest answered instead of the network. */
        static Fetched of(WebResourceResponse response) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = response.getData();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                } catch (IOException e) {
                    // what was read is the page
                }
            }
            String type = response.getMimeType() == null ? "" : response.getMimeType();
            return new Fetched(response.getStatusCode(), type, out.toByteArray(), null);
        }

        String text() {
            Charset charset = StandardCharsets.UTF_8;
            Matcher m = Pattern.compile("charset=([-\\w]+)", Pattern.CASE_INSENSITIVE).matcher(type);
            if (m.find()) {
                try {
                    charset = Charset.forName(m.group(1));
                } catch (RuntimeException e) {
                    // keep UTF-8
                }
            }
            return new String(body, charset);
        }
    }

    /** The request the app's shouldInterceptRequest and shouldOverrideUrlLoading see. */
    static class Request implements WebResourceRequest {
        private final Uri url;
        private final boolean mainFrame;
        private final Map<String, String> headers;

        Request(String url, boolean mainFrame, Map<String, String> headers) {
            this.url = Uri.parse(url);
            this.mainFrame = mainFrame;
            this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        @Override
        public boolean isForMainFrame() {
            return mainFrame;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return headers;
        }
    }
}
