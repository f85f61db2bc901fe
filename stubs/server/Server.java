/*
 * Stand-in for the scheme's back office (the ASMX services under /uat/APPData/, the SharedAPI and the
 * file hosts the app loads documents from), for the tests and the start command. It is not part of the app.
 * JDK 17 only, default package. Normally started by stubs/with-server.sh, which also writes the hosts file,
 * the certificate and the trust store.
 *
 *   java -cp target/server/classes Server [KEYSTORE.p12 PASSWORD [SEED_DIR]]
 *   (or -Dserver.keystore=  -Dserver.storepass=  -Dserver.seed=; SEED_DIR defaults to stubs/server)
 * Listens on $SERVER_IP (or -Dserver.ip; default 127.0.0.1) port 80 (http) and 443 (https, only when a keystore
 * is given); -Dserver.http / -Dserver.https change the ports. Helpers running tests side by side each use their
 * own loopback address 127.0.0.N. Every request is logged (method, host, path, parameters, status, reply).
 *
 * EXTENSION API. Each part's endpoints live in Endpoints<Part>.java (Part as listed in PARTS) with
 *     public static void register(Server s) { s.on("GetTaluka", r -> ...); ... }
 * main() registers the parts in the order of PARTS. Handlers run one at a time (one lock), so no locking is needed.
 *  - s.on("Method", h)           answers every path whose LAST segment is Method, whatever the host or prefix
 *                                (case-insensitive). s.on("Service.asmx/Method", h) is tried first when two
 *                                services share a method name. Unknown paths: 404 and a "NO HANDLER" log line.
 *  - Request r: r.p("City_ID") = parameter or "" (query string + form body (Volley) + JSON object body
 *                (Retrofit; values as text, nested objects/arrays as JSON text) merged); r.params, r.body (raw),
 *                r.method, r.host, r.path, r.service, r.name; r.mr() = Lang (or Lan) given and not en-IN;
 *                r.need("A","B") stops with [{"MessageType":"Error","Message":"A, B required"}] if any is blank.
 *  - Return value: any Map/List/String/Number/Boolean is sent as JSON (application/json; charset=utf-8;
 *                a Java null is written as "" -- use Json.NULL for a real null); Server.raw(status, type, text)
 *                for anything else (XML, HTML, error codes); throw Server.fail(status, reply) to stop early.
 *  - Reply helpers: row("k", v, ...) ordered map; msg("Sucess", "text", "k", v, ...) = [{"MessageType", "Message", ...}]
 *                (the app tests the misspelt "Sucess"); kv(rows, "IdField", "NameField", r) = [{"KeyID","Value"}]
 *                (NameField+"Mr" when r.mr() and present); pick(row, "k1", ...) copies those keys ("" if absent);
 *                page(list, r.p("PageSize"), r.p("PageNumber")) 1-based page, whole list if size is not a number.
 *  - Tables: Store.rows/find/filter/first/nextId/insert/update/delete/s (see Store.java), seeded from seed.json and
 *                each part's seed<Part>.json, in the order of PARTS (a part may bring its own instead of editing seed.json).
 *  - Files: Server.saveFile(base64, "name.pdf", "Folder") stores the bytes (in memory) and returns "/Folder/N_name.pdf"
 *                ("" for empty base64; an extension is guessed from the bytes if the name has none). The app puts a
 *                host prefix before such paths; any GET whose path ends with a stored path is
 *                served back with a content type from its extension. Files under stubs/server/files/ are served
 *                the same way from the start (stubs/server/files/Docs/a.pdf is "/Docs/a.pdf"), for seeded rows.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** One request: its parameters from every source, merged. */
    public static final class Req {
        public final String method, host, path, service, name, body;
        public final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            path = ex.getRequestURI().getPath();
            String[] seg = Arrays.stream(path.split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
            name = seg.length > 0 ? seg[seg.length - 1] : "";
            service = seg.length > 1 ? seg[seg.length - 2] : "";
            form(ex.getRequestURI().getRawQuery());
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (body.trim().startsWith("{"))
                for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.parse(body)).entrySet()) params.put(e.getKey().toString(), Store.text(e.getValue()));
            else if (!type.contains("json") && body.contains("=")) form(body);
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public String p(String key) { String v = params.get(key); return v == null ? "" : v; }

        public boolean mr() { String l = p("Lang").isEmpty() ? p("Lan") : p("Lang"); return !l.isEmpty() && !l.equalsIgnoreCase("en-IN"); }

        public void need(String... keys) {
            List<String> miss = new ArrayList<>();
            for (String k : keys) if (p(k).isBlank()) miss.add(k);
            if (!miss.isEmpty()) throw fail(200, msg("Error", String.join(", ", miss) + " required"));
        }
    }

    /** A reply that is not JSON (or has another status). */
    public static final class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    public static Raw raw(int status, String type, String text) { return new Raw(status, type, text.getBytes(StandardCharsets.UTF_8)); }

    /** Thrown by a handler to answer at once with this status and reply (JSON, or a Raw). */
    public static final class Fail extends RuntimeException {
        final int status; final Object reply;
        Fail(int status, Object reply) { super(String.valueOf(reply)); this.status = status; this.reply = reply; }
    }

    public static Fail fail(int status, Object reply) { return new Fail(status, reply); }

    // ---- reply helpers ----
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i].toString(), kv[i + 1]);
        return m;
    }

    public static List<Object> msg(String type, String message, Object... extra) {
        Map<String, Object> m = row("MessageType", type, "Message", message);
        m.putAll(row(extra));
        return new ArrayList<>(List.of(m));
    }

    public static List<Object> kv(List<Map<String, Object>> rows, String idField, String nameField, Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : rows) {
            String mr = Store.s(x, nameField + "Mr");
            out.add(row("KeyID", Store.s(x, idField), "Value", r != null && r.mr() && !mr.isEmpty() ? mr : Store.s(x, nameField)));
        }
        return out;
    }

    public static Map<String, Object> pick(Map<String, ?> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row != null && row.get(k) != null ? row.get(k) : "");
        return m;
    }

    public static <T> List<T> page(List<T> l, String pageSize, String pageNumber) {
        int n, k;
        try { n = Integer.parseInt(pageSize.trim()); } catch (RuntimeException e) { return l; }
        try { k = Math.max(1, Integer.parseInt(pageNumber.trim())); } catch (RuntimeException e) { k = 1; }
        int from = Math.min(l.size(), (k - 1) * n);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
    }

    // ---- files ----
    static final Map<String, byte[]> files = new LinkedHashMap<>();

    public static String saveFile(String base64, String suggestedName, String folder) {
        if (base64 == null || base64.isBlank()) return "";
        byte[] b = Base64.getMimeDecoder().decode(base64);
        String name = suggestedName == null ? "" : suggestedName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) name = "file";
        if (!name.contains(".")) name += b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P' ? ".png"
                : b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 ? ".jpg"
                : new String(b, 0, Math.min(4, b.length), StandardCharsets.ISO_8859_1).equals("%PDF") ? ".pdf" : ".bin";
        String dir = folder == null ? "" : folder.replaceAll("[^A-Za-z0-9._/-]", "_").replaceAll("^/+|/+$", "");
        String path = (dir.isEmpty() ? "" : "/" + dir) + "/" + (files.size() + 1) + "_" + name;
        files.put(path, b);
        return path;
    }

    /** The stored file whose path is the request path or a tail of it, or null. */
    static Map.Entry<String, byte[]> findFile(String path) {
        String p = path.replaceAll("/{2,}", "/");
        while (!p.isEmpty()) {
            if (files.containsKey(p)) return Map.entry(p, files.get(p));
            int i = p.indexOf('/', 1);
            p = i < 0 ? "" : p.substring(i);
        }
        return null;
    }

    static String contentType(String path) {
        String e = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (e) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            case "html": case "htm": case "aspx": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    // ---- dispatch ----
    private final Map<String, Handler> handlers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void on(String key, Handler h) {
        if (handlers.put(key, h) != null) System.out.println("WARNING: handler for " + key + " registered twice; the later one wins");
    }

    /** Registers h for key unless an earlier part already serves that method (plain or Service.asmx/ key). */
    public void onUnlessServed(String key, Handler h) {
        for (String k : handlers.keySet())
            if (k.equalsIgnoreCase(key) || k.toLowerCase().endsWith("/" + key.toLowerCase())) return;
        on(key, h);
    }

    private void handle(HttpExchange ex) {
        String line = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + " " + ex.getRequestURI();
        int status = 500;
        byte[] out = new byte[0];
        String type = "text/plain; charset=utf-8";
        try {
            Req r = new Req(ex);
            line += " " + shorten(r.params);
            Object reply;
            try {
                synchronized (Store.class) {
                    Map.Entry<String, byte[]> f = r.method.matches("GET|HEAD") ? findFile(r.path) : null;
                    Handler h = handlers.get(r.service + "/" + r.name);
                    if (h == null) h = handlers.get(r.name);
                    if (f != null) reply = new Raw(200, contentType(f.getKey()), f.getValue());
                    else if (h != null) reply = h.handle(r);
                    else { line = "NO HANDLER " + line; reply = raw(404, type, "no stand-in for " + r.path); }
                }
                status = 200;
            } catch (Fail e) {
                status = e.status;
                reply = e.reply;
            }
            if (reply instanceof Raw) {
                Raw x = (Raw) reply;
                status = x.status;
                type = x.type;
                out = x.body;
            } else {
                type = "application/json; charset=utf-8";
                out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Throwable e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            e.printStackTrace(System.out);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(status, head ? -1 : out.length == 0 ? -1 : out.length);
            if (!head && out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        } finally {
            ex.close();
        }
        System.out.println(line + " -> " + status + " " + (out.length > 1000 || !type.matches("(text|application/json).*") ? out.length + " bytes " + type : new String(out, StandardCharsets.UTF_8)));
    }

    private static String shorten(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("{");
        params.forEach((k, v) -> sb.append(sb.length() > 1 ? ", " : "").append(k).append('=')
                .append(v.length() > 60 ? v.substring(0, 40) + "...(" + v.length() + " chars)" : v));
        return sb.append('}').toString();
    }

    /** The stand-in's parts, in the order they register (a part may leave a method to an earlier one). */
    static final String[] PARTS = {
        "Lookups", "BeneficiaryDashboard", "FarmerProfile", "GroupProfile", "SchemeApplication", "PaymentRequests",
        "SelfRegistration", "OfficialsDashboard", "RegistrationVerification", "Desk1AndVcrmc", "Desk2AndSync",
        "Desk4", "Desk5", "Desks6And7", "FpoSiteInspection", "WillingnessAndAssets", "Login", "DashboardTiles"
    };

    public static void main(String[] a) throws Exception {
        String env = System.getenv("SERVER_IP");
        String ip = System.getProperty("server.ip", env == null || env.isEmpty() ? "127.0.0.1" : env);
        String ks = a.length > 0 ? a[0] : System.getProperty("server.keystore");
        String pw = a.length > 1 ? a[1] : System.getProperty("server.storepass", "changeit");
        File seed = new File(a.length > 2 ? a[2] : System.getProperty("server.seed", "stubs/server"));
        Store.load(seed, PARTS);
        Path fd = seed.toPath().resolve("files");
        if (Files.isDirectory(fd)) try (var w = Files.walk(fd)) {
            for (Path f : (Iterable<Path>) w.filter(Files::isRegularFile)::iterator)
                files.put("/" + fd.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f));
        }
        Server s = new Server();
        for (String part : PARTS) {
            Class.forName("Endpoints" + part).getMethod("register", Server.class).invoke(null, s);
            System.out.println("registered Endpoints" + part);
        }
        var pool = Executors.newCachedThreadPool();
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, Integer.getInteger("server.http", 80)), 50);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        System.out.println("listening on http://" + ip + ":" + http.getAddress().getPort());
        if (ks != null && !ks.isEmpty()) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(ks)) { store.load(in, pw.toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pw.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, Integer.getInteger("server.https", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", s::handle);
            https.setExecutor(pool);
            https.start();
            System.out.println("listening on https://" + ip + ":" + https.getAddress().getPort());
        }
    }
}
