// Stand-in for the shipnet app's server (not available here): answers the app's /App/<Module>/<action> requests and /Wap pages from records kept in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds 127.0.0.1 and answers requests for any host: sent to it directly (the client stand-in rewrites the app's
 * URLs to http://127.0.0.1:PORT/path, system property shipnet.server) or as proxy requests (http.proxyHost and
 * http.proxyPort), whose request URI is absolute; only its path counts. Paths are matched without regard to case.
 * <p>
 * Modules register their endpoints with {@link #on(String, Endpoint)} in their constructor, which this server's
 * constructor calls ({@code new AccountModule(this)}). An endpoint's answer becomes {"type":200,"msg":"ok","data":...};
 * a {@link Refusal} becomes {"type":type,"msg":msg}; a {@link Raw} is sent as it is. A path no endpoint has is
 * served from the stored files, or else answered 404 with a refusal.
 */
public final class StandInServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Data data;
    private final Store store;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StandInServer(int port) throws IOException {
        data = Data.load();
        store = new Store(data);
        new PublicModule(this);
        new AccountModule(this);
        new MessageModule(this);
        new UploadModule(this);
        new ShopInfoModule(this);
        new NewsModule(this);
        new MemberBookModule(this);
        new ShopModule(this);
        new ProcessModule(this);
        new CheckModule(this);
        new SupplierModule(this);
        new TrackingModule(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
    }

    /** Starts a server on the port (0 = a free one) of 127.0.0.1. */
    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for the system property shipnet.server. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public Data data() {
        return data;
    }

    /** Registers the endpoint for the path (e.g. "/App/Login/login"); a later registration replaces an earlier one. */
    public void on(String path, Endpoint endpoint) {
        synchronized (routes) {
            routes.put(key(path), endpoint);
        }
    }

    private static String key(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            Request request = Request.parse(ex.getRequestMethod(), path, uri.getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            Endpoint endpoint;
            synchronized (routes) {
                endpoint = routes.get(key(path));
            }
            if (endpoint != null) {
                Object answer;
                try {
                    synchronized (store) {
                        answer = endpoint.handle(request);
                    }
                } catch (Refusal refusal) {
                    json(ex, HttpURLConnection.HTTP_OK, refusal.type(), refusal.getMessage(), null);
                    return;
                }
                if (answer instanceof Raw) {
                    raw(ex, HttpURLConnection.HTTP_OK, (Raw) answer);
                } else {
                    json(ex, HttpURLConnection.HTTP_OK, 200, "ok", answer);
                }
                return;
            }
            Store.StoredFile file = store.file(path);
            if (file != null) {
                raw(ex, HttpURLConnection.HTTP_OK, new Raw(file.bytes, file.contentType));
                return;
            }
            json(ex, HttpURLConnection.HTTP_NOT_FOUND, Refusal.MISSING, "请求的地址不存在", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, 500, "服务器内部错误", null);
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, int status, int type, String msg, Object data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("msg", msg);
        if (data != null) {
            body.add("data", gson.toJsonTree(data));
        }
        raw(ex, status, new Raw(gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"));
    }

    private static void raw(HttpExchange ex, int status, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.contentType());
        byte[] bytes = raw.bytes();
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Starts a server for manual use on the port given (default 8080) and keeps it running. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        System.out.println("Stand-in server listening on " + server.url()
                + " (run the app with -Dshipnet.server=" + server.url() + ")");
        Object forever = new Object();
        synchronized (forever) {
            try {
                forever.wait();
            } catch (InterruptedException e) {
                server.stop();
            }
        }
    }
}
