package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's api server. It listens on 127.0.0.1 only and answers:
 * <ul>
 * <li>POST /asg/portal.do?call=CODE with the app's parameter map as JSON (see Request): the
 * reply {"pub":{"status":"0",...},"pri":{...}} of that apiCode, computed by its Handler from the
 * data folder (Routes lists the codes); an unknown code gets pub status "1".</li>
 * <li>GET /content/BOOK/CHAPTER.txt (chapter text), /pic/BOOK/CHAPTER/N.png (comic page),
 * /audio/BOOK/CHAPTER.wav (audio chapter), /cover/BOOK.png (cover). A chapter with a fee is
 * refused with HTTP 402 and pub status "2" (unpaid) until the user has bought it.</li>
 * </ul>
 * Start: java -cp CLASSES:GSON stubserver.StubServer PORT [DATA_DIR]; port 0 picks a free port.
 * It prints "listening on 127.0.0.1:PORT". Tests use start(port, dataDir) and stop().
 */
public class StubServer {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Routes routes;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        int bound = start(port, dataDir);
        System.out.println("listening on 127.0.0.1:" + bound);
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port) with the data of dataDir and
     * returns the port it listens on. A running server is stopped first.
     */
    public static synchronized int start(int port, File dataDir) throws IOException {
        stop();
        store = new Store(dataDir);
        routes = new Routes(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/asg/portal.do", new PortalHandler());
        server.createContext("/content/", new MediaHandler());
        server.createContext("/pic/", new MediaHandler());
        server.createContext("/audio/", new MediaHandler());
        server.createContext("/cover/", new MediaHandler());
        server.createContext("/store/page", new StoreCodes.PageHandler());
        server.createContext("/upload", new ImageHost());
        server.createContext("/php/", new WebPages());
        server.createContext("/clientpage/", new WebPages());
        server.createContext("/logo/", new StartCodes.LogoPicture());
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /**
     * The data of the running server (tests may read what requests changed).
     */
    public static synchronized Store getStore() {
        return store;
    }

    /**
     * A paid order (its result map), told by the pay SDK stand-in of the same process before it
     * answers the app, as the maker's SDK places its orders with the server: see RechargeCodes.paid.
     * Answers the user's balance after it (empty when no server runs).
     */
    public static Map<String, String> orderPaid(Map<String, String> order) {
        Store running = getStore();
        return running != null ? RechargeCodes.paid(running, order) : new java.util.HashMap<String, String>();
    }

    static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.length() == 0) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                try {
                    return URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void sendJson(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static class PortalHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String code = query(exchange, "call");
                String body = readBody(exchange);
                Handler handler = code == null ? null : routes.get(code);
                JsonObject reply;
                if (handler == null) {
                    reply = Reply.fail("1", "unknown call " + code);
                } else {
                    reply = handler.handle(new Request(code, body, baseUrl(exchange)));
                }
                sendJson(exchange, 200, reply);
            } catch (RuntimeException e) {
                sendJson(exchange, 500, Reply.fail("1", String.valueOf(e)));
            } finally {
                exchange.close();
            }
        }
    }

    /**
     * The chapter media, computed from the data: text, comic pages, audio, covers.
     */
    static class MediaHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String[] parts = exchange.getRequestURI().getPath().split("/");
                // parts[0] is "" (the path starts with "/"), parts[1] the kind
                String kind = parts.length > 1 ? parts[1] : "";
                if (kind.equals("cover") && parts.length == 3) {
                    String bookId = strip(parts[2]);
                    if (store.book(bookId) == null) {
                        sendJson(exchange, 404, Reply.fail("1", "no book " + bookId));
                    } else {
                        send(exchange, 200, "image/png", Media.png(90, 120, bookId.hashCode()));
                    }
                    return;
                }
                JsonObject book = parts.length > 3 ? store.book(parts[2]) : null;
                JsonObject chapter = book == null ? null : Store.chapter(book, strip(parts[3]));
                if (chapter == null) {
                    sendJson(exchange, 404, Reply.fail("1", "no such chapter"));
                    return;
                }
                if (store.isLocked(chapter)) {
                    sendJson(exchange, 402, Reply.fail("2", "unpaid"));
                    return;
                }
                String chapterId = Store.text(chapter, "chapterId");
                if (kind.equals("content")) {
                    send(exchange, 200, "text/plain; charset=utf-8", Store.chapterText(chapter).getBytes(StandardCharsets.UTF_8));
                } else if (kind.equals("pic") && parts.length > 4) {
                    int page = parseInt(strip(parts[4]));
                    if (page < 1 || page > Store.number(chapter, "pages")) {
                        sendJson(exchange, 404, Reply.fail("1", "no such page"));
                    } else {
                        send(exchange, 200, "image/png", Media.png(120, 160, (chapterId + "/" + page).hashCode()));
                    }
                } else if (kind.equals("audio")) {
                    send(exchange, 200, "audio/wav", Media.wav(Store.number(chapter, "seconds"), chapterId.hashCode()));
                } else {
                    sendJson(exchange, 404, Reply.fail("1", "not found"));
                }
            } finally {
                exchange.close();
            }
        }

        static String strip(String name) {
            int dot = name.indexOf('.');
            return dot < 0 ? name : name.substring(0, dot);
        }

        static int parseInt(String text) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
