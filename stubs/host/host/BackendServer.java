// Stand-in for the app's HTTP backend (DeviceInfo.getHostUrl() + each Api's path): the JDK's
// HttpServer on 127.0.0.1, and when asked (startTls) an https side for the code's hosts. Content
// comes from backend.json on the class path; accounts, codes, identity requests, search counts and
// visits live in memory per instance (see Accounts).
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] LOCAL = {"page/", "media/", "download/", "files/"};
    /** The password of the https side's key store */
    public static final String KEY_PASSWORD = "backend";
    /** The names the https side's certificate holds: the hosts the code names */
    private static final String HOSTS = "dns:*.example,dns:*.app.example,dns:*.service.example,dns:*.radio-page.example";

    final JsonObject data;
    final Accounts accounts;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    /** Usage records the app's stat collector sent, each with the device profile it came with */
    private final List<JsonObject> stats = new ArrayList<>();
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    private final Map<String, Integer> visits = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private HttpsServer secure;
    private ServerSocket tunnel;
    private File keys;
    private ExecutorService executor;
    private String base;

    public BackendServer() {
        this(load());
    }

    public BackendServer(JsonObject data) {
        this.data = data;
        this.accounts = new Accounts(this);
        index(data);
        for (JsonElement w : data.getAsJsonArray("hotWords")) {
            searchCounts.put(str(w, "name"), w.getAsJsonObject().get("number").getAsInt());
        }
        routes.put("appms/client/grayMode", r -> grayMode());
        routes.put("appms/client/ad/list", this::adList);
        routes.put("appms/client/version/checkVersionNewAndroid", r -> version(-1));
        routes.put("appms/client/version/checkVersion", r -> version(r.integer("version", 0)));
        routes.put("appms/client/app/getHomeModule", this::homeModule);
        routes.put("appms/client/app/getHomeModuleData", this::homeModuleData);
        routes.put("appms/client/app/infoList", this::infoList);
        routes.put("appms/client/app/hotSearchWord", r -> hotWords());
        routes.put("appms/client/app/appSearch", this::appSearch);
        routes.put("appms/client/app/commonSearch", this::commonSearch);
        routes.put("appms/client/app/userAction", this::userAction);
        routes.put("update/image", this::upload);
        // the public IP lookup and the stats host of stat.collect (settings stat.ip.url, stat.host.url)
        routes.put("cityjson", r -> new Raw(200, "text/javascript;charset=utf-8",
                ("var returnCitySN = {\"cip\": \"" + r.remote + "\", \"cname\": \"本机\"};").getBytes(StandardCharsets.UTF_8)));
        routes.put("stat/collect", this::collectStats);
        accounts.routes(routes);
    }

    private static JsonObject load() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend.json");
        if (in == null) {
            throw new IllegalStateException("backend.json is not on the class path");
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on a free port and returns the base URL, ending with "/". */
    public String start() {
        return start(0);
    }

    public synchronized String start(int port) {
        if (server != null) {
            return base;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        log("listening on " + base);
        return base;
    }

    /**
     * The https side, once the server is started: the same answers over TLS, with a certificate
     * for the code's hosts made now, reached through a tunnel that takes a proxy's CONNECT as the
     * phone sends it for https. Returns the tunnel's address; keyStore() holds the certificate.
     */
    public synchronized InetSocketAddress startTls() throws Exception {
        File dir = Files.createTempDirectory("backend-tls").toFile();
        keys = new File(dir, "keys.p12");
        dir.deleteOnExit();
        keys.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", KEY_PASSWORD, "-alias", "backend",
                "-keyalg", "EC", "-validity", "2", "-dname", "CN=backend stand-in", "-ext", "SAN=" + HOSTS).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool made no key");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, KEY_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, KEY_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tls.createSSLEngine(); // its tables are made now, from the JDK's providers (Robolectric puts Conscrypt first later)
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", this::handle);
        secure.setExecutor(executor);
        secure.start();
        ServerSocket listening = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        tunnel = listening;
        executor.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket phone = listening.accept();
                    executor.execute(() -> connect(phone));
                } catch (IOException e) {
                    return;
                }
            }
        });
        log("https through the tunnel at " + tunnel.getLocalSocketAddress());
        return (InetSocketAddress) tunnel.getLocalSocketAddress();
    }

    /** The key store (PKCS12, KEY_PASSWORD) with the https side's certificate */
    public File keyStore() {
        return keys;
    }

    /** A proxy's CONNECT: answered, then the bytes go both ways between the phone and the https side */
    private void connect(Socket phone) {
        try (phone) {
            InputStream in = phone.getInputStream();
            for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0; ) {
                ends = b == '\r' || b == '\n' ? ends + 1 : 0; // the request's head, up to its empty line
            }
            Socket side = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
            phone.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> copy(side, phone));
            copy(phone, side);
        } catch (IOException e) {
            log("tunnel: " + e);
        }
    }

    /** Bytes from one socket to the other until either ends; then both are closed. */
    private static void copy(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other side went away
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            if (secure != null) {
                secure.stop(0);
                try {
                    tunnel.close();
                } catch (IOException e) {
                    // closed already
                }
                secure = null;
                tunnel = null;
            }
            executor.shutdownNow();
            server = null;
            log("stopped");
        }
    }

    public String getBaseUrl() {
        return base;
    }

    public synchronized List<JsonObject> stats() {
        return new ArrayList<>(stats);
    }

    /** The last SMS code sent to this phone for this type, or null. */
    public String smsCode(String phone, int type) {
        return accounts.smsCode(phone, type);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        if (Boolean.getBoolean("device.offline")) {
            // the device stand-in's phone is offline: a connection it kept from before reaches nothing
            ex.close();
            return;
        }
        Object out;
        try {
            Req req = Req.read(ex);
            log(req.method + " " + req.path + " " + req.summary());
            Function<Req, Object> route = routes.get(req.path);
            // another host's page or picture; else its path is answered as here (the code's API host is this one)
            Raw outside = req.url != null ? outside(req) : null;
            if (outside != null) {
                out = outside;
            } else if (route != null) {
                synchronized (this) {
                    out = route.apply(req);
                }
            } else if (req.path.startsWith("media/")) {
                out = media(req);
            } else if (req.path.startsWith("page/")) {
                out = page(req.path.substring(5));
            } else if (req.path.equals("appms/static/html/infoSmaple.html")) {
                out = page(req.param("infoId"));
            } else if (req.path.startsWith("download/")) {
                out = download(req.path.substring(9));
            } else if (req.path.startsWith("files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(req.path.substring(6));
                }
                out = bytes == null ? null : new Raw(200, "application/octet-stream", bytes);
            } else {
                out = null;
            }
            if (out == null) {
                out = new Raw(404, "application/json;charset=utf-8",
                        GSON.toJson(reply("404", "没有这个接口: " + req.path)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            out = new Raw(500, "application/json;charset=utf-8",
                    GSON.toJson(reply("500", String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A request's fields from the query, a form, a JSON object or a multipart body. */
    static final class Req {
        String method;
        String path;
        /** The whole address of a request for another host (absolute form as the phone routes it here, or https) */
        String url;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonObject json;
        com.sun.net.httpserver.Headers headers;
        String remote;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.headers = ex.getRequestHeaders();
            r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (ex.getRequestURI().isAbsolute()) {
                r.url = ex.getRequestURI().getScheme() + "://" + ex.getRequestURI().getRawAuthority() + ex.getRequestURI().getRawPath();
            } else if (ex instanceof HttpsExchange) {
                r.url = "https://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath();
            }
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            if (body.length == 0) {
                return r;
            }
            if (type.startsWith("multipart/")) {
                r.multipart(body, ex.getRequestHeaders().getFirst("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("json") || body[0] == '{') {
                r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        r.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, sep, headEnd);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    files.put(name, value);
                } else {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            if (from < 0) {
                return -1;
            }
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        /** The field, or null when absent or blank. */
        String param(String key) {
            String v = params.get(key);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int integer(String key, int fallback) {
            try {
                return Integer.parseInt(param(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        String summary() {
            Map<String, String> shown = new LinkedHashMap<>();
            params.forEach((k, v) -> shown.put(k, v.length() > 40 ? v.substring(0, 40) + "…" : v));
            files.forEach((k, v) -> shown.put(k, "<" + v.length + " bytes>"));
            return shown.toString();
        }
    }

    // ---- answers ----

    static JsonObject reply(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** A deep copy with this server's own relative links made absolute. */
    JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), abs(en.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(abs(x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            for (String p : LOCAL) {
                if (s.startsWith(p)) {
                    return new JsonPrimitive(base + s);
                }
            }
        }
        return e;
    }

    /** Every object with an id, so that references, pages and visits can find it. */
    private void index(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.has("title")) {
                items.put(o.get("id").getAsString(), o);
            }
            o.entrySet().forEach(en -> index(en.getValue()));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::index);
        }
    }

    /** One content item as HomeModuleData reads it. */
    private JsonObject item(JsonObject src) {
        if (src.has("ref")) {
            src = items.get(src.get("ref").getAsString());
        }
        JsonObject o = abs(src).getAsJsonObject();
        o.remove("content");
        for (String k : new String[]{"linkUrl", "shareUrl", "lev", "tag", "categoryId", "categoryName", "title",
                "titleShort", "pushedTime", "procedureId", "procedureUrl", "coverType", "commentNum"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        String id = o.get("id").getAsString();
        if (!o.has("contentType")) {
            o.addProperty("contentType", "link");
        }
        if (o.get("shareUrl").getAsString().isEmpty() && items.containsKey(id) && items.get(id).has("content")) {
            o.addProperty("shareUrl", base + "page/" + id);
        }
        if (!o.has("poster")) {
            o.add("poster", new JsonArray());
        }
        o.addProperty("visitNum", visits.getOrDefault(id, 0));
        o.addProperty("top", false);
        return o;
    }

    private JsonObject grayMode() {
        // The next (or current) day of mourning named in the data, as a whole-day window.
        LocalDate today = LocalDate.now();
        LocalDate next = null;
        for (JsonElement d : data.getAsJsonObject("grayMode").getAsJsonArray("days")) {
            LocalDate day = MonthDay.parse("--" + d.getAsString()).atYear(today.getYear());
            if (day.isBefore(today)) {
                day = day.plusYears(1);
            }
            if (next == null || day.isBefore(next)) {
                next = day;
            }
        }
        JsonObject o = reply("0", "成功");
        o.addProperty("gray", next != null);
        o.addProperty("grayStartTime", next == null ? "" : next + " 00:00:00");
        o.addProperty("grayEndTime", next == null ? "" : next + " 23:59:59");
        return o;
    }

    private JsonObject adList(Req r) {
        String appType = r.param("appType");
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement e : data.getAsJsonArray("ads")) {
            if (appType != null && !appType.equals(str(e, "appType"))) {
                continue;
            }
            JsonObject ad = new JsonObject();
            ad.add("title", abs(e.getAsJsonObject().get("title")));
            ad.addProperty("mediaUrl", base + "media/" + str(e, "image") + ".png?w=1080&h=1920");
            ad.addProperty("playTime", str(e, "playTime"));
            ad.addProperty("skip", str(e, "skip"));
            total += Integer.parseInt(str(e, "playTime"));
            list.add(ad);
        }
        JsonObject o = reply("0", list.size() == 0 ? "暂无广告" : "成功");
        o.add("infoList", list);
        o.addProperty("totalTime", String.valueOf(total));
        return o;
    }

    /** The release in the data; installed is the caller's version code, -1 when not sent. */
    private JsonObject version(int installed) {
        JsonObject v = data.getAsJsonObject("version");
        int code = v.get("versionCode").getAsInt();
        String name = v.get("versionName").getAsString();
        JsonObject o = reply("0", installed < 0 ? "成功" : installed < code ? "发现新版本" : "已是最新版本");
        o.addProperty("versionCode", code);
        o.addProperty("versionName", name);
        o.addProperty("updateLog", v.get("updateLog").getAsString());
        o.addProperty("downloadUrl", base + "download/app-" + name + ".apk");
        o.addProperty("fileMd5", md5(apk(name)));
        o.addProperty("forceMinCode", v.get("forceMinCode").getAsInt());
        int forceMin = v.get("forceMinCode").getAsInt();
        o.addProperty("forceUpdate", installed < 0 ? forceMin > 0 : installed <= forceMin);
        return o;
    }

    private JsonObject homeModule(Req r) {
        JsonObject home = data.getAsJsonObject("homeModules");
        String code = r.param("moduleCode");
        JsonArray list = new JsonArray();
        for (JsonElement m : home.getAsJsonArray("moduleList")) {
            if (code == null || code.equals(str(m, "moduleCode"))) {
                JsonObject module = abs(m).getAsJsonObject();
                for (String k : new String[]{"linkUrl", "tag", "categoryId", "poster"}) {
                    if (!module.has(k)) {
                        module.addProperty(k, "");
                    }
                }
                list.add(module);
            }
        }
        JsonObject o = reply(list.size() > 0 ? "0" : "2", list.size() > 0 ? "成功" : "没有这个模块: " + code);
        JsonObject extra = new JsonObject();
        extra.addProperty("version", home.get("version").getAsString());
        o.add("extra", extra);
        o.add("moduleList", list);
        return o;
    }

    private JsonObject homeModuleData(Req r) {
        String code = r.param("moduleCode");
        JsonArray modules = code == null ? null : data.getAsJsonObject("moduleData").getAsJsonArray(code);
        JsonObject o = reply(modules != null ? "0" : "2", modules != null ? "成功" : "没有这个模块: " + code);
        JsonArray list = new JsonArray();
        if (modules != null) {
            for (JsonElement m : modules) {
                JsonObject src = m.getAsJsonObject();
                JsonObject module = new JsonObject();
                for (String k : new String[]{"moduleCode", "moduleName", "moduleType", "linkUrl", "tag", "categoryId"}) {
                    module.addProperty(k, src.has(k) ? src.get(k).getAsString() : "");
                }
                JsonArray dataList = new JsonArray();
                if (src.has("fromCategory")) {
                    List<JsonObject> news = news(src.get("fromCategory").getAsString(), null, 0);
                    news.stream().limit(src.get("count").getAsInt()).forEach(n -> dataList.add(item(n)));
                } else {
                    src.getAsJsonArray("dataList").forEach(d -> dataList.add(item(d.getAsJsonObject())));
                }
                module.add("dataList", dataList);
                module.add("poster", new JsonArray());
                list.add(module);
            }
        }
        o.add("moduleList", list);
        return o;
    }

    /** News of a category (null = all), matching a key (null = any), of a type (2 = videos only). */
    private List<JsonObject> news(String categoryId, String key, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if ((categoryId == null || categoryId.equals(str(n, "categoryId")))
                    && (key == null || matches(n, key))
                    && (type != 2 || "video".equals(str(n, "contentType")))) {
                out.add(n);
            }
        }
        out.sort((a, b) -> str(b, "pushedTime").compareTo(str(a, "pushedTime")));
        return out;
    }

    private static boolean matches(JsonObject item, String key) {
        String k = key.toLowerCase(Locale.ROOT);
        for (String f : new String[]{"title", "titleShort", "tag", "categoryName"}) {
            String v = str(item, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** One page of the list; a search asked past its last page gets the last page (PageHelper's "reasonable"). */
    private JsonObject page(List<JsonObject> all, Req r, String listKey, boolean reasonable) {
        int pageNum = Math.max(1, r.integer("pageNum", 1));
        int pageSize = r.integer("pageSize", 10);
        pageSize = pageSize <= 0 ? 10 : Math.min(pageSize, 100);
        if (reasonable && !all.isEmpty()) {
            pageNum = Math.min(pageNum, (all.size() + pageSize - 1) / pageSize);
        }
        JsonArray list = new JsonArray();
        all.stream().skip((long) (pageNum - 1) * pageSize).limit(pageSize).forEach(n -> list.add(item(n)));
        JsonObject o = reply("0", list.size() == 0 ? "暂无数据" : "成功");
        JsonObject info = new JsonObject();
        info.addProperty("totalNum", all.size());
        info.addProperty("currentPage", pageNum);
        info.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        o.add("pageInfo", info);
        o.add("infoList", listKey.equals("infoList") ? list : new JsonArray());
        o.add("dataList", listKey.equals("dataList") ? list : new JsonArray());
        return o;
    }

    private JsonObject infoList(Req r) {
        return page(news(r.param("categoryId"), null, 0), r, "infoList", false);
    }

    private void counted(String key) {
        if (key.length() <= 20) {
            searchCounts.merge(key, 1, Integer::sum);
        }
    }

    private JsonObject hotWords() {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(searchCounts.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(8, words.size()); i++) {
            JsonObject w = new JsonObject();
            w.addProperty("name", words.get(i).getKey());
            w.addProperty("sortnum", i);
            w.addProperty("number", words.get(i).getValue());
            w.addProperty("recycleType", 3);
            w.addProperty("hotSearch", true);
            list.add(w);
        }
        JsonObject o = reply("0", "成功");
        o.add("searchList", list);
        return o;
    }

    private JsonObject appSearch(Req r) {
        String key = r.param("key");
        if (key == null) {
            JsonObject o = reply("2", "请输入搜索关键字");
            o.add("dataList", new JsonArray());
            return o;
        }
        counted(key);
        // Services: the items of the service directory's category modules, once each.
        Map<String, JsonObject> services = new LinkedHashMap<>();
        for (JsonElement m : data.getAsJsonObject("moduleData").getAsJsonArray("YunFuWu")) {
            String code = str(m, "moduleCode");
            if (!code.equals("LunboNew") && !code.equals("GongGaoNew")) {
                m.getAsJsonObject().getAsJsonArray("dataList")
                        .forEach(d -> services.put(str(d, "id"), d.getAsJsonObject()));
            }
        }
        JsonArray list = new JsonArray();
        services.values().stream().filter(s -> matches(s, key)).forEach(s -> list.add(item(s)));
        JsonObject o = reply("0", list.size() == 0 ? "没有找到相关服务" : "成功");
        o.add("dataList", list);
        return o;
    }

    private JsonObject commonSearch(Req r) {
        String key = r.param("key");
        if (key == null) {
            JsonObject o = page(new ArrayList<>(), r, "infoList", false);
            o.addProperty("code", "2");
            o.addProperty("message", "请输入搜索关键字");
            return o;
        }
        counted(key);
        return page(news(null, key, r.integer("type", 1)), r, "infoList", true);
    }

    private JsonObject collectStats(Req r) {
        if (r.json == null || !r.json.has("contents")) {
            return reply("2", "没有统计记录");
        }
        for (JsonElement e : r.json.getAsJsonArray("contents")) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            record.add("device", r.json.get("device"));
            stats.add(record);
        }
        log("stats: " + stats.size() + " records");
        return reply("0", "ok");
    }

    private JsonObject userAction(Req r) {
        String id = r.param("contentId");
        if (id == null || !items.containsKey(id)) {
            return reply("2", "内容不存在: " + id);
        }
        String userId = r.param("userId");
        if (userId != null && !accounts.exists(userId)) {
            return reply("5", "用户不存在");
        }
        JsonObject ended = userId != null ? accounts.sessionEnded(userId) : null;
        if (ended != null) {
            return ended;
        }
        int n = visits.merge(id, 1, Integer::sum);
        accounts.recordAction(userId, id, r.param("contentType"));
        JsonObject o = reply("0", "已记录");
        o.addProperty("visitNum", n);
        return o;
    }

    private JsonObject upload(Req r) {
        if (r.files.isEmpty()) {
            return reply("2", "没有收到图片");
        }
        byte[] bytes = r.files.values().iterator().next();
        String name = md5(bytes).substring(0, 16);
        files.put(name, bytes);
        JsonObject o = reply("0", "上传成功");
        o.addProperty("data", base + "files/" + name);
        return o;
    }

    // ---- pages, images, files ----

    private Raw page(String id) {
        JsonObject item;
        synchronized (this) {
            item = id == null ? null : items.get(id);
        }
        if (item == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(str(item, "title"))).append("</title></head><body><h1>")
                .append(esc(str(item, "title"))).append("</h1>");
        if (item.has("pushedTime")) {
            html.append("<p>").append(esc(str(item, "categoryName"))).append(" ")
                    .append(esc(str(item, "pushedTime"))).append("</p>");
        }
        if (item.has("poster") && item.getAsJsonArray("poster").size() > 0) {
            html.append("<img style=\"width:100%\" src=\"").append(esc(abs(item.getAsJsonArray("poster").get(0)).getAsString())).append("\">");
        }
        html.append("<p>").append(esc(item.has("content") ? str(item, "content") : "")).append("</p></body></html>");
        return new Raw(200, "text/html;charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Another host's address routed here: the page an item links to there, or a picture drawn for its name; else null */
    private Raw outside(Req r) {
        String id = null;
        synchronized (this) {
            for (JsonObject item : items.values()) {
                id = r.url.equals(str(item, "linkUrl")) ? str(item, "id") : id;
            }
        }
        return id != null ? page(id) : r.path.matches(".*\\.(png|jpe?g)") ? media(r) : null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A picture drawn for the name: a gradient in the name's colours with a frame. */
    private Raw media(Req r) {
        if (r.path.endsWith(".wav")) {
            return wav(r.path.hashCode(), Math.max(100, Math.min(60000, r.integer("ms", 3000))));
        }
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replaceFirst("\\.[a-z0-9]+$", "");
        int w = Math.max(1, Math.min(2000, r.integer("w", 640)));
        int h = Math.max(1, Math.min(2000, r.integer("h", 360)));
        float hue = (name.hashCode() & 0xffff) / 65535f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.55f, 0.95f), w, h, Color.getHSBColor(hue + 0.15f, 0.7f, 0.6f)));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 160));
        int m = Math.min(w, h) / 8;
        g.drawRect(m, m, w - 2 * m, h - 2 * m);
        g.fillOval(w / 2 - m, h / 2 - m, 2 * m, 2 * m);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(200, "image/png", out.toByteArray());
    }

    /** A tone of that many milliseconds (8 kHz, 8-bit mono WAV), its pitch from the name. */
    private static Raw wav(int seed, int ms) {
        int n = ms * 8;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        double hz = 220 + (seed & 0xff) * 2;
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
        }
        return new Raw(200, "audio/wav", b.array());
    }

    private Raw download(String file) {
        String name = data.getAsJsonObject("version").get("versionName").getAsString();
        return file.equals("app-" + name + ".apk") ? new Raw(200, "application/vnd.android.package-archive", apk(name)) : null;
    }

    /** The update package: a small archive naming its version, so that its MD5 can be checked. */
    private static byte[] apk(String versionName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("示例通 " + versionName + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
