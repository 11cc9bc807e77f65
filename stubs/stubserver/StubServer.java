// Stand-in for the app's servers: first-info (api.example/Videodw/first), more-apps
// (203.0.113.1/console/api/api.php), feedback (api.example/feedbackurl), the video-status API
// (203.0.113.2:1452 token/catlist, 203.0.113.2:1133 videostatusprovider and the list URL it
// names), the ad-filter list (easylist.to/easylist/easylist.txt), the pages and media they
// point to, and the web's search engines (result pages that search the served pages). One small
// HTTP server on 127.0.0.1 (JDK only); every answer is built from the data folder
// (stubs/server-data, or the folder named by the system property svd.data): api/ holds the API
// data, www/ the static files. In the API files and www's JSON files "{base}" stands for this
// server's URL.
// The app reaches it when the system property svd.server holds baseUrl() (see NetUtils.server).
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends every request through one handler, which first logs it in requests and answers any thrown
 * exception with a 500 text. Tokens from /token live only in memory and are checked by catList and
 * videoList. Feedback forms are kept in received.
 */
public class StubServer {
    /** System property naming the data folder; else stubs/server-data under the working directory. */
    public static final String DATA_PROPERTY = "svd.data";
    /** System property: bytes per second at which video files are sent (unset: at once). */
    public static final String RATE_PROPERTY = "svd.rate";
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>");

    private final HttpServer server;
    private final ExecutorService executor;
    private final File api;
    private final File www;
    private final String baseUrl;
    private final Set<String> tokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private StubServer(int port, File data) throws IOException {
        this.api = new File(data, "api");
        this.www = new File(data, "www");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.start();
    }

    /** Starts a server on 127.0.0.1 at port (0 = any free port) with the default data folder. */
    public static StubServer start(int port) {
        return start(port, defaultDataFolder());
    }

