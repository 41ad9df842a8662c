/*
 * Serves stored uploads on GET by the path after /upload/, answering 404 with an empty body when
 * the key is unknown; any other method is read as a multipart form, split on its boundary bytes
 * into key and file parts before storing, and any runtime error while parsing answers 400.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The image host's form upload (POST /upload, multipart: key, file): the file's bytes are
 * kept in memory under the key and the answer is {"key":..., "hash":...}; a form without them is
 * refused with 400. GET /upload/KEY gives the bytes back.
 */
public class ImageHost implements HttpHandler {

    /** The stored images by key. */
    public static final Map<String, byte[]> IMAGES = new LinkedHashMap<String, byte[]>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] image;
                synchronized (IMAGES) {
                    image = IMAGES.get(exchange.getRequestURI().getPath().substring("/upload/".length()));
                }
                send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            String key = null;
            byte[] file = null;
            byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int next = indexOf(body, delimiter, start + delimiter.length);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String header = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] value = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                if (header.contains("name=\"key\"")) {
                    key = new String(value, StandardCharsets.UTF_8);
                } else if (header.contains("name=\"file\"")) {
                    file = value;
                }
                start = next;
            }
            if (key == null || file == null) {
                send(exchange, 400, "{\"error\":\"bad request\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (IMAGES) {
                IMAGES.put(key, file);
            }
            send(exchange, 200, ("{\"key\":\"" + key + "\",\"hash\":\"" + Integer.toHexString(Arrays.hashCode(file)) + "\"}").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"bad request\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
