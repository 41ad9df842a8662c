package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The apiCodes the server answers. Each part of the app registers its codes here, in one line.
 */
public class Routes {

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    public Routes(Store store) {
        StartCodes.register(this, store);   // 230, 9000, 231, 243, 447
        ReadCodes.register(this, store);    // 372, 110, 371, 237
    }

    public void add(String code, Handler handler) {
        handlers.put(code, handler);
    }

    public Handler get(String code) {
        return handlers.get(code);
    }
}