    public static StubServer start(int port, File data) {
        if (!new File(data, "api").isDirectory() || !new File(data, "www").isDirectory()) {
            throw new IllegalArgumentException("no server data (api/ and www/) in " + data.getAbsolutePath());
        }
        try {
            return new StubServer(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The folder named by svd.data, else the first of stubs/server-data, server-data, ../stubs/server-data that exists. */
    public static File defaultDataFolder() {
        String named = System.getProperty(DATA_PROPERTY);
        if (named != null && !named.trim().isEmpty()) {
            return new File(named.trim());
        }
        for (String candidate : new String[]{"stubs/server-data", "server-data", "../stubs/server-data"}) {
            File f = new File(candidate);
            if (f.isDirectory()) {
                return f.getAbsoluteFile();
            }
        }
        return new File("stubs/server-data").getAbsoluteFile();
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The feedback forms posted to /feedbackurl, in order (field name to value). */
    public List<Map<String, String>> received() {
        return Collections.unmodifiableList(received);
    }

    /** Every request answered so far, as "METHOD /path[?query]", in order. */
    public List<String> requests() {
        return Collections.unmodifiableList(requests);
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(method + " " + path + (query == null ? "" : "?" + query));
        if (path.equals("/Videodw/first")) {
            if (isPost(exchange)) {
                firstInfo(exchange);
            }
        } else if (path.equals("/console/api/api.php")) {
            if (isPost(exchange)) {
                moreApps(exchange);
            }
        } else if (path.equals("/feedbackurl")) {
            if (isPost(exchange)) {
                feedback(exchange);
            }
        } else if (path.equals("/token")) {
            if (isPost(exchange)) {
                token(exchange);
            }
        } else if (path.equals("/catlist")) {
            if (isPost(exchange)) {
                catList(exchange);
            }
        } else if (path.equals("/videostatusprovider")) {
            sendJson(exchange, 200, template(new File(api, "videostatus/provider.json")));
        } else if (path.equals("/videostatus/list")) {
            videoList(exchange);
        } else if (path.startsWith("/web/") && query != null && (method.equals("GET") || method.equals("HEAD"))) {
            search(exchange, path.substring(5).split("/", 2)[0], query);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            staticFile(exchange, path);
        } else {
            send(exchange, 405, "text/plain; charset=utf-8", "method not allowed");
        }
    }

    private boolean isPost(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            return true;
        }
        send(exchange, 405, "text/plain; charset=utf-8", "POST only");
        return false;
    }

    // POST /Videodw/first: form lang, country, version, or_code, logic -> api/first-info.json
    private void firstInfo(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        for (String field : new String[]{"lang", "country", "version", "or_code", "logic"}) {
            if (!form.containsKey(field)) {
                send(exchange, 400, "text/plain; charset=utf-8", "missing field " + field);
                return;
            }
        }
        sendJson(exchange, 200, template(new File(api, "first-info.json")));
    }

    // POST /console/api/api.php: form account_name -> api/more-apps/<account_name>.json
    private void moreApps(HttpExchange exchange) throws IOException {
        String account = form(exchange).get("account_name");
        File file = account == null || !account.matches("[A-Za-z0-9_.-]+") ? null
                : new File(api, "more-apps/" + account + ".json");
        if (file == null || !file.isFile()) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("MESSAGE", "unknown account " + account);
            answer.put("DATA", new ArrayList<Object>());
            sendJson(exchange, 404, Json.write(answer));
            return;
        }
        sendJson(exchange, 200, template(file));
    }

    // POST /feedbackurl: form url, device, version; kept in received(); answers api/feedback-reply.txt
    private void feedback(HttpExchange exchange) throws IOException {
        received.add(Collections.unmodifiableMap(form(exchange)));
        send(exchange, 200, "text/plain; charset=utf-8", template(new File(api, "feedback-reply.txt")));
    }

    // POST /token -> {"token": a new token}
    private void token(HttpExchange exchange) throws IOException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        sendJson(exchange, 200, Json.write(answer));
    }

    /** True when the request carries "Authorization: Bearer <a token issued by /token>"; else answers 401. */
    private boolean authorized(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7).trim())) {
            return true;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", "missing or unknown bearer token");
        sendJson(exchange, 401, Json.write(answer));
        return false;
    }

    // POST /catlist (Bearer) -> {"Total Category": n, "Data": api/videostatus/categories.json}
    private void catList(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        List<?> categories = (List<?>) Json.parse(template(new File(api, "videostatus/categories.json")));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Total Category", categories.size());
        answer.put("Data", categories);
        sendJson(exchange, 200, Json.write(answer));
    }

    // The list URL that /videostatusprovider names (Bearer; headers currentpage, 1-based, and
    // indexnumber, a category's "Index Number" or 0 for all) -> one page of
    // api/videostatus/videos.json, api/videostatus/settings.json giving the page size.
    private void videoList(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        Headers headers = exchange.getRequestHeaders();
        String pageHeader = headers.getFirst("currentpage");
        String index = headers.getFirst("indexnumber");
        index = index == null ? "0" : index.trim();
        int page;
        try {
            page = pageHeader == null ? 1 : Integer.parseInt(pageHeader.trim());
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/plain; charset=utf-8", "bad currentpage " + pageHeader);
            return;
        }
        Map<?, ?> settings = (Map<?, ?>) Json.parse(template(new File(api, "videostatus/settings.json")));
        int perPage = ((Number) settings.get("recordsPerPage")).intValue();
        List<Object> matching = new ArrayList<>();
        for (Object video : (List<?>) Json.parse(template(new File(api, "videostatus/videos.json")))) {
            Object category = ((Map<?, ?>) video).get("Index Number");
            if (index.equals("0") || index.equals(Json.text(category))) {
                matching.add(video);
            }
        }
        int pages = Math.max(1, (matching.size() + perPage - 1) / perPage);
        int from = Math.min(matching.size(), Math.max(0, (page - 1) * perPage));
        int to = Math.min(matching.size(), from + perPage);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Total Pages", pages);
        answer.put("Total Records", matching.size());
        answer.put("Records/Page", perPage);
        answer.put("Current Page", page);
        answer.put("Data", page < 1 ? new ArrayList<Object>() : matching.subList(from, to));
        sendJson(exchange, 200, Json.write(answer));
    }

    // The web's search engines (/web/HOST/PATH?QUERY, as the page engine asks for another host's
    // address): the query (q, p, wd, word or search_query) is searched for in the served pages under
    // www/pages; the answer lists those that hold every word of it, with links to them.
    private void search(HttpExchange exchange, String host, String rawQuery) throws IOException {
        String query = null;
        for (String pair : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && nameValue[0].matches("q|p|wd|word|search_query")) {
                query = URLDecoder.decode(nameValue[1], "UTF-8").trim();
            }
        }
        if (query == null) {
            send(exchange, 404, "text/html; charset=utf-8",
                    "<html><head><title>404 Not Found</title></head><body><h1>Not Found</h1></body></html>");
            return;
        }
        StringBuilder results = new StringBuilder();
        int count = 0;
        File[] pages = new File(www, "pages").listFiles();
        if (pages != null) {
            Arrays.sort(pages);
            for (File page : pages) {
                String html = template(page);
                String text = html.replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : query.toLowerCase(Locale.ROOT).split("\\s+")) {
                    all &= text.contains(word);
                }
                if (all && !query.isEmpty()) {
                    Matcher title = TITLE.matcher(html);
                    results.append("<li><a href=\"").append(baseUrl).append("/pages/").append(page.getName()).append("\">")
                            .append(title.find() ? title.group(1) : page.getName()).append("</a></li>");
                    count++;
                }
            }
        }
        send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + escape(query) + " - "
                + escape(host) + "</title></head><body><p>" + count + " results for " + escape(query) + "</p><ul>" + results
                + "</ul></body></html>");
    }

    // GET/HEAD of a file under www/ (a folder gives its index.html), with Range support; a JSON
    // file whole, with {base} replaced.
    private void staticFile(HttpExchange exchange, String rawPath) throws IOException {
        // Each + is turned into %2B before decoding because URLDecoder treats + as a space, while
        // in a URL path it is a literal plus; so /a+b.mp4 names the file a+b.mp4.
        String path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        File file = new File(www, path);
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        // The canonical path must lie under www/ followed by a separator, so a decoded path that
        // climbs out with .. answers 404, the same as a missing file.
        String root = www.getCanonicalPath() + File.separator;
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root)) {
            send(exchange, 404, "text/html; charset=utf-8",
                    "<html><head><title>404 Not Found</title></head><body><h1>Not Found</h1><p>" + escape(path) + "</p></body></html>");
            return;
        }
        // A JSON file goes through send, so any Range header is ignored and the whole text comes
        // back with 200. Replacing {base} changes the file's length, so it cannot be served byte
        // for byte.
        if (contentType(file.getName()).equals("application/json")) {
            sendJson(exchange, 200, template(file));
            return;
        }
        long length = file.length();
        Headers out = exchange.getResponseHeaders();
        out.set("Content-Type", contentType(file.getName()));
        out.set("Accept-Ranges", "bytes");
        // ETag and Last-Modified are sent, but no conditional header is read. A request with
        // If-None-Match or If-Modified-Since still gets 200 or 206 with a body, never 304.
        out.set("Last-Modified", httpDate(file.lastModified()));
        out.set("ETag", "\"" + Long.toHexString(length) + "-" + Long.toHexString(file.lastModified()) + "\"");
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only a single bytes range is honoured; a list with a comma, or another unit, leaves the
        // whole file at 200. For a 1000-byte file, bytes=-200 gives 800-999, bytes=500- gives
        // 500-999, and bytes=900-2000 is cut to 900-999.
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, length - Long.parseLong(spec.substring(1)));
                } else {
                    start = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        end = Math.min(end, Long.parseLong(spec.substring(dash + 1)));
                    }
                }
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                // bytes=5 has no dash, so substring(0, -1) throws. That case and a non-number both
                // set start to -1 and answer 416, where HTTP would let a server ignore a Range it
                // cannot parse. On an empty file every range also answers 416.
                start = -1;
            }
            if (start < 0 || start >= length || end < start) {
                out.set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            out.set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        if (exchange.getRequestMethod().equals("HEAD")) {
            out.set("Content-Length", String.valueOf(count));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        // In this HttpServer, -1 means no body and 0 would mean a chunked stream, so an empty file
        // answers 200 with no body.
        exchange.sendResponseHeaders(status, count > 0 ? count : -1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            OutputStream body = exchange.getResponseBody();
            byte[] buffer = new byte[16384];
            // a slow network for the media when svd.rate names bytes per second
            long rate = contentType(file.getName()).startsWith("video/") ? Long.getLong(RATE_PROPERTY, 0) : 0;
            // A throttled chunk is a tenth of the rate, capped at the buffer size and at least 1
            // byte. With svd.rate=100000 each chunk is 10000 bytes followed by a 100 ms sleep.
            // With svd.rate=5 each chunk is 1 byte followed by a 200 ms sleep.
            int chunk = rate > 0 ? (int) Math.max(1, Math.min(buffer.length, rate / 10)) : buffer.length;
            while (count > 0) {
                int n = in.read(buffer, 0, (int) Math.min(chunk, count));
                if (n < 0) {
                    break;
                }
                body.write(buffer, 0, n);
                count -= n;
                if (rate > 0) {
                    body.flush();
                    try {
                        Thread.sleep(1000L * n / rate);
                    } catch (InterruptedException e) {
                        // An interrupt, such as the one shutdownNow in stop delivers, ends the
                        // body before Content-Length is reached; handle still closes the exchange.
                        return;
                    }
                }
            }
        }
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "html":
            case "htm":
                return "text/html; charset=utf-8";
            case "js":
                return "application/javascript";
            case "css":
                return "text/css";
            case "json":
                return "application/json";
            case "txt":
                return "text/plain; charset=utf-8";
            case "mp4":
                return "video/mp4";
            case "m3u8":
                return "application/vnd.apple.mpegurl";
            case "ts":
                return "video/mp2t";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "ico":
                return "image/x-icon";
            default:
                return "application/octet-stream";
        }
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The file's text with {base} replaced by this server's URL. */
    private String template(File file) throws IOException {
        return new String(read(new FileInputStream(file)), StandardCharsets.UTF_8).replace("{base}", baseUrl);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
    }

    /** Starts a server (port from the first argument, default any) and prints its URL; runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
