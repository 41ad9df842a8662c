package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The app's H5 pages (GET /php/NAME, /clientpage/NAME.html): the page is the file page-NAME.html
 * of the data folder, as it is; a page the folder lacks answers 404.
 */
public class WebPages implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            File page = new File(StubServer.getStore().dataDir, "page-" + name + ".html");
            if (name.isEmpty() || !page.isFile()) {
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                StubServer.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            }
        } finally {
            exchange.close();
        }
    }
}
